/*
 * Keeps a cajun graph model in step with ontology terms (NCBOArtifact) and relationships fetched
 * from a WebServicesDataProvider, with one provider cached per ontology name. Two maps, keyed by
 * artifact ID and relationship ID, record what is currently in the model, and the add and remove
 * methods test them first, so they must change together with the model. Show and hide operations
 * ask the provider for related artifacts, then go through buildModel or removeFromModel,
 * optionally placing new nodes beside an existing one and re-running layout. The context menu and
 * the input handlers call back into these methods. setOntology must run first, since most provider
 * calls dereference it directly.
 */
package org.ralvano.uvic.shrimp;

import ca.uvic.cs.chisel.cajun.actions.CajunAction;
import ca.uvic.cs.chisel.cajun.graph.DefaultGraphModel;
import ca.uvic.cs.chisel.cajun.graph.FlatGraph;
import ca.uvic.cs.chisel.cajun.graph.arc.GraphArc;
import ca.uvic.cs.chisel.cajun.graph.node.GraphNode;

import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class GraphController {

    /**
     * One icon is shared by every node; it is null if the resource is missing.
     */
    private final ImageIcon ICON;

    /**
     * Current provider; null until setOntology is called.
     */
    private WebServicesDataProvider provider;
    private FlatGraph graph;
    private DefaultGraphModel model;
    /**
     * Switching back to an earlier ontology reuses the same provider instance instead of creating
     * a new one.
     */
    private Map<String, WebServicesDataProvider> providersMap;
    private QueryHandler queryHandler;
    private BioPortalPanel gui;
    /**
     * Artifacts currently shown, keyed by ID; graph nodes are created with the same ID, and node
     * user objects are read back as these ID strings.
     */
    private HashMap<String, NCBOArtifact> modelArtifacts;
    private HashMap<Long, NCBORelationship> modelRelationships;
    /**
     * Set only while a build runs, so that newly added nodes start at this point; null means the
     * model's default placement.
     */
    private Point2D initialNodePosition;
    /**
     * Holds the selection from saveSelection until restoreSelection within one buildModel call.
     */
    private Collection<GraphNode> savedSelection;
    
    public GraphController(BioPortalPanel gui) {
        this.gui = gui;
        
        model = new DefaultGraphModel();
        graph = new FlatGraph(model);
        queryHandler = new QueryHandler(this);
        modelArtifacts = new HashMap<String, NCBOArtifact>();
        modelRelationships = new HashMap<Long, NCBORelationship>();
        providersMap = new HashMap<String, WebServicesDataProvider>();
        provider = null;
        ICON = getIcon("concept.gif");
        initialNodePosition = null;
        savedSelection = null;
        
        initializeGraph();
    }
    
    public FlatGraph getGraph() {
        return graph;
    }
    
    public DefaultGraphModel getModel() {
        return model;
    }
    
    public QueryHandler getQueryHandler() {
        return queryHandler;
    }
    
    /**
     * Empties the model and both maps together; the provider and the selected ontology are left
     * alone.
     */
    public void clear() {
        model.clear();
        modelArtifacts.clear();
        modelRelationships.clear();
    }

    private void initializeGraph() {
        // Double clicks and Delete key presses on the graph are routed back into this controller.
        graph.addInputEventListener(new NodeDoubleClickHandler(this));
        graph.addInputEventListener(new HideNodeHandler(this));
        
        JPopupMenu menu = getGraph().getNodeContextMenu();
        // The menu actions act on the first selected node only, except Hide Selected Node(s),
        // which removes every selected node.
        menu.add(new CajunAction("Focus On This Node", getIcon("target.png")) {
            public void actionPerformed(ActionEvent e) {
                showNeighborhood(getFirstSelectedArtifact());
            }
        });
        
        menu.addSeparator();
        
        JMenu showMenu = new JMenu(" Show  ");
        menu.add(showMenu);
        
        menu.addSeparator();
        
        showMenu.add(new CajunAction(" Children ") {
            public void actionPerformed(ActionEvent e) {
                showChildren(getFirstSelectedArtifact());
            }
        });
        showMenu.add(new CajunAction(" Parents ") {
            public void actionPerformed(ActionEvent e) {
                showParents(getFirstSelectedArtifact());
            }
        });
        
        JMenu hideMenu = new JMenu(" Hide  ");
        menu.add(hideMenu);
        
        hideMenu.add(new CajunAction(" Selected Node(s) ") {
            public void actionPerformed(ActionEvent e) {
                // A fresh, unregistered handler is created only to reuse its delete logic.
                HideNodeHandler handler = new HideNodeHandler(GraphController.this);
                handler.deleteSelectedNodes();
            }
        });
        hideMenu.add(new CajunAction(" Descendants ") {
            public void actionPerformed(ActionEvent e) {
                hideDescendants(getFirstSelectedArtifact());
            }
        });
    }

    /**
     * Resolves the name under /icons/ on the classpath; when the resource is missing it prints a
     * warning and returns null.
     */
    public static ImageIcon getIcon(String iconPath) {
        URL resource = GraphController.class.getResource("/icons/" + iconPath);
        if (resource != null) {
            return new ImageIcon(resource);
        }
        else {
            System.err.println("Warning - couldn't find icon " + iconPath);
        }
        return null;
    }

    /**
     * Returns null when nothing is selected or when the provider doesn't know the node's ID.
     */
    protected NCBOArtifact getFirstSelectedArtifact() {
        GraphNode node = getGraph().getFirstSelectedNode();
        if (node != null) {
            return getArtifact((String) node.getUserObject());
        }
        return null;
    }

    /**
     * Creates the provider on first use of a name; the arc style is reapplied only when the
     * provider actually changes.
     */
    public void setOntology(String ontology) {
        if (!providersMap.containsKey(ontology)) {
            providersMap.put(ontology, new WebServicesDataProvider(ontology));
        }
        WebServicesDataProvider webServicesDataProvider = providersMap.get(ontology);
        if (provider != webServicesDataProvider) {
            provider = webServicesDataProvider;
            graph.setGraphArcStyle(provider.getArcStyle());
        }
    }
    
    public String getOntology() {
        return (provider != null) ? provider.getOntologyName() : null;
    }
    
    public WebServicesDataProvider getProvider() {
        return provider;
    }
    
    /**
     * Lookups go to the provider, not the model maps, so an artifact can be returned even when it
     * is not shown.
     */
    public NCBOArtifact getArtifact(String id) {
        return (provider != null) ? provider.getArtifact(id) : null;
    }
    
    public NCBORelationship getRelationship(Long id) {
        return (provider != null) ? provider.getRelationship(id) : null;
    }
    
    /**
     * Idempotent: a relationship already in the model returns its existing arc. Callers add both
     * end nodes first; buildModel checks both ends and showTopLevelNodes adds artifacts before
     * relationships.
     */
    public GraphArc addToModel(NCBORelationship rel) {
        GraphArc arc;
        if (modelRelationships.containsKey(rel.getID())) {
            arc = model.getArc(rel.getID());
        }
        else {
            NCBOArtifact src = rel.getSource();
            NCBOArtifact dest = rel.getDestination();
            arc = model.addArc(rel.getID(), src.getID(), dest.getID(), rel.getType());
            arc.setInverted(true);
            modelRelationships.put(rel.getID(), rel);
        }
        return arc;
    }
    
    /**
     * Idempotent: an existing node keeps its position, and only new nodes are placed at
     * initialNodePosition.
     */
    public GraphNode addToModel(NCBOArtifact artifact) {
        GraphNode node;
        if (modelArtifacts.containsKey(artifact.getID())) {
            node = model.getNode(artifact.getID());
        }
        else {
            node = model.addNode(artifact.getID(), artifact.getName(), ICON, "concept");
            modelArtifacts.put(artifact.getID(), artifact);
            if (initialNodePosition != null) {
                node.setLocation(initialNodePosition.getX(), initialNodePosition.getY());
            }
        }
        return node;
    }
    
    /**
     * Does nothing for an artifact that is not in the model. With removeRelationships false, the
     * artifact's arcs are left in place.
     */
    public void removeFromModel(NCBOArtifact artifact, boolean removeRelationships) {
        String id = artifact.getID();
        if (modelArtifacts.containsKey(id)) {
            // remove all of the artifact's relationships as well
            if (removeRelationships) {
                for (NCBORelationship rel : artifact.getRelationships()) {
                    removeFromModel(rel);
                }
            }
            model.removeNode(artifact.getID());
            modelArtifacts.remove(artifact.getID());
        }
    }
    
    public void removeFromModel(NCBORelationship relationship) {
        Long id = relationship.getID();
        if (modelRelationships.containsKey(id)) {
            model.removeArc(id);
            modelRelationships.remove(id);
        }
    }
    
    /**
     * These are live map views; callers that remove while iterating must copy them first, as
     * removeOldArtifactsFromModel does.
     */
    public Collection<NCBOArtifact> getModelArtifacts() {
        return modelArtifacts.values();
    }
    
    public Collection<NCBORelationship> getModelRelationships() {
        return modelRelationships.values();
    }
    
    /**
     * The position applies only to nodes added during this call and is reset to null afterwards.
     */
    public void buildModel(Collection<NCBOArtifact> artifacts, boolean removeOldArtifacts, boolean performLayout, Point2D nodePosition) {
        initialNodePosition = nodePosition;
        buildModel(artifacts, removeOldArtifacts, performLayout);
        initialNodePosition = null;
    }

    /**
     * Adds every artifact first, then only those relationships whose source and destination are
     * both in the model, so arcs to unshown nodes are skipped. For example, with A->B collected
     * from A, the arc is added only if B is already present or is in the same batch. The selection
     * is saved first because removing old artifacts can drop selected nodes.
     */
    public void buildModel(Collection<NCBOArtifact> artifacts, boolean removeOldArtifacts, boolean performLayout) {
        saveSelection();
        if (removeOldArtifacts) {
            removeOldArtifactsFromModel(artifacts);
        }
        output("Adding nodes and arcs to the graph...");
        // A set, so a relationship listed by both of its ends is handled once.
        HashSet<NCBORelationship> relationships = new HashSet<NCBORelationship>();
        for (NCBOArtifact art : artifacts) {
            addToModel(art);
            relationships.addAll(art.getRelationships());
        }
        for (NCBORelationship rel : relationships) {
            if (!modelRelationships.containsKey(rel.getID())) {
                String srcID = rel.getSource().getID();
                String destID = rel.getDestination().getID();
                if (modelArtifacts.containsKey(srcID) && modelArtifacts.containsKey(destID)) {
                    addToModel(rel);
                }
            }
        }
        output("Done");
        restoreSelection();
        if (performLayout) {
            getGraph().performLayout();
        }
    }

    private void removeOldArtifactsFromModel(Collection<NCBOArtifact> newArtifacts) {
        // Copied because removeFromModel changes the map behind getModelArtifacts while this loop
        // runs.
        Collection<NCBOArtifact> oldArtifacts = new HashSet<NCBOArtifact>(getModelArtifacts());
        oldArtifacts.removeAll(newArtifacts);
        for (NCBOArtifact art : oldArtifacts) {
            removeFromModel(art, true);
        }
    }
    
    public void output(String msg) {
        gui.setStatus(" " + msg, false);
    }

    /**
     * invokeLater runs tasks in the order they are queued, so the connection attempt runs before
     * the top-level load. A connection failure is reported on the status bar, but the load is
     * still attempted.
     */
    public void showRoots() {
        if (!provider.isConnected()) {
            output("Connecting to web services...");
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    try {
                        provider.connectToWebServices();
                    } catch (Exception e) {
                        gui.setStatus(e);
                    }
                }
            });
        }
        
        output("Loading top level nodes...");
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                showTopLevelNodes(1);
                output("Done");
            }
        });
    }

    /**
     * Collects the roots plus everything reachable from them up to levels steps deep, then
     * replaces the model with exactly that set. With levels = 1 this gives the roots and their
     * direct targets.
     */
    public void showTopLevelNodes(int levels) {
        HashSet<NCBOArtifact> artifacts = new HashSet<NCBOArtifact>();
        HashSet<NCBORelationship> relationships = new HashSet<NCBORelationship>();
        
        Collection<NCBOArtifact> roots = provider.getRoots();
        for (NCBOArtifact root : roots) {
            artifacts.add(root);
            addNodesRecursively(root, levels, artifacts, relationships);
            // With a single root that is already shown, new nodes are placed just below its
            // current node.
            if (roots.size() == 1) {
                GraphNode node = model.getNode(root.getID());
                if (node != null) {
                    initialNodePosition = getNodePosition(node, true);
                }
            }
        }
        
        // Removes the artifacts outside the new set, then adds the set and its relationships, so
        // nodes that stay keep their positions.
        HashSet<NCBOArtifact> oldArtifacts = new HashSet<NCBOArtifact>(getModelArtifacts());
        oldArtifacts.removeAll(artifacts);
        for (NCBOArtifact art : oldArtifacts) {
            removeFromModel(art, true);
        }

        for (NCBOArtifact art : artifacts) {
            addToModel(art);
        }
        
        for (NCBORelationship rel : relationships) {
            addToModel(rel);
        }
        
        initialNodePosition = null;
        graph.performLayout();
    }

    /**
     * Depth-limited walk that counts level down to zero. Each destination is visited once, and a
     * relationship leading to an already-collected artifact is not recorded, so only the edges
     * used to reach new artifacts are kept.
     */
    private void addNodesRecursively(NCBOArtifact artifact, int level, HashSet<NCBOArtifact> artifacts, HashSet<NCBORelationship> relationships) {
        if (level <= 0) {
            return;
        }
        
        Collection<NCBORelationship> rels = provider.getRelationships(artifact, false, true);
        for (NCBORelationship rel : rels) {
            NCBOArtifact dest = rel.getDestination();
            if (!relationships.contains(rel) && !artifacts.contains(dest)) {
                artifacts.add(dest);
                relationships.add(rel);
                addNodesRecursively(dest, level - 1, artifacts, relationships);
            }
        }
    }

    public void runQuery(String ontology, String query, QueryLevels levels, SearchMode searchMode) {
        setOntology(ontology);
        runQuery(query, levels, searchMode);
    }
    
    /**
     * Progress stops in the finally block, so the animation ends even if the query throws.
     */
    public void runQuery(String query, QueryLevels levels, SearchMode searchMode) {
        gui.startProgress();
        try {
            queryHandler.setQuery(query);
            queryHandler.setLevels(levels);
            queryHandler.setSearchMode(searchMode);
            queryHandler.query(true);
        }
        finally {
            gui.stopProgress();            
        }
    }

    public void showNodeNeighborhood(String ontology, String nodeID) {
        setOntology(ontology);
        showNodeNeighborhood(nodeID);
    }
    
    /**
     * Clears the whole model first, so only the found node's neighbourhood is shown. That node is
     * then both selected and marked as matching.
     */
    public void showNodeNeighborhood(String nodeID) {
        try {
            gui.startProgress();
            clear();

            output("Finding node with id \"" + nodeID + "\"...");
            NCBOArtifact art = provider.getNodeByID(nodeID);
            if (art != null) {
                showNeighborhood(art);
                GraphNode node = model.getNode(art.getID());
                if (node != null) {
                    Collection<GraphNode> c = new ArrayList<GraphNode>(1);
                    c.add(node);
                    graph.setSelectedNodes(c);
                    graph.setMatchingNodes(c);
                }
            }
            else {
                output("Couldn't find the node with id " + nodeID);
            }
        }
        finally {
            gui.stopProgress();
        }
    }

    /**
     * Replaces every other node with the artifact and its neighbours. New nodes start at the
     * artifact's current position (same level), or at the default position if it isn't shown.
     */
    public void showNeighborhood(NCBOArtifact artifact) {
        if (artifact != null) {
            output("Showing neighborhood for " + artifact.getName() + "...");
            HashSet<NCBOArtifact> newArtifacts = new HashSet<NCBOArtifact>();
            newArtifacts.add(artifact);
            newArtifacts.addAll(getProvider().getNeighbourhood(artifact));
            Point2D nodePosition = getNodePosition(model.getNode(artifact.getID()));
            buildModel(newArtifacts, true, true, nodePosition);
        }
    }

    /**
     * Adds the children below the parent and keeps the other nodes; nothing happens if there are
     * no children.
     */
    public void showChildren(NCBOArtifact parent) {
        if (parent != null) {
            Collection<NCBOArtifact> children = provider.getChildren(parent);
            if (children.size() > 0) {
                Point2D nodePosition = getNodePosition(model.getNode(parent.getID()), true);
                buildModel(children, false, true, nodePosition);
            }
        }
    }

    /**
     * Acts only on children that are already loaded. A child is removed only when every node it
     * connects to is the parent or a sibling; a child also linked to some other node X keeps X
     * after the filtering and stays shown.
     */
    public void hideChildren(NCBOArtifact parent) {
        if (parent != null && parent.hasLoadedChildren()) {
            Collection<NCBOArtifact> children = provider.getChildren(parent);
            for (NCBOArtifact child : children) {
                Collection<GraphNode> connectedNodes = model.getConnectedNodes(child.getID());
                
                // remove parent and children from connected nodes
                Iterator<GraphNode> iter = connectedNodes.iterator();
                while (iter.hasNext()) {
                    GraphNode node = iter.next();
                    NCBOArtifact art = getArtifact((String) node.getUserObject());
                    if (art != null && (art == parent || children.contains(art))) {
                        iter.remove();
                    }
                }

                boolean isLeaf = connectedNodes.size() == 0;
                if (isLeaf) {
                    removeFromModel(child, true);
                }
            }
        }
    }
    
    /**
     * Uses only descendants the provider has already cached, removes them with their arcs and lays
     * the graph out again; an empty result skips the layout.
     */
    public void hideDescendants(NCBOArtifact parent) {
        if (parent != null) {
            Collection<NCBOArtifact> descendants = provider.getCachedDescendants(parent);
            if (descendants.size() > 0) {
                for (NCBOArtifact child : descendants) {
                    removeFromModel(child, true);
                }
                graph.performLayout();
            }
        }
    }
    
    /**
     * Parents are placed above the child and the other nodes are kept.
     */
    protected void showParents(NCBOArtifact child) {
        if (child != null) {
            Collection<NCBOArtifact> parents = provider.getParents(child);
            if (parents.size() > 0) {
                Point2D nodePosition = getNodePosition(model.getNode(child.getID()), false);
                buildModel(parents, false, true, nodePosition);
            }
        }
    }

    private Point2D getNodePosition(GraphNode node) {
        return getNodePosition(node, null);
    }
    
    /**
     * Gets suggested location for a new node that is connected to the given node.
     * 
     * @param node starting node
     * @param below if true, the new node will be suggested as being below the
     * starting node, otherwise above or same level if null
     */
    protected Point2D getNodePosition(GraphNode node, Boolean below) {
        // Example: bounds at x = 100, y = 200 with height 30 give (100, 230) when below is true,
        // (100, 170) when false, and (100, 200) when null. A null node gives null.
        Point2D point = null;
        if (node != null) {
            Rectangle2D bounds = node.getBounds();
            double yOffset = (below == null) ? 0 : (below) ? bounds.getHeight() : 0 - bounds.getHeight();
            point = new Point2D.Double(bounds.getX(), bounds.getY() + yOffset);
        }
        return point;
    }
    
    private void saveSelection() {
        savedSelection = getGraph().getSelectedNodes();
    }
    
    /**
     * Keeps only saved nodes that are still in the model, then clears the saved selection.
     */
    private void restoreSelection() {
        if (savedSelection != null) {
            Collection<GraphNode> selection = new ArrayList<GraphNode>();
            for (GraphNode node : savedSelection) {
                if (model.containsNode(node)) {
                    selection.add(node);
                }
            }
            getGraph().setSelectedNodes(selection);
            savedSelection = null;
        }
    }
}
