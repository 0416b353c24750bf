/*
 * Groups one sheet's pages under its name and can stamp a starting page number onto selected
 * pages. Callers add pages, store the mode and number with setPageNumbering, and then call
 * applyPageNumbering, which only touches pages present at that moment.
 */
package valtator.report.renderer;

import java.util.ArrayList;
import java.util.List;

public class SheetPage {

	protected int pageNumberingMode = 0; // 0: none, 1: first page only, 2: every page, 3: wherever the page sequence breaks
	protected int startPageNumber = -1;	
	protected String sheetName;
	protected List<Page> pages;
	
	public SheetPage(String sheetName) {
		this.sheetName = sheetName;
		pages = new ArrayList<Page>(); 
	}

	public void add(Page page) {
		pages.add(page);
	}
	
	/**
	 * Returns null rather than throwing when idx is outside 0..size()-1.
	 */
	public Page get(int idx){
		if(idx > -1 && idx < pages.size()){
			return pages.get(idx);
		}
		
		return null;
	}
	
	public int size() {
		return pages.size();
	}
	
	/**
	 * Returns the live list, so changes made through it affect this sheet.
	 */
	public List<Page> getPages(){
		return pages;
	}
	
	public String getSheetName() {
		return sheetName;
	}
	
	public void setPageNumbering(int mode, int startPageNumber){
		this.pageNumberingMode = mode;
		this.startPageNumber = startPageNumber;
	}
	
	/**
	 * An empty sheet, or a mode other than 1, 2 or 3, leaves every page untouched.
	 */
	public void applyPageNumbering() {
		int pageCount = pages.size();
		if ( pageCount > 0 ) {
			if ( pageNumberingMode == 1 ) {
				// first page only
				Page pg = pages.get(0);
				pg.startPageNum = startPageNumber;
			} 
			else if ( pageNumberingMode == 2 ) {
				// every page
				for ( int pidx = 0; pidx < pageCount; pidx++ ) {
					Page pg = pages.get(pidx);
					pg.startPageNum = startPageNumber;
				}
			}
			else if ( pageNumberingMode == 3 ) {
				// Marks the first page and each page whose pageSequence is not one more than the
				// previous page's. With sequences 4, 5, 9 and start 1, pages 0 and 2 get
				// startPageNum 1, and page 1 keeps its value.
				Page pg = pages.get(0);
				int pageSeq = pg.pageSequence;
				pg.startPageNum = startPageNumber;
				for( int pidx = 1; pidx < pageCount; pidx++ ) {
					Page pnext = pages.get(pidx);
					if ( (pageSeq + 1) != pnext.pageSequence ) {
						pnext.startPageNum = startPageNumber;
					}
					pageSeq = pnext.pageSequence;
				}
			}
		}
	}
}
