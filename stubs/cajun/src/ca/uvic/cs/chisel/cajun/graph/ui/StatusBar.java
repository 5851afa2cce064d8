/* Stand-in for the graph library: a status line with a progress indicator. */
package ca.uvic.cs.chisel.cajun.graph.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/** Shows one message (errors in red) and an indeterminate progress bar while work runs. */
public class StatusBar extends JPanel {

    private final JLabel messageLabel = new JLabel(" ");
    private final JProgressBar progressBar = new JProgressBar();

    public StatusBar() {
        super(new BorderLayout(5, 0));
        setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        progressBar.setPreferredSize(new Dimension(120, 14));
        progressBar.setVisible(false);
        add(messageLabel, BorderLayout.CENTER);
        add(progressBar, BorderLayout.EAST);
    }

    /** @param message may be null */
    public void setStatus(String message, boolean error) {
        messageLabel.setText((message == null || message.length() == 0) ? " " : message);
        messageLabel.setForeground(error ? Color.RED : Color.BLACK);
    }

    public void startProgress() {
        progressBar.setIndeterminate(true);
        progressBar.setVisible(true);
        revalidate();
    }

    public void stopProgress() {
        progressBar.setIndeterminate(false);
        progressBar.setVisible(false);
        revalidate();
    }
}
