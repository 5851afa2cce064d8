package org.ralvano.uvic.shrimp;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.ralvano.stanford.server.stub.NCBOStandInServer;

import ca.uvic.cs.chisel.cajun.graph.node.GraphNode;

/**
 * Starts the stand-in web service once for the test JVM and points the proxy setting at it,
 * records what the program prints, and answers its confirm dialogs.
 */
final class TestSupport {
	/** The messages of the confirm dialogs shown so far; each is answered No. */
	static final List<String> dialogs = Collections.synchronizedList(new ArrayList<String>());
	private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private static boolean started;

	static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		started = true;
		int port = NCBOStandInServer.start(0, new File("stubs/ncbo/data")).getAddress().getPort();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		final PrintStream out = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				out.write(b);
				synchronized (printed) {
					printed.write(b);
				}
			}
		}, true));
		new Timer(50, event -> answerDialogs()).start();
	}

	private static void answerDialogs() {
		for (Window window : Window.getWindows()) {
			if (window instanceof JDialog && window.isShowing()) {
				JOptionPane pane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
				dialogs.add(String.valueOf(pane.getMessage()));
				pane.setValue(JOptionPane.NO_OPTION);
			}
		}
	}

	/** An applet started as a host starts it, with the given name, value pairs as parameters. */
	static BioPortalApplet applet(final String... parameters) throws Exception {
		final BioPortalApplet applet = new BioPortalApplet() {
			public String getParameter(String name) {
				for (int i = 0; i < parameters.length; i += 2) {
					if (parameters[i].equals(name)) {
						return parameters[i + 1];
					}
				}
				return null;
			}
		};
		edt(() -> {
			applet.init();
			applet.start();
		});
		return applet;
	}

	static GraphController controller(BioPortalApplet applet) {
		return ((BioPortalPanel) applet.getContentPane().getComponent(0)).getController();
	}

	/** What the program printed since the last call. */
	static String printed() {
		synchronized (printed) {
			String text = printed.toString();
			printed.reset();
			return text;
		}
	}

	/** Runs the task on the event thread, then the tasks it queued there. */
	static void edt(Runnable task) throws Exception {
		SwingUtilities.invokeAndWait(task);
		SwingUtilities.invokeAndWait(() -> { });
	}

	/** The ids of the artifacts that the controller has put into the graph model. */
	static Set<String> shown(GraphController controller) {
		Set<String> ids = new TreeSet<String>();
		for (NCBOArtifact artifact : controller.getModelArtifacts()) {
			if (controller.getModel().getNode(artifact.getID()) != null) {
				ids.add(artifact.getID());
			}
		}
		return ids;
	}

	/** The ids of graph nodes or of artifacts. */
	static Set<String> ids(Collection<?> items) {
		Set<String> ids = new TreeSet<String>();
		for (Object item : items) {
			ids.add(item instanceof GraphNode ? (String) ((GraphNode) item).getUserObject() : ((NCBOArtifact) item).getID());
		}
		return ids;
	}

	static Set<String> set(String... ids) {
		Set<String> set = new TreeSet<String>();
		for (String id : ids) {
			set.add(id.length() <= 2 ? "CL:00000" + (id.length() == 1 ? "0" : "") + id : id);
		}
		return set;
	}
}
