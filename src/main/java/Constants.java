import java.awt.Color;
import java.util.ArrayList;

/**
 * Values shared by the console's screens.
 */
public class Constants {

    /** Items of the refresh rate combo: the number of seconds before the space. */
    public static final String[] refreshTimes = {
        "5 Secs", "10 Secs", "15 Secs", "20 Secs", "25 Secs", "30 Secs", "45 Secs", "60 Secs", "120 Secs", "300 Secs"
    };

    public static final Color CMD_BAR_BGCLR = new Color(214, 217, 232);

    public static final Color TOOLBAR_BGCLR = new Color(236, 236, 244);

    public static final Color ESA_THEME_COLOR = new Color(60, 64, 112);

    /** The syslog severities, index = priority number. */
    public static final String[] EVENT_PRIORITIES = {
        "Emergency", "Alert", "Critical", "Error", "Warning", "Notice", "Informational", "Debug"
    };

    public static final String[] EMPTY_STR_ARRAY = new String[0];

    public static final ArrayList EMPTY_ARRAY_LIST = new ArrayList(0);
}
