/* Stand-in for the graph library: a panel holding a graph above a status bar. */
package ca.uvic.cs.chisel.cajun.graph.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import ca.uvic.cs.chisel.cajun.graph.FlatGraph;

/** Shows the graph in the centre and a {@link StatusBar} below it. */
public class DefaultFlatGraphView extends JPanel {

    private final StatusBar statusBar = new StatusBar();

    public DefaultFlatGraphView(FlatGraph graph) {
        super(new BorderLayout());
        add(graph, BorderLayout.CENTER);
        add(statusBar, BorderLayout.SOUTH);
    }

    public StatusBar getStatusBar() {
        return statusBar;
    }
}
