/*
 * Parses XML files or streams into JDOM documents using a fixed pool of five SAXBuilder instances
 * kept in a blocking queue. Each parse takes a builder and blocks while all five are in use. The
 * finally block returns the builder, so a failed parse does not shrink the pool.
 */
package valtator.report.impl.chartdirector;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.jdom2.Document;
import org.jdom2.input.SAXBuilder;

public class ParseXml {
   private static int parserNo = 5;

   private static BlockingQueue<SAXBuilder> simpleParsers;
   static {
      try {
         simpleParsers = new ArrayBlockingQueue<SAXBuilder>(parserNo);
         for(int i=0; i<parserNo; i++) {
            SAXBuilder tbuilder = new SAXBuilder();
            // Every builder is set up the same way before it is pooled, so it does not matter
            // which one a caller receives; whitespace-only text between elements is dropped.
            tbuilder.setIgnoringElementContentWhitespace(true);
            // do not resolve external entities or DTDs
            tbuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            tbuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            tbuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            simpleParsers.put(tbuilder);
         }
      } catch(Exception ex) {
         // If any builder setup throws, the pool field is left null.
         simpleParsers = null;
      }
   }

   private ParseXml() {
   }

   public static Document parse(File xmlFile) throws Exception {
      SAXBuilder saxBuilder = simpleParsers.take();
      try {
         return saxBuilder.build(xmlFile);
      } finally {
         simpleParsers.put(saxBuilder);
      }
   }
   public static Document parse(InputStream inputStream) throws Exception {
      SAXBuilder saxBuilder = simpleParsers.take();
      try {
         return saxBuilder.build(inputStream);
      } finally {
         simpleParsers.put(saxBuilder);
      }
   }

   public static boolean write(Document doc) {
        return false;
    }
}
