/*
 * Lays report content onto a sequence of pages for one sheet. A top-level sheet (no parent) owns a
 * SheetManager that holds the page list, each page's drawable region and cursor point, and the
 * page index being written, and it registers its SheetPage with the report. A child sheet reuses
 * its parent's manager and passes page breaks up to the parent. execute runs the begin hook, an
 * initial page break for top-level sheets, the bands, the child sheets and the end hook, then
 * flushes pages to the report file if there is one. createPage and createTable move the shared
 * page index, and always write out the page being left.
 */
package valtator.report.impl;

import valtator.report.binder.BandInfo;
import valtator.report.binder.PaperInfo;
import valtator.report.binder.ReportStyleImpl;
import valtator.report.binder.TableInfo;
import valtator.report.renderer.Page;
import valtator.report.renderer.SheetPage;

import aireport57.BandChunk;
import aireport57.Report;
import aireport57.Sheet;
import aireport57.Table;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SheetImpl extends Sheet
{
	/**
	 * Shared with every child sheet, so parent and children draw onto the same pages and cursor.
	 */
	protected SheetManager sheetManager;
	
	/**
	 * After each createPage, endPageIndex equals the number of pages, so endPageIndex - 1 is the
	 * index of the last page.
	 */
	protected class SheetManager {
		int startX;
		int startY;
		int endX;
		int endY;
		int paperRef;
		boolean  occurPageOver;
		
		public int endPageIndex = -1;
		public int currentPageIndex = -1;
		/**
		 * Maps a table name to the page index recorded each time that table was closed, in order.
		 * createTable reads the first or last entry.
		 */
		public Map<String, List<Integer>> tablePageIndex = new HashMap<String, List<Integer>>();
		public SheetPage sheetPage;
		public Page currentPage = null;
		
		/**
		 * pageRegion and pagePoint run parallel to sheetPage by index, so setPage can restore a
		 * page's region and cursor together.
		 */
		protected ArrayList<Rectangle> pageRegion = new ArrayList<Rectangle>();
		protected ArrayList<Point> pagePoint = new ArrayList<Point>();
		
		protected  Rectangle currentRegion = null;
		protected  Point currentPoint = null;
		
		/**
		 * Copied onto each page created afterwards. Pages that already exist keep their value.
		 */
		protected int renderingFitState = 0;
		
		protected SheetManager(int startX, int startY, int endX, int endY, int paperRef){
			this.startX = startX;
			this.startY = startY;
			this.endX = endX;
			this.endY = endY;

			this.paperRef = paperRef;
			this.occurPageOver = false;
		}
		
		/**
		 * Appends a page whose region spans the sheet bounds. For example, startX 20 and endX 580
		 * give width 560. The cursor starts at the top-left corner.
		 */
		protected void createPage(int pageNum, String pageTitle)
		{
			currentPage = new Page(pageNum, paperRef, pageTitle);
			currentPage.setRederingFitState(renderingFitState);
			sheetPage.add(currentPage);
			endPageIndex = sheetPage.size();
			
			currentRegion = new Rectangle();
			currentRegion.x = startX; currentRegion.y = startY;
			currentRegion.width = endX - startX; currentRegion.height = endY - startY;
			pageRegion.add(currentRegion);
			
			currentPoint = new Point();
			currentPoint.x = startX; currentPoint.y = startY;
			pagePoint.add(currentPoint);
		}
		
		protected void setPage()
		{
			currentPage = sheetPage.get(currentPageIndex);
			currentRegion = pageRegion.get(currentPageIndex);
			currentPoint = pagePoint.get(currentPageIndex);
		}

		/**
		 * Grows the current region so it reaches the required coordinates. Each extra amount is
		 * scaled by 254/72 and added to a new PaperInfo built from the page's paper. In landscape,
		 * horizontal growth goes into the paper height and vertical growth into the width. If
		 * anything grew, the edited paper is added to the style as a user-defined size and the
		 * page is switched to it.
		 */
		protected void extendPage(int requiredX, int requiredY)
		{
			int extended = 0;
			ReportStyleImpl reportStyle = (ReportStyleImpl)((ReportImpl)report).style;
			PaperInfo paperInfo = new PaperInfo(reportStyle.getPaperInfo(currentPage.getPaperInfo()));
			int register;
			int regionRight = currentRegion.x + currentRegion.width;
			// Example: region right edge 600 and requiredX 700 give register 100, and the int
			// expression 100*254/72 gives 352.
			if(requiredX > regionRight){
				register = requiredX - regionRight;
				currentRegion.width += register;
				if(paperInfo.getLandScape()){
					paperInfo.setHeight((int)paperInfo.getHeight(2, false) 
							+ Math.round(register * 254/72) );
				} else {
					paperInfo.setWidth((int)paperInfo.getWidth(2, false) 
							+ Math.round(register * 254/72));
				}
				extended = 1;
			}
			int regionBottom = currentRegion.y + currentRegion.height;
			if(requiredY > regionBottom)
			{
				register = requiredY - regionBottom;
				currentRegion.height += register;
				if(paperInfo.getLandScape()){
					paperInfo.setWidth((int)paperInfo.getWidth(2, false) 
							+ Math.round(register * 254/72));
				} else {
					paperInfo.setHeight((int)paperInfo.getHeight(2, false)
							+ Math.round(register * 254/72));
				}
				extended = 1;
			}
			
			if(extended != 0){
				paperInfo.setDmPaperSize(256);
				paperInfo.setPaperName("User Define");
				int paperRef = reportStyle.addPaperInfo(paperInfo);
				currentPage.setPaperInfo(paperRef);
			}
		}
	}
	/**
	 * A top-level sheet resolves its paper reference through the style, creates the manager and
	 * SheetPage, and enables page-over bands. A child sheet adopts its parent's manager and leaves
	 * page-over bands to the parent.
	 */
	protected SheetImpl(String title, int startX, int startY, int endX, int endY,
			 int paperRef, Report report, Sheet parentSheet)
	{
		this.title = title;
		this.report = report;
		
		if(parentSheet == null) {
			paperRef = ((ReportStyleImpl)((ReportImpl)(this.report)).style).getPaperInfoReference(paperRef);
			sheetManager = new SheetManager(startX, startY, endX, endY, paperRef);
			sheetManager.sheetPage = new SheetPage(this.title);
			((ReportImpl)report).AddSheetPage(sheetManager.sheetPage);
			occurOnRunBandPageOver = true;
		} else {
			this.parentSheet = parentSheet;
			this.sheetManager = ((SheetImpl)parentSheet).sheetManager;
			occurOnRunBandPageOver = false;
		}
		
		this.executing = true;
	}
	
	/**
	 * When executing is false, only close(true) runs. On an exception, close(false) runs and the
	 * exception is rethrown.
	 */
	public void execute() throws Exception
	{
		if(!executing){
			close(true);
			return;
		}
		
		boolean success = true;
		try {
			doExecute();
			
			ReportImpl reportImpl = (ReportImpl)report;
			if(reportImpl.reportFile != null)
			{
				// createPage writes only the page it leaves, so the page still open at the end is
				// written here.
				if(sheetManager.currentPage != null){
					reportImpl.reportFile.writePage(sheetManager.currentPage);
				}
				
				// writePrecede is called for every page of the sheet, in index order.
				for(int i = 0, s = sheetManager.sheetPage.size(); i < s; i++){
					reportImpl.reportFile.writePrecede(sheetManager.sheetPage.get(i));
				}
				
			}
		} catch (Exception e) { 
			success = false;
			throw(e);
		} finally {
			close(success);
		}
	}
	
	protected void close(boolean success)
	{
	}
	/**
	 * Only top-level sheets force a page break first, so a page exists before bands run.
	 * onEndExecute receives the begin result even when it is false.
	 */
	protected void doExecute() throws Exception
	{
		boolean began = onBeginExecute();
		if(began){
			if(parentSheet == null){
				occurPageOver();
			}
			onRunBand();
			onRunChildSheet();
		}
		onEndExecute(began);
	}
	public void runBand() throws Exception
	{
		
	}
	public void runBandPageOver() throws Exception
	{
		
	}
	public void runChildSheet() throws Exception
	{
		
	}
	/**
	 * A child sheet asks the parent to break pages, so the new page, background and page-over
	 * bands all happen at parent level.
	 */
	public void pageOver() throws Exception
	{
		if(parentSheet == null){
			createPage();
			sheetManager.occurPageOver = false;
		} else {
			((SheetImpl)parentSheet).occurPageOver();
		}
	}
	public void initVariables()
	{
		
	}
	
	public boolean onBeginExecute() throws Exception
	{
		return true;
	}
	public void onEndExecute(boolean beginState) throws Exception
	{
		
	}
	/**
	 * The new page is created first, through onPageOver, so the background table and page-over
	 * bands land on it. The background band is looked up as title + "_BgImg" and is skipped when
	 * absent.
	 */
	public void occurPageOver() throws Exception
	{
		onPageOver();
		if(occurOnRunBandPageOver)
		{
			ReportStyleImpl reportStyle = (ReportStyleImpl)((ReportStyleImpl)((ReportImpl)(this.report)).style);
			
			//创建背景框
			BandInfo bandInfo = reportStyle.getBandInfo(title + "_BgImg");
			if(bandInfo != null) {
				BandChunk bgImg = bandInfo.createBandChunk(reportStyle);
				TableInfo tableInfo = new TableInfo();
				tableInfo.tableName = title + "_BgImg";
				tableInfo.tableType = 0;
				tableInfo.fixedLeft = sheetManager.startX;
				tableInfo.fixedTop = sheetManager.startY;
				// A type-0 table pinned at the sheet's start point. closeTable does not move the
				// cursor or record the page for this type.
				TableImpl bgImgTable = new TableImpl(tableInfo);
				bgImgTable.setReportStyle(reportStyle);
				bgImgTable.setBoundary(this, sheetManager.currentPage);
				onSetBgImage(bgImg);
				bgImgTable.addChunk(bgImg);
				closeTable(bgImgTable);
			}
			
			onRunBandPageOver();
		}
	}
	public void onPageOver() throws Exception
	{
		pageOver();
	}
	public void onRunBandPageOver() throws Exception
	{
		runBandPageOver();
	}
	public void onSetBgImage(BandChunk bCk) throws Exception
	{
		setBgImage(bCk);
	}
	public void onRunBand() throws Exception
	{
		runBand();
	}
	public void onRunChildSheet() throws Exception
	{
		runChildSheet();
	}
	public void onInitVariables()
	{
		initVariables();
	}
	/**
	 * These accessors read the manager's current point and region, so they follow whichever page
	 * setPage last selected.
	 */
	@Override
	public int getCurrentX()
	{
		return sheetManager.currentPoint.x;
	}
	
	@Override
	public int getCurrentY()
	{
		return sheetManager.currentPoint.y;
	}
	
	@Override
	public void setCurrentX(int x)
	{
		sheetManager.currentPoint.x = x;
	}
	
	@Override
	public void setCurrentY(int y)
	{
		sheetManager.currentPoint.y = y;
	}
	
	@Override
	public int getEndX()
	{
		return sheetManager.currentRegion.x + sheetManager.currentRegion.width;
	}
	
	@Override
	public int getEndY()
	{
		return sheetManager.currentRegion.y + sheetManager.currentRegion.height;
	}
	
	public void setOccurPageOver(boolean input)
	{
		sheetManager.occurPageOver = input;
	}
	
	public boolean getOccurPageOver()
	{
		return sheetManager.occurPageOver;
	}
	
	/**
	 * Duplicates are kept: each call appends one entry, even for the same page.
	 */
	public void addTableList(String refTableName)
	{
		List<Integer> pageIndexList = sheetManager.tablePageIndex.get(refTableName);
		if(pageIndexList == null){
			pageIndexList = new ArrayList<Integer>();
			sheetManager.tablePageIndex.put(refTableName, pageIndexList);
		}
		pageIndexList.add(sheetManager.currentPageIndex);
	}
	
	/**
	 * The first call moves the index from -1 to 0. When the index reaches sheetPage.size() a new
	 * page is made and the report page number increases. Otherwise an existing page is revisited.
	 * Example: pages 0 to 2 exist and createTable jumped back to 0, so the next createPage resumes
	 * page 1 with its saved cursor.
	 */
	public void createPage() throws Exception
	{
		if(sheetManager.currentPageIndex == -1){
			sheetManager.currentPageIndex = 0;
		} else {
			sheetManager.currentPageIndex++;
		}
		
		ReportImpl reportImpl = (ReportImpl)report;
		
		if(sheetManager.currentPage != null){
			if(reportImpl.reportFile != null)
			{
				reportImpl.reportFile.writePage(sheetManager.currentPage);
			}
		}
		
		if(sheetManager.currentPageIndex == sheetManager.sheetPage.size()){
			reportImpl.pageNum++;	
			sheetManager.createPage(reportImpl.pageNum, title);
		} else {
			sheetManager.setPage();
		}
	}
	
	/**
	 * Before building the table, the current page may be switched. A freely placed table (both
	 * fixedLeft and fixedTop not -1) goes to page 0 when ref_sequence is 0, else to the last page.
	 * A table that references another goes to the first or last page where that table was closed.
	 * If the referenced table has no recorded page, the current page is kept.
	 */
	@Override
	public Table createTable(String tableRef) throws Exception
	{
		ReportImpl reportImpl = (ReportImpl)report;
		
		ReportStyleImpl reportStyle = (ReportStyleImpl)((ReportStyleImpl)reportImpl.style);
		TableInfo tableInfo = reportStyle.getTableInfo(tableRef);
		
		
		if(tableInfo.ref_tableName.length() == 0){
			//自由定位
			if(tableInfo.fixedLeft != -1 && tableInfo.fixedTop != -1){
				if(tableInfo.ref_sequence == 0){
					if(sheetManager.currentPageIndex != 0){
						if(reportImpl.reportFile != null){
							reportImpl.reportFile.writePage(sheetManager.currentPage);
						}
						sheetManager.currentPageIndex = 0;
						sheetManager.setPage();
					}
				} else {
					int lastPageIndex = sheetManager.endPageIndex - 1;
					if(sheetManager.currentPageIndex != lastPageIndex){
						if(reportImpl.reportFile != null){
							reportImpl.reportFile.writePage(sheetManager.currentPage);
						}
						sheetManager.currentPageIndex = lastPageIndex;
						sheetManager.setPage();
					}
				}
			}
		} else {
			List<Integer> pageIndexList = sheetManager.tablePageIndex.get(tableInfo.ref_tableName);
			if(pageIndexList != null && pageIndexList.size() > 0)
			{
				int refPageIndex = 0;
				if(tableInfo.ref_sequence == 0){
					refPageIndex = pageIndexList.get(0);
				} else {
					refPageIndex = pageIndexList.get(pageIndexList.size() - 1);
				}
				if(sheetManager.currentPageIndex != refPageIndex){
					if(reportImpl.reportFile != null){
						reportImpl.reportFile.writePage(sheetManager.currentPage);
					}
					sheetManager.currentPageIndex = refPageIndex;
					sheetManager.setPage();
				}
			}

		}
		
		TableImpl tableImpl = new TableImpl(tableInfo);
		tableImpl.setReportStyle(reportStyle);
		tableImpl.setBoundary(this, sheetManager.currentPage);
		
		return tableImpl;
	}

	public void setBgImage(BandChunk bgImg) throws Exception
	{
		
	}

	/**
	 * Empty tables add nothing. Type-3 tables record their page and move the cursor to their
	 * bottom, so the next content flows below them.
	 */
	@Override
	public void closeTable(Table table)  throws Exception
	{
		if(!table.isEmpty()){
			sheetManager.currentPage.addTable(((TableImpl)table).createRenderTable());
			
			//使sheet当前的坐标位于表格底部
			if(table.getTableType() == 3){
				this.addTableList(((TableImpl)table).getTableName());
				this.setCurrentY(table.getBottom());
			}
		}
	}
	
	public void setRenderingFitState(int input){
		if(sheetManager != null){
			sheetManager.renderingFitState = input;
		}
	}
	
	public void setPageNumbering(int type, int start){
		if(sheetManager != null){
			sheetManager.sheetPage.setPageNumbering(type, start);
		}
	}
	
	/**
	 * Applies only to the page currently selected.
	 */
	public void resetPageNum(){
		sheetManager.currentPage.setStartPageNum(1);
	}
}
