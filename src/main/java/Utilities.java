import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

/**
 * Reads the appliance's files and builds the Swing parts the screens share.
 */
public class Utilities {

    private static final String IMAGES_PATH = "images/";

    /**
     * Reads a file of the appliance's web server, e.g. /cgi-bin/file.cgi?name=...
     * @return the file's text, or null when it can't be read.
     */
    public static String readConfigFile(String path) {
        // A failed open and a failed read both give null; an empty file gives "".
        InputStream in = getResourceAsStream(normalizeFilePath(path));
        if (in == null) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        byte[] bytes = new byte[4096];
        // The stream is closed on every way out of the loop.
        try (in) {
            int read;
            while ((read = in.read(bytes)) != -1) {
                // Each 4096-byte chunk is decoded on its own with the platform's default charset.
                buffer.append(new String(bytes, 0, read));
            }
        } catch (IOException ioe) {
            System.out.println("Failed to read " + path + ": " + ioe.getMessage());
            return null;
        }
        return buffer.toString();
    }

    /**
     * @return the server the applets came from: the code base of the session applet.
     */
    public static URL getAppletServer() {
        // Every URL in this class is resolved against the code base of Client.getInstance().
        return Client.getInstance().getCodeBase();
    }

    /**
     * Opens a path of the applet server.
     * @return the stream, or null when it can't be opened.
     */
    public static InputStream getResourceAsStream(String path) {
        try {
            // An absolute path replaces the code base's path; a relative one resolves against it.
            return new URL(getAppletServer(), path).openStream();
        } catch (IOException ioe) {
            System.out.println("Failed to open " + path + ": " + ioe.getMessage());
            return null;
        }
    }

    /**
     * Makes a path fit for a URL.
     */
    public static String normalizeFilePath(String path) {
        // E.g. "dir\my file.txt" becomes "dir/my%20file.txt"; no other character is escaped.
        return path.replace('\\', '/').replaceAll(" ", "%20");
    }

    /**
     * Splits a configuration line at "~".
     */
    public static List tokenizeCFGData(String data) {
        return CommonUtils.getTokenizedData(data, "~");
    }

    /**
     * Writes the empty fields of a configuration line as "-": "~~" becomes "~-~".
     */
    public static String normalizeConfigLine(String line) {
        // One pass misses overlapping pairs: "a~~~b" becomes "a~-~~b", and the second pass
        // "a~-~-~b". An empty field at either end of the line stays empty.
        while (line.indexOf("~~") > -1) {
            line = line.replaceAll("~~", "~-~");
        }
        return line;
    }

    /**
     * @return the image of that name from the class path, or null when there is none.
     */
    public static ImageIcon getImageIcon(String name) {
        // Images come from the class path, not the applet server; a missing one gives null, and
        // createButton then leaves the button text-only.
        URL url = Utilities.class.getClassLoader().getResource(IMAGES_PATH + name);
        return url != null ? new ImageIcon(url) : null;
    }

    public static JButton createButton(String iconName, String text, ActionListener listener) {
        JButton button = createButton(text, listener);
        button.setIcon(getImageIcon(iconName));
        return button;
    }

    public static JButton createButton(String text, ActionListener listener) {
        JButton button = new JButton(text);
        // A null listener gives a button that does nothing.
        if (listener != null) {
            button.addActionListener(listener);
        }
        return button;
    }

    public static JButton createHelpButton(ActionListener listener) {
        return createButton("help.gif", UIResources.getString("ButtonHelp"), listener);
    }

    public static void setTableColor(JTable table) {
        table.setGridColor(Color.LIGHT_GRAY);
        table.setSelectionBackground(new Color(49, 106, 197));
        table.setSelectionForeground(Color.WHITE);
    }

    public static JScrollPane getScrollerForTable(JTable table) {
        JScrollPane scroller = new JScrollPane(table);
        scroller.getViewport().setBackground(Color.WHITE);
        return scroller;
    }

    /**
     * @return a read-only, wrapping text area holding the text.
     */
    public static JTextArea setNoteText(String text, Font font, Color background) {
        JTextArea area = new JTextArea(text);
        area.setFont(font);
        area.setBackground(background);
        area.setEditable(false);
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        return area;
    }

    /**
     * The bar under the banner: refresh rate, the note and Help.
     */
    public static JComponent getHeaderToolBarForEViewerNMonitoring(JComboBox cmbRefresh, JButton btnHelp, JLabel lblNote) {
        JPanel bar = new JPanel(new BorderLayout());
        bar.setBackground(Constants.TOOLBAR_BGCLR);
        JPanel left = new JPanel(new FlowLayout(FlowLayout.LEFT));
        left.setOpaque(false);
        left.add(new JLabel(UIResources.getString("Refresh")));
        left.add(cmbRefresh);
        // Whatever text the note had is replaced with the drill-down note.
        lblNote.setText(UIResources.getString("NoteDrillDown"));
        left.add(lblNote);
        bar.add(left, BorderLayout.CENTER);
        bar.add(btnHelp, BorderLayout.EAST);
        return bar;
    }

    public static JComponent getHeaderPanelWithHelp(String title, String iconName, JButton btnHelp) {
        JPanel header = new JPanel(new BorderLayout());
        header.setBackground(Constants.CMD_BAR_BGCLR);
        header.add(new JLabel(title, getImageIcon(iconName), JLabel.LEFT), BorderLayout.CENTER);
        header.add(btnHelp, BorderLayout.EAST);
        return header;
    }

    /**
     * A row of the eight severities in their colours.
     */
    public static JPanel getEventSeverityLegend(boolean isEmbedded) {
        JPanel legend = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
        // Label i takes the colour keyed by i, so EVENT_PRIORITIES must list severities from "0"
        // (Emergency) up; an index past 7 gets a null background.
        for (int i = 0; i < Constants.EVENT_PRIORITIES.length; i++) {
            JLabel label = new JLabel(Constants.EVENT_PRIORITIES[i]);
            label.setOpaque(true);
            label.setBackground((Color) EventViewerRenderer.colorMap.get(Integer.toString(i)));
            label.setBorder(BorderFactory.createEmptyBorder(1, 3, 1, 3));
            legend.add(label);
        }
        return legend;
    }
}
