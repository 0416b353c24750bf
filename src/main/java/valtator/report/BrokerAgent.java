/*
 * Declares a package-private static method that takes a servlet request, a response and a
 * parameter map, and returns null without reading any of them.
 */
package valtator.report;

import java.io.InputStream;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

class BrokerAgent {
	static InputStream executeReport(HttpServletRequest req, HttpServletResponse res, Map<String, String> localParams) throws Exception {
		return null;
	}
}
