/*
 * Routes a broker request to one of four handlers, chosen by the brokerTask parameter; the
 * handlers run reports or stream files back to the servlet response. The chain handler makes one
 * loopback HTTP call per report id, in order. Those calls share a MetaReport kept in the server
 * context under a random id, and only the last call's output goes to the client. The converter
 * handler either proxies a report URL found by key and rewritten to a local address, or streams a
 * PDF whose path comes from a decrypted tag. Each handler catches any Throwable, logs it and
 * rethrows it wrapped in an Exception.
 */
package valtator.report;

import valtator.report.impl.AttachFileImpl;
import valtator.report.impl.PartViewReportImpl;
import valtator.report.renderer.MetaReport;
import valtator.server.AIServer;
import valtator.server.HttpParameterDecoder;
import valtator.server.logging.AILogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Iterator;
import java.util.UUID;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Wraps the single request/response pair given at construction; all fields are final, so an
 * instance serves only that exchange.
 */
public class BrokerJspTasker {

	private final HttpServletRequest request;
	private final HttpServletResponse response;

	private final AIServer server;
	/**
	 * Supplies every request parameter the handlers read, including brokerTask, reportIDS, key and
	 * nameTag.
	 */
	private final HttpParameterDecoder decoder;
	private final AILogger logger;

	public BrokerJspTasker(HttpServletRequest req, HttpServletResponse res, AIServer sv, HttpParameterDecoder dec) {
		request = req;
		response = res;
		server = sv;
		decoder = dec;
		logger = sv.getAILogger("BrokerJspTasker");
	}


	public void doService() throws Exception {

		try {


			// A missing or unknown brokerTask matches no branch, so the call returns without
			// writing anything to the response.
			String brokerTask = decoder.getParameter("brokerTask");

			//brokerTask 를 구분하여 해당 method를 호출한다...
			if("chainView".equals(brokerTask)){
				chainView();				
			}else if("attachFile".equals(brokerTask)){
				attachFile();
			}else if("partView".equals(brokerTask)){
				partView();
			}else if("converter".equals(brokerTask)){
				converterBroker();
			}

		} catch (java.lang.Throwable t) {
			// Errors as well as exceptions land here; they are logged with code 1010 and rethrown
			// as a checked Exception that keeps the original as its cause.
			logger.error("BrokerJspTasker.doService", 1010, t.getMessage(), t);
			throw new Exception(t);
		}

	}


	private void chainView() throws Exception {
		String createID = "";

		try {
			/* reportIDS 파라미터엔 여러개의 reportID가 | 기호로 구분되서 오고, 그 보고서 ID 를 분리하여 차례로 수행시키되
			 * 마지막 ID는 jobContinue 를 false 로 준다...
			 * 
			 * 각 report 결과는 읽어서 버리고, 마지막 보고서 ID일때만 client에 보낸다... 
			 */

			String reportMode  = decoder.getParameterB("reportMode");
			String reportParams = decoder.getParameterB("reportParams");


			// Ids are separated by |. An id with a document suffix names a file; any other id is a
			// report id whose extra parameters are joined by !@ instead of &.
			String reportIds = decoder.getParameterB("reportIDS");


			//reportIds 가 없는 경우에는 exception을 처리한다...
			if("".equals(reportIds)){
				// Only an empty string is rejected here; the message is logged and then thrown.
				String message = "#1020 연결출력 해당 보고서 reportID가 없습니다...";
				logger.error("BrokerJspTasker.chainView", 1010, message, null);
				throw new Exception(message);
			}			

			// The default target is the loopback address with the incoming scheme and local port;
			// the host.localIpAddr setting replaces it completely when present.
			String localUrl = getLocalIP();

			//설정에 host.localIpAddr 가 있으면 그것을 사용한다...

			if(server.serverConfig.getProperty("host.localIpAddr") != null){
				localUrl = server.serverConfig.getProperty("host.localIpAddr");
			}

			//report 들을 | 기호로 분류하여서 가져온다...
			String[] reportTokens = reportIds.split("\\|");
			//첨부파일은 attachFile 호출 url로, 나머지는 보고서 호출 url로 채워준다...


			for(int i = 0; i < reportTokens.length; i++){

				if(reportTokens[i].endsWith(".pdf") || reportTokens[i].endsWith(".ppt") || reportTokens[i].endsWith(".pptx") || reportTokens[i].endsWith(".doc") || reportTokens[i].endsWith(".docx") || reportTokens[i].endsWith("xls") || reportTokens[i].endsWith("xlsx") || reportTokens[i].endsWith("hwp"))
				{

					// For example, report.pdf becomes localUrl plus the JSP path plus
					// ?brokerTask=attachFile&file=report.pdf, with the name URL-encoded.
					reportTokens[i] = localUrl + server.serverJspPath(request) + "?"  + String.format("brokerTask=attachFile&file=%s", URLEncoder.encode(reportTokens[i], "utf-8"));
				}
				else{
					// R01!@p=1 becomes ...?reportID=R01&p=1; every token built in this loop
					// contains a ?, which the POST split below relies on.
					reportTokens[i] = localUrl + server.serverJspPath(request) + "?reportID="  + reportTokens[i].replaceAll("!@", "&");					
				}					

			}

			//create id를  만들어서 context에 담아 준다...

			createID = UUID.randomUUID().toString().replace("-", "");


			// Holds the state for the whole chain. It is stored under the 32-character hyphen-free
			// UUID, every internal call receives that id as MetaReportId, and the finally block
			// removes it.
			MetaReport metaReport = new MetaReport(null, reportMode, reportParams, true);

			// Keeps the raw |-separated id list, not the rewritten URLs.
			metaReport.reportIDS = reportIds;

			server.context.setAttribute(createID, metaReport);

			// Calls run strictly in order, and each waits for its response before the next starts.
			// The shared MetaReport's jobContinue is set to false just before the final call, so
			// with a single id it is false on the first pass.
			for(int i = 0; i < reportTokens.length; i++){

				//reportUrl 을 가지고 처리하되, 마지막 것만 response로 보내준다...
				String reportParameters = "";
				String realUrl = "";

				// Only an incoming POST moves the query into the body. The token is split at its
				// first ?: the part after it, plus MetaReportId, becomes the body, and the part
				// before it becomes the URL. Any other method keeps everything in the URL.
				if(request.getMethod().equals("POST")){

					//POST 방식일 경우 파라미터를 body로 보내준다...

					reportParameters = reportTokens[i].substring(reportTokens[i].indexOf("?")+1);

					reportParameters += String.format("&MetaReportId=%s", createID);
					realUrl = reportTokens[i].substring(0, reportTokens[i].indexOf("?"));
				}else{
					realUrl = reportTokens[i];
					realUrl += String.format("&MetaReportId=%s", createID);
				}


				java.net.HttpURLConnection conn = null;
				java.io.PrintWriter out = null;

				// 마지막 보고서 일때는 jobContinue = false 처리를 해준다...
				if(i == reportTokens.length -1 || reportTokens.length == 1){
					((MetaReport)server.context.getAttribute(createID)).jobContinue = false;
				}


				try{
					conn = (java.net.HttpURLConnection) new java.net.URL(realUrl).openConnection();

					// Any method other than GET is sent as POST; a request that is neither GET nor
					// POST therefore posts with no body, because its parameters stayed in the URL.
					if(!request.getMethod().equals("GET")){
						conn.setRequestMethod("POST"); 
					}else{
						conn.setRequestMethod("GET"); 
					}

					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					conn.setRequestProperty("charset", "utf-8");
					conn.setRequestProperty("user-agent", request.getHeader("user-agent"));


					conn.setDoOutput(true);


					// Cookies with non-empty values are forwarded as one header, for example
					// JSESSIONID=abc; lang=ko; , so the loopback call carries the client's
					// cookies.
					if(request.getCookies() != null){
						Iterator<Cookie> iter = Arrays.asList(request.getCookies()).iterator();
						StringBuffer sbCookie = new StringBuffer();
						while(iter.hasNext()){
							Cookie ck = iter.next();
							if(!ck.getValue().equals("")){
								sbCookie.append(ck.getName());
								sbCookie.append("=");
								sbCookie.append(ck.getValue());
								sbCookie.append("; ");
							}
						}

						conn.setRequestProperty("Cookie", sbCookie.toString());
					}

					if(!request.getMethod().equals("GET")){

						// The body is written only when there is something to send; under POST it
						// always holds at least MetaReportId.
						if(!reportParameters.equals("")){

							out = new java.io.PrintWriter(new java.io.OutputStreamWriter(conn.getOutputStream(), "utf-8"));
							out.write(reportParameters);
							out.flush();
							out.close();
						}
					}

					// getResponseCode sends the request and waits for the reply. Any status other
					// than 200 aborts the whole chain, and the catch below rewraps that failure
					// under code 1060.
					int responseCode = conn.getResponseCode();
					if(responseCode != 200){
						String message = "report call failed resultCode=" + responseCode;
						logger.error("BrokerJspTasker.chainView", 1050, message, null);
						throw new Exception(message);
					}
				}catch(java.lang.Throwable t){
					logger.error("BrokerJspTasker.chainView", 1060, "report call request error", null);
					throw new Exception(t);
				}



				// Intermediate reports are read to the end and dropped; only the final one reaches
				// the client.
				if(i != reportTokens.length -1 && reportTokens.length != 1){

					//result 를 읽어서 버린다..
					byte[] bReport =  readStreamAll(conn.getInputStream());
					String reportResult = new String(bReport, "utf-8");				
				}else{

					// The last call's encoding, content type, disposition and Set-Cookie headers
					// are copied, so the client gets that response as the internal call returned
					// it.
					response.addHeader("Content-Encoding", conn.getContentEncoding());
					response.setContentType(conn.getContentType());
					response.setHeader("Content-Disposition", conn.getHeaderField("Content-Disposition"));
					response.setHeader("Set-Cookie", conn.getHeaderField("Set-Cookie"));

					BufferedOutputStream out2 = new BufferedOutputStream(response.getOutputStream());


					InputStream in = conn.getInputStream();


					// Copies the body in 1 KB chunks until end of stream, then flushes and closes
					// the client output.
					byte[] b = new byte[1024];
					int numRead = -1;
					while((numRead = in.read(b)) != -1) {
						out2.write(b, 0, numRead);
					}
					out2.flush();
					out2.close();

				}	


			}

		}catch(java.lang.Throwable t){
			// The finally block removes the MetaReport whether the chain succeeded or failed, so a
			// failed chain leaves nothing behind in the shared context.
			logger.error("BrokerJspTasker.chainView", 1080, t.toString(), null);			
			throw new Exception(t);
		}finally{
			//context 있는 것을 remove한다...
			server.context.removeAttribute(createID);
		}


	}

	private String getLocalIP(){
		return request.getScheme() + "://127.0.0.1:" + request.getLocalPort();
	}


	private void attachFile() throws Exception{

		try {

			// A ReportManager with no initializer is built around the current request, and the
			// file parameter is passed to AttachFileImpl unchanged.
			ReportManager mgr = new ReportManager(null, decoder, request, response, server); 
			String file = mgr.parameterDecoder.getParameter("file");
			AttachFileImpl attachFile = new AttachFileImpl("attachFile", file, mgr);
			attachFile.execute();

		} catch (java.lang.Throwable t) {
			logger.error("BrokerJspTasker.attachFile", 1010, t.getMessage(), t);
			throw new Exception(t);
		}


	}	

	private void partView() throws Exception{

		try {

			// Uses the same manager setup as attachFile; the implementation receives null as its
			// first argument and is switched into part-view mode before it executes.
			ReportManager mgr = new ReportManager(null, decoder, request, response, server); 
			PartViewReportImpl impl = new PartViewReportImpl(null, "partView", mgr);
			impl.partView = true;
			impl.execute();

		} catch (java.lang.Throwable t) {
			logger.error("BrokerJspTasker.partView", 1010, t.getMessage(), t);
			throw new Exception(t);
		}


	}

	/**
	 * key 로 찾은 report url 을 내부에서 호출하고 그 결과를 그대로 client에 전달한다...
	 * nameTag 가 있으면 해당 pdf 파일을 읽어서 보내준다...
	 * 
	 * @throws Exception
	 */
	private void converterBroker() throws Exception{
		try {
			// Parameters are read from decoder directly. A missing reportFlag becomes an empty
			// string, and a missing request method counts as GET.
			ReportManager mgr = new ReportManager(null, decoder, request, response, server); 
			String reportFlag  = decoder.getParameter("reportFlag");

			String connectMethod = request.getMethod();

			if(connectMethod == null){
				connectMethod = "GET";
			}

			if(reportFlag == null){
				reportFlag = "";
			}

			// With no nameTag the handler proxies a report URL looked up by key; with a nameTag it
			// streams a local PDF file.
			String nameTag = decoder.getParameter("nameTag");

			if(nameTag == null){
				String key = decoder.getParameter("key");

				// URLDecoder turns + into a space, so a key that already contains + is treated as
				// decoded. A missing key fails at indexOf and is logged and rethrown.
				try{
					//+ 기호가 없을 때만 decode 한다...
					if(key.indexOf("+") == -1){
						key = java.net.URLDecoder.decode(key, "UTF-8");
					}
				}catch(NullPointerException e){
					logger.error("BrokerJspTasker.converterBroker", 1010, e.getMessage(), e);
					throw new Exception(e);
				}

				String reportUrl = mgr.reportParams.getReportUrl(key);

				//replace domainName to ipAddress
				String domainName = mgr.server.serverConfig.getProperty("domainName");
				String localIpAddr = mgr.server.serverConfig.getProperty("ipAddress");

				// The host swap needs both domainName and ipAddress to be configured, and it
				// replaces every occurrence of the domain name.
				if(domainName != null && localIpAddr != null){
					reportUrl = reportUrl.replace(domainName, localIpAddr);
				}

				String localUrl = "";

				String[] molds = reportUrl.split("/");

				StringBuilder sb = new StringBuilder();

				for(int i = 3; i < molds.length; i++){
					sb.append("/");
					sb.append(molds[i]);
				}

				// domainNameToLocalIpAddress 가 false 이면 https 를 http 로만 바꾸어 호출한다...

				if(mgr.server.serverConfig.getProperty("domainNameToLocalIpAddress") != null && mgr.server.serverConfig.getProperty("domainNameToLocalIpAddress").equals("false")){

					// Only the exact value false keeps the original host; String.replace changes
					// every https in the URL, not just the scheme.
					reportUrl = reportUrl.replace("https", "http");		
				}
				//그 외에는 로컬 포트로 호출한다... 
				else{
					// Otherwise the host part is dropped and the path is sent over plain http to
					// this server's local port, whatever scheme the client used.
					localUrl = "http://127.0.0.1:" + request.getLocalPort();
					reportUrl = localUrl + sb;
				}




				java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new java.net.URL(reportUrl).openConnection();


				// The comparison ignores case; any method other than GET is sent as POST.
				if(!connectMethod.toUpperCase().equals("GET")){
					conn.setRequestMethod("POST"); 
				}else{
					conn.setRequestMethod("GET"); 
				}

				String userAgent = request.getHeader("user-agent");

				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
				conn.setRequestProperty("user-agent", userAgent);
				conn.setUseCaches(false);
				conn.setDoOutput(true);
				conn.setDoInput(true);


				// Uses the same cookie forwarding as chainView: only non-empty values, each
				// written as name=value; .
				if(request.getCookies() != null){
					Iterator<Cookie> iter = Arrays.asList(request.getCookies()).iterator();
					StringBuilder sbCookie = new StringBuilder();
					while(iter.hasNext()){
						Cookie ck = iter.next();
						if(!ck.getValue().equals("")){
							sbCookie.append(ck.getName());
							sbCookie.append("=");
							sbCookie.append(ck.getValue());
							sbCookie.append("; ");
						}
					}

					conn.setRequestProperty("Cookie", sbCookie.toString());
				}

				if(!connectMethod.toUpperCase().equals("GET")){
					// The POST body is built by reportParams from the key, not copied from the
					// incoming request's body.
					String queryString = mgr.reportParams.getReportParameters(key, "UTF-8");


					java.io.PrintWriter out = new java.io.PrintWriter(new java.io.OutputStreamWriter(conn.getOutputStream(), "utf-8"));
					out.write(queryString);
					out.flush();
					out.close();
				}

				// A failed status is not thrown. The status and URL are logged, the client
				// receives a short text/html error with the code, and the method returns.
				if(conn.getResponseCode() != 200){
					logger.error("BrokerJspTasker.converterBroker", 1050, String.format("url request responded with code[%d]", conn.getResponseCode()), null);
					logger.error("BrokerJspTasker.converterBroker", 1060, String.format("url=[%s]", reportUrl), null);		
					response.setContentType("text/html; charset=UTF-8");
					BufferedOutputStream out = new BufferedOutputStream(response.getOutputStream());
					out.write("#9060 변환중 에라가 발생하였습니다...\n".getBytes("utf-8"));
					out.write(String.format("error code : %d", conn.getResponseCode()).getBytes("utf-8"));
					out.flush();
					out.close();
					return;
				}

				//reportFlag 가 pdfserversave 일때는 결과를 text/html 로 그대로 보낸다...
				if(reportFlag.equals("pdfserversave")){

					// In pdfserversave mode the whole body is buffered, decoded as UTF-8 and
					// written back as text/html.
					byte[] bReport =  readStreamAll(conn.getInputStream());

					String pdfReponse = new String(bReport, "utf-8");

					response.setContentType("text/html; charset=UTF-8");
					response.getWriter().write(pdfReponse);

				}else{

					// CR and LF are stripped from Content-Disposition so the header stays on one
					// line; a missing header becomes an empty string.
					String value = conn.getHeaderField("Content-Disposition");

					//filename 처리를 위해서... 엔터 라인피드 처리해줌
					if(value == null){
						value = "";
					}else{
						value = value.replaceAll("\r", "").replaceAll("\n", "");
					}

					response.setContentType(conn.getContentType());

					// An HTML answer is treated as an error page: the fileDownloadToken cookie
					// says fail and no disposition is set. Any other content type says success.
					String fileDownological = "success";
					if(conn.getContentType().indexOf("text/html") != -1){
						fileDownological = "fail";
					}
					else{
						response.setHeader("Content-Disposition", value);
					}

					response.setHeader("Content-Encoding", conn.getHeaderField("Content-Encoding"));
					response.setHeader("Set-Cookie", "fileDownloadToken="+ fileDownological +"; Path=/");

					BufferedOutputStream out = new BufferedOutputStream(response.getOutputStream());
					InputStream in = conn.getInputStream();
					int len = 0;
					int size = 0;
					byte[] b = new byte[1024];
					// size counts the bytes copied, and that total is set as the content length
					// after streaming.
					while((len = in.read(b)) != -1) {
						size += len;
						out.write(b, 0, len);
					}				

					response.setContentLength(size);

					out.flush();
					out.close();


				}


			}else{
				// nameTag follows the same + rule as key; getDecryptString then yields the path of
				// the file sent as application/pdf.
				if(nameTag.indexOf("+") == -1){
					nameTag = java.net.URLDecoder.decode(nameTag, "UTF-8");
				}
				String fileName = mgr.reportParams.getDecryptString(nameTag);

				response.setContentType("application/pdf");

				BufferedOutputStream out = new BufferedOutputStream(response.getOutputStream());
				BufferedInputStream in = getPdfFile(fileName);
				byte[] b = new byte[1024];
				int len;
				while((len = in.read(b)) != -1)
				{
					out.write(b, 0, len);
				}
				out.close();
				in.close();
			}


		}catch(java.lang.Throwable t){
			logger.error("BrokerJspTasker.converterBroker", 1090, t.toString(), t);
			throw new Exception(t);
		}

	}

	/**
	 * Opens the file for buffered reading, and the caller owns the stream and must close it. A
	 * file that cannot be opened is logged and rethrown.
	 */
	private BufferedInputStream getPdfFile(String filePath) throws Exception{
		BufferedInputStream bis = null;

		try{
			bis = new BufferedInputStream(new FileInputStream(filePath)); 
		}catch(java.lang.Throwable t){
			logger.error("BrokerJspTasker.getPdfFile", 1010, t.toString(), t);
			throw new Exception(t);
		}

		return bis;
	}

	/**
	 * Reads 512-byte chunks into a growing buffer until end of stream and returns every byte; an
	 * empty stream yields an empty array, and the stream is not closed here.
	 */
	private byte[] readStreamAll(java.io.InputStream in) throws Exception {
		java.io.ByteArrayOutputStream byteRead = new java.io.ByteArrayOutputStream(1024);
		byte[] chunk = new byte[512];
		int count = 0;


		java.io.BufferedInputStream bufferedInputStream = new java.io.BufferedInputStream(in, 512);
		try{
			while(-1 !=(count =bufferedInputStream.read(chunk, 0, 512))){
				byteRead.write(chunk, 0, count);
			}
		}catch(java.lang.Throwable t){
			logger.error("BrokerJspTasker.getPdfFile", 1010, t.toString(), t);
			throw new Exception(t);
		}

		return byteRead.toByteArray();
	}
}
