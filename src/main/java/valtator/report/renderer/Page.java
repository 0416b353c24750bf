/*
 * Collects the tables of one output page and prepares their positions for drawing. addTable puts
 * type 0, 1 and 2 tables in the background, header and footer slots, appends any other type to the
 * body list, and records each table's bounding rectangle by name. arrangeRenderTable fuses
 * vertically overlapping body tables through mergeTable, which rebuilds one cell grid over the
 * union of their positions. calculateRenderingPos then shifts the tables by their fit states, once
 * per page.
 */
package valtator.report.renderer;

import valtator.report.binder.PaperInfo;
import valtator.report.binder.ReportStyleImpl;
import valtator.report.util.Function;

import aireport57.ReportStyle;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Page implements Comparable<Page>{

	/**
	 * Paper number, resolved to page size and margins through ReportStyleImpl.getPaperInfo in
	 * calculateRenderingPos.
	 */
	protected int paperInfo;
	protected String pageTitle;
	protected int pageSequence;
	
	protected int startPageNum = -1;

	protected List<RenderTable> tableList;
	protected RenderTable bgTable;
	protected RenderTable headerTable;
	protected RenderTable footerTable;
	
	/**
	 * Created on the first setTableRect call; a later table with the same name overwrites the
	 * earlier rectangle.
	 */
	protected Map<String, Rectangle> tableRects;
	
	protected List<Integer> tableOffsets;

	protected List<RenderCell> precedenceCells = null;
	protected List<RenderDraw> precedenceDraws = null;
	protected int precedenceOffset;

	/**
	 * -1 marks that calculateRenderingPos has already run; 1 centres the body block horizontally,
	 * 2 centres it vertically, 3 does both.
	 */
	protected int renderingFitState = 0;

	public Page(int s, int paperNumber, String title){
		pageSequence = s;
		paperInfo = paperNumber;
		pageTitle = title;
		tableList = new ArrayList<RenderTable>();
		precedenceOffset = 0;
	}

	/**
	 * Copies scalar state and the offsets but starts with no tables, rectangles or precedence
	 * lists; reading the source's offsets also creates an empty list on it if it had none.
	 */
	public Page(Page page)
	{
		pageSequence = page.pageSequence;
		paperInfo = page.paperInfo;
		pageTitle = page.pageTitle;
		tableList = new ArrayList<RenderTable>();
		tableOffsets = new ArrayList<Integer>(page.getTableOffsets());
		precedenceOffset = page.precedenceOffset;
		renderingFitState = page.renderingFitState;
		startPageNum = page.startPageNum;
	}
	
	public void setRederingFitState(int fitState)
	{
		renderingFitState = fitState;
	}
	public int getRenderingFitState()
	{
		return renderingFitState;
	}
	
	/**
	 * Types 0, 1 and 2 replace whatever held that slot, so only the last background, header or
	 * footer added is kept.
	 */
	public void addTable(RenderTable table)
	{
		if (table.tableType == 0)
			bgTable = table;
		else if (table.tableType == 1)
			headerTable = table;
		else if (table.tableType == 2)
			footerTable = table;
		else
			tableList.add(table);
		setTableRect(table);
	}
	public void setTableRect(RenderTable table)
	{
		Rectangle rect = new Rectangle();
		rect.x = table.getBoundaryLeft();
		rect.y = table.getBoundaryTop();
		// For example left 10 and right 110 give x 10 and width 100.
		rect.width = table.getBoundaryRight() - rect.x;
		rect.height = table.getBoundaryBottom() - rect.y;
		if (tableRects == null)
			tableRects = new HashMap<String,Rectangle>();
		tableRects.put(table.getTableName(), rect);
	}
	public Rectangle getTableRect(String tableId)
	{
		if (tableRects == null) return null;
		return tableRects.get(tableId);
	}
	
	public List<Integer> getTableOffsets()
	{
		if (tableOffsets == null)
			tableOffsets = new ArrayList<Integer>();
		return tableOffsets;
	}
	
	public void deleteTable()
	{
		tableList.clear();
		bgTable = null;
		headerTable = null;
		footerTable = null;
	}
	/**
	 * Merges column positions from the header, footer and every body table, leaving out the
	 * background table, then sorts them and cuts the list at the index Function.unique returns.
	 */
	public List<Integer> getColPosList()
	{
		List<Integer> retList = new ArrayList<Integer>();
		if (headerTable != null)
			retList.addAll(headerTable.colPos);
		if (footerTable != null)
			retList.addAll(footerTable.colPos);
		int size = tableList.size();
		for (int i = 0; i < size; ++i)
		{
			RenderTable table = tableList.get(i);
			retList.addAll(table.colPos);
		}
		Collections.sort(retList);
		retList.subList(Function.unique(retList, 0), retList.size()).clear();
		return retList;
	}
	
	/**
	 * tableType 0 adds header and footer rows, 1 only header rows, 2 only footer rows, any other
	 * value neither; body rows are always included.
	 */
	public List<Integer> getRowPosList(int tableType)
	{
		List<Integer> retList = new ArrayList<Integer>();
		if (tableType == 0)
		{
			if (headerTable != null)
				retList.addAll(headerTable.rowPos);	
			
			if (footerTable != null)
				retList.addAll(footerTable.rowPos);
			
		}
		else if (tableType == 1)
		{
			if (headerTable != null)
				retList.addAll(headerTable.rowPos);
		}
		else if (tableType == 2)
		{
			if (footerTable != null)
				retList.addAll(footerTable.rowPos);
		}
		int size = tableList.size();
		for (int i = 0; i < size; ++i)
		{
			RenderTable table = tableList.get(i);
			retList.addAll(table.rowPos);
		}
		Collections.sort(retList);
		retList.subList(Function.unique(retList, 0), retList.size()).clear();
		return retList;
	}

	public int getPaperInfo(){
		return paperInfo;
	}
	public void setPaperInfo(int n){
		paperInfo = n;
	}
	/**
	 * Ascending by pageSequence; equal sequences return 1, so no two pages compare as equal.
	 */
	public int compareTo(Page p)
	{
		int resValue = 0;
		if (this.pageSequence < p.pageSequence)
			resValue = -1;
		else
			resValue = 1;
		return resValue;
	}
	/**
	 * After sorting, each table absorbs the tables right after it whose top lies between its top
	 * and the group's running bottom, which becomes the absorbed table's bottom, e.g. 0..100,
	 * 50..150 and 140..200 all merge since 140 falls within 0..150.
	 */
	protected void arrangeRenderTable()
	{
		Collections.sort(tableList);
		List<RenderTable> mergeTables = new ArrayList<RenderTable>();

		int sz = tableList.size();
		for (int i = 0; i < sz - 1; ++i)
		{
			RenderTable curTable = tableList.get(i);
			int top = curTable.getBoundaryTop();
			int bottom = curTable.getBoundaryBottom();
			
			mergeTables.add(curTable);
			
			for (int j = i + 1; j < sz; ++j)
			{
				RenderTable targetTable = tableList.get(j);
				if (top <= targetTable.getBoundaryTop() && 
						bottom >= targetTable.getBoundaryTop())
				{
					bottom = targetTable.getBoundaryBottom();
					mergeTables.add(targetTable);
					// Removal shifts later tables left, so sz and j drop by one to test the next
					// table at the same index and keep the outer bound right.
					tableList.remove(j);
					--sz;
					--j;
				}
				else
				{
					// Only consecutive tables in sorted order are grouped.
					break;
				}
			}

			if (mergeTables.size() > 1)
				tableList.set(i, mergeTable(mergeTables));
			mergeTables.clear();
		}
	}
	
	protected void sortRenderTable()
	{
		Collections.sort(tableList);
	}
	
	/**
	 * Name and type come from the first table; draw and background image items are concatenated
	 * from all of them.
	 */
	protected RenderTable mergeTable(List<RenderTable> mergeTables)
	{
		List<Integer> horizontalPositions = new ArrayList<Integer>();
		List<Integer> verticalPositions = new ArrayList<Integer>();
		List<List<RenderCell>> cellContainer = new ArrayList<List<RenderCell>>();

		String tableName = "";
		int tableType = 0;

		List<RenderDraw> drawContainer= null;
		List<RenderDraw> bgImgContainer = null;

		int size = mergeTables.size();
		for (int i = 0; i < size; ++i)
		{
			RenderTable table = mergeTables.get(i);
			horizontalPositions.addAll(table.colPos);
			verticalPositions.addAll(table.rowPos);
			if (i == 0)
			{
				tableName = table.tableName;
				tableType = table.tableType;
			}
			
			if (table.drawContainer != null)
			{
				if (drawContainer == null)
					drawContainer= new ArrayList<RenderDraw>();
				drawContainer.addAll(table.drawContainer);
			}
			
			if (table.bgImgContainer != null)
			{
				if (bgImgContainer == null)
					bgImgContainer = new ArrayList<RenderDraw>();
				bgImgContainer.addAll(table.bgImgContainer);
			}
		}
		Collections.sort(horizontalPositions);
		horizontalPositions.subList(Function.unique(horizontalPositions, 0), horizontalPositions.size()).clear();
		Collections.sort(verticalPositions);
		verticalPositions.subList(Function.unique(verticalPositions, 0), verticalPositions.size()).clear();
		
		int vSize = verticalPositions.size() - 1;
		int hSize = horizontalPositions.size() - 1;
		// grid of flags: 1 = slot not covered by any merged cell, 0 = covered
		List<Integer> dummyContainer = new ArrayList<Integer>();
		List<RenderCell> cells = new ArrayList<RenderCell>();
		List<Integer> dummyPositions = new ArrayList<Integer>();
		for (int i = 0; i < vSize; ++i)
		{
			if (i == 0)
			{
				for (int j = 0; j < hSize; ++j)
				{
					cells.add(null);
					dummyPositions.add(1);
				}
			}
			
			// Each row gets its own copy of the nulls so setting a cell in one row cannot touch
			// another; the flags grow by hSize ones per row, row-major.
			List<RenderCell> tempCells = new ArrayList<RenderCell>(cells);
			cellContainer.add(tempCells);
			dummyContainer.addAll(i * hSize, dummyPositions);
		}
		for (RenderTable table : mergeTables)
		{			
			int rowIndex = 0;
			int colIndex = 0;
			// rowIndex and colIndex index the source table's own rowPos and colPos; null slots
			// still advance the column.
			Iterator<List<RenderCell>> iter = table.cellContainer.iterator();
			while (iter.hasNext())
			{
				List<RenderCell> rows = iter.next();
				for (RenderCell cell : rows)
				{
					if (cell == null)
					{
						++colIndex;
						continue;
					}
					// Spans are recounted in union-grid units: a cell over source columns 0..100
					// with union 0, 50, 100 starts at index 0 with span 2; the source cell itself
					// is modified and reused.
					int hStartIndex = Collections.binarySearch(horizontalPositions, table.colPos.get(colIndex));
					int hSpan = Collections.binarySearch(horizontalPositions, table.colPos.get(colIndex + cell.colSpan)) - hStartIndex;						
					int vStartIndex = Collections.binarySearch(verticalPositions, table.rowPos.get(rowIndex));
					int vSpan = Collections.binarySearch(verticalPositions, table.rowPos.get(rowIndex + cell.rowSpan)) - vStartIndex;
					if (hStartIndex >= 0 &&
							hSpan >= 1 &&
							vStartIndex >= 0 &&
							vSpan >= 1)
					{
						cell.colSpan = hSpan;
						cell.rowSpan = vSpan;
						cellContainer.get(vStartIndex).set(hStartIndex, cell);
						
						// Only the top-left slot holds the cell; each slot it covers is flagged 0
						// so no filler lands there.
						for (int i = vStartIndex; i < vStartIndex + vSpan; ++i)
							for (int j = hStartIndex; j < hStartIndex + hSpan; ++j)
								dummyContainer.set(i*hSize + j, 0);
					}
					++colIndex;
				}
				++rowIndex;
				colIndex = 0;
			}
		}
		// Each slot still flagged 1 gets an empty RenderCell; with hSize 3, flat index 4 is row 1,
		// column 1.
		int index = 0;
		int dummyIndex = 0;
		int dummyTotalSize = dummyContainer.size();
		do{
			dummyIndex = dummyContainer.subList(index, dummyTotalSize).indexOf(1);
			if (dummyIndex == -1)
				break;
			index += dummyIndex;
			int rowPos = index / hSize;
			int colPos = index % hSize;
			cellContainer.get(rowPos).set(colPos, new RenderCell());
			++index;
		}while(index != dummyTotalSize);

		RenderTable newTable = new RenderTable(tableType, tableName, horizontalPositions, verticalPositions);
		newTable.setMargin(0, 0, 0, 0);

		newTable.setCellContainer(cellContainer);

		if (drawContainer != null)
			newTable.setDrawContainer(drawContainer);
		
		if (bgImgContainer != null)
			newTable.setBgImgContainer(bgImgContainer);

		return newTable;
	}

	public void setPrecedenceCells( List<RenderCell> pCells )
	{
		precedenceCells = pCells;
	}
	
	public List<RenderCell> getPrecedenceCells()
	{
		return precedenceCells;
	}
	
	public void setPrecedenceDraws( List<RenderDraw> pDraws )
	{
		precedenceDraws = pDraws;
	}

	public List<RenderDraw> getPrecedenceDraws()
	{
		return precedenceDraws;
	}
	
	public void setPrecedenceOffset( int pOffset )
	{
		precedenceOffset = pOffset;
	}
	
	public int getPrecedenceOffset()
	{
		return precedenceOffset;
	}
		
	public int getStartPageNum()
	{
		return startPageNum;
	}
	
	public void setStartPageNum(int pageNum)
	{
		startPageNum = pageNum;
	}

	public int getPageSequence()
	{
		return pageSequence;
	}	
	
	/**
	 * Returns at once when the page is marked -1, so repeated calls do not shift tables again;
	 * pReportStyle must be a ReportStyleImpl for the cast.
	 */
	public void calculateRenderingPos(ReportStyle pReportStyle)
	{		
		if (renderingFitState == -1)
			return;
		
		PaperInfo pageInfo = ((ReportStyleImpl)pReportStyle).getPaperInfo(paperInfo);
		int pageWidth = (int)pageInfo.getWidth(1, true) 
			- pageInfo.getLeftMargin() - pageInfo.getRightMargin();
		int leftMargin = pageInfo.getLeftMargin();
		int boundaryLeft = (int)pageInfo.getWidth(1, true);
		int boundaryRight = 0;
		
		// Pass 0 handles the header, pass 1 the footer; fit state 0 leaves it, 1 moves its left
		// edge to the left margin, 2 centres it, 3 moves its right edge to the right margin.
		for (int i = 0; i < 2; ++i)
		{
			RenderTable targetTable = null;
			if (i == 0 && headerTable != null)
			{
				if (headerTable.renderingFitState != 0)
					targetTable = headerTable;
			}
			else if (i == 1 && footerTable != null)
			{
				if (footerTable.renderingFitState != 0)
					targetTable = footerTable;
			}
			if (targetTable != null)
			{
				int left = targetTable.getBoundaryLeft();
				int right = targetTable.getBoundaryRight();
				// Centring example: width 500, margin 50, table 100..300 gives
				// (500-200)/2-(100-50)=100, moving it to 200..400.
				int offset = 0;
				if (targetTable.renderingFitState == 1)
					offset = leftMargin - left;
				else if (targetTable.renderingFitState == 2)
					offset = (pageWidth - (right - left)) / 2 - (left - leftMargin);
				else if (targetTable.renderingFitState == 3)
					offset = leftMargin + pageWidth - right;
				targetTable.moveColPos(offset);
			}
		}
		
		boolean isCentering = false;
		List<Integer> posOffsets = new ArrayList<Integer>();
		int tableSize = tableList.size(); 
		for (int i = 0; i < tableSize; ++i)
		{
			RenderTable curTable = tableList.get(i);
			int left = curTable.getBoundaryLeft();
			int right = curTable.getBoundaryRight();
			// Tables with their own fit state 2 are centred one by one, and their shifted edges
			// feed the outer bounds used to centre the whole block.
			if (curTable.renderingFitState == 2)
			{
				int offset = (pageWidth - (right - left)) / 2 - (left - leftMargin);
				left += offset;
				right += offset;
				posOffsets.add(offset);
				isCentering = true;
			}
			else
				posOffsets.add(0);
			if (boundaryLeft > left)
				boundaryLeft = left;
			if (boundaryRight < right)
				boundaryRight = right;
		}
		int postOffset = 0;
		if (renderingFitState == 1 || renderingFitState == 3)
			postOffset = (pageWidth - (boundaryRight - boundaryLeft)) / 2 - (boundaryLeft - leftMargin);

		if (isCentering || postOffset != 0)
		{
			for (int i = 0; i < tableSize; ++i)
			{
				RenderTable curTable = tableList.get(i);
				int posOffset = posOffsets.get(i);
				curTable.moveColPos(postOffset + posOffset);
			}
		}

		if (renderingFitState == 2 || renderingFitState == 3)
		{
			// Vertical centring uses the height left after header and footer, measured from the
			// header's bottom if present, e.g. height 600, top 100, body 150..350 gives
			// (600-200)/2-(150-100)=150.
			int pageHeight = (int)pageInfo.getHeight(1, true)
				- pageInfo.getTopMargin() - pageInfo.getBottomMargin();
			int topMargin = pageInfo.getTopMargin();
			int boundaryTop = (int)pageInfo.getHeight(1, true);
			int boundaryBottom = 0;

			if (headerTable != null)
			{
				pageHeight -= (headerTable.getBoundaryBottom() - headerTable.getBoundaryTop());
				topMargin = headerTable.getBoundaryBottom();
			}
			if (footerTable != null)
				pageHeight -= (footerTable.getBoundaryBottom() - footerTable.getBoundaryTop());

			for (int i = 0; i < tableSize; ++i)
			{
				RenderTable curTable = tableList.get(i);
				int top = curTable.getBoundaryTop();
				int bottom = curTable.getBoundaryBottom();
				if (boundaryTop > top)
					boundaryTop = top;
				if (boundaryBottom < bottom)
					boundaryBottom = bottom;
			}
			postOffset = (pageHeight - (boundaryBottom - boundaryTop)) / 2 - (boundaryTop - topMargin);
			if (postOffset != 0)
			{
				for (int i = 0; i < tableSize; ++i)
				{
					RenderTable curTable = tableList.get(i);
					curTable.moveRowPos(postOffset);
				}
			}
		}
		renderingFitState = -1;
	}
}
