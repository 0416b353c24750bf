package aireport.org.fit.cssbox.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * A document source over an input stream of known character encoding and without a URL
 * (the HTML held in a report cell).
 */
public class CustomStreamDocumentSource extends StreamDocumentSource {

	public CustomStreamDocumentSource(InputStream is, String encoding) throws IOException {
		super(is, null, "text/html; charset=" + encoding);
	}
}
