/*
 * Builds the main tree window with one cluster group node under the root. It also offers helpers
 * that the tree's nodes call: URLs built on the code base's server, cursor changes, the bottom
 * pane of the split view, and forwarding to the frame. Hyperlinks in the HTML pane are followed in
 * place, and the frame serves as the fallback.
 */
import java.awt.Component;
import java.awt.Cursor;
import java.awt.datatransfer.Clipboard;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;
import javax.swing.tree.DefaultMutableTreeNode;

public class ClusterTree
extends InfoTree {

	/**
	 * Field initializers run after the superclass constructor, so the tree model exists by the
	 * time this node is built and added to the root.
	 */
	private ClusterGroupInfo m_clusterGroup = new ClusterGroupInfo(this,"Clusters");

	public ClusterTree(ClusterFrame frame, URL codeBase, String user, String password) {

		super(frame, codeBase, user, password, "Cluster Status Monitor");

		((DefaultMutableTreeNode)m_treeModel.getRoot()).add(m_clusterGroup);

		// Expands the root so the cluster group is visible without a click.
		m_tree.expandRow(0);

	}

	private static class TopInfo extends Info {

		public TopInfo(ClusterTree parent, String name) {
			super(parent);
			m_name = name;
		}

		public String getToolTipText() {

			return "Red Hat Cluster Tool";

		}

		public ImageIcon getIcon() {

			return new ImageIcon(m_tree.buildURL("Cluster/images/RedHat.jpg"));

		}

	}

	public void hyperlinkUpdate(HyperlinkEvent e) {

		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {

	    	JEditorPane pane = (JEditorPane)e.getSource();
	    	
	    	// Links inside frames are handled by the HTML document itself. Other links replace the
	    	// pane's page, and if loading throws anything, the URL is handed to the frame to open
	    	// as a new page.
	    	if (e instanceof HTMLFrameHyperlinkEvent) {
	    		HTMLFrameHyperlinkEvent evt = (HTMLFrameHyperlinkEvent) e;
	    		HTMLDocument doc = (HTMLDocument) pane.getDocument();
	    		doc.processHTMLFrameHyperlinkEvent(evt); 
	    	} else {
	    		try {
	    			pane.setPage( e.getURL() );
	    		} catch( Throwable t ) {
	    			m_frame.showURL(e.getURL(), true);
	    		}
	    	}
	    }
	}

	public void setBottomWindow(Component c) {

		m_splitPane.setBottomComponent(c);

	}

	public void displayURL(URL url) {

		try {
			// The bottom pane switches to the HTML view only after the page loads; on IOException
			// it keeps its current component.
			m_htmlPane.setPage(url);

			m_splitPane.setBottomComponent(m_htmlView);

		}catch(IOException ioe) {
			System.err.println("attempted to read a bad url: " + url);
		}

	}

	protected String getClassName(Object o) {
		String classString = o.getClass().getName();
		// Strips the package, so "a.b.Node" gives "Node"; a name with no dot gives an index of -1
		// and the whole name.
		int dotIndex = classString.lastIndexOf(".");
		return classString.substring(dotIndex+1);
	}

	private String replaceSpaces(String target) {

		int oldIndex = 0;
		int newIndex;

		String newValue = "";

		// Each space becomes "%20". For "my file.jpg", the space at index 2 yields "my%20", the
		// scan resumes at 3 and "file.jpg" is appended. A string with no space comes back
		// unchanged.
		while ((newIndex = target.indexOf(" ",oldIndex)) > -1) {
			newValue = newValue + target.substring(oldIndex,newIndex);
			newValue = newValue + "%20";

			oldIndex = newIndex + 1;
		}

		return newValue + target.substring(oldIndex,target.length());

	}

	public URL buildURL(String path, String preferenceFile) {

		try {

			URL retURL = buildURL(path);

			// The preference file is appended after "&", so path is expected to carry a query
			// already. For example "x?a=1" and "my prefs" give
			// ".../x?a=1&PREFERENCE_FILE=my+prefs".
			return new URL(retURL + "&PREFERENCE_FILE=" + URLEncoder.encode(preferenceFile, StandardCharsets.UTF_8));

		} catch(MalformedURLException murle) {
			// If buildURL(path) returned null, the concatenated string starts with "null" and has
			// no protocol, so this branch also yields null.
			System.err.println("Couldn't create image: " +
			"badly specified URL");
			return null;
		}

	}

	public String getHost() {

		return m_codeBase.getHost();

	}

	public URL buildURL(String path) {

		try {

			// Keeps only the code base's protocol, host and port; its path is dropped and the
			// given path is placed at the server root.
			return new URL(m_codeBase.getProtocol(),
					m_codeBase.getHost(),
					m_codeBase.getPort(),
					"/" + replaceSpaces(path));

		} catch(MalformedURLException murle) {
			System.err.println("Couldn't create image: " +
			"badly specified URL");
			return null;
		}

	}

	public void setWaitCursor() {

		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

	}

	public void setDefaultCursor() {
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	public ClusterFrame getFrame() {

		return m_frame;

	}

	public void showURL(URL url,
			boolean newPage) {

		m_frame.showURL(url,newPage);


	}

	public Clipboard getClipboard() {

		return m_clipboard;

	}

}
