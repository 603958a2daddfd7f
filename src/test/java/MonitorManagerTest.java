/*
 * Checks the monitor manager applet: the list of the user's monitors with their status, the
 * details table that follows the selection, and the buttons and status box that call the hosting
 * page. It also checks the reload that a page callback starts. Each test opens the applet afresh
 * as admin and changes the selection on the event thread.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.Test;

public class MonitorManagerTest extends ConsoleFixture {

    MonitorManager manager;

    void openManager() throws Exception {
        openPage("Client", "MonitorManager", "user-id=admin");
        manager = (MonitorManager) page.getApplet("MonitorManager");
    }

    void select(int row) throws Exception {
        onEdt(() -> manager.monitorTable.setRowSelectionInterval(row, row));
    }

    @Test
    public void listsTheUsersMonitorsWithTheirStatus() throws Exception {
        openManager();
        // Thirteen monitors; column 1 holds the status, enabled for row 0 and disabled for row 2.
        assertEquals(13, manager.monitorModel.getRowCount());
        assertEquals("Top Sources", manager.monitorModel.getValueAt(0, 0));
        assertEquals(Boolean.TRUE, manager.monitorModel.getValueAt(0, 1));
        assertEquals("Web Usage", manager.monitorModel.getValueAt(2, 0));
        assertEquals(Boolean.FALSE, manager.monitorModel.getValueAt(2, 1));
    }

    @Test
    public void nsaOemSkipsTheCategoryLines() throws Exception {
        Locale locale = Locale.getDefault();
        // The locale is changed only while the applet opens and is put back in finally, so a
        // failed open cannot leave the JVM-wide default altered for later tests.
        Locale.setDefault(new Locale("nsa"));
        try {
            openManager();
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals(8, manager.monitorModel.getRowCount());
        assertEquals("NetFlow Top Talkers", manager.monitorModel.getValueAt(7, 0));
    }

    @Test
    public void selectingAMonitorShowsItsDetailsAndEnablesEditing() throws Exception {
        openManager();
        select(0);
        // Details give the name, the display type in row 2 and, from row 4 on, each filter as
        // label and value.
        assertEquals("Top Sources", manager.descModel.getValueAt(0, 1));
        assertEquals("Table", manager.descModel.getValueAt(2, 1));
        assertEquals("Priority", manager.descModel.getValueAt(4, 0));
        assertEquals("3", manager.descModel.getValueAt(4, 1));
        assertEquals("Source", manager.descModel.getValueAt(5, 0));
        assertEquals("10.0.0.5", manager.descModel.getValueAt(5, 1));
        assertTrue(manager.btnEdit.isEnabled() && manager.btnDelete.isEnabled());

        // A graph monitor shows N/A in details row 3. Selecting row 1 disables edit and delete
        // again.
        select(3);
        assertEquals("Graph", manager.descModel.getValueAt(2, 1));
        assertEquals("N/A", manager.descModel.getValueAt(3, 1));
        select(1);
        assertFalse(manager.btnEdit.isEnabled() || manager.btnDelete.isEnabled());
    }

    @Test
    public void restartedPageShowsTheDetailsAgain() throws Exception {
        openManager();
        onEdt(() -> { manager.stop(); manager.start(); });
        select(0);
        assertEquals("Top Sources", manager.descModel.getValueAt(0, 1));
        assertTrue(manager.btnEdit.isEnabled());
    }

    @Test
    public void buttonsCallThePage() throws Exception {
        openManager();
        select(0);
        press(manager.btnAdd);
        press(manager.btnEdit);
        press(manager.btnCopy);
        press(manager.btnDelete);
        press(manager.btnClose);
        // Add, edit, copy and close pass the monitor name; delete passes id 1.
        assertTrue(jsCalls().contains("JS addMonitor(Top Sources)\nJS editMonitor(Top Sources)\nJS copyMonitor(Top Sources)\n"
                                     + "JS deleteMonitor(1)\nJS refreshandclose(Top Sources)\n"));
    }

    @Test
    public void statusCheckBoxTogglesEditableMonitorsOnly() throws Exception {
        openManager();
        // Starting an edit on the status cell is what toggles: row 2 sends one call with id 3 and
        // row 1 sends none. Splitting the output on the call name yields one piece more than there
        // are calls.
        onEdt(() -> manager.monitorTable.editCellAt(2, 1));
        onEdt(() -> manager.monitorTable.editCellAt(1, 1));
        assertEquals(1, output().split("JS toggleStatus").length - 1);
        assertTrue(jsCalls().contains("JS toggleStatus(3~disabled)"));
    }

    @Test
    public void monitorsUpdatedReloadsTheListAndKeepsTheSelection() throws Exception {
        openManager();
        select(4);
        // A monitor line with id 20 is appended before the callback asks for a reload.
        appendTo("userprofiles/admin/monitors.ext", "20~Mail Relays~enabled~TRUE~TABLE~0~~~Relays~0~");
        page.call("MonitorManager monitorsUPdated");
        assertEquals(14, manager.monitorModel.getRowCount());
        assertEquals("Mail Relays", manager.monitorModel.getValueAt(13, 0));
        // The reload keeps row 4 selected and refills its details.
        assertEquals(4, (int) edt(() -> manager.monitorTable.getSelectedRow()));
        assertEquals("Traffic by Protocol", manager.descModel.getValueAt(0, 1));
    }
}
