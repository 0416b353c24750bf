/*
 * Streams laid-out report pages to the response as HTML in which table cells and shapes are drawn
 * with inline SVG and images become absolutely positioned img tags. renderHeader writes the head
 * and opens two wrapping divs, which renderTail closes, so the header, then the pages, then close
 * form one nested document. For each page, renderPage makes three passes over the header, body and
 * footer tables: back-layer drawings through convertBackImage, cell grids through convertTable
 * inside one page-sized svg, and then images and foreground drawings through convertImage. Every
 * pass ends in convertObject, which emits one cell or drawing, adds its text through writeText,
 * and writes the shared buffer to the writer.
 */
package valtator.report.renderer;

import valtator.report.ReportManager;
import valtator.report.binder.BorderShape;
import valtator.report.binder.BoxStyle;
import valtator.report.binder.CellStyle;
import valtator.report.binder.CharShape;
import valtator.report.binder.CircleStyle;
import valtator.report.binder.GeneralProperty;
import valtator.report.binder.ImgStyle;
import valtator.report.binder.LineStyle;
import valtator.report.binder.ObjectStyle;
import valtator.report.binder.PaperInfo;
import valtator.report.binder.ParaShape;
import valtator.report.binder.ReportStyleImpl;
import valtator.report.binder.RoundBoxStyle;
import valtator.report.impl.ReportImpl;
import valtator.report.util.Function;
import valtator.report.util.ImgData;
import valtator.report.util.SystemVar;
import valtator.server.ContentWriter;
import valtator.server.logging.AILogger;
import valtator.server.util.Base64;

import ai.com.lowagie.text.Image;

import java.awt.Point;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Implements the Renderer hooks for HTML and SVG output; renderTest does nothing, and close writes
 * the tail itself before closing the writer.
 */
public class SVGConverter extends Renderer{

    private final ReportImpl report;
    private final ContentWriter writer;
    private final ReportManager manager;
    private final AILogger logger;
    private boolean msie = false;
    /**
     * Shared scratch output: helpers append markup here, and renderHeader, renderPage, renderTail
     * and convertObject write it to the writer and reset its length to zero. Anything a caller
     * appends before calling convertObject is therefore written out by that call.
     */
    private StringBuilder buffer;
    /**
     * Filled in points from paper 0 on the first renderPage call; zero means not yet set.
     */
    private int pageHeight = 0;
    private int pageWidth = 0;
    /**
     * Sets the page div id p<n> and selects the first-page style when it equals 1; nothing in this
     * class changes it.
     */
    public int pageNum = 0;

    /**
     * Sets the response up as uncompressed text/html before renderHeader writes anything, and
     * starts with an empty buffer.
     */
    public SVGConverter(ReportImpl report, ContentWriter writer, ReportManager manager) throws IOException{
        this.report = report;
        this.writer = writer;
        this.manager = manager;
        this.logger = manager.server.getAILogger("SVGConverter");

        writer.setTextContentType("text/html", null);
        this.writer.disableCompressing();
        writer.initResponse();
        buffer = new StringBuilder();
    }

    @Override
    public void renderHeader() throws Exception{
        buffer.append("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">\r\n");
        // The VML namespace is added only when the browser string derived from the user agent
        // contains MSIE; every other browser gets a plain html tag.
        if( manager.reportParams.getBrowser(manager.userAgent).indexOf("MSIE") != -1){
            buffer.append("<html xmlns:v=\"urn:schemas-microsoft-com:vml\">\r\n<head>\r\n");
        }else buffer.append("<html><head>\r\n");
        buffer.append("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\">\r\n");
        buffer.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\r\n");
        buffer.append("<meta http-equiv=\"Content-Style-Type\" content=\"text/css\" />\r\n");
        // Both scripts are loaded from the viewer URI's common/js folder, with jQuery before the
        // drawing script.
        buffer.append("<script type=\"text/javascript\" src=\"");
        buffer.append(manager.server.viewerURI);
        buffer.append("common/js/");
        buffer.append("jquery-1.9.1.min.js\"></script>\r\n");
        buffer.append("<script  type=\"text/javascript\" src=\"");
        buffer.append(manager.server.viewerURI);
        buffer.append("common/js/");
        buffer.append("AIDrawing.js\"></script>\r\n");
        /**********자바스크립트 바인든된 경우***********/
        if (manager.htmlUserJs.size() != 0){
            // User script entries are copied verbatim, one per line, in list order; an empty list
            // adds nothing.
            for (int i = 0; i < manager.htmlUserJs.size(); i++){
                String str = (String)manager.htmlUserJs.get(i);
                buffer.append(str).append("\r\n");
            }
        }
        // The print-only @page rule sets a 0.05mm page margin so that printing does not add the
        // browser's usual margins.
        buffer.append("<style type=\"text/css\" media=\"print\">\r\n");
		   buffer.append("<!--\r\n");
		   buffer.append("@page{  size:auto; margin : 0.05mm  }\r\n");
		   buffer.append("-->\r\n");
		buffer.append("</style>\r\n");
        buffer.append("<link rel=\"stylesheet\" type=\"text/css\" media=\"screen\" href=\"");
        buffer.append(manager.server.viewerURI);
        buffer.append("common/css/");
        buffer.append("print.css\" />\r\n");
        /**********스타일시트 바인딩된 경우***********/
        if (manager.htmlUserCss.size() != 0){
            // User stylesheet entries follow the built-in print.css, so their rules come later in
            // the document.
            for (int i = 0; i < manager.htmlUserCss.size(); i++){
                String str = (String)manager.htmlUserCss.get(i);
                buffer.append(str).append("\r\n");
            }
        }
        // The header is written in a single flush; the report and subreport divs opened next are
        // closed only by renderTail.
        writer.write(buffer.toString());
        buffer.setLength(0);
        writer.write("<div id=\"report\" name=\"report\" >\r\n");
        writer.write("<div id=\"subreport\">\r\n");
    }

    /**
     * Emits one page div in three layers: back-layer drawings (z-index 0 or below), then all cell
     * grids in a single svg at z-index 5, then images and foreground drawings. Within each layer
     * the body tables come before the header and footer tables.
     */
    @Override
    public void renderPage(Page page) throws Exception {
        final String TAG = "renderPage";
        // Done before any table coordinates below are read.
        page.calculateRenderingPos(report.style);

        // The page size is read from paper 0 only once, on the first page rendered.
        if(pageWidth == 0){
            PaperInfo paperInfo = ((ReportStyleImpl)report.style).getPaperInfo(0);
            pageHeight = (int)paperInfo.getHeight(1, true);
            pageWidth = (int)paperInfo.getWidth(1, true);
        }

        // The div size of every page comes from paper 0.
        PaperInfo paperInfo = ((ReportStyleImpl)report.style).getPaperInfo(0);
        /*  <div id="p0">  */
        writer.write("<div ");
        writer.write("id=\"");
        writer.write(String.format("p%d", pageNum));
        writer.write("\"");

        // Page 1 is pulled up by 6pt, and every other page asks for a page break before itself.
        if(pageNum == 1){
            writer.write(" style=\"position:relative;");
            writer.write("margin-top:-6pt;");
            writer.write("width:");
            writer.write(String.format("%d", paperInfo.getWidth(1, true)));
            writer.write("pt;height:");
            writer.write(String.format("%d", paperInfo.getHeight(1, true)));
            writer.write("pt\">\r\n");
        }else{
            writer.write(" style=\"position:relative;");
            writer.write("margin-top:0pt;");
            writer.write("width:");
            writer.write(String.format("%d", paperInfo.getWidth(1, true)));
            writer.write("pt;height:");
            writer.write(String.format("%d", paperInfo.getHeight(1, true)));
            writer.write("pt;page-break-before: always\">\r\n");
        }
        /**********************************
         ********   background image   ********
        **********************************/
        if(page.bgTable != null){
            // convertBackImage runs for the background table only when it has a bgImgContainer; it
            // also draws that table's drawContainer entries with z-index 0 or below. Entries above
            // 0 are wrapped here one by one in their own absolutely positioned svg at z-index 40.
            if(page.bgTable.bgImgContainer != null)
                convertBackImage(page.bgTable);
            if(page.bgTable.drawContainer != null){
                ListIterator li = page.bgTable.drawContainer.listIterator();
                while(li.hasNext()){
                    RenderDraw draw = (RenderDraw)li.next();
                    if(getBackZIndex(draw) <= 0) continue;
                    int height = draw.height;
                    // A zero height would give the svg box no height, so the box uses 5, making it
                    // 15pt tall; the shape itself still gets the real height.
                    if(height == 0) height = 5;
                    buffer.append(String.format("<div style=\"position:absolute;left:%dpt;top:%dpt;z-index:40\">\r\n",
                            draw.left, draw.top));
                    buffer.append(String.format("<svg width=\"%dpt\" height=\"%dpt\" >\r\n", draw.width+10, height+10));
                    // The shape is drawn at (1,1) inside its own svg because the wrapping div
                    // already carries left and top; convertObject also writes the div and svg
                    // opening tags buffered above.
                    convertObject(1, 1, draw.width, draw.height, draw);
                    buffer.append("</svg>\r\n");
                    buffer.append("</div>\r\n");
                }
            }
        }
        /*********Table 내부의 그라데이션, 배경이미지**********/
        try {
            int num = page.tableList.size();
            for (int i = 0; i < num; i++) {
                RenderTable rt = (RenderTable) page.tableList.get(i);
                convertBackImage(rt);
            }
        } catch (Exception ex) {
            // The message is logged and the exception rethrown, so an error in any table stops the
            // rest of this page.
            logger.debug(TAG, 0, ex.getMessage());
            throw ex;
        }
        writer.write(buffer.toString());
        buffer.setLength(0);

        // Header and footer back layers come after the body tables' back layers.
        if(page.headerTable != null) convertBackImage(page.headerTable);
        if(page.footerTable != null) convertBackImage(page.footerTable);

        /**********************************
         ***********    table     ***********
         **********************************/
        writer.write("<div style=\"position:relative;z-index:5\">\r\n");
        // All grids share one svg the size of the paper, and cells are placed with the page
        // coordinates taken from colPos and rowPos.
        writer.write(String.format("<svg width=\"%dpt\" height=\"%dpt\" >\r\n",
                paperInfo.getWidth(1, true), paperInfo.getHeight(1, true)));
        try {
            if(page.headerTable != null)
            	convertTable(page.headerTable);
            int num = page.tableList.size();
            for (int i = 0; i < num; i++) {
                RenderTable rt = (RenderTable)page.tableList.get(i);
                convertTable(rt);
            }
            if(page.footerTable != null)
            	convertTable(page.footerTable);
        } catch (Exception ex) {
            logger.debug(TAG, 0, ex.getMessage());
            throw ex;
        }
        writer.write(buffer.toString());
        buffer.setLength(0);
        writer.write("</svg>\r\n");
        writer.write("</div>\r\n");

        /********Table 내부의 배치 개체 변환********/
        try {
            // The foreground pass, after the svg has closed; its img tags carry their own z-index
            // values.
            int num = page.tableList.size();
            for (int i = 0; i < num; i++) {
                RenderTable rt = (RenderTable)page.tableList.get(i);
                convertImage(pageNum, rt);
            }
        } catch (Exception ex) {
            logger.debug(TAG, 0, ex.getMessage());
            throw ex;
        }
        writer.write(buffer.toString());
        buffer.setLength(0);

        // Header and footer foregrounds come after those of the body tables.
        if(page.headerTable != null) convertImage(pageNum, page.headerTable);
        if(page.footerTable != null) convertImage(pageNum, page.footerTable);
        writer.write("</div><!--End of Page div-->\r\n");

    }

    @Override
    public void renderTail() throws Exception{
        // Closes, in order, the subreport and report divs opened by renderHeader, then body and
        // html.
        buffer.append("</div>\r\n");
        buffer.append("</div><!--End of Report div-->\r\n");
        buffer.append("</body>\r\n");
        buffer.append("</html>\r\n");
        writer.write(buffer.toString());
        buffer.setLength(0);
    }

    @Override
    public void renderTest(String source) throws Exception { }

    /**
     * Calls renderTail itself, so calling renderTail separately as well would write the closing
     * tags twice.
     */
    @Override
    public void close(boolean bArse) throws Exception { renderTail(); writer.close(); }

    /**
     * Draws every cell of one table's grid. colPos and rowPos hold boundaries, so n columns need
     * n+1 entries, and a null entry marks a slot covered by a spanning cell and is skipped. The
     * spanned size is the distance to the boundary span positions further on: with colPos [0, 50,
     * 120], a cell at column 0 with colSpan 2 gets x 0 and width 120.
     */
    private void convertTable(RenderTable rt) throws Exception{
        List cellContainer = rt.cellContainer;
        List colPos = rt.colPos;
        List rowPos = rt.rowPos;

        int maxCols = colPos.size()-1;
        int maxRows = rowPos.size()-1;

        for (int r = 0; r <maxRows; ++r){
            List listCol = (List)cellContainer.get(r);
            for(int c = 0; c<maxCols; ++c){
                RenderCell cell = (RenderCell)listCol.get(c);
                if(cell != null){
                    int x = (Integer)colPos.get(c);
                    int y = (Integer)rowPos.get(r);
                    int cx = (Integer)colPos.get(c + cell.colSpan) - x;
                    int cy = (Integer)rowPos.get(r + cell.rowSpan) - y;
                    convertObject(x, y, cx, cy, cell);
                }
            }
        }
    }

    /**
     * Draws a table's back layer: background images and drawings whose getBackZIndex is 0 or less,
     * in ascending z-index and then in list order. Nothing is emitted when both lists are empty or
     * absent.
     */
    private void convertBackImage(RenderTable rt) throws Exception{
        List drawContainer = new ArrayList();
        if(rt.bgImgContainer != null && rt.bgImgContainer.size() != 0) {
            drawContainer.addAll(rt.bgImgContainer);
        }
        if(rt.drawContainer != null) drawContainer.addAll(rt.drawContainer);
        if (drawContainer.size() == 0) return;

        TreeMap mapDraw = new TreeMap();              // z-index 속성 처리를 위해 Draw 객체를 TreeMap 으로 변경
        int seq = 0;
        ListIterator li = drawContainer.listIterator();
        while(li.hasNext()){
            RenderDraw draw = (RenderDraw)li.next();
            seq++;
            int zIndex = getBackZIndex(draw);

            // Keys are zero-padded so that the TreeMap's string order matches numeric order:
            // z-index -9 becomes 99990 and 0 becomes 99999, so -9 sorts first. The five-digit
            // sequence keeps list order among equal z-indexes.
            if(zIndex <= 0)                      // 0 이하면 모두 뒤로... 그라데이션은 맨 밑으로
                mapDraw.put(String.format("%05d@%05d", 99999+zIndex, seq), draw);   // 정렬 처리를 위해
        }
        // Keys are visited in sorted order, so lower z-index drawings are written earlier in the
        // document.
        Object keys[] = mapDraw.keySet().toArray();
        for(int i = 0; i < keys.length; i++){
            RenderDraw draw = (RenderDraw)mapDraw.get(keys[i]);
            // Drawn at the drawing's own left and top with no svg wrapper, unlike the entries with
            // z-index above 0 that renderPage and convertImage wrap.
            convertObject(draw.left, draw.top, draw.width, draw.height, draw);
        }
    }

    /**
     * Draws a table's foreground. Each image cell becomes a type-5 drawing inset by its paragraph
     * margins, then all drawings with z-index 0 or above are emitted in ascending z-index, with
     * list order breaking ties. When the table has a drawContainer, the generated image drawings
     * are appended to that same list and stay in it.
     */
    private void convertImage(int p, RenderTable rt)throws Exception{
        List drawContainer = rt.drawContainer;
        if(drawContainer == null)drawContainer = new ArrayList();
        List cellContainer = rt.cellContainer;
        List colPos = rt.colPos;
        List rowPos = rt.rowPos;
        /*table 내부의 이미지객체 Array 에 추가*/
        int maxCols = colPos.size() - 1;
        int maxRows = rowPos.size() - 1;

        for (int r = 0; r < maxRows; ++r) {
            List listCol = (List) cellContainer.get(r);
            for (int c = 0; c < maxCols; ++c) {
                RenderCell cell = (RenderCell) listCol.get(c);
                // Only cells holding ImgData become drawings here; their fill, borders and any
                // text come from convertTable.
                if (cell != null && cell.value instanceof ImgData){
                    ObjectStyle objectStyle = ((ReportStyleImpl)report.style).getObjectStyle(cell.style);
                    ParaShape paraShape = ((ReportStyleImpl)report.style).getParaShape(((CellStyle)objectStyle).paraShape);
                    // Example: column boundaries 10 and 110 with a left margin of 2 and a right
                    // margin of 3 give x 12 and width 110 - 12 - 3 = 95. The top and bottom
                    // margins work the same way vertically.
                    int x = (Integer) colPos.get(c) + paraShape.leftMargin;
                    int y = (Integer) rowPos.get(r) + paraShape.topMargin;
                    int cx = (Integer) colPos.get(c + cell.colSpan) - x - paraShape.rightMargin;
                    int cy = (Integer) rowPos.get(r + cell.rowSpan) - y - paraShape.bottomMargin;
                    // A new ImgStyle is registered for every image cell on every call, and its
                    // returned index becomes the drawing's style; type 5 is the image branch in
                    // convertObject.
                    ImgStyle imgStyle = new ImgStyle();
                    int styleIndex = ((ReportStyleImpl)report.style).addObjectStyle(imgStyle);
                    RenderDraw img = new RenderDraw(5, styleIndex, x, y, cx, cy);
                    img.setValue(cell.value);
                    drawContainer.add(img);
                }
            }
        }

        if (drawContainer == null) {
            return;
        }
        TreeMap mapDraw = new TreeMap();              // z-index 속성 처리를 위해 Draw 객체를 TreeMap 으로 변경
        int seq = 0;
        ListIterator li = drawContainer.listIterator();

        while(li.hasNext()){
            int zIndex = 0;
            RenderDraw draw = (RenderDraw)li.next();
            seq++;
            ObjectStyle object = ((ReportStyleImpl)report.style).getObjectStyle(draw.style);
            // Defaults by kind: background images -9, other images 10, types 6 and 7 at 20 and 30,
            // everything else 40; a zIndex property replaces the default. Without a property,
            // background images are therefore left to convertBackImage, where getBackZIndex gives
            // them 0.
            if(draw.type == 5) zIndex = ((ImgStyle)object).backGround? -9 : 10;
            else if(draw.type == 6) zIndex = 20;
            else if(draw.type == 7) zIndex = 30;
            else zIndex = 40;
            String strZIndex = getProperty("zIndex", draw.mapProperty);
            if(strZIndex != null) zIndex = Function.atoi(strZIndex);
            // Keys pad the z-index and the sequence to five digits, so z-index 10 at sequence 3
            // becomes 00010@00003 and sorts before 00020@00001.
            if(zIndex < 0) continue; // HTML 변환시 0보다 작은 경우(배경으로 처리할 경우)는 제외시킴
            else mapDraw.put(String.format("%05d@%05d", zIndex, seq), draw);   // 정렬 처리를 위해
        }
        Object keys[] = mapDraw.keySet().toArray();
        int num = keys.length;
        for(int i = 0; i < num; i++){
            RenderDraw draw = (RenderDraw)mapDraw.get(keys[i]);
            // Types 5, 6 and 7 write absolutely positioned img tags themselves and need no
            // wrapper. Every other type gets its own svg inside a div placed at the drawing's left
            // and top.
            if(draw.type == 7 ||
            		draw.type == 6 ||
            		draw.type == 5){
            	convertObject(draw.left, draw.top, draw.width, draw.height, draw);
            }else{
                int height = draw.height;
                // Same zero-height rule as the background loop in renderPage: the svg box gets a
                // height of at least 15pt.
                if(height == 0) height = 5;
                buffer.append(String.format("<div style=\"position:absolute;left:%dpt;top:%dpt;z-index:40\">\r\n",
                        draw.left, draw.top));
                buffer.append(String.format("<svg width=\"%dpt\" height=\"%dpt\" >\r\n", draw.width+10, height+10));
                convertObject(1, 1, draw.width, draw.height, draw);
                buffer.append("</svg>\r\n");
                buffer.append("</div>\r\n");
            }
        }
    }

    /**
     * Emits the markup for one cell or drawing in the given box, adds its text through writeText,
     * then writes the whole shared buffer and clears it. Type 0 is read as a RenderCell; every
     * other type is cast to RenderDraw.
     */
    private void convertObject(int x, int y, int width, int height, Object obj)throws Exception{
        List listText = null;
        ObjectStyle objectStyle = null;
        if (obj instanceof RenderCell){
            objectStyle = ((ReportStyleImpl)report.style).getObjectStyle(((RenderCell)obj).style);
        }else{
            objectStyle = ((ReportStyleImpl)report.style).getObjectStyle(((RenderDraw)obj).style);
        }

        // A hidden object returns before the flush, so markup already buffered waits for the next
        // flush.
        if(!objectStyle.show) return;
        int type = objectStyle.type;

        int l = x;
        int t = y;
        int r = x + width;
        int b = y + height;
        int zIndex = 0;
        // Default stacking by kind, used only on the img tags. Here background images get 0, and a
        // zIndex property on a drawing overrides the default, with negative values raised to 0.
        if (objectStyle.type == 5)zIndex = ((ImgStyle)objectStyle).backGround? 0 : 10;
        else if(objectStyle.type == 6) zIndex = 20;
        else if(objectStyle.type == 7) zIndex = 30;
        else if(objectStyle.type == 0) zIndex = 0;
        else zIndex = 40;
        // zIndex 속성에 따라...
        if(objectStyle.type != 0){
            String strZIndex = getProperty("zIndex", ((RenderDraw)obj).mapProperty);
            if(strZIndex != null){
                zIndex =  Function.atoi(strZIndex);
                if(zIndex < 0) zIndex = 0;
            }
        }

        if(type == 0){
            listText = ((RenderCell)obj).getTextLineInfo();   // 텍스트 정보 보존(writeText 에서 사용)
            CellStyle cellStyle = (CellStyle) objectStyle ;
            GeneralProperty general = ((ReportStyleImpl)report.style).getGeneralProperty(cellStyle.generalProperty);

            /**********************************************  Cell 배경 그리기  **********************************************/
            if (general.fillColor != -1){
                // A fillColor of -1 means no background rectangle is drawn.
                buffer.append(String.format("<rect x=\"%dpt\" y=\"%dpt\" width=\"%dpt\" height=\"%dpt\" ",
            			x, y, width, height));
                buffer.append(String.format("style=\"fill:%s\"/>\r\n",
                		Function.getRGBString(general.fillColor)));
            }
            /**********************************************  Cell 테두리 그리기  **********************************************/
            BorderShape border = ((ReportStyleImpl)report.style).getBorderShape(cellStyle.leftBorder);  //왼쪽 테두리 그리기
            // Each edge and each diagonal is a separate line, drawn only when its border type is
            // non-zero; getBorderStyle receives the cell's fill colour for these lines as well.
            if (border.type != 0){
                buffer.append(String.format("<line x1=\"%dpt\" y1=\"%dpt\" x2=\"%dpt\" y2=\"%dpt\" ",
                		l, t, l, b));
                buffer.append(getBorderStyle(general.fillColor, border));
            }

            border = ((ReportStyleImpl)report.style).getBorderShape(cellStyle.topBorder);  // 위쪽 테두리 그리기
            if (border.type != 0){
                buffer.append(String.format("<line x1=\"%dpt\" y1=\"%dpt\" x2=\"%dpt\" y2=\"%dpt\" ",
                		l, t, r, t));
                buffer.append(getBorderStyle(general.fillColor, border));
            }

            border = ((ReportStyleImpl)report.style).getBorderShape(cellStyle.rightBorder);  //오른쪽 테두리 그리기
            if (border.type != 0){
                buffer.append(String.format("<line x1=\"%dpt\" y1=\"%dpt\" x2=\"%dpt\" y2=\"%dpt\" ",
                		r, t, r, b));
                buffer.append(getBorderStyle(general.fillColor, border));
            }

            border = ((ReportStyleImpl)report.style).getBorderShape(cellStyle.bottomBorder); // 아래쪽 테두기 그리기
            if (border.type != 0){
                buffer.append(String.format("<line x1=\"%dpt\" y1=\"%dpt\" x2=\"%dpt\" y2=\"%dpt\" ",
                		l, b, r, b));
            	buffer.append(getBorderStyle(general.fillColor, border));
            }

            border = ((ReportStyleImpl)report.style).getBorderShape(cellStyle.slashBorder); //오른쪽 위 대각선 그리기
            if (border.type != 0){
                buffer.append(String.format("<line x1=\"%dpt\" y1=\"%dpt\" x2=\"%dpt\" y2=\"%dpt\" ",
                		l, b, r, t));
                buffer.append(getBorderStyle(general.fillColor, border));
            }

            border = ((ReportStyleImpl)report.style).getBorderShape(cellStyle.bslashBorder); // 왼쪽 위 대각선 그리기
            if (border.type != 0){
                buffer.append(String.format("<line x1=\"%dpt\" y1=\"%dpt\" x2=\"%dpt\" y2=\"%dpt\" ",
                		l, t, r, b));
                buffer.append(getBorderStyle(general.fillColor, border));
            }
        }else if(type == 1){
            listText = ((RenderDraw)obj).getTextLineInfo();  //텍스트 정보 보존(writeText 에서 사용)
            BoxStyle boxStyle = (BoxStyle)objectStyle ;
            GeneralProperty general = ((ReportStyleImpl)report.style).getGeneralProperty(boxStyle.generalProperty);
            BorderShape border = ((ReportStyleImpl)report.style).getBorderShape(boxStyle.border);
            // The rectangle's fill comes from fillColor, and -1 leaves it transparent.
            buffer.append(String.format("<rect  x=\"%dpt\" y=\"%dpt\" width=\"%dpt\" height=\"%dpt\" ",
                    x, y, width, height));
            buffer.append(getBorderStyle(general.fillColor, border));
        } else if (type == 2){
        	listText = ((RenderDraw)obj).getTextLineInfo();
            RoundBoxStyle rbStyle = (RoundBoxStyle)objectStyle;
            BorderShape border = (BorderShape)((ReportStyleImpl)report.style).getBorderShape(rbStyle.border);
            GeneralProperty general = ((ReportStyleImpl)report.style).getGeneralProperty(rbStyle.generalProperty);
            // The corner radius is half of arcSize while 1.3 times arcSize still fits inside both
            // sides; otherwise it is half the shorter side. Example: arcSize 30 in a 100 by 20 box
            // gives 39, which is not below 20, so the radius is 10 instead of 15.
            float colnerlong = Math.round(rbStyle.arcSize * 1.3);
            float _rx = 0;
            if(colnerlong < width && colnerlong < height){
            	_rx = rbStyle.arcSize / 2.0f;
            }else{
            	_rx = width < height ? width / 2.0f : height / 2.0f;
            }
            buffer.append(
            		String.format("<rect  x=\"%dpt\" y=\"%dpt\" rx=\"%.0fpt\" ry=\"%.0fpt\" width=\"%dpt\" height=\"%dpt\" ",
            				x, y, _rx, _rx, width, height));
            buffer.append(getBorderStyle(general.fillColor, border));
        }else if(type == 3){
        	listText = ((RenderDraw)obj).getTextLineInfo();  //텍스트 정보 보존(writeText 에서 사용)
            CircleStyle circleStyle = (CircleStyle)objectStyle ;
            GeneralProperty general = ((ReportStyleImpl)report.style).getGeneralProperty(circleStyle.generalProperty);
            BorderShape border = ((ReportStyleImpl)report.style).getBorderShape(circleStyle.border);
            // The centre is computed from the size alone, ignoring x and y, so the ellipse sits at
            // the top-left of its enclosing svg.
            buffer.append(String.format("<ellipse  cx=\"%dpt\" cy=\"%dpt\" rx=\"%dpt\" ry=\"%dpt\" ",
            		width / 2, height / 2, width / 2, height / 2));
            buffer.append(getBorderStyle(general.fillColor, border));
        }else if(type == 4){
            LineStyle line = (LineStyle)objectStyle;
            BorderShape border = ((ReportStyleImpl)report.style).getBorderShape(line.border);
            // slash draws from bottom-left to top-right; otherwise the line runs from top-left to
            // bottom-right.
            if (line.slash){
                buffer.append(String.format("<line x1=\"%dpt\" y1=\"%dpt\" x2=\"%dpt\" y2=\"%dpt\" ",
			           		l, b, r, t));
            }else{
                buffer.append(String.format("<line x1=\"%dpt\" y1=\"%dpt\" x2=\"%dpt\" y2=\"%dpt\" ",
                		l, t, r, b));
            }
            // -1 gives the line no fill, only the stroke.
            buffer.append(getBorderStyle(-1, border));
        }else if (type == 5){
            ImgStyle imgStyle = (ImgStyle)objectStyle;
            ImgData imgData = (ImgData)((RenderDraw)obj).value;
            int imgWidth = ((RenderDraw)obj).width;
            int imgHeight = ((RenderDraw)obj).height;
            byte[] original = null;
            // With imgConstRate, the source bytes are loaded only to read the pixel size; the tag
            // below fetches or encodes the source again on its own.
            if(imgStyle.imgConstRate){
                if(imgData.getKind() == 0)
                    original = report.server.imageManager.getWebSourceData(imgData.toString(),
                            imgData.getProperties(), report.request);
                else if(imgData.getKind() == 1)
                    original = report.server.imageManager.getFileSourceData(imgData.toString());
                else if(imgData.getKind() == 2)
                    original = Base64.decode(imgData.toString().getBytes("utf-8"));
                else
                    original = (byte[])imgData.getValue();
                Image image = Image.getInstance(original);
                // Pixels are converted to points at 72/96, so a 200 by 100 px image measures 150
                // by 75 pt.
                double _w = image.getWidth() * 72.0 / 96.0;
                double _h = image.getHeight() * 72.0 / 96.0;
                // The smaller fit ratio keeps the aspect ratio: in a 150 by 60 pt box, that image
                // gets a rate of 0.8 and becomes 120 by 60 pt.
                double rate = getImageRate((RenderDraw)obj, image);
                imgWidth = (int)(_w*rate);
                imgHeight = (int)(_h*rate);
                // The first digit shifts x and the digit after the comma shifts y: 0 keeps the
                // near edge, 1 centres, and any other value aligns to the far edge. For the 120 pt
                // image in a 150 pt box, h 1 adds 15pt to x.
                String _align = getImageAlign(imgStyle.imgAlign);
                int h = Integer.parseInt(_align.substring(0, 1));
                int v = Integer.parseInt(_align.substring(2));
                if (h == 0){
                }else if(h == 1){
                    x += (((RenderDraw)obj).width - imgWidth) / 2;
                }else{
                    x += ((RenderDraw)obj).width - imgWidth;
                }

                if (v == 0){
                }else if(v == 1){
                    y += (((RenderDraw)obj).height - imgHeight) / 2;
                }else{
                    y += ((RenderDraw)obj).height - imgHeight;
                }
            }

            /****************이미지 태그***************/
            if(imgData.getKind() == 0){
                // Kind 0 is linked by URL from the image manager. The other kinds are inlined as
                // base64 data URIs that always declare png, and without imgConstRate they fill the
                // drawing's full width and height.
                String src = report.server.imageManager.getWebSourceURL(imgData.toString(),
                        imgData.getProperties(), report.request);
                buffer.append("<img src=\"");
                buffer.append(src);
                try{
                    buffer.append("\"");
                    buffer.append(" alt=\" \" style=\"position:absolute;left:");
                    buffer.append(x);
                    buffer.append("pt;top:");
                    buffer.append(y);
                    buffer.append("pt;");
                    buffer.append("width:");
                    buffer.append(imgWidth);
                    buffer.append("pt;height:");
                    buffer.append(imgHeight);
                    buffer.append("pt");
                    buffer.append(";z-index:"+zIndex+"\"/>\r\n");
                }catch(Exception e){}
            }
            else if(imgData.getKind() == 1){
                String extension = "png";
                // The file bytes are read again here and base64-encoded.
                byte[] byteImage = report.server.imageManager.getFileSourceData(imgData.toString());
                String b64 = new String(Base64.encode(byteImage), "utf-8");
                buffer.append(String.format("<img src='data:image/%s;base64,%s' " +
                		"alt=' ' style='position:absolute;left:%dpt;top:%dpt;" +
                		"width:%dpt;height:%dpt;z-index:%d'/>\r\n",
                        extension, b64, x, y, imgWidth, imgHeight, zIndex));
            }
            else if(imgData.getKind() == 2){
                String extension = "png";
                // Kind 2 already holds base64 text, which is inserted as is.
                buffer.append(String.format("<img src='data:image/%s;base64,%s' " +
                		"alt=' ' style='position:absolute;left:%dpt;top:%dpt;" +
                		"width:%dpt;height:%dpt;z-index:%d'/>\r\n",
                        extension, imgData.toString(), x, y, imgWidth, imgHeight, zIndex));
            }
            else if(imgData.getValue() != null){
                String extension = "png";
                byte[] byteImage = (byte[])imgData.getValue();
                String b64 = new String(Base64.encode(byteImage), "utf-8");
                buffer.append(String.format("<img src='data:image/%s;base64,%s' " +
                		"alt=' ' style='position:absolute;left:%dpt;top:%dpt;" +
                		"width:%dpt;height:%dpt;z-index:%d'/>\r\n",
                		extension, b64, x, y, imgWidth, imgHeight, zIndex));
            }

            // The border is drawn around the full drawing box at the original left and top, not
            // around the scaled and aligned image, in its own svg 10pt larger than the box.
            BorderShape borderShape = ((ReportStyleImpl)report.style).getBorderShape(imgStyle.border);
			if(borderShape.type != 0){
                buffer.append(String.format("<div style=\"position:absolute;left:%dpt;top:%dpt;z-index:40\">\r\n",
                        l, t));
				buffer.append(String.format("<svg width=\"%dpt\" height=\"%dpt\" >\r\n", width+10, height+10));
                buffer.append(String.format("<rect  x=\"%dpt\" y=\"%dpt\" width=\"%dpt\" height=\"%dpt\" ",
						   0, 0, width, height));
                buffer.append(getBorderStyle(-1, borderShape));
                buffer.append("</svg>\r\n");
                buffer.append("</div>\r\n");
            }
        } else if(type == 6) {
            // The value is cast to the raw image bytes, which are base64-encoded into a png data
            // URI sized to the whole drawing.
            byte[] ab = Base64.encode((byte[]) ((RenderDraw)obj).value);
            buffer.append(String.format("<img src='data:image/%s;base64,%s' " +
            		"alt=' ' style='position:absolute;left:%dpt;top:%dpt;" +
            		"width:%dpt;height:%dpt;z-index:%d'/>\r\n",
                    "png", new String(ab), x, y,
                    ((RenderDraw)obj).width, ((RenderDraw)obj).height, zIndex));
        }else if(type == 7){
            byte[] ab = Base64.encode((byte[]) ((RenderDraw)obj).value);
            buffer.append(String.format("<img src='data:image/%s;base64,%s' " +
            		"alt=' ' style='position:absolute;left:%dpt;top:%dpt;" +
            		"width:%dpt;height:%dpt;z-index:%d'/>\r\n",
                    "png", new String(ab), x, y,
                    ((RenderDraw)obj).width, ((RenderDraw)obj).height, zIndex));
        }

        // 텍스트 값이 있을 경우만 값을 출력한다.
        if(obj instanceof RenderDraw){
            // A SystemVar value that has no prepared text lines gets them from getPageFormat,
            // using the box width and the page counters inherited from Renderer.
            if(listText == null && ((RenderDraw)obj).value instanceof SystemVar){
            	listText = ((SystemVar)((RenderDraw)obj).value).getPageFormat(width, currentPage,
            			totPage, objectStyle, report.style);
            }
        }else{
            if(listText == null && ((RenderCell)obj).value instanceof SystemVar){
            	listText = ((SystemVar)((RenderCell)obj).value).getPageFormat(width, currentPage,
            			totPage, objectStyle, report.style);
            }
        }
        // writeText gets new Points because it moves them in place.
        if (listText != null && !listText.isEmpty()){
            /********** 한라인에 텍스트 서식 변경이 되어있을 경우 분할하여 텍스트 작성************/
            writeText(objectStyle, listText, new Point(l, t), new Point(r ,b));
        }
        // A failed write is swallowed and the buffer is still cleared, so that object's markup is
        // dropped rather than written later.
        try {
            writer.write(buffer.toString());
        } catch (Exception ex) { }
        buffer.setLength(0);

    }

    /**
     * Returns the scale that fits the image's point size inside the drawing box while keeping its
     * aspect ratio. The result is above 1 when the box is larger, so small images are enlarged.
     */
    private double getImageRate(RenderDraw image, Image img){
        double imgWidth = img.getWidth() * 72.0 / 96.0;
        double imgHeight = img.getHeight() * 72.0 / 96.0;
        double rateW =  image.width / imgWidth;
        double rateH = image.height / imgHeight;
        double rate = 0;
        if(rateW < rateH){
            rate = rateW;
        }else{
            rate = rateH;
        }
        return rate;
    }

   /**
    * Maps a code from 0 to 8 to "h,v" with h = code / 3 and v = code % 3, so 5 gives "1,2"; any
    * other code gives the centred "1,1". The result is always three characters, which the caller's
    * substring split relies on.
    */
   private String getImageAlign(int align){
        String _align = "";
        if (align == 0){
            _align ="0,0";
        }else if (align == 1){
            _align = "0,1";
        }else if (align == 2){
            _align = "0,2";
        }else if (align == 3){
            _align = "1,0";
        }else if (align == 4){
            _align = "1,1";
        }else if (align == 5){
            _align = "1,2";
        }else if (align == 6){
            _align = "2,0";
        }else if (align == 7){
            _align = "2,1";
        }else if (align == 8){
            _align = "2,2";
        }else{
            _align = "1,1";
        }
        return _align;
    }

    /**
     * Writes the text lines as SVG text elements, one per span, inside the box from begin to end.
     * Only style types 0 to 3 provide character and paragraph shapes here; other types return
     * without writing anything. begin and end are moved in place by the margins and by each line.
     */
    private void writeText(ObjectStyle object, List<TextLineInfo> textList, Point begin, Point end) throws Exception{
        int charId = -1;
        int paraId = -1;
        int propertyId = -1;
        if(object.type == 0){
            charId = ((CellStyle)object).charShape;
            paraId = ((CellStyle)object).paraShape;
            propertyId = ((CellStyle)object).generalProperty;
        }else if(object.type == 1){
            charId = ((BoxStyle)object).charShape;
            paraId = ((BoxStyle)object).paraShape;
            propertyId = ((BoxStyle)object).generalProperty;
        }else if(object.type == 2){
        	charId = ((RoundBoxStyle)object).charShape;
            paraId = ((RoundBoxStyle)object).paraShape;
            propertyId = ((RoundBoxStyle)object).generalProperty;
        } else if (object.type == 3){
        	charId = ((CircleStyle)object).charShape;
            paraId = ((CircleStyle)object).paraShape;
            propertyId = ((CircleStyle)object).generalProperty;
        }else{
            return;
        }
        /**********************************
         *******  텍스트 서식 설정   *******
         *********************************/

        /******** 캐릭터 설정 ********/
        CharShape _char = ((ReportStyleImpl)report.style).getCharShape(charId);
        /******** 파라그라프 설정 ******/
        ParaShape _paragraph = ((ReportStyleImpl)report.style).getParaShape(paraId);
        /******** 일반 속성 설정 *******/
        GeneralProperty general = ((ReportStyleImpl)report.style).getGeneralProperty(propertyId);
        String strFontFace = _char.fontface;
        // The height is rounded to whole pixels at 96/72 and, for faces containing 체, bumped to an
        // even pixel count before converting back. Example: 8pt is 10.67px, which rounds to 11 and
        // becomes 12, giving 9pt; other faces keep 11px, which is 8.25pt.
        int _size = Math.round(_char.height * 96 / 72.0f);
        if(strFontFace.indexOf("체") != -1 && _size % 2 == 1) _size++;
        float fontSize = _size * 72 / 96.0f;    // pixel size to font size
        String strColor = Function.getRGBString(_char.fontColor);
        // The paragraph margins shrink the text area on all four sides.
        begin.x += _paragraph.leftMargin;
        begin.y += _paragraph.topMargin;
        end.x -= _paragraph.rightMargin;
        end.y -= _paragraph.bottomMargin;
        int bold = 0;
        int italic = 0;
        int underline = 0;
        int vertScript = 0;
        if (_char.bold) bold = 1;
        if (_char.italic) italic = 1 ;
        if (_char.underline) underline = 1;
        if (_char.fontScript != 0) vertScript = _char.fontScript;
        // SVG text y is the baseline, so the first line sits fontSize minus 9 percent below its
        // start; at 10pt that is 9.1, truncated to 9pt.
        float vertItal = (float)(fontSize * 0.09);
        int size = textList.size();
        double _heiTotal = 0;
        for (int idx = 0; idx < size; idx++){
            // The last line counts getLineHeight(false) and every earlier line
            // getLineHeight(true); the total is rounded to whole points.
            if(idx == size-1) _heiTotal+=(double)((TextLineInfo)textList.get(idx)).getLineHeight(false);
            else _heiTotal+=(double)((TextLineInfo)textList.get(idx)).getLineHeight(true);
        }
        _heiTotal = Math.round(_heiTotal);
        // vertAlign 0 is top, 2 is bottom, and anything else is middle; bottom and middle never
        // start above the top margin. Middle example: top 10, bottom 50 and 20pt of lines start at
        // 10 + (40 - 20) / 2 = 20, and at 10pt the baseline lands at 29.
        if(general.vertAlign == 0){
            /*****  위에서 정렬  *****/
            begin.y += (int)(fontSize-vertItal);
        }else if(general.vertAlign == 2){
            /*****  아래에서 정렬  *****/
            int _h = end.y - (int)_heiTotal;
            if (begin.y < _h) begin.y = _h;
            begin.y += (int)(fontSize-vertItal);
        }else{
            /*****  중앙 정렬  *********/
            int _h = begin.y + ((end.y - begin.y- (int)_heiTotal)/2);
            if (begin.y < _h) begin.y = _h;
            begin.y += (int)(fontSize-vertItal);
        }

        float width = 0;
        for (int index = 0; index < textList.size(); index++){
            /**********************************
             ******  라인의 스팬 정보 얻기  ******
             *********************************/
            TextLineInfo textLine = (TextLineInfo)textList.get(index);
            int spanCount = textLine.getSpanInfoSize();
            float lineWidth = textLine.lineWidth;
            /**********************************
             *******  글꼴 및 문단 설정   *******
             *********************************/

            String strFontFace1 = _char.fontface;
            // Recomputed from the base shape for every line, so each line starts at the base font
            // size even after a span used another size.
            int _size1 = Math.round(_char.height * 96 / 72.0f);
            if(strFontFace1.indexOf("체") != -1 && _size1 % 2 == 1) _size1++;
            float fontSize1 = _size1 * 72 / 96.0f ;    // pixel size to font size
            // Paragraph align 1 centres and 2 right-aligns using the measured lineWidth, and other
            // values stay left. Example: an area from 10 to 110 with a 60pt line starts at 30 when
            // centred and at 50 when right-aligned.
            float _x = begin.x;
            /******** 문단 정렬 처리 **********/
            if (_paragraph.align == 1){
                    /******** 가운데 정렬  *******/
                _x = begin.x + ((end.x - begin.x - lineWidth)/2);
            } else if (_paragraph.align == 2){
                /*******   오른쪽 정렬   *******/
                _x = begin.x + (end.x - begin.x - lineWidth);
            }

            fontSize = fontSize1;
            for (int i = 0; i < spanCount; i++){
                /*********************************
                 *******  텍스트 스팬 정보 얻기  ******
                 **********************************/
                TextSpanInfo textSpan = textList.get(index).listTextSpanInfo.get(i);
                CharShape char1 = ((ReportStyleImpl)report.style).getCharShape(textSpan.getCharShape());
                // Each span starts from the base shape's bold, italic, underline, colour, size and
                // script, and takes a value from its own shape only where the flag has the
                // matching bit: 2 size, 4 colour, 8 bold, 0x10 italic, 0x20 underline, 0x80
                // script. The font family always comes from the span's shape.
                int diff = _char.getDifferenceFlag(char1);
                String strColor2 = strColor;
                float _fontsize = fontSize;
                int bold2 = bold;
                int italic2 = italic;
                int underline2 = underline;
                int vertScript2 = vertScript;
                if (diff != 0) {
                    if((diff&8) == 8){
                        /*********  글씨체를 볼드로 설정 *************/
                        if(char1.bold) bold2 = 1;
                        else bold2 = 0;
                    }
                    if((diff&0x10) == 0x10){
                        if(char1.italic) italic2 = 1;
                        else italic2 = 0;
                    }
                    if((diff&0x20) == 0x20){
                        if(char1.underline) underline2 = 1;
                        else underline2 = 0;
                    }
                    if((diff&4) == 4){
                        strColor2 = Function.getRGBString(char1.fontColor);
                    }

                    if((diff&2) == 2){
                        // Font size 변경
                        String strFontFace3 = _char.fontface;
                        // The even-pixel rule here tests the base shape's font face but uses the
                        // span's height.
                        int _size3 = Math.round(char1.height * 96 / 72.0f);
                        if(strFontFace3.indexOf("체") != -1 && _size3 % 2 == 1) _size3++;
                        _fontsize = _size3 * 72 / 96.0f;    // pixel size to font size
                    }
                    if((diff&0x80) == 0x80){
                        // 첨자 위치 변경
                        vertScript2 = char1.fontScript;
                    }
                }
                /*********************************
                 *******  스팬 SVG text 작성   ******
                 **********************************/
                StringBuilder sbStyle = new StringBuilder();
                if (italic2 != 0) sbStyle.append(";font-style:italic");
                if (bold2 != 0) sbStyle.append(";font-weight:bold");
                if (underline2 != 0) sbStyle.append(";text-decoration:underline");
                // textLength with spacingAndGlyphs makes the viewer stretch or squeeze the glyphs
                // to the measured spanWidth, so spans placed one after another by adding spanWidth
                // to x meet exactly.
                buffer.append(String.format("<text textLength=\"%.4fpt\" lengthAdjust=\"spacingAndGlyphs\" " +
                		"fill=\"%s\" x=\"%.0fpt\" y=\"%dpt\" ",
                		textSpan.spanWidth, strColor2, _x, begin.y));
                width = textSpan.spanWidth;
                _x+=width;
                buffer.append(String.format("style=\"font-family:%s;font-size:%.2fpt%s\">",
                         char1.fontface, _fontsize, sbStyle.toString()));
                // Script 1 moves the text down by a quarter of the size and script 2 moves it up
                // by half, both at 70 percent size; dy is positive downward in SVG.
                if(vertScript2 == 1){
                    buffer.append(String.format("<tspan dy=\"%.4fpt\" style=\"font-size:%.4fpt;\">",
                        _fontsize/4, _fontsize*0.7));
                }else if(vertScript2 == 2){
                    buffer.append(String.format("<tspan dy=\"%.4fpt\" style=\"font-size:%.4fpt;\">",
                            -_fontsize/2, _fontsize*0.7));
                }
                // Escaping runs before spaces become &nbsp;, so the ampersand of &nbsp; is not
                // escaped again; trim removes each span's leading and trailing spaces first.
                buffer.append(escapeText(textSpan.getText().trim()).replace(" ", "&nbsp;"));
                if(vertScript2 != 0){
                    buffer.append("</tspan>");
                }
                buffer.append("</text>\r\n");

            }
            // 스팬 작업이 모두 끝난 상태라면 해당 라인의 높이만큼 다음 텍스트 라인을 아래로 이동시킴.
            begin.y += textList.get(index).getLineHeight(true);
        }
    }

    private void writeTextRotate(CellStyle cellStyle, List<TextLineInfo> textList, Point begin, Point end) throws Exception{
        /**********************************
         *******  텍스트 서식 설정   *******
         **********************************/

        /******** 캐릭터 설정 ********/
        CharShape _char = ((ReportStyleImpl)report.style).getCharShape(cellStyle.charShape);
        /******** 파라그라프 설정 ******/
        ParaShape _paragraph = ((ReportStyleImpl)report.style).getParaShape(cellStyle.paraShape);

        String strFontFace = _char.fontface;
        int _size = Math.round(_char.height * 96 / 72.0f);
        if(strFontFace.indexOf("체") != -1 && _size % 2 == 1) _size++;
        float fontSize = _size * 72 / 96.0f;    // pixel size to font size
        String strColor = Function.getRGBString(_char.fontColor);
        begin.x += _paragraph.leftMargin;
        begin.y += _paragraph.topMargin;
        end.x -= _paragraph.rightMargin;
        end.y -= _paragraph.bottomMargin;
        int bold = 0;
        int italic = 0;
        int underline = 0;
        int vertScript = 0;
        if (_char.bold) bold = 1;
        if (_char.italic) italic = 1 ;
        if (_char.underline) underline = 1;
        float vertItal = (float)(fontSize * 0.09);
        int size = textList.size();
        double _heiTotal = 0;
        for (int idx = 0; idx < size; idx++){
            if(idx == size-1) _heiTotal+=(double)((TextLineInfo)textList.get(idx)).getLineHeight(false);
            else _heiTotal+=(double)((TextLineInfo)textList.get(idx)).getLineHeight(true);
        }
    }

    /**
     * Returns the closing part of an SVG element: the style attribute, an optional dash pattern
     * and "/>", so the caller must already have written the opening tag and geometry without
     * closing it. Color -1 gives fill-opacity 0 and no fill. Border type 3 dashes 1pt on and 2pt
     * off, types 4 and 5 use 4pt dashes, and every other type is solid; for example, -1 with type
     * 4 and width 0.5 yields stroke-width:0.5pt;fill-opacity:0 and a 4pt dash.
     */
    private String getBorderStyle(int color, BorderShape border){
        StringBuilder sb = new StringBuilder();
        String strOpacity = "";
        String strFill = "";
        if(color == -1){
            strOpacity = ";fill-opacity:0";
        }else{
            strFill = String.format("fill:%s;", Function.getRGBString(color));
        }

        if(border.type == 3){
            sb.append(String.format("style=\"stroke-linecap:square; %sstroke:%s;stroke-width:%.1fpt%s\" " +
            		"stroke-dasharray=\"1pt,2pt\"/>\r\n",
                    strFill, Function.getRGBString(border.lineColor),
                    getBorderWidth(border.width), strOpacity));
        }else if(border.type == 4){
            sb.append(String.format("style=\"stroke-linecap:square; %sstroke:%s;stroke-width:%.1fpt%s\" " +
            		"stroke-dasharray=\"4pt, 4pt\"/>\r\n",
                    strFill, Function.getRGBString(border.lineColor),
                    getBorderWidth(border.width), strOpacity));
        }else if(border.type == 5){
            sb.append(String.format("style=\"stroke-linecap:square; %sstroke:%s;stroke-width:%.1fpt%s\" " +
            		"stroke-dasharray=\"4pt, 4pt\"/>\r\n",
                    strFill, Function.getRGBString(border.lineColor),
                    getBorderWidth(border.width), strOpacity));
        }else if(border.type == 8){
            sb.append(String.format("style=\"stroke-linecap:square; %sstroke:%s;stroke-width:%.1fpt%s\"/>\r\n",
                    strFill, Function.getRGBString(border.lineColor),
                    getBorderWidth(border.width), strOpacity));
        }else{
            sb.append(String.format("style=\"stroke-linecap:square; %sstroke:%s;stroke-width:%.1fpt%s\"/>\r\n",
                    strFill, Function.getRGBString(border.lineColor),
                    getBorderWidth(border.width), strOpacity));
        }
        return sb.toString();
    }

    /**
     * Returns the width unchanged, so stored border widths are written directly as points.
     */
    private double getBorderWidth(double weight){
        return weight;
    }

    /**
     * Replaces the five XML-special characters with entities; every other character, including
     * non-ASCII text, passes through unchanged.
     */
    private String escapeText(String text){
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++){
            char ch = text.charAt(i);
            switch (ch){
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(ch);
            }
        }
        return sb.toString();
    }

    /**
     * Same defaults as convertImage, except that background images get 0 rather than -9. The
     * zIndex property is used without clamping, so a negative value puts any drawing into the back
     * layer and a positive value lifts it out.
     */
    private int getBackZIndex(RenderDraw draw){
        ObjectStyle object = ((ReportStyleImpl)report.style).getObjectStyle(draw.style);
        int zIndex;
        if(draw.type == 5) zIndex = ((ImgStyle)object).backGround? 0 : 10;
        else if(draw.type == 6) zIndex = 20;
        else if(draw.type == 7) zIndex = 30;
        else zIndex = 40;
        String strZIndex = getProperty("zIndex", draw.mapProperty);
        if(strZIndex != null) zIndex = Function.atoi(strZIndex);
        return zIndex;
    }

    /**
     * Returns null for a null or empty map or an absent key; values are cast to String, so a
     * non-string value under the name throws ClassCastException.
     */
    private String getProperty(String name, Map mapProperty){
        if (mapProperty == null || mapProperty.isEmpty()) return null;
        String strRet = (String)mapProperty.get(name);
        if (strRet == null) return null;
        else return strRet;
    }
}
