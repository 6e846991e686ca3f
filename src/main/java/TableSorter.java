/*
 * Wraps a table model and shows its rows through an index array ordered by one column, without
 * moving the model's rows. Each change in the wrapped model and each header click rebuilds the
 * array from the model's row count, sorts it and fires a full data change so the table redraws.
 * Column count, names and classes pass straight through.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

//*********************************************************
// Shows the rows of a model in the order of one column
//*********************************************************
public class TableSorter extends AbstractTableModel implements TableModelListener
{
	protected TableModel m_model;
	/**
	 * m_indexes[viewRow] is the model row shown at that view row. m_sortColumn -1 keeps the
	 * model's order.
	 */
	protected Integer	 m_indexes[] = new Integer[0];
	protected int		 m_sortColumn = -1;
	protected boolean	 m_ascending = true;

	public TableSorter( TableModel model )
	{
		m_model = model;
		m_model.addTableModelListener( this );
		resort();
	}

	public void resort()
	{
		m_indexes = new Integer[ m_model.getRowCount() ];
		for ( int i = 0; i < m_indexes.length; i++ )
			m_indexes[i] = i;
		if ( m_sortColumn >= 0 )
			Arrays.sort( m_indexes, ( a, b ) -> compare( a, b ) );
		fireTableDataChanged();
	}

	protected int compare( int row1, int row2 )
	{
		Object a = m_model.getValueAt( row1, m_sortColumn );
		Object b = m_model.getValueAt( row2, m_sortColumn );
		int result;
		// Two values of the same Comparable class, such as Integers, compare naturally, so 9 sorts
		// before 10. Other pairs compare as text, where "10" sorts before "9".
		if ( a instanceof Comparable && a.getClass() == b.getClass() )
			result = ((Comparable)a).compareTo( b );
		else
			result = String.valueOf( a ).compareTo( String.valueOf( b ) );
		return m_ascending ? result : -result;
	}

	public void sortByColumn( int column )
	{
		// Clicking the current sort column flips the direction, and clicking another column starts
		// ascending. For example, two clicks on column 5 give ascending and then descending.
		m_ascending = column != m_sortColumn || !m_ascending;
		m_sortColumn = column;
		resort();
	}

	public void addMouseListenerToHeaderInTable( final JTable table )
	{
		table.getTableHeader().addMouseListener( new MouseAdapter() {
			public void mouseClicked( MouseEvent e )
			{
				int column = table.convertColumnIndexToModel(
					table.getColumnModel().getColumnIndexAtX( e.getX() ) );
				if ( column >= 0 )
					sortByColumn( column );
			}
		});
	}

	public void tableChanged( TableModelEvent e )
	{
		resort();
	}

	public int getRowCount()
	{
		return m_indexes.length;
	}

	public int getColumnCount()
	{
		return m_model.getColumnCount();
	}

	public String getColumnName( int column )
	{
		return m_model.getColumnName( column );
	}

	public Class getColumnClass( int column )
	{
		return m_model.getColumnClass( column );
	}

	public Object getValueAt( int row, int column )
	{
		return m_model.getValueAt( m_indexes[row], column );
	}
}
