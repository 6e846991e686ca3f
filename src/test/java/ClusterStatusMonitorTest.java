/*
 * Exercises the monitor end to end. Each test copies the sample cluster files to a temporary
 * folder and starts ClusterServer on a free loopback port over them and the web root. It then
 * opens a ClusterFrame against that server, whose showURL records URLs instead of opening a
 * browser. Tests drive Swing components directly or on the event thread, and they edit the copied
 * files to change what the next status request returns. Helpers find components by predicate,
 * answer modal prompts and poll conditions.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.table.JTableHeader;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

/**
 * The jobs of the program, run against the stand-in server over a copy of the sample clusters.
 */
public class ClusterStatusMonitorTest
{
	/**
	 * The folder is recreated for each test, so edits to the cluster files in one test never reach
	 * another.
	 */
	@Rule
	public TemporaryFolder m_folder = new TemporaryFolder();

	private File m_clusters;
	private HttpServer m_server;
	private ClusterFrame m_frame;
	private ClusterTree m_tree;
	private ClusterGroupInfo m_group;
	private final List<URL> m_shown = new ArrayList<>();

	@Before
	public void setUp() throws Exception
	{
		m_clusters = m_folder.newFolder( "clusters" );
		for ( File file : new File( "stubs/clusters" ).listFiles() )
			Files.copy( file.toPath(), new File( m_clusters, file.getName() ).toPath() );
		// Port 0 lets the server choose a free port, and the code base is built from the address
		// it actually bound.
		m_server = ClusterServer.start( 0, m_clusters, new File( "src/main/webapp" ) );
		URL codeBase = new URL( "http", m_server.getAddress().getHostString(), m_server.getAddress().getPort(), "/" );
		// Recording URLs here keeps browser calls out of the tests and lets a test check which
		// links went to the frame.
		m_frame = new ClusterFrame( codeBase, "", "" ) {
			public void showURL( URL url, boolean newPage )
			{
				m_shown.add( url );
			}
		};
		m_tree = m_frame.m_tree;
		// The group's constructor has already loaded the status, so its children exist before any
		// test body runs.
		m_group = (ClusterGroupInfo)((Info)m_tree.getTreeModel().getRoot()).getChildAt( 0 );
	}

	@After
	public void tearDown()
	{
		// Stopping the timer first keeps a pending refresh from running against a disposed frame
		// and a stopped server.
		m_group.stopTimer();
		m_frame.dispose();
		m_server.stop( 0 );
	}

	@Test
	public void startShowsTheTreeAndTheHelpPage() throws Exception
	{
		assertEquals( "Cluster Status Monitor", m_frame.getTitle() );
		assertEquals( "Cluster Status Monitor", m_tree.getTreeModel().getRoot().toString() );
		assertEquals( "Clusters", m_group.getName() );
		assertTrue( m_tree.m_htmlPane.getPage().getPath().endsWith( "/Cluster/help/ClusterTreeHelp.html" ) );
		// The text is polled because the page may still be loading when the test reaches this
		// line.
		await( () -> m_tree.m_htmlPane.getText().contains( "Popup commands" ) );
	}

	@Test
	public void startWithoutCodeBasePrintsUsageAndFails() throws Exception
	{
		// Runs main in a separate JVM with no arguments, so its System.exit cannot end the test
		// JVM. Standard error is merged into the captured output.
		Process process = new ProcessBuilder( System.getProperty( "java.home" ) + "/bin/java",
			"-cp", "target/classes", "ClusterFrame" ).redirectErrorStream( true ).start();
		String output = new String( process.getInputStream().readAllBytes() );
		assertNotEquals( 0, process.waitFor() );
		assertTrue( output, output.startsWith( "usage:" ) );
	}

	@Test
	public void clustersListsEachClusterAndErrorInDocumentOrder()
	{
		// The order follows the sorted file names. beta's file does not parse, so the server sends
		// an Error in its place.
		assertEquals( "[alpha, beta, gamma]", children().toString() );
		assertTrue( m_group.getChildAt( 0 ) instanceof ClusterInfo );
		assertTrue( m_group.getChildAt( 1 ) instanceof ErrorInfo );
		assertTrue( m_group.getChildAt( 2 ) instanceof ClusterInfo );
	}

	@Test
	public void aClusterShowsItsServicesColouredByState()
	{
		// With no column sorted, rows keep the file's service order: web is drawn black, the
		// failed db red, and mail, in a state other than started, orange.
		JTable table = select( "alpha" ).m_table;
		assertEquals( 6, table.getColumnCount() );
		assertEquals( "Monitor\nInterval", table.getColumnName( 4 ) );
		assertEquals( "web", table.getValueAt( 0, 0 ) );
		assertEquals( Color.black, foreground( table, 0 ) );
		assertEquals( "db", table.getValueAt( 1, 0 ) );
		assertEquals( Color.red, foreground( table, 1 ) );
		assertEquals( "mail", table.getValueAt( 2, 0 ) );
		assertEquals( Color.orange, foreground( table, 2 ) );

		// A point just inside row 1's cell in column 2 must give that row's tooltip, which is its
		// service name.
		Rectangle cell = table.getCellRect( 1, 2, false );
		assertEquals( "db", table.getToolTipText( new MouseEvent( table, MouseEvent.MOUSE_MOVED, 0, 0,
			cell.x + 1, cell.y + 1, 0, false ) ) );
	}

	@Test
	public void headerClicksSortNumbersAsNumbersThenReverse()
	{
		JTable table = select( "alpha" ).m_table;
		// Column 5 is Restarts. getNumber returns Integers, so the first click gives 0, 9, 10
		// rather than text order, and a second click reverses it. Column 0 shows that whole rows
		// moved with the sort.
		clickHeader( table, 5 );
		assertEquals( "[0, 9, 10]", column( table, 5 ).toString() );
		clickHeader( table, 5 );
		assertEquals( "[10, 9, 0]", column( table, 5 ).toString() );
		assertEquals( "[db, mail, web]", column( table, 0 ).toString() );
		assertTrue( table.getColumnModel().getColumn( 3 ).getHeaderRenderer() instanceof MultiLineHeaderRenderer );
	}

	@Test
	public void viewShowsServiceInformationWithTheTimerPaused() throws Exception
	{
		// A 60-second period keeps the timer running, so the test can see the dialog pause it and
		// OK restart it.
		answer( item( m_group, "Set Refresh Timer ..." ), "60" );
		ClusterServiceTable services = select( "alpha" );
		services.m_table.setRowSelectionInterval( 0, 0 );
		// invokeLater, because the modal dialog blocks the event-thread call that opens it.
		// awaitDialog then finds the dialog from the test thread.
		SwingUtilities.invokeLater( item( services.m_popup, "View ..." )::doClick );
		JDialog dialog = awaitDialog();
		assertFalse( m_group.m_timer.isRunning() );

		IPTable ips = (IPTable)find( dialog, c -> c instanceof IPTable );
		assertEquals( "[192.0.2.10, 192.0.2.11]", column( ips.m_table, 0 ).toString() );
		DeviceTree devices = (DeviceTree)find( dialog, c -> c instanceof DeviceTree );
		DeviceTree.DeviceGroupInfo group = (DeviceTree.DeviceGroupInfo)((Info)devices.getTreeModel().getRoot()).getChildAt( 0 );
		assertEquals( "[/dev/sdb1, /dev/sdb2]", column( group.m_dt.m_table, 0 ).toString() );
		assertEquals( 1, group.getChildCount() );
		Info device = (Info)group.getChildAt( 0 );
		assertEquals( "/dev/sdb1", device.getName() );
		Info export = (Info)device.getChildAt( 0 );
		assertEquals( "/mnt/web/pub", export.getName() );
		// Selecting the export puts its clients table into the right side of the device tree's
		// split pane.
		devices.select( new TreePath( export.getPath() ) );
		JTable clients = ((ClusterTable)find( devices.m_splitPane.getRightComponent(), c -> c instanceof ClusterTable )).m_table;
		assertEquals( "[*, admin.example.com]", column( clients, 0 ).toString() );
		// Only checks that the second client row can be rendered.
		foreground( clients, 1 );

		SwingUtilities.invokeAndWait( ((AbstractButton)find( dialog, c -> c instanceof AbstractButton
			&& "OK".equals( ((AbstractButton)c).getText() ) ))::doClick );
		// Both conditions are polled because disposing the dialog and restarting the timer happen
		// on the event thread.
		await( () -> !dialog.isShowing() );
		await( () -> m_group.m_timer.isRunning() );
	}

	@Test
	public void anErrorShowsItsHtml()
	{
		ErrorInfo error = (ErrorInfo)m_group.getChildAt( 1 );
		m_tree.select( new TreePath( error.getPath() ) );
		JEditorPane pane = (JEditorPane)m_tree.m_splitPane.getRightComponent();
		assertTrue( pane.getText(), pane.getText().contains( "Unable to read beta.xml" ) );
		JComponent cell = (JComponent)m_tree.getTree().getCellRenderer().getTreeCellRendererComponent(
			m_tree.getTree(), error, false, false, true, 3, false );
		assertEquals( "Error: beta", cell.getToolTipText() );
	}

	@Test
	public void refreshReloadsAndSelectsTheNodeAgain() throws Exception
	{
		ClusterInfo alpha = (ClusterInfo)m_group.getChildAt( 0 );
		select( "alpha" );
		// The server rebuilds the status on every request, so the refresh reads smtp as the third
		// service of alpha.
		rename( "alpha.xml", "mail", "smtp" );
		SwingUtilities.invokeAndWait( item( alpha.m_popup, "Refresh" )::doClick );

		Info selected = (Info)m_tree.getSelectedPath().getLastPathComponent();
		assertEquals( "alpha", selected.getName() );
		// Refresh replaces every child, so the selection must be a new node of the same name whose
		// table shows fresh data.
		assertNotSame( alpha, selected );
		ClusterServiceTable services = (ClusterServiceTable)m_tree.m_splitPane.getRightComponent();
		assertEquals( "smtp", services.m_table.getValueAt( 2, 0 ) );
	}

	@Test
	public void anUnreadableStatusKeepsTheClusters()
	{
		// With the server stopped, load fails, and Refresh returns before removing any child.
		m_server.stop( 0 );
		m_group.Refresh();
		assertEquals( "[alpha, beta, gamma]", children().toString() );
	}

	@Test
	public void theRefreshTimerRefreshesOnItsPeriodUntilZero() throws Exception
	{
		Runnable set = item( m_group, "Set Refresh Timer ..." );
		answer( set, "1" );
		assertEquals( 1000, m_group.m_timer.getDelay() );
		// delta.xml starts as a copy of gamma.xml and is renamed inside. A fourth cluster then
		// appears on a later tick of the 1-second timer, with no manual refresh.
		Files.copy( new File( m_clusters, "gamma.xml" ).toPath(), new File( m_clusters, "delta.xml" ).toPath() );
		rename( "delta.xml", "gamma", "delta" );
		await( () -> children().contains( "delta" ) );

		answer( set, "0" );
		// A period of 0 makes startTimer leave the timer stopped.
		assertFalse( m_group.m_timer.isRunning() );
	}

	@Test
	public void theRefreshTimerIgnoresCancelAndBadValues() throws Exception
	{
		Runnable set = item( m_group, "Set Refresh Timer ..." );
		answer( set, "5" );
		// null presses Cancel, "abc" fails to parse and "-1" is below 0. Each must leave the
		// 5-second timer running unchanged.
		for ( String bad : new String[] { null, "abc", "-1" } ) {
			answer( set, bad );
			assertEquals( 5000, m_group.m_timer.getDelay() );
			assertTrue( m_group.m_timer.isRunning() );
		}
	}

	@Test
	public void helpLinksLoadInThePaneOrGoToTheFrame() throws Exception
	{
		JEditorPane pane = m_tree.m_htmlPane;
		// A link within the page loads into the pane itself and must not reach showURL.
		URL link = new URL( pane.getPage(), "#commands" );
		m_tree.hyperlinkUpdate( new HyperlinkEvent( pane, HyperlinkEvent.EventType.ACTIVATED, link ) );
		assertEquals( link, pane.getPage() );
		assertTrue( m_shown.isEmpty() );

		// A link of a protocol that Java does not know comes without a URL: the pane can't load it.
		m_tree.hyperlinkUpdate( new HyperlinkEvent( pane, HyperlinkEvent.EventType.ACTIVATED, null, "news:cluster" ) );
		assertEquals( 1, m_shown.size() );
	}

	//
	// Helpers
	//
	private List<String> children()
	{
		List<String> names = new ArrayList<>();
		for ( int i = 0; i < m_group.getChildCount(); i++ )
			names.add( ((Info)m_group.getChildAt( i )).getName() );
		return names;
	}

	private ClusterServiceTable select( String name )
	{
		Info cluster = (Info)m_group.getChildAt( children().indexOf( name ) );
		m_tree.select( new TreePath( cluster.getPath() ) );
		return (ClusterServiceTable)m_tree.m_splitPane.getRightComponent();
	}

	private void rename( String file, String from, String to ) throws Exception
	{
		Path path = new File( m_clusters, file ).toPath();
		// Every "<Name>" followed by from is rewritten; for example, "<Name>mail" becomes
		// "<Name>smtp".
		Files.writeString( path, Files.readString( path ).replace( "<Name>" + from, "<Name>" + to ) );
	}

	private static List<Object> column( JTable table, int column )
	{
		List<Object> values = new ArrayList<>();
		for ( int row = 0; row < table.getRowCount(); row++ )
			values.add( table.getValueAt( row, column ) );
		return values;
	}

	private static Color foreground( JTable table, int row )
	{
		// prepareRenderer applies the table's renderer to column 0 of that row, so the result is
		// the colour the row would be drawn in.
		return table.prepareRenderer( table.getCellRenderer( row, 0 ), row, 0 ).getForeground();
	}

	private static void clickHeader( JTable table, int column )
	{
		JTableHeader header = table.getTableHeader();
		Rectangle rect = header.getHeaderRect( column );
		// A single click two pixels inside the header rectangle. TableSorter's header listener
		// maps its x position to the model column.
		header.dispatchEvent( new MouseEvent( header, MouseEvent.MOUSE_CLICKED, 0, 0,
			rect.x + 2, 2, 1, false ) );
	}

	/** The popup item of that name, as the tree's popup shows it for the node. */
	private Runnable item( Info node, String name )
	{
		// Setting m_current to the node first, as the tree does when it shows the popup for a
		// node, makes the command act on that node.
		JMenuItem item = item( node.m_popup, name );
		return () -> {
			m_tree.m_current = node;
			item.doClick();
		};
	}

	private static JMenuItem item( Container popup, String name )
	{
		return (JMenuItem)find( popup, c -> c instanceof JMenuItem && name.equals( ((JMenuItem)c).getText() ) );
	}

	/** Runs the action on the event thread and answers the prompt it opens: OK with the text, or Cancel. */
	private static void answer( Runnable action, String text ) throws Exception
	{
		// invokeLater, not invokeAndWait, because the action opens a modal prompt and would not
		// return until it is answered.
		SwingUtilities.invokeLater( action );
		JDialog dialog = awaitDialog();
		SwingUtilities.invokeAndWait( () -> {
			if ( text != null )
				((JTextField)find( dialog, c -> c instanceof JTextField )).setText( text );
			// A null text stands for pressing Cancel, which makes the prompt return null.
			String button = text == null ? "Cancel" : "OK";
			((AbstractButton)find( dialog, c -> c instanceof AbstractButton
				&& button.equals( ((AbstractButton)c).getText() ) )).doClick();
		});
		await( () -> !dialog.isShowing() );
		// An empty invokeAndWait waits for the event thread to finish the rest of the action, such
		// as restarting the timer, before the caller checks it.
		SwingUtilities.invokeAndWait( () -> {} );
	}

	private static JDialog awaitDialog() throws Exception
	{
		JDialog[] found = new JDialog[1];
		await( () -> {
			// Any showing JDialog counts; if several are showing, the last one listed is taken.
			for ( Window window : Window.getWindows() )
				if ( window instanceof JDialog && window.isShowing() )
					found[0] = (JDialog)window;
			return found[0] != null;
		});
		return found[0];
	}

	private static Component find( Component component, Predicate<Component> wanted )
	{
		// Depth-first search that tests a container before its children and returns null when
		// nothing matches.
		if ( wanted.test( component ) )
			return component;
		if ( component instanceof Container )
			for ( Component child : ((Container)component).getComponents() ) {
				Component found = find( child, wanted );
				if ( found != null )
					return found;
			}
		return null;
	}

	private static void await( BooleanSupplier condition ) throws Exception
	{
		// 100 checks taken 50 ms apart allow about five seconds before the test fails.
		for ( int i = 0; i < 100; i++ ) {
			if ( condition.getAsBoolean() )
				return;
			Thread.sleep( 50 );
		}
		fail( "timed out" );
	}
}
