/*
 * Renders JTable column headers with one shared opaque label whose icon comes from a static table
 * keyed by column name. Each call splits the column name at its first '^' into a lookup key and
 * display text. It then looks the key up in iconNamesMap and sets the label's text and icon,
 * padding the text with one space when no icon is found. When the OEM_CATEGORY resource reads NSA,
 * two device columns get fixed captions instead.
 */
import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class MonitoringTableHeaderRenderer implements TableCellRenderer {

    /**
     * Maps column key to icon file name. 31 is only the starting capacity, and the map grows as
     * the static block adds entries. Being static, it is shared by every renderer instance.
     */
    public static HashMap iconNamesMap = new HashMap(31);

    private static final Color HDR_COLOR = Color.decode("0xAAA6C8");

    private JLabel label;


    static {
        iconNamesMap.put("FD_PRIORITY", "group.gif");
        iconNamesMap.put("FD_DATETIME", "time01.gif");
        iconNamesMap.put("FD_CLIIP", "source_ip_icon.gif");
        iconNamesMap.put("FD_DSTIP", "destinationIP_icon.gif");
        iconNamesMap.put("FD_EVENTDESC", "eventDescription_icon.gif");
        iconNamesMap.put("FD_GROUP", "group.gif");
        iconNamesMap.put("FD_FWIP", "device01.gif");
        iconNamesMap.put("FD_VIRTUALDEVICE", "device01.gif");
        iconNamesMap.put("FD_SA_HOSTIP", "host_icon_debug.gif");
        iconNamesMap.put("FD_DEVICETYPE", "devicetype.gif");
        iconNamesMap.put("FD_BII", "bii_icon.gif");
        iconNamesMap.put("FD_DSTPORT", "destinationPort_icon.gif");
        iconNamesMap.put("FD_EVENTID", "eventid_icon.gif");
        iconNamesMap.put("FD_DIRECTION", "flow.gif");
        iconNamesMap.put("FD_PROTOCOL", "protocol_icon.gif");
        // This repeats the key put above. HashMap keeps the last value, so FD_PRIORITY resolves to
        // severity.gif.
        iconNamesMap.put("FD_PRIORITY", "severity.gif");
        iconNamesMap.put("FD_ATTACKID", "AttackID_icon.gif");
        iconNamesMap.put("FD_ATTACKDETAILS", "eventDescription_icon.gif");
        iconNamesMap.put("FD_URL", "url_icon.gif");
        iconNamesMap.put("FD_VIRUS", "VirusName_icon.gif");
        iconNamesMap.put("FD_VIRUSID", "Virusid_icon.gif");
        iconNamesMap.put("FD_INTERFACE", "interface_icon.gif");
        iconNamesMap.put("FD_USERNAME", "user.gif");
        iconNamesMap.put("FD_RULE", "rule_icon.gif");
        iconNamesMap.put("FD_SEVERITY", "severity.gif");

        iconNamesMap.put("FD_SA_EVENTID", "eventid_icon.gif");
        iconNamesMap.put("FD_SA_SOURCE", "source_ip_icon.gif");
        iconNamesMap.put("FD_SA_EVENTDESC", "eventDescription_icon.gif");
        iconNamesMap.put("FD_SA_DATETIME", "time01.gif");
        iconNamesMap.put("FD_SA_USER", "user.gif");
        iconNamesMap.put("FD_SA_BII", "bii_icon.gif");
        iconNamesMap.put("FD_SA_CATEGORY", "category_icon.gif");

        // NetFlow event columns
        iconNamesMap.put("FD_SRCPORT", "srcPort_icon.gif");
        // This replaces the earlier FD_DSTPORT entry, so destination-port headers use
        // dstPort_icon.gif.
        iconNamesMap.put("FD_DSTPORT", "dstPort_icon.gif");
        iconNamesMap.put("FD_INIFACE", "in_iface_icon.gif");
        iconNamesMap.put("FD_OUTIFACE", "out_iface_icon.gif");
        iconNamesMap.put("FD_NEXTHOP", "NextHop.gif");
        iconNamesMap.put("FD_TOS", "TypeOfService.gif");
        iconNamesMap.put("FD_SRCAS", "SrcAS.gif");
        iconNamesMap.put("FD_DSTAS", "DstAS.gif");
        iconNamesMap.put("FD_SRCMASK", "SrcMask.gif");
        iconNamesMap.put("FD_DSTMASK", "DstMask.gif");
        iconNamesMap.put("FD_DURATION", "Duration.gif");
        iconNamesMap.put("FD_BYTES_SENT", "ByteSent_icon.gif");
        iconNamesMap.put("FD_BYTES_RECVD", "ByteReceived_icon.gif");
        // ---------------------------------------

        iconNamesMap.put("Packets", "packets_icon.gif");
        iconNamesMap.put("KBytes", "kbytes_icon.gif");
        iconNamesMap.put("Hits", "hits_icon.gif");
        // ---------------------------------------

        iconNamesMap.put("FD_NATIVELOG", "native_log_filter.gif");
        // ---------------------------------------

        iconNamesMap.put("FD_FROMATTACKER", "FromAttacker.gif");
        iconNamesMap.put("FD_FROMVICTIM", "from_victim.gif");
        iconNamesMap.put("FD_SHUN","shun.gif");

    }


    /**
     * Builds the single label reused for every header cell. setOpaque(true) is needed for the
     * background color to be painted.
     */
    public MonitoringTableHeaderRenderer() {
        label = new JLabel();
        label.setBackground(HDR_COLOR);
        label.setOpaque(true);
        label.setBorder(BorderFactory.createLineBorder(Color.GRAY));
    }

    /**
     * Returns the same label for every column, so each call must reset both text and icon. The
     * value, isSelected, hasFocus and row arguments are never read.
     */
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {

        String name, colName = table.getColumnName(column);


        String iconName;
        // Column names may be "key^display text"; the key selects the icon
        int index = colName.indexOf('^');

        // Only the first '^' splits. "FD_CLIIP^Source IP" gives key FD_CLIIP and text "Source IP",
        // while "a^b^c" gives key "a" and text "b^c".
        if (index != -1) {
            name = colName.substring(index + 1);
            colName = colName.substring(0, index);
        } else {
            name = colName;
        }

        // With no '^', the whole column name is the key, so a plain "Hits" header still finds
        // hits_icon.gif.
        iconName = (String) iconNamesMap.get(colName);

        ImageIcon icon = null;
        // An unknown key leaves icon null, and the text gets a leading space: "Foo" shows as "
        // Foo".
        if (iconName != null) {
            icon = Utilities.getImageIcon(iconName);
            label.setText(name);
        } else {
            label.setText(" " + name);
        }

        // Setting null when no icon was found clears the icon left from the previously rendered
        // column.
        label.setIcon(icon);

        // Only the text is overridden here; the icon chosen above stays. The check trims and
        // ignores case, so " nsa " also matches.
        if((UIResources.getString("OEM_CATEGORY").trim().equalsIgnoreCase("NSA"))){
            if(colName.equalsIgnoreCase("FD_FWIP")){
                label.setText(" Device");
            } else if(colName.equalsIgnoreCase("FD_DEVICETYPE")) {
                label.setText(" Device Type");
            }

        }

        return label;
    }
}
