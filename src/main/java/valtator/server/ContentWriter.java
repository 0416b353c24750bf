package valtator.server;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import javax.servlet.http.HttpServletResponse;

/**
 * 렌더러가 결과를 쓰는 곳. 응답의 형식과 헤더를 모아 initResponse() 에서 응답에 싣고,
 * 내용은 기본으로 deflate 압축하여(util/ContentCompressWriter 처럼) 응답에 쓴다.
 * setContentOutputStream() 으로 준 스트림(서버 저장 파일)이 있으면 응답 대신 그곳에 쓴다.
 * 응답에는 getOutputStream() 만 쓴다 (close() 뒤에 렌더러가 응답에 이어 쓴다).
 */
public class ContentWriter {
	private static final int BUF_SIZE = 16384;

	private final HttpServletResponse response;
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private String contentType = "text/html";
	private String charset = "UTF-8";
	private boolean textContent = true;
	private boolean compressing = true;
	private OutputStream out;
	private boolean serverSave;

	public ContentWriter(HttpServletResponse response) {
		this.response = response;
	}

	/** 글 내용의 형식; charset 이 null 이면 UTF-8 */
	public void setTextContentType(String mime, String charset) {
		this.contentType = mime;
		this.charset = charset != null ? charset : "UTF-8";
		this.textContent = true;
	}

	/** 이진 내용의 형식 */
	public void setContentType(String mime) {
		this.contentType = mime;
		this.textContent = false;
	}

	public void setHeader(String name, String value) {
		headers.put(name, value);
	}

	/** 내려받을 파일 이름 */
	public void setAttachName(String name) {
		headers.put("Content-Disposition", "attachment; filename=" + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20"));
	}

	public void disableCompressing() {
		compressing = false;
	}

	/** 모은 형식과 헤더를 응답에 싣는다 (서버 저장이면 응답은 그대로 둔다) */
	public void initResponse() {
		if (serverSave) return;
		response.setContentType(textContent ? contentType + "; charset=" + charset : contentType);
		for (Map.Entry<String, String> e : headers.entrySet())
			response.setHeader(e.getKey(), e.getValue());
	}

	public void setContentOutputStream(OutputStream out) {
		this.out = out;
		this.serverSave = true;
	}

	public OutputStream getContentOutputStream() throws IOException {
		if (out == null) {
			if (compressing) {
				response.setBufferSize(BUF_SIZE);
				response.addHeader("Content-Encoding", "deflate");
				out = new DeflaterOutputStream(response.getOutputStream(), new Deflater(), BUF_SIZE);
			} else {
				out = response.getOutputStream();
			}
		}
		return out;
	}

	public void write(String text) throws IOException {
		if (text != null && text.length() > 0) getContentOutputStream().write(text.getBytes(charset));
	}

	public void write(byte[] data) throws IOException {
		if (data != null && data.length > 0) getContentOutputStream().write(data);
	}

	public void close() throws IOException {
		if (out != null) {
			out.flush();
			out.close();
		}
	}
}
