/*
 * Listens only for key presses on the graph; on Delete, it removes the artifact behind each
 * selected node, together with its relationships, through the controller. The controller's "Hide
 * Selected Node(s)" menu action calls deleteSelectedNodes directly on an unregistered instance.
 */
package org.ralvano.uvic.shrimp;

import ca.uvic.cs.chisel.cajun.graph.node.GraphNode;

import edu.umd.cs.piccolo.event.PBasicInputEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;
import edu.umd.cs.piccolo.event.PInputEventFilter;

import java.awt.event.KeyEvent;
import java.util.Collection;

/**
 * Removes the selected nodes from the graph when the delete key is pressed.
 */
public class HideNodeHandler extends PBasicInputEventHandler {

    private GraphController controller;
    
    public HideNodeHandler(GraphController controller) {
        this.controller = controller;
        
        // Rejects every event type, then re-enables key presses, so mouse events never reach this
        // handler.
        PInputEventFilter filter = new PInputEventFilter();
        filter.rejectAllEventTypes();
        filter.setAcceptsKeyPressed(true);
        setEventFilter(filter);
    }

    @Override
    public void keyPressed(PInputEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_DELETE) {
            deleteSelectedNodes();
        }
    }

    public void deleteSelectedNodes() {
        // Nodes whose ID the provider cannot resolve are skipped and stay in the graph.
        Collection<GraphNode> nodes = controller.getGraph().getSelectedNodes();
        for (GraphNode node : nodes) {
            NCBOArtifact artifact = controller.getArtifact((String) node.getUserObject());
            if (artifact != null) {
                controller.removeFromModel(artifact, true);
            }
        }
    }
}
