/*
 * Builds a W3C DOM from HTML using only the JDK. An empty Document is created, the source stream
 * is decoded with the given charset or UTF-8, and the Swing HTML parser feeds tags, text and
 * comments to a callback. That callback mirrors them into nodes under a moving "current" node.
 */
package valtator.report.impl.html;

import aireport.org.fit.cssbox.io.DOMSource;
import aireport.org.fit.cssbox.io.DocumentSource;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Enumeration;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * HTML 파서 (html.useExternalXerces=false) : 외부 Xerces/NekoHTML 없이 JDK 만으로 DOM 을 만든다.
 * JDK 의 HTML 파서(javax.swing.text.html.parser)로 읽고 JDK 내장 Xerces 의 DOM 에 옮긴다.
 */
public class CustomDOMSource extends DOMSource {

	public CustomDOMSource(DocumentSource src) {
		super(src);
	}

	@Override
	public Document parse() throws SAXException, IOException {
		Document doc;
		try {
			// A ParserConfigurationException is wrapped in SAXException so it fits the parse()
			// signature.
			doc = DocumentBuilderFactory.newDefaultInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			throw new SAXException(e);
		}
		Reader reader = new InputStreamReader(getDocumentSource().getInputStream(), getCharset() == null ? "UTF-8" : getCharset());
		// The third argument tells the parser to ignore charset declarations inside the page,
		// because the reader has already decoded the bytes.
		new ParserDelegator().parse(reader, new DOMBuilder(doc), true);
		return doc;
	}

	/** 파서의 태그/텍스트를 DOM 노드로 옮긴다 */
	private static class DOMBuilder extends HTMLEditorKit.ParserCallback {
		private final Document doc;
		/**
		 * Node that receives new children; it starts at the document and moves down on start tags
		 * and up on end tags.
		 */
		private Node current;

		DOMBuilder(Document doc) {
			this.doc = doc;
			this.current = doc;
		}

		private Element createElement(HTML.Tag t, MutableAttributeSet a) {
			// Names are lower-cased so that handleEndTag can compare them with getNodeName.
			Element e = doc.createElement(t.toString().toLowerCase());
			for (Enumeration<?> names = a.getAttributeNames(); names.hasMoreElements();) {
				Object name = names.nextElement();
				// Only real HTML attributes are copied; the ENDTAG marker and keys of other types
				// are skipped.
				if (name instanceof HTML.Attribute && name != HTML.Attribute.ENDTAG)
					e.setAttribute(name.toString(), String.valueOf(a.getAttribute(name)));
			}
			return e;
		}

		@Override
		public void handleStartTag(HTML.Tag t, MutableAttributeSet a, int pos) {
			current = current.appendChild(createElement(t, a));
		}

		@Override
		public void handleEndTag(HTML.Tag t, int pos) {
			String name = t.toString().toLowerCase();
			// Closes up to the nearest open ancestor of the same name, implicitly closing anything
			// inside it: with html>body>p>b open, a closing p moves current to body; an end tag
			// with no matching ancestor changes nothing.
			for (Node n = current; n != null && n != doc; n = n.getParentNode()) {
				if (n.getNodeName().equals(name)) {
					current = n.getParentNode();
					break;
				}
			}
		}

		@Override
		public void handleSimpleTag(HTML.Tag t, MutableAttributeSet a, int pos) {
			// Unknown end tags and unknown start tags arrive here, so they are routed to the end
			// and start handlers; known simple tags become empty leaf elements.
			if (a.isDefined(HTML.Attribute.ENDTAG)) // unknown end tag
				handleEndTag(t, pos);
			else if (t instanceof HTML.UnknownTag) // unknown start tag: keeps its content
				handleStartTag(t, a, pos);
			else
				current.appendChild(createElement(t, a));
		}

		@Override
		public void handleText(char[] data, int pos) {
			// Text outside any element is dropped, since a Document cannot take text children.
			if (current != doc)
				current.appendChild(doc.createTextNode(new String(data)));
		}

		@Override
		public void handleComment(char[] data, int pos) {
			// Comments at document level are dropped, like text there.
			if (current == doc)
				return;
			String name = current.getNodeName();
			if (name.equals("style") || name.equals("script")) // the parser hands their content as comments
				current.appendChild(doc.createTextNode(new String(data)));
			else
				current.appendChild(doc.createComment(new String(data)));
		}
	}
}
