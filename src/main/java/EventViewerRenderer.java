import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the cells of a monitor table: the priority column by severity name
 * in the severity's colour, and a tool tip on every cell.
 */
public class EventViewerRenderer extends DefaultTableCellRenderer {

    /** Severity colours, keyed by the priority number "0" (Emergency) to "7" (Debug). */
    public static HashMap colorMap = new HashMap(8);

    static {
        colorMap.put("0", new Color(204, 0, 0));
        colorMap.put("1", new Color(255, 51, 0));
        colorMap.put("2", new Color(255, 102, 0));
        colorMap.put("3", new Color(255, 153, 0));
        colorMap.put("4", new Color(255, 204, 0));
        colorMap.put("5", new Color(102, 153, 255));
        colorMap.put("6", new Color(102, 204, 102));
        colorMap.put("7", new Color(180, 180, 180));
    }

    public EventViewerRenderer(String monID) {
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column) {
        JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        String colName = table.getColumnName(column);
        String text = value == null ? "" : value.toString().trim();
        // The same label serves every cell, so the background is reset each time; otherwise a
        // severity colour would carry into later cells.
        label.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        if (colName.indexOf("FD_PRIORITY") > -1 && text.length() > 0) {
            label.setText(MonitorTableView.setPriorityName(text, -1));
            // Only text that is exactly a key, e.g. "3", is coloured; a selected row keeps the
            // selection colour.
            if (!isSelected && colorMap.containsKey(text)) {
                label.setBackground((Color) colorMap.get(text));
            }
        }
        // A blank cell gets a null tool tip, which drops the one left from the previous cell.
        label.setToolTipText(getEventToolTip(colName, text));
        return label;
    }

    /**
     * @return "display name : value" of a cell; a priority is given by its name.
     */
    public static String getEventToolTip(String attrName, String value) {
        if (value == null || value.trim().length() == 0) {
            return null;
        }
        if (attrName.indexOf("FD_PRIORITY") > -1) {
            value = MonitorTableView.setPriorityName(value.trim(), -1);
        }
        return MonitorTableView.getFilter(attrName, false) + " : " + value;
    }
}
