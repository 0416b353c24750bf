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

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.Iterator;
import java.util.List;
import kr.dogfoot.hwplib.object.bodytext.control.gso.shapecomponent.lineinfo.LineInfo;
import kr.dogfoot.hwplib.object.bodytext.control.gso.shapecomponenteach.ShapeComponentPicture;
import kr.dogfoot.hwplib.object.docinfo.borderfill.EachBorder;

public class HwpAttach{

	private ReportManager manager;	
	private ReportStyle style;
	
	private Graphics2D 	g2dBI = null;
	
	public String defaultFontName;

	private void drawImage(int x, int y, int width, int height, BufferedImage image, ShapeComponentPicture picture) throws Exception{
		// 원래 이미지 크기
		int iWidth  = (int)picture.getImageWidth();
		int iHeight = (int)picture.getImageHeight();
		
		// 보내려고 하는 이미지 크기
		int dWidth = width;
		int dHeight = height;
		
		// 원래 이미지에서 잘려질 개수
		int lCut = picture.getLeftAfterCutting();
		int rCut = iWidth - picture.getRightAfterCutting();
		int tCut = picture.getTopAfterCutting();
		int bCut = iHeight - picture.getBottomAfterCutting();
		
		int biType = BufferedImage.TYPE_INT_ARGB;
		
		if(lCut == 0 && rCut == 0 && tCut == 0 && bCut == 0){
			g2dBI.drawImage(image, x, y, dWidth, dHeight, null);
		}else{		    
		    BufferedImage bufferedImage = new BufferedImage((int)((iWidth-lCut-rCut)*96/72/100), (int)((iHeight-tCut-bCut)*96/72/100), biType);
			Graphics g = bufferedImage.createGraphics();
			
			g.drawImage(image, 
			           		   0, 0, (int)((iWidth-lCut-rCut)*96/72/100), (int)((iHeight-tCut-bCut)*96/72/100), 
			           		   (int)(lCut*96/72/100), (int)(tCut*96/72/100), (int)((iWidth-rCut)*96/72/100), (int)((iHeight-bCut)*96/72/100), 
			           		   null);
			g.dispose();
						
			g2dBI.drawImage(bufferedImage, x, y, dWidth, dHeight, null);
		}
	}
	
	private void setBorderStroke(EachBorder border) throws Exception{
		BasicStroke stroke  = null;
		
		Color color = new Color(
		                         Function.getRed ((int)border.getColor().getValue()),
		                         Function.getGreen((int)border.getColor().getValue()),
		                         Function.getBlue((int)border.getColor().getValue())
		                       );
		g2dBI.setPaint(color);
		// 2. thickness
		int lineWidth = getBorderWidth(border.getThickness());
		// 1. type
		switch( border.getType() ){
			case Solid:
				stroke = new BasicStroke(lineWidth);
				break;
			case Dash:
				stroke = new BasicStroke(lineWidth, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, new float[]{6,6}, 0);
				break;
			case Dot:
				stroke = new BasicStroke(lineWidth, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, new float[]{2,2}, 0);
				break;
			case DashDot:
				stroke = new BasicStroke(lineWidth, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, new float[]{12,3,3,3}, 0);
				break;
			case DashDotDot:
				stroke = new BasicStroke(lineWidth, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, new float[]{12,3,3,3,3,3}, 0);
				break;
			case LongDash://-- LongDash
				stroke = new BasicStroke(lineWidth, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, new float[]{12,6}, 0);
				break;
			case CircleDot://-- CircleDot
				stroke = new BasicStroke(lineWidth, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, new float[]{6,6}, 0);
				break;
			case Double:		lineWidth = 2;	break; //-- 2중선
			case ThinThick:	    lineWidth = 2;	break; //-- 가는선 + 굵은선
			case ThickThin:	    lineWidth = 2;	break; //-- 굵은선 + 가는선
			case ThinThickThn:	lineWidth = 2;	break; //-- 가는선 + 굵은선 + 가는선
			case Wave://	물결
				lineWidth = 6;
				break;
			case DoubleWave://	물결2중선
				lineWidth = 6;
				break;
			case Thick3D://	3D
				lineWidth = 6;
				break;
			case Thick3DReverseLighting://	3D광원 반대
				lineWidth = 6;
				break;
		}
		if(stroke == null)	stroke = new BasicStroke(lineWidth);
		
		g2dBI.setStroke(stroke);
	}
	
	private void setLineStroke(LineInfo lineInfo, float alineWidth, Graphics2D g2d) throws Exception{
		BasicStroke stroke  = null;
		float lineWidth = alineWidth;
		
		Color color = new Color(
		                         Function.getRed ((int)lineInfo.getColor().getValue()),
		                         Function.getGreen((int)lineInfo.getColor().getValue()),
		                         Function.getBlue((int)lineInfo.getColor().getValue())
		                       );
		if(g2d == null)	g2dBI.setPaint(color);
		else			g2d.setPaint(color);
		// 1. type
		switch( lineInfo.getProperty().getLineType() ){
			case Solid:
				stroke = new BasicStroke(lineWidth);
				break;
			case Dash:
				stroke = new BasicStroke(lineWidth, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, new float[]{6,6}, 0);
				break;
			case Dot:
				stroke = new BasicStroke(lineWidth, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, new float[]{2,2}, 0);
				break;
			case DashDot:
				stroke = new BasicStroke(lineWidth, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, new float[]{12,4,3,4}, 0);
				break;
			case DashDotDot:
				stroke = new BasicStroke(lineWidth, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, new float[]{12,3,3,3,3,3}, 0);
				break;
			case LongDash://-- LongDash
				stroke = new BasicStroke(lineWidth, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, new float[]{12,6}, 0);
				break;
			case CircleDot://-- CircleDot
				stroke = new BasicStroke(lineWidth, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, new float[]{6,6}, 0);
				break;
			case Double:		lineWidth = 4;	break; //-- 2중선
			case ThinBold:	    lineWidth = 8;	break; //-- 가는선 + 굵은선
			case BoldThin:	    lineWidth = 8;	break; //-- 굵은선 + 가는선
			case ThinBoldThin:	lineWidth = 10;	break; //-- 가는선 + 굵은선 + 가는선
		}
		if(stroke == null)	stroke = new BasicStroke(lineWidth);
		if(g2d == null)		g2dBI.setStroke(stroke);
		else                g2d.setStroke(stroke);
		
	}
	
	private void drawTextRotate(ObjectStyle objectStyle, List<TextLineInfo> textInfo, Point startPoint, Point endPoint) throws Exception{
		
		((ReportStyleImpl)style).getGeneralProperty(((CellStyle)objectStyle).generalProperty);
		
		AttachCharShape attachCharShape = (AttachCharShape)((ReportStyleImpl)style).getCharShape(((CellStyle)objectStyle).charShape);
		
		ParaShape paraShape = ((ReportStyleImpl)style).getParaShape(((CellStyle)objectStyle).paraShape);
		
		float 		pdfFontSize2  = (float)(attachCharShape.height * 96.0 / 72.0);
		
		Font        pdfFont2 = null;
		
		String 		fontFace = attachCharShape.fontface;
		
		int fontStyle = Font.PLAIN;
		int underline = -1;
		if(attachCharShape.bold)	fontStyle++;
		if(attachCharShape.italic)	fontStyle += 2;
		if(attachCharShape.underline)	underline = 1;
		
		Color fontColor = new Color(
								        Function.getRed(attachCharShape.fontColor), 
								        Function.getGreen(attachCharShape.fontColor), 
								        Function.getBlue(attachCharShape.fontColor)
								);
		
		
		BaseFont baseFont = null;
		DefaultFontMapper.BaseFontParameters baseFontParameter = manager.server.getFontManager().getFontMapper().getBaseFontParameters( fontFace );
		
		if( baseFontParameter != null )
		{
			baseFontParameter.embedded = true;
	  		baseFontParameter.encoding = "Identity-H";
	  		baseFontParameter.cached = true;
		}
	    else
	    {
	    	baseFontParameter = manager.server.getFontManager().getFontMapper().getBaseFontParameters( defaultFontName );
		    
			if( baseFontParameter == null )
			{
				manager.server.getAILogger("HwpAttach").error("writeText", 1001, "defaultFont not found", null );
				throw new Exception("#1173 defaultFont not found");
			}
			
			baseFontParameter.embedded = true;
	  		baseFontParameter.encoding = "Identity-H";
	  		baseFontParameter.cached = true;
	    }
		java.awt.Font awtFont = null;
	    try{
	    	baseFont = BaseFont.createFont(baseFontParameter.fontName, baseFontParameter.encoding, baseFontParameter.embedded, baseFontParameter.cached, baseFontParameter.ttfAfm, baseFontParameter.pfb);
	    	awtFont  = manager.server.getFontManager().getFontMapper().pdfToAwt(
					  baseFont, 
					  (int)(pdfFontSize2)
					);
	    }catch(Exception e){
	    	throw new Exception("#1175 pdf Font to awt font conversion error...");
	    }
	    
	    awtFont = awtFont.deriveFont(fontStyle);
	    g2dBI.setFont(awtFont);
	    
	    g2dBI.setPaint(fontColor);
	    
	    Font awtFont2 = null;
		
		for(int i = 0 ; i < textInfo.size() ; i++){
			StringBuffer sbText = new StringBuffer();
			
			for(int j = 0 ; j < textInfo.get(i).getSpanInfoSize() ; j++){
				TextSpanInfo textSpanInfo = textInfo.get(i).get(j);
				if(textSpanInfo.getText().length() == 0)	continue;
				sbText.append(textSpanInfo.getText());
			}
			
			if(sbText.length() == 0)	continue;
			
			AttributedString attString = new AttributedString(sbText.toString());
			
			int length = 0;
			
			for(int j = 0 ; j < textInfo.get(i).getSpanInfoSize() ; j++){
				
				TextSpanInfo textSpanInfo = textInfo.get(i).get(j);
				
				if(textSpanInfo.getText().length() == 0)	continue;
				
				int charIndex = textSpanInfo.getCharShape();
				
				AttachCharShape attachCharShape2 = (AttachCharShape)((ReportStyleImpl)style).getCharShape(charIndex);
				
				// color
				Color color = fontColor;
				
				long difFlag = attachCharShape.getDifferenceFlag(attachCharShape2);
				
				if(difFlag != 0){
					int fontStyle2 = fontStyle;
					float  fontSize2 = pdfFontSize2;
					String fontFace2 = attachCharShape2.fontface;
					
					// 굵게
					if((difFlag & 8) == 8){
						if(attachCharShape2.bold)	fontStyle2 += 1;
						else						fontStyle2 -= 1;
					}
					
					// 기울임
					if((difFlag & 0x10) == 0x10){
						if(attachCharShape2.italic)	fontStyle2 += 2;
						else						fontStyle2 -= 2;
					}
					
					// 글자색
					if((difFlag & 4) == 4){
						color = new Color(
						       Function.getRed(attachCharShape2.fontColor), 
						       Function.getGreen(attachCharShape2.fontColor), 
						       Function.getBlue(attachCharShape2.fontColor));
					}
					// 글자 크기
					if((difFlag & 2) == 2){
						fontSize2 = (float)(attachCharShape2.height * 96.0 / 72.0 + 0.5);
					}
					
					baseFont = null;
					baseFontParameter = manager.server.getFontManager().getFontMapper().getBaseFontParameters( fontFace2 );
					
					if( baseFontParameter != null )
					{
						baseFontParameter.embedded = true;
				  		baseFontParameter.encoding = "Identity-H";
				  		baseFontParameter.cached = true;
					}
				    else
				    {
				    	baseFontParameter = manager.server.getFontManager().getFontMapper().getBaseFontParameters( defaultFontName );
					    
						if( baseFontParameter == null )
						{
							manager.server.getAILogger("HwpAttach").error("writeText", 1001, "defaultFont not found", null );
							throw new Exception("#3060 defaultFont not found");
						}
						
						baseFontParameter.embedded = true;
				  		baseFontParameter.encoding = "Identity-H";
				  		baseFontParameter.cached = true;
				    }
				    java.awt.Font spanFont = null;
				    try{
				    	baseFont = BaseFont.createFont(baseFontParameter.fontName, baseFontParameter.encoding, baseFontParameter.embedded, baseFontParameter.cached, baseFontParameter.ttfAfm, baseFontParameter.pfb);
				    	spanFont = manager.server.getFontManager().getFontMapper().pdfToAwt(
								  baseFont, 
								  (int)(fontSize2)
								);
				    }catch(Exception e){
				    	throw new Exception("#3070 pdf Font to awt font conversion error...");
				    }
				    
				    awtFont2 = spanFont.deriveFont(fontStyle2);
				}else{
					awtFont2 = awtFont;
				}
				
				// 11 크기 글꼴에서는 줄어든 장평만큼 자간을 줄이고 장평은 100으로
				if(awtFont2.getSize() == 11 && attachCharShape2.scale < 100){
					
					attachCharShape2.letterSpaing -= (100-attachCharShape2.scale);
					
					attachCharShape2.scale = 100;
				}
				
				try{
					attString.addAttribute(TextAttribute.WEIGHT, 		Integer.valueOf(attachCharShape2.scale), 		        length, length + textSpanInfo.getText().length());
				}catch(Exception e)
				{
					System.out.print("");
				}
				
				attString.addAttribute(TextAttribute.KERNING, 		Integer.valueOf(attachCharShape2.letterSpaing), 	length, length + textSpanInfo.getText().length());
				attString.addAttribute(TextAttribute.WIDTH, 		Integer.valueOf(attachCharShape2.fontRate), 		length, length + textSpanInfo.getText().length());				
				attString.addAttribute(TextAttribute.FOREGROUND, 	color,                                               	length, length + textSpanInfo.getText().length());
				attString.addAttribute(TextAttribute.FONT,       	awtFont2,                                               	length, length + textSpanInfo.getText().length());
				
				
				if(((difFlag & 0x0020) == 0x0020) && attachCharShape2.underline)
					attString.addAttribute(TextAttribute.UNDERLINE, 	TextAttribute.UNDERLINE_ON,                             length, length + textSpanInfo.getText().length());
				
				if      (attachCharShape2.fontScript == 1)	attString.addAttribute(TextAttribute.SUPERSCRIPT, 	TextAttribute.SUPERSCRIPT_SUB, length, length + textSpanInfo.getText().length());
				else if (attachCharShape2.fontScript == 2)	attString.addAttribute(TextAttribute.SUPERSCRIPT, 	TextAttribute.SUPERSCRIPT_SUPER, length, length + textSpanInfo.getText().length());
				else										attString.addAttribute(TextAttribute.FONT, awtFont2, length, length+textSpanInfo.getText().length());
				
				attString.addAttribute(TextAttribute.RUN_DIRECTION, 	TextAttribute.RUN_DIRECTION_LTR);
		
				length += textSpanInfo.getText().length();
			}
			
			// startPoint
			float lineLen =  sbText.toString().length()*awtFont2.getSize();
			Point startPointL = new Point();
			if( paraShape.align == 1 )			startPointL.y = startPoint.y + ((endPoint.y-startPoint.y)-(int)lineLen)/2;
			else if(paraShape.align == 2)		startPointL.y = endPoint.y - (int)lineLen;
			else										startPointL.y = (int)(startPoint.y + textInfo.get(i).getLineDescent() * 96.0f / 72.0f);
			
			
			startPointL.x = startPoint.x;
			
			String str = sbText.toString();
			String curStr = null;
			int start2  = 0;
			float space = 0;
			
			float startXL = startPointL.x;
			
			
			AttributedCharacterIterator itor = attString.getIterator();
			
			while(itor.getIndex() != itor.getEndIndex()){
				
				int runStart = itor.getRunStart();
				int runLimit = itor.getRunLimit();
				int varRateW  = 0;
				int varRateX = 0;
				int varRateY = 0;
				
				// 한 글자씩 세로로 그림
				for(int j = runStart ; j < runLimit ; j++){
					
					curStr         = str.substring(start2, start2 + 1);
					
					AttributedString newattString = new AttributedString(curStr);
					
					int fontWidthRate = 0;
					int fontHeightRate = 0;
					
					Iterator itorAttStyle = itor.getAttributes().keySet().iterator();
					
					fontWidthRate = (Integer)((Integer)itor.getAttributes().get(TextAttribute.WIDTH)).intValue();
					while(itorAttStyle.hasNext()){
						
						AttributedCharacterIterator.Attribute attAttribute = (AttributedCharacterIterator.Attribute)itorAttStyle.next();
						Object attributeValue = itor.getAttribute(attAttribute);
						
						if(attAttribute.equals(TextAttribute.WEIGHT)){
							fontHeightRate = (Integer)attributeValue;
						}else if(attAttribute.equals(TextAttribute.KERNING)){
							space = (Integer)attributeValue;
						}else if(attAttribute.equals(TextAttribute.WIDTH)){
							// 폭 비율은 위에서 이미 읽음
						}else if(attributeValue instanceof Font){
							Font font        = (Font)attributeValue;
							awtFont2     = font.deriveFont((float)(font.getSize()*fontWidthRate/100));
							newattString.addAttribute(TextAttribute.FONT, awtFont2, 0,  1);
						}else{
							newattString.addAttribute(attAttribute, attributeValue, 0, 1);
						}
					}
					
					BufferedImage tempImage = new BufferedImage((int)awtFont2.getSize(), (int)awtFont2.getSize()+10, BufferedImage.TYPE_INT_ARGB);
					
					Graphics2D g2Temp = tempImage.createGraphics();
					
					g2Temp.drawString(newattString.getIterator(), 0, awtFont2.getSize());
					
					AffineTransform affineTransform = new AffineTransform();
					affineTransform.scale(
							      (double)(1*fontHeightRate/100.0),
							      (double)(1)
							);
										
					AffineTransformOp op = new AffineTransformOp(affineTransform, AffineTransformOp.TYPE_BILINEAR);
					
					g2dBI.drawImage(
							         tempImage,
							         op,
							         (int)startXL, startPointL.y - (int)awtFont2.getSize()
						           );
					
					startPointL.y    += (int)awtFont2.getSize();
					start2++;
				}
				itor.setIndex(runLimit);
			}
		}
	}
	
}
