/*
 * Tests one monitor panel and its views: tables, charts of several types, the EPS dial, and the
 * tool bar's zoom, snap, print, replace and edit actions. Some tests open the full center and pick
 * panels by monitor id. Others build a view or panel directly and pass updateMonitoringData
 * strings by hand to reach each branch: no events, SOCKETCLOSED, table rows, graph data and
 * messages. Chart values are read back from the MxStandardChartModel as label=value text.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;

import com.gp.api.model.MxStandardChartModel;
import com.gp.api.styles.chart.MxPieChartStyle;

import org.junit.Test;

public class MonitorPanelTest extends ConsoleFixture {

    static MonitorChartsView chart(MonitoringCenter center, String monID) throws Exception {
        MonitorChartsView view = (MonitorChartsView) panel(center, monID).getMonView();
        // The chart field stays null until data has been drawn, so callers wait before reading it.
        waitFor(() -> view.chart != null);
        return view;
    }

    static String valueAt(MonitorChartsView view, int index) {
        MxStandardChartModel model = (MxStandardChartModel) view.chart.getModel();
        // The cast to long drops any fraction, so 42.0 reads as 'Events / 16:00=42'.
        return model.getLabel(index) + "=" + (long) model.getValue(index);
    }

    @Test
    public void tableMonitorShowsItsHeaderRowsAndTitle() throws Exception {
        MonitoringCenter center = openCenter();
        MonitorUI ui = panel(center, "1");
        JTable table = ((MonitorTableView) ui.getMonView()).monitorTable;
        waitForRows(5, table);
        assertEquals("Top Sources", ui.monTitle.getText());
        // Row -1 asks the header renderer for the header cell of column 0, which shows the label
        // after the caret.
        JLabel header = edt(() -> (JLabel) table.getTableHeader().getDefaultRenderer()
                                               .getTableCellRendererComponent(table, null, false, false, -1, 0));
        assertEquals("Source", header.getText());
        // The priority cell shows 3 as Error (3), takes the background colorMap holds for '3', and
        // gets a 'Priority : ' tooltip.
        JLabel priority = edt(() -> (JLabel) table.prepareRenderer(table.getCellRenderer(0, 1), 0, 1));
        assertEquals("Error (3)", priority.getText());
        assertEquals(EventViewerRenderer.colorMap.get("3"), priority.getBackground());
        assertEquals("Priority : Error (3)", priority.getToolTipText());

        onEdt(() -> center.cmbViews.setSelectedItem("Network"));
        MonitorTableView denied = (MonitorTableView) panel(center, "2").getMonView();
        // Monitor 2 has no rows, so its view creates lblNoEvents holding the monitor's no-data
        // text.
        waitFor(() -> denied.lblNoEvents != null);
        assertTrue(denied.lblNoEvents.getText().startsWith("No denied connections in the last hour"));
    }

    @Test
    public void tableDataBranches() throws Exception {
        openPage("Client", "user-id=admin");
        // Built for id 30 with no center, so only the strings passed by hand reach it.
        MonitorTableView view = edt(() -> new MonitorTableView("30", null, false, false));
        // A '-' record carries only the name: the view shows the no-events label and takes the
        // name.
        onEdt(() -> view.updateMonitoringData("-~Web Usage~", false));
        assertEquals(UIResources.getString("LabNoEvents"), view.lblNoEvents.getText());
        assertEquals("Web Usage", view.getMonitorName());
        // SOCKETCLOSED is what MonitoringServer.monitorData answers when no data file exists; it
        // gets the dummy-monitor message.
        onEdt(() -> view.updateMonitoringData("SOCKETCLOSED", false));
        assertEquals(UIResources.getString("RESPONSE_FOR_DUMMY_MONITOR"), view.lblNoEvents.getText());
        // Table data flagged as coming from the event manager leaves the table empty.
        onEdt(() -> view.updateMonitoringData("Table~1~T~\nFD_CLIIP^Source~Hits~\n10.0.0.1~3~\n", true));
        assertEquals(0, view.monitorTable.getRowCount());
        // Without the flag the rows appear; an empty cell shows '-' and the no-events label is
        // dropped to null.
        onEdt(() -> view.updateMonitoringData("Table~1~Hosts~\nFD_CLIIP^Source~Hits~\n10.0.0.1~~\n", false));
        assertEquals("-", view.monitorTable.getValueAt(0, 1));
        assertNull(view.lblNoEvents);
    }

    @Test
    public void aListenerLeavingDuringDeliveryLeavesTheOthersUpdated() throws Exception {
        openPage("Client", "user-id=admin");
        MonitoringController controller = MonitoringController.getInstance();
        MonitorTableView view = edt(() -> new MonitorTableView("30", null, false, false));
        // This listener removes itself during its own delivery, before the view added after it is
        // reached.
        controller.addDataListener("30", new MonitoringDataListener() {
            public void updateMonitoringData(String data, boolean fromEventManager) {
                controller.removeDataListener("30", this);
            }
            public void stopUpdatingMonitoringData() { }
        });
        controller.addDataListener("30", view);
        // The view must still get the record, so delivery has to cope with the listener list
        // shrinking mid-loop.
        onEdt(() -> controller.updateMonitoringData("30", "-~Web Usage~", false));
        assertEquals("Web Usage", view.getMonitorName());
    }

    @Test
    public void chartMonitorsOfEveryTypeDrawTheirData() throws Exception {
        MonitoringCenter center = openCenter();
        // Ids 4 to 7 are the tape, bar, horizontal and pie types checked in
        // displayTypeOfEachMonitorLine; each label joins two names with ' / '.
        assertEquals("Events / 16:00=42", valueAt(chart(center, "4"), 0));
        MonitorChartsView matrix = chart(center, "5");
        assertEquals("tcp / KBytes=5400", valueAt(matrix, 1));
        assertEquals("192.168.1.1 / Warning=12", valueAt(chart(center, "6"), 0));
        MonitorChartsView pie = chart(center, "7");
        assertTrue(pie.chartStyle instanceof MxPieChartStyle);
        assertEquals("Events / Firewall=56", valueAt(pie, 0));
        MonitorChartsView netFlow = chart(center, "13");
        assertEquals("BAR", netFlow.getChartType());
        assertEquals("10.0.0.5 / http=4500", valueAt(netFlow, 0));
    }

    @Test
    public void chartDataBranches() throws Exception {
        File monitors = new File("stubs/data/userprofiles/admin/monitors.ext");
        // Copies the profile into the test data folder with monitor 13's '-' after GRAPH1~0
        // replaced by Packets. The first bar then reads 120 instead of 4500.
        Files.writeString(new File(dataDir, "userprofiles/admin/monitors.ext").toPath(), Files.readString(monitors.toPath())
            .replace("13~NetFlow Top Talkers~enabled~TRUE~GRAPH1~0~-~-~", "13~NetFlow Top Talkers~enabled~TRUE~GRAPH1~0~-~Packets~"));
        MonitoringCenter center = openCenter();
        assertEquals("10.0.0.5 / http=120", valueAt(chart(center, "13"), 0));

        // A graph record with four caret columns draws no chart here, so chart stays null.
        MonitorChartsView view = (MonitorChartsView) edt(() -> new MonitorUI("4", false)).getMonView();
        onEdt(() -> view.updateMonitoringData("Graph~0~Four~0~\nA^a~B^b~C^c~D^d~\n1~2~3~4~\n", false));
        assertNull(view.chart);
        // A MSG record puts its second field into the no-events label.
        onEdt(() -> view.updateMonitoringData("MSG~Nothing sent~Four~", false));
        assertTrue(view.lblNoEvents.getText().startsWith("Nothing sent"));
    }

    @Test
    public void epsDialShowsTheChosenSeverity() throws Exception {
        MonitoringCenter center = openCenter();
        MonitorUI ui = panel(center, "10");
        MonitorEPSView eps = (MonitorEPSView) ui.getMonView();
        // Row 4 being filled shows that the whole first record has arrived.
        waitFor(() -> "180".equals(eps.modelEPS.getValueAt(4, 1)));
        assertEquals("10", eps.modelEPS.getValueAt(0, 1));
        assertEquals(10, (long) ((MxStandardChartModel) eps.epsDial.getModel()).getValue(0));
        // The third EPS combo entry redisplays all five rows for that severity.
        onEdt(() -> ((JComboBox) ui.getToolBar().getEPSCombo()).setSelectedIndex(2));
        assertEquals("50 1.2 0.9 72 3240", edt(() -> {
            StringBuffer values = new StringBuffer();
            for (int row = 0; row < 5; row++) values.append(row > 0 ? " " : "").append(eps.modelEPS.getValueAt(row, 1));
            return values.toString();
        }));
        // A later record leaves row 0 at 50, the chosen severity's value.
        onEdt(() -> eps.updateMonitoringData("EPS-Dial~0~X~\n1~2~3~4~5~\n", false));
        assertEquals("50", eps.modelEPS.getValueAt(0, 1));
    }

    @Test
    public void zoomSnapAndPrintOnceDataHasCome() throws Exception {
        MonitoringCenter center = openCenter();
        MonitorUI idle = edt(() -> new MonitorUI("1", false));
        // A panel without data keeps snap disabled; the center's panel enables zoom once its rows
        // arrive.
        assertFalse(idle.getToolBar().btnSnap.isEnabled());
        DefaultMonitorToolBar toolBar = panel(center, "1").getToolBar();
        waitFor(() -> toolBar.btnZoom.isEnabled());

        press(toolBar.btnZoom);
        // The zoom frame holds a copy with the same five rows and no zoom button of its own.
        MonitorUI zoomed = find(window(JFrame.class, "Zoom of ' Top Sources '"), MonitorUI.class, null);
        assertEquals(5, ((MonitorTableView) zoomed.getMonView()).monitorTable.getRowCount());
        assertNull(zoomed.getToolBar().btnZoom);
        // A second zoom while the first is open gives MonitorZoomedMsg. pressLater is used where a
        // press leads to a dialog that answerDialog then handles.
        pressLater(toolBar.btnZoom);
        assertEquals(UIResources.getString("MonitorZoomedMsg"), answerDialog(null));
        press(toolBar.btnSnap);
        window(JFrame.class, "Snap of ' Top Sources '");
        pressLater(toolBar.btnPrint);
        answerDialog(null);
    }

    @Test
    public void replaceSwapsThePanelsMonitor() throws Exception {
        MonitoringCenter center = openCenter();
        MonitorUI ui = panel(center, "1");
        // The panel's own combo swaps monitor 4 in place, with a chart view and its title.
        onEdt(() -> ui.getToolBar().cmbMonitors.setSelectedIndex(4));
        assertEquals("4", ui.getMonitorID());
        waitFor(() -> ((MonitorChartsView) ui.getMonView()).chart != null);
        assertEquals("Events Over Time", ui.monTitle.getText());
    }

    @Test
    public void editOnTheToolBarCallsThePageForEditableMonitors() throws Exception {
        MonitoringCenter center = openCenter();
        // Monitor 9 is not editable; monitor 1's edit asks the page to edit it by name.
        assertFalse(panel(center, "9").getToolBar().btnEdit.isEnabled());
        press(panel(center, "1").getToolBar().btnEdit);
        assertTrue(jsCalls().contains("JS editMonitor(Top Sources)"));
    }

    @Test
    public void displayTypeOfEachMonitorLine() throws Exception {
        openPage("Client", "user-id=admin");
        MonitoringController controller = MonitoringController.getInstance();
        String[] ids = {"1", "4", "5", "6", "7", "9", "10", "14", "999"};
        String[] types = {"TABLE", "CHART-TAPE", "CHART-BAR", "CHART-HORIZONTAL", "CHART-PIE", "TABLE", "EPSDIAL", "CHART-PIE", "CHART-PIE"};
        // Each id pairs with the type at the same index; 14 and the unknown 999 both give
        // CHART-PIE.
        for (int i = 0; i < ids.length; i++) assertEquals(types[i], controller.getMonitorDisplayType(ids[i]));
    }
}
