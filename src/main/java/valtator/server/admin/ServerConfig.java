/*
 * Loads the server settings once from a stream, closing it even if loading fails, and answers key
 * lookups.
 */
package valtator.server.admin;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 서버 설정 (UTF-8 properties 파일, WEB-INF/aireport.properties).
 */
public class ServerConfig {
	private final Properties properties = new Properties();

	public ServerConfig(InputStream in) throws IOException {
		try (InputStream input = in) {
			// The UTF-8 reader is used because Properties.load on a raw stream reads ISO-8859-1.
			properties.load(new InputStreamReader(input, "UTF-8"));
		}
	}

	/** 없는 키는 null */
	public String getProperty(String key) {
		return properties.getProperty(key);
	}
}
