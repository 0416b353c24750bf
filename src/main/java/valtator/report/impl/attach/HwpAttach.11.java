package valtator.report.impl.attach;

import valtator.report.ReportManager;
import valtator.report.binder.CellStyle;
import valtator.report.binder.ObjectStyle;
import valtator.report.binder.ParaShape;
import valtator.report.binder.ReportStyleImpl;
import valtator.report.renderer.TextLineInfo;
import valtator.report.renderer.TextSpanInfo;
import valtator.report.util.Function;

import ai.com.lowagie.text.pdf.BaseFont;
import ai.com.lowagie.text.pdf.DefaultFontMapper;

import aireport57.ReportStyle;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p> 보고서 객체의 세부 속성을 관리하는 generator </p>
 */
public class HwpAttach {
	private ReportManager manager;
	
	/** 개체 스타일 정보 **/
	private ReportStyle style;
	
	private Graphics2D g2dBI = null;
	
	private RenderingHints renderingHints;
	
	public static Map<String, String> exchangeFont = null;
	
	public String defaultFontName;
	
	/**
	 * text rendering
	 * @param objectStyle 기본 스타일
	 * @param line 라인 정보
	 * @param leftTop text rendering 영역의 시작점
	 * @param rightBottom text rendering 영역의 마지막점
	 */
	private void drawText(ObjectStyle objectStyle, List<TextLineInfo> line, Point leftTop, Point rightBottom)throws Exception{
		((ReportStyleImpl)this.style).getGeneralProperty(((CellStyle)objectStyle).generalProperty);
		AttachCharShape charShapeProp = (AttachCharShape)((ReportStyleImpl)this.style).getCharShape(((CellStyle)objectStyle).charShape);
		ParaShape paraShape = ((ReportStyleImpl)this.style).getParaShape(((CellStyle)objectStyle).paraShape);
		
		String font = charShapeProp.fontface;
		int style = Font.PLAIN;
		float fontSize = (float)(charShapeProp.height*96.0/72.0);
		Color fontColor;
		int fontColorValue = charShapeProp.fontColor;
		
		
		int underline = 0;
		String fontName = null;
		DefaultFontMapper.BaseFontParameters fontPram = null;
		
		if (charShapeProp.bold) style += Font.BOLD;
		if (charShapeProp.italic) style += Font.ITALIC;
		if (charShapeProp.underline) underline = 1;
		
		fontColor = new Color(Function.getRed(fontColorValue),Function.getGreen(fontColorValue),Function.getBlue(fontColorValue));
		
		fontPram = manager.server.getFontManager().getFontMapper().getBaseFontParameters(font);
		
		if(fontPram != null) {
			fontPram.embedded = true;	
			fontPram.encoding = BaseFont.IDENTITY_H;
			fontPram.cached = true;
		}
		else 
		{
			/*대체 폰트 조회*/
			if(exchangeFont.get(font) != null)
				fontPram = manager.server.getFontManager().getFontMapper().getBaseFontParameters(exchangeFont.get(font));
			
			if(fontPram == null)
				fontPram = manager.server.getFontManager().getFontMapper().getBaseFontParameters(defaultFontName);
			
			if(fontPram == null){
				manager.server.getAILogger("HwpAttach").error("writeText", 1001, "defaultFont not found", null);
				throw new Exception("#1173 defaultFont not found");
			}
			
			fontPram.embedded = true;	
			fontPram.encoding = BaseFont.IDENTITY_H;
			fontPram.cached = true;
		}
		
		Font curFont = null;
		
		try {
			BaseFont bf = BaseFont.createFont(fontPram.fontName, fontPram.encoding, fontPram.embedded, fontPram.cached, fontPram.ttfAfm, fontPram.pfb);
			curFont = (Font)manager.server.getFontManager().getFontMapper().pdfToAwt(bf, (int)fontSize);
		}catch(Exception e) {
			throw new Exception("#1175 pdf Font to awt font conversion error...");
		}
		
		curFont =curFont.deriveFont(style);
		g2dBI.setFont(curFont);
		g2dBI.setPaint(fontColor);
		
		Font baseFont = curFont;
		
		for(int i=0;i<line.size();i++){
			StringBuffer buf = new StringBuffer();
			for(int j=0;j<line.get(i).getSpanInfoSize();j++){
				TextSpanInfo spanInfo = (TextSpanInfo)line.get(i).get(j);
				if(spanInfo.getText().length() == 0) continue;
				buf.append(spanInfo.getText());
			}
			
			if(buf.length() == 0) continue;			
			char[] charCode;
			
			for(int j=0;j<buf.length();j++){
				char chr = buf.charAt(j);
		
				/*특수문자 변경*/
				if(chr == 0x2027){				
					buf.setCharAt(j, (char)0x00B7);
				}
				else if(chr==0xFF62){
					buf.setCharAt(j, (char)0x300C);
				}
				else if(chr==0xFF63){
					buf.setCharAt(j, (char)0x300D);
				}			
				else if(chr==0x02D3){
					buf.setCharAt(j, (char)0x00B7);
				}
				else if(chr==0x2024){
					buf.setCharAt(j, (char)0x00B7);
				}		
				else if(chr==0xFFED){
					buf.setCharAt(j, (char)0x25A0);
				}
			}
			
			AttributedString as = new AttributedString(buf.toString());
			int index = 0;
			for(int j=0;j<line.get(i).getSpanInfoSize();j++){
				TextSpanInfo spanInfo = (TextSpanInfo)line.get(i).get(j);
				if(spanInfo.getText().length() == 0) continue;
				
				int orgCharShapeIndex = spanInfo.getCharShape();
				
				AttachCharShape spanCharShape = (AttachCharShape)((ReportStyleImpl)this.style).getCharShape(orgCharShapeIndex);		
				Color spanColor = fontColor;
				int difference = charShapeProp.getDifferenceFlag(spanCharShape);		
				if(difference != 0){
					int spanStyle = style;
					fontSize = (float)(charShapeProp.height*96.0/72.0);
					fontColorValue = charShapeProp.fontColor;
					font= spanCharShape.fontface;
					if ((difference & 0x00000008) == 8) {
						if (spanCharShape.bold){spanStyle += Font.BOLD;}
						else{spanStyle -= Font.BOLD;}
					}
					if ((difference & 0x00000010) == 16) {
						if (spanCharShape.italic){spanStyle += Font.ITALIC;}
						else{spanStyle -= Font.ITALIC;}
					}
					if ((difference & 0x00000004) == 4) {
						fontColorValue = spanCharShape.fontColor;
						spanColor = new Color(Function.getRed(fontColorValue),Function.getGreen(fontColorValue),Function.getBlue(fontColorValue));
					}
					if ((difference & 0x00000002) == 2) {
						fontSize = (float)((spanCharShape.height*96.0/72.0)+0.5);
					}
					
					fontPram = manager.server.getFontManager().getFontMapper().getBaseFontParameters(font);
					
					if(fontPram != null) {
						fontPram.embedded = true;	
						fontPram.encoding = BaseFont.IDENTITY_H;
						fontPram.cached = true;
					}
					else 
					{
						/*대체 폰트 조회*/
						if(exchangeFont.get(font) != null)
							fontPram = manager.server.getFontManager().getFontMapper().getBaseFontParameters(exchangeFont.get(font));
						
						if(fontPram == null)
							fontPram = manager.server.getFontManager().getFontMapper().getBaseFontParameters(defaultFontName);
						
						if(fontPram == null){
							manager.server.getAILogger("HwpAttach").error("writeText", 1001, "defaultFont not found", null);
							throw new Exception("#3060 defaultFont not found");
						}
						
						fontPram.embedded = true;	
						fontPram.encoding = BaseFont.IDENTITY_H;
						fontPram.cached = true;
					}			
					
					try {
						BaseFont bf = BaseFont.createFont(fontPram.fontName, fontPram.encoding, fontPram.embedded, fontPram.cached, fontPram.ttfAfm, fontPram.pfb);
						curFont = (Font)manager.server.getFontManager().getFontMapper().pdfToAwt(bf, (int)fontSize);
					}catch(Exception e) {
						throw new Exception("#3070 pdf Font to awt font conversion error...");
					}
					curFont =curFont.deriveFont(spanStyle);
					
				}else{
					curFont = baseFont;				
				}
				
				if(curFont.getSize() == 11){
				if(spanCharShape.scale < 100){			
					spanCharShape.letterSpaing = spanCharShape.letterSpaing - (100-spanCharShape.scale);
					spanCharShape.scale = 100;
				}			
				}
				
				try{
					as.addAttribute(TextAttribute.WEIGHT, spanCharShape.scale, index, index+spanInfo.getText().length());
				}catch(Exception e){
				}
				as.addAttribute(TextAttribute.KERNING, spanCharShape.letterSpaing, index, index+spanInfo.getText().length());
				as.addAttribute(TextAttribute.WIDTH, spanCharShape.fontRate, index, index+spanInfo.getText().length());
				as.addAttribute(TextAttribute.FOREGROUND, spanColor, index, index+spanInfo.getText().length());
				as.addAttribute(TextAttribute.FONT, curFont, index, index+spanInfo.getText().length());
				if ((difference & 0x00000020) == 32){ 
					if(spanCharShape.underline){
						as.addAttribute(TextAttribute.UNDERLINE,TextAttribute.UNDERLINE_ON, index, index+spanInfo.getText().length());
					}
				}
				if(spanCharShape.fontScript == 1){
					as.addAttribute(TextAttribute.SUPERSCRIPT,TextAttribute.SUPERSCRIPT_SUB, index, index+spanInfo.getText().length());
				}else if(spanCharShape.fontScript == 2){
					as.addAttribute(TextAttribute.SUPERSCRIPT, TextAttribute.SUPERSCRIPT_SUPER, index, index+spanInfo.getText().length());
				}else {
					as.addAttribute(TextAttribute.FONT, curFont, index, index+spanInfo.getText().length());
				}
				as.addAttribute(TextAttribute.RUN_DIRECTION,TextAttribute.RUN_DIRECTION_LTR);		
				
				index += spanInfo.getText().length();
			}
			
			float width = getParaWidth(as,buf.toString());
			Point start = new Point();
			if(paraShape.align == 1){ //center
				start.x = leftTop.x+((rightBottom.x-leftTop.x)-(int)width)/2;
			}else if(paraShape.align == 2){//right
				start.x = rightBottom.x-(int)width;
			}else{
				start.x = leftTop.x;
			}
			
			start.y = (int)(leftTop.y-(line.get(i).getLineDescent()*96/72f));
			
			float space = 0;
			if(paraShape.align == 12){//dispersion
				int availWidth = rightBottom.x - leftTop.x;				
				if (availWidth > width) space = (availWidth - width)/(buf.toString().trim().length()-1);
			}
			
			String txt = buf.toString();	
			charCode=null;
			int txtIndex =0;
			float startX = start.x;
			
			boolean flag = false;
			AttributedCharacterIterator it = as.getIterator();
			while (it.getIndex() != it.getEndIndex()) {
				int runStart = it.getRunStart();
				int runLimit = it.getRunLimit();
				
				int weight = 0;
				int AWT_SPACE_UNIT = 0;
				int spacing = 0;
				
				for(int k=runStart;k<runLimit;k++){
					String chr = txt.substring(txtIndex,txtIndex+1);
					Color color = null;
					
					AttributedString attrStr = new AttributedString(chr);	
					
					Iterator attrs = it.getAttributes().keySet().iterator();
					int scale1 = (Integer)it.getAttributes().get(TextAttribute.WIDTH);
					
					AttributedCharacterIterator.Attribute attr;
					while (attrs.hasNext()) {
						attr =  (AttributedCharacterIterator.Attribute)attrs.next();
						Object val = it.getAttribute(attr);
						
						if(attr.equals(TextAttribute.WEIGHT)){
							weight = (Integer)val;
							continue;
						}
						else if(attr.equals(TextAttribute.KERNING)){
							spacing = (Integer)val;
							continue;
						}
						else if(attr.equals(TextAttribute.WIDTH)){
							continue;
						}else if(attr.equals(TextAttribute.FOREGROUND)){
							color = (Color)val;
						}
						
						if(val instanceof Font){
							Font fontVal = (Font)val;
							Font newFont = fontVal.deriveFont((float)((fontVal.getSize())*scale1/100));
							curFont = newFont;
							attrStr.addAttribute(TextAttribute.FONT, newFont, 0, 1);
						}else
							attrStr.addAttribute(attr,val,0,1);
					}
			
					BufferedImage srcBI = new BufferedImage(curFont.getSize(),curFont.getSize()+10,BufferedImage.TYPE_INT_ARGB);				
					Graphics2D g2d = srcBI.createGraphics();												
					if(chr.equals("\f"))
					{
						//form feed: 남은 폭만큼 내용선을 그림
						int orgWidth = (int)(rightBottom.x-leftTop.x);
						float curDrawWidth = startX-leftTop.x;
						int reaminDrawWidth = (int)(orgWidth - curDrawWidth);
						boolean bold = false;
						if(curFont.getStyle()==Font.BOLD || curFont.getStyle()==(Font.BOLD+Font.ITALIC))
							bold=true;
						
						drawContentLine((int)(startX+10),(start.y-curFont.getSize()/3),(int)(startX-30-curFont.getSize()+reaminDrawWidth),(start.y-curFont.getSize()/3),color,bold);
						
						startX += reaminDrawWidth - curFont.getSize() - 20;
						txtIndex++;
					}
					else
					{
						g2d.addRenderingHints(renderingHints);
						g2d.drawString(attrStr.getIterator(), 0, 0+curFont.getSize());
						g2d.dispose();
						
						AffineTransform tx = new AffineTransform();					
						tx.scale(weight/100.0,1);
						
						AffineTransformOp op = new AffineTransformOp(tx,AffineTransformOp.TYPE_BILINEAR);

						g2dBI.drawImage(srcBI,op,(int)startX,start.y-curFont.getSize());	
						FontRenderContext context = g2dBI.getFontRenderContext();
						Font newFont = curFont.deriveFont(Font.PLAIN);				
						GlyphVector gv = newFont.createGlyphVector(context, attrStr.getIterator());
						
						startX = (float)(startX + ((float)gv.getLogicalBounds().getWidth()*(weight/100.0)*(1+spacing/100.0)));
						
						if(space != 0 && (flag || !" ".equals(chr))){				
							startX += space;					
							flag=true;
						}
	
						txtIndex++;
					}
				}					
				it.setIndex(runLimit);						
			}
		}
	}

	
}
