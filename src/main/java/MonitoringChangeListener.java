/**
 * Callback that receives the ID of a monitor whose metadata changed.
 */
public interface MonitoringChangeListener
	{
		public void monitorMetaDataChanged(String monitorId);
	}
