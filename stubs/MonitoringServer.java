// Stand-in for the appliance's web server CGIs (file.cgi, monitoringProxy.cgi, eIQPostProxy.cgi) and its monitoring service on TCP 10626: it replays prepared monitor results from a data folder.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class MonitoringServer
{
    public static final int MONITOR_PORT = 10626;
    private static final String EVENT_VIEWER_ID = "9";

    private final File dataDir;
    private final HttpServer http;
    private final ServerSocket tcp;
    private final Map dummyViews = new HashMap(); // qid -> LinkedHashMap(column key -> value)

    public MonitoringServer(File dataDir, int httpPort) throws IOException
    {
        this.dataDir = dataDir;
        InetAddress loopback = InetAddress.getLoopbackAddress();
        tcp = new ServerSocket(MONITOR_PORT, 50, loopback);
        try {
            http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        } catch (IOException e) {
            tcp.close();
            throw e;
        }
        http.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "http-worker");
                t.setDaemon(true);
                return t;
            }
        }));
        http.createContext("/cgi-bin/file.cgi", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                String name = (String) parseQuery(ex.getRequestURI().getRawQuery(), '&').get("name");
                if (name != null) name = java.net.URLDecoder.decode(name, "UTF-8");
                log("file " + name);
                byte[] data = (name == null || name.indexOf("..") >= 0) ? null : readFile(name);
                if (data == null) reply(ex, 404, "Not found".getBytes());
                else reply(ex, 200, data);
            }
        });
        http.createContext("/cgi-bin/monitoringProxy.cgi", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                Map q = parseQuery(ex.getRequestURI().getRawQuery(), '&');
                String id = (String) q.get("id");
                log(q.get("cmd") + " " + id);
                reply(ex, 200, monitorData(id == null ? "" : id));
            }
        });
        http.createContext("/cgi-bin/eIQPostProxy.cgi", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                String body = new String(readAll(ex.getRequestBody()), "ISO-8859-1");
                handleCommand(body, "#");
                reply(ex, 200, "OK".getBytes());
            }
        });
        // the dispatcher thread inherits daemon status from the thread that starts the server
        Thread starter = new Thread(new Runnable() {
            public void run() { http.start(); }
        }, "http-starter");
        starter.setDaemon(true);
        starter.start();
        try { starter.join(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }

        Thread acceptor = new Thread(new Runnable() {
            public void run() {
                while (!tcp.isClosed()) {
                    try {
                        final Socket s = tcp.accept();
                        Thread t = new Thread(new Runnable() {
                            public void run() { serveSocket(s); }
                        }, "tcp-client");
                        t.setDaemon(true);
                        t.start();
                    } catch (IOException e) {
                        if (!tcp.isClosed()) System.out.println("[server] accept failed: " + e.getMessage());
                    }
                }
            }
        }, "tcp-acceptor");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getHttpPort()
    {
        return http.getAddress().getPort();
    }

    public void stop()
    {
        http.stop(0);
        try { tcp.close(); } catch (IOException e) { }
    }

    private void serveSocket(Socket s)
    {
        try {
            InputStream in = s.getInputStream();
            StringBuffer cmd = new StringBuffer();
            int c, amps = 0;
            while ((c = in.read()) != -1) {
                cmd.append((char) c);
                if (c != '&') continue;
                if (++amps == 1 && !"QUERYMONITOR&".equals(cmd.toString())) break; // a command: read the rest below
                if (amps == 4) break; // the query is complete; the client waits for the answer
            }
            if (cmd.toString().startsWith("QUERYMONITOR&")) {
                String[] f = cmd.toString().split("&");
                String id = f.length > 2 ? f[2] : "";
                log("QUERYMONITOR " + id);
                OutputStream out = s.getOutputStream();
                out.write(monitorData(id));
                out.flush();
            } else {
                cmd.append(new String(readAll(in), "ISO-8859-1"));
                handleCommand(cmd.toString(), "&");
            }
        } catch (IOException e) {
            System.out.println("[server] connection failed: " + e.getMessage());
        } finally {
            try { s.close(); } catch (IOException e) { }
        }
    }

    /** Records a CREATEDUMMYVIEW command: command, user, refresh, qid, priorities, FILTER=value... */
    private void handleCommand(String cmd, String sep)
    {
        String[] f = cmd.trim().split(java.util.regex.Pattern.quote(sep));
        if (!"CREATEDUMMYVIEW".equals(f[0]) || f.length < 4) {
            log("unknown command " + cmd);
            return;
        }
        Map filters = new LinkedHashMap();
        for (int i = 5; i < f.length; i++) {
            int eq = f[i].indexOf('=');
            if (eq <= 0) continue;
            String value = f[i].substring(eq + 1).trim();
            if (value.length() > 0) filters.put(f[i].substring(0, eq).trim(), value);
        }
        synchronized (dummyViews) { dummyViews.put(f[3].trim(), filters); }
        log("CREATEDUMMYVIEW " + f[3] + " " + filters);
    }

    /** The answer to QUERYMONITOR for an id: a recorded event view, a data file, or SOCKETCLOSED. */
    private byte[] monitorData(String id) throws IOException
    {
        Map filters;
        synchronized (dummyViews) { filters = (Map) dummyViews.get(id); }
        if (filters != null) {
            byte[] viewer = readFile("mondata/" + EVENT_VIEWER_ID + ".txt");
            if (viewer != null) return filterRows(new String(viewer, "ISO-8859-1"), filters).getBytes("ISO-8859-1");
        }
        byte[] data = readFile("mondata/" + id + ".txt");
        return data != null ? data : "SOCKETCLOSED".getBytes();
    }

    private static String filterRows(String data, Map filters)
    {
        String[] lines = data.split("\n");
        StringBuffer out = new StringBuffer();
        if (lines.length < 2) return data;
        out.append(lines[0]).append('\n').append(lines[1]).append('\n');
        ArrayList keys = new ArrayList();
        String[] cols = lines[1].split("~");
        for (int i = 0; i < cols.length; i++) {
            int caret = cols[i].indexOf('^');
            keys.add(caret >= 0 ? cols[i].substring(0, caret) : cols[i]);
        }
        for (int r = 2; r < lines.length; r++) {
            if (lines[r].trim().length() == 0) continue;
            String[] values = lines[r].split("~");
            boolean keep = true;
            for (Iterator it = filters.entrySet().iterator(); keep && it.hasNext();) {
                Map.Entry e = (Map.Entry) it.next();
                int col = keys.indexOf(e.getKey());
                keep = col >= 0 && col < values.length && matches(values[col], (String) e.getValue());
            }
            if (keep) out.append(lines[r]).append('\n');
        }
        return out.toString();
    }

    private static boolean matches(String value, String filter)
    {
        if (filter.indexOf(',') < 0) return value.equals(filter);
        String[] parts = filter.split(",");
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].trim().length() > 0 && value.equals(parts[i].trim())) return true;
        }
        return false;
    }

    private static Map parseQuery(String query, char sep)
    {
        Map map = new HashMap();
        if (query == null) return map;
        String[] pairs = query.split(String.valueOf(sep));
        for (int i = 0; i < pairs.length; i++) {
            int eq = pairs[i].indexOf('=');
            if (eq > 0) map.put(pairs[i].substring(0, eq), pairs[i].substring(eq + 1));
        }
        return map;
    }

    private byte[] readFile(String name) throws IOException
    {
        File f = new File(dataDir, name);
        if (!f.isFile()) return null;
        FileInputStream in = new FileInputStream(f);
        try { return readAll(in); } finally { in.close(); }
    }

    private static byte[] readAll(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int status, byte[] body) throws IOException
    {
        ex.getResponseHeaders().set("Content-Type", "text/plain");
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static void log(String line)
    {
        System.out.println("[server] " + line);
    }

    public static void main(String[] args) throws Exception
    {
        if (args.length < 2) {
            System.out.println("usage: java MonitoringServer <dataDir> <httpPort>");
            System.exit(1);
        }
        MonitoringServer server = new MonitoringServer(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("[server] serving " + args[0] + " on http://localhost:" + server.getHttpPort()
                           + "/ and tcp localhost:" + MONITOR_PORT);
        Object forever = new Object();
        synchronized (forever) { forever.wait(); }
    }
}
