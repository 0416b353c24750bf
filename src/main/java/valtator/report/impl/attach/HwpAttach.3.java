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

@SuppressWarnings({"rawtypes"})
public class HwpAttach {
    private int currentColumn;
    private ReportStyle style;
    private List<MyColumnInfo> columnInfos = new ArrayList<HwpAttach.MyColumnInfo>();
    private int columnCount;
    private int pageVerticalPosition;
    public int pageRef;
    public List<HwpBox> page;
    public List<List<HwpBox>> pageContainer;
    public List<Integer> pageRefContainer;

    private void extractTable(Paragraph paragraph, ControlTable controlTable) throws Exception {
        CtrlHeaderGso ctrlHeaderGso = controlTable.getHeader();
        GsoHeaderProperty gsoHeaderProperty = ctrlHeaderGso.getProperty();
        PaperInfo paper = ((ReportStyleImpl) style).getPaperInfo(pageRef);

        int _page_width = Math.round(paper.getWidth(1, true));
        int _page_height = Math.round(paper.getHeight(1, true));

        // (pageHeight - (topMargin + headerMargin + bottomMargin + footerMargin))
        int _page_height_band = (((int) paper.getHeight(1, true) - paper.getTopMargin() - paper.getHeaderMargin() - paper.getBottomMargin() - paper.getFooterMargin()) * 100);

        int tempWidth = getTableWidth(controlTable, false) / 100;
        int tempHeight = getTableHeight(controlTable, false) / 100;

        kr.dogfoot.hwplib.object.docinfo.ParaShape currentParaShape = this.getParaShape(paragraph.getHeader().getParaShapeId());

        // out margin
        int tempX = (int) (ctrlHeaderGso.getxOffset() + ctrlHeaderGso.getOutterMarginLeft()) / 100;
        // out margin
        int tempY = (int) (ctrlHeaderGso.getyOffset() + ctrlHeaderGso.getOutterMarginTop()) / 100;

        RelativeArrange relativeArrange = gsoHeaderProperty.getHorzRelativeArrange();

        switch (gsoHeaderProperty.getHorzRelTo()) {
            case Paper:
                switch (relativeArrange) {
                    case TopOrLeft:
                        tempX -= paper.getLeftMargin();
                        break;
                    case Center:
                        tempX = ((_page_width - tempWidth) / 2) + tempX - paper.getLeftMargin();
                        break;
                    case BottomOrRight:
                        tempX = _page_width - tempWidth - tempX - paper.getRightMargin();
                        break;
                    case Inside:
                        tempX -= paper.getLeftMargin();
                        break;
                    case Outside:
                        tempX = _page_width - tempWidth - tempX - paper.getRightMargin();
                        break;
                    default:
                        break;
                }
                break;
            case Page:
                switch (relativeArrange) {
                    case Center:
                        tempX = ((_page_width - paper.getLeftMargin() - paper.getRightMargin() - tempWidth) / 2) + tempX;
                        break;
                    case BottomOrRight:
                        tempX = (_page_width - tempWidth) - tempX - paper.getLeftMargin() - paper.getRightMargin();
                        break;
                    case Outside:
                        tempX = (_page_width - tempWidth) - tempX - paper.getLeftMargin() - paper.getRightMargin();
                        break;
                    default:
                        break;
                }
                break;
            case Column:
            case Para:
                int tempMarginLeft = columnInfos.get(currentColumn).startX / 100;

                switch (relativeArrange) {
                    case TopOrLeft:
                        tempX += tempMarginLeft;
                        break;
                    case Center:
                        tempX = ((columnInfos.get(currentColumn).width / 100) - tempWidth) / 2 + tempX + tempMarginLeft;
                        break;
                    case BottomOrRight:
                        tempX = (columnInfos.get(currentColumn).width / 100) - tempWidth - tempX + tempMarginLeft;
                        break;
                    case Inside:
                        if (columnCount > 1) {
                            tempX += tempMarginLeft;
                        } else {
                            tempX = (columnInfos.get(currentColumn).width / 100) - tempWidth - tempX + tempMarginLeft;
                        }
                        break;
                    case Outside:
                        if (columnCount > 1) {
                            tempX = (columnInfos.get(currentColumn).width / 100) - tempWidth - tempX + tempMarginLeft;
                        } else {
                            tempX += tempMarginLeft;
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        relativeArrange = gsoHeaderProperty.getVertRelativeArrange();
        switch (gsoHeaderProperty.getVertRelTo()) {
            case Paper:
                switch (relativeArrange) {
                    case TopOrLeft:
                        tempY -= paper.getTopMargin() + paper.getHeaderMargin();
                        break;
                    case Center:
                        tempY = tempY + ((_page_height - tempHeight) / 2) - (paper.getTopMargin() + paper.getHeaderMargin());
                        break;
                    case BottomOrRight:
                        tempY = (_page_height - tempHeight) - tempY - (paper.getTopMargin() + paper.getHeaderMargin());
                        break;
                    default:
                        break;
                }
                break;
            case Page:
                switch (relativeArrange) {
                    case Center:
                        int tempPageHeight = (paper.getTopMargin() + paper.getHeaderMargin()) - (paper.getBottomMargin() + paper.getFooterMargin());

                        if (tempY > 0) {
                            tempY = (((_page_height - tempHeight) / 2) + tempY + tempPageHeight / 2);
                        } else {
                            tempY = ((_page_height - tempHeight) / 2) + tempY - tempPageHeight / 2;
                        }
                        break;
                    case BottomOrRight:
                        tempY = (_page_height - tempHeight) - tempY;
                        break;
                    default:
                        break;
                }
                break;
            case Para:
                if (gsoHeaderProperty.getTextFlowMethod().getValue() == 1) {
                    int superGreatBodyTop = getMaxFontSize(paragraph);

                    if (currentParaShape.getTopParaSpace() != 0) {
                        superGreatBodyTop += currentParaShape.getTopParaSpace() / 2 / 100;
                    }

                    if (getStripText(paragraph).length() != 0 && superGreatBodyTop > ctrlHeaderGso.getyOffset() / 100L) {
                        int tagY = (getTableHeight(controlTable, true) / 100);

                        if (currentParaShape.getTopParaSpace() != 0) {
                            tagY -= (currentParaShape.getTopParaSpace() / 2 / 100);
                        }
                        tempY = getParaRect(paragraph).y / 100 - tagY;
                    } else {
                        tempY = getParaRect(paragraph).y / 100 + tempY;
                    }
                } else if (gsoHeaderProperty.getTextFlowMethod().getValue() == 0) {
                    if (tempY < 0) {
                        tempY = ctrlHeaderGso.getOutterMarginTop() / 100;
                    }
                    tempY = getParaRect(paragraph).y / 100 + tempY;
                } else {
                    tempY = getParaRect(paragraph).y / 100 + tempY;
                }
                break;
            default:
                break;
        }

        if ((tempY * 100 + getTableHeight(controlTable, true) > _page_height_band)) {
            if (!page.isEmpty()) {  // 새 페이지 생성

                pageContainer.add(page);
                pageRefContainer.add(pageRef);

                page = new ArrayList<>();

                pageVerticalPosition = 0;
            }

            tempY = 0;
        }

        // Table 삽입할 부분
        Table table = controlTable.getTable();
        table.getProperty();

        List colList = new ArrayList();
        List rowList = new ArrayList();

        for (int i = 0; i < table.getRowCount() + 1; i++) {
            rowList.add(0);

            if (i == 0) {
                for (int j = 0; j < table.getColumnCount() + 1; j++) {
                    colList.add(0);
                }
            }
        }

        colList.set(0, 0);
        rowList.set(0, 0);

        List tlist = controlTable.getRowList();

        for (int i = 0; i < tlist.size(); i++) {
            Row currentRow = (Row) tlist.get(i);
            List list = currentRow.getCellList();

            for (int j = 0; j < list.size(); j++) {
                Cell cell = (Cell) list.get(j);

                // Col Index 증가 연산을 위한 Count 계산
                int colStartIndex = (Integer) colList.get(cell.getListHeader().getColIndex());
                int cellWidth = (int) cell.getListHeader().getWidth();
                colList.set(cell.getListHeader().getColIndex() + cell.getListHeader().getColSpan(), colStartIndex + cellWidth);

                // 해당줄을 채우기 위한 Row Height 연산
                int rowStartIndex = (Integer) rowList.get(cell.getListHeader().getRowIndex());
                int cellHeight = (int) cell.getListHeader().getHeight();

                int cellHeightCorrection = getCellLineHeight(cell, true, controlTable);

                if (cellHeightCorrection > cellHeight) {
                    cellHeight = cellHeightCorrection;
                }

                int rowIndex = cell.getListHeader().getRowIndex();
                int rowSpan = cell.getListHeader().getRowSpan();

                // 계산한 Row Height 를 Row Height List 에 반영, 이전 Row Height List 와의 전후 관계 성립이 되도록.
                if ((Integer) rowList.get(rowIndex + rowSpan) == 0) {
                    rowList.set(rowIndex + rowSpan, rowStartIndex + cellHeight);
                } else {
                    if (cellHeight + ((Integer) rowList.get(rowIndex + rowSpan - 1)) > ((Integer) rowList.get(rowIndex + rowSpan))) {
                        rowList.set(rowIndex + rowSpan, rowStartIndex + cellHeight);
                    }
                }
            }
        }

        for (int i = 0; i < tlist.size(); i++) {
            Row currentRow = (Row) tlist.get(i);
            List list = currentRow.getCellList();

            for (int j = 0; j < list.size(); j++) {
                Cell cell = (Cell) list.get(j);
                ListHeaderForCell listheader = cell.getListHeader();
                ListHeaderPropertyForCell prop = listheader.getProperty();

                int colIndex = listheader.getColIndex();
                int colSpan = listheader.getColSpan();
                int rowIndex = listheader.getRowIndex();
                int rowSpan = listheader.getRowSpan();

                // 일차적으로 테두리
                Rectangle rect = new Rectangle();

                rect.x = tempX * 100 + ((Integer) colList.get(colIndex));
                rect.y = tempY * 100 + ((Integer) rowList.get(rowIndex));
                rect.width = rect.x + ((Integer) colList.get(colIndex + colSpan)) - ((Integer) colList.get(colIndex));
                rect.height = rect.y + ((Integer) rowList.get(rowIndex + rowSpan)) - ((Integer) rowList.get(rowIndex));

                int tempRowHeight = ((Integer) rowList.get(rowIndex + rowSpan)) - ((Integer) rowList.get(rowIndex));
                if (gsoHeaderProperty.getTextFlowMethod() == TextFlowMethod.Through) {
                    if (ctrlHeaderGso.getzOrder() == 0) {
                        extractBorder(rect, getBorderFill(listheader.getBorderFillId() - 1), -1);
                    } else {
                        extractBorder(rect, getBorderFill(listheader.getBorderFillId() - 1), -ctrlHeaderGso.getzOrder());
                    }
                } else {
                    extractBorder(rect, getBorderFill(listheader.getBorderFillId() - 1), -999);
                }

                int cellLineHeight = getCellLineHeight(cell, false, controlTable); // 해당 셀의 Total line height
                int tempCellHeight = 0;

                // 세로쓰기 셀
                if (prop.getTextDirection().getValue() != 0) {
                    int tempRotWidth = ((Integer) colList.get(colIndex + colSpan)) - ((Integer) colList.get(colIndex));

                    // 세로쓰기 인 상태에서 가로기준은 cell의 높이이기 때문
                    switch (prop.getTextVerticalAlignment()) {
                        case Top:
                            tempRotWidth -= 200;
                            break;
                        case Center:
                            tempRotWidth = cellLineHeight + (tempRotWidth - cellLineHeight) / 2;
                            break;
                        case Bottom:
                            tempRotWidth = cellLineHeight;
                            break;
                        default:
                            break;
                    }

                    // 내부 cell 여백 적용, 외부 Table 여백 적용
                    tempRotWidth -= 1200;

                    ParagraphList paraList = cell.getParagraphList();

                    for (int k = 0; k < paraList.getParagraphCount(); k++) {
                        int tempRotX = 0, tempRotY = 0;

                        if (prop.isApplyInnerMagin()) {
                            tempRotX = tempX + (((Integer) colList.get(colIndex)) + listheader.getLeftMargin() + tempRotWidth) / 100;
                            tempRotY = tempY + (((Integer) rowList.get(rowIndex)) + listheader.getTopMargin()) / 100;
                        } else {
                            tempRotX = tempX + (((Integer) colList.get(colIndex)) + tempRotWidth) / 100 + 2;
                            tempRotY = tempY + (((Integer) rowList.get(rowIndex))) / 100 + 2;
                        }

                        extractRotateParagraph(tempRotX, tempRotY, paraList.getParagraph(k));
                    }
                } else {
                    // Cell Align 설정, 셀 안의 내부 여백 반영
                    int top_innerMargin = 0;

                    if (prop.isApplyInnerMagin()) {
                        top_innerMargin = listheader.getTopMargin();
                    } else {
                        top_innerMargin = table.getTopInnerMargin();
                    }

                    if (tempRowHeight - cellLineHeight == 200) {  // 이 경우라면 한줄로서의 Cell 을 뜻함
                        tempCellHeight = top_innerMargin;
                    } else {
                        switch (prop.getTextVerticalAlignment()) {
                            case Top:
                                tempCellHeight = top_innerMargin;
                                break;
                            case Center:
                                tempCellHeight = (tempRowHeight - cellLineHeight) / 2;
                                break;
                            case Bottom:
                                tempCellHeight = tempRowHeight - cellLineHeight - top_innerMargin;
                                break;
                            default:
                                tempCellHeight = tempRowHeight;
                                break;
                        }
                    }

                    int tempCellX = 0, tempCellY = 0;

                    if (prop.isApplyInnerMagin()) {
                        tempCellX = tempX + (((Integer) colList.get(colIndex)) + listheader.getLeftMargin()) / 100;
                        tempCellY = tempY + (((Integer) rowList.get(rowIndex)) + tempCellHeight) / 100;
                    } else {

                        tempCellX = tempX + (((Integer) colList.get(colIndex)) + table.getLeftInnerMargin()) / 100;
                        tempCellY = tempY + (((Integer) rowList.get(rowIndex)) + tempCellHeight) / 100;
                    }

                    ParagraphList paraList = cell.getParagraphList();

                    for (int k = 0; k < paraList.getParagraphCount(); k++) {
                        extractParagraph(tempCellX, tempCellY, tempY + 6, paraList.getParagraph(k), cell);
                    }
                }
            }
        }
    }
}
