import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.tree.TreePath;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

//*********************************************************
// The clusters and errors of the cluster's status document
//*********************************************************
public class ClusterGroupInfo extends Info
{
	protected Timer m_timer;	// its delay is the period; 0 when no period is set

	public ClusterGroupInfo(ClusterTree tree, String name) 
	{
		super(tree);
		m_name = name;
		// Each tick is handed to actionPerformed as the command "Refresh".
		m_timer = new Timer( 0, this );
		m_timer.setActionCommand( "Refresh" );
		createPopup();
		load();
	}

	private void createPopup()
	{
		m_popup = new JPopupMenu();
		JMenuItem mi;

		mi = new JMenuItem("Set Refresh Timer ...");
		mi.setMnemonic(KeyEvent.VK_S);
		mi.setAccelerator(KeyStroke.getKeyStroke( KeyEvent.VK_S, ActionEvent.CTRL_MASK, false ));
		mi.addActionListener(m_tree);
		m_popup.add(mi);

		mi = new JMenuItem("Refresh");
		mi.setMnemonic(KeyEvent.VK_R);
		mi.setAccelerator(KeyStroke.getKeyStroke( KeyEvent.VK_R, ActionEvent.CTRL_MASK, false ));
		mi.addActionListener(m_tree);
		m_popup.add(mi);
	}

	/**
	 * Replaces the children by the clusters and errors of the status document, in its order.
	 * A document that can't be read or parsed leaves the old children.
	 */
	private boolean load()
	{
		URL url = m_tree.buildURL( "Cluster/status" );
		Element clusters;
		try {
			clusters = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse( url.toString() ).getDocumentElement();
		}
		catch (Exception e) {
			System.err.println("unable to read the cluster status: " + url + ": " + e);
			return false;
		}

		removeAllChildren();
		for ( Node node = clusters.getFirstChild(); node != null; node = node.getNextSibling() ) {
			if ( node.getNodeName().equals( "Cluster" ) )
				add( new ClusterInfo( this, (Element)node ) );
			else if ( node.getNodeName().equals( "Error" ) )
				add( new ErrorInfo( this, (Element)node ) );
		}
		return true;
	}

	public void Refresh()
	{
		TreePath path = m_tree.getSelectedPath();
		Info selected = path == null ? null : (Info)path.getLastPathComponent();
		boolean wasChild = selected != null && selected.getParent() == this;

		if ( !load() )
			return;
		m_treeModel.nodeStructureChanged( this );

		// A child that was selected is replaced: select the new one of the same name, so that
		// the right pane shows fresh data.
		for ( int i = 0; wasChild && i < getChildCount(); i++ ) {
			Info child = (Info)getChildAt( i );
			if ( child.getName().equals( selected.getName() ) ) {
				m_tree.select( new TreePath( child.getPath() ) );
				break;
			}
		}
	}

	/**
	 * Asks for the refresh period in seconds; 0 stops the timer. Cancel, or anything but a
	 * whole number of 0 or more, changes nothing.
	 */
	public boolean SetRefreshTimer()
	{
		String value = JOptionPane.showInputDialog( m_tree,
			"Refresh period in seconds (0 stops it):", Integer.toString( m_timer.getDelay() / 1000 ) );
		int period;
		try {
			period = Integer.parseInt( value );	// Cancel gives null, which throws too
		}
		catch (NumberFormatException e) {
			return false;
		}
		if ( period < 0 )
			return false;

		m_timer.stop();
		m_timer.setDelay( period * 1000 );
		m_timer.setInitialDelay( period * 1000 );
		startTimer();
		return true;
	}

	public void stopTimer()
	{
		m_timer.stop();
	}

	public void startTimer()
	{
		if ( m_timer.getDelay() > 0 )
			m_timer.start();
	}
}
