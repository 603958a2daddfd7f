import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * A View Events window: the events of a monitor, or of an event view made for
 * a drill-down query, with the filter expression that made it.
 */
public class TopologyViewEvents {

    /** The live View Events windows, by monitor or query ID. */
    private static Map openWindows = new HashMap();

    /** The monitor panel shown in the window. */
    public MonitorUI monitor;

    JFrame frame;

    String filterText;

    /**
     * Opens a live View Events window.
     * @param multiple false to bring an open window of that ID to the front instead of opening a second one
     */
    public TopologyViewEvents(String id, long refresh, String filterText, boolean forUserDash, boolean multiple) {
        TopologyViewEvents open = (TopologyViewEvents) openWindows.get(id);
        // This object gets no frame of its own; only its monitor points at the open window.
        if (!multiple && open != null) {
            monitor = open.monitor;
            open.frame.toFront();
            return;
        }
        this.filterText = filterText;
        MonitorTableView view = new MonitorTableView(id, filterText, true, false);
        monitor = new MonitorUI(id, view, false);
        view.setToolBar(monitor.getToolBar());
        monitor.bTopologyEventView = true;
        monitor.startRefresh(refresh);
        showWindow(id, true);
    }

    /**
     * Opens a still copy of a View Events window.
     */
    public TopologyViewEvents(MonitorTableView view, boolean forUserDash) {
        TopologyViewEvents open = (TopologyViewEvents) openWindows.get(view.monID);
        // The still copy takes the filter text of a live window of the same monitor, or none.
        filterText = (open != null) ? open.filterText : null;
        MonitorTableView copy = new MonitorTableView(view.monID, filterText, true, true);
        monitor = new MonitorUI(view.monID, copy, false);
        copy.setToolBar(monitor.getToolBar());
        monitor.bTopologyEventView = true;
        // Filled once, with no refresh started, so the copy stays still.
        copy.updateViewEvents(view.monID);
        showWindow(view.monID, false);
    }

    private void showWindow(final String id, final boolean live) {
        frame = new JFrame(MonitorTableView.SHOW_VIEWEVENTS);
        // Disposing on close is what makes windowClosed fire, stopping the refresh and freeing the
        // ID.
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.getContentPane().add(monitor);
        if (live) {
            openWindows.put(id, this);
            frame.addWindowListener(new WindowAdapter() {
                public void windowClosed(WindowEvent we) {
                    monitor.stopRefresh();
                    // With multiple on, a later window replaces the entry; the two-argument remove
                    // keeps it when an older window closes.
                    openWindows.remove(id, TopologyViewEvents.this);
                }
            });
        }
        frame.setBounds(60, 80, 800, 450);
        frame.setVisible(true);
    }
}
