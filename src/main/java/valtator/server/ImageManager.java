package valtator.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

/**
 * 보고서의 그림: 서버 그림은 그림 폴더(설정 imageDir, 웹 앱 안의 폴더)의 파일이고,
 * 웹 그림은 URL 로 HTTP 로 가져온다. 웹 그림의 옵션(ImgData): params, paramEncoding, reqMethod.
 */
public class ImageManager {
	private final File imageDir;
	private final String imagePath;

	/**
	 * @param imageDir 그림 폴더
	 * @param imagePath 그 폴더의 웹 앱 안 경로 (예: images)
	 */
	public ImageManager(File imageDir, String imagePath) {
		this.imageDir = imageDir;
		this.imagePath = imagePath;
	}

	/** 서버 그림 파일의 내용 */
	public byte[] getFileSourceData(String name) throws IOException {
		return Files.readAllBytes(new File(imageDir, name).toPath());
	}

	/** 서버 그림 파일을 브라우저가 가져갈 URL */
	public String getFileSourceURL(String name, HttpServletRequest request) {
		return request.getContextPath() + "/" + imagePath + "/" + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
	}

	/** 웹 그림의 URL (GET 이면 params 를 붙인다) */
	public String getWebSourceURL(String url, Properties options, HttpServletRequest request) {
		String params = options != null ? options.getProperty("params") : null;
		if (params == null || params.length() == 0 || isPost(options)) return url;
		return url + (url.indexOf('?') == -1 ? "?" : "&") + params;
	}

	/** 웹 그림을 HTTP 로 가져온다; 상대 URL 은 요청의 URL 에 대해 푼다 */
	public byte[] getWebSourceData(String url, Properties options, HttpServletRequest request) throws IOException {
		URL target = new URL(new URL(request.getRequestURL().toString()), getWebSourceURL(url, options, request));
		HttpURLConnection conn = (HttpURLConnection) target.openConnection();
		try {
			String params = options != null ? options.getProperty("params") : null;
			if (isPost(options) && params != null) {
				String encoding = options.getProperty("paramEncoding", "UTF-8");
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encoding);
				try (OutputStream out = conn.getOutputStream()) {
					out.write(params.getBytes(encoding));
				}
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("image request failed: " + conn.getResponseCode() + " " + target);
			try (InputStream in = conn.getInputStream()) {
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				in.transferTo(data);
				return data.toByteArray();
			}
		} finally {
			conn.disconnect();
		}
	}

	private static boolean isPost(Properties options) {
		return options != null && "POST".equalsIgnoreCase(options.getProperty("reqMethod"));
	}
}
