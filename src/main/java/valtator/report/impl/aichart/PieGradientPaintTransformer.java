/*
 * Turns a two-colour GradientPaint into one laid out over a single pie section, which is passed in
 * as an Arc2D. The transform method returns a new paint whose geometry depends on the chosen type.
 * For the VERTICAL type, transform2 instead paints the section itself onto a Graphics2D in
 * 2-degree slices. Two instances are equal when their types match, and the type is fixed at
 * construction.
 */
package valtator.report.impl.aichart;

import ai.org.jfree.ui.GradientPaintTransformType;
import ai.org.jfree.util.PublicCloneable;

import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.ArrayList;

public class PieGradientPaintTransformer
    implements CustomGradientPaintTransformer, Cloneable, PublicCloneable, Serializable
{
    
    /**
     * Never null; it selects the layout used by transform and transform2.
     */
    private GradientPaintTransformType type;
    
    public PieGradientPaintTransformer() {
        // Defaults to the centre-to-edge layout.
        this(GradientPaintTransformType.VERTICAL);
    }
    
    public PieGradientPaintTransformer (GradientPaintTransformType type) {
        if (type == null) throw new IllegalArgumentException("Null 'type' argument.");
        this.type = type;
    }
    
    public GradientPaintTransformType getType() {
        return this.type;
    }
    
    public java.awt.GradientPaint transform(java.awt.GradientPaint paint, 
    		Shape shape){
    	GradientPaint p = paint;
    	// The shape must be an Arc2D, as pie sections are; any other shape throws
    	// ClassCastException.
    	Arc2D arc = (Arc2D) shape;
    	
    	// Halving the extent of a copy moves its end point to the middle of the section's outer
    	// edge. For example, a section starting at 90 with extent -60 gives a point at 60 degrees.
    	// The gradient runs from colour 2 at the centre to colour 1 at that point and repeats
    	// beyond it.
    	if (this.type.equals(GradientPaintTransformType.VERTICAL)) {               	
        	Arc2D center = new Arc2D.Double();
        	center.setArc(arc);
        	center.setAngleExtent(arc.getAngleExtent()/2);
        	
        	Point2D point = center.getEndPoint(); 
        	
        	p = new GradientPaint((float)arc.getCenterX(), (float)arc.getCenterY(),
                    paint.getColor2(),(float)point.getX(),(float)point.getY(), paint.getColor1(), true);
        	
        }
        else if (this.type.equals(GradientPaintTransformType.HORIZONTAL)) {
        	// Runs along the chord from the section's start edge point to its end edge point,
        	// colour 1 to colour 2, without repeating.
        	Point2D start = arc.getStartPoint();
        	Point2D end = arc.getEndPoint();
            p = new java.awt.GradientPaint((float)start.getX(), (float)start.getY(),
            		paint.getColor1(), (float)end.getX(), (float)end.getY(), paint.getColor2());
        	
        }
        else if (this.type.equals(GradientPaintTransformType.CENTER_VERTICAL)) {
        	Arc2D center = new Arc2D.Double();
        	center.setArc(arc);
        	// An arc of radius 10 on the same centre puts the mid-angle point only 10 units out.
        	// The cyclic gradient therefore repeats every 10 units and draws bands around the
        	// centre.
        	center.setArcByCenter(arc.getCenterX(), arc.getCenterY(), 10,
        				arc.getAngleStart(),arc.getAngleExtent()/2,Arc2D.PIE);
          	Point2D point = center.getEndPoint(); 
        	
        	p = new GradientPaint((float)arc.getCenterX(), (float)arc.getCenterY(),
                    paint.getColor2(),(float)point.getX(),(float)point.getY(), paint.getColor1(), true);
        }
    	
    	// For any type not handled above, the input paint is returned unchanged.
    	return p;
    }
    
    public void transform2(GradientPaint paint, 
    		Shape shape, Graphics2D g2){
    	GradientPaint p = paint;
    	Arc2D arc = (Arc2D) shape;
    	Rectangle2D r = arc.getBounds2D();
    	
    	if (this.type.equals(GradientPaintTransformType.VERTICAL)) {
    		
    		// Angles are truncated to whole degrees, so 45.7 becomes 45.
    		int startAngle = (int)arc.getAngleStart();
        	int extent = (int)arc.getAngleExtent();
        	
        	// Slices run clockwise because the loop steps down and only runs for a negative
        	// extent. For example, start 90 with extent -10 gives slices at 90, 88, 86, 84 and 82.
        	// A positive or zero extent adds no slices, so nothing is drawn.
        	ArrayList arcList = new ArrayList();
        	
        	// split the section into 2 degree slices, each filled with its own gradient
        	for(int i = startAngle; i > (startAngle+extent); i-=2){
        		Arc2D arc1 = new Arc2D.Double();
        		arc1.setArc(arc);
        		arc1.setAngleStart(i);
        		arc1.setAngleExtent(-2);
        		arcList.add(arc1);
        	}
        	
        	for(int i = 0; i < arcList.size(); i++){
        		Arc2D arc1 = (Arc2D)arcList.get(i);
        		
        		Arc2D center = new Arc2D.Double();
        		
        		center.setArc(arc1);
            	center.setAngleExtent(arc1.getAngleExtent()/2);
            	
            	Point2D point = center.getEndPoint(); 
            	
            	// Each slice gets its own non-repeating gradient from the centre to its mid-edge
            	// point. Colour 1 is reached at the outer edge of every slice, so the blend
            	// follows the section's curve.
            	g2.setPaint(new GradientPaint((float)arc.getCenterX(), (float)arc.getCenterY(),
                        paint.getColor2(),(float)point.getX(),(float)point.getY(), paint.getColor1(), false));
                    	g2.fill(arc1);
        	}
        }
    	else if (this.type.equals(GradientPaintTransformType.HORIZONTAL)) {
        	Point2D start = arc.getStartPoint();
        	Point2D end = arc.getEndPoint();
            p = new java.awt.GradientPaint((float)start.getX(), (float)start.getY(),
            		paint.getColor1(), (float)end.getX(), (float)end.getY(), paint.getColor2());
        	
        }
        else if (this.type.equals(GradientPaintTransformType.CENTER_HORIZONTAL)) {
        	    	
        	Point2D point = arc.getEndPoint(); 
        	
        	p = new GradientPaint((float)arc.getCenterX(), (float)arc.getCenterY(),
                    paint.getColor2(),(float)point.getX(),(float)point.getY(), paint.getColor1(), true);
        }
        else if (this.type.equals(GradientPaintTransformType.CENTER_VERTICAL)) {        	
        	p = new GradientPaint((float)r.getCenterX(),(float)r.getMinY(),
                    paint.getColor1(),(float)r.getCenterX(),(float)r.getCenterY(), paint.getColor2(), true);
        }
    }
        
    public boolean equals(Object obj) {
        if (obj == this) {
	        return true;
        }
        if (! (obj instanceof PieGradientPaintTransformer)) {
            return false;
        }
 
        PieGradientPaintTransformer that = (PieGradientPaintTransformer) obj;
        // Types are compared by reference. The type is the only state, so two transformers built
        // with the same constant are equal.
        if (this.type != that.type) {
            return false;
        }
        return true;
        
    }    
    
    /**
     * Returns a clone of this object.
     *
     * @return The clone.
     *
     * @throws CloneNotSupportedException To indicate that a subclass cannot
     *     be cloned.  
     */
    public Object clone() throws CloneNotSupportedException {
        // Shallow copy: the clone shares the same type object.
        return super.clone();
    }
    
    public int hashCode() {
        // Hashes the type alone, which matches equals. The constructors reject null, so the zero
        // branch is not reached through them.
        return (type != null ? type.hashCode() : 0);     
    }

	
}
