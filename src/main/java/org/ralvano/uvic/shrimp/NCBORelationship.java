/*
 * A directed, typed edge from a source artifact to a destination artifact with an optional numeric
 * ID, fixed at construction; toString prints source, type and destination separated by two spaces.
 */
package org.ralvano.uvic.shrimp;

public class NCBORelationship {
	private Long id;
	private String type;
	private NCBOArtifact src;
	private NCBOArtifact dest;

	public NCBORelationship(Long id, String type, NCBOArtifact src, NCBOArtifact dest) {
		this.id = id;
		this.type = type;
		this.src = src;
		this.dest = dest;
	}
	
	public Long getID() {
		return id;
	}
	
	public String getType() {
		return type;
	}
	
	public NCBOArtifact getSource() {
		return src;
	}
	
	public NCBOArtifact getDestination() {
		return dest;
	}
	
	public String toString() {
		return src + "  " + type + "  " + dest;
	}
}
