/*
 * Holds one ontology term in memory by its ID and name, with lists of parents, children and
 * relationships that callers fill or replace and then mark as loaded through the two flags.
 * Relationships are NCBORelationship objects whose source or destination is this artifact, which
 * lets getRelationships split them into incoming and outgoing by identity.
 */
package org.ralvano.uvic.shrimp;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This class is a wrapper around a NCBO artifact, holding its children,
 * parents and relationships in memory.
 */
public class NCBOArtifact {
	private final String id;
	private final String name;
	/**
	 * Set only by callers through setHasLoadedChildren; nothing here checks it against the
	 * children list.
	 */
	private boolean hasLoadedChildren;
	private boolean hasLoadedParents;
	private Collection<NCBOArtifact> children;
	private Collection<NCBOArtifact> parents;
	private Collection<NCBORelationship> relationships;

	public NCBOArtifact(String id, String name) {
		this.id = id;
		this.name = name;
		this.hasLoadedChildren = false;
		this.hasLoadedParents = false;
		children = new ArrayList<NCBOArtifact>();
		parents = new ArrayList<NCBOArtifact>();
		relationships = new ArrayList<NCBORelationship>();
	}

	public String getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return name;
	}
	
	public boolean hasLoadedParents() {
		return hasLoadedParents;
	}
	
	public void setHasLoadedParents(boolean loaded) {
		this.hasLoadedParents = loaded;
	}

	public boolean hasLoadedChildren() {
		return hasLoadedChildren;
	}

	public void setHasLoadedChildren(boolean loaded) {
		this.hasLoadedChildren = loaded;
	}

	/**
	 * Returns the live collection, not a copy, so callers that add to it change this artifact.
	 */
	public Collection<NCBOArtifact> getChildren() {
		return children;
	}

	public void setChildren(Collection<NCBOArtifact> children) {
		this.children = children;
	}

	public Collection<NCBOArtifact> getParents() {
		return parents;
	}

	public void setParents(Collection<NCBOArtifact> parents) {
		this.parents = parents;
	}

	public Collection<NCBORelationship> getRelationships() {
		return relationships;
	}

	/**
	 * When both flags are set, the stored collection itself is returned; otherwise a new list is
	 * built by comparing this object by identity with each relationship's ends, and a self-loop
	 * whose source and destination are both this artifact is added once.
	 */
	public Collection<NCBORelationship> getRelationships(boolean incoming, boolean outgoing) {
		if (incoming && outgoing) {
			return relationships;
		}
		if (!incoming && !outgoing) {
			return relationships;
		}
		Collection<NCBORelationship> rels = new ArrayList<NCBORelationship>(relationships.size());	
		for (NCBORelationship rel : relationships) {
			if (incoming && this == rel.getDestination()) {
				rels.add(rel);
			} else if (outgoing && this == rel.getSource()) {
				rels.add(rel);
			}
		}
		return rels;
	}
	
	public void setRelationships(Collection<NCBORelationship> relationships) {
		this.relationships = relationships;
	}
	
	/**
	 * The contains check falls back to identity because NCBORelationship defines no equals, so two
	 * separate relationship objects with the same fields are both kept.
	 */
	public void addRelationship(NCBORelationship rel) {
		if (!relationships.contains(rel)) {
			relationships.add(rel);
		}
	}
	
	public void removeRelationship(NCBORelationship rel) {
		relationships.remove(rel);
	}

}
