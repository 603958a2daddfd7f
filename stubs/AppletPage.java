// Stands in for the browser page that hosts the console's applets (LiveConnect calls from the page's JavaScript come as lines on standard input).
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.BoxLayout;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/** Loads applets into one window with the page's parameters and calls their public methods as the page's JavaScript would. */
@SuppressWarnings({"removal", "unchecked"})
public class AppletPage {
    private final URL codeBase;
    private final Map params = new HashMap();
    private final List applets = new ArrayList();
    private static boolean exitOnClose;
    private JFrame frame;
    private boolean active;
    private boolean closed;

    public AppletPage(URL codeBase, String[] args) throws Exception {
        this.codeBase = codeBase;
        final List names = new ArrayList();
        for (int i = 0; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            if (eq < 0) names.add(args[i]);
            else params.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        onEdt(new Task() {
            void perform() throws Exception { open(names); }
        });
    }

    /** Work for the event dispatch thread; whatever it throws is thrown again by onEdt. */
    abstract static class Task implements Runnable {
        Throwable failure;
        abstract void perform() throws Exception;
        public void run() {
            try { perform(); } catch (InvocationTargetException e) { failure = e.getCause(); } catch (Throwable e) { failure = e; }
        }
    }

    private static void onEdt(Task task) throws Exception {
        if (SwingUtilities.isEventDispatchThread()) task.run();
        else SwingUtilities.invokeAndWait(task);
        if (task.failure != null) throw task.failure instanceof Exception ? (Exception) task.failure : new Exception(task.failure);
    }

    private void open(List names) throws Exception {
        frame = new JFrame("Console page");
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                close();
                if (exitOnClose) System.exit(0);
            }
        });
        JPanel content = new JPanel();
        content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
        frame.setContentPane(content);
        AppletStub stub = new AppletStub() {
            public boolean isActive() { return active; }
            // The document base is the same URL as the code base here, unlike a browser, where it
            // is the URL of the page holding the applet.
            public URL getDocumentBase() { return codeBase; }
            public URL getCodeBase() { return codeBase; }
            public String getParameter(String name) { return (String) params.get(name); }
            // No applet context is given, so getAppletContext returns null, unlike a browser,
            // which supplies one for calls such as showDocument and getApplet.
            public AppletContext getAppletContext() { return null; }
            // Resize requests are ignored, so an applet keeps whatever size the frame's layout
            // gives it.
            public void appletResize(int width, int height) { }
        };
        for (int i = 0; i < names.size(); i++) {
            Applet applet = (Applet) Class.forName((String) names.get(i)).getDeclaredConstructor().newInstance();
            applet.setStub(stub);
            applets.add(applet);
            content.add(applet);
        }
        for (int i = 0; i < applets.size(); i++) ((Applet) applets.get(i)).init();
        active = true;
        for (int i = 0; i < applets.size(); i++) {
            Applet applet = (Applet) applets.get(i);
            applet.start();
            Container shown = applet instanceof JApplet ? ((JApplet) applet).getContentPane() : applet;
            if (shown.getComponentCount() == 0) applet.setMaximumSize(new Dimension(Short.MAX_VALUE, 0)); // no room, stays on the page
        }
        frame.setSize(900, 700);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }

    public Object getApplet(String className) {
        for (int i = 0; i < applets.size(); i++) if (applets.get(i).getClass().getSimpleName().equals(className)) return applets.get(i);
        return null;
    }

    public void call(String line) throws Exception {
        List words = split(line);
        if (words.isEmpty()) return;
        final Object applet = getApplet((String) words.get(0));
        String name = words.size() > 1 ? (String) words.get(1) : "";
        final Object[] args = words.subList(Math.min(2, words.size()), words.size()).toArray();
        Method found = null;
        Method[] methods = applet == null ? new Method[0] : applet.getClass().getMethods();
        for (int i = 0; i < methods.length && found == null; i++) {
            Class[] types = methods[i].getParameterTypes();
            boolean fits = methods[i].getName().equals(name) && types.length == args.length;
            for (int j = 0; fits && j < types.length; j++) fits = types[j] == String.class;
            if (fits) found = methods[i];
        }
        if (found == null) {
            System.err.println(new StringBuffer("page: no such method ").append(words.get(0)).append('.').append(name)
                    .append(" with ").append(args.length).append(" String argument(s)"));
            return;
        }
        final Method method = found;
        onEdt(new Task() {
            void perform() throws Exception { method.invoke(applet, args); }
        });
    }

    /** Splits on whitespace, keeping double-quoted parts (without the quotes) as one word. */
    static List split(String line) {
        List words = new ArrayList();
        StringBuffer word = null;
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '"') { quoted = !quoted; if (word == null) word = new StringBuffer(); }
            else if (!quoted && Character.isWhitespace(c)) { if (word != null) words.add(word.toString()); word = null; }
            else { if (word == null) word = new StringBuffer(); word.append(c); }
        }
        if (word != null) words.add(word.toString());
        return words;
    }

    public void close() {
        Task closing = new Task() {
            void perform() {
                if (closed) return;
                closed = true; active = false;
                for (int i = applets.size() - 1; i >= 0; i--) try { ((Applet) applets.get(i)).stop(); } catch (RuntimeException e) { e.printStackTrace(); }
                for (int i = applets.size() - 1; i >= 0; i--) try { ((Applet) applets.get(i)).destroy(); } catch (RuntimeException e) { e.printStackTrace(); }
                frame.dispose();
            }
        };
        try { onEdt(closing); } catch (Exception e) { e.printStackTrace(); }
    }

    public static void main(String[] args) throws Exception {
        exitOnClose = true;
        AppletPage page = null;
        try { page = new AppletPage(new URL(args[0]), java.util.Arrays.copyOfRange(args, 1, args.length)); } catch (Exception e) { e.printStackTrace(); System.exit(1); }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.trim().length() == 0) continue;
            try { page.call(line); } catch (Throwable e) { e.printStackTrace(); }
        }
    }
}
