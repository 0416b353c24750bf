/*
 * Runs one compiled report. A subclass supplies the shared ReportInitializer, and each execute
 * call builds a fresh ReportManager for the request. It then creates the report class through that
 * class's ReportManager constructor. If creating the instance fails, the error is logged and sent
 * to the client; errors from the report's own execute are not caught here.
 */
package valtator.report;

import valtator.report.impl.ReportImpl;
import valtator.server.AIServer;
import valtator.server.HttpParameterDecoder;
import valtator.server.Protocol;
import valtator.server.logging.AILogger;

import java.lang.reflect.Constructor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class ReportExecutor
{
  public final String reportID;
  private final Class reportClass;
  protected final ReportClassLoader classLoader;
  private final ReportInitializer initializer;
  
  protected abstract ReportInitializer initReport();
  
  protected ReportExecutor(String reportID, Class reportClass, ReportClassLoader reportLoader)
  {
    this.reportID = reportID;
    this.reportClass = reportClass;
    this.classLoader = reportLoader;
    
    // initReport runs inside this constructor, before any subclass constructor body, so any
    // subclass fields it reads still hold default values.
    this.initializer = initReport();
  }
  
  public void execute(AIServer aiServer, HttpParameterDecoder parameterDecoder, HttpServletRequest request, HttpServletResponse response) {
    ReportImpl reportImpl;
    try {
      ReportManager reportMgr = new ReportManager(this.initializer, parameterDecoder, request, response, aiServer);
      // The report class must have a public constructor that takes a ReportManager.
      Constructor constructor = this.reportClass.getConstructor(new Class[] {ReportManager.class });
      reportImpl = (ReportImpl)constructor.newInstance(new Object[] { reportMgr });
    } catch (Throwable t) {
      AILogger logger = AIServer.serverLogger();
      if (logger != null) {
        logger.error("ReportExecutor.execute", 0, "Report Class failed", t);
      }
      Protocol.sendErrorMessage("Report Class failed; " + t.toString(), response);
      return;
    }

    reportImpl.execute();
  }
}
