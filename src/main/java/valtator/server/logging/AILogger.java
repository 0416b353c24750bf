/*
 * Sends server and report messages to a java.util.logging logger named "aireport." plus the given
 * name. error("AIServer", 0, "x") logs "[AIServer] 0: x" at SEVERE, and debug uses FINE, which
 * default INFO-level settings hide.
 */
package valtator.server.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 서버와 보고서의 로그를 남긴다 (java.util.logging 으로 보낸다).
 * 한 줄의 형식: [where] code: message
 */
public class AILogger {
	private final Logger logger;

	public AILogger(String name) {
		this.logger = Logger.getLogger("aireport." + name);
	}

	public void error(String where, int code, String message, Throwable t) {
		logger.log(Level.SEVERE, line(where, code, message), t);
	}

	public void info(String where, int code, String message) {
		logger.info(line(where, code, message));
	}

	public void debug(String where, int code, String message) {
		logger.fine(line(where, code, message));
	}

	private static String line(String where, int code, String message) {
		return "[" + where + "] " + code + ": " + message;
	}
}
