import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * The topology of an event: the device, linked to the source and the
 * destination hosts, by address.
 */
public class TopologyUI extends JPanel {

    private static final String[] NODE_NAMES = {"Device", "Source", "Destination"};

    /** device, source and destination address; "-" where one is missing. */
    String[] addresses = new String[3];

    public TopologyUI(String remapIps) {
        StringTokenizer tokens = new StringTokenizer(remapIps, ",");
        for (int i = 0; i < addresses.length; i++) {
            addresses[i] = tokens.hasMoreTokens() ? tokens.nextToken().trim() : "-";
        }
        setBackground(Color.WHITE);
    }

    /**
     * Opens a topology window.
     * @param remapIps "device,source,destination,", with "-" where one is missing
     * @param refresh the refresh rate of the topology, in ms
     */
    public static void createNewTopology(String remapIps, long refresh) {
        JFrame frame = new JFrame(UIResources.getString("ButtonShowTopology"));
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.getContentPane().add(new TopologyUI(remapIps));
        frame.setBounds(100, 100, 600, 360);
        TopologyManager.getInstance(true).addTopology(frame);
        frame.setVisible(true);
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        int w = getWidth(), h = getHeight();
        int[] x = {w / 2, w / 6, w * 5 / 6};
        int[] y = {h / 3, h * 2 / 3, h * 2 / 3};
        g.setColor(Color.GRAY);
        for (int i = 1; i < 3; i++) {
            if (!"-".equals(addresses[0]) && !"-".equals(addresses[i])) {
                g.drawLine(x[0], y[0], x[i], y[i]);
            }
        }
        g.setFont(new Font("SansSerif", Font.PLAIN, 12));
        for (int i = 0; i < 3; i++) {
            if ("-".equals(addresses[i])) {
                continue;
            }
            g.setColor(i == 0 ? Constants.ESA_THEME_COLOR : new Color(102, 153, 255));
            g.fillOval(x[i] - 20, y[i] - 20, 40, 40);
            g.setColor(Color.BLACK);
            g.drawString(NODE_NAMES[i], x[i] - 30, y[i] + 36);
            g.drawString(addresses[i], x[i] - 30, y[i] + 52);
        }
    }
}
