/**
 * Callbacks an implementer receives to rename or replace a monitor, note recent-event
 * availability, print, open a secondary window, or toggle toolbar controls.
 */
public interface UpdateMonitorListener {

    public void updateMonitorName(String monitorName);

    public void isRecentEventsAvailable(boolean available);

    public void callPrinter();

    public void showSecondaryMonitoringWindow(boolean forUserDash, boolean zoomed);

    public void replaceNewSelectedMonitor(String oldMonitor, String newMonitor);

    public void enableDisableToolBarControls(boolean value);
}
