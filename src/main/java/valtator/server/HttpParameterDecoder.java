package valtator.server;

import valtator.report.renderer.AICipherAES128;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 한 요청의 파라미터 (이름마다 첫 값). setParameter 로 바꾼 값은 모든 getter 가 본다.
 * AICipher 파라미터는 뷰어가 AICipherAES128 로 암호화한 다른 파라미터들("이름=값&...")을 싣는다
 * (설정 AES128parameter 가 false 가 아니면 풀어서 파라미터로 둔다).
 */
public class HttpParameterDecoder {
	private final Map<String, String> parameters = new LinkedHashMap<String, String>();

	private HttpParameterDecoder() {
	}

	/**
	 * 요청의 파라미터를 설정 charSetEncoding (기본 UTF-8) 으로 읽는다.
	 */
	public static HttpParameterDecoder newInstance(HttpServletRequest request, AIServer server) throws UnsupportedEncodingException {
		HttpParameterDecoder decoder = new HttpParameterDecoder();
		if (request.getCharacterEncoding() == null) {
			String charset = server.serverConfig.getProperty("charSetEncoding");
			request.setCharacterEncoding(charset != null ? charset : "UTF-8");
		}
		Enumeration<String> names = request.getParameterNames();
		while (names.hasMoreElements()) {
			String name = names.nextElement();
			decoder.parameters.put(name, request.getParameter(name));
		}
		if (!"false".equals(server.serverConfig.getProperty("AES128parameter"))) {
			String cipher = decoder.parameters.remove("AICipher");
			if (cipher != null) {
				for (String pair : AICipherAES128.decrypt(cipher).split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0) decoder.parameters.put(pair.substring(0, eq), pair.substring(eq + 1));
				}
			}
		}
		return decoder;
	}

	/** 없으면 null */
	public String getParameter(String name) {
		return parameters.get(name);
	}

	/** 없으면 "" */
	public String getParameterB(String name) {
		String value = parameters.get(name);
		return value != null ? value : "";
	}

	public void setParameter(String name, String value) {
		parameters.put(name, value);
	}

	public Enumeration<String> getParameterNamesEnum() {
		return Collections.enumeration(parameters.keySet());
	}

	public Iterator<String> getParameterNames() {
		return parameters.keySet().iterator();
	}

	public Map<String, String> getParameterMap() {
		return parameters;
	}
}
