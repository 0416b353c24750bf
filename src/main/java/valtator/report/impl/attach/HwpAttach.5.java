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
import kr.dogfoot.hwplib.object.bodytext.control.ctrlheader.gso.TextFlowMethod;
import kr.dogfoot.hwplib.object.bodytext.control.table.Cell;
import kr.dogfoot.hwplib.object.bodytext.control.table.ListHeaderForCell;
import kr.dogfoot.hwplib.object.bodytext.control.table.ListHeaderPropertyForCell;
import kr.dogfoot.hwplib.object.bodytext.control.table.Row;
import kr.dogfoot.hwplib.object.bodytext.control.table.Table;
import kr.dogfoot.hwplib.object.bodytext.paragraph.Paragraph;
import kr.dogfoot.hwplib.object.bodytext.paragraph.ParagraphList;
import kr.dogfoot.hwplib.object.bodytext.paragraph.lineseg.LineSegItem;

public class HwpAttach {

	public List<List<HwpBox>> pageContainer;
	public List<HwpBox> page;
	public List<Integer> pageRefContainer;
	public int pageRef;
	private ReportStyle style;
	private int pageVerticalPosition;

	private class HwpStrings {
		String str;
		int length;
		int lineSegIndex;

		public HwpStrings(final String str, final int length, final int lineSegIndex) {
			this.str = str;
			this.length = length;
			this.lineSegIndex = lineSegIndex;
		}
	}

	private void extractTextTable(final int nTableNum, final int baseX, final int baseY, final Paragraph para, final ControlTable table, final Cell cell) throws Exception {
		CtrlHeaderGso head = (CtrlHeaderGso)table.getHeader();
		GsoHeaderProperty property = head.getProperty();

		int lineSegIdx = 0;					// 줄번호
		int touchX = baseX;					// x 좌표 
		List<Integer> tblLineSegIdx = new ArrayList<Integer>();		// 테이블의 줄번호
		List<Integer> tblX = new ArrayList<Integer>();				// 테이블이 시작될때의 x 좌표

		List<HwpStrings> texts = getTexts(para);

		for (int nTmp = 0; nTmp < texts.size(); nTmp++) {
			HwpStrings s = texts.get(nTmp);
			if ("tbl".equals(s.str)) {
				tblLineSegIdx.add(s.lineSegIndex);
				
				if (lineSegIdx != s.lineSegIndex) {
					touchX = baseX;
				}
				tblX.add(touchX);
				lineSegIdx = s.lineSegIndex;
				touchX += s.length;
			} else {
				touchX += s.length;
				if (lineSegIdx != s.lineSegIndex) {
					lineSegIdx = s.lineSegIndex;
					touchX = baseX + s.length;
				}
			}
		}

		int tmpLine = 0;
		for(int nTmp = 0; nTmp < texts.size(); nTmp++) {
			HwpStrings s = texts.get(nTmp);
			if (tblLineSegIdx.get(nTableNum) == s.lineSegIndex) {
				tmpLine += s.length;
			}
		}

		// 문장정렬->여기서는 중앙, 오른쪽 정렬에 대한 처리만 한다.
		int left;
		left = 0;

		kr.dogfoot.hwplib.object.docinfo.ParaShape shape = getParaShape(para.getHeader().getParaShapeId());
		LineSegItem lsi = para.getLineSeg().getLineSegItemList().get(tblLineSegIdx.get(nTableNum));
        int segmentWidth = lsi.getSegmentWidth()/100;
		if(segmentWidth > tmpLine) {
			switch(shape.getProperty1().getAlignment()) {
			case Center:
				left = (segmentWidth - tmpLine)/2; 
				break;
			case Right:
				left = segmentWidth - tmpLine; 
				break;
			}
		}

		PaperInfo paperInfo = ((ReportStyleImpl) style).getPaperInfo(pageRef);
		int nPaperHeight = ((int) paperInfo.getHeight(1, true))  - paperInfo.getTopMargin()  - paperInfo.getHeaderMargin()  - paperInfo.getBottomMargin()  - paperInfo.getFooterMargin(); 
		nPaperHeight *= 100;

		int vPosition = lsi.getLineVerticalPosition();
		if ((vPosition + lsi.getLineHeight()) > nPaperHeight) {
			if (!page.isEmpty()) {
				pageContainer.add(page);
				pageRefContainer.add(pageRef);
				page = new ArrayList<HwpBox>();
				pageVerticalPosition = 0;
			}

			vPosition = vPosition - nPaperHeight;
		}

		int y = vPosition + head.getOutterMarginTop();
		left += tblX.get(nTableNum);
		y += baseY * 100;

		if (lsi.getLineHeight() > getTableHeight(table, true) && texts.size() != 1) {
			if (lsi.getLineVerticalPosition() > nPaperHeight) {
				y = (int)((lsi.getLineVerticalPosition()
						+ lsi.getDistanceBaseLineToLineVerticalPosition() - nPaperHeight)
						+ (baseY * 100) - (getTableHeight(table, true) * 0.85));
			} else {
				y = (int)((lsi.getLineVerticalPosition()
						+ lsi.getDistanceBaseLineToLineVerticalPosition()
						+ (baseY * 100)) - (getTableHeight(table, true) * 0.85));
			}
		}
		y /= 100;

		//렌더링 처리
		int standardX = left;
		int standardY = y;

		/* 메타 테이블 처리
		 * - 셀삽질을 먼저 하면서 최종적으로 테이블렌더링
		 * - 테이블속성
		 * - 문단, 글자, 셀의 속성
		 */

		Table tbl = table.getTable();
		tbl.getProperty();
		
		List<Integer> col = new ArrayList<Integer>();
		List<Integer> row = new ArrayList<Integer>();
		for (int nTmp = 0; nTmp < tbl.getRowCount() + 1; nTmp++) {
			row.add(0);
			if (nTmp == 0) {
				for (int nTmpA = 0; nTmpA < tbl.getColumnCount() + 1; nTmpA++) {
					col.add(0);
				}
			}
		}

		col.set(0, 0);
		row.set(0, 0);

		List<Row> rowList = table.getRowList();
		for (int nTmp = 0; nTmp < rowList.size(); nTmp++) {
			List<Cell> cellList = (List<Cell>)rowList.get(nTmp).getCellList();
			for (int nTmpA = 0; nTmpA < cellList.size(); nTmpA++) {
				Cell cl = (Cell)cellList.get(nTmpA);
				int colTmp = col.get(cl.getListHeader().getColIndex());
		        int curWidth = (int)cl.getListHeader().getWidth();
				col.set(cl.getListHeader().getColIndex() + cl.getListHeader().getColSpan(), colTmp + curWidth);

				int rowTmp = row.get(cl.getListHeader().getRowIndex());
				int curHeight = (int)cl.getListHeader().getHeight();
				int lineHeightTmp = getCellLineHeight(cl, true, table);
		        if (lineHeightTmp > curHeight) {
		        	curHeight = lineHeightTmp;
		        }

		        //다음 셀의 RowIndex를 보고 크기 갱신한다
				int nCurRowIdx = cl.getListHeader().getRowIndex();
				int nNextRowSpan = cl.getListHeader().getRowSpan();
				if (row.get(nCurRowIdx + nNextRowSpan) == 0) {
					int nNextRow = nCurRowIdx + nNextRowSpan;
					row.set(nNextRow, rowTmp + curHeight);
				} else {
					int nNextRow = nCurRowIdx + nNextRowSpan - 1;
					int nCurValue = row.get(nNextRow);
					nNextRow = nCurRowIdx + nNextRowSpan;
					int nNextValue = row.get(nNextRow);
		        	if ((nCurValue + curHeight) > nNextValue) {
						row.set(nNextRow, rowTmp + curHeight);
		        	}
				}
			}
		}

		for (int nTmp = 0; nTmp < rowList.size(); nTmp++) {
			List<Cell> cellList = (List<Cell>)rowList.get(nTmp).getCellList();
			for (int nTmpA = 0; nTmpA < cellList.size(); nTmpA++) {
				Cell cl = (Cell)cellList.get(nTmpA);
				ListHeaderForCell header = cl.getListHeader();
				ListHeaderPropertyForCell cellProp = header.getProperty();

				int cellCol = header.getColIndex();
				int cellColSpan = header.getColSpan();
				int cellRow = header.getRowIndex();
				int cellRowSpan = header.getRowSpan();					

				Rectangle rect = new Rectangle();
				rect.x = standardX * 100 + col.get(cellCol);
				rect.y = standardY * 100 + row.get(cellRow);
				rect.width = rect.x + col.get(cellCol + cellColSpan) - col.get(cellCol);
				rect.height = rect.y + row.get(cellRow + cellRowSpan) - row.get(cellRow);
				int cellHeight = row.get(cellRow + cellRowSpan) - row.get(cellRow);

				//어떤 셀속성에 따라 테이블을  앞으로 오게할지 뒤로오게 할지
				if (property.getTextFlowMethod() == TextFlowMethod.Through) {
					//뒤에 테이블(배경깔기)
					if (head.getzOrder() == 0) {
						extractBorder(rect, getBorderFill(header.getBorderFillId() - 1), -1);
					} else {
						extractBorder(rect, getBorderFill(header.getBorderFillId() - 1), -head.getzOrder());
					}
				} else {
					//앞 테이블
					extractBorder(rect, getBorderFill(header.getBorderFillId() - 1), -999);
				}

				int textAreaHeight = getCellLineHeight(cl, false, table);
				if(cellProp.getTextDirection().getValue() == 0) { 	//세로쓰기가 아니면
					int positionY;
					if (cellProp.isApplyInnerMagin()) {
						positionY = header.getTopMargin();
					} else {
						positionY = table.getTable().getTopInnerMargin();
					}

					if ((cellHeight - textAreaHeight) == 200) {		//1줄 테이블
						positionY = positionY;
					} else {
						switch(cellProp.getTextVerticalAlignment()) {
						case Top:		//상
							positionY = positionY;
							break;
						case Center:	//중
							positionY = (cellHeight - textAreaHeight)/2;	
							break;
						case Bottom:	//하
							positionY = (cellHeight - textAreaHeight - positionY);
							break;
						}
					}

					int cellBoxX = 0;
					int cellBoxY = 0;
					if (cellProp.isApplyInnerMagin()) {
						cellBoxX = standardX + (col.get(cellCol) + header.getLeftMargin())/100;
						cellBoxY = standardY + (row.get(cellRow) + positionY)/100;
					} else {
						cellBoxX = standardX + (col.get(cellCol) + table.getTable().getLeftInnerMargin())/100;
						cellBoxY = standardY + (row.get(cellRow) + positionY)/100;
					}

					ParagraphList cellParaList = cl.getParagraphList();
					for (int nTmpB = 0; nTmpB < cellParaList.getParagraphCount(); nTmpB++) {
						extractParagraph(cellBoxX, cellBoxY, standardY + 6, cellParaList.getParagraph(nTmpB), cl); 
					}
				} else {
					/*세로쓰기*/
					int textPosX = 0;
					int rowColWidth = 0;
					rowColWidth = col.get(cellCol + cellColSpan) - col.get(cellCol);
					switch(cellProp.getTextVerticalAlignment()) {
					case Top:
						textPosX = rowColWidth - 200;
						break;
					case Center:
						textPosX = textAreaHeight + (rowColWidth - textAreaHeight)/2;
						break;
					case Bottom:
						textPosX = textAreaHeight;
						break;
					}

					textPosX -= 1200;

					ParagraphList cellParaList = cl.getParagraphList();
					for (int nTmpB = 0; nTmpB < cellParaList.getParagraphCount(); nTmpB++) {
						int cellBoxX = 0;
						int cellBoxY = 0;
						if (cellProp.isApplyInnerMagin()) {
							cellBoxX = standardX + (col.get(cellCol) + header.getLeftMargin() + textPosX)/100;
							cellBoxY = standardY + (row.get(cellRow) + header.getTopMargin())/100;
						} else {
							cellBoxX = standardX + (col.get(cellCol) + textPosX)/100 + 2;
							cellBoxY = standardY + (row.get(cellRow))/100 + 2;
						}
						extractRotateParagraph(cellBoxX, cellBoxY, cellParaList.getParagraph(nTmpB));
					}
				}				
			}
		}
	}
}
