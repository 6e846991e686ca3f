import org.w3c.dom.Element;

//*********************************************************
// A cluster of the status document: shows its services
//*********************************************************
public class ClusterInfo extends XMLInfo
{
	private ClusterGroupInfo m_parent;
	private ClusterServiceTable m_services;

	public ClusterInfo(ClusterGroupInfo parent, Element cluster) 
	{
		super(parent.getTree(), cluster);
		m_parent = parent;
		m_name = getValue( "Name" );
		m_services = new ClusterServiceTable( this, cluster );
		// The group's popup serves: its items go to the tree, which hands them to the node
		// the popup was opened on.
		m_popup = parent.m_popup;
	}

	public void show()
	{
		m_tree.setBottomWindow(m_services);
	}

	public void stopTimer()
	{
		m_parent.stopTimer();
	}

	public void startTimer()
	{
		m_parent.startTimer();
	}

	//
	// Inherited methods to use default popup commands on the parent object
	//
	public Object getValueAt( int column )
	{
		return "";
	}

	public void Refresh()
	{
		m_parent.Refresh();
	}
	
	public boolean SetRefreshTimer()
	{
		return m_parent.SetRefreshTimer();
	}
}
