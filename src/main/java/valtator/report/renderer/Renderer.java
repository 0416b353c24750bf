/*
 * Abstract base for renderers that keeps public page counters, declares the output operations, and
 * places a drawing into an empty grid cell by locating its covering cell through searchMergeMain.
 */
package valtator.report.renderer;

import java.awt.Point;
import java.util.Collections;
import java.util.List;

public abstract class Renderer
{
	public int currentPage;
	public int totPage;
	public boolean startPage;
	public boolean lastPage;
	
	public abstract void renderHeader() throws Exception;
	public abstract void renderPage(Page page) throws Exception;
	public abstract void renderTail() throws Exception;
	public abstract void close(boolean flush) throws Exception;
	public abstract void renderTest(String id) throws Exception;

	/** 서버 저장 응답(JSON 문자열)에 넣을 파일 경로: 역슬래시와 따옴표를 escape 한다 */
	protected static String jsonPath(String path)
	{
		return path.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	/**
	 * Returns true and stores draw as the value only when a covering cell exists, holds null or an
	 * empty string, and contains the drawing's right and bottom edges.
	 */
	protected boolean findMatchingCell(RenderDraw draw,List<List<RenderCell>> cellContainer,List<Integer> rowPos,List<Integer> colPos)
	{
		int rowSize = rowPos.size()-1;
		int colSize = colPos.size()-1;
		if(rowSize==1 && colSize==1 && cellContainer.get(0).get(0)==null)
		{
			return false;
		}
		if(rowSize==0 || colSize==0)
		{
			return false;
		}
		RenderCell pivot;
		Point mainIndex = new Point();
		mainIndex.x = Collections.binarySearch(colPos,draw.left);
		if(mainIndex.x<0)
		{
			// A miss becomes the column containing the coordinate: in [0,10,20], left 15 searches
			// to -3, giving column 1. A point left of the grid gives -1 and finds no cell.
			mainIndex.x = -(mainIndex.x+2);
		}
		mainIndex.y = Collections.binarySearch(rowPos,draw.top);
		if(mainIndex.y<0)
		{
			mainIndex.y = -(mainIndex.y+2);
		}
		if(mainIndex.x>=colSize || mainIndex.y>=rowSize)
		{
			return false;
		}
		pivot = searchMergeMain(cellContainer,mainIndex);
		if(pivot==null)
		{
			return false;
		}
		if(pivot.value!=null && !pivot.value.toString().equals(""))
		{
			return false;
		}
		int right = colPos.get(mainIndex.x);
		int bottom = rowPos.get(mainIndex.y);
		if(draw.left+draw.width>right || draw.top+draw.height>bottom)
		{
			return false;
		}
		pivot.value = draw;
		return true;
	}
	
	/**
	 * Scans rows upward and columns leftward for the first cell whose span covers index. On a
	 * match, index is overwritten with that span's exclusive end column and row.
	 */
	protected RenderCell searchMergeMain(List<List<RenderCell>> cellContainer,Point index)
	{
		int rowIdx = index.y;
		List<RenderCell> row;
		RenderCell value;

		for(rowIdx=index.y;rowIdx>-1;rowIdx--)
		{
			row = cellContainer.get(rowIdx);
			int colIdx = index.x;
			for(colIdx=index.x;colIdx>-1;colIdx--)
			{
				value = row.get(colIdx);
				if(value==null)
				{
					continue;
				}
				if(index.y<rowIdx+value.rowSpan && index.x<colIdx+value.colSpan)
				{
					index.x = colIdx+value.colSpan;
					index.y = rowIdx+value.rowSpan;
					return value;
				}
			}
		}
		return null;
	}
}
