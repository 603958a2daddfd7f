/*
 * Builds a banner panel in a BorderLayout, with the title and subtitle stacked on the west side
 * and a right-aligned row of underlined, clickable labels on the east side, one label per Action.
 * Colours are given by name and resolved by reflection on Color's static fields; an unknown name
 * falls back to white for the text and red for the links. When an image URL is given,
 * paintComponent stretches that image over the whole panel after the normal background fill.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The banner of the Monitoring Center: title and subtitle in the text colour,
 * and one link per action in the link colour, over the background image when
 * there is one.
 */
public class BannerUI extends JPanel {

    private ImageIcon bgImage;

    /**
     * Each element of actions must be a javax.swing.Action, or the cast in the loop throws
     * ClassCastException. A null actions array throws NullPointerException before any link is
     * built.
     */
    public BannerUI(URL bgImage, String title, String subtitle, Object[] actions, String txtColor, String linkColor) {
        super(new BorderLayout());
        if (bgImage != null) {
            this.bgImage = new ImageIcon(bgImage);
        }
        setBackground(Constants.ESA_THEME_COLOR);
        setBorder(BorderFactory.createEmptyBorder(6, 10, 6, 10));
        Color textColor = getColor(txtColor, Color.WHITE);

        JPanel titles = new JPanel(new GridLayout(2, 1));
        titles.setOpaque(false);
        JLabel lblTitle = new JLabel(title);
        lblTitle.setFont(new Font("SansSerif", Font.BOLD, 20));
        lblTitle.setForeground(textColor);
        JLabel lblSubtitle = new JLabel(subtitle);
        lblSubtitle.setForeground(textColor);
        titles.add(lblTitle);
        titles.add(lblSubtitle);
        add(titles, BorderLayout.WEST);

        JPanel links = new JPanel(new FlowLayout(FlowLayout.RIGHT, 12, 0));
        links.setOpaque(false);
        for (int i = 0; i < actions.length; i++) {
            links.add(createLink((Action) actions[i], getColor(linkColor, Color.RED)));
        }
        add(links, BorderLayout.EAST);
    }

    private JLabel createLink(final Action action, Color color) {
        // The Action's NAME value is wrapped in HTML so the label renders underlined. A missing
        // name shows as the text "null".
        final JLabel link = new JLabel("<html><u>" + action.getValue(Action.NAME) + "</u></html>");
        link.setForeground(color);
        link.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        link.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent me) {
                // The Action receives an event whose source is the label and whose command string
                // is null.
                action.actionPerformed(new ActionEvent(link, ActionEvent.ACTION_PERFORMED, null));
            }
        });
        return link;
    }

    /**
     * @return the colour of that name, such as White or Red, else the default.
     */
    static Color getColor(String name, Color defaultColor) {
        try {
            // The name is trimmed and upper-cased, so "  red " resolves to Color.RED. Any failure
            // gives the default instead, such as a null name, which fails in trim, or no field of
            // that name.
            return (Color) Color.class.getField(name.trim().toUpperCase()).get(null);
        } catch (Exception ex) {
            return defaultColor;
        }
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (bgImage != null) {
            // The image is scaled to the panel's current size, so its aspect ratio is not kept.
            // The title and link panels are non-opaque, so their labels paint on top of it.
            g.drawImage(bgImage.getImage(), 0, 0, getWidth(), getHeight(), this);
        }
    }
}
