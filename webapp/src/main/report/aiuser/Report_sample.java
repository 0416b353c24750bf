/*
 * Builds a two-sheet sample report in code. The constructor registers every shape, style, bin form
 * and band layout in one ReportStyleImpl. runSheet then executes the List sheet and after it the
 * Charts sheet. Each band class passes to BandImpl the same name under which initStyle registered
 * its layout, and fills that layout's named cells in binding. ListBand walks the sales data set
 * row by row while its two summary bands read values from the same current row. The inner classes
 * share the outer report's page constants, style numbers and currentDate.
 */
package aiuser;

import valtator.data.DataSet;
import valtator.report.ReportManager;
import valtator.report.binder.BandInfo;
import valtator.report.binder.BarcodeStyle;
import valtator.report.binder.BaseInfo;
import valtator.report.binder.BorderShape;
import valtator.report.binder.CellStyle;
import valtator.report.binder.CharShape;
import valtator.report.binder.ChartStyle;
import valtator.report.binder.GeneralProperty;
import valtator.report.binder.PaperInfo;
import valtator.report.binder.ParaShape;
import valtator.report.binder.ReportStyleImpl;
import valtator.report.binder.TableInfo;
import valtator.report.impl.BandChunkImpl;
import valtator.report.impl.BandImpl;
import valtator.report.impl.RepeatBandImpl;
import valtator.report.impl.ReportImpl;
import valtator.report.impl.SheetImpl;
import valtator.report.impl.SummaryBandImpl;
import valtator.report.util.Append;
import valtator.report.util.Avg;
import valtator.report.util.ChartData;
import valtator.report.util.Count;
import valtator.report.util.HtmlData;
import valtator.report.util.ImgData;
import valtator.report.util.Max;
import valtator.report.util.Min;
import valtator.report.util.Sum;
import valtator.report.util.SystemVar;

import aireport57.Band;
import aireport57.Sheet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 예제 보고서 sample (보고서 디자이너가 만드는 형태).
 * 시트 List: 제목, 열 머리, 데이터셋 sales 의 반복 밴드, 지역별 그룹 요약, 페이지 요약, 쪽 번호 꼬리.
 * 시트 Charts: 세 엔진의 차트(JFreeChart, ChartDirector, AIChart), 바코드, 그림(서버 파일, Base64), HTML 글.
 * 좌표와 크기의 단위는 포인트(1/72 인치), 용지는 A4.
 */
public class Report_sample extends ReportImpl
{
	/**
	 * Page bounds in points on an A4 sheet of 595 × 842. LEFT 28 plus the 539-point band width
	 * used in initStyle gives RIGHT 567, so every full-width cell spans exactly the printable
	 * width. FOOT_TOP 800 lies below BOTTOM 790, so the 20-point foot band placed there ends at
	 * 820: inside the paper but outside the list area.
	 */
	static final int LEFT = 28, TOP = 28, RIGHT = 567, BOTTOM = 790, FOOT_TOP = 800;

	// 개체 스타일 번호
	int stTitle, stDate, stHead, stText, stNumber, stDay, stSumLabel, stSumNumber, stAvg, stFoot;
	/**
	 * Style numbers returned by addObjectStyle for the charts, barcode, pictures, HTML and
	 * captions. They are assigned in initStyle before the layouts that pass them to BaseInfo are
	 * built.
	 */
	int stJFree, stChartDirector, stAIChart, stBarcode, stImage, stHtml, stCaption;

	/**
	 * Formatted once in the constructor, so every page of both sheets shows the same date even if
	 * the run crosses midnight.
	 */
	String currentDate;

	public Report_sample(ReportManager manager)
	{
		super("sample", manager.request.getSession().getId(), manager);
		title = "sample";
		// SimpleDateFormat here uses the JVM default time zone, so the date follows the server's
		// clock.
		currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// initStyle runs after title and currentDate are set, so all layouts are registered by the
		// time the constructor returns.
		initStyle();
	}

	/**
	 * Registers the paper, character, paragraph, border and general shapes first. Object styles
	 * are then built from the numbers those calls returned, followed by the bin forms and the band
	 * layouts. Each add call returns the number that later code passes on, so anything referred to
	 * must be added before the thing that refers to it.
	 */
	protected void initStyle()
	{
		ReportStyleImpl rs = new ReportStyleImpl(this);
		// The style object is attached first and filled afterwards; everything registered below
		// goes into this same rs.
		setReportStyle(rs);

		rs.addPaperInfo(new PaperInfo());

		int csNormal = rs.addCharShape(new CharShape(9, "굴림"));
		CharShape cs = new CharShape(16, "굴림");
		cs.bold = true;
		int csTitle = rs.addCharShape(cs);
		// cs is pointed at a new object before the bold 9-point variant is set up. That way the
		// 16-point title shape, already registered, is never modified afterwards.
		cs = new CharShape(9, "굴림");
		cs.bold = true;
		int csBold = rs.addCharShape(cs);

		int psLeft = rs.addParaShape(new ParaShape());
		// Same pattern as the character shapes: each ParaShape is a fresh object, and only align
		// differs among the three.
		ParaShape ps = new ParaShape();
		ps.align = 1;
		int psCenter = rs.addParaShape(ps);
		ps = new ParaShape();
		ps.align = 2;
		int psRight = rs.addParaShape(ps);

		int bsNone = rs.addBorderShape(new BorderShape());
		// bsNone serves the title, date, foot and caption cells; bsSolid serves the table, summary
		// and picture cells.
		int bsSolid = rs.addBorderShape(new BorderShape(BorderShape.LINE_TYPE_SOLID, 1, 0));

		int gpPlain = rs.addGeneralProperty(new GeneralProperty());
		GeneralProperty gp = new GeneralProperty();
		// Equal red, green and blue components give a grey. The head fill 0xD9D9D9 is darker than
		// the 0xF2F2F2 used by the summary rows.
		gp.fillColor = 0xD9D9D9;
		int gpHead = rs.addGeneralProperty(gp);
		gp = new GeneralProperty();
		gp.setDisplayFormat("1/1/0");		// #,##0
		int gpNumber = rs.addGeneralProperty(gp);
		gp = new GeneralProperty();
		gp.setDisplayFormat("3/8");			// YYYY/MM/DD
		int gpDay = rs.addGeneralProperty(gp);
		gp = new GeneralProperty();
		gp.fillColor = 0xF2F2F2;
		int gpSum = rs.addGeneralProperty(gp);
		gp = new GeneralProperty();
		gp.fillColor = 0xF2F2F2;
		gp.setDisplayFormat("1/1/0");
		// gpSumNumber and gpAvg repeat gpSum's fill, so all summary cells keep one background.
		// They differ only in carrying the display formats 1/1/0 and 1/1/2.
		int gpSumNumber = rs.addGeneralProperty(gp);
		gp = new GeneralProperty();
		gp.fillColor = 0xF2F2F2;
		gp.setDisplayFormat("1/1/2");		// #,##0.00
		int gpAvg = rs.addGeneralProperty(gp);
		gp = new GeneralProperty();
		// Line wrapping is turned on only for the HTML cell's property. The other general
		// properties leave lineWrap and vertAlign at their defaults.
		gp.lineWrap = true;
		gp.vertAlign = 0;
		int gpWrap = rs.addGeneralProperty(gp);

		rs.addObjectStyle(new CellStyle());
		// Each cell style combines one character, paragraph, border and general shape by number.
		// For example, stHead is bold 9-point text with psCenter, a solid border and the grey head
		// fill.
		stTitle = rs.addObjectStyle(cellStyle(csTitle, psCenter, bsNone, gpPlain));
		stDate = rs.addObjectStyle(cellStyle(csNormal, psRight, bsNone, gpPlain));
		stHead = rs.addObjectStyle(cellStyle(csBold, psCenter, bsSolid, gpHead));
		stText = rs.addObjectStyle(cellStyle(csNormal, psLeft, bsSolid, gpPlain));
		stNumber = rs.addObjectStyle(cellStyle(csNormal, psRight, bsSolid, gpNumber));
		stDay = rs.addObjectStyle(cellStyle(csNormal, psCenter, bsSolid, gpDay));
		stSumLabel = rs.addObjectStyle(cellStyle(csBold, psLeft, bsSolid, gpSum));
		stSumNumber = rs.addObjectStyle(cellStyle(csBold, psRight, bsSolid, gpSumNumber));
		stAvg = rs.addObjectStyle(cellStyle(csBold, psRight, bsSolid, gpAvg));
		stFoot = rs.addObjectStyle(cellStyle(csNormal, psCenter, bsNone, gpPlain));
		stCaption = rs.addObjectStyle(cellStyle(csBold, psCenter, bsNone, gpPlain));
		// Pictures get a solid border through stImage. The HTML cell uses gpWrap so that long text
		// breaks inside its box.
		stImage = rs.addObjectStyle(cellStyle(csNormal, psCenter, bsSolid, gpPlain));
		stHtml = rs.addObjectStyle(cellStyle(csNormal, psLeft, bsSolid, gpWrap));
		// The fourth argument is the bin form name registered below, which pairs each chart style
		// with its template. The third argument is the only other value that differs among the
		// three chart styles.
		stJFree = rs.addObjectStyle(new ChartStyle(true, 0, 0, "chartJFree"));
		stChartDirector = rs.addObjectStyle(new ChartStyle(true, 0, 1, "chartDirector"));
		stAIChart = rs.addObjectStyle(new ChartStyle(true, 0, 2, "chartAI"));
		// The barcode style follows the same naming: "barcodeQR" is also the key under which
		// BARCODE_QR is registered below.
		stBarcode = rs.addObjectStyle(new BarcodeStyle(true, 0, "barcodeQR"));

		// Each key repeats a name given to a ChartStyle or BarcodeStyle above and maps it to a
		// Base64 template string defined at the end of the class. When renaming, change both sides
		// together.
		rs.addBinForm("chartJFree", JFREECHART_PIE);
		rs.addBinForm("chartDirector", CHARTDIRECTOR_BAR);
		rs.addBinForm("chartAI", AICHART_BAR);
		rs.addBinForm("barcodeQR", BARCODE_QR);

		// 밴드: 열 경계 0,35,105,165,275,309,359,439,539
		List<BaseInfo> infos = new ArrayList<BaseInfo>();
		// After a leading 0 or 1, BaseInfo takes x1, y1, x2, y2 in points relative to the band,
		// then a style number and a cell name. The title row covers 0..28 and the date row 28..40,
		// so the title band is 40 points tall.
		infos.add(new BaseInfo(0, 0, 0, 539, 28, stTitle, "title"));
		infos.add(new BaseInfo(0, 0, 28, 539, 40, stDate, "printed"));
		// The title band gets a plain TableInfo, which band() names after the band.
		band(rs, "title", infos, new TableInfo());

		String[] heads = {"No", "Date", "Region", "Item", "Rep", "Qty", "Price", "Amount"};
		// Nine boundaries for eight columns: cell i spans x[i] to x[i+1]. For example, Date is
		// 35..105 (70 points) and Amount is 439..539. The loops stop at the eight-entry arrays'
		// length, so x[i + 1] never passes index 8.
		int[] x = {0, 35, 105, 165, 275, 309, 359, 439, 539};
		for (int i = 0; i < heads.length; i++)
			infos.add(new BaseInfo(0, x[i], 0, x[i + 1], 20, stHead, "h" + i));
		band(rs, "head", infos, new TableInfo());

		// Cell names in the column order of the sales query: id, sale_date (named day here),
		// region, item, rep, qty, price, amount. ListBand.binding fills them from columns 1 to 8
		// through an identical array, so the query, this array and that one must change together.
		String[] names = {"id", "day", "region", "item", "rep", "qty", "price", "amount"};
		// The id column shares stNumber with qty, price and amount, so it gets the same number
		// display format. The day column alone uses gpDay through stDay.
		int[] styles = {stNumber, stDay, stText, stText, stText, stNumber, stNumber, stNumber};
		for (int i = 0; i < names.length; i++)
			infos.add(new BaseInfo(0, x[i], 0, x[i + 1], 20, styles[i], names[i]));
		band(rs, "list", infos, new TableInfo());

		// The group summary is two 20-point rows whose cells merge columns. gLabel spans No, Date
		// and Region (0..165), gCount sits under Item, gReps spans Rep and Qty (275..359),
		// gAvgPrice lines up with Price and gSum with Amount.
		infos.add(new BaseInfo(0, 0, 0, 165, 20, stSumLabel, "gLabel"));
		infos.add(new BaseInfo(0, 165, 0, 275, 20, stSumNumber, "gCount"));
		infos.add(new BaseInfo(0, 275, 0, 359, 20, stSumLabel, "gReps"));
		infos.add(new BaseInfo(0, 359, 0, 439, 20, stAvg, "gAvgPrice"));
		infos.add(new BaseInfo(0, 439, 0, 539, 20, stSumNumber, "gSum"));
		// In the second row, gLabel2 covers 0..275. gQty, gMin and gMax sit under the Rep+Qty
		// span, Price and Amount respectively.
		infos.add(new BaseInfo(0, 0, 20, 275, 40, stSumLabel, "gLabel2"));
		infos.add(new BaseInfo(0, 275, 20, 359, 40, stSumNumber, "gQty"));
		infos.add(new BaseInfo(0, 359, 20, 439, 40, stSumNumber, "gMin"));
		infos.add(new BaseInfo(0, 439, 20, 539, 40, stSumNumber, "gMax"));
		// Summary bands pass null, so band() registers their layout without a TableInfo.
		band(rs, "groupSum", infos, null);

		// The page summary aligns pQty with the Qty column (309..359) and pSum with Amount. pEmpty
		// fills the Price column and is given no value in PageSumBand.binding.
		infos.add(new BaseInfo(0, 0, 0, 309, 20, stSumLabel, "pLabel"));
		infos.add(new BaseInfo(0, 309, 0, 359, 20, stSumNumber, "pQty"));
		infos.add(new BaseInfo(0, 359, 0, 439, 20, stSumLabel, "pEmpty"));
		infos.add(new BaseInfo(0, 439, 0, 539, 20, stSumNumber, "pSum"));
		band(rs, "pageSum", infos, null);

		infos.add(new BaseInfo(0, 0, 0, 539, 20, stFoot, "pageNo"));
		TableInfo foot = new TableInfo();
		// Only the foot's TableInfo sets tableType and a fixed position: LEFT, FOOT_TOP, that is
		// (28, 800). The other tables keep their defaults.
		foot.tableType = 2;
		foot.fixedLeft = LEFT;
		foot.fixedTop = FOOT_TOP;
		band(rs, "foot", infos, foot);

		// 차트 시트: 글 머리, 차트 셋(그리기 개체), 바코드와 그림, HTML 글
		infos.add(new BaseInfo(0, 0, 0, 175, 16, stCaption, "c1"));
		// Three columns of 175 points with 7-point gaps: 0..175, 182..357 and 364..539, since 3 ×
		// 175 + 2 × 7 = 539. The charts, pictures and their captions all reuse these spans.
		infos.add(new BaseInfo(0, 182, 0, 357, 16, stCaption, "c2"));
		infos.add(new BaseInfo(0, 364, 0, 539, 16, stCaption, "c3"));
		// Charts and the barcode take 1 as the first BaseInfo value; every other cell here takes
		// 0. The charts fill 20..170, 150 points high, beneath 16-point captions.
		infos.add(new BaseInfo(1, 0, 20, 175, 170, stJFree, "jfree"));
		infos.add(new BaseInfo(1, 182, 20, 357, 170, stChartDirector, "chartDirector"));
		infos.add(new BaseInfo(1, 364, 20, 539, 170, stAIChart, "aiChart"));
		infos.add(new BaseInfo(0, 0, 180, 175, 196, stCaption, "c4"));
		infos.add(new BaseInfo(0, 182, 180, 357, 196, stCaption, "c5"));
		infos.add(new BaseInfo(0, 364, 180, 539, 196, stCaption, "c6"));
		// The barcode is a 95 × 95 square (40..135 across, 200..295 down) centred in the first
		// 175-point column, since (175 − 95) / 2 = 40.
		infos.add(new BaseInfo(1, 40, 200, 135, 295, stBarcode, "barcode"));
		infos.add(new BaseInfo(0, 182, 200, 357, 295, stImage, "fileImage"));
		infos.add(new BaseInfo(0, 364, 200, 539, 295, stImage, "base64Image"));
		// The HTML cell spans the full width and is 90 points high, starting 10 points below the
		// picture row that ends at 295.
		infos.add(new BaseInfo(0, 0, 305, 539, 395, stHtml, "html"));
		band(rs, "charts", infos, new TableInfo());
	}

	/**
	 * Builds a CellStyle whose four sides all use the same border shape. All arguments are numbers
	 * returned by the ReportStyleImpl add methods.
	 */
	static CellStyle cellStyle(int charShape, int paraShape, int border, int generalProperty)
	{
		CellStyle cs = new CellStyle();
		cs.charShape = charShape;
		cs.paraShape = paraShape;
		cs.leftBorder = cs.topBorder = cs.rightBorder = cs.bottomBorder = border;
		cs.generalProperty = generalProperty;
		return cs;
	}

	/** 밴드 정보를 등록한다. 표 정보가 있으면 밴드 이름의 표로 등록한다. infos 는 비운다. */
	static void band(ReportStyleImpl rs, String name, List<BaseInfo> infos, TableInfo tableInfo)
	{
		// The map key is the name each band class passes to its constructor, e.g. "list" for
		// ListBand and "groupSum" for GroupSumBand.
		rs.getBandInfos().put(name, new BandInfo(name, infos));
		if (tableInfo != null) {
			// Both tableName and the addTableInfo key are set to the band name, so a table and its
			// layout share one name.
			tableInfo.tableName = name;
			rs.addTableInfo(name, tableInfo);
		}
	}

	@Override
	protected void runSheet() throws Exception
	{
		// List is executed before Charts.
		new ListSheet().execute();
		new ChartSheet().execute();
	}

	//-------------------------------------------------------------------------
	// 시트 List
	//
	class ListSheet extends SheetImpl
	{
		ListSheet()
		{
			// Sheet bounds are the page constants: 28..567 across and 28..790 down.
			super("List", LEFT, TOP, RIGHT, BOTTOM, 0, Report_sample.this, null);
		}

		@Override
		public void runBandPageOver() throws Exception
		{
			// At a page-over the foot is drawn first. The title follows only where
			// currentPageIndex is 0, the first page, and the column heads follow on every page.
			new FootBand(this).execute();
			if (sheetManager.currentPageIndex == 0)
				new TitleBand(this).execute();
			new HeadBand(this).execute();
		}

		@Override
		public void runBand() throws Exception
		{
			// The sheet body is one ListBand, which repeats for each sales row and drives both
			// summary bands.
			new ListBand(this).execute();
		}
	}

	class TitleBand extends BandImpl
	{
		TitleBand(Sheet sheet)
		{
			super("title", sheet, null);
		}

		@Override
		public void binding() throws Exception
		{
			BandChunkImpl c = (BandChunkImpl) chunk;
			c.setValue("title", "Sales by Region");
			// printed is a SystemVar built on currentDate whose text carries the #DATE token,
			// rather than a plain string with the date already in it.
			SystemVar printed = new SystemVar(currentDate);
			printed.setValue("Printed #DATE");
			c.setValue("printed", printed);
		}
	}

	class HeadBand extends BandImpl
	{
		HeadBand(Sheet sheet)
		{
			super("head", sheet, null);
		}

		@Override
		public void binding() throws Exception
		{
			// Same labels as heads in initStyle, bound to cells h0..h7 in that order.
			String[] heads = {"No", "Date", "Region", "Item", "Rep", "Qty", "Price", "Amount"};
			for (int i = 0; i < heads.length; i++)
				((BandChunkImpl) chunk).setValue("h" + i, heads[i]);
		}
	}

	class FootBand extends BandImpl
	{
		FootBand(Sheet sheet)
		{
			super("foot", sheet, null);
		}

		@Override
		public void binding() throws Exception
		{
			// The foot text carries the #PAGE and #TOTALPAGE tokens in a SystemVar. Both sheets
			// create a FootBand in their page-over hooks.
			SystemVar pageNo = new SystemVar(currentDate);
			pageNo.setValue("#PAGE / #TOTALPAGE");
			((BandChunkImpl) chunk).setValue("pageNo", pageNo);
		}
	}

	/** 데이터셋 sales 의 행마다 한 줄 */
	class ListBand extends RepeatBandImpl
	{
		/**
		 * sales is opened in createDataSet and advanced in enableDataSet. The summary bands read
		 * its current row through their parent reference.
		 */
		DataSet sales;
		GroupSumBand groupSum;
		PageSumBand pageSum;

		ListBand(Sheet sheet)
		{
			super("list", sheet, null);
			// Both summary bands get this ListBand as parent. That is how GroupSumBand.sales() and
			// PageSumBand.setVariables reach the shared data set.
			groupSum = new GroupSumBand(sheet, this);
			pageSum = new PageSumBand(sheet, this);
		}

		@Override
		public void createDataSet() throws Exception
		{
			// Opens the data set named "sales"; its eight columns are listed in
			// DataSet_sample_sales.
			sales = ((ReportImpl) report).getDataSet("sales", 0, true, true, false);
		}

		@Override
		public boolean enableDataSet() throws Exception
		{
			// The "list" timeout is checked once per row, before the next row is read.
			manager.checkTimeout("list");
			// availableDataSet follows each next(). existValidDataSet is set only on success and
			// never reset here, so it stays true once any row has been read, even after the last
			// next() returns false.
			availableDataSet = sales.next();
			if (availableDataSet)
				existValidDataSet = true;
			return availableDataSet;
		}

		@Override
		public void binding() throws Exception
		{
			String[] names = {"id", "day", "region", "item", "rep", "qty", "price", "amount"};
			for (int i = 0; i < names.length; i++)
				((BandChunkImpl) chunk).setValue(names[i], sales.getString(i + 1));
		}

		@Override
		public void runSummaryBand() throws Exception
		{
			// For each row the group summary runs before the page summary.
			groupSum.execute();
			pageSum.execute();
		}

		@Override
		public void closeSummaryBand() throws Exception
		{
			// lastRun is set before each final execute, so GroupSumBand.evaluate returns true
			// without reading a row from sales. Both bands then run once more after the last row.
			groupSum.lastRun = true;
			groupSum.execute();
			pageSum.lastRun = true;
			pageSum.execute();
		}
	}

	/** 지역이 바뀔 때 앞 지역의 요약 */
	class GroupSumBand extends SummaryBandImpl
	{
		String region;
		Count count = new Count(0);
		Append reps = new Append(1);
		Avg avgPrice = new Avg(1);
		Sum sum = new Sum(0);
		Sum qty = new Sum(0);
		Min min = new Min(0);
		Max max = new Max(0);

		GroupSumBand(Sheet sheet, Band parent)
		{
			super("groupSum", sheet, parent);
			// summaryType is 2 here and 1 in PageSumBand, which sets the two summary bands apart.
			summaryType = 2;
		}

		DataSet sales()
		{
			// The data set is owned by the parent ListBand; this band only reads its current row.
			return ((ListBand) parent).sales;
		}

		@Override
		public boolean evaluate() throws Exception
		{
			// On the closing run the band fires unconditionally. Otherwise the decision goes to
			// evaluate with column 3, the region, so it depends on the region value of the current
			// row.
			if (lastRun)
				return true;
			return evaluate(sales().getString(3));
		}

		@Override
		public void binding() throws Exception
		{
			BandChunkImpl c = (BandChunkImpl) chunk;
			// region holds the value copied in setVariables, so a region "East" gives the label
			// "East subtotal".
			c.setValue("gLabel", region + " subtotal");
			c.setValue("gCount", count);
			c.setValue("gReps", reps);
			c.setValue("gAvgPrice", avgPrice);
			c.setValue("gSum", sum);
			c.setValue("gLabel2", region + " qty / min / max amount");
			c.setValue("gQty", qty);
			c.setValue("gMin", min);
			c.setValue("gMax", max);
		}

		@Override
		public void initVariables()
		{
			// Every collector bound in binding is cleared here. A new collector must be added to
			// both methods, or it would keep its values across initVariables calls.
			count.values.clear();
			reps.values.clear();
			avgPrice.values.clear();
			sum.values.clear();
			qty.values.clear();
			min.values.clear();
			max.values.clear();
		}

		@Override
		public void setVariables() throws Exception
		{
			DataSet ds = sales();
			// Per row, this step stores the region for the labels and adds the id to count, the
			// rep to reps and qty to qty. Price goes to avgPrice, and amount goes to sum, min and
			// max. avgPrice therefore gets one price per row regardless of qty: a row of qty 10 at
			// price 5 adds 5, not 50.
			region = ds.getString(3);
			count.values.add(ds.getString(1));
			reps.values.add(ds.getString(5));
			qty.values.add(ds.getString(6));
			avgPrice.values.add(ds.getString(7));
			sum.values.add(ds.getString(8));
			min.values.add(ds.getString(8));
			max.values.add(ds.getString(8));
		}
	}

	/** 쪽 끝의 요약 */
	class PageSumBand extends SummaryBandImpl
	{
		Sum qty = new Sum(0);
		Sum sum = new Sum(0);

		PageSumBand(Sheet sheet, Band parent)
		{
			super("pageSum", sheet, parent);
			// Unlike the group summary, this band sets pageOverAfterExecute and keeps only qty and
			// amount totals.
			summaryType = 1;
			pageOverAfterExecute = true;
		}

		@Override
		public void binding() throws Exception
		{
			BandChunkImpl c = (BandChunkImpl) chunk;
			c.setValue("pLabel", "Page total");
			c.setValue("pQty", qty);
			c.setValue("pSum", sum);
		}

		@Override
		public void initVariables()
		{
			qty.values.clear();
			sum.values.clear();
		}

		@Override
		public void setVariables() throws Exception
		{
			// Reads the same current row as GroupSumBand: column 6 (qty) and column 8 (amount).
			DataSet ds = ((ListBand) parent).sales;
			qty.values.add(ds.getString(6));
			sum.values.add(ds.getString(8));
		}
	}

	//-------------------------------------------------------------------------
	// 시트 Charts
	//
	class ChartSheet extends SheetImpl
	{
		ChartSheet()
		{
			super("Charts", LEFT, TOP, RIGHT, BOTTOM, 0, Report_sample.this, null);
		}

		@Override
		public void runBandPageOver() throws Exception
		{
			// The chart sheet's page-over draws only the foot; it has no title or column heads.
			new FootBand(this).execute();
		}

		@Override
		public void runBand() throws Exception
		{
			// The whole sheet is one ChartBand, a plain BandImpl rather than a repeat band,
			// executed once here.
			new ChartBand(this).execute();
		}
	}

	class ChartBand extends BandImpl
	{
		DataSet region;

		ChartBand(Sheet sheet)
		{
			super("charts", sheet, null);
		}

		@Override
		public void createDataSet() throws Exception
		{
			// Opens the data set named "region", which holds one row per region with its amount,
			// for the three charts.
			region = ((ReportImpl) report).getDataSet("region", 0, true, true, false);
		}

		@Override
		public void binding() throws Exception
		{
			BandChunkImpl c = (BandChunkImpl) chunk;
			c.setValue("c1", "JFreeChart");
			c.setValue("c2", "ChartDirector");
			c.setValue("c3", "AIChart");
			c.setValue("c4", "QR code");
			c.setValue("c5", "Server image");
			c.setValue("c6", "Base64 image");

			ChartData chartData = new ChartData("Amount");
			// ChartData takes labels from column 1 (region) and values from column 2 (amount) of
			// the region data set. The one object is bound to all three chart cells, so each
			// engine gets the same numbers.
			chartData.setValues(region, 1, 2);
			c.setValue("jfree", chartData);
			c.setValue("chartDirector", chartData);
			c.setValue("aiChart", chartData);

			// This string is the value of the barcode cell, whose style links it to the BARCODE_QR
			// template.
			c.setValue("barcode", "https://example.com/aireport/sample");

			// The number given to ImgData matches the one passed to its setValue: 1 with a file
			// name here, 2 with the Base64 text of IMAGE_PNG below.
			ImgData fileImage = new ImgData(1);
			fileImage.setValue(1, "sample.png");
			c.setValue("fileImage", fileImage);

			ImgData base64Image = new ImgData(2);
			base64Image.setValue(2, IMAGE_PNG);
			c.setValue("base64Image", base64Image);

			HtmlData html = new HtmlData();
			// Inline HTML with bold, italic and underlined text and a small table, bound to the
			// html cell that uses the wrapping style.
			html.setValue("<p>Sales of <b>four regions</b> in <i>the first quarter of 2026</i>: <u>"
					+ "East, North, South and West</u> (동부, 북부, 남부, 서부).</p>"
					+ "<table border=\"1\"><tr><th>Region</th><th>Sales</th></tr><tr><td>East</td><td>120</td></tr></table>");
			c.setValue("html", html);
		}
	}

	//-------------------------------------------------------------------------
	// 차트와 바코드의 틀(binForm), Base64 그림
	//
	/** JFreeChart: 직렬화한 ("PieChart,PieChartDesign1", JFreeChart 원형 차트, Properties), Base64 */
	static final String JFREECHART_PIE =
		"rO0ABXQAGFBpZUNoYXJ0LFBpZUNoYXJ0RGVzaWduMXNyAB1haS5vcmcuamZyZWUuY2hhcnQuSkZy\n" +
		"ZWVDaGFydM/VlVR2uaeAAwAISQAYYmFja2dyb3VuZEltYWdlQWxpZ25tZW50RgAUYmFja2dyb3Vu\n" +
		"ZEltYWdlQWxwaGFaAA1ib3JkZXJWaXNpYmxlWgAGbm90aWZ5TAAHcGFkZGluZ3QAIUxhaS9vcmcv\n" +
		"amZyZWUvdWkvUmVjdGFuZ2xlSW5zZXRzO0wABHBsb3R0AB5MYWkvb3JnL2pmcmVlL2NoYXJ0L3Bs\n" +
		"b3QvUGxvdDtMAAlzdWJ0aXRsZXN0ABBMamF2YS91dGlsL0xpc3Q7TAAFdGl0bGV0ACRMYWkvb3Jn\n" +
		"L2pmcmVlL2NoYXJ0L3RpdGxlL1RleHRUaXRsZTt4cAAAAA8/AAAAAAFzcgAfYWkub3JnLmpmcmVl\n" +
		"LnVpLlJlY3RhbmdsZUluc2V0cxpmO2dSUPG8AgAFRAAGYm90dG9tRAAEbGVmdEQABXJpZ2h0RAAD\n" +
		"dG9wTAAIdW5pdFR5cGV0ABxMYWkvb3JnL2pmcmVlL3V0aWwvVW5pdFR5cGU7eHAAAAAAAAAAAAAA\n" +
		"AAAAAAAAAAAAAAAAAAAAAAAAAAAAAHNyABphaS5vcmcuamZyZWUudXRpbC5Vbml0VHlwZVqmD4li\n" +
		"thbMAgABTAAEbmFtZXQAEkxqYXZhL2xhbmcvU3RyaW5nO3hwdAARVW5pdFR5cGUuQUJTT0xVVEVz\n" +
		"cgAfYWkub3JnLmpmcmVlLmNoYXJ0LnBsb3QuUGllUGxvdPT1aq1w3T5hAwAkWgAfYXV0b1BvcHVs\n" +
		"YXRlU2VjdGlvbk91dGxpbmVQYWludFoAIGF1dG9Qb3B1bGF0ZVNlY3Rpb25PdXRsaW5lU3Ryb2tl\n" +
		"WgAYYXV0b1BvcHVsYXRlU2VjdGlvblBhaW50WgAIY2lyY3VsYXJaABBpZ25vcmVOdWxsVmFsdWVz\n" +
		"WgAQaWdub3JlWmVyb1ZhbHVlc0QAC2ludGVyaW9yR2FwRAAIbGFiZWxHYXBEAA9sYWJlbExpbmtN\n" +
		"YXJnaW5aABFsYWJlbExpbmtzVmlzaWJsZUQAEW1heGltdW1MYWJlbFdpZHRoRAAVbWluaW11bUFy\n" +
		"Y0FuZ2xlVG9EcmF3SQAIcGllSW5kZXhaABZzZWN0aW9uT3V0bGluZXNWaXNpYmxlRAANc2hhZG93\n" +
		"WE9mZnNldEQADXNoYWRvd1lPZmZzZXRaAAxzaW1wbGVMYWJlbHNEAApzdGFydEFuZ2xlTAAHZGF0\n" +
		"YXNldHQAJkxhaS9vcmcvamZyZWUvZGF0YS9nZW5lcmFsL1BpZURhdGFzZXQ7TAAJZGlyZWN0aW9u\n" +
		"dAAcTGFpL29yZy9qZnJlZS91dGlsL1JvdGF0aW9uO0wAEmV4cGxvZGVQZXJjZW50YWdlc3QAD0xq\n" +
		"YXZhL3V0aWwvTWFwO0wAEGxhYmVsRGlzdHJpYnV0b3J0ADVMYWkvb3JnL2pmcmVlL2NoYXJ0L3Bs\n" +
		"b3QvQWJzdHJhY3RQaWVMYWJlbERpc3RyaWJ1dG9yO0wACWxhYmVsRm9udHQAD0xqYXZhL2F3dC9G\n" +
		"b250O0wADmxhYmVsR2VuZXJhdG9ydAA0TGFpL29yZy9qZnJlZS9jaGFydC9sYWJlbHMvUGllU2Vj\n" +
		"dGlvbkxhYmVsR2VuZXJhdG9yO0wADmxhYmVsTGlua1N0eWxldAArTGFpL29yZy9qZnJlZS9jaGFy\n" +
		"dC9wbG90L1BpZUxhYmVsTGlua1N0eWxlO0wADGxhYmVsUGFkZGluZ3EAfgACTAAUbGVnZW5kTGFi\n" +
		"ZWxHZW5lcmF0b3JxAH4AFEwAG2xlZ2VuZExhYmVsVG9vbFRpcEdlbmVyYXRvcnEAfgAUTAAXbGVn\n" +
		"ZW5kTGFiZWxVUkxHZW5lcmF0b3J0AClMYWkvb3JnL2pmcmVlL2NoYXJ0L3VybHMvUGllVVJMR2Vu\n" +
		"ZXJhdG9yO0wAFnNlY3Rpb25PdXRsaW5lUGFpbnRNYXB0AB1MYWkvb3JnL2pmcmVlL2NoYXJ0L1Bh\n" +
		"aW50TWFwO0wAF3NlY3Rpb25PdXRsaW5lU3Ryb2tlTWFwdAAeTGFpL29yZy9qZnJlZS9jaGFydC9T\n" +
		"dHJva2VNYXA7TAAPc2VjdGlvblBhaW50TWFwcQB+ABdMAA9zaGFkb3dHZW5lcmF0b3J0AClMYWkv\n" +
		"b3JnL2pmcmVlL2NoYXJ0L3V0aWwvU2hhZG93R2VuZXJhdG9yO0wAEXNpbXBsZUxhYmVsT2Zmc2V0\n" +
		"cQB+AAJMABB0b29sVGlwR2VuZXJhdG9ydAAvTGFpL29yZy9qZnJlZS9jaGFydC9sYWJlbHMvUGll\n" +
		"VG9vbFRpcEdlbmVyYXRvcjtMAAx1cmxHZW5lcmF0b3JxAH4AFnhyABxhaS5vcmcuamZyZWUuY2hh\n" +
		"cnQucGxvdC5QbG90hW/0k3QuneQDAAxGAA9iYWNrZ3JvdW5kQWxwaGFJABhiYWNrZ3JvdW5kSW1h\n" +
		"Z2VBbGlnbm1lbnRGABRiYWNrZ3JvdW5kSW1hZ2VBbHBoYUYAD2ZvcmVncm91bmRBbHBoYVoABm5v\n" +
		"dGlmeVoADm91dGxpbmVWaXNpYmxlTAAMZGF0YXNldEdyb3VwdAAoTGFpL29yZy9qZnJlZS9kYXRh\n" +
		"L2dlbmVyYWwvRGF0YXNldEdyb3VwO0wAD2RyYXdpbmdTdXBwbGllcnQAKUxhaS9vcmcvamZyZWUv\n" +
		"Y2hhcnQvcGxvdC9EcmF3aW5nU3VwcGxpZXI7TAAGaW5zZXRzcQB+AAJMAA1ub0RhdGFNZXNzYWdl\n" +
		"cQB+AAtMABFub0RhdGFNZXNzYWdlRm9udHEAfgATTAAGcGFyZW50cQB+AAN4cD+AAAAAAAAPPwAA\n" +
		"AD+AAAABAXBzcgAuYWkub3JnLmpmcmVlLmNoYXJ0LnBsb3QuRGVmYXVsdERyYXdpbmdTdXBwbGll\n" +
		"cpojn/x1DOO2AwAGSQAOZmlsbFBhaW50SW5kZXhJABFvdXRsaW5lUGFpbnRJbmRleEkAEm91dGxp\n" +
		"bmVTdHJva2VJbmRleEkACnBhaW50SW5kZXhJAApzaGFwZUluZGV4SQALc3Ryb2tlSW5kZXh4cAAA\n" +
		"AAAAAAAAAAAAAAAAAAAAAAAAAAAAAHcFAAAAIgB2cgAOamF2YS5hd3QuQ29sb3IBpReDEI8zdQIA\n" +
		"BUYABmZhbHBoYUkABXZhbHVlTAACY3N0ABtMamF2YS9hd3QvY29sb3IvQ29sb3JTcGFjZTtbAAlm\n" +
		"cmdidmFsdWV0AAJbRlsABmZ2YWx1ZXEAfgAjeHBzcQB+ACEAAAAA//9VVXBwcHcBAHEAfgAkc3EA\n" +
		"fgAhAAAAAP9VVf9wcHB3AQBxAH4AJHNxAH4AIQAAAAD/Vf9VcHBwdwEAcQB+ACRzcQB+ACEAAAAA\n" +
		"////VXBwcHcBAHEAfgAkc3EAfgAhAAAAAP//Vf9wcHB3AQBxAH4AJHNxAH4AIQAAAAD/Vf//cHBw\n" +
		"dwEAcQB+ACRzcQB+ACEAAAAA//+vr3BwcHcBAHEAfgAkc3EAfgAhAAAAAP+AgIBwcHB3AQBxAH4A\n" +
		"JHNxAH4AIQAAAAD/wAAAcHBwdwEAcQB+ACRzcQB+ACEAAAAA/wAAwHBwcHcBAHEAfgAkc3EAfgAh\n" +
		"AAAAAP8AwABwcHB3AQBxAH4AJHNxAH4AIQAAAAD/wMAAcHBwdwEAcQB+ACRzcQB+ACEAAAAA/8AA\n" +
		"wHBwcHcBAHEAfgAkc3EAfgAhAAAAAP8AwMBwcHB3AQBxAH4AJHNxAH4AIQAAAAD/QEBAcHBwdwEA\n" +
		"cQB+ACRzcQB+ACEAAAAA//9AQHBwcHcBAHEAfgAkc3EAfgAhAAAAAP9AQP9wcHB3AQBxAH4AJHNx\n" +
		"AH4AIQAAAAD/QP9AcHBwdwEAcQB+ACRzcQB+ACEAAAAA////QHBwcHcBAHEAfgAkc3EAfgAhAAAA\n" +
		"AP//QP9wcHB3AQBxAH4AJHNxAH4AIQAAAAD/QP//cHBwdwEAcQB+ACRzcQB+ACEAAAAA/8DAwHBw\n" +
		"cHcBAHEAfgAkc3EAfgAhAAAAAP+AAABwcHB3AQBxAH4AJHNxAH4AIQAAAAD/AACAcHBwdwEAcQB+\n" +
		"ACRzcQB+ACEAAAAA/wCAAHBwcHcBAHEAfgAkc3EAfgAhAAAAAP+AgABwcHB3AQBxAH4AJHNxAH4A\n" +
		"IQAAAAD/gACAcHBwdwEAcQB+ACRzcQB+ACEAAAAA/wCAgHBwcHcBAHEAfgAkc3EAfgAhAAAAAP//\n" +
		"gIBwcHB3AQBxAH4AJHNxAH4AIQAAAAD/gID/cHBwdwEAcQB+ACRzcQB+ACEAAAAA/4D/gHBwcHcB\n" +
		"AHEAfgAkc3EAfgAhAAAAAP///4BwcHB3AQBxAH4AJHNxAH4AIQAAAAD//4D/cHBwdwEAcQB+ACRz\n" +
		"cQB+ACEAAAAA/4D//3BwcHcFAAAAAQBxAH4AJHEAfgA6dwUAAAABAHZyABRqYXZhLmF3dC5CYXNp\n" +
		"Y1N0cm9rZQAAAAAAAAAAAAAAeHB3ED+AAAAAAAACAAAAAkEgAABwdwkAAAAAAAAAAQBxAH4ASHcQ\n" +
		"P4AAAAAAAAIAAAACQSAAAHB3CQAAAAAAAAAKAHZyABlqYXZhLmF3dC5nZW9tLlJlY3RhbmdsZTJE\n" +
		"AAAAAAAAAAAAAAB4cHchwAgAAAAAAADACAAAAAAAAEAYAAAAAAAAQBgAAAAAAAAAdnIAF2phdmEu\n" +
		"YXd0Lmdlb20uRWxsaXBzZTJEAAAAAAAAAAAAAAB4cHchwAgAAAAAAADACAAAAAAAAEAYAAAAAAAA\n" +
		"QBgAAAAAAAAAdnIAEGphdmEuYXd0LlBvbHlnb26mWUBZXsRjrwIABEkAB25wb2ludHNMAAZib3Vu\n" +
		"ZHN0ABRMamF2YS9hd3QvUmVjdGFuZ2xlO1sAB3hwb2ludHN0AAJbSVsAB3lwb2ludHNxAH4AT3hw\n" +
		"c3EAfgBNAAAAA3B1cgACW0lNumAmduqypQIAAHhwAAAAAwAAAAAAAAAD/////XVxAH4AUgAAAAP/\n" +
		"///9AAAAAwAAAAN3AQBxAH4AUHNxAH4ATQAAAARwdXEAfgBSAAAABAAAAAAAAAADAAAAAP////11\n" +
		"cQB+AFIAAAAE/////QAAAAAAAAADAAAAAHcBAHEAfgBKdyHACAAAAAAAAL/4AAAAAAAAQBgAAAAA\n" +
		"AABACAAAAAAAAABxAH4AUHNxAH4ATQAAAANwdXEAfgBSAAAAA/////0AAAADAAAAAHVxAH4AUgAA\n" +
		"AAP////9/////QAAAAN3AQBxAH4ATHchwAgAAAAAAAC/+AAAAAAAAEAYAAAAAAAAQAgAAAAAAAAA\n" +
		"cQB+AFBzcQB+AE0AAAADcHVxAH4AUgAAAAP////9AAAAA/////11cQB+AFIAAAAD/////QAAAAAA\n" +
		"AAADdwEAcQB+AEp3Ib/4AAAAAAAAwAgAAAAAAABACAAAAAAAAEAYAAAAAAAAAHEAfgBQc3EAfgBN\n" +
		"AAAAA3B1cQB+AFIAAAAD/////QAAAAMAAAADdXEAfgBSAAAAAwAAAAD////9AAAAA3hzcQB+AAdA\n" +
		"FAAAAAAAAEAUAAAAAAAAQBQAAAAAAAAAAAAAAAAAAHEAfgAMcHNyAA1qYXZhLmF3dC5Gb250xaE1\n" +
		"5szeVnMDAAZJABlmb250U2VyaWFsaXplZERhdGFWZXJzaW9uRgAJcG9pbnRTaXplSQAEc2l6ZUkA\n" +
		"BXN0eWxlTAAUZlJlcXVlc3RlZEF0dHJpYnV0ZXN0ABVMamF2YS91dGlsL0hhc2h0YWJsZTtMAARu\n" +
		"YW1lcQB+AAt4cAAAAAFBQAAAAAAADAAAAABwdAAJU2Fuc1NlcmlmeHB3AQBxAH4AJHNxAH4AIQAA\n" +
		"AAD/AAAAcHBwdwEAcQB+AEh3ED8AAAAAAAABAAAAAUEgAABwdwUAAAAAAHEAfgAkcQB+AGZ3AQBx\n" +
		"AH4AJHEAfgA6eAAAAQEAAD+0euFHrhR7P5mZmZmZmZo/mZmZmZmZmgE/weuFHrhR7D7k+LWI42jx\n" +
		"AAAAAAFAEAAAAAAAAEAQAAAAAAAAAEBWgAAAAAAAc3IAK2FpLm9yZy5qZnJlZS5kYXRhLmdlbmVy\n" +
		"YWwuRGVmYXVsdFBpZURhdGFzZXQoT7pQY3zsSgIAAUwABGRhdGF0ACZMYWkvb3JnL2pmcmVlL2Rh\n" +
		"dGEvRGVmYXVsdEtleWVkVmFsdWVzO3hyAClhaS5vcmcuamZyZWUuZGF0YS5nZW5lcmFsLkFic3Ry\n" +
		"YWN0RGF0YXNldBqg1i9K9VaYAwACWgAGbm90aWZ5TAAFZ3JvdXBxAH4AHHhwAXNyACZhaS5vcmcu\n" +
		"amZyZWUuZGF0YS5nZW5lcmFsLkRhdGFzZXRHcm91cM151zn+N2AoAgABTAACaWRxAH4AC3hwdAAE\n" +
		"Tk9JRHhzcgAkYWkub3JnLmpmcmVlLmRhdGEuRGVmYXVsdEtleWVkVmFsdWVzdYTth0WlKO0CAANM\n" +
		"AAhpbmRleE1hcHQAE0xqYXZhL3V0aWwvSGFzaE1hcDtMAARrZXlzdAAVTGphdmEvdXRpbC9BcnJh\n" +
		"eUxpc3Q7TAAGdmFsdWVzcQB+AHB4cHNyABFqYXZhLnV0aWwuSGFzaE1hcAUH2sHDFmDRAwACRgAK\n" +
		"bG9hZEZhY3RvckkACXRocmVzaG9sZHhwP0AAAAAAAAB3CAAAABAAAAAAeHNyABNqYXZhLnV0aWwu\n" +
		"QXJyYXlMaXN0eIHSHZnHYZ0DAAFJAARzaXpleHAAAAAAdwQAAAAAeHNxAH4AdAAAAAB3BAAAAAB4\n" +
		"c3IAGmFpLm9yZy5qZnJlZS51dGlsLlJvdGF0aW9uv0paObpp3IQCAAJEAAZmYWN0b3JMAARuYW1l\n" +
		"cQB+AAt4cL/wAAAAAAAAdAASUm90YXRpb24uQ0xPQ0tXSVNFc3IAEWphdmEudXRpbC5UcmVlTWFw\n" +
		"DMH2Pi0lauYDAAFMAApjb21wYXJhdG9ydAAWTGphdmEvdXRpbC9Db21wYXJhdG9yO3hwcHcEAAAA\n" +
		"AHhzcgArYWkub3JnLmpmcmVlLmNoYXJ0LnBsb3QuUGllTGFiZWxEaXN0cmlidXRvch8+JHNEQzaK\n" +
		"AgABRAAGbWluR2FweHIAM2FpLm9yZy5qZnJlZS5jaGFydC5wbG90LkFic3RyYWN0UGllTGFiZWxE\n" +
		"aXN0cmlidXRvcnoV00DyesryAgABTAAGbGFiZWxzcQB+AAR4cHNxAH4AdAAAAAB3BAAAAAB4QBAA\n" +
		"AAAAAABzcQB+AGIAAAABQUAAAAAAAAwAAAAAcHQABlRhaG9tYXhzcgA6YWkub3JnLmpmcmVlLmNo\n" +
		"YXJ0LmxhYmVscy5TdGFuZGFyZFBpZVNlY3Rpb25MYWJlbEdlbmVyYXRvciqGMRU9B+eUAgABTAAQ\n" +
		"YXR0cmlidXRlZExhYmVsc3EAfgAReHIAN2FpLm9yZy5qZnJlZS5jaGFydC5sYWJlbHMuQWJzdHJh\n" +
		"Y3RQaWVJdGVtTGFiZWxHZW5lcmF0b3Jl+Ek+mYvkgwIAA0wAC2xhYmVsRm9ybWF0cQB+AAtMAAxu\n" +
		"dW1iZXJGb3JtYXR0ABhMamF2YS90ZXh0L051bWJlckZvcm1hdDtMAA1wZXJjZW50Rm9ybWF0cQB+\n" +
		"AIV4cHQAA3swfXNyABdqYXZhLnRleHQuRGVjaW1hbEZvcm1hdAv/A2LYcjA6AgAVWgAbZGVjaW1h\n" +
		"bFNlcGFyYXRvckFsd2F5c1Nob3duQgAMZ3JvdXBpbmdTaXplSQAVbWF4aW11bUZyYWN0aW9uRGln\n" +
		"aXRzSQAUbWF4aW11bUludGVnZXJEaWdpdHNCABFtaW5FeHBvbmVudERpZ2l0c0kAFW1pbmltdW1G\n" +
		"cmFjdGlvbkRpZ2l0c0kAFG1pbmltdW1JbnRlZ2VyRGlnaXRzSQAKbXVsdGlwbGllcloAD3BhcnNl\n" +
		"QmlnRGVjaW1hbEkAFXNlcmlhbFZlcnNpb25PblN0cmVhbVoAFnVzZUV4cG9uZW50aWFsTm90YXRp\n" +
		"b25MABBuZWdQcmVmaXhQYXR0ZXJucQB+AAtMABBuZWdTdWZmaXhQYXR0ZXJucQB+AAtMAA5uZWdh\n" +
		"dGl2ZVByZWZpeHEAfgALTAAObmVnYXRpdmVTdWZmaXhxAH4AC0wAEHBvc1ByZWZpeFBhdHRlcm5x\n" +
		"AH4AC0wAEHBvc1N1ZmZpeFBhdHRlcm5xAH4AC0wADnBvc2l0aXZlUHJlZml4cQB+AAtMAA5wb3Np\n" +
		"dGl2ZVN1ZmZpeHEAfgALTAAMcm91bmRpbmdNb2RldAAYTGphdmEvbWF0aC9Sb3VuZGluZ01vZGU7\n" +
		"TAAHc3ltYm9sc3QAIExqYXZhL3RleHQvRGVjaW1hbEZvcm1hdFN5bWJvbHM7eHIAFmphdmEudGV4\n" +
		"dC5OdW1iZXJGb3JtYXTf9rO/E30H6AMAC1oADGdyb3VwaW5nVXNlZEIAEW1heEZyYWN0aW9uRGln\n" +
		"aXRzQgAQbWF4SW50ZWdlckRpZ2l0c0kAFW1heGltdW1GcmFjdGlvbkRpZ2l0c0kAFG1heGltdW1J\n" +
		"bnRlZ2VyRGlnaXRzQgARbWluRnJhY3Rpb25EaWdpdHNCABBtaW5JbnRlZ2VyRGlnaXRzSQAVbWlu\n" +
		"aW11bUZyYWN0aW9uRGlnaXRzSQAUbWluaW11bUludGVnZXJEaWdpdHNaABBwYXJzZUludGVnZXJP\n" +
		"bmx5SQAVc2VyaWFsVmVyc2lvbk9uU3RyZWFteHIAEGphdmEudGV4dC5Gb3JtYXT72LwS6Q8YQwIA\n" +
		"AHhwAQN/AAAAAwAAATUAAQAAAAAAAAABAAAAAAF4AAMAAAADf////wAAAAAAAAAAAQAAAAEAAAAA\n" +
		"BAB0AAInLXQAAHQAAS1xAH4Aj3EAfgCPcQB+AI9xAH4Aj3EAfgCPfnIAFmphdmEubWF0aC5Sb3Vu\n" +
		"ZGluZ01vZGUAAAAAAAAAABIAAHhyAA5qYXZhLmxhbmcuRW51bQAAAAAAAAAAEgAAeHB0AAlIQUxG\n" +
		"X0VWRU5zcgAeamF2YS50ZXh0LkRlY2ltYWxGb3JtYXRTeW1ib2xzUB0XmQhok5wCABVDABBkZWNp\n" +
		"bWFsU2VwYXJhdG9yQwAFZGlnaXRDAAtleHBvbmVudGlhbEMAEWdyb3VwaW5nU2VwYXJhdG9yQwAJ\n" +
		"bWludXNTaWduQwAZbW9uZXRhcnlHcm91cGluZ1NlcGFyYXRvckMAEW1vbmV0YXJ5U2VwYXJhdG9y\n" +
		"QwAQcGF0dGVyblNlcGFyYXRvckMAB3Blck1pbGxDAAdwZXJjZW50SQAVc2VyaWFsVmVyc2lvbk9u\n" +
		"U3RyZWFtQwAJemVyb0RpZ2l0TAADTmFOcQB+AAtMAA5jdXJyZW5jeVN5bWJvbHEAfgALTAAUZXhw\n" +
		"b25lbnRpYWxTZXBhcmF0b3JxAH4AC0wACGluZmluaXR5cQB+AAtMABJpbnRsQ3VycmVuY3lTeW1i\n" +
		"b2xxAH4AC0wABmxvY2FsZXQAEkxqYXZhL3V0aWwvTG9jYWxlO0wADW1pbnVzU2lnblRleHRxAH4A\n" +
		"C0wAC3Blck1pbGxUZXh0cQB+AAtMAAtwZXJjZW50VGV4dHEAfgALeHAALgAjAEUALAAtACwALgA7\n" +
		"IDAAJQAAAAUAMHQAA05hTnB0AAFFdAAD4oiecHNyABBqYXZhLnV0aWwuTG9jYWxlfvgRYJww+ewD\n" +
		"AAZJAAhoYXNoY29kZUwAB2NvdW50cnlxAH4AC0wACmV4dGVuc2lvbnNxAH4AC0wACGxhbmd1YWdl\n" +
		"cQB+AAtMAAZzY3JpcHRxAH4AC0wAB3ZhcmlhbnRxAH4AC3hw/////3EAfgCPcQB+AI90AAJlbnEA\n" +
		"fgCPcQB+AI94dAABLXQAA+KAsHQAASVzcQB+AIgBAH8AAAAAAAABNQABAAAAAAAAAAEAAAAAAXgA\n" +
		"AwAAAAB/////AAAAAAAAAAABAAAAZAAAAAAEAHQAAictdAACJyV0AAEtdAABJXEAfgCPcQB+AKNx\n" +
		"AH4Aj3QAASVxAH4Ak3NxAH4AlQAuACMARQAsAC0ALAAuADsgMAAlAAAABQAwcQB+AJhwcQB+AJlx\n" +
		"AH4AmnBxAH4AnHEAfgCecQB+AJ9xAH4AoHNxAH4Acj9AAAAAAAAAdwgAAAAQAAAAAHhzcgApYWku\n" +
		"b3JnLmpmcmVlLmNoYXJ0LnBsb3QuUGllTGFiZWxMaW5rU3R5bGXNXmifHY/A7QIAAUwABG5hbWVx\n" +
		"AH4AC3hwdAAdUGllTGFiZWxMaW5rU3R5bGUuQ1VCSUNfQ1VSVkVzcQB+AAdAAAAAAAAAAEAAAAAA\n" +
		"AAAAQAAAAAAAAABAAAAAAAAAAHEAfgAMc3EAfgCDcQB+AIdzcQB+AIgBA38AAAADAAABNQABAAAA\n" +
		"AAAAAAEAAAAAAXgAAwAAAAN/////AAAAAAAAAAABAAAAAQAAAAAEAHQAAictcQB+AI90AAEtcQB+\n" +
		"AI9xAH4Aj3EAfgCPcQB+AI9xAH4Aj3EAfgCTc3EAfgCVAC4AIwBFACwALQAsAC4AOyAwACUAAAAF\n" +
		"ADBxAH4AmHBxAH4AmXEAfgCacHEAfgCccQB+AJ5xAH4An3EAfgCgc3EAfgCIAQB/AAAAAAAAATUA\n" +
		"AQAAAAAAAAABAAAAAAF4AAMAAAAAf////wAAAAAAAAAAAQAAAGQAAAAABAB0AAInLXQAAicldAAB\n" +
		"LXQAASVxAH4Aj3EAfgC0cQB+AI90AAElcQB+AJNzcQB+AJUALgAjAEUALAAtACwALgA7IDAAJQAA\n" +
		"AAUAMHEAfgCYcHEAfgCZcQB+AJpwcQB+AJxxAH4AnnEAfgCfcQB+AKBzcQB+AHI/QAAAAAAAAHcI\n" +
		"AAAAEAAAAAB4cHBzcgAbYWkub3JnLmpmcmVlLmNoYXJ0LlBhaW50TWFwv5v/xGO+ZKYDAAB4cHcE\n" +
		"AAAAAHhzcgAcYWkub3JnLmpmcmVlLmNoYXJ0LlN0cm9rZU1hcI7pO1ukbRvPAwAAeHB3BAAAAAB4\n" +
		"c3EAfgC6dwQAAAAAeHBzcQB+AAc/xwo9cKPXCj/HCj1wo9cKP8cKPXCj1wo/xwo9cKPXCnNxAH4A\n" +
		"CnQAEVVuaXRUeXBlLlJFTEFUSVZFcHB3AgEAcQB+ACRxAH4ALHcCAQBxAH4AJHEAfgAsdwIBAHEA\n" +
		"fgBIdxA/AAAAAAAAAQAAAAFBIAAAcHcFAAAAAABxAH4AJHEAfgAsdwEAcQB+ACRxAH4AZncBAHEA\n" +
		"fgAkc3EAfgAhAAAAAP///8BwcHB3AQBxAH4AJHEAfgBmdwEAcQB+AEh3ED8AAAAAAAACAAAAAEEg\n" +
		"AABwdwUAAAAAAHEAfgAkc3EAfgAhAAAAAICXl5dwcHB3AQBxAH4AJHEAfgBmdwEAcQB+AEh3ED8A\n" +
		"AAAAAAACAAAAAEEgAABwdwUAAAAAAHEAfgBMdyDAEAAAAAAAAMAQAAAAAAAAQCAAAAAAAABAIAAA\n" +
		"AAAAAHhzcQB+AHQAAAAAdwQAAAAAeHNyACJhaS5vcmcuamZyZWUuY2hhcnQudGl0bGUuVGV4dFRp\n" +
		"dGxldC9ZjHa9rsMDAAhaABBleHBhbmRUb0ZpdFNwYWNlSQAVbWF4aW11bUxpbmVzVG9EaXNwbGF5\n" +
		"TAAHY29udGVudHQAHUxhaS9vcmcvamZyZWUvdGV4dC9UZXh0QmxvY2s7TAAEZm9udHEAfgATTAAE\n" +
		"dGV4dHEAfgALTAANdGV4dEFsaWdubWVudHQAJUxhaS9vcmcvamZyZWUvdWkvSG9yaXpvbnRhbEFs\n" +
		"aWdubWVudDtMAAt0b29sVGlwVGV4dHEAfgALTAAHdXJsVGV4dHEAfgALeHIAHmFpLm9yZy5qZnJl\n" +
		"ZS5jaGFydC50aXRsZS5UaXRsZaNdDxFm6L57AwAFWgAGbm90aWZ5WgAHdmlzaWJsZUwAE2hvcml6\n" +
		"b250YWxBbGlnbm1lbnRxAH4Ax0wACHBvc2l0aW9udAAfTGFpL29yZy9qZnJlZS91aS9SZWN0YW5n\n" +
		"bGVFZGdlO0wAEXZlcnRpY2FsQWxpZ25tZW50dAAjTGFpL29yZy9qZnJlZS91aS9WZXJ0aWNhbEFs\n" +
		"aWdubWVudDt4cgAmYWkub3JnLmpmcmVlLmNoYXJ0LmJsb2NrLkFic3RyYWN0QmxvY2tqt9gGuNyF\n" +
		"wwMABkQABmhlaWdodEQABXdpZHRoTAAFZnJhbWV0ACVMYWkvb3JnL2pmcmVlL2NoYXJ0L2Jsb2Nr\n" +
		"L0Jsb2NrRnJhbWU7TAACaWRxAH4AC0wABm1hcmdpbnEAfgACTAAHcGFkZGluZ3EAfgACeHAAAAAA\n" +
		"AAAAAAAAAAAAAAAAc3IAJGFpLm9yZy5qZnJlZS5jaGFydC5ibG9jay5CbG9ja0JvcmRlckTbEgNt\n" +
		"gt47AwABTAAGaW5zZXRzcQB+AAJ4cHEAfgAJdwEAcQB+ACRzcQB+ACEAAAAA/////3BwcHhwcQB+\n" +
		"AAlzcQB+AAc/8AAAAAAAAD/wAAAAAAAAP/AAAAAAAAA/8AAAAAAAAHEAfgAMdwEAcQB+AEp3IAAA\n" +
		"AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAeAEBc3IAI2FpLm9yZy5qZnJlZS51aS5Ib3Jp\n" +
		"em9udGFsQWxpZ25tZW50jYMIR+MwgYECAAFMAARuYW1lcQB+AAt4cHQAGkhvcml6b250YWxBbGln\n" +
		"bm1lbnQuQ0VOVEVSc3IAHWFpLm9yZy5qZnJlZS51aS5SZWN0YW5nbGVFZGdlmUpoW+e3zdQCAAFM\n" +
		"AARuYW1lcQB+AAt4cHQAEVJlY3RhbmdsZUVkZ2UuVE9Qc3IAIWFpLm9yZy5qZnJlZS51aS5WZXJ0\n" +
		"aWNhbEFsaWdubWVudGTsvpJokk5dAgABTAAEbmFtZXEAfgALeHB0ABhWZXJ0aWNhbEFsaWdubWVu\n" +
		"dC5DRU5URVJ4AH////9wc3EAfgBiAAAAAUGgAAAAAAAUAAAAAXBxAH4AgnhxAH4Aj3EAfgDTcHB3\n" +
		"AQBxAH4AJHEAfgBmdwEBeHcBAHEAfgBIdxA/gAAAAAAAAgAAAABBIAAAcHcFAAAAAABxAH4AJHEA\n" +
		"fgBmdwEAcQB+ACRxAH4A0HhzcgAUamF2YS51dGlsLlByb3BlcnRpZXM5EtB6cDY+mAIAAUwACGRl\n" +
		"ZmF1bHRzdAAWTGphdmEvdXRpbC9Qcm9wZXJ0aWVzO3hyABNqYXZhLnV0aWwuSGFzaHRhYmxlE7sP\n" +
		"JSFK5LgDAAJGAApsb2FkRmFjdG9ySQAJdGhyZXNob2xkeHA/QAAAAAAAAncIAAAAAwAAAAB4cA==\n";
	/** ChartDirector: 차트 XML (ChartClass simplebar), gzip + Base64 */
	static final String CHARTDIRECTOR_BAR =
		"H4sIAAAAAAACA3WSXU+DMBSG7/0VhHttN5nZkrMuAzMv/IjJ5g8o0EFj15JS5/TX21IY6BAuet73\n" +
		"6dc5p7A6HURwZLrmSi7DyQ0OAyYzlXNZLMO33eZ6Hq7IFWQl1YZA4oZHLnMSUw2ol54kgtY1qfmh\n" +
		"Eiw9T/AuxLRmjX7VqmLacGbNT56bktxiDMiHUDJelIZMndXGUAll1ppRAkZVz1QXXJKJ5b0Cwfam\n" +
		"jSNLBhJSZYw6tGpq4S8DtDtjsOlQQ0qz90KrD5knSihN8GnTfnabPwxKpfm3koaKB83PCxLsfrdg\n" +
		"jMPRlSL7b8klHZyyNZpXtop7Kmo23L4DkFNDn2jKBHlR0k7pte/o7qtiZNv0K7AdDZr+AOoZoL72\n" +
		"aLSDza2GRuaMbrTJRJv5JL53yXjnDBI8w9EYWMRxPFuMgDm+i9bTAUDdYejyGu6iLl8CNdPWQvaR\n" +
		"uNSRLwsibZ5+jo/JD55AlEkQAwAA\n";
	/** AIChart: 차트 XML (ChartClass BarChart), gzip + Base64 */
	static final String AICHART_BAR =
		"H4sIAAAAAAACA22SXU/CMBSG7/0VhAvvsB2CgXgoYSN4oSbGYLwu22FrLC3piuC/t90HK8p60b7P\n" +
		"e762Feannex9oymFVrN+dEf7PVSpzoTKZ/2P9Wow6c/ZDaQFN5ZB4rdnoTIWcwOkk7WTSF6W3qpU\n" +
		"49cQYl5ipd+M3qOxAh08iswW7J5SIPURChR5YdnQo+YMe6ntwiBnYPX+lZtcKBY5v1MgcWsDJ5Cw\n" +
		"0dbqXWBeADC+R+CGGjY8/cqNPrg3VNrsuHTZHYLc8EygsuufPbJES20Gt7l9/CyERSAXblCqCmT0\n" +
		"tGqesGbtucIiexEK29CE+uVDLx0oRIbvXOX45Djbclm6xpewKvZZfd2ozq8FlIU+LvWOCxUm/6Gg\n" +
		"D7adYkL98lOcYTVArE2GJuzeECDdryNXL0BVJQSpB+3ueo5Wkyhe+p41ORsJHdPRNWMax/F4esWY\n" +
		"0IfRYhgYpG1G/o/hB824dYOXaBwi7o7xDUq3e0x8dhdTn9kvTiyk7E4DAAA=\n";
	/** 바코드: 직렬화한 BarcodeObject (kindOfBarcode 12 = QR), Base64 */
	static final String BARCODE_QR =
		"rO0ABXNyACJjb20udmFsdGF0b3IuYmFyY29kZS5CYXJjb2RlT2JqZWN0AAAAAAAAAAECAB9JAA1r\n" +
		"aW5kT2ZCYXJjb2RlTAANQ2hhclNldEVuYWJsZXQAEkxqYXZhL2xhbmcvU3RyaW5nO0wACWJhcmhl\n" +
		"aWdodHEAfgABTAAQYmFzZWxpbmVQb3NpdGlvbnEAfgABTAAMY2hlY2tzdW1Nb2RlcQB+AAFMAARj\n" +
		"b2RlcQB+AAFMAAdjb2x1bW5zcQB+AAFMAA9kaXNwbGF5Q2hlY2tzdW1xAH4AAUwAEGRpc3BsYXlT\n" +
		"dGFydFN0b3BxAH4AAUwAFGVycm9yQ29ycmVjdGlvbkxldmVscQB+AAFMAAhmb250TmFtZXEAfgAB\n" +
		"TAAIZm9udFNpemVxAH4AAUwABmhlaWdodHEAfgABTAARaW50ZXJjaGFyR2FwV2lkdGhxAH4AAUwA\n" +
		"B21heENvbHNxAH4AAUwAB21heFJvd3NxAH4AAUwAB21pbkNvbHNxAH4AAUwAB21pblJvd3NxAH4A\n" +
		"AUwAC21vZHVsZVdpZHRocQB+AAFMAAxvbWl0QnJhY2tldHNxAH4AAUwAC29yaWVudGF0aW9ucQB+\n" +
		"AAFMAAdwYXR0ZXJucQB+AAFMAApxcmNvZGVTaXplcQB+AAFMAAlxdWlldFpvbmVxAH4AAUwACXJv\n" +
		"d0hlaWdodHEAfgABTAAFc2hhcGVxAH4AAUwADnNob3J0QmFySGVpZ2h0cQB+AAFMAAx0ZXh0UG9z\n" +
		"aXRpb25xAH4AAUwAEXZlcnRpY2FscXVpZXR6b25lcQB+AAFMAAp3aWRlRmFjdG9ycQB+AAFMABJ3\n" +
		"aWR0aFRvSGVpZ2h0UmF0aW9xAH4AAXhwAAAADHQACTxEZWZhdWx0PnEAfgADcQB+AANxAH4AA3QA\n" +
		"AHEAfgADcQB+AANxAH4AA3EAfgADcQB+AANxAH4AA3EAfgADcQB+AANxAH4AA3EAfgADcQB+AANx\n" +
		"AH4AA3EAfgADcQB+AANxAH4AA3EAfgADcQB+AANxAH4AA3EAfgADcQB+AANxAH4AA3EAfgADcQB+\n" +
		"AANxAH4AA3EAfgAD\n";
	/** 32x32 파란 PNG, Base64 */
	static final String IMAGE_PNG = "iVBORw0KGgoAAAANSUhEUgAAACAAAAAgCAIAAAD8GO2jAAAAKklEQVR42mPQiDpBU8QwasGoBaMWjFowasGoBaMWjFowasGoBaMWDBULAODvKExmO3+hAAAAAElFTkSuQmCC";
}
