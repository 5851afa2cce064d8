package org.ralvano.uvic.shrimp;

import ca.uvic.cs.chisel.cajun.graph.node.GraphNode;

import java.awt.event.InputEvent;

import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.event.PBasicInputEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;
import edu.umd.cs.piccolo.event.PInputEventFilter;

/**
 * Doubleclicking on nodes expands or collapses children
 */
public class NodeDoubleClickHandler extends PBasicInputEventHandler {
	
	private GraphController controller;
	
	public NodeDoubleClickHandler(GraphController controller) {
		this.controller = controller;
		// Only left-button events reach this handler.
		setEventFilter(new PInputEventFilter(InputEvent.BUTTON1_MASK));
	}
	
	public void mousePressed(PInputEvent e) {
		PNode node = e.getPickedNode();
		// Every press from the second click on toggles, so a triple click expands and then
		// collapses again.
		if (e.getClickCount() >= 2 && node instanceof GraphNode) {
			expandCollapse((GraphNode) node);
		}
		
		// The event is passed on to the base handler whether or not a toggle happened.
		super.mousePressed(e);
	}
	
	public void expandCollapse(GraphNode node) {
		// The node's user object must be the artifact id as a String, or this cast fails.
		NCBOArtifact artifact = controller.getArtifact((String) node.getUserObject());
		if (isExpanded(node, artifact)) {
			controller.hideDescendants(artifact);
		} else {
			controller.showChildren(artifact);
		}
	}
	
	/**
	 * A node counts as expanded when its outgoing arcs match the number of its children.
	 */
	private boolean isExpanded(GraphNode node, NCBOArtifact artifact) {
		//get the number of outgoing arcs in the graph
		boolean expanded = false;
		// Before the children have been loaded the node counts as collapsed, so the first double
		// click shows its children. All outgoing arcs are counted, e.g. 3 arcs against 3 children
		// means expanded.
		if (node != null && artifact != null && artifact.hasLoadedChildren()) {
			int arcCount = node.getArcs(false, true).size();
			//get number of children from the ws
			int childCount = controller.getProvider().getChildren(artifact).size();
			expanded = arcCount == childCount;
		} 
		return expanded;
	}
}
