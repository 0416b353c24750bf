package valtator.report.impl.attach;
import valtator.report.binder.CellStyle;
import valtator.report.binder.ObjectStyle;
import valtator.report.binder.PaperInfo;
import valtator.report.binder.ReportStyleImpl;
import valtator.report.binder.TableInfo;
import valtator.report.impl.TableImpl;
import valtator.report.renderer.RenderTable;
import valtator.report.util.Function;

import aireport57.ReportStyle;
import java.awt.Rectangle;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kr.dogfoot.hwplib.object.HWPFile;
import kr.dogfoot.hwplib.object.bodytext.control.Control;
import kr.dogfoot.hwplib.object.bodytext.control.ControlTable;
import kr.dogfoot.hwplib.object.bodytext.control.ctrlheader.CtrlHeaderGso;
import kr.dogfoot.hwplib.object.bodytext.control.ctrlheader.gso.GsoHeaderProperty;
import kr.dogfoot.hwplib.object.bodytext.control.gso.ControlArc;
import kr.dogfoot.hwplib.object.bodytext.control.gso.ControlEllipse;
import kr.dogfoot.hwplib.object.bodytext.control.gso.ControlLine;
import kr.dogfoot.hwplib.object.bodytext.control.gso.ControlPicture;
import kr.dogfoot.hwplib.object.bodytext.control.gso.ControlRectangle;
import kr.dogfoot.hwplib.object.bodytext.control.table.Cell;
import kr.dogfoot.hwplib.object.bodytext.control.table.ListHeaderPropertyForCell;
import kr.dogfoot.hwplib.object.bodytext.paragraph.Paragraph;
import kr.dogfoot.hwplib.object.bodytext.paragraph.ParagraphList;
import kr.dogfoot.hwplib.object.bodytext.paragraph.lineseg.LineSegItem;
import kr.dogfoot.hwplib.object.docinfo.CharShape;

public class HwpAttach
{
    // <editor-fold desc="Fields">
    private HWPFile hwpFile;

    public List<List<HwpBox>> pageContainer;

    public List<Integer> pageRefContainer;

    public List<List<AttachTagUnit>> cellContainer = new ArrayList<List<AttachTagUnit>>();

    private HwpChunk hwpChunk;

    private ReportStyle style;

    private int unit = 200;
    // </editor-fold>

    private class HwpBox implements Comparable<HwpBox>
    {
        Object paragraph;

        List<HwpTextBox> texts;

        Rectangle rect;

        int styleIndex;

        int zIndex;

        public HwpBox(Object paragraph, List<HwpTextBox> texts, Rectangle rect, int styleIndex, int zIndex)
        {
            this.paragraph = paragraph;
            this.texts = texts;
            this.rect = rect;
            this.styleIndex = styleIndex;
            this.zIndex = zIndex;
        }

        @Override
        public int compareTo(HwpBox o)
        {
            if (zIndex < o.zIndex)
                return -1;
            if (zIndex > o.zIndex)
                return 1;
            return 0;
        }
    }

    private class HwpTextBox
    {
        String text;

        int charShape;

        public HwpTextBox(String text, int charShape)
        {
            this.text = text;
            this.charShape = charShape;
        }
    }

    // <editor-fold desc="Measurement and chunk creation">
    private int getCellLineHeight(Cell cell, boolean pm, ControlTable table) throws UnsupportedEncodingException
    {
        int height = 0;
        int interSpace = 0;

        ParagraphList list = cell.getParagraphList();
        for (int i = 0; i < list.getParagraphCount(); i++)
        {
            kr.dogfoot.hwplib.object.docinfo.ParaShape ps = getParaShape(list.getParagraph(i).getHeader().getParaShapeId());

            int local = 0;

            local += ps.getTopParaSpace() / 2;
            if (i != list.getParagraphCount() - 1)
                local += ps.getBottomParaSpace() / 2;

            for (int k = 0; k < list.getParagraph(i).getLineSeg().getLineSegItemList().size(); k++)
            {
                LineSegItem lineSegItem = list.getParagraph(i).getLineSeg().getLineSegItemList().get(k);

                if (lineSegItem.getLineVerticalPosition() >= height)
                {
                    local += lineSegItem.getLineHeight();
                    interSpace = lineSegItem.getLineSpace();
                    local += lineSegItem.getLineSpace();
                }
            }

            if (list.getParagraph(i).getControlList() != null)
            {
                for (Control tableControl : list.getParagraph(i).getControlList())
                {

                    switch (tableControl.getType())
                    {
                        case Table:
                            CtrlHeaderGso hdr = ((ControlTable) tableControl).getHeader();
                            GsoHeaderProperty property = hdr.getProperty();

                            if (property.isLikeWord())
                                continue;

                            int yOffset = (int) hdr.getyOffset();

                            if (property.getTextFlowMethod().getValue() == 1)
                            {
                                if (yOffset < 0)
                                    yOffset = 0;
                                if (getStripText(list.getParagraph(i)).length() == 0 || getMaxFontSize(list.getParagraph(i)) <= yOffset / 100)
                                    local += yOffset;

                                local += getTableHeight((ControlTable) tableControl, true);
                            }
                            else if (property.getTextFlowMethod().getValue() == 0)
                            {
                                if (yOffset < 0)
                                    yOffset = 0;

                                if (getStripText(list.getParagraph(i)).length() == 0)
                                {
                                    local = yOffset + getTableHeight((ControlTable) tableControl, true) + interSpace;
                                }
                                else
                                    local += yOffset + getTableHeight((ControlTable) tableControl, true);
                            }
                            else
                            {
                                local += yOffset - getMaxFontSize(list.getParagraph(i)) * 100 + getTableHeight((ControlTable) tableControl, true);
                            }
                            break;
                        case Gso:
                            CtrlHeaderGso hdr1 = null;
                            if (tableControl instanceof ControlPicture)
                            {
                                ControlPicture ctrlPic = (ControlPicture) tableControl;
                                hdr1 = ctrlPic.getHeader();
                            }
                            else if (tableControl instanceof ControlRectangle)
                            {
                                ControlRectangle ctrlRect = (ControlRectangle) tableControl;
                                hdr1 = ctrlRect.getHeader();
                            }
                            else if (tableControl instanceof ControlLine)
                            {
                                ControlLine ctrlLine = (ControlLine) tableControl;
                                hdr1 = ctrlLine.getHeader();
                            }
                            else if (tableControl instanceof ControlEllipse)
                            {
                                ControlEllipse ctrlEll = (ControlEllipse) tableControl;
                                hdr1 = ctrlEll.getHeader();
                            }
                            else if (tableControl instanceof ControlArc)
                            {
                                ControlArc ctrlArc = (ControlArc) tableControl;
                                hdr1 = ctrlArc.getHeader();
                            }
                            else
                                continue;

                            GsoHeaderProperty property1 = hdr1.getProperty();

                            if (property1.isLikeWord())
                                continue;

                            int yOffset1 = (int) hdr1.getyOffset();

                            if (property1.getTextFlowMethod().getValue() == 1)
                            {
                                if (yOffset1 < 0)
                                    yOffset1 = 0;
                                if (getStripText(list.getParagraph(i)).length() == 0 || getMaxFontSize(list.getParagraph(i)) <= yOffset1 / 100)
                                    local += yOffset1;

                                local += hdr1.getHeight();
                            }
                            else if (property1.getTextFlowMethod().getValue() == 0)
                            {
                                if (yOffset1 < 0)
                                    yOffset1 = 0;

                                if (getStripText(list.getParagraph(i)).length() == 0)
                                {
                                    local = yOffset1 + (int) hdr1.getHeight() + interSpace;
                                }
                                else
                                    local += yOffset1 + (int) hdr1.getHeight();
                            }
                            else
                            {
                                local += yOffset1 - getMaxFontSize(list.getParagraph(i)) * 100 + (int) hdr1.getHeight();
                            }
                            break;
                    }
                }
            }

            height += local;
        }

        height = height - interSpace;
        if (!pm)
            return height;

        ListHeaderPropertyForCell property = cell.getListHeader().getProperty();
        int inPad = table.getTable().getTopInnerMargin() + table.getTable().getBottomInnerMargin();
        if (property.isApplyInnerMagin())
        {
            if (cell.getListHeader().getTopMargin() == 0xffff) // 기본 여백을 따름
            {
                height += inPad;
            }
            else
                height += cell.getListHeader().getTopMargin() + cell.getListHeader().getBottomMargin();
        }
        else
            height += inPad;

        return height;
    }

    private int getCellContentHeight(Cell cell) throws UnsupportedEncodingException
    {
        int height = 0;
        int interLineSpace = 0;

        ParagraphList list = cell.getParagraphList();
        for (int i = 0; i < list.getParagraphCount(); i++)
        {
            kr.dogfoot.hwplib.object.docinfo.ParaShape ps = getParaShape(list.getParagraph(i).getHeader().getParaShapeId());

            int local = 0;

            local += ps.getTopParaSpace() / 2;
            CharShape charShape = getCharShape((int) list.getParagraph(i).getCharShape().getPositonShapeIdPairList().get(0).getShapeId());

            for (int k = 0; k < list.getParagraph(i).getLineSeg().getLineSegItemList().size(); k++)
            {
                LineSegItem lineSegItem = list.getParagraph(i).getLineSeg().getLineSegItemList().get(k);
                local += lineSegItem.getLineHeight();

                int lineSpace = charShape.getBaseSize();
                lineSpace *= (getLineSpace(ps, lineSpace) - 100) / (double) 100;

                interLineSpace = lineSpace;
                local += lineSpace;
            }

            if (list.getParagraph(i).getControlList() != null)
            {
                for (Control tableControl : list.getParagraph(i).getControlList())
                {
                    switch (tableControl.getType())
                    {
                        case Table:
                            CtrlHeaderGso hdr = ((ControlTable) tableControl).getHeader();
                            GsoHeaderProperty property = hdr.getProperty();

                            if (property.isLikeWord())
                            {
                                local = getTableHeight((ControlTable) tableControl, false);
                            }
                            else
                            {
                                int yOffset = (int) hdr.getyOffset();

                                if (yOffset > 0)
                                    local = yOffset + getTableHeight((ControlTable) tableControl, true);
                                else
                                    local += getTableHeight((ControlTable) tableControl, true);
                            }
                            break;
                    }
                }
            }

            height += local;
        }
        return height - interLineSpace;
    }

    private int getParaLineHeight(Paragraph paragraph)
    {
        kr.dogfoot.hwplib.object.docinfo.ParaShape ps = getParaShape(paragraph.getHeader().getParaShapeId());
        int interLineSpace = 0;
        int local = 0;
        CharShape charShape = getCharShape((int) paragraph.getCharShape().getPositonShapeIdPairList().get(0).getShapeId());
        for (int k = 0; k < paragraph.getLineSeg().getLineSegItemList().size(); k++)
        {
            LineSegItem lineSegItem = paragraph.getLineSeg().getLineSegItemList().get(k);
            local += lineSegItem.getLineHeight();

            int lineSpace = charShape.getBaseSize();
            lineSpace *= (getLineSpace(ps, lineSpace) - 100) / (double) 100;

            interLineSpace = lineSpace;
            local += lineSpace;
        }
        return local - interLineSpace;
    }

    private int getLineSegIndex(int index, Paragraph paragraph) throws UnsupportedEncodingException
    {
        if (paragraph.getLineSeg().getLineSegItemList().size() == 1)
            return 0;

        List<Integer> lineIndices = new ArrayList<Integer>();
        for (int i = 0; i < paragraph.getLineSeg().getLineSegItemList().size(); i++)
        {
            int startPos = (int) paragraph.getLineSeg().getLineSegItemList().get(i).getTextStartPositon();
            int endPos;
            if (i == paragraph.getLineSeg().getLineSegItemList().size() - 1)
                endPos = getText(paragraph).length();
            else
                endPos = (int) paragraph.getLineSeg().getLineSegItemList().get(i + 1).getTextStartPositon();

            for (int k = startPos; k < endPos; k++)
            {
                lineIndices.add(i);
            }
        }

        return lineIndices.get(index);
    }

    private int getTextHeight(Paragraph paragraph)
    {
        getParaShape(paragraph.getHeader().getParaShapeId());
        CharShape charShape = getCharShape((int) paragraph.getCharShape().getPositonShapeIdPairList().get(0).getShapeId());
        return charShape.getBaseSize();
    }

    private int getParaVerticalGap(Paragraph paragraph)
    {
        return paragraph.getLineSeg().getLineSegItemList().get(0).getDistanceBaseLineToLineVerticalPosition();
    }

    private int getLineSpace(kr.dogfoot.hwplib.object.docinfo.ParaShape p, int baseSize)
    {
        int al = 140;
        if (hwpFile.getFileHeader().getVersion().isOver(5, 0, 2, 5))
        {
            switch (p.getProperty1().getLineSpaceSort())
            {
                case RatioForLetter:
                    al = p.getLineSpace();
                    break;
                case FixedValue:
                    al = baseSize / p.getLineSpace() * 100;
                    break;
                case OnlyMargin:
                    al = baseSize / (baseSize + p.getLineSpace()) * 100;
                    break;
                case Minimum:
                    al = baseSize / p.getLineSpace() * 100;
                    break;
            }
        }
        else
        {
            switch (p.getProperty3().getLineSpaceSort())
            {
                case RatioForLetter:
                    al = (int) p.getLineSpace2();
                    break;
                case FixedValue:
                    al = baseSize / ((int) p.getLineSpace2()) * 100;
                    break;
                case OnlyMargin:
                    al = baseSize / (baseSize + (int) p.getLineSpace2()) * 100;
                    break;
                case Minimum:
                    al = baseSize / ((int) p.getLineSpace2()) * 100;
                    break;
            }
        }
        return al;
    }

    private RenderTable createChuck(int pPage) throws Exception
    {
        List<Integer> xPoints = new ArrayList<Integer>();
        List<Integer> yPoints = new ArrayList<Integer>();
        List<HwpBox> page = pageContainer.get(pPage - 1);
        for (HwpBox box : page)
        {
            int a = box.rect.x, b = box.rect.y, c = box.rect.y + box.rect.height, d = box.rect.x + box.rect.width;
            xPoints.add(a);
            xPoints.add(d);
            yPoints.add(b);
            yPoints.add(c);
        }

        Collections.sort(xPoints);
        xPoints.subList(Function.unique(xPoints, 0), xPoints.size()).clear();

        Collections.sort(yPoints);
        yPoints.subList(Function.unique(yPoints, 0), yPoints.size()).clear();

        int numRows = yPoints.size() - 1;
        int numCols = xPoints.size() - 1;

        List<Integer> cellSites = new ArrayList<Integer>();
        List<Integer> placeHolder = new ArrayList<Integer>();
        List<Integer> placeHolderSites = new ArrayList<Integer>();

        for (int i = 0; i < numRows; i++)
        {
            if (i == 0)
            {
                for (int k = 0; k < numCols; k++)
                {
                    placeHolder.add(null);
                    placeHolderSites.add(1);
                }
            }
            cellContainer.add(new ArrayList<AttachTagUnit>(placeHolder));
            cellSites.addAll(i * numCols, placeHolderSites);
        }

        for (HwpBox box : page)
        {
            AttachTagUnit unit = new AttachTagUnit(box.styleIndex);

            unit.rect.x = box.rect.x;
            unit.rect.y = box.rect.y;
            unit.width = box.rect.width;
            unit.height = box.rect.height;

            for (int u = 0; u < box.texts.size(); u++)
            {
                HwpTextBox text = box.texts.get(u);
                ObjectStyle objectStyle = ((ReportStyleImpl)style).getObjectStyle(unit.style);
                CellStyle cellStyle = new CellStyle(objectStyle);

                SetFontInfo(cellStyle, text.charShape);
                CreateSpanInfo(cellStyle, unit).addText(text.text);
            }

            short i = (short) Collections.binarySearch(xPoints, unit.rect.x);
            if (i < 0)
                i = (short) (Math.abs(i) - 2);
            short colSpan = (short) Collections.binarySearch(xPoints, unit.rect.x + unit.width);
            if (colSpan < 0)
                colSpan = (short) (Math.abs(colSpan) - 1 - i);
            else
                colSpan -= i;

            short j = (short) Collections.binarySearch(yPoints, unit.rect.y);
            if (j < 0)
                j = (short) (Math.abs(j) - 2);
            short rowSpan = (short) Collections.binarySearch(yPoints, unit.rect.y + unit.height);
            if (rowSpan < 0)
                rowSpan = (short) (Math.abs(rowSpan) - 1 - j);
            else
                rowSpan -= j;

            if (i < 0 || colSpan < 1 || j < 0 || rowSpan < 1)
                continue;

            unit.colAddr = i;
            unit.rowAddr = j;
            unit.colSpan = colSpan;
            unit.rowSpan = rowSpan;
            unit.width = xPoints.get(i + colSpan) - xPoints.get(i);

            cellContainer.get(j).set(i, unit);
            for (int row = j; row < j + rowSpan; row++)
            {
                for (int col = i; col < i + colSpan; col++)
                {
                    cellSites.set(row * numCols + col, 0);
                }
            }
        }

        // fill every grid position not covered by a box with an empty 1x1 cell
        int searchFrom = 0;
        int end = cellSites.size();
        while (true)
        {
            int index = cellSites.subList(searchFrom, end).indexOf(1);
            if (index == -1)
                break;

            searchFrom += index;

            int j = searchFrom / numCols;
            int i = searchFrom % numCols;

            AttachTagUnit unit = new AttachTagUnit(0);
            unit.colAddr = (short) i;
            unit.colSpan = 1;
            unit.rowAddr = (short) j;
            unit.rowSpan = 1;

            cellContainer.get(j).set(i, unit);

            if (++searchFrom == end)
                break;
        }

        List<Integer> colDims = new ArrayList<Integer>();
        List<Integer> rowDims = new ArrayList<Integer>();

        for (int i = 1; i < xPoints.size(); i++)
            colDims.add(xPoints.get(i) - xPoints.get(i - 1));
        for (int i = 1; i < yPoints.size(); i++)
            rowDims.add(yPoints.get(i) - yPoints.get(i - 1));

        hwpChunk = new HwpChunk(colDims, rowDims, style, "hwpAttach");
        for (int i = 0; i < numRows; i++)
        {
            List<AttachTagUnit> row = cellContainer.get(i);
            for (int j = 0; j < numCols; j++)
            {
                AttachTagUnit unit = row.get(j);
                if (unit == null)
                    continue;

                AttachCellObject object1 = new AttachCellObject(unit.style);
                object1.setTextLineInfo(unit.listTextLineInfo);

                int r = hwpChunk.getRowAddrs().get(unit.rowAddr)[0];
                int c = hwpChunk.getColAddrs().get(unit.colAddr)[0];
                object1.setAddrRef(
                        hwpChunk.getRowAddrs().get(r),
                        hwpChunk.getColAddrs().get(c),
                        hwpChunk.getRowAddrs().get(r + unit.rowSpan),
                        hwpChunk.getColAddrs().get(c + unit.colSpan));

                hwpChunk.getCellContainer().get(r).set(c, object1);
            }
        }

        PaperInfo paperInfo = ((ReportStyleImpl)style).getPaperInfo(pageRefContainer.get(pPage - 1));
        int left = paperInfo.getLeftMargin();
        int top = paperInfo.getTopMargin();
        int right = paperInfo.getRightMargin();
        int bottom = paperInfo.getBottomMargin();
        TableInfo tableInfo = new TableInfo();

        TableImpl table = new TableImpl(left, top, right, bottom, tableInfo);
        table.setReportStyle(style);
        table.addChunk(hwpChunk);

        return table.createRenderTable();
    }
    // </editor-fold>
}
