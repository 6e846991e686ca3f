/*
 * Shows a modal dialog for one service, built from the service's element: an IP table at the top,
 * a device tree in the centre and an OK button below. run blocks while the dialog is visible, then
 * reports how it was closed.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

//*********************************************************
// Service Information: the IP addresses and devices of a service
//*********************************************************
public class ClusterServiceDialog extends JDialog implements ActionListener
{
	private boolean m_ok = false;

	public ClusterServiceDialog( ClusterFrame frame, String title, ClusterServiceInfo service )
	{
		super( frame, title, true );
		setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );

		IPTable ipTable = new IPTable( service.getTree(), service.m_elem );
		ipTable.setPreferredSize( new Dimension( 600, 120 ) );
		getContentPane().add( ipTable, BorderLayout.NORTH );

		// The device tree reads from the service tree's code base, with an empty user and
		// password.
		getContentPane().add( new DeviceTree( frame, service.getTree().getCodeBase(), "", "",
			service.m_elem ), BorderLayout.CENTER );

		JButton ok = new JButton( "OK" );
		ok.addActionListener( this );
		JPanel buttons = new JPanel();
		buttons.add( ok );
		getContentPane().add( buttons, BorderLayout.SOUTH );
		pack();
	}

	public void actionPerformed( ActionEvent e )
	{
		// Closing the window disposes it without reaching this method, so m_ok stays false and run
		// returns false.
		m_ok = true;
		dispose();
	}

	/**
	 * Shows the dialog until it is closed; true when it was closed with OK.
	 */
	public boolean run()
	{
		setVisible( true );
		return m_ok;
	}
}
