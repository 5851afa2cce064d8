/* Stand-in for the graph library: the nodes and arcs of a graph, keyed by id. */
package ca.uvic.cs.chisel.cajun.graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ca.uvic.cs.chisel.cajun.graph.arc.GraphArc;
import ca.uvic.cs.chisel.cajun.graph.node.GraphNode;

/**
 * Holds graph nodes keyed by their user object and arcs keyed by their id, and tells its
 * change listeners about every change.
 */
public class DefaultGraphModel {

    private final Map<Object, GraphNode> nodes = new LinkedHashMap<Object, GraphNode>();
    private final Map<Object, GraphArc> arcs = new LinkedHashMap<Object, GraphArc>();
    private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();

    /** The listener is told after every change of the nodes or arcs. */
    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    private void fireChanged() {
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener listener : listeners) {
            listener.stateChanged(event);
        }
    }

    /**
     * Adds a node whose user object is the id. When a node with that id exists it is returned.
     *
     * @param icon may be null
     * @param type not used
     */
    public GraphNode addNode(Object id, String text, Icon icon, Object type) {
        GraphNode node = nodes.get(id);
        if (node == null) {
            node = new GraphNode(id, text, icon);
            nodes.put(id, node);
            fireChanged();
        }
        return node;
    }

    /**
     * Adds an arc from the node with srcId to the node with destId. When an arc with that id
     * exists it is returned.
     *
     * @throws IllegalArgumentException when either node is not in the model
     */
    public GraphArc addArc(Object id, Object srcId, Object destId, Object type) {
        GraphArc arc = arcs.get(id);
        if (arc == null) {
            GraphNode src = nodes.get(srcId);
            GraphNode dest = nodes.get(destId);
            if (src == null || dest == null) {
                throw new IllegalArgumentException("No node for arc end " + (src == null ? srcId : destId));
            }
            arc = new GraphArc(id, src, dest, type);
            arcs.put(id, arc);
            src.addArc(arc);
            dest.addArc(arc);
            fireChanged();
        }
        return arc;
    }

    /** @return the node with this id, or null */
    public GraphNode getNode(Object id) {
        return nodes.get(id);
    }

    /** @return the arc with this id, or null */
    public GraphArc getArc(Object id) {
        return arcs.get(id);
    }

    /** An unmodifiable view of all nodes. */
    public Collection<GraphNode> getAllNodes() {
        return Collections.unmodifiableCollection(nodes.values());
    }

    /** An unmodifiable view of all arcs. */
    public Collection<GraphArc> getAllArcs() {
        return Collections.unmodifiableCollection(arcs.values());
    }

    public boolean containsNode(GraphNode node) {
        return node != null && nodes.get(node.getUserObject()) == node;
    }

    /** Removes the node and all of its arcs. */
    public void removeNode(Object id) {
        GraphNode node = nodes.get(id);
        if (node != null) {
            for (GraphArc arc : node.getArcs(true, true)) {
                removeArc(arc.getUserObject());
            }
            nodes.remove(id);
            fireChanged();
        }
    }

    public void removeArc(Object id) {
        GraphArc arc = arcs.remove(id);
        if (arc != null) {
            arc.getSource().removeArc(arc);
            arc.getDestination().removeArc(arc);
            fireChanged();
        }
    }

    public void clear() {
        nodes.clear();
        arcs.clear();
        fireChanged();
    }

    /** @return a new collection of the other nodes joined to the node with this id by an arc */
    public Collection<GraphNode> getConnectedNodes(Object id) {
        Collection<GraphNode> connected = new LinkedHashSet<GraphNode>();
        GraphNode node = nodes.get(id);
        if (node != null) {
            for (GraphArc arc : node.getArcs(true, true)) {
                GraphNode other = (arc.getSource() == node) ? arc.getDestination() : arc.getSource();
                if (other != node) {
                    connected.add(other);
                }
            }
        }
        return connected;
    }
}
