/*
 * Turns a report cell whose text holds HTML markup into a grid of cells inside a band chunk.
 * prepareHtmlTag parses the text into an AIHtmlBlock, and createHtmlChunk2 turns the block's
 * cumulative column and row boundaries into widths and heights. prepareHtmlTag then rebuilds the
 * chunk's cell container and address tables and fills one CellObject per parsed unit, carrying
 * span-level font differences as indexed properties. When parsing throws, createErrorChuck
 * replaces the layout with a single cell showing the error message, built through CreateSpanInfo.
 * The chunk and style registry given to the constructor are changed in place, and prepareRendering
 * runs last.
 */
package valtator.report.impl;

import valtator.report.binder.CellStyle;
import valtator.report.binder.CharShape;
import valtator.report.binder.GeneralProperty;
import valtator.report.binder.ObjectStyle;
import valtator.report.binder.ReportStyleImpl;
import valtator.report.impl.html.AIHtmlBlock;
import valtator.report.impl.html.AIHtmlTagParser;
import valtator.report.impl.html.AIHtmlTagUnit;
import valtator.report.renderer.TextLineInfo;
import valtator.report.renderer.TextSpanInfo;
import valtator.report.util.Function;
import valtator.report.util.ImgData;
import valtator.report.util.TextHandler;

import aireport57.Cell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;


public class PrepareHtmlChunk {
    private final int HTMLSTYLE_UNUSED_MASK = 0x00000000;
    /**
     * Each mask is a single distinct bit from 0x1 to 0x800, so masks combine with bitwise OR;
     * HTMLSTYLE_ALLPROP_MASK at 0xfff has all twelve bits set.
     */
    private final int HTMLSTYLE_VALIGN_MASK = 0x00000001;
    private final int HTMLSTYLE_HALIGN_MASK = 0x00000002;
    private final int HTMLSTYLE_FONTSIZE_MASK = 0x00000004;
    private final int HTMLSTYLE_FONTNAME_MASK = 0x00000008;
    private final int HTMLSTYLE_FONTBOLD_MASK = 0x00000010;
    private final int HTMLSTYLE_FONTITALIC_MASK = 0x00000020;
    private final int HTMLSTYLE_FONTUNDERLINE_MASK = 0x00000040;
    private final int HTMLSTYLE_FONTCOLOR_MASK = 0x00000080;
    private final int HTMLSTYLE_BGCOLOR_MASK = 0x00000100;
    private final int HTMLSTYLE_BORDER_MASK = 0x00000200;
    private final int HTMLSTYLE_PADDING_MASK = 0x00000400;
    private final int HTMLSTYLE_LINESPACING_MASK = 0x00000800;

    private final int HTMLSTYLE_ALLPROP_MASK = 0x00000fff;


    /**
     * Style registry used to resolve object styles and char shapes, and where the error path
     * registers a new style; htmlChunk is the chunk whose widths, heights, addresses and cells get
     * rebuilt.
     */
    private ReportStyleImpl reportStyle;
    private BandChunkImpl htmlChunk;
    public PrepareHtmlChunk(ReportStyleImpl reportStyle, BandChunkImpl htmlChunk) {
        this.reportStyle = reportStyle;
        this.htmlChunk = htmlChunk;
    }

    /**
     * Expects cell to be a CellObject whose text is HTML; cellWidth and cellHeight become the
     * design size the parser lays out against. The chunk's previous widths, heights, cells and
     * addresses are all discarded and rebuilt.
     */
    protected void prepareHtmlTag(int cellWidth, int cellHeight, Cell cell) throws Exception {
        AIHtmlBlock aiHTML = new AIHtmlBlock();
        aiHTML.designHeight = cellHeight;
        aiHTML.designWidth = cellWidth;
        aiHTML.styleIndex = ((CellObject)cell).style;
        aiHTML.styleInfo = this.reportStyle;
        CellStyle mainCellStyle = (CellStyle)this.reportStyle.getObjectStyle(aiHTML.styleIndex);
        aiHTML.fontSize = reportStyle.getCharShape(mainCellStyle.charShape).height;
        // With htmlTagMargin on, the block margin equals the default char shape height, so a
        // height of 10 gives a margin of 10.
        if (reportStyle.getReportManager().reportParams.htmlTagMargin) {
            aiHTML.margin = aiHTML.fontSize;
        }
        // Any Throwable from the parser, not only Exception, is caught, so the cell shows the
        // error text instead of failing the report.
        try {
            AIHtmlTagParser parser = new AIHtmlTagParser(this.reportStyle.getReportManager());
            parser.SetFontRate(100);
            parser.SetImageRate(100);
            parser.SetImageMaxHeight(200);
            parser.StartParser(((CellObject)cell).getText(), aiHTML, aiHTML.styleIndex);
        } catch (Throwable e) {
            createErrorChuck(aiHTML, e.toString());
        }
        createHtmlChunk2(aiHTML);
        // createHtmlChunk2 has just refilled widths and heights, so these counts are the grid size
        // the parser produced.
        int colCnt = this.htmlChunk.widths.size();
        int rowCnt = this.htmlChunk.heights.size();
        this.htmlChunk.cellContainer.clear();
        this.htmlChunk.colAddrs.clear();
        this.htmlChunk.rowAddrs.clear();
        // Every grid slot starts as null, and slots covered by a spanning unit stay null. Each
        // address is a one-element array holding its own index, so rowAddrs.get(i)[0] equals i.
        for (int i = 0; i < rowCnt; i++) {
            List cellList = new ArrayList();
            for (int j = 0; j < colCnt; j++) {
                cellList.add(null);
                if (i == 0) {
                    this.htmlChunk.colAddrs.add(new int[] {j});
                }
            }
            this.htmlChunk.cellContainer.add(cellList);
            this.htmlChunk.rowAddrs.add(new int[] {i});
        }
        // One extra boundary past the last row and column closes the grid. With 3 rows, rowAddrs
        // holds {0},{1},{2},{3}, so a unit ending on the last row still finds an end address.
        int[] addrEnd = new int[] {rowCnt};
        this.htmlChunk.rowAddrs.add(addrEnd);
        addrEnd = new int[] {colCnt};
        this.htmlChunk.colAddrs.add(addrEnd);
        // Units are placed in parser order; null entries in a row are skipped.
        for (int j, i = 0; i < aiHTML.vtDataRow.size(); i++) {
            Vector vtRow = (Vector)aiHTML.vtDataRow.get(i);
            for (j = 0; j < vtRow.size(); j++) {
                AIHtmlTagUnit unit = (AIHtmlTagUnit)vtRow.get(j);
                if (unit == null) {
                    continue;
                }
                CellObject cellObj = new CellObject(unit.style);
                CellStyle style = (CellStyle)reportStyle.getObjectStyle(cellObj.style);
                CharShape defCharShape = reportStyle.getCharShape(style.charShape);
                // An image child becomes the cell value directly; text lines, if present, are
                // handled next.
                if (unit.childTable instanceof ImgData) {
                    cellObj.setValue(unit.childTable);
                }
                // Flattens the unit's lines into one string with \n between them. For each span
                // whose char shape differs from the cell default, it records property keys
                // carrying the span's character range. position counts characters in the joined
                // string, newlines included. Example: line one has spans "ab" (default) and "cd"
                // (bold), and line two has "ef" (italic). The keys are fontBold[INDEX:2,4]=y and
                // fontItalic[INDEX:5,7]=y, because the newline takes offset 4.
                if (unit.listTextLineInfo != null && unit.listTextLineInfo.size() != 0) {
                    StringBuilder textValue = new StringBuilder(0);
                    Map<String, String> property = new HashMap<String, String>();
                    int lineSize = unit.listTextLineInfo.size();
                    int position = 0;
                    for (int li = 0; li < lineSize; li++) {
                        TextLineInfo tempObj = unit.listTextLineInfo.get(li);
                        int spanCnt = tempObj.getSpanInfoSize();
                        TextSpanInfo tspan;
                        for (int si = 0; si < spanCnt; si++) {
                            tspan = tempObj.get(si);
                            textValue.append(tspan.getText());
                            CharShape tmpCharShape = reportStyle.getCharShape(tspan.getCharShape());
                            int flag = defCharShape.getDifferenceFlag(tmpCharShape);
                            // Spans matching the default shape add no property, but they must
                            // still advance position so later ranges stay aligned.
                            if (flag == 0) {
                                position += tspan.getText().length();
                                continue;
                            }
                            // difference bits: 1 name, 2 size, 4 color, 8 bold, 0x10 italic, 0x20 underline, 0x80 script
                            if ((flag & 1) == 1 
                                || (flag & 2) == 2
                                || (flag & 4) == 4) {
                                if ((flag & 1) == 1) {
                                    property.put(String.format("fontName[INDEX:%d,%d]", position, position+tspan.getText().length()), tmpCharShape.fontface);
                                }
                                if ((flag & 2) == 2) {
                                    property.put(String.format("fontSize[INDEX:%d,%d]", position, position+tspan.getText().length()), String.format("%d", tmpCharShape.height));
                                }
                                if ((flag & 4) == 4) {
                                    property.put(String.format("fontColor[INDEX:%d,%d]", position, position+tspan.getText().length()), Long.toString(tmpCharShape.fontColor));
                                }
                            }
                            // Bold, italic and underline always record an explicit y or n, so a
                            // span can also turn a style off relative to the default.
                            if ((flag & 0x08) == 0x08) {
                                 String key = String.format("fontBold[INDEX:%d,%d]", position, position+tspan.getText().length());
                                 if (tmpCharShape.bold) {
                                     property.put(key, "y");
                                 } else {
                                     property.put(key, "n");
                                 }
                            }
                            if ((flag & 0x10) == 0x10) {
                                String key = String.format("fontItalic[INDEX:%d,%d]", position, position+tspan.getText().length());
                                if (tmpCharShape.italic) {
                                    property.put(key, "y");
                                } else {
                                    property.put(key, "n");
                                }
                            }
                            if ((flag & 0x20) == 0x20) {
                                String key = String.format("fontUnderline[INDEX:%d,%d]", position, position+tspan.getText().length());
                                if (tmpCharShape.underline) {
                                    property.put(key, "y");
                                } else {
                                    property.put(key, "n");
                                }
                            }
                            if ((flag & 0x80) == 0x80) {
                                property.put(String.format("fontScript[INDEX:%d,%d]", position, position+tspan.getText().length()), Integer.toString(tmpCharShape.fontScript));
                            }
                            position += tspan.getText().length();
                        }
                        // No newline follows the last line, so the text never ends in a line
                        // break.
                        if (li != unit.listTextLineInfo.size()-1) {
                            textValue.append("\n");
                            ++position;
                        }
                    }
                    cellObj.setValue(textValue.toString());
                    cellObj.addProperty(property);
                }
                // Because each address array holds its own index, startRow and startCol equal
                // unit.rowAddr and unit.colAddr. The end references lie rowSpan and colSpan
                // boundaries further on, e.g. a unit at row 1 with rowSpan 2 ends at rowAddrs {3}.
                int startRow = this.htmlChunk.rowAddrs.get(unit.rowAddr)[0];
                int startCol = this.htmlChunk.colAddrs.get(unit.colAddr)[0];
                cellObj.setAddrRef(this.htmlChunk.rowAddrs.get(startRow),
                                   this.htmlChunk.colAddrs.get(startCol),
                                   this.htmlChunk.rowAddrs.get(startRow+unit.rowSpan),
                                   this.htmlChunk.colAddrs.get(startCol+unit.colSpan));
                // Only the top-left slot of a spanned area holds the cell.
                this.htmlChunk.cellContainer.get(startRow).set(startCol, cellObj);
                // List items get a hanging indent. The first laid-out line is kept as is. Each
                // later paragraph is re-wrapped to a narrower width and shifted right by the
                // measured width of three spaces.
                if (unit.tagName.equals("li")) {
                    // posValue comes from Function.accumulate over the widths of the spanned
                    // columns. It is the width passed to setTextLineInfo and is reused below for
                    // re-wrapping.
                    int posValue = Function.accumulate(this.htmlChunk.widths, 0, startCol, startCol+cellObj.getColSpan());
                    cellObj.setTextLineInfo(posValue, this.htmlChunk.reportStyle);
                    List<TextLineInfo> subJitemInfo = null;
                    List<TextLineInfo> tempContainer = null;
                    List<TextLineInfo> tempListTextLineInfo = cellObj.getTextLineInfo();
                    if (tempListTextLineInfo != null) {
                        int lineSize2 = tempListTextLineInfo.size();
                        // A single line needs no indent handling, so listTextLineInfo is left as
                        // setTextLineInfo produced it.
                        if (lineSize2 > 1) {
                            subJitemInfo = new ArrayList<TextLineInfo>();
                            subJitemInfo.add(tempListTextLineInfo.get(0));
                            tempContainer = new ArrayList<TextLineInfo>();
                            // join wrapped lines back up to each line feed
                            for (int mLineIndx = 1; mLineIndx < lineSize2; mLineIndx++) {
                                TextLineInfo templine = new TextLineInfo();
                                // The inner loop advances the shared index. After a break at a
                                // line-feed line, the outer increment moves on to the next
                                // paragraph. Trailing lines without a line feed form one last
                                // group.
                                for (; mLineIndx < lineSize2; mLineIndx++) {
                                    TextLineInfo temp = tempListTextLineInfo.get(mLineIndx);
                                    templine.addAll(temp.getAll());
                                    if (temp.getLineFeed()) {
                                       templine.setLineFeed(true);
                                       break;
                                    }
                                }
                                tempContainer.add(templine);
                            }
                            CellStyle cstyle = cellObj.getStyle(this.htmlChunk.reportStyle);
                            List<TextLineInfo> mLtli = new ArrayList<TextLineInfo>();
                            // Lays out a three-space span in the cell's char shape so its line
                            // width, tWidth, can serve as the indent.
                            TextLineInfo mLtliLine = new TextLineInfo();
                            mLtli.add(mLtliLine);
                            TextSpanInfo tspan2 = new TextSpanInfo();
                            mLtliLine.add(tspan2);
                            tspan2.setCharShape(cstyle.charShape);
                            tspan2.setText("   ");
                            TextHandler.initTextLineInfo(cstyle, this.htmlChunk.reportStyle, mLtli);
                            TextLineInfo mLtliLineMatch = mLtli.get(0);
                            float tWidth = mLtliLineMatch.getLineWidth();
                            // The wrap width is the cell width minus the indent plus 4, so
                            // posValue 200 and tWidth 12 wrap at 192.
                            TextHandler.wordWrapText((float)posValue-tWidth+4, cstyle, this.htmlChunk.reportStyle, tempContainer);
                            int tLineSize = tempContainer.size();
                            for (int ti = 0; ti < tLineSize; ti++) {
                                TextLineInfo tempInfo = new TextLineInfo();
                                // Each wrapped line gets the same indent span in front. Its
                                // character count grows by the 3 spaces and its width by tWidth,
                                // while height and spacing come from the wrapped line.
                                tempInfo.add(mLtliLineMatch.get(0));
                                tempInfo.addAll(tempContainer.get(ti).getAll());
                                tempInfo.setCharCnt(tempContainer.get(ti).getCharCnt()+3);
                                tempInfo.setLineHeight(tempContainer.get(ti).getLineHeight(false));
                                tempInfo.setLineSpacing(tempContainer.get(ti).getLineSpacing());
                                tempInfo.setLineWidth(tempContainer.get(ti).getLineWidth()+tWidth);
                                subJitemInfo.add(tempInfo);
                            }
                            cellObj.listTextLineInfo = subJitemInfo;
                        }
                    }
                }
            }
        }
        this.htmlChunk.prepareRendering();
    }
    /**
     * Parser boundaries are cumulative positions, and consecutive differences give sizes:
     * vtColWidth 0, 50, 120 yields widths 50 and 70. With fewer than two boundaries the lists stay
     * empty.
     */
    void createHtmlChunk2(AIHtmlBlock aiHTML) {
        this.htmlChunk.widths.clear();
        this.htmlChunk.heights.clear();
        int pos;
        for (int i = 1; i < aiHTML.vtColWidth.size(); i++) {
            pos = aiHTML.vtColWidth.get(i) - aiHTML.vtColWidth.get(i - 1);
            this.htmlChunk.widths.add(pos);
        }
        for (int i = 1; i < aiHTML.vtRowHeight.size(); i++) {
            pos = aiHTML.vtRowHeight.get(i) - aiHTML.vtRowHeight.get(i - 1);
            this.htmlChunk.heights.add(pos);
        }
    }
    /**
     * Builds a one-row, one-column layout that is designWidth-4 wide and 20 high. It uses a copy
     * of the cell's style with all four borders zeroed, registered as a new object style in the
     * shared registry. The single unit's text span holds errorMsg, while unit.text stays empty.
     */
    private void createErrorChuck(AIHtmlBlock aiHTML, String errorMsg) {
        List<Integer> cols = new ArrayList<Integer>();
        List<Integer> rows = new ArrayList<Integer>();
        cols.add(0);
        cols.add(aiHTML.designWidth-4);
        rows.add(0);
        rows.add(20);
        aiHTML.vtRowHeight.addAll(rows);
        aiHTML.vtColWidth.addAll(cols);
        CellStyle refStyle = new CellStyle(((ReportStyleImpl)aiHTML.styleInfo).getObjectStyle(aiHTML.styleIndex));
        refStyle.leftBorder = 0;
        refStyle.topBorder = 0;
        refStyle.rightBorder = 0;
        refStyle.bottomBorder = 0;
        int objStyle = ((ReportStyleImpl)aiHTML.styleInfo).addObjectStyle(refStyle);
        Vector<AIHtmlTagUnit> vtRow = new Vector<AIHtmlTagUnit>();
        AIHtmlTagUnit unit = new AIHtmlTagUnit(objStyle);
        unit.text = "";
        unit.colAddr = 0;
        unit.rowAddr = 0;
        unit.colSpan = 1;
        unit.rowSpan = 1;
        unit.width = cols.get(1) - cols.get(0);
        TextSpanInfo tspan = CreateSpanInfo(aiHTML, refStyle, unit);
        tspan.addText(errorMsg);
        vtRow.add(unit);
        aiHTML.vtDataRow.add(vtRow);
    }
    /**
     * Returns the span that new text should go into. That is the last span of the unit's last line
     * when its char shape matches the style's; otherwise a fresh span is appended to that line. A
     * missing line is created first. A new span takes its background from the style's general
     * property fillColor, so consecutive text in one shape shares one span.
     */
    private TextSpanInfo CreateSpanInfo(AIHtmlBlock aiHTML, ObjectStyle objStyle,  AIHtmlTagUnit unit) {
        int charShape = ((CellStyle)(objStyle)).charShape;
        TextLineInfo tempObj = null;
        if(unit.listTextLineInfo.isEmpty()) {
            tempObj = new TextLineInfo();
            unit.listTextLineInfo.add(tempObj);
        } else {
            tempObj = unit.listTextLineInfo.get(unit.listTextLineInfo.size()-1);
        }
        TextSpanInfo tspan = null;
        if((tempObj.getSpanInfoSize() == 0) || (charShape != tempObj.get(tempObj.getSpanInfoSize()-1).getCharShape())) {

            tspan = new TextSpanInfo();
            tspan.setCharShape(charShape);
            tspan.backgroundColor = (new GeneralProperty(((ReportStyleImpl)aiHTML.styleInfo).getGeneralProperty(((CellStyle)(objStyle)).generalProperty))).fillColor;
            tempObj.add(tspan);
        }
        return tempObj.get(tempObj.getSpanInfoSize()-1);
    }
}
