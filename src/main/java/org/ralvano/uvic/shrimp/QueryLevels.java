/*
 * Pairs a display name with how many parent and child levels a query pulls in around each hit;
 * findNeighbors reads a parent level of -1 as the whole ancestor chain. The four constants are the
 * choices SearchPanel offers, and toString supplies the name it shows.
 */
package org.ralvano.uvic.shrimp;

/**
 * Encapsulates information on how far to traverse the graph in a query
 */
public class QueryLevels {
	public static final QueryLevels NEIGHBORHOOD = new QueryLevels("Local Neighborhood", 1, 1);
	public static final QueryLevels PARENTS_HIERARCHY = new QueryLevels("Hierarchy To Root", -1, 0);
	public static final QueryLevels PARENTS = new QueryLevels("Parents", 1, 0);
	public static final QueryLevels CHILDREN = new QueryLevels("Children", 0, 1);
	
	private final String name;
	private final int parentLevels;
	private final int childLevels;
	
	public QueryLevels(String name, int parentLevels, int childLevels) {
		this.name = name;
		this.parentLevels = parentLevels;
		this.childLevels = childLevels;
	}
	
	public String getName() {
		return name;
	}
	
	public int getParentLevels() {
		return parentLevels;
	}
	
	public int getChildLevels() {
		return childLevels;
	}
	
	public String toString() {
		return getName();
	}
}
