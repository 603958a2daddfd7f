import java.util.List;

/**
 * Checks and splits the user's input and the configuration data.
 */
public class Validations {

    /**
     * Splits the config data at the delimiter.
     */
    public static String[] tokenizeCFGData(String data, String delimiter) {
        List tokens = CommonUtils.getTokenizedData(data, delimiter);
        return (String[]) tokens.toArray(Constants.EMPTY_STR_ARRAY);
    }

    /**
     * Returns false when the text holds one of the invalid characters.
     */
    public static boolean isValidText(String invalidChars, String text) {
        for (int i = 0; i < text.length(); i++) {
            if (invalidChars.indexOf(text.charAt(i)) > -1) {
                return false;
            }
        }
        return true;
    }
}
