/*
 * Runs a report in one pass: it reports id to server.userEntered, lets the manager initialize its
 * renderer with this report, renders, and closes reportFile when present. Any Throwable is logged
 * and makes close receive false, and close always runs.
 */
package valtator.report.impl;

import valtator.report.ReportManager;

public class PartViewReportImpl extends ReportImpl {

    public PartViewReportImpl(String id, String reportName, ReportManager manager) {
        super(id, reportName, manager, true);
    }

    @Override
    public void execute() {
        server.userEntered(id);

        boolean ret = true;
        try {
            doExecute();
            manager.render();
            if (reportFile != null) {
                reportFile.close(true);
            }
        } catch (Throwable e) {
            ret = false;
            logger.error("PartViewReportImpl.execute", -1, "Failed", e);
        } finally {
            close(ret);
        }
    }

    @Override
    protected void doExecute() throws Exception {
        manager.initRenderer(this);
    }

}
