/*
 * Stacks two bordered rows: one to pick an ontology by name and show either its top-level nodes or
 * the neighbourhood of a typed node ID, and a SearchPanel for text queries. Every action,
 * including the inherited query, first passes the combo box's selected name to
 * controller.setOntology, so each request goes to whichever ontology is selected at that moment.
 */
package org.ralvano.uvic.shrimp;

import ca.uvic.cs.chisel.cajun.actions.CajunAction;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TestLoadSearchPanel extends JPanel {
	//TODO Add ontologies to this as you test them out
	protected static final String GO = "Gene Ontology";
	protected static final String CELL = "Cell type";
	protected static final String NCI = "NCI Thesaurus";

	private JPanel loadPanel;
	private JPanel searchPanel;
	private JComboBox ontologiesComboBox;
	private JButton loadOntologyButton;
	private GraphController controller;
	private JTextField nodeIdTextField;
	private JButton nodeIdButton;


	public TestLoadSearchPanel(GraphController controller) {
		this.controller = controller;
		initialize();
	}

	private void initialize() {
		this.setLayout(new GridLayout(2,1, 0, 2));
		this.setOpaque(false);
		this.add(getLoadPanel());
		this.add(getSearchPanel());
	}

	private JPanel getLoadPanel() {
		if (loadPanel == null) {

			loadPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
			loadPanel.setOpaque(false);
			loadPanel.setBorder(BorderFactory.createTitledBorder(""));
			loadPanel.add(new JLabel("Load ontology: "));
			loadPanel.add(getOntologiesComboBox());
			loadPanel.add(getLoadButton());
			loadPanel.add(new JLabel("  "));
			loadPanel.add(getNodeIDTextField());
			loadPanel.add(getSearchByNodeIDButton());
		}
		return loadPanel;
	}

	private JComboBox getOntologiesComboBox() {
		if (ontologiesComboBox == null) {
			//TODO Add ontologies/branches to this as you test them out
			ontologiesComboBox = new JComboBox(new String[] { CELL, GO, NCI });
			// Index 0 makes CELL the default, since the array lists it before GO and NCI.
			ontologiesComboBox.setSelectedIndex(0);
			ontologiesComboBox.setEditable(false);
		}
		return ontologiesComboBox;
	}

	private JButton getLoadButton() {
		if (loadOntologyButton == null) {
			loadOntologyButton = new JButton(new CajunAction("Show Top Level Nodes") {
				public void actionPerformed(ActionEvent e) {
					// The ontology is set before showRoots, so the roots come from the current
					// selection.
					controller.setOntology((String)getOntologiesComboBox().getSelectedItem());
					controller.showRoots();
				}
			});
		}
		return loadOntologyButton;
	}
	
	private JTextField getNodeIDTextField() {
		if (nodeIdTextField == null) {
			nodeIdTextField = new JTextField();
			nodeIdTextField.setPreferredSize(new Dimension(100, 20));
		}
		return nodeIdTextField;
	}
	
	private JButton getSearchByNodeIDButton() {
		if (nodeIdButton == null) {
			nodeIdButton = new JButton(new AbstractAction("Search for Node ID") {
				public void actionPerformed(ActionEvent e) {
					//Get text from TextField, then search
					controller.setOntology((String)getOntologiesComboBox().getSelectedItem());
					// Surrounding spaces are trimmed from the typed ID before lookup; an empty
					// field is passed on as an empty string.
					controller.showNodeNeighborhood(getNodeIDTextField().getText().trim());
				}
			});
		}
		return nodeIdButton;
	}

	protected JPanel getSearchPanel() {
		if (searchPanel == null) {
			// An anonymous subclass overrides runQuery so the ontology is set before SearchPanel
			// copies the query into the handler and runs it.
			searchPanel = new SearchPanel(controller.getQueryHandler()) {
				protected void runQuery() {
					controller.setOntology((String)getOntologiesComboBox().getSelectedItem());
					super.runQuery();
				}
			};
			searchPanel.setBorder(BorderFactory.createTitledBorder(""));
			searchPanel.setOpaque(false);
		}
		return searchPanel;
	}
}
