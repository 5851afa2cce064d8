/* Stand-in for the graph library: an arc drawn as a line with an arrow head between two nodes. */
package ca.uvic.cs.chisel.cajun.graph.arc;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import ca.uvic.cs.chisel.cajun.graph.node.GraphNode;
import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.util.PPaintContext;

/**
 * A straight line from the edge of the source node's box to the edge of the destination node's
 * box, with an arrow head at the destination (at the source when inverted). Its colour comes
 * from the arc style by type. Arcs are not pickable.
 */
public class GraphArc extends PNode {

    private static final double ARROW_LENGTH = 10;
    private static final double ARROW_HALF_WIDTH = 5;

    private final Object userObject;
    private final GraphNode source;
    private final GraphNode destination;
    private final Object type;
    private boolean inverted;
    private DefaultGraphArcStyle style;
    private Point2D start = new Point2D.Double();
    private Point2D end = new Point2D.Double();

    public GraphArc(Object userObject, GraphNode source, GraphNode destination, Object type) {
        this.userObject = userObject;
        this.source = source;
        this.destination = destination;
        this.type = type;
        setPickable(false);
        updateLine();
    }

    public Object getUserObject() {
        return userObject;
    }

    public GraphNode getSource() {
        return source;
    }

    public GraphNode getDestination() {
        return destination;
    }

    /** When inverted the arrow head is drawn at the source end. */
    public void setInverted(boolean inverted) {
        this.inverted = inverted;
        invalidatePaint();
    }

    /** Sets the style giving this arc its colour. */
    public void setArcStyle(DefaultGraphArcStyle style) {
        this.style = style;
        invalidatePaint();
    }

    /** Recomputes the line from the current places of the two nodes. */
    public void updateLine() {
        Rectangle2D from = source.getBoundsReference();
        Rectangle2D to = destination.getBoundsReference();
        start = edgePoint(from, to.getCenterX(), to.getCenterY());
        end = edgePoint(to, from.getCenterX(), from.getCenterY());
        Rectangle2D bounds = new Line2D.Double(start, end).getBounds2D();
        bounds.setFrame(bounds.getX() - ARROW_LENGTH, bounds.getY() - ARROW_LENGTH,
                bounds.getWidth() + 2 * ARROW_LENGTH, bounds.getHeight() + 2 * ARROW_LENGTH);
        setBounds(bounds);
        invalidatePaint();
    }

    /** The point where the line from the box's centre towards (x, y) leaves the box. */
    private static Point2D edgePoint(Rectangle2D box, double x, double y) {
        double dx = x - box.getCenterX();
        double dy = y - box.getCenterY();
        double t = 1;
        if (dx != 0) {
            t = Math.min(t, box.getWidth() / 2 / Math.abs(dx));
        }
        if (dy != 0) {
            t = Math.min(t, box.getHeight() / 2 / Math.abs(dy));
        }
        return new Point2D.Double(box.getCenterX() + dx * t, box.getCenterY() + dy * t);
    }

    protected void paint(PPaintContext paintContext) {
        if (source == destination || start.distance(end) < 1) {
            return;
        }
        Graphics2D g = paintContext.getGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setPaint(style != null ? style.getArcColor(type) : DefaultGraphArcStyle.DEFAULT_COLOR);
        g.setStroke(new BasicStroke(1.2f));
        g.draw(new Line2D.Double(start, end));
        Point2D tip = inverted ? start : end;
        Point2D tail = inverted ? end : start;
        double length = tip.distance(tail);
        double ux = (tip.getX() - tail.getX()) / length;
        double uy = (tip.getY() - tail.getY()) / length;
        double baseX = tip.getX() - ux * ARROW_LENGTH;
        double baseY = tip.getY() - uy * ARROW_LENGTH;
        GeneralPath arrow = new GeneralPath();
        arrow.moveTo((float) tip.getX(), (float) tip.getY());
        arrow.lineTo((float) (baseX - uy * ARROW_HALF_WIDTH), (float) (baseY + ux * ARROW_HALF_WIDTH));
        arrow.lineTo((float) (baseX + uy * ARROW_HALF_WIDTH), (float) (baseY - ux * ARROW_HALF_WIDTH));
        arrow.closePath();
        g.fill(arrow);
    }
}
