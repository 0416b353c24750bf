/*
 * Lays out report band chunks into one positioned table and turns the result into a RenderTable.
 * Callers fix the drawing area with setBoundary, call enableAdd to test whether each chunk fits
 * and addChunk to merge it in, and finally call createRenderTable. Column and row boundaries live
 * in ascending absolute position lists, paired with lists of one-element address arrays whose
 * value is renumbered to each array's index; cells and the merge maps hold those arrays, so
 * inserting a boundary moves every later address with it. The inner TableManager merges a chunk
 * into copies of the lists, which are written back only in addChunk, while TableState tracks the
 * free area and how much of it the stacked chunks already use.
 */
package valtator.report.impl;

import valtator.report.binder.CellStyle;
import valtator.report.binder.DrawingStyle;
import valtator.report.binder.GeneralProperty;
import valtator.report.binder.ImgStyle;
import valtator.report.binder.ObjectStyle;
import valtator.report.binder.ParaShape;
import valtator.report.binder.ReportStyleImpl;
import valtator.report.binder.TableInfo;
import valtator.report.renderer.Page;
import valtator.report.renderer.RenderTable;
import valtator.report.util.Function;

import aireport57.BandChunk;
import aireport57.Cell;
import aireport57.Draw;
import aireport57.ReportStyle;
import aireport57.Sheet;
import aireport57.Table;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TableImpl implements Table
{
  /**
   * Default Constructor
   */
  public TableImpl()
  {
    // nothing
  }

  /**
   * Constructor (full parameter)
   */
  public TableImpl( int boundaryLeft, int boundaryTop, int boundaryRight, int boundaryBottom, TableInfo tableInfo )
  {
	  // A new TableInfo is built from the argument, so later writes such as setDirection or
	  // setSecondaryOffset change this table's own instance rather than the caller's object.
	  this.tableInfo = new TableInfo(tableInfo);
	  this.tableState = new TableState();

	  this.mapMergeCell = new HashMap<CellAddr, Cell>(); 
	  // Fills the boundary fields and the available area in tableState; the one-argument
	  // constructor skips this, so setBoundary must run before chunks are tested, or the available
	  // width and height stay 0 and enableAdd refuses most chunks.
	  setBoundary( boundaryLeft, boundaryTop, boundaryRight, boundaryBottom);
  }

  /**
   * Constructor (small parameter)
   */
  public TableImpl( TableInfo tableInfo )
  {
	  this.tableInfo = new TableInfo(tableInfo);
	  this.tableState = new TableState();
	  
	  this.mapMergeCell = new HashMap<CellAddr, Cell>(); 
  }

  /**
   * shallow clone
   */
  public TableImpl cloneTable()
  {
    // Uses the no-argument constructor, so the clone has no TableState, TableManager, draws,
    // report style or merge map; only the fields assigned below are carried over.
    TableImpl cloned = new TableImpl();
    
	// These are plain reference copies: the clone and the original share the same cell grid,
	// position and address lists and TableInfo, so an insert or a setColPos through either one
	// shows in both.
	cloned.borderPropertyCells = this.borderPropertyCells;
    cloned.table               = this.table;
    cloned.colPos              = this.colPos;
    cloned.rowPos              = this.rowPos;
    cloned.rowAddrs            = this.rowAddrs;
    cloned.colAddrs            = this.colAddrs;
    cloned.tableInfo            = this.tableInfo;
    cloned.boundaryLeft        = this.boundaryLeft;
    cloned.boundaryTop         = this.boundaryTop;
    cloned.boundaryWidth       = this.boundaryWidth;
    cloned.boundaryHeight      = this.boundaryHeight;
    
    return cloned;
  }

  /**
   * create RenderTable
   */
  public RenderTable createRenderTable() throws Exception
  {
    RenderTable rtable;
    CellObject  cellObj;
    int         colSize;
    int         rowSize;
    List         horLines;
    List         verLines;

    List        rowCellObjCells;

    //virtual merge cell에 대해서 column 길이를 확정한다.
    if (tableManager.enableTableAdd == true) {
	    // An earlier enableAdd whose positions were never applied left the manager's renumbering
	    // in the address arrays shared with this table's lists, so they are reset to this table's
	    // own indices before any address is read.
	    arrangeAddress();    
	    tableManager.enableTableAdd = false;
    }

    // virtual vertical merge를 닫아준다. 
	if (!tableManager.mapVertMerge.isEmpty()) closeVirtualVertMerge();
	
    //(adapters.size()-1) : terminate cell addr
    colSize = colPos.size()-1;
    // There is one more position than cells on each axis, so colSize and rowSize count cells;
    // positions [0, 40, 100] give colSize 2. Open vertical merges were closed just above, which
    // can move row positions, so sizes and lines are taken after that step.
    rowSize = rowPos.size()-1;    
    // horLines gets one list per row boundary and verLines one per column boundary;
    // defineCommonLine fills them with the border value of each edge segment.
    horLines  = new ArrayList(rowSize+1);
    verLines  = new ArrayList(colSize+1);
    
    // calculate common line
    defineCommonLine(horLines, verLines);

    // copy to renderer
    rtable = new RenderTable( tableInfo.tableType, tableInfo.tableName, colPos, rowPos );
    
    rtable.setRenderingFitState(tableInfo.renderingFitState);
    
    // table margin
    rtable.setMargin(tableInfo.leftMargin, tableInfo.topMargin,
    		         tableInfo.rightMargin, tableInfo.bottomMargin); 
    
    //draw 구조가 없으면 null이다.

    if (draws != null && !draws.isEmpty())
    {
    	// Draws only exist when an added chunk brought a draw container. drawContainer is attached
    	// before it is filled, and the background list is created and attached only when the first
    	// background image appears.
    	List drawContainer  = new ArrayList();
    	List bgImgContainer = null;
    	
    	rtable.setDrawContainer(drawContainer);
    	
        for (Draw draw : draws){
        	// An image whose ImgStyle has backGround set goes to the background list; every other
        	// draw, image or not, goes to drawContainer. The cast to ImgStyle only runs for a
        	// DrawImg, because && stops at the failed instanceof test.
        	if ((draw instanceof DrawImg) && ((ImgStyle) reportStyle.getObjectStyle(draw.getStyleIndex())).backGround){
        		if (bgImgContainer == null){
        			bgImgContainer = new ArrayList();
        			rtable.setBgImgContainer(bgImgContainer);
        		}
        		
				bgImgContainer.add((( DrawBase) draw).createRenderDraw(colPos, rowPos, reportStyle));
        	}
        	else{
	        	//전체 문서에서 안에 들어가는 table 중에 draw 객체를 그릴 수 있는 table 아래에만 그린다. 
	        	if (draw instanceof DrawImg){
	        		// For a foreground image, findMatchingCell may rewrite the margins and
	        		// alignment of an empty cell that fully contains it; its boolean result is not
	        		// used, and the draw is added either way.
	        		findMatchingCell(( DrawBase) draw);
	        	}
				drawContainer.add((( DrawBase) draw).createRenderDraw(colPos, rowPos, reportStyle));
        	}
        }
      }

    // backup table line
	List fillContainer = null;
    // fillContainer becomes a flat rowSize by colSize grid of flags, indexed ri*colSize+ci, all
    // starting at 1. fillCells is filled once on the first row and the same colSize ones are
    // appended for every row, so 3 rows by 2 columns give six 1s.
    if (tableInfo.fill)
    {
      fillContainer = new ArrayList();

      List         fillCells = new ArrayList();

      for ( int ri = 0; ri < rowSize; ri++ ) {
        if ( ri==0 ) {
          for ( int ci = 0; ci < colSize; ci++ )
            fillCells.add(new Integer(1));
        }
        
        fillContainer.addAll(fillCells);
      }
    }

    // The outer border value is the table border type as a decimal string, added below to cells
    // that lie on the table's edge.
    String tableType = Integer.toString(tableInfo.tableBorderType);
    List cellContainer = new ArrayList();
    rtable.setCellContainer(cellContainer);
    
    // Builds one list per row in column order: a slot gets a RenderCell for each anchored cell,
    // and otherwise null or, with fill on, a placeholder.
    for ( int ri = 0; ri < rowSize; ri++ )
    { 
    	List cellRows = new ArrayList();
    	cellContainer.add(cellRows);

        // table holds one row list per row address with one slot per column address; a null slot
        // is either empty or covered by a span anchored above or to the left.
        rowCellObjCells = table.get(ri);

        for ( int ci = 0; ci < colSize; ci++ )
        {
          cellObj = (CellObject)rowCellObjCells.get(ci);
          // Shared-line border properties are added first, and the outer-edge properties for a set
          // tableBorderType are added after them.
          if ( cellObj != null )
          {
            // decide cell common line
            this.decideCommonLine(cellObj, horLines, verLines);
            
            // tableBorderType이 -1이면 table 외곽선을 따로 지정하지 않는다.
            if (tableInfo.tableBorderType != -1) {
              if (ri == 0)            cellObj.addProperty("topBorder",    tableType);
              if (ci == 0)            cellObj.addProperty("leftBorder",   tableType);
              // A cell touches the right or bottom edge when its span ends on the last boundary; a
              // cell at ci 1 with colSpan 2 in a 3-column table ends at 3 and gets rightBorder.
              if (ci+cellObj.getColSpan() == colSize) cellObj.addProperty("rightBorder",  tableType);
              if (ri+cellObj.getRowSpan() == rowSize) cellObj.addProperty("bottomBorder", tableType);
            }

            // create RenderCell
            cellRows.add(cellObj.createRenderCell(((Integer)colPos.get(ci+cellObj.getColSpan())).intValue() 
                - ((Integer)colPos.get(ci)).intValue(), reportStyle));
            
            // The cell was rendered with a width spanning its columns, so colPos [0, 40, 100] and
            // colSpan 2 at ci 0 give 100. With fill on, every slot under its span is then marked
            // 0; spans only reach right and down and rows are walked top to bottom, left to right,
            // so an anchor is always marked before its covered slots are visited.
            if (tableInfo.fill) //color cell overwrite check
            { 
              int rs = cellObj.getRowSpan(); 
              int cs = cellObj.getColSpan(); 
              
              for ( int krs = ri; krs < ri + rs; krs++ ) 
                for ( int kcs = ci; kcs < ci + cs; kcs++ ) 
                  fillContainer.set(krs*colSize + kcs, new Integer(0)); 
            } 
          }
          else // if backup table line
          {
            if (tableInfo.fill)
            {
              // A slot still flagged 1 lies under no cell, so a one-by-one placeholder CellObject
              // is built on the slot's own boundary arrays, given the outer border rule for a
              // single slot, and rendered with a width argument of 0.
              if ( ((Integer)fillContainer.get(ri*colSize + ci)).intValue() == 1 ) // no color cell 
              {
                cellObj = new CellObject( 0 );
                
                cellObj.setAddrRef(
                  (int[])(rowAddrs.get(ri)),
                  (int[])(colAddrs.get(ci)),
                  (int[])(rowAddrs.get(ri+1)),
                  (int[])(colAddrs.get(ci+1)) );
                  
                if (tableInfo.tableBorderType != -1) {
                  if (ri == 0)         cellObj.addProperty("topBorder",    tableType);
                  if (ci == 0)         cellObj.addProperty("leftBorder",   tableType);
                  if (ci+1  == colSize) cellObj.addProperty("rightBorder",  tableType);
                  if (ri+1  == rowSize) cellObj.addProperty("bottomBorder", tableType);
                }
                
                cellRows.add(cellObj.createRenderCell(0, reportStyle));
              } 
              else cellRows.add(null); // have color cell 
            } 
            else cellRows.add(null); // no backup table line
          }
        }
      }
      
      rtable.removeEmptyRow();
      return rtable;
  }


  /**
   * create RenderTable
   */
  public RenderTable createRenderTable(BandChunkImpl chunkMain, BandChunkImpl chunkSide, BandChunkImpl chunkTop, BandChunkImpl chunkCorner, int direction, int matchPoint) throws Exception
  {
	    RenderTable  rtable;
	    CellObject        mainAttr;
	    
	    int         cspanMain;
	    
	    List        resultCells;
		List        sideCellObjCells;
		List        cellObjCells;
		
		// Builds a render table straight from four chunks laid out as a two-by-two block, without
		// using the cell grid, starting at the available top-left corner. Column widths come from
		// chunkSide then chunkTop and row heights from chunkTop then chunkSide; this table's
		// colPos and rowPos are replaced by the new positions.
		int currentLeft = tableState.availableLeft;
		int currentTop  = tableState.availableTop;

	    this.colPos = new ArrayList();
	    
	    // for extend code
		this.colPos.add(currentLeft);
		
		int cSize = chunkSide.getChunkColSize();           
		// for extend code
		for (int i =0; i < cSize -1 ; i++){
			currentLeft += chunkSide.widths.get(i);
			this.colPos.add(currentLeft);
		}        
		// With direction 1 or matchPoint 1, every chunkSide width gets a boundary. Otherwise its
		// last width is left out, so the chunkTop columns start one width earlier: side widths
		// [30, 20] from left 0 give [0, 30], and the right block starts at 30 instead of 50.
		if (direction == 1 || matchPoint == 1){
			currentLeft += chunkSide.widths.get(cSize - 1);
			this.colPos.add(currentLeft);
		}
		
		cSize = chunkTop.getChunkColSize();
		
		// for extend code
		for (int i =0; i < cSize ; i++){   
			currentLeft += chunkTop.widths.get(i);
			this.colPos.add(currentLeft);
		}
		
		
	    this.rowPos = new ArrayList();
	    
		this.rowPos.add(currentTop);
	    // for extend code
		int rSize = chunkTop.getChunkRowSize();
		
		for (int i =0; i < rSize - 1; i++){
			currentTop += chunkTop.heights.get(i);
			this.rowPos.add(currentTop);
		}
		// Rows mirror the columns: the last chunkTop height gets a boundary only with direction 0
		// or matchPoint 1.
		if (direction == 0 || matchPoint == 1){
			currentTop += chunkTop.heights.get(rSize - 1);
			this.rowPos.add(currentTop);
		}
		
		rSize = chunkSide.getChunkRowSize();

	    // for extend code
		for (int i =0; i < rSize ; i++){
			currentTop += chunkSide.heights.get(i);
			this.rowPos.add(currentTop);
		}

	    // copy to renderer
	    rtable = new RenderTable( tableInfo.tableType, tableInfo.tableName, colPos, rowPos );
	    
	    // table margin
	    rtable.setMargin(tableInfo.leftMargin, tableInfo.topMargin,
	    		         tableInfo.rightMargin, tableInfo.bottomMargin); 
	    
	    List cellContainer = new ArrayList();
	    rtable.setCellContainer(cellContainer);
	    
	    int sideSize;
	    int mainSize;
	    int topSize;
	    int cornerSize;
	    int totalSize;
	    
	    // sideSize holds the chunkTop row count and is used as the number of upper rows; topSize
	    // holds the chunkSide row count for the lower rows; mainSize is the chunkSide column count
	    // for the left block and cornerSize the chunkCorner column count for the right block.
	    sideSize   = chunkTop.getChunkRowSize();
	    mainSize   = chunkSide.getChunkColSize();
	    cspanMain = mainSize;
	    
	    // With direction 0 and matchPoint 0 the last left column has no position of its own, so
	    // the right block's column offset drops by one to stay in step with colPos.
	    if((direction == 0)&&(matchPoint == 0)) cspanMain--;
	    
	    cornerSize = chunkCorner.getChunkColSize();
	    topSize    = chunkSide.getChunkRowSize();
	    totalSize  = sideSize + topSize;
	    
	    for ( int ri = 0; ri < totalSize; ri++ )
	    { 
	    	// Upper rows read the left block from chunkMain and the right block from chunkTop;
	    	// lower rows read chunkSide and chunkCorner, counted from 0 again by subtracting
	    	// sideSize. With direction 1 and matchPoint 0 the last upper row is skipped entirely
	    	// and adds no row list.
	    	if (ri >= sideSize){
	    		sideCellObjCells = chunkSide.cellContainer.get(ri - sideSize);
	    	}
	    	else{
				//extend code 
				if(ri == (sideSize - 1) && (direction == 1 && matchPoint == 0))
					continue;
				
				sideCellObjCells = chunkMain.cellContainer.get(ri);
	    	}
	    	
	    	resultCells = new ArrayList();
	        
	        cellContainer.add(resultCells);
            
	        for ( int ci = 0; ci < mainSize; ci++ ){
	        	
	        	//extend code
				if(ci == (mainSize - 1) && (direction == 0 && matchPoint == 0))
				  break;
				
	        	// A left cell's width is the distance between the positions its colspan covers,
	        	// and a null slot stays null in the row; the loop stops before the last column
	        	// when that column has no position (direction 0, matchPoint 0).
	        	mainAttr = (CellObject)sideCellObjCells.get(ci);
	          
	        	//extend code
	        	if(mainAttr != null){
	              // create RenderCell
	              resultCells.add(mainAttr.createRenderCell(((Integer)colPos.get(ci+mainAttr.getColSpan())).intValue() 
	                      - ((Integer)colPos.get(ci)).intValue(), reportStyle));
	        	}
	        	else
	        		resultCells.add(null);
	        	
	        }

	        if (ri >= sideSize){
	    		cellObjCells = chunkCorner.cellContainer.get(ri - sideSize);
	        }
	        else{
	        	cellObjCells = chunkTop.cellContainer.get(ri);
	        }
	        for ( int ci = 0; ci < cornerSize; ci++ ){
    	    	
	            // Right-block cells are offset by cspanMain in colPos, so a cell at ci with
	            // colspan 1 is colPos[cspanMain+ci+1] minus colPos[cspanMain+ci] wide.
	            mainAttr = (CellObject)cellObjCells.get(ci);
	            
	            if(mainAttr != null){
	              // create RenderCell
	              resultCells.add(mainAttr.createRenderCell(((Integer)colPos.get(cspanMain + ci + mainAttr.getColSpan())).intValue() 
	                      - ((Integer)colPos.get(cspanMain + ci)).intValue(), reportStyle));
	            } 
	            else 
	                resultCells.add(null); // have color cell 
	        }
	    }
	    // Unlike the grid overload, no draws, fill placeholders, shared border lines or empty-row
	    // removal are applied here.
	    return rtable;
  }
  
  /**
   * Initialize table
   */
  public void init()
  {
    // Drops the grid, draws and position lists so the next enableAdd or addChunk starts a fresh
    // table. The TableManager and its merge maps stay until that call creates a new one, and only
    // the accumulated sizes in tableState are reset, not the available area.
    borderPropertyCells = null;
    table = null;
    draws = null;
    colPos = null;
    rowPos = null;
    colAddrs = null;
    rowAddrs = null;
    
    // table state을 위한 기억치 
    this.tableState.accumulatedHeight = 0; 
    this.tableState.accumulatedWidth = 0;
  }

  /**
   * table을 그릴 공간을 계산하여 정한다.
   */
  public void setBoundary(Sheet sheet, Object renderer) 
  {
	  // A left or top of -1 means the edge is not fixed and is derived from a reference rectangle
	  // below; right and bottom default to the sheet's end point.
	  int left  = this.tableInfo.fixedLeft;
	  int top   = this.tableInfo.fixedTop;
	  int right = sheet.getEndX();
	  int bottom = sheet.getEndY();
	  
	  Rectangle refRect = null;
	  
	  boolean isRefTable = false;
	  
	  // The reference is the rectangle of the table named by ref_tableName, when the renderer is a
	  // Page that has one.
	  if (renderer != null && renderer instanceof Page)  
		  refRect = ((Page)renderer).getTableRect(this.tableInfo.ref_tableName);
	  
	  // Without that rectangle the sheet's current point is used with zero size; isRefTable is set
	  // only when a reference name was given but not found, which switches to the secondary
	  // offsets below.
	  if (refRect == null) {
		  refRect = new Rectangle( sheet.getCurrentX(), sheet.getCurrentY(), 0, 0 );
		  
		  if (this.tableInfo.ref_tableName.length() != 0) isRefTable = true;
	  }
	  
	  if ( left == -1) {
    	if (isRefTable) {
    		if (this.tableInfo.secondary_offsetLeft != -1) left = refRect.x + this.tableInfo.secondary_offsetLeft; 
    		else  left = refRect.x;
      	} else {	  
	      // ref_hor_basis 0 measures from the reference's left edge, any other value from its
	      // right edge; a reference at x 100 with width 300 and offsetLeft 10 gives 110 or 410.
	      // With the current-point fallback the width is 0, so both give the same x.
	      if ( this.tableInfo.ref_hor_basis == 0 ) 
	    	  left = refRect.x + this.tableInfo.offsetLeft;
	      else left = refRect.x + refRect.width + this.tableInfo.offsetLeft;
      	}
      }
	  
	  if ( top == -1) {
		    
		if (isRefTable) {
	    	if (this.tableInfo.secondary_offsetTop != -1) top = refRect.y + this.tableInfo.secondary_offsetTop; 
	    	else  top = refRect.y;
	     } else {
	      // The same choice is made vertically with ref_vert_basis and offsetTop.
	      if ( this.tableInfo.ref_vert_basis == 0 ) 
	    	 top = refRect.y + this.tableInfo.offsetTop;
	      else top = refRect.y + refRect.height + this.tableInfo.offsetTop;
       	}
	  }
	 
	  // header(1), footer(2) table은 paper 높이까지 사용한다.
	  if (tableInfo.tableType == 1 || tableInfo.tableType == 2) {
		  // Header and footer tables take their bottom from the paper height, read through the
		  // page's paper info and the report style.
		  int style;
		  
		  style = ((Page)renderer).getPaperInfo();
		  bottom = (int)((ReportStyleImpl)reportStyle).getPaperInfo(style).getHeight(1, true);
		  
	  }
	    
	  // table의 bound를 정하자.
	  setBoundary( left, top, right, bottom);
  }

  /**
   * table을 그릴 공간을 계산하여 정한다.
   */
  public void setBoundary(int left, int top, int right, int bottom) 
  {
	  // table의 bound를 정하자.
	  boundaryLeft = left;	  
	  // maximumWidth and maximumHeight, when not -1, replace the size derived from the right and
	  // bottom edges.
	  boundaryTop = top;

	  if (this.tableInfo.maximumWidth != -1) 
		  boundaryWidth =  this.tableInfo.maximumWidth;
	  else {
		  boundaryWidth = right  - boundaryLeft;
	  }
	  
	  if (this.tableInfo.maximumHeight != -1) 
		  boundaryHeight =  this.tableInfo.maximumHeight;
	  else {
		  boundaryHeight = bottom - boundaryTop;
	  }
	  
	  // state setting
	  tableState.direction = this.tableInfo.direction;
	  tableState.direction_gap = this.tableInfo.direction_gap;
	  
	  // The available area is the boundary less the table margins: left 50, right 550 and margins
	  // 10 and 20 give boundaryWidth 500, availableLeft 60 and availableWidth 470.
	  tableState.availableLeft    = boundaryLeft + this.tableInfo.leftMargin;
	  tableState.availableTop     = boundaryTop  + this.tableInfo.topMargin;
	  
	  tableState.availableWidth   = boundaryWidth - (this.tableInfo.leftMargin + this.tableInfo.rightMargin);
	  tableState.availableHeight  = boundaryHeight - (this.tableInfo.topMargin + this.tableInfo.bottomMargin);
	  
	  // Frame counting restarts at 1; TableManager.enableAdd advances countFrame on each wrap when
	  // numFrame is above 1 and refuses a wrap once countFrame reaches numFrame.
	  tableState.numFrame = this.tableInfo.numFrame;
	  tableState.countFrame = 1;
  }
  
  /**
   * table ArrayList를 얻는다.
   */
  public List< List<Cell> > getTable(ReportStyle reportStyle)
  {
    return table;
  }
  
  public String getTableName() {         
    return tableInfo.tableName;   
  }   
  
  /*
   * 이 메소드는 header, footer를 포함한 report band의 chunk를 page에 끼워 넣을 수 있는지를 판단한다.
   * 아직 해당 bandchunk를 table안에 copy하지는 않는다. addChunk에서 수행한다.
   */
  public boolean enableAdd(BandChunk chunk) throws Exception
  {
	// 만일 최소 height가 설정되고 available height가 못미치거나 minimum width가 이미 결정되고, 
	// available width가 못미치면 false를 반환한다.
	if (this.table == null) { 
		// The minimum-size check only runs before the first chunk, while no grid exists; passing
		// it creates the grid, the position and address lists and a new TableManager.
		if ( (this.tableInfo.minimumHeight != -1 && tableState.availableHeight < this.tableInfo.minimumHeight)
		  || (this.tableInfo.minimumWidth  != -1 && tableState.availableWidth < this.tableInfo.minimumWidth) ) 
			return false;
		this.colPos = new ArrayList();
		this.rowPos = new ArrayList();
		this.colAddrs = new ArrayList();
		this.rowAddrs = new ArrayList();
		this.table = new ArrayList();
		this.tableManager = new TableManager();
	}
	// rb의 row, column addr array가 준비되었는지 검사한다.
	((BandChunkImpl) chunk).prepareRendering();

	// A trial merge left pending by an earlier call is undone before the new one starts.
	if (this.tableManager.enableTableAdd == true) {
		arrangeAddress();
		this.tableManager.enableTableAdd = false;
	}
	
	// setPosition hands the manager copies of the lists, but the copies hold the same address
	// arrays, so the trial merge renumbers arrays this table still uses; the merged positions
	// reach this table only in addChunk.
	this.tableManager.setPosition(this.rowPos, this.colPos, this.rowAddrs, this.colAddrs);
	boolean enableAdd = this.tableManager.enableAdd(tableState, (BandChunkImpl)chunk, true);
	
	// When the manager merged positions but the chunk is not marked addable, those positions will
	// not be applied, so arrangeAddress puts the shared arrays back to their indices in this
	// table's own lists.
	if (this.tableManager.enableTableAdd == true && ((BandChunkImpl) chunk).enableTableAdd == false) {
		arrangeAddress();
		this.tableManager.enableTableAdd = false;
	}
	return enableAdd;
  }
  
  public void addChunk(BandChunk chunk) throws Exception
  {
	// Creates the structures when addChunk is called without a preceding enableAdd.
	if (this.table == null) {
		this.colPos = new ArrayList();
		this.rowPos = new ArrayList();
		this.colAddrs = new ArrayList();
		this.rowAddrs = new ArrayList();
		this.table = new ArrayList();
		this.tableManager = new TableManager();
	}
	
	((BandChunkImpl)chunk).bindHtmlContent();
	
	// Positions from enableAdd are reused only while both the chunk and the manager still mark
	// them valid; otherwise they are recomputed here with isTarget false, which skips the fit
	// checks gated on the target test.
	if (((BandChunkImpl)chunk).enableTableAdd == false || this.tableManager.enableTableAdd == false) {
		// chunk의 row, column addr array가 준비되었는지 검사한다.
		if (!((BandChunkImpl)chunk).isPrepared)
			((BandChunkImpl)chunk).prepareRendering();
		
		if (this.tableManager.enableTableAdd == true) {
		arrangeAddress();
		this.tableManager.enableTableAdd = false;
		}
		
		//virtual merge nesting 검사 
		this.tableManager.setPosition(rowPos, colPos, rowAddrs, colAddrs);
		this.tableManager.enableAdd(tableState, (BandChunkImpl)chunk, false);
	}
	
	// Copies the manager's merged positions and address arrays into this table's lists in place,
	// so the list objects stay the same.
	this.tableManager.getPosition(rowPos, colPos, rowAddrs, colAddrs);
	
	// position table을 바탕으로 실제 주소를 생성한다.
	int addRowSize = this.tableManager.addRowIndex.size();
	// addRowIndex and addColIndex hold the table index of every chunk boundary, so the chunk's
	// added size is the distance between its first and last boundary in the merged positions.
	int addColSize = this.tableManager.addColIndex.size();
	
	/* table height 와 width를 알아낸다. */
	int addHeight  = rowPos.get(this.tableManager.addRowIndex.get(addRowSize-1)) - rowPos.get(this.tableManager.addRowIndex.get(0));
	int addWidth   = colPos.get(this.tableManager.addColIndex.get(addColSize-1)) - colPos.get(this.tableManager.addColIndex.get(0));
	
	// horizontal, vertical에 따른 tableState값의 변화를 control 한다. 
	if (this.tableInfo.direction == 0 || this.tableInfo.direction == 2) {
		tableState.accumulatedHeight += addHeight;
		if (tableState.accumulatedWidth < addWidth) 
			tableState.accumulatedWidth = addWidth;
	}
	else {
		tableState.accumulatedWidth += addWidth;
		if (tableState.accumulatedHeight < addHeight) 
			tableState.accumulatedHeight = addHeight;
		}
		
	// table에 index를 따라 shift시킨다. 
	//만일 첫번째 cell을 넣은 상태라면, 즉 table이 이미 한칸을 차지하고 있는 상태이면
	// column 확장을 수행한다. 첫번째 cell일 경우 확장은 무시된다.
	if (!this.table.isEmpty()) {
		//column이 늘어나는 경우
		if (!this.tableManager.insertColIndex.isEmpty()) {
			// Existing rows get a null slot for each new column position, in the order the
			// positions were added, so each recorded index refers to the row as it is at that
			// step. A position appended after the last one is recorded one lower because rows have
			// one slot fewer than positions: [0, 10, 20] gives 2 slots, and appending 30 at index
			// 3 inserts a slot at 2.
			int tableRowSize = table.size();
			int colInsertSize = this.tableManager.insertColIndex.size();
			
			for (int tableRowIndex = 0; tableRowIndex < tableRowSize; tableRowIndex++) {
				List rowObjs = this.table.get(tableRowIndex);
				for (int k = 0; k < colInsertSize; k++) {
					rowObjs.add(this.tableManager.insertColIndex.get(k), null);
				}
			}
		}
	}
	//row가 늘어나는 경우 
	if (!this.tableManager.insertRowIndex.isEmpty()) {
		// 해당 adapter row만큼 생성 
		List emptyCellObjCells = new ArrayList();         
		// Columns were widened first, so new rows are built at the full merged width, one slot
		// fewer than column positions, and each row gets its own copy of the null list.
		int emptyCellObjCellSize = this.colAddrs.size() - 1; 
		
		//공간만 만들 용도 column은 multiple adding을 고려하지 않아도 된다. 
		for ( int ti = 0; ti < emptyCellObjCellSize; ti++ ) {
			emptyCellObjCells.add(null);
		}
		
		int insertSize = this.tableManager.insertRowIndex.size();
		
		// table에 insert위치를 찾아 삽입한다.
		for (int k = 0; k < insertSize; k++) {
			int insertIndex = this.tableManager.insertRowIndex.get(k);
			this.table.add(insertIndex, new ArrayList(emptyCellObjCells));
		}
	}
	
	/* start address와 end address를 계산하면서 table에 mapping한다. */
	int i;
	
	// check enable merge nesting
	List delayCells = new ArrayList();
	
	//chunk에서 cell obj를 꺼낸다.
	List chunkCellObjCells = ((BandChunkImpl)chunk).getCellContainer();   
	
	// Each chunk cell is mapped to table addresses through the add indexes; its end addresses are
	// the boundaries its span reaches, so a cell at chunk column 1 with colspan 2 ends at the
	// table index stored in addColIndex at 3.
	for (int rowIndex = 0; rowIndex < addRowSize -1 ; rowIndex++) {
		List tableRowObjCells = null;
		// chunk에서 row로 관리되는 cell obj를 꺼낸다.
		List chunkRowObjCells = (List) chunkCellObjCells.get(rowIndex);
		
   	for (int colIndex = 0; colIndex < addColSize -1 ; colIndex++) {
       	CellObject chunkCell = (CellObject) chunkRowObjCells.get(colIndex);
       	
		if (chunkCell != null) {
	       	// chunk가 가진 address를 table의 address화 한다. index를 활용하도록 한다.
	       	int addrRowStart = this.tableManager.addRowIndex.get(rowIndex);
	       	int addrColStart = this.tableManager.addColIndex.get(colIndex);
	       	int addrRowEnd   = this.tableManager.addRowIndex.get(rowIndex + chunkCell.getRowSpan());
	       	int addrColEnd   = this.tableManager.addColIndex.get(colIndex + chunkCell.getColSpan());
	       	
	       	chunkCell.setAddrRef(this.rowAddrs.get(addrRowStart), 
							this.colAddrs.get(addrColStart),
							this.rowAddrs.get(addrRowEnd),
							this.colAddrs.get(addrColEnd) );
	       	// chunk row를 table에 직접 삽입시킨다.
	       	if (tableRowObjCells == null) tableRowObjCells = (List) this.table.get((int) this.rowAddrs.get(addrRowStart)[0]);
	       	
			// The target row list is looked up once per chunk row, from the first non-null cell,
			// through the current value of its row address array.
			CellStyle cellStyle = chunkCell.getStyle(this.reportStyle);
			
			// Cells without merge or only-one settings go straight into their slot; the others are
			// placed, merged into an earlier cell or deferred by the helpers below.
			if (cellStyle.vertMerge != 0 || cellStyle.horMergeCnt != 0 || cellStyle.onlyOne != 0) {
	       		// A cell with both merges first merges across the stacking direction, horizontally
	       		// for directions 0 and 2 and vertically otherwise. If that placed it as a new run
	       		// start, the slot is emptied again and the cell waits for a second pass along the
	       		// other axis once every cell is placed.
	       		if ( cellStyle.vertMerge != 0 && cellStyle.horMergeCnt != 0) {
					// virtual  merge를 수행하고, virtual nesting 부분을 예약시킨다.
					if ( (tableInfo.direction != 0) &&  (tableInfo.direction != 2))
						virtualVertMerge(tableRowObjCells, chunkCell, cellStyle);
					else virtualHorMerge(tableRowObjCells, chunkCell, cellStyle);
					if (tableRowObjCells.get((int) this.colAddrs.get(addrColStart)[0]) != null) { 
						tableRowObjCells.set((int) this.colAddrs.get(addrColStart)[0], null);
						delayCells.add(chunkCell);
					}
	       		}
	       		else if (cellStyle.vertMerge != 0) {
	       			// whole absorb
	       		    virtualVertMerge(tableRowObjCells, chunkCell, cellStyle);
	       		}
				else if (cellStyle.horMergeCnt != 0) {
	       		    virtualHorMerge(tableRowObjCells, chunkCell, cellStyle);
				}
				else if (cellStyle.onlyOne != 0) {
	       		    setOnlyOne(tableRowObjCells, chunkCell, cellStyle);
				}
			} 
			else tableRowObjCells.set((int) this.colAddrs.get(addrColStart)[0], chunkCell);
		}
   	 }
    }
  
    // Deferred cells run the remaining merge; when it joins the cell to an earlier one, the slot
    // stays null and the run opened for it in the first pass is dropped from its map, so later
    // cells cannot join a cell that is no longer placed.
    if (!delayCells.isEmpty()) {
		// delay merge 작업을 수행한다.
		int tableCellSize = delayCells.size();
		
		for (i = 0; i < tableCellSize; i++) {
			CellObject chunkCell = (CellObject) delayCells.get(i);
			CellStyle cellStyle = chunkCell.getStyle(this.reportStyle);
			
			List tableRowObjCells = this.table.get(chunkCell.getRowAddr());
			
			if (tableInfo.direction == 0 ||  tableInfo.direction == 2) {
				 virtualVertMerge(tableRowObjCells, chunkCell, cellStyle);
				 if (tableRowObjCells.get(chunkCell.getColAddr()) == null) {
					 this.tableManager.mapHorMerge.remove(chunkCell.rowRef);
				 }
			}
			else {
			    virtualHorMerge(tableRowObjCells, chunkCell, cellStyle);
				if (tableRowObjCells.get(chunkCell.getColAddr()) == null) {
					this.tableManager.mapVertMerge.remove(chunkCell.colRef);
				}
			}
		}
    }
  
    // chunk draws container reference table
    List chunkDrawContainer = ((BandChunkImpl) chunk).getDrawContainer();
    
    if (chunkDrawContainer != null)
    {
      if (this.draws == null) this.draws = new ArrayList();
      for (Draw draw: (List<Draw>)chunkDrawContainer)
      {
        ObjectStyle style = reportStyle.getObjectStyle(draw.getStyleIndex());
        
        /*
         *  apsolute draw의 bind이다. draw의 start를 table의 부분으로  받기를 잊지 말아야 한다.
         */
        if (((DrawingStyle)style).anchorState == 0 ) { // fix mode
          // Fix mode anchors all four corners to the table's first column and row arrays and moves
          // the offsets by the chunk's start relative to the table origin, keeping the draw's
          // size; a table starting at x 100, a chunk at 250 and left offset 5 give 155.
          draw.setAnchor(this.colAddrs.get(0),
        		         this.rowAddrs.get(0),
        		         this.colAddrs.get(0),
        		         this.rowAddrs.get(0));
          int leftOffset = colPos.get(this.tableManager.addColIndex.get(0)) - colPos.get(0) + (draw.getLeftOffset());
          int topOffset = rowPos.get(this.tableManager.addRowIndex.get(0)) - rowPos.get(0) +  (draw.getTopOffset());
          
          draw.setOffset(leftOffset,
        		  		 topOffset,
        		  		 leftOffset +  (draw.getRightOffset()  - draw.getLeftOffset()),
        		  		 topOffset + (draw.getBottomOffset() - draw.getTopOffset()) ); 
        }
        else if (((DrawingStyle)style).anchorState == 1) { //move mode                        
          // Move mode anchors both corners to the table addresses of the draw's left and top
          // anchors in the chunk, leaving the offsets as they are.
          int[] addrBinding1 = this.colAddrs.get(this.tableManager.addColIndex.get(draw.getLeftAnchor()));
          int[] addrBinding2 = this.rowAddrs.get(this.tableManager.addRowIndex.get(draw.getTopAnchor()));
          
          draw.setAnchor(addrBinding1,
        		         addrBinding2,
        		         addrBinding1,
        		         addrBinding2);
        } 
        else { // don't move mode
          // Otherwise each corner anchor is translated from chunk index to table address on its
          // own, so the draw covers the same chunk cells.
          draw.setAnchor(this.colAddrs.get(this.tableManager.addColIndex.get(draw.getLeftAnchor())),
        		         this.rowAddrs.get(this.tableManager.addRowIndex.get(draw.getTopAnchor())),
        		         this.colAddrs.get(this.tableManager.addColIndex.get(draw.getRightAnchor())),
        		         this.rowAddrs.get(this.tableManager.addRowIndex.get(draw.getBottomAnchor())));
        }
        draws.add(draw);
      }
    }
    
    // Marks the merged positions as used, so the next enableAdd or addChunk computes fresh ones.
    this.tableManager.enableTableAdd = false;
  }
  
  public int getBoundaryLeft()   { return boundaryLeft; }
  public int getBoundaryTop()    { return boundaryTop; }
  public int getBoundaryRight()  { return boundaryLeft + boundaryWidth; }
  public int getBoundaryBottom() { return boundaryTop  + boundaryHeight; }
  
  public int getLeft() 			{ return boundaryLeft; }
  public int getTop() 			{ return boundaryTop; }
  
  /**
   * Right edge of the laid-out cells plus the right margin; before any chunk is added it falls
   * back to boundaryLeft, and getBottom does the same vertically.
   */
  public int getRight()   { 
	if (this.colPos != null && this.colPos.size() != 0)
	return colPos.get(colPos.size() - 1) + this.tableInfo.rightMargin; 
	else return this.boundaryLeft;
  }
  public int getBottom() { 
	 if (this.rowPos != null && this.rowPos.size() != 0)
     return rowPos.get(rowPos.size() - 1) + this.tableInfo.bottomMargin; 
	 else return boundaryTop;
  }
  
  public boolean isEmpty() { 
	if (this.table == null || this.table.isEmpty()) return true;
	else return false;
  }

  public int getColPosSize()
  {
    if (colPos != null) return colPos.size();
    else return 0;
  }

  public int getRowPosSize()
  {
    if (rowPos != null) return rowPos.size();
    else return 0;
  }

  /**
   * A missing list or an out-of-range index gives -1 instead of an exception.
   */
  public int getColPos(int index)
  {
    if (colPos != null && index > -1 && index < colPos.size())
      return ((Integer)colPos.get(index)).intValue();
    else return -1;
  }

  public int getRowPos(int index)
  {
    if (rowPos != null && index > -1 && index < rowPos.size())
      return ((Integer)rowPos.get(index)).intValue();
    else return -1;
  }

  /**
   * Moves the position at index to value and shifts every later position by the same amount,
   * keeping all widths: [0, 10, 30] with index 1 and value 15 becomes [0, 15, 35]. Earlier
   * positions and bad indexes are left alone; setRowPos does the same for rows.
   */
  public void setColPos(int index, int value)
  {
    if (colPos != null)
    {
      int size = colPos.size();
      if (index > -1 && index < size)
      {
        int first = ((Integer)colPos.get(index)).intValue();
        first = value - first;
        for (int i = index; i < size; i++)
          colPos.set(i, new Integer(((Integer)colPos.get(i)).intValue() + first));
      }
    }
  }

  public void setRowPos(int index, int value)
  {
    if (rowPos != null)
    {
      int size = rowPos.size();
      if (index > -1 && index < size)
      {
        int first = ((Integer)rowPos.get(index)).intValue();
        first = value - first;
        for (int i = index; i < size; i++)
          rowPos.set(i, new Integer(((Integer)rowPos.get(i)).intValue() + first));
      }
    }
  }

  /**
   * table type 반환
   */
  public int getTableType()
  {
    return tableInfo.tableType;
  }
  


  /**
   * The gap left at a wrap is changed only when not -1; both tableInfo and tableState are updated,
   * so saveState, which reads direction from tableInfo, sees the change.
   */
  public void setDirection(int direction, int gap) {
	  this.tableInfo.direction = direction;
	  tableState.direction = direction;
	  
	  if (gap != -1) { 
		  this.tableInfo.direction_gap = gap;
		  tableState.direction_gap = gap;
	  }
  }

  public int getDirection() { return tableState.direction; }
  
  
  public void setAvailableRect(int left, int top, int width, int height,
		                       int accWidth, int accHeight) {
	
	// A -1 for any argument leaves that field unchanged.
	if (left != -1) tableState.availableLeft = left;
	if (top != -1) tableState.availableTop = top;
	if (width != -1) tableState.availableWidth = width;
	if (height!= -1) tableState.availableHeight = height;
	if (accWidth!= -1) tableState.accumulatedWidth = accWidth;
	if (accHeight!= -1) tableState.accumulatedHeight = accHeight;
  }

  public int getAvailableHeight() { return tableState.availableHeight; }

  public void setAvailableHeight(int availableHeight) { tableState.availableHeight = availableHeight; }

  public int getAvailableWidth() {  return tableState.availableWidth; }

  public void setAvailableWidth(int availableWidth) { tableState.availableWidth = availableWidth; }

  
  public int getAvailableLeft() { return tableState.availableLeft; }
  
  public void setAvailableLeft(int availableLeft) { tableState.availableLeft = availableLeft; }
  
  public int getAvailableTop() { return tableState.availableTop; }

  public void setAvailableTop(int availableTop) { tableState.availableTop = availableTop; }

  public int getAccumulateWidth() {
	  return tableState.accumulatedWidth; 
  }

  public void setAccumulateWidth(int accumulateWidth) {
	  tableState.accumulatedWidth = accumulateWidth;
  }
  
  public int getAccumulateHeight() {
	  return tableState.accumulatedHeight; 
  }

  public void setAccumulateHeight(int accumulateHeight) { 
	  tableState.accumulatedHeight = accumulateHeight; 
  }
  
  /**
   * Height from the first to the last row position, without margins; 0 before any row exists.
   */
  public int getHeight() {
	  	int height = 0; 
	  	 
	  	if (this.rowPos != null && !this.rowPos.isEmpty()) {
			height = this.rowPos.get(this.rowPos.size()-1) - this.rowPos.get(0); 
	  	}
		return height;
	  } 

  /**
   * Directions 0 and 2 stack downward, so the height already used is subtracted; in other
   * directions stacked chunks share the full height. remainingWidth is the mirror of this.
   */
  public int remainingHeight() {
	  
     if ((tableState.direction == 0) || (tableState.direction == 2)) 
     return tableState.availableHeight - tableState.accumulatedHeight;
     else return tableState.availableHeight;
  }

  public int remainingWidth() {
	  int rWidth; 
	  if ((tableState.direction == 0) || (tableState.direction == 2)) rWidth = tableState.availableWidth;
	  else rWidth = tableState.availableWidth - tableState.accumulatedWidth;
	  return rWidth;
  }
  
  /**
   * These offsets are used by setBoundary when a reference table was named but not found.
   */
  public void setSecondaryOffset(int leftOffset, int topOffset) {
	  
	if (this.tableInfo != null) {  
	  this.tableInfo.secondary_offsetLeft = leftOffset;
	  this.tableInfo.secondary_offsetTop  = topOffset;
	}
	
}

  /**
   * Pushes a snapshot of the available area, the accumulated size and the direction read from
   * tableInfo; numFrame, countFrame and retainSpan are not saved.
   */
  public void saveState() {
	  if (tableStates == null) tableStates = new ArrayList();
	  
	  TableState state = new TableState();
	  tableStates.add(state);
	  
	  state.direction = this.tableInfo.direction;
	  state.direction_gap = this.tableInfo.direction_gap;
	  
	  state.availableLeft   = tableState.availableLeft;
	  state.availableTop    = tableState.availableTop;
	  state.availableHeight = tableState.availableHeight;
	  state.availableWidth = tableState.availableWidth;
	  
	  state.accumulatedHeight = tableState.accumulatedHeight;
	  state.accumulatedWidth = tableState.accumulatedWidth;
  }
 
  /**
   * Pops the latest snapshot and writes direction back to both tableInfo and tableState; the stack
   * list is released once empty, and with nothing saved the call does nothing.
   */
  public void restoreState() {
	  
	  if (tableStates != null && !tableStates.isEmpty()) {
		  TableState state  = (TableState) tableStates.remove(tableStates.size() - 1);
		  
		  this.tableInfo.direction = state.direction;
		  this.tableInfo.direction_gap = state.direction_gap;
		  
		  tableState.direction = state.direction;
		  tableState.direction_gap = state.direction_gap;
		  
		  tableState.availableLeft   = state.availableLeft;
		  tableState.availableTop    = state.availableTop;
		  tableState.availableHeight = state.availableHeight;
		  tableState.availableWidth  = state.availableWidth;
		  tableState.accumulatedHeight = state.accumulatedHeight;
		  tableState.accumulatedWidth = state.accumulatedWidth;

		  if (tableStates.size() == 0) tableStates = null;
	  }
	}
  
  public int getFrameNumber() { return this.tableInfo.numFrame;}
  
  public int getFrameCount() { return tableState.countFrame; }
  
  /**
   * chunk의 내용을 한개의 page에 붙이는 과정에서 virtual merge cell에 관한 작업을 수행한다.
   */
  
  protected void virtualVertMerge(List<Cell> colObjCells, CellObject cell, CellStyle style)
  {
	// Vertical runs are tracked per column: mapVertMerge maps the column's address array to the
	// cell that opened the current run. Java compares array keys by identity, so a lookup only
	// finds the run with the same array object held in colAddrs.
	int[] rowRef = cell.rowRef;
	int[] colRef = cell.colRef;
	
	int resetSpan = cell.getRowSpan();
	int rowAddr;
	
	// paraShape is a new ParaShape built from the style's entry; its wordWrap of 2 decides whether
	// this cell's wrapped text height is recorded for its run.
	ParaShape paraShape = new ParaShape(reportStyle.getParaShape(style.paraShape));
	
	CellObject colObj;
	
	// 현재의 cell이 가진 vertical merge 값에 따라 처리가 달라진다.
	// 대상은 이전 row의 colObject의 vertical merge값과 각 row에 대해 사용 가능한 첫번째 column index이다.

	if ( style.vertMerge == 0 ) return;
	else {
		colObj = (CellObject) this.tableManager.mapVertMerge.get(colRef);
		// With no open run in the column the cell takes its slot and opens one; under wordWrap 2
		// its wrapped text height is stored for when the run closes.
		if ( colObj == null ) {
			colObjCells.set(colRef[0], cell);
			this.tableManager.mapVertMerge.put(colRef, cell);
			if (paraShape.wordWrap == 2)
				this.tableManager.mapVertHeight.put(colRef, cell.getTextLinesHeight(reportStyle));
		}
		else {
			int compareSpan = 1;
			CellStyle prevStyle;
		
	    	// 바로 prior merge cell만을 대상으로 peak 검사를 수행한다.
			// vertical merge count 만큼 row span을 가진 위쪽 cell의 colspan이 같은 cell을 merge
			compareSpan = style.vertMerge;
			// 비교 범위가 column 0보다 앞으로 벗어나면 바로 앞 cell만 비교한다.
			if (compareSpan > 1 && colRef[0] + (1 - compareSpan) < 0) {
			   compareSpan = 1;
			} 
	    	prevStyle = colObj.getStyle(this.reportStyle);     	
	    	
			Object cellObjValue = cell.getValue();
			Object colObjValue = colObj.getValue();

			// The cell joins when it has the same level and colspan, starts exactly where the run
			// ends, passes the left-column check and holds an equal value, two nulls counting as
			// equal.
			if (prevStyle.vertMerge == style.vertMerge
					&& colObj.getColSpan() == cell.getColSpan()
					&& (colObj.getRowAddr()+colObj.getRowSpan()) == rowRef[0] 
	    			&&(compareSpan == 1 || table.get(rowRef[0]).get(colRef[0] + (1 - compareSpan)) == null ) //merge nesting을 허용하지 않는다.
					&&    ((  (colObjValue == null) && (cellObjValue == null) ) 
							      ||( colObjValue != null && colObjValue.equals( cellObjValue) ) 
						    )
				) 
			{    
				// Joining moves the run's end to this cell's end: a run from row 2 meeting a
				// one-row cell at row 4 now ends at row 5. The joining cell is not placed, so its
				// slot stays null.
				rowAddr = rowRef[0] + resetSpan;
				colObj.setRowSpanRef(this.rowAddrs.get(rowAddr)); 
			}
			else {
				// Otherwise the run is closed, and this cell takes the slot and opens the next
				// run.
				colObjCells.set(colRef[0], cell);
				
				// wordwrap모드에 대해 적합한 row의 size를 계산한다.
				ParaShape mergedPara = colObj.getParaShape(reportStyle);
				
				if (mergedPara.wordWrap == 2) {
					int mergedSpan = colObj.getRowSpan();
					
					// For a wrapped run, mergeH is how far its recorded text height exceeds the
					// rows it covers; a positive excess is added to accumulatedHeight and spread
					// over the run's rows.
					Integer mergeH = (Integer) this.tableManager.mapVertHeight.get(colRef) 
					                   - (rowPos.get(colObj.rowRef[0]+mergedSpan) - rowPos.get(colObj.rowRef[0]));
					
					if (mergeH != null && mergeH.intValue() > 0) {
						tableState.accumulatedHeight  += mergeH.intValue();
						int share = mergeH.intValue()/mergedSpan;
						int remain = mergeH.intValue() - share*mergedSpan;
						
						//row 크기를 새로운 cell size에 대해 조정한다.
						for (int k = colObj.rowRef[0] + 1, shift = 0; k < this.rowPos.size(); k++ ) {
							// shift grows by share at each boundary inside the run, plus one while
							// a remainder is left, and stays fixed past the run's end, so later
							// rows move by the full excess. An excess of 10 over 3 rows gives
							// share 3 and remainder 1; the boundaries move by 4, 7 and 10, and
							// every later one by 10.
							if (k <= colObj.rowSpanRef[0]) shift += share;

							if (remain > 0) {
								shift++;
								remain--;
							}

							rowPos.set(k, (Integer) rowPos.get(k) + shift);
						}
					}	                          		      
				}
				
				if (paraShape.wordWrap == 2)
					this.tableManager.mapVertHeight.put(colRef, cell.getTextLinesHeight(reportStyle));
				
				// The new cell becomes the open run for this column, replacing the closed one.
				this.tableManager.mapVertMerge.put(colRef, cell);
			}
		}
	}
  }
   

  protected void closeVirtualVertMerge()
  {
    int j;
    CellObject colObj;
    
    Integer mergeH;
    
    // Runs still open at render time get the same wrapped-text growth as runs closed in
    // virtualVertMerge, column by column; their entries stay in mapVertMerge.
    for (j = 0 ; j < this.colAddrs.size(); j++) {
    	int[] colRef = this.colAddrs.get(j);
    	colObj = (CellObject) this.tableManager.mapVertMerge.get(colRef);	
		if (colObj != null) {
			ParaShape mergedPara = colObj.getParaShape(reportStyle);
			if (mergedPara.wordWrap == 2) {
				int mergedSpan = colObj.getRowSpan();
				
				mergeH = (Integer) this.tableManager.mapVertHeight.get(colRef) 
								   - (rowPos.get(colObj.rowRef[0]+mergedSpan) - rowPos.get(colObj.rowRef[0]));
				
				if (mergeH > 0) {
					tableState.accumulatedHeight  += mergeH.intValue();
					int share = mergeH.intValue()/mergedSpan;
					int remain = mergeH.intValue() - share*mergedSpan;

					//row 크기를 새로운 cell size에 대해 조정한다.
					for (int k = colObj.rowRef[0] + 1, shift = 0; k < this.rowPos.size(); k++ ) {
						if (k <= colObj.rowSpanRef[0]) shift += share;

						if (remain > 0) {
							shift++;
							remain--;
						}

						rowPos.set(k, (Integer) rowPos.get(k) + shift);
					}
				}	                          		      
			}
		}
	}
  }
  
  protected void virtualHorMerge(List<Cell> colObjCells, CellObject cell, CellStyle style) throws Exception
  {
	int[] rowRef = cell.rowRef;
	int[] colRef = cell.colRef;
	
    int compareSpan;
    
    CellObject colObj;
    CellStyle prevStyle;
  
    
    // Horizontal runs are tracked per row address array in mapHorMerge; with no open run the cell
    // opens one and takes its slot.
    colObj = (CellObject) this.tableManager.mapHorMerge.get(rowRef);
    
    if (colObj == null) {
        this.tableManager.mapHorMerge.put(rowRef, cell);
    	colObjCells.set(colRef[0], cell);
    }
    else {
    	compareSpan = style.horMergeCnt;
    	
    	// A level above 1 needs the row compareSpan-1 above to have an open horizontal run;
    	// otherwise, or when that row would be above row 0, only the run itself is compared.
    	if (compareSpan > 1) {
			if ( rowRef[0] + (1-compareSpan) < 0 
				 ||	(this.tableManager.mapHorMerge.get(this.rowAddrs.get(rowRef[0] + (1 - compareSpan))) == null) ) { //out of range
    			compareSpan = 1;
    		}
    	}
     	
    	prevStyle = colObj.getStyle(this.reportStyle);
    	
		Object cellObjValue = cell.getValue();
		Object colObjValue = colObj.getValue();
		 
		// Joining needs the same level and rowspan, a start exactly at the run's end column, an
		// empty slot at this column in the row compareSpan-1 above, and equal values.
		if ((prevStyle.horMergeCnt == style.horMergeCnt)
			 && (cell.getRowSpan() == colObj.getRowSpan())
	    	 && ( colObj.getColAddr() + colObj.getColSpan() == colRef[0] )
	    	 && ( compareSpan == 1 || table.get(rowRef[0] + (1 - compareSpan)).get(colRef[0]) == null ) //merge nesting을 허용하지 않는다.
			 &&	( ( (colObjValue == null)  && (cellObjValue == null) ) 
					      ||( colObjValue != null && colObjValue.equals( cellObjValue) ) 
				        )
			) 
		{    
			// Joining moves the run's column end to this cell's end; the joining cell is not
			// placed, so its slot stays null.
			colObj.setColSpanRef(this.colAddrs.get(colRef[0] + cell.getColSpan()));
			// horizontal merge는 cell합병 후에는 무조건 insert가 된다. 따라서 냅둬도 된다.
			cell.setTextLineInfo(250,reportStyle);
		}
    	else {
            // Otherwise the cell opens a new run and takes its slot.
            this.tableManager.mapHorMerge.put(rowRef, cell);
            colObjCells.set(colRef[0], cell); // virtual merge중간에서 emtpy Box cell처리를 위해.
    	}
    }
  }
  
  /*
   * 이전 cell에 값이 있는 상태를 캐시 속에 적어 둔다.
   * 
   */
  protected void setOnlyOne(List<Cell> colObjCells, CellObject cell, CellStyle style) 
  {

	// Repeated values are blanked per column: mapOnlyOne keeps, keyed by the column's address
	// array, the cell that last showed a value there.
	int[] colRef = cell.colRef;
    int compareSpan;
    
    CellObject colObj;
    CellStyle prevStyle;
  
    // colObjCells // 현재 row임을 주의하자.
    colObj = (CellObject) this.tableManager.mapOnlyOne.get(colRef);
    
    // With no cell recorded for the column, this one is only recorded; the last line still places
    // it.
    if (colObj == null) {
        // 절대 오류가 아니다.
        this.tableManager.mapOnlyOne.put(colRef, cell);
    }else {
    	compareSpan = style.onlyOne;
    	
    	// A level above 1 needs a recorded cell in the column compareSpan-1 to the left;
    	// otherwise, or off the left edge, only this column is checked.
    	if (compareSpan > 1) {
			if ( colRef[0] + (1-compareSpan) < 0 
				 ||	(this.tableManager.mapOnlyOne.get(this.colAddrs.get(colRef[0] + (1 - compareSpan))) == null) ) { //out of range
    			compareSpan = 1;
    		}
    	}
     	
     	prevStyle = colObj.getStyle(this.reportStyle);
     	
		Object cellObjValue = cell.getValue();
		Object colObjValue = colObj.getValue();
    	
    	// The value is blanked when the levels match, the slot compareSpan-1 columns to the left
    	// in this row is empty or holds a null value, as the blanking leaves it, and the value
    	// equals the recorded one; so a level 2 column only blanks where the column left of it
    	// repeated too.
    	if ((prevStyle.onlyOne == style.onlyOne)
	    	 && (compareSpan == 1 || colObjCells.get(colRef[0] + (1 - compareSpan)) == null
	    	     || (colObjCells.get(colRef[0] + (1 - compareSpan))).getValue() == null ) //merge nesting을 허용하지 않는다.
			 &&	( ( (colObjValue == null)  && (cellObjValue == null) ) 
					      ||( colObjValue != null && colObjValue.equals( cellObjValue) ) 
				 )
			) 
		{    
    		// The recorded cell is not replaced, so later cells keep comparing against the value
    		// shown last.
    		cell.setValue(null);
    	}
    	else {
            this.tableManager.mapOnlyOne.put(colRef, cell);
    	}
    }
    // Every cell is placed, blanked or not, so its box is still drawn.
    colObjCells.set(colRef[0], cell); // virtual merge중간에서 emtpy Box cell처리를 위해.
  }
  
  public void setReportStyle(ReportStyle reportStyle)
  {
    this.reportStyle = (ReportStyleImpl)reportStyle;
  }

  public String getScript(ReportStyle rs)
  {
    // Builds a debug text of the positions and the grid, separated by HTML line breaks, giving
    // span and value for each cell and marking null slots.
    StringBuilder buff = new StringBuilder();
    
    buff.append("Table col pos = ");
    for (int gi = 0; gi < colPos.size(); gi++) {
      buff.append(colPos.get(gi) + ", ");
    }
    
    buff.append("<br>Table row pos = ");
    for (int gi = 0; gi < rowPos.size(); gi++) {
      buff.append(rowPos.get(gi) + ", ");
    }
    
    this.getTable(rs);
    
    for ( int ri = 0; ri < this.table.size(); ri++) { 
    	buff.append("<br>rowIndex=" + ri);
    	
    	List cellObjCells  = this.table.get(ri);
    	
        for ( int ci = 0; ci < cellObjCells.size(); ci++ )
        { 
        	Cell cell = (Cell) cellObjCells.get(ci);
        	
        	if (cell != null)
          	{
        		buff.append("<br>Cell rowIndex=" + ri + " colIndex=" + ci);
        		buff.append(" rowSpan=" + cell.getRowSpan()+ " colSpan=" + cell.getColSpan());
        		buff.append(" value=" + cell.getValue());
          	}
        	else {
        		buff.append("<br>Null rowIndex=" + ri + " colIndex=" + ci);
        	}
        }
    }
    
    buff.append("<br>");
    
    return buff.toString();
  }

  /**
   * table에서 이웃해 있는 같은 property를 가진 cell의 경계선을 길게 잡기
   * 
   */

  protected void defineCommonLine(List<List<Integer>> horLines, List<List<Integer>> verLines)
  {
    List         temp;
    // Here rowSize and colSize count positions, not cells.
    int          rowSize = rowPos.size();
	int          colSize = colPos.size();
	CellObject        cellObj;
	List       rowAddrCells;
	        
    // common line array초기화한다,
    temp = new ArrayList(colSize-1);
    // horLines gets one list per row boundary with a 0 per column segment, verLines one list per
    // column boundary with a 0 per row segment; 3 row and 4 column positions give 3 lists of 3 and
    // 4 lists of 2.
    for ( int ci = 0; ci < colSize-1; ci++ ) temp.add(new Integer(0));
    
    for ( int ri = 0; ri < rowSize  ; ri++ ) horLines.add(new ArrayList(temp));

    temp = new ArrayList(rowSize-1);
    for ( int ri = 0; ri < rowSize-1; ri++ ) temp.add(new Integer(0));
    
    for ( int ci = 0; ci < colSize  ; ci++ ) verLines.add(new ArrayList(temp));

    for(int ri = 0; ri < rowSize-1 ;ri++)
    {
      rowAddrCells = table.get(ri);
      
      for(int ci = 0; ci < colSize-1 ;ci++)
      {
        cellObj = (CellObject)rowAddrCells.get(ci);
        
        if (cellObj != null)
        {
          // The border index array gives left, top, right and bottom, and 0 leaves a side's
          // segments as they are. Each nonzero side is written over every segment its edge covers,
          // so the left side of a cell from row 1 to row 3 sets entries 1 and 2 of its column's
          // list.
          int[] sideFactors = cellObj.getBorderShapeIndex(reportStyle);

          if (sideFactors[0] != 0)
          { // left
            List vline = (List)verLines.get(cellObj.colRef[0]);

            for (int k = cellObj.rowRef[0]; k < cellObj.rowSpanRef[0]; k++) 
            {
              if (sideFactors[0] > 0)
              {     	  
                int sv = ((Integer)vline.get(k)).intValue();
                
                // A positive left value yields to a negative one already on the line: the cell
                // takes that value and restarts from its first segment, writing it over the whole
                // edge. A negative value is written without this check.
                if (sv < 0) {
                   sideFactors[0] = sv;
                   k = cellObj.rowRef[0] - 1; // continue;
                }
                else vline.set(k, new Integer(sideFactors[0]));
              } 
              else vline.set(k, new Integer(sideFactors[0]));
            }
          } 

          if (sideFactors[1] != 0)
          { // top
            List hline = (List)horLines.get(cellObj.rowRef[0]);
            for (int k = cellObj.colRef[0]; k < cellObj.colSpanRef[0]; k++)
            {
              if (sideFactors[1] > 0)
              {
                // The top edge does the same, testing the segment at the cell's first column.
                int sv = ((Integer)hline.get(cellObj.colRef[0])).intValue();

                if (sv < 0)
                {
                  sideFactors[1] = sv;
                  k = cellObj.colRef[0] - 1; // continue;
                }
                else hline.set(k, new Integer(sideFactors[1]));
              } 
              else hline.set(k,new Integer(sideFactors[1]));
            } 
          }

          // Right and bottom values overwrite their segments; since cells are visited row by row,
          // left to right, a later neighbour's left or top value replaces them unless it is
          // positive and they are negative.
          if (sideFactors[2] != 0)
          { // right
            List vline = (List)verLines.get(cellObj.colSpanRef[0]);
            for (int k = cellObj.rowRef[0]; k < cellObj.rowSpanRef[0]; k++)
              vline.set(k, new Integer(sideFactors[2]));
          }

          if (sideFactors[3] != 0)
          { // bottom
            List hline = (List)horLines.get(cellObj.rowSpanRef[0]);
            for (int k = cellObj.colRef[0]; k < cellObj.colSpanRef[0]; k++)
              hline.set(k, new Integer(sideFactors[3]));
          }
        }
      } // for (int ci = 0; ci < cs; ci++)
    } // for(int ri = 0; ri < rs; ri++)        
  }


  /**
   * table에서 이웃해 있는 같은 property를 가진 cell의 경계선을 길게 잡기
   */
  protected void decideCommonLine(CellObject cell, List<List<Integer>> horLines, List<List<Integer>> verLines)
  {
    int   porper;
    // For each side, takes the shared line value along the cell's edge, the first segment's value
    // if all segments agree and 0 if not; when it differs from the cell's own side value, its
    // absolute value is set as that side's border. An own left of 2 against a line of -3
    // throughout gives leftBorder "3"; a mixed line gives "0".
    int[] sideFactors = cell.getBorderShapeIndex(reportStyle);
	List setLines;
    int bi = 0;

    // left
    setLines = (List)verLines.get(cell.colRef[0]);
    porper  = ((Integer)setLines.get(cell.rowRef[0])).intValue();
    
    for (int k = cell.rowRef[0]+1; k < cell.rowSpanRef[0]; k++)
    { 
      if (porper != ((Integer)setLines.get(k)).intValue()) {
        porper = 0;
        break;
      }
    }
    
    if (sideFactors[0] != porper) cell.addProperty("leftBorder", Integer.toString((int)Math.abs(porper)));

    // top
    setLines = (List)horLines.get(cell.rowRef[0]);
    porper  = ((Integer)setLines.get(cell.colRef[0])).intValue();
    for (int k = cell.colRef[0]+1; k < cell.colSpanRef[0]; k++)
    {
      if (porper != ((Integer)setLines.get(k)).intValue()) {
        porper = 0;
        break;
      }

    }
    // bit operation necessary, occur hor,ver overwrite cell border value
    if (sideFactors[1] != porper) cell.addProperty("topBorder", Integer.toString((int)Math.abs(porper)));

    // right
    setLines = (List)verLines.get(cell.colSpanRef[0]);
    porper  = ((Integer)setLines.get(cell.rowRef[0])).intValue();
    for (int k = cell.rowRef[0]+1; k < cell.rowSpanRef[0]; k++)
    {
      if (porper != ((Integer)setLines.get(k)).intValue()) {
        porper = 0;
        break;
      }
    }
    if (sideFactors[2] != porper) cell.addProperty("rightBorder", Integer.toString((int)Math.abs(porper)));

    // bottom
    setLines = (List)horLines.get(cell.rowSpanRef[0]);
    porper  = ((Integer)setLines.get(cell.colRef[0])).intValue();
    for (int k = cell.colRef[0]+1; k < cell.colSpanRef[0]; k++)
    {
      if (porper != ((Integer)setLines.get(k)))
      {
        porper = 0;
        break;
      }
    }
    if (sideFactors[3] != porper) cell.addProperty("bottomBorder", Integer.toString((int)Math.abs(porper)));
  }
  
  /**
   * header, footer에 image resource가 있을 경우 
   * table에 draw string, image resource가 포함 될 수 있는 cell이 있으면 
   * 그 이미지의 align은 table cell의 align을 따라간다. 
   */
  protected boolean findMatchingCell(DrawBase draw){
	  
	  // No rows or columns means no cell to match, and a one-by-one table whose only slot is null
	  // is treated the same.
	  if(rowPos.size()-1 == 0 || colPos.size()-1 == 0) return false;
	  
	  if(rowPos.size()-1 == 1 && colPos.size()-1 == 1) {
		  // 사실 최초 생성시에 한개의 cell은 비어 있다. 하여 한개의 cell방어한다.
		  // 일단 null check
		  if ((Cell) table.get(0).get(0) == null) return false;
	  }
		  
	  CellObject tCell = null;
	  int left, right, top, bottom, iRow, iCol;
	  
	  // The draw's absolute rectangle is its anchor positions plus its offsets.
	  left = colPos.get(draw.leftAnchorRef[0]) + draw.leftOffset;
	  top = rowPos.get(draw.topAnchorRef[0]) + draw.topOffset;
	  right = colPos.get(draw.rightAnchorRef[0]) + draw.rightOffset;
	  bottom = rowPos.get(draw.bottomAnchorRef[0]) + draw.bottomOffset;
	  
	  //어짜피 현재 offset을 그대로 새로운 cell의 offset으로 삼아야 한다. 움직였으니까 새로 잡는다.
	  
	  iCol = Collections.binarySearch(colPos, colPos.get(draw.leftAnchorRef[0]) + draw.leftOffset);
	  // binarySearch returns an exact boundary's index or -(insertion point)-1, and -(r+2) turns
	  // the latter into the cell left of the point: colPos [0, 100, 200] and x 150 give -3, then
	  // column 1.
	  if (iCol < 0) iCol = -(iCol + 2);  
	  
	  iRow = Collections.binarySearch(rowPos, rowPos.get(draw.topAnchorRef[0]) + draw.topOffset);
	  if (iRow < 0) iRow = -(iRow + 2);
	  
	  // left, top position의 cell이 속한 merge main을 찾는다.
	  tCell = searchMergeMain(iRow, iCol);
	  
	  // Only an empty cell that fully contains the draw rectangle is changed; a cell with
	  // non-empty text, or a draw crossing its edges, leaves everything as it is and returns
	  // false.
	  if (tCell == null) return false;

	  if (tCell.value != null && !(tCell.value.toString().equals(""))){
		 return false;
	  }

	  int mLeft = colPos.get(tCell.getColAddr());
	  int mTop  = rowPos.get(tCell.getRowAddr());
	  int mRight = colPos.get(tCell.getColAddr() + tCell.getColSpan());
	  int mBottom = rowPos.get(tCell.getRowAddr() + tCell.getRowSpan());
	  
	  //cell의 margin을 결정한다.
	  if((mLeft > left) ||
		  (mTop > top) ||
		  (right > mRight) ||
		  (bottom > mBottom)) return false;
	  
	  ParaShape para = tCell.getParaShape(reportStyle);
	  ImgStyle style = (ImgStyle)reportStyle.getObjectStyle(draw.style);
	  
	  // imgAlign 0 to 8 is read as a 3 by 3 grid: 0 to 2 left, 3 to 5 centre, 6 to 8 right, and
	  // within each group top, middle, bottom, so 5 means centre and bottom. It is applied only
	  // with imgConstRate set and imgAlign not -1.
	  if(style.imgConstRate && style.imgAlign != -1){
	      GeneralProperty property = tCell.getGeneralProperty(reportStyle);
	      
	      // left
	      if(style.imgAlign == 0  || 
	    		  style.imgAlign == 1  ||
	    		  style.imgAlign == 2)  {
	    	  para.align = 0;
	      }

	      // center
	      if(style.imgAlign == 3  || 
	    		  style.imgAlign == 4  ||
	    		  style.imgAlign == 5)  {
	    	  para.align = 1;
	      }

	      // right
	      if(style.imgAlign == 6  || 
	    		  style.imgAlign == 7  ||
	    		  style.imgAlign == 8) {
	      		para.align = 2;
	      }

	      // top
	      if(style.imgAlign == 0  ||
	    	 style.imgAlign == 3  ||
	    	 style.imgAlign == 6)  {
	    		property.vertAlign = 0; 
	      }
	      
	      // middle
	      if(style.imgAlign == 1  ||
	    	 style.imgAlign == 4  ||
	    	 style.imgAlign == 7)  {
	    		property.vertAlign = 1; 
	      }

	      // bottom
	      if(style.imgAlign == 2  ||
	       	 style.imgAlign == 5  ||
	         style.imgAlign == 8)  {
	     		property.vertAlign = 2; 
	      }

	      tCell.setGeneralProperty(property, reportStyle);

	  }
	  
	  // The paragraph margins become the draw's distance from each cell edge, so a cell from 100
	  // to 200 holding a draw from 120 to 180 gets left and right margins of 20.
	  para.leftMargin = left - mLeft;
	  para.topMargin = top - mTop;
	  para.rightMargin = mRight - right;
	  para.bottomMargin = mBottom - bottom;
	  
	  tCell.setParaShape(para, reportStyle);
	  
	  return true;
	  
  }
	
 /**
  * row 와 column을 합쳐 이웃한 cell을 찾는다. 찾지 못할 경우 merge cell은 null을 반환한다.
  * find merge cell
  */	
  protected CellObject searchMergeMain(int startRow, int startCol) {
	  List tRowList;
	  CellObject tBand;
	  
	  // Walks rows upward and, in each, columns leftward from the start slot, returning the first
	  // cell whose span still covers it; a cell at row 2, column 1 with rowspan 3 and colspan 2
	  // covers row 4, column 2 since 4 < 5 and 2 < 3. Returns null when none does.
	  for (int iRow = startRow; iRow > -1; iRow--) {
		  
		  tRowList = this.table.get(iRow);
		  
		  for (int iCol = startCol; iCol > -1; iCol--) {
			  tBand = (CellObject) tRowList.get(iCol);
			  if(tBand != null && startRow < iRow + tBand.getRowSpan()
					           && startCol < iCol + tBand.getColSpan() ) {

				  return tBand;
			  }
		  }
	  }	  
	  return null;
	  
  }
  
  /**
   * position table에 addr를 삽입 이후에는 그 삽입된 순서가 바로 addr table이 된다.
   */
  
  protected void arrangeAddress()
  {
	  
	// Writes each address array's index in its list into the array, so every cell and map key
	// holding it reads its current index; needed after boundaries are inserted or a trial merge is
	// undone.
	int addr[];
	
    // row addr 설정
    for (int i = 0; i < this.rowAddrs.size(); i++) {
    	addr = this.rowAddrs.get(i);
    	addr[0] = i;
    }

    // column addr 설정
    for (int i = 0; i < this.colAddrs.size(); i++) {
    	addr = this.colAddrs.get(i);  
    	addr[0] = i;
    }        
  }

  /**
   * Key type of mapMergeCell, pairing a row and a column address array.
   */
  private  class CellAddr
  {
		  int[] rowAddr = null, colAddr = null;
		  
  }
   
  /*
   * 이 class는 table의 공간을 관리하는 역활을 한다.
   */
    
  private  class TableManager
  {
	  
	    /**
	     * Working copies filled by setPosition; the lists are the manager's own, but the address
	     * arrays inside are shared with the table.
	     */
	    List<Integer> colPos = null; //address에 대한 실제 pos를 저장한다.
	    List<Integer> rowPos = null;
		List<int []> rowAddrs = null;
		List<int []> colAddrs = null;
		
	    /**
	     * addRowIndex and addColIndex give, for each chunk boundary, its index in the merged
	     * positions; insertRowIndex and insertColIndex give each grid slot to insert, in insertion
	     * order.
	     */
	    List<Integer> addRowIndex = new ArrayList();  //실 row position을 직접 Position Cache에 추가시킬 때 사용(상대값으로 저장하여 참조 & virtual merge cell)
		List<Integer> addColIndex = new ArrayList();

		List<Integer> insertRowIndex = new ArrayList();  // row, col의 밀림 정보로 load해서 사용한다.(shift) 
		List<Integer> insertColIndex = new ArrayList();  // 즉 chunk의 banding시 position의 상대값을 조사하여 기존의 table shift위치를 지정한다.
															 
		/**
		 * Open-run maps keyed by address arrays, compared by identity; mapVertHeight holds the
		 * wrapped text height of the cell that opened each vertical run.
		 */
		Map<int[], Cell> mapVertMerge = new HashMap();  //virtual merge cell 정보
		Map<int[], Cell> mapHorMerge = new HashMap();
		Map<int[], Cell> mapOnlyOne = new HashMap();
		Map<int[], Integer> mapVertHeight = new HashMap(); //virtual merge cell 높이 조절.
	    
		int gapInsert = 0;
		/**
		 * True once enableAdd has merged a chunk's boundaries into the copies and they have been
		 * neither applied nor undone.
		 */
		boolean enableTableAdd = false;
		
		/**
		 * Clears enableTableAdd because the fresh copies match the table again.
		 */
		void setPosition(List rowPos, List colPos, List<int[]> rowAddrs, List<int[]> colAddrs) {
			this.rowPos = new ArrayList(rowPos);
		    this.colPos = new ArrayList(colPos);
		    this.rowAddrs = new ArrayList(rowAddrs);
		    this.colAddrs = new ArrayList(colAddrs);	
		    
		    this.enableTableAdd = false;
		}
		
		/**
		 * Copies back into the caller's lists in place, keeping the list objects.
		 */
		void getPosition(List rowPos, List colPos, List<int []> rowAddrs, List< int []> colAddrs) {
			rowPos.clear(); rowPos.addAll(this.rowPos);
			colPos.clear(); colPos.addAll(this.colPos); 
			rowAddrs.clear(); rowAddrs.addAll(this.rowAddrs);
			colAddrs.clear(); colAddrs.addAll(this.colAddrs);
		}
		
	    /*
	     * make position table for chunk addition...
	     */
		boolean enableAdd(TableState state, BandChunkImpl chunk, boolean isTarget) throws Exception
		{
			int shiftLeft = 0; 
			int shiftTop = 0;
			// The chunk's total width and height come from its widths and heights lists through
			// Function.accumulate; the per-call index lists are cleared so nothing from an earlier
			// trial remains.
			int chunkWidth = Function.accumulate(chunk.widths, 0, 0, chunk.widths.size());
			int chunkHeight = Function.accumulate(chunk.heights, 0, 0, chunk.heights.size());
			
		    addRowIndex.clear();
		    addColIndex.clear();
		    
		    insertRowIndex.clear();
		    insertColIndex.clear();
		    
		    gapInsert = 0;
		    
			/*
			 * table 기록되어야 할 padding 시작 left and top 값 정한다. 
			 * 기록된 position은 table의 동일한 axis에 대하여 이미 계산된 위치가 활용된다.   
			 */    
			chunk.enableTableAdd = false;
			
			// 기록되는 값이 renderer의 width, height 범위를 벗어 날 경우 false를 return 한다.
			if (state.direction == 0) {	
				// Direction 0 stacks downward: a target chunk must fit below the accumulated
				// height, and it starts at the left edge under it.
				if (isTarget && (state.accumulatedHeight + chunkHeight > state.availableHeight)) return false;
				
				shiftLeft = state.availableLeft;
				shiftTop  = state.availableTop + state.accumulatedHeight;
			} 
			else {
				// Direction 1 stacks to the right, checking and advancing along the width instead.
				if (state.direction == 1) { 
					if (isTarget && (state.accumulatedWidth + chunkWidth > state.availableWidth)) 
						return false;
					
					shiftLeft = state.availableLeft + state.accumulatedWidth;
					shiftTop  = state.availableTop;
				} 
				else  {
					// For directions 2 and above, a target chunk that overflows both ways is
					// refused at once.
					if (isTarget && (state.accumulatedHeight + chunkHeight > state.availableHeight) 
								 && (state.accumulatedWidth  + chunkWidth > state.availableWidth)) {
						return false;
					}
					
					// Direction 2 stacks downward and on height overflow opens a new column right
					// of the stacked ones, one gap away: availableLeft 60, availableWidth 470,
					// accumulatedWidth 200 and gap 10 give left 270 and width 260. It refuses when
					// nothing is stacked yet or the last frame is in use, and returns before
					// merging positions, so addChunk recomputes them for the new area.
					if (state.direction == 2) {
						if (isTarget && (state.accumulatedHeight + chunkHeight > state.availableHeight)) {
						    // table의 height를 넘는 경우에 대해서 새로운 column의 생성을 만들 필요성이 있다.
							// 더이상 새로운 출력할 column이 없는 경우에는 이번 chunk의 추가할 수 있는 권리는 사라진다...
							if (state.accumulatedWidth == 0 || (state.numFrame > 1 && state.numFrame == state.countFrame) ) {
								return false;
							}
							else {
								// table state 재설정 (새로운 column)
								state.availableLeft   =state.availableLeft	+ state.accumulatedWidth + state.direction_gap;
								state.availableWidth  -= state.accumulatedWidth + state.direction_gap;
								
								state.accumulatedHeight = 0;
								state.accumulatedWidth = 0;
								
								if (state.numFrame > 1)	state.countFrame++;
								
								return true;
							}
						}
						shiftLeft = state.availableLeft;
						shiftTop  = state.availableTop + state.accumulatedHeight;
					} 
					else 
					{
						// Other directions stack to the right and open a new row below on width
						// overflow; this check is not limited to target calls.
						if (state.accumulatedWidth + chunkWidth > state.availableWidth) {
							if (state.accumulatedHeight == 0 || (state.numFrame > 1 && state.numFrame == state.countFrame)) {
								return false;
							}
							else {
								// 새로운 row의 생성...table state 재설정 
								state.availableTop    =state.availableTop + state.accumulatedHeight + state.direction_gap;
								state.availableHeight -= state.accumulatedHeight + state.direction_gap;
								
								state.accumulatedWidth = 0;
								state.accumulatedHeight = 0;
								
								if (state.numFrame > 1)	state.countFrame++;
								
								return true;
							}
						}
						shiftLeft = state.availableLeft + state.accumulatedWidth;
						shiftTop  = state.availableTop;
					}
				}
			}
		    
		    // From here the chunk's boundaries are merged into the copies, which TableImpl must
		    // later apply or undo.
		    this.enableTableAdd = true;
		    
		    int i, j;
		    
		    /* 
		     * 추가될 position에 대해 기존의 pos와 비교하여 추가해 주는 방식 
		     * insertColIndex, insertRowIndex들은 추가되는 index를 기록한다.
		     * addColIndex, addRowIndex들은 chunk의 row와 column이 table의 어느 위치에 놓이는지를 기록한다.
		     */
		    int fixedRowIndex = 0;
		    int fixedColIndex = 0;
		    
		    int chunkSource = 0;
		    
		    // The first boundary of an empty table is the start point; its address value -1 is
		    // replaced by the renumbering at the end.
		    if (rowPos.isEmpty()) {
		    	rowPos.add(Integer.valueOf(shiftTop));
		    	rowAddrs.add(new int[]{-1});
		    	
		    	fixedRowIndex = 0;
		    }
		    else {
		        // An existing boundary at the start is reused; otherwise the start is inserted in
		        // order and its grid slot recorded, one lower when it lands after the last
		        // boundary. With retainSpan set and the start before the last boundary, nothing is
		        // inserted and the chunk starts on the next existing boundary.
		        fixedRowIndex = Collections.binarySearch(rowPos, Integer.valueOf(shiftTop) );
				if (fixedRowIndex < 0) {
					fixedRowIndex = -(fixedRowIndex + 1);
					
					boolean isTSOOR = state.retainSpan && (fixedRowIndex < this.rowPos.size());
					if (!isTSOOR) {
						if (fixedRowIndex ==  this.rowAddrs.size()) {
						  this.insertRowIndex.add(fixedRowIndex-1);
		        		} else  this.insertRowIndex.add(fixedRowIndex);
		        		
				    	rowPos.add(fixedRowIndex, Integer.valueOf(shiftTop)); 
				    	rowAddrs.add(fixedRowIndex, new int[]{-1});
					}
				}
		    }
		    
		    if (colPos.isEmpty()) {
		    	colPos.add(Integer.valueOf(shiftLeft)); 
		    	colAddrs.add(new int[]{-1});
		    	
		    	fixedColIndex = 0;
		    } else {
		    	fixedColIndex = Collections.binarySearch(colPos, Integer.valueOf(shiftLeft));
		    	
				if (fixedColIndex < 0) {
					fixedColIndex = -(fixedColIndex + 1);
					
					boolean isTSOOR = state.retainSpan && (fixedColIndex < this.colPos.size());
					
					if (!isTSOOR) {
						if (fixedColIndex ==  this.colAddrs.size()) {
						   this.insertColIndex.add(fixedColIndex-1);
			        	} else  this.insertColIndex.add(fixedColIndex);
			        	
				    	colPos.add(fixedColIndex, Integer.valueOf(shiftLeft)); 
				    	colAddrs.add(fixedColIndex, new int[]{-1});
					}
				}
		    }
		    
		    // rowStart and colStart are the table boundaries the chunk starts on, and are passed
		    // to chunk.getRowPos and getColPos as its start.
		    int rowStart = rowPos.get(fixedRowIndex);      
		    int colStart = colPos.get(fixedColIndex);
		    
		    List shiftRowPos = chunk.getRowPos(rowStart);      
		    List shiftColPos = chunk.getColPos(colStart);
		    int chunkRows = shiftRowPos.size();
		    int chunkCols = shiftColPos.size();
		    
		    // With retainSpan, each later chunk boundary is paired with the table boundary at the
		    // same step, and whichever comes earlier is pushed, along with everything after it, by
		    // the gap; a table boundary at 50 against a chunk boundary at 40 moves that and every
		    // later chunk boundary by 10.
		    if (state.retainSpan == true) {
	        	int shiftEnd, gap; 
		    	
			    int posSize = rowPos.size();
			    
			    // row position을 같은 축 기준으로 비교 하면서 기존 table에 맞춘다.
			    shiftEnd = 1;
			    
			    for (i  = fixedRowIndex + 1; i < posSize && shiftEnd < chunkRows; i++, shiftEnd++) {
			    	// 검사결과 (-)는 out margin 이다. out margin은 밀어 준다.
			    	gap = ((Integer) shiftRowPos.get(shiftEnd)) - rowPos.get(i);
			    	
			    	if (gap < 0) { //out margin
				    	// padding out 이면 chunk의 뒷부분을 모두 밀어준다.
			    		for (j = shiftEnd, gap *=-1; j < chunkRows; j++) {
				    		shiftRowPos.set(j, gap + ((Integer) shiftRowPos.get(j)));
				    	}
				    } else if(gap > 0) { //in margin
				    	// padding in이면 기존의 table을 밀어준다.
                        for (j = i; j < posSize; j++) {
                        	rowPos.set(j, gap + rowPos.get(j));
				    	}
                    }
			    }
			    
				// left position base
			    posSize = this.colPos.size();
			    
			    shiftEnd = 1;
			    
			    for ( i = fixedColIndex + 1; i < posSize && shiftEnd < chunkCols; i++, shiftEnd++) {
			    	gap = ((Integer) shiftColPos.get(shiftEnd)) - colPos.get(i);
			    	
			    	if (gap < 0) { // out shift
			    		for (j = shiftEnd, gap *=-1; j < chunkCols; j++) {
   		    		        shiftColPos.set(j, gap + ((Integer) shiftColPos.get(j)));
	    	    	    }
		    		}
			    	else if (gap > 0) { //in margin
			    		for (j = i; j < posSize; j++) {
			    			colPos.set(j, gap + colPos.get(j));
				    	}                        
			    	}
			    }
		    }
		    
		    int lastIndex;

		    // Each remaining chunk boundary, skipping the start already placed, is looked up and
		    // inserted when new, with the same end-of-list rule for its grid slot, so addRowIndex
		    // ends with one entry per chunk boundary.
		    addRowIndex.add(Integer.valueOf(fixedRowIndex));
		    // 추가한 값에 대하여 그 값을 table에 올리고 기존의 작업을 한다.
		    // 이 과정에서 rowAddrs, colAddrs를 row position과 column position에 대해서 동기화 시켜야 한다.
		    //row를 추가한다.		    
		    for (i = 1; i < chunkRows; i++) {
		    	chunkSource = (Integer) shiftRowPos.get(i);
		    	lastIndex = Collections.binarySearch(rowPos, chunkSource);
		    	
				if (lastIndex < 0) {
					lastIndex = -lastIndex - 1;
					
			        if (lastIndex ==  this.rowAddrs.size()) {
			        	insertRowIndex.add(lastIndex-1);
			        }else  insertRowIndex.add(lastIndex);
			        
					rowPos.add(lastIndex, chunkSource); 
					
					// rowAddrs, colAddrs 값은 어짜피 마지막에 오름차순으로 정렬되어 정리된다.
					rowAddrs.add(lastIndex, new int[]{-1});
			    }
				addRowIndex.add(lastIndex);
		    }
		    
		    addColIndex.add(Integer.valueOf(fixedColIndex));
		    //colmn를 추가한다.
		    for (i = 1; i < chunkCols; i++) {
		    	chunkSource = (Integer) shiftColPos.get(i);
		    	lastIndex = Collections.binarySearch(colPos, chunkSource);
		    	
				if (lastIndex < 0) {
					lastIndex = -lastIndex - 1;
					
					if (lastIndex == this.colAddrs.size()) {
				       this.insertColIndex.add(lastIndex-1);
		        	}else this.insertColIndex.add(lastIndex);
					
					colPos.add(lastIndex, chunkSource); 
					colAddrs.add(lastIndex, new int[]{-1});
			    }
				addColIndex.add(lastIndex);
		    }
		    
		    // This renumbering writes into arrays shared with the table's lists, which is why
		    // TableImpl calls arrangeAddress when a trial is dropped.
		    for (i = 0; i < rowAddrs.size(); i++) {
		    	rowAddrs.get(i)[0] = i;
		    }

		    for (i = 0; i < colAddrs.size(); i++) {
		    	colAddrs.get(i)[0] = i;
		    }
		    
		    // With no wrapped vertical run recorded and no virtual merge cell in the chunk, the
		    // merged positions are final and the chunk is marked addable.
		    if (this.mapVertHeight.isEmpty() && !chunk.isVirtualMergeCell()) {
		    	chunk.enableTableAdd = true; 
		    	return true;
		    }   
		    else {
		    	// Otherwise checkVirtualHeight estimates the height after wrapped merges grow. For
		    	// direction 2, a target that does not fit but would fit beside the stacked chunks
		    	// opens a new column instead; a non-target call marks the chunk addable even when
		    	// it does not fit.
		    	boolean enableVirtual = checkVirtualHeight(state, chunk);
		    	
		    	if (isTarget && !enableVirtual && state.direction == 2  && state.accumulatedWidth != 0) {
					 // 새로운 column 생성 
				     if (state.accumulatedWidth + chunkWidth < state.availableWidth) {
				    	state.availableLeft =state.availableLeft	+ state.accumulatedWidth + state.direction_gap;
				    	state.availableWidth  -= state.accumulatedWidth + state.direction_gap;
				    	
				    	state.accumulatedHeight = 0;
				    	state.accumulatedWidth = 0;
				    	
				    	 return true; 
				     }
			     }
		    	
		    	if (!isTarget && !enableVirtual) chunk.enableTableAdd = true;
		    	
		    	return enableVirtual;
		    }
		}
		
		boolean checkVirtualHeight(TableState state, BandChunkImpl chunk ) throws Exception	
		{ 
			// virtualRowRef is a chunk-sized grid of 1s in which a 0 marks a chunk cell that would
			// join an open vertical run; virtualRowPos is a scratch copy of the row positions, so
			// growth is estimated without touching the real ones.
			List virtualCells = chunk.getVirtualMergeCells();
			List virtualRowPos = new ArrayList(rowPos);
			
			List virtualRowRef = new ArrayList();  
			int h, v, k;
			int rowSizeCell = chunk.getChunkRowSize();

			/* virtual vertical merge 에 대해 chunk를 table에 붙였을 때의 높이를 미리 계산한다.
			 * 확장될 row 이후의 row들은 모두 확장된 값만큼 padding 증가를 가진다.
			 */
			int columnChunk = chunk.getChunkColSize();
			
			for (v = 0; v < rowSizeCell; v++) {
				if (v == 0) {
					List firstAddrs = new ArrayList();

					for (h = 0; h < columnChunk; h++) {
						firstAddrs.add(new Integer(1));
					}
					
					virtualRowRef.add(firstAddrs);
				} else   
					virtualRowRef.add(new ArrayList((List) virtualRowRef.get(0)));
			}
			
			int acumHeight;

			// Directions other than 0 and 2 place chunks side by side, so only the chunk's own
			// height counts; otherwise it adds to the height already stacked.
			if (state.direction != 0 && state.direction != 2) 
				acumHeight = chunk.getChunkHeight();
			else  acumHeight = state.accumulatedHeight + chunk.getChunkHeight();

			int tc, tr;
			int vbase = 0;
			
			if (!virtualCells.isEmpty()) {
				int virtualCount = virtualCells.size(); 
	            
	            CellObject vcell;
	            CellObject mcell;
	            
	            for (int i  = 0; i < virtualCount; i++) {
	            	vcell = (CellObject) virtualCells.get(i);
	            	
	        		// A virtual cell's chunk row and column are mapped to table address arrays
	        		// through the add indexes computed by enableAdd.
	        		tr = vcell.getRowAddr();
	        		tc = vcell.getColAddr();
	        		
	        		/* chunk에 붙여 놓은 row, col address를 기반으로 table에서 찾는다. */
	        		int[] colRef = colAddrs.get(addColIndex.get(tc));
	        		int[] rowRef = rowAddrs.get(addRowIndex.get(tr));
	        		
	        		int vertSpan = vcell.getRowSpan(); 
					
					CellStyle vcellStyle = vcell.getStyle(reportStyle);
					
					ParaShape vpara = vcell.getParaShape(reportStyle);

					// 열린 merge cell.
					mcell = (CellObject) mapVertMerge.get(colRef);
					
					// A cell opening a new run under wordWrap 2 adds the excess of its text height
					// over its rows, spread over the scratch positions as virtualVertMerge does.
					if (mcell == null) {
						if (vpara.wordWrap == 2) {
							int addH = (Integer) virtualRowPos.get(rowRef[0] + vertSpan) - (Integer) virtualRowPos.get(rowRef[0]);
							int deltaH = vcell.getTextLinesHeight(reportStyle) - addH;
							
							if (deltaH > 0)  {
								acumHeight += deltaH;
								vbase  = deltaH/vertSpan;
								int remain = deltaH - vbase*vertSpan;
								
								int shift = 0;
								
								for (k = rowRef[0] + 1; k < virtualRowPos.size(); k++) {
									if (k <= rowRef[0] + vertSpan) shift += vbase;
									if (remain > 0) {
										shift++;
										remain--;
									}
									
									virtualRowPos.set(k, (Integer) virtualRowPos.get(k) + shift);
								}
							}
						}
					} else { 
						int compareSpan = vcellStyle.vertMerge;
				    
						if (compareSpan > 1) {
							if (colRef[0] + (1 - compareSpan) < 0) { //out of range
								compareSpan = 1;
							} 
						}
						
						boolean isMerge = false;
						
						CellStyle mcellStyle = mcell.getStyle(reportStyle);
						
						Object cellObjValue = vcell.getValue();
						Object colObjValue = mcell.getValue();
						
						// The join test mirrors virtualVertMerge without the colspan check; the
						// left-column condition also passes when that chunk cell was itself marked
						// as joining.
						if ( (mcellStyle.vertMerge == vcellStyle.vertMerge)
							 && (mcell.getRowAddr() + mcell.getRowSpan()) == rowRef[0]
							 && (compareSpan == 1 ||
								 (  ( (tc + (1- compareSpan)) >= 0 && ((Integer) ((List) virtualRowRef.get(tr)).get(tc + (1 - compareSpan))).intValue() == 0 )
								 	|| (table.size() > rowRef[0] && table.get(rowRef[0]).get(colRef[0] + (1 - compareSpan)) == null)	
								 )
							) // merge nesting을 허용하지 않는다.	
							 &&    (   (  (colObjValue == null) && (cellObjValue == null)) 
								     || (colObjValue != null && colObjValue.equals( cellObjValue))
								   )
							) {
							((List) virtualRowRef.get(vcell.getRowAddr())).set(vcell.getColAddr() , new Integer(0));
							isMerge = true;
						} 
					
						// A cell that would not join closes the open run, whose recorded text
						// excess is added, and then adds its own excess.
						if (!isMerge) {
													
							int mcellSpan = 0;
							
							// wordwrap 모드에 대해 적합한 row의 size를 계산한다.
							ParaShape vmerge = mcell.getParaShape(reportStyle);

							if (vmerge.wordWrap == 2) {
								mcellSpan = mcell.getRowSpan();
								
								int deltaH =  mapVertHeight.get(colRef) 
												   -((Integer) virtualRowPos.get(mcell.rowRef[0]+mcellSpan) - (Integer) virtualRowPos.get(mcell.rowRef[0]));  
								if (deltaH > 0) {
									acumHeight += deltaH;
									int share  = deltaH/mcellSpan;
									int remain = deltaH - share*mcellSpan;
									
									//row 크기를 새로운 cell size에 대해 조정한다.
									for ( k = mcell.rowRef[0] + 1, vbase = 0; k < virtualRowPos.size(); k++) {
										if (k <= mcell.rowSpanRef[0])  vbase += share;
										
										if (remain > 0) {
											vbase++;
											remain--;
										}
										
										virtualRowPos.set(k, (Integer) virtualRowPos.get(k) + vbase);
									}
								}      		
							}  

							if (vpara.wordWrap == 2) {
								int deltaH =  vcell.getTextLinesHeight(reportStyle)
												-((Integer) virtualRowPos.get(rowRef[0] + vertSpan) - (Integer) virtualRowPos.get(rowRef[0]));   	   
								
								if (deltaH > 0) {
									acumHeight += deltaH;
									int share  = deltaH/vertSpan;
									int remain = deltaH - share*vertSpan;
									
									for (k = rowRef[0] + 1, vbase = 0; k < virtualRowPos.size(); k++) {
										if (k <= rowRef[0] + vertSpan) vbase += share;
										
										if (remain > 0) {
											vbase++;
											remain--;
										}
										virtualRowPos.set(k, (Integer) virtualRowPos.get(k) + vbase);
									}
								}      		
							}
						}
					}//	if (mcell == null) else 
				} //  for (i  = 0; i < virtualCount; i++) 
			} //  if (!virtualCells.isEmpty())    
			
			// The chunk fits when the estimated height stays within the available height, and only
			// then is it marked addable here.
			if (acumHeight > state.availableHeight) return false;
			else {
				chunk.enableTableAdd = true;
				return true;
			}
		}
	}


  protected TableInfo tableInfo     = null;

  /**
   * Rows indexed by row address with one slot per column address; each cell sits at its top-left
   * slot and null fills the rest.
   */
  protected List< List<Cell> > table             = null; //row, column info to render table
  
  protected List<Draw> draws          = null; //drawing object info in this table
  
  protected List<Cell> borderPropertyCells = null; //border property reference cell 

  /**
   * Ascending absolute boundary positions, one more than the number of columns; rowPos does the
   * same for rows.
   */
  protected List<Integer> colPos              = null; //position table start - end cell position info(absolute value table)(combination row, column info)
  protected List<Integer> rowPos              = null; 

  /**
   * One-element arrays whose value is the boundary's current index; cells and merge maps hold
   * these arrays, so the index follows them when boundaries are inserted.
   */
  protected List<int []> rowAddrs            = null;   //value table address(addr and position row, column matching table)              
  protected List<int []> colAddrs            = null;
  
  /**
   * Outer rectangle set by setBoundary; the margins are applied inside it.
   */
  protected int       boundaryLeft        = 0;
  protected int       boundaryTop         = 0;
  protected int       boundaryWidth       = 0;
  protected int       boundaryHeight      = 0;

  protected int       curRow = 0;
  protected int       curCol = 0;

  /**
   * Stack of snapshots used by saveState and restoreState.
   */
  protected List<TableState> tableStates = null;
  /**
   * Current layout state, read and on wraps changed by TableManager.enableAdd.
   */
  protected TableState tableState = null;
  protected ReportStyleImpl reportStyle;
  protected TableManager tableManager = null;  
  
  protected Map<CellAddr, Cell> mapMergeCell = null;
  
  private class TableState {
  	
	/**
	 * direction 0 stacks downward, 1 to the right, 2 downward wrapping into new columns, other
	 * values to the right wrapping into new rows; direction_gap is the space left at a wrap.
	 */
	int direction = 0;
	int direction_gap = 0;

  	/**
  	 * Free area for chunks, already inside the margins.
  	 */
  	int availableLeft = 0;
  	int availableTop  = 0;
  	int availableHeight = 0;
  	int availableWidth = 0;
  	
  	/**
  	 * Size used by the chunks stacked in the current column or row; a wrap resets it to 0.
  	 */
  	int accumulatedHeight = 0;
  	int accumulatedWidth = 0;
  	
  	/**
  	 * When set, TableManager aligns chunk boundaries with existing ones instead of inserting new
  	 * ones.
  	 */
  	boolean retainSpan = false;
  	
  	/**
  	 * Wraps are counted and limited only when numFrame is above 1; countFrame is the frame in use.
  	 */
  	int numFrame = -1;
  	
  	int countFrame = 1;
  }


}
