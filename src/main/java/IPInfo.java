/*
 * One row of the IP address table, built from an XML element whose "address", "netmask" and
 * "broadcast" values fill columns 0 to 2; the address is also the node name shown in the tree.
 */
import javax.swing.ImageIcon;

import org.w3c.dom.Element;

public class IPInfo extends XMLListInfo
{
	private static final int ADDRESS = 0;
	private static final int NETMASK = 1;
	private static final int BROADCAST = 2;

	public IPInfo( InfoTree tree, Element element ) 
	{
		super(tree, element);
		m_name = getIPAddress();
	}

	public String getNetmask()
	{
		return getValue( "netmask" );
	}

	public String getIPAddress()
	{
		return getValue( "address" );
	}

	public String getBroadcast()
	{
		return getValue( "broadcast" );
	}

	public ImageIcon getIcon()
	{ 
		return new ImageIcon( m_tree.buildURL( "Cluster/images/NFS.jpg" ) );
	}

	/**
	 * Column indexes follow the name order in IPTable.loadColumnNames; any other index yields
	 * "Error 0".
	 */
	public Object getValueAt( int column )
	{
		switch (column) {
		case ADDRESS:
			return getIPAddress();

		case NETMASK:
			return getNetmask();

		case BROADCAST:
			return getBroadcast();

		default:
			return "Error 0";
		}
	}
}
