package valtator.server;

import valtator.report.impl.html.HtmlParserEnvironment;
import valtator.server.admin.ServerConfig;
import valtator.server.admin.report.ReportFontManager;
import valtator.server.logging.AILogger;

import java.io.File;
import java.io.InputStream;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

/**
 * 보고서 서버 (웹 앱마다 하나): 설정(WEB-INF/aireport.properties), 임시 폴더, 글꼴, 그림,
 * 데이터 소스와 라이선스를 가진다. 설정의 상대 경로는 웹 앱 루트에 대해 푼다.
 */
public class AIServer {
	public static final String CONFIG_PATH = "/WEB-INF/aireport.properties";

	private static AIServer instance;
	private static final AILogger logger = new AILogger("AIServer");

	public final ServletContext context;
	public final ServerConfig serverConfig;
	/** 뷰어의 js, css 가 있는 곳 (웹 앱 루트) */
	public final String viewerURI;
	public final File tempDir;
	/** 보고서 폴더 (reportID.clsz 파일들) */
	public final File reportDir;
	public final License license;
	public String licenseErrorMessage;
	public final ImageManager imageManager;
	public final DBMSDataSourceManager dbmsDataSourceManager;
	/** HTML 데이터를 읽을 파서 (설정 html.useExternalXerces) */
	public final HtmlParserEnvironment parserEnvironment;

	private final ReportFontManager fontManager;

	public AIServer(ServletContext context) throws Exception {
		this.context = context;
		InputStream in = context.getResourceAsStream(CONFIG_PATH);
		if (in == null) throw new IllegalStateException("settings not found: " + CONFIG_PATH);
		serverConfig = new ServerConfig(in);
		viewerURI = context.getContextPath() + "/";

		String temp = serverConfig.getProperty("tempDir");
		// 설정이 비었으면 서블릿 컨테이너가 웹 앱에 준 임시 폴더
		tempDir = temp == null || temp.trim().length() == 0 ? (File) context.getAttribute(ServletContext.TEMPDIR) : resolvePath(temp.trim());
		tempDir.mkdirs();
		reportDir = resolvePath(serverConfig.getProperty("reportDir"));

		license = new License();
		licenseErrorMessage = license.getErrorMessage();
		if (licenseErrorMessage != null) logger.info("AIServer", 0, "license: " + licenseErrorMessage + "; only designer previews (aiPreview=true) run");

		fontManager = new ReportFontManager(resolveFontPath(serverConfig.getProperty("fontDir")),
				serverConfig.getProperty("defaultFont"), serverConfig.getProperty("unicodeFont"));
		String imageDir = serverConfig.getProperty("imageDir");
		imageManager = new ImageManager(resolvePath(imageDir), imageDir);
		dbmsDataSourceManager = new DBMSDataSourceManager(serverConfig);
		parserEnvironment = new HtmlParserEnvironment(serverConfig);

		instance = this;
	}

	public static ReportFontManager getFontManager() {
		return instance != null ? instance.fontManager : null;
	}

	public static AILogger serverLogger() {
		return logger;
	}

	public AILogger getAILogger(String name) {
		return new AILogger(name);
	}

	/** 보고서 서블릿의 경로 (컨텍스트 경로 + 설정 reportJSPPath) */
	public String serverJspPath(HttpServletRequest request) {
		return request.getContextPath() + serverConfig.getProperty("reportJSPPath");
	}

	/** 글꼴 폴더 (상대 경로는 웹 앱 루트에 대해) */
	public File resolveFontPath(String path) {
		return resolvePath(path);
	}

	/** 보고서 실행이 시작될 때 */
	public void userEntered(String id) {
		logger.debug("AIServer.userEntered", 0, id);
	}

	/** 보고서 실행이 끝날 때 */
	public void userExited(String id) {
		logger.debug("AIServer.userExited", 0, id);
	}

	/** 디자이너 미리보기(HTML)가 끝날 때; flag 는 ReportManager.close 가 받은 값 (ReportImpl 은 성공 여부를 넘긴다) */
	public void onPreviewClose(String id, boolean flag) {
		logger.info("AIServer.onPreviewClose", 0, "preview of " + id + " closed (" + flag + ")");
	}

	private File resolvePath(String path) {
		File file = new File(path);
		if (file.isAbsolute()) return file;
		String real = context.getRealPath("/" + path);
		return real != null ? new File(real) : file;
	}
}
