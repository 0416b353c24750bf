package valtator.report.binder;

/**
 * Base of all object styles. Subclass constructors set type: 2 round box, 3 circle, 4 line, 5
 * image.
 */
public class ObjectStyle {
    public int type;

    /**
     * 객체가 인쇄시에 보이는지 안보이는지 여부
     */
    public boolean show;

    public ObjectStyle()
    {
    } // ObjectStyle
  
} // ObjectStyle
