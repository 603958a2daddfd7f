/*
 * Displays a monitor's newline-separated text data as a chart inside a scroll pane, or as a
 * no-events label. updateMonitoringData is the entry point: it picks the field separator, then
 * either shows a label for data starting with "-" or "MSG", or passes data starting with "Graph"
 * to updateChart. updateChart reads a header line and a column-name line, then picks one of three
 * row parsers by column count and dimension. Each parser builds an MxStandardChartModel and either
 * creates the chart through setChartStyle, when chart is still null, or swaps in the new model.
 * getChartColumnNames must run before the triple parser, because it sets colIdToRemoveForNetFlow,
 * which that parser reads.
 */
import com.gp.api.model.MxStandardChartModel;
import com.gp.api.styles.MxElementStyle;
import com.gp.api.styles.MxMorphStyle;
import com.gp.api.styles.MxSeriesStyle;
import com.gp.api.styles.MxStandardConstants;
import com.gp.api.styles.chart.MxChartStyle;
import com.gp.api.styles.chart.MxFrameChartStyle;
import com.gp.api.styles.chart.MxPieChartStyle;
import com.gp.api.styles.primitives.MxText;
import com.gp.api.swing.MxComponent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingConstants;

public class MonitorChartsView extends JPanel implements MonitorView{
	private static final String TXT_PACKETS = "Packets";
	private static final String TXT_KBYTES = "KBytes";
	private static final String STACKED_CHART = "stacked";
	/**
	 * Compared against "PIE", "TAPE", "HORIZONTAL" and "stacked"; the triple parser changes "BAR"
	 * to "stacked" for netflow data.
	 */
	String chartType;
	String monID;
	String monName;
	/**
	 * Reset on every updateMonitoringData call, before any parsing uses it.
	 */
	String monFieldSeperator;
	MxChartStyle chartStyle;
	/**
	 * Stays null until the first parse that reaches a parser; whether it is null decides between
	 * building the chart and replacing its model.
	 */
	MxComponent chart=null;
	JScrollPane chartScroller;
	UpdateMonitorListener updateMonListener=null;
	boolean isSecondary=false;
	boolean isFromEventMgr=false;
	/**
	 * Non-null while the no-events label fills the viewport; updateChartView puts the chart back
	 * and clears it.
	 */
	JLabel lblNoEvents=null;
	/**
	 * Row count from the last 2D parse, and -1 before one; updateChartView adds 20 pixels of
	 * height per row.
	 */
	int rowCnt=-1;	
	/**
	 * Column index found by getChartColumnNames for 3D data; a value of 2 makes the triple parser
	 * read its value from field 3 instead of field 2.
	 */
	int colIdToRemoveForNetFlow=-1;
	static{
		// Runs once when the class loads, so the chart library gets its license before any
		// MxComponent is created.
		MxComponent.License = "XXXX-XXXX-XXXX-XXXX";					//for chart
	}
	/**
	 * Shows a loading label in the scroll pane until the first data arrives.
	 */
	public MonitorChartsView(String chartType, String monID, boolean isSecondary, UpdateMonitorListener updateMonListener, boolean isFromEventMgr) {
		this.chartType = chartType;
		this.monID = monID;
		this.updateMonListener=updateMonListener;
		this.isSecondary=isSecondary;
		this.isFromEventMgr = isFromEventMgr;
		chartScroller = new JScrollPane();
		setLayout(new BorderLayout());
		JLabel lblLoading = new JLabel(MonitorUI.LOADING_LBL, SwingConstants.CENTER);				
		chartScroller.getViewport().add(lblLoading);
		
		add(chartScroller,BorderLayout.CENTER);
		chartScroller.setVisible(true);		
		setVisible(true);
	}
	public String getViewType() {
		return "CHART";
	}
	public String getChartType(){
		// The triple parser may turn "BAR" into "stacked", so callers are still told "BAR".
		if(STACKED_CHART.equals(chartType )) return "BAR";
		return chartType;
	}
	public String getMonitorName(){
		return this.monName;
	}
	private final String getMonitorID(){
		return this.monID;
	}
	//update chart with chart data
	private void updateChart(String str) {		
		// StringTokenizer merges consecutive newlines, so empty lines never become tokens, but
		// lines holding only spaces still can.
		StringTokenizer tokens = new StringTokenizer(str, "\n", false);
		int totNoOfTokens = tokens.countTokens();
		dump(str);
		// A chart needs a header line, a column-name line and at least one data row.
		if(totNoOfTokens < 3) return;
		//each field in line one is separated by the monitor field separator
		List firstLine = CommonUtils.getTokenizedData(tokens.nextToken(), monFieldSeperator);
		int len = firstLine.size();
		String dimensions ="0";
		// With four or five header fields, field 3 is the dimension, and field 2 is always read as
		// the monitor name. For example, "Graph~a~CPU~2" gives the name CPU and dimension 2.
		if(len == 4 || len == 5){ //dimension given in 4th field
			dimensions =(String) firstLine.get(3);
		}
		monName = (String) firstLine.get(2);
		updateMonListener.updateMonitorName(this.monName);
		String curLine = tokens.nextToken();
		// Skips space-only lines and lowers the count, so totNoOfTokens - 2 below counts only the
		// data lines.
		while(curLine.trim().length() == 0){
			curLine= tokens.nextToken();
			totNoOfTokens--;
		}
		if(curLine.trim().length()==0 ){
			System.out.println("INVALID COLUMN NAMES FOR MONITOR :"+monName);
			return;
		}
		//get column name
		boolean is3dList = dimensions.trim().equals("3");
		List colName = getChartColumnNames(curLine, is3dList);
		int colCount = colName.size();
		// Two columns give a category/value chart; three give either one row per line (dimension
		// "2") or one cell per line (otherwise).
		if(colCount == 2){
			//its for 2 x,y chart and pie chart		
			updateSingleDimChart(totNoOfTokens - 2, colName,  tokens);
			if("TAPE".equalsIgnoreCase(chartType))this.chartStyle.legend.isVisible = false;
		}else if(colCount == 3){
			if(dimensions.trim().equals("2")){
				update2DChart(colName, totNoOfTokens - 2, tokens);
			}else{ //added for performance monitoring
				update2DChart(totNoOfTokens - 2, tokens, is3dList);
			}
			if("TAPE".equalsIgnoreCase(chartType) && !MonitorUI.EVENTS_GRAPH_CODE.equals(monID))this.chartStyle.legend.isVisible = true;
		}else{
			System.out.println("[MUI] 3D charts are not supported.");
		}
		
		// For the events graph, the axis titles are taken from the last two column names, with
		// everything up to and including '^' removed.
		if(this.chartStyle instanceof MxFrameChartStyle){
			MxFrameChartStyle frameChartStyle = (MxFrameChartStyle)this.chartStyle;
			if(MonitorUI.EVENTS_GRAPH_CODE.equals(monID)){ //special case 
				String name = (String)colName.get(colCount-2);
				int index = name.indexOf('^');
				if(index > -1) name = name.substring(index+1);
				String value = (String)colName.get(colCount-1);
				index = value.indexOf('^');
				if(index >-1) value = value.substring(index+1);
				frameChartStyle.xAxis.titleStyle.text = new MxText.CData(name);
				frameChartStyle.yAxis.titleStyle.text = new MxText.CData(value);
			}else{
				frameChartStyle.xAxis.labelStyle.isMultilevel= true;
			}
		}
	}
	/**
	 * Reads the first field of each row as its category and the last field as its value. Rows with
	 * fewer than two characters are skipped, and non-numeric values become 0. For example, rows
	 * "a~5" and "b~x" give categories [a,b] and data [5.0,0.0].
	 */
	private void updateSingleDimChart(int totNoOfTokens, List colName, StringTokenizer tokens) {
		int len = colName.size();
		
		ArrayList categoryData= new ArrayList(totNoOfTokens);
		double[] data= new double[totNoOfTokens];
				
		for(int i=0; i < totNoOfTokens; i++) {
			String line = tokens.nextToken();
			if(line.length()<2) continue;
			List oneLine= CommonUtils.getTokenizedData(line, monFieldSeperator);
			List recData= new ArrayList(len);
			for(int j=0;j<len;j++) {
				String col =(String)oneLine.get(j);
				col = col.trim();
				recData.add(col);
				if(j == 0) {
					categoryData.add(col); //add the first column as category
				}
			}
			String tmp = (String) recData.get(len -1); //last col is data
			try {
				// Indexing by the category count, rather than by i, keeps each value next to its
				// category after skipped lines.
				data[categoryData.size() - 1] = Double.valueOf(tmp).doubleValue();
			} catch (NumberFormatException nfe) {
				dump("failed to convert "+tmp);
				nfe.printStackTrace();
				data[categoryData.size() - 1] = 0.0f;
			}
		}
		// Trims the unused slots that skipped lines leave at the end of the array.
		data = Arrays.copyOf(data, categoryData.size()); //without the skipped lines
		
		// Builds a single series, named after the last column.
		String s = (String) colName.get(colName.size() - 1);
		String[] valueName = {s};
		
		String[] tmpColName = (String[]) colName.toArray(Constants.EMPTY_STR_ARRAY);
		//create model data
		MxStandardChartModel model = new MxStandardChartModel(new ArrayList(Arrays.asList(valueName)), categoryData, data, tmpColName);
		if(chart == null){
			setChartStyle(model); //it sets chart
		}else{
			//update model
			chart.setModel(model);
		}
		
		
	}
	/**
	 * Builds the style from chartType and the monitor, creates the MxComponent, and puts it in the
	 * viewport in place of any label; both callers call it only while chart is null.
	 */
	private void setChartStyle(MxStandardChartModel model) {
		//chart style
		if("PIE".equalsIgnoreCase(chartType)){
			this.chartStyle= new MxPieChartStyle();
		}else{
			this.chartStyle = new MxFrameChartStyle();
			this.chartStyle.isTransposed = true;
			MxFrameChartStyle mfcs = (MxFrameChartStyle) this.chartStyle;
			mfcs.autoAdjust = false;
			// A secondary view slants its x-axis labels.
			if(isSecondary) mfcs.xAxis.labelStyle.orientation = MxStandardConstants.TextOrientation.SLANTED;
		}
		// The client parameter MON_Use3D set to "yes" turns on 3D; TAPE turns it off again below.
		String val= Client.getInstance().getParameter("MON_Use3D");
		if("yes".equalsIgnoreCase(val )) this.chartStyle.is3D = true;
		else this.chartStyle.is3D = false;
		this.chartStyle.legend.placement = MxStandardConstants.Placement.RIGHT;

		// TAPE is drawn as an untransposed line chart.
		if("TAPE".equalsIgnoreCase(chartType)){
			this.chartStyle.is3D = false;
			this.chartStyle.isTransposed= false; //single col chart
			this.chartStyle.elements.place = MxElementStyle.Place.DEFAULT;
			this.chartStyle.elements.shape = MxElementStyle.Shape.LINE;
			this.chartStyle.elements.drawShadow = true;			
			if(MonitorUI.EVENTS_GRAPH_CODE.equalsIgnoreCase(monID)){
				this.chartStyle.elements.lineWidth = 2;
				this.chartStyle.elements.drawOutline = false;
			}
		}else if("HORIZONTAL".equalsIgnoreCase(chartType)){
			this.chartStyle.elements.place = MxElementStyle.Place.CLUSTERED;
			this.chartStyle.elements.shape = MxElementStyle.Shape.COLUMN;
		}else if(STACKED_CHART.equalsIgnoreCase(chartType)){
			this.chartStyle.elements.place = MxElementStyle.Place.STACKED;
			this.chartStyle.elements.drawShadow = true;
			this.chartStyle.elements.morph.morph = MxMorphStyle.MorphStyle.GROW;
			this.chartStyle.paint.isVertical = true;
		}
		// Gives the first eight series the colors stored under keys "0" to "7" in
		// EventViewerRenderer.colorMap.
		if(MonitorUI.EVENTS_GRAPH_CODE.equalsIgnoreCase(monID) || MonitorUI.EVENTS_PIE_CHART.equalsIgnoreCase(monID)){							//for msg egrpt and srvc egrpt
			//get color from color map and set series color
			for(int i=0; i < 8; i++){
				Color col = (Color)EventViewerRenderer.colorMap.get(i+"");
				MxSeriesStyle seriesStyle = new MxSeriesStyle() ; 
				seriesStyle.paint.color = col;
				this.chartStyle.elements.series.set(i, seriesStyle);
			}
			this.chartStyle.legend.isVisible = false; //do not show series legend
			
		}
		// The data table is shown only in a secondary view.
		this.chartStyle.table.isVisible = isSecondary;
		boolean isMsgEGRPT = MonitorUI.EVENTS_GRAPH_CODE.equalsIgnoreCase(monID);
			// This overrides the earlier legend settings: the legend is hidden only for the events
			// graph, so the events pie chart shows its legend again.
			this.chartStyle.legend.isVisible = !isMsgEGRPT;
		
			//set model
		double[] data=new double[0];
		// A null model is replaced with an empty one, so the chart can still be built.
		if(model == null)  model = new MxStandardChartModel(Constants.EMPTY_ARRAY_LIST, Constants.EMPTY_ARRAY_LIST, data, Constants.EMPTY_STR_ARRAY);
		
		//create chart view
		chart = new MxComponent();
		//set style
		chart.setStyle(this.chartStyle);
		chart.setModel(model);

		chart.setRightMouseButtonMenuEnabled(false);

		JViewport viewPort = chartScroller.getViewport();
		// removeAll comes first so the loading or no-events label is replaced, not stacked under
		// the chart.
		viewPort.removeAll();
		viewPort.add(chart);
	}
	/*
	 * Builds a 2D chart from rows whose first column is the row name and the
	 * remaining columns are values.
	 */
	private void update2DChart(List colName, int totNoOfTokens, StringTokenizer tokens) {
		/**
		y	col1	col2	col3
		row1	202	215	100
		row2	152	101	420
		eg:
		col2	col3	col1		col4
		500300	0	0		1000
		500301  2	0		2000
		data array= new double[3][3];
		data[0][0] = 2.0 ;data[0][1] = 0.0 ; ...*/
		//get col count 
		int colCount = colName.size();
		// Sizes the data by the remaining lines; lines skipped below leave their slots at the end
		// of the array at 0.
		rowCnt = tokens.countTokens();
		//create that much size row array
		ArrayList rows= new ArrayList(rowCnt);
		//col names other than first one.
		ArrayList valName = new ArrayList(colCount-1); //valuenames|  col2	col3	col1
		for(int i=1; i<colCount; i++) valName.add(colName.get(i)); //get col names other than x
		
		// Row-major layout: for colCount 4, row 1 and value column 2 land at index 1*3+1 = 4.
		double[] data= new double[rowCnt*(colCount-1)]; //data[row*cols+col]
		
		int n=0;
		while(tokens.hasMoreTokens()) {
			String line = tokens.nextToken().trim();
			if(line.length()==0) continue;
			List oneLine= CommonUtils.getTokenizedData(line, monFieldSeperator);
			int len = oneLine.size();
			// Drops a whole row whose field count differs, so every stored row fills exactly
			// colCount-1 slots.
			if(len !=colCount){
				System.out.println("col count not equal for perf mon");
				continue;
			}
			
			rows.add(oneLine.get(0)); //row name is first one
			String col=""; 
			for(int j=1;j<len;j++) {
				double value=0.0f;
				try{
					col =(String)oneLine.get(j);
					col = col.trim();
					value  = Double.valueOf(col).doubleValue();
				}catch(NumberFormatException nfe){
					dump("failed to convert "+col);
					nfe.printStackTrace();
					value = 0.0f;
				}
				data[n++]= value;
			}
		}
		
		//create  chart
		createChartModel(rows, valName, data);
		
	}
	/**
	 * Passes the row names in the position the single-column path uses for series names, and the
	 * value names as categories and column names.
	 */
	private void createChartModel(ArrayList rows, ArrayList valName, double[] data) {
		MxStandardChartModel model = new MxStandardChartModel(rows, valName, 
																										data, (String[])valName.toArray(Constants.EMPTY_STR_ARRAY));
		if(chart == null){
			setChartStyle(model); //creates chart also
		}else{
			//update model
			chart.setModel(model);
		}
	}
	/*
	 * Builds a 2D chart from rows of (row name, column name, value) triples.
	 */
	private void update2DChart(int totNoOfTokens, StringTokenizer tokens, boolean isNetFlow){
		/**
		y	col1	col2	col3
		row1	202	215	100
		row2	152	101	420
		eg:
		col2	col3	col1		col4
		500300	0	0		1000
		500301  2	0		2000
		data array= new double[3][3];
		data[0][0] = 2.0 ;data[0][1] = 0.0 ; ...*/
		HashMap rowHashMap = new HashMap();
		//col names
		ArrayList valName = new ArrayList(totNoOfTokens); //valuenames|  col2	col3	col1
		ArrayList rows = new ArrayList();
		
		while(tokens.hasMoreTokens()) {
			String line  = tokens.nextToken();
			// Unlike the other parsers, a line shorter than two characters stops parsing, and
			// later lines are ignored.
			if(line.length()<2) break;
			List oneLine= CommonUtils.getTokenizedData(line, monFieldSeperator);
			String row = (String) oneLine.get(0); //clnt app name
			String colName = (String) oneLine.get(1); // -total
			String col =""; 
			
			if(isNetFlow){
				//now last column needs to be shown.. in the case of destination /client server configuration 
				// hosts ---> host name
				//ports --->application name
				// in both cases above value field is column #3.(index=2)
				
				if(colIdToRemoveForNetFlow == 2){
					//this is source /server configuration...
					//we need to remove application name...
					col = (String) oneLine.get(3);	//get value...
				}else{
					col = (String) oneLine.get(2);
				}	
				if("BAR".equalsIgnoreCase(chartType)) chartType = STACKED_CHART;				
			}else{
				col = (String) oneLine.get(2); // -- usally /sec
			}		
			// A "-" value is read as 0.
			if("-".equals(col)) col ="0";
			double value=0.0f;
			try{
				value  = Double.valueOf(col).doubleValue();
			}catch(NumberFormatException nfe){
				dump("failed to convert "+col);
				value = 0.0f;
				nfe.printStackTrace();
			}
			int colID =  valName.indexOf(colName);
			if(colID == -1) {
				colID = valName.size();
				valName.add(colID, colName); //append new column name
			}
			ArrayList clntApp = (ArrayList) rowHashMap.get(row);
			// A new row gets totNoOfTokens zeros first, so set(colID) can write any column index
			// below the number of data lines, and cells that never appear stay 0.
			if(clntApp == null){
				clntApp = new ArrayList(totNoOfTokens);
				for(int ii=0; ii< totNoOfTokens; ii++) clntApp.add(ii, new Double(0.00f));
				Double d = new Double(value);
				clntApp.set(colID, d);
				rows.add(row);
			}else{
				//no need to add to rows since its already added
				clntApp.set(colID, new Double(value));
			}
			rowHashMap.put(row, clntApp);
		}
		
		int colCount = valName.size();
		rowCnt = rows.size();
		int n=0;
		double[] data= new double[rowCnt*colCount]; //data[row*cols+col]
		for(int i=0;i < rowCnt; i++){
			ArrayList r = (ArrayList)rowHashMap.get(rows.get(i));
			for(int j=0; j< colCount; j++){
				try{
					data[n] = ((Double)r.get(j)).doubleValue();					
				}catch(Exception e){
					data[n] = 0.0f;					
				}
				n++;
			}
		}
		//create model
		createChartModel(rows, valName, data);
		rowHashMap.clear();
	}
	/**
	 * Reads field 7 of the monitor's configuration details and returns "Packets" if it contains
	 * that word; otherwise, including when there are no details, it returns "KBytes".
	 */
	private String getLastColToDisplayForNetFlow(){
		//get from monitor details
		String strPktOrKBytes=null;
		String strData = MonitoringController.getInstance().getMonitorsDetails(monID);
		List lstData= null;
		if(strData != null && strData.length()>0){
			lstData =Utilities.tokenizeCFGData(strData);
			if(lstData.size() == 0) lstData=null;
		}		
		if(lstData!=null) strPktOrKBytes=(String)lstData.get(7);
		if(strPktOrKBytes!=null && strPktOrKBytes.indexOf(TXT_PACKETS)>-1) return TXT_PACKETS;
		else return TXT_KBYTES;		
	}
	/**
	 * Drops empty names and cuts each name after its '^', so "1^CPU" becomes "CPU". For 3D data
	 * the last two fields are checked instead. For example, with [Host,App,KBytes,Packets] and the
	 * label Packets, field 2 does not match, so colIdToRemoveForNetFlow becomes 2 and the names
	 * become [Host,App,Packets].
	 */
	private List getChartColumnNames(String curLine, boolean is3dList) {
		String lastColNameToDisplay=null;
		if(is3dList){
			lastColNameToDisplay = getLastColToDisplayForNetFlow();
		}			
		List oneLine = CommonUtils.getTokenizedData(curLine, monFieldSeperator);
		int len= oneLine.size();
		if(is3dList) len = len-2;	
		List tmpList= new ArrayList();
		String name;
		int pos;
		int i=0;
		for(i=0; i < len; i++) {
			name = (String) oneLine.get(i);
			String origName = name;
			if(name.trim().length()>0){
				pos =  name.indexOf('^');
				if(pos != -1) {
					name = name.substring(pos + 1);
				}else{
					name = origName;
				}
				tmpList.add(name);
			}
		}
		if(is3dList){
			//add netflow monitor last col names
			//walk in oneline for which colnumber is different
			for(;i<len+2;i++){
				String colName = (String) oneLine.get(i);
				if(!lastColNameToDisplay.equalsIgnoreCase(colName)){
					colIdToRemoveForNetFlow=i;
					break;
				}
			}
			name = lastColNameToDisplay;
			tmpList.add(name);
			return tmpList;
		}
		return tmpList;
	}
	/**
	 * Has an empty body, so the calls to it produce no output.
	 */
	private void dump(String info) {
	}
	public void stopUpdatingMonitoringData() {
	}
	/**
	 * Enables the toolbar and puts the chart back in the viewport when the label is showing or the
	 * visible height is under 225.
	 */
	private void updateChartView(){
		if(updateMonListener != null)updateMonListener.enableDisableToolBarControls(true);
		
		Dimension dm = getVisibleRect().getSize();
		int height = dm.height;
		if(lblNoEvents!=null || height < 225 ){
			JViewport viewPort = chartScroller.getViewport();
			viewPort.removeAll();
			viewPort.add(chart);
			lblNoEvents = null;
		}
		if(MonitorUI.EVENTS_GRAPH_CODE.equals(monID)) chart.setPreferredSize(dm);
		// Below 180 pixels the preferred size grows. A pie not fed by the event manager gets 60
		// more pixels; other charts, except the events graph, get 20 per row, so a height of 150
		// with 5 rows becomes 250. The width always gets 50 more.
		if(dm.height < 180){
			if("PIE".equals(chartType) && !isFromEventMgr) {
				height+=60;
			}else if(!MonitorUI.EVENTS_GRAPH_CODE.equals(monID)){
				//eg application name
				height +=rowCnt * 20;
			}
			dm.width +=50;
			dm.height = height;
			chart.setPreferredSize(dm);
		}
	}
	public void updateMonitoringData(String data, boolean isFromEventMgr) {
		// Ignores data from the other source: event-manager data for a normal view, or the
		// reverse.
		if(this.isFromEventMgr != isFromEventMgr) return;
		monFieldSeperator = UIResources.getString("monitorDataSeparator").trim();
		// If the resource lookup returns its own key, or the data lacks the separator, "~" is
		// used.
		if("monitorDataSeparator".equals(monFieldSeperator) || data.indexOf(monFieldSeperator) == -1 ) 
															monFieldSeperator = "~"; //getting actual sepeartor for message data and normal data
		// Data "MSG~No events~x" puts "No events~x" on the label and "No events" as the monitor
		// name; the label is installed only once.
		if(data.startsWith("-") || data.startsWith("MSG")){
			int pos = data.indexOf(monFieldSeperator);
			if(pos > -1){
				if(lblNoEvents == null){
					lblNoEvents = MonitorUI.getNoEventsLabel();
					JViewport viewPort = chartScroller.getViewport();
					viewPort.removeAll();
					viewPort.add(lblNoEvents);
				}
				String text = data.substring(pos + monFieldSeperator.length());
				if(data.startsWith("MSG")) lblNoEvents.setText(text);
				pos = text.indexOf(monFieldSeperator);
				if(pos > -1) text = text.substring(0, pos);
				updateMonListener.updateMonitorName(text);
				if(updateMonListener != null)updateMonListener.enableDisableToolBarControls(false);
			}
		}else if(data.equals("")){
			// nothing to show
		}else{
			// Only data starting with "Graph" is parsed.
			if(!data.trim().startsWith("Graph")) return;
			updateChart(data);
			if(chart != null) updateChartView();
		}
		// Revalidates and repaints, because the viewport contents may have been swapped.
		revalidate();
		repaint();
	}

}
