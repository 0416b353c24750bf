/*
 * Turns an HTML fragment into the cell grid of a report block. StartParser parses the markup with
 * CSSBox, rewrites div widths and image sizes in the DOM, and lays the page out on a virtual
 * canvas as wide as the block. analyzeTextBoxes then walks the box tree and collects positioned
 * text runs, images and border strips as StyleTextBox entries in groups: textBoxs is the open
 * group, and each flush moves it into textBoxContainer. Every style it derives is registered
 * through m_htmlBlock.styleInfo, whose add calls return the indexes that CellStyle stores.
 * createChuck turns each group's rectangle into sorted, distinct x and y grid lines, places one
 * AIHtmlTagUnit per group with spans, fills uncovered cells, converts pixel spacing to points and
 * appends the grid to m_htmlBlock, so it must run after the walk.
 */
package valtator.report.impl.html;

import valtator.report.ReportManager;
import valtator.report.binder.BorderShape;
import valtator.report.binder.CellStyle;
import valtator.report.binder.CharShape;
import valtator.report.binder.GeneralProperty;
import valtator.report.binder.ObjectStyle;
import valtator.report.binder.ParaShape;
import valtator.report.impl.aichart.AIFunction;
import valtator.report.renderer.TextLineInfo;
import valtator.report.renderer.TextSpanInfo;
import valtator.report.util.Function;
import valtator.report.util.ImgData;
import valtator.server.AIServer;
import valtator.server.logging.AILogger;

import aireport.cz.vutbr.web.css.CSSProperty;
import aireport.cz.vutbr.web.css.MediaSpec;
import aireport.cz.vutbr.web.css.NodeData;
import aireport.org.fit.cssbox.css.CSSNorm;
import aireport.org.fit.cssbox.css.DOMAnalyzer;
import aireport.org.fit.cssbox.io.CustomStreamDocumentSource;
import aireport.org.fit.cssbox.io.DOMSource;
import aireport.org.fit.cssbox.io.DefaultDOMSource;
import aireport.org.fit.cssbox.io.DocumentSource;
import aireport.org.fit.cssbox.layout.BlockBox;
import aireport.org.fit.cssbox.layout.BlockReplacedBox;
import aireport.org.fit.cssbox.layout.BlockTableBox;
import aireport.org.fit.cssbox.layout.Box;
import aireport.org.fit.cssbox.layout.BrowserCanvas;
import aireport.org.fit.cssbox.layout.ElementBox;
import aireport.org.fit.cssbox.layout.InlineReplacedBox;
import aireport.org.fit.cssbox.layout.ReplacedImage;
import aireport.org.fit.cssbox.layout.TableBodyBox;
import aireport.org.fit.cssbox.layout.TableBox;
import aireport.org.fit.cssbox.layout.TableCellBox;
import aireport.org.fit.cssbox.layout.TableRowBox;
import aireport.org.fit.cssbox.layout.TextBox;
import aireport.org.fit.cssbox.layout.VisualContext;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Keeps all working state of a parse in instance fields that StartParser and the walk mutate;
 * results are written into the AIHtmlBlock passed to StartParser, not returned.
 */
public class AIHtmlTagParser {
	private Vector<AIHtmlTagUnit> m_htmlData;
	private String m_text;
	private String m_bodyText;
	private int m_bodyStyleIndex;
	private AIHtmlBlock m_htmlBlock;
	private Map<String, Integer> m_mapColorCode;
	private List<Vector<AIHtmlTagUnit>> m_tableRow;
	private List<Integer> m_colWidth;
	private short m_rowIndex;
	private short m_colIndex;
	/**
	 * Bit set of the HTMLSTYLE_*_MASK flags; SetStyleInfo, SetStyleInfo2 and SetFontInfo apply a
	 * style category only when its bit is set, and StartParser switches on all twelve before every
	 * parse.
	 */
	private int m_applyStyle;
	private int m_styleIndex;
	private int m_fontRate;
	private int m_imgRate;
	private int m_imgMaxHeight;
	private String m_tableHeader;
	private AIHtmlTagUnit m_currentPTag;
	private ReportManager manager;
	private Map<String,String> classStyle;
	/**
	 * Grid of placed units indexed [row][column]; createChuck appends one list per grid row, sets
	 * a unit at each group's start cell and then fills every still-free cell with a default unit.
	 */
	public List<List<AIHtmlTagUnit>> cellContainer = new ArrayList<List<AIHtmlTagUnit>>();
	public final AILogger logger;
	/**
	 * One bit per style category, combined in m_applyStyle.
	 */
	private final int HTMLSTYLE_VALIGN_MASK			= 1;
	private final int HTMLSTYLE_HALIGN_MASK			= 1 << 1;
	private final int HTMLSTYLE_FONTSIZE_MASK		= 1 << 2;
	private final int HTMLSTYLE_FONTNAME_MASK		= 1 << 3;
	private final int HTMLSTYLE_FONTBOLD_MASK		= 1 << 4;
	private final int HTMLSTYLE_FONTITALIC_MASK		= 1 << 5;
	private final int HTMLSTYLE_FONTUNDERLINE_MASK	= 1 << 6;
	private final int HTMLSTYLE_FONTCOLOR_MASK 		= 1 << 7;
	private final int HTMLSTYLE_BGCOLOR_MASK		= 1 << 8;
	private final int HTMLSTYLE_BORDER_MASK			= 1 << 9;
	private final int HTMLSTYLE_PADDING_MASK		= 1 << 10;
	private final int HTMLSTYLE_LINESPACING_MASK	= 1 << 11;
	
	public void SetFontRate(int rate) {
		m_fontRate = rate;
	}
	
	public void SetImageRate(int rate) {
		m_imgRate = rate;
	}
	
	/**
	 * StartParser overwrites this value with manager.reportParams.imageMaxHeight before any image
	 * is resized, so a value set here is replaced on the next parse.
	 */
	public void SetImageMaxHeight(int height) {
		m_imgMaxHeight = height;
	}
	
	/**
	 * Needs manager.server for the logger and AIServer's font manager for defaultFontName, the
	 * face SetFontInfo falls back to when the font mapper has no parameters for a family.
	 */
	public AIHtmlTagParser(ReportManager manager) {
		this.logger = manager.server.getAILogger("AIHtmlTagParser");
		m_htmlData = new Vector<AIHtmlTagUnit>();
		m_htmlBlock = null;
		m_mapColorCode = new HashMap<String, Integer>();
		m_tableRow = new Vector<Vector<AIHtmlTagUnit>>();
		m_colWidth = new Vector<Integer>();
		m_currentPTag = null;
		classStyle = new HashMap<String,String>();
		this.manager = manager;
		
		m_applyStyle = 0;
		m_styleIndex = 0;
		m_bodyStyleIndex = 0;
		m_colIndex = -1;
		m_rowIndex = -1;
		
		// Fills the named-color table that GetColorCode looks up for color names.
		SetColorCode();
		m_fontRate = 100;
		m_imgRate = 100;
		m_currentPTag = null;
		m_bodyText = "";
		m_text = "";
		m_tableHeader = "";
		
		defaultFontName = AIServer.getFontManager().getDefaultFontName();
	}
	
	
	/**
	 * Parses html, lays it out at the block's width and appends column lines, row lines and data
	 * rows to htmlBlock; styleIndex picks the object style whose character and paragraph shapes
	 * become the body defaults. A parse failure or an unconfigured parser environment produces a
	 * single cell carrying the error message instead of a thrown exception.
	 */
	public void StartParser(String html, AIHtmlBlock htmlBlock, int styleIndex) throws Exception {
		// Without a configured parser environment the block gets one error cell holding the
		// environment's message, and nothing is parsed.
		if(manager.server.parserEnvironment==null || manager.server.parserEnvironment.parserConfiged==false){
			m_htmlBlock = htmlBlock;
			createErrorChuck(manager.server.parserEnvironment.message);
			return;
		}
			
		
		// All twelve style categories are enabled for every parse, regardless of earlier calls.
		m_applyStyle = 0;
		m_applyStyle = HTMLSTYLE_VALIGN_MASK | HTMLSTYLE_HALIGN_MASK | HTMLSTYLE_FONTSIZE_MASK | HTMLSTYLE_FONTNAME_MASK | HTMLSTYLE_FONTBOLD_MASK;
		m_applyStyle |= HTMLSTYLE_FONTITALIC_MASK | HTMLSTYLE_FONTUNDERLINE_MASK | HTMLSTYLE_FONTCOLOR_MASK | HTMLSTYLE_BGCOLOR_MASK;
		m_applyStyle |= HTMLSTYLE_BORDER_MASK | HTMLSTYLE_PADDING_MASK | HTMLSTYLE_LINESPACING_MASK;
		
		m_htmlBlock = htmlBlock;
		
		// input
		DocumentSource docSrc =	new CustomStreamDocumentSource(new ByteArrayInputStream(html.getBytes("utf-8")),"UTF-8");

		// parsing
		DOMSource domSrc;
		Document doc;
		try {
			// The environment chooses between CSSBox's DefaultDOMSource and the project's
			// CustomDOMSource; any Throwable from parsing, errors included, becomes an error cell
			// showing its toString text.
			if(manager.server.parserEnvironment.useExternalXerces){
				domSrc = new DefaultDOMSource(docSrc);
			} else {
				domSrc = new CustomDOMSource(docSrc);
			}
			domSrc.setContentType("charset=utf-8");
			doc = domSrc.parse();
		} catch (Throwable t) {
			String error_mes = t.toString();
			createErrorChuck(error_mes);
			return;
		}
		
		// Must be set before imageResize, which compares every image's height with it.
		m_imgMaxHeight = manager.reportParams.imageMaxHeight;
		
		// Div widths are renamed so CSS ignores them; images receive explicit pixel sizes, or are
		// removed when no size can be found, before layout runs.
		deleteDivWidth(doc.getElementsByTagName("div"));	
		imageResize(doc.getElementsByTagName("img"));	
		
		
		// media
		MediaSpec media = new MediaSpec("screen");
		// The canvas width converts the block's design width from points to pixels at 96/72: a 540
		// pt block is laid out 720 px wide and 200 px tall.
		updateCurrentMedia(media, (htmlBlock.designWidth*96/72) , 200);
		
		// analyze the document
		DOMAnalyzer da = new DOMAnalyzer(doc);
		da.setDefaultEncoding("charset=utf-8");
		da.setMediaSpec(media);	
		da.attributesToStyles(); //convert the HTML presentation attributes to inline styles
		da.addStyleSheet(null, agentStyleSheet("css/ua-std.css", "css/ua-html5.css"), DOMAnalyzer.Origin.AGENT); //use the standard style sheet	
		da.addStyleSheet(null, agentStyleSheet("css/ua-ext.css"), DOMAnalyzer.Origin.AGENT); //use the additional style sheet		
		da.addStyleSheet(null, agentStyleSheet("css/ua-forms.css"), DOMAnalyzer.Origin.AGENT); // use the form fields style sheet
		da.getStyleSheets(); //load the author style sheets
		
		
		// The block's style at styleIndex supplies the defaults; its character shape becomes the
		// body font through an agent sheet, with height converted from points to pixels, so a
		// height of 10 becomes font-size:13px after integer division.
		CellStyle defaultStyle = new CellStyle(m_htmlBlock.styleInfo.getObjectStyle(styleIndex));
		mainCS = m_htmlBlock.styleInfo.getCharShape(defaultStyle.charShape);
		da.addStyleSheet(null,String.format("body     { font-family:%s;font-size:%dpx;line-height:1.4}", mainCS.fontface,mainCS.height*96/72), DOMAnalyzer.Origin.AGENT);
		// Cell padding of 2pt is added at agent origin, so author style sheets override it under
		// the CSS cascade.
		da.addStyleSheet(null,"th, td     { padding: 2pt;}", DOMAnalyzer.Origin.AGENT);
		
		
		//create the viewport
		BrowserCanvas contentCanvas = new BrowserCanvas(da.getRoot(), da, docSrc.getURL());
		// The canvas fetches no images; image boxes take the sizes imageResize wrote into each img
		// style.
		contentCanvas.getConfig().setLoadImages(false);
		contentCanvas.getConfig().setLoadBackgroundImages(false);
		
		ParaShape defaultParaShape = new ParaShape(m_htmlBlock.styleInfo.getParaShape(defaultStyle.paraShape));
		
		//create the layout
		contentCanvas.createLayout(new Dimension((htmlBlock.designWidth*96/72) ,200));
		// bodyWidth is the canvas width less 10 px; text sitting directly in body gets a rectangle
		// reaching this value.
		bodyWidth = (htmlBlock.designWidth*96/72) - 10;
		textBoxContainer = new ArrayList<List<StyleTextBox>>();
		textBoxs = new ArrayList<StyleTextBox>();
		
		// The default style is borderless, with zero vertical paragraph margins and left
		// alignment, and is registered again so the walk starts from a style that exists in
		// styleInfo.
		defaultStyle.leftBorder = 0;
		defaultStyle.topBorder = 0;
		defaultStyle.rightBorder = 0;
		defaultStyle.bottomBorder = 0;
		defaultParaShape.topMargin = 0;
		defaultParaShape.bottomMargin = 0;
		defaultParaShape.align = 0;
		
		defaultStyle.paraShape = m_htmlBlock.styleInfo.addParaShape(defaultParaShape);
		m_htmlBlock.styleInfo.addObjectStyle(defaultStyle);
		
		// Shrinks the block's design width by the default paragraph's side margins; createChuck
		// later caps the total column width at this reduced value.
		m_htmlBlock.designWidth -= defaultParaShape.leftMargin + defaultParaShape.rightMargin;
		
		// Resets the walk's shared flags and the list depth; yPosition and liListStyleType are set
		// by the walk itself as it meets text and lists.
		isfirst = true;
		isOnlyTableTag = true;
		liCount = 0;
		// The walk starts at the viewport with the default style, outside any table cell, at list
		// level 0.
		analyzeTextBoxes(contentCanvas.getViewport(), defaultStyle, null , false , 0, false);
		
		// createChuck consumes the groups the walk left in textBoxContainer and textBoxs, then the
		// input stream is closed.
		createChuck();
		docSrc.close();
	}
	
	/**
	 * Sets the dimensions used for media queries; on a headless server only width and height are
	 * set, otherwise the screen size, color depth, palette size and resolution come from the AWT
	 * toolkit.
	 */
	private void updateCurrentMedia(MediaSpec media, int width, int height) {
		if (java.awt.GraphicsEnvironment.isHeadless()) { media.setDimensions(width, height); return; } // a server has no screen: MediaSpec's device defaults
		Dimension physical_size = Toolkit.getDefaultToolkit().getScreenSize();
    	ColorModel color_model = Toolkit.getDefaultToolkit().getColorModel();
    	media.setDimensions(width, height);
    	media.setDeviceDimensions(physical_size.width, physical_size.height);
    	media.setColor(color_model.getComponentSize()[0]);
    	if (color_model instanceof IndexColorModel)
    		media.setColorIndex(((IndexColorModel) color_model).getMapSize());
    	media.setResolution(Toolkit.getDefaultToolkit().getScreenResolution());
	}
	
	
	/**
	 * Removes the height attribute from every td in nl whose height is non-empty; "".endsWith(v)
	 * is true only when v is empty.
	 */
	void deleteTableTdHeight(NodeList nl){
		for(int i=0; i<nl.getLength();i++){
			Node n = nl.item(i);
			if(n.getNodeType()==Node.ELEMENT_NODE){
				Element e = (Element)n;
				if("td".equals(e.getNodeName())){
					if("".endsWith(e.getAttribute("height"))==false){
						e.removeAttribute("height");
					}
				}
			}
		}
	}
	
	/**
	 * Rewrites every "width:" in each element's inline style to "twidth:", a property CSS doesn't
	 * know, so the div's width is dropped; "max-width:" becomes "max-twidth:" the same way.
	 * getAttribute returns an empty string for a missing style, so such elements get an empty
	 * style attribute.
	 */
	void deleteDivWidth(NodeList nl){
		for(int i=0; i<nl.getLength();i++){
			Node n = nl.item(i);
			if(n.getNodeType()==Node.ELEMENT_NODE){
				Element e = (Element)n;
				String style = e.getAttribute("style");
				e.setAttribute("style", style.replace("width:", "twidth:"));
			}
		}
	}
	
	/**
	 * Replaces each img element's inline style with the one getWidthHeight builds, or removes the
	 * element from its parent when getWidthHeight returns null.
	 */
	void imageResize(NodeList nl){
		for(int i=0; i<nl.getLength();i++){
			Node n = nl.item(i);
			if(n.getNodeType()==Node.ELEMENT_NODE){
				Element e = (Element)n;
				String style = e.getAttribute("style");
				String src = e.getAttribute("src");
				String et = getWidthHeight(style,src);
				if(et!=null){
					e.setAttribute("style", et);
				} else {
					e.getParentNode().removeChild(e);
				}
			}
		}
	}
	
	/**
	 * Builds an inline style for an image: width and height declarations are read as pixels, all
	 * other declarations are kept, and the result ends with explicit width, height, max-width and
	 * max-height in px. Returns null when a size is missing and the src can't be read as an http
	 * or https image.
	 */
	public String getWidthHeight(String style, String src){
		int w = -1;
		int h = -1;
		// Declarations without a colon are skipped; each kept declaration is written back as its
		// first two colon-separated parts only.
		String[] tmps = style.split(";");
		StringBuilder sb = new StringBuilder();
		for (String string : tmps) {
			String[] tmps2 = string.split(":");
			if(tmps2.length==1){
				continue;
			}
			// Prefix tests after trimming the left side: "width" and "height" match their own
			// properties, while "max-width" or "line-height" fall through to the kept branch.
			if(AIFunction.trimLeft(string).toLowerCase().startsWith("width")){
				w = getPixelUnit(tmps2[1]);
			} else if(AIFunction.trimLeft(string).toLowerCase().startsWith("height")){
				h = getPixelUnit(tmps2[1]);
			} else {
				sb.append(String.format("%s:%s;", tmps2[0], tmps2[1]));
			}
		}

		// When either size is missing, the natural size is read from the image itself; any
		// exception, such as an unparsable src or an unreadable image, returns null so imageResize
		// drops the img.
		if (w==-1 || h==-1) {
			try {

				URL url = new URL(src);
				if (!url.getProtocol().matches("https?")) return null; // 웹 이미지만 읽는다 (file: 등 서버의 로컬 파일은 읽지 않음)
				Image img = ImageIO.read(url);
				w = img.getWidth(null);
				h = img.getHeight(null);

			} catch (Exception e) {
				return null;
			}
		}
		
		// A too-tall image is scaled on both sides by maxHeight/height, truncating: with a 300 px
		// cap, 800x600 becomes 400x300.
		if (h > m_imgMaxHeight) {
			double rate = getImageRate(m_imgMaxHeight, h);
			w = (int) (w * rate);
			h = (int) (h * rate);
		}
		
		// max-width and max-height repeat the computed size, so the image box is capped at the
		// same size it is given.
		sb.append(String.format("width:%dpx;height:%dpx;",w,h));
		sb.append(String.format("max-width:%dpx;max-height:%dpx;",w,h));
		
		
		return sb.toString();
		
	}
	
	/**
	 * Converts a CSS length to whole pixels: pt at 96/72 ("12pt" gives 16), em at 16 px ("1.5em"
	 * gives 24), and anything else through AIFunction.atoi after trimming; the result is rounded
	 * to the nearest integer.
	 */
	private int getPixelUnit(String value) {
		double nvalue = 0;
		if(value.indexOf("pt") != -1){//pt to pixel로 변경
			value = value.replace("pt","");
			nvalue = Double.parseDouble(value) * 96 / 72;//default pixel : 96dpi, default pt : 72point
		}else if(value.indexOf("em") != -1){//em to pixel로 변경　
			value = value.replace("em", "");
			nvalue = Double.parseDouble(value) * 16;//default :16
		}
		else{
			value = value.trim();
			nvalue = AIFunction.atoi(value);
		}
		return (int) Math.round(nvalue);
	}
	
    /**
     * Handles only the first style element in nl and then returns; its lines are concatenated
     * without their newline characters.
     */
    void setTableBorderSpacing(NodeList nl){
		for(int i=0; i<nl.getLength();i++){
    		Node n = nl.item(i);
    		if(n.getNodeType()==Node.ELEMENT_NODE){
    			Element e = (Element)n;
    			if("style".equals(e.getNodeName())){
    				String style=e.getTextContent();
    				String returnStyle = "";
    				// border-spacing 속성 이름을 바꿔 적용되지 않게 함
    				if(style!=null){
    					for (String line : style.split("\n")) {
    						if(line.indexOf("border-spacing")!=-1){
    							line = line.replace("border-spacing","replace");
    						}
    						returnStyle += line;
    					}
    				}
   					e.setTextContent(returnStyle);
    				return;
    			}
    		}
    	}
    }

	/**
	 * Shared across the walk: ol and ul reset it to 1, any list-style-type that SetStyleInfo or
	 * SetStyleInfo2 reads overwrites it, and each StyleTextBox copies the value current at its
	 * creation.
	 */
	int liListStyleType = 1; // 0 = none, 1 = list-style-type : decimal , 2 = list-style-type=lower-alpha, 3 = list-style-type = upper-alpha
	/**
	 * Pixels added to cell-relative widths and heights and used to shift an image right of text
	 * aligned beside it.
	 */
	int gap = 2;
	/**
	 * Character shape of the body default style, set by StartParser.
	 */
	CharShape mainCS;
	/**
	 * Fallback face for families the font mapper has no base parameters for.
	 */
	String defaultFontName;
	int bodyWidth;
	/**
	 * True until the first inline text is met anywhere in the document; until then no line-change
	 * comparison against yPosition is made.
	 */
	boolean isfirst;
	/**
	 * Stays true only when no text outside table cells is collected; createChuck then adds one
	 * extra column line.
	 */
	boolean isOnlyTableTag;
	/**
	 * Block content top of the last inline text, or top of the last block-level text outside
	 * cells; a different value for the next text means it sits on another line.
	 */
	int yPosition;
	/**
	 * Current li nesting depth; createChuck indents list text in cells by three spaces per level.
	 */
	int liCount;
	/**
	 * Recursively walks the layout tree and turns text boxes, images and cell border strips into
	 * StyleTextBox entries; entries gather in textBoxs, and each flush moves that list into
	 * textBoxContainer as one group, later one grid cell. bStyle is the inherited style, pBounds
	 * the enclosing cell's rectangle, isTd whether a table cell encloses the box, liLavel the list
	 * or script code given to entries, and isLi whether an li encloses it.
	 */
	private void analyzeTextBoxes(Box box, ObjectStyle bStyle, Rectangle pBounds, boolean isTd, int liLavel, boolean isLi) {
        // The parent being a block box means the text sits directly in a block rather than inside
        // an inline element.
        if (box instanceof TextBox) {
        	TextBox text = (TextBox) box;
        	if (text.getParent() instanceof BlockBox ){  // Block
        		// Inside a cell, text joins the cell's open group; a marker with a null textBox
        		// and index 0 first separates it from earlier content unless the group already
        		// ends with a marker.
        		if(isTd){ //테이블
        			if(textBoxs.size() != 0){
        				if (textBoxs.get(textBoxs.size()-1).textBox != null) {
        					StyleTextBox stb = new StyleTextBox(null, null, null, 0, isLi, isTd,liCount,liListStyleType);
        					textBoxs.add(stb);
        				}
        			}
        			// Looks for a nested table among the direct children of the nearest body, th
        			// or td; the loop stops at the first one, so maxTable is that table's width.
        			boolean isTable = false;
        			int maxTable = 0;
        			BlockBox block= getBlockBox(text.getParent());
        			for (int i = block.getStartChild(); i < block.getEndChild(); i++) {
					    Box b = block.getSubBox(i);
					    if (b instanceof BlockTableBox) {
					    	if (block.getSubBox(i).getAbsoluteBounds().width > maxTable) {
					    		maxTable = block.getSubBox(i).getAbsoluteBounds().width;
					    	}
					    	isTable = true;
					    	break;
					    }
					}
        			boolean isImage = imageCheck(block);
        			// Padding below 1 px offsets the rectangle by 2, exactly 1 px by 1, and larger
        			// padding by 0, so with zero left padding the rect starts 2 px right of the
        			// enclosing div; it spans the table width less 2 and the div's height.
        			if(isTable){
        				int le = 0;
        				int to = 0;
        				if (block.getPadding().left < 1) {
        					le = 2;
        				} else if (block.getPadding().left == 1) {
        					le = 1;
        				}
        				if (block.getPadding().top < 1) {
        					to = 2;
        				} else if (block.getPadding().top == 1) {
        					to = 1;
        				}
        				block= getDivBox(text.getParent());
        				Rectangle rect = new java.awt.Rectangle(block.getAbsoluteBounds().x + le, block.getAbsoluteBounds().y + to, maxTable-2, block.getAbsoluteBounds().height);
        				CellStyle style = new CellStyle(bStyle);
        				style.topBorder=0;
        				style.bottomBorder=0;
        				style.leftBorder=0;
        				style.rightBorder=0;
        				ParaShape ps = new ParaShape(m_htmlBlock.styleInfo.getParaShape(style.paraShape));
        				ps.topMargin = 0;
        				ps.bottomMargin = 0;
        				style.paraShape = m_htmlBlock.styleInfo.addParaShape(ps);
        				m_htmlBlock.styleInfo.addObjectStyle(style);
        				StyleTextBox stb = new StyleTextBox(text,style,rect , liLavel, isLi, isTd,liCount,liListStyleType);
        				textBoxs.add(stb);
        			}else if(isImage){
        				Rectangle rect = new java.awt.Rectangle(text.getAbsoluteBounds().x, text.getAbsoluteBounds().y, text.getAvailableContentWidth(), text.getAbsoluteBounds().height);
        				CellStyle style = new CellStyle(bStyle);
        				style.topBorder=0;
        				style.bottomBorder=0;
        				style.leftBorder=0;
        				style.rightBorder=0;
        				m_htmlBlock.styleInfo.addObjectStyle(style);
        				StyleTextBox stb = new StyleTextBox(text,style,rect , liLavel, isLi, isTd,liCount,liListStyleType);
        				textBoxs.add(stb);
        			} else {
        				Rectangle rect = new java.awt.Rectangle(block.getAbsoluteBounds().x, block.getAbsoluteBounds().y,  block.getAbsoluteBounds().width+gap, block.getAbsoluteBounds().height+gap);
        				StyleTextBox stb = new StyleTextBox(text,bStyle,rect , liLavel, isLi, isTd,liCount,liListStyleType);
        				textBoxs.add(stb);
        			}

        		} else {
	        		// Continuation pieces of text wrapped over several lines are skipped, because
	        		// createChuck later takes the whole node text once for such entries.
	        		if (text.getSplitId() != 0) {
	            		return;
	            	}
					// Flushes the open group first, so this text always starts a new one.
					if(textBoxs.size() != 0){
        				if (!(textBoxs.get(0).textBox instanceof String)) {
        					textBoxContainer.add(textBoxs);
        					textBoxs = new ArrayList<StyleTextBox>();
        				}
        			}
					BlockBox block= getBlockBox(text.getParent());
        			Rectangle rect;
        			// Unwrapped text uses its own top and height, while wrapped text (one that has
        			// a rest) uses its parent box's top and height, so the cell covers every line;
        			// the width is bodyWidth, or the block's width, minus the text's x.
        			if(getMyRest(text) == null){
        				if (block.getNode().getNodeName().equals("body")) {
        					rect = new Rectangle(text.getAbsoluteBounds().x , text.getAbsoluteBounds().y , bodyWidth - text.getAbsoluteBounds().x , text.getAbsoluteBounds().height);
        				} else {
        					rect = new Rectangle(text.getAbsoluteBounds().x , text.getAbsoluteBounds().y ,block.getAbsoluteBounds().width - text.getAbsoluteBounds().x , text.getAbsoluteBounds().height);
        				}
        				// For list items whose list type isn't 0 (none), the rect starts 15 px
        				// further left and is 15 px wider.
        				if (isLi && liListStyleType != 0) {
    						rect.x = rect.x - 15;
    						rect.width = rect.width + 15;
    					}
        			}else {
        				if (block.getNode().getNodeName().equals("body")) {
        					rect = new Rectangle(text.getAbsoluteBounds().x , text.getParent().getAbsoluteBounds().y , bodyWidth - text.getAbsoluteBounds().x , text.getParent().getAbsoluteBounds().height);
        				} else {
        					rect = new Rectangle(text.getAbsoluteBounds().x , text.getParent().getAbsoluteBounds().y ,block.getAbsoluteBounds().width - text.getAbsoluteBounds().x , text.getParent().getAbsoluteBounds().height);
        				}
        				if (isLi && liListStyleType != 0) {
    						rect.x = rect.x - 15;
    						rect.width = rect.width + 15;
    					}
        			}
        			// Each block-level text gets a left-aligned copy of the inherited style,
        			// registered in styleInfo.
        			CellStyle style = new CellStyle(bStyle);
        			ParaShape ps = new ParaShape(m_htmlBlock.styleInfo.getParaShape(style.paraShape));
        			ps.align = 0;
        			style.paraShape = m_htmlBlock.styleInfo.addParaShape(ps);
        			m_htmlBlock.styleInfo.addObjectStyle(style);
        			StyleTextBox stb = new StyleTextBox(text,style,rect,liLavel, isLi, isTd,liCount,liListStyleType);
        			textBoxs.add(stb);
        			textBoxContainer.add(textBoxs);
        			textBoxs = new ArrayList<StyleTextBox>();
        			yPosition = text.getAbsoluteBounds().y;
        			isOnlyTableTag = false;
        		}
        	} else { //Inline 일때...
        		// Inline text inside a cell: a marker is added when the text begins on a different
        		// line from the previous text, so createChuck emits a line feed there.
        		if(isTd){
        			// For the document's first inline text, a marker carrying liLavel is added
        			// only when the open group already holds entries.
        			if(isfirst){
        				if(textBoxs.size() != 0){
            				StyleTextBox stb = new StyleTextBox(null, null, null, liLavel, isLi, isTd,liCount,liListStyleType);
            				textBoxs.add(stb);
            			}
        			}else {
        				// A block content top differing from yPosition means the text is on
        				// another line; index 99999 marks the marker as a paragraph break for
        				// createChuck.
        				if(getParentYposition(text.getParent()) != yPosition) {//태그가 분리됬을때
        					if(textBoxs.size() != 0 && textBoxs.get(textBoxs.size()-1).textBox != null){
        						StyleTextBox stb = new StyleTextBox(null, null, null, 99999, isLi, isTd,liCount,liListStyleType);
        						textBoxs.add(stb);
        					}
        				}
        			}
        			isfirst = false;
        			yPosition = getParentYposition(text.getParent());
				
					// Unlike the block-level branch, this loop doesn't stop at the first table, so
					// maxTable ends as the widest table among the direct children.
					boolean isTable = false;//table요소판단
					int maxTable = 0;
					BlockBox block= getBlockBox(text.getParent());
					for (int i = block.getStartChild(); i < block.getEndChild(); i++) {
						Box b = block.getSubBox(i);
						if (b instanceof BlockTableBox) {
							if (block.getSubBox(i).getAbsoluteBounds().width > maxTable) {
								maxTable = block.getSubBox(i).getAbsoluteBounds().width;
							}
							isTable = true;
						}
						
					}//image요소판단
					boolean isImage = imageCheck(getBlockBox(text.getParent()));
				
					if(isTable){//table요소판단(span에 table태그가 있는경우)
						CellStyle style = new CellStyle(bStyle);
        				style.topBorder=0;
        				style.bottomBorder=0;
        				style.leftBorder=0;
        				style.rightBorder=0;
        				ParaShape ps = new ParaShape(m_htmlBlock.styleInfo.getParaShape(style.paraShape));
        				ps.topMargin = 0;
        				ps.bottomMargin = 0;
        				style.paraShape = m_htmlBlock.styleInfo.addParaShape(ps);
        				m_htmlBlock.styleInfo.addObjectStyle(style);
        				int le = 0;
        				int to = 0;
        				if (block.getPadding().left < 1) {
        					le = 2;
        				} else if (block.getPadding().left == 1) {
        					le = 1;
        				}
        				if (block.getPadding().top < 1) {
        					to = 2;
        				} else if (block.getPadding().top == 1) {
        					to = 1;
        				}
        				block= getDivBox(text.getParent());
        				Rectangle rect = new java.awt.Rectangle(block.getAbsoluteBounds().x + le, block.getAbsoluteBounds().y + to, maxTable-2, block.getAbsoluteBounds().height);
        				StyleTextBox stb = new StyleTextBox(text,style,rect, liLavel, isLi, isTd,liCount,liListStyleType);
        				textBoxs.add(stb);
						
					}else if (isImage) { //table에 image태그가 있는경우 (image높이가 각각일때 정렬해야함)
						CellStyle style = new CellStyle(bStyle);
        				style.topBorder=0;
        				style.bottomBorder=0;
        				style.leftBorder=0;
        				style.rightBorder=0;
						// Text beside an image in a cell spans the enclosing block's width and its
						// own height, each reduced by 4 px.
						Rectangle rect = new Rectangle(text.getAbsoluteBounds().x, text.getAbsoluteBounds().y, (int)block.getAbsoluteBounds().getWidth()-4, (int)text.getAbsoluteBounds().getHeight()-4);
						m_htmlBlock.styleInfo.addObjectStyle(style);
        				StyleTextBox stb = new StyleTextBox(text,style,rect, liLavel, isLi, isTd,liCount,liListStyleType);
        				textBoxs.add(stb);
						
					} else { //일반태그(table,image없는경우)
						BlockBox bBox= getBlockBox(text.getParent());
						Rectangle rect = new java.awt.Rectangle(bBox.getAbsoluteBounds().x, bBox.getAbsoluteBounds().y,  bBox.getAbsoluteBounds().width+gap, bBox.getAbsoluteBounds().height+gap);
						StyleTextBox stb = new StyleTextBox(text,bStyle,rect, liLavel, isLi, isTd,liCount,liListStyleType);
	        			textBoxs.add(stb);
					}
        		} else {
	            	// Inline text outside cells: split continuations are skipped, and the group is
	            	// flushed when a new element starts (isFirstSpan) or when the text's block top
	            	// differs from yPosition, so each line-level run becomes its own cell.
	            	if (text.getSplitId() != 0) {
	            		return;
	            	}
	            	if(isFirstSpan(text.getParent().getParent(),text) && textBoxs.size() != 0){ //새로운 태그 들어옴
	            		textBoxContainer.add(textBoxs);
	    				textBoxs = new ArrayList<StyleTextBox>();
	    			}
	            	if(isfirst == false && getParentYposition(text.getParent()) != yPosition){ // yPosition값과 같지 않은경우 (떨어져 있는경우)
	            		if(textBoxs.size() != 0){
    						textBoxContainer.add(textBoxs);
    						textBoxs = new ArrayList<StyleTextBox>();
    					}
	    			}
	            	isfirst = false;
	            	yPosition = getParentYposition(text.getParent());
        			BlockBox bBox= getBlockBox(text.getParent());
        			Rectangle rect;
        			// The image check and vertical bounds use the nearest body, div, p, li, ul or
        			// ol, while the width reaches to the nearest body, th or td.
        			boolean isImage = imageCheck(getDivBox2(text.getParent()));
        			BlockBox block= getDivBox2(text.getParent());
        			// Text next to an image keeps exactly its own bounds and gets no list offset.
        			if(isImage){
        				 rect = new Rectangle(text.getAbsoluteBounds().x , text.getAbsoluteBounds().y, text.getAbsoluteBounds().width , text.getAbsoluteBounds().height);
        			}else {
        				// When the text sits below the block's top, the rect starts at the text's
        				// line and loses that much height: block y 100 and height 60 with
        				// yPosition 120 give y 120 and height 40.
        				if(yPosition > block.getAbsoluteBounds().y){
        					int va = yPosition - block.getAbsoluteBounds().y;
        					if (bBox.getNode().getNodeName().equals("body")) {
        						rect = new Rectangle(text.getAbsoluteBounds().x , block.getAbsoluteBounds().y + va , bodyWidth - text.getAbsoluteBounds().x , block.getAbsoluteBounds().height - va);
        					} else {
        						rect = new Rectangle(text.getAbsoluteBounds().x , block.getAbsoluteBounds().y + va ,bBox.getAbsoluteBounds().width - text.getAbsoluteBounds().x , block.getAbsoluteBounds().height - va);
        					}
        				} else {
        					if (bBox.getNode().getNodeName().equals("body")) {
        						rect = new Rectangle(text.getAbsoluteBounds().x , block.getAbsoluteBounds().y , bodyWidth - text.getAbsoluteBounds().x , block.getAbsoluteBounds().height);
        					} else {
        						rect = new Rectangle(text.getAbsoluteBounds().x , block.getAbsoluteBounds().y ,bBox.getAbsoluteBounds().width - text.getAbsoluteBounds().x , block.getAbsoluteBounds().height);
        					}
        					// Otherwise the rect keeps the block's top and height, but moves down
        					// to the text's own top when that lies lower.
        					if (text.getAbsoluteBounds().y > block.getAbsoluteBounds().y) {
        						rect.y = text.getAbsoluteBounds().y;
        					}
    					}
        				if (isLi && liListStyleType != 0) {
        					rect.x = rect.x - 15;
        					rect.width = rect.width + 15;
        				}
        			}
        			
        			CellStyle style = new CellStyle(bStyle);
        			ParaShape ps = new ParaShape(m_htmlBlock.styleInfo.getParaShape(style.paraShape));
        			ps.align = 0;
        			style.paraShape = m_htmlBlock.styleInfo.addParaShape(ps);
        			m_htmlBlock.styleInfo.addObjectStyle(style);
        			StyleTextBox stb = new StyleTextBox(text,style, rect , liLavel, isLi, isTd,liCount,liListStyleType);
        			textBoxs.add(stb);
        			isOnlyTableTag = false;
        		}
        	}
        } else {
        	 // Non-text boxes: div and Xdiv take the last branch, which flushes their content as a
        	 // group; span, Xspan and other elements merge their computed style into a copy of
        	 // bStyle before recursing.
        	 if (!box.getNode().getNodeName().equals("div") && !box.getNode().getNodeName().equals("Xdiv")) {
	        	if (box.getNode().getNodeName().equals("span") || box.getNode().getNodeName().equals("Xspan")) {
	        		ElementBox element = (ElementBox) box;
	        		CellStyle style = new CellStyle(bStyle);
					SetStyleInfo(element, style,false);
					int start = element.getStartChild();
					int end = element.getEndChild();
					for (int i = start; i < end; i++) {
						analyzeTextBoxes(element.getSubBox(i), style, pBounds,isTd,liLavel,isLi);
					}
	        	}
	        	else if (box instanceof ElementBox) {
	            	ElementBox element = (ElementBox) box;
	            	// A BlockTableBox passes isTd false, so a table nested in a cell is walked as
	            	// non-cell content until its own cells set isTd again.
	            	if (element instanceof BlockTableBox) {
	            		CellStyle style = new CellStyle(bStyle);
						SetStyleInfo(element, style,false);
						int start = element.getStartChild();
						int end = element.getEndChild();
						for (int i = start; i < end; i++) {
							analyzeTextBoxes(element.getSubBox(i), style, pBounds,false,liLavel,isLi);
						}
						
	            	} else if (element instanceof TableBox){
	            		if(textBoxs.size() != 0){
        					textBoxContainer.add(textBoxs);
        					textBoxs = new ArrayList<StyleTextBox>();
    					}
	            		CellStyle style = new CellStyle(bStyle);
						SetStyleInfo(element, style,true);
	            		int start = element.getStartChild();
						int end = element.getEndChild();
						for (int i = start; i < end; i++) {
							analyzeTextBoxes(element.getSubBox(i), style, pBounds,false,0,isLi);
						}
						
	            	} else if (element instanceof TableBodyBox){
	            		CellStyle style = new CellStyle(bStyle);
						SetStyleInfo(element, style, true);
						int start = element.getStartChild();
						int end = element.getEndChild();
						for (int i = start; i < end; i++) {
							analyzeTextBoxes(element.getSubBox(i), style, pBounds,false,0,isLi);
						}
						
	            	} else if (element instanceof TableRowBox){
	            		CellStyle style = new CellStyle(bStyle);
						SetStyleInfo(element, style, true);
						int start = element.getStartChild();
						int end = element.getEndChild();
						for (int i = start; i < end; i++) {
							analyzeTextBoxes(element.getSubBox(i), style, pBounds,false,0,isLi);
						}
						
	            	} else if (element instanceof TableCellBox){
	            		CellStyle style = new CellStyle(bStyle);
						SetStyleInfo(element, style,true);
						
						// Strip thickness in pixels for each side of the cell.
						int leftWidth = 3;
						int topWidth = 3;
						int rightWidth = 3;
						int bottomWidth = 3;
						Rectangle rect = element.getAbsoluteBounds();
						
						boolean isTable = subTableCheck(element);
						boolean isImage = imageCheck(element);
						if (style.topBorder != 0 && (isTable | isImage)) {//isTable 혹은 isImage가 true일때
							// Top strip: inset 3 px from the left, as wide as the cell less both
							// side strips plus gap, keeping only the top border; under a nested
							// table the strip's fill is white.
							Rectangle rect2 = new Rectangle();
							rect2.x = rect.x + leftWidth;
							rect2.y = rect.y;
							rect2.width = rect.width - leftWidth - rightWidth + gap;
							rect2.height = topWidth;
							CellStyle st = new CellStyle(style);
							if (isTable) {
								GeneralProperty gp = new GeneralProperty(m_htmlBlock.styleInfo.getGeneralProperty(st.generalProperty));
								gp.fillColor = 0xFFFFFF;
								st.generalProperty = m_htmlBlock.styleInfo.addGeneralProperty(gp);
							}
							st.bottomBorder=0;
							st.leftBorder=0;
							st.rightBorder=0;
							m_htmlBlock.styleInfo.addObjectStyle(st);
	        				StyleTextBox stb = new StyleTextBox(rect2, st, pBounds, liLavel, isLi, isTd,liCount,liListStyleType);
	        				textBoxs.add(stb);
	        				textBoxContainer.add(textBoxs);
							textBoxs = new ArrayList<StyleTextBox>();
						}
						

						if (style.bottomBorder != 0 && (isTable | isImage)) {
							// Bottom strip starts 3 px above the cell's bottom edge, moved down by
							// gap: cell y 100 and height 50 give y 149; it keeps only the bottom
							// border.
							Rectangle rect2 = new Rectangle();
							rect2.x = rect.x + leftWidth;
							rect2.y = rect.y + rect.height - bottomWidth + gap;
							rect2.width = rect.width - leftWidth - rightWidth + gap;
							rect2.height = bottomWidth;
							CellStyle st = new CellStyle(style);
							if (isTable) {
								GeneralProperty gp = new GeneralProperty(m_htmlBlock.styleInfo.getGeneralProperty(st.generalProperty));
								gp.fillColor = 0xFFFFFF;
								st.generalProperty = m_htmlBlock.styleInfo.addGeneralProperty(gp);
							}
							st.topBorder=0;
							st.leftBorder=0;
							st.rightBorder=0;
							m_htmlBlock.styleInfo.addObjectStyle(st);
	        				StyleTextBox stb = new StyleTextBox(rect2, st, pBounds, liLavel, isLi, isTd,liCount,liListStyleType);
	        				textBoxs.add(stb);
	        				textBoxContainer.add(textBoxs);
							textBoxs = new ArrayList<StyleTextBox>();
						}
						if (style.leftBorder != 0 && (isTable | isImage)) {
							// Left strip covers the full cell height plus gap and keeps the left,
							// top and bottom borders.
							Rectangle rect2 = new Rectangle();
							rect2.x = rect.x;
							rect2.y = rect.y;
							rect2.width = leftWidth;
							rect2.height = rect.height + gap;
							CellStyle st = new CellStyle(style);
							if (isTable) {
								GeneralProperty gp = new GeneralProperty(m_htmlBlock.styleInfo.getGeneralProperty(st.generalProperty));
								gp.fillColor = 0xFFFFFF;
								st.generalProperty = m_htmlBlock.styleInfo.addGeneralProperty(gp);
							}
							st.rightBorder=0;
							m_htmlBlock.styleInfo.addObjectStyle(st);
	        				StyleTextBox stb = new StyleTextBox(rect2, st, pBounds, liLavel, isLi, isTd,liCount,liListStyleType);
	        				textBoxs.add(stb);
	        				textBoxContainer.add(textBoxs);
							textBoxs = new ArrayList<StyleTextBox>();
						}
						if (style.rightBorder != 0 && (isTable | isImage)) {
							// Right strip starts 3 px inside the right edge, moved right by gap,
							// and keeps the right, top and bottom borders.
							Rectangle rect2 = new Rectangle();
							rect2.x = rect.x + rect.width - rightWidth + gap;
							rect2.y = rect.y;
							rect2.width = rightWidth;
							rect2.height = rect.height + gap;
							CellStyle st = new CellStyle(style);
							if (isTable) {
								GeneralProperty gp = new GeneralProperty(m_htmlBlock.styleInfo.getGeneralProperty(st.generalProperty));
								gp.fillColor = 0xFFFFFF;
								st.generalProperty = m_htmlBlock.styleInfo.addGeneralProperty(gp);
							}
							
							st.leftBorder=0;
							m_htmlBlock.styleInfo.addObjectStyle(st);
	        				StyleTextBox stb = new StyleTextBox(rect2, st, pBounds, liLavel, isLi, isTd,liCount,liListStyleType);
	        				textBoxs.add(stb);
	        				textBoxContainer.add(textBoxs);
							textBoxs = new ArrayList<StyleTextBox>();
						}
						
					
						// With a nested table the content rectangle is inset by the strip width on
						// every side; otherwise it is a copy of the cell bounds.
						if (isTable) {
							rect = new Rectangle(rect.x + leftWidth, (int)rect.y + topWidth, (int)rect.width - leftWidth - rightWidth, (int)rect.height - topWidth - bottomWidth);
						} else {
							rect = new Rectangle(rect.x, rect.y, rect.width, rect.height);
						}
						int start = element.getStartChild();
						int end = element.getEndChild();
						for (int i = start; i < end; i++) {
							analyzeTextBoxes(element.getSubBox(i), style, rect,true,0,isLi);
						}
						// A cell without child boxes still gets an entry whose textBox is the cell
						// box itself, so it occupies its grid area.
						if (element.getEndChild() == 0) {
		    				Rectangle rect2 = new Rectangle(element.getAbsoluteBounds().x, element.getAbsoluteBounds().y, element.getAbsoluteBounds().width+gap, element.getAbsoluteBounds().height+gap);
		    				
		    				StyleTextBox stb = new StyleTextBox(element,bStyle,rect2, liLavel, isLi, isTd,liCount,liListStyleType);
		        			textBoxs.add(stb);
						}
						// Flushes the cell's content as one group. When the cell holds an image
						// and the group doesn't end with a marker, its texts are aligned to the
						// last entry of the previously flushed group: each takes that entry's top
						// and height, the summed text width and bottom vertical alignment (2, as
						// SetStyleInfo maps "bottom").
						if (textBoxs.size() != 0) {
							if (imageCheck(element) == true ){
								if(textBoxs.get(textBoxs.size()-1).textBox != null) {
									List<StyleTextBox> list = textBoxContainer.get(textBoxContainer.size()-1);
									if (list != null) {
										StyleTextBox st = list.get(list.size()-1);
										int width = 0;
										int l = 0;
										StringBuilder sb = new StringBuilder();
										for(StyleTextBox stb : textBoxs){
											if (stb.textBox instanceof TextBox) {
												width += stb.rect.width;
												sb.append(((TextBox)stb.textBox).getText());
											}
											
										}
										// Non-blank text reserves 15 px: the previous entry
										// narrows by 15, and each text moves 15 px left and widens
										// by 15; an entry 200 wide with texts totalling 80 becomes
										// 185, and each text 95.
										if(!sb.toString().trim().isEmpty()){
											l = 15;
										}
										st.rect.width = st.rect.width - l;
										for (StyleTextBox stb : textBoxs) {
											if (stb.textBox instanceof TextBox) {
												stb.rect.y = st.rect.y;
												stb.rect.height = st.rect.height;
												stb.rect.x = stb.rect.x - l;
												stb.rect.width = width + l;
												CellStyle csty = new CellStyle(stb.style);
												GeneralProperty gp = new GeneralProperty(m_htmlBlock.styleInfo.getGeneralProperty(csty.generalProperty));
												gp.vertAlign = 2;
												csty.generalProperty = m_htmlBlock.styleInfo.addGeneralProperty(gp);
												m_htmlBlock.styleInfo.addObjectStyle(csty);
												stb.style = csty;
											}
										}
									}
								}
									
								
							}
							textBoxContainer.add(textBoxs);
							textBoxs = new ArrayList<StyleTextBox>();
						}
	            		
	            	} else if (element instanceof InlineReplacedBox){
	            		// Images measuring 1 px in width or height are ignored.
	            		if (((InlineReplacedBox) element).getAbsoluteBounds().width == 1 || ((InlineReplacedBox) element).getAbsoluteBounds().height == 1) {
	            			return;
	            		}
	            		// If the open group holds only text, those texts take the image's top and
	            		// height, their summed width plus 15 for non-blank text, and bottom
	            		// alignment; any non-text entry leaves them unchanged. The open group is
	            		// flushed either way.
	            		boolean flag = false;
	            		if (textBoxs.size() != 0) {
	            			if(textBoxs.get(textBoxs.size()-1).textBox != null) {
		            			int width = 0;
		            			int l = 0;
		            			boolean t = false;
		            			StringBuilder sb = new StringBuilder();
								for(StyleTextBox stb : textBoxs){
									if (stb.textBox instanceof TextBox) {
										width = width + stb.rect.width;
										sb.append(((TextBox)stb.textBox).getText());
									} else {
										t = true;
										break;
									}
								}
								
								if (t == false) {
									if(!sb.toString().trim().isEmpty()){
										l = 15;
									}
									flag = true;
									for (StyleTextBox stb : textBoxs) {
										if (stb.textBox instanceof TextBox) {
											stb.rect.y = element.getAbsoluteBounds().y;
											stb.rect.height = (int)element.getAbsoluteBounds().getHeight();
											stb.rect.width = width + l;
											CellStyle csty = new CellStyle(stb.style);
											GeneralProperty gp = new GeneralProperty(m_htmlBlock.styleInfo.getGeneralProperty(csty.generalProperty));
											gp.vertAlign = 2;
											csty.generalProperty = m_htmlBlock.styleInfo.addGeneralProperty(gp);
											m_htmlBlock.styleInfo.addObjectStyle(csty);
											stb.style = csty;
										}
									}
								}
							}
							textBoxContainer.add(textBoxs);
							
							textBoxs = new ArrayList<StyleTextBox>();
            			}
	            		// The image becomes a one-entry group with a borderless style plus the
	            		// element's computed style; after aligned text it moves right by gap and
	            		// narrows by the same amount.
	            		CellStyle style = new CellStyle(bStyle);
	            		style.topBorder=0;
	            		style.bottomBorder=0;
	            		style.leftBorder=0;
	            		style.rightBorder=0;
						SetStyleInfo(element, style, true);
						// The ReplacedImage content object is stored as the entry, and createChuck
						// reads its URL.
						ReplacedImage ri = (ReplacedImage)((InlineReplacedBox) element).getContentObj();
						Rectangle rect = new Rectangle(element.getAbsoluteBounds().x, element.getAbsoluteBounds().y, (int)element.getAbsoluteBounds().getWidth(), (int)element.getAbsoluteBounds().getHeight());
						if (flag) {
							rect.x = rect.x + gap;
							rect.width = rect.width - gap;
						}
						StyleTextBox stb = new StyleTextBox(ri, style, rect, liLavel, isLi, isTd,liCount,liListStyleType);
						textBoxs.add(stb);
						textBoxContainer.add(textBoxs);
						textBoxs = new ArrayList<StyleTextBox>();
						
	            	} else if (element instanceof BlockReplacedBox){
	            		boolean flag = false;
	            		if (textBoxs.size() != 0) {
	            			StyleTextBox lastBox = textBoxs.get(textBoxs.size()-1);
	            			if (lastBox.textBox instanceof TextBox) {
	            				lastBox.rect.y = element.getAbsoluteBounds().y;
		            			lastBox.rect.height = (int)element.getAbsoluteBounds().getHeight();
		            			CellStyle csty = new CellStyle(lastBox.style);
								GeneralProperty gp = new GeneralProperty(m_htmlBlock.styleInfo.getGeneralProperty(csty.generalProperty));
								gp.vertAlign = 2;
								csty.generalProperty = m_htmlBlock.styleInfo.addGeneralProperty(gp);
								m_htmlBlock.styleInfo.addObjectStyle(csty);
								lastBox.style = csty;
								flag = true;
	            			}
	            			textBoxContainer.add(textBoxs);
							textBoxs = new ArrayList<StyleTextBox>();
	            	
	            		}
	            		CellStyle style = new CellStyle(bStyle);
	            		style.topBorder=0;
	            		style.bottomBorder=0;
	            		style.leftBorder=0;
	            		style.rightBorder=0;
						SetStyleInfo(element, style, true);
						ReplacedImage ri = (ReplacedImage)((BlockReplacedBox) element).getContentObj();
						Rectangle rect = new Rectangle(element.getAbsoluteBounds().x, element.getAbsoluteBounds().y, (int)element.getAbsoluteBounds().getWidth(), (int)element.getAbsoluteBounds().getHeight());
						if (flag) {
							rect.x = rect.x + 10;
							rect.width = rect.width - 10;
						}
						StyleTextBox stb = new StyleTextBox(ri, style, rect, liLavel, isLi, isTd,liCount,liListStyleType);
						textBoxs.add(stb);
						textBoxContainer.add(textBoxs);
						textBoxs = new ArrayList<StyleTextBox>();
						
	            	} else if (element.getNode().getNodeName().equals("br")) {
		            	if (textBoxs.size() != 0) {
		            		StyleTextBox stb = new StyleTextBox(null, null, null, liLavel, isLi, isTd,liCount,liListStyleType);
		            		textBoxs.add(stb);
		            	}
	            	} else if (element.getNode().getNodeName().equals("p")) {
	            		if(textBoxs.size() != 0){
	        				if (textBoxs.get(textBoxs.size()-1).textBox != null) {
	        					StyleTextBox stb = new StyleTextBox(null, null, null, 99999, isLi, isTd,liCount,liListStyleType);
		        				textBoxs.add(stb);
	        				}
	        			}
	            		CellStyle style = new CellStyle(bStyle);
						SetStyleInfo(element, style,false);
						for (int i = element.getStartChild(); i < element.getEndChild(); i++) {
							analyzeTextBoxes(element.getSubBox(i), style, pBounds,isTd,liLavel,isLi);
						}
							if(textBoxs.size() != 0){
								if(textBoxs.get(textBoxs.size()-1).textBox != null){
			        				StyleTextBox stb = new StyleTextBox(null, null, null, 99999, isLi, isTd,liCount,liListStyleType);
			        				textBoxs.add(stb);
		        				}
		        				if (imageCheck(element.getParent())) {
		        					textBoxContainer.add(textBoxs);
		        					textBoxs = new ArrayList<StyleTextBox>();
		        				}
		        			}
	        			
	            	} else if (element.getNode().getNodeName().equals("ol")) {
	            		if(textBoxs.size() != 0){
	        				if (textBoxs.get(textBoxs.size()-1).textBox != null) {
	        					StyleTextBox stb = new StyleTextBox(null, null, null, 99999, isLi, isTd,liCount,liListStyleType);
		        				textBoxs.add(stb);
	        				}
	        			}
	            		liListStyleType = 1; //ol에 들어가면 다시 list-style-type : decimal
	            		CellStyle style = new CellStyle(bStyle);
						SetStyleInfo(element, style,false);
						for (int i = element.getStartChild(); i < element.getEndChild(); i++) {
							analyzeTextBoxes(element.getSubBox(i), style, pBounds,isTd,i+1,isLi);
						}
						if(textBoxs.size() != 0){
							if(textBoxs.get(textBoxs.size()-1).textBox != null){
		        				StyleTextBox stb = new StyleTextBox(null, null, null, 99999, isLi, isTd,liCount,liListStyleType);
		        				textBoxs.add(stb);
	        				}
	        			}
	        			
	            	} else if (element.getNode().getNodeName().equals("ul")) {
	            		if(textBoxs.size() != 0){
	        				if (textBoxs.get(textBoxs.size()-1).textBox != null) {
	        					StyleTextBox stb = new StyleTextBox(null, null, null, 99999, isLi, isTd,liCount,liListStyleType);
		        				textBoxs.add(stb);
	        				}
	        			}
	            		liListStyleType = 1; //ul에 들어가면 다시 list-style-type : decimal
	            		CellStyle style = new CellStyle(bStyle);
						SetStyleInfo2(element, style,false);
						for (int i = element.getStartChild(); i < element.getEndChild(); i++) {
							analyzeTextBoxes(element.getSubBox(i), style, pBounds,isTd,9999,isLi);
						}
						if(textBoxs.size() != 0){
							if(textBoxs.get(textBoxs.size()-1).textBox != null){
		        				StyleTextBox stb = new StyleTextBox(null, null, null, 99999, isLi, isTd,liCount,liListStyleType);
		        				textBoxs.add(stb);
	        				}
	        			}
	        			
	            	} else if (element.getNode().getNodeName().equals("li")) {
	            		CellStyle style = new CellStyle(bStyle);
						SetStyleInfo(element, style,false);
						liCount++;
						for (int i = element.getStartChild(); i < element.getEndChild(); i++) {
							analyzeTextBoxes(element.getSubBox(i), style, pBounds,isTd,liLavel,true);
						}
						liCount--;
						if (!isTd ) {
							if(textBoxs.size() != 0){
								if(textBoxs.get(textBoxs.size()-1).textBox != null){
			        				StyleTextBox stb = new StyleTextBox(null, null, null, 99999, isLi, isTd,liCount,liListStyleType);
			        				textBoxs.add(stb);
		        				}
		        			}
						}
	            	} else if (element.getNode().getNodeName().equals("h1") || element.getNode().getNodeName().equals("h2") || element.getNode().getNodeName().equals("h3") || element.getNode().getNodeName().equals("h4") || element.getNode().getNodeName().equals("h5") || element.getNode().getNodeName().equals("h6")) {
	            		if(textBoxs.size() != 0){
	        				StyleTextBox stb = new StyleTextBox(null, null, null, 99999, isLi, isTd,liCount,liListStyleType);
	        				textBoxs.add(stb);
	        			}
	            		CellStyle style = new CellStyle(bStyle);
						SetStyleInfo(element, style,false);
						for (int i = element.getStartChild(); i < element.getEndChild(); i++) {
							analyzeTextBoxes(element.getSubBox(i), style, pBounds,isTd,liLavel,isLi);
						}
						if(textBoxs.size() != 0){
	        				StyleTextBox stb = new StyleTextBox(null, null, null, 99999, isLi, isTd,liCount,liListStyleType);
	        				textBoxs.add(stb);
	        			}
	            	}  else if (element.getNode().getNodeName().equals("sup")) {
	            		CellStyle style = new CellStyle(bStyle);
						SetStyleInfo(element, style,false);
						for (int i = element.getStartChild(); i < element.getEndChild(); i++) {
							analyzeTextBoxes(element.getSubBox(i), style, pBounds,isTd,10000,isLi);
						}
	            	}else if (element.getNode().getNodeName().equals("sub")) {
	            		CellStyle style = new CellStyle(bStyle);
						SetStyleInfo(element, style,false);
						for (int i = element.getStartChild(); i < element.getEndChild(); i++) {
							analyzeTextBoxes(element.getSubBox(i), style, pBounds,isTd,10001,isLi);
						}
	            	} else { //감지하지 못하는경우
	            		CellStyle style = new CellStyle(bStyle);
						SetStyleInfo(element, style,false);
						for (int i = element.getStartChild(); i < element.getEndChild(); i++) {
							analyzeTextBoxes(element.getSubBox(i), style, pBounds,isTd,liLavel,isLi);
						}
	            	}
	            }
        	 }else {
	        	 // div and Xdiv: after the content is walked, the open group is flushed outside
	        	 // cells, with the same image alignment as in a cell.
	        	 ElementBox element = (ElementBox) box;
	        	 CellStyle style = new CellStyle(bStyle);
					SetStyleInfo(element, style,false);
				int start = element.getStartChild();
				int end = element.getEndChild();
				for (int i = start; i < end; i++) {
					analyzeTextBoxes(element.getSubBox(i), style, pBounds,isTd,liLavel,isLi);
				}
				if(!isTd){
					if(textBoxs.size() != 0){
						if (imageCheck(element)) {
							if(textBoxs.get(textBoxs.size()-1).textBox != null) {
								List<StyleTextBox> list = textBoxContainer.get(textBoxContainer.size()-1);
								if (list != null) {
									StyleTextBox st = list.get(list.size()-1);
									int width = 0;
									int l = 0;
									StringBuilder sb = new StringBuilder();
									for(StyleTextBox stb : textBoxs){
										if (stb.textBox instanceof TextBox) {
											width += stb.rect.width;
											sb.append(((TextBox)stb.textBox).getText());
										}
										
									}
									if(!sb.toString().trim().isEmpty()){
										l = 15;
									}
									st.rect.width = st.rect.width - l;
									for (StyleTextBox stb : textBoxs) {
										if (stb.textBox instanceof TextBox) {
											stb.rect.y = st.rect.y;
											stb.rect.height = st.rect.height;
											stb.rect.x = stb.rect.x - l;
											stb.rect.width = width + l;
											CellStyle csty = new CellStyle(stb.style);
											GeneralProperty gp = new GeneralProperty(m_htmlBlock.styleInfo.getGeneralProperty(csty.generalProperty));
											gp.vertAlign = 2;
											csty.generalProperty = m_htmlBlock.styleInfo.addGeneralProperty(gp);
											m_htmlBlock.styleInfo.addObjectStyle(csty);
											stb.style = csty;
										}
									}
								}
							}
						}
						textBoxContainer.add(textBoxs);
						textBoxs = new ArrayList<StyleTextBox>();
					}
				}
        	 }
	            
	        	
        	
        }
        
    }
	
	/**
	 * Scale factor for an oversized image: a 300 px limit on a 600 px image gives 0.5.
	 */
	private double getImageRate(double max, double cur) {
		return max / cur;
	}
	
	// CSSNorm's style sheets, read through CSSBox's own class loader (CSSNorm asks the system class loader, which a web app's jars are not on)
	private static String agentStyleSheet(String... names) throws java.io.IOException {
		// Sheets are concatenated in argument order, each decoded as UTF-8.
		StringBuilder sheet = new StringBuilder();
		for (String name : names) {
			try (java.io.InputStream in = CSSNorm.class.getClassLoader().getResourceAsStream(name)) {
				sheet.append(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
			}
		}
		return sheet.toString();
	}
	
	// the rest of a text box split over lines (Box.getRest() is protected in CSSBox)
	private Box getMyRest(TextBox text) {
		// Used for every block-level text outside cells to choose single-line or wrapped bounds; a
		// reflection failure is rethrown as IllegalStateException.
		try {
			java.lang.reflect.Method m = Box.class.getDeclaredMethod("getRest");
			m.setAccessible(true);
			return (Box) m.invoke(text);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * True only when rbox's first child has a start child other than 0 and that child's sub box 0
	 * is vbox; the first child is cast to ElementBox and its sub box to TextBox.
	 */
	private boolean isFirstSpan(ElementBox rbox, TextBox vbox) {
		ElementBox b = (ElementBox) rbox.getSubBox(0);
		if(b.getStartChild() == 0 ){
			return false;
		}else {
			TextBox t = (TextBox) b.getSubBox(0);
			if(t.equals(vbox)){
				return true;
			} else{
				return false;
			}
		}
	}
	
	private void createErrorChuck(String msg){
		List<Integer> x = new ArrayList<Integer>();
		List<Integer> y = new ArrayList<Integer>();
		x.add(0);
		x.add((m_htmlBlock.designWidth -4));
		y.add(0);
		y.add(20);
		m_htmlBlock.vtRowHeight.addAll(y);
		m_htmlBlock.vtColWidth.addAll(x);
		
		CellStyle style = new CellStyle(m_htmlBlock.styleInfo.getObjectStyle(m_htmlBlock.styleIndex));
		
		style.leftBorder = 0;
		style.topBorder = 0;
		style.rightBorder = 0;
		style.bottomBorder = 0;
		
		int gp2 = m_htmlBlock.styleInfo.addObjectStyle(style);
		Vector<AIHtmlTagUnit> cellRow = new Vector<AIHtmlTagUnit>();
		AIHtmlTagUnit unit = new AIHtmlTagUnit(gp2);
		
		unit.text = "";
		unit.colAddr = 0;
		unit.rowAddr = 0;
		unit.colSpan = 1;
		unit.rowSpan = 1;
		unit.width = x.get(1) - x.get(0);
		
		TextSpanInfo spanInfo = CreateSpanInfo(style, unit);
		spanInfo.addText(msg);
		
		cellRow.add(unit);
		m_htmlBlock.vtDataRow.add(cellRow);
	}
	
	/**
	 * Groups collected by the walk; textBoxs is the open group and is replaced by a new list each
	 * time it is moved into textBoxContainer.
	 */
	public List<List<StyleTextBox>> textBoxContainer;
	public List<StyleTextBox> textBoxs;
	
	
	/**
	 * Converts the collected groups into the block's grid: it trims overlaps between neighbouring
	 * groups, takes each group's left, right, top and bottom as grid lines, places one unit per
	 * group with spans found by binary search, fills uncovered cells with default units, then
	 * converts lines from pixels to points and appends lines and rows to m_htmlBlock.
	 */
	private void createChuck(){
		List<Integer> x = new ArrayList<Integer>();
		List<Integer> y = new ArrayList<Integer>();
		
		// Flushes the last open group, so the loops below see every entry.
		if(textBoxs.size() != 0){
			textBoxContainer.add(textBoxs);
			textBoxs = new ArrayList<StyleTextBox>();
		}
		// x always holds a line at 8 regardless of content.
		x.add(8);
		int tmp = 0;
		int tmpLen = 0;
		tmpLen = textBoxContainer.size();
		// Pass one: for consecutive one-entry groups with the same top, the earlier one is cut to
		// end where the later starts, so previous x 10 and current x 200 give a previous width of
		// 190. A multi-entry group breaks the chain, and a top of 0 is never compared.
		for (int i = 0; i < tmpLen; i++) {
			List<StyleTextBox> stb = textBoxContainer.get(i);
			int len = stb.size();
			if(len > 1){
				tmp = 0;
			}else {
				StyleTextBox stb2 = stb.get(0);
				if (stb2.rect != null) {
					if (tmp != 0) {
						if (tmp == stb2.rect.y) {
							StyleTextBox prev = textBoxContainer.get(i-1).get(0);
							prev.rect.width = stb2.rect.x - prev.rect.x;
						}
					}
					tmp = stb2.rect.y;
				}
			}
		}
		
		// Pass two: when a group's first entry starts less than 5 px above the bottom of the
		// previous group's first entry, the previous entry loses the overlap; previous y 100,
		// height 30 and current y 127 give an overlap of 3 and height 27. Larger overlaps are left
		// alone.
		tmp = 0;
		int tmpHeight = 0;
		tmpLen = textBoxContainer.size();
		for (int i = 0; i < tmpLen ; i++) {
			List<StyleTextBox> st2 = this.textBoxContainer.get(i);
			StyleTextBox stb2 = st2.get(0);
			if (stb2.rect != null) {
				if(tmp != 0){ //하위의 태그가 겹치는 경우 해당 태그의 높이를 줄여준다.
					if((tmp + tmpHeight) > stb2.rect.y){
						int ot = (tmp + tmpHeight) - stb2.rect.y;
						if(ot < 5){
							StyleTextBox prev = textBoxContainer.get(i-1).get(0);
							// A previous group whose first rect is null is skipped without
							// updating the stored top and height.
							if (prev.rect == null) {
								continue;
							}
							prev.rect.height = prev.rect.height - ot;
						}
					}
				}
				tmp = stb2.rect.y; // top
				tmpHeight = stb2.rect.height; // height
			}
		}
		
		// Pass three derives each group's extent: the first text sets the box, later texts push
		// the bottom down by how far they lie below the last counted text, and image, cell and
		// strip entries replace the box outright; markers are ignored. A first text at y 100,
		// height 20, and a second at y 120 give a bottom of 140.
		for (List<StyleTextBox> stb : textBoxContainer) {
			int lavel = 0;
			int tmp2 = 0;
			int xStart = 0;
			int yStart = 0;
			int xEnd = 0;
			int yEnd = 0;
			for (StyleTextBox stb2 : stb) {
				lavel++;
				if(stb2.textBox != null){
					if(stb2.textBox instanceof TextBox){
						// All three index cases compute the same box.
						if(lavel == 1){
							if(stb2.index == 9999){
								xStart = stb2.rect.x;
								yStart = stb2.rect.y;
								yEnd = yStart + stb2.rect.height;
								xEnd = xStart + stb2.rect.width;
							}else if(stb2.index > 0 && stb2.index < 9999) {
								xStart = stb2.rect.x;
								yStart = stb2.rect.y;
								yEnd = yStart + stb2.rect.height;
								xEnd = xStart + stb2.rect.width;
							}else {
								xStart = stb2.rect.x;
								yStart = stb2.rect.y;
								yEnd = yStart + stb2.rect.height;
								xEnd = xStart + stb2.rect.width;
							}
							tmp2 = yStart;
						}else {
							if(stb2.rect.y > tmp2){
								yEnd = yEnd + (stb2.rect.y - tmp2);
								tmp2 = stb2.rect.y;
							}
						}
						
					}else if(stb2.textBox instanceof ReplacedImage){
						xStart = stb2.rect.x;
						yStart = stb2.rect.y;
						yEnd = yStart + stb2.rect.height;
						xEnd = xStart + stb2.rect.width;	
					}else if(stb2.textBox instanceof TableCellBox) {
						xStart = stb2.rect.x;
						yStart = stb2.rect.y;
						yEnd = yStart + stb2.rect.height;
						xEnd = xStart + stb2.rect.width;
					}else {
						Rectangle rect = (Rectangle) stb2.textBox;
						xStart = rect.x;
						yStart = rect.y;
						yEnd = yStart + rect.height;
						xEnd = xStart + rect.width;
					}
				}
			}
			x.add(xStart);
			x.add(xEnd);
			y.add(yStart);
			y.add(yEnd);
		}
		
		// Sorting x and then clearing everything past the count Function.unique returns leaves the
		// distinct column lines in order; the binary searches below rely on this order.
		Collections.sort(x);
		x.subList(Function.unique(x, 0), x.size()).clear();
		
		// When no text lies outside tables, one more column line is added 1 px past the last.
		if(isOnlyTableTag){
			x.add(x.get(x.size()-1)+1);
		}

		Collections.sort(y);
		y.subList(Function.unique(y, 0), y.size()).clear();
		
		// n distinct lines bound n-1 rows or columns.
		int rowCount = y.size() - 1 ;
		int colCount = x.size() - 1 ;		
		int index = 0;
		
		List<AIHtmlTagUnit> emptyCell = new ArrayList<AIHtmlTagUnit>();
		
		List<Integer> emptyCell2 = new ArrayList<Integer>();
		List<Integer> filledRow = new ArrayList<Integer>();
		// emptyCell is filled with colCount nulls on the first row and copied for every row;
		// emptyCell2 is a flat occupancy list indexed row*colCount+column, where 1 means the cell
		// is still free.
		for( int i = 0 ; i < rowCount ; i++ ){
			if(i==0){
			 for( int j = 0 ; j < colCount ; j++ ){
				 emptyCell.add(null);
				 filledRow.add(1);
			 }
			}
			 cellContainer.add(new ArrayList<AIHtmlTagUnit>(emptyCell));
			 index = i * colCount;
			 emptyCell2.addAll(index,filledRow);
		}
		
		for (List<StyleTextBox> stb : textBoxContainer) {
			if (stb == null) continue;
			// A leading entry without a style, such as a marker, is dropped so the group's style
			// comes from a real entry; the unit is created with that style's registered index.
			if(stb.get(0).style == null){
				stb.remove(0);
			}
			
			ObjectStyle style = stb.get(0).style;
			int f = m_htmlBlock.styleInfo.addObjectStyle(style);	
			AIHtmlTagUnit unit = new AIHtmlTagUnit(f);
			
			unit.text = ""; 
			int lavel = 0;
			tmp = 0;
			for (int j = 0; j < stb.size(); j++) {
				StyleTextBox stb2 = stb.get(j);
				lavel++;
				if(stb2.textBox != null){
					if(stb2.textBox instanceof TextBox){
						TextBox tb = (TextBox)stb2.textBox;
						unit.tagName = tb.getNode().getNodeName();
						// Text outside cells but inside an li is tagged "li" whatever its element
						// name.
						if(stb2.isTd == false && stb2.isLi){
							unit.tagName = "li";
						}
						
						CellStyle cStyle = new CellStyle(style);
						SetFontInfo(tb, cStyle,stb2.index);
						TextSpanInfo sInfo = CreateSpanInfo(cStyle, unit);
						String text;
						// Cell text uses the laid-out fragment, since every cell fragment becomes
						// its own entry; other text uses the whole node's text because its
						// continuation fragments were skipped.
						if(stb2.isTd){
							text = tb.getText();
						}else {
							text = tb.getNode().getTextContent();
						}
						// Code 9999 (ul items): in a cell, text lying below the previous text gets
						// liIndex*3 spaces and a bullet when the list type isn't 0; elsewhere only
						// the group's first entry gets the bullet.
						if(stb2.index == 9999){
							StringBuilder sb = new StringBuilder();
							for (int z = 0; z < stb2.liIndex*3; z++) {
								sb.append(' ');
							}
							if (stb2.isTd == true && stb2.isLi == true && tb.getAbsoluteBounds().y > tmp) {
								if (stb2.liListType != 0) {
									sInfo.addText(String.format("%s\u25cf %s", sb, text));
								} else {
									sInfo.addText(String.format("%s%s", sb, text));
								}
								
							} else {
								if (stb2.liListType != 0 && lavel == 1) {
									sInfo.addText(String.format("\u25cf %s", text));
								} else {
									sInfo.addText(text);
								}
								
							}
							
						}else if(stb2.index > 0 && stb2.index < 9999){
							if (stb2.isTd == true && stb2.isLi == true && tb.getAbsoluteBounds().y > tmp) {
								StringBuilder sb = new StringBuilder();
								for (int z = 0; z < stb2.liIndex*3; z++) {
									sb.append(' ');
								}
								if (stb2.liListType != 0) {
									sInfo.addText(String.format("%s%d. %s",sb,stb2.index,text));	
								} else {
									sInfo.addText(String.format("%s%s",sb,text));
								}
								
								
							} else {
								if (stb2.liListType != 0 && lavel == 1) {
									if(stb2.isTd){
										sInfo.addText(String.format("%d. %s",stb2.index,tb.getText()));	
									} else {
										sInfo.addText(String.format("%d. %s",stb2.index,tb.getNode().getTextContent()));	
									}
									
								} else {
									if(stb2.isTd){
										sInfo.addText(tb.getText());
									}else {
										sInfo.addText(tb.getNode().getTextContent());
									}
								}
								
							}
	        				
						}else {
							if(stb2.isTd){
								sInfo.addText(tb.getText());
							}else {
								sInfo.addText(tb.getNode().getTextContent());
							}
						}
						// The text's top is kept to detect the next line, and the unit's position
						// and size come from the group's first entry.
						tmp = tb.getAbsoluteBounds().y;
						if(lavel == 1){
							unit.rect.x = stb2.rect.x;
						    unit.rect.y = stb2.rect.y;
						    unit.width = stb2.rect.width;
						    unit.height = stb2.rect.height;
						}
					}else if(stb2.textBox instanceof ReplacedImage) {
						// An image passes its URL and rendered size in an ImgData set as the
						// unit's childTable; an image without a URL adds nothing and leaves the
						// unit's position untouched.
						ImgData img = new ImgData();
						if (((ReplacedImage)stb2.textBox).getUrl() != null) {
							img.setValue(0,((ReplacedImage)stb2.textBox).getUrl().toString());
							img.setProperty("orignWidth", Integer.toString(stb2.rect.width));
							img.setProperty("orignHeight",Integer.toString(stb2.rect.height));
							img.setProperty("htmlMake","");
							unit.childTable = img;
							unit.rect.x = stb2.rect.x;
							unit.rect.y = stb2.rect.y;
							unit.width = stb2.rect.width;
							unit.height = stb2.rect.height;
						}
					}else if(stb2.textBox instanceof TableCellBox) {
						unit.rect.x = stb2.rect.x;
						unit.rect.y = stb2.rect.y;
						unit.width = stb2.rect.width;
						unit.height = stb2.rect.height;
					}else {
						Rectangle rect =  (Rectangle)stb2.textBox;
						unit.rect.x = rect.x;
					    unit.rect.y = rect.y;
					    unit.height = rect.height;
					    unit.width  = rect.width;
					}
				}else {//textBox가 null인경우
					// A marker ends the current line and opens a new one, except when it is the
					// group's last entry or when the two entries before it are both 99999 markers.
					if ((j <= 1 || stb.get(j-1).index != 99999 || stb.get(j-2).index != 99999) && j != stb.size()-1) {
						unit.listTextLineInfo.get(unit.listTextLineInfo.size()-1).setLineFeed(true);	
						TextLineInfo textLineInfo = new TextLineInfo();
						textLineInfo.setLineFeed(true);
						unit.listTextLineInfo.add(textLineInfo);	
					} 
				}
			}
			
			int w1 = Collections.binarySearch(x, unit.rect.x);
			if(w1<0) 
				w1 = (Math.abs(w1)) - 2;
			short c1 = (short)w1;
			
			int com = Collections.binarySearch(x, (unit.rect.x + unit.width));
			if(com<0) 
				com = (Math.abs(com)) -1 - c1;
			else 
				com =  com - c1;
			short cs11 = (short)com;
			
			// Rows follow the same rule on y with the unit's top and height.
			int h1  = Collections.binarySearch(y, unit.rect.y);
			if(h1<0) 
				h1 = (Math.abs(h1)) - 2;
			short r1 = (short)h1;
			
			int com2 =  Collections.binarySearch(y, (unit.rect.y + unit.height));
			
			if(com2<0) 
				com2 = (Math.abs(com2)) -1 - r1;
			else 
				com2 = com2 -r1;
			short rs1 = (short)com2;
			
			// Units falling before the first line, or spanning no column or row, are left out of
			// the grid.
			boolean flag = false;
			if(r1 < 0 ) flag = true; 
			if(rs1 < 1 ) flag = true;
			if(c1< 0 ) flag = true;
			if(cs11 < 1) flag = true;
			
			
			// unit.width becomes the pixel distance between the spanned lines; a later unit with
			// the same start cell replaces an earlier one, and every covered cell is marked
			// occupied.
			if(flag==false){
			    unit.colAddr = c1;
			    unit.rowAddr = r1;
			    unit.colSpan = cs11;
			    unit.rowSpan = rs1;
			    unit.width = x.get(c1 + cs11) - x.get(c1);
			    cellContainer.get(r1).set(c1, unit);
				for( int k = r1 ; k < ( r1 + rs1 ) ; k++){
					for( int l = c1 ; l < ( c1 + cs11 ) ; l++){
						index = (colCount * k + l);
						emptyCell2.set(index, 0);
					}
				}
			}
		}
		
		// Each cell still marked free gets a default unit with style index 0 and a 1x1 span; the
		// scan resumes right after the cell just filled.
		int sum = 0;
	    while(true ){
	    int i = emptyCell2.subList(sum, emptyCell2.size()).indexOf(Integer.valueOf(1));
	    if( i == -1 ) break;
	    sum = sum + i;
	    int row = sum / colCount;
	    int col = sum % colCount;
	    
	    AIHtmlTagUnit unit = new AIHtmlTagUnit(0);

	    unit.colAddr = (short) col; 
	    unit.colSpan =(short)1;
	    unit.rowAddr = (short) row; 
	    unit.rowSpan =(short)1;
	    cellContainer.get(row).set(col, unit);
	    if( ++sum == emptyCell2.size() ) 
	    	break;
	    }
	    
		// Column widths: gaps narrower than 3 px become 3, and a width of exactly 3 is treated as
		// a fixed minimum below.
		List<Integer> tmp3 = new ArrayList<Integer>();
	    for (int i = 0; i< x.size()-1;i++) {
	    	int z = x.get(i+1) - x.get(i);
	    	if (z < 3) {
	    		tmp3.add(3);
	    	} else {
	    		tmp3.add(x.get(i+1) - x.get(i));
	    	}
	    	
		}
	    int sum2 = 0;
	    for (int k = 0; k < tmp3.size(); k ++) {
	    	sum2 += tmp3.get(k);
		}
	   
	    // When the pixel total exceeds the design width in pixels, widths are scaled to fit and
	    // converted to points: total is the fitting ratio times 10000, so a 720 px limit over 900
	    // px gives 8000, and a 300 px column becomes round(300*8000*72/96/10000) = 180.
	    if (sum2 > (m_htmlBlock.designWidth * 96 / 72)) {
	    	int total = Math.round((m_htmlBlock.designWidth * 96 / 72) * 10000 / sum2);
	    	for (int k = 0; k < tmp3.size(); k ++) {
	    		if (tmp3.get(k) != 3) {
	    			long s = Math.round(tmp3.get(k) *total * 72 / 96.0 / 10000);
					if (s < 3) {
						s = 3;
					}
	    			tmp3.set(k,(int)s);
	    		}		
			}
	    	
	    	int sum4 = 0;
	    	for (int k = 0; k < tmp3.size(); k ++) {
		    	sum4 += tmp3.get(k);
			}
	    	sum4 = sum4 - m_htmlBlock.designWidth;
	    	// Rounding can leave the point total above designWidth, so one point at a time is
	    	// taken from every column not equal to 3 until it fits or no column can shrink.
	    	while(sum4 > 0) {
	    		boolean reduced = false;
		    	for (int k = 0; k < tmp3.size(); k ++) {
		   			if (tmp3.get(k) != 3) { //3은 줄우지 않는다.
		   				tmp3.set(k, (tmp3.get(k)-1));
		   				sum4 = sum4 - 1;
		   				reduced = true;
		   				if (sum4 < 1) {
		   					break;
		   				}
		   			}
		   		}
		    	if (!reduced) {
		    		break;
		    	}
		    }
	    	
	    	// Column lines are rebuilt as running sums of the widths, starting at 0.
	    	int to = 0;
	    	x.set(0,0);
		    for (int k = 1; k < x.size(); k ++) {
				to += tmp3.get(k-1);
				x.set(k,to);
			}
		} else {
			// Otherwise widths are only converted from pixels to points, at least 3: 100 px
			// becomes 75.
			int total = 10000;
			for (int k = 0; k < tmp3.size(); k ++) {
	    		if (tmp3.get(k) != 3) {
	    			long s = Math.round(tmp3.get(k) *total * 72 / 96.0 / 10000);
					if (s < 3) {
						s = 3;
					}
	    			tmp3.set(k,(int)s);
	    		}		
			}
			int to = 0;
	    	x.set(0,0);
		    for (int k = 1; k < x.size(); k ++) {
				to += tmp3.get(k-1);
				x.set(k,to);
			}
		}

		// Row heights: gaps under 4 px become 4, others convert from pixels to points (40 px
		// becomes 30), and lines are rebuilt as running sums from the first line's unconverted
		// value.
		List<Integer> tmp4 = new ArrayList<Integer>();
	    for (int i = 0; i< y.size()-1;i++) {
	    	int z = y.get(i+1) - y.get(i);
	    	
	    	if (z < 4) {
	    		tmp4.add(4);
	    	} else {
	    		tmp4.add(y.get(i+1) - y.get(i));
	    	}
	    }
	    for (int k = 0; k < tmp4.size(); k ++) {
			if (tmp4.get(k) != 4) {
				tmp4.set(k,(int)Math.round(tmp4.get(k) * 72 / 96.0));
			}		
		}
	    int to = 0;
    	to = y.isEmpty() ? 0 : y.get(0);
	    for (int k = 1; k < y.size(); k ++) {
			to += tmp4.get(k-1);
			y.set(k,to);
		}
		// The block receives line coordinates rather than sizes, the same layout createErrorChuck
		// writes.
		m_htmlBlock.vtRowHeight.addAll(y);
		m_htmlBlock.vtColWidth.addAll(x);
		
		// Copies each row's first colCount units into a Vector for the block's data rows.
		for (int i = 0; i < rowCount; i++) {
			List<AIHtmlTagUnit> t1 = cellContainer.get(i);
			Vector<AIHtmlTagUnit> t2 = new Vector<AIHtmlTagUnit>();
			for (int j = 0; j < colCount; j++) {
				t2.add(t1.get(j));
			}
			m_htmlBlock.vtDataRow.add(t2);
			
		}
		
	}
	
	/**
	 * Climbs parents to the nearest body, th or td box, elm included, and casts it to BlockBox.
	 */
	BlockBox getBlockBox(ElementBox elm){
		String nodeName = elm.getNode().getNodeName();
		if("body".equals(nodeName) || "th".equals(nodeName) || "td".equals(nodeName)){
			return (BlockBox) elm;
		}else{
			return getBlockBox(elm.getParent());
		}
	}
	
	/**
	 * Nearest div or Xdiv box, elm included.
	 */
	BlockBox getDivBox(ElementBox elm){
		String nodeName = elm.getNode().getNodeName();
		if("div".equals(nodeName) || "Xdiv".equals(nodeName)){
			return (BlockBox) elm;
		}else{
			return getDivBox(elm.getParent());
		}
	}
	
	/**
	 * Nearest body, div, Xdiv, p, li, ul or ol box, elm included.
	 */
	BlockBox getDivBox2(ElementBox elm){
		String nodeName = elm.getNode().getNodeName();
		if("body".equals(nodeName) || "div".equals(nodeName) || "Xdiv".equals(nodeName) || "p".equals(nodeName) || "li".equals(nodeName) || "ul".equals(nodeName) || "ol".equals(nodeName)){
			return (BlockBox) elm;
		}else{
			return getDivBox2(elm.getParent());
		}
	}
	
	/**
	 * Depth-first search of the box's child range for an inline or block replaced box, descending
	 * into every ElementBox child.
	 */
	boolean imageCheck(ElementBox div){
		for (int i = div.getStartChild(); i < div.getEndChild(); i++) {
			Box b = div.getSubBox(i);
			if (b instanceof InlineReplacedBox || b instanceof BlockReplacedBox){
				return true;
			}else if(b instanceof ElementBox){
				boolean check = imageCheck((ElementBox)b);
				if(check == true){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Same depth-first search, for a BlockTableBox at any depth.
	 */
	boolean subTableCheck(ElementBox table) {
		for (int i = table.getStartChild(); i < table.getEndChild(); i++) {
			Box b = table.getSubBox(i);
			if (b instanceof BlockTableBox) {
				return true;
			} else if (b instanceof ElementBox){
				boolean check = subTableCheck((ElementBox)b);
				if(check == true){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns the absolute content top of the nearest BlockBox above elm, passing over input
	 * boxes, so texts under one block compare equal.
	 */
	int getParentYposition(ElementBox elm) {
		if(elm.getParent() instanceof BlockBox){
			if(elm.getParent().getNode().getNodeName().equals("input")){
				return getParentYposition(elm.getParent());
			}
			return elm.getParent().getAbsoluteContentY();
		}else {
			return getParentYposition(elm.getParent());
		}
		
	}

	/** 목록 항목의 머리 텍스트와 표 앞의 머리 칸을 설정 */
	void SetListTagHeadText(int i, int nItem, String strStyle, AIHtmlTagUnit m_currentCell) {
		// Head cells use a copy of the block's style with character height 5 and border type 0 on
		// all four sides, the value GetBorderType gives for "none".
		CellStyle style = new CellStyle(m_htmlBlock.styleInfo.getObjectStyle(m_htmlBlock.styleIndex));
		
		CharShape cs = new CharShape(m_htmlBlock.styleInfo.getCharShape(style.charShape));
		cs.height = 5;
		BorderShape bs = new BorderShape(m_htmlBlock.styleInfo.getBorderShape(style.leftBorder));
		bs.type = 0;
		
		style.charShape = m_htmlBlock.styleInfo.addCharShape(cs);
		style.leftBorder = m_htmlBlock.styleInfo.addBorderShape(bs);
		style.topBorder = style.leftBorder;
		style.rightBorder = style.leftBorder;
		style.bottomBorder = style.leftBorder;
		
		int gp = m_htmlBlock.styleInfo.addObjectStyle(style);
		
		// From child i on, p children become LI and get a fresh head text from nItem, counting up,
		// when their head text is longer than one character; table children get a head cell at the
		// front of every row.
		for(int j = i; j < m_currentCell.vtChildTag.size(); j++){
			AIHtmlTagUnit unit = (AIHtmlTagUnit)m_currentCell.vtChildTag.get(j);
			if (unit.tagName.toUpperCase().equals("P")) // <p> 태그 <li>로 변환
			{
				unit.tagName = "LI";
				if (unit.headText.length() != 0 && unit.headText.length() != 1 ){
					unit.headText = GetHeadText(strStyle, nItem++);
				}
			}
			else if (unit.tagName.toUpperCase().equals("TABLE")) // <table> 태그
			{
				// 각 행 앞에 머리 칸 추가
				int rowAddr = 0;
				// Every existing cell moves one column right, and a TD is inserted at column 0
				// with row addresses counting from 0; its width is the block font size times 1.6,
				// rounded, so 10 gives 16.
				for (AIHtmlTagUnit child : unit.vtChildTag) {
					for (AIHtmlTagUnit childCell : child.vtChildTag) {
						childCell.colAddr++;
					}
					AIHtmlTagUnit cell = new AIHtmlTagUnit(gp);
					cell.tagName = "TD";
					cell.colAddr = 0;
					cell.rowAddr = (short) rowAddr;
					rowAddr++;
					cell.rowSpan = 1;
					cell.colSpan = 1;

					// Head-Text 칸 너비
					cell.width = (int) Math.round(m_htmlBlock.fontSize * 1.6);
					child.vtChildTag.add(0, cell);
				}
			}
		}
	}

	/** List-Tag Head-Text 만들기 */
	String GetHeadText(String strStyle, int nItem) {
		// Maps a list style to prefix text: symbols for disc, square and circle, "n. " for "1",
		// letters for "A" and "a", Roman numerals for "I" and "i", and an empty string for any
		// other style.
		String headText = "";
		if (strStyle.equals("disc"))
			headText = "● ";
		else if (strStyle.equals("square"))
			headText = "■ ";
		else if (strStyle.equals("circle"))
			headText = "○ ";
		else if (strStyle.equals("1"))
			headText = String.format("%d. ", nItem);
		else if (strStyle.equals("A")) {
			// Letters count in bijective base 26, where a remainder of 0 means Z and borrows one
			// from the quotient: 26 gives "Z", 28 gives "AB" (1*26 + 2), and 52 gives "AZ".
			int t = 0;
			int y = 0;
			String w = "";
			do {
				t = nItem / 26;
				y = nItem % 26;
				if (y == 0) {
					t = t - 1;
					y = 26;
				}
				w = String.format("%c%s", (char) (y + 64), w);
				nItem = t;
			} while (t != 0);
			headText = String.format("%s. ", w);
		} else if (strStyle.equals("a")) {
			int t = 0;
			int y = 0;
			String w = "";
			do {
				t = nItem / 26;
				y = nItem % 26;
				if (y == 0) {
					t = t - 1;
					y = 26;
				}
				w = String.format("%c%s", (char) (y + 96), w);
				nItem = t;
			} while (t != 0);
			headText = String.format("%s. ", w);
		} else if (strStyle.equals("I"))
			headText = IntToRoman(nItem, true) + ". ";
		else if (strStyle.equals("i"))
			headText = IntToRoman(nItem, false) + ". ";

		return headText;
	}

	/**
	 * Builds the numeral digit by digit from the most significant: places 0 to 2 use the I/V/X,
	 * X/L/C and C/D/M triples, and any higher place repeats M digit*10^(place-3) times. 1994 gives
	 * M, CM, XC and IV, so MCMXCIV; a 0 digit adds nothing.
	 */
	String IntToRoman(int value, boolean bUp)
	{
		String romanString = "";
		String smValue = "";
		char tempStringA = (char) 0;
		char tempStringB = (char) 0;
		char tempStringC = (char) 0;
		int jump = 3;
		Vector<String> romanVector = new Vector<String>();
		if (bUp == true) {
			romanVector.add("IVX");
			romanVector.add("XLC");
			romanVector.add("CDM");
		} else {
			romanVector.add("ivx");
			romanVector.add("xlc");
			romanVector.add("cdm");
		}

		smValue = String.format("%d", value);
		int startPos = 0;

		for (int i = 0; i < smValue.length(); i++) {
			int digit = Integer.parseInt(smValue.substring(i, i + 1));
			int lookupIndex = 0;
			// jump is the digit's place exponent, 0 for units.
			jump = smValue.length() - i - 1;
			if (jump > 2) {
				lookupIndex = 2;
				startPos = jump - 3;
			} else {
				lookupIndex = jump;
				startPos = 0;
			}
			tempStringA = romanVector.get(lookupIndex).charAt(0);
			tempStringB = romanVector.get(lookupIndex).charAt(1);
			tempStringC = romanVector.get(lookupIndex).charAt(2);

			if (jump > 2) {
				// 천의 자리 이상은 M을 반복
				for (int j = 0; j < (digit * Math.pow(10.0, startPos)); j++)
					romanString = romanString + tempStringC;
			}
			else if (digit == 1)
				romanString = romanString + tempStringA;
			else if (digit == 2)
				romanString = romanString + tempStringA + tempStringA;
			else if (digit == 3)
				romanString = romanString + tempStringA + tempStringA + tempStringA;
			else if (digit == 4)
				romanString = romanString + tempStringA + tempStringB;
			else if (digit == 5)
				romanString = romanString + tempStringB;
			else if (digit == 6)
				romanString = romanString + tempStringB + tempStringA;
			else if (digit == 7)
				romanString = romanString + tempStringB + tempStringA + tempStringA;
			else if (digit == 8)
				romanString = romanString + tempStringB + tempStringA + tempStringA + tempStringA;
			else if (digit == 9)
				romanString = romanString + tempStringA + tempStringC;
		}

		return romanString;
	}

	/**
	 * Assigns rowAddr and colAddr to every cell of a table unit whose children are rows and whose
	 * rows' children are cells, tracking occupied positions so spans from earlier rows push later
	 * cells right, and pads short rows when row widths disagree.
	 */
	void SetTDAddress(AIHtmlTagUnit tableInfo) {
		Vector<Vector<Integer>> table = new Vector<Vector<Integer>>();
		int nRow = 0;
		int nCol = 0;
		int maxCol = 0;
		int deviation = 0;

		if( !tableInfo.vtChildTag.isEmpty() ){
			// maxCol is the widest row's colSpan sum; deviation counts rows that raise that
			// maximum or fall short of it, so sums of 3, 3 and 2 give maxCol 3 and deviation 2.
			for(AIHtmlTagUnit info2:tableInfo.vtChildTag) {// vtChild 줄 (Row)
				int sum1 = 0;
				for(AIHtmlTagUnit info3:info2.vtChildTag) {// vtChild 칸 (Td)
					sum1 += info3.colSpan ;
				}
				if( sum1 > maxCol ){
					maxCol = sum1;				
					deviation++;
				}else if ( sum1 < maxCol ){
					deviation++;
				}
			}
	
			for(int i = 0; i <tableInfo.vtChildTag.size()  ; i++ ){
				Vector<Integer> row = new Vector<Integer>();
	
				for(int j = 0; j < maxCol ; j++ ){
					row.add(0);
				}		
				table.add(row);
			}
		}
	
		// The first row places cells in sequence; later rows put each cell at the first free
		// column of their occupancy row. A span running past the table sets rowSpan to the row
		// count and stops marking that row of the span.
		for( AIHtmlTagUnit info1 : tableInfo.vtChildTag) { // tableinfo.vtChild() 에서 while 루프 돈다
			nCol = 0;
			for( AIHtmlTagUnit info2 : info1.vtChildTag) {
				info2.rowAddr = (short) nRow;
				if(nRow == 0){
					info2.colAddr = (short) nCol;
				}
				else{
					info2.colAddr =(short) table.get(nRow).indexOf(0);
				}
	
				nCol = info2.colAddr + info2.colSpan;
	
				for( int i = info2.rowAddr; i < info2.rowAddr + info2.rowSpan  ; i++) {
					for( int j = info2.colAddr; j < info2.colAddr + info2.colSpan  ; j++) {
						try{
							table.get(i).set(j, 1);
						}catch(Exception e){							
							info2.rowSpan = (short) table.size();
							break;
						}
					}
				}
			}
				nRow++;
		}
	
	    // With more than one deviating row, a row whose last cell ends before maxCol gets copies
	    // of its current last cell, each 1 wide with colAddr one higher, one per count from size+1
	    // up to maxCol.
	    if(deviation>1){
		    for( AIHtmlTagUnit child : tableInfo.vtChildTag ){
		    	AIHtmlTagUnit lastTD = child.vtChildTag.lastElement();
		    	if( lastTD.colAddr + lastTD.colSpan < maxCol ){
		    		for( int i = child.vtChildTag.size() + 1 ; i <= maxCol ; i++ ){
		    			AIHtmlTagUnit copyTag = new AIHtmlTagUnit(child.vtChildTag.lastElement());
		    			copyTag.width = 1;
		    			copyTag.colAddr++;
		    			child.vtChildTag.add(copyTag);
		    		}
		    	}
		    }
	    }    
	}
	
	/**
	 * Returns the span to append text to: the unit's last line is reused, or created when there is
	 * none, and a new span starts when the line is empty or its last span has another character
	 * shape; new spans take their background from the style's fill color.
	 */
	private TextSpanInfo CreateSpanInfo(ObjectStyle cellStyle, AIHtmlTagUnit unit) {
		int cs = ((CellStyle)cellStyle).charShape;
		TextLineInfo lineInfo = null;

		if( unit.listTextLineInfo.isEmpty() ){
			lineInfo = new TextLineInfo();
			unit.listTextLineInfo.add(lineInfo);
		}else {
			lineInfo = unit.listTextLineInfo.get(unit.listTextLineInfo.size() -1 );
		}

		if(lineInfo.getSpanInfoSize() == 0 || cs != lineInfo.get(lineInfo.getSpanInfoSize() - 1).getCharShape()) {
			TextSpanInfo spanInfo = new TextSpanInfo();
			spanInfo.setCharShape(cs);
			GeneralProperty gp = new GeneralProperty(m_htmlBlock.styleInfo.getGeneralProperty(((CellStyle)cellStyle).generalProperty));
			spanInfo.backgroundColor = gp.fillColor;
			lineInfo.add(spanInfo);
		}
		return lineInfo.get(lineInfo.getSpanInfoSize() - 1);
	}
	
	/**
	 * Merges an element's computed CSS into csty: alignment, vertical alignment, background,
	 * display:none, nowrap clipping, borders (only when bTableCell) and line height. Changed
	 * shapes are copies registered in styleInfo, and csty's indexes are replaced by the new ones;
	 * with no style data it returns leaving csty unchanged.
	 */
	void SetStyleInfo(ElementBox element, ObjectStyle csty, boolean bTableCell){
		NodeData nodeData = element.getStyle();
		if (nodeData == null) return;
		
		int nSize = nodeData.getPropertyNames().size();
		if(nSize == 0) return;
		
		Map<String,String> mapTemp = new HashMap<String,String>();
		for(String key : nodeData.getPropertyNames()){
			String value = nodeData.getAsString(key,true);
			mapTemp.put(key, value);
		}
		
		// list-style-type changes the walk's shared liListStyleType: none 0, decimal 1,
		// lower-alpha 2, upper-alpha 3, anything else 1.
		String listStyle = mapTemp.get("list-style-type");
		if(listStyle != null){
			if("none".equals(listStyle)) {
				liListStyleType = 0;
			} else if("decimal".equals(listStyle)) {
				liListStyleType = 1;
			} else if("lower-alpha".equals(listStyle)) {
				liListStyleType = 2;
			} else if("upper-alpha".equals(listStyle)) {
				liListStyleType = 3;
			} else {
				liListStyleType = 1;
			}
		}
		
		
		GeneralProperty gp = new GeneralProperty(m_htmlBlock.styleInfo.getGeneralProperty(((CellStyle)csty).generalProperty));
		CharShape ci = new CharShape(m_htmlBlock.styleInfo.getCharShape(((CellStyle)csty).charShape));
		ParaShape pi = new ParaShape(m_htmlBlock.styleInfo.getParaShape(((CellStyle)csty).paraShape));
		// Text alignment: left 0, center 1, right 2; other values keep the inherited alignment.
		if ((m_applyStyle & HTMLSTYLE_HALIGN_MASK) == HTMLSTYLE_HALIGN_MASK) {
			String strTemp = mapTemp.get("text-align");
			if (strTemp != null && !strTemp.equalsIgnoreCase("auto")) {
				if (strTemp.equalsIgnoreCase("left")) {
					pi.align = 0;
				}else if(strTemp.equalsIgnoreCase("center")) {
					pi.align = 1;
				}else if(strTemp.equalsIgnoreCase("right")) {
					pi.align = 2;
				}
			}
		}
		
		// Vertical alignment: top or text-top 0, bottom or text-bottom 2, and any other value
		// except auto 1.
		if ((m_applyStyle & HTMLSTYLE_VALIGN_MASK) == HTMLSTYLE_VALIGN_MASK) {
			String strTemp = mapTemp.get("vertical-align");
			if (strTemp != null && !strTemp.equalsIgnoreCase("auto")) {
				if (strTemp.equalsIgnoreCase("top")||strTemp.equalsIgnoreCase("text-top")) {
					gp.vertAlign = 0;
				}else if(strTemp.equalsIgnoreCase("bottom")|| strTemp.equalsIgnoreCase("text-bottom")) {
					gp.vertAlign = 2;
				}else {
					gp.vertAlign = 1;
				}
			}
		}
		
		// background is read after background-color, so when both exist background's color wins;
		// an unknown color name yields -1.
		if ((m_applyStyle & HTMLSTYLE_BGCOLOR_MASK) == HTMLSTYLE_BGCOLOR_MASK) {
			String strTemp = mapTemp.get("background-color");
			if(strTemp!=null) {
				gp.fillColor = GetColorCode(-1, strTemp);
			}	
		}
		
		if ((m_applyStyle & HTMLSTYLE_BGCOLOR_MASK) == HTMLSTYLE_BGCOLOR_MASK) {
			String strTemp = mapTemp.get("background");
			if(strTemp!=null){
				gp.fillColor = GetColorCode(-1, strTemp);
			}
		}
		
		String strTemp = mapTemp.get("display");
		if(strTemp!=null && strTemp.equalsIgnoreCase("none")){
			csty.show=false;
		}
		
		
		//ellipsis//한줄 정재 size자동 조절 (default) clip // 범위 밖의 표시 토막
		String white_space = mapTemp.get("white-space");
		String overflow = mapTemp.get("overflow");
		// Both ellipsis and clip set wordWrap to 1, and only together with white-space nowrap and
		// overflow hidden.
		if("nowrap".equals(white_space)){
			if("hidden".equals(overflow)){
				String overflow_text = mapTemp.get("text-overflow");
				if("ellipsis".equals(overflow_text)){
					pi.wordWrap = 1;
				}else if("clip".equals(overflow_text)){
					pi.wordWrap = 1;
				}
			}
		}
		
		if (bTableCell == true && (m_applyStyle & HTMLSTYLE_BORDER_MASK) == HTMLSTYLE_BORDER_MASK) {
			// A border shorthand other than "0" is copied to all four sides and parsed per side
			// below.
			String strBorder = mapTemp.get("border");
			if (strBorder != null && !strBorder.equals("0")) {
				mapTemp.put("border-left", strBorder);
				mapTemp.put("border-top", strBorder);
				mapTemp.put("border-right", strBorder);
				mapTemp.put("border-bottom", strBorder);
			}
			// border-width, -style and -color follow CSS's 1 to 4 value order: one value for every
			// side, two as top/bottom then left/right, three as top, left/right, bottom, and four
			// as top, right, bottom, left; colors first lose spaces around commas so rgb() stays
			// one token.
			strBorder = mapTemp.get("border-width");
			if(strBorder!=null) {
				String[] tempArray = toSingleSpace(strBorder).split(" "); 
				
				if(tempArray.length==1) {
					mapTemp.put("border-top-width", tempArray[0]);
					mapTemp.put("border-left-width", tempArray[0]);
					mapTemp.put("border-right-width", tempArray[0]);
					mapTemp.put("border-bottom-width", tempArray[0]);
				}else if(tempArray.length==2) {
					mapTemp.put("border-top-width", tempArray[0]);
					mapTemp.put("border-left-width", tempArray[1]);
					mapTemp.put("border-right-width", tempArray[1]);
					mapTemp.put("border-bottom-width", tempArray[0]);
				}else if(tempArray.length==3) {
					mapTemp.put("border-top-width", tempArray[0]);
					mapTemp.put("border-left-width", tempArray[1]);
					mapTemp.put("border-right-width", tempArray[1]);
					mapTemp.put("border-bottom-width", tempArray[2]);
				}else if(tempArray.length==4) {
					mapTemp.put("border-top-width", tempArray[0]);
					mapTemp.put("border-right-width", tempArray[1]);
					mapTemp.put("border-bottom-width", tempArray[2]);
					mapTemp.put("border-left-width", tempArray[3]);
				}
				
			}
			
			strBorder = mapTemp.get("border-style");
			
			if(strBorder!=null) {
				String[] tempArray = toSingleSpace(strBorder).split(" "); 
				
				if(tempArray.length==1) {
					mapTemp.put("border-top-style", tempArray[0]);
					mapTemp.put("border-left-style", tempArray[0]);
					mapTemp.put("border-right-style", tempArray[0]);
					mapTemp.put("border-bottom-style", tempArray[0]);
				}else if(tempArray.length==2) {
					mapTemp.put("border-top-style", tempArray[0]);
					mapTemp.put("border-left-style", tempArray[1]);
					mapTemp.put("border-right-style", tempArray[1]);
					mapTemp.put("border-bottom-style", tempArray[0]);
				}else if(tempArray.length==3) {
					mapTemp.put("border-top-style", tempArray[0]);
					mapTemp.put("border-left-style", tempArray[1]);
					mapTemp.put("border-right-style", tempArray[1]);
					mapTemp.put("border-bottom-style", tempArray[2]);
				}else if(tempArray.length==4) {
					mapTemp.put("border-top-style", tempArray[0]);
					mapTemp.put("border-right-style", tempArray[1]);
					mapTemp.put("border-bottom-style", tempArray[2]);
					mapTemp.put("border-left-style", tempArray[3]);
				}
			}
			
			strBorder = mapTemp.get("border-color");
			if(strBorder!=null) {
				String[] tempArray = rgbSpaceDelete(toSingleSpace(strBorder)).split(" "); 
				
				if(tempArray.length==1) {
					mapTemp.put("border-top-color", tempArray[0]);
					mapTemp.put("border-left-color", tempArray[0]);
					mapTemp.put("border-right-color", tempArray[0]);
					mapTemp.put("border-bottom-color", tempArray[0]);
				}else if(tempArray.length==2) {
					mapTemp.put("border-top-color", tempArray[0]);
					mapTemp.put("border-left-color", tempArray[1]);
					mapTemp.put("border-right-color", tempArray[1]);
					mapTemp.put("border-bottom-color", tempArray[0]);
				}else if(tempArray.length==3) {
					mapTemp.put("border-top-color", tempArray[0]);
					mapTemp.put("border-left-color", tempArray[1]);
					mapTemp.put("border-right-color", tempArray[1]);
					mapTemp.put("border-bottom-color", tempArray[2]);
				}else if(tempArray.length==4) {
					mapTemp.put("border-top-color", tempArray[0]);
					mapTemp.put("border-right-color", tempArray[1]);
					mapTemp.put("border-bottom-color", tempArray[2]);
					mapTemp.put("border-left-color", tempArray[3]);
				}
			}
			
			// Each side shorthand is split into tokens: "#..." is a color, tokens containing px,
			// pt or em are widths, known style keywords are styles, thin, medium and thick become
			// 0.5pt, 1.0pt and 2.0pt, and anything else is a color name; "solid 1px #000" sets
			// style solid, width 1px and color #000.
			strBorder = mapTemp.get("border-left");//2,3,4,5
			if(strBorder!=null) {
				String[] tempArray = rgbSpaceDelete(toSingleSpace(strBorder)).split(" "); 
				for(int i=0;i<tempArray.length;i++) {
					tempArray[i] = tempArray[i].trim().toLowerCase();
					if(tempArray[i].substring(0, 1).equals("#")){//color
						mapTemp.put("border-left-color", tempArray[i]);
					} else if(tempArray[i].indexOf("px")!=-1 || tempArray[i].indexOf("pt")!=-1 ||tempArray[i].indexOf("em")!=-1 ){
						mapTemp.put("border-left-width", tempArray[i]);
					} else if(tempArray[i].equals("none") || tempArray[i].equals("hidden")|| tempArray[i].equals("dotted") 
							|| tempArray[i].equals("dashed")  || tempArray[i].equals("solid") || tempArray[i].equals("double") 
							|| tempArray[i].equals("groove") | tempArray[i].equals("ridge") || tempArray[i].equals("inset") || tempArray[i].equals("outset") || tempArray[i].equals("inherit")){
						mapTemp.put("border-left-style", tempArray[i]);
					}else if(tempArray[i].equals("thin")){
						mapTemp.put("border-left-width", "0.5pt");
					}else if(tempArray[i].equals("medium")){
						mapTemp.put("border-left-width", "1.0pt");
					}else if(tempArray[i].equals("thick")){
						mapTemp.put("border-left-width", "2.0pt");
					}else {
						mapTemp.put("border-left-color", tempArray[i]);
					}
				}
			}
			
			strBorder = mapTemp.get("border-left-style");
			String strWidth = mapTemp.get("border-left-width");
			String strColor = mapTemp.get("border-left-color");
			// A border shape is built only when a style other than none is present; a missing
			// width or color keeps the current shape's value.
			if (strBorder!=null && strBorder.toLowerCase().equals("none") == false) {
				BorderShape bi = new BorderShape(m_htmlBlock.styleInfo.getBorderShape(((CellStyle)csty).leftBorder));
				bi.type = GetBorderType(bi.type, strBorder);
				bi.width = (int)GetBorderWidth(bi.width, strWidth);
				bi.lineColor = GetColorCode(bi.lineColor, strColor);
				((CellStyle)csty).leftBorder = m_htmlBlock.styleInfo.addBorderShape(bi);
			}
			
			strBorder = mapTemp.get("border-top");//2,3,4,5
			if(strBorder!=null) {
				String[] tempArray = rgbSpaceDelete(toSingleSpace(strBorder)).split(" ");
				for(int i=0;i<tempArray.length;i++) {
					tempArray[i] = tempArray[i].trim().toLowerCase();
					
					if(tempArray[i].substring(0, 1).equals("#")){//color
						mapTemp.put("border-top-color", tempArray[i]);
					}else if(tempArray[i].indexOf("px")!=-1 || tempArray[i].indexOf("pt")!=-1 ||tempArray[i].indexOf("em")!=-1 ){
						mapTemp.put("border-top-width", tempArray[i]);
					}else if(tempArray[i].equals("none") || tempArray[i].equals("hidden")|| tempArray[i].equals("dotted") 
							|| tempArray[i].equals("dashed") || tempArray[i].equals("solid") 
							|| tempArray[i].equals("double")  | tempArray[i].equals("groove") | tempArray[i].equals("ridge") 
							|| tempArray[i].equals("inset") || tempArray[i].equals("outset") || tempArray[i].equals("inherit")){
						mapTemp.put("border-top-style", tempArray[i]);
					} else if(tempArray[i].equals("thin")){
						mapTemp.put("border-top-width", "0.5pt");
					}else if(tempArray[i].equals("medium")){
						mapTemp.put("border-top-width", "1.0pt");
					}else if(tempArray[i].equals("thick")){
						mapTemp.put("border-top-width", "2.0pt");
					}else {
						mapTemp.put("border-top-color", tempArray[i]);
					}
				}
			}
			
			strBorder = mapTemp.get("border-top-style");
			strWidth = mapTemp.get("border-top-width");
			strColor = mapTemp.get("border-top-color");
			if (strBorder!=null && strBorder.toLowerCase().equals("none") == false) {
				BorderShape bi = new BorderShape(m_htmlBlock.styleInfo.getBorderShape(((CellStyle)csty).topBorder));
				bi.type = GetBorderType(bi.type, strBorder);
				bi.width = (int)GetBorderWidth(bi.width, strWidth);
				bi.lineColor = GetColorCode(bi.lineColor, strColor);
				((CellStyle)csty).topBorder = m_htmlBlock.styleInfo.addBorderShape(bi);
			}
			
			strBorder = mapTemp.get("border-right");//2,3,4,5
			if(strBorder!=null) {
				String[] tempArray = rgbSpaceDelete(toSingleSpace(strBorder)).split(" ");
				
				for(int i=0;i<tempArray.length;i++) {
					tempArray[i] = tempArray[i].trim().toLowerCase();
					if(tempArray[i].substring(0, 1).equals("#")){//color
						mapTemp.put("border-right-color", tempArray[i]);
					}else if(tempArray[i].indexOf("px")!=-1 || tempArray[i].indexOf("pt")!=-1 ||tempArray[i].indexOf("em")!=-1 ){
						mapTemp.put("border-right-width", tempArray[i]);
					}else if(tempArray[i].equals("none") || tempArray[i].equals("hidden")|| tempArray[i].equals("dotted") 
							|| tempArray[i].equals("dashed")  || tempArray[i].equals("solid") || tempArray[i].equals("double") 
							| tempArray[i].equals("groove") | tempArray[i].equals("ridge") || tempArray[i].equals("inset")
							|| tempArray[i].equals("outset") || tempArray[i].equals("inherit")){
						mapTemp.put("border-right-style", tempArray[i]);
					} else if(tempArray[i].equals("thin")){
						mapTemp.put("border-right-width", "0.5pt");
					}else if(tempArray[i].equals("medium")){
						mapTemp.put("border-right-width", "1.0pt");
					}else if(tempArray[i].equals("thick")){
						mapTemp.put("border-right-width", "2.0pt");
					}else {
						mapTemp.put("border-right-color", tempArray[i]);
					}
				}
			}			
			
			strBorder = mapTemp.get("border-right-style");
			strWidth = mapTemp.get("border-right-width");
			strColor = mapTemp.get("border-right-color");
			if (strBorder!=null && strBorder.toLowerCase().equals("none") == false) {
				BorderShape bi = new BorderShape(m_htmlBlock.styleInfo.getBorderShape(((CellStyle)csty).rightBorder));
				bi.type = GetBorderType(bi.type, strBorder);
				bi.width = (int)GetBorderWidth(bi.width, strWidth);
				bi.lineColor = GetColorCode(bi.lineColor, strColor);
				((CellStyle)csty).rightBorder = m_htmlBlock.styleInfo.addBorderShape(bi);
			}
			
			strBorder = mapTemp.get("border-bottom");//2,3,4,5
			if(strBorder!=null) {
				String[] tempArray = rgbSpaceDelete(toSingleSpace(strBorder)).split(" ");
				for(int i=0;i<tempArray.length;i++) {
					tempArray[i] = tempArray[i].trim().toLowerCase();
					if(tempArray[i].substring(0, 1).equals("#")){//color
						mapTemp.put("border-bottom-color", tempArray[i]);
					}else if(tempArray[i].indexOf("px")!=-1 || tempArray[i].indexOf("pt")!=-1 ||tempArray[i].indexOf("em")!=-1 ){
						mapTemp.put("border-bottom-width", tempArray[i]);
					}else if(tempArray[i].equals("none") || tempArray[i].equals("hidden")|| tempArray[i].equals("dotted") 
							|| tempArray[i].equals("dashed") || tempArray[i].equals("solid") || tempArray[i].equals("double") 
							| tempArray[i].equals("groove") | tempArray[i].equals("ridge") || tempArray[i].equals("inset") 
							|| tempArray[i].equals("outset") || tempArray[i].equals("inherit")){
						mapTemp.put("border-bottom-style", tempArray[i]);
					} else if(tempArray[i].equals("thin")){
						mapTemp.put("border-bottom-width", "0.5pt");
					}else if(tempArray[i].equals("medium")){
						mapTemp.put("border-bottom-width", "1.0pt");
					}else if(tempArray[i].equals("thick")){
						mapTemp.put("border-bottom-width", "2.0pt");
					}else {
						mapTemp.put("border-bottom-color", tempArray[i]);
					}
				}
			}			
			
			strBorder = mapTemp.get("border-bottom-style");
			strWidth = mapTemp.get("border-bottom-width");
			strColor = mapTemp.get("border-bottom-color");
			if (strBorder!=null && strBorder.toLowerCase().equals("none") == false) {
				BorderShape bi = new BorderShape(m_htmlBlock.styleInfo.getBorderShape(((CellStyle)csty).bottomBorder));
				bi.type = GetBorderType(bi.type, strBorder);
				bi.width = (int)GetBorderWidth(bi.width, strWidth);
				bi.lineColor = GetColorCode(bi.lineColor, strColor);
				((CellStyle)csty).bottomBorder = m_htmlBlock.styleInfo.addBorderShape(bi);
			}
		}
		
		// line-height becomes a percentage of the font height: "21px" with a 14 px font gives 150,
		// "1.4em" gives 140, "150%" takes its number through Function.atoi, and a bare "1.4" gives
		// 140; normal, initial and inherit leave it unchanged.
		if((m_applyStyle & HTMLSTYLE_LINESPACING_MASK) == HTMLSTYLE_LINESPACING_MASK) {
			strTemp = mapTemp.get("line-height");		//line-height	
			if (strTemp != null) {
				if (strTemp.indexOf("px") != -1) {
					pi.lineSpacing = (int)((Double.parseDouble(strTemp.replace("px", "")) /  element.getVisualContext().getFontHeight())*100); //pixel일때
				} else if(strTemp.indexOf("pt") != -1) {
					pi.lineSpacing = (int)((Double.parseDouble(strTemp.replace("pt", "")) * 96 / 72 /  element.getVisualContext().getFontHeight())*100); //point 일때						
				} else if(strTemp.indexOf("em") != -1) {
					pi.lineSpacing = (int)((Double.parseDouble(strTemp.replace("em", "")) * 100)); //em 일때
				} else if(strTemp.indexOf("mm") != -1) {
					pi.lineSpacing = (int)((Double.parseDouble(strTemp.replace("mm", "")) * 3.7795275591 / element.getVisualContext().getFontHeight()) * 100); //milimeter
				} else if(strTemp.indexOf("%") != -1) {
					pi.lineSpacing = (int)((Function.atoi(strTemp.trim()))); // % 비율
				} else if(strTemp.indexOf("normal") == -1 && strTemp.indexOf("initial") == -1 && strTemp.indexOf("inherit") == -1) {
					pi.lineSpacing = (int)((Double.parseDouble(strTemp)) * 100);  
				}
			}
		}
		// The left paragraph margin is forced to 2 and the other margins are raised to at least 2.
		pi.leftMargin = 2;
		if(pi.rightMargin<2) pi.rightMargin = 2;
		if(pi.topMargin<2) pi.topMargin = 2;
		if(pi.bottomMargin<2) pi.bottomMargin = 2;
		
		((CellStyle)csty).generalProperty = m_htmlBlock.styleInfo.addGeneralProperty(gp);
		((CellStyle)csty).charShape = m_htmlBlock.styleInfo.addCharShape(ci);
		((CellStyle)csty).paraShape = m_htmlBlock.styleInfo.addParaShape(pi);
		m_htmlBlock.styleInfo.addObjectStyle(csty);
	}
	
	
	/**
	 * Same merge as SetStyleInfo, used for ul elements only, differing in how an em line-height is
	 * computed.
	 */
	void SetStyleInfo2(ElementBox element, ObjectStyle csty, boolean bTableCell){
		NodeData nodeData = element.getStyle();
		if (nodeData == null) return;
		
		int nSize = nodeData.getPropertyNames().size();
		if(nSize == 0) return;
		
		Map<String,String> mapTemp = new HashMap<String,String>();
		for(String key : nodeData.getPropertyNames()){
			String value = nodeData.getAsString(key,true);
			mapTemp.put(key, value);
		}
		
		// Also updates liListStyleType, so a list-style-type on a ul overrides the reset to 1 made
		// just before the call.
		String listStyle = mapTemp.get("list-style-type");
		if(listStyle != null){
			if("none".equals(listStyle)) {
				liListStyleType = 0;
			} else if("decimal".equals(listStyle)) {
				liListStyleType = 1;
			} else if("lower-alpha".equals(listStyle)) {
				liListStyleType = 2;
			} else if("upper-alpha".equals(listStyle)) {
				liListStyleType = 3;
			} else {
				liListStyleType = 1;
			}
		}
		
		
		GeneralProperty gp = new GeneralProperty(m_htmlBlock.styleInfo.getGeneralProperty(((CellStyle)csty).generalProperty));
		CharShape ci = new CharShape(m_htmlBlock.styleInfo.getCharShape(((CellStyle)csty).charShape));
		ParaShape pi = new ParaShape(m_htmlBlock.styleInfo.getParaShape(((CellStyle)csty).paraShape));
		if ((m_applyStyle & HTMLSTYLE_HALIGN_MASK) == HTMLSTYLE_HALIGN_MASK) {
			String strTemp = mapTemp.get("text-align");
			if (strTemp != null && !strTemp.equalsIgnoreCase("auto")) {
				if (strTemp.equalsIgnoreCase("left")) {
					pi.align = 0;
				}else if(strTemp.equalsIgnoreCase("center")) {
					pi.align = 1;
				}else if(strTemp.equalsIgnoreCase("right")) {
					pi.align = 2;
				}
			}
		}
		
		if ((m_applyStyle & HTMLSTYLE_VALIGN_MASK) == HTMLSTYLE_VALIGN_MASK) {
			String strTemp = mapTemp.get("vertical-align");
			if (strTemp != null && !strTemp.equalsIgnoreCase("auto")) {
				if (strTemp.equalsIgnoreCase("top")||strTemp.equalsIgnoreCase("text-top")) {
					gp.vertAlign = 0;
				}else if(strTemp.equalsIgnoreCase("bottom")|| strTemp.equalsIgnoreCase("text-bottom")) {
					gp.vertAlign = 2;
				}else {
					gp.vertAlign = 1;
				}
			}
		}
		
		if ((m_applyStyle & HTMLSTYLE_BGCOLOR_MASK) == HTMLSTYLE_BGCOLOR_MASK) {
			String strTemp = mapTemp.get("background-color");
			if(strTemp!=null) {
				gp.fillColor = GetColorCode(-1, strTemp);
			}	
		}
		
		if ((m_applyStyle & HTMLSTYLE_BGCOLOR_MASK) == HTMLSTYLE_BGCOLOR_MASK) {
			String strTemp = mapTemp.get("background");
			if(strTemp!=null){
				gp.fillColor = GetColorCode(-1, strTemp);
			}
		}
		
		String strTemp = mapTemp.get("display");
		if(strTemp!=null && strTemp.equalsIgnoreCase("none")){
			csty.show=false;
		}
		
		
		//ellipsis//한줄 정재 size자동 조절 (default) clip // 범위 밖의 표시 토막
		String white_space = mapTemp.get("white-space");
		String overflow = mapTemp.get("overflow");
		if("nowrap".equals(white_space)){
			if("hidden".equals(overflow)){
				String overflow_text = mapTemp.get("text-overflow");
				if("ellipsis".equals(overflow_text)){
					pi.wordWrap = 1;
				}else if("clip".equals(overflow_text)){
					pi.wordWrap = 1;
				}
			}
		}
		
		// The ul caller passes false for bTableCell, so this border block is skipped on that path.
		if (bTableCell == true && (m_applyStyle & HTMLSTYLE_BORDER_MASK) == HTMLSTYLE_BORDER_MASK) {
			String strBorder = mapTemp.get("border");
			if (strBorder != null && !strBorder.equals("0")) {
				mapTemp.put("border-left", strBorder);
				mapTemp.put("border-top", strBorder);
				mapTemp.put("border-right", strBorder);
				mapTemp.put("border-bottom", strBorder);
			}
			strBorder = mapTemp.get("border-width");
			if(strBorder!=null) {
				String[] tempArray = toSingleSpace(strBorder).split(" "); 
				
				if(tempArray.length==1) {
					mapTemp.put("border-top-width", tempArray[0]);
					mapTemp.put("border-left-width", tempArray[0]);
					mapTemp.put("border-right-width", tempArray[0]);
					mapTemp.put("border-bottom-width", tempArray[0]);
				}else if(tempArray.length==2) {
					mapTemp.put("border-top-width", tempArray[0]);
					mapTemp.put("border-left-width", tempArray[1]);
					mapTemp.put("border-right-width", tempArray[1]);
					mapTemp.put("border-bottom-width", tempArray[0]);
				}else if(tempArray.length==3) {
					mapTemp.put("border-top-width", tempArray[0]);
					mapTemp.put("border-left-width", tempArray[1]);
					mapTemp.put("border-right-width", tempArray[1]);
					mapTemp.put("border-bottom-width", tempArray[2]);
				}else if(tempArray.length==4) {
					mapTemp.put("border-top-width", tempArray[0]);
					mapTemp.put("border-right-width", tempArray[1]);
					mapTemp.put("border-bottom-width", tempArray[2]);
					mapTemp.put("border-left-width", tempArray[3]);
				}
				
			}
			
			strBorder = mapTemp.get("border-style");
			
			if(strBorder!=null) {
				String[] tempArray = toSingleSpace(strBorder).split(" "); 
				
				if(tempArray.length==1) {
					mapTemp.put("border-top-style", tempArray[0]);
					mapTemp.put("border-left-style", tempArray[0]);
					mapTemp.put("border-right-style", tempArray[0]);
					mapTemp.put("border-bottom-style", tempArray[0]);
				}else if(tempArray.length==2) {
					mapTemp.put("border-top-style", tempArray[0]);
					mapTemp.put("border-left-style", tempArray[1]);
					mapTemp.put("border-right-style", tempArray[1]);
					mapTemp.put("border-bottom-style", tempArray[0]);
				}else if(tempArray.length==3) {
					mapTemp.put("border-top-style", tempArray[0]);
					mapTemp.put("border-left-style", tempArray[1]);
					mapTemp.put("border-right-style", tempArray[1]);
					mapTemp.put("border-bottom-style", tempArray[2]);
				}else if(tempArray.length==4) {
					mapTemp.put("border-top-style", tempArray[0]);
					mapTemp.put("border-right-style", tempArray[1]);
					mapTemp.put("border-bottom-style", tempArray[2]);
					mapTemp.put("border-left-style", tempArray[3]);
				}
			}
			
			strBorder = mapTemp.get("border-color");
			if(strBorder!=null) {
				String[] tempArray = rgbSpaceDelete(toSingleSpace(strBorder)).split(" "); 
				
				if(tempArray.length==1) {
					mapTemp.put("border-top-color", tempArray[0]);
					mapTemp.put("border-left-color", tempArray[0]);
					mapTemp.put("border-right-color", tempArray[0]);
					mapTemp.put("border-bottom-color", tempArray[0]);
				}else if(tempArray.length==2) {
					mapTemp.put("border-top-color", tempArray[0]);
					mapTemp.put("border-left-color", tempArray[1]);
					mapTemp.put("border-right-color", tempArray[1]);
					mapTemp.put("border-bottom-color", tempArray[0]);
				}else if(tempArray.length==3) {
					mapTemp.put("border-top-color", tempArray[0]);
					mapTemp.put("border-left-color", tempArray[1]);
					mapTemp.put("border-right-color", tempArray[1]);
					mapTemp.put("border-bottom-color", tempArray[2]);
				}else if(tempArray.length==4) {
					mapTemp.put("border-top-color", tempArray[0]);
					mapTemp.put("border-right-color", tempArray[1]);
					mapTemp.put("border-bottom-color", tempArray[2]);
					mapTemp.put("border-left-color", tempArray[3]);
				}
			}
			
			strBorder = mapTemp.get("border-left");//2,3,4,5
			if(strBorder!=null) {
				String[] tempArray = rgbSpaceDelete(toSingleSpace(strBorder)).split(" "); 
				for(int i=0;i<tempArray.length;i++) {
					tempArray[i] = tempArray[i].trim().toLowerCase();
					if(tempArray[i].substring(0, 1).equals("#")){//color
						mapTemp.put("border-left-color", tempArray[i]);
					} else if(tempArray[i].indexOf("px")!=-1 || tempArray[i].indexOf("pt")!=-1 ||tempArray[i].indexOf("em")!=-1 ){
						mapTemp.put("border-left-width", tempArray[i]);
					} else if(tempArray[i].equals("none") || tempArray[i].equals("hidden")|| tempArray[i].equals("dotted") 
							|| tempArray[i].equals("dashed")  || tempArray[i].equals("solid") || tempArray[i].equals("double") 
							|| tempArray[i].equals("groove") | tempArray[i].equals("ridge") || tempArray[i].equals("inset") || tempArray[i].equals("outset") || tempArray[i].equals("inherit")){
						mapTemp.put("border-left-style", tempArray[i]);
					}else if(tempArray[i].equals("thin")){
						mapTemp.put("border-left-width", "0.5pt");
					}else if(tempArray[i].equals("medium")){
						mapTemp.put("border-left-width", "1.0pt");
					}else if(tempArray[i].equals("thick")){
						mapTemp.put("border-left-width", "2.0pt");
					}else {
						mapTemp.put("border-left-color", tempArray[i]);
					}
				}
			}
			
			strBorder = mapTemp.get("border-left-style");
			String strWidth = mapTemp.get("border-left-width");
			String strColor = mapTemp.get("border-left-color");
			if (strBorder!=null && strBorder.toLowerCase().equals("none") == false) {
				BorderShape bi = new BorderShape(m_htmlBlock.styleInfo.getBorderShape(((CellStyle)csty).leftBorder));
				bi.type = GetBorderType(bi.type, strBorder);
				bi.width = (int)GetBorderWidth(bi.width, strWidth);
				bi.lineColor = GetColorCode(bi.lineColor, strColor);
				((CellStyle)csty).leftBorder = m_htmlBlock.styleInfo.addBorderShape(bi);
			}
			
			strBorder = mapTemp.get("border-top");//2,3,4,5
			if(strBorder!=null) {
				String[] tempArray = rgbSpaceDelete(toSingleSpace(strBorder)).split(" ");
				for(int i=0;i<tempArray.length;i++) {
					tempArray[i] = tempArray[i].trim().toLowerCase();
					
					if(tempArray[i].substring(0, 1).equals("#")){//color
						mapTemp.put("border-top-color", tempArray[i]);
					}else if(tempArray[i].indexOf("px")!=-1 || tempArray[i].indexOf("pt")!=-1 ||tempArray[i].indexOf("em")!=-1 ){
						mapTemp.put("border-top-width", tempArray[i]);
					}else if(tempArray[i].equals("none") || tempArray[i].equals("hidden")|| tempArray[i].equals("dotted") 
							|| tempArray[i].equals("dashed") || tempArray[i].equals("solid") 
							|| tempArray[i].equals("double")  | tempArray[i].equals("groove") | tempArray[i].equals("ridge") 
							|| tempArray[i].equals("inset") || tempArray[i].equals("outset") || tempArray[i].equals("inherit")){
						mapTemp.put("border-top-style", tempArray[i]);
					} else if(tempArray[i].equals("thin")){
						mapTemp.put("border-top-width", "0.5pt");
					}else if(tempArray[i].equals("medium")){
						mapTemp.put("border-top-width", "1.0pt");
					}else if(tempArray[i].equals("thick")){
						mapTemp.put("border-top-width", "2.0pt");
					}else {
						mapTemp.put("border-top-color", tempArray[i]);
					}
				}
			}
			
			strBorder = mapTemp.get("border-top-style");
			strWidth = mapTemp.get("border-top-width");
			strColor = mapTemp.get("border-top-color");
			if (strBorder!=null && strBorder.toLowerCase().equals("none") == false) {
				BorderShape bi = new BorderShape(m_htmlBlock.styleInfo.getBorderShape(((CellStyle)csty).topBorder));
				bi.type = GetBorderType(bi.type, strBorder);
				bi.width = (int)GetBorderWidth(bi.width, strWidth);
				bi.lineColor = GetColorCode(bi.lineColor, strColor);
				((CellStyle)csty).topBorder = m_htmlBlock.styleInfo.addBorderShape(bi);
			}
			
			strBorder = mapTemp.get("border-right");//2,3,4,5
			if(strBorder!=null) {
				String[] tempArray = rgbSpaceDelete(toSingleSpace(strBorder)).split(" ");
				
				for(int i=0;i<tempArray.length;i++) {
					tempArray[i] = tempArray[i].trim().toLowerCase();
					if(tempArray[i].substring(0, 1).equals("#")){//color
						mapTemp.put("border-right-color", tempArray[i]);
					}else if(tempArray[i].indexOf("px")!=-1 || tempArray[i].indexOf("pt")!=-1 ||tempArray[i].indexOf("em")!=-1 ){
						mapTemp.put("border-right-width", tempArray[i]);
					}else if(tempArray[i].equals("none") || tempArray[i].equals("hidden")|| tempArray[i].equals("dotted") 
							|| tempArray[i].equals("dashed")  || tempArray[i].equals("solid") || tempArray[i].equals("double") 
							| tempArray[i].equals("groove") | tempArray[i].equals("ridge") || tempArray[i].equals("inset")
							|| tempArray[i].equals("outset") || tempArray[i].equals("inherit")){
						mapTemp.put("border-right-style", tempArray[i]);
					} else if(tempArray[i].equals("thin")){
						mapTemp.put("border-right-width", "0.5pt");
					}else if(tempArray[i].equals("medium")){
						mapTemp.put("border-right-width", "1.0pt");
					}else if(tempArray[i].equals("thick")){
						mapTemp.put("border-right-width", "2.0pt");
					}else {
						mapTemp.put("border-right-color", tempArray[i]);
					}
				}
			}			
			
			strBorder = mapTemp.get("border-right-style");
			strWidth = mapTemp.get("border-right-width");
			strColor = mapTemp.get("border-right-color");
			if (strBorder!=null && strBorder.toLowerCase().equals("none") == false) {
				BorderShape bi = new BorderShape(m_htmlBlock.styleInfo.getBorderShape(((CellStyle)csty).rightBorder));
				bi.type = GetBorderType(bi.type, strBorder);
				bi.width = (int)GetBorderWidth(bi.width, strWidth);
				bi.lineColor = GetColorCode(bi.lineColor, strColor);
				((CellStyle)csty).rightBorder = m_htmlBlock.styleInfo.addBorderShape(bi);
			}
			
			strBorder = mapTemp.get("border-bottom");//2,3,4,5
			if(strBorder!=null) {
				String[] tempArray = rgbSpaceDelete(toSingleSpace(strBorder)).split(" ");
				for(int i=0;i<tempArray.length;i++) {
					tempArray[i] = tempArray[i].trim().toLowerCase();
					if(tempArray[i].substring(0, 1).equals("#")){//color
						mapTemp.put("border-bottom-color", tempArray[i]);
					}else if(tempArray[i].indexOf("px")!=-1 || tempArray[i].indexOf("pt")!=-1 ||tempArray[i].indexOf("em")!=-1 ){
						mapTemp.put("border-bottom-width", tempArray[i]);
					}else if(tempArray[i].equals("none") || tempArray[i].equals("hidden")|| tempArray[i].equals("dotted") 
							|| tempArray[i].equals("dashed") || tempArray[i].equals("solid") || tempArray[i].equals("double") 
							| tempArray[i].equals("groove") | tempArray[i].equals("ridge") || tempArray[i].equals("inset") 
							|| tempArray[i].equals("outset") || tempArray[i].equals("inherit")){
						mapTemp.put("border-bottom-style", tempArray[i]);
					} else if(tempArray[i].equals("thin")){
						mapTemp.put("border-bottom-width", "0.5pt");
					}else if(tempArray[i].equals("medium")){
						mapTemp.put("border-bottom-width", "1.0pt");
					}else if(tempArray[i].equals("thick")){
						mapTemp.put("border-bottom-width", "2.0pt");
					}else {
						mapTemp.put("border-bottom-color", tempArray[i]);
					}
				}
			}			
			
			strBorder = mapTemp.get("border-bottom-style");
			strWidth = mapTemp.get("border-bottom-width");
			strColor = mapTemp.get("border-bottom-color");
			if (strBorder!=null && strBorder.toLowerCase().equals("none") == false) {
				BorderShape bi = new BorderShape(m_htmlBlock.styleInfo.getBorderShape(((CellStyle)csty).bottomBorder));
				bi.type = GetBorderType(bi.type, strBorder);
				bi.width = (int)GetBorderWidth(bi.width, strWidth);
				bi.lineColor = GetColorCode(bi.lineColor, strColor);
				((CellStyle)csty).bottomBorder = m_htmlBlock.styleInfo.addBorderShape(bi);
			}
		}
		
		if((m_applyStyle & HTMLSTYLE_LINESPACING_MASK) == HTMLSTYLE_LINESPACING_MASK) {
			strTemp = mapTemp.get("line-height");		//line-height	
			if (strTemp != null) {
				if (strTemp.indexOf("px") != -1) {
					pi.lineSpacing = (int)((Double.parseDouble(strTemp.replace("px", "")) /  element.getVisualContext().getFontHeight())*100); //pixel일때
				} else if(strTemp.indexOf("pt") != -1) {
					pi.lineSpacing = (int)((Double.parseDouble(strTemp.replace("pt", "")) * 96 / 72 /  element.getVisualContext().getFontHeight())*100); //point 일때						
				} else if(strTemp.indexOf("em") != -1) {
					// An em line-height is divided by 16 and by the font height before scaling to
					// percent, where SetStyleInfo multiplies the em value by 100.
					pi.lineSpacing = (int)((Double.parseDouble(strTemp.replace("em", "")) / 16 /  element.getVisualContext().getFontHeight())*100); //em 일때
				} else if(strTemp.indexOf("mm") != -1) {
					pi.lineSpacing = (int)((Double.parseDouble(strTemp.replace("mm", "")) * 3.7795275591 / element.getVisualContext().getFontHeight()) * 100); //milimeter
				} else if(strTemp.indexOf("%") != -1) {
					pi.lineSpacing = (int)((Function.atoi(strTemp.trim()))); // % 비율
				} else if(strTemp.indexOf("normal") == -1 && strTemp.indexOf("initial") == -1 && strTemp.indexOf("inherit") == -1) {
					pi.lineSpacing = (int)((Double.parseDouble(strTemp)) * 100);  
				}
			}
		}
		pi.leftMargin = 2;
		if(pi.rightMargin<2) pi.rightMargin = 2;
		if(pi.topMargin<2) pi.topMargin = 2;
		if(pi.bottomMargin<2) pi.bottomMargin = 2;
		
		((CellStyle)csty).generalProperty = m_htmlBlock.styleInfo.addGeneralProperty(gp);
		((CellStyle)csty).charShape = m_htmlBlock.styleInfo.addCharShape(ci);
		((CellStyle)csty).paraShape = m_htmlBlock.styleInfo.addParaShape(pi);
		m_htmlBlock.styleInfo.addObjectStyle(csty);
	}
	
	/**
	 * Fills a copy of csty's character shape from the text box's visual context and registers it;
	 * only the font-name bit is checked, and it covers face, size, color, bold, italic and
	 * underline together.
	 */
	void SetFontInfo(TextBox element, ObjectStyle csty, int index) {
		if (element == null) return;
		VisualContext visualContext = element.getVisualContext();
		CharShape charShape = new CharShape(m_htmlBlock.styleInfo.getCharShape(((CellStyle)csty).charShape));
		if ((m_applyStyle & HTMLSTYLE_FONTNAME_MASK) == HTMLSTYLE_FONTNAME_MASK) {
			charShape.fontface = visualContext.getFont().getFamily();
			
			AIServer aiserver = manager.server;
			// Families without base font parameters in the server's font mapper fall back to
			// defaultFontName.
			if(aiserver.getFontManager().getFontMapper().getBaseFontParameters(charShape.fontface) == null){
				charShape.fontface = defaultFontName;
			}
			
			charShape.height = (int) (visualContext.getFontSize());
			// sup (10000) sets fontScript 2 and sub (10001) sets 1; both take the grandparent
			// context's font size instead of their own.
			if (index == 10000) {
				charShape.fontScript = 2;
				charShape.height = (int) visualContext.getParentContext().getParentContext().getFontSize();
			} else if (index == 10001) {
				charShape.fontScript = 1;
				charShape.height = (int) visualContext.getParentContext().getParentContext().getFontSize();
			}
			
			// Reorders the AWT ARGB value to red in the low byte: color (0x11, 0x22, 0x33) gives
			// 0x332211, the same layout GetColorCode builds.
			int temp = visualContext.getColor().getRGB();
			charShape.fontColor = (((temp >> 0)& 0xFF) << 16) | ((((temp >> 8)& 0xFF)) << 8) |((temp >> 16)& 0xFF) << 0;
			charShape.italic = visualContext.getFont().isItalic();
			charShape.bold = visualContext.getFont().isBold();
			charShape.underline = visualContext.getTextDecoration().contains(CSSProperty.TextDecoration.UNDERLINE);
		}
		((CellStyle)csty).charShape = m_htmlBlock.styleInfo.addCharShape(charShape);
		m_htmlBlock.styleInfo.addObjectStyle(csty);
	}
	
	/**
	 * Trims spaces around commas: "rgb(1, 2, 3)" becomes "rgb(1,2,3)", so a later split on spaces
	 * keeps the color as one token.
	 */
	private String rgbSpaceDelete(String str ){
		String[] strings = str.split(","); 
		StringBuffer strBuffer = new StringBuffer();
		for(String str2:strings) {
			strBuffer.append(str2.trim());
			strBuffer.append(",");
		}
		return strBuffer.toString().substring(0,strBuffer.length()-1);
	}
	/**
	 * Collapses runs of spaces to one: "1px   2px" becomes "1px 2px".
	 */
	private String toSingleSpace(String string) {
		String[] strings = string.split(" "); 
		StringBuffer strBuffer = new StringBuffer();
		for(String str:strings) {
			if(!str.equals("")) {
				strBuffer.append(str.trim());
				strBuffer.append(" ");
			}
		}
		return strBuffer.toString().substring(0,strBuffer.length()-1);
	}
	
	/**
	 * Maps a CSS border style to a border type: none 0, dashed 2, dotted 3, double 8, anything
	 * else 1; null or empty returns nType unchanged.
	 */
	private int GetBorderType(int nType, String typeString) {
		if(typeString==null || typeString.equals("")) {
			
		}else if(typeString.equals("none")) {
			nType = 0;
		}else if(typeString.equals("dashed")) {
			nType = 2;
		}else if(typeString.equals("dotted")) {
			nType = 3;
		}else if(typeString.equals("double")) {
			nType = 8;
		}else {
			nType = 1;
		}
		return nType;
	}
	
	/**
	 * Converts a CSS width to points: pt as given, em at 16 px, anything else read as pixels at
	 * 72/96. Adding 0.49999 before rounding makes 1px (0.75) give 1 and 3px (2.25) give 3; null or
	 * empty only rounds nWidth, and a negative result becomes 1.
	 */
	private double GetBorderWidth(double nWidth, String strWidth) {
		 
		if(strWidth==null || strWidth.equals("")) {
		}else if(strWidth.indexOf("pt")!=-1){
			nWidth = Double.parseDouble(strWidth.replace("pt", ""));
		}else if(strWidth.indexOf("em")!=-1){
			nWidth = Double.parseDouble(strWidth.replace("em", ""))*16*72/96 ;
		}else{
			nWidth = Function.atoi(strWidth.trim())*72.0/96.0 ;
		}		
		nWidth = Math.round(nWidth+0.49999);
		if(nWidth < 0){
			nWidth = 1;
		}
		return nWidth;
	}
	
	/**
	 * Returns a color with red in the low byte and blue in the high byte. "#rrggbb" and "#rgb"
	 * fill all channels, "#abc" read as "#aabbcc"; 5-character values fill only green and blue,
	 * other lengths put all digits in blue; "rgb(...)" becomes "rgb[...]" for
	 * Function.getColorValue; other strings are looked up by name. "#FF8000" gives 0x0080FF.
	 */
	int GetColorCode(int color, String colorString) {
		if(colorString==null || colorString.equals("")){
			
		}else if(colorString.substring(0,1).equals("#")) {
			int t = 0;
			int y = 0;
			int z = 0;
			if(colorString.length()==7) {
				t = Integer.parseInt(colorString.substring(1,3),16);
				y = Integer.parseInt(colorString.substring(3,5),16);
				z = Integer.parseInt(colorString.substring(5),16);
			}else if(colorString.length()==5) {
				y = Integer.parseInt(colorString.substring(1,3),16);
				z = Integer.parseInt(colorString.substring(3,5),16);
			}else if(colorString.length()==4) { // #000
				String tempR = colorString.substring(1,2).concat(colorString.substring(1,2));
				String tempG = colorString.substring(2,3).concat(colorString.substring(2,3));
				String tempB = colorString.substring(3).concat(colorString.substring(3));
				t = Integer.parseInt(tempR,16);
				y = Integer.parseInt(tempG,16);
				z = Integer.parseInt(tempB,16);
			}else {
				z = Integer.parseInt(colorString.substring(1),16);
			}
			color = t|y<<8|z<<16;
		}else if(colorString.substring(0,3).equals("rgb")) {
			colorString = colorString.replace("(", "[");
			colorString = colorString.replace(")", "]");
			color = Function.getColorValue(colorString);
		}else {
			if(m_mapColorCode.get(colorString)==null) {
				
			}else {
				color = m_mapColorCode.get(colorString).intValue();
			}
		}
		return color;
	}
	
	/**
	 * Named colors in the same red-low layout GetColorCode builds from hex; lookups use the exact
	 * key, so only lower-case names match.
	 */
	private void SetColorCode() {
		m_mapColorCode.put("aliceblue",	0xFFF8F0);
		m_mapColorCode.put("antiquewhite",	0xD7EBFA);
		m_mapColorCode.put("aqua",	0xFFFF00);
		m_mapColorCode.put("aquamarine",	0xD4FF7F);
		m_mapColorCode.put("azure",	0xFFFFF0);
		m_mapColorCode.put("beige",	0xDCF5F5);
		m_mapColorCode.put("bisque",	0xC4E4FF);
		m_mapColorCode.put("black",	0x000000);
		m_mapColorCode.put("blanchedalmond",	0xCDEBFF);
		m_mapColorCode.put("blue",	0xFF0000);
		m_mapColorCode.put("blueviolet",	0xE22B8A);
		m_mapColorCode.put("brown",	0x2A2AA5);
		m_mapColorCode.put("burlywood",	0x87B8DE);
		m_mapColorCode.put("cadetblue",	0xA09E5F);
		m_mapColorCode.put("chartreuse",	0x00FF7F);
		m_mapColorCode.put("chocolate",	0x1E69D2);
		m_mapColorCode.put("coral",	0x507FFF);
		m_mapColorCode.put("cornflowerblue",	0xED9564);
		m_mapColorCode.put("cornsilk",	0xDCF8FF);
		m_mapColorCode.put("crimson",	0x3C14DC);
		m_mapColorCode.put("cyan",	0xFFFF00);
		m_mapColorCode.put("darkblue",	0x8B0000);
		m_mapColorCode.put("darkcyan",	0x8B8B00);
		m_mapColorCode.put("darkgoldenrod",	0x0B86B8);
		m_mapColorCode.put("darkgray",	0xA9A9A9);
		m_mapColorCode.put("darkgreen",	0x006400);
		m_mapColorCode.put("darkkhaki",	0x6BB7BD);
		m_mapColorCode.put("darkmagenta",	0x8B008B);
		m_mapColorCode.put("darkolivegreen",	0x2F6B55);
		m_mapColorCode.put("darkorange",	0x008CFF);
		m_mapColorCode.put("darkorchid",	0xCC3299);
		m_mapColorCode.put("darkred",	0x00008B);
		m_mapColorCode.put("darksalmon",	0x7A96E9);
		m_mapColorCode.put("darkseagreen",	0x8BBC8F);
		m_mapColorCode.put("darkslateblue",	0x8B3D48);
		m_mapColorCode.put("darkslategray",	0x4F4F2F);
		m_mapColorCode.put("darkturquoise",	0xD1CE00);
		m_mapColorCode.put("darkviolet",	0xD30094);
		m_mapColorCode.put("deeppink",	0x9314FF);
		m_mapColorCode.put("deepskyblue",	0xFFBF00);
		m_mapColorCode.put("dimgray",	0x696969);
		m_mapColorCode.put("dodgerblue",	0xFF901E);
		m_mapColorCode.put("firebrick",	0x2222B2);
		m_mapColorCode.put("floralwhite",	0xF0FAFF);
		m_mapColorCode.put("forestgreen",	0x228B22);
		m_mapColorCode.put("fuchsia",	0xFF00FF);
		m_mapColorCode.put("gainsboro",	0xDCDCDC);
		m_mapColorCode.put("ghostwhite",	0xFFF8F8);
		m_mapColorCode.put("gold",	0x00D7FF);
		m_mapColorCode.put("goldenrod",	0x20A5DA);
		m_mapColorCode.put("gray",	0x808080);
		m_mapColorCode.put("green",	0x008000);
		m_mapColorCode.put("greenyellow",	0x2FFFAD);
		m_mapColorCode.put("honeydew",	0xF0FFF0);
		m_mapColorCode.put("hotpink",	0xB469FF);
		m_mapColorCode.put("indianred",	0x5C5CCD);
		m_mapColorCode.put("indigo",	0x82004B);
		m_mapColorCode.put("ivory",	0xF0FFFF);
		m_mapColorCode.put("khaki",	0x8CE6F0);
		m_mapColorCode.put("lavender",	0xFAE6E6);
		m_mapColorCode.put("lavenderblush",	0xF5F0FF);
		m_mapColorCode.put("lawngreen",	0x00FC7C);
		m_mapColorCode.put("lemonchiffon",	0xCDFAFF);
		m_mapColorCode.put("lightblue",	0xE6D8AD);
		m_mapColorCode.put("lightcoral",	0x8080F0);
		m_mapColorCode.put("lightcyan",	0xFFFFE0);
		m_mapColorCode.put("lightgoldenrodyellow",	0xD2FAFA);
		m_mapColorCode.put("lightgreen",	0x90EE90);
		m_mapColorCode.put("lightgrey",	0xD3D3D3);
		m_mapColorCode.put("lightpink",	0xC1B6FF);
		m_mapColorCode.put("lightsalmon",	0x7AA0FF);
		m_mapColorCode.put("lightseagreen",	0xAAB220);
		m_mapColorCode.put("lightskyblue",	0xFACE87);
		m_mapColorCode.put("lightslategray",	0x998877);
		m_mapColorCode.put("lightsteelblue",	0xDEC4B0);
		m_mapColorCode.put("lightyellow",	0xE0FFFF);
		m_mapColorCode.put("lime",	0x00FF00);
		m_mapColorCode.put("limegreen",	0x32CD32);
		m_mapColorCode.put("linen",	0xE6F0FA);
		m_mapColorCode.put("magenta",	0xFF00FF);
		m_mapColorCode.put("maroon",	0x000080);
		m_mapColorCode.put("mediumaquamarine",	0xAACD66);
		m_mapColorCode.put("mediumblue",	0xCD0000);
		m_mapColorCode.put("mediumorchid",	0xD355BA);
		m_mapColorCode.put("mediumpurple",	0xDB7093);
		m_mapColorCode.put("mediumseagreen",	0x71B33C);
		m_mapColorCode.put("mediumslateblue",	0xEE687B);
		m_mapColorCode.put("mediumspringgreen",	0x9AFA00);
		m_mapColorCode.put("mediumturquoise",	0xCCD148);
		m_mapColorCode.put("mediumvioletred",	0x8515C7);
		m_mapColorCode.put("midnightblue",	0x701919);
		m_mapColorCode.put("mintcream",	0xFAFFF5);
		m_mapColorCode.put("mistyrose",	0xE1E4FF);
		m_mapColorCode.put("moccasin",	0xB5E4FF);
		m_mapColorCode.put("navajowhite",	0xADDEFF);
		m_mapColorCode.put("navy",	0x800000);
		m_mapColorCode.put("oldlace",	0xE6F5FD);
		m_mapColorCode.put("olive",	0x008080);
		m_mapColorCode.put("olivedrab",	0x238E6B);
		m_mapColorCode.put("orange",	0x00A5FF);
		m_mapColorCode.put("orangered",	0x0045FF);
		m_mapColorCode.put("orchid",	0xD670DA);
		m_mapColorCode.put("palegoldenrod",	0xAAE8EE);
		m_mapColorCode.put("palegreen",	0x98FB98);
		m_mapColorCode.put("paleturquoise",	0xEEEEAF);
		m_mapColorCode.put("palevioletred",	0x9370DB);
		m_mapColorCode.put("papayawhip",	0xD5EFFF);
		m_mapColorCode.put("peachpuff",	0xB9DAFF);
		m_mapColorCode.put("peru",	0x3F85CD);
		m_mapColorCode.put("pink",	0xCBC0FF);
		m_mapColorCode.put("plum",	0xDDA0DD);
		m_mapColorCode.put("powderblue",	0xE6E0B0);
		m_mapColorCode.put("purple",	0x800080);
		m_mapColorCode.put("red",	0x0000FF);
		m_mapColorCode.put("rosybrown",	0x8F8FBC);
		m_mapColorCode.put("royalblue",	0xE16941);
		m_mapColorCode.put("saddlebrown",	0x13458B);
		m_mapColorCode.put("salmon",	0x7280FA);
		m_mapColorCode.put("sandybrown",	0x60A4F4);
		m_mapColorCode.put("seagreen",	0x578B2E);
		m_mapColorCode.put("seashell",	0xEEF5FF);
		m_mapColorCode.put("sienna",	0x2D52A0);
		m_mapColorCode.put("silver",	0xC0C0C0);
		m_mapColorCode.put("skyblue",	0xEBCE87);
		m_mapColorCode.put("slateblue",	0xCD5A6A);
		m_mapColorCode.put("slategray",	0x908070);
		m_mapColorCode.put("snow",	0xFAFAFF);
		m_mapColorCode.put("springgreen",	0x7FFF00);
		m_mapColorCode.put("steelblue",	0xB48246);
		m_mapColorCode.put("tan",	0x8CB4D2);
		m_mapColorCode.put("teal",	0x808000);
		m_mapColorCode.put("thistle",	0xD8BFD8);
		m_mapColorCode.put("tomato",	0x4763FF);
		m_mapColorCode.put("turquoise",	0xD0E040);
		m_mapColorCode.put("violet",	0xEE82EE);
		m_mapColorCode.put("wheat",	0xB3DEF5);
		m_mapColorCode.put("white",	0xFFFFFF);
		m_mapColorCode.put("whitesmoke",	0xF5F5F5);
		m_mapColorCode.put("yellow",	0x00FFFF);
		m_mapColorCode.put("yellowgreen",	0x32CD9A);
		m_mapColorCode.put("transparent", 0xFFFFFF);// 투명은 흰색으로 처리
	}
	
	/**
	 * One collected piece: textBox is a TextBox, ReplacedImage, TableCellBox, a Rectangle border
	 * strip, or null for a line-break marker. index carries the walk's code (ol item number, 9999
	 * for ul, 10000 sup, 10001 sub, 99999 on paragraph markers), liIndex the li depth and
	 * liListType the list style at creation.
	 */
	class StyleTextBox {
		public Object textBox;
		public ObjectStyle style;
		public Rectangle rect;
		public int index;
		public boolean isLi;
		public boolean isTd;
		public int liIndex; 
		public int liListType;
		
		public StyleTextBox(Object textBox, ObjectStyle style, Rectangle rect, int index, boolean isLi, boolean isTd,int liIndex,int liListType) {
			this.textBox = textBox;
			this.style = style;
			this.rect = rect;
			this.index = index;
			this.isLi = isLi; 
			this.isTd = isTd;
			this.liIndex = liIndex;
			this.liListType = liListType;
		}
	}
}
