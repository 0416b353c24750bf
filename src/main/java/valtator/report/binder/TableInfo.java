/*
 * Holds a table's layout settings: direction, size limits, fixed positions, margins, alignment,
 * offsets, a referenced table name with its basis and sequence values, border type, fill and frame
 * settings. It has a defaults constructor and a copy constructor. equals is not overridden, so two
 * instances compare equal only when they are the same object.
 */
package valtator.report.binder;

public class TableInfo { 
    public String tableName = "";
    public int direction;
    public int minimumWidth;
    public int minimumHeight;
    public int maximumWidth;
    public int maximumHeight;
    public int fixedLeft;
    public int fixedTop;
    public int leftMargin;
    public int topMargin;
    public int rightMargin;
    public int bottomMargin;
    public int direction_gap;
    public int align; 
    public boolean retainSpan; 
    public int tableType;
    public int offsetTop = 0;
    public int offsetLeft = 0;
    public String ref_tableName = "";
    public int ref_hor_basis = 0;
    public int ref_vert_basis = 1;
    public int ref_sequence =1;
    public int secondary_offsetTop = -1;
    public int secondary_offsetLeft = -1;
    public int tableBorderType = -1;
    public boolean fill = false;
    public int renderingFitState = 0;
    public int numFrame = -1;
    
    /**
     * Field initializers run before this body, so unassigned fields keep their declared values:
     * offsets 0, ref_vert_basis and ref_sequence 1, secondary offsets, tableBorderType and
     * numFrame -1, and fill false. Here the size limits and fixed positions become -1.
     */
    public TableInfo(){
        this.direction = 0;
        maximumHeight = -1;
        maximumWidth = -1;
        minimumHeight = -1;
        minimumWidth = -1;
        fixedTop = -1;
        fixedLeft = -1;
        bottomMargin = 0;
        rightMargin = 0;
        topMargin = 0;
        leftMargin = 0;
        align = 0;
        direction_gap = 0;

        tableType = 3;
        retainSpan = false;
    }
    
    /**
     * Copies every field one by one, the strings by reference. A field added to the class must be
     * copied here too, or the copy silently keeps its declared default.
     */
    public TableInfo(TableInfo r){
        direction = r.direction;
        minimumWidth = r.minimumWidth;
        minimumHeight = r.minimumHeight;
        maximumWidth = r.maximumWidth;
        maximumHeight = r.maximumHeight;
        fixedLeft = r.fixedLeft;
        fixedTop = r.fixedTop;
        leftMargin = r.leftMargin;
        topMargin = r.topMargin;
        rightMargin = r.rightMargin;
        bottomMargin = r.bottomMargin;
        align = r.align;
        direction_gap = r.direction_gap;

        tableType = r.tableType;
        retainSpan = r.retainSpan;
        offsetTop = r.offsetTop;
        offsetLeft = r.offsetLeft;
        ref_tableName = r.ref_tableName;
        ref_hor_basis = r.ref_hor_basis;
        ref_vert_basis = r.ref_vert_basis;
        ref_sequence = r.ref_sequence;
        secondary_offsetTop = r.secondary_offsetTop;
        secondary_offsetLeft = r.secondary_offsetLeft;
        tableBorderType = r.tableBorderType;
        fill = r.fill;
        renderingFitState = r.renderingFitState;
        numFrame = r.numFrame;
        tableName = r.tableName;
    }
}
