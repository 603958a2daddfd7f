/**
 * Notified with the old and new monitor IDs when the user's dashboard settings are to be saved.
 */
public interface SaveUserSettingListener {

    public void saveUserDashBoardSettings(String oldMonitorID, String newMonitorID);
}
