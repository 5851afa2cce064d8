/* Stand-in for the graph library: a Piccolo canvas showing a graph model. */
package ca.uvic.cs.chisel.cajun.graph;

import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import ca.uvic.cs.chisel.cajun.graph.arc.DefaultGraphArcStyle;
import ca.uvic.cs.chisel.cajun.graph.arc.GraphArc;
import ca.uvic.cs.chisel.cajun.graph.node.GraphNode;
import edu.umd.cs.piccolo.PCanvas;
import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.event.PBasicInputEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;
import edu.umd.cs.piccolo.event.PInputEventListener;

/**
 * Shows the nodes and arcs of a {@link DefaultGraphModel} and follows its changes. A click on a
 * node selects it, a click on empty space clears the selection, and a right-click on a node
 * selects it and opens the node context menu. Key events go to every listener added with
 * {@link #addInputEventListener(PInputEventListener)} while the canvas has the keyboard focus.
 */
public class FlatGraph extends PCanvas {

    private static final double HORIZONTAL_GAP = 20;
    private static final double VERTICAL_GAP = 50;
    private static final double MARGIN = 20;

    private final DefaultGraphModel model;
    private final PNode arcLayer = new PNode();
    private final PNode nodeLayer = new PNode();
    private final Set<GraphNode> selectedNodes = new LinkedHashSet<GraphNode>();
    private final Set<GraphNode> matchingNodes = new LinkedHashSet<GraphNode>();
    private final List<PInputEventListener> listeners = new ArrayList<PInputEventListener>();
    private final JPopupMenu nodeContextMenu = new JPopupMenu();
    private DefaultGraphArcStyle arcStyle = new DefaultGraphArcStyle();
    private boolean fitWhenSized;

    public FlatGraph(DefaultGraphModel model) {
        this.model = model;
        getLayer().addChild(arcLayer);
        getLayer().addChild(nodeLayer);
        modelChanged();
        model.addChangeListener(e -> modelChanged());
        super.addInputEventListener(new SelectionHandler());
        // Piccolo sends key events only to the keyboard focus, which passes them on.
        getRoot().getDefaultInputManager().setKeyboardFocus((event, type) -> {
            for (PInputEventListener listener : new ArrayList<PInputEventListener>(listeners)) {
                listener.processEvent(event, type);
            }
        });
        setFocusable(true);
    }

    /** When a layout ran before the canvas had a size, shows the graph once the window is laid out. */
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        SwingUtilities.invokeLater(() -> {
            if (fitWhenSized) {
                fitView();
            }
        });
    }

    /** Shows exactly the model's nodes and arcs, and forgets selected or matching nodes it lost. */
    private void modelChanged() {
        nodeLayer.removeAllChildren();
        arcLayer.removeAllChildren();
        for (GraphArc arc : model.getAllArcs()) {
            arc.setArcStyle(arcStyle);
            arcLayer.addChild(arc);
        }
        for (GraphNode node : model.getAllNodes()) {
            nodeLayer.addChild(node);
        }
        setSelectedNodes(new ArrayList<GraphNode>(selectedNodes));
        setMatchingNodes(new ArrayList<GraphNode>(matchingNodes));
    }

    /** Adds a listener for mouse events on the canvas and for key events while it has focus. */
    public void addInputEventListener(PInputEventListener listener) {
        super.addInputEventListener(listener);
        if (listeners != null) { // null while PCanvas adds its own handlers
            listeners.add(listener);
        }
    }

    /** The menu shown when a node is right-clicked. */
    public JPopupMenu getNodeContextMenu() {
        return nodeContextMenu;
    }

    /** Arcs are coloured by this style from now on. */
    public void setGraphArcStyle(DefaultGraphArcStyle style) {
        arcStyle = style;
        modelChanged();
    }

    /** @return a copy of the selected nodes */
    public Collection<GraphNode> getSelectedNodes() {
        return new ArrayList<GraphNode>(selectedNodes);
    }

    /** @return the first selected node, or null */
    public GraphNode getFirstSelectedNode() {
        return selectedNodes.isEmpty() ? null : selectedNodes.iterator().next();
    }

    /** Selects these nodes (those in the model), shown with a thick blue border. */
    public void setSelectedNodes(Collection<GraphNode> nodes) {
        clearNodeSelection();
        for (GraphNode node : nodes) {
            if (model.containsNode(node)) {
                selectedNodes.add(node);
                node.setSelected(true);
            }
        }
    }

    public void clearNodeSelection() {
        for (GraphNode node : selectedNodes) {
            node.setSelected(false);
        }
        selectedNodes.clear();
    }

    /** Highlights these nodes (those in the model) with a yellow fill, replacing earlier ones. */
    public void setMatchingNodes(Collection<GraphNode> nodes) {
        for (GraphNode node : matchingNodes) {
            node.setMatching(false);
        }
        matchingNodes.clear();
        for (GraphNode node : nodes) {
            if (model.containsNode(node)) {
                matchingNodes.add(node);
                node.setMatching(true);
            }
        }
    }

    /**
     * Places the nodes in centred rows, each node one row below its lowest parent (arcs go from
     * parent to child; on a cycle the levels stop growing at the node count), each row ordered by
     * the mean place of the parents above and wrapped when too wide. Then shows the whole graph.
     */
    public void performLayout() {
        Collection<GraphNode> nodes = model.getAllNodes();
        Map<GraphNode, Integer> levels = new HashMap<GraphNode, Integer>();
        for (GraphNode node : nodes) {
            levels.put(node, 0);
        }
        boolean changed = true;
        for (int pass = 0; changed && pass < nodes.size(); pass++) {
            changed = false;
            for (GraphArc arc : model.getAllArcs()) {
                int level = levels.get(arc.getSource()) + 1;
                if (arc.getSource() != arc.getDestination() && level > levels.get(arc.getDestination())) {
                    levels.put(arc.getDestination(), level);
                    changed = true;
                }
            }
        }
        TreeMap<Integer, List<GraphNode>> rows = new TreeMap<Integer, List<GraphNode>>();
        for (GraphNode node : nodes) {
            rows.computeIfAbsent(levels.get(node), level -> new ArrayList<GraphNode>()).add(node);
        }
        double maxRowWidth = Math.max(600, getCamera().getWidth() - 2 * MARGIN);
        double y = 0;
        for (List<GraphNode> row : rows.values()) {
            Map<GraphNode, Double> keys = new HashMap<GraphNode, Double>();
            double rowHeight = 0;
            for (GraphNode node : row) {
                double sum = 0;
                int count = 0;
                for (GraphArc arc : node.getArcs(true, false)) {
                    if (levels.get(arc.getSource()) < levels.get(node)) {
                        sum += arc.getSource().getBoundsReference().getCenterX();
                        count++;
                    }
                }
                keys.put(node, count > 0 ? sum / count : Double.MAX_VALUE);
                rowHeight = Math.max(rowHeight, node.getHeight());
            }
            Collections.sort(row, (a, b) -> Double.compare(keys.get(a), keys.get(b)));
            // a row wider than the view is wrapped onto several lines
            for (int start = 0, end = 0; start < row.size(); start = end) {
                double lineWidth = -HORIZONTAL_GAP;
                while (end < row.size()
                        && (end == start || lineWidth + HORIZONTAL_GAP + row.get(end).getWidth() <= maxRowWidth)) {
                    lineWidth += HORIZONTAL_GAP + row.get(end++).getWidth();
                }
                double x = -lineWidth / 2;
                for (GraphNode node : row.subList(start, end)) {
                    node.setLocation(x, y + (rowHeight - node.getHeight()) / 2);
                    x += node.getWidth() + HORIZONTAL_GAP;
                }
                y += rowHeight + ((end < row.size()) ? HORIZONTAL_GAP : VERTICAL_GAP);
            }
        }
        fitView();
    }

    /** Centres the view on all nodes, shrinking (never enlarging) it so that they all fit. */
    private void fitView() {
        Rectangle2D bounds = null;
        for (GraphNode node : model.getAllNodes()) {
            if (bounds == null) {
                bounds = node.getBounds();
            }
            bounds.add(node.getBoundsReference());
        }
        double width = getCamera().getWidth();
        double height = getCamera().getHeight();
        fitWhenSized = (width <= 0 || height <= 0);
        if (bounds == null || fitWhenSized) {
            return;
        }
        double scale = Math.min(1, Math.min((width - 2 * MARGIN) / Math.max(1, bounds.getWidth()),
                (height - 2 * MARGIN) / Math.max(1, bounds.getHeight())));
        AffineTransform transform = new AffineTransform();
        transform.translate(width / 2, height / 2);
        transform.scale(scale, scale);
        transform.translate(-bounds.getCenterX(), -bounds.getCenterY());
        getCamera().setViewTransform(transform);
    }

    /** Selects on click and opens the context menu on right-click. */
    private class SelectionHandler extends PBasicInputEventHandler {
        public void mousePressed(PInputEvent event) {
            requestFocusInWindow();
            PNode picked = event.getPickedNode();
            GraphNode node = (picked instanceof GraphNode) ? (GraphNode) picked : null;
            boolean popup = event.isPopupTrigger() || event.getButton() == MouseEvent.BUTTON3;
            if (node == null) {
                if (!popup) {
                    clearNodeSelection();
                }
                return;
            }
            if (!popup || !selectedNodes.contains(node)) {
                setSelectedNodes(Collections.singletonList(node));
            }
            if (popup) {
                Point2D point = event.getCanvasPosition();
                nodeContextMenu.show(FlatGraph.this, (int) point.getX(), (int) point.getY());
            }
        }
    }
}
