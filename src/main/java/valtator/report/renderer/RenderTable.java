/*
 * Holds one laid-out table as a grid of cells with absolute row and column boundary coordinates,
 * plus margins, drawings and background images. divide cuts the grid into page-sized sub-tables
 * whose coordinates restart at zero, and each sub-table repeats the leading header rows and
 * columns. move, moveColPos and moveRowPos shift the boundaries and drawings together.
 * removeEmptyRow drops all-null rows and shortens the row spans that covered them, and compareTo
 * orders tables by their margin-widened top-left corner.
 */
package valtator.report.renderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class RenderTable implements Comparable<RenderTable>
{
	/**
	 * Row-major grid with one list per row and one slot per column, where a null slot holds no
	 * cell of its own. divide reads slots by index, so every row must be as long as there are
	 * columns.
	 */
	protected List<List<RenderCell>> cellContainer;
	protected List<RenderDraw> drawContainer;
	protected List<RenderDraw> bgImgContainer;
	/**
	 * Boundary coordinates: n rows or columns need n+1 entries, and the first and last entries are
	 * the table's outer edges.
	 */
	protected List<Integer> rowPos, colPos;
	protected int leftMargin, topMargin, rightMargin, bottomMargin;
	protected int renderingFitState = 0;
	protected String tableName;
	protected int tableType;
	protected int colHeaderCnt = 0;
	protected int rowHeaderCnt = 0;
	
	public RenderTable(int tableType, String tableName, List<Integer> colPos, List<Integer> rowPos)
	{
		this.tableName = tableName;
		this.colPos = colPos;
		this.rowPos = rowPos;
		this.tableType = tableType;
	}
	
	public void setMargin(int leftMargin, int topMargin, int rightMargin, int bottomMargin)
	{
		this.leftMargin = leftMargin;
		this.topMargin = topMargin;
		this.rightMargin = rightMargin;
		this.bottomMargin = bottomMargin;
	}
	
	public void setRenderingFitState(int fitState)
	{
		this.renderingFitState = fitState;
	}
	
	public void setCellContainer(List<List<RenderCell>> cellContainer)
	{
		this.cellContainer = cellContainer;
	}
	
	public void setDrawContainer(List<RenderDraw> drawContainer)
	{
		this.drawContainer = drawContainer;
	}
	
	public void setBgImgContainer(List<RenderDraw> bgImgContainer)
	{
		this.bgImgContainer = bgImgContainer;
	}
	
	/**
	 * Each outer edge is the first or last boundary widened by a margin. These getters need
	 * non-empty position lists, so they throw once divide has nulled them.
	 */
	public int getBoundaryLeft()
	{
		return colPos.get(0)-leftMargin;
	}
	
	public int getBoundaryTop()
	{
		return rowPos.get(0)-topMargin;
	}
	
	public int getBoundaryRight()
	{
		return colPos.get(colPos.size()-1)+rightMargin;
	}
	
	public int getBoundaryBottom()
	{
		return rowPos.get(rowPos.size()-1)+bottomMargin;
	}
	
	public String getTableName()
	{
		return tableName;
	}
	
	public void setHeaderCount(int rowHeaderCnt, int colHeaderCnt)
	{
		this.rowHeaderCnt = rowHeaderCnt;
		this.colHeaderCnt = colHeaderCnt;
	}
	
	public int getRowHeaderCount()
	{
		return this.rowHeaderCnt;
	}
	
	public int getColHeaderCount()
	{
		return this.colHeaderCnt;
	}
	
	/**
	 * Sorts by top edge and then by left edge, so tables come in reading order. Equal top-left
	 * corners compare as 0 whatever their size.
	 */
	@Override
	public int compareTo(RenderTable tableB)
	{
		int compRet = 0;
		
		if(getBoundaryTop() < tableB.getBoundaryTop())
		{
			compRet = -1;
		}
		else if(getBoundaryTop() > tableB.getBoundaryTop())
		{
			compRet = 1;
		}
		else
		{
			if(getBoundaryLeft() < tableB.getBoundaryLeft())
			{
				compRet = -1;
			}
			else if(getBoundaryLeft() > tableB.getBoundaryLeft())
			{
				compRet = 1;
			}
		}
		
		return compRet;
	}
	
	/**
	 * Returns pages no wider than width and no taller than height as
	 * result.get(pageRow).get(pageCol), with the first rowHeader rows and colHeader columns
	 * repeated on each page. A header cell whose span crosses a page edge is cut in this table's
	 * own grid. This table is consumed: its fields are nulled at the end.
	 */
	public List<List<RenderTable>> divide(int width, int height, int rowHeader, int colHeader) throws Exception
	{
		List<List<RenderTable>> subTables = new ArrayList<List<RenderTable>>();
		int rowLen = rowPos.size()-1;
		int colLen = colPos.size()-1;
		int rowSum = 0;
		int colSum = 0;
		int rowHeaderSum = 0;
		int colHeaderSum = 0;
		int tempSum;
		
		List<Integer> tempRowList = new ArrayList<Integer>();
		List<List<Integer>> rowPosList = new ArrayList<List<Integer>>();
		rowPosList.add(tempRowList);
		List<Integer> rowHeaderList = new ArrayList<Integer>();
		rowHeaderList.add(0);
		// With no header rows, each page needs its own leading 0. Otherwise rowHeaderList, which
		// starts at 0, supplies it. Columns follow the same rule.
		if(rowHeader==0) tempRowList.add(0);
		
		List<Integer> tempColList = new ArrayList<Integer>();
		List<List<Integer>> colPosList = new ArrayList<List<Integer>>();
		colPosList.add(tempColList);
		List<Integer> colHeaderList = new ArrayList<Integer>();
		colHeaderList.add(0);
		if(colHeader==0) tempColList.add(0);
		
		int rowIdx, colIdx;
		int subTablRowIdx;
		int sRowIdx, sRowHeaderEnd, sRowHeader = 0;
		int sColIdx, sColHeaderEnd, sColHeader = 0;
		List<RenderCell> subTablRow;
		List<RenderTable> tempRow;
		List<RenderCell> tempRowB;
		RenderTable tempTable;
		RenderTable otherTable;
		RenderCell tempCell;
		RenderCell divCell;
		int divCnt;

		// Split the column positions into pages of at most width, each page starting with the header columns
		for(colIdx=0; colIdx<colLen; colIdx++)
		{
			if(colIdx<colHeader)
			{
				colHeaderSum = colHeaderSum + colPos.get(colIdx+1) - colPos.get(colIdx);
				colHeaderList.add(colHeaderSum);
				// On the last header column, the first page receives the header boundaries and the
				// running width starts from the header width.
				if(colIdx==colHeader-1)
				{
					colSum = colHeaderSum;
					tempColList.addAll(colHeaderList);
				}
			}
			else
			{
				tempSum = colPos.get(colIdx+1) - colPos.get(colIdx);
				// A column that would overflow opens a new page seeded with the header boundaries.
				// Example: header width 20, body widths 30, 40 and 50, and width 100 give pages
				// [0,20,50,90] and [0,20,70], because 90+50 exceeds 100.
				if(colSum+tempSum>width)
				{
					colSum = colHeaderSum;
					tempColList = new ArrayList<Integer>(colHeaderList); 
					colPosList.add(tempColList);
				}
				colSum = colSum + tempSum;
				tempColList.add(colSum);
			}
		}

		// Split the row positions into pages of at most height, each page starting with the header rows
		for(rowIdx=0; rowIdx<rowLen; rowIdx++)
		{
			if(rowIdx<rowHeader)
			{
				rowHeaderSum = rowHeaderSum + rowPos.get(rowIdx+1) - rowPos.get(rowIdx);
				rowHeaderList.add(rowHeaderSum);
				if(rowIdx==rowHeader-1)
				{
					rowSum = rowHeaderSum;
					tempRowList.addAll(rowHeaderList);
				}
			}
			else
			{
				tempSum = rowPos.get(rowIdx+1) - rowPos.get(rowIdx);
				if(rowSum+tempSum>height)
				{
					rowSum = rowHeaderSum;
					tempRowList = new ArrayList<Integer>(rowHeaderList);
					rowPosList.add(tempRowList);
				}
				rowSum = rowSum + tempSum;
				tempRowList.add(rowSum);
			}
		}

		int tableCntX = colPosList.size();
		int tableCntY = rowPosList.size();

		for(sRowIdx=0; sRowIdx<tableCntY; sRowIdx++)
		{
			tempRow = new ArrayList<RenderTable>();
			subTables.add(tempRow);
			tempRowList = rowPosList.get(sRowIdx);

			for(sColIdx=0; sColIdx<tableCntX; sColIdx++)
			{
				tempColList = colPosList.get(sColIdx);
				tempTable = new RenderTable(tableType, tableName, new ArrayList<Integer>(tempColList), new ArrayList<Integer>(tempRowList));
				tempTable.setMargin(leftMargin, topMargin, rightMargin, bottomMargin);
				tempTable.setCellContainer(new ArrayList<List<RenderCell>>());
				tempRow.add(tempTable);
			}
		}

		// The remaining passes must run in this order: corner cells, then header rows per page
		// column, then header columns per body row, then body cells appended to the rows the
		// previous pass created.
		for(sRowIdx=0; sRowIdx<tableCntY; sRowIdx++)
		{
			tempRow = subTables.get(sRowIdx);
			
			for(sColIdx=0; sColIdx<tableCntX; sColIdx++)
			{
				tempTable = tempRow.get(sColIdx);
				
				for(rowIdx=0; rowIdx<rowHeader; rowIdx++)
				{
					tempRowB = cellContainer.get(rowIdx);
					subTablRow = new ArrayList<RenderCell>();
					tempTable.cellContainer.add(subTablRow);
					
					for(colIdx=0; colIdx<colHeader; colIdx++)
					{
						tempCell = tempRowB.get(colIdx);
						if(tempCell!=null)
						{
							subTablRow.add(new RenderCell(tempCell));
						}
						else
						{
							subTablRow.add(null);
						}
					}
				}
			}
		}

		sColHeaderEnd = colHeader;
		sColHeader = colHeader;
		tempRow = subTables.get(0);

		for(sColIdx=0; sColIdx<tableCntX; sColIdx++)
		{
			tempTable = tempRow.get(sColIdx);
			// This page column takes source columns from sColHeader up to sColHeaderEnd, which is
			// colPos.size()-colHeader-1 body columns continuing from the previous page.
			sColHeaderEnd = sColHeaderEnd + tempTable.colPos.size() -colHeader -1;

			for(rowIdx=0; rowIdx<rowHeader; rowIdx++)
			{
				tempRowB = cellContainer.get(rowIdx);
				subTablRow = tempTable.cellContainer.get(rowIdx);

				for(colIdx=sColHeader; colIdx<sColHeaderEnd; colIdx++)
				{
					tempCell = tempRowB.get(colIdx);

					if(tempCell!=null)
					{
						divCnt = tempCell.colSpan + colIdx;
						// The span is trimmed before the copies below, so each page gets only its
						// share, and the remainder goes to the next page's first column. Example:
						// colSpan 3 at column 2 with the page ending at 4 keeps span 2 and puts a
						// span-1 copy at column 4.
						if(divCnt>sColHeaderEnd)
						{
							divCnt = sColHeaderEnd - colIdx;
							divCell = new RenderCell(tempCell);
							divCell.colSpan = tempCell.colSpan - divCnt;
							tempCell.colSpan = divCnt;
							tempRowB.set(colIdx+divCnt, divCell);
						}
					}

					if(tempCell!=null)
					{
						subTablRow.add(new RenderCell(tempCell));
					}
					else
					{
						subTablRow.add(null);
					}
					// Header rows repeat on each page row, so the same cell is copied into the
					// tables below in this page column.
					for(sRowIdx=1; sRowIdx<tableCntY; sRowIdx++)
					{
						otherTable = subTables.get(sRowIdx).get(sColIdx);
						if(tempCell!=null)
						{
							otherTable.cellContainer.get(rowIdx).add(new RenderCell(tempCell));
						}
						else
						{
							otherTable.cellContainer.get(rowIdx).add(null);
						}
					}
				}
			}
			sColHeader = sColHeaderEnd;
		}

		sRowHeaderEnd = rowHeader;
		sRowHeader = rowHeader;

		for(sRowIdx=0; sRowIdx<tableCntY; sRowIdx++)
		{
			tempRow = subTables.get(sRowIdx);
			tempTable = tempRow.get(0);

			sRowHeaderEnd = sRowHeaderEnd + tempTable.rowPos.size() - rowHeader - 1;

			for(rowIdx=sRowHeader; rowIdx<sRowHeaderEnd; rowIdx++)
			{
				tempRowB = cellContainer.get(rowIdx);
				// Every table in the page row gets a new row here, so the header-column cells can
				// be appended to each table's last row and the body pass can find them by index.
				subTablRow = new ArrayList<RenderCell>(tempTable.colPos.size()-1);
				tempTable.cellContainer.add(subTablRow);
				for(sColIdx=1; sColIdx<tableCntX; sColIdx++)
				{
					otherTable = tempRow.get(sColIdx);
					otherTable.cellContainer.add(new ArrayList<RenderCell>(otherTable.colPos.size()-1));
				}

				for(colIdx=0; colIdx<colHeader; colIdx++)
				{
					tempCell = tempRowB.get(colIdx);

					if(tempCell!=null)
					{
						divCnt = tempCell.rowSpan + rowIdx;
						// Row spans are cut at the page's last body row in the same way, and the
						// remainder is written into the first row of the next page.
						if(divCnt>sRowHeaderEnd)
						{
							divCnt = sRowHeaderEnd - rowIdx;
							divCell = new RenderCell(tempCell);	
							divCell.rowSpan = tempCell.rowSpan - divCnt;
							tempCell.rowSpan = divCnt;
							cellContainer.get(rowIdx+divCnt).set(colIdx, divCell);
						}
					}
					
					if(tempCell!=null)
					{
						subTablRow.add(new RenderCell(tempCell));
					}
					else
					{
						subTablRow.add(null);
					}
					for(sColIdx=1; sColIdx<tableCntX; sColIdx++)
					{
						otherTable = tempRow.get(sColIdx);
						if(tempCell!=null)
						{
							otherTable.cellContainer.get(otherTable.cellContainer.size()-1).add(new RenderCell(tempCell));
						}
						else
						{
							otherTable.cellContainer.get(otherTable.cellContainer.size()-1).add(null);
						}
					}
				}
			}
			sRowHeader = sRowHeaderEnd;
		}

		sRowHeaderEnd = rowHeader;
		sRowHeader = rowHeader;

		for(sRowIdx=0; sRowIdx<tableCntY; sRowIdx++)
		{
			tempRow = subTables.get(sRowIdx);
			sRowHeaderEnd = sRowHeaderEnd + tempRow.get(0).rowPos.size() - rowHeader - 1;
			sColHeaderEnd = colHeader;
			sColHeader = colHeader;


			for(sColIdx=0; sColIdx<tableCntX; sColIdx++)
			{
				tempTable = tempRow.get(sColIdx);
				// Body rows sit after the header rows already in each sub-table.
				subTablRowIdx = rowHeader;
				sColHeaderEnd = sColHeaderEnd + tempTable.colPos.size() - colHeader - 1;

				for(rowIdx=sRowHeader; rowIdx<sRowHeaderEnd; rowIdx++)
				{
					subTablRow = tempTable.cellContainer.get(subTablRowIdx++);
					tempRowB = cellContainer.get(rowIdx);

					for(colIdx=sColHeader; colIdx<sColHeaderEnd; colIdx++)
					{
						tempCell = tempRowB.get(colIdx);
						if(tempCell!=null)
						{
							subTablRow.add(new RenderCell(tempCell));
						}
						else
						{
							subTablRow.add(null);
						}
					}
				}
				sColHeader = sColHeaderEnd;
			}
			sRowHeader = sRowHeaderEnd;
		}

		// After this, the instance can no longer report boundaries, move or divide.
		cellContainer = null;
		drawContainer = null;
		bgImgContainer = null;
		colPos = null;
		rowPos = null;

		return subTables;		
	}
	
	/**
	 * Translates so the first column and row boundaries land on gx and gy.
	 */
	public void move(int gx, int gy) throws Exception
	{
		int movX = gx - colPos.get(0);
		int movY = gy - rowPos.get(0);
		
		moveColPos(movX);
		moveRowPos(movY);
	}
	
	public void moveColPos(int gx)
	{
		int loopIdx, loopEnd;
		
		if(gx==0) return;
		
		for(loopIdx=0, loopEnd=colPos.size(); loopIdx<loopEnd; loopIdx++)
		{
			colPos.set(loopIdx, colPos.get(loopIdx) + gx);
		}
		
		if(drawContainer!=null)
		{
			for(loopIdx=0, loopEnd=drawContainer.size(); loopIdx<loopEnd; loopIdx++)
			{
				drawContainer.get(loopIdx).left += gx;
			}
		}
		
		if(bgImgContainer!=null)
		{
			for(loopIdx=0, loopEnd=bgImgContainer.size(); loopIdx<loopEnd; loopIdx++)
			{
				bgImgContainer.get(loopIdx).left += gx;
			}
		}
	}
	
	public void moveRowPos(int gy)
	{
		int loopIdx, loopEnd;
		
		if(gy==0) return;
		
		for(loopIdx=0, loopEnd=rowPos.size(); loopIdx<loopEnd; loopIdx++)
		{
			rowPos.set(loopIdx, rowPos.get(loopIdx) + gy);
		}
		
		if(drawContainer!=null)
		{
			for(loopIdx=0, loopEnd=drawContainer.size(); loopIdx<loopEnd; loopIdx++)
			{
				drawContainer.get(loopIdx).top += gy;
			}
		}
		
		if(bgImgContainer!=null)
		{
			for(loopIdx=0, loopEnd=bgImgContainer.size(); loopIdx<loopEnd; loopIdx++)
			{
				bgImgContainer.get(loopIdx).top += gy;
			}
		}
	}
	
	public void removeEmptyRow()
	{
		int rowIdx, rowEnd;
		int searchIdx;
		int colIdx, colEnd;
		List<RenderCell> cellRow;
		List<Integer> emptyRow = new ArrayList<Integer>();
		RenderCell tempCell;
		
		for(rowIdx=0, rowEnd=cellContainer.size(); rowIdx<rowEnd; rowIdx++)
		{
			cellRow = cellContainer.get(rowIdx);
			// A row is marked empty only when the loop reaches its last slot without finding a
			// cell, so a row with no slots is never removed. Indices are added in ascending order,
			// which the binary searches below need.
			for(colIdx=0, colEnd=cellRow.size(); colIdx<colEnd; colIdx++)
			{
				if(cellRow.get(colIdx)!=null) break;
				if(colIdx==colEnd-1)
				{
					emptyRow.add(rowIdx);
				}
			}
		}
		
		if(emptyRow.size()>0)
		{
			//Fit span
			int foundIdx, foundIdxEnd;
			for(rowIdx=0, rowEnd=cellContainer.size(); rowIdx<rowEnd; rowIdx++)
			{
				if(emptyRow.indexOf(rowIdx)!=-1) continue;
				
				cellRow = cellContainer.get(rowIdx);
				
				for(colIdx=0, colEnd=cellRow.size(); colIdx<colEnd; colIdx++)
				{
					tempCell = cellRow.get(colIdx);
					if(tempCell!=null && tempCell.rowSpan > 1)
					{
						// Both searches encode -(empty rows before the index)-1, so the span
						// shrinks by the empty rows it covers. Example: empty rows [3,4] and a
						// cell at row 2 spanning 4 give -1 and -3, so rowSpan becomes 4+1-3=2.
						foundIdx = Collections.binarySearch(emptyRow, rowIdx);
						foundIdxEnd = Collections.binarySearch(emptyRow, rowIdx+tempCell.rowSpan);
						// An exact hit on the row just past the span is re-encoded as an insertion
						// point, so it is not counted.
						if(foundIdxEnd>=0) foundIdxEnd = -foundIdxEnd-1;
						if(foundIdx==foundIdxEnd) continue;
						tempCell.rowSpan = tempCell.rowSpan - foundIdx + foundIdxEnd;
					}
				}
			}
			
			// Removing from the highest index down keeps the other indices valid, and the int
			// argument removes by position, not by value. Dropping boundary rowIdx stretches the
			// row above down to the next boundary.
			for(searchIdx=emptyRow.size()-1; searchIdx>-1; searchIdx--)
			{
				rowIdx = emptyRow.get(searchIdx);
				cellContainer.remove(rowIdx);
				rowPos.remove(rowIdx);
			}
		}
	}
}
