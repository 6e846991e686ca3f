/*
 * Shows a cluster group's error as a tree node. The constructor reads the node name and an HTML
 * error body from its XML element. show puts that body, in a read-only pane, on the right side of
 * the tree's split pane instead of loading a page. Popup items are handled by the InfoTree, which
 * passes their text to the node it last chose, and the two refresh commands are passed up to the
 * parent group.
 */
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

import org.w3c.dom.Element;

public class ErrorInfo extends XMLInfo
{
	private ClusterGroupInfo m_parent;
	private String m_error;
	private JEditorPane m_htmlPane;

	public ErrorInfo(ClusterGroupInfo parent, Element element) 
	{
		super(parent.getTree(), element);
		m_parent = parent;
		m_name = getValue( "Name" );
		m_error = getValue( "Data" );
		// The pane is built once here, so each later show reuses it with the same HTML body.
		m_htmlPane = new JEditorPane("text/html; charset=EUC-JP", m_error);
		m_htmlPane.setEditable(false);
		createPopup();
	}

	private void createPopup()
	{
		m_popup = new JPopupMenu();
		JMenuItem mi;

		mi = new JMenuItem("Set Refresh Timer ...");
		mi.setMnemonic(KeyEvent.VK_S);
		mi.setAccelerator(KeyStroke.getKeyStroke( KeyEvent.VK_S, ActionEvent.CTRL_MASK, false ));
		// The tree listens, not this node: InfoTree.actionPerformed sends the item text, such as
		// "Set Refresh Timer ...", to execute on its current node, where the "Set" prefix picks
		// SetRefreshTimer.
		mi.addActionListener(m_tree);
		m_popup.add(mi);

		mi = new JMenuItem("Refresh");
		mi.setMnemonic(KeyEvent.VK_R);
		mi.setAccelerator(KeyStroke.getKeyStroke( KeyEvent.VK_R, ActionEvent.CTRL_MASK, false ));
		mi.addActionListener(m_tree);
		m_popup.add(mi);
	}

	public void show()
	{
		m_tree.setBottomWindow(m_htmlPane);
	}

	public URL buildURL( String location ) 
	{
		return m_tree.buildURL(location);
	}

	public String getToolTipText()
	{ 
		return new StringBuffer( "Error: " )
			.append( m_name )
			.toString();
	}

	public ImageIcon getIcon()
	{ 
		return new ImageIcon( m_tree.buildURL( "Cluster/images/error.jpg" ) );
	}

	public String getToolTip()
	{
		return new StringBuffer()
			.append( m_name )
			.append( ": Unable to get cluster information" )
			.toString();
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
		// A refresh on the error node reloads the parent group.
		m_parent.Refresh();
	}
	
	public boolean SetRefreshTimer()
	{
		return m_parent.SetRefreshTimer();
	}
}
