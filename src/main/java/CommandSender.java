import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;

/**
 * Sends a command to the appliance's monitoring service.
 */
public class CommandSender {

    /**
     * Sends the command to the code base's host on that port, and closes.
     */
    public static void sendCommand(String command, URL codeBase, int port) {
        try (Socket socket = new Socket(codeBase.getHost(), port)) {
            OutputStream out = socket.getOutputStream();
            // Written in the platform's default charset with nothing appended; the socket closes
            // right after the flush.
            out.write(command.getBytes());
            out.flush();
        } catch (IOException ioe) {
            // A failure is only printed; the caller is not told and nothing is retried.
            System.out.println("Failed to send " + command + ": " + ioe.getMessage());
        }
    }
}
