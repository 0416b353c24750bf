/*
 * Turns a band's list of positioned objects into a table grid plus free-floating drawings, then
 * hands the result to BandChunkImpl. The BaseInfo-list constructor runs init. init collects every
 * cell edge and the band's outer edges into sorted x and y grid lines and derives column widths
 * and row heights from them. It then calls initInfo, which places each cell at its grid position
 * with row and column spans, drops cells that overlap a nested table's bounds, collects drawings,
 * and fills uncovered grid slots with blank one-by-one cells. createBandChunk reads widths,
 * heights, cellInfos and drawInfos, so these must already be set, either by that constructor or
 * through the other constructor and the setters.
 */
package valtator.report.binder;

import valtator.report.impl.BandChunkImpl;
import valtator.report.util.Function;

import aireport57.AIComponent;
import aireport57.BandChunk;
import aireport57.ReportStyle;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BandInfo
{

    protected String bandName;
    /**
     * Row-major grid read as cellInfos.get(row).get(col); when built by initInfo, only the
     * top-left slot of a spanning cell holds a CellInfo and the slots it covers stay null.
     */
    protected List<List<CellInfo>> cellInfos;    // <행<열>>
    /**
     * Objects of type 1 or below 0, positioned relative to the grid's left and top edge; stays
     * null when there are none.
     */
    protected List<DrawInfo> drawInfos;
    protected List<AIComponent> componentChunk;
    /**
     * One entry per column and per row, each the gap between two neighbouring grid lines.
     */
    protected List<Integer> widths;
    protected List<Integer> heights;
    /**
     * Bounds of all cells of each type above 1, stored at index type - 2; null until such a cell
     * is seen, and a slot stays an empty Rectangle when no cell of that type occurs.
     */
    protected List<Rectangle> table_rects;

    public BandInfo()
    {
    }

    /**
     * Keeps the given lists as they are, without copying; drawInfos and table_rects stay null.
     */
    public BandInfo(String bandName, List<List<CellInfo>> cellInfos, List<Integer> widths, List<Integer> heights)
    {
        this.bandName = bandName;
        this.cellInfos = cellInfos;
        this.widths = widths;
        this.heights = heights;
    }

    /**
     * Builds the grid from the objects; init clears the caller's list afterwards.
     */
    public BandInfo(String bandName, List<BaseInfo> infos)
    {
        this.bandName = bandName;
        init(infos);
    }

    /**
     * 객체를 초기화한다.
     *
     * @param infos 객체에 대한 정보들
     */
    protected void init(List<BaseInfo> infos)
    {
        widths = new ArrayList<Integer>();
        heights = new ArrayList<Integer>();

        // Bounding box of all objects, drawings included; -1 means not yet set until the first
        // object is read.
        int x = -1;
        int r = -1;
        int y = -1;
        int b = -1;

        List<Integer> collection1 = new ArrayList<Integer>();    // x좌표들
        List<Integer> collection2 = new ArrayList<Integer>();    // y좌표들

        // 객체 리스트를 돌면서 테이블의 경계 및 컬렉션 구한다.
        for (BaseInfo baseInfo : infos)
        {
            if (x == -1 || x > baseInfo.left)
                x = baseInfo.left;
            if (r == -1 || r < baseInfo.right)
                r = baseInfo.right;
            if (y == -1 || y > baseInfo.top)
                y = baseInfo.top;
            if (b == -1 || b < baseInfo.bottom)
                b = baseInfo.bottom;

            // 테이블이면
            if (baseInfo.type == 0 || baseInfo.type > 1)
            {
                collection1.add(Integer.valueOf(baseInfo.left));
                collection1.add(Integer.valueOf(baseInfo.right));
                collection2.add(Integer.valueOf(baseInfo.top));
                collection2.add(Integer.valueOf(baseInfo.bottom));

                if (baseInfo.type > 1)
                {
                    if (table_rects == null)
                        table_rects = new ArrayList<>();

                    // Rectangle 추가
                    if (table_rects.size() < baseInfo.type - 1)
                    {
                        int size = table_rects.size();
                        int count = baseInfo.type - 1 - size;

                        for (int i = 0; i < count; i++)
                            table_rects.add(new Rectangle());
                    }

                    Rectangle rect = table_rects.get(baseInfo.type - 2);

                    // An empty Rectangle (zero width or height) takes the cell's bounds outright;
                    // otherwise it is widened to take in the cell.
                    if (rect.isEmpty())
                    {
                        rect.x = baseInfo.left;
                        rect.y = baseInfo.top;
                        rect.width = baseInfo.right - baseInfo.left;
                        rect.height = baseInfo.bottom - baseInfo.top;
                    }
                    else
                    {
                        if (baseInfo.left < rect.x)
                            rect.x = baseInfo.left;
                        if (baseInfo.top < rect.y)
                            rect.y = baseInfo.top;
                        if (baseInfo.right > rect.x + rect.width)
                            rect.width = baseInfo.right - rect.x;
                        if (baseInfo.bottom > rect.y + rect.height)
                            rect.height = baseInfo.bottom - rect.y;
                    }
                }
            }
        }

        // 정렬한다.
        collection1.add(Integer.valueOf(x));
        // The band's outer edges become grid lines too, so drawings lying outside every cell still
        // widen the grid.
        collection1.add(Integer.valueOf(r));

        // Sorting is required because initInfo finds cell positions by binary search; the list is
        // then cut to the length Function.unique returns.
        Collections.sort(collection1);
        collection1.subList(Function.unique(collection1, 0), collection1.size()).clear();

        collection2.add(Integer.valueOf(y));
        collection2.add(Integer.valueOf(b));

        Collections.sort(collection2);
        collection2.subList(Function.unique(collection2, 0), collection2.size()).clear();

        int col = collection1.size() - 1;
        int lin = collection2.size() - 1;

        for (int i = 0; i < col; i++)
            widths.add(Integer.valueOf(collection1.get(i + 1) - collection1.get(i)));

        for (int i = 0; i < lin; i++)
            heights.add(Integer.valueOf(collection2.get(i + 1) - collection2.get(i)));

        initInfo(collection1, collection2, infos);

        // Empties the caller's list once initInfo has finished with it.
        infos.clear();
    }

    /**
     * table 객체를 생성하기 위한 정보를 취합 감.
     *
     * @param collection1 x 좌표 값
     * @param collection2 y 좌표 값
     * @param infos       테이블의 정보(위치, 스타일, 타입, 이름)
     */
    protected void initInfo(List<Integer> collection1, List<Integer> collection2, List<BaseInfo> infos)
    {
        cellInfos = new ArrayList<List<CellInfo>>();
        // One flag per grid slot in row-major order at index row * colCount + col; 1 marks a slot
        // that no cell covers yet.
        List<Integer> emptyFlags = new ArrayList<Integer>();
        List<CellInfo> emptyRow = new ArrayList<CellInfo>();
        List<Integer> rowFlags = new ArrayList<Integer>();
        int colCount = widths.size();
        int rowCount = heights.size();

        for (int row = 0; row < rowCount; row++)
        {
            // emptyRow and rowFlags are filled once and reused, and each row gets its own copy of
            // emptyRow so rows can be set independently.
            if (row == 0)
            {
                for (int i = 0; i < colCount; i++)
                {
                    emptyRow.add(null);
                    rowFlags.add(Integer.valueOf(1));
                }

            }
            cellInfos.add(new ArrayList<CellInfo>(emptyRow));
            emptyFlags.addAll(rowFlags);
        }

        for (BaseInfo baseInfo : infos)
        {
            if (baseInfo.type == 0 || baseInfo.type > 1)
            {
                // A cell is dropped when it overlaps a nested table's bounds. Type 0 is tested
                // against every rect, while type k above 1 is tested only against rects at index k
                // - 1 and up, which hold the types above k. E.g. a type 2 cell, with rects for
                // types 2 and 3, is tested only against type 3's bounds.
                if (table_rects != null)
                {
                    int count = table_rects.size();

                    if (baseInfo.type - 1 < count)
                    {
                        Rectangle rect1 = new Rectangle(baseInfo.left, baseInfo.top, baseInfo.right - baseInfo.left, baseInfo.bottom - baseInfo.top);
                        boolean intersects = false;
                        int pos = 0;

                        if (baseInfo.type > 1)
                            pos = baseInfo.type - 1;

                        for (int i = pos; i < count; i++)
                        {
                            Rectangle rect2 = table_rects.get(i);

                            if (!rect2.isEmpty())
                            {
                                if (rect2.intersects(rect1))
                                {
                                    intersects = true;
                                    break;
                                }
                            }
                        }

                        if (intersects)
                            continue;
                    }
                }

                int colIndex = Collections.binarySearch(collection1, Integer.valueOf(baseInfo.left));
                int colSpan = Collections.binarySearch(collection1, Integer.valueOf(baseInfo.right)) - colIndex;
                int rowIndex = Collections.binarySearch(collection2, Integer.valueOf(baseInfo.top));
                int rowSpan = Collections.binarySearch(collection2, Integer.valueOf(baseInfo.bottom)) - rowIndex;

                if (colIndex >= 0 && colSpan >= 1 && rowIndex >= 0 && rowSpan >= 1)
                {
                    CellInfo cellInfo = new CellInfo(baseInfo.style, rowSpan, colSpan, baseInfo.name);
                    // Only the top-left slot gets the CellInfo; the covered slots are flagged 0 so
                    // the blank-cell pass leaves them null.
                    cellInfos.get(rowIndex).set(colIndex, cellInfo);

                    for (int r = rowIndex; r < rowIndex + rowSpan; r++)
                    {
                        for (int c = colIndex; c < colIndex + colSpan; c++)
                            emptyFlags.set(r * colCount + c, Integer.valueOf(0));
                    }

                }
            }
            else
            {
                // Offsets are taken from the first grid lines, which are the band's left and top
                // edges because x and y were added before sorting.
                DrawInfo drawInfo = new DrawInfo(baseInfo.style, baseInfo.left - collection1.get(0).intValue(), baseInfo.top - collection2.get(0).intValue(), baseInfo.right - baseInfo.left, baseInfo.bottom - baseInfo.top, baseInfo.name);

                if (drawInfos == null)
                    drawInfos = new ArrayList<DrawInfo>();
                drawInfos.add(drawInfo);
            }
        }

        // 빈셀 처리
        int pos = 0;
        int size2 = emptyFlags.size();

        do
        {
            // Finds the next slot still flagged 1 and turns its flat index into row and column,
            // e.g. with 3 columns index 4 is row 1, column 1; that slot gets a blank 1x1 cell with
            // style 0. The loop returns when no flag is left, and it returns at once for an empty
            // grid.
            int index1 = emptyFlags.subList(pos, size2).indexOf(Integer.valueOf(1));

            if (index1 == -1)
                return;
            else
            {
                pos += index1;
                int index2 = pos / colCount;
                int index3 = pos % colCount;
                CellInfo cellinfo = new CellInfo(0, 1, 1, "");
                cellInfos.get(index2).set(index3, cellinfo);
                pos++;
            }
        }
        while (pos != size2);
    }

    public void setCellInfos(List<List<CellInfo>> cellInfos)
    {
        this.cellInfos = cellInfos;
    }

    public void setWidths(List<Integer> widths)
    {
        this.widths = widths;
    }

    public void setHeights(List<Integer> heights)
    {
        this.heights = heights;
    }

    public int getHeight()
    {
        return Function.accumulate(heights, 0, 0, heights.size());
    }

    public int getWidth()
    {
        return Function.accumulate(widths, 0, 0, widths.size());
    }

    public BandChunk createBandChunk(ReportStyle reportStyle)
    {
        int lin = heights.size();
        int col = widths.size();
        // Widths and heights are copied into new lists, so later changes to this BandInfo's lists
        // do not reach the chunk.
        BandChunkImpl bandChunkImpl = new BandChunkImpl(new ArrayList<Integer>(widths), new ArrayList<Integer>(heights), reportStyle, bandName);

        for (int i = 0; i < lin; i++)
        {
            for (int j = 0; j < col; j++)
            {
                // Null slots are those covered by a spanning cell, so only anchor cells are added,
                // each with its spans.
                CellInfo cellInfo = cellInfos.get(i).get(j);

                if (cellInfo != null)
                    bandChunkImpl.addCell(i, j, cellInfo.getRowSpan(), cellInfo.getColSpan(), cellInfo.cellStyle, cellInfo.getCellName());
            }
        }

        // Drawings are added only when there are any.
        if (drawInfos != null)
            bandChunkImpl.addDraw(drawInfos);

        return bandChunkImpl;
    }
}
