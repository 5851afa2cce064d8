/* Stand-in for the NCBO BioPortal web service: reads the ontology index and the OBO files it names. */
package org.ralvano.stanford.server.stub;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The data: {@code ontologies.tsv} (after a {@code #} line: display label, file name, core format,
 * comma-separated categories, TAB-separated) and one OBO 1.2 file per ontology, of which only
 * [Term] stanzas with id, name, def, synonym, is_a and relationship are read.
 */
final class OntologyData {

	static final class Ontology {
		final String label, format;
		final List<String> categories;
		final Map<String, Term> terms = new LinkedHashMap<String, Term>();
		final Set<String> relations = new LinkedHashSet<String>();
		final Set<String> attributes = new LinkedHashSet<String>();

		Ontology(String label, String format, List<String> categories) {
			this.label = label;
			this.format = format;
			this.categories = categories;
		}
	}

	static final class Term {
		String id, name, definition;
		final List<String> synonyms = new ArrayList<String>();
		/** Links as {relation, other term id}: this term is the child in parents, the parent in children. */
		final List<String[]> parents = new ArrayList<String[]>(), children = new ArrayList<String[]>();
	}

	private OntologyData() {
	}

	/** Reads the index and every OBO file it names; the result is keyed by display label. */
	static Map<String, Ontology> load(File dir) throws IOException {
		Map<String, Ontology> result = new LinkedHashMap<String, Ontology>();
		for (String line : Files.readAllLines(new File(dir, "ontologies.tsv").toPath(), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\t");
			List<String> categories = new ArrayList<String>();
			for (String c : f.length > 3 ? f[3].split(",") : new String[0]) {
				if (!c.trim().isEmpty()) {
					categories.add(c.trim());
				}
			}
			Ontology o = new Ontology(f[0].trim(), f[2].trim(), categories);
			readObo(new File(dir, f[1].trim()), o);
			result.put(o.label, o);
		}
		return result;
	}

	private static void readObo(File file, Ontology o) throws IOException {
		Term t = null;
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.startsWith("[")) {
				t = line.equals("[Term]") ? new Term() : null;
				continue;
			}
			int colon = line.indexOf(':');
			if (t == null || colon < 0) {
				continue;
			}
			String tag = line.substring(0, colon), value = line.substring(colon + 1).trim();
			if (tag.equals("id")) {
				t.id = value;
				o.terms.put(value, t);
			} else if (tag.equals("name")) {
				t.name = value;
			} else if (tag.equals("def")) {
				t.definition = quoted(value);
			} else if (tag.equals("synonym")) {
				t.synonyms.add(quoted(value));
			} else if (tag.equals("is_a")) {
				t.parents.add(new String[] {"is_a", target(value)});
			} else if (tag.equals("relationship")) {
				String[] parts = target(value).split("\\s+");
				t.parents.add(new String[] {parts[0], parts[1]});
			}
		}
		for (Term term : o.terms.values()) {
			for (String[] link : new ArrayList<String[]>(term.parents)) {
				Term parent = o.terms.get(link[1]);
				if (parent == null) { // a parent outside the file: ignored
					term.parents.remove(link);
					continue;
				}
				parent.children.add(new String[] {link[0], term.id});
				o.relations.add(link[0]);
			}
			if (term.definition != null) {
				o.attributes.add("definition");
			}
			if (!term.synonyms.isEmpty()) {
				o.attributes.add("synonym");
			}
		}
	}

	/** The text of {@code "text" ...}, with \" unescaped. */
	private static String quoted(String value) {
		int end = value.lastIndexOf('"');
		return value.startsWith("\"") && end > 0 ? value.substring(1, end).replace("\\\"", "\"") : value;
	}

	/** The part before a trailing {@code ! name} comment. */
	private static String target(String value) {
		int bang = value.indexOf(" !");
		return (bang < 0 ? value : value.substring(0, bang)).trim();
	}
}
