/* Stand-in for the graph library: a panel with a vertical gradient background. */
package ca.uvic.cs.chisel.cajun.util;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/** A panel that paints its background as a gradient from light at the top to darker at the bottom. */
public class GradientPanel extends JPanel {

    private static final Color TOP = new Color(250, 250, 255);
    private static final Color BOTTOM = new Color(190, 200, 225);

    public GradientPanel(LayoutManager layout) {
        super(layout);
    }

    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setPaint(new GradientPaint(0, 0, TOP, 0, getHeight(), BOTTOM));
        g2.fillRect(0, 0, getWidth(), getHeight());
        g2.dispose();
    }
}
