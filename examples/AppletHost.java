/*
 * The applet host's part, for running BioPortalApplet on a JDK that has no applet viewer:
 *   java -cp "target/classes:target/lib/*" examples/AppletHost.java ontology="Cell type" query=cell searchMode=exact
 * Each name=value argument is an applet parameter.
 */
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.ralvano.uvic.shrimp.BioPortalApplet;

/**
 * Runs BioPortalApplet in a 750 by 600 frame and acts as its stub, so parameter lookups read the
 * map filled from the command line.
 */
public class AppletHost implements AppletStub {
    /**
     * Filled once in main before the applet exists; a name missing from the command line reads as
     * null.
     */
    private final Map<String, String> parameters = new HashMap<String, String>();
    private boolean active;

    public static void main(String[] args) throws Exception {
        final AppletHost host = new AppletHost();
        for (String arg : args) {
            int eq = arg.indexOf('=');
            // Splits at the first '=', so "query=a=b" gives name query and value a=b; an argument
            // without '=', or starting with it, is skipped, and a repeated name keeps its last
            // value.
            if (eq > 0) {
                host.parameters.put(arg.substring(0, eq), arg.substring(eq + 1));
            }
        }
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                host.show(new BioPortalApplet());
            }
        });
    }

    private void show(final BioPortalApplet applet) {
        final JFrame frame = new JFrame("BioPortalApplet");
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // The stub is set before init because init is where the applet reads its parameters.
        applet.setStub(this);
        frame.getContentPane().add(applet);
        frame.setSize(750, 600);
        applet.init();
        frame.setVisible(true);
        // Set before start, so isActive already answers true while start runs.
        active = true;
        applet.start();
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                active = false;
                applet.stop();
                applet.destroy();
            }
        });
    }

    public String getParameter(String name) {
        return parameters.get(name);
    }

    public boolean isActive() {
        return active;
    }

    /**
     * This host gives the applet no document base, code base or context; all three are null.
     */
    public URL getDocumentBase() {
        return null;
    }

    public URL getCodeBase() {
        return null;
    }

    public AppletContext getAppletContext() {
        return null;
    }

    public void appletResize(int width, int height) {
    }
}
