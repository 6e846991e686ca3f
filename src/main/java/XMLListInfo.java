/*
 * Defaults for table rows: the tooltip is the row's name, no column is reversed, and a row is
 * neither warning nor critical unless a subclass overrides these.
 */
import org.w3c.dom.Element;

//*********************************************************
// A row of a ClusterTable
//*********************************************************
public abstract class XMLListInfo extends XMLInfo
{
	public XMLListInfo( InfoTree tree, Element elem )
	{
		super(tree, elem);
	}

	public String getToolTip()
	{
		return m_name;
	}

	public boolean shouldReverse( int column )
	{
		return false;
	}

	public boolean isWarning()
	{
		return false;
	}

	public boolean isCritical()
	{
		return false;
	}
}
