/*
 * Builds a one-row search bar that, on Query, copies the typed term, chosen search mode and chosen
 * levels into the QueryHandler and runs it. Each control is created lazily by its getter, and
 * initialize calls the getters in display order, so later calls return the same instances. Typed
 * terms are kept in the search box's drop-down for reuse.
 */
package org.ralvano.uvic.shrimp;

import ca.uvic.cs.chisel.cajun.actions.CajunAction;
import ca.uvic.cs.chisel.cajun.resources.ResourceHandler;
import ca.uvic.cs.chisel.cajun.util.AutoCompleteDocument;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

public class SearchPanel extends JPanel {
	private final static int HEIGHT = 32;

	private final SearchMode[] SEARCH_MODES;
	private final QueryLevels[] LEVELS;
	
	private JLabel searchLabel;
	private JComboBox searchBox;
	private AutoCompleteDocument autoCompleteDocument;
	private JComboBox searchMode;
	private JComboBox levelsBox;
	private JButton searchButton;

	private QueryHandler queryHandler;

	public SearchPanel(QueryHandler handler) {
		super(new FlowLayout(FlowLayout.LEFT,5,5));
		this.queryHandler = handler;
		
		// The mode box lists every SearchMode, while levels are limited to four QueryLevels
		// constants, with NEIGHBORHOOD first and selected by default.
		SEARCH_MODES = SearchMode.values();
		LEVELS = new QueryLevels[] { QueryLevels.NEIGHBORHOOD, QueryLevels.PARENTS_HIERARCHY, QueryLevels.PARENTS, QueryLevels.CHILDREN };
		initialize();
	}

	private void initialize() {
		this.setPreferredSize(new Dimension(800, HEIGHT));

		this.add(searchLabel = new JLabel("Search: "));
		this.add(getSearchBox());
		this.add(getSearchMode());
		this.add(getLevelsBox());
		this.add(getSearchButton());

		// During construction the panel has no parent, so the root pane is null here; the editor's
		// focus listener sets the default button once focus arrives.
		if (getRootPane() != null) {
			getRootPane().setDefaultButton(getSearchButton());
		}
	}
	
	public JComboBox getSearchBox() {
		if (searchBox == null) {
			searchBox = new JComboBox(new DefaultComboBoxModel());
			searchBox.setEditable(true);
			searchBox.setPreferredSize(new Dimension(200, 24));
			autoCompleteDocument = new AutoCompleteDocument(searchBox);
			JTextComponent editor = (JTextComponent)searchBox.getEditor().getEditorComponent();
			editor.setDocument(autoCompleteDocument);
			editor.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					if (getRootPane() != null) {
						getRootPane().setDefaultButton(searchButton);
					}
				}
			});
		}
		return searchBox;
	}
	
	public JComboBox getSearchMode() {
		if (searchMode == null) {
			searchMode = new JComboBox(SEARCH_MODES);
			searchMode.setEditable(false);		
			// Defaults to contains although QueryHandler starts in EXACT; the handler's mode
			// changes only when runQuery runs.
			searchMode.setSelectedItem(SearchMode.CONTAINS);
		}
		return searchMode;
	}

	public JComboBox getLevelsBox() {
		if (levelsBox == null) {
			levelsBox = new JComboBox(LEVELS);
			levelsBox.setEditable(false);
			levelsBox.setSelectedIndex(0);
		}
		return levelsBox;
	}
	
	public JButton getSearchButton() {
		if (searchButton == null) {
			searchButton = new JButton(new CajunAction(" Query ", ResourceHandler.getIcon("icon_search.gif")) {
				public void doAction() {
					runQuery();
				}
			});
			searchButton.setToolTipText("Run the query");
		}
		return searchButton;
	}
	
	protected void runQuery() {
		// All three setters must run before query(), which reads them as handler state.
		String query = (String)getSearchBox().getSelectedItem();
		addQueryTerm(query);
		queryHandler.setQuery(query);
		queryHandler.setSearchMode((SearchMode)getSearchMode().getSelectedItem());
		queryHandler.setLevels((QueryLevels)getLevelsBox().getSelectedItem());
		queryHandler.query();
	}
	
	private void addQueryTerm(String query) {
		// Empty or null terms are not stored, and a term equal to an existing item is skipped, so
		// the history holds each term once.
		if (query == null || query.length() <= 0) {
			return;
		}
		DefaultComboBoxModel model = (DefaultComboBoxModel)getSearchBox().getModel();
		//if the term is already in the list, don't add it
		boolean add = true;
		for (int i=0; i<model.getSize(); i++) {
			if (query.equals(model.getElementAt(i))) {
				add = false;
				break;
			}
		}
		if (add) {
			model.addElement(query);
		}
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// searchLabel exists only after initialize; the other controls go through getters that
		// create them if needed.
		searchLabel.setEnabled(enabled);
		getSearchBox().setEnabled(enabled);
		getSearchMode().setEnabled(enabled);
		getLevelsBox().setEnabled(enabled);
		getSearchButton().setEnabled(enabled);
	}	
}
