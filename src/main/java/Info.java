/*
 * Base node for the cluster tree. Each node keeps its InfoTree, a name that the tree shows through
 * toString, and an optional popup menu. Commands from menus or key accelerators arrive as text at
 * execute, which maps them to overridable handlers; the default handlers only print a line, so
 * subclasses override the ones they support. By default show loads a help page into the tree's
 * HTML pane.
 */
import java.awt.Component;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

//*********************************************************
// Info Classes
//*********************************************************
public abstract class Info extends DefaultMutableTreeNode implements ActionListener
{
	protected JPopupMenu	m_popup;
	protected InfoTree 		m_tree;
	protected DefaultTreeModel m_treeModel;
	protected boolean		m_firstTime=true;
	protected String 	 	m_name;
	protected URL 		 	m_url;

	public Info( InfoTree tree )
	{
		m_tree = tree;
		m_treeModel = m_tree.getTreeModel();
	}

	public String toString() 
	{ 
		return m_name; 
	}

	public String getName()
       	{
		return m_name;
	}

	public void expand()
       	{ 
	}

	public URL getURL()
       	{
		return m_tree.buildURL("/Cluster/help/ClusterTreeHelp.html");
	}

	public void show() 
	{
		// The wait cursor is shown while displayURL loads the page and is reset afterwards.
		m_tree.setWaitCursor();
		m_tree.displayURL( getURL() );
		m_tree.setDefaultCursor();
	}

	public void hide() 
	{
	}

	public void showPopup(Component component, int x, int y) 
	{
		// A node without a popup ignores the right-click.
		if ( m_popup != null )
			m_popup.show(component, x, y);
	}

	public void actionPerformed( ActionEvent e )
	{
		execute(e.getActionCommand());
	}

	public void execute(String command)
	{
		// Each test is independent. "Refresh", "Delete", "Map", "Rescan", "Help", "Save" and
		// "Restore" are tested as whole commands, while "New", "Set", "Load" and "Print" match as
		// prefixes, so "New ..." calls New and "Set Refresh Time ..." calls SetRefreshTimer.
		if( command == "Refresh" )
			Refresh();
		// The length checks keep substring in range; for example, "Set" alone has length 3, fails
		// the "> 3" test and calls nothing.
		if ( command.length() > 3 && command.substring(0,3).compareTo( "New") == 0 )
			New();
		if ( command.length() > 3 && command.substring(0,3).compareTo( "Set") == 0 )
			SetRefreshTimer();
		if ( command == "Delete" )
			Delete();
		if ( command == "Map" )
			Remap();
		if ( command == "Rescan" )
			Rescan();
		if ( command == "Help" )
			Help();
		if ( command == "Save" )
			Save();
		if ( command == "Restore" )
			Restore();
		if ( command.length() > 3 && command.substring(0,4).compareTo( "Load" ) == 0 )
			Load();
		if ( command.length() > 4 && command.substring(0,5).compareTo( "Print" ) == 0 )
			Print();
	}

	protected void Print() {
		System.out.println("Default Print");
	}

	protected boolean Save() 
	{
		System.out.println("Default Save");
		return true;
	}

	protected boolean Restore() 
	{
		System.out.println("Default Restore");
		return true;
	}

	protected boolean SetRefreshTimer()
	{
		System.out.println("Default SetRefreshTimer");
		return true;
	}

	protected void Help() 
	{
		System.out.println("Default Help");
	}

	protected void Remap() 
	{
		System.out.println("Default Remap");
	}

	protected void Load()
	{
		System.out.println("Default Load");
	}

	protected void New() 
	{
		System.out.println("Default New");
	}

	protected void Refresh() 
	{
		System.out.println("Default Refresh");
	}

	protected void Rescan()
	{
		System.out.println("Default Rescan");
	}

	protected void Delete()
	{
		System.out.println("Default Delete");
	}

	public String getToolTipText()
	{ 
		return "Default ToolTip";
	}

	public ImageIcon getIcon()
	{ 
		return new ImageIcon( m_tree.buildURL("Cluster/images/middle.gif") );
	}

	public Clipboard getClipboard()
	{
		return m_tree.getClipboard();
	}

	public InfoTree getTree()
	{
		return m_tree;
	}

	/**
	 * A node reports no unsaved changes unless a subclass overrides this method together with
	 * setChanged.
	 */
	public boolean hasChanged() 
	{ 
		return false; 
	}

	public void setChanged( boolean val ) 
	{ 
	}

	public void setWaitCursor() 
	{
		m_tree.setWaitCursor();
	}

	public void setDefaultCursor() 
	{ 
		m_tree.setDefaultCursor();
	}
}
