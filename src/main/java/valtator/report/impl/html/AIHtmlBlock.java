/*
 * Holds one block of HTML table layout: rows of AIHtmlTagUnit cells with row heights, row types
 * and column widths, plus the print row range, design size, margin and style data.
 */
package valtator.report.impl.html;

import aireport57.ReportStyle;

import java.util.Vector;

public class AIHtmlBlock {

	public int styleIndex = 0;
	public int designHeight;
	public int designWidth;
	public int printStartRow;
	public int printEndRow;
	public int margin = 0;

	public int fontSize;
	public Vector<Vector<AIHtmlTagUnit>> vtDataRow;
	public Vector<Integer> vtRowHeight;
	public Vector<Integer> vtRowType;
	public Vector<Integer> vtColWidth;
	public ReportStyle styleInfo;

	public AIHtmlBlock() {
		vtDataRow = new Vector<Vector<AIHtmlTagUnit>>();
		vtRowHeight = new Vector<Integer>();
		vtRowType = new Vector<Integer>();

		printStartRow = 0;
		designWidth = 0;
		designHeight = 0;
		printEndRow = 0;
		margin = 0;

		vtColWidth = new Vector<Integer>();
	}

	/**
	 * Empties each row vector before dropping them, so any other holder of a row sees it emptied
	 * too. The scalar fields and styleInfo keep their values.
	 */
	public void Clear() {

		for (int i = 0; i < vtDataRow.size(); i++) {
			Vector vtTemp = (Vector<AIHtmlTagUnit>) vtDataRow.get(i);
			vtTemp.clear();
		}
		vtDataRow.clear();
		vtRowHeight.clear();
		vtRowType.clear();
		vtColWidth.clear();
	}

}
