/*
 * Works out which XML parser setup can parse HTML by parsing a minimal document, and records the
 * result. The html.useExternalXerces property picks the first attempt: only the exact value "true"
 * means external Xerces, so a missing property means the JDK parser. parserConfiged tells whether
 * either attempt worked, useExternalXerces holds the setup that worked, and message gives a
 * readable summary.
 */
package valtator.report.impl.html;

import valtator.server.admin.ServerConfig;

import aireport.org.fit.cssbox.io.CustomStreamDocumentSource;
import aireport.org.fit.cssbox.io.DOMSource;
import aireport.org.fit.cssbox.io.DefaultDOMSource;
import aireport.org.fit.cssbox.io.DocumentSource;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xml.sax.SAXException;

public class HtmlParserEnvironment {

	final boolean parserConfiged;
	final boolean useExternalXerces;
	public String message;

	// Tries the configured parser first and falls back to the other one.
	public HtmlParserEnvironment(ServerConfig appConfig) throws Exception {

		boolean useExternalXerces = "true".equals(appConfig.getProperty("html.useExternalXerces"));

		boolean parserConfigedLocalVar = false;
		{
			String keyErrMsg = null;

			{
				CustomStreamDocumentSource src = new CustomStreamDocumentSource( // Xerces 의
																					// 유무를
																					// 테스트하기
																					// 위하여 단순한
																					// Stream 생성
						new ByteArrayInputStream("<html><body></body></html>".getBytes("UTF-8")), "UTF-8");

				// Throwable is caught so that missing-library errors such as NoClassDefFoundError
				// count as a failed attempt instead of ending construction.
				try {
					testXercesEnvironment(src, useExternalXerces);
					parserConfigedLocalVar = true;
				} catch (Throwable t) {
					keyErrMsg = t.toString();
					t.printStackTrace();
				}

				if (parserConfigedLocalVar == false) {
					try {
						testXercesEnvironment(src, !useExternalXerces);
						parserConfigedLocalVar = true;
					} catch (Throwable t) {
						t.printStackTrace();
					}
				}
			} // end test

			// The choice is flipped only when the first attempt failed and the second worked, and
			// the first error is then added to the message. If both fail, the configured choice is
			// kept.
			if (parserConfigedLocalVar == true) {
				if (keyErrMsg != null) {
					useExternalXerces = !useExternalXerces;
				}

				if (useExternalXerces)
					message = "Using external Xerces for HTML parsing";
				else
					message = "Using JDK internal Xerces for HTML parsing";

				if (keyErrMsg != null) {
					message += "; " + keyErrMsg;
				}

			} else {

				if (useExternalXerces)
					message = "Xerces and HTML parsing library not deployed";
				else
					message = "HTML parsing library required for HTML data";
			}
		}

		this.parserConfiged = parserConfigedLocalVar;
		this.useExternalXerces = useExternalXerces;
	}

	private void testXercesEnvironment(DocumentSource src, boolean useExternalXerces) throws IOException, SAXException {

		DOMSource parser;

		// External Xerces goes through DefaultDOMSource and the internal parser through
		// CustomDOMSource; any parse failure passes up to the constructor.
		if (useExternalXerces)
			parser = new DefaultDOMSource(src);
		else
			parser = new CustomDOMSource(src);

		parser.setContentType("charset=utf-8");
		parser.parse();

	}

}
