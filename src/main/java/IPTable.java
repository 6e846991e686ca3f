/*
 * Lists a cluster's IP addresses as a three-column table, with one IPInfo row for each IP element
 * under the container element.
 */
import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Container for xml <IP> objects
 */
public class IPTable extends ClusterTable
{
	private ClusterInfo m_parent;

   public IPTable(InfoTree tree, Element element )
	{
		super( tree, element );
	}

	protected ArrayList loadList()
	{ 
		ArrayList list = new ArrayList();

		Element element;
		NodeList nodeList;
			
		// Add IP values
		nodeList = m_element.getElementsByTagName( "IP" );
		// getElementsByTagName searches all descendants, so IP elements at any depth become rows,
		// in document order; with none, the list is empty.
		for ( int i = 0; i < nodeList.getLength(); i++ ) {
			element = (Element)nodeList.item( i );
			IPInfo entry = new IPInfo(m_tree, element);
			list.add(entry);
		}

		return list;
	}

	protected String getLabel()
	{
		return "IP Addresses";
	}

	protected void view()
	{
		return;
	}

	/**
	 * This order must match the ADDRESS, NETMASK and BROADCAST indexes in IPInfo.getValueAt.
	 */
	protected ArrayList loadColumnNames()
	{
		ArrayList list = new ArrayList();
		list.add("Address");
		list.add("Netmask");
		list.add("Broadcast");
		return list;
	}
}
