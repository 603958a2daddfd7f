import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.TimerTask;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Monitor UI class for Displaying Monitors.
 *
 */
public class MonitorUI extends JPanel implements MonitoringChangeListener, UpdateMonitorListener {

  /**
   * Monitor ids are strings matched against monID, sometimes ignoring case.
   */
  public static final String EVENT_SUMMARY_TABLE = "12";
  public static final String EVENT_SUMMARY_GRAPH = "10";
  public static final String EVENT_VIEWER_TABLE = "9";
  public static final String SA_EVENT_VIEWER = "1007";
  public static final String EVENTS_GRAPH_CODE = "1010";
  public static final String EVENTS_PIE_CHART = "1011";
  public static final String MON_TABLE_UI = "TABLE";
  public static final String MON_CHART_UI = "CHART";
  public static final String MON_EPS_UI = "EPSDIAL";
  public static final String MON_DELETED = "DELETED";
  public static final String PIE_CHART = "PIE";
  public static final String DISPLAY_TYPE_TAPE = "TAPE";
  public static final String DISPLAY_TYPE_BAR = "BAR";
  public static final String DISPLAY_TYPE_HORIZONTAL = "HORIZONTAL";
  public static final String DISPLAY_TYPE_TABLE = "Table";
  public static final String DISPLAY_TYPE_GRAPH = "Graph";
    
  public static final String MON_MSG_PREFIX = "MSG";
  /**
   * These are resolved once, when the class loads.
   */
  public static final String NO_EVENTS_TO_DISPLAY =
                UIResources.getString("LabNoEvents");
  // monitor title
  public static final String GRP_EV_SUMMARY_TABLE_TITLE = UIResources.getString("TitleGrpEvents");
  public static final String NOEVENTS_ICON = "delivery_icon.gif";
  public static final String LOADING_LBL = UIResources.getString("Loading");

  // monitor id
  String monID;
  /**
   * The monitor view displayed in this panel.
   */
  public MonitorView monView = null;
  // when set, secondary windows are opened as topology event views
  public boolean bTopologyEventView = false;
  SaveUserSettingListener saveSettingListener;

  // tool bar object
  DefaultMonitorToolBar monToolBar;
  // label for no events
  JLabel lblNoEvents;
  
  // monitor title
  JLabel monTitle;
  
  boolean isFromEventManager = false;
  /**
   * Constructor of MonitorUI
   * @param isEmbedded flag that determines whether it is embedded in Tabbed Pane or not.
   */
  public MonitorUI(String id, boolean isEmbedded, boolean zoomed, int defaultSeverity) {
    // createMonitorView reads monID, so it has to be assigned first.
    monID = id;
    // The view must exist before createToolBar, which checks its type to choose the toolbar
    // variant.
    createMonitorView(isEmbedded);

    setLayout(new BorderLayout());
    add(createToolBar(isEmbedded, zoomed, defaultSeverity), BorderLayout.NORTH);
    add((JComponent) monView, BorderLayout.CENTER);
    setVisible(true);
  }
  public MonitorUI(String id, boolean fromEventManager, boolean isEmbedded, boolean zoomed) {
    monID = id; 
    // This must be set before createMonitorView, which passes it to ViewFactory.
    isFromEventManager = fromEventManager;
    createMonitorView(isEmbedded);

    if (isEmbedded) {
      setLayout(new GridBagLayout());
      GridBagConstraints gc =
              new GridBagConstraints(0, 0, 1, 1, 1.0, 0.002, GridBagConstraints.WEST,
              GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
      // The severity legend is added only for the embedded events graph; it sits left of the
      // toolbar in the same row.
      if (id.equalsIgnoreCase(EVENTS_GRAPH_CODE)) {
        JPanel legendPanel = Utilities.getEventSeverityLegend(isEmbedded);
        legendPanel.setBackground(getBackGroundColorForPanel(isEmbedded));
        add(legendPanel, gc);
        gc.gridx++;
      }
      setBackground(getBackGroundColorForPanel(isEmbedded));
      add(createToolBar(isEmbedded,zoomed), gc);
      // gridy is still 0 here, so this gives 1.0 - 0.002 * 0 = 1.0. The view row then takes almost
      // all extra height, and the toolbar row keeps its 0.002.
      gc.weighty = 1.0 - (gc.weighty * gc.gridy);
      // gridx is above 0 only when the legend took column 0, so the view spans both the legend and
      // toolbar columns.
      if (gc.gridx > 0) {
        gc.gridwidth = 2;
      }
      gc.gridx = 0;
      gc.gridy++;
      gc.fill = GridBagConstraints.BOTH;
      add((JComponent) monView, gc);
    } else {
      setLayout(new BorderLayout());
      add(createToolBar(isEmbedded,zoomed), BorderLayout.NORTH);
      add((JComponent) monView, BorderLayout.CENTER);
    }
    setVisible(true);
  }

  public MonitorUI(String id, boolean isEmbedded) {
    this(id, isEmbedded, false,false);
  }
  
  public MonitorUI(String id, SaveUserSettingListener listener, boolean isEmbedded) {
    this(id, isEmbedded);
    // This runs after the delegated constructor, so the view was created with isFromEventManager
    // false; the flag affects later refresh and secondary windows.
    saveSettingListener = listener;
    isFromEventManager = true;
  }
  
  /**
   * 
   * Constructor of MonitorUI. This constructor assumes monitor View is already initialized.
   * @param id Identification of the monitor.
   * @param aView Monitor View of the monitor. 
   * @param isEmbedded flag that determines whether it is embedded in Tabbed Pane or not.
   */
  public MonitorUI(String id, MonitorView aView, boolean isEmbedded, boolean zoomed) {

    monID = id;
    monView = aView;
    setLayout(new BorderLayout());
    add(createToolBar(isEmbedded, zoomed), BorderLayout.NORTH);
    add((JComponent) monView, BorderLayout.CENTER);
    setVisible(true);
  }


  public MonitorUI(String id, MonitorView aView, boolean isEmbedded) {
      // This always builds the toolbar in embedded style; the caller's flag only sets zoomed, as
      // its negation.
      this(id, aView, true, !isEmbedded);
  }
    
    public static Color getBackGroundColorForPanel(boolean isEmbedded) {
        return (isEmbedded) ? Constants.TOOLBAR_BGCLR : Constants.ESA_THEME_COLOR;
    }
  public DefaultMonitorToolBar getToolBar() {
    return monToolBar;
  }
  public MonitorView getMonView() {
    return monView;
  }

  private JComponent createToolBar(boolean isEmbedded, boolean zoomed, int defaultSeverity) {
    
    monTitle = new JLabel();
    monTitle.setForeground(isEmbedded ? Color.BLACK : Color.WHITE);
    
    if(monView instanceof MonitorEPSView){
        // -1 means no default severity; the two-argument createToolBar always passes it.
        if(defaultSeverity != -1){
            monToolBar = new DefaultMonitorToolBar(monID, isEmbedded, zoomed, (EPSChangeListener)monView,this,defaultSeverity);
            monToolBar.setSeverity(defaultSeverity);
        } else{
                monToolBar = new DefaultMonitorToolBar(monID, isEmbedded, zoomed, (EPSChangeListener)monView,this);
        }
        
    }else{
        monToolBar = new DefaultMonitorToolBar(monID, isEmbedded,zoomed, this);
    }        
    
    JPanel leftPanel = new JPanel();
    leftPanel.setLayout(new GridBagLayout());

    GridBagConstraints gc =
                    new GridBagConstraints(0, 0, 1, 1, 0.5, 1.0, GridBagConstraints.EAST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);

    leftPanel.setBackground(getBackGroundColorForPanel(isEmbedded));
    //remove title from events graph
    if(!(EVENTS_GRAPH_CODE).equals(monID) || !isEmbedded){
        JPanel gradiantPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        gradiantPanel.add(monTitle);

        gradiantPanel.setBackground(getBackGroundColorForPanel(isEmbedded));
        leftPanel.add(gradiantPanel, gc);
    }   
    // This is incremented even when the title panel is skipped, so the toolbar always sits in
    // column 1.
    gc.gridx++;
    gc.anchor = GridBagConstraints.WEST;
    leftPanel.add(monToolBar, gc);

    Dimension d = leftPanel.getPreferredSize();
    // Only the height is fixed at 29; the width stays at the computed preferred width.
    d.height = 29;
    leftPanel.setPreferredSize(d);
    return leftPanel;
  }

  private JComponent createToolBar(boolean isEmbedded, boolean zoomed) {
    return this.createToolBar(isEmbedded, zoomed, -1);   
  }
  
  public void updateMonitorName(String str) {
      
        // A null name is ignored and the previous title stays.
        if (str != null) {
            monTitle.setText(str);
        }
  }

  private void createMonitorView(boolean isEmbedded) {
    // get the type info from controller
    MonitoringController controller =
                    MonitoringController.getInstance();
    // create the view for the monitor display type
    String monDisplayType = controller.getMonitorDisplayType(monID);

    monView =
                    ViewFactory.createMonitorView(monDisplayType, monID,
        isEmbedded, this, isFromEventManager);
  }

  
  /**
   * Returns the Monitor ID for the current monitor view.
   * 
   * @return The Monitor ID for the current monitor view.
   */
  public String getMonitorID() {
      return monID;
  }

  /**
   * Registers the view as a monitoring data listener with the Monitoring controller
   * for the specific monitor UI.
   * This method is used by the Monitor Zoom and Monitor Snap features.
   * After the zoomed or snapped monitor view is fetched, a call to startRefresh method is required to be 
   * made to the underlying Monitoring controller. 
   * 
   * @param refreshInterval Monitor refresh interval.
   * @param fromEventManager whether the monitor is shown from the event manager
   * @see MonitoringController#addDataListener
   */
  public void startRefresh(long refreshInterval, boolean fromEventManager) {
        
      MonitoringController controller = MonitoringController.getInstance(refreshInterval);
      
      controller.createTask(monID, refreshInterval, fromEventManager);
     
      controller.addDataListener(monID, monView, fromEventManager);
      
      //for getting back vector data
      controller.addChangeListener(monID, this);
        
  }
  
    public void startRefresh(long refreshInterval){
        this.startRefresh(refreshInterval, this.isFromEventManager);
    }

  /**
   * Removes the view as a monitoring data listener from the Monitoring controller
   * for the specific monitor UI.
   * This method is particularly used by the Monitor Zoom and Monitor Snap features.
   * @see #startRefresh(long)
   * @see MonitoringController#removeDataListener
   */
  public void stopRefresh(boolean fromEventManager) {
    MonitoringController controller = MonitoringController.getInstance();
    // A null controller means nothing was registered, so there is nothing to remove.
    if(controller != null) {
        controller.removeDataListener(monID, monView, fromEventManager);
        controller.removeChangeListener(monID, this); //remove for vector data        
    }      
  }
  
    public void stopRefresh(){
        this.stopRefresh(this.isFromEventManager);
    }
    
  /**
   * Refetches the monitoring data for all the monitor views.
   */
  public void fetchData() {
    // A null task means nothing is scheduled for this id; otherwise the fetch runs on the calling
    // thread.
    TimerTask timerTask =
                    MonitoringController.getInstance().createTask(monID);
    if (timerTask != null) {
      timerTask.run();
    }
  }

  /**
   * Prints this monitor panel.
   *
   * @see PrintUtilities
   */
  public void callPrinter() {
    PrintUtilities.printComponent(this);
  }

  /**
   * This method displays the current monitor view inside popup window.
   *
   * @param forUserDash flag passed to the topology event view.
   * @param zoomed true - Zoom of the view ; false - Snap of the view.
   */
  public void showSecondaryMonitoringWindow(boolean forUserDash, boolean zoomed) {
    MonitoringController controller = MonitoringController.getInstance();
    long refreshInterval = controller.getRefreshInterval();
    // Only one zoom window per monitor is allowed; snaps are not limited.
    if(zoomed && controller.isMonitorZoomed(monID)) {
        JOptionPane.showMessageDialog(this, UIResources.getString("MonitorZoomedMsg"));
        return;
    }
    MonitorUI monUI = null;
    if (!bTopologyEventView) {
        if(!(getMonView() instanceof MonitorEPSView)){
            monUI = new MonitorUI(monID, isFromEventManager, true, zoomed);
        } else {
            int severityIndex = ((MonitorEPSView)getMonView()).getSeverityIndex();
            monUI = new MonitorUI(monID, true, zoomed, severityIndex);
        }
        // Seed the new view with the controller's current data
        String eventsData = controller.getMonitorEventsData(monID);
        // getMonitorEventsData must not return null here; only blank data is skipped, leaving the
        // new view empty until refreshed.
        if(eventsData.trim().length() != 0) {
            monUI.getMonView().updateMonitoringData(eventsData, isFromEventManager);
        }
        else {//this should not come
            System.out.println("[MUI]MONITORING DATA NULL WHILE FETCHING FROM CONTROLLER FOR ID " + monID);              
        }
        // only the zoomed view keeps refreshing
        String title;
        if (zoomed) {
            // A snap is never started, so it keeps the data it was seeded with.
            monUI.startRefresh(refreshInterval);
            // The event summary graph is never recorded as zoomed, so it can be zoomed again while
            // a zoom is open.
            if(!EVENT_SUMMARY_GRAPH.equalsIgnoreCase(monID)){
                controller.addZoomedMonitor(monID);
            }            
           title = "Zoom of ' ";
        } else{
           title = "Snap of ' ";
        }  
        JFrame frame = new JFrame(title + monUI.getMonView().getMonitorName() + " '");
        ImageIcon frameIcon = Utilities.getImageIcon("pdtIcon.gif");
        if (frameIcon != null) {
            frame.setIconImage(frameIcon.getImage());
        }
        Container contentPane = frame.getContentPane();
        ImageIcon topIcon = Utilities.getImageIcon("Monitoring-Topbg.JPG");
        if (topIcon != null) {
            contentPane.add(new JLabel(topIcon, JLabel.LEFT), BorderLayout.NORTH);
        }
        // The window listener needs an effectively final reference.
        MonitorUI finalMonUI = monUI;
        contentPane.add(finalMonUI, BorderLayout.CENTER);
      
      frame.addWindowListener(new java.awt.event.WindowAdapter() {
        public void windowClosing(java.awt.event.WindowEvent evt) {
            // Only a zoom registered itself and started a refresh, so only a zoom undoes both on
            // close.
            if(zoomed) {
                controller.deleteZoomedMonitor(monID);
                finalMonUI.stopRefresh();
            }
        }
      });
      frame.setBounds(25, 60, 650, 500);
      frame.setVisible(true);
    } else {
      // This path opens no frame here and requires monView to be a MonitorTableView; otherwise the
      // cast throws.
      monUI = new TopologyViewEvents((MonitorTableView) monView, forUserDash).monitor;
    }
  }
  
  /**
   * This method replaces the currently select monitor view with the new monitor view specified
   * by the user at runtime.
   * @param oldID Old Monitor ID
   * @param newID New Monitor ID
   */
  public void replaceNewSelectedMonitor(String oldID, String newID) {
    MonitoringController controller =
                    MonitoringController.getInstance();
    // The id match ignores case; for any other id the call does nothing.
    if (monID.equalsIgnoreCase(oldID)) {
         
      // stop refresh of old thread
      stopRefresh();
      // stopRefresh unregisters by monID, so it has to run while monID still holds the old id.
      monID = newID;
          
       MonitorView newView = ViewFactory.createMonitorView(controller.getMonitorDisplayType(monID, false), monID, false, this, isFromEventManager);
       
      // updates the monitor Id, listeners and toolbar
      remove((JComponent)monView);
      // This must be assigned before createToolBar below, which inspects monView.
      monView = newView;
      
      DefaultMonitorToolBar toolBar = getToolBar();
      // Other monitors keep the existing toolbar and only re-point it. The event viewer and
      // summary graph instead clear the panel and rebuild a standard toolbar.
      if(!EVENT_VIEWER_TABLE.equals(newID) && !EVENT_SUMMARY_GRAPH.equals(newID)) {
        toolBar.setMonitorID(monID);
        toolBar.setEditMonControlStatus(toolBar.isMonitorEditable());

        // remove the secondary controls from the previous monitor
        if (EVENT_VIEWER_TABLE.equals(oldID)) {
          JComponent preFilter = toolBar.getFiltersControl();
          JComponent preNoEvents = toolBar.getNoEventsControl();
          if (preFilter != null) {
            toolBar.remove(preFilter);
          }
          if (preNoEvents != null) {
            toolBar.remove(preNoEvents);
          }
        }
        // monitor is of type EPS
        else if (EVENT_SUMMARY_GRAPH.equals(oldID)) {
          JComponent epsCombo = toolBar.getEPSCombo();
          if (epsCombo != null) {
            toolBar.remove(epsCombo);
          }
        }
      }
      // event viewer
      else if (EVENT_VIEWER_TABLE.equals(newID)) {
        // removeAll also removes the toolbar, which is rebuilt next.
        removeAll();
        // uses standard toolbar. no customization
        monTitle.setText("");
        add(createToolBar(false, false), BorderLayout.NORTH);
      }
      // group eventd summary graph
      else if (EVENT_SUMMARY_GRAPH.equals(newID)) {
        removeAll();
        // uses standard toolbar. no customization
        monTitle.setText(GRP_EV_SUMMARY_TABLE_TITLE);
        add(createToolBar(false, false), BorderLayout.NORTH);
      }
      add((JComponent) monView, BorderLayout.CENTER);
      revalidate();
      repaint();

      // Refresh restarts under the new id, so the controller's listeners and task follow newID.
      startRefresh(controller.getRefreshInterval());

      // notify user settings servlet to save the change in dashboard
      // for this user
      if (saveSettingListener != null) {
        // The listener is only set through the listener constructor; it gets both ids once the
        // swap is shown.
        saveSettingListener.saveUserDashBoardSettings(oldID, newID);
      }
    }
  }

  /**
   * Monitor metadata changed event notification for this monitor view
   * @param newID ID of the monitor whose metadata changed
   */
  public void monitorMetaDataChanged(String newID) {
    // Monitor meta data changed event
    if (this.monID.equals(newID)) {
      // create new view
      MonitoringController controller =
                      MonitoringController.getInstance();
      // check if view has to be recreated because of view type change
      String newDisplayType = controller.getMonitorDisplayType(newID, true);

      // This builds a key comparable to the display type: the view type, plus "-" and the chart
      // type for chart views. For example, chart type PIE gives "CHART-PIE".
      StringBuffer sb = new StringBuffer(monView.getViewType());
      if (monView instanceof MonitorChartsView) {
        MonitorChartsView view = (MonitorChartsView) monView;
        sb.append("-").append(view.getChartType());
      }
      // The view is rebuilt only when the type key differs; other metadata changes keep the
      // current view.
      if (!newDisplayType.equals(sb.toString())) {
        // Perform recreation of the view
        // steps
        // 1. stop refresh
        stopRefresh();
        // 2. Create new view
        MonitorView newView =

                ViewFactory.createMonitorView(newDisplayType, newID, false, this, isFromEventManager);

        // 3. remove old view
        remove((JComponent) monView);
        // 4. add new view and replace
        monView = newView;
        add((JComponent) newView, BorderLayout.CENTER);

        // 5. perform setup
        // - revalidate, repaint
        revalidate();
        repaint();
        // Only a chart-to-chart change is seeded with the controller's current data; other
        // switches wait for the next refresh.
        if (newDisplayType.startsWith(MonitorUI.MON_CHART_UI) &&
                        sb.toString().startsWith(MonitorUI.MON_CHART_UI)) {
          String monitorData = controller.getMonitorEventsData(monID);
          if(monitorData.trim().length() != 0) {
            monView.updateMonitoringData(monitorData, isFromEventManager);
          }
        }
        
        // 6. start refresh
        startRefresh(controller.getRefreshInterval());

      }
    }
  }

  /**
   * Get a popup "No Events to display" component to show in a Panel if there
   * is any filters active
   * @return JLabel - Component to show
   */
  public static JLabel getNoEventsLabel() {
    return getNoEventsLabel(NO_EVENTS_TO_DISPLAY);
  }

  /**
   * Get a popup "No Events to display" component to show in a Panel if there
   * is any filters active
   * @return JLabel - Component to show
   */
  public static JLabel getNoEventsLabel(String message) {
    ImageIcon imgIcon = Utilities.getImageIcon(NOEVENTS_ICON);
    return new JLabel(message, imgIcon, JLabel.CENTER);
  }

  public void isRecentEventsAvailable(boolean empty) {
    // This only has an effect for the event viewer table.
    if (EVENT_VIEWER_TABLE.equals(monID)) {
      monToolBar.disableNoEventsPanelForEventViewer(!empty);
    }
  }
  
  public void enableDisableToolBarControls(boolean bEnableControlls) {
      monToolBar.enableSecondaryControls(bEnableControlls);
  }
    
}
