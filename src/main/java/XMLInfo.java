import org.w3c.dom.Element;
import org.w3c.dom.Node;

//*********************************************************
// A tree node read from an element of the status document
//*********************************************************
public abstract class XMLInfo extends Info
{
	protected Element m_elem;

	public XMLInfo( InfoTree tree, Element elem )
	{
		super(tree);
		m_elem = elem;
	}

	/**
	 * The text of the first direct child element of that name, "" when there is none.
	 */
	public String getValue( String name )
	{
		for ( Node node = m_elem.getFirstChild(); node != null; node = node.getNextSibling() ) {
			if ( node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals( name ) )
				return node.getTextContent();
		}
		return "";
	}

	public abstract Object getValueAt( int column );
}
