/*
 * Handles each request by decoding its parameters, including the encrypted AICipher set. If
 * brokerTask is present it hands off to a broker task; otherwise it runs the report named by
 * reportID. Executors are cached per reportID and loaded lazily from the report folder. The
 * AIServer built in init is shared by every request.
 */
package valtator.server;

import valtator.report.BrokerJspTasker;
import valtator.report.ReportClassLoader;
import valtator.report.ReportExecutor;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 보고서 서블릿 (web.xml 에서 설정 reportJSPPath 의 경로에 둔다).
 * brokerTask 가 있으면 BrokerJspTasker 가, 없으면 reportID 의 보고서
 * (보고서 폴더의 reportID.clsz 안의 aiuser.Report_reportID) 가 요청을 처리한다.
 */
public class ReportServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	private AIServer server;
	/** 보고서마다 하나의 실행기 */
	private final Map<String, ReportExecutor> executors = new ConcurrentHashMap<String, ReportExecutor>();

	@Override
	public void init() throws ServletException {
		try {
			// If the server cannot start, the servlet fails to initialize.
			server = new AIServer(getServletContext());
		} catch (Exception e) {
			throw new ServletException("AIReport server failed to start", e);
		}
	}

	@Override
	protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		HttpParameterDecoder decoder = HttpParameterDecoder.newInstance(request, server);

		if (decoder.getParameter("brokerTask") != null) {
			try {
				new BrokerJspTasker(request, response, server, decoder).doService();
			} catch (Exception e) {
				// Only the cause is reported, and it is null when the exception has none.
				Protocol.sendErrorMessage("Broker task failed; " + e.getCause(), response);
			}
			return;
		}

		String reportID = decoder.getParameter("reportID");
		if (reportID == null) {
			Protocol.sendErrorMessage("#1001 reportID parameter missing", response);
			return;
		}
		ReportExecutor executor = executors.get(reportID);
		if (executor == null) {
			try {
				// computeIfAbsent loads each report once even under concurrent first requests; a
				// failed load records no entry, so the next request retries.
				executor = executors.computeIfAbsent(reportID, this::loadReport);
			} catch (IllegalArgumentException e) {
				// The logged cause is the ClassNotFoundException or LinkageError from loadReport.
				AIServer.serverLogger().error("ReportServlet.service", 1002, e.getMessage(), e.getCause());
				Protocol.sendErrorMessage(e.getMessage(), response);
				return;
			}
		}
		executor.execute(server, decoder, request, response);
	}

	/** 보고서 폴더의 reportID.clsz 에서 aiuser.Report_reportID 를 읽는다 */
	private ReportExecutor loadReport(String reportID) {
		// Each report gets its own loader over the report folder, with the servlet's loader as
		// parent.
		ReportClassLoader loader = new ReportClassLoader(server.reportDir, getClass().getClassLoader());
		try {
			return new ReportExecutorImpl(reportID, loader.loadClass("aiuser.Report_" + reportID), loader);
		} catch (ClassNotFoundException | LinkageError e) {
			throw new IllegalArgumentException("#1002 report not found: " + reportID, e);
		}
	}
}
