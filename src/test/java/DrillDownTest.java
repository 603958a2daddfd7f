/*
 * Drives the console's drill-down paths through Swing. A double-click on a monitor row opens a
 * workbench window. That window's View Events button sends a CREATEDUMMYVIEW command, which the
 * test server logs and answers with filtered event rows shown in a new window. The helpers open
 * the center with one monitor selected, open its workbench, and find an event window by the filter
 * text it shows. The last tests call the naming and command-building helpers directly.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JTextArea;

import org.junit.Test;

public class DrillDownTest extends ConsoleFixture {

    /**
     * Set by showMonitor and read again by tests that switch the monitor combo after the workbench
     * is open.
     */
    MonitoringCenter center;

    /** Shows the monitor of that index alone and waits for its rows. */
    MonitorTableView showMonitor(int index, int rows, String... params) throws Exception {
        center = openCenter(params);
        onEdt(() -> center.cmbMonitors.setSelectedIndex(index));
        // With one monitor selected the center holds a single panel, so the first entry of
        // monitorObjs is that monitor's panel.
        MonitorTableView view = (MonitorTableView) ((MonitorUI) center.monitorObjs.get(0)).getMonView();
        waitForRows(rows, view.monitorTable);
        Thread.sleep(500);
        return view;
    }

    WorkbenchMonitor workbench(int index, int rows, String... params) throws Exception {
        // A two-click on cell (0,0) opens the workbench, which is then looked up by class alone,
        // with no title.
        clickCell(showMonitor(index, rows, params).monitorTable, 0, 0, 2);
        return window(WorkbenchMonitor.class, null);
    }

    /**
     * Scans the windows for a showing frame whose text area holds exactly filterText and returns
     * that frame's table view. Returning null lets waitFor poll again. Each showing window is cast
     * to JFrame.
     */
    static MonitorTableView viewEvents(String filterText) throws Exception {
        return waitFor(() -> {
            for (Window w : Window.getWindows()) {
                JTextArea filter = w.isShowing() ? find((JFrame) w, JTextArea.class, null) : null;
                if (filter != null && filter.getText().equals(filterText)) return find((JFrame) w, MonitorTableView.class, null);
            }
            return null;
        });
    }

    static void viewEvents(WorkbenchMonitor workbench, boolean negation) throws Exception {
        // Selection, negation and the click run in one event-thread task, so the button sees row 0
        // selected and the chosen negation.
        onEdt(() -> {
            workbench.viewsTable.setRowSelectionInterval(0, 0);
            workbench.chkNegation.setSelected(negation);
            workbench.btnViewEvents.doClick();
        });
    }

    @Test
    public void doubleClickOnARowOpensTheWorkbench() throws Exception {
        WorkbenchMonitor workbench = workbench(1, 5);
        assertEquals(4, workbench.viewsTable.getRowCount());
        assertEquals("FD_CLIIP^Source", workbench.viewsTable.getValueAt(0, 0));
        assertEquals("10.0.0.5", workbench.viewsTable.getValueAt(0, 1));

        // Index 8 offers no workbench: a double-click there shows the WorkBench_POPUP_MSG dialog
        // instead, and answerDialog returns that text.
        onEdt(() -> center.cmbMonitors.setSelectedIndex(8));
        MonitorTableView audit = (MonitorTableView) ((MonitorUI) center.monitorObjs.get(0)).getMonView();
        waitForRows(3, audit.monitorTable);
        clickCell(audit.monitorTable, 0, 0, 2);
        assertEquals(UIResources.getString("WorkBench_POPUP_MSG"), answerDialog(null));
    }

    @Test
    public void descriptionRowOpensItsText() throws Exception {
        WorkbenchMonitor workbench = workbench(9, 10);
        assertEquals("FD_EVENTDESC^Event Description", workbench.viewsTable.getValueAt(6, 0));
        clickCell(workbench.viewsTable, 6, 1, 2);
        JFrame description = window(JFrame.class, "Event Description");
        assertEquals("Connection denied by access rule", find(description, JTextArea.class, null).getText());
    }

    @Test
    public void viewEventsSendsTheQueryAndShowsItsEvents() throws Exception {
        viewEvents(workbench(1, 5), false);
        // Matches the line MonitoringServer.handleCommand logs: query id 10001, then the non-empty
        // filters as a map.
        waitForOutput("[server] CREATEDUMMYVIEW 10001 {FD_CLIIP=10.0.0.5}");
        // The server's filterRows keeps the event-viewer rows whose FD_CLIIP column equals
        // 10.0.0.5. The new window's filter text uses the label Source, not the key.
        waitForRows(4, viewEvents("Source=10.0.0.5").monitorTable);

        onEdt(() -> center.cmbMonitors.setSelectedIndex(1));
        clickCell(((MonitorTableView) ((MonitorUI) center.monitorObjs.get(0)).getMonView()).monitorTable, 0, 0, 2);
        viewEvents(window(WorkbenchMonitor.class, null), true);
        // The next query id is 10002 and the recorded map is empty, so filterRows keeps every row.
        // The negation shows in the window's filter text as !( ).
        waitForOutput("[server] CREATEDUMMYVIEW 10002 {}");
        viewEvents("!(Source=10.0.0.5)");
    }

    @Test
    public void viewTopologyForTheAdministrator() throws Exception {
        WorkbenchMonitor workbench = workbench(9, 10, "user-role=Administrator");
        // Dismisses the unconfigured-devices notice that opening the center as Administrator
        // shows.
        answerDialog(null);
        press(workbench.btnViewTopology);
        JFrame frame = window(JFrame.class, UIResources.getString("ButtonShowTopology"));
        assertEquals("192.168.1.1 10.0.0.5 203.0.113.10", String.join(" ", find(frame, TopologyUI.class, null).addresses));
        page.close();
        assertFalse(frame.isDisplayable());
        closeConsole();
        // A fresh console without the role parameter builds no topology button, so the field stays
        // null.
        assertNull(workbench(9, 10).btnViewTopology);
    }

    @Test
    public void eventSummaryViewsTheEventsOfASeverity() throws Exception {
        MonitorTableView summary = showMonitor(12, 3);
        // Column 4 of the summary's first row is a severity count. handleCommand only trims the
        // value, so the map keeps '2,'. Because that value holds a comma, matches splits it and
        // keeps rows whose priority is exactly 2.
        clickCell(summary.monitorTable, 0, 4, 2);
        waitForOutput("[server] CREATEDUMMYVIEW 10001 {FD_PRIORITY=2,}");
        waitForRows(1, viewEvents("Priority=Critical (2)").monitorTable);
    }

    @Test
    public void alertsTriggeredColumnOpensTheAlertsOnce() throws Exception {
        MonitorTableView sources = showMonitor(1, 5);
        clickCell(sources.monitorTable, 0, 3, 2);
        MonitorUI alerts = find(window(JFrame.class, MonitorTableView.SHOW_VIEWEVENTS), MonitorUI.class, null);
        assertEquals("11", alerts.getMonitorID());
        waitForRows(3, ((MonitorTableView) alerts.getMonView()).monitorTable);
        // A second row's alerts cell must not open another frame; the showing frames with that
        // title are counted on the event thread.
        clickCell(sources.monitorTable, 1, 3, 2);
        Thread.sleep(500);
        int windows = edt(() -> {
            int count = 0;
            for (Window w : Window.getWindows()) if (w.isShowing() && w instanceof JFrame && MonitorTableView.SHOW_VIEWEVENTS.equals(((JFrame) w).getTitle())) count++;
            return count;
        });
        assertEquals(1, windows);
    }

    @Test
    public void workbenchHelpCallsThePage() throws Exception {
        press(workbench(1, 5).btnHelp);
        assertTrue(jsCalls().contains("JS showHelp(eventviewer_drill-down.htm)"));
    }

    @Test
    public void tunnelingFetchesThroughTheCgisAndPostsCommands() throws Exception {
        WorkbenchMonitor workbench = workbench(1, 5, "tunneling=true");
        // The fetch request is key=value pairs joined by '&', the form that the
        // monitoringProxy.cgi handler splits with parseQuery to read cmd and id.
        MonitoringDataFetcher fetcher = (MonitoringDataFetcher) MonitoringController.getInstance().createTask("1");
        assertEquals("cmd=QUERYMONITOR&user=admin&id=1&timer=30000&", fetcher.getCommandString());
        viewEvents(workbench, false);
        waitForOutput("[server] CREATEDUMMYVIEW 10001 {FD_CLIIP=10.0.0.5}");
        waitForRows(4, viewEvents("Source=10.0.0.5").monitorTable);
    }

    @Test
    public void filterAndPriorityNames() {
        // With true, getFilter gives the key before the caret; with false, the trimmed label.
        // FD_PRIORITY's label comes out as Priority, and a name without a caret is returned as is.
        assertEquals("FD_CLIIP", MonitorTableView.getFilter("FD_CLIIP^Source", true));
        assertEquals("Source", MonitorTableView.getFilter("FD_CLIIP^ Source ", false));
        assertEquals("Priority", MonitorTableView.getFilter("FD_PRIORITY^Severity", false));
        assertEquals("Hits", MonitorTableView.getFilter("Hits", false));
        // A bare number, alone or after 'Name=', becomes its name with the number in brackets: 3
        // gives Error (3). A name or null comes back unchanged.
        assertEquals("Priority=Error (3)", MonitorTableView.setPriorityName("Priority=3", 8));
        assertEquals("Debug (7)", MonitorTableView.setPriorityName("7", -1));
        assertEquals("Warning", MonitorTableView.setPriorityName("Warning", -1));
        assertNull(MonitorTableView.setPriorityName(null, -1));
    }

    @Test
    public void rowSelectionRules() {
        assertTrue(WorkbenchMonitor.isRowSelectionAllowed("FD_CLIIP^Source", "10.0.0.5"));
        assertTrue(WorkbenchMonitor.isRowSelectionAllowed("FD_PRIORITY", "3"));
        assertTrue(WorkbenchMonitor.isRowSelectionAllowed("FD_GROUP^Group", "Firewall"));
        assertFalse(WorkbenchMonitor.isRowSelectionAllowed("FD_GROUP^Group", "Firewall,VPN"));
        assertFalse(WorkbenchMonitor.isRowSelectionAllowed("FD_DATETIME^Date Time", "12/10/2026"));
    }

    @Test
    public void eventViewCommandInBothModes() throws Exception {
        openPage("Client", "user-id=admin");
        MonitoringController controller = MonitoringController.getInstance();
        // The null pair is skipped and the priority filter comes first although it was passed
        // last. FD_DSTIP and FD_FWIP follow, empty.
        String filters = controller.getDefaultFiltersCols(new Object[][] {
            {"FD_CLIIP^Source", "10.0.0.5"}, {null, null}, {"FD_PRIORITY^Severity", "3"}});
        assertTrue(filters.startsWith("FD_PRIORITY=3&FD_CLIIP=10.0.0.5&FD_DSTIP=&FD_FWIP=&"));
        // Socket form joins fields with '&'. handleCommand takes the fourth field as query id and
        // reads filters from the sixth on.
        assertEquals("CREATEDUMMYVIEW&admin&5000&10001&0,1,2,3,4,5,6,7,&FD_PRIORITY=3&",
                     controller.getEventViewCommand("10001", "FD_PRIORITY=3&"));
        page.close();
        openPage("Client", "user-id=admin", "tunneling=true");
        // In tunneling form '#' separates every field, replacing the filter's own trailing '&'
        // too.
        assertEquals("CREATEDUMMYVIEW#admin#5000#10001#0,1,2,3,4,5,6,7,#FD_PRIORITY=3#",
                     MonitoringController.getInstance().getEventViewCommand("10001", "FD_PRIORITY=3&"));
    }
}
