/*
 * Wraps a device XML element as a table row and tree node, with getters for its values and a
 * column switch for the device table. Its export elements are read twice. The ExportTable inside
 * the bottom panel reads them once, and m_exports reads them again as the ExportInfo nodes that
 * addExports hangs under this node in the tree. Each ExportInfo owns a ClientPanel listing its
 * "client" elements, shown when that export is selected.
 */
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class DeviceInfo extends XMLListInfo {

	/**
	 * Column indices for getValueAt; 0 to 5 follow the order of the device table's six column
	 * names.
	 */
	private static final int NAME = 0;

	private static final int MOUNTPOINT = 1;
	private static final int FSTYPE = 2;
	private static final int OPTION = 3;
	private static final int FORCEUNMOUNT = 4;
	private static final int SAMBASHARE = 5;
	private static final int OWNER = 6;
	private static final int GROUP = 7;
	private static final int MODE = 8;

	private ExportPanel m_ep;
	private ArrayList m_exports;

	public DeviceInfo(InfoTree parent, Element device) {

		super(parent,device);

		m_name = getAttribute("Name");

		// The panel's table and m_exports each build their own ExportInfo objects from the same
		// element, so tree nodes and table rows are separate instances.
		m_ep = new ExportPanel(this,parent,device);

		m_exports = getExports();

	}

	public boolean hasExports() {
		return (m_exports.size() > 0);
	}

	public String getMountDstype() {
		return getValue("mountDstype");
	}

	public String getMountOptions() {
		return getValue("mountOptions");
	}

	public Boolean getForceUnmount() {
		// The Boolean string constructor gives true only for "true" in any letter case; "yes", an
		// empty value or anything else gives false.
		return new Boolean(getValue("forceUnmount"));
	}

	public String getOwner() {
		return getValue("owner");
	}

	public String getGroup() {
		return getValue("group");
	}

	public String getMode() {
		return getValue("mode");
	}

	public String getSambaShare() {
		return getValue("sambaShare");
	}

	public ImageIcon getIcon() {

		return new ImageIcon(m_tree.buildURL("Cluster/images/NFS.jpg"));

	}

	public ArrayList getExports() {

		ArrayList retList = new ArrayList();

		// Matches "export" elements at any depth below the device, in document order.
		NodeList nodeList = m_elem.getElementsByTagName("export");

		Element tmpElem;
		for (int tmpIndex = 0; tmpIndex < nodeList.getLength(); tmpIndex++) {
			tmpElem = (Element)nodeList.item(tmpIndex);
			retList.add(new ExportInfo(this,m_tree,tmpElem));
		}

		return retList;

	}

	public String getAttribute(String name) {

		NamedNodeMap attributes = m_elem.getAttributes();

		// Scans the attributes for an exact, case-sensitive name match; a missing attribute yields
		// an empty string rather than null.
		for (int i = 0;i < attributes.getLength(); i++) {

			Attr tmpAttr = (Attr)attributes.item(i);

			if (tmpAttr.getName().equals(name)) {
				return tmpAttr.getValue();
			}

		}

		return "";

	}

	public static class ExportInfo extends XMLListInfo {

		private static final int DIR = 0;

		private ClientPanel m_cp;

		private final DeviceInfo owner;

		public ExportInfo(DeviceInfo owner, InfoTree parent, Element export) {

			super(parent,export);

			this.owner = owner;
			// The directory serves as the name, which tables match against column 0 to find this
			// row's entry.
			m_name = getDir();

			// The ClientPanel is built once here and reused each time show() places it in the
			// bottom pane.
			m_cp = new ClientPanel(owner,parent,export);

		}

		public String getDir() {
			return getValue("dir");
		}

		public Object getValueAt(int col) {

			switch (col) {
			case DIR:
				return getDir();
			}

			// Any column other than 0 gets a marker string instead of a value.
			return "Error 1";

		}

		public void show() {

			m_tree.setBottomWindow(m_cp);

		}

		public ImageIcon getIcon() {

			return new ImageIcon(m_tree.buildURL("Cluster/images/Share.gif"));

		}

	}

	public void addExports() {

		// Adds each export under this node in document order; DeviceGroupInfo calls this only for
		// devices that have exports.
		for (int i=0;i<m_exports.size();i++) {
			add((ExportInfo)m_exports.get(i));
		}

	}

	public static class ExportTable extends ClusterTable {

		private static final int DIR = 0;

		private final DeviceInfo owner;

		public ExportTable(DeviceInfo owner, InfoTree parent, Element device) {

			super(parent,device);

			this.owner = owner;

		}

		public void view() {

		}

		public String getLabel() {

			return "Exports";

		}

		public String getDir() {

			return owner.getValue("dir");

		}

		protected ArrayList loadList() {

			ArrayList retList = new ArrayList();

			NodeList nodeList = m_element.getElementsByTagName("export");

			Element tmpElem;
			for (int tmpIndex = 0; tmpIndex < nodeList.getLength(); tmpIndex++) {
				tmpElem = (Element)nodeList.item(tmpIndex);
				retList.add(new ExportInfo(this.owner,m_tree,tmpElem));
			}

			return retList;

		}

		protected ArrayList loadColumnNames() {

			ArrayList columnNames = new ArrayList();

			// The table has a single column, so only column 0 exists for its rows.
			columnNames.add("Exported\nDirectory");

			return columnNames;

		}

		public Object getValueAt(int col) {

			switch (col) {

			case DIR:
				return getDir();

			}

			return "Error 11";

		}

	}

	private static class ExportPanel extends JPanel {

		private ExportTable m_et;

		private final DeviceInfo owner;

		public ExportPanel(DeviceInfo owner, InfoTree parent, Element device) {

			this.owner = owner;

			m_et = new ExportTable(this.owner,parent,device);

			this.setLayout(new GridLayout(1,1));

			this.add(m_et);

		}

	}

	public static class ClientTable extends ClusterTable {

		private static final int HOST = 0;
		private static final int OPTION = 1;

		private final DeviceInfo owner;

		public ClientTable(DeviceInfo owner, InfoTree parent, Element export) {

			super(parent,export);

			this.owner = owner;

		}

		public void view() {

		}

		public String getLabel() {

			return "";

		}

		protected ArrayList loadList() {

			ArrayList retList = new ArrayList();

			// Client rows come from "client" elements at any depth below the export element.
			NodeList nodeList = m_element.getElementsByTagName("client");

			Element tmpElem;
			for (int tmpIndex = 0; tmpIndex < nodeList.getLength(); tmpIndex++) {
				tmpElem = (Element)nodeList.item(tmpIndex);
				retList.add(new ClientInfo(this.owner,m_tree,tmpElem));
			}

			return retList;

		}

		protected ArrayList loadColumnNames() {

			ArrayList columnNames = new ArrayList();

			// Two columns, matching HOST and OPTION in ClientInfo.getValueAt.
			columnNames.add("Host");
			columnNames.add("Options");

			return columnNames;

		}

	}

	public static class ClientInfo extends XMLListInfo {

		private static final int HOST = 0;
		private static final int OPTION = 1;

		private final DeviceInfo owner;

		public ClientInfo(DeviceInfo owner, InfoTree parent, Element client) {

			super(parent,client);

			this.owner = owner;
			// The host is the name that tables use to find a row's entry.
			m_name = getHost();

		}

		public String getHost() {
			return getValue("host");
		}

		public String getOptions() {
			return getValue("options");
		}

		public Object getValueAt(int col) {

			switch (col) {

			case HOST:
				return getHost();

			case OPTION:
				return getOptions();

			}

			return "Error 2";

		}

	}

	private static class ClientPanel extends JPanel {

		private ClientTable m_ct;

		private final DeviceInfo owner;

		public ClientPanel(DeviceInfo owner, InfoTree parent, Element export) {

			this.owner = owner;

			m_ct = new ClientTable(this.owner,parent,export);

			this.setLayout(new GridLayout(1,1));

			this.add(m_ct);

		}

	}

	public Object getValueAt(int col) {

		// Each index maps to one getter; any index outside 0 to 8 returns a marker string.
		switch (col) {

		case NAME:
			return getName();

		case MOUNTPOINT:
			return getMountPoint();

		case FSTYPE:
			return getFSType();

		case OPTION:
			return getOption();

		case FORCEUNMOUNT:
			return getForceUnmount();

		case SAMBASHARE:
			return getSambaShare();

		case OWNER:
			return getOwner();

		case GROUP:
			return getGroup();

		case MODE:
			return getMode();

		}

		return "Error 0";

	}

	public String getMountPoint() {
		return getValue("mountPoint");
	}

	public String getFSType() {
		return getValue("mountFstype");
	}

	public String getOption() {
		return getValue("mountOption");
	}

	public String getForceOption() {
		return getValue("forceOption");
	}

	public void show() {

		// Selecting the device in the tree shows its exports table in the bottom pane.
		m_tree.setBottomWindow(m_ep);

	}

}
