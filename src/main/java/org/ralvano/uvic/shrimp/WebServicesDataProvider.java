package org.ralvano.uvic.shrimp;

import ca.uvic.cs.chisel.cajun.graph.arc.DefaultGraphArcStyle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.ralvano.stanford.server.beans.jaws.SearchBeanResult;

import server.stanford.ncbo.org.beans.AssociationBeanResult;
import server.stanford.ncbo.org.beans.AssociationBeanResultList;
import server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint;
import server.stanford.ncbo.org.beans.NodeBeanResult;
import server.stanford.ncbo.org.beans.SearchBeanResultList;
import server.stanford.ncbo.org.beans.StringList;

/**
 * A class that wraps a connection to the BioPortal Web Services
 * API. It manages all connections to the webservices, and caches
 * the relationships and artifacts that are loaded. In addition,
 * it records any search queries performed on it, to prevent
 * multiple identical requests to the webservices.
 */
class WebServicesDataProvider {

    /** The ontology that this data provider provides data for. */
	private final String ontologyName;

    private NCBOWebservice webservice;
	
	/** True iff we have loaded the roots of the subgraph. */
	private boolean hasLoadedRoots;

    /** The list of relationship that we will be retrieving. */
    private StringList associations;
	
	//-----------------------------------------------------------------------------------------
	// caches to improve performance
	//-----------------------------------------------------------------------------------------

    /** The next relationship ID to assign. */
    private long nextRelID = 0;

    /** A cache of those artifacts that have been loaded from the Web Services. */
    private Map<String, NCBOArtifact> artifacts;

    /** A cache of those relationships that have been loaded from the Web Services. */
    private Map<Long,NCBORelationship> relationships;

    /** A list of NCBOArtifact that are the root nodes in the graph. */
    private List<NCBOArtifact> roots;

    /** A cache of previous search results. */
    private Map<String, Collection<NCBOArtifact>> previousSearchResults;
	
	//-----------------------------------------------------------------------------------------
	// Styling
	//-----------------------------------------------------------------------------------------
	
	/** The style to use for drawing arcs. */
	private DefaultGraphArcStyle arcStyle;

	//-----------------------------------------------------------------------------------------
	// basic methods
	//-----------------------------------------------------------------------------------------

	public WebServicesDataProvider(String ontologyName) {
		this.ontologyName = ontologyName;
        this.webservice = new NCBOWebservice();
		
		// initialize the style for this ontology
		arcStyle = new DefaultGraphArcStyle();
		
		// Runs last so the caches and the empty association list exist before any query;
		// connectToWebServices() must run afterwards to fill the association list.
		clear();
	}
	
	public String getOntologyName() {
		return ontologyName;
	}
	
	public DefaultGraphArcStyle getArcStyle() {
		return arcStyle;
	}
	
	private long nextRelID() {
		// Post-increment, so the first relationship after construction or clear() gets ID 0.
		return nextRelID++;
	}

    private NCBOWebserviceEndpoint getWebserviceEndpoint() {
        try {
            return webservice.getWebserviceEndpoint();
        } catch (Exception e) {
            e.printStackTrace();
            // Callers use the result directly; inside their try blocks a null endpoint ends the
            // load as a caught exception.
            return null;
        }
    }
	
	public boolean isConnected() {
        return webservice.isConnected();
	}

    /**
     * Loads all of the associations that will be lazy loaded
     * from the webservices. This method also initialises the connection to the webservices.
     *
     * @throws Exception
     */
    public void connectToWebServices() throws Exception {
        associations = getWebserviceEndpoint().getAssociationsForOntology(ontologyName);
        // update the styles with all the possible arcs types
        arcStyle.setArcTypes(getAssociations());
    }
	
	//-----------------------------------------------------------------------------------------
	// basic methods
	//-----------------------------------------------------------------------------------------
	
	public boolean hasLoadedRoots() {
		return hasLoadedRoots;
	}
	
    public Collection<String> getAssociations() {
        String[] array = associations != null ? associations.getStringArr() : new String[0];
        // Yields an empty list when no associations or no array are present; the list is a
        // fixed-size view of the array.
        return Arrays.asList(array != null ? array : new String[0]);
    }
	
	/**
	 * Clears all caches and reinitializes the provider.
	 */
	public void clear() {
		// New collections are created rather than emptied, so collections returned earlier by
		// getAllArtifacts(), getAllRelationships() or getRoots() keep their old contents.
		nextRelID = 0;
		hasLoadedRoots = false;
		roots = new ArrayList<NCBOArtifact>();
		artifacts = new HashMap<String, NCBOArtifact>();
		relationships = new HashMap<Long, NCBORelationship>();
		previousSearchResults = new HashMap<String, Collection<NCBOArtifact>>();
		associations = new StringList(0, new String[0]);
	}
	
	protected NCBORelationship addRelationship(String type, NCBOArtifact src, NCBOArtifact dest) {
		for (NCBORelationship rel : relationships.values()) {
			// Identity comparison is enough because addArtifact() hands out one instance per ID.
			// This scans every cached relationship, so the cost grows with the cache.
			if (rel.getType().equals(type) && src == rel.getSource() && dest == rel.getDestination()) {
				return rel;
			}
		}
		// IDs restart at 0 after clear(), which is consistent because the relationship map is
		// replaced at the same time.
		return addRelationship(nextRelID(), type, src, dest);
	}

	protected NCBORelationship addRelationship(Long id, String type, NCBOArtifact src, NCBOArtifact dest) {
		// If the ID is already taken, nothing is created and the existing relationship is
		// returned, even when its type or endpoints differ.
		if (!relationships.containsKey(id)) {
			NCBORelationship rel = new NCBORelationship(id, type, src, dest);
			relationships.put(id, rel);
			src.addRelationship(rel);
			dest.addRelationship(rel);
		}
		return relationships.get(id);
	}
	
	public NCBORelationship getRelationship(Long id) {
		return relationships.get(id);
	}
	
	protected NCBOArtifact addArtifact(String id, String name) {
		// Keeps one artifact per ID; a later call with a different name keeps the first name.
		if (!artifacts.containsKey(id)) {
			artifacts.put(id, new NCBOArtifact(id, name));
		}
		return artifacts.get(id);
	}
	
	public NCBOArtifact getArtifact(String id) {
		return artifacts.get(id);
	}
	
	//-----------------------------------------------------------------------------------------
	// methods for querying
	//-----------------------------------------------------------------------------------------
	
	/**
	 * Returns the current roots of the tree. In other words, returns
	 * those artifacts that have no parents. Some graphs may have several
	 * roots.
	 * 
	 * @return  A list of the roots of the currently loaded artifacts.
	 */
	public Collection<NCBOArtifact> getRoots() {
		if (!hasLoadedRoots) {

			try {

				roots.clear();

                AssociationBeanResult topNodes = getWebserviceEndpoint().getTopLevelNodes(ontologyName);
                if (topNodes != null && topNodes.getNodeBeanResultArr() != null) {
					for (NodeBeanResult nodeResult : topNodes.getNodeBeanResultArr()) {
						roots.add(addArtifact(nodeResult.getId(), nodeResult.getName()));
					}
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// Set even when the request failed, so a failed or partial root load is not retried
			// until clear().
			hasLoadedRoots = true;
		}
		return roots;
	}

	
	/**
	 * Retrieves the incoming and/or outgoing relationships of this artifact.
	 * 
	 * @param artifact
	 * @param incoming
	 * @param outgoing
	 */
	public Collection<NCBORelationship> getRelationships(NCBOArtifact artifact, boolean incoming, boolean outgoing) {
		if (incoming && !artifact.hasLoadedParents()) {
			loadParents(artifact);
		}
		if (outgoing && !artifact.hasLoadedChildren()) {
			loadChildren(artifact);
		}
		return artifact.getRelationships(incoming, outgoing);
	}
	
	/**
	 * Retrieves the immediate descendants of this artifact.
	 * 
	 * TODO Error handling.
	 * 
	 * @param artifact the artifact to search for
	 * @return a list of immediate children of this artifact
	 */
	public Collection<NCBOArtifact> getChildren(NCBOArtifact artifact) {
		if (!artifact.hasLoadedChildren()) {
			loadChildren(artifact);
		}
		return artifact.getChildren();
	}
	
	public Collection<NCBOArtifact> getCachedDescendants(NCBOArtifact artifact) {
		HashSet<NCBOArtifact> descendants = new HashSet<NCBOArtifact>();
		getLoadedDescendants(artifact, descendants);
		return descendants;
	}
	
	private void getLoadedDescendants(NCBOArtifact artifact, HashSet<NCBOArtifact> descendants) {
		// Only children already loaded are followed, so this never contacts the web services.
		if (artifact.hasLoadedChildren()) {
			Collection<NCBOArtifact> children = artifact.getChildren();
			for (NCBOArtifact child : children) {
				// The set stops cycles and shared descendants from being visited twice.
				if (!descendants.contains(child)) {
					descendants.add(child);
					getLoadedDescendants(child, descendants);
				}
			}
		} else {
			return;
		}
	}
	
	/**
	 * Loads the immediate children of an artifact into the cache.
	 * 
	 * @param parent
	 */
	private void loadChildren(NCBOArtifact parent) {
		Collection<NCBOArtifact> childArtifacts = new ArrayList<NCBOArtifact>();
		try {

			System.out.println("Loading children for "+parent);

            // The child query uses whatever association list is current; after clear() it is empty
            // until connectToWebServices() runs again.
            AssociationBeanResultList children = getWebserviceEndpoint().getChildNodes(ontologyName, parent.getID(), associations);
            if (children != null && children.getResult() != null) {
                for (AssociationBeanResult relResult : children.getResult()) {
					for (NodeBeanResult nodeResult : relResult.getNodeBeanResultArr()) {
						NCBOArtifact child = addArtifact(nodeResult.getId(), nodeResult.getName());
						childArtifacts.add(child);
						
						String relName = relResult.getAssociationName();
						// Parent is always the source and child the destination, as in
						// loadParents(), so an edge found from either end is deduplicated into one
						// relationship.
						addRelationship(relName, parent, child);
					}
				}
			} else {
				System.out.println("Found no children for "+parent.getName());
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Marked loaded even after an exception, so a failed or partial load is kept and not
		// retried for this artifact.
		parent.setChildren(childArtifacts);
		parent.setHasLoadedChildren(true);
	}
	
	/**
	 * Recurses to find all antecedents of this artifact in the graph.
	 * 
	 * @param artifact the artifact to search for
	 * @return a set of ancestors of this artifact
	 */
	public Collection<NCBOArtifact> getAncestors(NCBOArtifact artifact) {
		HashSet<NCBOArtifact> ancestors = new HashSet<NCBOArtifact>();
		addParentsRecursively(artifact, ancestors);
		return ancestors;
	}
	
	protected void addParentsRecursively(NCBOArtifact artifact, HashSet<NCBOArtifact> ancestors) {
		// getParents() fetches missing parents, so walking ancestors can issue one request per
		// uncached artifact up the chain; the set prevents loops on cyclic graphs.
		Collection<NCBOArtifact> parents = getParents(artifact);
		for (NCBOArtifact art : parents) {
			if (!ancestors.contains(art)) {
				ancestors.add(art);
				addParentsRecursively(art, ancestors);
			}
		}
	}

	/**
	 * Retrieves the immediate parents of this concept. 
	 * 
	 * TODO Error handling.
	 *  
	 * @param artifact the artifact the obtain parents of
	 * @return a Collection of the artifact's parents
	 */
	public Collection<NCBOArtifact> getParents(NCBOArtifact artifact) {
		if (!artifact.hasLoadedParents()) {
			loadParents(artifact);
		}
		return artifact.getParents();
	}
	
	private void loadParents(NCBOArtifact child) {
		Collection<NCBOArtifact> parentArtifacts = new ArrayList<NCBOArtifact>();
		try {

			System.out.println("Loading parents for "+child);

            AssociationBeanResultList parents = getWebserviceEndpoint().getParentNodes(ontologyName, child.getID(), associations);
            if (parents != null && parents.getResult() != null) {
                for (AssociationBeanResult relResult : parents.getResult()) {
					for (NodeBeanResult nodeResult : relResult.getNodeBeanResultArr()) {
						NCBOArtifact parent = addArtifact(nodeResult.getId(), nodeResult.getName());
						parentArtifacts.add(parent);
						String relName = relResult.getAssociationName();
						// Same direction as in loadChildren(): parent to child.
						addRelationship(relName, parent, child);
					}
				}
			}
			
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
        // As with children, parents count as loaded even if the request failed.
        child.setParents(parentArtifacts);
        child.setHasLoadedParents(true);
	}

	
	/**
	 * Retrieves those artifacts that match the string query.
	 * 
	 * TODO Error handling.
	 * 
	 * @param query
	 * @param mode
	 * @param limit
	 */
	public Collection<NCBOArtifact> getMatchingArtifacts(String query, SearchMode mode, int limit) {

		// The cache key uses only query and mode, so calls that differ only in limit share one
		// cached result.
		String key = query + "_" + mode.toString();
		Collection<NCBOArtifact> results;
		
		if (previousSearchResults.containsKey(key)) {
			results = previousSearchResults.get(key);
		} else {
			results = new ArrayList<NCBOArtifact>();
			try {
				
                NCBOWebserviceEndpoint port = getWebserviceEndpoint();
				
				// first choose the ontology
				StringList ontologies = new StringList();
				ontologies.setStringArr(new String[] { ontologyName });
				// Starts empty so REGEXP and unknown modes yield no results; those empty results
				// are still cached.
				SearchBeanResultList searchResults = new SearchBeanResultList(0, new SearchBeanResult[0]);
				
				// then perform the query
				switch (mode) {
				case EXACT:
					searchResults = port.getNodeNameExactMatch(ontologies, query, false);
					break;
				case CONTAINS:
					searchResults = port.getNodeNameContains(ontologies, query, false);
					break;
				case STARTS_WITH:
					searchResults = port.getNodeNameStartsWith(ontologies, query, false);
					break;
				case ENDS_WITH:
					searchResults = port.getNodeNameEndsWith(ontologies, query, false);
					break;
				case SOUNDS_LIKE:
					searchResults = port.getNodeNameSoundsLike(ontologies, query, false);
					break;
				case REGEXP:
					System.out.println("Regex not supported");
					break;
				default:
					break;
				}

				for (SearchBeanResult searchResult : searchResults.getResult()) {
					if (searchResult != null && searchResult.getNodeBeanArr() != null) {
						// create the artifacts
						for (NodeBeanResult nodeResult : searchResult.getNodeBeanArr()) {
							results.add(addArtifact(nodeResult.getId(), nodeResult.getName()));
						}
					}
				}
				// Reached only when the search succeeds, so a failed search is not cached and is
				// retried next time.
				previousSearchResults.put(key, results);
										
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// After an exception this holds whatever artifacts were added before the failure.
		return results;
	}

	/**
	 * Convenience method that retrieves the immediate parents and children of a
     * particular node.
	 * 
	 * @param art the artifact to perform the search on
	 * @return the neighbourhood of this node
	 */
	public Collection<NCBOArtifact> getNeighbourhood(NCBOArtifact art) {
		Collection<NCBOArtifact> neighbors = new ArrayList<NCBOArtifact>();
		// Parents come before children; an artifact that is both appears twice, since this is a
		// list.
		neighbors.addAll(getParents(art));
        neighbors.addAll(getChildren(art));
		return neighbors;
	}

	public NCBOArtifact getNodeByID(String nodeID) {

		// first check the cache
		NCBOArtifact artifact = this.getArtifact(nodeID);

		// if it isn't there, get it from the web services
		if (artifact == null) {
			try {
				NCBOWebserviceEndpoint port = getWebserviceEndpoint();
				NodeBeanResult result = port.getNode(ontologyName, nodeID);
				if (result != null) {
					// Cached under the ID returned by the service, which is the ID a later
					// getArtifact() lookup must use.
					artifact = this.addArtifact(result.getId(), result.getName());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return artifact;
	}

	/**
	 * @return all of the relationships that have been created during this session
	 */
	public Collection<NCBORelationship> getAllRelationships() {
		// A live view of the current map: later loads show up in it, but after clear() it no
		// longer reflects the provider.
		return relationships.values();
	}

	/**
	 * @return all of the artifacts that have been retrieved during this session
	 */
	public Collection<NCBOArtifact> getAllArtifacts() {
		// Live view, as with getAllRelationships().
		return artifacts.values();
	}
	
}
