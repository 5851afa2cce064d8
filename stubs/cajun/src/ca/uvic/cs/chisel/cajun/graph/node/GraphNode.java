/* Stand-in for the graph library: a graph node drawn as a box with an icon and text. */
package ca.uvic.cs.chisel.cajun.graph.node;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Icon;

import ca.uvic.cs.chisel.cajun.graph.arc.GraphArc;
import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.util.PPaintContext;

/**
 * A node shown as a rounded box holding its icon (if any) and text. Its bounds are its place in
 * the graph. It draws everything itself and has no children, so picking gives the node.
 */
public class GraphNode extends PNode {

    private static final Font FONT = new Font("SansSerif", Font.PLAIN, 12);
    private static final int PADDING = 4;
    private static final Color FILL = new Color(235, 242, 255);
    private static final Color MATCHING_FILL = new Color(255, 240, 80);
    private static final Color SELECTED_BORDER = new Color(0, 70, 230);

    private final Object userObject;
    private final String text;
    private final Icon icon;
    private final List<GraphArc> arcs = new ArrayList<GraphArc>();
    private final double textX;
    private final double textBaseline;
    private boolean selected;
    private boolean matching;

    /** @param icon may be null */
    public GraphNode(Object userObject, String text, Icon icon) {
        this.userObject = userObject;
        this.text = (text != null) ? text : String.valueOf(userObject);
        this.icon = icon;
        FontRenderContext context = new FontRenderContext(null, true, true);
        Rectangle2D textBounds = FONT.getStringBounds(this.text, context);
        textX = PADDING + ((icon != null) ? icon.getIconWidth() + PADDING : 0);
        double iconHeight = (icon != null) ? icon.getIconHeight() : 0;
        double height = PADDING * 2 + Math.max(iconHeight, Math.ceil(textBounds.getHeight()));
        textBaseline = (height - textBounds.getHeight()) / 2 - textBounds.getY();
        setBounds(0, 0, textX + Math.ceil(textBounds.getWidth()) + PADDING, height);
    }

    public Object getUserObject() {
        return userObject;
    }

    /** Moves the node so its top left corner is at (x, y) and redraws its arcs. */
    public void setLocation(double x, double y) {
        setBounds(x, y, getWidth(), getHeight());
        for (GraphArc arc : arcs) {
            arc.updateLine();
        }
    }

    /** @return a new collection of the arcs ending here (incoming) and/or starting here (outgoing) */
    public Collection<GraphArc> getArcs(boolean incoming, boolean outgoing) {
        Collection<GraphArc> result = new ArrayList<GraphArc>();
        for (GraphArc arc : arcs) {
            if ((incoming && arc.getDestination() == this) || (outgoing && arc.getSource() == this)) {
                result.add(arc);
            }
        }
        return result;
    }

    /** Called by the model when an arc joins this node. */
    public void addArc(GraphArc arc) {
        arcs.add(arc);
    }

    /** Called by the model when an arc of this node is removed. */
    public void removeArc(GraphArc arc) {
        arcs.remove(arc);
    }

    /** Selected nodes get a thick blue border. */
    public void setSelected(boolean selected) {
        this.selected = selected;
        invalidatePaint();
    }

    /** Matching nodes get a yellow fill. */
    public void setMatching(boolean matching) {
        this.matching = matching;
        invalidatePaint();
    }

    protected void paint(PPaintContext paintContext) {
        Graphics2D g = paintContext.getGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        double inset = selected ? 1.5 : 0.5; // keeps the border inside the bounds
        RoundRectangle2D box = new RoundRectangle2D.Double(getX() + inset, getY() + inset,
                getWidth() - 2 * inset, getHeight() - 2 * inset, 8, 8);
        g.setPaint(matching ? MATCHING_FILL : FILL);
        g.fill(box);
        g.setPaint(selected ? SELECTED_BORDER : Color.GRAY);
        g.setStroke(new BasicStroke(selected ? 3f : 1f));
        g.draw(box);
        if (icon != null) {
            int iconY = (int) (getY() + (getHeight() - icon.getIconHeight()) / 2);
            icon.paintIcon(null, g, (int) getX() + PADDING, iconY);
        }
        g.setPaint(Color.BLACK);
        g.setFont(FONT);
        g.drawString(text, (float) (getX() + textX), (float) (getY() + textBaseline));
    }
}
