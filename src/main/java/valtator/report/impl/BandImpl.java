/*
 * Base for report bands that run a fixed sequence of hooks. doExecute calls each on* method, and
 * each forwards to an overridable step, so subclasses replace steps such as createDataSet or
 * binding without changing the order. A top-level band owns a table made by its sheet, while a
 * child band writes into its parent's table and forwards page overs and direction changes to the
 * parent. Each bound chunk is added if it fits; otherwise it is split or the sheet moves to a new
 * page.
 */
package valtator.report.impl;

import aireport57.Band;
import aireport57.Sheet;

import java.util.ArrayList;
import java.util.List;

public abstract class BandImpl extends Band {
	protected final boolean display = true;
	protected boolean firstRun = true;
	protected final String name;
	protected final valtator.report.ReportManager manager;
	
	/**
	 * When true, a page over also runs this band's runChildBandPageOver hook.
	 */
	public boolean runChildBandPageOver = true;
	/**
	 * If set, an execution that ran marks the sheet for a page over afterwards.
	 */
	protected boolean pageOverAfterExecute = false;
	protected boolean existValidDataSet = false; // 실행할 자료가 1개라도 있을 경우에 True 
	protected boolean availableDataSet = false;	
	/**
	 * If set, a band with a parent runs only when the parent reports an available data set.
	 */
	protected boolean noExecuteWithoutParentDataSet = false;
	
	/**
	 * report, sheet and parent are not assigned by this constructor. Both constructors turn off
	 * chunk splitting and split-from-row, and turn on executing and rendering.
	 */
	protected BandImpl(String name, valtator.report.ReportManager manager) {
		this.name = name;
		this.manager = manager;
		chunkSplit = false;
		executing = true;
		rendering = true;
		splitFromRow = false;
	}
	
	protected BandImpl(String name, Sheet sheet, Band parent) {
		this.name = name;
		this.report = sheet.report;
		this.sheet = sheet;
		this.parent = parent;
		// The manager is taken from the sheet's report, which must be a ReportImpl.
		this.manager = ((valtator.report.impl.ReportImpl)report).manager;
		chunkSplit = false;
		executing = true;
		rendering = true;
		splitFromRow = false;
	}
	
	/**
	 * close always receives whether doExecute succeeded, and an exception still propagates after
	 * it, so firstRun is cleared only after a run without exceptions.
	 */
	public void execute() throws Exception {
	    boolean succeed = true;
	    
    	try {
    		doExecute();
		}
    	catch (Exception e) {
    		succeed = false;
    		throw e;
    	}
	    finally {
	      ///run complete with close method (s-OK, f-Cancel) after then need to re-new table
	      close(succeed);
	    }

	    firstRun = false;
	}
	
	protected void close(boolean succeed) {}
	
	
	/**
	 * A top-level band gets a new table from its sheet; a child band shares its parent's table.
	 */
	protected void createTable() throws Exception {
		if (parent == null) {
			table = sheet.createTable(name);
		}else {
			table = parent.table;
		}
	}
	
	/**
	 * Only a top-level band closes the table, since a child shares its parent's; create=true
	 * reinitialises it for reuse, as pageOver does.
	 */
	protected void closeTable(boolean create) throws Exception {
		if (parent == null) {
			sheet.closeTable(table);
			if (create)
				((TableImpl)table).init();
		}
	}
	
	protected void createBandChunk() throws Exception {
		chunk = report.createChunk(name);
	}
	
	/**
	 * Builds a one-cell chunk with empty content, placing each argument in its own single-entry
	 * size list.
	 */
	protected BandChunkImpl createEmptyChunk(int height, int rowCount){
		List rowHeight = new ArrayList();
		rowHeight.add(Integer.valueOf(rowCount));
		
		List colWith = new ArrayList();
		colWith.add(Integer.valueOf(height));
		
		BandChunkImpl bandChunkImpl = new BandChunkImpl(colWith, rowHeight, ((ReportImpl)report).style, "");
		bandChunkImpl.addCell(0, 0, 1, 1, 0, "");
		
		return bandChunkImpl;
	}
	
	/**
	 * With direction 0 the table is filled by length: chunks are added while another one fits in
	 * tableRemain, measured by height for table directions 0 and 2 and by width otherwise. For
	 * example, tableRemain 100 and chunk height 30 add three chunks and leave 10. Any other value
	 * acts as a count: up to that many chunks are added, stopping at the first one the table
	 * refuses.
	 */
	protected void fillChunk(int tableRemain, int direction) throws Exception{
		if (direction == 0) {
			int tableDirection = table.getDirection();
			while(true) {
				BandChunkImpl bandChunkImpl = (BandChunkImpl) report.createChunk(name);
				int chunkLength = 0;
				if (tableDirection == 0 || tableDirection == 2) {
					chunkLength = bandChunkImpl.getChunkHeight();
				}else {
					chunkLength = bandChunkImpl.getChunkWidth();
				}
				if (tableRemain < chunkLength) {
					break;
				}

				table.addChunk(bandChunkImpl);
				tableRemain -= chunkLength;
			}
		} else {
			for (int i = 0; i < direction; ++i) {
				BandChunkImpl bandChunkImpl = (BandChunkImpl) report.createChunk(name);
				if (!table.enableAdd(bandChunkImpl))
					break;

				table.addChunk(bandChunkImpl);
			}
		}		
	}
	
	/**
	 * Fills the remaining table length with whole chunks; with expend set on table direction 0 or
	 * 2, the leftover is spread over them. For example, remaining 100 and chunk 30 give nCount 3
	 * and leftover 10, so nExpandHeight is 10/3 = 3 and nRemainHeight is 1. Row 0 of the first
	 * chunk becomes 34 and of the other two 33, totalling 100.
	 */
	public void fillChunk(boolean expend) throws Exception {
		int tableDirection = table.getDirection();
		
		int tableRemain = 0;
		int bandChunkLength = 0;
		
		if (tableDirection == 0 || tableDirection == 2) {
			tableRemain = table.remainingHeight();
			bandChunkLength = ((ReportImpl)report).getChunkHeight(name);
		}else {
			tableRemain = table.remainingWidth();
			bandChunkLength = ((ReportImpl)report).getChunkWidth(name);
		}
		
		// Integer division drops the part too short for a whole chunk.
		int nCount = tableRemain / bandChunkLength;
		
		int nExpandHeight = 0;
		int nRemainHeight = 0;
		
		// spread the leftover height over the added chunks
		if ((tableDirection == 0 || tableDirection == 2) && expend == true && nCount > 0){
			nExpandHeight = (tableRemain - (bandChunkLength * nCount)) / nCount;
			nRemainHeight = tableRemain - (bandChunkLength * nCount) - (nExpandHeight * nCount); 
		}
		
		for (int i = 0; i < nCount; ++i) {
			BandChunkImpl bandChunkImpl = (BandChunkImpl) report.createChunk(name);
			if (nExpandHeight != 0 || nRemainHeight != 0) {
				if (nRemainHeight > 0) {
					bandChunkImpl.setRowHeight(0, bandChunkImpl.getChunkHeight() + nExpandHeight + 1);
					nRemainHeight -= 1;
				}else {
					bandChunkImpl.setRowHeight(0, bandChunkImpl.getChunkHeight() + nExpandHeight);
				}
			}
			table.addChunk(bandChunkImpl);	
		}
	}
	/**
	 * A top-level band closes and reinitialises its table, flags the sheet page over and rebinds
	 * the table to the sheet's current page. A child band instead asks its parent to page over, so
	 * the move starts at the top-level band.
	 */
	public void pageOver(boolean runChildBandPageOver) throws Exception {
		if (parent == null) {
			closeTable(true);
			((SheetImpl)sheet).occurPageOver(); 
			table.setBoundary(sheet, ((SheetImpl)sheet).sheetManager.currentPage);
		}else
			((BandImpl)parent).onPageOver(runChildBandPageOver);
		if (runChildBandPageOver)
			onRunChildBandPageOver();		
	}
	
	public boolean isAvailableDataSet() {
		if (availableDataSet)
			return true;
		else
			return false;
	}
	
	public int getChunkHeight() throws Exception {
		if(chunk == null)
			return ((ReportImpl)report).getChunkHeight(name);
		else
			return chunk.getChunkHeight();		
	}
	
	public int getChunkWidth() {
		if(chunk == null)
			return ((ReportImpl)report).getChunkWidth(name);
		else
			return chunk.getChunkWidth();		
	}
	
	public void resetRunFlag(){
		firstRun = true;
	}
	
	public void initVariables() {}
	public boolean enableDataSet() throws Exception { return false; }
	public void createDataSet() throws Exception {}
	public void setVariables() throws Exception {}
	public void binding() throws Exception {}
	public void changeDirection() throws Exception {
		if (parent != null)
			((BandImpl)parent).onChangeDirection();
		onRunChildBandChangeDirection();
	}
	/**
	 * Returns false at once if the sheet already has a page over pending. If the table accepts the
	 * chunk but the chunk's enableTableAdd is false, the direction is changed and the check
	 * repeated until the table refuses the chunk or the chunk allows the add.
	 */
	public boolean enableAddChunk() throws Exception {
		if (((SheetImpl)sheet).getOccurPageOver())
			return false;
		
		while (true) {
			boolean enable = table.enableAdd(chunk);
			if (!enable || (enable && ((BandChunkImpl) chunk).enableTableAdd))
				return enable;
			
			onChangeDirection();
		}
	}
	public void runChildBandBefore() throws Exception {}
	public void runChildBandAfter() throws Exception {}
	public void runChildBandPageOver() throws Exception {}
	public void runChildBandChangeDirection() throws Exception {}
	
	public void onInitVariables() {
		initVariables();
	}
	
	public void onSetVariables() throws Exception {
		setVariables();
	}
	
	/**
	 * Returns whether the band should run; only a band with a parent and
	 * noExecuteWithoutParentDataSet set can be refused.
	 */
	public boolean onBeginExecute() throws Exception {
		if (noExecuteWithoutParentDataSet) {
			if (parent != null)
				return ((BandImpl)parent).isAvailableDataSet();
		}
		return true;
	}
	
	public void onEndExecute(boolean executed) throws Exception {
		if (pageOverAfterExecute && executed)
			((SheetImpl)sheet).setOccurPageOver(true);		
	}
	
	public void onBinding() throws Exception {
		binding();
	}
	
	public void onPageOver(boolean runChildBandPageOver) throws Exception {
		pageOver(runChildBandPageOver);
	}
	public void onRunChildBandPageOver() throws Exception {
		runChildBandPageOver();
	}
	public void onChangeDirection() throws Exception {
		changeDirection();
	}
	public void onRunChildBandChangeDirection() throws Exception {
		runChildBandChangeDirection();
	}
	public void onCreateTable() throws Exception {
		createTable();
	}
	public void onCreateBandChunk() throws Exception {
		createBandChunk();
	}
	public void onCreateDataSet() throws Exception {
		createDataSet();
	}
	public boolean onEnableDataSet() throws Exception {
		return enableDataSet();
	}
	public void onRunChildBandBefore() throws Exception {
		runChildBandBefore();
	}
	public void onRunChildBandAfter() throws Exception {
		runChildBandAfter();
	}
	public boolean onEnableAddChunk() throws Exception {
		return enableAddChunk();
	}
	/**
	 * Splits the chunk against the table's available height minus its used height until split
	 * returns 0. Result 1 adds the part that fitted and then pages over; any other result pages
	 * over without adding.
	 */
	public void onSplitChunk() throws Exception {
		while (true) {
			int result = ((BandChunkImpl) chunk).split(((TableImpl)table).getAvailableHeight() - ((TableImpl)table).getHeight(), splitFromRow);
			if (result == 0)
				break;
			else if (result == 1) {
				onAddChunk();
				onPageOver(runChildBandPageOver);
			}else {
				onPageOver(runChildBandPageOver);
			}
		}
	}
	public void onAddChunk() throws Exception {
		table.addChunk(chunk);
	}
	public void onCloseTable() throws Exception {
		closeTable(false);
	}
	
	/**
	 * Subclasses rely on this hook order: the table exists before data is created, variables are
	 * set before the chunk is built and bound, and the fit check runs on the bound chunk. When
	 * onBeginExecute declines, only the table close and onEndExecute run.
	 */
	protected void doExecute() throws Exception {
		boolean executed = onBeginExecute();
		if (executed) {
			onCreateTable();			
			onCreateDataSet();
			onEnableDataSet();			
			onRunChildBandBefore();
			
			onSetVariables();			
			onCreateBandChunk();
			onBinding();
				
			if (rendering) {
				if (!onEnableAddChunk()) {
					if (chunkSplit && table.getDirection() == 0) // Chunk Split Limited to only the vertical direction
						onSplitChunk();
					else
						onPageOver(runChildBandPageOver);
				}
				// Whether the chunk fitted, was split or caused a page over, the remaining chunk
				// is added to the table here.
				onAddChunk();
			}
			
			onRunChildBandAfter();
		}
		
		onCloseTable();
		onEndExecute(executed);
	}
}
