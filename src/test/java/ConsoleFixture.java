/*
 * Runs the console for tests. Before each test, standard output is routed into a shared buffer and
 * still echoed, one MonitoringServer is made on a temporary data directory the first time only,
 * and stubs/data is copied over that directory again. A test then opens a page, usually through
 * openCenter, and drives Swing with helpers that run on the event dispatch thread and poll for up
 * to about 15 seconds. The output helpers read only text written after the test's mark, and after
 * each test every window is disposed and the page closed.
 */
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;

/**
 * Runs the console as the README starts it: the appliance stand-in on a copy of
 * stubs/data, and the page stand-in loading the applets. What the applets ask of the
 * page's JavaScript, and what the stand-in server is asked, is read from standard output.
 */
public abstract class ConsoleFixture {

    /**
     * These fields are static so that the server, its data directory and the captured output
     * outlive each test instance; only the first startConsole fills them.
     */
    static File dataDir;
    static MonitoringServer server;
    static final StringBuffer out = new StringBuffer();
    int mark;
    AppletPage page;

    @Before
    public void startConsole() throws Exception {
        if (server == null) {
            final PrintStream stdout = System.out;
            // Each byte goes to the old output and is appended to the buffer as one char, so a
            // multi-byte character shows up in the buffer as separate chars.
            System.setOut(new PrintStream(new OutputStream() {
                public void write(int b) {
                    stdout.write(b);
                    out.append((char) b);
                }
            }, true));
            dataDir = Files.createTempDirectory("console-data").toFile();
            server = new MonitoringServer(dataDir, 0);
        }
        // Files.walk lists a directory before its contents, so directories exist before files are
        // copied into them; REPLACE_EXISTING undoes a previous test's edits, but files a test
        // added are left in place.
        Path from = new File("stubs/data").toPath();
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path to = dataDir.toPath().resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(to);
                else Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // output() and jsCalls() read from this mark, so a test sees only its own lines.
        mark = out.length();
    }

    @After
    public void closeConsole() throws Exception {
        onEdt(() -> { for (Window w : Window.getWindows()) w.dispose(); });
        if (page != null) page.close();
    }

    /**
     * The new server keeps the same data directory; openPage asks for the HTTP port each time, so
     * pages opened after a restart reach the new server.
     */
    static void restartServer() throws IOException {
        server.stop();
        server = new MonitoringServer(dataDir, 0);
    }

    void openPage(String... args) throws Exception {
        page = new AppletPage(new URL("http://localhost:" + server.getHttpPort() + "/"), args);
    }

    MonitoringCenter openCenter(String... params) throws Exception {
        // For example, openCenter("tunneling=true") gives {"Client", "user-id=admin",
        // "tunneling=true"}.
        String[] args = new String[params.length + 2];
        args[0] = "Client";
        args[1] = "user-id=admin";
        System.arraycopy(params, 0, args, 2, params.length);
        openPage(args);
        page.call("Client showMonitoringCenter \"Monitoring Center\" \"Live events\"");
        return waitFor(() -> {
            // Returns the first showing MonitoringCenter; null keeps waitFor polling.
            for (Window w : Window.getWindows()) if (w instanceof MonitoringCenter && w.isShowing()) return (MonitoringCenter) w;
            return null;
        });
    }

    /** The panel of the center showing that monitor. */
    static MonitorUI panel(MonitoringCenter center, String monID) {
        // Returns null when no panel of the center has that monitor ID.
        for (Object view : center.monitorObjs) if (((MonitorUI) view).getMonitorID().equals(monID)) return (MonitorUI) view;
        return null;
    }

    static void appendTo(String file, String line) throws IOException {
        try (FileWriter w = new FileWriter(new File(dataDir, file), true)) {
            w.write(line + "\n");
        }
    }

    String output() {
        return out.substring(mark);
    }

    /** The calls of the page's JavaScript so far, one a line. */
    String jsCalls() {
        StringBuffer calls = new StringBuffer();
        for (String line : output().split("\n")) if (line.startsWith("JS ")) calls.append(line).append('\n');
        return calls.toString();
    }

    void waitForOutput(String text) throws Exception {
        waitFor(() -> output().contains(text) ? text : null);
    }

    static <T> T waitFor(Callable<T> condition) throws Exception {
        // 150 tries, 100 ms apart, give about 15 seconds. A value counts as met when it is neither
        // null nor Boolean.FALSE, so a boolean condition succeeds only on true.
        for (int i = 0; i < 150; i++) {
            T value = edt(condition);
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            Thread.sleep(100);
        }
        // fail throws, so this return is never reached; it is only there for the compiler.
        fail("timed out");
        return null;
    }

    static void onEdt(Runnable task) throws Exception {
        SwingUtilities.invokeAndWait(task);
    }

    static <T> T edt(Callable<T> task) throws Exception {
        // The lambda can't assign locals, so the lists carry the result and any exception back to
        // the calling thread, where the exception is rethrown. A null result is stored too, so
        // get(0) returns it.
        List<T> result = new ArrayList<>();
        List<Exception> failure = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            try { result.add(task.call()); } catch (Exception e) { failure.add(e); }
        });
        if (!failure.isEmpty()) throw failure.get(0);
        return result.get(0);
    }

    /** Presses the button later, for one that opens a modal dialog. */
    static void pressLater(AbstractButton button) {
        // invokeLater returns at once, so the test thread is not held while the modal dialog runs;
        // press would block until that dialog closed.
        SwingUtilities.invokeLater(button::doClick);
    }

    static void press(AbstractButton button) throws Exception {
        onEdt(button::doClick);
    }

    static <T extends Component> T find(Container in, Class<T> type, String text) {
        for (Component c : in.getComponents()) {
            // Searches depth first and returns the first match in component order; a null text
            // matches any component of the type.
            if (type.isInstance(c) && (text == null || text.equals(textOf(c)))) return type.cast(c);
            if (c instanceof Container) {
                T found = find((Container) c, type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static String textOf(Component c) {
        if (c instanceof AbstractButton) return ((AbstractButton) c).getText();
        if (c instanceof javax.swing.JLabel) return ((javax.swing.JLabel) c).getText();
        return null;
    }

    static <T extends Window> T window(Class<T> type, String title) throws Exception {
        return waitFor(() -> {
            for (Window w : Window.getWindows()) {
                // A title other than null needs a Frame type, because the window is cast to Frame
                // to read its title.
                if (type.isInstance(w) && w.isShowing() && (title == null || title.equals(((java.awt.Frame) w).getTitle()))) return type.cast(w);
            }
            return null;
        });
    }

    /** Answers the modal dialog that shows next: types the input, if any, and presses OK. */
    static String answerDialog(String input) throws Exception {
        Dialog dialog = waitFor(() -> {
            for (Window w : Window.getWindows()) if (w instanceof Dialog && w.isShowing()) return (Dialog) w;
            return null;
        });
        return edt(() -> {
            JOptionPane pane = find(dialog, JOptionPane.class, null);
            String message = pane == null ? null : String.valueOf(pane.getMessage());
            // With input other than null, the dialog must hold a text field; the first one found
            // gets the text.
            if (input != null) find(dialog, JTextField.class, null).setText(input);
            AbstractButton ok = find(dialog, AbstractButton.class, "OK");
            // Without an OK button, the dialog is just disposed; the pane's message is still
            // returned.
            if (ok != null) ok.doClick();
            else dialog.dispose();
            return message;
        });
    }

    static boolean noDialogShows() throws Exception {
        // Waits a fixed 1.5 seconds, then reports whether no Dialog is showing.
        Thread.sleep(1500);
        return edt(() -> {
            for (Window w : Window.getWindows()) if (w instanceof Dialog && w.isShowing()) return false;
            return true;
        });
    }

    /** A mouse press, then a click of that count, on a table cell. */
    static void clickCell(JTable table, int row, int column, int count) {
        SwingUtilities.invokeLater(() -> {
            java.awt.Rectangle r = table.getCellRect(row, column, true);
            table.setRowSelectionInterval(row, row);
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_CLICKED}) {
                // Both events hit the cell 2 pixels inside its top-left corner and carry the given
                // count, so a count of 2 gives a double click.
                table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), 0, r.x + 2, r.y + 2,
                                                   count, false, MouseEvent.BUTTON1));
            }
        });
    }

    static void waitForRows(int expected, JTable table) throws Exception {
        waitFor(() -> table.getRowCount() == expected);
    }
}
