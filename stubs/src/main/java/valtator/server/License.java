package valtator.server;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the AIReport licence (the maker's licence key check, which no registry serves).
 * No licence key exists and none may be made, so this stand-in always refuses: no content,
 * every licensed feature off (barcodes, chart engines, document conversion), and every domain
 * is a mismatch. AIServer reads getErrorMessage() at start into licenseErrorMessage, so that
 * ReportManager runs only designer previews (aiPreview=true).
 */
public class License {
	/** whether the next run checks the request's domain against the licence */
	public boolean domainCheck = false;

	/** the licence text ("key=value" lines); there is none */
	public String getContent() {
		return null;
	}

	/** why the licence refuses */
	public String getErrorMessage() {
		return "#1010 no license key";
	}

	public boolean getBarcode() {
		return false;
	}

	/** licensed chart engine: 5 JFreeChart, 6 ChartDirector, 7 AIChart; 0 none */
	public int getChartType() {
		return 0;
	}

	public boolean getConvert() {
		return false;
	}

	/** 0 when the request's domain is licensed; no domain is */
	public int doCheckDomain(HttpServletRequest request) {
		return 1;
	}
}
