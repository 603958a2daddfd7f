/*
 * Shows the attribute/value pairs of one event in a read-only two-column table and lets the user
 * drill down from it. Rows whose key passes isRowSelectionAllowed are the only ones that count
 * toward filters: the renderer greys out the others, the mouse listener enables the negation
 * checkbox only while a qualifying row is selected, and the filter builders skip the rest.
 * Double-clicking a long-text attribute opens a separate description window. The frame is its own
 * ActionListener, and actionPerformed turns the current selection into an event-view command or an
 * IP triple for a topology view, then disposes the frame.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicLabelUI;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class WorkbenchMonitor extends JFrame implements ActionListener {

    /**
     * Created in setLayoutForFrame and getButtonPanel; btnViewTopology stays null unless the role
     * is Administrator outside OEM mode, so actionPerformed's identity check against it simply
     * never matches then.
     */
    JButton btnHelp, btnViewEvents, btnViewTopology, btnClose;

    /**
     * Assigned in setLayoutForFrame, after the mouse listener that uses it is attached; that is
     * workable because the listener only runs on user presses once the frame is shown.
     */
    JCheckBox chkNegation;

    private static final String SHOW_TOPOLOGY = UIResources.getString("ButtonShowTopology");
    private static final String CLOSE_BUTTON = UIResources.getString("ButtonClose");
    private static final String HITS_COL = UIResources.getString("Hits");
    /**
     * Header labels for the table model; adjustColWidth later reads columns 0 and 1, so this array
     * must supply at least two entries.
     */
    private static final Object columns[] = UIResources.getStringArray("ArrMTViewCols");

    JTable viewsTable;

    private static final String EMPTY_STR = "  ";
    private boolean isNSAOEM = false;

    /**
     * Keys whose rows may become filters; isRowSelectionAllowed compares them with a trailing '^'
     * appended, so a key only matches as a whole token.
     */
    private static final String[] allowedFiltersList = {
	    "FD_CLIIP", "FD_DEVICETYPE", "FD_DSTIP", "FD_FWIP", "FD_GROUP", "FD_DIRECTION", "FD_PROTOCOL", "FD_EVENTID",
	    "FD_DSTPORT", "FD_ATTACKID", "FD_VIRUS", "FD_INTERFACE", "FD_URL", "FD_VIRUSID", "FD_VIRTUALDEVICE",
	    "FD_RULE", "FD_USERNAME", "FD_SA_CATEGORY", "FD_PRIORITY", "FD_BII", "FD_BYTES_SENT", "FD_BYTES_RECVD",
	    "FD_SHUN", "FD_FROMATTACKER", "FD_FROMVICTIM" };

    /**
     * Each data row is {attribute cell, value}, where the attribute cell is a key optionally
     * followed by '^' and a display label; every column reports String.class so the single
     * renderer registered for String handles all cells. isNSAOEM must be read before
     * setFrameLayout, because the layout and button choice depend on it.
     */
    public WorkbenchMonitor(Object data[][]) {
	viewsTable = new JTable(new DefaultTableModel(data, columns)) {
	    public Class<?> getColumnClass(int columnIndex) {
		return String.class;
	    }

	    public boolean isCellEditable(int row, int column) {
		return false;
	    }
	};
	isNSAOEM = Client.getInstance().isNSAOEM();
	setFrameLayout();
    }

    /**
     * buildTableUI runs first because setLayoutForFrame queries the table's rows through
     * shouldTopologyShown; setVisible comes last so the frame appears fully built.
     */
    private void setFrameLayout() {
	JScrollPane tableScroller = buildTableUI();
	super.getContentPane().add(setLayoutForFrame(tableScroller));
	setTitleImage(this, "pdtIcon.gif");
	setTitle(MonitorTableView.SHOW_VIEWDETAILS);
	setBounds(25, 40, 510, 665);
	setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	setVisible(true);
    }

    /**
     * When the image cannot be loaded the frame simply keeps its default icon.
     */
    private void setTitleImage(JFrame frame, String imgPath) {
	ImageIcon imgIcon = Utilities.getImageIcon(imgPath);
	if (imgIcon != null) {
	    frame.setIconImage(imgIcon.getImage());
	}
    }

    /**
     * The renderer is registered for String.class to match getColumnClass above; the header
     * renderer and the disabled reordering keep column 0 as the attribute column that the other
     * methods index by number.
     */
    private JScrollPane buildTableUI() {
	viewsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	viewsTable.setSelectionForeground(Color.BLACK);
	viewsTable.setDefaultRenderer(String.class, new ViewTableRenderer(this));
	JTableHeader header = viewsTable.getTableHeader();
	header.setDefaultRenderer(new MonitoringTableHeaderRenderer());
	header.setReorderingAllowed(false);
	Utilities.setTableColor(viewsTable);
	setMousePropertiesForTable();
	adjustColWidth(viewsTable);
	return Utilities.getScrollerForTable(viewsTable);
    }

    private void setMousePropertiesForTable() {
	viewsTable.addMouseListener(new MouseAdapter() {
	    // Starts with the checkbox disabled and re-enables it as soon as one selected row
	    // qualifies; when none does, the checkbox is also unticked so a negation chosen for an
	    // earlier selection is not carried into a non-filterable one.
	    public void mousePressed(MouseEvent e) {
		chkNegation.setEnabled(false);
		TableModel model = viewsTable.getModel();
		boolean isSatisfied = false;
		int selectedRows[] = viewsTable.getSelectedRows();
		for (int row = 0; row < selectedRows.length; row++) {
		    if (viewsTable.isRowSelected(selectedRows[row])
			    && isRowSelectionAllowed((String) model.getValueAt(selectedRows[row], 0),
				    (String) model.getValueAt(selectedRows[row], 1))) {
			isSatisfied = true;
			chkNegation.setEnabled(true);
			break;
		    }
		}
		if (!isSatisfied) {
		    chkNegation.setSelected(false);
		}
	    }

	    // A double click acts on the current selected row rather than on the clicked point; -1
	    // means nothing is selected.
	    public void mouseClicked(MouseEvent me) {
		if (me.getClickCount() == 2) {
		    int clickedRow = viewsTable.getSelectedRow();
		    if (clickedRow > -1) {
			generateEventDescription(clickedRow);
		    }
		}
	    }
	});
    }

    /**
     * A value of "-" means there is no text to show. The key must be followed directly by '^': for
     * "FD_ATTACK^Attack" the FD_ATTACKDETAILS test fails and FD_ATTACK matches with charAt(9) ==
     * '^', whereas "FD_ATTACKID^x" starts with FD_ATTACK but has 'I' at index 9, so no window
     * opens. An attribute that equals a key exactly throws IndexOutOfBoundsException, which is
     * swallowed and the search continues.
     */
    final void generateEventDescription(int rowNo) {
	String attributeDetails = (String) viewsTable.getModel().getValueAt(rowNo, 1);
	if ("-".equals(attributeDetails)) {
	    return;
	}
	String attribute = (String) viewsTable.getModel().getValueAt(rowNo, 0);
	// attributeKeys and titleNames are parallel arrays read with the same index; FD_ATTACKDETAILS
	// precedes FD_ATTACK so the longer key is tried first.
	String attributeKeys[] = { "FD_EVENTDESC", "FD_NATIVELOG", "FD_ATTACKDETAILS", "FD_VIRUSDETAILS",
		"FD_ATTACK" };
	String titleNames[] = { "Event_Description", "Native_Description", "Attack_Details", "virus_Details",
		"Attack_Description" };
	for (int index = 0; index < attributeKeys.length; index++) {
	    if (attribute.startsWith(attributeKeys[index])) {
		// the key must be followed directly by the '^' separator
		try {
		    if ('^' == attribute.charAt(attributeKeys[index].length())) {
			showEventDescription(attributeDetails, attributeKeys[index], titleNames[index]);
			return;
		    }
		} catch (IndexOutOfBoundsException e) {
		}
	    }
	}
    }

    /**
     * Opens an independent frame closed by its button or the window close box; its icon is looked
     * up by the bare key, not the full attribute cell.
     */
    private void showEventDescription(String attributeDes, final String attributeName, final String titleKey) {
	String title = UIResources.getString(titleKey);
	final JFrame detailFrame = new JFrame(title);
	detailFrame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	JButton button = Utilities.createButton(CLOSE_BUTTON, null);
	button.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent ae) {
		detailFrame.dispose();
	    }
	});
	JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
	buttonPanel.add(button);
	JPanel jp = new JPanel(new BorderLayout());
	jp.add(getDescriptionLabel(title), BorderLayout.NORTH);
	jp.add(new JScrollPane(Utilities.setNoteText(attributeDes, MonitorTableView.font, Color.WHITE)));
	jp.add(buttonPanel, BorderLayout.SOUTH);
	jp.setBorder(BorderFactory.createLoweredBevelBorder());
	final String iconPath = (String) MonitoringTableHeaderRenderer.iconNamesMap.get(attributeName);
	if (iconPath != null) {
	    setTitleImage(detailFrame, iconPath);
	}
	detailFrame.getContentPane().add(jp);
	detailFrame.setBounds(300, 300, 425, 312);
	detailFrame.setVisible(true);
    }

    /**
     * Scans every table row, not just the selection, and builds a heading of up to three lines:
     * device IP first, then event ID, then the title followed by " : ". Empty buffers are skipped,
     * so a table without those rows shows only the title line. In OEM mode the device line is
     * labelled "Device".
     */
    private JComponent getDescriptionLabel(String title) {
	JPanel panel = new JPanel();
	panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
	StringBuffer eventInfo = new StringBuffer("");
	StringBuffer devIPInfo = new StringBuffer("");
	int count = viewsTable.getRowCount();
	for (int index = 0; index < count; index++) {
	    String attrColumn = (String) viewsTable.getValueAt(index, 0);
	    if (attrColumn.indexOf("FD_EVENTID") > -1) {
		eventInfo.append(" ").append(MonitorTableView.getFilter(attrColumn, false)).append(" ").append(":")
			.append(" ").append(viewsTable.getModel().getValueAt(index, 1));
	    } else if (attrColumn.indexOf("FD_FWIP") > -1) {
		String attributeName = MonitorTableView.getFilter(attrColumn, false);
		if (Client.getInstance().isNSAOEM()) {
		    attributeName = "Device";
		}
		devIPInfo.append(" ").append(attributeName).append(" ").append(":").append(" ").append(
			viewsTable.getModel().getValueAt(index, 1));
	    }
	}
	if (!"".equals(devIPInfo.toString())) {
	    JLabel label = new JLabel(devIPInfo.toString());
	    label.setFont(MonitorTableView.font);
	    panel.add(label);
	}
	if (!"".equals(eventInfo.toString())) {
	    JLabel label = new JLabel(eventInfo.toString());
	    label.setFont(MonitorTableView.font);
	    panel.add(label);
	}
	JLabel label = new JLabel(new StringBuffer().append(" ").append(title).append(" : ").toString());
	label.setFont(MonitorTableView.font);
	panel.add(label);
	return panel;
    }

    /**
     * One GridBag column whose rows are stacked by incrementing gridy; the weighty values share
     * the height so the table takes 0.935 and the other rows stay near their preferred size. The
     * table and the checkbox use BOTH fill, then fill is reset to HORIZONTAL for the note and
     * buttons.
     */
    private JPanel setLayoutForFrame(JScrollPane tableScroller) {
	JPanel jp = new JPanel(new GridBagLayout());
	GridBagConstraints gc = new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
		GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
	gc.weighty = 0.005;
	btnHelp = Utilities.createHelpButton(this);
	jp.add(Utilities.getHeaderPanelWithHelp(MonitorTableView.SHOW_VIEWDETAILS, "empty.gif", btnHelp), gc);
	gc.gridy++;
	gc.weighty = 0.935;
	gc.fill = GridBagConstraints.BOTH;
	jp.add(tableScroller, gc);
	chkNegation = new JCheckBox(UIResources.getString("ChkNegationTxt"));
	chkNegation.setFont(MonitorTableView.font);
	chkNegation.setEnabled(false);
	gc.gridy++;
	gc.insets.top = 0;
	gc.weighty = 0.01;
	jp.add(chkNegation, gc);
	gc.gridy++;
	gc.weighty = 0.04;
	gc.fill = GridBagConstraints.HORIZONTAL;
	String label1 = UIResources.getString("WorkBench_NOTE1");
	String nsaUserRole = Client.getInstance().getNSAUserRole();
	// An Administrator outside OEM mode gets the second note when no IP row exists, which
	// corresponds to the topology button being disabled by the same test.
	if ("Administrator".equals(nsaUserRole) && !isNSAOEM) {
	    label1 = shouldTopologyShown() ? label1 : UIResources.getString("WorkBench_NOTE2");
	}
	jp.add(new JLabel(label1), gc);
	gc.gridy++;
	gc.weighty = 0.01;
	jp.add(getButtonPanel(nsaUserRole), gc);
	jp.setBorder(BorderFactory.createLoweredBevelBorder());
	return jp;
    }

    /**
     * True when any attribute cell contains FD_FWIP, FD_CLIIP or FD_DSTIP as a substring;
     * getRemapIps later looks for the same three keys.
     */
    private boolean shouldTopologyShown() {
	int numRows = viewsTable.getRowCount();
	for (int row = 0; row < numRows; row++) {
	    String attribute = (String) viewsTable.getModel().getValueAt(row, 0);
	    if (attribute.indexOf("FD_FWIP") > -1
		    || attribute.indexOf("FD_CLIIP") > -1
		    || attribute.indexOf("FD_DSTIP") > -1) {
		return true;
	    }
	}
	return false;
    }

    /**
     * The topology button exists only for an Administrator outside OEM mode and is disabled when
     * shouldTopologyShown finds no IP row.
     */
    private JPanel getButtonPanel(String nsaUserRole) {
	JPanel buttonPanel = new JPanel(new FlowLayout());
	btnViewEvents = Utilities.createButton("EventManager_icon.gif", MonitorTableView.SHOW_VIEWEVENTS, this);
	btnViewEvents.setFont(MonitorTableView.font);
	buttonPanel.add(btnViewEvents);
	if ("Administrator".equals(nsaUserRole) && !isNSAOEM) {
	    btnViewTopology = Utilities.createButton("topology_icon.gif", SHOW_TOPOLOGY, this);
	    btnViewTopology.setFont(MonitorTableView.font);
	    btnViewTopology.setEnabled(shouldTopologyShown());
	    buttonPanel.add(btnViewTopology);
	}
	btnClose = Utilities.createButton("empty.gif", new StringBuffer().append(CLOSE_BUTTON).append(EMPTY_STR)
		.toString(), this);
	btnClose.setFont(MonitorTableView.font);
	buttonPanel.add(btnClose);
	return buttonPanel;
    }

    /**
     * Fixed preferred widths of 55 and 300 pixels; with AUTO_RESIZE_OFF set in buildTableUI, the
     * columns keep these widths instead of stretching to the viewport.
     */
    private void adjustColWidth(JTable viewsTable) {
	TableColumn column = null;
	for (int index = 0; index < 2; index++) {
	    column = viewsTable.getColumnModel().getColumn(index);
	    column.setPreferredWidth(index == 0 ? 55 : 300);
	}
    }

    /**
     * Drops everything from the first '^' on, so "FD_DSTPORT^Destination Port" becomes
     * "FD_DSTPORT", then tests "FD_DSTPORT^" for containment of each "entry^". The appended '^'
     * keeps FD_VIRUSID from being accepted as FD_VIRUS. An FD_GROUP value containing a comma, such
     * as several groups, is rejected. Both arguments must be non-null.
     */
    public static boolean isRowSelectionAllowed(String mappedAttrKey, String strValue) {
	int index = mappedAttrKey.indexOf('^');
	if (index > -1) {
	    mappedAttrKey = mappedAttrKey.substring(0, index).trim();
	}
	if (mappedAttrKey.equals("FD_GROUP") && strValue.indexOf(",") > -1) {
	    return false;
	}
	String finalAttrKey = new StringBuffer().append(mappedAttrKey).append('^').toString();
	for (int i = 0; i < allowedFiltersList.length; i++) {
	    if (finalAttrKey.indexOf(new StringBuffer().append(allowedFiltersList[i]).append('^').toString()) > -1) {
		return true;
	    }
	}
	return false;
    }

    /**
     * Produces a leading "!" when negated, then one "filter^name=value," segment per qualifying
     * selected row, trailing comma included. When the column text contains "Priority", the value
     * is replaced by its index (0 to 7) in Constants.EVENT_PRIORITIES, compared
     * case-insensitively; an unmatched value is passed through unchanged.
     */
    private String getSelectedEventsFilter(boolean isNegationFilter) {
	TableModel model = viewsTable.getModel();
	StringBuffer selectedEvents = new StringBuffer();
	int[] selectedRows = viewsTable.getSelectedRows();
	if (isNegationFilter) {
	    selectedEvents.append("!");
	}
	for (int row = 0; row < selectedRows.length; row++) {
	    String attrName = model.getValueAt(selectedRows[row], 0).toString().trim();
	    String attrValue = model.getValueAt(selectedRows[row], 1).toString().trim();
	    if (isRowSelectionAllowed(attrName, attrValue)) {
		if (attrName.indexOf("Priority") > -1) {
		    for (int index = 0; index < 8; index++) {
			if (attrValue.equalsIgnoreCase(Constants.EVENT_PRIORITIES[index])) {
			    attrValue = Integer.toString(index);
			    break;
			}
		    }
		}
		selectedEvents.append(MonitorTableView.getFilter(attrName, true)).append('^').append(
			MonitorTableView.getFilter(attrName, false)).append("=").append(attrValue).append(",");
	    }
	}
	return selectedEvents.toString();
    }

    private String getRemapIps() {
	String fwAndCliEvents = "";
	String deviceIP = "";
	String clientIP = "";
	String destinationIP = "";
	int rowCount = viewsTable.getRowCount();
	DefaultTableModel model = (DefaultTableModel) viewsTable.getModel();
	for (int i = 0; i < rowCount; i++) {
	    String attrColumn = model.getValueAt(i, 0).toString().trim();
	    if (attrColumn.indexOf("FD_FWIP") > -1) {
		deviceIP = model.getValueAt(i, 1).toString().trim();
	    } else if (attrColumn.indexOf("FD_CLIIP") > -1) {
		clientIP = model.getValueAt(i, 1).toString().trim();
	    } else if (attrColumn.indexOf("FD_DSTIP") > -1) {
		destinationIP = model.getValueAt(i, 1).toString().trim();
	    }
	}
	StringBuffer buffer = null;
	if (deviceIP.length() != 0 || clientIP.length() != 0 || destinationIP.length() != 0) {
	    buffer = new StringBuffer();
	    buffer.append(deviceIP.length() != 0 ? deviceIP : "-").append(",");
	    buffer.append(clientIP.length() != 0 ? clientIP : "-").append(",");
	    buffer.append(destinationIP.length() != 0 ? destinationIP : "-").append(",");
	    fwAndCliEvents = buffer.toString();
	}
	return fwAndCliEvents;
    }

    /**
     * The array always has one slot per selected row; rejected rows leave nulls in their slots.
     * With negation ticked every slot stays null, so the command carries no positive filter
     * columns.
     */
    private Object[][] buildFilterColumns() {
	int selectedRows[] = viewsTable.getSelectedRows();
	int length = selectedRows.length;
	String data[][] = new String[length][2];
	if (!chkNegation.isSelected()) {
	    for (int row = 0; row < length; row++) {
		String attrColumn = (String) viewsTable.getModel().getValueAt(selectedRows[row], 0);
		String attrValue = (String) viewsTable.getModel().getValueAt(selectedRows[row], 1);
		if (isRowSelectionAllowed(attrColumn, attrValue)) {
		    data[row][0] = attrColumn;
		    data[row][1] = attrValue;
		}
	    }
	}
	return data;
    }

    /**
     * Every branch except help disposes this frame, including topology when no IP exists, after
     * the message dialog returns. For events, the same new qid is used for the command and for the
     * later callTopologyViewEvents call, which receives the negation-aware filter string. The
     * command goes through the HTTP proxy when tunnelling is on, otherwise directly to port 10626
     * on the client's code base.
     */
    public void actionPerformed(ActionEvent e) {
	String remapIps = null;
	Object source = e.getSource();
	if (source == btnViewTopology) {
	    remapIps = getRemapIps();
	    if (!"".equals(remapIps)) {
		TopologyUI.createNewTopology(remapIps, 30000L);
	    } else {
		JOptionPane.showMessageDialog(this, UIResources.getString("MsgMTViewTopo"));
	    }
	    super.dispose();
	} else if (source == btnViewEvents) {
	    boolean isNegationFilter = chkNegation.isSelected();
	    MonitoringController cmdCtr = MonitoringController.getInstance();
	    String qid = cmdCtr.getNewEventViewerQid() + "";
	    String command = cmdCtr.getEventViewCommand(qid, cmdCtr.getDefaultFiltersCols(buildFilterColumns()));
	    if (Client.getInstance().isTunnelingEnabled()) {
		HTTPClientProxy.doPost("/cgi-bin/eIQPostProxy.cgi", command, true);
	    } else {
		CommandSender.sendCommand(command, Client.getInstance().getCodeBase(), 10626);
	    }
	    MonitorTableView.callTopologyViewEvents(qid,
		    getSelectedEventsFilter(isNegationFilter));
	    super.dispose();
	} else if (source == btnHelp) {
	    CommonUtils.invokeJScriptMethod(Client.getInstance(), new Object[] { "eventviewer_drill-down.htm" },
		    "showHelp");
	} else if (source == btnClose) {
	    super.dispose();
	}
    }

    /**
     * One instance renders every cell; each call installs a fresh BasicLabelUI so that disabled,
     * non-filterable rows paint dark grey text instead of the default disabled look.
     */
    public static class ViewTableRenderer extends DefaultTableCellRenderer {
	private final WorkbenchMonitor monitor;

	public ViewTableRenderer(WorkbenchMonitor monitor) {
	    this.monitor = monitor;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
		boolean hasFocus, int row, int column) {
	    Component tableCellComponent = super.getTableCellRendererComponent(table, value, isSelected,
		    hasFocus, row, column);
	    JLabel renderedComponent = (JLabel) tableCellComponent;
	    renderedComponent.setUI(new BasicLabelUI() {
		protected void paintDisabledText(JLabel l, Graphics g, String s, int textX, int textY) {
		    g.setColor(Color.DARK_GRAY);
		    BasicGraphicsUtils.drawStringUnderlineCharAt(g, s, l.getDisplayedMnemonicIndex(), textX, textY);
		}
	    });
	    // A null value returns right after the UI is set, without the text, icon or row colours
	    // being applied.
	    if (value == null) {
		return tableCellComponent;
	    }
	    String attrName = table.getValueAt(row, 0).toString();
	    String attrValue = value.toString().trim();
	    renderedComponent.setIcon(Utilities.getImageIcon("empty.gif"));
	    // Column 0 shows the label after '^' and uses the part before it as the icon key; without
	    // '^' the whole text serves as both. In OEM mode the device and device-type labels are
	    // replaced.
	    if (column == 0) {
		String attribute = attrValue;
		String attrKey = "";
		int separatorIndex = attrValue.indexOf('^');
		if (separatorIndex != -1) {
		    attribute = attrValue.substring(separatorIndex + 1);
		    attrKey = attrValue.substring(0, separatorIndex);
		} else {
		    attrKey = attrValue;
		}
		if (Client.getInstance().isNSAOEM()) {
		    if (attrKey.equalsIgnoreCase("FD_FWIP")) {
			attribute = "Device";
		    } else if (attrKey.equalsIgnoreCase("FD_DEVICETYPE")) {
			attribute = "Device Type";
		    }
		}
		// Without a mapped icon the text gets a leading space, and the empty.gif icon set above
		// stays in place.
		String imageName = (String) MonitoringTableHeaderRenderer.iconNamesMap.get(attrKey);
		if (imageName != null) {
		    renderedComponent.setIcon(Utilities.getImageIcon(imageName));
		    renderedComponent.setText(attribute);
		} else {
		    renderedComponent.setText(new StringBuffer().append(" ").append(attribute).toString());
		}
	    } else {
		String attribute = attrValue.trim();
		// Priority values are shown through setPriorityName rather than as stored.
		if (attrName.indexOf("FD_PRIORITY") > -1) {
		    attribute = MonitorTableView.setPriorityName(attribute, -1);
		}
		renderedComponent.setText(attribute);
	    }
	    // Even rows are white and odd rows light grey.
	    Color rowColor = (row % 2 == 0 ? Color.WHITE : new Color(232, 232, 232));
	    Color foreGround = null;
	    Color backGround = null;
	    String strValue = table.getValueAt(row, 1).toString();
	    String toolTip = EventViewerRenderer.getEventToolTip(attrName, strValue);
	    renderedComponent.setToolTipText(toolTip);
	    // Rows that cannot be filters are drawn disabled and never show the blue selection
	    // background. JTable still lets them be selected, so mousePressed and the filter builders
	    // test the same rule again.
	    if (isRowSelectionAllowed(attrName, strValue)) {
		renderedComponent.setEnabled(true);
		foreGround = isSelected ? Color.WHITE : Color.BLACK;
		backGround = isSelected ? Color.BLUE : rowColor;
	    } else {
		renderedComponent.setEnabled(false);
		foreGround = Color.BLACK;
		backGround = rowColor;
	    }
	    tableCellComponent.setForeground(foreGround);
	    tableCellComponent.setBackground(backGround);
	    return tableCellComponent;
	}
    }
}
