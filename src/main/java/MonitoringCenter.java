/*
 * Builds and runs a Swing window that shows live monitor panels for one user, chosen either
 * directly from a monitors combo or through a saved view. During construction it reads the user's
 * banner colours, saved views and default view with refresh time from per-user config paths, fills
 * the monitors, views and refresh combos, then lays out the selected view. Every selection goes
 * through actionPerformed to updateView, which stops the old MonitorUI panels, arranges new ones
 * in a grid and starts each refreshing. Changes to persist are sent as "~"-separated strings to
 * page JavaScript through JSObject, while monitorObjs, viewsMap, defaultViewStr and refreshTime
 * hold the shared state.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import netscape.javascript.JSObject;

/**
 * Serves as the ActionListener for its own combos and buttons, and actionPerformed tells them
 * apart by comparing event source references.
 */
public class MonitoringCenter extends JFrame implements ActionListener
	{
		private static final String VIEWS_EXT = "views.ext";
		private static final String DEFAULTVIEW_EXT = "defaultview.ext";
		private static final String LOGO_EXT = "logos.ext";
		/**
		 * Resource text that serves both as a view name and as the viewsMap key looked up for the
		 * dashboard entry.
		 */
		private static final String DASHBOARD = UIResources.getString("DashBoard");
		private static final String METHOD_TO_SET_DEFAULT_VIEW = "setDefault";
		private static final String SELECT_MONITOR_CMBITEM_0 = UIResources.getString("MonitorItem0");
		private static final String INVALID_CHARS = "@><.#$%&*!~()?}{\"'=-\\|;^`/+[]:,";// characters not allowed in a view name

		String IMG_USER_PATH = "../userprofiles/";
		String MON_TOP_IMG = "Monitoring-Topbg.jpg";
		String txtColor = "White",linkColor = "Red";

		/**
		 * Name of the current default view; it goes back to DASHBOARD when the default is restored
		 * or removed, and it is written into the set-default payload when the refresh rate
		 * changes.
		 */
		String defaultViewStr = DASHBOARD;

		JPanel viewPanel;

		GridBagLayout gbl = new GridBagLayout();

		/**
		 * MonitorUI panels currently shown; it starts as the immutable empty list and is replaced
		 * by a new ArrayList each time updateView runs.
		 */
		List monitorObjs = Collections.EMPTY_LIST;

		JComboBox cmbMonitors,cmbViews,cmbRefresh;
		JButton btnSetDefaultView,btnRestoreDefault,btnSaveView,btnHelp;

		String userID;

		/**
		 * Refresh interval in milliseconds given to each new MonitorUI; buildUI sets it to -1 and
		 * showListOfMonitorsNViews may replace it with the value from the default-view record.
		 */
		long refreshTime;

		/**
		 * Maps each saved view name to its whole "~"-separated line from the views file;
		 * updateListOfViews rebuilds it and handleViewSelection reads it.
		 */
		Map viewsMap;

		JLabel lblNote;

		/**
		 * Resource keys for the banner links; each key also serves as the action ID that
		 * MonitorAction dispatches on.
		 */
		private static String BANNER_ACTIONS[] = new String []{
			"ButtonViews","ButtonMonitors","ButtonClose"
		};
		
	    /**
	     * Wrapped in html tags so the footer JLabel renders the resource text as HTML.
	     */
	    private static final String COPYRIGHT = 
				new StringBuffer("<html><body>").append(UIResources.getString("Copyright")).append("</body></html>").toString();


		/**
		 * Builds the UI before showing the frame, and routes window closing through disposeAll so
		 * monitor refreshes stop and the frame unregisters from Client.
		 */
		public MonitoringCenter(String userName,String bannerTitle,String bannerSubtitle)
			{
				userID = userName;
				buildUI(bannerTitle, bannerSubtitle);
				setTitle("Monitoring Center");
				setSize(1000, 730);
				setVisible(true);
				ImageIcon icon = Utilities.getImageIcon("pdtIcon.gif");
				if (icon!=null)
					{
						setIconImage(icon.getImage());
					}
				addWindowListener(new WindowAdapter()
					{
						public void windowClosing(WindowEvent we)
							{
								disposeAll();
							}
					});
			}

		/**
		 * Assembles the banner, options bar, selection bar, view area and footer from top to
		 * bottom, then lays out whichever view ended up selected in cmbViews.
		 */
		public void buildUI(String bannerTitle,String bannerSubtitle)
			{
				URL bgImage = null;
				// If the system look and feel cannot be set, the exception is ignored and the
				// current one stays.
				try
					{
						UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
					}
				catch (Exception ex)
					{
						//ignore
					}

				// Reset before showListOfMonitorsNViews, which passes it to
				// MonitoringController.getInstance and may overwrite it from the default-view
				// record.
				refreshTime = -1;

				int len = BANNER_ACTIONS.length;
				Object []actions = new Object[len];
				for (int i=0;i<len;++i)
					{
						String actName = BANNER_ACTIONS[i];
						// Each action gets the localized label for display and the raw key as its
						// ID, so dispatch does not depend on the language.
						actions[i] = new MonitorAction(this,UIResources.getString(actName),actName);
					}

				//read logos.ext for banner bg image
				StringBuffer filePath = new StringBuffer();
				filePath.append("/cgi-bin/file.cgi?name=userprofiles/").append(userID).append('/').append(LOGO_EXT);
				String resp = Utilities.readConfigFile(filePath.toString());
				String monBGFileName = "";
				// Only a logos file with content can change the banner; its "~" fields may give
				// text and link colours, and a per-user image is looked up on the class path.
				if (resp!=null && resp.trim().length()!=0)
					{
						String bgColor[] = Validations.tokenizeCFGData(resp,"~");
						monBGFileName = "Monitoring-Topbg.JPG";
						if (bgColor.length>=6)//text and link colours are the 5th and 6th fields
							{
								txtColor = bgColor[4];
								linkColor= bgColor[5];
							}

						StringBuffer userImgPath = new StringBuffer(IMG_USER_PATH);
						userImgPath.append(userID).append('/').append(MON_TOP_IMG);

						// getResource returns null when no such resource exists, which sends
						// control to the stock image below.
						bgImage = getClass().getClassLoader().getResource(userImgPath.toString());
					}

				if (bgImage==null)//if no custom image, or the custom image is invalid.
					{
						bgImage = getClass().getClassLoader().getResource("../images/Monitoring-Topbg.JPG");
					}

				// txtColor and linkColor keep their White and Red defaults unless the logos file
				// had at least six fields.
				BannerUI banner = new BannerUI(bgImage,bannerTitle,bannerSubtitle, actions,txtColor, linkColor);

				JPanel headerPanel = new JPanel(new BorderLayout());
				headerPanel.add(banner, BorderLayout.NORTH);
				headerPanel.add(getOptionsPanel(), BorderLayout.CENTER);

				// Must run after getOptionsPanel, because showListOfMonitorsNViews selects an item
				// in cmbRefresh, which only exists after that call.
				headerPanel.add(showListOfMonitorsNViews(), BorderLayout.SOUTH);

				JPanel mainPanel = new JPanel(new BorderLayout());
				mainPanel.setBorder(BorderFactory.createLoweredBevelBorder());
				mainPanel.add(headerPanel, BorderLayout.NORTH);
				mainPanel.add(initView(), BorderLayout.CENTER);
				mainPanel.add(initFooter(), BorderLayout.SOUTH);

				getContentPane().add(mainPanel);

				// The initial view was selected before cmbViews had a listener, so this direct
				// call is what lays out the first panels.
				String selView = (String)cmbViews.getSelectedItem();
				if (selView!=null)
					{
						handleViewSelection(selView);
					}
			}

		/**
		 * Static hook that destroys the TopologyManager only when getInstance(false) returns one.
		 */
		public static void shutDown()
			{
				TopologyManager topoManager = TopologyManager.getInstance(false);
				if (topoManager!=null)
					topoManager.destroy();
			}

		/**
		 * Forwards a metadata change to each shown MonitorUI whose ID equals monitorID; panels for
		 * other monitors are left alone.
		 */
		public void updateMonitoring(String monitorID)
			{

				for (Iterator it = monitorObjs.iterator();it.hasNext();)
					{
						MonitorUI view = (MonitorUI)it.next();
						if (view.getMonitorID().equals(monitorID))
							{
								view.monitorMetaDataChanged(monitorID);
							}
					}
			}
		/**
		 * Returns the raw default-view record exactly as read; callers check it for null and read
		 * it as viewName~refreshMillis.
		 */
		private String getDefaultViewDetails()
			{
				StringBuffer filePath = new StringBuffer();
				filePath.append("/cgi-bin/file.cgi?name=userprofiles/").append(userID).append('/').append(DEFAULTVIEW_EXT);
				String resp = Utilities.readConfigFile(filePath.toString());
				return resp;
			}

		/**
		 * Creates cmbRefresh, btnHelp and lblNote; actionPerformed later shows or hides lblNote
		 * when a single monitor is chosen.
		 */
		private JComponent getOptionsPanel()
			{
				cmbRefresh = new JComboBox(MonitoringController.getInstance().getRefreshTimerModel());
				btnHelp = Utilities.createHelpButton(this);

				lblNote = new JLabel();

				return Utilities.getHeaderToolBarForEViewerNMonitoring(cmbRefresh, btnHelp,lblNote);
			}

		private JComponent showListOfMonitorsNViews()
			{
				MonitoringController mc = MonitoringController.getInstance(refreshTime);

				JPanel bannerPanel = new JPanel();
				bannerPanel.setBackground(Constants.CMD_BAR_BGCLR);

				JLabel lblMonitors = new JLabel(
						new StringBuffer(UIResources.getString("Monitors")).append(":").toString());

				List  monitorList = mc.getMonitorsList();

				DefaultComboBoxModel monitorsModel = new DefaultComboBoxModel(monitorList.toArray());
				cmbMonitors = new JComboBox(monitorsModel);
				cmbMonitors.setRenderer(new DefaultListCellRenderer()
					{
						// Monitor items are String arrays with the ID at index 0 and the title at
						// index 1; the combo keeps the array as its item and only the title is
						// drawn.
						public Component getListCellRendererComponent(JList list, Object value,int index,boolean isSelected,boolean cellHasFocus)
							{
								if (value instanceof String [])
									{
										value = ((String [])value)[1];//Monitor Title
									}
								return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
							}
					});

				String defaultView = null,rTime = null;
				String str = getDefaultViewDetails();

				if (str!=null)  //parse the strings ...
					{
						StringTokenizer st = new StringTokenizer(str,"~");
						// The record is used only when it has at least two "~" fields; for
						// example, "Ops~60000" gives the default view Ops and a refreshTime of
						// 60000.
						if (st.countTokens()>=2)
							{
								defaultView = st.nextToken().trim();
								rTime   = st.nextToken().trim();

								try
									{
										refreshTime = Long.valueOf(rTime).longValue();
									}
								catch(NumberFormatException exp)
									{
										refreshTime = 30000;//thirty seconds, default
										System.out.println(
												new StringBuffer(rTime).append("[MC] read refresh time is invalid.").toString());
										exp.printStackTrace();
									}
							}
					}

				// Selecting before the listener is added means this choice does not fire
				// actionPerformed.
				if ( cmbMonitors.getItemCount() > 0 )
					{
						cmbMonitors.setSelectedIndex(0);
					}
				cmbMonitors.addActionListener(this);

				//present the views available
				JLabel lblViews = new JLabel(
						new StringBuffer(UIResources.getString("Views")).append(":").toString());
				cmbViews = new JComboBox();

				updateListOfViews();

				// Index 0 is the placeholder item, so with no stored default the first real view,
				// at index 1, is chosen.
				if (cmbViews.getItemCount() > 0)
					{
						if(defaultView==null)
							cmbViews.setSelectedIndex(1);
						else
							{
								// setSelectedItem leaves the selection unchanged if defaultView is
								// not among the items, yet defaultViewStr still takes that name.
								cmbViews.setSelectedItem(defaultView);
								defaultViewStr = defaultView;
							}
					}
				cmbViews.addActionListener(this);

				if(rTime!=null)
					{
						// Refresh items are labelled in seconds followed by the Secs text, so
						// 60000 ms becomes "60 " plus Secs; the built string must equal a model
						// entry to be selected.
						long refR= refreshTime/1000;
						String str1 = new StringBuffer("").append(refR).append(" ").append(UIResources.getString("Secs")).toString();
						cmbRefresh.setSelectedItem(str1);
					}
				else
					cmbRefresh.setSelectedIndex(5);

				// The listener is added after the initial selection so that startup does not run
				// updateRefreshInterval.
				cmbRefresh.addActionListener(this);

				bannerPanel.add(lblMonitors);
				bannerPanel.add(cmbMonitors);
				bannerPanel.add(lblViews);
				bannerPanel.add(cmbViews);

				bannerPanel.add(getToolBar());

				return bannerPanel;
			}

		/**
		 * The buttons are kept in fields because actionPerformed identifies them by reference.
		 */
		private JComponent getToolBar()
			{
				JToolBar topbar = new JToolBar();

				btnSetDefaultView = Utilities.createButton(
						"SaveAsMyDefault.gif",UIResources.getString("ButtonSetDefault") , this);

				btnRestoreDefault = Utilities.createButton(
						"restoredefault.gif",UIResources.getString("ButtonRestore"), this);

				btnSaveView = Utilities.createButton(
						"SaveAs.gif",UIResources.getString("ButtonSaveAs"), this);

				topbar.add(btnSaveView);
				topbar.add(btnSetDefaultView);
				topbar.add(btnRestoreDefault);
				topbar.setFloatable(false);
				topbar.setOpaque(false);

				return topbar;
			}

		/**
		 * Rebuilds cmbViews from the views file: the placeholder item first, then one item per
		 * non-blank line. If the read returns null, both the combo and viewsMap keep their
		 * previous contents.
		 */
		private void updateListOfViews()
			{
				//read the list of saved views. get from CGI
				StringBuffer filePathBuffer = new StringBuffer();
				filePathBuffer.append("/cgi-bin/file.cgi?name=userprofiles/").append(userID).append('/').append(VIEWS_EXT);
				String viewListStr = Utilities.readConfigFile(filePathBuffer.toString());
				if (viewListStr!=null)
					{
						if(cmbViews.getItemCount()>0)
							cmbViews.removeAllItems();

						cmbViews.addItem(UIResources.getString("Item0"));

						StringTokenizer st = new StringTokenizer(viewListStr,"\n");
						int token_count = st.countTokens();
						viewsMap = new HashMap(token_count);
						String tmp,viewName;
						while (st.hasMoreTokens())
							{
								tmp = st.nextToken();
								if (tmp.trim().length()==0)
									continue;
								// The first "~" token names the view; for example, the line
								// "Ops~60000~3|7" adds the item Ops and maps Ops to the whole
								// line.
								viewName = new StringTokenizer(tmp,"~").nextToken();
								cmbViews.addItem(viewName);
								viewsMap.put(viewName,tmp);
							}
					}
			}

		/**
		 * viewPanel uses the shared gbl, so the constraints that updateView sets on gbl apply to
		 * the panel that receives the monitors.
		 */
		private JComponent initView()
			{
				viewPanel = new JPanel(gbl);
				viewPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK, 2));
				return viewPanel;
			}

		private JComponent initFooter()
			{
				JLabel label = new JLabel(COPYRIGHT,SwingConstants.CENTER);
				label.setBorder(BorderFactory.createLineBorder(Color.black));
				return label;
			}

		/**
		 * Index 0 is the placeholder, so only a later index counts as a chosen view.
		 */
		private boolean isViewSelected()
			{
				return cmbViews.getSelectedIndex() > 0;
			}

		/**
		 * Index 0 does not count as a chosen monitor; actionPerformed ignores it the same way.
		 */
		private boolean isMonitorSelected()
			{
				return cmbMonitors.getSelectedIndex() > 0;
			}

		/**
		 * Reloads the views list and tries to keep the current view. If that view is gone, it
		 * falls back to index 1 and the dashboard, and sends a set-default call when the stored
		 * default named it. With no view selected, it restores the monitor selection instead.
		 */
		public void refreshViewList()
			{
				if ( isViewSelected() )//If a view is selected, remember its name
					{
						String viewName = cmbViews.getSelectedItem().toString();
						updateListOfViews();
						// viewsMap was just rebuilt, so a missing entry means the view no longer
						// exists.
						if (viewsMap.get(viewName)!=null)//if the view is there, reselect the same view
							{
								cmbViews.setSelectedItem(viewName);
								handleViewSelection(viewName);
							}
						else//else, select default view ..
							{
								if (defaultViewStr.equalsIgnoreCase(viewName))
									{
										defaultViewStr = DASHBOARD;
									}

								cmbViews.setSelectedIndex(1);
								handleViewSelection(DASHBOARD);

								String currDef = getDefaultViewDetails();
								// This is a prefix test on the raw record; for example, a removed
								// view Ops matches the stored record "Ops~60000".
								if (currDef != null && currDef.startsWith(viewName))//if the removed view was the default view, make the dashboard the default
									{
										StringBuffer data = new StringBuffer();
										// The payload is "0~" plus DASHBOARD plus "~" and the
										// current refresh label, the same shape btnRestoreDefault
										// sends.
										data.append("0").append(getDefaultViewDetailsToSave());
										//send Set Default
										callJScriptMethod(METHOD_TO_SET_DEFAULT_VIEW,new Object[]{data});
									}
							}
					}
				else
					{
						// The monitor item is captured first because reloading the views changes
						// the combos, and it is put back afterwards.
						Object obj = cmbMonitors.getSelectedItem();
						updateListOfViews();
						cmbViews.setSelectedIndex(0);
						cmbMonitors.setSelectedItem(obj);
					}
			}

		/**
		 * Reloads the monitor list first, which may rebuild the panels, then makes each shown
		 * panel with this ID fetch its data again.
		 */
		public void refreshMonitorList(String monitorID)
			{
				refreshMonitorList();
				for (Iterator it = monitorObjs.iterator(); it.hasNext();)
					{
						MonitorUI temp = (MonitorUI) it.next();
						if (monitorID.equals(temp.getMonitorID()))
							{
								temp.fetchData();
							}
					}
			}

		/**
		 * Reloads monitors from MonitoringController. With a monitor selected, it reselects the
		 * same item and rebuilds the panels from that item's ID; otherwise it keeps the view
		 * selection and resets cmbMonitors only when the selected name is not in viewsMap.
		 */
		public void refreshMonitorList()
			{
				//		take current selected item from any of the lists
				//		reload the list of monitors and create the monitor list again
				//		select same item
				MonitoringController mc = MonitoringController.getInstance();
				if( isMonitorSelected() )
					{
						// The selected item is a String array whose index 0 holds the monitor ID.
						String []oldSelList = (String [])cmbMonitors.getSelectedItem();
						//get the new list of monitors from the monitoring controller
						mc.updateMonitorsList();
						((DefaultComboBoxModel)cmbMonitors.getModel()).removeAllElements();

						List  monitorList = mc.getMonitorsList();

						cmbMonitors.setModel(new DefaultComboBoxModel(monitorList.toArray()));
						// setSelectedItem compares with equals, which for arrays means the same
						// object, so reselection succeeds only if the new list holds that same
						// array.
						cmbMonitors.setSelectedItem(oldSelList);
						// Panels are rebuilt from the previously selected ID, whether or not the
						// new list still contains it.
						handleMonitorSelection(oldSelList[0]);
					}
				else
					{
						// The view name is read before the monitor model is replaced.
						String oldSelected = cmbViews.getSelectedItem().toString();
						mc.updateMonitorsList();
						((DefaultComboBoxModel)cmbMonitors.getModel()).removeAllElements();

						List  monitorList = mc.getMonitorsList();

						cmbMonitors.setModel(new DefaultComboBoxModel(monitorList.toArray()));
						//if the old selection is no longer in the views list, reselect it
						if(!viewsMap.containsKey(oldSelected))
							{
								cmbMonitors.setSelectedIndex(0);
								cmbViews.setSelectedItem(oldSelected);
							}
					}
			}

		/**
		 * Replaces viewPanel's contents with one MonitorUI per "|"-separated ID, after stopping
		 * the old panels. The token count picks x columns and y rows; counts outside the switch,
		 * such as 7, 8 or above 9, fall to a single cell, so only the first ID is shown.
		 */
		private void updateView(String monitorIDs)
			{
				viewPanel.removeAll();

				//clear all monitorObjs for refreshing if anything is present
				if (monitorObjs.size()>0)
					stopExistingMonitorObjs();

				GridBagConstraints constraints = new GridBagConstraints();
				constraints.fill = GridBagConstraints.BOTH;
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.weighty = 1;
				constraints.weightx = 1;

				int x=1,y=1;

				StringTokenizer st = new StringTokenizer(monitorIDs,"|");
				int count = st.countTokens();

				switch (count)
					{
						case 1:
							x = 1;
							y = 1;
							break;
						case 2:
							x = 2;
							y = 1;
							constraints.weighty = .5;
							constraints.weightx = .5;
							break;
						case 3:
							x = 2;
							y = 2;
							break;
						case 4:
							x=2;y=2;
							break;
						case 5:
							x=2;y=3;
							break;
						case 6:
							x=2;y=3;
							break;
						case 9:
							x=3;y=3;
							break;
						default:
							x=1;y=1;
					}

				// A new list replaces the old one, so the stopped panels are no longer tracked.
				monitorObjs = new ArrayList(count);
				for(int j=0;j<y;j++)
					{
						// gridwidth is set back to one cell at the start of each row, undoing any
						// REMAINDER from a previous row.
						constraints.gridheight = 1; constraints.gridwidth = 1;
						for(int i=0;i<x;i++)
							{
								//with two columns and an odd count, the last row holds a single monitor spanning the row
								if(x==3 || !(i==1 && j==y-1 && count%2!=0))
									{
										constraints.gridx = i; constraints.gridy = j;
										// 2*j+i+1 is the 1-based position in a two-column grid;
										// when it equals count, the cell is the last and fills the
										// rest of its row. For example, count 3 puts the third
										// panel at (0,1), spanning both columns.
										if(count==((2*j+i)+1))
											{
												constraints.weightx = 1;
												constraints.gridwidth = GridBagConstraints.REMAINDER;
											}

										String id = st.nextToken();
										MonitorUI view = new MonitorUI(id,false);
										monitorObjs.add(view);
										view.setBorder(BorderFactory.createLineBorder(Color.black));

										gbl.setConstraints(view, constraints);
										viewPanel.add(view,constraints);

										// Each panel starts refreshing as soon as it is added,
										// using the frame's refreshTime.
										view.startRefresh(refreshTime);
									}
							}
					}
				//to refresh the viewPanel
				viewPanel.revalidate();
				viewPanel.repaint();
			}

		private void handleMonitorSelection(String monitorIDs)
			{
				updateView(monitorIDs);
			}

		/**
		 * Maps the placeholder item to DASHBOARD, looks up the saved line, and lays out only its
		 * third "~" field; for example, "Ops~60000~3|7" shows monitors 3 and 7. Nothing happens
		 * while viewsMap is empty.
		 */
		private void handleViewSelection(String viewName)
			{
				//read map data and call update view
				if (viewsMap.size()>0)
					{
						if (UIResources.getString("Item0").equals(viewName))
							{
								viewName = DASHBOARD;
							}
						String temp = (String)viewsMap.get(viewName);
						if (temp==null)
							{
								temp = DASHBOARD;
							}

						StringTokenizer st = new StringTokenizer(temp,"~");
						String vName = st.nextToken();//viewname
						String refTime = st.nextToken();//refTime
						String monIDs = st.nextToken();//monIDs

						updateView(monIDs);
					}
			}

		/**
		 * Turns the selected label into milliseconds by keeping the text before the first space
		 * and appending "000", so "60 Secs" becomes 60000, and a label that does not parse gives
		 * 30000. It stops all panels, passes the value to MonitoringController, then restarts the
		 * panels with it.
		 */
		private void updateRefreshInterval()
			{
				String selected = cmbRefresh.getSelectedItem().toString();
				int index = selected.indexOf(" ");
				String str = selected.substring(0,index);
				str = new StringBuffer(str).append("000").toString();

				long rrTime = -1;
				try
					{
						rrTime = Long.valueOf(str).longValue();
					}
				catch(NumberFormatException exp)
					{
						rrTime = 30000;//thirty seconds, default
						System.out.println("[MC] ILLEGAL REFRESH RATE" );
						exp.printStackTrace();
					}

				stopExistingMonitorObjs();

				//setting to monitoring controller
				MonitoringController mc = MonitoringController.getInstance(rrTime);
				if(mc!=null)
					mc.setRefreshInterval(rrTime);

				startRefresh(rrTime);
			}
		
		/**
		 * Restarts each current panel at the given interval; updateRefreshInterval stops them just
		 * before calling this.
		 */
		private void startRefresh(long nxtRefreshTime)
			{
				for(Iterator it = monitorObjs.iterator(); it.hasNext(); )
					{
						MonitorUI vc = (MonitorUI)it.next();
						vc.startRefresh(nxtRefreshTime);
					}
			}
		
		/**
		 * Calls a function on the browser window hosting the Client instance; any exception is
		 * only printed, so the UI changes the caller already made are kept.
		 */
		private void callJScriptMethod(String method,Object data[])
			{
				try
					{
						JSObject window = JSObject.getWindow(Client.getInstance());
						window.call(method, data);
					}
				catch (Exception ex)
					{
						ex.printStackTrace();
					}
			}

		/**
		 * Builds "~" plus DASHBOARD plus "~" and the refresh label; callers prefix "0", so with
		 * the label "60 Secs" the payload is "0~" plus DASHBOARD plus "~60 Secs".
		 */
		private StringBuffer getDefaultViewDetailsToSave(){
			StringBuffer ret = new StringBuffer();
			ret.append("~").append(DASHBOARD)
					.append("~").append(cmbRefresh.getSelectedItem().toString());
			return ret;
		}

		/**
		 * Dispatches on the event source. Combo changes only lay out panels again, while the
		 * button and refresh branches build a string in data and pass it to the page function
		 * named in nextMethod.
		 */
		public void actionPerformed(ActionEvent ae)
			{
				StringBuffer data = null;
				String nextMethod = "";
				final Object eventSource = ae.getSource();

				if( eventSource == cmbMonitors )
					{
						// a monitor is selected: reset the views combo to its first item
						if( cmbMonitors.getSelectedIndex() > 0 )
							{
								// Resetting the views combo fires this method again for cmbViews,
								// and its index-0 branch only disables the set-default button.
								cmbViews.setSelectedIndex( 0 );
							}
						else
							{//return
								// Choosing index 0 changes nothing.
								return;
							}

						btnSetDefaultView.setEnabled(false);
						handleMonitorSelection( ((String [])cmbMonitors.getSelectedItem())[0] );
						// lblNote is recomputed only for a single-panel layout; with several
						// panels it keeps its last visibility.
						if (monitorObjs.size()==1)
							{
								MonitorUI view = (MonitorUI)monitorObjs.get(0);
								String monitorID = view.getMonitorID();
								String monitorData = MonitoringController.getInstance().getMonitorsDetails(monitorID);
								lblNote.setVisible(!"11".equals(monitorID) && view.getMonView() instanceof MonitorTableView && !monitorData.endsWith("~2~") && !monitorData.endsWith("~3~"));
							}
					}
				else if( eventSource == cmbViews )
					{
						if( cmbViews.getSelectedIndex() > -1 )
							{
								if( cmbViews.getSelectedIndex() == 0 )
									{
										btnSetDefaultView.setEnabled(false);
									}
								else
									{
										// Choosing a real view resets cmbMonitors to index 0,
										// which re-enters this method and returns early.
										cmbMonitors.setSelectedIndex( 0 );
										btnSetDefaultView.setEnabled(true);
										handleViewSelection( cmbViews.getSelectedItem().toString() );
									}
							}
					}
				else if( eventSource == btnRestoreDefault || eventSource == btnSetDefaultView || eventSource == btnSaveView || eventSource == cmbRefresh || eventSource == btnHelp)
					{
						data = new StringBuffer();

						if (eventSource == btnSaveView)
							{
								// The save-as payload is the panel count, then each ID followed by
								// "|", then "~" and the name; for example, panels 3 and 7 saved as
								// Ops give "2~3|7|~Ops".
								data.append(monitorObjs.size()).append("~");

								for (int i=0;i<monitorObjs.size();++i)
									{
										data.append(((MonitorUI)monitorObjs.get(i)).getMonitorID()).append('|');
									}
								String viewName = getViewName().trim();

								boolean allDone = false;//to check if the current TypedView name is already in the cmbViews
								// Prompts again while the name matches any combo item, ignoring
								// case; an empty name ends the loop, and the method then returns
								// without calling the page.
								while (viewName.length()>0 && !allDone )
									//i.e to check if the current TypedView name is already in the cmbViews
									{
										allDone = true;
										for (int j=0;j<cmbViews.getItemCount();++j)
											{
												if (((String)cmbViews.getItemAt(j)).equalsIgnoreCase(viewName))
													{
														JOptionPane.showMessageDialog(this,UIResources.getString("ViewNameExistingAlert"));

														viewName = getViewName().trim();
														allDone = false;
														break;
													}
												else
													allDone = true;
											}
									}

								if (viewName.length()==0)
									{
										return;
									}

								data.append("~").append(viewName);
								nextMethod = "saveasnewview";

							}
						else if(eventSource == btnRestoreDefault)
							{
								defaultViewStr = DASHBOARD;
								data.append("0").append(getDefaultViewDetailsToSave());
								// Selecting index 1 here re-enters this method for cmbViews, which
								// lays out that view.
								cmbViews.setSelectedIndex(1);
								nextMethod = METHOD_TO_SET_DEFAULT_VIEW;
							}
						else if (eventSource == btnSetDefaultView)
							{
								String viewName = (String)cmbViews.getSelectedItem();
								defaultViewStr = viewName;

								// Stores the selected view as default together with the current
								// refresh label.
								data.append("0").append("~").append(defaultViewStr).append("~").append( cmbRefresh.getSelectedItem() );
								nextMethod = METHOD_TO_SET_DEFAULT_VIEW;
							}
						else if(eventSource == cmbRefresh)
							{
								// The payload uses the newly chosen label with the current
								// defaultViewStr, and it is built before the interval is applied.
								data.append("0").append("~").append(defaultViewStr).append("~").append( cmbRefresh.getSelectedItem() );

								updateRefreshInterval();
								nextMethod = METHOD_TO_SET_DEFAULT_VIEW;
							}
						else if(eventSource == btnHelp)
							{
								// Help passes the still-empty data string as its argument.
								nextMethod = "showhelpMonitoring";
							}

						String param = data.toString();

						callJScriptMethod(nextMethod,new Object[] { param } );
					}
			}

		/**
		 * Prompts for a view name that is non-empty, passes Validations.isValidText against
		 * INVALID_CHARS, and has at most 32 characters. Each failed check shows an alert and
		 * prompts again recursively, keeping the nested call's result; cancelling returns "",
		 * which callers treat as abort.
		 */
		private String getViewName()
			{
				String viewName = "";
				String enterViewName = UIResources.getString("EnterViewPrompt");

				String viewNameinput = JOptionPane.showInputDialog(enterViewName);
				if ( viewNameinput==null )//INPUT_DIALOG IS CANCELLED..
					return "";

				viewName = viewNameinput.trim();
				if ( viewName.length()==0)//represents empty string
					{
						JOptionPane.showMessageDialog(this,UIResources.getString("AlertEmptyViewName"));
						viewName = getViewName();//recursive call
					}
				if(!Validations.isValidText(INVALID_CHARS,viewName) )//represents invalid view name //checking
					{
						JOptionPane.showMessageDialog(this,UIResources.getString("AlertValidViewName"));
						viewName = getViewName();//recursive call
					}
				if(viewName.length()>32)
					{
						JOptionPane.showMessageDialog(this,UIResources.getString("AlertViewNameLength32"));

						viewName = getViewName();//recursive call
					}

				return viewName;
			}

		/**
		 * Stops refreshing on each current panel without removing it from the layout or the list.
		 */
		private void stopExistingMonitorObjs()
			{
				for (Iterator it = monitorObjs.iterator();it.hasNext();)
					{
						MonitorUI view = (MonitorUI)it.next();
						view.stopRefresh();
					}
			}

		/**
		 * Stops and forgets the panels and views, detaches from cmbRefresh, unregisters from
		 * Client and disposes the frame; both window closing and the banner close action call it.
		 */
		public void disposeAll()
			{
				//stop updating monitorObjs
				stopExistingMonitorObjs();

				if (monitorObjs!=null)
					monitorObjs.clear();
				if (viewsMap!=null)
					viewsMap.clear();

				if (cmbRefresh!=null)
					{
						cmbRefresh.removeActionListener(this);
					}

				Client.removeMonCenter(this);

				this.dispose();
			}

		/**
		 * Banner action keyed by actID: ButtonClose disposes the owning frame, ButtonViews and
		 * ButtonMonitors call the page functions getViews and getMonitors, and any other ID does
		 * nothing.
		 */
		private static class MonitorAction extends AbstractAction{
			
			String actID;
			private final MonitoringCenter center;
			
			MonitorAction(MonitoringCenter center, String name,String actID ) {
				super(name);
				this.center = center;
				this.actID  = actID;
			}

			public void actionPerformed(ActionEvent ae) {

				if ("ButtonClose".equalsIgnoreCase(actID))
					{
						center.disposeAll();
					}
				else
					{
						String method = null;
						if ("ButtonViews".equals(actID))
							{
								method = "getViews";
							}
						else if ("ButtonMonitors".equals(actID))
							{
								method = "getMonitors";
							}

						if (method!=null)
							{
								Client.invokeJScriptMethod(new Object[]{},method);
							}
					}

			}
		}
	}
