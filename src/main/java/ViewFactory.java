/**
 * Creates the monitor view for a monitor's display type.
 *
 * @see MonitoringController#getMonitorDisplayType(String)
 */
public class ViewFactory {

    /**
     * The EPS type gives the EPS view. A type made of the chart constant, a dash and a suffix
     * gives a chart view. Anything else, including null, gives a table view.
     */
    public static MonitorView createMonitorView(String displayType, String monID, boolean isEmbedded,
                                                UpdateMonitorListener listener, boolean isFromEventManager) {
        if (MonitorUI.MON_EPS_UI.equals(displayType)) {
            return new MonitorEPSView(listener, isFromEventManager);
        }
        if (displayType != null && displayType.startsWith(MonitorUI.MON_CHART_UI + "-")) {
            // For a type made of the chart constant, a dash and "Pie", chartType is "Pie".
            String chartType = displayType.substring(MonitorUI.MON_CHART_UI.length() + 1);
            return new MonitorChartsView(chartType, monID, isEmbedded, listener, isFromEventManager);
        }
        return new MonitorTableView(monID, listener, isFromEventManager);
    }
}
