// Stand-in for the cluster's web server. The real one gathers the status from the cluster
// members; that gathering is not rebuilt here. This one builds /Cluster/status anew at each
// request from the *.xml files of CLUSTERS_DIR (each holding one <Cluster>; a file that does
// not parse becomes an <Error>), and serves every other path from WEB_ROOT.
//
//   java stubs/ClusterServer.java PORT CLUSTERS_DIR WEB_ROOT

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.helpers.DefaultHandler;

import com.sun.net.httpserver.HttpServer;

public class ClusterServer
{
	public static void main( String[] args ) throws IOException
	{
		HttpServer server = start( Integer.parseInt( args[0] ), new File( args[1] ), new File( args[2] ) );
		System.out.println("serving on port " + server.getAddress().getPort());
	}

	/**
	 * Starts the server on the loopback address; port 0 takes a free port.
	 */
	public static HttpServer start( int port, File clusters, File webRoot ) throws IOException
	{
		HttpServer server = HttpServer.create( new InetSocketAddress( InetAddress.getLoopbackAddress(), port ), 0 );
		server.createContext( "/", exchange -> {
			// "//Cluster/..." would read as a host name: drop the extra slashes first.
			String path = URI.create( exchange.getRequestURI().toString().replaceFirst( "^/+", "/" ) )
				.getPath().substring( 1 );
			File file = new File( webRoot, path );
			int code = 200;
			String type;
			byte[] body;
			if ( path.equals( "Cluster/status" ) ) {
				type = "text/xml";
				body = status( clusters );
			}
			else if ( file.isFile() ) {
				type = URLConnection.guessContentTypeFromName( file.getName() );
				body = Files.readAllBytes( file.toPath() );
			}
			else {
				code = 404;
				type = "text/plain";
				body = ("not found: " + path).getBytes( StandardCharsets.UTF_8 );
			}
			if ( type != null )
				exchange.getResponseHeaders().set( "Content-Type", type );
			exchange.sendResponseHeaders( code, body.length );
			exchange.getResponseBody().write( body );
			exchange.close();
		});
		server.start();
		return server;
	}

	/**
	 * The status document: one <Cluster> a file, in the order of the file names, or an <Error>
	 * whose Data is HTML saying why the file could not be read.
	 */
	static byte[] status( File clusters ) throws IOException
	{
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			builder.setErrorHandler( new DefaultHandler() );	// the error goes to the document, not stderr
			Document doc = builder.newDocument();
			Element root = doc.createElement( "Clusters" );
			doc.appendChild( root );

			File[] files = clusters.listFiles( ( dir, name ) -> name.endsWith( ".xml" ) );
			Arrays.sort( files );
			for ( File file : files ) {
				try {
					root.appendChild( doc.importNode( builder.parse( file ).getDocumentElement(), true ) );
				}
				catch (Exception e) {
					String name = file.getName().replaceFirst( "\\.xml$", "" );
					String why = String.valueOf( e.getMessage() ).replace( "&", "&amp;" ).replace( "<", "&lt;" );
					Element error = doc.createElement( "Error" );
					error.appendChild( doc.createElement( "Name" ) ).setTextContent( name );
					error.appendChild( doc.createElement( "Data" ) ).setTextContent(
						"<html><body><h2>" + name + "</h2><p>Unable to read " + file.getName()
						+ ":</p><p>" + why + "</p></body></html>" );
					root.appendChild( error );
				}
			}

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			TransformerFactory.newInstance().newTransformer().transform( new DOMSource( doc ), new StreamResult( out ) );
			return out.toByteArray();
		}
		catch (Exception e) {
			throw new IOException( e );
		}
	}
}
