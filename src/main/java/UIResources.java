import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * Gives the console's texts from the resource bundle UIResources
 * (src/main/resources/UIResources.properties, by the default locale).
 */
public class UIResources {

    private static final String BUNDLE_NAME = "UIResources";

    /**
     * Returns the text of the given key, or the key itself when the bundle lacks it.
     */
    public static String getString(String key) {
        try {
            return ResourceBundle.getBundle(BUNDLE_NAME).getString(key);
        } catch (MissingResourceException mre) {
            return key;
        }
    }

    /**
     * Returns the comma separated items of the given key.
     */
    public static String[] getStringArray(String key) {
        StringTokenizer tokens = new StringTokenizer(getString(key), ",");
        String[] items = new String[tokens.countTokens()];
        for (int i = 0; i < items.length; i++) {
            items[i] = tokens.nextToken().trim();
        }
        return items;
    }
}
