/*
 * Runs one report request. It builds or restores the list of report pages, runs the script hooks,
 * then either writes and renders the result or parks its state for a later request. When a
 * MetaReportId parameter names a MetaReport kept in the servlet context, that object carries the
 * page container, style, report file and jobContinue flag from one request to the next, so several
 * runs can build one document. Scripts use the cached connection and data set helpers, which
 * close() releases at the end. The page methods flatten reports, sheets and pages into one sorted
 * list for printing and the web viewer, and track where page numbering restarts.
 */
package valtator.report.impl;

import valtator.data.DataSet;
import valtator.report.ReportInitializer;
import valtator.report.ReportManager;
import valtator.report.binder.BandInfo;
import valtator.report.binder.ReportStyleImpl;
import valtator.report.renderer.MetaReport;
import valtator.report.renderer.Page;
import valtator.report.renderer.ReportFile;
import valtator.report.renderer.ReportPage;
import valtator.report.renderer.SheetPage;
import valtator.server.AIServer;
import valtator.server.logging.AILogger;

import aireport57.BandChunk;
import aireport57.Report;
import aireport57.ReportStyle;

import java.lang.reflect.Constructor;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base for generated report scripts: subclasses override the on* hooks and runSheet, and the
 * engine calls execute once per request.
 */
public abstract class ReportImpl extends Report {

    public final ReportManager manager;
    public final String id;
    public final ReportInitializer initializer;
    public final AIServer server;
    public final boolean tracing;
    public final AILogger logger;

    /**
     * Flattened, sorted pages chosen by one of the setPageList overloads; while null, getPageSize
     * and getPage walk reportContainer instead.
     */
    protected List<Page> pageList;
    /**
     * One ReportPage per run, each holding SheetPages; a continued job shares this list through
     * metaReport, so it grows by one entry per request.
     */
    protected List<ReportPage> reportContainer;

    /**
     * Servlet-context attribute key under which metaReport is stored again when the job continues.
     */
    String metaReportId;
    public MetaReport metaReport;
    /**
     * True while more requests will add to the same job; it then skips rendering and writing the
     * file and hands state back to metaReport.
     */
    public boolean jobContinue;
    public boolean partView = false;

    public ReportFile reportFile = null;
    public String reportFilename;
    /**
     * Page count taken when the constructor finishes, before any pageList exists.
     */
    public int pageNum;

    public ReportStyle style;

    public String[] tags;
    public int verMaj, verMin, verRev;

    public int maxPage, currPage;
    protected List<Integer> markingPageNumber;    // 페이지번호의 시작번호를 담고있는 리스트

    /**
     * Connections cached by data source name, kept until close().
     */
    private Map<String, Connection> connMap = new HashMap(1, 1);
    /**
     * Data sets by name; displaced ones are kept under suffixed keys so close() still reaches
     * them.
     */
    private Map<String, DataSet> dataSetMap = new HashMap(8);

    /**
     * Normal run constructor: it resolves the meta report, sets up the parameters and page
     * container, and chooses the report file.
     */
    protected ReportImpl(String id, String sessionId, ReportManager manager) {
        super(sessionId, manager.request);
        this.id = id;
        this.manager = manager;
        initializer = manager.initializer;
        server = manager.server;
        tracing = manager.tracing;
        logger = server.getAILogger("Report:" + id);
        jobContinue = false;

        // A present MetaReportId means a multi-request job, so the saved mode, params, container
        // and continue flag are loaded from the servlet context.
        metaReportId = manager.parameterDecoder.getParameter("MetaReportId");
        if (metaReportId != null) {
            metaReport = (MetaReport) manager.request.getSession().getServletContext().getAttribute(metaReportId);
            manager.parameterDecoder.setParameter("reportMode", metaReport.reportMode);
            manager.parameterDecoder.setParameter("reportParams", metaReport.reportParams);

            jobContinue = metaReport.jobContinue;
            reportContainer = metaReport.reportContainer;
            // While the job continues, the file is not saved on this pass; saving is left to the
            // last run.
            if (manager.reportParams.reportFileSave == true && jobContinue == true)
                manager.reportParams.reportFileSave = false;
        }

        // Runs after the meta report has pushed reportMode and reportParams into the decoder, so
        // those restored values are the ones applied.
        manager.reportParams.setParams(manager.parameterDecoder);

        if (reportContainer == null)
            reportContainer = new ArrayList<ReportPage>();

        // Each run appends its own ReportPage; AddSheetPage always adds to this last entry.
        reportContainer.add(new ReportPage(title));

        // pageList is still null here, so this counts the pages of every sheet in the container,
        // including those from earlier runs.
        pageNum = getPageSize();

        try {
            if (manager.reportParams.useReportFile == true || "PARTVIEW".equals(manager.parameterDecoder.getParameter("reportMode"))) {
                // Reusing the meta report's file lets every run of a job write into one file; a
                // new file is stored back on the meta report for later runs.
                if (metaReport != null && metaReport.reportFile != null)
                    reportFile = metaReport.reportFile;
                else {
                    reportFile = new ReportFile(manager);
                    if (metaReport != null)
                        metaReport.reportFile = reportFile;
                }

                reportFilename = reportFile.getFileName();

                if ("PARTVIEW".equals(manager.parameterDecoder.getParameter("reportMode"))) {
                    // 부분보기일경우 jobContinue 가 true 라면 파일 쓰기 작업을 하지 않음.
                    if (jobContinue == true)
                        manager.reportParams.reportFileSave = false;
                    else
                        manager.reportParams.reportFileSave = true;
                }
            }
        } catch (Exception e) {
            // Errors are only printed, so the report may go on with reportFile still null and no
            // file in use.
            e.printStackTrace();
        }
    }

    /**
     * Reopen constructor: the pages and style come from the saved file named by the "fname"
     * parameter, not from running a script.
     */
    protected ReportImpl(String id, String sessionId, ReportManager manager, boolean partView) {
        super(sessionId, manager.request);
        this.partView = partView;
        this.id = id;
        this.manager = manager;
        initializer = manager.initializer;
        server = manager.server;
        tracing = manager.tracing;
        this.jobContinue = false;
        logger = server.getAILogger("Report:" + id);

        manager.reportParams.setParams(manager.parameterDecoder);
        // Set after setParams, so this always wins over any reportFileSave value from the
        // parameters.
        manager.reportParams.reportFileSave = true;

        pageNum = 0;

        try {
            // The style must exist before readReport, which fills both it and the new container.
            style = new ReportStyleImpl(this);

            reportContainer = new ArrayList<ReportPage>();

            reportFilename = manager.parameterDecoder.getParameterB("fname");
            reportFile = new ReportFile(manager, reportFilename);

            reportFile.readReport(reportContainer, style);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order: register the user, run the hooks, then finish the output (write and render) or park
     * the state in the servlet context, and always release resources in finally.
     */
    public void execute() {
        server.userEntered(id);

        boolean success = true;

        try {
            doExecute();
            if (jobContinue == false) {
                // The file is written before render(), so rendering sees a file that already holds
                // this run's pages.
                if (reportFile != null && manager.reportParams.reportFileSave == true)
                    reportFile.writeReport(reportContainer, style);
                manager.render();
            } else {
                // Continuing: the style moves to the meta report, and the meta report is stored
                // again under its id for the next request to pick up.
                metaReport.styleContainer = style;
                style = null;
                request.getSession().getServletContext().setAttribute(metaReportId, metaReport);
            }

            // The file is only closed on a final run, with true unless saving is off outside
            // PARTVIEW mode; on a continued run it stays with metaReport for the next request.
            if (reportFile != null) {
                if (success == false){
                    reportFile.close(false);
                } else if (jobContinue == false) {
                    if (manager.reportParams.reportFileSave == false && !"PARTVIEW".equals(manager.parameterDecoder.getParameter("reportMode"))) {
                        reportFile.close(false);
                    } else {
                        reportFile.close(true);
                    }
                }
            }
        } catch (Throwable e) {
            // Any Throwable, Errors included, is logged and turned into a failed close rather than
            // thrown to the caller.
            success = false;
            logger.error("ReportImpl.execute", -1, "Failed", e);
        } finally {
            close(success);
        }
    }

    /**
     * Each data set and connection is closed on its own, with errors ignored, so one failing close
     * does not stop the rest; the manager is told last.
     */
    protected void close(boolean success) {
        for (DataSet dataSet: dataSetMap.values())
            try { dataSet.close(); } catch (Throwable e) {
            }

        for (Connection conn: connMap.values())
            try { conn.close(); } catch (Throwable e) {
            }

        manager.close(id, success);
    }

    //-------------------------------------------------------------------------
    //
    // API for ReportScript
    //
    public String getParameter(String name) {
        // Reads the same decoder that the constructors and execute read, so a value set by a
        // script can change later decisions such as the reportMode checks.
        return manager.parameterDecoder.getParameter(name);
    }

    public void setParameter(String name, String value) {
        manager.parameterDecoder.setParameter(name, value);
    }

    /**
     * One connection per name for the whole run; mode only matters on the first request for a
     * name, and later calls return the cached connection whatever mode they pass.
     */
    public Connection getDBMSConnection(String name, int mode) throws Exception {
        Connection conn;
        if ((conn = connMap.get(name)) == null) {
            conn = server.dbmsDataSourceManager.getDBMSDataSource(name, mode).getConnection(server.context, manager.request);
            connMap.put(name, conn);
        }
        return conn;
    }

    /**
     * A singleton request reuses the existing set and, if fetch is true, rewinds it with
     * beforeFirst. Otherwise a new instance replaces it under name, and the old one is closed
     * (event true) or moved to the first free suffixed key. For example, with "emp" and "emp.1"
     * taken, the old "emp" becomes "emp.2".
     */
    public DataSet getDataSet(String name, int partition, boolean singleton, boolean fetch, boolean event) throws Exception {
        DataSet dataSet = dataSetMap.get(name);

        if (dataSet == null || singleton == false) {
            if (dataSet != null) {
                if (event == true) {
                    dataSet.close();
                } else {
                    int i = 1;
                    while (dataSetMap.get(name + "." + i) != null)
                        i++;
                    dataSetMap.put(name + "." + i, dataSet);
                }
            }
            Class dataSetClass;
            dataSetClass = initializer.getDataSetClass(name);
            // The data set class must have a static onBeforeCreate(ReportImpl), since it is
            // invoked with a null target before the ReportImpl constructor runs.
            dataSetClass.getMethod("onBeforeCreate", ReportImpl.class).invoke(null, this);
            Constructor constructor = dataSetClass.getConstructor(ReportImpl.class);
            dataSet = (DataSet) constructor.newInstance(this);
            dataSetMap.put(name, dataSet);
        } else if (fetch == true)
            dataSet.beforeFirst();

        return dataSet;
    }

    public void log(String tag, int seq, String msg) {
        // Script log lines go to this report's "Report:<id>" logger at info level.
        logger.info(tag, seq, msg);
    }

    public void setReportStyle(ReportStyle style) {
        // The band methods below cast this to ReportStyleImpl, so any other ReportStyle makes them
        // fail.
        this.style = style;
    }

    /**
     * 리포트 템플릿의 이름에 해당하는 밴드를 생성하여 반환한다. 이 밴드가 생성되면 밴드에 대한 변경이 가능하다.
     *
     * @param name 밴드이름
     * @return BandChunk
     * @see BandChunk
     */
    @Override
    public BandChunk createChunk(String name) {
        // Returns null when the style has no band info for the name; otherwise the band info
        // builds a fresh chunk from the current style.
        BandChunkImpl band = null;
        ReportStyleImpl sty = (ReportStyleImpl) style;
        BandInfo bandInfo = sty.getBandInfo(name);

        if (bandInfo != null) {
            band = (BandChunkImpl) bandInfo.createBandChunk(style);
        }
        return band;
    }

    /**
     * <B>사용하고 싶지 않은 함수</B><br>
     * 밴드에 대한 내용을 변경하여 다시 스타일에 등록하려 할때 변경된 밴드의 이름도 지정해주어야 하므로
     *
     * @param name 밴드의 이름
     * @return BandChunk
     */
    public BandChunk getChunk(String name) {
        ReportStyleImpl sty = (ReportStyleImpl) style;
        BandChunk band = sty.getChunk(name);

        return band;
    }

    /**
     * 바뀐 밴드를 스타일에 등록한다.<br>
     * 기존의 밴드가 있는 경우 바뀐 밴드로 대체한다.<br>
     * 밴드의 이름이 정의된 별칭일 경우 별칭을 변경한다.<br>
     * <b>name이 밴드의 Type 이름일 경우에도 수행되면 안된다.</b>
     *
     * @param name  밴드의 이름
     * @param chunk 밴드
     */
    public void addChunk(String name, BandChunk chunk) {

        ReportStyleImpl sty = (ReportStyleImpl) style;

        sty.addChunk(name, chunk);
    }

    /**
     * Returns 0 for an unknown band name, and so does getChunkWidth.
     */
    public int getChunkHeight(String name) {
        int height = 0;
        ReportStyleImpl sty = (ReportStyleImpl) style;
        BandInfo info = sty.getBandInfo(name);

        if (info != null) {
            height = info.getHeight();
        }
        return height;
    }

    public int getChunkWidth(String name) {
        int width = 0;
        ReportStyleImpl sty = (ReportStyleImpl) style;
        BandInfo info = sty.getBandInfo(name);

        if (info != null) {
            width = info.getWidth();
        }
        return width;
    }

    /**
     * Adds to the last ReportPage, which is the one this run's constructor appended; the container
     * must not be empty.
     */
    public void AddSheetPage(SheetPage sheetPage) {
        int lastIndex = reportContainer.size() - 1;
        ReportPage page = reportContainer.get(lastIndex);
        page.add(sheetPage);
    }

    //---------------------------------------------------------------------------
    //
    // for Render(Print) Functions
    //
    public void setPageList() {
        // Rebuilds the full page list and the numbering markers from scratch, so repeated calls do
        // not pile up entries.
        if(pageList == null)
            pageList = new ArrayList<Page>();
        else
            pageList.clear();
        
        if(markingPageNumber == null)
            markingPageNumber = new ArrayList<Integer>();
        else
            markingPageNumber.clear();

        int reportSize = reportContainer.size();
        for(int i=0; i<reportSize; i++) {
            ReportPage reportPage = (ReportPage)reportContainer.get(i);
            int sheetSize = reportPage.size();
            for(int j=0; j<sheetSize; j++) {
                SheetPage sheetPage = (SheetPage)reportPage.get(j);
                // Numbering is applied per sheet before its pages are collected, so each page's
                // start number is set before the scan below.
                sheetPage.applyPageNumbering();
                pageList.addAll(sheetPage.getPages());
            }
        }
        // Sorting uses Page's natural order, which the marker scan and getPage index rely on.
        Collections.sort(pageList);

        int sheetSize = pageList.size();

        for(int i=0; i<sheetSize; i++) {
            Page page = pageList.get(i);
            int numbering = page.getStartPageNum();
            if(numbering != -1) {
                // Marks the sequence of each page where numbering restarts; the first page is
                // forced to start at 1 if it has no restart, so the first group always has a
                // marker.
                markingPageNumber.add(page.getPageSequence());
            }

            if(i == 0 && numbering == -1) {
                page.setStartPageNum(1);
                markingPageNumber.add(page.getPageSequence());
            }
        }

        //        마지막페이지 번호
        markingPageNumber.add(sheetSize+1);
    }

    /**
     * Limits the list to one report's pages; numbering is not applied and markingPageNumber is
     * left as it was. An out-of-range index leaves the list empty.
     */
    public void setPageList(int reportNum) {
        if(pageList == null)
            pageList = new ArrayList<Page>();
        else
            pageList.clear();

        int reportSize = reportContainer.size();

        if(reportNum > -1 && reportNum < reportSize) {
            ReportPage reportPage = (ReportPage)reportContainer.get(reportNum);
            int sheetSize = reportPage.size();
            for(int j=0; j<sheetSize; j++) {
                SheetPage sheetPage = (SheetPage)reportPage.get(j);
                pageList.addAll(sheetPage.getPages());
            }

            Collections.sort(pageList);
        }
    }

    /**
     * Same as above but for a single sheet; either index out of range leaves the list empty.
     */
    public void setPageList(int reportNum, int sheetNum) {
        if(pageList == null)
            pageList = new ArrayList<Page>();
        else
            pageList.clear();

        int reportSize = reportContainer.size();
        if(reportNum > -1 && reportNum < reportSize) {
            ReportPage reportPage = (ReportPage)reportContainer.get(reportNum);
            int sheetSize = reportPage.size();

            if(sheetNum > -1 && sheetNum < sheetSize) {
                SheetPage sheetPage = (SheetPage)reportPage.get(sheetNum);
                pageList.addAll(sheetPage.getPages());

                Collections.sort(pageList);
            }
        }
    }


    //---------------------------------------------------------------------------
    //
    // Functions for web viewer
    //
    public int getReportCount() {
        return reportContainer.size();
    }

    /**
     * Sums the sheets of every report; getSheetCount(int) below returns 0 for an out-of-range
     * index.
     */
    public int getSheetCount() {
        int sheetCount = 0;
        int reportSize = reportContainer.size();

        for(int i=0; i<reportSize; i++) {
            ReportPage reportPage = (ReportPage)reportContainer.get(i);
            sheetCount += reportPage.size();
        }

        return sheetCount;
    }


    /**
     * 해당하는 리포트의 시트 count 값을 반환한다.
     *
     * @param reportNum 리포트의 인덱스 번호
     */
    public int getSheetCount(int reportNum) {
        int sheetCount = 0;
        int reportSize = reportContainer.size();

        if(reportNum > -1 && reportNum < reportSize) {
            ReportPage reportPage = (ReportPage)reportContainer.get(reportNum);
            sheetCount = reportPage.size();
        }

        return sheetCount;
    }


    /**
     * Out-of-range indexes give an empty name here and in getSheetName.
     */
    public String getReportName(int reportNum) {
        String reportName = "";
        int reportSize = reportContainer.size();

        if(reportNum > -1 && reportNum < reportSize) {
            ReportPage reportPage = (ReportPage)reportContainer.get(reportNum);
            reportName = reportPage.getReportName();
        }

        return reportName;
    }


    public String getSheetName(int reportNum, int sheetNum) {
        String sheetName = "";
        int reportSize = reportContainer.size();

        if(reportNum > -1 && reportNum < reportSize) {
            ReportPage reportPage = (ReportPage)reportContainer.get(reportNum);
            int sheetSize = reportPage.size();

            if(sheetNum > -1 && sheetNum < sheetSize) {
                SheetPage sheetPage = (SheetPage)reportPage.get(sheetNum);
                sheetName = sheetPage.getSheetName();
            }
        }

        return sheetName;
    }

    /**
     * Before any setPageList call this totals every sheet's pages; afterwards it is the size of
     * the current list, which may cover only one report or sheet.
     */
    public int getPageSize() {
        int pageSize = 0;

        if(pageList == null) {
            int reportSize = reportContainer.size();
            for(int i=0; i<reportSize; i++) {
                ReportPage reportPage = (ReportPage)reportContainer.get(i);
                int sheetSize = reportPage.size();
                for(int j=0; j<sheetSize; j++) {
                    SheetPage sheetPage = (SheetPage)reportPage.get(j);
                    pageSize += sheetPage.size();
                }
            }
        } else
            pageSize = pageList.size();

        return pageSize;
    }

    /**
     * Negative or too-large indexes return null. Without a pageList, the sorted list is rebuilt on
     * every call. With a report file, a new Page built from the list entry is filled by
     * readPrecede then readPage, and that new object is returned.
     */
    public Page getPage(int pageNum) throws Exception {
        Page page = null;
        if(pageNum < 0)
            return page;

        if(pageList == null) {
            List pageLst = new ArrayList();

            int reportSize = reportContainer.size();
            for(int i=0; i<reportSize; i++) {
                ReportPage reportPage = (ReportPage)reportContainer.get(i);
                int sheetSize = reportPage.size();
                for(int j=0; j<sheetSize; j++) {
                    SheetPage sheetPage = (SheetPage)reportPage.get(j);
                    pageLst.addAll(sheetPage.getPages());
                }
            }
            Collections.sort(pageLst);
            if(pageLst.size() > pageNum)
                page = (Page)pageLst.get(pageNum);
        } else {
            if(pageList.size() > pageNum)
                page = (Page)pageList.get(pageNum);
        }

        if(reportFile != null && page != null) {
            Page file_page = new Page(page);

            reportFile.readPrecede(file_page);
            reportFile.readPage(file_page);

            return file_page;
        } else
            return page;
    }

    /**
     * Results go out through the one-element arrays. binarySearch on the ascending markers gives
     * the group start: a miss returns -(insertion point)-1, and -(r+2) turns that into the index
     * just below. With [1, 4, 6] and pageNum 5: r = -3, index 1, start 4, end 6, so the current
     * page is 2 and the group has 2 pages.
     */
    public void getPageNumbering(int pageNum, int[] currPage, int[] maxPage) {
        if(markingPageNumber == null || markingPageNumber.size() == 0) {
            currPage[0] = 0;  // markingPage를 설정하지 않은경우
            maxPage[0] = 0;
            return;
        }

        int hasNum = Collections.binarySearch(markingPageNumber, pageNum);

        if(hasNum < 0)
            hasNum = -(hasNum+2);

        int start = markingPageNumber.get(hasNum).intValue();
        int end = markingPageNumber.get(hasNum + 1).intValue();

        currPage[0] = pageNum - start + 1; // 현재페이지 계산
        maxPage[0] = end - start;    // 전체페이지
    }

    /**
     * The renderer is set up only on a job's first run. When onBeginExecute returns false the
     * sheet pass is skipped, but onEndExecute still runs and is told the result.
     */
    protected void doExecute() throws Exception {
        if (jobContinue == false)
            manager.initRenderer(this);
        boolean execute = onBeginExecute();
        if (execute == true)
            onRunSheet();
        onEndExecute(execute);
    }

    /**
     * 시트 부분의 페이지를 구성한다.
     *
     * @throws Exception
     */
    protected void runSheet() throws Exception {
    }

    public void initVariables() {
    }

    public boolean onBeginExecute() throws Exception {
        // Default lets the sheet pass run; a subclass returns false to skip it.
        return true;
    }

    public void onEndExecute(boolean reportFlow) throws Exception {
    }

    public void onRunSheet() throws Exception {
        // Default hook that calls runSheet, which does nothing unless a subclass overrides it.
        runSheet();
    }

    public void onInitVariables() {
        // Default hook that calls initVariables, which does nothing unless a subclass overrides
        // it.
        initVariables();
    }

}
