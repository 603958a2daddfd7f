/*
 * A TimerTask that fetches one monitor's data each time it runs and passes the whole reply to the
 * controller singleton. Without tunneling it connects to the applet server's host on portNo,
 * writes the command and reads until the server closes the connection; with tunneling it reads the
 * monitoring proxy CGI with the command as its query string. A new dummy monitor's first run waits
 * up to 5 s, or until releaseResources wakes it. Socket timeouts are printed and do not count as
 * failures, while more than ten failed socket attempts in a row make the controller stop all
 * listeners.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.TimerTask;

public class MonitoringDataFetcher extends TimerTask{

    /**
     * Socket read timeout in ms.
     */
    int TIME_OUT = 15000;
    
    /**
     * Bytes read per call; the reply itself can be longer.
     */
    int MAX_BUFF_LEN = 3096;

    /**
     * When true, the next run waits first; the flag is cleared after that wait.
     */
    boolean isNewAndFromDummyMonitor = false;
    
    /**
     * Failed socket attempts since the last one that got its streams; reset on success.
     */
    int cntConnectionFailed;
    
    int portNo;

    String monitorID;

    String cmd;
    
    boolean isTunnelingEnabled = false;
    
    /**
     * Period in ms that the controller uses when scheduling this task.
     */
    long refreshRate = -1;

    /**
     * View flag passed back with every update; set by addDataListener.
     */
    boolean isFromEventMgr = false;

    public String userName;

    MonitoringDataFetcher(int portNo, long rate, String monId,
                          String cmd)
    {
        this.portNo = portNo;
        this.monitorID = monId;
        setRefreshRate(rate);
        isTunnelingEnabled = Client.getInstance().isTunnelingEnabled();
        setCommandString(cmd);
    }

    public void setRefreshRate(long rate)
    {
        refreshRate = rate;
    }

    public long getRefreshRate()
    {
        return refreshRate;
    }

    public void setIsDummyMonitor(boolean isNewDummy)
    {
        isNewAndFromDummyMonitor = isNewDummy;
    }

    public void isFromEventManager(boolean fromEventMgr)
    {
        isFromEventMgr = fromEventMgr;
    }

    protected void setCommandString(String cmd)
    {
        this.cmd = cmd;
    }

    protected String getCommandString()
    {
        return cmd;
    }

    /**
     * Empty logging hook: messages are dropped unless a subclass overrides it.
     */
    protected void log(String str)
    {
    }

    protected void stopUpdatingMonitoringData()
    {
        MonitoringController.getInstance().stopUpdatingMonitoringData();
    }

    protected void updateMonitoringData(String data, boolean fromEventMgr)
    {
        MonitoringController.getInstance().updateMonitoringData(monitorID, data,
                                                                fromEventMgr);
    }

    /**
     * Wakes a run waiting in setThreadToWait; synchronized because notify needs this object's
     * monitor.
     */
    public synchronized void releaseResources()
    {
        try
        {
            notify();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Waits at most 5000 ms on this object; an interrupt skips clearing the flag, so the next run
     * waits again.
     */
    private synchronized void setThreadToWait()
    {
        try
        {
            wait(5000);
            isNewAndFromDummyMonitor = false;
        }
        catch (Exception e)
        {
            System.out.println("[MDF]Interrupt Exception");
        }
    }

    public void run()
    {
        if (isNewAndFromDummyMonitor)
        {
            setThreadToWait();
        }
        InputStream inStream = null;
        OutputStream outstream = null;
        Socket serverSocket = null;

        try{
            if (!isTunnelingEnabled)
            {
            serverSocket = new Socket(Utilities.getAppletServer().getHost(), portNo);
            serverSocket.setSoTimeout(TIME_OUT);
            outstream = serverSocket.getOutputStream();
            outstream.write(cmd.getBytes());
            log("Fetching data from the server for cmd -> "+cmd);

            log("\n******** START *********\n");

            inStream = serverSocket.getInputStream();
            // The connection worked, so the failure count starts over.
            cntConnectionFailed = 0;

            StringBuffer buffer = new StringBuffer();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte thisBuff[] = new byte[MAX_BUFF_LEN];

            int intReadBytes = 0;

            // Reads until the server closes its side, so one reply is everything that arrives
            // before end of stream.
            while (true){

                intReadBytes = inStream.read(thisBuff, 0, MAX_BUFF_LEN);

                if (intReadBytes == -1)
                    break;

                bytes.write(thisBuff, 0, intReadBytes);
            }
            // decoded once, so that no character is split between two reads
            buffer.append(bytes.toString());

            inStream.close();
            outstream.close();

            // Delivered before the socket is closed; the controller call runs on this Timer
            // thread.
            updateMonitoringData(buffer.toString(), isFromEventMgr);

            serverSocket.close();
            }
            else
            {
                // Same command text as in the socket case, appended as the query string.
                String monitorRequestCmd =
                        "/cgi-bin/monitoringProxy.cgi?" + cmd;
                byte tmpBytes[] = null;
                StringBuffer buffer = new StringBuffer();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try
                {
                    inStream = Utilities.getResourceAsStream(Utilities
                                                  .normalizeFilePath(monitorRequestCmd));
                    // A null stream leaves the buffer empty, so an empty string is still delivered
                    // as an update.
                    if (inStream != null)
                    {
                        tmpBytes = new byte[MAX_BUFF_LEN];
                        int read = -1;
                        while ((read = inStream.read(tmpBytes, 0, MAX_BUFF_LEN))
                                != -1)
                        {
                            bytes.write(tmpBytes, 0, read);
                        }
                        buffer.append(bytes.toString());
                        inStream.close();
                    }
                }
                catch (IOException ioe)
                {
                    System.out.println("Failed to read mondata from "
                                       + monitorRequestCmd);
                    ioe.printStackTrace();
                    // the partial data is not an update
                    buffer = null;
                    try
                    {
                        inStream.close();
                    }
                    catch (IOException e)
                    {
                    }
                }
                if (buffer != null)
                {
                    updateMonitoringData(buffer.toString(), isFromEventMgr);
                }
            }

            log("\n******** DONE *********\n");
            
        }
        catch (SocketTimeoutException ste)
        {            
            // This catch has to come before the IOException catch, which is its superclass.
            System.out.println("timed out monitoring "+ monitorID);
            // For the event viewer table, a timeout also calls the page script
            // sendEventViewCommand with an empty argument.
            if (monitorID.equals(MonitorUI.EVENT_VIEWER_TABLE))
            {
                Client.invokeJScriptMethod(new Object[] {""}, 
                        "sendEventViewCommand");  
            }
            try
            {
                if (inStream != null)
                {
                    inStream.close();
                }
                if (outstream != null)
                {
                    outstream.close();
                }
            } 
            catch (IOException e)
            {
                
            }
        }
        catch (IOException ex)
        {
            System.out.println("Failed to connect to server "+ex.getMessage());
            // The eleventh failure in a row stops updates; later failures call the controller
            // again, and it shows its dialog only once per outage.
            if (++ cntConnectionFailed > 10)
            {
                stopUpdatingMonitoringData();
            }
            try
            {
                if (serverSocket != null)
                {
                    serverSocket.close();
                }
            }
            catch (IOException e)
            {
            }
        }
        catch (Exception ex)
        {
            // Any other exception is logged, and the task stays scheduled for its next run.
            log(monitorID+"Updation failed -> "+ex.getMessage());
            ex.printStackTrace();
        }
    }

}
