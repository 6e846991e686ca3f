/*
 * Shows a list of services as a sortable table by wrapping each "Service" element under the given
 * element in a ClusterServiceInfo. On View it opens a dialog for the selected service. Timer calls
 * go to the parent ClusterInfo, so the dialog is shown with that timer stopped and restarted after
 * it closes.
 */
import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ClusterServiceTable extends ClusterTable {

	final String m_columnNames[] = {
		"Name",
		"State",
		"Node"
	};

	private ClusterInfo m_parent;

	public ClusterServiceTable(ClusterInfo parent, Element elem) {

		super(parent.getTree(), elem);

		m_parent = parent;

	}

	public void stopTimer() {

		m_parent.stopTimer();

	}

	public void startTimer() {

		m_parent.startTimer();

	}

	protected ArrayList loadList() {

		ArrayList list = new ArrayList();

		// getElementsByTagName matches "Service" elements at any depth below m_element, in
		// document order, not only direct children.
		NodeList nodeList = m_element.getElementsByTagName("Service");
		for (int nodeIndex = 0;nodeIndex < nodeList.getLength();nodeIndex++)
			list.add(new ClusterServiceInfo(m_tree, (Element)nodeList.item(nodeIndex)));

		return list;

	}

	protected String getLabel() {

		return "Services";

	}

	protected void view() {

		if (!isSelected())
			return;

		boolean foundIt = false;
		// The selected row is an index into the sorted view, so the name in column 0 is matched
		// against m_list instead of indexing the list directly; the first entry with that name is
		// used.
		String myName = (String)m_table.getValueAt(getSelectedRow(),0);

		ClusterServiceInfo tmp = null;

		for (int i = 0;i < m_list.size(); i++) {
			tmp = (ClusterServiceInfo)m_list.get(i);
			if (myName.compareTo(tmp.getName()) == 0) {
				foundIt = true;
				break;
			}
		}

		if (foundIt) {

			ClusterServiceDialog serviceDialog =
				new ClusterServiceDialog(m_tree.getFrame(),
						"Service Information",
						tmp);

			serviceDialog.setLocationRelativeTo(m_tree);
			stopTimer();
			if (serviceDialog.run()) {
			}
			startTimer();

		}

	}

	protected ArrayList loadColumnNames() {

		ArrayList columnNames = new ArrayList();

		columnNames.add("Name");
		columnNames.add("State");
		columnNames.add("Node");
		columnNames.add("Last\nTransition");
		columnNames.add("Monitor\nInterval");
		columnNames.add("Restarts");

		return columnNames;

	}

}
