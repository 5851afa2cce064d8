/* Stand-in for the NCBO BioPortal web service: the service class Axis calls, answering from the OBO data. */
package org.ralvano.stanford.server.stub;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.axis.MessageContext;
import org.apache.commons.codec.language.Soundex;
import org.ralvano.stanford.server.beans.jaws.PropertyValue;
import org.ralvano.stanford.server.beans.jaws.SearchBeanResult;
import org.ralvano.stanford.server.stub.OntologyData.Ontology;
import org.ralvano.stanford.server.stub.OntologyData.Term;

import server.stanford.ncbo.org.beans.AssociationBeanResult;
import server.stanford.ncbo.org.beans.AssociationBeanResultList;
import server.stanford.ncbo.org.beans.NCBOOntology;
import server.stanford.ncbo.org.beans.NCBOOntologyList;
import server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint;
import server.stanford.ncbo.org.beans.NodeBeanResult;
import server.stanford.ncbo.org.beans.SearchBeanResultList;
import server.stanford.ncbo.org.beans.StringList;

/**
 * Every public method is a web-service operation (Axis reads this class's bytecode for the
 * parameter names, so it must not use lambdas). Unknown ontologies or terms give null, except in
 * searches, which return one result per named ontology, with an empty node array when nothing
 * matches.
 */
public class NCBOStandInService implements NCBOWebserviceEndpoint {
	/** The ontologies by display label, set by {@link NCBOStandInServer#start}. */
	static volatile Map<String, Ontology> data = Collections.emptyMap();

	private static final int EXACT = 0, CONTAINS = 1, STARTS = 2, ENDS = 3, SOUNDS = 4;
	private static final String NAME = "name", ID = "id";

	public NCBOOntologyList getNCBOOntologies() {
		return ontologies(null);
	}

	public NCBOOntologyList getNCBOOntologiesByCategory(String category) {
		return ontologies(category);
	}

	public NCBOOntology getNCBOOntology(String displayLabel) {
		Ontology o = data.get(displayLabel);
		return o == null ? null : ontology(o);
	}

	public StringList getAssociationsForOntology(String ontology) {
		Ontology o = data.get(ontology);
		return o == null ? null : new StringList(0, o.relations.toArray(new String[0]));
	}

	public StringList getAttributesForOntology(String ontology) {
		Ontology o = data.get(ontology);
		return o == null ? null : new StringList(0, o.attributes.toArray(new String[0]));
	}

	public AssociationBeanResult getTopLevelNodes(String ontology) {
		Ontology o = data.get(ontology);
		if (o == null) {
			return null;
		}
		List<NodeBeanResult> roots = new ArrayList<NodeBeanResult>();
		for (Term t : o.terms.values()) {
			if (t.parents.isEmpty()) {
				roots.add(node(t, false));
			}
		}
		return association(null, roots);
	}

	public NodeBeanResult getNode(String ontology, String nodeId) {
		Term t = term(ontology, nodeId);
		return t == null ? null : node(t, true);
	}

	public AssociationBeanResultList getChildNodes(String ontology, String nodeId, StringList associations) {
		return related(ontology, nodeId, associations, true);
	}

	public AssociationBeanResultList getParentNodes(String ontology, String nodeId, StringList associations) {
		return related(ontology, nodeId, associations, false);
	}

	public SearchBeanResultList getNodeNameExactMatch(StringList ontologies, String text, boolean includeAttributes) {
		return search(ontologies, text, NAME, null, EXACT, includeAttributes);
	}

	public SearchBeanResultList getNodeNameContains(StringList ontologies, String text, boolean includeAttributes) {
		return search(ontologies, text, NAME, null, CONTAINS, includeAttributes);
	}

	public SearchBeanResultList getNodeNameStartsWith(StringList ontologies, String text, boolean includeAttributes) {
		return search(ontologies, text, NAME, null, STARTS, includeAttributes);
	}

	public SearchBeanResultList getNodeNameEndsWith(StringList ontologies, String text, boolean includeAttributes) {
		return search(ontologies, text, NAME, null, ENDS, includeAttributes);
	}

	public SearchBeanResultList getNodeNameSoundsLike(StringList ontologies, String text, boolean includeAttributes) {
		return search(ontologies, text, NAME, null, SOUNDS, includeAttributes);
	}

	public SearchBeanResultList getNodeIdExactMatch(StringList ontologies, String text, boolean includeAttributes) {
		return search(ontologies, text, ID, null, EXACT, includeAttributes);
	}

	public SearchBeanResultList getNodeIdContains(StringList ontologies, String text, boolean includeAttributes) {
		return search(ontologies, text, ID, null, CONTAINS, includeAttributes);
	}

	public SearchBeanResultList getNodeIdStartsWith(StringList ontologies, String text, boolean includeAttributes) {
		return search(ontologies, text, ID, null, STARTS, includeAttributes);
	}

	public SearchBeanResultList getNodeIdEndsWith(StringList ontologies, String text, boolean includeAttributes) {
		return search(ontologies, text, ID, null, ENDS, includeAttributes);
	}

	public SearchBeanResultList getAttributeValueContains(StringList ontologies, String text, StringList attributes, boolean includeAttributes) {
		return search(ontologies, text, null, attributes, CONTAINS, includeAttributes);
	}

	public SearchBeanResultList getAttributeValueStartsWith(StringList ontologies, String text, StringList attributes, boolean includeAttributes) {
		return search(ontologies, text, null, attributes, STARTS, includeAttributes);
	}

	public SearchBeanResultList getAttributeValueEndsWith(StringList ontologies, String text, StringList attributes, boolean includeAttributes) {
		return search(ontologies, text, null, attributes, ENDS, includeAttributes);
	}

	public SearchBeanResultList getAttributeValueSoundsLike(StringList ontologies, String text, StringList attributes, boolean includeAttributes) {
		return search(ontologies, text, null, attributes, SOUNDS, includeAttributes);
	}

	public String getNetworkNeighborhoodImageUrl(String ontology, String nodeId, StringList associations) {
		return imageUrl("networkNeighborhood", ontology, nodeId, associations);
	}

	public String getHierarchyToRootImageUrl(String ontology, String nodeId, StringList associations) {
		return imageUrl("hierarchyToRoot", ontology, nodeId, associations);
	}

	// ---------------------------------------------------------------------------------------

	private static NCBOOntologyList ontologies(String category) {
		List<NCBOOntology> list = new ArrayList<NCBOOntology>();
		for (Ontology o : data.values()) {
			if (category == null || o.categories.contains(category)) {
				list.add(ontology(o));
			}
		}
		NCBOOntologyList result = new NCBOOntologyList();
		result.setResult(list.toArray(new NCBOOntology[0]));
		return result;
	}

	private static NCBOOntology ontology(Ontology o) {
		NCBOOntology bean = new NCBOOntology();
		bean.setDisplayLabel(o.label);
		bean.setCoreFormat(o.format);
		return bean;
	}

	private static Term term(String ontology, String id) {
		Ontology o = data.get(ontology);
		return o == null ? null : o.terms.get(id);
	}

	private static NodeBeanResult node(Term t, boolean includeAttributes) {
		NodeBeanResult bean = new NodeBeanResult();
		bean.setId(t.id);
		bean.setName(t.name);
		if (includeAttributes) {
			bean.setPropertyValuePair(attributes(t).toArray(new PropertyValue[0]));
		}
		return bean;
	}

	/** The term's attribute values: its definition and synonyms. */
	private static List<PropertyValue> attributes(Term t) {
		List<PropertyValue> values = new ArrayList<PropertyValue>();
		if (t.definition != null) {
			values.add(property("definition", t.definition));
		}
		for (String synonym : t.synonyms) {
			values.add(property("synonym", synonym));
		}
		return values;
	}

	private static PropertyValue property(String key, String value) {
		PropertyValue p = new PropertyValue();
		p.setKey(key);
		p.setValue(value);
		return p;
	}

	private static AssociationBeanResult association(String name, List<NodeBeanResult> nodes) {
		AssociationBeanResult bean = new AssociationBeanResult();
		bean.setAssociationName(name);
		bean.setNodeBeanResultArr(nodes.toArray(new NodeBeanResult[0]));
		return bean;
	}

	/** The non-null names in the list, or null (meaning all) when there are none. */
	private static Set<String> names(StringList list) {
		Set<String> names = new LinkedHashSet<String>();
		if (list != null && list.getStringArr() != null) {
			for (String name : list.getStringArr()) {
				if (name != null && !name.isEmpty()) {
					names.add(name);
				}
			}
		}
		return names.isEmpty() ? null : names;
	}

	/** One association per wanted relation that links the term to children (or parents). */
	private static AssociationBeanResultList related(String ontology, String id, StringList associations, boolean children) {
		Term t = term(ontology, id);
		if (t == null) {
			return null;
		}
		Ontology o = data.get(ontology);
		Set<String> wanted = names(associations);
		List<AssociationBeanResult> result = new ArrayList<AssociationBeanResult>();
		for (String relation : o.relations) {
			if (wanted != null && !wanted.contains(relation)) {
				continue;
			}
			List<NodeBeanResult> nodes = new ArrayList<NodeBeanResult>();
			for (String[] link : children ? t.children : t.parents) {
				if (link[0].equals(relation)) {
					nodes.add(node(o.terms.get(link[1]), false));
				}
			}
			if (!nodes.isEmpty()) {
				result.add(association(relation, nodes));
			}
		}
		AssociationBeanResultList list = new AssociationBeanResultList();
		list.setResult(result.toArray(new AssociationBeanResult[0]));
		return list;
	}

	/** Searches the name, the id, or (field null) the named attributes of the terms. */
	private static SearchBeanResultList search(StringList ontologies, String text, String field, StringList attributes, int mode, boolean includeAttributes) {
		Set<String> labels = names(ontologies), wanted = names(attributes);
		List<SearchBeanResult> results = new ArrayList<SearchBeanResult>();
		for (String label : labels == null ? Collections.<String>emptySet() : labels) {
			Ontology o = data.get(label);
			List<NodeBeanResult> nodes = new ArrayList<NodeBeanResult>();
			for (Term t : o == null ? Collections.<Term>emptyList() : o.terms.values()) {
				List<String> values = new ArrayList<String>();
				if (NAME.equals(field)) {
					values.add(t.name);
				} else if (ID.equals(field)) {
					values.add(t.id);
				} else {
					for (PropertyValue p : attributes(t)) {
						if (wanted == null || wanted.contains(p.getKey())) {
							values.add(p.getValue());
						}
					}
				}
				for (String value : values) {
					if (matches(value, text, mode)) {
						nodes.add(node(t, includeAttributes));
						break;
					}
				}
			}
			SearchBeanResult r = new SearchBeanResult();
			r.setOntologyDisplayLabel(label);
			r.setNodeBeanArr(nodes.toArray(new NodeBeanResult[0]));
			results.add(r);
		}
		return new SearchBeanResultList(0, results.toArray(new SearchBeanResult[0]));
	}

	/** Compares ignoring case; sounds-like compares the text's Soundex with each word's. */
	private static boolean matches(String value, String text, int mode) {
		if (value == null || text == null) {
			return false;
		}
		String v = value.toLowerCase(Locale.ROOT), q = text.toLowerCase(Locale.ROOT);
		switch (mode) {
		case EXACT:
			return v.equals(q);
		case CONTAINS:
			return v.contains(q);
		case STARTS:
			return v.startsWith(q);
		case ENDS:
			return v.endsWith(q);
		default:
			String code = soundex(q);
			for (String word : v.split("[^a-z]+")) {
				if (!code.isEmpty() && code.equals(soundex(word))) {
					return true;
				}
			}
			return false;
		}
	}

	private static String soundex(String text) {
		return new Soundex().encode(text.replaceAll("[^a-z]", ""));
	}

	/** A picture address on the host the client asked for; the stand-in draws no picture. */
	private static String imageUrl(String kind, String ontology, String id, StringList associations) {
		if (term(ontology, id) == null) {
			return null;
		}
		MessageContext mc = MessageContext.getCurrentContext();
		String service = mc == null ? null : mc.getStrProp(MessageContext.TRANS_URL);
		StringBuilder url = new StringBuilder(service != null ? service : "http://127.0.0.1" + NCBOStandInServer.PATH);
		url.append("/images/").append(kind).append("?ontology=").append(encode(ontology)).append("&nodeId=").append(encode(id));
		Set<String> relations = names(associations);
		if (relations != null) {
			url.append("&associations=").append(encode(String.join(",", relations)));
		}
		return url.toString();
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
