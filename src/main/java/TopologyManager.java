import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;

/**
 * Keeps the open topology windows, so that they close with the console.
 */
public class TopologyManager {

    private static TopologyManager instance = null;

    private List topologies = new ArrayList();

    /**
     * @param create whether to make the manager when there is none
     * @return the manager, or null when none was made and create is false
     */
    public static synchronized TopologyManager getInstance(boolean create) {
        // getInstance(false) lets a caller reach the manager without making one.
        if (instance == null && create) {
            instance = new TopologyManager();
        }
        return instance;
    }

    public void addTopology(final JFrame topology) {
        topologies.add(topology);
        topology.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent we) {
                // windowClosed fires only once the frame is disposed, so a frame that is only
                // hidden stays listed.
                topologies.remove(topology);
            }
        });
    }

    /**
     * Closes every topology window.
     */
    public void destroy() {
        for (Iterator it = topologies.iterator(); it.hasNext();) {
            ((JFrame) it.next()).dispose();
        }
        topologies.clear();
        // The next getInstance(true) makes a fresh manager.
        instance = null;
    }
}
