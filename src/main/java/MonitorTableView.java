/*
 * Shows one monitor's data as a read-only Swing table and lets the user drill down from a row.
 * Text arrives through updateMonitoringData, which picks a field separator. It then shows a
 * placeholder label for "-", "MSG" or SOCKETCLOSED messages, or, for text starting with "Table",
 * has updateTable parse a header line, a column-name line and the data rows into the table model.
 * Mouse presses record the clicked column indexes in selcolumns. A click then runs showPopupList,
 * which builds filter text in filterBuff and columnList from the selected row; the popup action, a
 * double click or createTopolgyViewEvents consume that state afterwards. The filter constructor
 * also renders a readable filter expression below the table.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 *  This class displays Monitor Data in a Tabular form onto the
 *  panel and displays it to the user.
 */

public class MonitorTableView extends JPanel implements MonitorView, ActionListener {

    /**
     * Labels for the single popup item: the first is used for the event summary table and the
     * second for every other monitor.
     */
    public final static String SHOW_VIEWEVENTS = UIResources.getString("PopUpViewEvents");
    public final static String SHOW_VIEWDETAILS = UIResources.getString("PopUpWorkbench");
    /**
     * Font for the filter expression text area built in showSelectedFilterPnl.
     */
    public final static Font font = new Font("SansSerif", Font.PLAIN, 12);
    private final static String ALERTS_TRIGGERED = "11";//Alerts Triggered Monitor ID
    /**
     * Resource key for the field separator; getSeparator treats a lookup that returns this key
     * unchanged as no separator being configured.
     */
    public final static String MONITOR_DATA_SEPARATOR = "monitorDataSeparator";
    /**
     * Prefix of data that carries no table; updateMonitoringData shows the
     * RESPONSE_FOR_DUMMY_MONITOR text instead.
     */
    private final static String NO_VIEW_DATA = "SOCKETCLOSED";

    DefaultTableModel tableModel = null;
    JTable monitorTable;
    JScrollPane tableScroller;
    /**
     * Filter expression. updateTable reads a leading "!" as a removal filter, and showPopupList
     * copies the text to the front of filterBuff.
     */
    public String filters = null;
    public int severityfilter = -1;
    JLabel lblNoEvents = null;

    String monID;
    String monName;
    /**
     * Chosen by getSeparator on every updateMonitoringData call and used to split headers, column
     * names and rows; it stays null until then unless showSelectedFilterPnl sets it.
     */
    String monFieldSeperator;
    /**
     * Holds the last trimmed "Table" payload; updateViewEvents shows it again when a query returns
     * no events.
     */
    String monitoringData = "~~";    // initial data monitoring data.
    DefaultMonitorToolBar monToolBar; // MonitorToolBar of the MonitorViewUI
    JPopupMenu popUp;
    JMenuItem  viewDetails;
    boolean isFromEventMgr = false;
    UpdateMonitorListener updateMonListener;
    /**
     * Column indexes wrapped in commas, for example ",2,5,", so that indexOf(",2,") matches only
     * column 2 and never 12.
     */
    String selcolumns = ",";
    /**
     * Reused for each popup: it is cleared and rebuilt in showPopupList, then read by
     * sendDummyViewCommand.
     */
    StringBuffer filterBuff = new StringBuffer();
    /**
     * Row 0 holds the group key and value, and row 1 holds the priority key and a list of indexes;
     * sendDummyViewCommand passes both rows to getDefaultFiltersCols.
     */
    String[][] columnList;

    /**
     * Constructor to create an Instance of the MonitorTableView.
     * @param String Monitor ID for which this table will show data.
     * @param UpdateMonitorListener Interface used to update Monitor Related data
     */
    public MonitorTableView(final String monID, UpdateMonitorListener updateMonListener, boolean isFromEventMgr) {
        // The fields are set before buildUI because buildUI and buildTable branch on monID.
        this.monID = monID;
        this.updateMonListener = updateMonListener;
        this.isFromEventMgr = isFromEventMgr;
        buildUI();
    }

    /**
     * Constructor to create an Instance of the MonitorTableView.
     * @param String Monitor ID for which this table will show data.
     * @param String string containing data for filters if any.
     * @param boolean whether to show data for filters or not
     */
    public MonitorTableView(final String monID, String tablefilters,boolean isShowFilters, boolean isFromEventMgr) {
        // This form has no update listener, so monitor names from updateMonitoringData go to
        // monName instead. The filter panel is added only when isShowFilters is true and the
        // filters are not null.
        this.monID = monID;
        this.isFromEventMgr = isFromEventMgr;
        buildUI();
        if (isShowFilters) {
            if (tablefilters != null) {
                tablefilters = tablefilters.trim();
                showSelectedFilterPnl(tablefilters);
            }
        }
    }

    /**
     * The table and scroller must exist before they are added. Every monitor except the event
     * viewer table first shows a loading label in the viewport, and updateTable later swaps it for
     * the table.
     */
    private void buildUI() {
        buildTable();
        setLayout(new BorderLayout());
        add(tableScroller, BorderLayout.CENTER);
        if (!monID.equals(MonitorUI.EVENT_VIEWER_TABLE)) {
			JLabel lblNoData = new JLabel(MonitorUI.LOADING_LBL, SwingConstants.CENTER);
			tableScroller.getViewport().add(lblNoData);
		}

        popUp = new JPopupMenu();
        // This one item is the source that actionPerformed checks against.
        viewDetails = popUp.add((MonitorUI.EVENT_SUMMARY_TABLE.equals(monID)) ? SHOW_VIEWEVENTS : SHOW_VIEWDETAILS);

        viewDetails.addActionListener(this);

        setVisible(true);
    }

    /**
     * Method to setup JTable to use for display Monitoring Data;
     */
    private void buildTable() {

        // The override means a call with row -1, which getSelectedRow returns when nothing is
        // selected, yields "" and not an exception.
        tableModel = new DefaultTableModel() {
            //Returns an empty string instead of throwing for invalid cells.
            public Object getValueAt(int row, int column) {
                Object value = "";
                try {
                    value = super.getValueAt(row, column);
                } catch (Exception ex) {}
                return value;
            }
        };

        // Each column reports String, so the one String renderer set below draws every cell; no
        // cell is editable.
        monitorTable = new JTable(tableModel) {
            public Class getColumnClass(int column) {
                return String.class;
            }
            public boolean isCellEditable(int row, int column) {  return false; }
        };
        // The column model and table UI below both absorb exceptions and return their last good
        // value.
        monitorTable.setColumnModel(new MonitorDefaultTableColumnModel());
        monitorTable.setUI(new MonitorTableUI());
        monitorTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setMousePropertiesForTable(monitorTable);

        JTableHeader theader = monitorTable.getTableHeader();
        theader.setDefaultRenderer(new MonitoringTableHeaderRenderer());
        theader.setUI(new MonitorTableHeaderUI());

        // With reordering off, the view column indexes that mousePressed records stay equal to the
        // model indexes that showPopupList compares them against.
        if(MonitorUI.EVENT_SUMMARY_TABLE.equals(monID)) {	//Event Monitor
        	theader.setReorderingAllowed(false);
        }

        monitorTable.setDefaultRenderer(String.class,
                new EventViewerRenderer(monID));

        // Starts with horizontal scrolling; updateTable switches to filling the width when all
        // columns fit.
        monitorTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        tableScroller = Utilities.getScrollerForTable(monitorTable);

    }

    private void setMousePropertiesForTable(final JTable curTable){
        curTable.addMouseListener(new TableMouseListener(this, curTable));
    }

    /**
     * Formats today's date as month/day/year in the default time zone, creating a new formatter on
     * each call.
     */
    public static String currentDateFormat(){
        Date dt = new Date();
    	SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
    	return format.format(dt);
    }
    /**
     * This method get the filter needed to display.
     */
    public static String getFilter(final String orgFilter, boolean forKey) {
    	String stValue = "";
    	String filter = "";
    	int idx = orgFilter.indexOf('^');
        

    	if(idx != -1){
    		stValue = orgFilter.substring(idx+1);
    		filter = orgFilter.substring(0, idx);
    	}else
    		filter = stValue = orgFilter;

    	// Only a label equal to "Severity" as a whole is renamed, so "Severity=3" keeps its text.
    	if("Severity".equalsIgnoreCase(stValue))
    		stValue = "Priority"; //Replacing Severity with Priority
        
    	return (forKey) ? filter : stValue.trim();
    }

    private void showSelectedFilterPnl(String filters) {
    	// The separator is worked out from the filter text itself when no data has set one yet.
    	if( monFieldSeperator == null)
    		monFieldSeperator = getSeparator(filters);

        // Splits on the monitor separator if it occurs, otherwise on "~" if present, otherwise on
        // ",".
        List vecFilters = CommonUtils.getTokenizedData(filters, (filters.indexOf(monFieldSeperator) > -1) ? monFieldSeperator:(filters.indexOf("~") >  -1)?"~":",");
        if (vecFilters.isEmpty()) {
            filters = "";
        }

        String localeNumber = "";
        StringBuffer buff = new StringBuffer();
        Iterator filtersIterator = vecFilters.iterator();
        while (filtersIterator.hasNext()) {
            String token = (String) filtersIterator.next();
            //-- if 'FD_DATETIME', not to be considered in Filter expression
            if(!(token.indexOf("FD_DATETIME")>-1)){
                // For a priority token the label part goes through setPriorityName:
                // "FD_PRIORITY^Severity=3" gives label "Severity=3", the "=" is at index 8, and
                // the result is "Severity=" plus the priority name plus " (3)".
                if (token.indexOf("FD_PRIORITY")>-1) {
                    localeNumber = getFilter(token, false);
                    int idx = localeNumber.indexOf("=");
                    if (idx > -1) {
                        localeNumber = setPriorityName(localeNumber, idx);
                    }
                    buff.append(localeNumber);

                }
                else{
                	
                	// Here the key part decides the relabelling while the label's "=value" suffix
                	// is kept; see changeIDForNSA.
                	if(Client.getInstance().isNSAOEM()){	
                		
                		//for NSA: instead of FWIP/DEVICE ID, NODE/DEVICE NAME (DEVICE) must be shown
                    	String orgColName = getFilter(token,true);
                    	orgColName = changeIDForNSA(getFilter(token, false) , orgColName);
                    	buff.append(orgColName);
                	}else{
                		String filter = getFilter(token, false);
                		
                		buff.append(filter);
                	}
                }

                // Display parts are joined with commas.
                if (filtersIterator.hasNext()) {
                    buff.append(",");
                }
            }
        }
        // A leading "!" in the raw filter wraps the whole readable expression as "!(...)",
        // matching the removal meaning that updateTable gives it.
        if(filters.indexOf("!") == 0) {
            buff.insert(0, "!(");
            buff.append(")");
        }

        String noTxt = buff.toString();
        // No panel is added when every token was dropped.
        if ("".equals(noTxt))
            return;

        // The expression is shown one row high and 40 columns wide in a scroll pane with a titled
        // border, placed south of the table.
        JTextArea txtArea = (JTextArea) Utilities.setNoteText(noTxt, font, super.getBackground());
        txtArea.setRows(1);
        txtArea.setColumns(40);
        JScrollPane sp = new JScrollPane(txtArea);
        sp.setBorder(BorderFactory.createTitledBorder(UIResources.getString("TitleFilterExp")));

        add(sp, BorderLayout.SOUTH);
    }
        
    /**
     * Keeps the "=value" suffix of colType and replaces the label part only for FWIP and
     * DEVICETYPE keys. For example, colType "X=5" with key "FD_FWIP" gives "Device=5". A colType
     * without "=" gets no suffix, and any other key keeps its label.
     */
    private String changeIDForNSA(String colType , String orgColName){
    	String deviceType ="";
    	
    	int idx = colType.indexOf("=");
    	String suffix ="";
    	if (idx > -1) {
            deviceType = colType.substring(0, idx);
            suffix  =  colType.substring(idx);
        }else{
        	deviceType = colType;
        }
    	    	
    	if(orgColName.indexOf("FD_FWIP") > -1){    		
    		deviceType= "Device";  
    	}else if(orgColName.indexOf("FD_DEVICETYPE") > -1){
    		deviceType = "Device Type";
    	}
    	
    	return deviceType + suffix;
    }

    /**
     * Replaces a numeric priority value after the '=' with
     * the priority name followed by the number in brackets.
     */
    public static String setPriorityName(String noTxt, int idx) {
        if (noTxt == null) return null;
        String filter = "";
        String prioName = "";
        if (idx > -1) {
            filter = noTxt.substring(0, idx+1);
            prioName = noTxt.substring(idx+1);
            prioName = prioName.trim();
        } else {
            prioName = noTxt;
        }
        char ch = prioName.charAt(0);
        if(ch >= '0' && ch< '8'){
            try{
                int prioVal = Integer.parseInt(prioName);
                filter += Constants.EVENT_PRIORITIES[prioVal]+" " + ("(" + prioName + ")");
            }catch(Exception ex){
                System.out.println(prioName +"[MTV]Number format exception");
            }
        }else{
            filter += prioName;
        }
        return filter;
    }

    /**
     * Runs after mousePressed has updated selcolumns and the selection; clk is the click count
     * passed by TableMouseListener.
     */
    final void showPopupList(MouseEvent evt, JTable curTable, int clk) {
    	int col = curTable.columnAtPoint(evt.getPoint());
    	String colName = monitorTable.getColumnName(col);
        // A click on the Alerts Triggered column never builds filters; only a double click opens
        // the events view for that ID.
        if (colName.indexOf("Alerts Triggered") > -1) {
            if(clk == 2){
                openTopologyViewEvents(ALERTS_TRIGGERED, "");
            }
            return;
        }

        String eventID = "";
        TableModel model = curTable.getModel();
        String orgName , strFilter;
        int rowSelected;
        // filterBuff is emptied and seeded with the view's own filter before the row values are
        // added.
        filterBuff.delete(0, filterBuff.length());
        if(filters != null)
            filterBuff.append(filters);

        // For each column listed in selcolumns, "name=value," from the selected row is appended.
        // For example, ",0,2," with row values x and y in columns A and C adds "A=x,C=y,".
        for (int i = 0; i < model.getColumnCount(); i++) {

            rowSelected = curTable.getSelectedRow();

            orgName = model.getColumnName(i);
            String strB = "," + i +",";
            if(selcolumns.indexOf(strB) > -1){
                strFilter = model.getValueAt(rowSelected, i).toString().trim();
                filterBuff.append(orgName).append("=").append(strFilter).append(",");
            }

            // In the event summary the first model column holds the ID used for the group filter.
            if(monID.equals(MonitorUI.EVENT_SUMMARY_TABLE) && i == 0)//iNDEX "0" applicable only for event viewer
                eventID = model.getValueAt(rowSelected, i).toString().trim();
        }

        /**
         * Here the for the events we would send the group name
         * Other monitors it will not be, the request would be for workbench
         */
        columnList = new String[2][2];
        // For the event summary, filterBuff is rewritten into command form: a group term when
        // "Group Name" occurs anywhere in it, then priority terms.
        if(monID.equals(MonitorUI.EVENT_SUMMARY_TABLE)){
            StringBuffer strB = new StringBuffer();
            if(filterBuff.indexOf("Group Name") > -1){
                strB.append("FD_GROUP").append('^');
                strB.append(UIResources.getString("FD_GROUP")).append("=");
                strB.append(eventID).append(monFieldSeperator);
                columnList[0][0] = "FD_GROUP";
                columnList[0][1] = eventID;
            }
            String prioNum = "";
            String fltrStrB = "";
            // Each of the eight priority names found anywhere in the text adds an FD_PRIORITY term
            // and its index, so names at 2 and 5 give prioNum "2,5,".
            for(int i = 0; i < 8; i++){
                fltrStrB = Constants.EVENT_PRIORITIES[i];
                if(filterBuff.indexOf(fltrStrB) > -1){
                    strB.append("FD_PRIORITY").append('^');//db map id bound with displayable name
                    strB.append(UIResources.getString("FD_PRIORITY")).append("=");
                    strB.append(i );//Adding separator in all the monitoring commands for proper tokenization 
                    strB.append(monFieldSeperator);
                    prioNum += "" + i +",";
                }
            }
            if(!"".equals(prioNum)){
                columnList[1][0] = "FD_PRIORITY";
                columnList[1][1] = prioNum;
            }

            // filterBuff now holds only the rebuilt terms, which sendDummyViewCommand later passes
            // to the events window.
            filterBuff.setLength(0);
            filterBuff.append(strB);

            // Runs only when no character '1' appears in selcolumns, so ",0,2," passes while ",1,"
            // or ",10," shows nothing.
            if (selcolumns.indexOf("1") < 0) {
                //If user selects 'Severity',
            	//it should act as if available in other console.
                if(clk == 2){
                    createTopolgyViewEvents();
                    return;
                }
                popUp.show(curTable, evt.getX()+5, evt.getY()+5);
            }
        }else{
        	
            // Other monitors open the workbench on a double click and show the popup on any other
            // accepted click.
            if(clk == 2){
                rowSelected = curTable.getSelectedRow();
                if (rowSelected > -1)
                    callWorkbenchMonitor(rowSelected);

            }else
                popUp.show(curTable, evt.getX()+5, evt.getY()+5);
        }
    }

    /**
     * Tokens of two characters or fewer are dropped. An FD_PRIORITY token with no '^' gets
     * "^Severity" appended, so "FD_PRIORITY" becomes "FD_PRIORITY^Severity" and carries a label
     * like the other columns.
     */
    private void updateColumnNames(JTable jTable, String columnNames) {
        List vecColNames = CommonUtils.getTokenizedData(columnNames, monFieldSeperator);
        int total = vecColNames.size();
        List vecColNamesFltrd = new ArrayList(total);
        for (int cidx = 0; cidx < total; cidx++) {
            String cName = (String) vecColNames.get(cidx);
            if(cName.length() > 2){
                if (cName.indexOf('^') == -1 && cName.indexOf("FD_PRIORITY") > -1) {
                    StringBuffer strB = new StringBuffer();
                    strB.append(cName).append('^').append("Severity");
                    vecColNamesFltrd.add(strB.toString());
                } else
                    vecColNamesFltrd.add(cName);
            }
        }

        DefaultTableModel tableModel = (DefaultTableModel) jTable.getModel();
        // The column count is set before the identifiers, and annotateColumns receives the same
        // filtered list before it is cleared.
        tableModel.setColumnCount(vecColNamesFltrd.size());
        tableModel.setColumnIdentifiers(vecColNamesFltrd.toArray());
        MonitoringController.annotateColumns(jTable.getColumnModel(), vecColNamesFltrd);
        vecColNamesFltrd.clear();
    }

    /**
     * The payload is newline-separated: a header line, a column-name line, then one line per row.
     * total counts the row lines after the two leading lines are subtracted.
     */
    private void updateTable(String tableData) {
        int total;

        // Old rows are dropped first so each update replaces the table contents entirely.
        tableModel.setRowCount(0);

        StringTokenizer tokenizer =  new StringTokenizer(tableData, "\n");

        total = tokenizer.countTokens();

        String firstData = tokenizer.nextToken();
        firstData = firstData.trim();
        List vecData = CommonUtils.getTokenizedData(firstData, monFieldSeperator);

        total -=2; // We have to leave two lines for type and columns

        /* Format of the first data string is as follows...
         * StringTokens = {Type<StringName as "Table">, AllowDisplay<0/1>, MonitorName<String>}
         */

        String allowedDisplay = (String) vecData.get(1);
        monName = (String) vecData.get(2);

        if(updateMonListener != null){
            updateMonListener.updateMonitorName(monName);
            if(MonitorUI.EVENT_VIEWER_TABLE.equalsIgnoreCase(monID)) {
                // Recent events are reported as available when the display flag in the header is
                // "0".
                updateMonListener.isRecentEventsAvailable(allowedDisplay.equals("0"));
        }
        }

        String cols = tokenizer.nextToken();
        // Blank lines before the column line are skipped, and each one also lowers the row count.
        while(cols.trim().length()==0){
            cols = tokenizer.nextToken();
            total--;
        }
        if(cols.trim().length()==0){
            System.out.println("INVALID COLUMN NAMES FOR MONITOR :" + monName);
            return;
        }

        updateColumnNames(monitorTable, cols);

        int column;
        int i;
        if (total > 0) {
            column = monitorTable.getColumnCount();

            int fcIndex = -1;
            String filtercols = ","; // filter Columns
            boolean eventRemoval = false;
            String charcterFilter = "";
            // Finds the columns whose names appear anywhere in the filter text, after a leading
            // "!" is removed, and records them as a comma-wrapped index list.
            if (filters != null) {
                //Lets find whether it is a !(*)*/content display filter or a content remove filter.
                int idx = filters.indexOf("!");
                if (idx == 0) {
                    eventRemoval = true;
                    charcterFilter = filters.substring(idx + 1);
                } else
                    charcterFilter = filters;

                //Are we having any columns needing filetration
                for (int cidx = 0; cidx < column; cidx++) {
                    String nameFinder = monitorTable.getColumnName(cidx);
                    if (charcterFilter.indexOf(nameFinder) > -1) {
                        filtercols += cidx + ",";
                    }
                }
            }
            for (i = 0; i < total; i++) {
                String dataRow = tokenizer.nextToken();
                // Row lines shorter than five characters are skipped.
                if(dataRow.length() >= 5) {
					List vecCols = CommonUtils.getTokenizedData(Utilities.normalizeConfigLine(dataRow), monFieldSeperator);
					int size = vecCols.size();

					List vecFilters = new ArrayList(size);
					Object[] tableRow = null;

					// For each filtered column, "ColumnName=value" is collected and handed to
					// showEvent together with the removal flag.
					for (int cidx = 0; cidx < size; cidx++) {
					    if (filtercols.indexOf(("," + cidx + ",")) >
					        -1) {
					        StringBuffer strB = new StringBuffer();
					        strB.append(monitorTable.getColumnName(cidx)).append("=");
					        strB.append(
					                ((String)vecCols.get(cidx)).trim());
					        vecFilters.add(strB.toString());
					    }
					}

					if (showEvent(vecFilters, eventRemoval)) {
					    tableRow = new Object[column];
					    // Only the first column values are copied, one per table column, so extra
					    // fields in a row are ignored.
					    for (int cidx = 0; cidx < column; cidx++) {
					        tableRow[cidx] = vecCols.get(cidx);
					    }
					    tableModel.addRow(tableRow);
					}
                }
            }
        } else
            System.out.println(monID + ": Incomplete table data -> " + tableData);

        tableModel.fireTableDataChanged();

        // When the table's preferred width fits the viewport, the columns stretch to fill it;
        // otherwise they keep their widths and scroll horizontally.
        if (monitorTable.getColumnCount() > 0) {
            int out = 0;
            if (monitorTable.getPreferredSize().width <=tableScroller.getViewport().getExtentSize().width)
                out = 1;
            monitorTable.setAutoResizeMode(out == 1 ?
                                           JTable.AUTO_RESIZE_ALL_COLUMNS : JTable.AUTO_RESIZE_OFF);
        }
        // The viewport is replaced with the table, which removes any loading or no-events label.
        JViewport port = tableScroller.getViewport();
        port.removeAll();
        port.add(monitorTable);
    }

    /**
     * Protected hook that decides whether a row is shown; here it accepts every row.
     */
    protected boolean showEvent(List filterCol, boolean eventRemoval) {
        return true;
    }

    public String getViewType(){return "TABLE";}

    public void stopUpdatingMonitoringData() {}

    /**
     *  Method which returns the Monitor Name for this view
     */
    public String getMonitorName() { return monName; }

    /**
     * Method which returns the Monitoring Data for this view
     */
    public String getMonitoringData() { return monitoringData; }

    /**
     * Method to get Event Data for a QID and set it to monitoring Table.
     */
    public void updateViewEvents(String eventQID){
        String events = MonitoringController.getInstance().getMonitorEventsData(eventQID);
        if(!"".equals(events))
            updateMonitoringData(events,true);
        else
            updateMonitoringData(getMonitoringData(), true);
    }

    /**
     * Method to set Tool Bar for this View.
     */
    public void setToolBar(JPanel toolBar) {
        // The panel must be a DefaultMonitorToolBar, otherwise the cast throws ClassCastException.
        this.monToolBar = (DefaultMonitorToolBar) toolBar;
    }

    /**
     * For the event summary this uses the columnList and filterBuff that showPopupList prepared;
     * other monitors open the workbench for the selected row.
     */
    public void actionPerformed(final ActionEvent ae) {
        if (ae.getSource() == viewDetails) {
            if(MonitorUI.EVENT_SUMMARY_TABLE.equals(monID)){//ID to check for Event Monitor
                createTopolgyViewEvents();
            }else{
                int selectedRow = monitorTable.getSelectedRow();
                if(selectedRow > -1)
                    callWorkbenchMonitor(selectedRow);
            }

        }
    }

    /**
     * Shows a message and opens nothing when isWorkbenchShown rejects the row's column/value
     * pairs.
     */
    private void callWorkbenchMonitor(int rowSelected){
        Object[][] data = getWorkBenchTableData(rowSelected);
        if(!isWorkbenchShown(data)){//Workbench feature is not shown.
            JOptionPane.showMessageDialog(MonitorTableView.this,
                    UIResources.getString("WorkBench_POPUP_MSG"));
            return;
        }

        new WorkbenchMonitor(data);
    }

    /**
     * Pairs each column name with the selected row's value, in view column order.
     */
    private Object[][] getWorkBenchTableData(int selectedRow){
        int colnum = monitorTable.getColumnCount();
        Object[][] data = new Object[colnum][2];
        for( int i = 0; i < colnum; i++){
            data[i][0] = monitorTable.getColumnName(i);
            data[i][1] = monitorTable.getValueAt(selectedRow,i);
        }
        return data;
    }

    /**
     * Check for workbench is not allowed.
     */
    private boolean isWorkbenchShown( Object[][] data){
        String cfgStr = MonitoringController.getInstance().getMonitorsDetails(monID);
        if(cfgStr != null){
            List vecLine = Utilities.tokenizeCFGData(cfgStr);
            if(vecLine.size() > 9 && ((String)vecLine.get(9)).trim().equals("3"))
                return false;
        }
        for(int i = 0; i < data.length; i++){
            String key = ((String)data[i][0]).trim();
            if( WorkbenchMonitor.isRowSelectionAllowed(key,((String)data[i][1]).trim())
                   || key.indexOf("FD_NATIVELOG") > -1 || key.indexOf("FD_EVENTDESC") > -1)
                             return true;
        }
        return false;
    }


    /**
     * Opens the view events window for the given device id and filter.
     */
    public static void callTopologyViewEvents(String devID, String filterStr){
        openTopologyViewEvents(devID, filterStr );
    }

    /**
     * Opens the TopologyViewEvents window for the given id and filter.
     */
    private static void openTopologyViewEvents(String devID, String noTxt){
        boolean multiple = !ALERTS_TRIGGERED.equals(devID);
        MonitoringController mc = MonitoringController.getInstance();
        new TopologyViewEvents(devID, mc.getRefreshInterval(),
                                                        noTxt, false, multiple);
    }
    
    public boolean isFromEventMgr(){
    	return isFromEventMgr;
    }

    /**
     * The command is sent while filterBuff still holds the terms, and only then are the column
     * selection and buffer reset for the next popup.
     */
    private void createTopolgyViewEvents(){
        sendDummyViewCommand( columnList);
        selcolumns = ",";
        filterBuff.setLength(0);                            
    }

    /**
     * This method is to send a dummy view command to the Host.
     */
    private void sendDummyViewCommand(String[][] colData){
        // A new query ID links the command to the events window opened afterwards. The command
        // goes through the HTTP proxy when tunneling is enabled and is sent directly otherwise.
        MonitoringController mc = MonitoringController.getInstance();
        String qId = mc.getNewEventViewerQid()+"";
		String command =  mc.getEventViewCommand(qId, 
				mc.getDefaultFiltersCols(colData));
        if(Client.getInstance().isTunnelingEnabled())
            HTTPClientProxy.doPost ("/cgi-bin/eIQPostProxy.cgi",command,true);
        else
            CommandSender.sendCommand(command, Client.getInstance().getCodeBase(),
                                           10626);
        callTopologyViewEvents(qId, filterBuff.toString());
    }

    /**
     * Falls back to "~" when no separator is configured or the configured one does not occur in
     * the data.
     */
    private String getSeparator(String data){
        String separ = UIResources.getString(MONITOR_DATA_SEPARATOR).trim();

        if(MONITOR_DATA_SEPARATOR.equals(separ) || data.indexOf(separ) == -1)
            separ = "~";

        return separ;
    }
    
    /**
     * Synchronized so that data updates run one at a time. Data is ignored unless its source flag
     * matches the view's isFromEventMgr.
     */
    public synchronized void updateMonitoringData(String mondata, boolean fromEventViewer) {
    	if( isFromEventMgr != fromEventViewer)
    		return;
    	
    	monFieldSeperator = getSeparator(mondata);

    	boolean dataFound = false;
    	/* if mondata is hyphen or MSG is received only when dummy monitor data is not available
        update column header to get new columns from SEARCH monitor*/
        if(mondata.startsWith("-") || mondata.startsWith("MSG")) {
            int idx;//Format -<separator>MSG<separator>Monitor Name<separator>

            if((idx = mondata.indexOf(monFieldSeperator)) > -1){

                // The no-events label is created and put in the viewport once; later messages
                // reuse it, and only "MSG" messages change its text.
                if(lblNoEvents == null){
                    lblNoEvents = MonitorUI.getNoEventsLabel();
					JViewport port = tableScroller.getViewport();
					port.removeAll();
					port.add(lblNoEvents);
                    tableScroller.setVisible(true);
                }

                // The text between the first and second separator is taken as the monitor name.
                String msgData = mondata.substring(idx+monFieldSeperator.length());
                
                if(mondata.startsWith("MSG"))
                    lblNoEvents.setText(msgData);
                    
                int separatIndx = msgData.indexOf(monFieldSeperator);
                if(separatIndx > -1)
                    msgData = msgData.substring(0, separatIndx);

                // The name goes to the listener; without one it is kept only when no name is set
                // yet.
                if(updateMonListener != null){
                    updateMonListener.updateMonitorName(msgData);
                }else if(monName == null){
					monName = msgData;
				}
            }
        } else if(mondata.startsWith(NO_VIEW_DATA)) {
	        String noEvents  = UIResources.getString("RESPONSE_FOR_DUMMY_MONITOR");
	        if(lblNoEvents == null) {
	            lblNoEvents = MonitorUI.getNoEventsLabel(noEvents);
				JViewport port = tableScroller.getViewport();
				port.removeAll();
				port.add(lblNoEvents);
	            tableScroller.setVisible(true);
	        } else {
	          lblNoEvents.setText(noEvents);
	        }
	 	}else {
            // A table payload is stored and parsed, and lblNoEvents is reset so the next message
            // builds a fresh label.
            if (mondata.trim().startsWith("Table")) {
                monitoringData = mondata.trim();
                updateTable(mondata);
                lblNoEvents = null;
                tableScroller.setVisible(true);
                dataFound = true;
            } else {
            	// Any other data is ignored and leaves the toolbar state unchanged.
            	return;
            }
        }
        // Toolbar controls are enabled only when table data arrived; placeholder messages disable
        // them.
        if (updateMonListener != null) {
            updateMonListener.enableDisableToolBarControls(dataFound);
        } else if (monToolBar != null) {
            monToolBar.enableOrDisableControls(dataFound);
        }
        revalidate();
        repaint();
    }
    
    public void paintImmediately(int x, int y, int width, int height) {
    	try {
    		super.paintImmediately(x ,y ,width , height);	
    	} catch (Exception ex) {
    		// absorb any exceptions
    	}
    	
    }
    
    
   
//-- Inner classes

    /**
     * Opens the popup or the drill-down of a row, and keeps the columns chosen for it.
     */
    private static class TableMouseListener extends MouseAdapter {

        private final JTable table;

        private final MonitorTableView view;

        TableMouseListener(MonitorTableView view, JTable table) {
            this.view = view;
            this.table = table;
        }

        @Override
        public void mouseClicked(MouseEvent pEvent) {
            // Reacts to a popup trigger, a right-button click of any count, or a left double
            // click, since && binds tighter than ||.
            int count = pEvent.getClickCount();
            if (pEvent.isPopupTrigger() || pEvent.getButton() == MouseEvent.BUTTON3 || pEvent.getButton() == MouseEvent.BUTTON1 && count == 2) {
                // This is where we show the popup menu
                view.showPopupList(pEvent, table, count);
            }
        }

        @Override
        public void mousePressed(MouseEvent pEvent) {
            // Runs before mouseClicked, so selcolumns and the selection are current when
            // showPopupList reads them.
            JTable sourceTable = (JTable) pEvent.getSource();
            Point p = pEvent.getPoint();
            int row = sourceTable.rowAtPoint(p);
            int column = sourceTable.columnAtPoint(p);

            if (column != -1 && row != -1) {
                // Ctrl adds the column to the list, so repeated clicks can give ",2,2,"; a plain
                // press replaces the list with that one column.
                if (pEvent.isControlDown()) {
                    view.selcolumns += column + ",";
                } else {
                    view.selcolumns = "," + column + ",";
                }

                // A right press selects the row under the pointer so the popup acts on that row.
                if (SwingUtilities.isRightMouseButton(pEvent)) {
                    sourceTable.setRowSelectionInterval(row, row);
                }
            }
        }
    }

    /**
     * Returns the last column fetched successfully, or an initial blank column, when an index is
     * out of range.
     */
    private static class MonitorDefaultTableColumnModel extends DefaultTableColumnModel {

        TableColumn tableCols = new TableColumn();

        public TableColumn getColumn(int columnIndex) {
            try {
                this.tableCols = super.getColumn(columnIndex);
            } catch(Exception aex){
            }
            return tableCols;
        }
    }
    
    /**
     * Inner class to provide defaults from the UI
     */
    private static class MonitorTableUI extends BasicTableUI {

        Dimension dim = new Dimension();
        public Dimension getPreferredSize(JComponent c) {
            try {
                dim = super.getPreferredSize(c);
            } catch (Exception pex) {
                //do nothing
            }
            return dim;
        }
  }
    /**
     * Inner class to provide defaults from the UI
     */
    private static class MonitorTableHeaderUI extends BasicTableHeaderUI {

            Dimension dim = new Dimension();
            public Dimension getPreferredSize(JComponent c) {
                try {
                    dim = super.getPreferredSize(c);
                } catch (Exception pex) {
                    //do nothing
                }
                return dim;
            }
    }
}
