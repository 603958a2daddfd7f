/**
 * This is the base interface for all monitor views.
 *
 * @see MonitoringController
 */
public interface MonitorView extends MonitoringDataListener {

  /**
   * Concrete implementations must return the specific Monitor View Instance type
   * of the view they represent.
   * @return The specific Monitor View Instance type.
   */
  public String getViewType();

  /**
   * Concrete implementation must return the monitor name of the monitor view.
   * @return monitor name
   */
  public String getMonitorName();
}
