import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import netscape.javascript.JSObject;

/**
 * A component to display the list of defined monitors so that the user can
 * select a monitor and perform operations like add, edit, copy, delete, enable.
 * <br>
 * A monitor is used to filter the records from the list of logs. Monitors are
 * shown either in table or in graph format.
 */
public class MonitorManager extends JApplet implements ActionListener, ListSelectionListener {
    /** Monitor Manager buttons names defined in the UIResouces bundle. */
    private static final String[] MONITORMGR_BUTTONS =
            UIResources.getStringArray("ArrMonitorButtons");

    /** Monitor Manager table header names defined in the UIResources bundle. */
    private static final String[] MONITOR_HEADER =
            UIResources.getStringArray("ArrMonitorHead");

    /** Monitor Detail area header names defined in the UIResources bundle. */
    private static final String[] DESC_TABLE_HEADER =
            UIResources.getStringArray("ArrDescHeader");

    /** First row heading labels of the Detail table defined in the UIResources bundle. */
    private static final String[] DESC_TABLE_ROWS =
            UIResources.getStringArray("ArrDescRows");

    /** The value of the editable flag that marks a monitor as not editable. */
    private static final String FALSE_STATUS = UIResources.getString("FALSE");

    /** Separator between a column id and a column name. */
    public static final char COL_ID_NAME_SPERATOR = '^';

    /** Display name of the priority filter. */
    public static final String PRIORITY_FILTER_NAME = "Priority";

    /** Name of the severity filter. */
    public static final String SEVERITY_FILTER_NAME = "Severity";

    public static final String MON_PRIORITY_COL = "FD_PRIORITY";
    
    public static final String MON_DATE_TIME_COL = "FD_DATETIME";

    public static final String MON_SRC_COL = "FD_CLIIP";

    public static final String MON_DSTN_COL = "FD_DSTIP";

    public static final String MON_EVENT_DESC_COL = "FD_EVENTDESC";

    public static final String MON_GROUP_COL = "FD_GROUP";

    public static final String MON_DEV_COL = "FD_FWIP";

    public static final String MON_ATTACKDETAILS_COL = "FD_ATTACKDETAILS";

    public static final String MON_VIRUSDETAILS = "FD_VIRUSDETAILS";

    public static final String MON_ATTACK = "FD_ATTACK";

    public static final String MON_DEV_TYPE_COL = "FD_DEVICETYPE";

    public static final String MON_VD_COL = "FD_VIRTUALDEVICE";

    public static final String MON_ATTACKID_COL = "FD_ATTACKID";

    public static final String MON_BII_COL = "FD_BII";

    public static final String MON_DSTN_PORT_COL = "FD_DSTPORT";

    public static final String MON_EVENT_ID_COL = "FD_EVENTID";

    public static final String MON_FLOW_COL = "FD_DIRECTION";

    public static final String MON_PROTOCOL_COL = "FD_PROTOCOL";

    public static final String MON_IFACE_COL = "FD_INTERFACE";

    public static final String MON_URL_COL = "FD_URL";

    public static final String MON_VIRUS_COL = "FD_VIRUS";

    public static final String MON_RULE_COL = "FD_RULE";

    public static final String MON_USERNAME_COL = "FD_USERNAME";

    public static final String MON_BYTE_SENT_COL = "FD_BYTES_SENT";

    public static final String MON_BYTE_RECVD_COL = "FD_BYTES_RECVD";

    public static final String MON_NATIVE_LOG_COL = "FD_NATIVELOG";


    public static final String MON_SHUN_COL = "FD_SHUN";

    public static final String MON_FROM_ATTACK_COL = "FD_FROMATTACKER";

    public static final String MON_FROM_VICTIM_COL = "FD_FROMVICTIM";

    static final String MON_VIRUSID_COL = "FD_VIRUSID";

    static final String MON_SRC_PORT_COL = "FD_SRCPORT";

    public static final String MON_SA_CATEGORY = "FD_SA_CATEGORY";

    static final String MON_HOST_COL = "FD_SA_HOSTIP";

    static final String MON_IN_IFACE = "FD_INIFACE";

    static final String MON_OUT_IFACE = "FD_OUTIFACE";

    static final String MON_NEXT_HOP = "FD_NEXTHOP";

    static final String MON_TOS = "FD_TOS";

    static final String MON_SRC_AS = "FD_SRCAS";

    static final String MON_DST_AS = "FD_DSTAS";

    static final String MON_SRC_MASK = "FD_SRCMASK";

    static final String MON_DST_MASK = "FD_DSTMASK";

    static final String MON_NETFLOW_DURATION = "FD_DURATION";

    /** The table to display the list of monitors that are already created. */
    JTable monitorTable;

    /** The table to display the details of a selected monitor. */
    JTable descTable;

    /** Monitors keyed by name, each mapped to the tokens of its config line.
     * Used in {@link MonitorManager#valueChanged(ListSelectionEvent)}. */
    Map monitorsMap;

    /** The model for monitor table. */
    DefaultTableModel monitorModel;

    /** The model for desc / details table. */
    DefaultTableModel descModel;

    /** Add button to fire click event. */
    JButton btnAdd;

    /** Edit button to fire click event. */
    JButton btnEdit;

    /** Copy button to fire click event. */
    JButton btnCopy;

    /** Delete button to fire click event. */
    JButton btnDelete;

    /** Close button to fire click event. */
    JButton btnClose;

    /** The user whose monitors are shown. */
    String userName = "";

    /**
     * Initializes components and variables and build the UI.
     *
     * @see MonitorManager#buildUI()
     */
    public void init() {
        // If the parameter is absent, userName is null and the file path contains the text "null".
        userName = this.getParameter("user-id");
        buildUI();
    }

    /**
     * Creates the monitor table, places the command bar on top and the
     * monitor and desc tables below it, and listens to the monitor table selection.
     */
    private void buildUI() {
        createMonitorTable();

        GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1,
                                                                1.0, 1.0, GridBagConstraints.WEST,
                                                                GridBagConstraints.BOTH,
                                                                new Insets(1, 0, 1, 0), 1, 1);
        GridBagLayout gbs = new GridBagLayout();
        Container contentPane = getContentPane();
        contentPane.setLayout(gbs);

        // The near-zero weight keeps the command bar close to its preferred height. The tables
        // take almost all extra height.
        constraints.weighty = 0.003;
        contentPane.add(createButtons(), constraints);

        constraints.gridy++;
        constraints.weighty   = 0.997;
        constraints.insets.left   = 8;
        constraints.insets.right  = 8;
        constraints.insets.bottom = 8;
        contentPane.add(setLayout4Table(), constraints);
        // The listener is attached after the first load, so the initial fill triggers no
        // valueChanged.
        monitorTable.getSelectionModel().addListSelectionListener(this);
    }

    /**
     * Configures the layout for monitor and desc table and returns the panel containing these.
     *
     * @return the panel containing the monitor and desc table in correct layout.
     */
    public JPanel setLayout4Table() {
        JPanel tablePanel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1,
                                                                1.0, 1.0, GridBagConstraints.WEST,
                                                                GridBagConstraints.BOTH,
                                                                new Insets(10, 10, 1, 10), 1, 1);
        // The monitor list gets 77% of the spare height and the details get 23%.
        constraints.weighty = 0.77;
        tablePanel.add(new JScrollPane(monitorTable), constraints);

        createDescTable();
        constraints.gridy++;
        constraints.weighty = 0.23;
        // The small top inset keeps the two tables close together.
        constraints.insets.top = 1;
        constraints.insets.bottom = 10;
        tablePanel.add(new JScrollPane(descTable), constraints);

        tablePanel.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));

        return tablePanel;
    }

    /**
     * Called when the applet stops.
     */
    public void stop() {
        //clear the monitors map
        monitorsMap.clear();
    }

    /**
     * Called when the applet starts; after a stop, reloads the monitors that it cleared.
     */
    public void start() {
        // start runs after init as well. It reloads only when the map is empty, which is after
        // stop or when the monitors file held no lines.
        if (monitorsMap.isEmpty()) {
            monitorsUPdated();
        }
    }

    /**
     * Creates the buttons for the command bar, adds the buttons to the panel
     * and returns the panel.
     *
     * @return the command bar panel containing the buttons.
     */
    private JPanel createButtons() {
        JPanel commandBar = new JPanel(new FlowLayout(FlowLayout.CENTER));
        btnAdd   = Utilities.createButton(MONITORMGR_BUTTONS[0], this);
        btnEdit  = Utilities.createButton(MONITORMGR_BUTTONS[1], this);
        btnCopy  = Utilities.createButton(MONITORMGR_BUTTONS[2], this);
        btnDelete = Utilities.createButton(MONITORMGR_BUTTONS[3], this);
        btnClose = Utilities.createButton(MONITORMGR_BUTTONS[4], this);

        commandBar.add(btnAdd);
        commandBar.add(btnEdit);
        commandBar.add(btnCopy);
        commandBar.add(btnDelete);
        commandBar.add(btnClose);
        commandBar.setBackground(Constants.CMD_BAR_BGCLR);

        return commandBar;
    }

    /**
     * Creates the monitor table with header, selection model, renderer, editor
     * and other custom settings.
     * <br>
     * Adjusts the column width.
     */
    private void createMonitorTable() {
        monitorModel = new DefaultTableModel(MONITOR_HEADER, 0);
        // The columns are trimmed or padded to exactly two. adjustColWidth loops over
        // MONITOR_HEADER, so that array must not have more than two entries.
        monitorModel.setColumnCount(2);

        // The map and model are filled before monitorTable exists. monitorsUPdated checks
        // monitorTable for null for this reason.
        updateMonitorModel();

        monitorTable = new JTable(monitorModel) {
            public Class getColumnClass(int column) {
                Class columnClass = null;
                if (column == 1) {
                    columnClass = Boolean.class;
                } else {
                    columnClass = String.class;
                }
                return columnClass;
            }

            public boolean isCellEditable(int row, int col) {
                // The name column is never editable. The status column can be edited only when the
                // monitor's editable flag allows it.
                return col == 0 ? false : isEditingAllowed(row);
            }
        };

        monitorTable.getTableHeader().setDefaultRenderer(new MonitoringTableHeaderRenderer());
        // The overridden getColumnClass and isCellEditable treat the view column index as the
        // model column. They are only right while columns cannot be moved.
        monitorTable.getTableHeader().setReorderingAllowed(false);
        Utilities.setTableColor(monitorTable);
        adjustColWidth();

        // Single selection lets getSelectedRow identify the one monitor that buttons act on.
        monitorTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        monitorTable.setDefaultRenderer(Boolean.class, new MonitorStatusCellRenderer());
        monitorTable.setDefaultEditor(Boolean.class, new MonitorStatusCellEditor(this, new JCheckBox()));
    }

    /**
     * Forms the monitor model data from the "monitors.ext".
     *
     * @see MonitorManager#getMonitorsData(String, String)
     * @see MonitorManager#tokenizeCFGData(String)
     */
    private void updateMonitorModel() {
        String data = getMonitorsData("monitors.ext", userName); //NON-NLS
        StringTokenizer mainTokens = new StringTokenizer(data, "\n"); //NON-NLS
        // A new map replaces the old one on every reload and is presized to the line count.
        monitorsMap = new HashMap(mainTokens.countTokens()); // new instance

        // addRow copies the array into a new row vector, so one array can be reused for every row.
        Object[] rowData = new Object[] {"", ""}; //NON-NLS
        List tokens = Collections.EMPTY_LIST;
        String id  = "";

        //clear the previous data
        if (monitorModel.getRowCount() > 0) {
            monitorModel.setRowCount(0);
        }
        String line = "", newLine = ""; //NON-NLS

        while (mainTokens.hasMoreTokens()) {
            line = mainTokens.nextToken().trim();

            if (line == null) {
                continue;
            }

            newLine = Utilities.normalizeConfigLine(line);

            // The test runs on the normalized line, not the raw one.
            if (UIResources.getString("OEM_CATEGORY").equalsIgnoreCase("NSA") && (newLine.endsWith("~1~") || newLine.endsWith("~2~") || newLine.endsWith("~3~"))) {
                // for the NSA OEM the lines ending with ~1~, ~2~ and ~3~ are skipped
                continue;
            }
            tokens = tokenizeCFGData(newLine);
            // StringTokenizer drops empty fields, so the token indexes used here and later (0 to
            // 3, 4, 6, 7, 8) only line up when no field of the line is empty. A line with fewer
            // than three tokens throws IndexOutOfBoundsException.
            id = tokens.get(1).toString();
            rowData[0] = id;
            // Column 1 holds a Boolean to match getColumnClass. Any status other than "enabled"
            // shows as off.
            rowData[1] = "enabled".equalsIgnoreCase((String) tokens.get(2));
            // A duplicate monitor name replaces the earlier map entry, but both rows stay in the
            // model. Both rows then show and edit the tokens of the last line with that name.
            monitorsMap.put(id, tokens);
            monitorModel.addRow(rowData);
        }
    }

    /**
     * Sets the row height and the width of the two columns.
     */
    private void adjustColWidth() {
        monitorTable.setRowHeight(22);

        TableColumn column = null; //NON-NLS

        for (int i = 0; i < MONITOR_HEADER.length; i++) {
            column = monitorTable.getColumnModel().getColumn(i);
            if (i == 0) {
                column.setPreferredWidth(450);
            } else {
                column.setPreferredWidth(75);
            }
        }
    }

    /**
     * Creates the desc table that displays the details of the monitor selected
     * from the monitor table with the header and other custom settings.
     */
    private void createDescTable() {

        descModel = new DefaultTableModel(DESC_TABLE_HEADER, 0);
        buildDescModel();

        descTable = new JTable(descModel) {
            public boolean isCellEditable(int row, int col) {
                return false;
            }
        };

        descTable.getTableHeader().setDefaultRenderer(new MonitoringTableHeaderRenderer());
        descTable.getTableHeader().setReorderingAllowed(false);
        Utilities.setTableColor(descTable);
        adjustColWidth4DescTable();
    }

    /**
     * Creates the detail table row names.
     */
    private void buildDescModel() {
        Object[] rowData = new Object[] {"", ""}; //NON-NLS
        for (int i = 0; i < DESC_TABLE_ROWS.length; i++) {
            rowData[0] = DESC_TABLE_ROWS[i];
            rowData[1] = "";
            descModel.addRow(rowData);
        }
    }

    /**
     * Sets the width of the two columns of the Desc Table.
     *
     * @see #adjustColWidth for better understanding.
     */
    private void adjustColWidth4DescTable() {
        TableColumn column = null; //NON-NLS

        // The bound is MONITOR_HEADER's length, so the detail table needs at least that many
        // columns or getColumn throws.
        for (int i = 0; i < MONITOR_HEADER.length; i++) {
            column = descTable.getColumnModel().getColumn(i);
            if (i == 1) {
                column.setPreferredWidth(400);
            } else {
                column.setPreferredWidth(150);
            }
        }
    }

    /**
     * Checks whether a monitor can be edited or used.
     *
     * @param rowNo from the monitor table's model.
     * @return true when the monitor can be edited otherwise false.
     */
    final boolean isEditingAllowed(int rowNo) {
        boolean allowed = false;

        // get the monitor name
        String mName = (String) monitorModel.getValueAt(rowNo, 0);

        // list related to the selected monitor
        List mTokens = (List) monitorsMap.get(mName);
        // This needs at least four tokens. A name absent from the map gives null here and throws.
        if (mTokens.size() > 0) {
            // get the editable flag
            String statusKey = (String) mTokens.get(3);

            // perform case insensetive compare
            allowed = !FALSE_STATUS.equalsIgnoreCase(statusKey);
        }

        return allowed;
    }

    /**
     * Gets the data of the given file from the user's profile directory,
     * for exp.: user1/monitors.ext
     *
     * @param fileName to get the required data.
     * @param uName    to read config data related to the this user only.
     * @return The data related to monitors in config format.
     */
    private String getMonitorsData(String fileName, String uName) {
        StringBuffer buffer = new StringBuffer();
        // Example: user "user1" reads "/cgi-bin/file.cgi?name=userprofiles/user1/monitors.ext".
        buffer.append("/cgi-bin/file.cgi?name=userprofiles/").append(uName).append('/').append(fileName);
        String data = Utilities.readConfigFile(buffer.toString());
        return data;
    }

    /**
     * Splits the config data into tokens with delimiter "~"
     * and returns the tokens list.
     *
     * @param data represents the config data.
     * @return list of tokens.
     */
    private List tokenizeCFGData(String data) {
        // Consecutive '~' count as one delimiter, so "5~~Table" gives ["5", "Table"], not three
        // tokens. An empty field shifts every later index by one.
        StringTokenizer tokens = new StringTokenizer(data, "~"); //NON-NLS
        List list = new ArrayList(tokens.countTokens());

        while (tokens.hasMoreElements()) {
            list.add(tokens.nextToken());
        }

        return list;
    }

    /**
     * Called after a Monitor got added/deleted/edited/copied.
     * <br>
     * <br>
     * <b>Algorithm :</b>
     * <blockquote><pre>
     * 1.        Keeps the currently selected row index
     * 2.        Updates the model with Monitors list from file
     * 3.        Fire the signal to the table
     * 4.        Selects the same row if it still exists, else the first row
     * </pre></blockquote>
     */
    public void monitorsUPdated() {
        int selectedRow = -1;

        // get 0 based index
        if (monitorTable != null) {
            selectedRow = monitorTable.getSelectedRow();
        }

        // update the Model with the monitors list
        updateMonitorModel();
        // A full data-changed event makes JTable clear its selection. That is why the selected row
        // is read before the model is rebuilt.
        monitorModel.fireTableDataChanged();
        int currentRowsCount = monitorModel.getRowCount();

        // set the new row selection
        int index = (selectedRow != -1 && currentRowsCount > selectedRow) ? selectedRow : 0;

        if (currentRowsCount > 0) {
            // Selecting the row fires valueChanged, which refreshes the detail table and the
            // Edit/Delete buttons.
            monitorTable.addRowSelectionInterval(index, index);
        }
    }

    /**
     * Calls named JavaScript functions using LiveConnect API.
     * <br> @param e the event object fired from the swing button
     * <br>
     * <br>
     * <b>Algorithm :</b>
     * <blockquote><pre>
     * 1.        Gets the Source object of the event
     * 2.        Gets the name of the monitor in the selected row, if any
     * 3.        Picks the JavaScript method for the pressed button;
     *           for delete the monitor name is replaced by its ID
     * 4.        Calls the JavaScript method with the monitor name or ID
     * </pre></blockquote>
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        String methodName = "";
        String monID = "";

        int row;
        row = monitorTable.getSelectedRow();

        // With no selection, every JavaScript method gets an empty string.
        if (row > -1) {
            monID = monitorTable.getValueAt(row, 0).toString();
        }
        if (source.equals(btnAdd)) {
            methodName = "addMonitor"; // the JS method to add the mon
        } else if (source.equals(btnEdit)) {
            methodName = "editMonitor"; // the JS method to modify selected mon
        } else if (source.equals(btnDelete)) {
            // Delete sends the monitor ID (token 0) instead of the name. It sends "-1" when
            // nothing is selected or the name is unknown.
            monID = getMonID(monID);
            methodName = "deleteMonitor"; // the JS method to delete the selected mon
        } else if (source.equals(btnClose)) {
            methodName = "refreshandclose"; // the JS method to close the MM panal
        } else if (source.equals(btnCopy)) {
            methodName = "copyMonitor";
        }
        callJScriptMethod(methodName, new Object[] {monID});
    }

    /**
     * Calls a JavaScript method of the applet's window.
     *
     * @param methodName to call.<br>
     * @param args represents the argument to pass to the JS method.<br>
     * @see #actionPerformed(ActionEvent)
     * @see #enableDisableMonitor(int)
     * @see netscape.javascript.JSObject#call(String, Object[])
     */
    private void callJScriptMethod(String methodName, Object[] args) {
        try {
            // A failed JavaScript call is only printed. The applet state is left unchanged.
            JSObject.getWindow(this).call(methodName, args);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Helper method to convert a Table specific index to a list specific index.
     * <br>
     * <br>
     * <caption>Represents the mapping </caption>
     * <table border="1"><tr>
     *                 <th>Table Index</th>
     *                 <th>The List Index</th>
     *                 </tr>
     *                 <tr>
     *                 <td>0</td><td>1</td>
     *                 </tr>
     *                 <tr>
     *                 <td>1</td><td>8</td>
     *                 </tr>
     *                 <tr>
     *                 <td>2</td><td>4</td>
     *                 </tr>
     *                 <tr>
     *                 <td>3</td><td>7</td>
     *                 </tr>
     *                 <tr>
     *                 <td>Others</td><td>-1</td>
     *                 </tr>
     * </table>
     * <br>
     *
     * @param pos receives the position in the table.
     * @return the relative position in the monitor list.
     */
    private int fieldIndexInList(int pos) {
        // Only table rows 0 to 3 map to a token index. valueChanged would call tokens.get(-1) for
        // any further detail row, so DESC_TABLE_ROWS must not exceed four entries.
        int index = -1;

        switch (pos) {
            case 0: // mon name
                index = 1;
                break;
            case 1:
                index = 8;
                break;
            case 2: // type
                index = 4;
                break;
            case 3: // filter names
                index = 7;
        }
        return index;
    }

    /**
     * Splits the string and creates the list of filter names.
     * <br>
     *
     * @param filtersString represents the filters which has the filter names separated by comma.
     * @return list of filter names.
     */
    private List getFiltersList(String filtersString) {
        StringTokenizer tokens = new StringTokenizer(filtersString, ","); //NON-NLS
        List list = new ArrayList(tokens.countTokens());
        while (tokens.hasMoreTokens()) {
            list.add(tokens.nextToken());
        }
        return list;
    }

    /**
     * Returns the count of the filters in the given string.
     * <br>
     * @param filtersString the comma separated filter names, or "-" when there are none.
     * @return the number of filters.
     */
    private int getFiltersCount(String filtersString) {
        // An empty string also counts as zero, because the tokenizer finds no tokens.
        if ("-".equalsIgnoreCase(filtersString)) {
            return 0;
        } else {
            return new StringTokenizer(filtersString, ",").countTokens(); //NON-NLS
        }
    }

    /**
     * Evaluates the type of monitor.
     * @param type Table/Graph. //NON-NLS
     * @return equivalent string for the display use.
     */
    private String getDisplayType(String type) {
        // Any type other than "Table", ignoring case, is shown as Graph.
        return type.equalsIgnoreCase("Table") ? "Table" : "Graph"; //NON-NLS
    }

    /**
     * Finds the value of the given filter in the filters string of the selected monitor.
     *
     * @param tokens represents the String from the configuration
     * @param filterName represents the legal filter name
     * @return value of the filter.
     */
    private String getFilterValue(String tokens, String filterName) {
        String value = "-";
        StringBuffer key = new StringBuffer();
        key.append(filterName).append('=');

        // The key is found by substring search, so the first occurrence of "name=" anywhere in the
        // string is used.
        int start = tokens.indexOf(key.toString());

        if (start > -1) {
            String str = tokens.substring(start);

            // the value lies between '=' and '&'
            start = str.indexOf('=') + 1;
            // The value must be followed by '&'. Without it end is -1 and substring throws.
            int end = str.indexOf('&');

            if (start != end) {
                value = str.substring(start, end);
            }
        }

        // A missing direction filter means both directions.
        if (filterName.equalsIgnoreCase(MON_FLOW_COL) && value.equals("-")) {
            value = "allowed,denied";
        }

        return value;
    }

    /**
     * Enables the Edit / Delete buttons when the monitor in the given row
     * can be edited, otherwise disables them.
     *
     * @param row represents the row under selection.
     */
    private void enableDisableButtons(int row) {
        boolean enableButtons = isEditingAllowed(row);

        // enable / disable required buttons
        btnEdit.setEnabled(enableButtons);
        btnDelete.setEnabled(enableButtons);
    }

    /**
     * Gets monitor ID after validation.
     *
     * @param lastMonName to check in monitor's map.
     * @return the monitor ID.
     */
    private String getMonID(String lastMonName) {
        List tokens = (List) monitorsMap.get(lastMonName);
        String monID = "-1";
        if (tokens != null && !tokens.isEmpty()) {
            monID = (String) tokens.get(0);
        }
        return monID;
    }

    /**
     * Gets status of the monitor with the help of mapped monitor name.
     *
     * @param lastMonName to check in monitor's map.
     * @return the monitor status.
     */
    private String getMonStatus(String lastMonName) {
        List tokens = (List) monitorsMap.get(lastMonName);
        String monStatus = "";
        if (tokens != null && !tokens.isEmpty()) {
            monStatus = (String) tokens.get(2);
        }
        return monStatus;
    }

    /**
     * Enable / Disable the monitors.
     *
     * @param row the number of row that has been selected from the GUI.
     */
    private void enableDisableMonitor(int row) {

        // monitor name
        String lastMonName = (String) monitorModel.getValueAt(row, 0);

        if (lastMonName != null) {
            StringBuffer value = new StringBuffer();
            // monitor id + sepr + status
            value.append(getMonID(lastMonName)).append('~').append(getMonStatus(lastMonName));

            callJScriptMethod("toggleStatus", new Object[] {value});
        } else {
            System.out.println(new StringBuffer().append("[MM] Unknown monitor @ row [").append(row).append("]")); //NON-NLS
        }
    }

    /**
     * Gets the details of the selected monitor in the monitor table and shows
     * in the desc table.
     *
     * @param e Event.
     */
    public void valueChanged(ListSelectionEvent e) {

        int row;
        row = monitorTable.getSelectedRow();

        // make sure a valid mon is selected
        if (row > -1) {
            enableDisableButtons(row);
            // This also removes the blank placeholder rows made by buildDescModel.
            descModel.setRowCount(0);

            String lastMonName = (String) monitorTable.getValueAt(row, 0);
            List tokens = (List) monitorsMap.get(lastMonName);

            if (tokens.size() > 0) {
                int len = DESC_TABLE_ROWS.length;
                Object[] rowData = new Object[] {"", ""}; //NON-NLS

                int filtersCount = 0;
                String filterName = "";
                String filtersStr = "";
                List filtersList;

                for (int i = 0; i < len; i++) {
                    rowData[0] = DESC_TABLE_ROWS[i];

                    if (i == 0 || i == 1) {
                        rowData[1] = tokens.get(fieldIndexInList(i));
                    } else if (i == 2) {
                        rowData[1] = getDisplayType(tokens.get(fieldIndexInList(i)).toString());
                    } else {
                        filtersStr = tokens.get(fieldIndexInList(i)).toString();
                        filtersCount = getFiltersCount(filtersStr);
                        // filtersStr and filtersCount keep the values from the last pass, which is
                        // row 3, the filter-names token. The block below relies on that.
                        rowData[1] = filtersCount > 0 ? "" : "N/A";
                    }
                    descModel.addRow(rowData);
                }

                if (filtersCount > 0) {
                    filtersList = getFiltersList(filtersStr);
                    for (int i = 0; i < filtersCount; i++) {
                        filterName = (String) filtersList.get(i);

                        if (MON_PRIORITY_COL.equalsIgnoreCase(filterName)) {
                            rowData[0] = PRIORITY_FILTER_NAME;
                        } else {
                            // A filter whose label lookup yields null gets no detail row.
                            rowData[0] = UIResources.getString(filterName);
                        }

                        if (rowData[0] != null) {
                            // Token 6 holds the "name=value&" pairs searched by getFilterValue.
                            rowData[1] = getFilterValue(tokens.get(6).toString(), filterName);
                            descModel.addRow(rowData);
                        }
                    }
                }
                descModel.fireTableDataChanged();
            }
        }
    }

    /**
     * Renders the status cell of an editable monitor as a check box with an
     * up or down icon.
     */
    protected class MonitorStatusCellRenderer implements TableCellRenderer {
        /**
         * One check box is reused for every cell. Each call resets its icon and background.
         */
        JCheckBox checkbox;

        MonitorStatusCellRenderer() {
            checkbox = new JCheckBox();
            checkbox.setHorizontalAlignment(JCheckBox.CENTER);
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus, int row, int column) {
            // For a monitor that is not editable, no check box component is returned.
            boolean allowed = isEditingAllowed(row);
            if (allowed) {
                // value is the Boolean stored in column 1 by updateMonitorModel.
                ImageIcon image = Utilities.getImageIcon(((Boolean) value).booleanValue() ?
                                                       "upimg.gif" : "downimg.gif"); //NON-NLS
                
                if (image != null) {
                    checkbox.setIcon(image);
                }
                checkbox.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
                return checkbox;
            }
            return null;
        }
    }

    /**
     * Editor of the status cell; toggles the status of the monitor when the cell is edited.
     *
     */
    protected static class MonitorStatusCellEditor extends DefaultCellEditor {

        /** A reference to outer class object so that the private members can be used here.*/
        private final MonitorManager outer;

        /** Constuctor calls super class constructor and sets the properties.*/
        MonitorStatusCellEditor(MonitorManager outer, JCheckBox comp) {
            super(comp);
            this.outer = outer;
            comp.setHorizontalAlignment(JCheckBox.CENTER);
        }

        /** Updates the check box and toggles the monitor status; returns no component.
         *
         * <b>Algorithm :</b>
         * <blockquote><pre>
         * 1.        Gets the checkbox component
         * 2.        Sets the selection background for the selected row.
         * 3.        Creates the icon
         * 4.        Sets the icon.
         * 5.        Checks whether the column is the 1st column.
         * 6.        Checks whether the editing is allowed.
         * 7.        Enables and disables the monitor.
         * </pre></blockquote>
        */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
                                                     int row, int column) {
            if (value != null) {
                JCheckBox comp = (JCheckBox) super.getComponent();
                comp.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());

                ImageIcon image = Utilities.getImageIcon(((Boolean) value).booleanValue() ? "upimg.gif"
                                                                 : "downimg.gif"); //NON-NLS
                if (image != null) {
                    comp.setIcon(image);
                } 
                // Starting an edit on an editable status cell sends the toggle request
                // immediately. Returning null means no editing component is supplied.
                if(column == 1 && outer.isEditingAllowed(row)) {
                    outer.enableDisableMonitor(row);
                }
            }
            return null;
        }
    }
}
