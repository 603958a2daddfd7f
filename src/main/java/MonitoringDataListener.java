/**
 * Receives a monitor's fetched data text, or notice that fetching stopped.
 */
public interface MonitoringDataListener {

    public void updateMonitoringData(String data, boolean fromEventManager);

    public void stopUpdatingMonitoringData();
}
