/*
 * Builds a small device tree for one service element. It has a single devices group node, whose
 * table lists every "device" element. The group's tree children are only the devices that have
 * exports, each with its exports below it. Selecting a node shows that node's table in the bottom
 * pane.
 */
import java.net.URL;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DeviceTree
extends InfoTree {

	public DeviceTree(ClusterFrame frame,
			URL codeBase, String cluName,String preferenceFile, Element serviceElem) {

		super(frame,codeBase,"","","Devices");

		DefaultMutableTreeNode top = (DefaultMutableTreeNode)m_treeModel.getRoot();

		top.add(new DeviceGroupInfo(this,serviceElem));

		m_tree.expandRow(0);

		this.setSize(600,250);

		// Row 0 is expanded just above, so a row 1 exists to be selected.
		m_tree.setSelectionRow(1);

	}

	public static class DeviceGroupTable extends ClusterTable {

		private final DeviceTree owner;

		public DeviceGroupTable(DeviceTree owner, Element serviceElem) {

			super(owner,serviceElem);

			this.owner = owner;

		}

		public ArrayList getDevices() {

			return m_list;

		}

		protected ArrayList loadList() {

			ArrayList retList = new ArrayList();

			// Matches "device" elements at any depth below the service element.
			NodeList nodeList = m_element.getElementsByTagName("device");

			Element tmpElem;
			for (int tmpIndex = 0; tmpIndex < nodeList.getLength(); tmpIndex++) {
				tmpElem = (Element)nodeList.item(tmpIndex);
				retList.add(new DeviceInfo(m_tree,tmpElem));
			}

			return retList;

		}

		protected void view() {

		}

		protected String getLabel() {

			return "";

		}

		protected ArrayList loadColumnNames() {

			ArrayList columnNames = new ArrayList();

			columnNames.add("Name");
			columnNames.add("Mount\nPoint");
			columnNames.add("File System\nType");
			columnNames.add("Options");
			columnNames.add("Force\nUnmount");
			columnNames.add("Samba\nShare");

			return columnNames;

		}

	}

	public static class DeviceGroupInfo
	extends XMLInfo {

		DeviceGroupTable m_dt;

		private final DeviceTree owner;

		public DeviceGroupInfo(DeviceTree owner, Element info) {

			super(owner,info);

			this.owner = owner;

			m_name = "Devices";

			m_dt = new DeviceGroupTable(owner,info);

			// The same DeviceInfo objects that fill the table's rows become the tree nodes, so the
			// table and the tree share them.
			ArrayList devices = m_dt.getDevices();
			DeviceInfo tmp;

			for (int i = 0;i < devices.size(); i++) {
				tmp = (DeviceInfo)devices.get(i);
				// Devices with no exports stay in the table but get no tree node.
				if (tmp.hasExports()) {
					this.add(tmp);
					tmp.addExports();
				}
			}

		}

		public Object getValueAt(int col) {

			return "";

		}

		public void show() {

			owner.setBottomWindow(m_dt);

		}

		public ImageIcon getIcon() {

			return new ImageIcon(m_tree.buildURL("Cluster/images/Device.jpg"));

		}

	}

}
