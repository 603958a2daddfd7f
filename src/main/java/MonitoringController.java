/*
 * Keeps one shared controller that loads the user's monitor configuration, schedules one
 * MonitoringDataFetcher per monitor ID on a shared Timer and passes each fetched result to the
 * listeners registered for that ID. The Monitor Controller and the Event Viewer each have their
 * own listener map and task map, so one ID can be fetched twice and delivered under different
 * flags. The last data for each ID is cached and sent again when another listener joins.
 * createTask is expected to run for an ID before addDataListener, and removing the last listener
 * cancels that ID's fetcher. destroy resets everything, so the next getInstance builds a fresh
 * controller.
 */
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class MonitoringController {

    private static final String CMD_EVENT_VIEW = "CREATEDUMMYVIEW";
    private static final String LBL_DEFAULT_FILTERS = "SUPPORTEDFILTERS";

    /**
     * Refresh value placed in every event view command, whatever refreshRate holds.
     */
    private static final String DUMMY_REFRESH = "5000";
    /**
     * Sent as it stands, trailing comma included.
     */
    private static final String PRIORTIES = "0,1,2,3,4,5,6,7,";

    private static final String ALERT_PROXY_CGI = "/cgi-bin/alertProxy.cgi";

    private static final String[] GRAPHTYPES =
            UIResources.getStringArray("GraphTypes");

    private static final String EPSDIAL = "EPSDIAL";
    private static final String SELECT_MONITOR_CMBITEM_0 =
           UIResources.getString("MonitorItem0");

    /**
     * Placeholder ID/name pair that updateMonitorsList always puts first in monitorsList; both
     * elements are the same resource label.
     */
    private static final String[] dummyMonIDName =
    {   SELECT_MONITOR_CMBITEM_0,
        SELECT_MONITOR_CMBITEM_0};

    static final String CMD_QUERY_MONITOR = "QUERYMONITOR";

    /**
     * Singleton reference, set by getInstance and cleared by destroy.
     */
    static MonitoringController instance = null;

    /**
     * Set when fetching is reported as stopped and cleared by each delivered update, so the
     * failure dialog appears once per outage.
     */
    private boolean isMonitoringServiceDown = false;

    /**
     * IDs of zoomed monitors; the same ID can be added more than once, and deleteZoomedMonitor
     * removes one occurrence per call.
     */
    private List monitorsZoomed = new ArrayList();

    /**
     * Shared Timer that runs the role-dependent task and every fetcher; schedule replaces it when
     * scheduling throws IllegalStateException.
     */
    private Timer refresher;

    private boolean isTunnelingEnabled = false;

    /* Data listeners are kept per monitor ID, separately for the Monitor
       Controller and for the Event Manager */
    private Map mcMonIdDataListenersMap = new HashMap();
    private Map evMonIdDataListenersMap = new HashMap();

    /**
     * Change listeners per monitor ID, one map for both views; they are registered and handed out
     * through getMonitorChangeListenersList, and this class never calls them itself.
     */
    private Map monChangeListenerMap = new HashMap();

    private boolean isEventViewerMonitor = false;

    /* stores monID to its configuration entry */
    private Map monitorsMap;

    /* Caches the last Monitored data for a monitor id */
    private Map monitorsDataMap;

    /**
     * Fetcher per monitor ID for each view; schedule adds an entry only after the task has been
     * scheduled.
     */
    private Map evMonIdsTaskMap;
    private Map mcMonIdsTaskMap;

    private List monitorsList;

    /**
     * Default refresh in ms; the constructor always overwrites it.
     */
    private long refreshRate = 10000;

    /**
     * Next ID from getNewEventViewerQid; because it starts above 10000, each such ID falls in the
     * range that createTask and removeDataListener treat as a dummy monitor.
     */
    private long qidCnt = 10001;

    private DefaultComboBoxModel refreshModel;

    /**
     * Builds every map, starts the Timer with one role-dependent task and loads the monitor list;
     * it can only be reached through getInstance.
     */
    private MonitoringController (long refreshRate)
    {
        refreshModel = new DefaultComboBoxModel(Constants.refreshTimes);

        monitorsMap = new HashMap();
        monitorsDataMap = new HashMap();
        evMonIdsTaskMap = new HashMap();
        mcMonIdsTaskMap = new HashMap();
        monitorsList = new ArrayList();

        this.refreshRate = refreshRate;
        refresher = new Timer();
        TimerTask task = null;

        Client client = Client.getInstance();
        String role = null;
        if (client != null)
        {
            role = client.getNSAUserRole();
        }
        // Only the exact role string Administrator gets the unconfigured-device check; a null role
        // counts as not administrator.
        boolean isAdmin = "Administrator".equals(role);
        isTunnelingEnabled = client.isTunnelingEnabled();
        if (isAdmin)
        {
            ShowUnconfiguredDevices unconfiguredDevicesChecker =
                    new ShowUnconfiguredDevices();

            task = new UnconfiguredDevicesTask(unconfiguredDevicesChecker);
        }
        else
        {
            task = new IdleTask();
        }

        if (task != null)
        {
            // First run after 1 s, then every 30 s.
            refresher.schedule(task, 1000, 30000);
        }

        // Loads the list now so that monitorsMap is filled before its first lookup.
        updateMonitorsList();
    }

    /**
     * The first call creates the controller with a 15000 ms refresh; later calls return the same
     * object.
     */
    public static synchronized MonitoringController getInstance()
    {
        if (instance == null)
        {
            instance = getInstance(15000);
        }
        return instance;
    }

    public void setMonitorsManager(boolean managedByEventViewer)
    {
        isEventViewerMonitor = managedByEventViewer;
    }

    /**
     * The refreshRate argument matters only on the call that creates the instance and is ignored
     * afterwards.
     */
    public static synchronized MonitoringController getInstance(long refreshRate)
    {
        if (instance == null)
        {
            instance = new MonitoringController(refreshRate);
        }
        return instance;
    }

    public Map getMonitorsMap()
    {
        return monitorsMap;
    }

    /**
     * Returns the raw configuration line for the ID, or null if it was not loaded.
     */
    public String getMonitorsDetails(String monID)
    {
        return (String)monitorsMap.get(monID);
    }

    public DefaultComboBoxModel getRefreshTimerModel()
    {
        return refreshModel;
    }

    /**
     * Returns the last cached data for the ID, or an empty string when nothing has arrived yet.
     */
    public String getMonitorEventsData(String monID)
    {
        String monitorData = "";

        if (monitorsDataMap.containsKey(monID))
        {
            monitorData = (String)monitorsDataMap.get(monID);
        }

        return monitorData;
    }

    public List getMonitorsList()
    {
        return monitorsList;
    }

    /**
     * Reads the user's monitors file through the file CGI and rebuilds monitorsMap and
     * monitorsList from it, one entry per line. When the read returns null, both keep their
     * previous contents.
     */
    public void updateMonitorsList()
    {
        String userName = Client.getInstance().getUserID();
        StringBuffer buffer = new StringBuffer();
        buffer.append("/cgi-bin/file.cgi?name=");
        buffer.append("userprofiles/").append(userName)
                .append('/').append("monitors.ext");

        String monFile = Utilities.readConfigFile(buffer.toString());
        if (monFile != null)
        {
            // The placeholder pair always goes first, so real monitors start at index 1.
            monitorsList.clear();
            monitorsList.add(dummyMonIDName);

            StringTokenizer tokenizer = new StringTokenizer(monFile, "\n");

            String eachEntry = null;
            monitorsMap.clear();
            while (tokenizer.hasMoreTokens())
            {
                eachEntry = tokenizer.nextToken().trim();

                // Blank lines are skipped, and under the NSA OEM category so are entries ending in
                // ~1~, ~2~ or ~3~.
                if ((UIResources.getString("OEM_CATEGORY").equalsIgnoreCase("NSA")
                        && (eachEntry.endsWith("~1~")
                            || eachEntry.endsWith("~2~")
                            || eachEntry.endsWith("~3~")))
                    || eachEntry.length() <= 0)
                {
                    continue;
                }

                // An entry needs at least two tildes: for 12~CPU Load~TABLE~ the ID is 12 and the
                // name is CPU Load, while 12~CPU is skipped.
                int firstIndex = eachEntry.indexOf("~");
                if (firstIndex == -1) continue;

                String monID = eachEntry.substring(0, firstIndex);

                String monName = eachEntry.substring(firstIndex + 1);

                int secondIndex = monName.indexOf("~");
                if (secondIndex == -1) continue;

                monName = monName.substring(0, secondIndex);

                // The whole trimmed line is kept as the configuration entry, which getMonitorName
                // and getMonitorDisplayType tokenize later.
                monitorsMap.put(monID, eachEntry);

                String[] idNameElements = {monID, monName};

                monitorsList.add(idNameElements);
            }
        }
    }

    public long getRefreshInterval()
    {
        return refreshRate;
    }

    public synchronized void setRefreshInterval(long refreshRate)
    {
        setRefreshInterval(refreshRate, false);
    }

    /**
     * Stores the new rate and rebuilds the fetchers of only one view, chosen by eventViewerCase.
     * An unchanged rate returns at once, and -1 is stored as 30000 ms.
     */
    public synchronized void setRefreshInterval(long refreshRate,
                                                boolean eventViewerCase)
    {
        if (this.refreshRate == refreshRate) return;

        this.refreshRate = (refreshRate == -1) ? 1000 * 30 :
                                                 refreshRate;

        if (eventViewerCase)
        {
            setRefreshIntervalForTasks(evMonIdsTaskMap, refreshRate, true);
        }
        else
        {
            setRefreshIntervalForTasks(mcMonIdsTaskMap, refreshRate, false);
        }
    }

    /**
     * Replaces each fetcher whose rate differs from this.refreshRate with a new fetcher that
     * carries the same command, because a cancelled TimerTask cannot be scheduled again; null
     * entries are dropped.
     */
    private void setRefreshIntervalForTasks(Map idsTaskMap, long refreshRate,
            boolean eventViewerCase)
    {
        // Iterates over a copy of the keys because the loop removes entries and schedule puts new
        // ones into this same map.
        Iterator iterator = new HashSet(idsTaskMap.keySet()).iterator();
        String eachMonID = null;
        MonitoringDataFetcher fetcherObj = null;
        while (iterator.hasNext())
        {
            eachMonID = (String)iterator.next();

            fetcherObj = (MonitoringDataFetcher)idsTaskMap.get(eachMonID);
            if (fetcherObj != null)
            {
                long currRefreshRate = fetcherObj.getRefreshRate();

                if (this.refreshRate != currRefreshRate)
                {
                    fetcherObj.cancel();

                    idsTaskMap.remove(eachMonID);
                    // 10626 is the port the fetcher connects to when tunneling is off.
                    fetcherObj = new MonitoringDataFetcher(
                                         10626,
                                         this.refreshRate,
                                         eachMonID,
                                         fetcherObj.getCommandString());
                    schedule(eachMonID, fetcherObj, eventViewerCase);
                }
            }
            else
            {
                idsTaskMap.remove(eachMonID);
            }
        }
    }

public void destroy()
    {
        // Clears every map, then cancels the Timer together with every task scheduled on it, so no
        // fetcher runs after this.
        monitorsZoomed.clear();
        mcMonIdDataListenersMap.clear();
        evMonIdDataListenersMap.clear();
        monChangeListenerMap.clear();
        mcMonIdsTaskMap.clear();
        evMonIdsTaskMap.clear();
        monitorsMap.clear();
        monitorsDataMap.clear();

        /* This method assigns instance = null */
        refresher.cancel();
        refresher = null;
        instance = null;
    }

    /**
     * Builds the query command. With tunneling it is a query string such as
     * cmd=QUERYMONITOR&user=u1&id=12&timer=15000& for the proxy CGI; without tunneling it is the
     * bare values QUERYMONITOR&u1&12&15000&, which the fetcher writes to its socket.
     */
    private String getQueryMonitorCommand(String monitorID,
                                          String userName,
                                          long refreshRate)
    {
        StringBuffer buffer = new StringBuffer();

        if (isTunnelingEnabled)
        {
            buffer.append("cmd").append('=')
                 .append(CMD_QUERY_MONITOR).append('&');
            buffer.append("user").append('=')
                  .append(userName).append('&');
            buffer.append("id").append('=')
                  .append(monitorID).append('&');
            buffer.append("timer").append('=')
                  .append(refreshRate).append('&');
        }
        else
        {
            buffer.append(CMD_QUERY_MONITOR).append('&');
            buffer.append(userName).append('&');
            buffer.append(monitorID).append('&');
            buffer.append(refreshRate).append('&');
        }

        return buffer.toString();
    }

    /**
     * Returns the view's existing fetcher for the ID, or creates, schedules and records a new one.
     * Numeric IDs above 10000, such as those from getNewEventViewerQid, mark a new fetcher as
     * dummy so its first run waits; a reused fetcher has that flag cleared and keeps its schedule
     * and rate.
     */
    public TimerTask createTask(String monID, long refreshRate,
                                boolean fromEventViewer)
    {
        MonitoringDataFetcher monFetcher = null;

        if (fromEventViewer)
        {
            monFetcher = (MonitoringDataFetcher)evMonIdsTaskMap.get(monID);
        }
        else
        {
            monFetcher = (MonitoringDataFetcher)mcMonIdsTaskMap.get(monID);
        }

        if (monFetcher == null)
        {
            String cmd = getQueryMonitorCommand(monID,
                                             Client.getInstance().getUserID(),
                                             refreshRate);

            monFetcher = new MonitoringDataFetcher(10626, refreshRate, monID, cmd);
            long newQid = CommonUtils.convertStringToLong(monID);
            monFetcher.setIsDummyMonitor((newQid > 10000));
            schedule(monID, monFetcher, fromEventViewer);
        }
        else
        {
            monFetcher.setIsDummyMonitor(false);
        }

        return monFetcher;
    }

    /* tasks for the monitor controller */
    public TimerTask createTask(String monID, long refreshRate)
    {
        return createTask(monID, refreshRate, false);
    }

    /**
     * Uses the controller's current refresh rate and the Monitor Controller view.
     */
    public TimerTask createTask(String monID)
    {
        return createTask(monID, refreshRate);
    }

    /**
     * Starts the fetcher 10 ms from now, repeats it at the fetcher's own rate and records it in
     * the view's task map.
     */
    private synchronized void schedule(String monID,
                          MonitoringDataFetcher monFetcher,
                          boolean fromEventViewer)
    {
        try
        {
            refresher.schedule(monFetcher, 10, monFetcher.getRefreshRate());
        }
        catch (IllegalStateException ise)
        {
            // Timer.schedule throws IllegalStateException when the Timer has been cancelled or the
            // task was already scheduled or cancelled; the Timer is replaced and the schedule is
            // tried once more.
            refresher.cancel();
            refresher = null;
            refresher = new Timer();
            refresher.schedule(monFetcher, 10, monFetcher.getRefreshRate());
        }

        if (fromEventViewer)
        {
            evMonIdsTaskMap.put(monID, monFetcher);
        }
        else
        {
            mcMonIdsTaskMap.put(monID, monFetcher);
        }
    }

    /**
     * Sends the data to the view's listeners for the ID, then caches it for getMonitorEventsData
     * and for later addDataListener calls.
     */
    public synchronized void updateMonitoringData(String monID,
                                                  String monData,
                                                  boolean fromEventViewer)
    {
        // Any delivered update ends an outage, so the next stop shows the dialog again.
        isMonitoringServiceDown = false;

        /* a monitoring ID can be shared between the Monitor Controller
         * and the Event Viewer, so their listeners are kept apart
         */
        List monDataListenersList = (fromEventViewer) ?
                           (List)evMonIdDataListenersMap.get(monID) :
                           (List)mcMonIdDataListenersMap.get(monID);
        if (monDataListenersList != null)
        {
            /* a copy, as listeners may be removed while the data is delivered */
            Object[] listeners = monDataListenersList.toArray();
            int size = listeners.length;
            for (int i=0; i<size; i++)
            {
                ((MonitoringDataListener)listeners[i])
                                      .updateMonitoringData(monData,
                                                            fromEventViewer);
            }
        }

        if (monitorsDataMap != null)
        {
            /* used for listeners added later */
            monitorsDataMap.put(monID, monData);
        }
    }

    /**
     * Tells every data listener in the map, for every ID, to stop; each list is copied first so
     * that listeners can unregister during the call.
     */
    private void stopUpdateMonitoring(Map monDataListenerMap)
    {
        Iterator iterator = monDataListenerMap.values().iterator();
        List monIdDataListenersList = null;
        MonitoringDataListener dataListener = null;
        while (iterator.hasNext())
        {
            monIdDataListenersList = (List)iterator.next();
            Object[] listeners = monIdDataListenersList.toArray();
            int size = listeners.length;
            for (int i=0; i<size; i++)
            {
                dataListener = (MonitoringDataListener)
                               listeners[i];
                dataListener.stopUpdatingMonitoringData();
            }
        }
    }

    /**
     * Called by a fetcher after repeated connection failures; stops the listeners of both views
     * and shows the dialog only on the first call of an outage.
     */
    public synchronized void stopUpdatingMonitoringData()
    {
        stopUpdateMonitoring(mcMonIdDataListenersMap);
        stopUpdateMonitoring(evMonIdDataListenersMap);

        if (!isMonitoringServiceDown)
        {
            showMesgToUser("Could not connect to monitoring server. Check if the server is running. You will need to relogin to start fetching monitoring data");
            isMonitoringServiceDown = true;
        }
    }

    public void addZoomedMonitor(String monitorID)
    {
        monitorsZoomed.add(monitorID);
    }

    public boolean isMonitorZoomed(String monitorID)
    {
        return monitorsZoomed.contains(monitorID);
    }

    public void deleteZoomedMonitor(String monitorID)
    {
        if (monitorsZoomed.contains(monitorID))
            monitorsZoomed.remove(monitorID);
    }

    public void addDataListener(String monID, MonitoringDataListener dataListener)
    {
        addDataListener(monID, dataListener, false);
    }

    /**
     * Registers the listener once per ID and view. A first listener creates a synchronized list.
     * When the list already exists, cached data is pushed at once through updateMonitoringData,
     * which reaches every listener of that ID, not just the new one. The fetcher for the ID is
     * then told which view it serves.
     */
    public void addDataListener(String monID, MonitoringDataListener dataListener,
            boolean fromEventViewer)
    {
        /* a monitoring ID can be shared between the Monitor Controller
         * and the Event Viewer, so their listeners are kept apart
         */
        List monDataListenersList = (fromEventViewer) ?
                                    (List)evMonIdDataListenersMap.get(monID) :
                                    (List)mcMonIdDataListenersMap.get(monID);
        if (monDataListenersList == null)
        {
            monDataListenersList = new ArrayList();
            if (fromEventViewer)
            {
                evMonIdDataListenersMap.put(monID,
                                       Collections.synchronizedList(monDataListenersList));

            }
            else
            {
                mcMonIdDataListenersMap.put(monID,
                                       Collections.synchronizedList(monDataListenersList));

            }
            // Adding to the backing list is visible through the synchronized wrapper stored in the
            // map.
            monDataListenersList.add(dataListener);
        }
        else
        {
            if (!monDataListenersList.contains(dataListener))
            {
                monDataListenersList.add(dataListener);
            }
            String monData = (String)monitorsDataMap.get(monID);
            if (monData != null)
            {
                /* sends the cached monitored data as soon as the listener is added */
                updateMonitoringData(monID, monData, fromEventViewer);
            }
        }

        MonitoringDataFetcher monFetcher = null;
        if (fromEventViewer)
        {
            monFetcher = (MonitoringDataFetcher)evMonIdsTaskMap.get(monID);
        }
        else
        {
            monFetcher = (MonitoringDataFetcher)mcMonIdsTaskMap.get(monID);
        }
        if (monFetcher != null)
        {
            monFetcher.isFromEventManager(fromEventViewer);
        }
        else
        {
            // No fetcher means createTask was not called first for this ID and view; the listener
            // stays registered anyway.
            System.out.println("how come there is no task for monitor: " + monID);
        }
    }


    public void removeDataListener(String monID, MonitoringDataListener dataListener)
    {
        removeDataListener(monID, dataListener, false);
    }

    /**
     * Unregisters the listener. When it was the last one for the ID and view, the fetcher is
     * removed from the task map and cancelled, so the next createTask builds a new one; the empty
     * list stays in the map.
     */
    public void removeDataListener(String monID, MonitoringDataListener dataListener,
            boolean fromEventViewer)
    {
        /* a monitoring ID can be shared between the Monitor Controller
         * and the Event Viewer, so their listeners are kept apart
         */
        List monDataListenersList = (fromEventViewer) ?
                                    (List)evMonIdDataListenersMap.get(monID) :
                                    (List)mcMonIdDataListenersMap.get(monID);
        if (monDataListenersList != null)
        {
            monDataListenersList.remove(dataListener);

            if (monDataListenersList.isEmpty())
            {
                MonitoringDataFetcher task = null;
                if (fromEventViewer)
                {
                    task = (MonitoringDataFetcher)evMonIdsTaskMap.remove(monID);
                }
                else
                {
                    task = (MonitoringDataFetcher)mcMonIdsTaskMap.remove(monID);
                }
                if (task != null)
                {
                    // Wakes a dummy-monitor fetcher that may still be waiting in its first run,
                    // before the task is cancelled.
                    if (CommonUtils.convertStringToLong(monID) > 10000)
                    {
                        task.releaseResources();
                    }
                    task.cancel();
                }
            }
        }
    }

    /**
     * Registers a change listener once per ID, in a plain unsynchronized list.
     */
    public void addChangeListener(String monID, MonitoringChangeListener changeListener)
    {
        List monChangeListenersList = (List)monChangeListenerMap.get(monID);
        if (monChangeListenersList == null)
        {
            monChangeListenersList = new ArrayList();
            monChangeListenerMap.put(monID, monChangeListenersList);
            monChangeListenersList.add(changeListener);
        }
        else
        {
            if (!monChangeListenersList.contains(changeListener))
            {
                monChangeListenersList.add(changeListener);
            }
        }
    }

    public void removeChangeListener(String monID, MonitoringChangeListener changeListener)
    {
        List monChangeListenersList = (List)monChangeListenerMap.get(monID);
        if (monChangeListenersList != null)
        {
            monChangeListenersList.remove(changeListener);
        }
    }

    /**
     * Returns the second token of the configuration entry, or null when no entry is known for the
     * ID.
     */
    public String getMonitorName(String monitorID)
    {
        if (monitorsMap.size() > 0)
        {
            String eachEntry =(String)monitorsMap.get(monitorID);

            if (eachEntry != null)
            {
                List list = Utilities.tokenizeCFGData(eachEntry);
                return ((list.size() > 0) ? (String)list.get(1) : null);
            }
        }
        return null;
    }

    /**
     * Returns the live list, so changes made by callers affect registration; unknown IDs get the
     * shared immutable empty list.
     */
    public List getMonitorChangeListenersList(String monID)
    {
        if (monChangeListenerMap.containsKey(monID))
        {
            return (List)monChangeListenerMap.get(monID);
        }

        return Collections.EMPTY_LIST;
    }

    /**
     * Maps a numeric monitor ID to a code: 5 gives 0, 7 gives 3, and 4, 6 and any other ID give 1.
     */
    public static int getMonCode(int monID)
    {
        int monCode = 1;
        switch(monID)
        {
            case 4:
            case 6:
                monCode = 1;
                break;

            case 5:
                monCode = 0;
                break;

            case 7:
                monCode = 3;
                break;

            default:
                break;
        }

        return monCode;
    }

    /**
     * Sets the width of column i from the i-th name; colNames must not be longer than the model's
     * column count.
     */
    public static void annotateColumns(TableColumnModel tcModel, List colNames)
    {
        String eachCol = null;
        for (int i=0; i<colNames.size(); i++)
        {
            eachCol = (String)colNames.get(i);
            setColumnWidth(tcModel.getColumn(i), eachCol);
        }
    }

    /**
     * Chooses the width by name prefix, so FD_DATETIME_X gets 120; a null name or a name with no
     * listed prefix keeps its width.
     */
    public static void setColumnWidth(TableColumn column, String colName)
    {
        if (colName == null) return;

        if (colName.startsWith("FD_DATETIME"))
        {
            column.setPreferredWidth(120);
        }
        else if (colName.startsWith("FD_CLIIP"))
        {
            column.setPreferredWidth(90);
        }
        else if (colName.startsWith("FD_DSTIP"))
        {
            column.setPreferredWidth(90);
        }
        else if (colName.startsWith("FD_EVENTDESC"))
        {
            column.setPreferredWidth(360);
        }
        else if (colName.startsWith("FD_GROUP"))
        {
            Client client = Client.getInstance();
            boolean isCentral = false;
            if (client != null)
            {
                // Group columns are wider, 150 instead of 100, when the server type code is
                // Central.
                isCentral = "Central"
                                        .equals(Client.getNSAServerTypeCode());
            }
            column.setPreferredWidth(isCentral ? 150 : 100);
        }
    }

    /**
     * Modal dialog over the client; it blocks the calling thread until the user dismisses it.
     */
    public static void showMesgToUser(String str)
    {
        JOptionPane.showMessageDialog(Client.getInstance(), str);
    }

    public String getMonitorDisplayType(String monID)
    {
        return getMonitorDisplayType(monID, false);
    }

    /**
     * Fixed IDs map to fixed types: the event summary graph to EPSDIAL, the event viewer table to
     * TABLE, and 999 or 14 to CHART-PIE. Other IDs are looked up in monitorsMap, which is reloaded
     * when empty or when refreshDetails is set, and an entry with more than six tokens uses its
     * fifth; anything else stays TABLE.
     */
    public String getMonitorDisplayType(String monID, boolean refreshDetails)
    {
        String monitorDisplayType = "TABLE";

        if (MonitorUI.EVENT_SUMMARY_GRAPH.equalsIgnoreCase(monID))
        {
            monitorDisplayType = EPSDIAL;
        }
        else if (MonitorUI.EVENT_VIEWER_TABLE.equalsIgnoreCase(monID))
        {
            monitorDisplayType = "TABLE";
        }
        else if ("999".equalsIgnoreCase(monID)
                || "14".equalsIgnoreCase(monID))
        {
            monitorDisplayType = "CHART-PIE";
        }
        else
        {
            if (monitorsMap.isEmpty() || refreshDetails)
            {
                // Needs to be refreshed
                updateMonitorsList();
            }

            String eachEntry =(String)monitorsMap.get(monID);

            if (eachEntry != null)
            {
                List list = Utilities.tokenizeCFGData(eachEntry);

                if ((list.size() > 6))
                {
                    String tempType = (String)list.get(4);
                    monitorDisplayType = getDisplayType(tempType);
                }
            }
        }

        return monitorDisplayType;
    }

    /**
     * TABLE stays TABLE. A value starting with GRAPH becomes CHART- plus TAPE, BAR or HORIZONTAL
     * for a last character of 0, 1 or 2, and PIE otherwise, so GRAPH1 gives CHART-BAR. Any other
     * value gives null.
     */
    private String getDisplayType(String displayType)
    {
        String type = null;

        if ("TABLE".equals(displayType))
        {
            type = "TABLE";
        }
        else if (displayType.startsWith("Graph".toUpperCase()))
        {
            StringBuffer typeBuf = new StringBuffer("CHART");
            typeBuf.append('-').append(displayType.endsWith("0") ?
                                        "TAPE" :
                                        displayType.endsWith("1") ?
                                                "BAR" :
                                                displayType.endsWith("2")?
                                                    "HORIZONTAL" :
                                                    "PIE");
            type = typeBuf.toString();
        }

        return type;
    }

    /**
     * Returns 10001, then 10002 and so on, one per call.
     */
    public long getNewEventViewerQid()
    {
        return qidCnt++;
    }

    /**
     * Builds name=values& for each supported filter name, where values are the second cells of
     * every row whose first cell contains that name, joined with no separator. With the names SEV
     * and SRC and a single row {FD_SEV, 3}, the result is SEV=3&SRC=&.
     */
    public String getDefaultFiltersCols(Object[][] filterArray)
    {
        final String[] filters = UIResources.getStringArray(LBL_DEFAULT_FILTERS);
        StringBuffer buffer = new StringBuffer();
        String tempStr = null;
        for (int i=0; i<filters.length; i++)
        {
            tempStr = filters[i];
            buffer.append(tempStr).append('=');
            for (int j=0; j<filterArray.length; j++)
            {
                String colName = (String)filterArray[j][0];
                if ((colName != null) && colName.indexOf(tempStr) > -1)
                    buffer.append(filterArray[j][1]);
            }
            buffer.append('&');
        }

        return buffer.toString();
    }

    /**
     * Joins command, user, refresh, qid, priorities and filters with & for the socket, or with #
     * under tunneling, where each & inside the filters also becomes #, so SEV=3& turns into
     * SEV=3#.
     */
    public String getEventViewCommand(String qid, String filters)
    {
        StringBuffer cmdBuffer = new StringBuffer();
        if (isTunnelingEnabled)
        {
            String newFilters = filters.replaceAll("&","#");
            cmdBuffer.append(CMD_EVENT_VIEW).append('#')
                    .append(Client.getInstance().getUserID()).append('#')
                    .append(DUMMY_REFRESH).append('#')
                    .append(qid).append('#')
                    .append(PRIORTIES).append('#')
                    .append(newFilters);
        }
        else
        {
            cmdBuffer.append(CMD_EVENT_VIEW).append('&')
                    .append(Client.getInstance().getUserID()).append('&')
                    .append(DUMMY_REFRESH).append('&')
                    .append(qid).append('&')
                    .append(PRIORTIES).append('&')
                    .append(filters);
        }

        return cmdBuffer.toString();
    }

    /* an Administrator's task: tells of devices that are not configured */
    private class UnconfiguredDevicesTask extends TimerTask {

        private final ShowUnconfiguredDevices newDevices;

        UnconfiguredDevicesTask(ShowUnconfiguredDevices unconfiguredDevicesChecker)
        {
            newDevices = unconfiguredDevicesChecker;
        }

        public void run()
        {
            // Runs on the Timer thread every 30 s.
            newDevices.checkForUnconfiguredDevices();
        }
    }

    /* the task of other users: there is nothing to check */
    private class IdleTask extends TimerTask {

        public void run()
        {
        }
    }
}
