/*
 * Renders a summary band under a parent band and decides on each run whether it appears. doExecute
 * checks the begin conditions, creates the table and evaluates. Page summaries (summaryType 1)
 * fire when the parent's next chunk plus this one would not fit, or when the per-page repeat count
 * is reached. In precedence mode a placeholder chunk is added ahead of the data and bound on a
 * later qualifying run. evaluate(Object...) reports key changes for group summaries. execute then
 * advances the firstRun/lastRun cycle.
 */
package valtator.report.impl;

import valtator.report.ReportManager;

import aireport57.Band;
import aireport57.Sheet;

import java.util.ArrayList;
import java.util.List;

public abstract class SummaryBandImpl extends BandImpl
{
	public boolean lastRun = false;
	/**
	 * When true, the chunk is added before the data it summarises and bound on the next qualifying
	 * run.
	 */
	protected boolean precedenceRender = false;
	/**
	 * 1 selects the page-fit check in evaluate. 0 makes the band run only on the parent's last
	 * fill state.
	 */
	protected int summaryType = 1;
	protected boolean bottomRender = false;	
	protected boolean fillRender = false;
	protected boolean resultEvaluate = false;
	protected boolean alwaysInit = true;
	
	/**
	 * Last keys seen by evaluate(Object...). It is null before the first call and reset on the
	 * last run.
	 */
	List<Object> compares = null;
	
	protected SummaryBandImpl( String title, ReportManager reportManager)
	{
		super(title, reportManager);
	}

	protected SummaryBandImpl(String title, Sheet sheet, Band parent)
	{
		super(title, sheet, parent);
	}
	
	public boolean onEvaluate() throws Exception
	{
		resultEvaluate = this.evaluate();
		return resultEvaluate;
	}
	
	@Override
	public boolean onEnableAddChunk() throws Exception
	{
		return super.enableAddChunk();
	}

	/**
	 * Returns false when the parent lacks a required data set. While a RepeatBandImpl parent is
	 * filling (fillState > 0), a type-0 band runs only when fillState is 1, and that run is marked
	 * lastRun.
	 */
	@Override
	public boolean onBeginExecute() throws Exception
	{
		if(noExecuteWithoutParentDataSet && parent != null && !((BandImpl)parent).isAvailableDataSet()){
			return false;
		}
		if(parent instanceof RepeatBandImpl &&  ((RepeatBandImpl)parent).fillState > 0){
			if(summaryType == 0){//每个数据组只渲染一次
				if(((RepeatBandImpl)parent).fillState == 1){//最后一组数据
					lastRun = true;
				} else {//非最后一组数据，直接返回false
					return false;
				}
			}
		}
		return true;
	}
	/**
	 * Asks the shared sheet manager for a page break, but only after a rendered, non-precedence
	 * run whose begin check passed and that has pageOverAfterExecute set.
	 */
	@Override
	public void onEndExecute(boolean beginState) throws Exception
	{
		if(pageOverAfterExecute && resultEvaluate && beginState && !precedenceRender){
			((SheetImpl)sheet).setOccurPageOver(true);
		}
	}
	
	/**
	 * Checks in order: a precedence band's first run always renders, then the last run renders,
	 * then a type-1 band after its first run uses the page-fit test. Everything else returns
	 * false.
	 */
	public boolean evaluate() throws Exception
	{
		
		if(firstRun && precedenceRender)
			return true;
		if(lastRun){
			return true;
		} else if (summaryType == 1 && !firstRun){
			return evaluatePageSummary();
		} else {
			return false;
		}
	}
	/**
	 * Directions 0 and 2 measure height, others width. Precondition: parent is a RepeatBandImpl
	 * when the fit check passes. Example: remaining height 40, parent chunk 30, summary 20 gives
	 * 50 > 40, so it returns true. In precedence mode the summary's own size is not added, and on
	 * a true result the table's remaining space is added to its accumulated size.
	 */
	protected boolean evaluatePageSummary() throws Exception
	{
		int direction = table.getDirection();
		int remainingSpace;
		int chunkWidthOrHeight;
		if(direction != 0 && direction != 2)
		{
			chunkWidthOrHeight = ((BandImpl)parent).getChunkWidth();
			if(!precedenceRender){
				chunkWidthOrHeight +=  getChunkWidth();
			}
			remainingSpace = ((TableImpl)table).remainingWidth();
			if(remainingSpace < chunkWidthOrHeight)
			{
				if(precedenceRender){
					((TableImpl)table).setAccumulateWidth(((TableImpl)table).getAccumulateWidth() + ((TableImpl)table).remainingWidth());
				}
				return true;
			}
			
		} else {
			chunkWidthOrHeight = ((BandImpl)parent).getChunkHeight();
			if(!precedenceRender){
				chunkWidthOrHeight +=  getChunkHeight();
			}			
			remainingSpace = ((TableImpl)table).remainingHeight();
			if(remainingSpace < chunkWidthOrHeight)
			{
				if(precedenceRender){
					((TableImpl)table).setAccumulateHeight(((TableImpl)table).getAccumulateHeight() + ((TableImpl)table).remainingHeight());
				}
				return true;
			}
		}
		
		// With a per-page repeat limit, the summary fires only once the count is reached or the
		// frame is full.
		if(((RepeatBandImpl)parent).numRepeatPerPage > 0){
			if( ((RepeatBandImpl)parent).numRepeatPerPage != ((RepeatBandImpl)parent).cntRepeatPerPage &&
					!((RepeatBandImpl)parent).isFullFrame() )
				return false;
			if(precedenceRender){
				if(direction != 0 && direction != 2){
					((TableImpl)table).setAccumulateWidth(((TableImpl)table).getAccumulateWidth() + ((TableImpl)table).remainingWidth());
				}else{
					((TableImpl)table).setAccumulateHeight(((TableImpl)table).getAccumulateHeight() + ((TableImpl)table).remainingHeight());
				}
			}
			return true;
		}
		
		return false;
	}
	
	/**
	 * The first call stores the keys and returns precedenceRender. Later calls compare keys in
	 * order with null-safe equals, and each call must pass no more keys than were stored. At the
	 * first difference that key and all after it are stored and true is returned. Example: stored
	 * ("A", 1) and keys ("A", 2) give true, and ("A", 2) is kept.
	 */
	public boolean evaluate(Object ... keys)
	{
		if(lastRun) {
			compares = null;
			return true;
		} else {
			if(compares == null) {
				compares = new ArrayList<Object>();
				for(int i = 0; i < keys.length; i++) {
					compares.add(keys[i]);
				}
				if(precedenceRender) {
					return true;
				} else {
					return false;
				}
			} else {
				for(int i = 0; i < keys.length; i++) { 
					Object comparek = compares.get(i);
					Object compake = keys[i];
					if(!(comparek == null ? compake == null : comparek.equals(compake))) {
						compares.set(i, compake);
						for(int j = i + 1; j < keys.length; j++) {
							compares.set(j, keys[j]);
						}
						return true;
					}
				}
				return false;
			}			
		}
	}

	@Override
	public void resetRunFlag()
	{
		firstRun = true;
		lastRun = false;
	}
	
	/**
	 * Falls back to the report's height for this band name when there is no chunk or in precedence
	 * mode.
	 */
	@Override
	public int getChunkHeight() throws Exception
	{
		if(chunk != null && !precedenceRender)
			return chunk.getChunkHeight();
		else {
			return ((ReportImpl)report).getChunkHeight(name);
		}
	}
	
	/**
	 * False while the parent is filling, which stops onSetVariables on filler rows.
	 */
	public boolean isValidData(){
		if(parent instanceof RepeatBandImpl && ((RepeatBandImpl)parent).fillState > 0 ){
			return false;
		} else {
			return true;
		}
	}
	
	
	/**
	 * Adopts inputTable only when no table is set. Occupying subtracts this band's extent from the
	 * table's available width or height, using the report's size by name when there is no chunk.
	 * Releasing adds the chunk's size back and needs a chunk.
	 */
	protected void assignRegion(boolean occupy, TableImpl inputTable) throws Exception
	{
		if(table == null && inputTable != null){
			table = inputTable;
		}
		
		int direction = table.getDirection();
		if(direction != 0 && direction != 2){
			if(occupy){
				int chunkWidth = 0;
				if(chunk == null){
					chunkWidth = ((ReportImpl)report).getChunkWidth(name);
				} else {
					chunkWidth = chunk.getChunkWidth();
				}
				((TableImpl)table).setAvailableWidth( ((TableImpl)table).getAvailableWidth() - chunkWidth );
			} else {
				int chunkWidth = chunk.getChunkWidth();
				((TableImpl)table).setAvailableWidth( ((TableImpl)table).getAvailableWidth() + chunkWidth );
			}
		} else {
			if(occupy){
				int chunkHeight = 0;
				if(chunk == null){
					chunkHeight = ((ReportImpl)report).getChunkHeight(name);
				} else {
					chunkHeight = chunk.getChunkHeight();
				}
				
				((TableImpl)table).setAvailableHeight( ((TableImpl)table).getAvailableHeight() - chunkHeight );
			} else {
				int chunkHeight = chunk.getChunkHeight();
				((TableImpl)table).setAvailableHeight( ((TableImpl)table).getAvailableHeight() + chunkHeight );
			}
		}
		
	}
	
	@Override
	public void execute() throws Exception
	{
		boolean success = true;
		try {
			doExecute();
		} catch (Exception e) { 
			success = false;
			throw(e);
		} finally {
			close(success);
		}
		
		// A completed first run clears firstRun. A last run restores firstRun so the next group
		// starts fresh. These flags are not updated when doExecute throws.
		if(firstRun){
			firstRun = false;
		}
		if(lastRun){
			firstRun = true;
			lastRun = false;
		}
	}
	
	@Override
	protected void doExecute() throws Exception
	{
		boolean began = this.onBeginExecute();
		if(began){
			this.onCreateTable();			
			if(this.onEvaluate()) {
				// On each non-first evaluation, the chunk added earlier is bound and finalised.
				// Unless this is the last run, a new placeholder chunk is added, with a page break
				// first if it does not fit.
				if(precedenceRender) {
					if(!firstRun){
						this.onBinding();
						((BandChunkImpl)chunk).prepareRendering();
						
						((BandChunkImpl)chunk).setPrecedenceSummary(false);
					}
					if(!lastRun){
						this.onCreateBandChunk();
						if(!this.onEnableAddChunk()){
							this.onPageOver(runChildBandPageOver);
						}
						this.onAddChunk();
						((BandChunkImpl)chunk).setPrecedenceSummary(true);
					}
				} else {
					this.onCreateBandChunk();
					this.onBinding();
					if(rendering){
						// Pushes the summary to the table end by filling through the parent or
						// adding an empty chunk. Example: remaining height 100 and chunk height 30
						// give a 70-high empty chunk.
						if(bottomRender){
							int direction = table.getDirection();
							int remainingWidthOrHeight;
							int dx = 0;
							int dy = 0;
							if(direction != 0 && direction != 2)
							{
								remainingWidthOrHeight = ((TableImpl)table).remainingWidth() - chunk.getChunkWidth();
								if(fillRender){
									((BandImpl)parent).fillChunk(remainingWidthOrHeight, 0);
								} else {
									if(remainingWidthOrHeight > 0){
										int height = chunk.getChunkHeight();
										table.addChunk(this.createEmptyChunk(remainingWidthOrHeight, height));
									}
								}
									
							} else {
								remainingWidthOrHeight = ((TableImpl)table).remainingHeight() - chunk.getChunkHeight();
								if(fillRender){
									((BandImpl)parent).fillChunk(remainingWidthOrHeight, 0);
								} else {
									if(remainingWidthOrHeight > 0){
										int width = chunk.getChunkWidth();
										table.addChunk(this.createEmptyChunk(width, remainingWidthOrHeight));
									}
								}
							}
						}

						if(!this.onEnableAddChunk()){
							this.onPageOver(runChildBandPageOver);
						}
						this.onAddChunk();
					}
				}
				// After the first run, variables are re-initialised when alwaysInit is set.
				if(!firstRun && alwaysInit){
					this.onInitVariables();
				}
			}
			// Variables accumulate after every non-final run with valid data, whether or not the
			// summary rendered.
			if(!lastRun && isValidData()){
				this.onSetVariables();
			}
		}
		this.onEndExecute(began);
	}	
}
