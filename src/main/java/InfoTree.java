/*
 * Builds the main panel: a tree of Info nodes on the left and, on the right, either an HTML page
 * or a component that a node supplies. Selecting a node hides the previous one and calls show on
 * the new one. Right-clicking makes the clicked node current and opens its popup, and the popup's
 * items come back through actionPerformed to that node's execute. Key accelerators run execute on
 * the selected node instead. Every server address is built by buildURL from the code base, with
 * the user and password added as query parameters.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.AccessControlException;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ToolTipManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

//*********************************************************
// InfoTree class
//*********************************************************
public class InfoTree extends JPanel implements HyperlinkListener, ItemListener, ActionListener
{
	/**
	 * The node that last received a selection or a popup click; the selection listener and
	 * PopupListener set it, and popup menu actions are sent to it.
	 */
	protected Info 		   	m_current;
	protected JEditorPane 	m_htmlPane;

	protected static boolean DEBUG = false;
	protected ClusterFrame m_frame;
	protected JSplitPane m_splitPane;
	protected JScrollPane m_htmlView;
	protected final MyTree m_tree;
	protected DefaultTreeModel m_treeModel;
	protected URL m_codeBase=null;
	protected ClusterGroupInfo m_clusterGroup;
	protected Clipboard m_clipboard;
	protected String m_user;
	protected String m_password;

	/**
	 * user and password must be non-null, because buildURL encodes both of them into every URL it
	 * builds.
	 */
	public InfoTree(ClusterFrame frame, URL codeBase, String user, String password, String host) 
	{
		super(new BorderLayout());

		m_user = user;
		m_password = password;
		m_frame=frame;
		m_codeBase=codeBase;

		//Create the nodes.
		TopInfo topInfo = new TopInfo(this, host);

		//Create a tree that allows one selection at a time.
		m_treeModel = new DefaultTreeModel(topInfo);
		m_tree = new MyTree(this, m_treeModel);
	
		//Setup tree selection listener
		m_tree.addTreeSelectionListener(new TreeSelectionListener(){
			public void valueChanged(TreeSelectionEvent e){
				// Null when the selection is cleared; the current node is then left as it is.
				Info node = (Info)m_tree.getLastSelectedPathComponent();
				if (node == null) return;

				if ( m_current != null )
				{
					// The previous node is hidden before the new one is shown, so it can undo
					// anything it changed.
					m_current.hide();
				}
				TreePath path = m_tree.getSelectionPath();
				int count = path.getPathCount();
				m_current = (Info)path.getPathComponent(count-1);

				setWaitCursor();
				m_current.show();
				setDefaultCursor();
			}
		});

		JComponent fileTree = new JScrollPane(m_tree);

		//Create a editor pane that displays urls
		m_htmlPane = new JEditorPane();
		m_htmlPane.setEditable(false);
		m_htmlPane.addHyperlinkListener(this);
		m_htmlView = new JScrollPane(m_htmlPane);

		//Build split-pane
		m_splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		m_splitPane.setTopComponent(fileTree);
		m_splitPane.setBottomComponent(m_htmlView);
		// The fixed 175 pixels set just below replaces this proportional location.
		m_splitPane.setDividerLocation(0.25);
		
		fileTree.setMinimumSize(new Dimension(100, 200));
		m_splitPane.setDividerLocation(175);

		PopupListener pl = new PopupListener(this);
		m_tree.addMouseListener(pl);

		//Add spane to this panel.
		setSize(800,500);
		add(m_splitPane, BorderLayout.CENTER);

		//Select top node
		m_tree.setSelectionRow(0);

		//Get a reference to the system clipboard. This may throw if
		//there is a SecurityManager preventing access to the Clipboard.
		try {
			m_clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		}
		catch (AccessControlException e) {
			// This clipboard belongs to this panel only, so copy and paste work inside the tool
			// but not with other programs.
			m_clipboard = new Clipboard("RHCluster");
		}
	}

	public void setSize(int x, int y)
	{
		// Overrides JPanel.setSize to set only the split pane's preferred size; the panel's own
		// bounds come from its layout.
		m_splitPane.setPreferredSize(new Dimension(x, y));
	}

	public void setDividerLocation(int x)
	{
		m_splitPane.setDividerLocation(x);
	}

	public void setSelectionRow(int row)
	{
		m_tree.setSelectionRow(row);
	}

	public void actionPerformed(ActionEvent e)
	{
		// Menu items that list the InfoTree as their listener land here, and the command goes to
		// m_current, which is the node last selected or right-clicked and not always the one shown
		// as selected.
		m_current.execute( e.getActionCommand() );
	}

	/**
	 * Root node: its label is the host name passed to the constructor, and show uses the default
	 * help page from Info.
	 */
	private static class TopInfo extends Info
	{
		public TopInfo(InfoTree tree, String hostName)
		{
			super(tree);
			m_name = hostName;
		}

		public String getToolTipText()
		{ 
			return "Red Hat Cluster Tool";
		}

		public ImageIcon getIcon()
		{ 
			return new ImageIcon( m_tree.buildURL("Cluster/images/RedHat.jpg") );
		}
	}

	/**
	 * Follows an activated hyperlink in the pane; falls back to the frame
	 * when the page can't be loaded here.
	 */
	public void hyperlinkUpdate(HyperlinkEvent e) 
	{
		// Only clicks act; entering or leaving a link is ignored. Links that target a frame are
		// handled by the document, so only the target frame changes.
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			JEditorPane pane = (JEditorPane) e.getSource();
			if (e instanceof HTMLFrameHyperlinkEvent) {
				HTMLFrameHyperlinkEvent  evt = (HTMLFrameHyperlinkEvent)e;
				HTMLDocument doc = (HTMLDocument)pane.getDocument();
				doc.processHTMLFrameHyperlinkEvent(evt);
			} else {
				try {
					pane.setPage(e.getURL());
				} catch (Throwable t) {
					// Any failure while loading in the pane, including an unsupported URL, passes
					// the link to the frame with newPage set to true.
					m_frame.showURL(e.getURL(), true);
				}

			}
		}
	}

	public void select(TreePath path)
	{
		// Removing the path first makes the selection change even when it is already selected, so
		// the listener fires and show runs again.
		m_tree.removeSelectionPath(path);
		m_tree.setSelectionPath(path);
	}

	public void select(int row)
	{
		m_tree.setSelectionRow(row);
	}

	public TreePath getSelectedPath()
	{
		if (m_tree != null) {
			return m_tree.getSelectionPath();
		}
		else
			return null;
	}

	public int getSelectedRow()
	{
		// With single selection there is at most one row; -1 means nothing is selected.
		if (m_tree.getSelectionCount() > 0)
			return m_tree.getSelectionRows()[0];
		else
			return -1;
	}

	public JTree getTree()
	{ 
		return m_tree; 
	}

	public DefaultTreeModel getTreeModel()
	{ 
		return m_treeModel; 
	}

	public void setBottomWindow(Component comp)
	{
		// Lets a node such as ErrorInfo put its own component on the right; displayURL later puts
		// the HTML view back.
		m_splitPane.setBottomComponent( comp );
	}

	public void displayURL(URL url)
	{
		try {
			m_htmlPane.setPage( url );
			// Restores the HTML view in case a node replaced it through setBottomWindow. On
			// failure the right side is left unchanged and only a message is printed.
			m_splitPane.setBottomComponent( m_htmlView );
		}
		catch (IOException ioe) {
			System.err.println("attempted to read a bad url: " + url.getProtocol() + "://" + url.getAuthority() + url.getPath());
		}
	}

	static class PopupListener extends MouseAdapter 
	{
		private final InfoTree infoTree;

		PopupListener(InfoTree infoTree) {
			this.infoTree = infoTree;
		}

		public void mousePressed(MouseEvent e) 
		{
			maybeShowPopup(e);
		}

		public void mouseReleased(MouseEvent e) 
		{
			maybeShowPopup(e);
		}

		private void maybeShowPopup(MouseEvent e) 
		{
			// The popup trigger comes on press on some platforms and on release on others, so both
			// handlers check it.
			if (e.isPopupTrigger()) {
				int selRow = infoTree.m_tree.getRowForLocation(e.getX(), e.getY());
				TreePath path = infoTree.m_tree.getPathForLocation(e.getX(), e.getY());
				// selRow is -1 when the click is not on a row. A hit makes the clicked node
				// m_current but leaves the tree selection unchanged.
				if(selRow != -1) {
					int count = path.getPathCount();
					infoTree.m_current = (Info)path.getPathComponent(count-1);
					infoTree.m_current.showPopup(e.getComponent(), e.getX(), e.getY());
				}
			}
		}
	}

	public void itemStateChanged(ItemEvent e) 
	{
		AbstractButton button = (JMenuItem)e.getSource();
		String text = 
			"Item event detected."
			+ "\n"
			+ "    Event source: " + button.getText()
			+ " (an instance of " + getClassName(button) + ")"
			+ "\n"
			+ "    New state: "
			+ ((e.getStateChange() == ItemEvent.SELECTED) ?
				"selected":"unselected");
		System.out.println(text);
	}

	/**
	 * Drops the package, so "javax.swing.JCheckBoxMenuItem" gives "JCheckBoxMenuItem"; a name with
	 * no dot is returned whole, because lastIndexOf gives -1 and the substring starts at 0.
	 */
	protected String getClassName(Object o) 
	{
		String classString = o.getClass().getName();
		return classString.substring(classString.lastIndexOf(".") + 1);
	}

	private String replaceSpaces(String in) 
	{
		// Copies the text between spaces and writes "%20" for each space, so "help/my page.html"
		// becomes "help/my%20page.html". Other characters are left as they are, and a string with
		// no space comes back unchanged.
		String out = "";
		int last = 0;
		int i=0;
		while ( (i=in.indexOf(" ", last)) > -1 )
		{
			out += in.substring(last, i);
			out += "%20";
			last = i+1;
		}
		return out + in.substring(last, in.length());
	}

	public URL buildURL(String location, String prefFile)
	{
		try {
			URL url = buildURL( location );
			// The base URL already carries "?USER=...", so the preference file is added with "&".
			String file = new StringBuffer( url.toString() )
						.append( "&PREFERENCE_FILE=" )
						.append( URLEncoder.encode(prefFile, StandardCharsets.UTF_8) )
						.toString();
			return new URL(file);
		}
		catch (MalformedURLException e) {
			 System.err.println("Couldn't create image: badly specified URL");
			 // Callers get null on a malformed URL and must check for it.
			 return null;
		}
	}

	public String getHost()
	{
		return m_codeBase.getHost();
	}
	
	public URL buildURL(String location)
	{
		try {
			return new URL( m_codeBase.getProtocol(), m_codeBase.getHost(), m_codeBase.getPort(),
				new StringBuffer("/")
				.append( replaceSpaces(location) )
				.append( "?USER=" )
				.append( URLEncoder.encode(m_user, StandardCharsets.UTF_8) )
				.append( "&PASSWORD=" )
				.append( URLEncoder.encode(m_password, StandardCharsets.UTF_8) )
				.toString() );
		}
		catch (MalformedURLException e) {
			 System.err.println("Couldn't create image: badly specified URL");
			 return null;
		}
	}

	public void setWaitCursor()
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public void setDefaultCursor()
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	protected static class MyTree extends JTree
	{
		DropTarget dropTarget;
		private final InfoTree infoTree;

		public MyTree(InfoTree infoTree, DefaultTreeModel treeModel)
		{
			super( treeModel );
			this.infoTree = infoTree;
			dropTarget = null;

			// Draws angled connecting lines in look and feels that honour this client property.
			putClientProperty("JTree.lineStyle", "Angled");

			// Add Key accelerators
			addAccelerator("Delete", KeyStroke.getKeyStroke(
				KeyEvent.VK_DELETE, 0, false));
			// Each accelerator name maps through the InputMap to an InfoAction, which runs execute
			// with that name on the selected node; for example, Ctrl+N sends "New ...", which the
			// "New" prefix matches.
			addAccelerator("New ...", KeyStroke.getKeyStroke(
				KeyEvent.VK_N, ActionEvent.CTRL_MASK, false ));
			addAccelerator("Refresh", KeyStroke.getKeyStroke(
				KeyEvent.VK_R, ActionEvent.CTRL_MASK, false ));
			addAccelerator("Set Refresh Time ...", KeyStroke.getKeyStroke(
				KeyEvent.VK_S, ActionEvent.CTRL_MASK, false ));
			addAccelerator("Map", KeyStroke.getKeyStroke(
				KeyEvent.VK_M, ActionEvent.CTRL_MASK, false ));
			addAccelerator("Load", KeyStroke.getKeyStroke(
				KeyEvent.VK_L, ActionEvent.CTRL_MASK, false));

			// Turn off editing
			setEditable(false);
			// Single selection keeps getSelectionPath and getSelectedRow to one node.
			getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);

			//Create a tool tip
			ToolTipManager.sharedInstance().registerComponent(this);

			// Display icons
			setCellRenderer(new MyRenderer(this));

		}

		private void addAccelerator(String action, KeyStroke key)
		{
			getInputMap().put(key, action);
			getActionMap().put(action, new InfoAction(this, action));
		}

		public void fireTreeExpanded(TreePath path) 
		{
			// Listeners are told first; then the expanded node's expand runs so that it can add
			// its children.
			super.fireTreeExpanded(path);
			Info node = (Info)path.getLastPathComponent();
			node.expand();
		}

		static class InfoAction extends AbstractAction implements ActionListener 
		{
			String m_command;
			private final MyTree myTree;

			public InfoAction(MyTree myTree, String s)
			{
				this.myTree = myTree;
				m_command = s;
			}

			public void actionPerformed( ActionEvent e )
			{
				try {
					// Uses the tree selection, not m_current, so keys act on the highlighted node
					// even after a right-click elsewhere.
					TreePath path = myTree.infoTree.m_tree.getSelectionPath();
					if ( path != null ) {
						Info node = (Info)path.getLastPathComponent();
						node.execute( m_command );
					}
				}
				catch ( ClassCastException cce ) {
					// A selected node that is not an Info is reported and ignored.
					System.err.println(cce.toString());
				}
			}
		}

		private static class MyRenderer extends DefaultTreeCellRenderer
		{
			private final MyTree myTree;

			public MyRenderer( MyTree myTree )
			{
				this.myTree = myTree;
			}

			public Component getTreeCellRendererComponent(JTree tree,
				Object value, boolean sel, boolean expanded, boolean leaf,
				int row, boolean hasFocus)
			{
				// Get default component (superclass)
				super.getTreeCellRendererComponent(tree, value, sel,
					expanded, leaf, row, hasFocus);

				// Set up renderer values
				Info info = (Info) value;
				// Every node must be an Info: its icon and tooltip are asked of the node each time
				// the cell is rendered.
				setIcon(info.getIcon());

				setToolTipText( info.getToolTipText() );

				return this;
			}
		}
	}

	public ClusterFrame getFrame() 
	{
		return m_frame;
	}

	public void showURL(URL url, boolean newPage ) 
	{
		m_frame.showURL(url, newPage);
	}

	public Clipboard getClipboard()
	{
		return m_clipboard;
	}

	public URL getCodeBase()
	{ 
		return m_codeBase;
	}
}
