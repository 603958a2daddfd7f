import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.SwingUtilities;

/**
 * Tells the Administrator of the devices that send events to the appliance
 * but are not configured on it, each device once.
 */
public class ShowUnconfiguredDevices {

    private static final String DEVICES_FILE = "/cgi-bin/file.cgi?name=unconfigureddevices.ext";

    /** Addresses of the devices the user was told of. */
    private Set devicesShown = new HashSet();

    public void checkForUnconfiguredDevices() {
        String data = Utilities.readConfigFile(DEVICES_FILE);
        if (data == null) {
            return;
        }
        final StringBuffer message = new StringBuffer();
        StringTokenizer lines = new StringTokenizer(data, "\n");
        while (lines.hasMoreTokens()) {
            List fields = Utilities.tokenizeCFGData(lines.nextToken().trim());
            if (fields.size() > 0 && devicesShown.add(fields.get(0))) {
                message.append('\n').append(fields.get(0));
                if (fields.size() > 1) {
                    message.append(" (").append(fields.get(1)).append(')');
                }
            }
        }
        if (message.length() > 0) {
            message.insert(0, UIResources.getString("MsgUnconfiguredDevices"));
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    MonitoringController.showMesgToUser(message.toString());
                }
            });
        }
    }
}
