/*
 * Builds a small test report whose style registry describes one 3 x 3 spreadsheet table named
 * "cross", and whose single sheet fills that table from CELLS when it runs. The constructor
 * registers the shapes, properties and link first, then builds cell styles from the int each add
 * call returns, then lays out the cells. Each cell is keyed "c" + row + column, and that key is
 * how CrossBand's binding finds the same cell again. The band name, the table name and CrossBand's
 * name are all "cross", and the code relies on them matching.
 */
package aiuser;

import valtator.report.ReportManager;
import valtator.report.binder.BandInfo;
import valtator.report.binder.BaseInfo;
import valtator.report.binder.BorderShape;
import valtator.report.binder.CellStyle;
import valtator.report.binder.CharShape;
import valtator.report.binder.GeneralProperty;
import valtator.report.binder.LinkInfo;
import valtator.report.binder.PaperInfo;
import valtator.report.binder.ParaShape;
import valtator.report.binder.ReportStyleImpl;
import valtator.report.binder.SpreadJSTableStyle;
import valtator.report.binder.TableInfo;
import valtator.report.impl.BandChunkImpl;
import valtator.report.impl.BandImpl;
import valtator.report.impl.ReportImpl;
import valtator.report.impl.SheetImpl;

import aireport57.Sheet;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 시험용 보고서 xtab: 스프레드시트 표(tableType 4) 하나, 3행 3열. 한 셀은 링크, 숫자 열 하나로 필터링.
 * SpreadJSViewerTest 가 이 클래스들을 xtab.clsz 로 묶는다.
 */
public class Report_xtab extends ReportImpl
{
	/**
	 * Row 0 holds the headers. The Sales column holds Integers and Profit holds Strings, and both
	 * go to setValue unchanged. Column 1 is the one the number style and the filter apply to.
	 */
	static final Object[][] CELLS = {{"Region", "Sales", "Profit"}, {"Seoul", 1200, "300"}, {"Busan", 800, "150"}};

	/**
	 * The object-style numbers returned by addObjectStyle, kept so the layout loop can pick one
	 * per cell.
	 */
	int stHead, stText, stLink, stNumber;

	public Report_xtab(ReportManager manager)
	{
		super("xtab", manager.request.getSession().getId(), manager);
		title = "xtab";

		ReportStyleImpl rs = new ReportStyleImpl(this);
		setReportStyle(rs);
		// Default PaperInfo, BorderShape, LinkInfo and CellStyle entries are added with their
		// returned numbers discarded. Only the later entries are referenced by the cell styles.
		rs.addPaperInfo(new PaperInfo());
		int cs = rs.addCharShape(new CharShape(9, "굴림"));
		int ps = rs.addParaShape(new ParaShape());
		rs.addBorderShape(new BorderShape());
		int bs = rs.addBorderShape(new BorderShape(BorderShape.LINE_TYPE_SOLID, 1, 0));
		int gpPlain = rs.addGeneralProperty(new GeneralProperty());
		GeneralProperty gp = new GeneralProperty();
		gp.fillColor = 0xD9D9D9;
		int gpHead = rs.addGeneralProperty(gp);
		gp = new GeneralProperty();
		gp.setDisplayFormat("1/1/0");		// #,##0
		int gpNumber = rs.addGeneralProperty(gp);
		rs.addLinkInfo(new LinkInfo());
		// This link is registered inline where stLink is built, so only the Busan name cell
		// carries it.
		LinkInfo link = new LinkInfo();
		link.address = "http://localhost/busan";
		link.title = "Busan";

		rs.addObjectStyle(new CellStyle());
		// Cells without a link pass 0 as their linkInfo.
		stHead = rs.addObjectStyle(cellStyle(cs, ps, bs, gpHead, 0));
		stText = rs.addObjectStyle(cellStyle(cs, ps, bs, gpPlain, 0));
		stLink = rs.addObjectStyle(cellStyle(cs, ps, bs, gpPlain, rs.addLinkInfo(link)));
		stNumber = rs.addObjectStyle(cellStyle(cs, ps, bs, gpNumber, 0));

		List<BaseInfo> infos = new ArrayList<BaseInfo>();
		// The cell at row r, column c spans (c*80, r*20) to (c*80+80, r*20+20). For example, r=2,
		// c=1 gives 80,40 to 160,60 with key "c21" and stNumber. Row 0 gets stHead, (2,0) gets
		// stLink, column 1 gets stNumber, and the rest get stText.
		for (int r = 0; r < 3; r++)
			for (int c = 0; c < 3; c++)
				infos.add(new BaseInfo(0, c * 80, r * 20, c * 80 + 80, r * 20 + 20, r == 0 ? stHead : r == 2 && c == 0 ? stLink : c == 1 ? stNumber : stText, "c" + r + c));
		rs.getBandInfos().put("cross", new BandInfo("cross", infos));
		TableInfo table = new TableInfo();
		table.tableName = "cross";
		table.tableType = 4;
		rs.addTableInfo("cross", table);
		SpreadJSTableStyle tableStyle = new SpreadJSTableStyle();
		tableStyle.mapFilteringField = new TreeMap<Integer, String>();
		// The key is the column index, so 1 selects the column that uses stNumber.
		tableStyle.mapFilteringField.put(1, "NUMBER");		// Sales 열로 행 필터링
		// The excluded-item map is set to an empty map.
		tableStyle.mapFilteringExcludedItem = new TreeMap<Integer, String[]>();
		rs.addSpreadJSTableStyle("cross", tableStyle);
	}

	/**
	 * Puts the same border on all four sides of the cell.
	 */
	static CellStyle cellStyle(int charShape, int paraShape, int border, int generalProperty, int linkInfo)
	{
		CellStyle cs = new CellStyle();
		cs.charShape = charShape;
		cs.paraShape = paraShape;
		cs.leftBorder = cs.topBorder = cs.rightBorder = cs.bottomBorder = border;
		cs.generalProperty = generalProperty;
		cs.linkInfo = linkInfo;
		return cs;
	}

	@Override
	protected void runSheet() throws Exception
	{
		// An anonymous sheet whose runBand creates and executes a new CrossBand on each run.
		new SheetImpl("Cross", 28, 28, 567, 790, 0, this, null) {
			@Override
			public void runBand() throws Exception
			{
				new CrossBand(this).execute();
			}
		}.execute();
	}

	class CrossBand extends BandImpl
	{
		CrossBand(Sheet sheet)
		{
			super("cross", sheet, null);
		}

		@Override
		public void binding() throws Exception
		{
			// Sets each cell by the same "c" + r + c key given to its BaseInfo, so CELLS[2][0]
			// ("Busan") lands in the linked cell.
			for (int r = 0; r < 3; r++)
				for (int c = 0; c < 3; c++)
					((BandChunkImpl) chunk).setValue("c" + r + c, CELLS[r][c]);
		}
	}
}
