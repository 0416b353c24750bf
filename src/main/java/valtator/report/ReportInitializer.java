/*
 * Holds the per-report state shared by every run of one report: its id, class loader, query and
 * UDS managers, an optional parameter map and a cache of data set classes. getDataSetClass
 * resolves a data set name to a class in the report's loader. It loads and initializes that class
 * once, then serves it from the cache.
 */
package valtator.report;

import valtator.data.report.QueryManager;
import valtator.data.report.UDSManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReportInitializer
{
  public final String reportID;
  public final QueryManager queryManager;
  public final UDSManager udsManager;
  public final Map<String, String> paramsMap;
  public final ReportClassLoader classLoader;
  private final Map<String, Class> dataSetClassMap = new ConcurrentHashMap(8, 0.75F, 1);
  
  public ReportInitializer(String reportID, ReportClassLoader classLoader, int queryCount, int udsCount) {
    this.reportID = reportID;
    this.classLoader = classLoader;
    this.queryManager = new QueryManager(queryCount, udsCount);
    this.udsManager = new UDSManager();
    // This constructor leaves paramsMap null.
    this.paramsMap = null;
  }

  public ReportInitializer(String reportID, ReportClassLoader classLoader, int queryCount, int udsCount, Map<String, String> paramsMap) {
    this.reportID = reportID;
    this.classLoader = classLoader;
    this.queryManager = new QueryManager(queryCount, udsCount);
    this.udsManager = new UDSManager();
    this.paramsMap = paramsMap;
  }
  
  public Class getDataSetClass(String dataSetName) throws ClassNotFoundException
  {
    Class cachedClass = (Class)this.dataSetClassMap.get(dataSetName);
    if (cachedClass != null) {
      return cachedClass;
    }
    // For report R1 and data set main the name is aiuser.DataSet_R1_main. Two threads that miss
    // the cache together may both load the class, and the later put wins.
    String classFullName = "aiuser.DataSet_" + this.reportID + '_' + dataSetName;
    Class dataSetClass = Class.forName(classFullName, true, this.classLoader);
    this.dataSetClassMap.put(dataSetName, dataSetClass);
    return dataSetClass;
  }
}
