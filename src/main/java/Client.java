import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JApplet;

/**
 * The console's session applet, carried by every console page. Its page
 * parameters give the user's ID and role, whether tunneling through the web
 * server's CGIs is on, and the server type. The page opens the Monitoring
 * Center through it, and its callbacks reach every open center through it.
 */
public class Client extends JApplet {

    private static Client instance = null;

    /** The Monitoring Centers opened from this page. */
    private static List monCenters = new ArrayList();

    public static Client getInstance() {
        return instance;
    }

    public void init() {
        instance = this;
    }

    public void destroy() {
        MonitoringCenter.shutDown();
        if (MonitoringController.instance != null) {
            MonitoringController.instance.destroy();
        }
    }

    public String getUserID() {
        return getParameter("user-id");
    }

    public String getNSAUserRole() {
        return getParameter("user-role");
    }

    public boolean isTunnelingEnabled() {
        return "true".equalsIgnoreCase(getParameter("tunneling"));
    }

    public boolean isNSAOEM() {
        return "NSA".equalsIgnoreCase(UIResources.getString("OEM_CATEGORY").trim());
    }

    public static String getNSAServerTypeCode() {
        return instance.getParameter("server-type");
    }

    public static void invokeJScriptMethod(Object[] args, String method) {
        CommonUtils.invokeJScriptMethod(instance, args, method);
    }

    /**
     * Called by the page: opens a Monitoring Center for the user.
     */
    public void showMonitoringCenter(String bannerTitle, String bannerSubtitle) {
        monCenters.add(new MonitoringCenter(getUserID(), bannerTitle, bannerSubtitle));
    }

    public static void removeMonCenter(MonitoringCenter center) {
        monCenters.remove(center);
    }

    /**
     * Called by the page when the user's views changed.
     */
    public void refreshViewList() {
        for (Iterator it = new ArrayList(monCenters).iterator(); it.hasNext();) {
            ((MonitoringCenter) it.next()).refreshViewList();
        }
    }

    /**
     * Called by the page when the user's monitors changed.
     */
    public void refreshMonitorList(String monitorID) {
        for (Iterator it = new ArrayList(monCenters).iterator(); it.hasNext();) {
            ((MonitoringCenter) it.next()).refreshMonitorList(monitorID);
        }
    }

    /**
     * Called by the page when a monitor's definition changed.
     */
    public void updateMonitoring(String monitorID) {
        for (Iterator it = new ArrayList(monCenters).iterator(); it.hasNext();) {
            ((MonitoringCenter) it.next()).updateMonitoring(monitorID);
        }
    }
}
