/*
 * Models a report band as a grid of cells plus free drawings, and lets callers build, edit, lay
 * out and paginate it. Rows and columns are bounded by one-element int boxes held in rowAddrs and
 * colAddrs. Cells and drawings keep references to these boxes rather than plain indexes, so
 * renumbering the boxes after an insert, removal or grid merge moves every holder at once. A cell
 * sits in the top-left slot it covers, and the slots it spans hold null; searchMergeMain relies on
 * this to find the covering cell. prepareRendering grows rows to fit wrapped content before any
 * size is read. split cuts the band at a height and keeps the tail in a SplitChunk, which the next
 * split call loads back in as the band's state.
 */
package valtator.report.impl;

import valtator.report.binder.BorderShape;
import valtator.report.binder.CellStyle;
import valtator.report.binder.CharShape;
import valtator.report.binder.ChartStyle;
import valtator.report.binder.DrawInfo;
import valtator.report.binder.DrawingStyle;
import valtator.report.binder.GeneralProperty;
import valtator.report.binder.ObjectStyle;
import valtator.report.binder.ParaShape;
import valtator.report.binder.ReportStyleImpl;
import valtator.report.renderer.TextLineInfo;
import valtator.report.util.Function;
import valtator.report.util.HtmlData;
import valtator.report.util.ImgData;

import aireport57.BandChunk;
import aireport57.Cell;
import aireport57.Draw;
import aireport57.ReportStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BandChunkImpl implements BandChunk {

	protected String chunkName = "";
	/**
	 * Rows of cells, each row as long as widths. A merged cell occupies its top-left slot, and the
	 * slots it covers hold null.
	 */
	protected List<List<Cell>> cellContainer;
	/**
	 * Drawings anchored to grid boundaries. Stays null until a drawing is added or copied.
	 */
	protected List<Draw> drawContainer;
	protected Map<String, ComponentBase> mapComponent;

	/**
	 * One size per column and one per row. The grid and the boundary lists are kept in step with
	 * these lists.
	 */
	protected List<Integer> widths;
	protected List<Integer> heights;
	/**
	 * One-element boxes, one per boundary, so there are heights.size()+1 and widths.size()+1
	 * entries, and box k normally holds k. Cells and drawings keep references to the boxes. Every
	 * structural change ends by rewriting box k to k, which renumbers all holders together.
	 */
	protected List<int[]> rowAddrs;
	protected List<int[]> colAddrs;
	
	/**
	 * Origin used by getColPos and getRowPos. addChunk copies this chunk's origin onto the other
	 * chunk, so both boundary lists are measured from the same point.
	 */
	protected int chunkLeft = 0;
	protected int chunkTop = 0;

	/**
	 * Names map to the objects themselves, so copies have to be re-registered by identity, as the
	 * copy constructor does.
	 */
	protected Map<String, Cell> mapCell;
	protected Map<String, Draw> mapDraw;
	protected boolean enableTableAdd = false;
	/**
	 * Set by prepareRendering and carried over by the copy constructor.
	 */
	protected boolean isPrepared = false;
	
	protected ReportStyleImpl reportStyle;
	/**
	 * Tail left by the last split. The next split call loads it back as this chunk's state; it is
	 * null when the band fitted.
	 */
	protected SplitChunk splitChunk;
	/**
	 * Cells gathered in prepareCellRendering and in split; bindHtmlContent later embeds each one's
	 * value as a grid.
	 */
	protected List<Cell> cellsWithHtmlContent;

	/**
	 * Builds an empty grid of heights.size() rows by widths.size() columns, with fresh boundary
	 * boxes numbered 0..n. The width and height lists are kept, not copied, so later resizing here
	 * also changes the caller's lists.
	 */
	public BandChunkImpl(List<Integer> widths, List<Integer> heights, ReportStyle reportStyle, String chunkName) {
		this.chunkName = chunkName;
		this.reportStyle = (ReportStyleImpl) reportStyle;
		this.widths = widths;
		this.heights = heights;
		int width = this.widths.size();
		int height = this.heights.size();
		List<Cell> curList;
		cellContainer = new ArrayList<List<Cell>>();
		mapCell = new HashMap<String, Cell>();
		colAddrs = new ArrayList<int[]>();
		rowAddrs = new ArrayList<int[]>();
		for (int i = 0; i < height; i++) {
			curList = new ArrayList<Cell>();
			// Column boxes are created only while filling the first row, so each column boundary
			// gets a single box.
			for (int l = 0; l < width; l++) {
				curList.add(null);
				if (i == 0)
					colAddrs.add(new int[]{l});
			}
			cellContainer.add(curList);
			rowAddrs.add(new int[]{i});
		}
		// The closing boundary boxes make each box list one longer than its row or column count.
		rowAddrs.add(new int[]{height});
		colAddrs.add(new int[]{width});
	}
	
	/**
	 * Deep copy: new boxes, new cell and drawing objects bound to the new boxes by index, and name
	 * maps rebuilt to point at the copies. The report style is shared. chunkLeft, chunkTop,
	 * splitChunk and cellsWithHtmlContent start fresh.
	 */
	public BandChunkImpl(BandChunk chunk) {
		BandChunkImpl bandChunk = (BandChunkImpl) chunk;
		this.chunkName = bandChunk.chunkName;
		this.reportStyle = bandChunk.reportStyle;
		this.widths = new ArrayList<Integer>(bandChunk.widths);
		this.heights = new ArrayList<Integer>(bandChunk.heights);
		int width = this.widths.size();
		int height = this.heights.size();
		List<Cell> curList;
		this.cellContainer = new ArrayList<List<Cell>>();
		this.mapCell = new HashMap<String, Cell>();
		this.colAddrs = new ArrayList<int[]>();
		this.rowAddrs = new ArrayList<int[]>();
		this.isPrepared = bandChunk.isPrepared;
		// The boxes are made up front because each copied cell is rebound by looking up the source
		// cell's boundary indexes in these lists.
		for (int i = 0; i <= height; i++) {
			rowAddrs.add(new int[]{i});
		}
		for (int l = 0; l <= width; l++) {
			colAddrs.add(new int[]{l});
		}
		CellObject rightCell;
		for (int i = 0; i < height; i++) {
			curList = new ArrayList<Cell>();
			List<Cell> rightCurList = bandChunk.cellContainer.get(i);
			for (int l = 0; l < width; l++) {
				rightCell = (CellObject) rightCurList.get(l);
				CellObject curCell = null;
				if (rightCell != null) {
					curCell = new CellObject(rightCell);
					// Rebinds the copy to this chunk's boxes using the source cell's start and end
					// boundary indexes, so the copy never shares boxes with the source.
					curCell.setAddrRef(rowAddrs.get(rightCell.rowRef[0]), colAddrs.get(rightCell.colRef[0]), 
							rowAddrs.get(rightCell.rowSpanRef[0]), colAddrs.get(rightCell.colSpanRef[0]));
					curCell.setValue(((CellObject) rightCell).getValue());
					// Names are found by identity: every source name whose value is this exact
					// cell now maps to the copy. This scans the whole map once per cell.
					if (bandChunk.mapCell != null) {
						for (Map.Entry<String, Cell> entry : bandChunk.mapCell.entrySet())
							if (entry.getValue() == rightCell)
								mapCell.put(entry.getKey(), curCell);
					}
					// Line layout is copied line by line, so splitting text in one chunk leaves
					// the other chunk's lines intact.
					if (rightCell.listTextLineInfo != null) {
						curCell.listTextLineInfo = new ArrayList<TextLineInfo>();
						List<TextLineInfo> textLineInfoList = rightCell.listTextLineInfo;
						for (TextLineInfo textLineInfo : textLineInfoList)
							curCell.listTextLineInfo.add(new TextLineInfo(textLineInfo));
					}
				}
				curList.add(curCell);
			}
			cellContainer.add(curList);
		}
		if (bandChunk.drawContainer != null) {
			drawContainer = new ArrayList<Draw>();
			// Each drawing is copied with the constructor of its runtime type. Anything not
			// matched by the earlier checks is copied as a DrawRect.
			for (Draw rightDraw : bandChunk.drawContainer) {
				Draw curDraw = null;
				if (rightDraw instanceof DrawImg)
					curDraw = new DrawImg((DrawImg) rightDraw);
				else if (rightDraw instanceof DrawJFreeChart)
					curDraw = new DrawJFreeChart((DrawJFreeChart) rightDraw);
				else if (rightDraw instanceof DrawChartDirector)
					curDraw = new DrawChartDirector((DrawChartDirector) rightDraw);
				else if (rightDraw instanceof DrawAIChart)
					curDraw = new DrawAIChart((DrawAIChart) rightDraw);
				else if (rightDraw instanceof DrawBarcode)
					curDraw = new DrawBarcode((DrawBarcode) rightDraw);
				else
					curDraw = new DrawRect((DrawRect) rightDraw);
				// Anchors are rebound to this chunk's boxes by index and the offsets are kept, so
				// the copy sits in the same place.
				curDraw.setAnchor(colAddrs.get(rightDraw.getLeftAnchor()), rowAddrs.get(rightDraw.getTopAnchor()), 
						colAddrs.get(rightDraw.getRightAnchor()), rowAddrs.get(rightDraw.getBottomAnchor()));
				curDraw.setOffset(rightDraw.getLeftOffset(), rightDraw.getTopOffset(), rightDraw.getRightOffset(), rightDraw.getBottomOffset());
				drawContainer.add(curDraw);
				if (bandChunk.mapDraw != null) {
					if (mapDraw == null)
						mapDraw = new HashMap<String, Draw>();
					for (Map.Entry<String, Draw> entry : bandChunk.mapDraw.entrySet())
						if (entry.getValue() == rightDraw)
							mapDraw.put(entry.getKey(), curDraw);
				}
			}
		}
	}

	/**
	 * Starts with no rows or columns, only boundary box 0 in each direction. The drawing list and
	 * drawing map stay null until a drawing is added.
	 */
	public BandChunkImpl(ReportStyle reportStyle) {
		this.reportStyle = (ReportStyleImpl) reportStyle;
		this.widths = new ArrayList<Integer>();
		this.heights = new ArrayList<Integer>();
		cellContainer = new ArrayList<List<Cell>>();
		mapCell = new HashMap<String, Cell>();
		colAddrs = new ArrayList<int[]>();
		colAddrs.add(new int[]{0});
		rowAddrs = new ArrayList<int[]>();
		rowAddrs.add(new int[]{0});
	}

	/**
	 * Wraps a split remainder by sharing its lists rather than copying them. The name maps stay
	 * null, and chunkName keeps its empty default.
	 */
	public BandChunkImpl(SplitChunk splitChunk, ReportStyle reportStyle) {
		this.reportStyle = (ReportStyleImpl) reportStyle;
		this.cellContainer = splitChunk.cellContainer;
		this.drawContainer = splitChunk.drawContainer;
		this.widths = splitChunk.widths;
		this.heights = splitChunk.heights;
		this.rowAddrs = splitChunk.rowAddrs;
		this.colAddrs = splitChunk.colAddrs;
		this.cellsWithHtmlContent = splitChunk.cellsWithHtmlContent;
	}

	/**
	 * Places a new cell at (rowIndex, colIndex) covering rowSpan by colSpan, bound to the existing
	 * boxes. Requests outside the grid are ignored silently. The slots the new cell covers are not
	 * touched here. An empty name skips registration.
	 */
	public void addCell(int rowIndex, int colIndex, int rowSpan, int colSpan, int cellStyle, String cellName) {
		// rowIndex + rowSpan must be a valid boundary index, so a cell may end at the last
		// boundary. With 3 rows, rowIndex 1 and rowSpan 2 pass (3 < 4), but rowSpan 3 is rejected.
		if (rowIndex > -1 && rowSpan > 0 && rowIndex + rowSpan < rowAddrs.size() && colIndex > -1 && colSpan > 0 && colIndex + colSpan < colAddrs.size()) {
			CellObject cell = new CellObject(cellStyle);
			cell.setAddrRef(
					rowAddrs.get(rowIndex),
					colAddrs.get(colIndex),
					rowAddrs.get(rowIndex + rowSpan),
					colAddrs.get(colIndex + colSpan));
			cellContainer.get(rowIndex).set(colIndex, cell);
			if (!cellName.equals(""))
				mapCell.put(cellName, cell);
		}
	}

	public Cell getCell(String cellName) {
		return mapCell.get(cellName);
	}

	/**
	 * Returns null both outside the grid and for slots covered by a merged cell; searchMergeMain
	 * gives the covering cell.
	 */
	public Cell getCell(int row, int col) {
		if (row > -1 && row < cellContainer.size()) {
			List<Cell> curList = cellContainer.get(row);
			if (col > -1 && col < curList.size()) {
				return curList.get(col);
			}
		}
		return null;
	}

	public Draw getDraw(String drawName) {
		if (mapDraw != null)
			return mapDraw.get(drawName);
		else
			return null;
	}

	/**
	 * Replaces all drawings with ones built from drawData, dropping earlier drawings and names.
	 * Each description gives a position and size relative to the chunk's top-left. It is turned
	 * into boundary anchors plus offsets according to the style's anchorState.
	 */
	public void addDraw(List<DrawInfo> drawData) {
		// Cumulative boundary positions: widths [100,150] give [0,100,250]. The binary searches
		// below map a coordinate to the column or row it falls in.
		int totalX = 0;
		List<Integer> posOfColPositions = new ArrayList<Integer>();
		posOfColPositions.add(totalX);
		for (Integer column : widths) {
			totalX += column;
			posOfColPositions.add(totalX);
		}
		int totalY = 0;
		List<Integer> posOfRowPositions = new ArrayList<Integer>();
		posOfRowPositions.add(totalY);
		for (Integer row : heights) {
			totalY += row;
			posOfRowPositions.add(totalY);
		}

		drawContainer = new ArrayList<Draw>();
		mapDraw = new HashMap<String, Draw>();
		Draw curDraw;
		for (DrawInfo info : drawData) {
			// The style type picks the class: 5 is an image, 6 a chart (chartType 0, 1 or other
			// chooses among the three chart classes), 7 a barcode. Any other type builds a
			// DrawRect with that type.
			ObjectStyle objStyle = reportStyle.getObjectStyle(info.drawStyle);
			if (objStyle.type == 5)
				curDraw = new DrawImg(info.drawStyle);
			else if (objStyle.type == 6) {
				if (((ChartStyle) objStyle).chartType == 0)
					curDraw = new DrawJFreeChart(info.drawStyle);
				else if (((ChartStyle) objStyle).chartType == 1)
					curDraw = new DrawChartDirector(info.drawStyle);
				else
					curDraw = new DrawAIChart(info.drawStyle);
			}
			else if (objStyle.type == 7)
				curDraw = new DrawBarcode(info.drawStyle);
			else
				curDraw = new DrawRect(objStyle.type, info.drawStyle);

			// anchorState 0 anchors all four corners at boundary 0. The offsets are then plain
			// chunk coordinates and do not move when rows or columns resize.
			if (((DrawingStyle) objStyle).anchorState == 0) {
				curDraw.setAnchor(colAddrs.get(0), rowAddrs.get(0), colAddrs.get(0), rowAddrs.get(0));
				curDraw.setOffset(info.leftOffset, info.topOffset, info.leftOffset + info.width, info.topOffset + info.height);
			} else if  (((DrawingStyle) objStyle).anchorState == 1) {
				// A missed search returns -(insertion point)-1, so -r-2 is the boundary just
				// before the coordinate, i.e. the column it lies in. With positions [0,100,250]
				// and leftOffset 180, the search gives -3 and toLeft becomes 1, leaving an offset
				// of 80.
				int toLeft = Collections.binarySearch(posOfColPositions, info.leftOffset);
				toLeft = toLeft < 0 ? -toLeft - 2 : toLeft;
				int toTop = Collections.binarySearch(posOfRowPositions, info.topOffset);
				toTop = toTop < 0 ? -toTop - 2 : toTop;
				// anchorState 1 binds both corners to the top-left cell's boundaries, so the
				// drawing follows that cell but keeps its size. The right and bottom offsets are
				// measured from the same left and top boundaries and may reach past them.
				curDraw.setAnchor(colAddrs.get(toLeft), rowAddrs.get(toTop), colAddrs.get(toLeft), rowAddrs.get(toTop));
				curDraw.setOffset(info.leftOffset - posOfColPositions.get(toLeft), info.topOffset - posOfRowPositions.get(toTop),
						info.leftOffset + info.width - posOfColPositions.get(toLeft),
						info.topOffset + info.height - posOfRowPositions.get(toTop));
			} else { 
				// Any other state anchors each edge separately, so the drawing stretches with the
				// rows and columns it crosses. With columns [0,100,250], left 120 and width 200
				// give toLeft 1 with offset 20. The right edge at 320 gives toRight 2 with offset
				// 70.
				int toLeft = Collections.binarySearch(posOfColPositions, info.leftOffset);
				toLeft = toLeft < 0 ? -toLeft - 2 : toLeft;
				int toTop = Collections.binarySearch(posOfRowPositions, info.topOffset);
				toTop = toTop < 0 ? -toTop - 2 : toTop;
				int toRight = Collections.binarySearch(posOfColPositions, info.leftOffset + info.width);
				toRight = toRight < 0 ? -toRight - 2 : toRight;
				int toBottom = Collections.binarySearch(posOfRowPositions, info.topOffset + info.height);
				toBottom = toBottom < 0 ? -toBottom - 2 : toBottom;
				curDraw.setAnchor(colAddrs.get(toLeft), rowAddrs.get(toTop), colAddrs.get(toRight), rowAddrs.get(toBottom));
				curDraw.setOffset(info.leftOffset - posOfColPositions.get(toLeft), info.topOffset - posOfRowPositions.get(toTop),
						info.leftOffset + info.width - posOfColPositions.get(toRight),
						info.topOffset + info.height - posOfRowPositions.get(toBottom));
			}

			// With duplicate names, mapDraw keeps only the last drawing, while drawContainer keeps
			// all of them.
			drawContainer.add(curDraw);
			mapDraw.put(info.drawName, curDraw);
		}
	}

	/**
	 * Adds one existing drawing at chunk coordinates, converting them to anchors as the list form
	 * does. Unlike that form, it keeps earlier drawings.
	 */
	public void addDraw(int offsetX, int offsetY, int width, int height, Draw draw, String drawName) {
		if (drawContainer == null) {
			drawContainer = new ArrayList<Draw>();
			mapDraw = new HashMap<String, Draw>();
		}
		// Anchoring is decided by the style already stored on the drawing.
		ObjectStyle objStyle = reportStyle.getObjectStyle(((DrawBase) draw).style);
		if (((DrawingStyle) objStyle).anchorState == 0) {
			draw.setAnchor(colAddrs.get(0), rowAddrs.get(0), colAddrs.get(0), rowAddrs.get(0));
			draw.setOffset(offsetX, offsetY, offsetX + width, offsetY + height);
		} else {
			// Boundary positions are only needed when the drawing is anchored to cells.
			int totalX = 0;
			List<Integer> posOfColPositions = new ArrayList<Integer>();
			posOfColPositions.add(totalX);
			for (Integer column : widths) {
				totalX += column;
				posOfColPositions.add(totalX);
			}
			int totalY = 0;
			List<Integer> posOfRowPositions = new ArrayList<Integer>();
			posOfRowPositions.add(totalY);
			for (Integer row : heights) {
				totalY += row;
				posOfRowPositions.add(totalY);
			}
			if (((DrawingStyle) objStyle).anchorState == 1) {
				int toLeft = Collections.binarySearch(posOfColPositions, offsetX);
				toLeft = toLeft < 0 ? -toLeft - 2 : toLeft;
				int toTop = Collections.binarySearch(posOfRowPositions, offsetY);
				toTop = toTop < 0 ? -toTop - 2 : toTop;
				draw.setAnchor(colAddrs.get(toLeft), rowAddrs.get(toTop), colAddrs.get(toLeft), rowAddrs.get(toTop));
				draw.setOffset(offsetX - posOfColPositions.get(toLeft), offsetY - posOfRowPositions.get(toTop),
						offsetX + width - posOfColPositions.get(toLeft),
						offsetY + height - posOfRowPositions.get(toTop));
			} else {
				int toLeft = Collections.binarySearch(posOfColPositions, offsetX);
				toLeft = toLeft < 0 ? -toLeft - 2 : toLeft;
				int toTop = Collections.binarySearch(posOfRowPositions, offsetY);
				toTop = toTop < 0 ? -toTop - 2 : toTop;
				int toRight = Collections.binarySearch(posOfColPositions, offsetX + width);
				toRight = toRight < 0 ? -toRight - 2 : toRight;
				int toBottom = Collections.binarySearch(posOfRowPositions, offsetY + height);
				toBottom = toBottom < 0 ? -toBottom - 2 : toBottom;
				draw.setAnchor(colAddrs.get(toLeft), rowAddrs.get(toTop), colAddrs.get(toRight), rowAddrs.get(toBottom));
				draw.setOffset(offsetX - posOfColPositions.get(toLeft), offsetY - posOfRowPositions.get(toTop),
						offsetX + width - posOfColPositions.get(toRight),
						offsetY + height - posOfRowPositions.get(toBottom));
			}
		}
		drawContainer.add(draw);
		mapDraw.put(drawName, draw);
	}

	/**
	 * Joins another chunk into this one. pos picks the side and op picks how sizes are reconciled.
	 * The grids are merged on the union of their boundaries along the shared side and concatenated
	 * along the other side. Cells and drawings of the other chunk are moved, not copied, and
	 * rebound to this chunk's new boxes; the other chunk's own lists are left in place.
	 */
	public void addChunk(BandChunk chunk, int pos, int op) {
		// Both chunks are laid out first, so the sizes below include grown rows. A failure there
		// is ignored, and the join proceeds with the current sizes.
		try {
			this.prepareRendering();
			((BandChunkImpl) chunk).prepareRendering();
		} catch (Exception cause) {}
		List<List<Cell>> finCellList = new ArrayList<List<Cell>>();
		List<Draw> finDrawList = new ArrayList<Draw>();
		List<Integer> finWidthList = new ArrayList<Integer>();
		List<Integer> finHeightList = new ArrayList<Integer>();
		List<int[]> finRowAddrList = new ArrayList<int[]>();
		List<int[]> finColAddrList = new ArrayList<int[]>();
		List<Integer> commonBoundaryList = new ArrayList<Integer>();
		List<Integer> posOfRowPositions = null;
		List<Integer> posOfColPositions = null;
		List<Integer> rightPosOfRow = null;
		List<Integer> rightPosOfCol = null;
		List<Integer> rightHeightList = ((BandChunkImpl) chunk).heights;
		List<Integer> rightWidthList = ((BandChunkImpl) chunk).widths;
		int height = this.heights.size();
		int rightHeight = chunk.getChunkRowSize();
		int width = this.widths.size();
		// Setting the other chunk's origin to this one's makes both chunks' boundary positions
		// start at the same coordinate, so they line up in the union.
		int rightWidth = chunk.getChunkColSize();
		((BandChunkImpl) chunk).setChunkLeft(chunkLeft);
		((BandChunkImpl) chunk).setChunkTop(chunkTop);
		// positions 0 and 2 put the chunks side by side, the others stack them
		if (op == 0) {
			// For stacking, op 0 equalises the total widths by spreading the difference over the
			// narrower chunk's columns, with the remainder going to its last column. Widths
			// [100,100] against a total of 251 get mod 25 and become [125,126].
			if (pos != 0 && pos != 2) {
				int ownTotal = Function.accumulate(this.widths, 0, 0, this.widths.size());
				int rightTotal = Function.accumulate(rightWidthList, 0, 0, rightWidthList.size());
				if (ownTotal != rightTotal) {
					if (ownTotal < rightTotal) {
						int mod = (rightTotal - ownTotal) / width;
						for (int i = 0; i < width; i++) {
							if (i == width - 1)
								this.widths.set(i, this.widths.get(i) + (rightTotal - ownTotal - mod * (width - 1)));
							else
								this.widths.set(i, this.widths.get(i) + mod);
						}
					} else {
						int mod = (ownTotal - rightTotal) / rightWidth;
						for (int i = 0; i < rightWidth; i++) {
							if (i == rightWidth - 1)
								rightWidthList.set(i, rightWidthList.get(i) + (ownTotal - rightTotal - mod * (rightWidth - 1)));
							else
								rightWidthList.set(i, rightWidthList.get(i) + mod);
						}
					}
				}
			} else {
				// Side by side, the same balancing is applied to the total heights.
				int ownTotal = Function.accumulate(this.heights, 0, 0, this.heights.size());
				int rightTotal = Function.accumulate(rightHeightList, 0, 0, rightHeightList.size());
				if (ownTotal != rightTotal) {
					if (ownTotal < rightTotal) {
						int mod = (rightTotal - ownTotal) / height;
						for (int i = 0; i < height; i++) {
							if (i == height - 1)
								this.heights.set(i, this.heights.get(i) + (rightTotal - ownTotal - mod * (height - 1)));
							else
								this.heights.set(i, this.heights.get(i) + mod);
						}
					} else {
						int mod = (ownTotal - rightTotal) / rightHeight;
						for (int i = 0; i < rightHeight; i++) {
							if (i == rightHeight - 1)
								rightHeightList.set(i, rightHeightList.get(i) + (ownTotal - rightTotal - mod * (rightHeight - 1)));
							else
								rightHeightList.set(i, rightHeightList.get(i) + mod);
						}
					}
				}
			}
		} else if (op == 1) {
			// op 1 instead sets each shared column index to the wider of the two, in both chunks.
			// Extra columns in the longer list are left alone, so the totals may still differ.
			if (pos != 0 && pos != 2) {
				int length = width < rightWidth ? width : rightWidth;
				for (int i = 0; i < length; i++) {
					int oWidth = this.widths.get(i);
					int nWidth = rightWidthList.get(i);
					if (oWidth < nWidth)
						this.widths.set(i, nWidth);
					else if (oWidth > nWidth)
						rightWidthList.set(i, oWidth);
				}
			} else {
				// The same per-index maximum is applied to row heights when side by side.
				int length = height < rightHeight ? height : rightHeight;
				for (int i = 0; i < length; i++) {
					int oHeight = this.heights.get(i);
					int nHeight = rightHeightList.get(i);
					if (oHeight < nHeight)
						this.heights.set(i, nHeight);
					else if (oHeight > nHeight)
						rightHeightList.set(i, oHeight);
				}
			}
		}

		int finHeight;
		int finWidth;
		// pos 1 puts the other chunk above this one, and any other value besides 0 and 2 puts it
		// below. Columns come from the union of both boundary lists: own [0,100,200] and other
		// [0,50,200] give [0,50,100,200], i.e. widths [50,50,100].
		if (pos != 0 && pos != 2) {
			posOfColPositions = getColPos();
			rightPosOfCol = ((BandChunkImpl) chunk).getColPos();
			commonBoundaryList.addAll(posOfColPositions);
			commonBoundaryList.addAll(rightPosOfCol);
			Collections.sort(commonBoundaryList);
			// The list is sorted, then cut at the index Function.unique returns. Each shared
			// boundary then appears once, and its position in the list is the new column index.
			commonBoundaryList.subList(Function.unique(commonBoundaryList, 0), commonBoundaryList.size()).clear();
			finHeight = height + rightHeight;
			finWidth = commonBoundaryList.size() - 1;
			for (int i = 0; i < finWidth; i++) {
				finWidthList.add(commonBoundaryList.get(i + 1) - commonBoundaryList.get(i));
			}
			finHeightList.addAll(rightHeightList);
			if (pos == 1)
				finHeightList.addAll(this.heights);
			else
				finHeightList.addAll(0, this.heights);
		} else {
			// Side by side, pos 0 puts the other chunk to the left of this one and pos 2 to the
			// right. Rows come from the union of both row boundary lists.
			posOfRowPositions = getRowPos();
			rightPosOfRow = ((BandChunkImpl) chunk).getRowPos();
			commonBoundaryList.addAll(posOfRowPositions);
			commonBoundaryList.addAll(rightPosOfRow);
			Collections.sort(commonBoundaryList);
			commonBoundaryList.subList(Function.unique(commonBoundaryList, 0), commonBoundaryList.size()).clear();
			finHeight = commonBoundaryList.size() - 1;
			finWidth = width + rightWidth;
			for (int i = 0; i < finHeight; i++) {
				finHeightList.add(commonBoundaryList.get(i + 1) - commonBoundaryList.get(i));
			}
			finWidthList.addAll(rightWidthList);
			if (pos == 0)
				finWidthList.addAll(this.widths);
			else
				finWidthList.addAll(0, this.widths);
		}

		// Each row gets its own copy of the null template, so later set calls do not alias rows.
		List<Cell> curCell = new ArrayList<Cell>();
		for (int i = 0; i < finHeight; i++) {
			if (i == 0) {
				for (int l = 0; l < finWidth; l++) {
					curCell.add(null);
				}
			}
			finCellList.add(new ArrayList<Cell>(curCell));
		}
		// Fresh boxes are made for the merged grid. The old boxes are left untouched, so cells can
		// still report their old indexes until they are rebound.
		for (int i = 0; i <= finHeight; i++) {
			finRowAddrList.add(new int[]{i});
		}
		for (int i = 0; i <= finWidth; i++) {
			finColAddrList.add(new int[]{i});
		}

		int xDiff = 1;
		int yDiff = 1;
		int xCurPos = 0;
		int yCurPos = 0;
		// Old indexes are read from the old boxes before setAddrRef rebinds the cell. Along the
		// union side, a cell's start and end are looked up by position, so it spans every union
		// column its old extent covers.
		for (int i = 0; i < height; i++) {
			List<Cell> ownList = this.cellContainer.get(i);
			for (int l = 0; l < width; l++) {
				CellObject oCell = (CellObject) ownList.get(l);
				if (oCell != null) {
					int superRow;
					int supRowSpan;
					int superCol;
					int supColSpan;
					if (pos != 0 && pos != 2) {
						if (pos == 1)
							superRow = rightHeight + oCell.getRowAddr();
						else
							superRow = oCell.getRowAddr();
						supRowSpan = oCell.getRowSpan();
						superCol = commonBoundaryList.indexOf(posOfColPositions.get(oCell.getColAddr()));
						supColSpan = commonBoundaryList.indexOf(posOfColPositions.get(oCell.getColAddr() + oCell.getColSpan())) - superCol;
					} else {
						superRow = commonBoundaryList.indexOf(posOfRowPositions.get(oCell.getRowAddr()));
						supRowSpan = commonBoundaryList.indexOf(posOfRowPositions.get(oCell.getRowAddr() + oCell.getRowSpan())) - superRow;
						if (pos == 0)
							superCol = rightWidth + oCell.getColAddr();
						else
							superCol = oCell.getColAddr();
						supColSpan = oCell.getColSpan();
					}
					oCell.setAddrRef(finRowAddrList.get(superRow), finColAddrList.get(superCol),
							finRowAddrList.get(superRow + supRowSpan), finColAddrList.get(superCol + supColSpan));
					finCellList.get(superRow).set(superCol, oCell);
				}
			}
		}
		// The other chunk's cells get the same treatment, offset by this chunk's row or column
		// count when they come second.
		List<List<Cell>> rightCellContainer = ((BandChunkImpl) chunk).getCellContainer();
		for (int i = 0; i < rightHeight; i++) {
			List<Cell> rightList = rightCellContainer.get(i);
			for (int l = 0; l < rightWidth; l++) {
				CellObject rightCell = (CellObject) rightList.get(l);
				if (rightCell != null) {
					int superRow;
					int supRowSpan;
					int superCol;
					int supColSpan;
					if (pos != 0 && pos != 2) {
						if (pos == 1)
							superRow = rightCell.getRowAddr();
						else
							superRow = height + rightCell.getRowAddr();
						supRowSpan = rightCell.getRowSpan();
						superCol = commonBoundaryList.indexOf(rightPosOfCol.get(rightCell.getColAddr()));
						supColSpan = commonBoundaryList.indexOf(rightPosOfCol.get(rightCell.getColAddr() + rightCell.getColSpan())) - superCol;
					} else {
						superRow = commonBoundaryList.indexOf(rightPosOfRow.get(rightCell.getRowAddr()));
						supRowSpan = commonBoundaryList.indexOf(rightPosOfRow.get(rightCell.getRowAddr() + rightCell.getRowSpan())) - superRow;
						if (pos == 0)
							superCol = rightCell.getColAddr();
						else
							superCol = width + rightCell.getColAddr();
						supColSpan = rightCell.getColSpan();
					}
					rightCell.setAddrRef(finRowAddrList.get(superRow), finColAddrList.get(superCol),
							finRowAddrList.get(superRow + supRowSpan), finColAddrList.get(superCol + supColSpan));
					finCellList.get(superRow).set(superCol, rightCell);
				}
			}
		}
		// Drawings are moved with the same mapping. Along the union side their anchors are looked
		// up by position; along the other side they are shifted by the first chunk's row or column
		// count.
		if (pos != 0 && pos != 2) {
			relocateDraws(this.drawContainer, posOfColPositions, 0, null, pos == 1 ? rightHeight : 0, commonBoundaryList,
					finWidthList, finHeightList, finColAddrList, finRowAddrList, finDrawList);
			relocateDraws(((BandChunkImpl) chunk).drawContainer, rightPosOfCol, 0, null, pos == 1 ? 0 : height, commonBoundaryList,
					finWidthList, finHeightList, finColAddrList, finRowAddrList, finDrawList);
		} else {
			relocateDraws(this.drawContainer, null, pos == 0 ? rightWidth : 0, posOfRowPositions, 0, commonBoundaryList,
					finWidthList, finHeightList, finColAddrList, finRowAddrList, finDrawList);
			relocateDraws(((BandChunkImpl) chunk).drawContainer, null, pos == 0 ? 0 : width, rightPosOfRow, 0, commonBoundaryList,
					finWidthList, finHeightList, finColAddrList, finRowAddrList, finDrawList);
		}
		// Only now is the chunk switched to the new lists; everything above read the old ones.
		this.cellContainer = finCellList;
		this.drawContainer = finDrawList;
		this.widths = finWidthList;
		this.heights = finHeightList;
		this.rowAddrs = finRowAddrList;
		this.colAddrs = finColAddrList;
	}

	/**
	 * Re-anchors each drawing into the merged grid. Exactly one of colPos and rowPos is given:
	 * that direction is mapped through the common list by position, and the other is shifted by
	 * colShift or rowShift. Absolute drawings are rebound to the new origin, with offsets moved by
	 * the sizes before their old origin. For example, a chunk placed below 3 rows of height 20
	 * moves down by 60. Other drawings keep their offsets, since their boundaries survive in the
	 * union.
	 */
	private void relocateDraws(List<Draw> draws, List<Integer> colPos, int colShift, List<Integer> rowPos, int rowShift,
			List<Integer> common, List<Integer> finWidths, List<Integer> finHeights, List<int[]> finColAddrs,
			List<int[]> finRowAddrs, List<Draw> finDraws) {
		if (draws == null)
			return;
		for (Draw draw : draws) {
			int left = colPos != null ? common.indexOf(colPos.get(draw.getLeftAnchor())) : draw.getLeftAnchor() + colShift;
			int right = colPos != null ? common.indexOf(colPos.get(draw.getRightAnchor())) : draw.getRightAnchor() + colShift;
			int top = rowPos != null ? common.indexOf(rowPos.get(draw.getTopAnchor())) : draw.getTopAnchor() + rowShift;
			int bottom = rowPos != null ? common.indexOf(rowPos.get(draw.getBottomAnchor())) : draw.getBottomAnchor() + rowShift;
			ObjectStyle objStyle = reportStyle.getObjectStyle(((DrawBase) draw).style);
			if (((DrawingStyle) objStyle).anchorState == 0) {
				int x = Function.accumulate(finWidths, 0, 0, left);
				int y = Function.accumulate(finHeights, 0, 0, top);
				draw.setAnchor(finColAddrs.get(0), finRowAddrs.get(0), finColAddrs.get(0), finRowAddrs.get(0));
				draw.setOffset(x + draw.getLeftOffset(), y + draw.getTopOffset(), x + draw.getRightOffset(), y + draw.getBottomOffset());
			} else {
				draw.setAnchor(finColAddrs.get(left), finRowAddrs.get(top), finColAddrs.get(right), finRowAddrs.get(bottom));
			}
			finDraws.add(draw);
		}
	}

	/**
	 * Moves a named drawing to chunk coordinates (offsetX, offsetY), keeping its current size.
	 * Unknown names do nothing.
	 */
	public void setDrawPosition(int offsetX, int offsetY, String objectName) {
		Draw curDraw = getDraw(objectName);
		if (curDraw != null) {
			ObjectStyle objStyle = reportStyle.getObjectStyle(((DrawBase) curDraw).style);
			// Absolute drawings only need both corners shifted by the same amount.
			if (((DrawingStyle) objStyle).anchorState == 0)
				curDraw.setOffset(offsetX, offsetY, curDraw.getRightOffset() - curDraw.getLeftOffset() + offsetX,
						curDraw.getBottomOffset() - curDraw.getTopOffset() + offsetY);
			else {
				int totalX = 0;
				List<Integer> posOfColPositions = new ArrayList<Integer>();
				posOfColPositions.add(totalX);
				for (Integer column : widths) {
					totalX += column;
					posOfColPositions.add(totalX);
				}
				int totalY = 0;
				List<Integer> posOfRowPositions = new ArrayList<Integer>();
				posOfRowPositions.add(totalY);
				for (Integer row : heights) {
					totalY += row;
					posOfRowPositions.add(totalY);
				}
				// The current size is read from anchors plus offsets before re-anchoring, because
				// re-anchoring replaces both.
				int width = (posOfColPositions.get(curDraw.getRightAnchor()) + curDraw.getRightOffset())
						- (posOfColPositions.get(curDraw.getLeftAnchor()) + curDraw.getLeftOffset());
				int height = (posOfRowPositions.get(curDraw.getBottomAnchor()) + curDraw.getBottomOffset())
						- (posOfRowPositions.get(curDraw.getTopAnchor()) + curDraw.getTopOffset());
				
				// The new position is then anchored as in addDraw: state 1 anchors to the cell
				// holding the top-left corner, and other states anchor edge by edge.
				if (((DrawingStyle) objStyle).anchorState == 1) {
					int toLeft = Collections.binarySearch(posOfColPositions, offsetX);
					toLeft = toLeft < 0 ? -toLeft - 2 : toLeft;
					int toTop = Collections.binarySearch(posOfRowPositions, offsetY);
					toTop = toTop < 0 ? -toTop - 2 : toTop;
					curDraw.setAnchor(colAddrs.get(toLeft), rowAddrs.get(toTop), colAddrs.get(toLeft), rowAddrs.get(toTop));
					curDraw.setOffset(offsetX - posOfColPositions.get(toLeft), offsetY - posOfRowPositions.get(toTop),
							offsetX + width - posOfColPositions.get(toLeft),
							offsetY + height - posOfRowPositions.get(toTop));
				} else {
					int toLeft = Collections.binarySearch(posOfColPositions, offsetX);
					toLeft = toLeft < 0 ? -toLeft - 2 : toLeft;
					int toTop = Collections.binarySearch(posOfRowPositions, offsetY);
					toTop = toTop < 0 ? -toTop - 2 : toTop;
					int toRight = Collections.binarySearch(posOfColPositions, offsetX + width);
					toRight = toRight < 0 ? -toRight - 2 : toRight;
					int toBottom = Collections.binarySearch(posOfRowPositions, offsetY + height);
					toBottom = toBottom < 0 ? -toBottom - 2 : toBottom;
					curDraw.setAnchor(colAddrs.get(toLeft), rowAddrs.get(toTop), colAddrs.get(toRight), rowAddrs.get(toBottom));
					curDraw.setOffset(offsetX - posOfColPositions.get(toLeft), offsetY - posOfRowPositions.get(toTop),
							offsetX + width - posOfColPositions.get(toRight),
							offsetY + height - posOfRowPositions.get(toBottom));
				}
			}
		}
	}
	
	/**
	 * Like the other setDrawPosition, but also sets the size, so no current size has to be
	 * measured.
	 */
	public void setDrawPosition(int offsetX, int offsetY, int width, int height, String objectName) {
		Draw curDraw = getDraw(objectName);
		if (curDraw != null) {
			ObjectStyle objStyle = reportStyle.getObjectStyle(((DrawBase) curDraw).style);
			if (((DrawingStyle) objStyle).anchorState == 0)
				curDraw.setOffset(offsetX, offsetY, offsetX + width, offsetY + height);
			else {
				int totalX = 0;
				List<Integer> posOfColPositions = new ArrayList<Integer>();
				posOfColPositions.add(totalX);
				for (Integer column : widths) {
					totalX += column;
					posOfColPositions.add(totalX);
				}
				int totalY = 0;
				List<Integer> posOfRowPositions = new ArrayList<Integer>();
				posOfRowPositions.add(totalY);
				for (Integer row : heights) {
					totalY += row;
					posOfRowPositions.add(totalY);
				}
				
				if (((DrawingStyle) objStyle).anchorState == 1) {
					int toLeft = Collections.binarySearch(posOfColPositions, offsetX);
					toLeft = toLeft < 0 ? -toLeft - 2 : toLeft;
					int toTop = Collections.binarySearch(posOfRowPositions, offsetY);
					toTop = toTop < 0 ? -toTop - 2 : toTop;
					curDraw.setAnchor(colAddrs.get(toLeft), rowAddrs.get(toTop), colAddrs.get(toLeft), rowAddrs.get(toTop));
					curDraw.setOffset(offsetX - posOfColPositions.get(toLeft), offsetY - posOfRowPositions.get(toTop),
							offsetX + width - posOfColPositions.get(toLeft),
							offsetY + height - posOfRowPositions.get(toTop));
				} else {
					int toLeft = Collections.binarySearch(posOfColPositions, offsetX);
					toLeft = toLeft < 0 ? -toLeft - 2 : toLeft;
					int toTop = Collections.binarySearch(posOfRowPositions, offsetY);
					toTop = toTop < 0 ? -toTop - 2 : toTop;
					int toRight = Collections.binarySearch(posOfColPositions, offsetX + width);
					toRight = toRight < 0 ? -toRight - 2 : toRight;
					int toBottom = Collections.binarySearch(posOfRowPositions, offsetY + height);
					toBottom = toBottom < 0 ? -toBottom - 2 : toBottom;
					curDraw.setAnchor(colAddrs.get(toLeft), rowAddrs.get(toTop), colAddrs.get(toRight), rowAddrs.get(toBottom));
					curDraw.setOffset(offsetX - posOfColPositions.get(toLeft), offsetY - posOfRowPositions.get(toTop),
							offsetX + width - posOfColPositions.get(toRight),
							offsetY + height - posOfRowPositions.get(toBottom));
				}
			}
		}
	}

	/**
	 * Returns the named drawing's chunk coordinates under the keys left, top, right, bottom, width
	 * and height, or null for an unknown name. For cell-anchored drawings, each offset is added to
	 * its boundary's position. A drawing anchored at column 1 of widths [100,150] with left offset
	 * 20 has left 120.
	 */
	public Map<String, Integer> getDrawPosition(String objectName) {
		Draw curDraw = getDraw(objectName);
		Map<String, Integer> result = null;
		if (curDraw != null) {
			int left, top, right, bottom;
			result = new HashMap<String, Integer>();
			ObjectStyle objStyle = reportStyle.getObjectStyle(((DrawBase) curDraw).style);
			if (((DrawingStyle) objStyle).anchorState == 0) {
				left = curDraw.getLeftOffset();
				top = curDraw.getTopOffset();
				right = curDraw.getRightOffset();
				bottom = curDraw.getBottomOffset();
			} else {
				int totalX = 0;
				List<Integer> posOfColPositions = new ArrayList<Integer>();
				posOfColPositions.add(totalX);
				for (Integer column : widths) {
					totalX += column;
					posOfColPositions.add(totalX);
				}
				int totalY = 0;
				List<Integer> posOfRowPositions = new ArrayList<Integer>();
				posOfRowPositions.add(totalY);
				for (Integer row : heights) {
					totalY += row;
					posOfRowPositions.add(totalY);
				}

				left = posOfColPositions.get(curDraw.getLeftAnchor()) + curDraw.getLeftOffset();
				top = posOfRowPositions.get(curDraw.getTopAnchor()) + curDraw.getTopOffset();
				right = posOfColPositions.get(curDraw.getRightAnchor()) + curDraw.getRightOffset();
				bottom = posOfRowPositions.get(curDraw.getBottomAnchor()) + curDraw.getBottomOffset();
			}
			result.put("left", left);
			result.put("top", top);
			result.put("right", right);
			result.put("bottom", bottom);
			result.put("width", right - left);
			result.put("height", bottom - top);
		}
		return result;
	}

	/**
	 * A name registered both as a cell and as a drawing resolves to the cell.
	 */
	public void setValue(String objectName, Object value) {
		Cell cell = getCell(objectName);
		if (cell != null)
			cell.setValue(value);
		else {
			Draw draw = getDraw(objectName);
			if (draw != null)
				draw.setValue(value);
		}
	}

	/**
	 * Covered and out-of-range positions are ignored.
	 */
	public void setValue(int row, int col, Object value) {
		if (row > -1 && row < cellContainer.size()) {
			List<Cell> curList = cellContainer.get(row);
			if (col > -1 && col < curList.size()) {
				Cell cell = curList.get(col);
				if (cell != null)
					cell.setValue(value);
			}
		}
	}

	/**
	 * Same precedence as setValue: cell names first, then drawings.
	 */
	public Object getValue(String objectName) {
		Cell cell = mapCell.get(objectName);
		if (cell != null)
			return cell.getValue();
		else {
			Draw draw = getDraw(objectName);
			if (draw != null)
				return draw.getValue();
		}
		return null;
	}

	public Object getValue(int row, int col) {
		if (row > -1 && row < cellContainer.size()) {
			List<Cell> curList = cellContainer.get(row);
			if (col > -1 && col < curList.size()) {
				Cell cell = curList.get(col);
				if (cell != null)
					return cell.getValue();
			}
		}
		return null;
	}

	/**
	 * Total of all widths. Unlike getChunkHeight, this lays nothing out.
	 */
	public int getChunkWidth() {
		return Function.accumulate(widths, 0, 0, widths.size());
	}

	/**
	 * Lays the chunk out first, which can grow rows to fit wrapped content. The result is
	 * therefore the rendered height, and heights are changed in place.
	 */
	public int getChunkHeight() throws Exception {
		int result = 0;
		if (heights != null) {
			this.prepareRendering();
			result = Function.accumulate(heights, 0, 0, heights.size());
		}
		return result;
	}

	public String getChunkName() {
		return chunkName;
	}
	
	/**
	 * Out-of-range columns give 0.
	 */
	public int getColumnWidth(int column) {
		int width = 0;
		if (widths != null && -1 < column && column < widths.size())
			width = widths.get(column);
		return width;
	}
	
	/**
	 * Also prepares rendering first, so the returned height already includes growth for wrapped
	 * text.
	 */
	public int getRowHeight(int row) throws Exception {
		int height = 0;
		if (heights != null && -1 < row && row < heights.size()) {
			this.prepareRendering();
			height = heights.get(row);
		}
		return height;
	}
	
	/**
	 * Sizes below 1 are ignored. Every cell touching the column has removeTextLineInfo called on
	 * it, including merged cells found through searchMergeMain.
	 */
	public void setColumnWidth(int column, int width) {
		if (width < 1)
			return;
		List<Cell> ownList;
		if (widths != null && -1 < column && column < widths.size()) {
			widths.set(column, width);
			int size = heights.size();
			for (int i = 0; i < size; i++) {
				ownList = cellContainer.get(i);
				Cell ownCell = ownList.get(column);
				if (ownCell == null) 
					ownCell = searchMergeMain(i, column);
				if (ownCell != null)
					((CellObject) ownCell).removeTextLineInfo();
			}
		}
	}
	
	/**
	 * Sizes below 1 are ignored. Unlike setColumnWidth, this leaves the cells' text lines as they
	 * are.
	 */
	public void setRowHeight(int row, int height) {
		if (height < 1)
			return;
		if (heights != null && -1 < row && row < heights.size())
			heights.set(row, height);
	}

	/**
	 * Inserts number columns, each as wide as column pos: before pos when isExpand is true, after
	 * it otherwise. Each row gets copies of its cell at pos, unless that slot is covered or the
	 * insertion goes after a cell spanning more than one column. In those cases the new slots are
	 * covered. Returns the inserted slots per row, or null for a bad position or count.
	 */
	public List<List<Cell>> insertCol(int pos, int number, boolean isExpand) {
		if (-1 < pos && pos < widths.size() && number > 0) {
			List<List<Cell>> result = new ArrayList<List<Cell>>();
			for (int i = 0; i < number; i++) {
				// The new boxes are unnumbered placeholders; the renumbering loop at the end gives
				// them their indexes.
				widths.add(pos, widths.get(pos));
				if (isExpand)
					colAddrs.add(pos, new int[1]);
				else
					colAddrs.add(pos + 1, new int[1]);
			}
			int length = cellContainer.size();
			CellObject insCell;
			for (int i = 0; i < length; i++) {
				CellObject posCell = (CellObject) cellContainer.get(i).get(pos);
				List<Cell> curList = new ArrayList<Cell>();
				if (posCell != null) {
					int rowSpan = posCell.getRowSpan();
					int colSpan = posCell.getColSpan();
					if (rowSpan != 1 || colSpan != 1) {
						// When inserting after pos inside a wider cell, the new columns fall under
						// that cell, whose end box lies beyond them, so their slots stay null.
						if (colSpan != 1 && !isExpand) {
							for (int k = 0; k < number; k++)
								curList.add(null);
						} else {
							// Otherwise each new column gets a one-column copy of the pos cell
							// with the same row span, bound to the new boxes.
							for (int k = 0; k < number; k++) {
								insCell = new CellObject(posCell);
								if (isExpand)
									insCell.setAddrRef(rowAddrs.get(i), colAddrs.get(pos + k), 
											rowAddrs.get(i + rowSpan), colAddrs.get(pos + k + 1));
								else
									insCell.setAddrRef(rowAddrs.get(i), colAddrs.get(pos + k + 1), 
											rowAddrs.get(i + rowSpan), colAddrs.get(pos + k + 2));
								curList.add(insCell);
							}
						}
					} else {
						for (int k = 0; k < number; k++) {
							insCell = new CellObject(posCell);
							if (isExpand)
								insCell.setAddrRef(rowAddrs.get(i), colAddrs.get(pos + k), rowAddrs.get(i + 1), colAddrs.get(pos + k + 1));
							else
								insCell.setAddrRef(rowAddrs.get(i), colAddrs.get(pos + k + 1), rowAddrs.get(i + 1), colAddrs.get(pos + k + 2));
							curList.add(insCell);
						}
					}
				} else {
					for (int k = 0; k < number; k++)
						curList.add(null);
				}
				if (isExpand)
					cellContainer.get(i).addAll(pos, curList);
				else
					cellContainer.get(i).addAll(pos + 1, curList);
				result.add(curList);
			}
			// Fixes cells next to the insertion whose end box would otherwise come after the new
			// columns. The checks use old indexes, which the old boxes still hold because
			// renumbering happens last.
			if ((pos > 0 && isExpand) || !isExpand) {
				int topCol = pos;
				if (isExpand)
					topCol--;
				for (int i = 0; i < length;) {
					CellObject pCell = (CellObject) cellContainer.get(i).get(topCol);
					if (pCell != null) {
						if (isExpand) {
							// With isExpand, a cell in column pos-1 that ended at old boundary pos
							// is rebound to the first new box, so it stays left of the new
							// columns. For example, when inserting 2 columns at 3, a one-column
							// cell at 2 would otherwise stretch over columns 3 and 4.
							if (pCell.getColAddr() + pCell.getColSpan() == pos) {
								pCell.setColSpanRef(colAddrs.get(pos));
							}
						} else {
							// Without isExpand, a one-column cell at pos would end at the old
							// boundary pos+1, which is now after the new columns, so it is rebound
							// to the first new box. Wider cells keep their end and so cover the
							// new columns.
							if (pCell.getColSpan() == 1)
								pCell.setColSpanRef(colAddrs.get(pos + 1));
						}
					} else {
						if (isExpand) {
							pCell = (CellObject) searchMergeMain(i, topCol);
							if (pCell.getColAddr() + pCell.getColSpan() == pos) {
								pCell.setColSpanRef(colAddrs.get(pos));
							}
						} else {
							pCell = (CellObject) searchMergeMain(i, topCol);
						}
					}
					// Steps over the rows the cell spans, so each merged cell is handled once.
					int jumpRow = pCell.getRowSpan();
					i = i + jumpRow;
				}
			}
			// Renumbers every box, so cells and drawings that reference them see the shifted
			// indexes.
			int i = colAddrs.size();
			for (int k = 0; k < i; k++) {
				int[] curAddr = colAddrs.get(k);
				curAddr[0] = k;
			}
			return result;
		} else
			return null;
	}

	/**
	 * Row counterpart of insertCol. Inserts number rows as tall as row pos, before it when
	 * isExpand is true and after it otherwise. The cells of row pos are copied, unless a slot is
	 * covered or the new rows fall inside a taller cell. Returns the new rows, or null for a bad
	 * position or count.
	 */
	public List<List<Cell>> insertRow(int pos, int number, boolean isExpand) {
		if (-1 < pos && pos < heights.size() && number > 0) {
			// topRow is the row whose cells may need their end boundary rebound: the row above
			// when inserting before pos, row pos itself when inserting after.
			List<Cell> curList = cellContainer.get(pos);
			List<Cell> topRow = null;
			if (pos > 0 && isExpand)
				topRow = cellContainer.get(pos - 1);
			else if (!isExpand)
				topRow = curList;
			List<List<Cell>> result = new ArrayList<List<Cell>>();
			for (int i = 0; i < number; i++) {
				result.add(new ArrayList<Cell>());
				heights.add(pos, heights.get(pos));
				if (isExpand)
					rowAddrs.add(pos, new int[1]);
				else
					rowAddrs.add(pos + 1, new int[1]);
			}
			int length = curList.size();
			CellObject posCell;
			List<Cell> insRow;
			CellObject insCell;
			for (int i = 0; i < length; i++) {
				posCell = (CellObject) curList.get(i);
				if (posCell != null) {
					int rowSpan = posCell.getRowSpan();
					int colSpan = posCell.getColSpan();
					if (rowSpan != 1 || colSpan != 1) {
						// Inserting after a cell that spans several rows puts the new rows under
						// it, so its columns stay null, and i skips the columns it covers.
						if (rowSpan != 1 && !isExpand) {
							for (int k = 0; k < number; k++) {
								insRow = result.get(k);
								for (int l = 0; l < colSpan; l++) {
									insRow.add(null);
								}
							}
							i = i + colSpan - 1;
						} else {
							// Each new row gets a one-row copy of the cell spanning these columns,
							// followed by nulls for its further columns.
							for (int k = 0; k < number; k++) {
								insCell = new CellObject(posCell);
								if (isExpand)
									insCell.setAddrRef(rowAddrs.get(pos + k), colAddrs.get(i), 
											rowAddrs.get(pos + k + 1), colAddrs.get(i + colSpan));
								else
									insCell.setAddrRef(rowAddrs.get(pos + 1 + k), colAddrs.get(i), 
											rowAddrs.get(pos + k + 2), colAddrs.get(i + colSpan));
								insRow = result.get(k);
								insRow.add(insCell);
								for (int l = 1; l < colSpan; l++)
									insRow.add(null);
							}
							i = i + colSpan - 1;
						}
					} else {
						for (int k = 0; k < number; k++) {
							insCell = new CellObject(posCell);
							if (isExpand)
								insCell.setAddrRef(rowAddrs.get(pos + k), colAddrs.get(i), 
										rowAddrs.get(pos + k + 1), colAddrs.get(i + colSpan));
							else
								insCell.setAddrRef(rowAddrs.get(pos + 1 + k), colAddrs.get(i), 
										rowAddrs.get(pos + k + 2), colAddrs.get(i + colSpan));
							result.get(k).add(insCell);
						}
					}
				} else {
					// For a covered slot in row pos, the covering cell's column span gives the
					// number of null slots to add and how far to skip.
					int leftWide = searchMergeMain(pos, i).getColSpan();
					for (int k = 0; k < number; k++) {
						insRow = result.get(k);
						for (int l = 0; l < leftWide; l++) {
							insRow.add(null);
						}
					}
					i = i + leftWide - 1;
				}
			}
			// End boxes are rebound as in insertCol while cellContainer still holds its old rows,
			// so searchMergeMain sees the old grid. The new rows are inserted only after
			// renumbering.
			if (topRow != null) {
				for (int i = 0; i < length;) {
					CellObject pCell = (CellObject) topRow.get(i);
					if (pCell != null) {
						if (isExpand) {
							// A cell above that ended at old boundary pos is rebound to the first
							// new box, so it does not stretch over the inserted rows.
							if (pCell.getRowAddr() + pCell.getRowSpan() == pos) {
								pCell.setRowSpanRef(rowAddrs.get(pos));
							}
						} else {
							if (pCell.getRowSpan() == 1)
								pCell.setRowSpanRef(rowAddrs.get(pos + 1));
						}
					} else {
						if (isExpand) {
							pCell = (CellObject) searchMergeMain(pos - 1, i);
							if (pCell.getRowAddr() + pCell.getRowSpan() == pos) {
								pCell.setRowSpanRef(rowAddrs.get(pos));
							}
						} else {
							pCell = (CellObject) searchMergeMain(pos, i);
						}
					}
					int jumpCol = pCell.getColSpan();
					i = i + jumpCol;
				}
			}
			int i = rowAddrs.size();
			for (int k = 0; k < i; k++) {
				int[] curAddr = rowAddrs.get(k);
				curAddr[0] = k;
			}
			if (isExpand)
				cellContainer.addAll(pos, result);
			else
				cellContainer.addAll(pos + 1, result);
			return result;
		} else
			return null;
	}

	/**
	 * Removes number columns starting at pos. Returns false for an empty band, ranges outside the
	 * grid, a count below 1, or removing every column. Merged cells crossing the range are trimmed
	 * or re-seated first, so no cell keeps a box that gets removed.
	 */
	public boolean removeCol(int pos, int number) {
		int curHeightContainer = heights.size();
		int curWidthContainer = widths.size();
		if (curHeightContainer == 0 || pos < 0 || pos >= curWidthContainer || pos + number > curWidthContainer 
				|| (pos == 0 && pos + number == curWidthContainer) || number < 1)
			return false;
		// Boxes pos to pos+number-1 are removed. A cell in column pos-1 that ends anywhere from
		// pos to inside the range gets the box at pos+number as its end; that box becomes index
		// pos afterwards.
		if (pos != 0) {
			CellObject curCell;
			for (int i = 0; i < curHeightContainer;) {
				curCell = (CellObject) cellContainer.get(i).get(pos - 1);
				if (curCell == null)
					curCell = (CellObject) searchMergeMain(i, pos - 1);
				if (curCell.getColAddr() + curCell.getColSpan() < pos + number) {
					curCell.setColSpanRef(colAddrs.get(pos + number));
				}
				i = i + curCell.getRowSpan();
			}
		}
		// A merged cell that covers column pos+number but starts inside the removed range would
		// vanish with its top-left slot. A copy with the same rows and end is therefore seated at
		// column pos+number.
		if (pos + number < curWidthContainer) {
			CellObject curCell;
			for (int i = 0; i < curHeightContainer;) {
				curCell = (CellObject) cellContainer.get(i).get(pos + number);
				if (curCell == null) {
					curCell = (CellObject) searchMergeMain(i, pos + number);
					if (pos <= curCell.getColAddr()) {
						CellObject neoCell = new CellObject(curCell);
						neoCell.setAddrRef(rowAddrs.get(curCell.getRowAddr()), colAddrs.get(pos + number),
								rowAddrs.get(curCell.getRowAddr() + curCell.getRowSpan()),
								colAddrs.get(curCell.getColAddr() + curCell.getColSpan()));
						cellContainer.get(i).set(pos + number, neoCell);
					}
				}
				i = i + curCell.getRowSpan();
			}
		}
		// Names of cells starting inside the removed columns are unregistered. They are collected
		// first, because removing keys while iterating the key set is not allowed.
		List<String> removed = new ArrayList<String>();
		Cell curCell;
		for (String curName : mapCell.keySet()) {
			curCell = mapCell.get(curName);
			if (curCell != null) {
				int curPos = curCell.getColAddr();
				if (pos <= curPos && curPos < pos + number)
					removed.add(curName);
			}
		}
		int length = removed.size();
		for (int i = 0; i < length; i++) {
			mapCell.remove(removed.get(i));
		}

		// Removing at pos repeatedly deletes the following slots one by one.
		List<Cell> nextList;
		for (int i = 0; i < curHeightContainer; i++) {
			nextList = cellContainer.get(i);
			for (int l = pos; l < pos + number; l++) {
				nextList.remove(pos);
			}
		}
		for (int i = pos; i < pos + number; i++) {
			widths.remove(pos);
			colAddrs.remove(pos);
		}
		// Renumbering closes the gap, so every later cell and drawing shifts left by number.
		int i = colAddrs.size();
		for (int k = 0; k < i; k++) {
			int[] curAddr = colAddrs.get(k);
			curAddr[0] = k;
		}
		// Removing column 0 drops box 0, so absolute drawings, which are anchored there, are
		// rebound to the new first box. Their offsets stay, so they keep their chunk coordinates.
		if (drawContainer != null && !drawContainer.isEmpty()) {
			int s = drawContainer.size();
			for (i = 0; i < s; i++) {
				Draw curDraw = drawContainer.get(i);
				ObjectStyle objectStyle = reportStyle.getObjectStyle(((DrawBase) curDraw).style);
				if (pos == 0 && ((DrawingStyle) objectStyle).anchorState == 0) {
					curDraw.setAnchor(colAddrs.get(0), rowAddrs.get(0), colAddrs.get(0), rowAddrs.get(0));
				}
			}
		}
		return true;
	}

	/**
	 * Row counterpart of removeCol, with the same refusals and the same handling of merged cells
	 * crossing the range.
	 */
	public boolean removeRow(int pos, int number) {
		int curHeightContainer = heights.size();
		int curWidthContainer = widths.size();
		if (curWidthContainer == 0 || pos < 0 || pos >= curHeightContainer || pos + number > curHeightContainer 
				|| (pos == 0 && pos + number == curHeightContainer) || number < 1)
			return false;
		// Cells in row pos-1 that end at or inside the removed rows get the box at pos+number as
		// their end, which becomes pos afterwards.
		if (pos != 0) {
			CellObject curCell;
			List<Cell> topList = cellContainer.get(pos - 1);
			for (int i = 0; i < curWidthContainer;) {
				curCell = (CellObject) topList.get(i);
				if (curCell == null)
					curCell = (CellObject) searchMergeMain(pos - 1, i);
				if (curCell.getRowAddr() + curCell.getRowSpan() < pos + number) {
					curCell.setRowSpanRef(rowAddrs.get(pos + number));
				}
				i = i + curCell.getColSpan();
			}
		}
		// A merged cell covering row pos+number but starting in the removed rows is re-seated
		// there as a copy.
		if (pos + number < curHeightContainer) {
			CellObject curCell;
			List<Cell> bottomList = cellContainer.get(pos + number);
			for (int i = 0; i < curWidthContainer;) {
				curCell = (CellObject) bottomList.get(i);
				if (curCell == null) {
					curCell = (CellObject) searchMergeMain(pos + number, i);
					if (pos <= curCell.getRowAddr()) {
						CellObject neoCell = new CellObject(curCell);
						neoCell.setAddrRef(rowAddrs.get(pos + number), colAddrs.get(curCell.getColAddr()),
								rowAddrs.get(curCell.getRowAddr() + curCell.getRowSpan()),
								colAddrs.get(curCell.getColAddr() + curCell.getColSpan()));
						cellContainer.get(pos + number).set(i, neoCell);
					}
				}
				i = i + curCell.getColSpan();
			}
		}
		List<String> removed = new ArrayList<String>();
		Cell curCell;
		for (String curName : mapCell.keySet()) {
			curCell = mapCell.get(curName);
			if (curCell != null) {
				int curPos = curCell.getRowAddr();
				if (pos <= curPos && curPos < pos + number)
					removed.add(curName);
			}
		}
		int length = removed.size();
		for (int i = 0; i < length; i++) {
			mapCell.remove(removed.get(i));
		}
		// The removed rows go from the grid first, then their heights and boxes.
		for (int i = pos; i < pos + number; i++) {
			cellContainer.remove(pos);
		}
		for (int i = pos; i < pos + number; i++) {
			heights.remove(pos);
			rowAddrs.remove(pos);
		}
		int i = rowAddrs.size();
		for (int k = 0; k < i; k++) {
			int[] curAddr = rowAddrs.get(k);
			curAddr[0] = k;
		}
		// As in removeCol, absolute drawings are re-anchored when box 0 is removed.
		if (drawContainer != null && !drawContainer.isEmpty()) {
			int s = drawContainer.size();
			for (i = 0; i < s; i++) {
				Draw curDraw = drawContainer.get(i);
				ObjectStyle objectStyle = reportStyle.getObjectStyle(((DrawBase) curDraw).style);
				if (pos == 0 && ((DrawingStyle) objectStyle).anchorState == 0) {
					curDraw.setAnchor(colAddrs.get(0), rowAddrs.get(0), colAddrs.get(0), rowAddrs.get(0));
				}
			}
		}
		return true;
	}

	/**
	 * Finds the cell's slot by an identity scan and divides it there. Returns null for unknown
	 * names.
	 */
	public List<List<Cell>> divideCell(String cellName, int rowCount, int colCount) {
		if (rowCount < 1 || colCount < 1)
			return null;
		Cell cell = mapCell.get(cellName);
		if (cell != null) {
			List<Cell> xCell;
			int xLength = cellContainer.size();
			for (int i = 0; i < xLength; i++) {
				xCell = cellContainer.get(i);
				int yLength = xCell.size();
				for (int l = 0; l < yLength; l++) {
					if (cell == xCell.get(l))
						return divideCell(i, l, rowCount, colCount);
				}
			}
		}
		return null;
	}
	
	/**
	 * Divides the cell at (row, col), merged or not, into rowCount by colCount parts of near-equal
	 * size, adding grid lines at the new cut points. The original object becomes the top-left part
	 * and keeps its name; the other parts are copies. Returns the parts by row, or null when the
	 * slot is empty, covered or out of range, or a count is below 1.
	 */
	public List<List<Cell>> divideCell(int row, int col, int rowCount, int colCount) {
		if (rowCount < 1 || colCount < 1)
			return null;
		if (-1 < row && row < heights.size() && -1 < col && col < widths.size()) {
			CellObject originCell = (CellObject) cellContainer.get(row).get(col);
			if (originCell != null) {
				if (rowCount == 1 && colCount == 1) {
					List<List<Cell>> result = new ArrayList<List<Cell>>();
					List<Cell> dummy = new ArrayList<Cell>();
					dummy.add(originCell);
					result.add(dummy);
					return result;
				} else {
					// The spanned heights are removed, and their cumulative positions are kept
					// relative to the cell's top: heights [40,60] give [0,40,100]. Widths are
					// treated the same way.
					int oRowSpan = originCell.getRowSpan();
					int oColSpan = originCell.getColSpan();
					int rowIndex = 0;
					List<Integer> posOfRowPositions = new ArrayList<Integer>();
					posOfRowPositions.add(rowIndex);
					for (int i = row; i < row + oRowSpan; i++) {
						rowIndex += heights.get(row);
						posOfRowPositions.add(rowIndex);
						heights.remove(row);
					}
					int colIndex = 0;
					List<Integer> posOfColPositions = new ArrayList<Integer>();
					posOfColPositions.add(colIndex);
					for (int i = col; i < col + oColSpan; i++) {
						colIndex += widths.get(col);
						posOfColPositions.add(colIndex);
						widths.remove(col);
					}

					// Cut points share the total evenly, and the remainder adds one to each of the
					// first parts. 100 in 3 parts gives 33 with remainder 1, so the cuts are
					// [0,34,67,100].
					int divideRow = posOfRowPositions.get(oRowSpan) / rowCount;
					int divideRowMod = posOfRowPositions.get(oRowSpan) - divideRow * rowCount;
					int newRowIndex = 0;
					List<Integer> posOfNewRowPositions = new ArrayList<Integer>();
					posOfNewRowPositions.add(newRowIndex);
					for (int i = 0; i < rowCount; i++) {
						newRowIndex += divideRow;
						if (divideRowMod > 0) {
							newRowIndex += 1;
							divideRowMod -= 1;
						}
						posOfNewRowPositions.add(newRowIndex);
					}
					int divideCol = posOfColPositions.get(oColSpan) / colCount;
					int divideColMod = posOfColPositions.get(oColSpan) - divideCol * colCount;
					int newColIndex = 0;
					List<Integer> posOfNewColPositions = new ArrayList<Integer>();
					posOfNewColPositions.add(newColIndex);
					for (int i = 0; i < colCount; i++) {
						newColIndex += divideCol;
						if (divideColMod > 0) {
							newColIndex += 1;
							divideColMod -= 1;
						}
						posOfNewColPositions.add(newColIndex);
					}

					// Old and new cut points are merged, so existing lines inside the cell
					// survive. Old [0,40,100] and new [0,34,67,100] give rows of 34, 6, 27 and 33.
					List<Integer> commonBoundaryList = new ArrayList<Integer>();
					List<Integer> commonBoundaryPosition = new ArrayList<Integer>();
					commonBoundaryList.addAll(posOfRowPositions);
					commonBoundaryList.addAll(posOfNewRowPositions);
					Collections.sort(commonBoundaryList);
					commonBoundaryList.subList(Function.unique(commonBoundaryList, 0), commonBoundaryList.size()).clear();
					commonBoundaryPosition.addAll(posOfColPositions);
					commonBoundaryPosition.addAll(posOfNewColPositions);
					Collections.sort(commonBoundaryPosition);
					commonBoundaryPosition.subList(Function.unique(commonBoundaryPosition, 0), commonBoundaryPosition.size()).clear();

					int xCurPos;
					int xLength;
					List<Integer> rowAddrPositions = new ArrayList<Integer>();
					xCurPos = row;
					xLength = commonBoundaryList.size();
					rowAddrPositions.add(row);
					// Heights are put back in order. A boundary not in the old list gets a new box
					// marked -1. Indexes of the new cut points are recorded, so each part knows
					// its start and end row.
					for (int i = 1; i < xLength; i++) {
						int value = commonBoundaryList.get(i) - commonBoundaryList.get(i - 1);
						heights.add(xCurPos, value);
						if (posOfRowPositions.indexOf(commonBoundaryList.get(i)) == -1) {
							rowAddrs.add(xCurPos + 1, new int[]{-1});
						}
						if (posOfNewRowPositions.indexOf(commonBoundaryList.get(i)) != -1) {
							rowAddrPositions.add(xCurPos + 1);
						}
						xCurPos++;
					}

					int yCurPos;
					int yLength ;
					List<Integer> colAddrPositions = new ArrayList<Integer>();
					yCurPos = col;
					yLength = commonBoundaryPosition.size();
					colAddrPositions.add(col);
					for (int i = 1; i < yLength; i++) {
						int value = commonBoundaryPosition.get(i) - commonBoundaryPosition.get(i - 1);
						widths.add(yCurPos, value);
						if (posOfColPositions.indexOf(commonBoundaryPosition.get(i)) == -1) {
							colAddrs.add(yCurPos + 1, new int[]{-1});
						}
						if (posOfNewColPositions.indexOf(commonBoundaryPosition.get(i)) != -1) {
							colAddrPositions.add(yCurPos + 1);
						}
						yCurPos++;
					}

					// A null slot is added in every row for each new box, which still holds -1
					// because renumbering has not run yet. Cells elsewhere in these rows keep
					// their boxes, so after renumbering they span the inserted columns.
					xLength = colAddrPositions.size();
					if (xLength > 2) {
						yLength = cellContainer.size();
						for (int i = 0; i < yLength; i++) {
							List<Cell> curCell = cellContainer.get(i);
							for (int l = 1; l < xLength; l++) {
								int xAddr = colAddrPositions.get(l);
								if (colAddrs.get(xAddr)[0] == -1) {
									curCell.add(xAddr, null);
								}
							}
						}
					}
					// Rows are handled the same way: each new row starts as nulls, with the first
					// list created and later ones copied from it.
					yLength = rowAddrPositions.size();
					if (yLength > 2) {
						List<Cell> curCell = null;
						for (int i = 1; i < yLength; i++) {
							int yAddr = rowAddrPositions.get(i);
							if (rowAddrs.get(yAddr)[0] == -1) {
								if (curCell == null) {
									curCell = new ArrayList<Cell>();
									int xSize = widths.size();
									for (int k = 0; k < xSize; k++)
										curCell.add(null);
									cellContainer.add(yAddr, curCell);
								} else {
									cellContainer.add(yAddr, new ArrayList<Cell>(curCell));
								}
							}
						}
					}
					// Renumbering replaces the -1 markers with real indexes and shifts every later
					// cell and drawing.
					int length ;
					length = rowAddrs.size();
					for (int i = 0; i < length; i++) {
						int[] curAddr = rowAddrs.get(i);
						curAddr[0] = i;
					}
					length = colAddrs.size();
					for (int i = 0; i < length; i++) {
						int[] curAddr = colAddrs.get(i);
						curAddr[0] = i;
					}

					// Each part runs from one cut point to the next. It may therefore span several
					// grid rows or columns where an old line falls inside it, and it is placed at
					// its start slot.
					List<List<Cell>> result = new ArrayList<List<Cell>>();
					for (int i = 0; i < yLength - 1; i++) {
						List<Cell> resCells = new ArrayList<Cell>();
						for (int l = 0; l < xLength - 1; l++) {
							CellObject curCell;
							if (i == 0 && l == 0)
								curCell = originCell;
							else
								curCell = new CellObject(originCell);
							int[] rowAddr = rowAddrs.get(rowAddrPositions.get(i));
							int[] colAddr = colAddrs.get(colAddrPositions.get(l));
							curCell.setAddrRef(rowAddr, colAddr, rowAddrs.get(rowAddrPositions.get(i + 1)),
									colAddrs.get(colAddrPositions.get(l + 1)));
							resCells.add(curCell);
							cellContainer.get(rowAddr[0]).set(colAddr[0], curCell);
						}
						result.add(resCells);
					}
					return result;
				}
			}
		}
		return null;
	}

	/**
	 * Locates the named cell by identity and merges from its slot.
	 */
	public Cell mergeCell(String cellName, int rowCount, int colCount) {
		Cell curCell = mapCell.get(cellName);
		if (curCell != null) {
			List<Cell> subCell;
			int xLength = cellContainer.size();
			for (int i = 0; i < xLength; i++) {
				subCell = cellContainer.get(i);
				int yLength = subCell.size();
				for (int l = 0; l < yLength; l++) {
					if (curCell == subCell.get(l)) {
						return mergeCell(i, l, rowCount, colCount);
					}
				}
			}
		}
		return null;
	}

	/**
	 * Grows the cell at (row, col) to cover rowCount by colCount and clears the other slots.
	 * Returns null without any change when a count is below 1, the area leaves the grid, the slot
	 * is empty or already larger, or any cell in the area reaches outside it. The column bound
	 * uses the length of row 0.
	 */
	public Cell mergeCell(int row, int col, int rowCount, int colCount) {
		if (rowCount < 1 || colCount < 1)
			return null;
		if (row < 0 || row >= cellContainer.size() || col < 0 || col >= cellContainer.get(0).size())
			return null;
		if (row + rowCount > cellContainer.size() || col + colCount > cellContainer.get(0).size())
			return null;
		CellObject originCell = (CellObject) cellContainer.get(row).get(col);
		if (originCell == null || originCell.getRowSpan() > rowCount || originCell.getColSpan() > colCount) 
			return null;

		CellObject curCell;
		for (int i = row; i < row + rowCount; i++) {
			for (int k = col; k < col + colCount; k++) {
				if (i == row && k == col)
					continue;
				curCell = (CellObject) cellContainer.get(i).get(k);
				if (curCell == null)
					curCell =  (CellObject) searchMergeMain(i, k);
				// Each slot is resolved to its covering cell, which must lie fully inside the
				// area; otherwise a merged cell sticking out would be cut.
				if (curCell.getRowAddr() < row || curCell.getRowAddr() + curCell.getRowSpan() > row + rowCount 
						|| curCell.getColAddr() < col || curCell.getColAddr() + curCell.getColSpan() > col + colCount) {
					return null;
				}
			}
		}
		// Only the end boxes change; the start stays, so the cell's address is unchanged.
		originCell.setSpanRef(rowAddrs.get(row + rowCount), colAddrs.get(col + colCount));
		for (int i = row; i < row + rowCount; i++) {
			for (int k = col; k < col + colCount; k++) {
				if (i == row && k == col)
					continue;
				cellContainer.get(i).set(k, null);
			}
		}
		return originCell;
	}

	/**
	 * Undoes a merge. The cell at (row, col) shrinks to one slot, and each slot it covered gets a
	 * one-slot copy. Returns the slots by row, or null when out of range or when the slot is empty
	 * or covered.
	 */
	public List<List<Cell>> clearMergeCell(int row, int col) {
		List<List<Cell>> result = null;
		if (row < 0 || row >= heights.size() || col < 0 || col >= widths.size())
			return result;
		CellObject originCell = (CellObject) cellContainer.get(row).get(col);
		if (originCell != null) {
			result = new ArrayList<List<Cell>>();
			int oRowSpan = originCell.getRowSpan();
			int oColSpan = originCell.getColSpan();
			// The span is read before the shrink, because setSpanRef changes it.
			originCell.setSpanRef(rowAddrs.get(row + 1), colAddrs.get(col + 1));
			CellObject newCell;
			for (int i = row; i < row + oRowSpan; i++) {
				List<Cell> tmpList = new ArrayList<Cell>();
				result.add(tmpList);
				List<Cell> cellList = cellContainer.get(i);
				for (int l = col; l < col + oColSpan; l++) {
					if (i == row && l == col) {
						tmpList.add(originCell);
					} else {
						newCell = new CellObject(originCell);
						newCell.setAddrRef(rowAddrs.get(i), colAddrs.get(l), rowAddrs.get(i + 1), colAddrs.get(l + 1));
						tmpList.add(newCell);
						cellList.set(l, newCell);
					}
				}
			}
		}
		return result;
	}

	/**
	 * Embeds another chunk into the area of curCell. The smaller of the two is enlarged to match,
	 * the host cell is removed from the grid, and the grid is rebuilt on the union of both chunks'
	 * boundaries, so both sets of cells keep their extents. Sizes of both chunks may change in
	 * place. A null cell does nothing.
	 */
	public void replaceChunk(Cell curCell, BandChunk bandChunk) throws Exception {
		BandChunkImpl rightChunk = (BandChunkImpl) bandChunk;
		CellObject cell = (CellObject) curCell;
		if (cell == null)
			return;
		List<List<Cell>> finCellList = new ArrayList<List<Cell>>();
		List<Draw> finDrawList = null;
		List<Integer> finWidthList = new ArrayList<Integer>();
		List<Integer> finHeightList = new ArrayList<Integer>();
		List<int[]> finRowAddrList = new ArrayList<int[]>();
		List<int[]> finColAddrList = new ArrayList<int[]>();
		int sRow = cell.getRowAddr();
		int sRowSpan = cell.getRowSpan();
		int sCol = cell.getColAddr();
		int sColSpan = cell.getColSpan();
		// getChunkHeight lays the embedded chunk out first.
		int rightHeight = rightChunk.getChunkHeight();
		int rightWidth = rightChunk.getChunkWidth();
		int originHeight = 0;
		int originWidth = 0;
		for (int i = sRow; i < sRow + sRowSpan; i++)
			originHeight += heights.get(i);
		for (int i = sCol; i < sCol + sColSpan; i++)
			originWidth += widths.get(i);
		// If the area is shorter, the difference goes to the host's spanned rows, with the
		// remainder added as +1 to the first ones: 10 over 3 rows adds 4, 3 and 3. If the area is
		// taller, the embedded chunk's rows grow the same way.
		if (originHeight != rightHeight) {
			if (originHeight < rightHeight) {
				int mod = (rightHeight - originHeight) / sRowSpan;
				int modGap = (rightHeight - originHeight) - mod * sRowSpan;
				for (int i = sRow; i < sRow + sRowSpan; i++) {
					if (modGap > 0) {
						heights.set(i, heights.get(i) + mod + 1);
						modGap--;
					} else
						heights.set(i, heights.get(i) + mod);
				}
			} else {
				int length = rightChunk.getChunkRowSize();
				int mod = (originHeight - rightHeight) / length;
				int modGap = (originHeight - rightHeight) - mod * length;
				for (int i = 0; i < length; i++) {
					if (modGap > 0) {
						rightChunk.heights.set(i, rightChunk.heights.get(i) + mod + 1);
						modGap--;
					} else
						rightChunk.heights.set(i, rightChunk.heights.get(i) + mod);
				}
			}
		}
		// Widths are matched the same way, against the host's spanned columns.
		if (originWidth != rightWidth) {
			if (originWidth < rightWidth) {
				int mod = (rightWidth - originWidth) / sColSpan;
				int modGap = (rightWidth - originWidth) - mod * sColSpan;
				for (int i = sCol; i < sCol + sColSpan; i++) {
					if (modGap > 0) {
						widths.set(i, widths.get(i) + mod + 1);
						modGap--;
					} else
						widths.set(i, widths.get(i) + mod);
				}
			} else {
				int length = rightChunk.getChunkColSize();
				int mod = (originWidth - rightWidth) / length;
				int modGap = (originWidth - rightWidth) - mod * length;
				for (int i = 0; i < length; i++) {
					if (modGap > 0) {
						rightChunk.widths.set(i, rightChunk.widths.get(i) + mod + 1);
						modGap--;
					} else
						rightChunk.widths.set(i, rightChunk.widths.get(i) + mod);
				}
			}
		}
		// posOfColPositions holds this chunk's row boundary positions, and rightPosOfCol holds the
		// embedded chunk's, shifted to start at the host cell's top. posOfRowPositions is their
		// union.
		List<Integer> posOfColPositions = new ArrayList<Integer>();
		List<Integer> rightPosOfCol = new ArrayList<Integer>();
		List<Integer> posOfRowPositions = new ArrayList<Integer>();
		int height = heights.size();
		int rowPos = 0;
		posOfColPositions.add(rowPos);
		for (int i = 0; i < height; i++) {
			rowPos += heights.get(i);
			posOfColPositions.add(rowPos);
		}
		height = rightChunk.heights.size();
		rowPos = posOfColPositions.get(sRow);
		rightPosOfCol.add(rowPos);
		for (int i = 0; i < height; i++) {
			rowPos += rightChunk.heights.get(i);
			rightPosOfCol.add(rowPos);
		}
		posOfRowPositions.addAll(posOfColPositions);
		posOfRowPositions.addAll(rightPosOfCol);
		Collections.sort(posOfRowPositions);
		posOfRowPositions.subList(Function.unique(posOfRowPositions, 0), posOfRowPositions.size()).clear();
		// posOfRowPositionsTerrain holds this chunk's column boundary positions, and
		// posOfColPositionsTerrain holds the embedded chunk's, shifted to the host cell's left.
		// commonBoundaryList is their union.
		List<Integer> posOfRowPositionsTerrain = new ArrayList<Integer>();
		List<Integer> posOfColPositionsTerrain = new ArrayList<Integer>();
		List<Integer> commonBoundaryList = new ArrayList<Integer>();
		int width = widths.size();
		int length = 0;
		posOfRowPositionsTerrain.add(length);
		for (int i = 0; i < width; i++) {
			length += widths.get(i);
			posOfRowPositionsTerrain.add(length);
		}
		width = rightChunk.widths.size();
		length = posOfRowPositionsTerrain.get(sCol);
		posOfColPositionsTerrain.add(length);
		for (int i = 0; i < width; i++) {
			length += rightChunk.widths.get(i);
			posOfColPositionsTerrain.add(length);
		}
		posOfRowPositions.addAll(posOfColPositions);
		posOfRowPositions.addAll(rightPosOfCol);
		Collections.sort(posOfRowPositions);
		posOfRowPositions.subList(Function.unique(posOfRowPositions, 0), posOfRowPositions.size()).clear();
		commonBoundaryList.addAll(posOfRowPositionsTerrain);
		commonBoundaryList.addAll(posOfColPositionsTerrain);
		Collections.sort(commonBoundaryList);
		commonBoundaryList.subList(Function.unique(commonBoundaryList, 0), commonBoundaryList.size()).clear();
		// The new grid has one row or column per gap in the unions, with fresh boxes.
		int finHeight = posOfRowPositions.size() - 1;
		int finWidth = commonBoundaryList.size() - 1;

		List<Cell> rowCells;
		for (int i = 0; i < finHeight; i++) {
			rowCells = new ArrayList<Cell>();
			for (int k = 0; k < finWidth; k++) {
				rowCells.add(null);
				if (i == 0) {
					finColAddrList.add(new int[]{k});
					finWidthList.add(commonBoundaryList.get(k + 1) - commonBoundaryList.get(k));
				}
			}
			finCellList.add(rowCells);
			finRowAddrList.add(new int[]{i});
			finHeightList.add(posOfRowPositions.get(i + 1) - posOfRowPositions.get(i));
		}
		finRowAddrList.add(new int[]{finHeight});
		finColAddrList.add(new int[]{finWidth});

		// The host cell is taken out so it is not placed in the new grid; the embedded cells fill
		// its area.
		cellContainer.get(sRow).set(sCol, null);
		int xLength = heights.size();
		int yLength = widths.size();
		CellObject curCell1;
		int superRow;
		int supRowSpan;
		int superCol;
		int supColSpan;
		// Each remaining cell's start and end positions are looked up in the unions, so it spans
		// every new line inside its old extent. For example, a host row from 0 to 60 holding an
		// embedded chunk with rows 20 and 40 adds a line at 20. A cell beside the host that
		// spanned 0 to 60 then covers two rows.
		for (int i = 0; i < xLength; i++) {
			List<Cell> xCell = cellContainer.get(i);
			for (int k = 0; k < yLength; k++) {
				curCell1 = (CellObject) xCell.get(k);
				if (curCell1 != null) {
					superRow = posOfRowPositions.indexOf(posOfColPositions.get(i));
					supRowSpan = posOfRowPositions.indexOf(posOfColPositions.get(i + curCell1.getRowSpan())) - superRow;
					superCol = commonBoundaryList.indexOf(posOfRowPositionsTerrain.get(k));
					supColSpan = commonBoundaryList.indexOf(posOfRowPositionsTerrain.get(k + curCell1.getColSpan())) - superCol;
					curCell1.setAddrRef(finRowAddrList.get(superRow), finColAddrList.get(superCol), 
							finRowAddrList.get(superRow + supRowSpan), finColAddrList.get(superCol + supColSpan));
					finCellList.get(superRow).set(superCol, curCell1);
				}
			}
		}
		xLength = rightChunk.heights.size();
		yLength = rightChunk.widths.size();
		for (int i = 0; i < xLength; i++) {
			List<Cell> xCell = rightChunk.cellContainer.get(i);
			for (int k = 0; k < yLength; k++) {
				curCell1 = (CellObject) xCell.get(k);
				if (curCell1 != null) {
					superRow = posOfRowPositions.indexOf(rightPosOfCol.get(i));
					supRowSpan = posOfRowPositions.indexOf(rightPosOfCol.get(i + curCell1.getRowSpan())) - superRow;
					superCol = commonBoundaryList.indexOf(posOfColPositionsTerrain.get(k));
					supColSpan = commonBoundaryList.indexOf(posOfColPositionsTerrain.get(k + curCell1.getColSpan())) - superCol;
					curCell1.setAddrRef(finRowAddrList.get(superRow), finColAddrList.get(superCol), 
							finRowAddrList.get(superRow + supRowSpan), finColAddrList.get(superCol + supColSpan));
					finCellList.get(superRow).set(superCol, curCell1);
				}
			}
		}
		// This chunk's drawings are kept as they are. Embedded absolute drawings are moved to the
		// origin, with offsets shifted by the host cell's top-left; other embedded drawings are
		// appended unchanged.
		if (drawContainer != null && !drawContainer.isEmpty()) {
			finDrawList = new ArrayList<Draw>();
			finDrawList.addAll(drawContainer);
		}
		if (rightChunk.drawContainer != null && !rightChunk.drawContainer.isEmpty()) {
			if (finDrawList == null)
				finDrawList = new ArrayList<Draw>();
			int s = rightChunk.drawContainer.size();
			for (int i = 0; i < s; i++) {
				Draw curDraw = rightChunk.drawContainer.get(i);
				ObjectStyle objectStyle = reportStyle.getObjectStyle(((DrawBase) curDraw).style);
				if (((DrawingStyle) objectStyle).anchorState == 0) {
					curDraw.setAnchor(finColAddrList.get(0), finRowAddrList.get(0), finColAddrList.get(0), finRowAddrList.get(0));
					int offsetX = posOfColPositionsTerrain.get(0) - commonBoundaryList.get(0) + curDraw.getLeftOffset();
					int offsetY = rightPosOfCol.get(0) - posOfRowPositions.get(0) + curDraw.getTopOffset();
					curDraw.setOffset(offsetX, offsetY, offsetX + curDraw.getRightOffset() - curDraw.getLeftOffset(),
							offsetY + curDraw.getBottomOffset() - curDraw.getTopOffset());
				}
				finDrawList.add(curDraw);
			}
		}

		cellContainer = finCellList;
		if (finDrawList != null)
			drawContainer = finDrawList;
		widths = finWidthList;
		heights = finHeightList;
		rowAddrs = finRowAddrList;
		colAddrs = finColAddrList;
	}

	public int getChunkLeft() {
		return chunkLeft;
	}

	public void setChunkLeft(int chunkLeft) {
		this.chunkLeft = chunkLeft;
	}

	public int getChunkTop() {
		return chunkTop;
	}

	public void setChunkTop(int chunkTop) {
		this.chunkTop = chunkTop;
	}

	/**
	 * Column boundary positions starting at chunkLeft, one more than the column count: chunkLeft
	 * 10 and widths [100,50] give [10,110,160].
	 */
	public List<Integer> getColPos() {
		List<Integer> result = new ArrayList<Integer>(widths.size() + 1);
		int x = chunkLeft;
		result.add(x);
		for (Integer width : widths) {
			x += width;
			result.add(x);
		}
		return result;
	}

	/**
	 * Row boundary positions starting at chunkTop, one more than the row count.
	 */
	public List<Integer> getRowPos() {
		List<Integer> result = new ArrayList<Integer>(heights.size() + 1);
		int y = chunkTop;
		result.add(y);
		for (Integer height : heights) {
			y += height;
			result.add(y);
		}
		return result;
	}

	/**
	 * Same as getColPos, but starting from the given base instead of chunkLeft.
	 */
	public List<Integer> getColPos(int baseX) {
		List<Integer> result = new ArrayList<Integer>(widths.size() + 1);
		int x = baseX;
		result.add(x);
		for (Integer width : widths) {
			x += width;
			result.add(x);
		}
		return result;
	}

	public List<Integer> getRowPos(int baseY) {
		List<Integer> result = new ArrayList<Integer>(heights.size() + 1);
		int y = baseY;
		result.add(y);
		for (Integer height : heights) {
			y += height;
			result.add(y);
		}
		return result;
	}
	
	/**
	 * Sets the precedenceSummary flag on every cell and every drawing.
	 */
	public void setPrecedenceSummary(boolean isSummary) {
		int xSize = widths.size();
		int ySize = heights.size();
		CellObject curCell;
		for (int i = 0; i < ySize; i++) {
			List<Cell> xCell = cellContainer.get(i);
			for (int k = 0; k < xSize; k++) {
				curCell = (CellObject) xCell.get(k);
				if (curCell != null)
					curCell.precedenceSummary = isSummary;
			}
		}
		if (drawContainer != null && !drawContainer.isEmpty()) {
			for (Draw curDraw : drawContainer) {
				((DrawBase) curDraw).precedenceSummary = isSummary;
			}
		}
	}
	
	/**
	 * Cells go first because they can grow row heights; drawing sizes are then measured on the
	 * grown grid.
	 */
	public void prepareRendering() throws Exception {
		/** prepare cells */
		prepareCellRendering();
		
		/** prepare draws */
		if (drawContainer != null && !drawContainer.isEmpty())
			prepareDrawRendering();
		isPrepared = true;
	}

	/**
	 * Prepares each cell for its current area and grows rows so wrapped content fits. Only cells
	 * with wordWrap 2 and vertMerge 0 are measured. One-row cells raise their row directly.
	 * Multi-row cells are handled afterwards by span, shortest first, so they count the growth
	 * rows have already received. Rows only grow, never shrink.
	 */
	protected void prepareCellRendering() throws Exception {
		int xSize = widths.size();
		int ySize = heights.size();
		Cell curCell;
		List<Cell> xCell;
		
		List<Integer> excHeight = new ArrayList<Integer>();
		Map<Integer, List<CellObject>> mergeCellMap = new HashMap<Integer, List<CellObject>>();
		List<CellObject> spanCellList;
		for (int i = 0; i < ySize; i++) {
			xCell = cellContainer.get(i);
			int rowAddr, rowSpan;
			excHeight.add(0);
			int contentHeight, cellHeight;
			for (int l = 0; l < xSize; l++) {
				curCell = xCell.get(l);
				if (curCell != null) {
					// HTML-valued cells are recorded for bindHtmlContent.
					if (((CellObject) curCell).getValue() instanceof HtmlData) {
						if (cellsWithHtmlContent == null)
							cellsWithHtmlContent = new ArrayList<Cell>();
						cellsWithHtmlContent.add(curCell);
					}
					((CellObject) curCell).prepareRendering(Function.accumulate(widths, 0, l, l + curCell.getColSpan()), 
							Function.accumulate(heights, 0, i, i + curCell.getRowSpan()), reportStyle);
					ParaShape paraShape = ((CellObject) curCell).getParaShape(reportStyle);
					CellStyle cellStyle = ((CellObject) curCell).getStyle(reportStyle);
					if (paraShape.wordWrap == 2 && cellStyle.vertMerge == 0) {
						/** calculate heights */
						rowSpan = ((CellObject) curCell).getRowSpan();
						// excHeight keeps the largest shortfall per row. Row height 20 with
						// content 35 sets it to 15, and a later cell needing 30 leaves it at 15.
						if (rowSpan == 1) {
							rowAddr = ((CellObject) curCell).getRowAddr();
							contentHeight = ((CellObject) curCell).getContentHeight(reportStyle);
							cellHeight = heights.get(rowAddr) + excHeight.get(rowAddr);
							if (contentHeight > cellHeight) {
								excHeight.set(rowAddr, contentHeight - heights.get(rowAddr));
							}
						} else {
							spanCellList = mergeCellMap.get(rowSpan);
							if (spanCellList == null) {
								spanCellList = new ArrayList<CellObject>();
								mergeCellMap.put(rowSpan, spanCellList);
							}
							spanCellList.add((CellObject) curCell);
						}
					}
				}
			}
		}
		// Spans are visited from 2 up to the row count, the longest a span can be.
		for (int row = 2; row < ySize + 1; row++) {
			spanCellList = mergeCellMap.get(row);
			if (spanCellList != null) {
				int size = spanCellList.size();
				for (int i = 0; i < size; i++) {
					CellObject curCell1 = spanCellList.get(i);
					int sRow = curCell1.getRowAddr();
					int sRowSpan = curCell1.getRowSpan();
					int contentHeight = curCell1.getContentHeight(reportStyle);
					int originHeight = 0;
					originHeight = Function.accumulate(heights, 0, sRow, sRow + sRowSpan);
					if (contentHeight > originHeight) {
						List<Integer> excTemp = new ArrayList<Integer>();
						// The shortfall is split evenly, with the remainder going to the last
						// rows: 10 over 3 rows gives [3,3,4].
						int fill = (contentHeight - originHeight) / sRowSpan;
						int fillMod = (contentHeight - originHeight) - fill * sRowSpan;
						for (int l = 0; l < sRowSpan; l++) {
							if (fillMod >= sRowSpan - l)
								excTemp.add(fill + 1);
							else
								excTemp.add(fill);
						}
						// Rows whose growth already covers their share need nothing more, and
						// their surplus (plus) is taken off the other rows' shares. For example,
						// rows 20 and 20 with content 60 give shares [10,10]. With growth [15,0],
						// row 0 is left alone with surplus 5, so row 1 needs only 5. The rows
						// become 35 and 25, which fits 60.
						int spend = 0;
						int plus = 0;
						for (int k = sRow; k < sRow + sRowSpan; k++) {
							// excessive height
							int excessive = excTemp.get(k - sRow);
							// exist height
							int existence = excHeight.get(k);
							if (excessive <= existence) {
								excTemp.set(k - sRow, 0);
								if (excessive < existence) {
									spend++;
									int busy = existence - excessive;
									plus += busy;
								}
							}
						}
						if (sRowSpan - spend > 0) {
							int fillBusy = plus / (sRowSpan - spend);
							int busyMod = plus - fillBusy * (sRowSpan - spend);
							for (int l = sRowSpan - 1; l > -1; l--) {
								int who = excTemp.get(l);
								if (who == 0)
									continue;
								if (busyMod > 0) {
									excTemp.set(l, who - fillBusy - 1);
									busyMod = busyMod - 1;
								} else {
									excTemp.set(l, who - fillBusy);
								}
							}
						}
						// Non-zero shares replace the row's growth; where a share remains, it
						// exceeds the existing growth, because covered rows were set to 0.
						for (int k = sRow; k < sRow + sRowSpan; k++) {
							int curHeight = excTemp.get(k - sRow);
							if (curHeight == 0)
								continue;
							excHeight.set(k, curHeight);
						}
					}
				}
			}
		}
		// Growth is applied only at the end, so every measurement above used the original heights.
		for (int k = 0; k < ySize; k++) {
			int height = excHeight.get(k);
			if (height > 0) {
				heights.set(k, heights.get(k) + height);
			}
		}
	}

	/**
	 * Measures each drawing's box from its anchors and offsets on the current grid, and prepares
	 * the drawing at that size.
	 */
	protected void prepareDrawRendering() throws Exception {
		int totalX = 0;
		List<Integer> posOfColPositions = new ArrayList<Integer>();
		posOfColPositions.add(totalX);
		for (Integer column : widths) {
			totalX += column;
			posOfColPositions.add(totalX);
		}
		int totalY = 0;
		List<Integer> posOfRowPositions = new ArrayList<Integer>();
		posOfRowPositions.add(totalY);
		for (Integer row : heights) {
			totalY += row;
			posOfRowPositions.add(totalY);
		}
		for (Draw draw : drawContainer) {
			DrawBase curDraw = (DrawBase) draw;
			int left = posOfColPositions.get(curDraw.getLeftAnchor()) + curDraw.getLeftOffset();
			int top = posOfRowPositions.get(curDraw.getTopAnchor()) + curDraw.getTopOffset();
			int width = (posOfColPositions.get(curDraw.getRightAnchor()) + curDraw.getRightOffset()) - left;
			int height = (posOfRowPositions.get(curDraw.getBottomAnchor()) + curDraw.getBottomOffset()) - top;
			((DrawBase) draw).prepareRendering(width, height, reportStyle);
		}
	}

	/**
	 * Expands each recorded cell's nested chunk to fill the cell. Margin rows and columns are
	 * added around the chunk according to the cell's alignment, and they get border-trimmed copies
	 * of the cell's style. The chunk is then embedded with replaceChunk.
	 */
	protected void bindHtmlContent() throws Exception {
		if (cellsWithHtmlContent == null || cellsWithHtmlContent.isEmpty())
			return;
		int length = cellsWithHtmlContent.size();
		for (int i = 0; i < length; i++) {
			CellObject curCell = (CellObject) cellsWithHtmlContent.get(i);
			CellStyle cellStyle = (CellStyle) reportStyle.getObjectStyle(curCell.style);
			GeneralProperty generalProperty = reportStyle.getGeneralProperty(cellStyle.generalProperty);
			ParaShape paraShape = reportStyle.getParaShape(cellStyle.paraShape);
			CellStyle ts1, ts2, ts3, ts4, ts5, ts6, ts7, ts8;
			int bp1, bp2, bp3, bp4, bp5, bp6, bp7, bp8;
			// Eight border variants of the cell style, each registered as a new object style. bp1
			// keeps only the left border, bp2 only the right, bp3 only the top and bp4 only the
			// bottom. bp5 keeps top and left, bp6 top and right, bp7 bottom and right, bp8 bottom
			// and left. Together the margin cells carry the cell's outer borders.
			ts1 = new CellStyle(cellStyle);
			ts1.bottomBorder = 0; ts1.topBorder = 0; ts1.rightBorder = 0;
			bp1 = reportStyle.addObjectStyle(ts1);
			ts2 = new CellStyle(cellStyle);
			ts2.bottomBorder = 0; ts2.topBorder = 0; ts2.leftBorder = 0;
			bp2 = reportStyle.addObjectStyle(ts2);
			ts3 = new CellStyle(cellStyle);
			ts3.bottomBorder = 0; ts3.rightBorder = 0; ts3.leftBorder = 0;
			bp3 = reportStyle.addObjectStyle(ts3);
			ts4 = new CellStyle(cellStyle);
			ts4.topBorder = 0; ts4.rightBorder = 0; ts4.leftBorder = 0;
			bp4 = reportStyle.addObjectStyle(ts4);
			ts5 = new CellStyle(cellStyle);
			ts5.bottomBorder = 0; ts5.rightBorder = 0;
			bp5 = reportStyle.addObjectStyle(ts5);
			ts6 = new CellStyle(cellStyle);
			ts6.bottomBorder = 0; ts6.leftBorder = 0;
			bp6 = reportStyle.addObjectStyle(ts6);
			ts7 = new CellStyle(cellStyle);
			ts7.topBorder = 0; ts7.leftBorder = 0;
			bp7 = reportStyle.addObjectStyle(ts7);
			ts8 = new CellStyle(cellStyle);
			ts8.topBorder = 0; ts8.rightBorder = 0;
			bp8 = reportStyle.addObjectStyle(ts8);
			BandChunkImpl curChunk = (BandChunkImpl) curCell.value;
			int curColSize = curChunk.widths.size();
			int curRowSize = curChunk.heights.size();
			int curWidth = Function.accumulate(widths, 0, curCell.getColAddr(), curCell.getColAddr() + curCell.getColSpan());
			int curHeight = Function.accumulate(heights, 0, curCell.getRowAddr(), curCell.getRowAddr() + curCell.getRowSpan());
			int chunkWidth = Function.accumulate(curChunk.widths, 0, 0, curColSize);
			int chunkHeight = Function.accumulate(curChunk.heights, 0, 0, curRowSize);
			// horizontal calculate
			int leftGap, rightGap;
			// align 0 puts the chunk at the left margin, 1 centres it, and any other value puts it
			// at the right margin; the opposite gap takes the rest. A 300-wide cell with a centred
			// 200-wide chunk gets gaps of 50 and 50.
			if (paraShape.align == 0 || paraShape.align == 1) {
				if (paraShape.align == 0) {
					leftGap = paraShape.leftMargin;
				} else {
					leftGap = (curWidth - chunkWidth) / 2;
				}
				rightGap = curWidth - chunkWidth - leftGap;
			} else {
				rightGap = paraShape.rightMargin;
				leftGap = curWidth - chunkWidth - rightGap;
			}
			// vertical calculate
			int topGap, bottomGap;
			// Vertical placement works the same way, using the general property's vertAlign and
			// the paragraph's top and bottom margins.
			if (generalProperty.vertAlign == 0 || generalProperty.vertAlign == 1) {
				if (generalProperty.vertAlign == 0)
					topGap = paraShape.topMargin;
				else
					topGap = (curHeight - chunkHeight) / 2;
				bottomGap = curHeight - chunkHeight - topGap;
			} else {
				bottomGap = paraShape.bottomMargin;
				topGap = curHeight - chunkHeight - bottomGap;
			}
			List<List<Cell>> cutCols;
			List<Cell> cutRow;
			CellObject nowCell;
			// adding right margin column
			if (rightGap > 0) {
				// A gap of 0 or less adds no margin. Otherwise the right margin column is inserted
				// after the last column and set to the gap width.
				cutCols = curChunk.insertCol(curColSize - 1, 1, false);
				curChunk.widths.set(curColSize, rightGap);
				curColSize = curColSize + 1;
				for (int k = 0; k < curRowSize;) {
					nowCell = (CellObject) cutCols.get(k).get(0);
					// A null slot means the last column's cell spans more than one column and now
					// covers the new one. That cell is cut back to end before the new column, and
					// a copy of the host cell fills the margin for its rows.
					if (nowCell == null) {
						CellObject prevCell = (CellObject) curChunk.searchMergeMain(k, curColSize - 1);
						prevCell.colSpanRef = curChunk.colAddrs.get(curColSize - 1);
						nowCell = new CellObject(curCell);
						nowCell.setAddrRef(prevCell.rowRef, prevCell.colSpanRef, prevCell.rowSpanRef, curChunk.colAddrs.get(curColSize));
						curChunk.cellContainer.get(k).set(curColSize - 1, nowCell);
					}
					nowCell.style = bp2;
					k = k + nowCell.getRowSpan();
				}
			}
			// adding left margin column
			if (leftGap > 0) {
				// The left margin is inserted before column 0, whose cells are copied, so the rows
				// visited here hold no null slot.
				cutCols = curChunk.insertCol(0, 1, true);
				curChunk.widths.set(0, leftGap);
				curColSize = curColSize + 1;
				for (int k = 0; k < curRowSize;) {
					nowCell = (CellObject) cutCols.get(k).get(0);
					nowCell.style = bp1;
					k = k + nowCell.getRowSpan();
				}
			}
			// adding bottom margin row
			if (bottomGap > 0) {
				// The bottom margin row goes after the last row. Covered slots are handled as for
				// the right margin, cutting the taller cell back.
				cutRow = curChunk.insertRow(curRowSize - 1, 1, false).get(0);
				curChunk.heights.set(curRowSize, bottomGap);
				curRowSize = curRowSize + 1;
				for (int k = 0; k < curColSize;) {
					nowCell = (CellObject) cutRow.get(k);
					if (nowCell == null) {
						CellObject prevCell = (CellObject) curChunk.searchMergeMain(curRowSize - 1, k);
						prevCell.rowSpanRef = curChunk.rowAddrs.get(curRowSize - 1);
						nowCell = new CellObject(curCell);
						nowCell.setAddrRef(prevCell.rowSpanRef, prevCell.colRef, curChunk.rowAddrs.get(curRowSize), 
								prevCell.colSpanRef);
						curChunk.cellContainer.get(curRowSize - 1).set(k, nowCell);
					}
					// The first and last slots take the corner styles, and the slots between take
					// the bottom-only style.
					if (k == 0)
						nowCell.style = bp8;
					else if (k == curColSize - 1)
						nowCell.style = bp7;
					else
						nowCell.style = bp4;
					k = k + nowCell.getColSpan();
				}
			}
			// adding top margin row
			if (topGap > 0) {
				// The top margin row goes before row 0, with corner styles at both ends.
				cutRow = curChunk.insertRow(0, 1, true).get(0);
				curChunk.heights.set(0, topGap);
				for (int k = 0; k < curColSize;) {
					nowCell = (CellObject) cutRow.get(k);
					if (k == 0)
						nowCell.style = bp5;
					else if (k == curColSize - 1)
						nowCell.style = bp6;
					else
						nowCell.style = bp3;
					k = k + nowCell.getColSpan();
				}
			}
			// When no gap was negative, the chunk now matches the cell's area, so replaceChunk
			// only merges boundaries.
			replaceChunk(curCell, (BandChunk) curCell.value);
		}
		// Cleared so the next layout pass collects the cells afresh.
		cellsWithHtmlContent = null;
		enableTableAdd = false;
	}

	public List<List<Cell>> getCellContainer() {
		return cellContainer;
	}

	public List<Draw> getDrawContainer() {
		return drawContainer;
	}

	/**
	 * Appends a boundary box, creating the list on first use.
	 */
	public void addRowAddr(int[] rowAddr) {
		if (rowAddrs == null)
			rowAddrs = new ArrayList<int[]>();
		rowAddrs.add(rowAddr);
	}

	public void addColAddr(int[] colAddr) {
		if (colAddrs == null)
			colAddrs = new ArrayList<int[]>();
		colAddrs.add(colAddr);
	}

	public int getChunkRowSize() {
		return heights.size();
	}

	public int getChunkColSize() {
		return widths.size();
	}

	/**
	 * cellNames is split on '|' and properties on '=' and '&' into alternating keys and values, so
	 * 'a=1&b=2' gives a→1 and b→2. The same property map is applied to every named cell, or to the
	 * drawing when no cell has that name.
	 */
	public void addProperty(String cellNames, String properties) {
		Map<String, String> entryProp = new HashMap<String, String>();
		List<String> nameContainer = new ArrayList<String>();
		List<String> propContainer = new ArrayList<String>();
		Function.tokenizer(cellNames, 0, cellNames.length(), nameContainer, "|", "", "", "", "", true);
		Function.tokenizer(properties, 0, properties.length(), propContainer, "=&", "", "", "", "\\", true, false);
		int length = propContainer.size();
		for (int i = 0; i < length; i = i + 2) {
			entryProp.put(propContainer.get(i), propContainer.get(i + 1));
		}
		Cell curCell;
		Draw curDraw;
		for (String curName : nameContainer) {
			curCell = getCell(curName);
			if (curCell != null) {
				curCell.addProperty(entryProp);
				continue;
			}
			curDraw = getDraw(curName);
			if (curDraw != null) {
				curDraw.addProperty(entryProp);
			}
		}
	}

	public void addProperty(int row, int col, String propertyName, String value) {
		Cell cell = getCell(row, col);
		if (cell != null)
			cell.addProperty(propertyName, value);
	}
	
	public void addProperty(int row, int col, Map<String, String> properties) {
		Cell cell = getCell(row, col);
		if (cell != null)
			cell.addProperty(properties);
	}

	/**
	 * Transposes the grid: each cell moves from (i, k) to (k, i), with its row and column spans
	 * swapped. Sizes are not transposed one by one. Every new row takes the largest old row
	 * height, and every new column the largest old column width. Widths [100,50] and heights
	 * [20,30] give two rows of 30 and two columns of 100.
	 */
	public void exchangeColRow() {
		int curHeightContainer = heights.size();
		int curWidthContainer = widths.size();
		if (curHeightContainer == 0 || curWidthContainer == 0)
			return;
		List<List<Cell>> newCellContainer = new ArrayList<List<Cell>>();
		List<Integer> newWidths = new ArrayList<Integer>();
		List<Integer> newHeights = new ArrayList<Integer>();
		List<int[]> newRowAddrs = new ArrayList<int[]>();
		List<int[]> newColAddrs = new ArrayList<int[]>();
		List<Cell> curCell;
		int maxWidth = 0;
		int maxHeight = 0;
		for (int i = 0; i < curWidthContainer; i++) {
			curCell = new ArrayList<Cell>();
			for (int k = 0; k < curHeightContainer; k++) {
				curCell.add(null);
				if (i == 0) {
					newRowAddrs.add(new int[]{k});
					int curHeight = heights.get(k);
					if (maxHeight < curHeight)
						maxHeight = curHeight;
				}
			}
			newCellContainer.add(curCell);
			newColAddrs.add(new int[]{i});
			int curWidth = widths.get(i);
			if (maxWidth < curWidth)
				maxWidth = curWidth;
		}
		newColAddrs.add(new int[]{curWidthContainer});
		newRowAddrs.add(new int[]{curHeightContainer});

		List<Cell> rightCell;
		CellObject originCell;
		int rowSpan;
		int colSpan;
		for (int i = 0; i < curHeightContainer; i++) {
			rightCell = cellContainer.get(i);
			for (int k = 0; k < curWidthContainer; k++) {
				originCell = (CellObject) rightCell.get(k);
				if (originCell != null) {
					rowSpan = originCell.getRowSpan();
					colSpan = originCell.getColSpan();
					// newColAddrs, with one box per old column boundary, becomes the row list
					// below, and newRowAddrs becomes the column list.
					originCell.setAddrRef(newColAddrs.get(k), newRowAddrs.get(i), newColAddrs.get(k + colSpan), newRowAddrs.get(i + rowSpan));
					newCellContainer.get(k).set(i, originCell);
				}
				if (i == 0) {
					newHeights.add(maxHeight);
				}
			}
			newWidths.add(maxWidth);
		}

		cellContainer = newCellContainer;
		widths = newWidths;
		heights = newHeights;
		rowAddrs = newColAddrs;
		colAddrs = newRowAddrs;
	}
	
	/**
	 * Finds the cell covering (row, col) by scanning up from row and, in each row, left from col
	 * to the first non-null slot. Only that slot can cover the target in that row, because every
	 * slot between a cell and the end of its span is null. If it does not reach (row, col), the
	 * scan moves up a row. Returns the slot's own cell when it is occupied, or null when nothing
	 * covers it.
	 */
	public Cell searchMergeMain(int row, int col) {
		Cell curCell;
		List<Cell> curLine;
		for (int i = row; i > -1; i--) {
			curLine = cellContainer.get(i);
			for (int l = col; l > -1; l--) {
				curCell = curLine.get(l);
				if (curCell != null) {
					if (row < i + curCell.getRowSpan() && col < l + curCell.getColSpan())
						return curCell;
					break;
				}
			}
		}
		return null;
	}
	
	/**
	 * True when any cell's style has a vertMerge other than 0; getVirtualMergeCells below collects
	 * only values above 0.
	 */
	public boolean isVirtualMergeCell() {
		int xLength = heights.size();
		int yLength = widths.size();
		Cell curCell;
		for (int i = 0; i < xLength; i++) {
			List<Cell> xArray = cellContainer.get(i);
			for (int k = 0; k < yLength; k++) {
				curCell = xArray.get(k);
				if (curCell == null)
					continue;
				CellStyle curStyle = ((CellObject) curCell).getStyle(reportStyle);
				if (curStyle.vertMerge != 0)
					return true;
			}
		}
		return false;
	}

	public List<Cell> getVirtualMergeCells() {
		List<Cell> result = new ArrayList<Cell>();
		int xLength = heights.size();
		int yLength = widths.size();
		Cell curCell;
		for (int i = 0; i < xLength; i++) {
			List<Cell> xArray = cellContainer.get(i);
			for (int k = 0; k < yLength; k++) {
				curCell = xArray.get(k);
				if (curCell == null)
					continue;
				CellStyle curStyle = ((CellObject) curCell).getStyle(reportStyle);
				if (curStyle.vertMerge > 0)
					result.add(curCell);
			}
		}
		return result;
	}
	
	public void setReportStyle(ReportStyle reportStyle) {
		this.reportStyle = (ReportStyleImpl) reportStyle;
	}
	
	/**
	 * These style accessors need a registered name. For an unknown name, mapCell returns null and
	 * the call throws NullPointerException.
	 */
	public CharShape getCellCharShape(String cellName) {
		CellObject cell = (CellObject) mapCell.get(cellName);
		return cell.getCharShape(reportStyle);
	}
	
	public void setCellCharShape(String cellName, CharShape charShape) {
		CellObject cell = (CellObject) mapCell.get(cellName);
		cell.setCharShape(charShape, reportStyle);
	}
	
	public ParaShape getCellParaShape(String cellName) {
		CellObject cell = (CellObject) mapCell.get(cellName);
		return cell.getParaShape(reportStyle);
	}
	
	public void setCellParaShape(String cellName, ParaShape paraShape) {
		CellObject cell = (CellObject) mapCell.get(cellName);
		cell.setParaShape(paraShape, reportStyle);
	}

	public BorderShape getCellBorderShape(String cellName, String sides) {
		CellObject cell = (CellObject) mapCell.get(cellName);
		return cell.getBorderShape(sides, reportStyle);
	}
	
	public void setCellBorderShape(String cellName, String sides, BorderShape borderShape) {
		CellObject cell = (CellObject) mapCell.get(cellName);
		cell.setBorderShape(sides, borderShape, reportStyle);
	}
	
	public GeneralProperty getCellGeneralProperty(String cellName) {
		CellObject cell = (CellObject) mapCell.get(cellName);
		return cell.getGeneralProperty(reportStyle);
	}
	
	public void setCellGeneralProperty(String cellName, GeneralProperty generalProperty) {
		CellObject cell = (CellObject) mapCell.get(cellName);
		cell.setGeneralProperty(generalProperty, reportStyle);
	}
	
	/**
	 * Only chart and barcode drawings yield a component, built at the drawing's current size on
	 * this grid. Other names return null.
	 */
	public Object getComponent(String objectName) {
		Draw curDraw = getDraw(objectName);
		if (curDraw != null && (curDraw instanceof DrawChartDirector 
				|| curDraw instanceof DrawJFreeChart
				|| curDraw instanceof DrawAIChart
				|| curDraw instanceof DrawBarcode)) {
			int top, left, width, height;
			int totalX = 0;
			List<Integer> posOfColPositions = new ArrayList<Integer>();
			posOfColPositions.add(totalX);
			for (Integer column : widths) {
				totalX += column;
				posOfColPositions.add(totalX);
			}
			int totalY = 0;
			List<Integer> posOfRowPositions = new ArrayList<Integer>();
			posOfRowPositions.add(totalY);
			for (Integer row : heights) {
				totalY += row;
				posOfRowPositions.add(totalY);
			}
			left = posOfColPositions.get(curDraw.getLeftAnchor()) + curDraw.getLeftOffset();
			top = posOfRowPositions.get(curDraw.getTopAnchor()) + curDraw.getTopOffset();
			width = (posOfColPositions.get(curDraw.getRightAnchor()) + curDraw.getRightOffset()) - left;
			height = (posOfRowPositions.get(curDraw.getBottomAnchor()) + curDraw.getBottomOffset()) - top;
			return curDraw.getComponent(width, height, reportStyle);
		} else
			return null;
	}
	
	/**
	 * Same as split(remainingHeight, false).
	 */
	public int split(int remainingHeight) throws Exception {
		return split(remainingHeight, false);
	}
	
	/**
	 * Cuts the band so at most remainingHeight stays here and moves the rest into splitChunk.
	 * Calling again first loads that rest as this chunk's state, so repeated calls walk through
	 * the pages. Returns 0 when everything fits, 1 when both parts hold rows, and 2 when no row
	 * stays here. Text in the cut row is split by line, nested chunks are split recursively,
	 * images move whole, and absolute drawings below the cut move with the rest.
	 */
	public int split(int remainingHeight, boolean division) throws Exception {
		if (splitChunk != null) {
			cellContainer = splitChunk.cellContainer;
			drawContainer = splitChunk.drawContainer;
			widths = splitChunk.widths;
			heights = splitChunk.heights;
			rowAddrs = splitChunk.rowAddrs;
			colAddrs = splitChunk.colAddrs;
			cellsWithHtmlContent = splitChunk.cellsWithHtmlContent;
		}
		
		// getChunkHeight lays the band out first, so the comparison and the row positions below
		// use grown heights.
		int realHeight = getChunkHeight();
		if (remainingHeight >= realHeight) {
			splitChunk = null;
			return 0;
		}
		List<Cell> curLine;
		CellObject curCell;
		List<Integer> rowPos = new ArrayList<Integer>();
		int rowIndex = 0;
		rowPos.add(rowIndex);
		for (Integer row : heights) {
			rowIndex += row;
			rowPos.add(rowIndex);
		}
		// splitPosition[0]: 위치, [1]: 행, [2]: 셀 내부에서 분활해야할 높이.
		int[] splitPosition = new int[]{remainingHeight, -1, 0};
		boolean loop = true;
		// checkSplitHeight moves the cut up until it neither crosses a drawing nor leaves a cell
		// part too short for one line. It returns true when nothing moved.
		while (loop) {
			loop = !checkSplitHeight(splitPosition, division, rowPos);
		}
		// oSplitRow is the row the cut falls in, or the row below when the cut lies exactly on a
		// boundary. splitDetailHeight is the part of that row kept here.
		int oSplitRow = splitPosition[1];
		int splitDetailHeight = splitPosition[2];
		curLine = cellContainer.get(oSplitRow);
		int col = widths.size();
		int row = heights.size();
		int nCellHeight;
		// Cell 분활.
		splitChunk = new SplitChunk();
		// nCellHeight starts as the part of the cut row that goes to the next page and grows to
		// fit continuation text. cellHeight tracks what the kept part must show.
		splitChunk.widths = new ArrayList<Integer>(widths);
		nCellHeight = heights.get(oSplitRow) - splitDetailHeight;
		int cellHeight = 0;
		List<Cell> nextLine = new ArrayList<Cell>();
		// Walks the cut row one covering cell at a time. Each cell gets a copy that starts at the
		// cut row, with the same columns and end, to hold the part that continues.
		for (int i = 0; i < col;) {
			curCell = (CellObject) curLine.get(i);
			if (curCell == null)
				curCell = (CellObject) searchMergeMain(oSplitRow, i);
			if (curCell != null) {
				CellObject splittedCell = new CellObject(curCell);
				splittedCell.setAddrRef(rowAddrs.get(oSplitRow), curCell.colRef, curCell.rowSpanRef, curCell.colSpanRef);
				nextLine.add(splittedCell);
				if (curCell.listTextLineInfo != null) {
					// A cell starting above the cut row also has the rows above it as room, so
					// their heights are added to what it may keep. Starting two rows above at
					// heights 20 and 20, with 10 kept in the cut row, gives 50.
					if (curCell.getRowAddr() < oSplitRow) {
						int improveHeight = splitDetailHeight + Function.accumulate(
								heights, 0, curCell.getRowAddr(), oSplitRow);
						splitTextLineInfo(improveHeight, curCell, splittedCell);
					} else
						splitTextLineInfo(splitDetailHeight, curCell, splittedCell);
					int applyHeight = 0;
					if (splittedCell.listTextLineInfo != null) 
						applyHeight = splittedCell.getTextLinesHeight(reportStyle);
					// For a continuation still spanning rows below, their heights are subtracted,
					// leaving what the cut row's continuation itself must hold.
					if (splittedCell.getRowSpan() > 1 && applyHeight > 0) {
						applyHeight = applyHeight - Function.accumulate(heights, 0, 
								oSplitRow + 1, splittedCell.rowSpanRef[0]);
					}
					if (nCellHeight < applyHeight)
						nCellHeight = applyHeight;
					// An original with no lines left gets null. Otherwise its remaining lines,
					// less the rows above the cut row, set the height the kept part needs.
					if (curCell.listTextLineInfo.isEmpty())
						curCell.listTextLineInfo = null;
					else {
						int nOSplitCellHeight = curCell.getTextLinesHeight(reportStyle);
						if (curCell.getRowAddr() < oSplitRow)
							nOSplitCellHeight = nOSplitCellHeight - Function.accumulate(heights, 0, 
									curCell.getRowAddr(), oSplitRow);
						if (cellHeight < nOSplitCellHeight) {
							cellHeight = nOSplitCellHeight;
						}
					}
				} else if (curCell.value instanceof BandChunk) {
					// Nested chunks are split recursively. The available room is reduced by
					// diffHeight, the cell's content height with the report style minus its
					// content height with null.
					BandChunkImpl originChunk = ((BandChunkImpl) curCell.value);
					int diffHeight = curCell.getContentHeight(reportStyle) - 
							curCell.getContentHeight(null);
					if (curCell.getRowAddr() < oSplitRow) 
						((BandChunkImpl) curCell.value).split(splitDetailHeight + Function.accumulate(heights, 0, 
								curCell.getRowAddr(), oSplitRow) - diffHeight);
					else
						((BandChunkImpl) curCell.value).split(splitDetailHeight - diffHeight);
					// A nested remainder becomes a new chunk in the continuation cell, which is
					// listed in the remainder's cellsWithHtmlContent. The nested chunk's own
					// splitChunk is cleared so its next split does not reload it.
					if (originChunk.splitChunk != null) {
						splittedCell.setValue(new BandChunkImpl(originChunk.splitChunk, reportStyle));
						originChunk.splitChunk = null;
						int applyHeight = splittedCell.getContentHeight(reportStyle);
						if (splittedCell.getRowSpan() > 1 && applyHeight > 0) {
							applyHeight = applyHeight - Function.accumulate(heights, 0, 
									oSplitRow + 1, splittedCell.rowSpanRef[0]);
						}
						if (nCellHeight < applyHeight)
							nCellHeight = applyHeight;
						if (splitChunk.cellsWithHtmlContent == null)
							splitChunk.cellsWithHtmlContent = new ArrayList<Cell>();
						splitChunk.cellsWithHtmlContent.add(splittedCell);
					}
					// When nothing of the nested chunk stays, the original cell is emptied.
					if (originChunk.cellContainer.isEmpty())
						curCell.value = null;
					else {
						int nOSplitCellHeight = curCell.getContentHeight(reportStyle);
						if (curCell.getRowAddr() < oSplitRow)
							nOSplitCellHeight = nOSplitCellHeight - Function.accumulate(heights, 0, 
									curCell.getRowAddr(), oSplitRow);
						if (cellHeight < nOSplitCellHeight) {
							cellHeight = nOSplitCellHeight;
						}
					}
				} else if (curCell.value instanceof ImgData) {
					// Images are never divided; the whole picture goes to the continuation.
					splittedCell.value = curCell.value;
					curCell.value = null;
				}
				// Multi-row cells are cut back to end after the cut row; the continuation covers
				// the rest.
				if (curCell.getRowSpan() > 1) {
					curCell.rowSpanRef = rowAddrs.get(oSplitRow + 1);
				}
			}
			// Covered slots in nextLine stay null, so nextLine keeps the grid's width.
			int cellColSpan = curCell.getColSpan();
			if (cellColSpan > 1)
				for (int k = 1; k < cellColSpan; k++)
					nextLine.add(null);
			i = i + cellColSpan;
		}
		// When no text is kept, an absolute drawing whose bottom lies after the start of the cut
		// row and at or before its end still needs the kept part. cellHeight is then set to that
		// part.
		if (!division && cellHeight == 0 && drawContainer != null) {
			int length = drawContainer.size();
			for (int i = 0; i < length; i++) {
				DrawBase curDraw = (DrawBase) drawContainer.get(i);
				ObjectStyle objectStyle = reportStyle.getObjectStyle(((DrawBase) curDraw).style);
				if (((DrawingStyle) objectStyle).anchorState == 0) {
					int index = Collections.binarySearch(rowPos, curDraw.bottomOffset);
					index = index < 0 ? -index - 1 : index;
					if (index > oSplitRow && index == oSplitRow + 1) {
						cellHeight = splitDetailHeight;
						break;
					}
				}
			}
		}
		// A separate continuation row can be saved when every continuation cell with text spans
		// further rows, since those rows can carry the text. An absolute drawing starting in the
		// next row, or any one-row continuation with text, prevents this.
		if (cellHeight > 0 && nCellHeight > 0 && oSplitRow < row - 1) {
			// compare with nextRow & nextLine
			boolean elevationCheck = true;
			boolean doCompare = false; 
			if (drawContainer != null) {
				int length = drawContainer.size();
				for (int i = 0; i < length; i++) {
					DrawBase curDraw = (DrawBase) drawContainer.get(i);
					ObjectStyle objectStyle = reportStyle.getObjectStyle(((DrawBase) curDraw).style);
					if (((DrawingStyle) objectStyle).anchorState == 0) {
						int index = Collections.binarySearch(rowPos, curDraw.topOffset);
						index = index < 0 ? -index - 1 : index;
						if (index > oSplitRow && index == oSplitRow + 1) {
							elevationCheck = false;
							break;
						}
					}
				}
			}
			if (elevationCheck) {
				for (int l = 0; l < col; l++) {
					curCell = (CellObject) nextLine.get(l);
					if (curCell != null && curCell.listTextLineInfo != null) {
						if (curCell.getRowSpan() == 1) {
							elevationCheck = false;
							break;
						}
						int targetHeight = curCell.getTextLinesHeight(reportStyle);
						int compareHeight = Function.accumulate(heights, 0, 
								oSplitRow + 1, curCell.rowSpanRef[0]);
						if (targetHeight > compareHeight)
							doCompare = true;
					}
				}
			}
			// When the row is saved, the next row grows by nCellHeight if some continuation text
			// is taller than the rows it still spans.
			if (elevationCheck) {
				if (doCompare) {
					heights.set(oSplitRow + 1, heights.get(oSplitRow + 1) + nCellHeight);
				}
				nCellHeight = 0;
			}
		}
		// The kept part is never less than the part of the row above the cut.
		if (cellHeight > 0 && cellHeight < splitDetailHeight)
			cellHeight = splitDetailHeight;
		int spSplitRow = oSplitRow + 1;
		int spSplitRowBody = oSplitRow;
		boolean makeCut = false;
		// When something stays in the cut row, that row is kept at cellHeight. With a continuation
		// row, the remainder starts with nextLine at nCellHeight, and rowPos gets the extra cut
		// line so drawings below can later be counted from the bottom.
		if (cellHeight > 0) {
			heights.set(oSplitRow, cellHeight);
			boolean isRemross = false;
			if (nCellHeight > 0) {
				makeCut = true;
				isRemross = true;
				splitChunk.heights.add(nCellHeight);
				splitChunk.cellContainer.add(nextLine);
				rowPos.add(rowPos.get(oSplitRow) + cellHeight);
				Collections.sort(rowPos);
			}
			// Without a continuation row, each multi-row continuation is placed in the next row
			// instead, covering one row less. It takes all its remaining lines, because
			// splitTextLineInfo with height 0 moves every line.
			if (!isRemross) {
				spSplitRowBody = spSplitRowBody + 1;
				if (spSplitRowBody < cellContainer.size()) {
					List<Cell> dech = cellContainer.get(spSplitRowBody);
					for (int k = 0; k < col; k++) {
						curCell = (CellObject) nextLine.get(k);
						if (curCell != null) {
							int rowRelease = curCell.getRowSpan();
							if (rowRelease > 1) {
								if (dech.get(k) == null)  {
									CellObject dechCell = new CellObject(curCell);
									dechCell.setAddrRef(rowAddrs.get(spSplitRowBody), curCell.colRef, 
											rowAddrs.get(spSplitRowBody + (rowRelease - 1)), curCell.colSpanRef);
									dech.set(k, dechCell);
									if (curCell.listTextLineInfo != null) {
										splitTextLineInfo(0, curCell, dechCell);
									}
								}
							}
						}
					}
				}
			}
		} else {
			// When nothing is kept, the whole cut row goes to the remainder as its continuation
			// copies, and the original row is dropped.
			spSplitRow = spSplitRow - 1;
			cellContainer.remove(oSplitRow);
			int preHeight = heights.remove(oSplitRow);
			splitChunk.heights.add(preHeight);
			splitChunk.cellContainer.add(nextLine);
		}
		// The rows after the cut row move to the remainder in order. The index stays fixed because
		// each removal shifts the next row into it.
		for (int i = oSplitRow + 1; i < row; i++) {
			// splitting etc rows.
			if (cellHeight == 0) {
				splitChunk.heights.add(heights.remove(oSplitRow));
				splitChunk.cellContainer.add(cellContainer.remove(oSplitRow));
			} else {
				splitChunk.heights.add(heights.remove(oSplitRow + 1));
				splitChunk.cellContainer.add(cellContainer.remove(oSplitRow + 1));
			}
		}
		// If nothing moved, the band fits after all.
		if (splitChunk.cellContainer.isEmpty()) {
			splitChunk = null;
			return 0;
		}
		int index;
		int bodySpan;
		int hp = cellContainer.size();
		// Cells kept here that reach past the last kept row, or that end on the cut row when a
		// continuation row was made, are cut back to the page bottom. Where the remainder's first
		// row has no cell in that column, a copy covering the rest of the span is placed there,
		// holding the text that no longer fits.
		if (hp > 0) {
			// find cell, remapped addr
			List<Cell> nowLine = splitChunk.cellContainer.get(0);
			for (int i = 0; i < hp; i++) {
				curLine = cellContainer.get(i);
				for (int l = 0; l < col; l++) {
					curCell = (CellObject) curLine.get(l);
					if (curCell != null) {
						bodySpan = curCell.getRowSpan();
						if (i + bodySpan > hp || makeCut && i + bodySpan == hp) {
							if (makeCut)
								bodySpan = bodySpan + 1;
							curCell.rowSpanRef = rowAddrs.get(spSplitRow);
							if (nowLine.get(l) == null) {
								CellObject preCell = new CellObject(curCell);
								preCell.setAddrRef(rowAddrs.get(spSplitRowBody), curCell.colRef, 
										rowAddrs.get(spSplitRowBody + (bodySpan - curCell.getRowSpan())), curCell.colSpanRef);
								nowLine.set(l, preCell);
								if (curCell.listTextLineInfo != null) {
									splitTextLineInfo(Function.accumulate(heights, 0, i, i + curCell.getRowSpan()), 
											curCell, preCell);
									bodySpan = preCell.getRowSpan();
									int con = 0;
									if (preCell.listTextLineInfo != null)
										con = preCell.getTextLinesHeight(reportStyle);
									// The remainder rows under that copy grow so its text fits: a
									// shortfall of 10 over 3 rows adds 4, 3 and 3.
									int spanHeight = Function.accumulate(splitChunk.heights, 0, 0, bodySpan);
									if (con > spanHeight) {
										int mod = (con - spanHeight) / bodySpan;
										int remainMod = (con - spanHeight) % bodySpan;
										for (int k = 0; k < bodySpan; k++) {
											splitChunk.heights.set(k, splitChunk.heights.get(k) + mod + remainMod);
											if (remainMod > 0)
												remainMod--;
										}
									}
									if (curCell.listTextLineInfo.isEmpty())
										curCell.listTextLineInfo = null;
								}
							}
						}
					}
				}
			}
			// Boxes beyond the kept rows are dropped; the kept part needs hp+1 boundaries.
			rowAddrs.subList(hp + 1, rowAddrs.size()).clear();
		}
		/** recalculate addr, column addr */
		index = 0;
		// The remainder gets fresh boxes, and each cell is rebound by its current span, read from
		// the old boxes before rebinding.
		List<Integer> splitRowPos = new ArrayList<Integer>();
		splitRowPos.add(index);
		hp = splitChunk.cellContainer.size();
		splitChunk.initAddrs(hp, col);
		for (int i = 0; i < hp; i++) {
			curLine = splitChunk.cellContainer.get(i);
			for (int l = 0; l < col; l++) {
				curCell = (CellObject) curLine.get(l);
				if (curCell != null) {
					bodySpan = curCell.getRowSpan();
					int bodyColSpan = curCell.getColSpan();
					curCell.setAddrRef(splitChunk.rowAddrs.get(i), splitChunk.colAddrs.get(l), 
							splitChunk.rowAddrs.get(i + bodySpan), splitChunk.colAddrs.get(l + bodyColSpan));
				}
			}
			index = index + splitChunk.heights.get(i);
			splitRowPos.add(index);
		}
		// Absolute drawings whose top lies in a moved row follow it. The distance from their row's
		// top is kept, and the row is matched by counting from the bottom, which is why rowPos
		// holds the extra cut line. parseRow only advances when a drawing stays, since a removal
		// shifts the next drawing into its place.
		if (drawContainer != null) {
			// Draw 이동.
			int parseRow = 0;
			int previousRowSize = rowPos.size();
			int splitRowSize = splitRowPos.size();
			int size = drawContainer.size();
			for (int j = 0; j < size; j++) {
				DrawBase curDraw = (DrawBase) drawContainer.get(parseRow);
				ObjectStyle objectStyle = reportStyle.getObjectStyle(((DrawBase) curDraw).style);
				if (((DrawingStyle) objectStyle).anchorState == 0) {
					index = Collections.binarySearch(rowPos, curDraw.topOffset);
					index = index < 0 ? -index - 2 : index;
					if (index >= spSplitRow) {
						int topVec = curDraw.topOffset - rowPos.get(index);
						int bottomVec = curDraw.bottomOffset - rowPos.get(index);
						curDraw.setAnchor(splitChunk.colAddrs.get(0), 
								splitChunk.rowAddrs.get(0),
								splitChunk.colAddrs.get(0), 
								splitChunk.rowAddrs.get(0));
						curDraw.setOffset(curDraw.leftOffset, 
								splitRowPos.get(splitRowSize - (previousRowSize - index)) + topVec, 
								curDraw.rightOffset, 
								splitRowPos.get(splitRowSize - (previousRowSize - index)) + bottomVec);
						splitChunk.drawContainer.add(curDraw);
						drawContainer.remove(parseRow);
					} else {
						parseRow = parseRow + 1;
					}
				} else {
					parseRow = parseRow + 1;
				}
				
			}
		}
		// 2 means every row went to the remainder.
		if (cellContainer.isEmpty())
			return 2;
		else
			return 1;
	}
	
	/**
	 * Checks and adjusts a cut position. splitPosition holds the y position, the row, and the part
	 * of that row kept above the cut. The cut is first moved up to the top of any drawing it
	 * crosses, and then resolved to a row. Returns false when it changed the cut in a way that
	 * needs another pass.
	 */
	public boolean checkSplitHeight(int[] splitPosition, boolean division, List<Integer> rowPos) {
		boolean result = true;
		if (rowPos == null) {
			rowPos = new ArrayList<Integer>();
			int rowIndex = 0;
			rowPos.add(rowIndex);
			for (Integer row : heights) {
				rowIndex += row;
				rowPos.add(rowIndex);
			}
		}
		if (drawContainer != null) {
			int length = drawContainer.size();
			int contentTopPos, contentBottomPos;
			for (int i = 0; i < length; i++) {
				DrawBase curDraw = (DrawBase) drawContainer.get(i);
				contentTopPos = rowPos.get(curDraw.topAnchorRef[0]) + curDraw.topOffset;
				contentBottomPos = rowPos.get(curDraw.bottomAnchorRef[0]) + curDraw.bottomOffset;
				// i = -1 restarts the scan after the increment, so drawings checked earlier are
				// checked again against the new cut.
				if (contentTopPos < splitPosition[0] && splitPosition[0] < contentBottomPos) {
					// if this content's top or bottom part is over splitting position, change closer little position
					splitPosition[0] = contentTopPos;
					// reenroll
					i = -1;
				}
			}
		}
		int position = 0;
		int xSize = widths.size();
		int ySize = heights.size();
		List<Cell> curCell;
		CellObject nowCell;
		int cellHeight;
		// With heights [30,40,50], a cut at 50 falls in row 1 with 20 kept. A cut at 70 lands on a
		// boundary, giving row 2 with nothing kept.
		for (int i = 0; i < ySize; i++) {
			cellHeight = heights.get(i);
			position = position + cellHeight;
			if (splitPosition[0] > position)
				continue;
			if (splitPosition[0] == position) {
				splitPosition[1] = i + 1;
				splitPosition[2] = 0;
			} else {
				splitPosition[1] = i;
				// In division mode, a cut inside a row moves to the row's top, and another pass
				// checks the new position.
				if (division && splitPosition[0] > position - cellHeight) {
					splitPosition[0] = position - heights.get(i);
					splitPosition[2] = 0;
					result = false;
				} else 
					splitPosition[2] = cellHeight - (position - splitPosition[0]);
			}
			break;
		}
		curCell = cellContainer.get(splitPosition[1]);
		int fixHeight;
		int xPos = 0;
		// Each slot of the cut row is checked through its covering cell. When part of the row is
		// kept, some cells move the cut to the row's top: an image, or a cell whose part is
		// shorter than its first line after paragraph margins. A cell with no lines uses its
		// character height instead.
		while (xPos < xSize) {
			nowCell = (CellObject) curCell.get(xPos);
			if (nowCell != null) {
				if (splitPosition[2] > 0) {
					// if this cell contain 1 line at least, change closer position.
					if (nowCell.value instanceof ImgData) {
						splitPosition[0] = splitPosition[0] - splitPosition[2];
						splitPosition[2] = 0;
						return false;
					}
					ParaShape paraShape = nowCell.getParaShape(reportStyle);
					fixHeight = splitPosition[2] - paraShape.topMargin - paraShape.bottomMargin;
					if (nowCell.listTextLineInfo != null && nowCell.listTextLineInfo.size() > 0) {
						if (fixHeight < nowCell.listTextLineInfo.get(0).getLineHeight(false)) {
							splitPosition[0] = splitPosition[0] - splitPosition[2];
							splitPosition[2] = 0;
							return false;
						}
					} else {
						CharShape charShape = nowCell.getCharShape(reportStyle);
						if (fixHeight < charShape.height) {
							splitPosition[0] = splitPosition[0] - splitPosition[2];
							splitPosition[2] = 0;
							return false;
						}
					}
				}
				xPos = xPos + nowCell.getColSpan();
				continue;
			}
			// A covered slot whose covering cell starts above and holds an image moves the cut to
			// that cell's top row, since images are not divided.
			nowCell = (CellObject) searchMergeMain(splitPosition[1], xPos);
			if (nowCell != null) {
				if (nowCell.value instanceof ImgData) {
					splitPosition[0] = Function.accumulate(heights, 0, 0, nowCell.getRowAddr());
					splitPosition[1] = nowCell.getRowAddr();
					splitPosition[2] = 0;
					result = false;
				}
				xPos = xPos + nowCell.getColSpan();
				continue;
			}
			xPos++;
		}
		return result;
	}
	
	private void splitTextLineInfo(int height, CellObject curCell, CellObject newCell) {
		if (height < curCell.getTextLinesHeight(reportStyle)) {
			ParaShape paraShape = curCell.getParaShape(reportStyle);
			int fixHeight = height - paraShape.topMargin - paraShape.bottomMargin;
			float curPos = 0f;
			int newSize = curCell.listTextLineInfo.size();
			for (int line = 0; line < newSize; line++) {
				float cellHeight = curCell.listTextLineInfo.get(line).getLineHeight(false);
				if (fixHeight < curPos + cellHeight) {
					// subList is a view, so clearing it removes the moved lines from curCell after
					// they are copied.
					List<TextLineInfo> splitArray = curCell.listTextLineInfo.subList(line, newSize);
					newCell.listTextLineInfo = new ArrayList<TextLineInfo>(splitArray);
					splitArray.clear();
					break;
				} else {
					curPos = curPos + curCell.listTextLineInfo.get(line).getLineHeight(true);
				}
			}
		}
	}
	
	/**
	 * Holds the rows cut off by split. Its widths are set by split, and its boxes by initAddrs
	 * once the rows are known.
	 */
	private class SplitChunk {
		List<List<Cell>> cellContainer;
		List<Draw> drawContainer;

		List<Integer> widths;
		List<Integer> heights;
		List<Cell> cellsWithHtmlContent;

		List<int[]> rowAddrs;
		List<int[]> colAddrs;
		
		{
			cellContainer = new ArrayList<List<Cell>>();
			drawContainer = new ArrayList<Draw>();
			heights = new ArrayList<Integer>();
			rowAddrs = new ArrayList<int[]>();
			colAddrs = new ArrayList<int[]>();
		}
		
		/**
		 * Creates fresh boxes 0..rowSize and 0..colSize, replacing any earlier ones.
		 */
		void initAddrs(int rowSize, int colSize) {
			colAddrs = new ArrayList<int[]>();
			rowAddrs = new ArrayList<int[]>();
			for (int i = 0; i <= rowSize; i++)
				rowAddrs.add(new int[]{i});
			for (int i = 0; i <= colSize; i++)
				colAddrs.add(new int[]{i});
		}
	}
}
