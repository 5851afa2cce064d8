/*
 * Checks the rules beneath the jobs directly on a GraphController and its WebServicesDataProvider,
 * without putting the panel in a window: how deep neighbour searches go, when runQuery asks before
 * it acts, how buildModel joins arcs, how far top-level loading descends, what the provider
 * caches, when a double-click collapses, and how applet parameters choose the start. Each test
 * gets a fresh panel set to "Cell type", an empty dialog list and drained output. Every dialog is
 * answered No, so a query that asks first is always cancelled.
 */
package org.ralvano.uvic.shrimp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.ralvano.uvic.shrimp.TestSupport.applet;
import static org.ralvano.uvic.shrimp.TestSupport.dialogs;
import static org.ralvano.uvic.shrimp.TestSupport.edt;
import static org.ralvano.uvic.shrimp.TestSupport.ids;
import static org.ralvano.uvic.shrimp.TestSupport.printed;
import static org.ralvano.uvic.shrimp.TestSupport.set;
import static org.ralvano.uvic.shrimp.TestSupport.shown;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules that the jobs rest on. */
public class RulesTest {
	private GraphController controller;
	private WebServicesDataProvider provider;

	@BeforeClass
	public static void startServer() throws Exception {
		TestSupport.start();
	}

	@Before
	public void newPanel() {
		// A new panel for each test, so no query levels, limits or model contents carry over
		// between tests.
		controller = new BioPortalPanel().getController();
		controller.setOntology("Cell type");
		provider = controller.getProvider();
		// The dialog list is static and shared with JobsTest, so clearing it here keeps index
		// checks such as dialogs.get(0) about this test alone.
		dialogs.clear();
		printed();
	}

	/**
	 * The levels stay set on the shared query handler after the call and also apply to later
	 * queries in the same test.
	 */
	private Set<String> neighbors(String id, QueryLevels levels) {
		controller.getQueryHandler().setLevels(levels);
		return ids(controller.getQueryHandler().findNeighbors(Collections.singleton(provider.getNodeByID(id))));
	}

	@Test
	public void findNeighborsGoesAsDeepAsTheLevelsSay() {
		// From CL:0000022 the parent chain is 20, then 10, then 1: the whole hierarchy yields all
		// three, "two up" stops at 20 and 10, "two down" from 10 yields its children 20 and 21 and
		// their children 22 to 25, and negative levels yield nothing.
		assertEquals(set("1", "10", "20"), neighbors("CL:0000022", QueryLevels.PARENTS_HIERARCHY));
		assertEquals(set("10", "20"), neighbors("CL:0000022", new QueryLevels("two up", 2, 0)));
		assertEquals(set("20", "21", "22", "23", "24", "25"), neighbors("CL:0000010", new QueryLevels("two down", 0, 2)));
		assertEquals(set(), neighbors("CL:0000010", new QueryLevels("none", -2, -1)));
	}

	@Test
	public void emptyQueryAsksFirstOnlyWhereItListsEveryNode() throws Exception {
		for (SearchMode mode : SearchMode.values()) {
			int before = dialogs.size();
			edt(() -> controller.runQuery("", QueryLevels.NEIGHBORHOOD, mode));
			// Only these three modes run an empty query without asking; each of the others shows
			// exactly one dialog, and because it is answered No nothing is shown.
			boolean silent = mode == SearchMode.EXACT || mode == SearchMode.REGEXP || mode == SearchMode.SOUNDS_LIKE;
			assertEquals(mode.toString(), silent ? 0 : 1, dialogs.size() - before);
		}
		assertEquals(set(), shown(controller));
		assertTrue(printed().contains("Query cancelled"));
	}

	@Test
	public void tooManyHitsOrNodesAskFirst() throws Exception {
		edt(() -> controller.runQuery("cell", QueryLevels.NEIGHBORHOOD, SearchMode.CONTAINS));
		// "cell" in CONTAINS mode matches 14 artifacts, which leads to a question that is answered
		// No, so nothing is added.
		assertTrue(dialogs.get(0).startsWith("The search returned 14 results."));
		assertEquals(set(), shown(controller));
		// The "lineage" neighbourhood is 8 nodes, more than the limit of 5, so a second question
		// comes up; after No only the two matches 10 and 11 stay.
		controller.getQueryHandler().setMaxNodesToDisplay(5);
		edt(() -> controller.runQuery("lineage", QueryLevels.NEIGHBORHOOD, SearchMode.CONTAINS));
		assertTrue(dialogs.get(1).startsWith("The search returned 8 nodes."));
		assertEquals(set("10", "11"), shown(controller));
	}

	@Test
	public void buildModelJoinsOnlyShownEndsAndDropsOldNodes() {
		NCBOArtifact myeloid = provider.getNodeByID("CL:0000010");
		Collection<NCBOArtifact> children = provider.getChildren(myeloid);
		NCBOArtifact granulocyte = provider.getArtifact("CL:0000020");
		// Of the two artifacts only the arc between them is added, and it points to CL:0000020.
		controller.buildModel(Arrays.asList(myeloid, granulocyte), true, false);
		NCBORelationship arc = controller.getModelRelationships().iterator().next();
		assertEquals(1, controller.getModelRelationships().size());
		assertSame(granulocyte, arc.getDestination());
		assertNotNull(controller.getModel().getArc(arc.getID()));
		// The children 20 and 21 replace the earlier nodes, and with no relationship between the
		// two the relationship count drops to 0.
		controller.buildModel(children, true, false);
		assertEquals(set("20", "21"), shown(controller));
		assertEquals(0, controller.getModelRelationships().size());
	}

	@Test
	public void topLevelNodesGoDownTheGivenLevels() throws Exception {
		provider.connectToWebServices();
		controller.showTopLevelNodes(2);
		assertEquals(30, shown(controller).size());
		// With 1 to 10 to 20 to 22, CL:0000022 sits three steps down, so a depth of 2 stops just
		// above it; a depth of 0 leaves only the three top nodes.
		assertTrue(shown(controller).contains("CL:0000069") && !shown(controller).contains("CL:0000022"));
		controller.showTopLevelNodes(0);
		assertEquals(set("1", "2", "3"), shown(controller));
	}

	@Test
	public void providerCachesArtifactsRelationshipsAndSearches() {
		NCBOArtifact myeloid = provider.getNodeByID("CL:0000010");
		assertSame(myeloid, provider.getNodeByID("CL:0000010"));
		// An existing id returns the cached artifact, whatever name is given.
		assertSame(myeloid, provider.addArtifact("CL:0000010", "another name"));
		provider.getChildren(provider.getNodeByID("CL:0000001"));
		assertEquals(set("1"), ids(provider.getParents(myeloid)));
		// After loading the children of CL:0000001 its three child relationships are cached, and
		// CL:0000010's parent is answered from them.
		assertEquals(3, provider.getAllRelationships().size());
		Collection<NCBOArtifact> found = provider.getMatchingArtifacts("lineage", SearchMode.CONTAINS, 10);
		assertEquals(set("10", "11"), ids(found));
		// A smaller limit still returns the very same cached collection.
		assertSame(found, provider.getMatchingArtifacts("lineage", SearchMode.CONTAINS, 5));
	}

	@Test
	public void doubleClickCollapsesOnlyWhenEveryChildIsShown() {
		controller.showNodeNeighborhood("CL:0000010");
		NodeDoubleClickHandler handler = new NodeDoubleClickHandler(controller);
		// With child 21 hidden, the first double-click on 10 expands it again, and only when every
		// child is shown does the next one collapse.
		controller.removeFromModel(provider.getArtifact("CL:0000021"), true);
		handler.expandCollapse(controller.getModel().getNode("CL:0000010"));
		assertEquals(set("1", "10", "20", "21"), shown(controller));
		handler.expandCollapse(controller.getModel().getNode("CL:0000010"));
		assertEquals(set("1", "10"), shown(controller));
	}

	@Test
	public void appletParametersPickTheStart() throws Exception {
		// The lower-case "starts_with" is accepted; the unknown "fuzzy" below falls back to
		// CONTAINS.
		BioPortalApplet applet = applet("ontology", "Cell type", "query", "myeloid", "searchMode", "starts_with");
		assertEquals(SearchMode.STARTS_WITH, TestSupport.controller(applet).getQueryHandler().getSearchMode());
		assertEquals(set("1", "10", "20", "21"), shown(TestSupport.controller(applet)));
		applet = applet("query", "lineage", "searchMode", "fuzzy");
		assertEquals(SearchMode.CONTAINS, TestSupport.controller(applet).getQueryHandler().getSearchMode());
		// Drains the earlier output so that the check below covers only the nodeId applet.
		printed();
		applet = applet("nodeId", "CL:0000010", "query", "lineage");
		// A nodeId parameter wins over the query: CL:0000010 is selected and no query is run.
		assertEquals(set("10"), ids(TestSupport.controller(applet).getGraph().getSelectedNodes()));
		assertFalse(printed().contains("Performing query"));
		applet = applet("query", "");
		// An empty query gives the same start as no parameters, the "Cell type" roots.
		assertEquals(set("1", "2", "3", "10", "11", "12", "50", "51", "60", "61"), shown(TestSupport.controller(applet)));
	}
}
