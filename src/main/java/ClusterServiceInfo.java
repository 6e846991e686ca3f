/*
 * Presents one service element as a table row of six columns, each read from the child element of
 * that name. State sets the row's severity: "failed" is critical, and any other state but
 * "started" is a warning, including "" when State is absent. Numeric columns come back as Integers
 * where they parse.
 */
import org.w3c.dom.Element;

//*********************************************************
// A service of a cluster: a row of ClusterServiceTable
//*********************************************************
public class ClusterServiceInfo extends XMLListInfo
{
	private static final int NAME = 0;
	private static final int STATE = 1;
	private static final int NODE = 2;
	private static final int LAST_TRANSITION = 3;
	private static final int MONITOR_INTERVAL = 4;
	private static final int RESTARTS = 5;

	public ClusterServiceInfo( InfoTree tree, Element service )
	{
		super(tree, service);
		m_name = getValue( "Name" );
	}

	public String getState()
	{
		return getValue( "State" );
	}

	public Object getValueAt( int column )
	{
		switch (column) {
		case NAME:
			return getName();

		case STATE:
			return getState();

		case NODE:
			return getValue( "Node" );

		case LAST_TRANSITION:
			return getValue( "LastTransition" );

		case MONITOR_INTERVAL:
			return getNumber( "MonitorInterval" );

		case RESTARTS:
			return getNumber( "Restarts" );

		default:
			// Column indexes outside 0 to 5 get fixed text instead of an exception.
			return "Error 0";
		}
	}

	/**
	 * An Integer when the value is a whole number, so that the column sorts as numbers;
	 * else its text.
	 */
	private Object getNumber( String name )
	{
		String value = getValue( name );
		try {
			// trim lets " 10 " parse to 10. An absent value is "", which throws and is returned as
			// "".
			return Integer.valueOf( value.trim() );
		}
		catch (NumberFormatException e) {
			return value;
		}
	}

	public boolean isCritical()
	{
		return getState().equals( "failed" );
	}

	public boolean isWarning()
	{
		return !getState().equals( "started" ) && !isCritical();
	}
}
