/*
 * Shares a fixed pool of three JDOM SAX engines among callers. Each parse call borrows an engine
 * from a blocking queue, builds a Document from a file or stream, and puts the engine back in a
 * finally block. The pool is filled once in the static initializer from one builder that has
 * external entities, external DTD loading and entity expansion turned off.
 */
package valtator.report.impl.aichart;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.jdom2.Document;
import org.jdom2.input.SAXBuilder;
import org.jdom2.input.sax.SAXEngine;

public class ParseXml
{
    private static int parserNo;
    private static BlockingQueue<SAXEngine> simpleParsers;
    
    private ParseXml() {
    }
    
    public static Document parse(final File file) throws Exception {
        // Blocks until one of the three engines is free; if the static initializer failed, the
        // queue is null and this throws NullPointerException.
        final SAXEngine sp= simpleParsers.take();
        try {
            return sp.build(file);
        }
        finally {
        	// Returned in finally so a parse error does not drain the pool; otherwise three
        	// failures would leave every later call blocked on take.
        	ParseXml.simpleParsers.put(sp);
        }
    }
    
    public static Document parse(final InputStream filestream) throws Exception {
        final SAXEngine sp= simpleParsers.take();
        try {
            return sp.build(filestream);
        }
        finally {
        	ParseXml.simpleParsers.put(sp);
        }
    }
    
    public static boolean write(final Document doc) {
        return false;
    }
    
    static {
        ParseXml.parserNo = 3;
        
        
        final SAXBuilder builder = new SAXBuilder();
        // Whitespace-only boundary text is dropped from the built documents.
        builder.setIgnoringBoundaryWhitespace(true);
        // do not resolve external entities or DTDs
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        builder.setExpandEntities(false);
        try {
            // The capacity equals the number of engines put, so these puts never block, and each
            // put in a finally finds a free slot.
            ParseXml.simpleParsers = new ArrayBlockingQueue<SAXEngine>(3);
            for (int i = 0; i < 3; ++i) {
                ParseXml.simpleParsers.put(builder.buildEngine());
            }
        }
        catch (Exception ex) {
        	// Leaves the pool null, so the parse methods fail on first use rather than class
        	// loading failing.
        	ParseXml.simpleParsers= null;
        }
    }
}
