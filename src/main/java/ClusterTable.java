/*
 * Base panel for the tool's tables. A subclass supplies its row objects, column names, border
 * title and view action, and this class wraps them in a read-only model, a sorter, a JTable and a
 * scroll pane. Each row object is an XMLListInfo that answers getValueAt per column. The renderer
 * and the tooltip both find a row's object by matching column 0 against getName. The popup's View
 * item, its Ctrl+V accelerator and a quick double press all lead to the subclass's view().
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class ClusterTable extends JPanel implements ActionListener {

	protected Document m_document;

	protected Element m_element;

	protected boolean DEBUG = true;

	protected MyTable m_table;
	protected MyTableModel m_myModel;
	protected TableSorter m_sorter;

	protected InfoTree m_tree;

	protected ArrayList m_list;

	protected JPopupMenu m_popup;

	protected ArrayList m_columnNames;

	/**
	 * The constructor calls loadList and loadColumnNames before any subclass constructor body
	 * runs, so overrides may use only m_tree and m_element, which are set first, and not fields of
	 * their own class.
	 */
	public ClusterTable(InfoTree tree, Element elem) {

		m_tree = tree;
		m_element = elem;
		m_document = elem.getOwnerDocument();

		m_list = loadList();
		m_columnNames = loadColumnNames();

		this.setLayout(new BorderLayout());

		m_myModel = new MyTableModel(this);

		// The JTable is built over the sorter rather than the model, so displayed rows and
		// selected row indices follow the sorted order.
		m_sorter = new TableSorter(m_myModel);
		m_table = new MyTable(this, m_sorter);

		createPopup();

		MultiLineHeaderRenderer headerRenderer = new MultiLineHeaderRenderer();
		// A header renderer is placed on every column the table created from the model's names,
		// several of which contain a line break.
		Enumeration columns = m_table.getColumnModel().getColumns();
		while (columns.hasMoreElements()) {
			((TableColumn)columns.nextElement()).setHeaderRenderer(headerRenderer);

		}

		m_table.addMouseListener(new PopupListener(this));

		m_sorter.addMouseListenerToHeaderInTable(m_table);

		Dimension tableSize = new Dimension(50,50);

		JScrollPane scrollPane = new JScrollPane(m_table);
		scrollPane.setPreferredSize(tableSize);

		ListSelectionModel rowSM = new DefaultListSelectionModel();
		// Several rows may be selected, but getSelectedRow() reports only the lowest selected
		// index, and that is the row view() acts on.
		rowSM.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		m_table.setSelectionModel(rowSM);

		add(scrollPane, BorderLayout.CENTER);

		m_sorter.resort();

		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(getLabel()),BorderFactory.createEmptyBorder(5,5,5,5)));

	}

	private void createPopup() {

		m_popup = new JPopupMenu();

		JMenuItem menuItem = new JMenuItem("View ...");
		menuItem.setMnemonic(KeyEvent.VK_V);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V,ActionEvent.CTRL_MASK,false));
		menuItem.addActionListener(this);
		m_popup.add(menuItem);

	}

	public void actionPerformed(ActionEvent e) {

		// A menu item's action command defaults to its text, so the menu label is the string
		// compared here.
		if (e.getActionCommand().compareTo("View ...") == 0) {
			view();
		}

	}

	public boolean isSelected() {

		return m_table.getSelectedRowCount() > 0;

	}

	public int getSelectedRow() {

		return m_table.getSelectedRow();

	}

	public void update() {

		m_myModel.fireTableDataChanged();

	}

	public void refresh() {

	}

	public Document getDocument() {

		return m_myModel.getDocument();

	}

	protected static class MyTable extends JTable {

		private final ClusterTable owner;

		/**
		 * prev and prevRow cache the tooltip of the last row hovered, so the list is scanned only
		 * when the mouse reaches a different row.
		 */
		String prev;

		int prevRow;

		public MyTable(ClusterTable owner, TableSorter pSorter) {
			super(pSorter);
			this.owner = owner;
			prevRow = -1;

			TableCellRenderer renderer = new CustomTableCellRenderer(owner);

			this.setDefaultRenderer(String.class, renderer);
			this.setDefaultRenderer(Integer.class, renderer);

		}

		public String getToolTipText(MouseEvent e) {

			int row = rowAtPoint(new Point(e.getX(),e.getY()));

			if (row != prevRow) {

				String myName = (String)owner.m_table.getValueAt(row,0);

				XMLListInfo tmp = null;

				for (int i = 0;i < owner.m_list.size(); i++) {
					tmp = (XMLListInfo)owner.m_list.get(i);
					if (myName.compareTo(tmp.getName()) == 0) {
						prev = tmp.getToolTip();
						break;
					}
				}

				prevRow = row;

			}

			return prev;

		}

	}

	static public class CustomTableCellRenderer
	extends DefaultTableCellRenderer {

		private final ClusterTable owner;

		public CustomTableCellRenderer(ClusterTable owner) {
			super();
			this.owner = owner;
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			Component c = super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);

			// Colors are reset first because a single renderer component paints every cell, and a
			// highlight from one cell would otherwise carry into the next.
			c.setBackground(Color.white);
			c.setForeground(Color.black);

			// TODO use hashtable with direct index?
			String myName = (String)owner.m_table.getValueAt(row,0);

			XMLListInfo tmp = null;

			for (int i = 0;i < owner.m_list.size(); i++) {
				tmp = (XMLListInfo)owner.m_list.get(i);
				// Checks run in order: a reversed column gets a yellow background even when the
				// entry is also a warning or critical, and warning's orange takes precedence over
				// critical's red.
				if (myName.compareTo(tmp.getName()) == 0) {
					if (tmp.shouldReverse(column)) {
						c.setBackground(Color.yellow);
						c.setForeground(Color.black);
						return c;
					} else if (tmp.isWarning()) {
						c.setForeground(Color.orange);
						return c;
					} else if (tmp.isCritical()) {
						c.setForeground(Color.red);
						return c;
					}
				}
			}

			return c;
		}
	}

	protected static class MyTableModel extends AbstractTableModel {

		private final ClusterTable owner;

		public MyTableModel(ClusterTable owner) {
			this.owner = owner;
		}

		public Document getDocument() {

			return owner.m_document;

		}

		public int getColumnCount() {
			return this.owner.m_columnNames.size();
		}

		public int getRowCount() {
			return this.owner.m_list.size();
		}

		public String getColumnName(int col) {
			return (String)this.owner.m_columnNames.get(col);
		}

		public Object getValueAt(int row, int col) {

			XMLListInfo info = (XMLListInfo)this.owner.m_list.get(row);

			return info.getValueAt(col);

		}

		public Class getColumnClass(int c) {
			// The class is taken from row 0's value, so String and Integer columns get the
			// renderer registered in MyTable, while other types such as Boolean use JTable's own
			// defaults.
			return getValueAt(0, c).getClass();
		}

		/*
		 * Don't need to implement this method unless your table's
		 * editable.
		 */

		public boolean isCellEditable(int row, int col) {
			//Note that the data/cell address is constant,
			//no matter where the cell appears on screen.
			return false;
		}

	}

	public void reset() {

		// Notifies listeners of new data and then re-sorts, the same final step the constructor
		// takes.
		m_myModel.fireTableDataChanged();

		m_sorter.resort();

	}

	static class PopupListener extends MouseAdapter {

		long lastDownTime;

		static final long DOUBLE_CLICK_TIME = 500;		// ms

		private final ClusterTable owner;

		PopupListener(ClusterTable owner) {

			this.owner = owner;

			this.lastDownTime = 0;

		}

		public void mousePressed(MouseEvent e) {

			// Two presses less than 500 ms apart open the view. For example, presses at 1000 and
			// 1300 ms differ by 300, so the second calls view(). lastDownTime starts at 0, so the
			// first press falls far outside the window.
			if ((e.getWhen() - lastDownTime) < DOUBLE_CLICK_TIME)
				owner.view();
			else
				maybeShowPopup(e);

			lastDownTime = e.getWhen();

		}

		public void mouseReleased(MouseEvent e) {

			// The popup trigger is checked on both press and release because platforms differ on
			// which of the two events reports it.
			maybeShowPopup(e);

		}

		private void maybeShowPopup(MouseEvent e) {
			if (e.isPopupTrigger()) {

				owner.showPopup(e.getComponent(),e.getX(),e.getY());

			}
		}

	}

	public void showPopup(Component source, int x, int y) {

		m_popup.show(source, x, y);

	}

	protected abstract ArrayList loadList();

	protected abstract String getLabel();

	protected abstract ArrayList loadColumnNames();

	protected abstract void view();

}
