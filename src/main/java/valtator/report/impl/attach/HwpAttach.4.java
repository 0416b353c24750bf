package valtator.report.impl.attach;
import valtator.report.binder.PaperInfo;
import valtator.report.binder.ReportStyleImpl;

import aireport57.ReportStyle;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import kr.dogfoot.hwplib.object.bodytext.control.ControlTable;
import kr.dogfoot.hwplib.object.bodytext.control.ctrlheader.CtrlHeaderGso;
import kr.dogfoot.hwplib.object.bodytext.control.ctrlheader.gso.GsoHeaderProperty;
import kr.dogfoot.hwplib.object.bodytext.control.ctrlheader.gso.RelativeArrange;
import kr.dogfoot.hwplib.object.bodytext.control.ctrlheader.gso.TextFlowMethod;
import kr.dogfoot.hwplib.object.bodytext.control.table.Cell;
import kr.dogfoot.hwplib.object.bodytext.control.table.ListHeaderForCell;
import kr.dogfoot.hwplib.object.bodytext.control.table.ListHeaderPropertyForCell;
import kr.dogfoot.hwplib.object.bodytext.control.table.Row;
import kr.dogfoot.hwplib.object.bodytext.control.table.Table;
import kr.dogfoot.hwplib.object.bodytext.paragraph.Paragraph;
import kr.dogfoot.hwplib.object.bodytext.paragraph.ParagraphList;

public class HwpAttach {
    public int pageRef = 0;
    private ReportStyle style;

    private void extractSubTable(int refX, int refY, Paragraph parentPara, ControlTable parentTable, Cell parentCell) throws Exception {
        CtrlHeaderGso parentHeader = (CtrlHeaderGso) parentTable.getHeader();
        GsoHeaderProperty parentproperty = parentHeader.getProperty();
        if (parentproperty.isLikeWord()) { // 글자처럼 취급
            return;
        }

        PaperInfo paperInfo = ((ReportStyleImpl) style).getPaperInfo(pageRef);

        ListHeaderForCell inSideCell = parentCell.getListHeader();
        ListHeaderPropertyForCell inSideCellProperty = inSideCell.getProperty();

        if (inSideCellProperty.isApplyInnerMagin()) {
            refX -= inSideCell.getLeftMargin() / 100;
            refY += inSideCell.getTopMargin() / 100;
        } else {
            refX -= parentHeader.getOutterMarginLeft() / 100;
            refY += parentHeader.getOutterMarginTop() / 100;
        }

        int paperWidth = (int) Math.round(paperInfo.getWidth(1, true));
        int paperHeight = (int) Math.round(paperInfo.getHeight(1, true));

        int tableWidth = getTableWidth(parentTable, true) / 100;
        int tableHeight = getTableHeight(parentTable, false) / 100;

        int contentWidth = getCellWidth(parentCell);
        getCellHeight(parentCell);

        int subOffsetX = (int) (parentHeader.getxOffset() + parentHeader.getOutterMarginLeft()) / 100;
        int subOffsetY = (int) (parentHeader.getyOffset() + parentHeader.getOutterMarginTop()) / 100;

        int orisubOffsetX = (int) (parentHeader.getxOffset() + parentHeader.getOutterMarginLeft()) / 100;
        int orisubOffsetY = (int) (parentHeader.getyOffset() + parentHeader.getOutterMarginTop()) / 100;

        RelativeArrange arrange = parentproperty.getVertRelativeArrange();

        boolean isPara = false;

        switch (parentproperty.getVertRelTo()) {
            case Paper:
                switch (arrange) {
                    case TopOrLeft:
                        subOffsetY -= paperInfo.getTopMargin() + paperInfo.getHeaderMargin();
                        orisubOffsetY -= paperInfo.getTopMargin() + paperInfo.getHeaderMargin();
                        break;
                    case Center:
                        subOffsetY += (paperHeight - tableHeight) / 2;
                        subOffsetY -= paperInfo.getTopMargin() + paperInfo.getHeaderMargin();
                        orisubOffsetY += (paperHeight - tableHeight) / 2;
                        orisubOffsetY -= paperInfo.getTopMargin() + paperInfo.getHeaderMargin();
                        break;
                    case BottomOrRight:
                        int offsety = paperInfo.getTopMargin() + paperInfo.getHeaderMargin();
                        subOffsetY = (paperHeight - tableHeight) - subOffsetY - offsety + (parentHeader.getOutterMarginTop() + parentHeader.getOutterMarginBottom()) / 100;
                        orisubOffsetY = (paperHeight - tableHeight) - orisubOffsetY - offsety;
                        break;
                    default:
                        break;
                }
                break;
            case Page:
                switch (arrange) {
                    case TopOrLeft:
                    case Inside:
                        break;
                    case Center:
                        int pageContentHeight = paperHeight - (paperInfo.getTopMargin() + paperInfo.getHeaderMargin() + paperInfo.getBottomMargin() + paperInfo.getFooterMargin());
                        subOffsetY += (pageContentHeight - tableHeight) / 2;
                        orisubOffsetY += (pageContentHeight - tableHeight) / 2;
                        break;
                    case BottomOrRight:
                        int pageContentHeight2 = paperHeight - (paperInfo.getTopMargin() + paperInfo.getHeaderMargin() + paperInfo.getBottomMargin() + paperInfo.getFooterMargin());
                        subOffsetY = (pageContentHeight2 - tableHeight) - subOffsetY + (parentHeader.getOutterMarginTop() + parentHeader.getOutterMarginBottom()) / 100;
                        orisubOffsetY = (pageContentHeight2 - tableHeight) - orisubOffsetY;
                        break;
                    default:
                        break;
                }
                break;
            case Para:
                isPara = true;
                int tempoffset = subOffsetY - orisubOffsetY;
                if (parentproperty.getTextFlowMethod().getValue() == 1) {
                    kr.dogfoot.hwplib.object.docinfo.ParaShape paraShape = getParaShape(parentPara.getHeader().getParaShapeId());
                    int shapeSize = getMaxFontSize(parentPara);
                    if (paraShape.getTopParaSpace() != 0) {
                        shapeSize += paraShape.getTopParaSpace() / 2 / 100;
                    }
                    // text가 없다면 고려해야 함
                    if (getStripText(parentPara).length() == 0) {
                        orisubOffsetY = (getParaRect(parentPara).y / 100) + refY + ((subOffsetY < 0) ? parentHeader.getOutterMarginTop() / 100 : subOffsetY);
                    } else {
                        if (shapeSize > parentHeader.getyOffset() / 100) {
                            int ptableHeight = getTableHeight(parentTable, true);
                            if (paraShape.getTopParaSpace() != 0) {
                                ptableHeight = ptableHeight - (paraShape.getTopParaSpace() / 2);
                            }

                            orisubOffsetY = (getParaRect(parentPara).y - ptableHeight) / 100 + refY;
                        } else {
                            orisubOffsetY = (getParaRect(parentPara).y / 100) + refY + ((subOffsetY < 0) ? parentHeader.getOutterMarginTop() / 100 : subOffsetY);
                        }
                    }

                } else if (parentproperty.getTextFlowMethod().getValue() == 0) {
                    orisubOffsetY = (getParaRect(parentPara).y / 100) + refY + ((subOffsetY < 0) ? parentHeader.getOutterMarginTop() / 100 : subOffsetY);
                } else {
                    orisubOffsetY = (getParaRect(parentPara).y / 100) + refY + ((subOffsetY < 0) ? parentHeader.getOutterMarginTop() / 100 : subOffsetY);
                }
                subOffsetY = orisubOffsetY + tempoffset;
                break;
            default:
                break;
        }

        arrange = parentproperty.getHorzRelativeArrange();

        switch (parentproperty.getHorzRelTo()) {
            case Paper:
                switch (arrange) {
                    case TopOrLeft:
                        if (isPara) {
                            int tempoffset = subOffsetX - orisubOffsetX;
                            orisubOffsetX = orisubOffsetX + refX;
                            subOffsetX = orisubOffsetX + tempoffset;
                        } else {
                            subOffsetX -= paperInfo.getLeftMargin();
                            orisubOffsetX -= paperInfo.getLeftMargin();
                        }
                        break;
                    case Center:
                        if (isPara) {
                            int tempoffset = subOffsetX - orisubOffsetX;
                            orisubOffsetX = orisubOffsetX + (contentWidth - tableWidth) / 2 + refX;
                            subOffsetX = orisubOffsetX + tempoffset;
                        } else {
                            int ptableWidth = getTableWidth(parentTable, false) / 100;
                            int tempoffset = subOffsetX - orisubOffsetX;
                            orisubOffsetX = orisubOffsetX + (paperWidth - ptableWidth) / 2 - paperInfo.getLeftMargin();
                            subOffsetX = orisubOffsetX + tempoffset;
                        }
                        break;
                    case BottomOrRight:
                        if (isPara) {
                            int tempoffset = subOffsetX - orisubOffsetX;
                            orisubOffsetX = (contentWidth - tableWidth) - orisubOffsetX + refX;
                            subOffsetX = orisubOffsetX + tempoffset;
                        } else {
                            int tempoffset = subOffsetX - orisubOffsetX;
                            orisubOffsetX = paperWidth - getTableWidth(parentTable, false) / 100 - orisubOffsetX - paperInfo.getRightMargin();
                            subOffsetX = orisubOffsetX + tempoffset;
                        }
                        break;
                    case Inside:
                        if (isPara) {
                            int tempoffset = subOffsetX - orisubOffsetX;
                            orisubOffsetX = orisubOffsetX + refX;
                            subOffsetX = orisubOffsetX + tempoffset;
                        } else {
                            subOffsetX -= paperInfo.getLeftMargin();
                            orisubOffsetX -= paperInfo.getLeftMargin();
                        }
                        break;
                    case Outside:
                        if (isPara) {
                            int tempoffset = subOffsetX - orisubOffsetX;
                            orisubOffsetX = (contentWidth - tableWidth) - orisubOffsetX + refX;
                            subOffsetX = orisubOffsetX + tempoffset;
                        } else {
                            int ptableWidth = getTableWidth(parentTable, false) / 100;
                            int tempoffset = subOffsetX - orisubOffsetX;
                            orisubOffsetX = paperWidth - ptableWidth - orisubOffsetX - paperInfo.getRightMargin();
                            subOffsetX = orisubOffsetX + tempoffset;
                        }
                        break;
                    default:
                        break;
                }

                break;
            case Page:
                switch (arrange) {
                    case TopOrLeft:
                    case Inside:
                        int tempoffset = subOffsetX - orisubOffsetX;
                        if (isPara) {
                            int xpoint = (inSideCellProperty.isApplyInnerMagin()) ? refX + inSideCell.getLeftMargin() / 100 : refX + parentHeader.getOutterMarginLeft() / 100;
                            orisubOffsetX = orisubOffsetX + xpoint + parentHeader.getOutterMarginLeft() / 100;
                        }
                        subOffsetX = orisubOffsetX + tempoffset;
                        break;
                    case Center:
                        tempoffset = subOffsetX - orisubOffsetX;
                        if (isPara) {
                            orisubOffsetX = orisubOffsetX + (contentWidth - tableWidth) / 2 + refX;
                        } else {
                            int ptableWidth = getTableWidth(parentTable, false) / 100;
                            orisubOffsetX = (paperWidth - paperInfo.getLeftMargin() - paperInfo.getRightMargin() - ptableWidth) / 2 - orisubOffsetX;
                        }
                        subOffsetX = orisubOffsetX + tempoffset;
                        break;
                    case BottomOrRight:
                    case Outside:
                        tempoffset = subOffsetX - orisubOffsetX;
                        if (isPara) {
                            int xpoint = (inSideCellProperty.isApplyInnerMagin()) ? refX - inSideCell.getRightMargin() / 100 : refX - parentHeader.getOutterMarginRight() / 100;
                            orisubOffsetX = (contentWidth - tableWidth) - orisubOffsetX + xpoint - parentHeader.getOutterMarginLeft() / 100;
                        } else {
                            orisubOffsetX = paperWidth - getTableWidth(parentTable, false) / 100 - orisubOffsetX - paperInfo.getLeftMargin() - paperInfo.getRightMargin();
                        }
                        subOffsetX = orisubOffsetX + tempoffset;
                        break;
                    default:
                        break;
                }
                break;
            case Column:
                switch (arrange) {
                    case TopOrLeft:
                    case Inside:
                        int tempoffset = subOffsetX - orisubOffsetX;
                        if (isPara) {
                            int xpoint = (inSideCellProperty.isApplyInnerMagin()) ? refX + inSideCell.getLeftMargin() / 100 : refX + parentHeader.getOutterMarginLeft() / 100;
                            orisubOffsetX = orisubOffsetX + xpoint + parentHeader.getOutterMarginLeft() / 100;
                        }
                        subOffsetX = orisubOffsetX + tempoffset;
                        break;
                    case Center:
                        tempoffset = subOffsetX - orisubOffsetX;
                        if (isPara) {
                            orisubOffsetX = orisubOffsetX + (contentWidth - tableWidth) / 2 + refX;
                        } else {
                            int ptableWidth = getTableWidth(parentTable, false) / 100;
                            orisubOffsetX = (paperWidth - paperInfo.getLeftMargin() - paperInfo.getRightMargin() - ptableWidth) / 2 + orisubOffsetX;
                        }
                        subOffsetX = orisubOffsetX + tempoffset;
                        break;
                    case BottomOrRight:
                    case Outside:
                        tempoffset = subOffsetX - orisubOffsetX;
                        if (isPara) {
                            int xpoint = (inSideCellProperty.isApplyInnerMagin()) ? refX - inSideCell.getRightMargin() / 100 : refX - parentHeader.getOutterMarginRight() / 100;
                            orisubOffsetX = (contentWidth - tableWidth) - orisubOffsetX + xpoint - parentHeader.getOutterMarginLeft() / 100;
                        } else {
                            orisubOffsetX = paperWidth - getTableWidth(parentTable, false) / 100 - orisubOffsetX - paperInfo.getLeftMargin() - paperInfo.getRightMargin();
                        }
                        subOffsetX = orisubOffsetX + tempoffset;
                        break;
                    default:
                        break;
                }
                break;
            case Para:
                switch (arrange) {
                    case TopOrLeft:
                    case Inside:
                        int tempoffset = subOffsetX - orisubOffsetX;
                        if (isPara) {
                            int xpoint = (inSideCellProperty.isApplyInnerMagin()) ? refX + inSideCell.getLeftMargin() / 100 : refX + parentHeader.getOutterMarginLeft() / 100;
                            orisubOffsetX = orisubOffsetX + xpoint + parentHeader.getOutterMarginLeft() / 100;
                        }
                        subOffsetX = orisubOffsetX + tempoffset;
                        break;
                    case Center:
                        tempoffset = subOffsetX - orisubOffsetX;
                        if (isPara) {
                            orisubOffsetX = orisubOffsetX + (contentWidth - tableWidth) / 2 + refX;
                        } else {
                            int ptableWidth = getTableWidth(parentTable, false) / 100;
                            orisubOffsetX = (paperWidth - paperInfo.getLeftMargin() - paperInfo.getRightMargin() - ptableWidth) / 2 + orisubOffsetX;
                        }
                        subOffsetX = orisubOffsetX + tempoffset;
                        break;
                    case BottomOrRight:
                    case Outside:
                        tempoffset = subOffsetX - orisubOffsetX;
                        if (isPara) {
                            int xpoint = (inSideCellProperty.isApplyInnerMagin()) ? refX - inSideCell.getRightMargin() / 100 : refX - parentHeader.getOutterMarginRight() / 100;
                            orisubOffsetX = (contentWidth - tableWidth) - orisubOffsetX + xpoint - parentHeader.getOutterMarginLeft() / 100;
                        } else {
                            orisubOffsetX = paperWidth - getTableWidth(parentTable, false) / 100 - orisubOffsetX - paperInfo.getLeftMargin() - paperInfo.getRightMargin();
                        }
                        subOffsetX = orisubOffsetX + tempoffset;
                        break;
                    default:
                        break;
                }
                break;
        }

        Table table2 = parentTable.getTable();
        table2.getProperty();
        List<Integer> wList = new ArrayList<Integer>();
        List<Integer> hList = new ArrayList<Integer>();
        for (int i = 0; i < table2.getRowCount() + 1; i++) {
            hList.add(0);
            if (i == 0) {
                for (int j = 0; j < table2.getColumnCount() + 1; j++) {
                    wList.add(0);
                }
            }
        }
        wList.set(0, 0);
        hList.set(0, 0);
        List<Row> rows = parentTable.getRowList();
        for (int r = 0; r < rows.size(); r++) {
            List<Cell> cells = rows.get(r).getCellList();
            for (int c = 0; c < cells.size(); c++) {
                Cell cell = cells.get(c);
                int pwidth = wList.get(cell.getListHeader().getColIndex());
                int cellWidth = (int) cell.getListHeader().getWidth();
                wList.set(cell.getListHeader().getColIndex() + cell.getListHeader().getColSpan(), pwidth + cellWidth);
                //height
                int pheight = hList.get(cell.getListHeader().getRowIndex());
                int cellHeight = (int) cell.getListHeader().getHeight();
                int lineHeight = getCellLineHeight(cell, true, parentTable);
                if (lineHeight > cellHeight) {
                    cellHeight = lineHeight;
                }
                if (hList.get(cell.getListHeader().getRowIndex() + cell.getListHeader().getRowSpan()) == 0) {
                    hList.set(cell.getListHeader().getRowIndex() + cell.getListHeader().getRowSpan(), pheight + cellHeight);
                } else {
                    if (cellHeight + hList.get(cell.getListHeader().getRowIndex() + cell.getListHeader().getRowSpan() - 1) > hList.get(cell.getListHeader().getRowIndex() + cell.getListHeader().getRowSpan())) {
                        hList.set(cell.getListHeader().getRowIndex() + cell.getListHeader().getRowSpan(), pheight + cellHeight);
                    }
                }
            }
        }

        for (int r = 0; r < rows.size(); r++) {
            List<Cell> cells = rows.get(r).getCellList();
            for (int c = 0; c < cells.size(); c++) {
                Cell cell = cells.get(c);

                ListHeaderForCell listHeader = cell.getListHeader();
                ListHeaderPropertyForCell headerProperty = listHeader.getProperty();
                int x = listHeader.getColIndex();
                int spanw = listHeader.getColSpan();
                int y = listHeader.getRowIndex();
                int spanh = listHeader.getRowSpan();

                Rectangle cellRect = new Rectangle();
                cellRect.x = subOffsetX * 100 + (wList.get(x));
                cellRect.y = subOffsetY * 100 + (hList.get(y));
                cellRect.width = cellRect.x + (wList.get(x + spanw) - wList.get(x));
                cellRect.height = cellRect.y + (hList.get(y + spanh) - hList.get(y));
                int height = hList.get(y + spanh) - hList.get(y);

                if (parentproperty.getTextFlowMethod() == TextFlowMethod.Through) {

                    if (parentHeader.getzOrder() == 0) {
                        extractBorder(cellRect, getBorderFill(listHeader.getBorderFillId() - 1), -1);
                    } else {
                        extractBorder(cellRect, getBorderFill(listHeader.getBorderFillId() - 1), -parentHeader.getzOrder());
                    }
                } else {
                    extractBorder(cellRect, getBorderFill(listHeader.getBorderFillId() - 1), -999);
                }

                int lineHeight = getCellLineHeight(cell, false, parentTable);

                if (headerProperty.getTextDirection().getValue() != 0) // 세로쓰기라면
                {
                    int cellContentHeight = wList.get(x + spanw) - wList.get(x);
                    switch (headerProperty.getTextVerticalAlignment()) {
                        case Top:
                            cellContentHeight -= 200;
                            break;
                        case Center:
                            cellContentHeight = lineHeight + (cellContentHeight - lineHeight) / 2;
                            break;
                        case Bottom:
                            cellContentHeight = lineHeight;
                            break;
                        default:
                            break;
                    }
                    cellContentHeight -= 1200;
                    ParagraphList paragraphList = cell.getParagraphList();
                    for (int plc = 0; plc < paragraphList.getParagraphCount(); plc++) {
                        int x2;
                        int y2;
                        if (headerProperty.isApplyInnerMagin()) {
                            x2 = subOffsetX + (wList.get(x) + listHeader.getLeftMargin() + cellContentHeight) / 100;
                            y2 = subOffsetY + (hList.get(y) + listHeader.getTopMargin()) / 100;
                        } else {
                            x2 = subOffsetX + ((wList.get(x) + cellContentHeight) / 100) + 2;
                            y2 = subOffsetY + (hList.get(y)) / 100 + 2;
                        }

                        extractRotateParagraph(x2, y2, paragraphList.getParagraph(plc));
                    }

                } else {
                    int add;

                    if (headerProperty.isApplyInnerMagin()) {
                        add = listHeader.getTopMargin();
                    } else {
                        add = parentTable.getTable().getTopInnerMargin();
                    }

                    int add2 = height;
                    if (height - lineHeight == 200) {
                        add2 = add;
                    } else {
                        switch (headerProperty.getTextVerticalAlignment()) {
                            case Top:
                                add2 = add;
                                break;
                            case Center:
                                add2 = (height - lineHeight) / 2;
                                break;
                            case Bottom:
                                add2 = height - lineHeight - add;
                                break;
                            default:
                                break;
                        }
                    }

                    int x2;
                    int y2;
                    if (headerProperty.isApplyInnerMagin()) {
                        x2 = subOffsetX + (wList.get(x) + listHeader.getLeftMargin()) / 100;
                        y2 = subOffsetY + (hList.get(y) + add2) / 100;
                    } else {
                        x2 = subOffsetX + (wList.get(x) + parentTable.getTable().getLeftInnerMargin()) / 100;
                        y2 = subOffsetY + (hList.get(y) + add2) / 100;
                    }

                    ParagraphList paragraphList = cell.getParagraphList();
                    for (int plc = 0; plc < paragraphList.getParagraphCount(); plc++) {
                        extractParagraph(x2, y2, subOffsetY, paragraphList.getParagraph(plc), cell);
                    }
                }
            }
        }
    }
}
