/*
 * Search options; toString turns STARTS_WITH into "starts with".
 */
package org.ralvano.uvic.shrimp;

public enum SearchMode {
	EXACT, CONTAINS, STARTS_WITH, ENDS_WITH, SOUNDS_LIKE, REGEXP;

	public String toString() {
		return name().toLowerCase().replace('_', ' ');
	}
}
