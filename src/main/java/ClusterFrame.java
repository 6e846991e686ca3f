/*
 * Builds the top-level window around a ClusterTree that reads from the given code base, and passes
 * the frame to the tree so it can call showURL. showURL hands a URL to the desktop browser where
 * browsing is supported. main starts the program from the command line.
 */
import java.awt.Desktop;
import java.net.URL;

import javax.swing.JFrame;

//*********************************************************
// The program's window: the cluster tree and its detail pane
//*********************************************************
public class ClusterFrame extends JFrame
{
	protected ClusterTree m_tree;

	public ClusterFrame( URL codeBase, String user, String password )
	{
		super( "Cluster Status Monitor" );
		setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
		m_tree = new ClusterTree( this, codeBase, user, password );
		getContentPane().add( m_tree );
		pack();
	}

	/**
	 * Opens the URL in the desktop's browser where the platform offers one.
	 */
	public void showURL( URL url, boolean newPage )
	{
		try {
			// If browsing is unsupported, or browse or toURI throws, the URL is only printed to
			// standard error.
			if ( Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported( Desktop.Action.BROWSE ) ) {
				Desktop.getDesktop().browse( url.toURI() );
				return;
			}
		}
		catch (Exception e) {
		}
		System.err.println("unable to show " + url);
	}

	public static void main( String[] args ) throws Exception
	{
		if ( args.length < 1 ) {
			System.err.println("usage: ClusterFrame CODE_BASE_URL [USER [PASSWORD]]");
			System.exit( 1 );
		}
		// A missing user or password becomes an empty string.
		new ClusterFrame( new URL( args[0] ),
			args.length > 1 ? args[1] : "",
			args.length > 2 ? args[2] : "" ).setVisible( true );
	}
}
