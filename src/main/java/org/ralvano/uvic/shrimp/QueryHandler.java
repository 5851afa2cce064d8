/*
 * Runs a search against the controller's WebServicesDataProvider and shows the results in the
 * graph. Matching artifacts are fetched, widened with parents and children as the chosen
 * QueryLevels says, then handed to the controller to build, select and lay out. The query text,
 * search mode and levels are held as state that a caller such as SearchPanel sets before calling
 * query(). Exceeding either the hit limit or the total-node limit brings up a confirmation dialog,
 * and answering No stops the query.
 */
package org.ralvano.uvic.shrimp;

import ca.uvic.cs.chisel.cajun.graph.node.GraphNode;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.JOptionPane;

public class QueryHandler {
	/**
	 * Defaults for the two adjustable limits; exceeding either one in query() asks the user before
	 * going on.
	 */
	private final static int MAX_HITS = 10;
	private final static int MAX_NODES = 50;
	
	private GraphController controller;
	
	private String query;
	private SearchMode searchMode;
	private QueryLevels levels;
	private int maxSearchResults;
	private int maxNodesToDisplay;
	
	public QueryHandler(GraphController controller) {
		this.controller = controller;
		query = "";
		searchMode = SearchMode.EXACT;
		levels = QueryLevels.NEIGHBORHOOD;
		maxSearchResults = MAX_HITS;
		maxNodesToDisplay = MAX_NODES;
	}
	
	public void setQuery(String query) {
		this.query= query;
	}
	
	public String getQuery() {
		return query;
	}
	
	public void setSearchMode(SearchMode mode) {
		searchMode = mode;
	}
	
	public SearchMode getSearchMode() {
		return searchMode;
	}
	
	public void setLevels(QueryLevels levels) {
		this.levels = levels;
	}
	
	public QueryLevels getLevels() {
		return levels;
	}
	
	public int getMaxSearchResults() {
		return maxSearchResults;
	}
	
	public void setMaxSearchResults(int max) {
		this.maxSearchResults = max;
	}
	
	public int getMaxNodesToDisplay() {
		return maxNodesToDisplay;
	}
	
	public void setMaxNodesToDisplay(int max) {
		this.maxNodesToDisplay = max;
	}
	
	public GraphController getController() {
		return controller;
	}
	
	private void output(String msg) {
		controller.output(msg);
	}

	public void query() {
		query(true);
	}

	public void query(boolean animate) {
		//clear selection
		getController().getGraph().clearNodeSelection();
		
		WebServicesDataProvider provider = controller.getProvider();

		if (provider == null) {
			output("No ontology loaded");
			return;
		} 
		
		// An empty or null query returns silently in exact, regexp and sounds-like modes; in the
		// other modes it would match every node, so the user is asked to confirm.
		if (query == null || query.length() == 0) {
			if (getSearchMode() == SearchMode.EXACT || getSearchMode() == SearchMode.REGEXP || getSearchMode() == SearchMode.SOUNDS_LIKE) { 
				return;
			} 
			int choice = JOptionPane.showConfirmDialog(null, "You have left the search empty - this will return every node.\nAre you sure you want to do this?", "Confirm", JOptionPane.YES_NO_OPTION);
			if (choice == JOptionPane.NO_OPTION) {
				output("Query cancelled");
				return;
			}
		}

		output("Querying for '" + getQuery() + "'...");
		// The hit limit is passed to the provider and also checked against the returned size
		// below.
		Collection<NCBOArtifact> matchingArtifacts = provider.getMatchingArtifacts(getQuery(), getSearchMode(), getMaxSearchResults());
		int hits = matchingArtifacts.size();
		output("Found " + hits + " matching results.");

		//check number of hits
		if (hits > getMaxSearchResults()) {
			String msg = "The search returned " + hits + " results.  \nAre you sure you want to display that many nodes?  This could take a very long time.";
			int choice = JOptionPane.showConfirmDialog(null, msg, "Confirm", JOptionPane.YES_NO_OPTION);
			if (choice == JOptionPane.NO_OPTION) {
				output("Query cancelled");
				return;
			}
		}
		

		//convert the matching artifacts to GraphNodes
		output("Creating display nodes...");
		// Each hit is added to the model now, ahead of the node-count confirmation, and the
		// resulting GraphNodes are kept for selecting and marking after buildModel.
		Collection<GraphNode> matchingNodes = new ArrayList<GraphNode>(hits);
		for (NCBOArtifact artifact : matchingArtifacts) {
			matchingNodes.add(controller.addToModel(artifact));
		}

		output("Finding neighbors...");
		Collection<NCBOArtifact> neighborArtifacts = findNeighbors(matchingArtifacts);
		//get all artifacts that should be added to the model
		HashSet<NCBOArtifact> newArtifacts = new HashSet<NCBOArtifact>(matchingArtifacts);
		// The set drops duplicates such as a hit that is also another hit's parent, so nodeCount
		// counts it once: 3 hits plus 5 neighbours with 1 overlap gives 7.
		newArtifacts.addAll(neighborArtifacts);

		//check total number of nodes to be displayed
		int nodeCount = newArtifacts.size();
		if (nodeCount > getMaxNodesToDisplay()) {
			String msg = "The search returned " + nodeCount + " nodes.  \nAre you sure you want to display that many nodes?  This could take a very long time.";
			int choice = JOptionPane.showConfirmDialog(null, msg, "Confirm", JOptionPane.YES_NO_OPTION);
			if (choice == JOptionPane.NO_OPTION) {
				output("Query cancelled");
				return;
			}
		}

		// Worked out before buildModel, so a single hit that is already on screen gives the
		// position of its existing node.
		Point2D newNodePosition = getNodePosition(matchingArtifacts);

		//build the graph with the new set of artifacts
		controller.buildModel(newArtifacts, true, false, newNodePosition);

		//select the matching nodes
		controller.getGraph().setSelectedNodes(matchingNodes);
		controller.getGraph().setMatchingNodes(matchingNodes);
		
		output("Laying out nodes...");
		controller.getGraph().performLayout();

		output("Done");
	}
	
	/**
	 * Gets position at which new nodes will be added
	 */
	private Point2D getNodePosition(Collection<NCBOArtifact> matchingArtifacts) {
		// Gives the top-left corner of the single hit's node bounds when there is exactly one hit
		// and its node is in the model; otherwise the centre of the graph component's bounds.
		Point2D point = null;
		//if matchingArtifacts only has one result, use its position as the new node position 
		//(so the view doesn't jump around)
		//else use the center of the graph as the new node position
		if (matchingArtifacts.size() == 1) {
			NCBOArtifact artifact = matchingArtifacts.iterator().next();
			GraphNode node = getController().getModel().getNode(artifact.getID());
			if (node != null) {
				Rectangle2D bounds = node.getBounds();
				point = new Point2D.Double(bounds.getX(), bounds.getY());
			}
		}
		if (point == null) {
			Rectangle bounds = getController().getGraph().getBounds();
			point = new Point2D.Double(bounds.getCenterX(), bounds.getCenterY());
		}
		return point;
	}

	/*
	 * Finds the neighborhood of nodes around the current search results
	 */
	protected Collection<NCBOArtifact> findNeighbors(Collection<NCBOArtifact> results) {
		// Expands from the hits one level at a time: each pass looks up only the previous pass's
		// results, so 2 parent levels yield parents then grandparents, both kept; hits are
		// included only if they turn up as another hit's relative.
		WebServicesDataProvider provider = controller.getProvider();
		Collection<NCBOArtifact> neighbors = new HashSet<NCBOArtifact>();

		//get parents/ancestors
		int parentLevels = getLevels().getParentLevels();
		// A parent level of -1, as in PARENTS_HIERARCHY, asks the provider for all ancestors in
		// one call per hit instead of stepping level by level.
		if (parentLevels == -1) { //get all ancestors
			for (NCBOArtifact artifact : results) {
				neighbors.addAll(provider.getAncestors(artifact));
			}
		} else if (parentLevels > 0) { //find parents if levels > 0
			Collection<NCBOArtifact> ancestors = new HashSet<NCBOArtifact>();
			Collection<NCBOArtifact> previousParents = new HashSet<NCBOArtifact>();
			previousParents.addAll(results);
			while (parentLevels > 0) {
				Collection<NCBOArtifact> parents = new HashSet<NCBOArtifact>();
				for (NCBOArtifact artifact : previousParents) {
					parents.addAll(provider.getParents(artifact));
				}
				parentLevels--;
				ancestors.addAll(parents);
				previousParents = parents;
			}
			neighbors.addAll(ancestors);
		}

		//get children/descendants
		int childLevels = getLevels().getChildLevels();
		// Only positive child levels are followed; zero, as in PARENTS and PARENTS_HIERARCHY, adds
		// no descendants.
		if (childLevels > 0) {
			Collection<NCBOArtifact> descendants = new HashSet<NCBOArtifact>();
			Collection<NCBOArtifact> previousChildren = new HashSet<NCBOArtifact>();
			previousChildren.addAll(results);
			while (childLevels > 0) {
				Collection<NCBOArtifact> children = new HashSet<NCBOArtifact>();
				for (NCBOArtifact artifact : previousChildren) {
					children.addAll(provider.getChildren(artifact));
				}
				childLevels--;
				descendants.addAll(children);
				previousChildren = children;
			}
			neighbors.addAll(descendants);
		}

		return neighbors;
	}
}
