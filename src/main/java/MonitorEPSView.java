/*
 * Shows an events-per-second dial with a five-row legend table for one event severity, fed by
 * newline-separated text pushed through updateMonitoringData. Accepted text is cached in EPSData,
 * and updateEPS splits it into one heading line and eight severity lines. It picks the line for
 * currentSeverity, and updateEventsInfo writes that line's values into the legend and sets the
 * dial's first value. updateEPSView changes the severity and re-renders from the cached text, so
 * it shows nothing new until some data has been accepted.
 */
import com.gp.api.model.MxStandardChartModel;
import com.gp.api.model.MxWidgetModel;
import com.gp.api.styles.chart.MxDialChartStyle;
import com.gp.api.swing.MxComponent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class MonitorEPSView extends JPanel implements MonitorView, EPSChangeListener {
    private final static String DISPLAY_TYPE_EPSDIAL = "EPS-Dial";
    MxComponent epsDial;
    DefaultTableModel modelEPS;
    UpdateMonitorListener updateMonListener = null;
    String EPSData = "";
    String currentSeverity = "Emergency";
    boolean isFromEventMgr = false;

    static {
        // Runs once, when the class loads, so the license is set before the constructor creates
        // any MxComponent.
        MxComponent.License = "YOUR-LICENSE-KEY";
    }

    public MonitorEPSView(UpdateMonitorListener updateMonitorListener,
            boolean isFromEventMgr) {
        MxDialChartStyle style = buildDialStyle();
        this.updateMonListener = updateMonitorListener;
        this.isFromEventMgr = isFromEventMgr;
        setLayout(new BorderLayout());
        // The listener and source flag are assigned before the dial is built, so they are in place
        // before any update can reach this view.
        add(buildEPSDial(style), BorderLayout.CENTER);
        setVisible(true);
    }

    public String getViewType() {
        return "EPSDIAL";
    }

    public String getMonitorName() {
        return MonitorUI.GRP_EV_SUMMARY_TABLE_TITLE;
    }

    private MxDialChartStyle buildDialStyle() {
        MxDialChartStyle dialStyle = new MxDialChartStyle();
        dialStyle.legend.isVisible = false;
        return dialStyle;
    }

    /**
     * Only column 0 is filled here, and in the same row order that updateEventsInfo uses for
     * column 1. It must not write more rows than the five created in buildEPSDial.
     */
    private void fillEPSLegend(DefaultTableModel model) {
        int row = 0;
        model.setValueAt(UIResources.getString("Scale"), row++, 0);
        model.setValueAt(UIResources.getString("MonAvgEventsPerSecM"), row++, 0);
        model.setValueAt(UIResources.getString("MonAvgEventsPerSecH"), row++, 0);
        model.setValueAt(UIResources.getString("MonLastMCount"), row++, 0);
        model.setValueAt(UIResources.getString("MonLastHCount"), row, 0);
    }

    private JComponent buildEPSDial(MxDialChartStyle dialStyle) {
        List rowLabels = new ArrayList(Arrays.asList(new String[] {"Severity"}));
        List colLabels =
                new ArrayList(Arrays.asList(new String[] {"Severity", "Count"}));
        double maxScaleCnt = 0;
        // Until the first accepted update, the dial holds zero in both cells.
        double rowData[] = {maxScaleCnt, 0};

        MxStandardChartModel dialModel =
                new MxStandardChartModel(rowLabels, colLabels, rowData);
        epsDial = new MxComponent();
        epsDial.setModel(dialModel);
        epsDial.setStyle(dialStyle);
        epsDial.setRightMouseButtonMenuEnabled(false);

        modelEPS = new DefaultTableModel(5, 2);
        // The legend is display-only: every cell rejects edits, so only updateEventsInfo changes
        // the values.
        JTable epsLegend = new JTable(modelEPS) {
            @Override
            public boolean isCellEditable(int rowIndex, int vColIndex) {
                return false;
            }
        };
        epsLegend.setBorder(BorderFactory.createLineBorder(Color.black));
        fillEPSLegend(modelEPS);
        JPanel epsPnl = new JPanel(new BorderLayout());
        epsPnl.add(epsDial, BorderLayout.CENTER);
        epsPnl.add(epsLegend, BorderLayout.SOUTH);
        return epsPnl;
    }

    private void updateEPS(String EPSData) {
        // display only corresponding to its monitor
        updateMonListener
                .updateMonitorName(MonitorUI.GRP_EV_SUMMARY_TABLE_TITLE);
        // StringTokenizer skips empty lines between newlines, so blank lines do not count toward
        // the nine.
        StringTokenizer st = new StringTokenizer(EPSData, "\n", false);
        int noEPSTokens = st.countTokens();
        // one heading row followed by eight severity rows
        if (noEPSTokens != 9) {
            System.out.println(noEPSTokens + " : Fewer tokens for EPS : "
                    + EPSData);
            // Rejected text leaves the dial and legend as they were and does not re-enable the
            // toolbar. This includes the empty EPSData held before the first update.
            return;
        }
        st.nextToken(); // skip first row represents only headings
        List parseData = new ArrayList(8);
        while (st.hasMoreTokens()) {
            parseData.add(st.nextToken());
        }

        int severityIndx = getSeverityIndex();
        // For example, if currentSeverity matches EVENT_PRIORITIES[2], index 2 selects the fourth
        // line of the text.
        updateEventsInfo((String) parseData.get(severityIndx));
        epsDial.revalidate();
        updateMonListener.enableDisableToolBarControls(true);
    }

    /**
     * Returns the position of currentSeverity in EVENT_PRIORITIES. An unmatched severity falls
     * back to 0, the first severity line.
     */
    public int getSeverityIndex() {
        for (int i = 0, noPriorities =
                Constants.EVENT_PRIORITIES.length; i < noPriorities; i++) {
            if ((Constants.EVENT_PRIORITIES[i].equals(currentSeverity))) {
                return i;
            }
        }
        return 0;
    }

    private void updateEventsInfo(String values) {
        String monDataSep =
                UIResources.getString("monitorDataSeparator").trim();
        // The resource separator is used only if the lookup did not return the key itself and it
        // occurs in values. Otherwise the code falls back to "~".
        if ("monitorDataSeparator".equals(monDataSep)
                || values.indexOf(monDataSep) == -1) {
            monDataSep = "~"; // by default
        }
        List lstValues = CommonUtils.getTokenizedData(values, monDataSep);
        String scaleCnt = (String) lstValues.get(0);
        double maxScaleCnt = 0;
        try {
            maxScaleCnt = Double.valueOf(scaleCnt).doubleValue(); // use this as
                                                                  // max scale
                                                                  // cnt of Dial
                                                                  // widget
        } catch (NumberFormatException nfe) {
            // On a parse failure, the scale stays 0 and the legend is still filled.
            System.out.println("failed to convert " + scaleCnt);
            nfe.printStackTrace();
        }
        // remaining tokens set accordingly
        String eventString;
        // Needs at least five tokens. For "120~2.5~0.04~150~144", Scale shows 120, the two
        // averages show 2.5 and 0.04, and the last counts show 150 and 144.
        for (int i = 0, dataLen = 5; i < dataLen; i++) {
            eventString = (String) lstValues.get(i);
            modelEPS.setValueAt(eventString, i, 1);
        }

        MxStandardChartModel dialModel = null;
        MxWidgetModel model = epsDial.getModel();
        // An existing standard model is updated in place. Otherwise a new one is built, labeled
        // with the current severity.
        if (model instanceof MxStandardChartModel) {
            dialModel = (MxStandardChartModel) model;
            dialModel.setColLabelAt(0, currentSeverity);
            dialModel.setValueAt(0, 0, maxScaleCnt);
        } else {
            String[] rowLbls = {currentSeverity};
            String[] colLbls = {currentSeverity, "cnt"};
            List rowLabels = new ArrayList(Arrays.asList(rowLbls));
            List colLabels = new ArrayList(Arrays.asList(colLbls));
            double rowData[] = {maxScaleCnt, 0};
            dialModel = new MxStandardChartModel(rowLabels, colLabels, rowData);
        }
        epsDial.setModel(dialModel);
    }

    public void updateMonitoringData(String data, boolean isFromEventMgr) {
        // Ignores data from the other source and data whose first line does not start with
        // "EPS-Dial". This keeps EPSData holding only text this view can render.
        if (this.isFromEventMgr != isFromEventMgr) {
            return;
        }
        if (!data.trim().startsWith(DISPLAY_TYPE_EPSDIAL)) {
            return;
        }
        EPSData = data;
        updateEPS(data);
    }

    public void stopUpdatingMonitoringData() {
    }

    public void updateEPSView(String severity) {
        currentSeverity = severity;
        updateEPS(EPSData);
    }
}
