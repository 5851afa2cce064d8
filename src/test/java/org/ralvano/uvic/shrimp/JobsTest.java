/*
 * Drives each job end to end on a real BioPortalPanel, BioPortalFrame or applet, runs the Swing
 * work through TestSupport.edt, and then compares the ids now in the graph model with short
 * expected ids that set() expands, so "10" becomes "CL:0000010". Before each test, showPanel
 * builds a fresh panel in a visible 900 by 700 frame and drains the recorded output, so printed()
 * inside a test returns only that test's messages. Confirm dialogs get the No answer from the
 * TestSupport timer.
 */
package org.ralvano.uvic.shrimp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.ralvano.uvic.shrimp.TestSupport.edt;
import static org.ralvano.uvic.shrimp.TestSupport.ids;
import static org.ralvano.uvic.shrimp.TestSupport.printed;
import static org.ralvano.uvic.shrimp.TestSupport.set;
import static org.ralvano.uvic.shrimp.TestSupport.shown;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import ca.uvic.cs.chisel.cajun.graph.FlatGraph;
import ca.uvic.cs.chisel.cajun.graph.node.GraphNode;
import test.bioportalservices.NCBOOntologyTest;

/** One test a job, each through the program's own classes against the stand-in web service. */
public class JobsTest {
	/**
	 * All three are rebuilt by showPanel before each test, and the frame is disposed after it.
	 */
	private JFrame frame;
	private BioPortalPanel panel;
	private GraphController controller;

	@BeforeClass
	public static void startServer() throws Exception {
		// TestSupport.start runs only once per JVM even though both test classes call it; it
		// points http.proxyHost and http.proxyPort at the local server.
		TestSupport.start();
	}

	@Before
	public void showPanel() throws Exception {
		edt(() -> {
			panel = new BioPortalPanel();
			controller = panel.getController();
			frame = new JFrame();
			frame.add(panel);
			frame.setSize(900, 700);
			frame.setVisible(true);
		});
		// Discards the output of building the panel.
		printed();
	}

	@After
	public void closePanel() {
		frame.dispose();
	}

	/**
	 * Collects depth first, each component before its children; a JMenu keeps its items in its
	 * popup menu rather than as children, so that menu is searched instead.
	 */
	private static List<Component> components(Container container, List<Component> found) {
		for (Component c : container.getComponents()) {
			found.add(c);
			if (c instanceof JMenu) {
				components(((JMenu) c).getPopupMenu(), found);
			} else if (c instanceof Container) {
				components((Container) c, found);
			}
		}
		return found;
	}

	/**
	 * Returns the first button, in traversal order, whose trimmed text matches, and otherwise
	 * fails with the missing text.
	 */
	private static AbstractButton button(Container container, String text) {
		for (Component c : components(container, new ArrayList<Component>())) {
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText().trim())) {
				return (AbstractButton) c;
			}
		}
		throw new AssertionError("no " + text);
	}

	/**
	 * FlatGraph.setSelectedNodes skips nodes that are not in the model, so an id that is not shown
	 * leaves the selection empty.
	 */
	private void select(String id) {
		List<GraphNode> nodes = new ArrayList<GraphNode>();
		nodes.add(controller.getModel().getNode(id));
		controller.getGraph().setSelectedNodes(nodes);
	}

	@Test
	public void windowHoldsItsControls() throws Exception {
		// A one-element array carries the frame out of the lambda.
		final BioPortalFrame[] window = new BioPortalFrame[1];
		edt(() -> window[0] = new BioPortalFrame());
		String controls = "";
		// Records labelled buttons and the item counts of combo boxes in traversal order, so the
		// expected string fixes both the labels and their order.
		for (Component c : components(window[0].getContentPane(), new ArrayList<Component>())) {
			if (c instanceof AbstractButton && ((AbstractButton) c).getText().length() > 0) {
				controls += ((AbstractButton) c).getText().trim() + ";";
			} else if (c instanceof JComboBox) {
				controls += ((JComboBox) c).getItemCount() + ";";
			}
		}
		window[0].dispose();
		assertEquals("3;Show Top Level Nodes;Search for Node ID;0;6;4;Query;", controls);
		assertNotNull(window[0].getIconImage());
	}

	@Test
	public void showRootsShowsTopLevelNodesAndChildren() throws Exception {
		controller.setOntology("Cell type");
		edt(() -> controller.showRoots());
		assertEquals(set("1", "2", "3", "10", "11", "12", "50", "51", "60", "61"), shown(controller));
		String status = printed();
		assertTrue(status.contains(" Loading top level nodes...") && status.trim().endsWith("Done"));
		// Uses the ontology set above, and the neighbourhood of CL:0000025 replaces the roots
		// rather than being added to them.
		controller.showNodeNeighborhood("CL:0000025");
		assertEquals(set("21", "25", "64"), shown(controller));
	}

	@Test
	public void searchForNodeIdShowsItsNeighborhood() throws Exception {
		controller.showNodeNeighborhood("Cell type", "CL:0000010");
		// CL:0000010 is shown with its parent CL:0000001 and its children, and only it is
		// selected.
		assertEquals(set("1", "10", "20", "21"), shown(controller));
		assertEquals(set("10"), ids(controller.getGraph().getSelectedNodes()));
		controller.showNodeNeighborhood("Cell type", "CL:0009999");
		assertEquals(set(), shown(controller));
		assertTrue(printed().contains("Couldn't find the node with id CL:0009999"));
		// The property is set only around the Gene Ontology lookup and cleared right after it, so
		// later tests see the default; the lookup still has to end in the not-found message.
		System.setProperty("javax.xml.rpc.ServiceFactory", "none");
		controller.showNodeNeighborhood("Gene Ontology", "GO:1");
		System.clearProperty("javax.xml.rpc.ServiceFactory");
		assertTrue(printed().contains("Couldn't find the node with id GO:1"));
	}

	@Test
	public void queryFromTheSearchRow() throws Exception {
		final TestLoadSearchPanel row = new TestLoadSearchPanel(controller);
		final SearchPanel search = (SearchPanel) row.getSearchPanel();
		// Both steps run inside edt, so the work the click queues also finishes before the
		// asserts.
		edt(() -> {
			search.getSearchBox().setSelectedItem("lineage");
			search.getSearchButton().doClick();
		});
		assertEquals(set("1", "10", "11", "20", "21", "30", "31", "32"), shown(controller));
		assertEquals(set("10", "11"), ids(controller.getGraph().getSelectedNodes()));
		// The query text becomes the first entry of the search box's history.
		assertEquals("lineage", search.getSearchBox().getItemAt(0));
		controller.runQuery("lineage", QueryLevels.NEIGHBORHOOD, SearchMode.REGEXP);
		assertEquals(set(), shown(controller));
		assertTrue(printed().contains("Regex not supported"));
	}

	@Test
	public void contextMenuActsOnTheSelectedNode() throws Exception {
		controller.showNodeNeighborhood("Cell type", "CL:0000020");
		Container menu = controller.getGraph().getNodeContextMenu();
		select("CL:0000010");
		// Parents and then Children act on CL:0000010 and add its neighbours to the graph.
		button(menu, "Parents").doClick();
		button(menu, "Children").doClick();
		assertEquals(set("1", "10", "20", "21", "22", "23", "24"), shown(controller));
		select("CL:0000020");
		button(menu, "Descendants").doClick();
		select("CL:0000021");
		button(menu, "Selected Node(s)").doClick();
		assertEquals(set("1", "10", "20"), shown(controller));
		select("CL:0000001");
		// Focusing on CL:0000001 leaves it with only its children 10, 11 and 12.
		button(menu, "Focus On This Node").doClick();
		assertEquals(set("1", "10", "11", "12"), shown(controller));
	}

	/**
	 * A keyCode of 0 sends a mouse press with a click count of 2 at the node's centre, converted
	 * from global bounds to canvas coordinates by the camera; any other code sends a key press.
	 */
	private void press(final FlatGraph graph, final GraphNode node, final int keyCode) throws Exception {
		edt(() -> {
			Rectangle2D at = graph.getCamera().viewToLocal(node.getGlobalFullBounds());
			int x = (int) at.getCenterX(), y = (int) at.getCenterY();
			long now = System.currentTimeMillis();
			if (keyCode == 0) {
				graph.dispatchEvent(new MouseEvent(graph, MouseEvent.MOUSE_PRESSED, now, InputEvent.BUTTON1_DOWN_MASK, x, y, 2, false, MouseEvent.BUTTON1));
			} else {
				graph.dispatchEvent(new KeyEvent(graph, KeyEvent.KEY_PRESSED, now, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
			}
		});
	}

	@Test
	public void doubleClickExpandsThenCollapses() throws Exception {
		controller.showNodeNeighborhood("Cell type", "CL:0000001");
		// The first double-click on CL:0000010 adds its children 20 and 21, and the second removes
		// them again.
		press(controller.getGraph(), controller.getModel().getNode("CL:0000010"), 0);
		assertEquals(set("1", "10", "11", "12", "20", "21"), shown(controller));
		press(controller.getGraph(), controller.getModel().getNode("CL:0000010"), 0);
		assertEquals(set("1", "10", "11", "12"), shown(controller));
	}

	@Test
	public void deleteKeyHidesSelectedNodes() throws Exception {
		controller.showNodeNeighborhood("Cell type", "CL:0000001");
		select("CL:0000011");
		// FlatGraph passes key events to its listeners only while it has the keyboard focus, so
		// the test waits until the frame is focused.
		while (!frame.isFocused()) {
			Thread.sleep(9);
		}
		press(controller.getGraph(), controller.getModel().getNode("CL:0000011"), KeyEvent.VK_DELETE);
		assertEquals(set("1", "10", "12"), shown(controller));
	}

	@Test
	public void panelRunsAnotherProgramsQueryOnItsOntology() throws Exception {
		// The panel's own ontology is never set here, yet the query runs on the ontology it is
		// given.
		controller.runQuery("Gene Ontology", "metabolic process", QueryLevels.CHILDREN, SearchMode.EXACT);
		assertEquals(4, shown(controller).size());
	}

	@Test
	public void appletWithoutParametersShowsCellTypeRoots() throws Exception {
		// With no parameters the applet falls back to "Cell type" and shows the same roots as
		// showRoots.
		BioPortalApplet applet = TestSupport.applet();
		assertEquals(set("1", "2", "3", "10", "11", "12", "50", "51", "60", "61"), shown(TestSupport.controller(applet)));
		assertTrue(printed().contains("No ontology defined - defaulting to \"Cell type\""));
	}

	@Test
	public void webServiceSuitePasses() throws Exception {
		// Runs the web-service suite's main in this JVM, behind the same proxy settings, and
		// judges it only by its printed summary.
		NCBOOntologyTest.main(new String[0]);
		assertTrue(printed().contains("OK (25 tests)"));
	}
}
