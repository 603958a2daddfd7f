import java.applet.Applet;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import netscape.javascript.JSObject;

/**
 * Helpers for monitoring data and for the page's JavaScript.
 */
public class CommonUtils {

    /**
     * Returns the number in the string, or -1 when it is not a number.
     */
    public static long convertStringToLong(String str) {
        try {
            return Long.parseLong(str.trim());
        } catch (Exception ex) {
            return -1;
        }
    }

    /**
     * Splits the data at the separator; empty fields are skipped.
     */
    public static List getTokenizedData(String data, String separator) {
        StringTokenizer tokens = new StringTokenizer(data, separator);
        List list = new ArrayList(tokens.countTokens());
        while (tokens.hasMoreTokens()) {
            list.add(tokens.nextToken());
        }
        return list;
    }

    /**
     * Calls a JavaScript method of the page holding the applet.
     */
    public static void invokeJScriptMethod(Applet applet, Object[] args, String method) {
        try {
            JSObject.getWindow(applet).call(method, args);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
