/*
 * Base for report bands that emit one chunk per loop iteration into a table, optionally capped at
 * numRepeatPerPage chunks per page. doExecute drives the loop through overridable hooks and asks
 * enableAddChunk whether each chunk fits. On refusal it splits the chunk or calls pageOver, which
 * starts a new page and can re-add a saved repeated chunk. Once data runs out, it can pad the page
 * with filler chunks up to the cap. cntRepeatPerPage is shared state: onAddChunk raises it,
 * pageOver and onEndExecute reset it, and enableAddChunk, isFullFrame and onContinueLoof read it.
 */
package valtator.report.impl;

import valtator.report.ReportManager;

import aireport57.Band;
import aireport57.BandChunk;
import aireport57.Sheet;

public abstract class RepeatBandImpl extends BandImpl
{
	/**
	 * Per-page chunk cap; 0 turns off counting, the full-frame check and padding. cntRepeatPerPage
	 * counts chunks added on the current page.
	 */
	protected int				numRepeatPerPage = 0;
	protected int				cntRepeatPerPage = 0;

    protected int                  numAccessDataSet = 0;
    protected int                  cntAccessDataSet = 0;
    protected boolean              fillRender       = false;
	/**
	 * Copy of the last added chunk when renderRepeatedChunk is on. pageOver re-adds it on the new
	 * page, and enableAddChunk clears it.
	 */
	protected BandChunk            repeatedChunk    = null;
	protected boolean              renderRepeatedChunk  = false;
	/**
	 * Padding progress in doExecute: 1 before the first filler chunk, 2 once one is added, 3 when
	 * padding ends.
	 */
	protected int                  fillState        = 0;
    protected boolean              occurredPageOver = false;

	protected RepeatBandImpl(String name, ReportManager reportManager)
	{
		super(name, reportManager);			
	}

	protected RepeatBandImpl(String name, Sheet sheet, Band parent)
	{
		super(name, sheet, parent);
	}

	/**
	 * The default loop hooks do nothing. Subclasses override them, and the on-prefixed wrappers
	 * below call them from doExecute.
	 */
	public void runChildBandBeginLoof() throws Exception
	{
	}

	public void runChildBandEndLoof() throws Exception
	{
	}
	
	public void onBeginLoof() throws Exception
	{
	}

	public void onEndLoof() throws Exception
	{
	}
	
	@Override
	public boolean onEnableAddChunk() throws Exception
	{
		return enableAddChunk();
	}

	public void onRunChildBandBeginLoof() throws Exception
	{
		runChildBandBeginLoof();
	}

	public void onRunChildBandEndLoof() throws Exception
	{
		runChildBandEndLoof();
	}

    public void onRunSummaryBand() throws Exception 
	{
		runSummaryBand();
	}
	
	/**
	 * With data available the loop continues. Once data runs out, a band that had valid data
	 * stops. A band without valid data keeps emitting chunks until the page cap is met: cap 5 runs
	 * while the count is 0 through 4, and cap 0 stops at once.
	 */
	public boolean onContinueLoof() throws Exception
	{
	    table.getDirection();
	    if(!onEnableDataSet())
	    {
	        if(existValidDataSet)
            {
                return false;
            }
            if(cntRepeatPerPage < numRepeatPerPage)
            {
                return true;
            }
            else
            {
                return false;
            }
	    }
	    else
	    {
	        return true;
	    }
	}
	
	@Override
	public void onAddChunk() throws Exception
	{
	    if(renderRepeatedChunk)
	    {
	        repeatedChunk = new BandChunkImpl(chunk);
	    }
	    table.addChunk(chunk);
		if(numRepeatPerPage > 0)
			++cntRepeatPerPage;
	}

    /**
     * Resets the counters so the next execution starts from zero. The sheet's page-over flag is
     * raised only when the band body actually ran.
     */
    @Override
    public void onEndExecute(boolean runBandBody) throws Exception
    {
        this.cntAccessDataSet = 0;
        this.cntRepeatPerPage = 0;
        if((this.pageOverAfterExecute) && (runBandBody))
        {
            ((SheetImpl)this.sheet).setOccurPageOver(true);
        }
    }

	public void runSummaryBand() throws Exception
	{
	}
	
	public void onCloseSummaryBand() throws Exception 
	{
	    closeSummaryBand();
	}

	public void closeSummaryBand() throws Exception 
    {        
	}

	
	@Override
	protected void createTable() throws Exception
	{
	    {
            // A top-level band creates its own named table; nested bands write into the parent's
            // table.
            if(parent == null)
            {
                table = sheet.createTable(name);
            }
            else
            {
                table = parent.table;
            }
	    }
	}
	
	@Override
	public void pageOver(boolean changeContainedBand) throws Exception
	{
	    // Only a top-level band closes the table, starts a new page and binds the table to the
	    // current page; nested bands hand the page break to their parent.
	    if(parent == null)
	    {
	        closeTable(true);
	        ((SheetImpl)sheet).occurPageOver();
	        table.setBoundary(sheet, ((SheetImpl)sheet).sheetManager.currentPage);
	    }
        else
        {
            ((BandImpl)parent).onPageOver(changeContainedBand);
        }
	    if(changeContainedBand)
	        onRunChildBandPageOver();
	    if(repeatedChunk != null)
	    {
	        table.addChunk(repeatedChunk);
	    }
        if (numRepeatPerPage > 0)
        {
            cntRepeatPerPage = 0;
        }
        this.occurredPageOver = true;
	}
	
	/**
	 * Refuses while the sheet's page-over flag is set. When the current frame holds its share, the
	 * accumulated height (direction 2) or width (otherwise) is pushed by the remaining space, so
	 * the next chunk starts the next frame. It then asks the table, changing direction and
	 * retrying while the table accepts the chunk but the chunk forbids the add. A chunk that fits
	 * after the cap is reached is refused and marked not addable, which sends doExecute to split
	 * or page over.
	 */
	@Override
	public boolean enableAddChunk() throws Exception
	{
	    this.repeatedChunk = null;
	    
        if(((SheetImpl)sheet).getOccurPageOver())
        {
            if(numRepeatPerPage > 0)
                cntRepeatPerPage = 1;
            return false;
        }

        if(numRepeatPerPage > 0 && isFullFrame())
        {
	        if(table.getDirection() == 2)
	            ((TableImpl)table).setAccumulateHeight(((TableImpl)table).getAccumulateHeight() + ((TableImpl)table).remainingHeight());
	        else
	            ((TableImpl)table).setAccumulateWidth(((TableImpl)table).getAccumulateWidth() + ((TableImpl)table).remainingWidth());	            
        }
	    boolean enable = true;
	    while (true)
	    {
	        
	        enable = table.enableAdd(this.chunk);
	        if(enable && !((BandChunkImpl)this.chunk).enableTableAdd)
	        {
	            onChangeDirection();
	        }
	        else
	        {
	            break;
	        }
	    }

	    if (numRepeatPerPage > 0 && numRepeatPerPage == cntRepeatPerPage && enable)
	    {
	        ((BandChunkImpl)this.chunk).enableTableAdd = false;
	        return false;
	    }
	    return enable;
	}

	@Override
	public void changeDirection() throws Exception
	{
	    if (parent != null)
	    {
            ((BandImpl) parent).onChangeDirection();
	    }
	    onRunChildBandChangeDirection();
	}

	/**
	 * Splits the cap over the table's frames, giving the remainder one each to the first frames,
	 * then compares the count with the cumulative limit for the frames filled so far. Example: cap
	 * 10 over 3 frames gives 3 each plus 1 extra, so the limit is 4 after frame 1, 7 after frame 2
	 * and 10 after frame 3.
	 */
	public boolean isFullFrame()
	{
	    int frameNumber = ((TableImpl)table).getFrameNumber();
	    int direction = table.getDirection();
	    if (frameNumber > 1 && numRepeatPerPage > 0
			&& (direction == 2 || direction == 3))
        {
	        int frameCount = ((TableImpl)table).getFrameCount();
            int remainValue = numRepeatPerPage / frameNumber;
            int remainder = numRepeatPerPage - frameNumber * remainValue;
            int limit = frameCount * remainValue;
	        int frameIndex = 1;
	        // spread the remainder over the frames filled so far
	        while(remainder > 0 && frameIndex <= frameCount)
	        {
	            ++limit;
	            --remainder;
	            ++frameIndex;
	        }
	        if (limit == cntRepeatPerPage)
	            return true;
	    }
	    
	    return false;
	}

	/**
	 * Runs setup hooks, then produces one chunk per iteration. A chunk that does not fit is split
	 * when chunkSplit is on and the direction is 0; otherwise a page break runs. The chunk is
	 * added either way. The table is closed and onEndExecute runs even when onBeginExecute
	 * declines.
	 */
	@Override
	protected void doExecute() throws Exception
	{
        boolean beginRet = onBeginExecute();
        if (beginRet)
        {
            onCreateTable();
            onCreateDataSet();  
            onRunChildBandBefore();        
            while(onContinueLoof()) 
            {
                onBeginLoof();
                onSetVariables();
                onCreateBandChunk();
                onBinding();
                onRunChildBandBeginLoof();
                onRunSummaryBand();
				if (rendering)
				{
					if (!onEnableAddChunk())					
					{
						if(chunkSplit && table.getDirection() == 0)
				            onSplitChunk();
						else
							onPageOver(runChildBandPageOver);
					}
			
					onAddChunk();
                }			
             
                onRunChildBandEndLoof();
                onEndLoof();
            }
            // Pads the page with filler chunks up to the cap and stops early once a chunk no
            // longer fits; cap 10 with 7 added tries 3 more.
            if (rendering && existValidDataSet && fillRender && cntRepeatPerPage < numRepeatPerPage)
            {
                int loopCnt = (numRepeatPerPage - cntRepeatPerPage);
                
                fillState = 1;
                for(int i = 0; i < loopCnt; i++)
                {
                    onRunSummaryBand();
                    onCreateBandChunk();
                    boolean enable = enableAddChunk();
                    if (!enable)
                    {
                        break;
                    }
                    onAddChunk();
                    
                    if(fillState == 1)
                        fillState = 2;
                }
                this.fillState = 3;
            }
            onCloseSummaryBand();
            onRunChildBandAfter();
        }
        onCloseTable();
        boolean runBandBody = beginRet;
        onEndExecute(runBandBody);
	}
}
