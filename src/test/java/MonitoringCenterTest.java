/*
 * Covers the monitoring center window: its banner and combos, and how a view's monitors are laid
 * out and fetched. It also covers showing one monitor alone, saving and setting views, the refresh
 * rate, and the calls made to and received from the hosting page. Finally it checks the notices
 * for an unreachable service and for unconfigured devices. Several tests rewrite the admin profile
 * files before opening the center or before a page callback.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JLabel;

import org.junit.Test;

public class MonitoringCenterTest extends ConsoleFixture {

    static JLabel link(MonitoringCenter center, String name) {
        // Banner links are JLabels whose text is the underlined HTML form of their name, so one is
        // found by that exact text.
        return find(find(center.getContentPane(), BannerUI.class, null), JLabel.class, "<html><u>" + name + "</u></html>");
    }

    static void click(JLabel label) throws Exception {
        // A single MOUSE_CLICKED event with click count 1 is sent straight to the label on the
        // event thread.
        onEdt(() -> label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
    }

    @Test
    public void opensWithBannerCombosAndTheDefaultView() throws Exception {
        MonitoringCenter center = openCenter();
        BannerUI banner = find(center.getContentPane(), BannerUI.class, null);
        assertEquals(Color.WHITE, find(banner, JLabel.class, "Monitoring Center").getForeground());
        assertEquals(Color.YELLOW, link(center, "Views").getForeground());
        assertEquals(14, center.cmbMonitors.getItemCount());
        assertEquals("Network", center.cmbViews.getItemAt(2));
        assertEquals("Dashboard", center.cmbViews.getSelectedItem());
        assertEquals("30 Secs", center.cmbRefresh.getSelectedItem());
        assertEquals(9, center.monitorObjs.size());
    }

    @Test
    public void selectingAViewLaysOutAndFetchesItsMonitors() throws Exception {
        MonitoringCenter center = openCenter();
        onEdt(() -> center.cmbViews.setSelectedItem("Network"));
        assertEquals(3, center.monitorObjs.size());
        waitForRows(3, ((MonitorTableView) panel(center, "11").getMonView()).monitorTable);
        // Three panels in two columns leave monitor 8 alone in row 1, spanning the remaining
        // width.
        GridBagConstraints last = center.gbl.getConstraints(panel(center, "8"));
        assertEquals(1, last.gridy);
        assertEquals(GridBagConstraints.REMAINDER, last.gridwidth);
    }

    @Test
    public void gridHoldsOneToNineMonitors() throws Exception {
        // expected[n] lists 'gridx,gridy' for each of n panels, with '*' marking a column-0 panel
        // that spans the rest of its row. Empty entries are skipped. For n = 3 the panels sit at
        // 0,0 and 1,0, and the third spans row 1.
        String[] expected = {"", "0,0", "0,0 1,0", "0,0 1,0 0,1*", "0,0 1,0 0,1 1,1", "0,0 1,0 0,1 1,1 0,2*",
                             "0,0 1,0 0,1 1,1 0,2 1,2", "", "", "0,0 1,0 2,0 0,1 1,1 2,1 0,2 1,2 2,2"};
        String ids = "";
        for (int n = 1; n <= 9; n++) {
            // Each pass extends the id list, so view Vn holds monitors 1 to n; V3 is '1|2|3|'.
            ids += n + "|";
            appendTo("userprofiles/admin/views.ext", "V" + n + "~30000~" + ids + "~");
        }
        MonitoringCenter center = openCenter();
        for (int n = 1; n <= 9; n++) {
            if (expected[n].length() == 0) continue;
            String view = "V" + n;
            // For n = 1 no '*' is added, whatever the panel's width.
            boolean many = n > 1;
            // Selecting the view and reading its constraints happen in one event-thread task, so
            // the layout read is that of the view just chosen.
            String layout = edt(() -> {
                center.cmbViews.setSelectedItem(view);
                StringBuffer cells = new StringBuffer();
                for (Object panel : center.monitorObjs) {
                    GridBagConstraints c = center.gbl.getConstraints((MonitorUI) panel);
                    cells.append(cells.length() > 0 ? " " : "").append(c.gridx).append(',').append(c.gridy);
                    if (c.gridwidth == GridBagConstraints.REMAINDER && c.gridx == 0 && many) cells.append('*');
                }
                return cells.toString();
            });
            assertEquals(view, expected[n], layout);
        }
    }

    @Test
    public void selectingAMonitorShowsItAloneWithTheDrillDownNote() throws Exception {
        MonitoringCenter center = openCenter();
        // Index 8 is the monitor that DrillDownTest finds gives no workbench; here it hides the
        // drill-down note.
        onEdt(() -> center.cmbMonitors.setSelectedIndex(1));
        assertEquals(1, center.monitorObjs.size());
        assertEquals("1", ((MonitorUI) center.monitorObjs.get(0)).getMonitorID());
        assertEquals(0, center.cmbViews.getSelectedIndex());
        assertTrue(center.lblNote.isVisible());
        onEdt(() -> center.cmbMonitors.setSelectedIndex(8));
        assertFalse(center.lblNote.isVisible());
    }

    @Test
    public void saveAsRefusesBadNamesThenCallsThePage() throws Exception {
        MonitoringCenter center = openCenter();
        pressLater(center.btnSaveView);
        // The prompt comes back after each refused name: an empty one, one with '#', a
        // 33-character one over the 32 limit, and 'dashboard', which matches Dashboard despite the
        // case.
        assertEquals(UIResources.getString("EnterViewPrompt"), answerDialog(""));
        assertEquals(UIResources.getString("AlertEmptyViewName"), answerDialog(null));
        answerDialog("my#view");
        assertEquals(UIResources.getString("AlertValidViewName"), answerDialog(null));
        answerDialog("abcdefghijklmnopqrstuvwxyz0123456");
        assertEquals(UIResources.getString("AlertViewNameLength32"), answerDialog(null));
        answerDialog("dashboard");
        assertEquals(UIResources.getString("ViewNameExistingAlert"), answerDialog(null));
        answerDialog("Mine");
        // The saved line is count~ids~name: the 9 matches the nine ids of Dashboard's panels.
        waitForOutput("JS saveasnewview(9~10|1|4|5|6|7|9|12|13|~Mine)");
    }

    @Test
    public void setAndRestoreDefaultCallThePage() throws Exception {
        MonitoringCenter center = openCenter();
        onEdt(() -> center.cmbViews.setSelectedItem("Network"));
        press(center.btnSetDefaultView);
        press(center.btnRestoreDefault);
        // Set default sends the selected view; restore default sends Dashboard and selects it
        // again.
        assertTrue(jsCalls().contains("JS setDefault(0~Network~30 Secs)\nJS setDefault(0~Dashboard~30 Secs)\n"));
        assertEquals("Dashboard", center.cmbViews.getSelectedItem());
    }

    @Test
    public void newRefreshRateRefetchesEveryMonitor() throws Exception {
        MonitoringCenter center = openCenter();
        Thread.sleep(500);
        // Setting mark to the current output length makes the count below start after the opening
        // fetches.
        mark = out.length();
        onEdt(() -> center.cmbRefresh.setSelectedItem("5 Secs"));
        assertTrue(jsCalls().contains("JS setDefault(0~Dashboard~5 Secs)"));
        assertEquals(5000, MonitoringController.getInstance().getRefreshInterval());
        Thread.sleep(5500);
        // The 5500 ms wait spans one 5000 ms tick plus slack. Two QUERYMONITOR 12 lines are
        // required, so the rate change itself must fetch as well as that tick.
        assertEquals(2, output().split("QUERYMONITOR 12\n").length - 1);
    }

    @Test
    public void bannerLinksAndHelpCallThePageAndCloseCloses() throws Exception {
        MonitoringCenter center = openCenter();
        click(link(center, "Views"));
        click(link(center, "Monitors"));
        press(center.btnHelp);
        assertTrue(jsCalls().contains("JS getViews()\nJS getMonitors()\nJS showhelpMonitoring()\n"));
        click(link(center, "Close"));
        assertFalse(center.isDisplayable());
    }

    @Test
    public void pageCallbacksReachTheOpenCenter() throws Exception {
        MonitoringCenter center = openCenter();
        // Each callback reloads from files changed just before it: the views gain Mine, monitor 4
        // turns into a table, and monitor 20 is added.
        appendTo("userprofiles/admin/views.ext", "Mine~30000~1|4|~");
        page.call("Client refreshViewList");
        assertEquals("Mine", center.cmbViews.getItemAt(3));

        File monitors = new File(dataDir, "userprofiles/admin/monitors.ext");
        Files.writeString(monitors.toPath(), Files.readString(monitors.toPath())
            .replace("4~Events Over Time~enabled~TRUE~GRAPH0", "4~Events Over Time~enabled~TRUE~TABLE")
            + "20~Mail Relays~enabled~TRUE~TABLE~0~-~-~Relays~0~\n");
        page.call("Client refreshMonitorList 1");
        assertEquals(15, center.cmbMonitors.getItemCount());
        page.call("Client updateMonitoring 4");
        // The panel is rebuilt for monitor 4's new type, as a table view.
        assertTrue(panel(center, "4").getMonView() instanceof MonitorTableView);
    }

    @Test
    public void unreachableServiceIsToldOnce() throws Exception {
        openCenter();
        // The task is run by hand on its own thread so the test thread stays free to answer the
        // error dialog.
        MonitoringDataFetcher fetcher = (MonitoringDataFetcher) MonitoringController.getInstance().createTask("1");
        // MonitoringServer.stop closes both the HTTP server and the TCP socket, so every fetch
        // fails.
        server.stop();
        try {
            Thread fetching = new Thread(() -> { for (int i = 0; i < 22; i++) fetcher.run(); });
            fetching.start();
            assertTrue(answerDialog(null).startsWith("Could not connect to monitoring server"));
            // After 22 failed runs only that one dialog may have appeared.
            fetching.join(10000);
            assertTrue(noDialogShows());
        } finally {
            // Restarted in finally so later tests find a server even if an assertion failed.
            restartServer();
        }
    }

    @Test
    public void administratorIsToldOfUnconfiguredDevices() throws Exception {
        openCenter("user-role=Administrator");
        // Each unconfigured device appears on its own line as address and type.
        assertTrue(answerDialog(null).contains("\n192.168.10.7 (Firewall)"));
    }

    @Test
    public void eachUnconfiguredDeviceIsToldOnce() throws Exception {
        openPage("Client", "user-id=admin");
        ShowUnconfiguredDevices check = new ShowUnconfiguredDevices();
        // The first check shows the devices already listed. After one is appended, the next
        // message ends with only the new device; a third check with nothing new shows no dialog.
        check.checkForUnconfiguredDevices();
        answerDialog(null);
        appendTo("unconfigureddevices.ext", "10.9.9.9~Switch~");
        check.checkForUnconfiguredDevices();
        String message = answerDialog(null);
        assertTrue(message.endsWith(":\n10.9.9.9 (Switch)"));
        check.checkForUnconfiguredDevices();
        assertTrue(noDialogShows());
    }
}
