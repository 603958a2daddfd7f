import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts commands to the appliance's CGIs when tunneling is on.
 */
public class HTTPClientProxy {

    /**
     * Posts the data to the CGI on the applet server.
     * @param readReply whether to read the CGI's reply
     * @return the reply, or null when not read or when the post failed
     */
    public static String doPost(String cgiPath, String data, boolean readReply) {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(Utilities.getAppletServer(), cgiPath).openConnection();
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            try (OutputStream out = con.getOutputStream()) {
                out.write(data.getBytes());
            }
            StringBuffer reply = new StringBuffer();
            // The input stream is opened even when no reply is wanted, since that is what sends
            // the request; an error status throws, giving null.
            try (InputStream in = con.getInputStream()) {
                byte[] bytes = new byte[1024];
                int read;
                // With readReply false the loop never reads and the stream is closed unread.
                while (readReply && (read = in.read(bytes)) != -1) {
                    reply.append(new String(bytes, 0, read));
                }
            }
            return readReply ? reply.toString() : null;
        } catch (IOException ioe) {
            System.out.println("Failed to post to " + cgiPath + ": " + ioe.getMessage());
            return null;
        }
    }
}
