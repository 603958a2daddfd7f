/**
 * Receives the severity name chosen in a tool bar's severity combo, such as "Warning".
 */
public interface EPSChangeListener {

    public void updateEPSView(String severity);
}
