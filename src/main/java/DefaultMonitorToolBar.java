/*
 * Builds the tool bar for one monitor, and the constructor arguments decide which controls it
 * holds. The severity combo appears only when an EPSChangeListener is given, the monitor chooser
 * only when the bar is not embedded, Zoom only when not zoomed, and the filter and no-events
 * labels only for the Event Viewer table. The bar is the ActionListener of all its own buttons and
 * combos. It routes them to the UpdateMonitorListener, to the EPS listener, or to the page's
 * editMonitor JavaScript. The monitor's configuration line, split by Utilities.tokenizeCFGData,
 * supplies the editable flag from field 3 and the filters from field 6.
 */
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The tool bar of a monitor panel: Zoom, Snap, Print and Edit, a chooser to
 * replace the monitor, the severity combo of the EPS dial, and for the Event
 * Viewer its filter expression and the no-events label.
 */
public class DefaultMonitorToolBar extends JPanel implements ActionListener {

    private static final Font TOOLBAR_FONT = new Font("SansSerif", Font.PLAIN, 10);

    String monID;
    UpdateMonitorListener updateMonListener;
    EPSChangeListener epsListener;

    JButton btnZoom, btnSnap, btnPrint, btnEdit;
    JComboBox cmbMonitors, cmbSeverity;
    JLabel lblNoEvents, lblFilters;

    public DefaultMonitorToolBar(String monID, boolean isEmbedded, boolean zoomed, UpdateMonitorListener listener) {
        this(monID, isEmbedded, zoomed, null, listener);
    }

    /**
     * Selecting the severity needs cmbSeverity, so this constructor requires a non-null
     * epsListener. With a null one, setSeverity throws NullPointerException.
     */
    public DefaultMonitorToolBar(String monID, boolean isEmbedded, boolean zoomed, EPSChangeListener epsListener,
                                 UpdateMonitorListener listener, int defaultSeverity) {
        this(monID, isEmbedded, zoomed, epsListener, listener);
        setSeverity(defaultSeverity);
    }

    public DefaultMonitorToolBar(String monID, boolean isEmbedded, boolean zoomed, EPSChangeListener epsListener,
                                 UpdateMonitorListener listener) {
        super(new FlowLayout(FlowLayout.LEFT, 1, 1));
        this.monID = monID;
        this.updateMonListener = listener;
        this.epsListener = epsListener;
        setBackground(MonitorUI.getBackGroundColorForPanel(isEmbedded));

        if (epsListener != null) {
            // The combo index equals the syslog priority number, because the items are
            // Constants.EVENT_PRIORITIES in order. An index passed to setSeverity must lie in
            // 0..7.
            cmbSeverity = new JComboBox(Constants.EVENT_PRIORITIES);
            cmbSeverity.setFont(TOOLBAR_FONT);
            cmbSeverity.addActionListener(this);
            add(cmbSeverity);
        }
        if (!isEmbedded) {
            cmbMonitors = new JComboBox();
            List monitors = MonitoringController.getInstance().getMonitorsList();
            for (int i = 0; i < monitors.size(); i++) {
                // Each list entry is a String array holding the monitor ID at [0] and the display
                // name at [1]. Combo indexes match list indexes, which actionPerformed relies on
                // when it maps a selection back to an ID.
                cmbMonitors.addItem(((String[]) monitors.get(i))[1]);
            }
            cmbMonitors.setFont(TOOLBAR_FONT);
            // The prototype value sets the combo's width from the "Monitors" text instead of the
            // longest monitor name.
            cmbMonitors.setPrototypeDisplayValue(UIResources.getString("Monitors"));
            cmbMonitors.addActionListener(this);
            add(cmbMonitors);
        }
        if (!zoomed) {
            btnZoom = addButton("zoom.gif", "ButtonZoom");
        }
        btnSnap = addButton("snap.gif", "ButtonSnap");
        btnPrint = addButton("print.gif", "ButtonPrint");
        btnEdit = addButton("edit.gif", "ButtonEdit");
        setEditMonControlStatus(isMonitorEditable());
        // Zoom, Snap and Print start disabled, and Edit follows the monitor's configuration.
        enableSecondaryControls(false);

        if (MonitorUI.EVENT_VIEWER_TABLE.equals(monID)) {
            lblFilters = new JLabel(getFilterExpression());
            lblFilters.setFont(TOOLBAR_FONT);
            add(lblFilters);
            lblNoEvents = MonitorUI.getNoEventsLabel(UIResources.getString("LabNoRecentEvents"));
            lblNoEvents.setFont(TOOLBAR_FONT);
            lblNoEvents.setVisible(false);
            add(lblNoEvents);
        }
    }

    private JButton addButton(String iconName, String textKey) {
        JButton button = Utilities.createButton(iconName, UIResources.getString(textKey), this);
        button.setFont(TOOLBAR_FONT);
        button.setMargin(new Insets(0, 2, 0, 2));
        add(button);
        return button;
    }

    /**
     * @return the Event Viewer's filters from its monitor line, as "name=value, ...".
     */
    private String getFilterExpression() {
        String line = MonitoringController.getInstance().getMonitorsDetails(monID);
        StringBuffer text = new StringBuffer();
        // Suppose field 6 is "severity=3&device=fw1". The result is the resource text for
        // "severity" followed by "=3, ", then the text for "device" followed by "=fw1", because
        // substring(idx) keeps the '='. A filter with no '=', or one that starts with '=', is
        // skipped.
        List fields = (line == null) ? Constants.EMPTY_ARRAY_LIST : Utilities.tokenizeCFGData(line);
        if (fields.size() > 6) {
            StringTokenizer filters = new StringTokenizer((String) fields.get(6), "&");
            while (filters.hasMoreTokens()) {
                String filter = filters.nextToken();
                int idx = filter.indexOf('=');
                if (idx > 0) {
                    text.append(text.length() > 0 ? ", " : "").append(UIResources.getString(filter.substring(0, idx)))
                        .append(filter.substring(idx));
                }
            }
        }
        return text.toString();
    }

    public boolean isMonitorEditable() {
        String line = MonitoringController.getInstance().getMonitorsDetails(monID);
        if (line == null) {
            return false;
        }
        List fields = Utilities.tokenizeCFGData(line);
        // A monitor is editable unless field 3 equals the localized FALSE text, ignoring case. A
        // line with fewer than four fields, or no line at all, counts as not editable.
        return fields.size() > 3 && !UIResources.getString("FALSE").equalsIgnoreCase((String) fields.get(3));
    }

    public void setMonitorID(String monID) {
        this.monID = monID;
    }

    public void setEditMonControlStatus(boolean enabled) {
        btnEdit.setEnabled(enabled);
    }

    public void setSeverity(int index) {
        cmbSeverity.setSelectedIndex(index);
    }

    public JComponent getEPSCombo() {
        return cmbSeverity;
    }

    public JComponent getFiltersControl() {
        return lblFilters;
    }

    public JComponent getNoEventsControl() {
        return lblNoEvents;
    }

    /**
     * This does nothing for monitors other than the Event Viewer, whose label was never created.
     */
    public void disableNoEventsPanelForEventViewer(boolean disable) {
        if (lblNoEvents != null) {
            lblNoEvents.setVisible(!disable);
        }
    }

    /**
     * Zoom, Snap and Print work once the monitor's data has come.
     */
    public void enableSecondaryControls(boolean enabled) {
        if (btnZoom != null) {
            btnZoom.setEnabled(enabled);
        }
        btnSnap.setEnabled(enabled);
        btnPrint.setEnabled(enabled);
    }

    /**
     * This affects only Zoom, Snap and Print, and leaves Edit and the combos as they are.
     */
    public void enableOrDisableControls(boolean enabled) {
        enableSecondaryControls(enabled);
    }

    public void actionPerformed(ActionEvent ae) {
        Object source = ae.getSource();
        if (source == btnZoom) {
            updateMonListener.showSecondaryMonitoringWindow(false, true);
        } else if (source == btnSnap) {
            updateMonListener.showSecondaryMonitoringWindow(false, false);
        } else if (source == btnPrint) {
            updateMonListener.callPrinter();
        } else if (source == btnEdit) {
            // The page's editMonitor JavaScript receives the monitor's name, looked up by its
            // current ID.
            Client.invokeJScriptMethod(new Object[] {MonitoringController.getInstance().getMonitorName(monID)},
                                       "editMonitor");
        } else if (source == cmbSeverity) {
            epsListener.updateEPSView((String) cmbSeverity.getSelectedItem());
        } else if (source == cmbMonitors && cmbMonitors.getSelectedIndex() > 0) {
            String[] chosen = (String[]) MonitoringController.getInstance().getMonitorsList()
                                                             .get(cmbMonitors.getSelectedIndex());
            cmbMonitors.setSelectedIndex(0);
            // The replacement is identified by ID, not by its display name.
            updateMonListener.replaceNewSelectedMonitor(monID, chosen[0]);
        }
    }
}
