/*
 * Holds one report table cell: its value, its position and span, and per-cell style overrides that
 * sit on top of a shared object style kept by a ReportStyleImpl. Overrides arrive as flat string
 * keys through addProperty or as whole shapes through the setters. They are grouped by category in
 * mapProperty, and getStyle later folds them into the registries and stores the resulting object
 * style index in style. For text values, setTextLineInfo splits the text into lines of styled
 * spans, then truncates or wraps them to the cell width. The result is cached in listTextLineInfo
 * and dropped whenever the value or a layout-relevant property changes. Measurement,
 * createRenderCell and prepareRendering all read that cache, building it first when it is null.
 */
package valtator.report.impl;

import valtator.report.binder.BorderShape;
import valtator.report.binder.CellStyle;
import valtator.report.binder.CharShape;
import valtator.report.binder.GeneralProperty;
import valtator.report.binder.ParaShape;
import valtator.report.binder.ReportStyleImpl;
import valtator.report.renderer.RenderCell;
import valtator.report.renderer.TextLineInfo;
import valtator.report.renderer.TextSpanInfo;
import valtator.report.util.Append;
import valtator.report.util.Avg;
import valtator.report.util.ChartData;
import valtator.report.util.Count;
import valtator.report.util.Function;
import valtator.report.util.HtmlData;
import valtator.report.util.ImgData;
import valtator.report.util.Max;
import valtator.report.util.Min;
import valtator.report.util.Sum;
import valtator.report.util.SystemVar;
import valtator.report.util.TextFormat;
import valtator.report.util.TextHandler;

import aireport57.BandChunk;
import aireport57.Cell;
import aireport57.ReportStyle;
import aireport57.SummaryFunct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CellObject implements Cell
{
	/**
	 * Row address holder whose element 0 is the only one read. The setters store the array as
	 * given, so the code that owns it can move the cell by changing that element.
	 */
	protected int [] rowRef;
	protected int [] colRef;
	/**
	 * Only element 0 is read, and spans are the difference from the address: rowRef {3} with
	 * rowSpanRef {5} gives getRowSpan 2.
	 */
	protected int [] rowSpanRef;
	protected int [] colSpanRef;
	/**
	 * Index into the report style's object style list; getStyle overwrites it with the index of
	 * the style registered after folding overrides.
	 */
	protected int style = 0;
	protected Object value;
	protected List<Object> listValues;
	/**
	 * Maps a category name to a property map. charShape, paraShape, generalProperty, the four side
	 * border categories, linkInfo, subCharShape and redefineStyle hold attribute values, while
	 * cellStyle and borderStyle hold registry indices as decimal strings. Attribute categories are
	 * removed once merged into the registries.
	 */
	protected Map<String, Map<String, String>> mapProperty;
	/**
	 * Cached lines of styled spans for the current text; null means not built yet or invalidated.
	 */
	protected List<TextLineInfo> listTextLineInfo;
	/**
	 * When true, createRenderCell keeps its RenderCell in renderCell so prepareRendering can later
	 * push the final style, value and lines into it.
	 */
	protected boolean precedenceSummary = false;
	protected RenderCell renderCell = null;

	public CellObject(int style)
	{
		this.style = style;
	}

	/**
	 * Copies only the style index and the property maps. Each non-empty inner map is copied into a
	 * new HashMap, so adding properties to this cell does not change the source's maps, and empty
	 * inner maps are dropped. Value, addresses and line cache are not copied; a null or other Cell
	 * type leaves style 0 and no properties.
	 */
	public CellObject(Cell cell) 
	{
		if( cell!=null && cell instanceof CellObject )
		{
			CellObject cellObject = (CellObject) cell;
			this.style = cellObject.style;

			if( cellObject.mapProperty!=null )
			{
				this.mapProperty = new HashMap(1);
				Map mapPropertyForStyle, mapPropertyCopy;
				Iterator iterMapProperty = cellObject.mapProperty.keySet().iterator();
				while( iterMapProperty.hasNext() )
				{
					String key = (String) iterMapProperty.next();
					mapPropertyForStyle = (Map) cellObject.mapProperty.get(key);
					if( mapPropertyForStyle!=null && mapPropertyForStyle.isEmpty()==false )
					{
						mapPropertyCopy = new HashMap(mapPropertyForStyle);
						this.mapProperty.put(key, mapPropertyCopy);
					}
				}
			}
		}
	}

	/**
	 * System variables, summary functions and images are stored as new instances built by their
	 * copy constructors, so the cell does not hold the caller's object. A SummaryFunct that is
	 * none of Sum, Avg, Max, Min or Count becomes an Append, and any other value is stored as
	 * given.
	 */
	public void setValue(Object value)
	{
		if( value instanceof SystemVar )
			this.value = new SystemVar((SystemVar)value);
		else if( value instanceof SummaryFunct )
		{
			if( value instanceof Sum )
				this.value = new Sum((SummaryFunct)value);
			else if( value instanceof Avg )
				this.value = new Avg((SummaryFunct)value);
			else if( value instanceof Max )
				this.value = new Max((SummaryFunct)value);
			else if( value instanceof Min )
				this.value = new Min((SummaryFunct)value);
			else if( value instanceof Count )
				this.value = new Count((SummaryFunct)value);
			else
				this.value = new Append((SummaryFunct)value);
		}
		else if( value instanceof ChartData )
		{
			// Chart 데이터는 값으로 보관하지 않는다.
			this.value = null;
		}
		else if( value instanceof ImgData )
		{
			this.value = new ImgData((ImgData)value);
		}
		else 
			this.value = value;

		// The cached lines belong to the old text, so they are dropped and rebuilt on the next
		// measure or render.
		if( listTextLineInfo!=null )
			listTextLineInfo = null;
	}

	public Object getValue()
	{
		return value;
	}

	/**
	 * Layout and measurement work from this string, so a null value reads as empty text.
	 */
	public String getText()
	{
		if( value!=null )
			return value.toString();
		else
			return "";
	}


	public List<TextLineInfo> getTextLineInfo()
	{
		return listTextLineInfo;
	}

	/**
	 * Builds listTextLineInfo from the value's text for the given width. getStyle runs first, so
	 * pending overrides are folded in and style is current. Null and image values clear the cache,
	 * while empty text leaves it as it was.
	 */
	protected void setTextLineInfo(int width, ReportStyle reportStyle)
	throws Exception
	{
		ReportStyleImpl reportStyleImpl = (ReportStyleImpl)reportStyle;
		CellStyle cellStyle = getStyle(reportStyleImpl);

		if( value==null || value instanceof ImgData )
		{	
			listTextLineInfo = null;
		}
		else
		{
			String text = getText();
			if( text.length()!=0 )
			{
				GeneralProperty generalProperty = reportStyleImpl.getGeneralProperty( cellStyle.generalProperty );
				// A nonzero displayFormatType formats the text before splitting, so lines are
				// measured on the displayed string, such as a formatted number, not on the raw
				// value.
				if( generalProperty.displayFormatType!=0 ) {
					TextFormat textformat = new TextFormat( generalProperty.displayFormatType,generalProperty.displayFormat, generalProperty.deciRound, generalProperty.skipDeciPoint);
					text = textformat.getTextFormat(text);
					// For format type 1, when TextFormat reports multiple or changeable formats,
					// the chosen format goes into redefineStyle. A font color other than -1 also
					// goes there and getStyle runs again, so applyProperty registers a char shape
					// with that color before the spans take cellStyle.charShape.
					if( generalProperty.displayFormatType==1 && (textformat.isMultiFormat() || textformat.isEnableChangeFormat()) ) 
					{
						if( mapProperty==null ) mapProperty = new HashMap(1);
						Map mapSubProperty = (Map)mapProperty.get("redefineStyle");
						if( mapSubProperty==null ) {
							mapSubProperty = new HashMap();
							mapProperty.put("redefineStyle", mapSubProperty);
						}
						mapSubProperty.put("redefineFormat", textformat.getRedefineFormat());
						int iColor = textformat.getFontColor();
						if( iColor!=-1 ) {
							mapSubProperty.put("redefineFontColor", Integer.toString(iColor));
							cellStyle = getStyle(reportStyleImpl);
						}
					}
				}

				List listCharShape = null;
				if( mapProperty!=null && mapProperty.isEmpty()==false )
				{
					// Keys containing a bracket were routed here by addProperty; applySubCharShape
					// turns them into a list read as one char shape index per character of text.
					Map mapSubProperty = (Map)mapProperty.get("subCharShape");
					if( mapSubProperty!=null ) {
						listCharShape = reportStyleImpl.applySubCharShape(text, cellStyle.charShape, mapSubProperty);
					}
				}

				listTextLineInfo = new ArrayList();
				int length = text.length();

				// Splits each line into spans wherever the per-character shape changes. For "abc"
				// with shapes 1, 1, 2, the scan finds the change at index 2 and emits "ab" with
				// shape 1, and the tail check then emits "c" with shape 2.
				if( listCharShape!=null ) {
					int startPos = 0, pos;
					int lineFeedPos = -1, endPos,index;
					TextLineInfo lineInfo;
					TextSpanInfo spanInfo;
					int lastClass, currClass;

					while( startPos<length ) 
					{	
						lineInfo = new TextLineInfo();
						listTextLineInfo.add(lineInfo);
						// The result is treated as the index of the next line-break character at
						// or after startPos, or -1 when the rest of the text is one line.
						lineFeedPos = Function.stringBreak(text, "\r\n", startPos);
						if( lineFeedPos==-1 ) endPos = length;
						else endPos = lineFeedPos;
						pos = startPos;
						lastClass = ((Integer)listCharShape.get(pos)).intValue();
						for( int j=pos+1;j<endPos;j++ ) 
						{
							currClass = ((Integer)listCharShape.get(j)).intValue();
							if( lastClass!=currClass ) 
							{
								spanInfo = new TextSpanInfo();
								lineInfo.add(spanInfo);
								spanInfo.setCharShape(lastClass);
								spanInfo.setText(text.substring(pos, j));
								lastClass = currClass;
								pos = j;
							}
						}
						
						// A line that starts on a break character has pos equal to endPos, so it
						// gets no span and stays an empty line.
						if( pos!=endPos ) 
						{
							spanInfo = new TextSpanInfo();
							lineInfo.add(spanInfo);
							spanInfo.setCharShape(lastClass);
							spanInfo.setText(text.substring(pos, endPos));
						}
						
						if( lineFeedPos==-1 )break;
						// Moves past the '\n' so a "\r\n" pair ends one line, not two. The last
						// line before the end of text keeps lineFeed false because the loop breaks
						// before setLineFeed.
						for( index=lineFeedPos ; ; index++ ) if( text.charAt(index)=='\n' ) break;
						startPos = index+1;
						lineInfo.setLineFeed(true);
					}
				}
				else 
				{	
					// Without sub-shapes every line is a single span in the cell's char shape.
					int pos = 0, lineFeedPos = -1;
					TextSpanInfo spanInfo;
					TextLineInfo lineInfo;

					while( pos<length )
					{
						lineInfo = new TextLineInfo();
						listTextLineInfo.add(lineInfo);
						spanInfo = new TextSpanInfo();
						spanInfo.setCharShape(cellStyle.charShape);
						lineFeedPos = Function.stringBreak(text, "\r\n", pos);
						// A break right at pos means an empty line, which is added with no span.
						if( pos!=lineFeedPos ) {
							lineInfo.add(spanInfo);
							if( lineFeedPos==-1 ) 
							{
								spanInfo.setText(text.substring(pos));
								break;
							}
							else
								spanInfo.setText(text.substring(pos, lineFeedPos));
						}
						
						// Accepts "\n", "\r\n" and a lone "\r" as one break. For "a\r\nb" the
						// first line takes "a"; the break at index 1 is '\r' followed by '\n', so
						// pos jumps to 3, and the second line takes "b" and ends the loop.
						if( text.charAt(lineFeedPos)=='\n' ) {
							pos = lineFeedPos+1;
						}
						else if( text.charAt(lineFeedPos)=='\r' ) {
							if( lineFeedPos+1<length ) {
								if( text.charAt(lineFeedPos+1)=='\n' ) {
									pos = lineFeedPos+2;
								}
								else 
									pos = lineFeedPos+1;
							}
							else 
								pos = lineFeedPos+1;
						}
						
						lineInfo.setLineFeed(true);
					}
				}
			}
		}

		if( listTextLineInfo!=null ) 
		{
			// line info를 다시 설정 (1: 자르기, 2: 단어 단위 줄바꿈, 3: 글자 단위 줄바꿈)
			ParaShape paraShape = reportStyleImpl.getParaShape(cellStyle.paraShape);
			// Any other wordWrap value, including 0, only initialises the line metrics without
			// refitting them to the width; getContentWidth measures text only in that case.
			if( paraShape.wordWrap==1 )
				TextHandler.trunkText(width, cellStyle, reportStyle, listTextLineInfo);
			else if( paraShape.wordWrap==2 )
				TextHandler.wordWrapText(width, cellStyle, reportStyle, listTextLineInfo);
			else if( paraShape.wordWrap==3 )
				TextHandler.lineWrapText(width, cellStyle, reportStyle, listTextLineInfo);
			else 
				TextHandler.initTextLineInfo(cellStyle, reportStyle, listTextLineInfo);
		}
	}


	/**
	 * Measures without building anything. A BandChunkImpl value gives the sum of all its heights,
	 * and text gives the cached line height. Anything else, including text not yet laid out, gives
	 * 0.
	 */
	public int getContentHeight(ReportStyle reportStyle)
	{
		if( value!=null && value instanceof BandChunkImpl ) {
			BandChunkImpl bandChunkImpl = (BandChunkImpl)value;
			int height = Function.accumulate(bandChunkImpl.heights, 0, 0, bandChunkImpl.heights.size());
			if( reportStyle!=null ) {
				ReportStyleImpl reportStyleImpl = (ReportStyleImpl)reportStyle;
				// Reads the para shape from the stored style index without folding pending
				// overrides, so margins reflect the style as of the last getStyle.
				int iParaIndex =  ((CellStyle)reportStyleImpl.getObjectStyle(style)).paraShape;
				ParaShape paraShape = reportStyleImpl.getParaShape(iParaIndex);
				height += (paraShape.topMargin+paraShape.bottomMargin);
			}
			return height;
		} else if( listTextLineInfo!=null ) {
			return getTextLinesHeight(reportStyle);
		}
		else
			return 0;
	}

	/**
	 * Returns the height the content needs at the given width. With nothing to measure (no value,
	 * no report style, or an image) it returns the passed-in height.
	 */
	public int getContentHeight(int width, int height, ReportStyle reportStyle)
	throws Exception
	{
		if( value==null || reportStyle==null || value instanceof ImgData ) {
			return height;
		}
		else if( (value instanceof HtmlData) || (value instanceof BandChunk) ) {
			// HTML is laid out once into a BandChunkImpl that replaces the value, so later calls
			// and prepareRendering take the band chunk path.
			if( value instanceof HtmlData ) {
				// html 태그를 처리	
				BandChunkImpl bandChunkImpl = new BandChunkImpl(reportStyle);
				PrepareHtmlChunk prepareHtmlChunk = new PrepareHtmlChunk((ReportStyleImpl)reportStyle, bandChunkImpl);
				prepareHtmlChunk.prepareHtmlTag(width, height, this);
				value = bandChunkImpl;
			}
			BandChunkImpl bandChunkImpl = (BandChunkImpl)value;
			height = Function.accumulate(bandChunkImpl.heights, 0, 0, bandChunkImpl.heights.size());
			CellStyle cellStyle = getStyle(reportStyle);
			ParaShape paraShape = ((ReportStyleImpl)reportStyle).getParaShape(cellStyle.paraShape);
			return height + (paraShape.topMargin+paraShape.bottomMargin);
		}
		else {	
			CellStyle cellStyle = getStyle(reportStyle);
			ParaShape paraShape = ((ReportStyleImpl)reportStyle).getParaShape(cellStyle.paraShape);

			// Builds the lines on demand. If there are still none, as for empty text on a fresh
			// cell, the caller's height stands.
			if( listTextLineInfo==null ) setTextLineInfo(width, reportStyle);
			if( listTextLineInfo==null ) return height;

			float floatHeight = 0;
			int lsize = listTextLineInfo.size();
			for( int i=0;i<lsize;i++ ) {
				// The last line is measured with getLineHeight(false) and every other line with
				// true, so whatever the flag adds is counted only between lines.
				if( i==lsize-1 )
					floatHeight += ((TextLineInfo)listTextLineInfo.get(i)).getLineHeight(false);
				else
					floatHeight += ((TextLineInfo)listTextLineInfo.get(i)).getLineHeight(true);
			}
			floatHeight += (paraShape.topMargin+paraShape.bottomMargin);
			// Adding 0.4 before rounding rounds up every fraction of 0.1 or more: 20.1 becomes
			// round(20.5) = 21, while 20.05 becomes round(20.45) = 20.
			height = (int)Math.round(floatHeight+0.4);

			return height;
		}
	}

	/**
	 * Returns the width the text needs when laid out on unwrapped lines. Images, HTML, band
	 * chunks, wrapped paragraphs, null values and a null style all return the passed-in width.
	 */
	public int getContentWidth(int width, ReportStyle reportStyle)
	throws Exception
	{
		if( value!=null && reportStyle!=null ) 
		{	
			if( !(value instanceof ImgData) && !(value instanceof HtmlData) && !(value instanceof BandChunk) )
			{
				CellStyle cellStyle = getStyle(reportStyle);
				ParaShape paraShape = ((ReportStyleImpl)reportStyle).getParaShape(cellStyle.paraShape);
				// 줄바꿈이 없는 경우에만 내용 폭을 계산
				if( paraShape.wordWrap==0 ) 
				{
					if( listTextLineInfo==null ) setTextLineInfo(width, reportStyle);
					if( listTextLineInfo==null ) return width;
		
					float maxWidth = 0, lineWidth;
					int lsize = listTextLineInfo.size();
					for( int i=0;i<lsize;i++ ) {
						lineWidth = ((TextLineInfo)listTextLineInfo.get(i)).getLineWidth();
						if( maxWidth<lineWidth ) maxWidth = lineWidth;
					}
		
					// Widest line plus side margins, rounded as for the height: lines of 30.2 and
					// 48.7 with margins 2 and 2 give 52.7, then round(53.1) = 53.
					maxWidth = maxWidth + (paraShape.leftMargin + paraShape.rightMargin);
					width = (int)Math.round(maxWidth+0.4);
				}
			}
		}

		return width;
	}

	/**
	 * Same sum and rounding as the text branch of getContentHeight, but it never builds the cache.
	 * It returns 0 when no lines exist and adds margins only when a style is given.
	 */
	public int getTextLinesHeight(ReportStyle reportStyle)
	{
		if( listTextLineInfo==null ) return 0;

		float floatHeight = 0;
		int lsize = listTextLineInfo.size();
		for( int i=0;i<lsize;i++ ) 
		{		
			if( i==lsize-1 )
				floatHeight += ((TextLineInfo)listTextLineInfo.get(i)).getLineHeight(false);
			else
				floatHeight += ((TextLineInfo)listTextLineInfo.get(i)).getLineHeight(true);
		}

		if( reportStyle!=null ) {
			ReportStyleImpl reportStyleImpl = (ReportStyleImpl)reportStyle;
			int iParaIndex =  ((CellStyle)reportStyleImpl.getObjectStyle(style)).paraShape;
			ParaShape paraShape = reportStyleImpl.getParaShape(iParaIndex);
			floatHeight = floatHeight + (paraShape.topMargin+paraShape.bottomMargin);
		}

		return (int)Math.round(floatHeight+0.4);
	}

	/**
	 * Routes a flat property key into its category. Keys that match no branch and contain no '['
	 * are dropped, though mapProperty is still created. Text-affecting categories clear the line
	 * cache, while border and link changes keep it because they do not alter text layout.
	 */
	public void addProperty(String key, String value)
	{
		if( mapProperty==null ) mapProperty = new HashMap(1);
		if( key.equals("fontName") || key.equals("fontSize") || key.equals("fontColor") 
				|| key.equals("fontBold") || key.equals("fontUnderline") || key.equals("fontItalic") || key.equals("rotation") )
		{
			addProperty("charShape", key, value);
			removeTextLineInfo();	
		}
		else if( key.equals("horAlign") || key.equals("leftMargin") || key.equals("topMargin") || key.equals("rightMargin") 
				|| key.equals("bottomMargin") || key.equals("lineSpacing") || key.equals("wordWrap") || key.equals("ellipsis") )
		{
			addProperty("paraShape", key, value);
			removeTextLineInfo();	
		}
		else if( key.equals("leftBorderType") || key.equals("leftBorderWidth") || key.equals("leftBorderColor") )
		{
			addProperty("leftBorder", key, value);
		}
		else if( key.equals("topBorderType") || key.equals("topBorderWidth") || key.equals("topBorderColor") )
		{
			addProperty("topBorder", key, value);
		}
		else if( key.equals("rightBorderType") || key.equals("rightBorderWidth") || key.equals("rightBorderColor") )
		{
			addProperty("rightBorder", key, value);
		}
		else if( key.equals("bottomBorderType") || key.equals("bottomBorderWidth") || key.equals("bottomBorderColor") )
		{
			addProperty("bottomBorder", key, value);
		}
		else if( key.equals("vertAlign") || key.equals("displayFormat") || key.equals("fillColor") || 
				key.equals("lineWrap") || key.equals("deciRound") || key.equals("skipDeciPoint") )
		{
			addProperty("generalProperty", key, value);
			removeTextLineInfo();
		}

		else if( key.indexOf("link_")==0 )
		{
			addProperty("linkInfo", key, value);
		}
		else if( key.equals("leftBorder") || key.equals("topBorder") || key.equals("rightBorder") || key.equals("bottomBorder") )
		{
			addProperty("borderStyle", key, value);
		}
		else if( key.equals("horMergeCnt") || key.equals("vertMerge") || key.equals("onlyOne") || key.equals("show") ||
				key.equals("charShape") || key.equals("paraShape") || key.equals("generalProperty") || key.equals("linkInfo") )
		{
			addProperty("cellStyle", key, value);
			removeTextLineInfo();
		}
		else if( key.indexOf("[")!=-1 )
		{
			addProperty("subCharShape", key, value);
			removeTextLineInfo();
		}
	}

	/**
	 * Adds each entry with a non-null value through the single-key method; null values are skipped
	 * rather than stored.
	 */
	public void addProperty(Map<String, String> map)
	{
		String key;
		String value;
		Iterator iter = map.keySet().iterator();
		while( iter.hasNext() )
		{
			key = (String)iter.next();
			value = (String)map.get(key);

			if( value!=null )
			{
				addProperty(key, value);
			}
		}
	}

	/**
	 * Creates the category map on first use, and a repeated key overwrites the earlier value. The
	 * caller must already have created mapProperty.
	 */
	private void addProperty(String categoryKey, String key, String value)
	{
		Map categoryMap = (Map)mapProperty.get(categoryKey);
		if( categoryMap==null )
		{
			categoryMap = new HashMap();
			mapProperty.put(categoryKey, categoryMap);
		}
		categoryMap.put(key, value);
	}

	/**
	 * Resolves the effective style. It starts from a copy of the object style at style, applies
	 * index overrides, then merges attribute overrides into new shapes. The result is registered
	 * with addObjectStyle and the returned index is kept in style. With no pending overrides it
	 * returns the copy and style is unchanged.
	 */
	public CellStyle getStyle(ReportStyle reportStyle)
	{
		ReportStyleImpl reportStyleImpl = (ReportStyleImpl)reportStyle;
		CellStyle cellStyle = new CellStyle(reportStyleImpl.getObjectStyle(style));

		if( mapProperty!=null && mapProperty.isEmpty()==false )
		{
			applyStyle(cellStyle);
			applyProperty(cellStyle, reportStyleImpl);

			// 새로운 Object Style을 생성하여 반환한다.
			style = reportStyleImpl.addObjectStyle(cellStyle);
			// When the returned index is the last position of the list, the caller receives a new
			// CellStyle built from it instead of the object passed to addObjectStyle.
			if( style==reportStyleImpl.getObjectStyleSize()-1 ) 
			{
				cellStyle = new CellStyle(cellStyle);
			}
		}

		return cellStyle;
	}

	/**
	 * Applies the index categories. Values are registry indices parsed with Integer.parseInt, so a
	 * non-numeric value throws NumberFormatException. show accepts y or n in any case and ignores
	 * other values.
	 */
	private void applyStyle(CellStyle cellStyle)
	{
		if( mapProperty!=null && mapProperty.isEmpty()==false )
		{
			// index category 처리
			Map categoryMap = (Map)mapProperty.get("cellStyle");
			if( categoryMap!=null )
			{
				String value;
				if( (value=(String)categoryMap.get("charShape"))!=null )
					cellStyle.charShape = Integer.parseInt(value);
				if( (value=(String)categoryMap.get("paraShape"))!=null )
					cellStyle.paraShape = Integer.parseInt(value);
				if( (value=(String)categoryMap.get("generalProperty"))!=null )
					cellStyle.generalProperty = Integer.parseInt(value);
				if( (value=(String)categoryMap.get("linkInfo"))!=null )
					cellStyle.linkInfo = Integer.parseInt(value);
				if( (value=(String)categoryMap.get("horMergeCnt"))!=null )
					cellStyle.horMergeCnt = Integer.parseInt(value);
				if( (value=(String)categoryMap.get("vertMerge"))!=null )
					cellStyle.vertMerge = Integer.parseInt(value);
				if( (value=(String)categoryMap.get("onlyOne"))!=null )
					cellStyle.onlyOne = Integer.parseInt(value);
				if( (value=(String)categoryMap.get("show"))!=null )
				{
					if( value.compareToIgnoreCase("y")==0 )
						cellStyle.show = true;
					else if( value.compareToIgnoreCase("n")==0 )
						cellStyle.show = false;
				}
				// cellStyle is consumed here, while borderStyle stays so the border getters and
				// getBorderShapeIndex still see the overridden indices. As long as borderStyle is
				// non-empty, each getStyle call registers the style again.
				mapProperty.remove("cellStyle");
			}
	
			categoryMap = (Map)mapProperty.get("borderStyle");
			String value;
			if( categoryMap!=null )
			{
				if( (value=(String)categoryMap.get("leftBorder"))!=null )
					cellStyle.leftBorder = Integer.parseInt(value);
				if( (value=(String)categoryMap.get("topBorder"))!=null )
					cellStyle.topBorder = Integer.parseInt(value);
				if( (value=(String)categoryMap.get("rightBorder"))!=null )
					cellStyle.rightBorder = Integer.parseInt(value);
				if( (value=(String)categoryMap.get("bottomBorder"))!=null )
					cellStyle.bottomBorder = Integer.parseInt(value);
			}
		}
	}


	/**
	 * Merges each attribute category into the registries. setCharShape and the other setters take
	 * the current index and the attribute map and return the index to use, and each merged
	 * category is removed so it is not merged twice.
	 */
	private void applyProperty(CellStyle cellStyle, ReportStyleImpl reportStyleImpl)
	{
		if( mapProperty!=null && mapProperty.isEmpty()==false )
		{
			// index category 처리
			Map categoryBorderMap = (Map)mapProperty.get("borderStyle");
			// Ensures borderStyle exists so each merged border index can be recorded for the
			// border getters.
			if( categoryBorderMap==null )
			{
				categoryBorderMap = new HashMap();
				mapProperty.put("borderStyle", categoryBorderMap);
			}

			Map categoryMap;
			categoryMap = (Map)mapProperty.get("charShape");
			if( categoryMap!=null )
			{
				cellStyle.charShape = reportStyleImpl.setCharShape(cellStyle.charShape, categoryMap);
				mapProperty.remove("charShape");
			}
			categoryMap = (Map)mapProperty.get("paraShape");
			if( categoryMap!=null )
			{
				cellStyle.paraShape = reportStyleImpl.setParaShape(cellStyle.paraShape, categoryMap);
				mapProperty.remove("paraShape");
			}
			categoryMap = (Map)mapProperty.get("generalProperty");
			if( categoryMap!=null )
			{
				cellStyle.generalProperty = reportStyleImpl.setGeneralProperty(cellStyle.generalProperty, categoryMap);
				mapProperty.remove("generalProperty");
			}
			categoryMap = (Map)mapProperty.get("linkInfo");
			if( categoryMap!=null )
			{
				cellStyle.linkInfo = reportStyleImpl.setLinkInfo(cellStyle.linkInfo, categoryMap);
				mapProperty.remove("linkInfo");
			}
			categoryMap = (Map)mapProperty.get("leftBorder");
			if( categoryMap!=null )
			{
				cellStyle.leftBorder = reportStyleImpl.setBorderShape("leftBorder", cellStyle.leftBorder, categoryMap);
				// Records the merged index so a later getStyle reapplies it through applyStyle
				// instead of merging the attributes again.
				categoryBorderMap.put("leftBorder", Integer.toString(cellStyle.leftBorder));
				mapProperty.remove("leftBorder");
			}
			categoryMap = (Map)mapProperty.get("topBorder");
			if( categoryMap!=null )
			{
				cellStyle.topBorder = reportStyleImpl.setBorderShape("topBorder", cellStyle.topBorder, categoryMap);
				categoryBorderMap.put("topBorder", Integer.toString(cellStyle.topBorder));
				mapProperty.remove("topBorder");
			}
			categoryMap = (Map)mapProperty.get("rightBorder");
			if( categoryMap!=null )
			{
				cellStyle.rightBorder = reportStyleImpl.setBorderShape("rightBorder", cellStyle.rightBorder, categoryMap);
				categoryBorderMap.put("rightBorder", Integer.toString(cellStyle.rightBorder));
				mapProperty.remove("rightBorder");
			}
			categoryMap = (Map)mapProperty.get("bottomBorder");
			if( categoryMap!=null )
			{
				cellStyle.bottomBorder = reportStyleImpl.setBorderShape("bottomBorder", cellStyle.bottomBorder, categoryMap);
				categoryBorderMap.put("bottomBorder", Integer.toString(cellStyle.bottomBorder));
				mapProperty.remove("bottomBorder");
			}

			// 재정의된 글자색과 표시 형식을 스타일에 적용
			categoryMap = (Map)mapProperty.get("redefineStyle");
			if( categoryMap!=null )
			{
				String value;
				// Runs after the charShape and generalProperty merges, so the redefined color and
				// format are layered on those results: the current shape is copied, one field is
				// changed, and the copy is registered.
				if( (value=(String)categoryMap.get("redefineFontColor"))!=null ) {
					CharShape charShape = new CharShape( reportStyleImpl.getCharShape(cellStyle.charShape) );
					charShape.fontColor = Integer.parseInt(value);
					cellStyle.charShape = reportStyleImpl.addCharShape(charShape);
				}
				if( (value=(String)categoryMap.get("redefineFormat"))!=null ) {
					GeneralProperty generalProperty = new GeneralProperty( reportStyleImpl.getGeneralProperty(cellStyle.generalProperty) );
					generalProperty.displayFormat = value;
					cellStyle.generalProperty = reportStyleImpl.addGeneralProperty(generalProperty);
				}
				mapProperty.remove("redefineStyle");
			}

			// Drops an empty borderStyle so mapProperty can become empty, letting later getStyle
			// calls return the base style without registering.
			if( categoryBorderMap.isEmpty() ) mapProperty.remove("borderStyle");
		}
	}


	/**
	 * Stores the arrays themselves, so addresses and spans follow later changes made by whoever
	 * owns the arrays.
	 */
	public void setAddrRef(int [] rowRef, int [] colRef, int [] rowSpanRef, int [] colSpanRef)
	{
		this.rowRef = rowRef;
		this.colRef = colRef;
		this.rowSpanRef = rowSpanRef;
		this.colSpanRef = colSpanRef;
	}

	public void setRowAddrRef(int [] rowRef)
	{
		this.rowRef = rowRef;
	}

	public void setColAddrRef(int [] colRef)
	{
		this.colRef = colRef;
	}

	public void setRowSpanRef(int [] rowSpanRef)
	{
		this.rowSpanRef = rowSpanRef;
	}

	public void setColSpanRef(int [] colSpanRef)
	{
		this.colSpanRef = colSpanRef;
	}

	public void setSpanRef(int [] rowSpanRef, int [] colSpanRef)
	{
		this.rowSpanRef = rowSpanRef;
		this.colSpanRef = colSpanRef;
	}


	/**
	 * Reads element 0 of the shared array; calling it before the refs are set throws
	 * NullPointerException.
	 */
	public int getRowAddr()
	{
		return rowRef[0];
	}

	public int getColAddr()
	{
		return colRef[0];
	}

	/**
	 * The span is the span reference minus the start address, so equal values give 0.
	 */
	public int getRowSpan()
	{
		return rowSpanRef[0]-rowRef[0];
	}

	public int getColSpan()
	{
		return colSpanRef[0]-colRef[0];
	}

	/**
	 * Returns the effective char shape without touching style. It takes the stored index, replaces
	 * it with a cellStyle index override if present, then merges any pending charShape attribute
	 * map. A merge is written back as a cellStyle index and the attribute map removed, so getStyle
	 * later reuses the index. The result is a new CharShape built from the registry entry.
	 */
	public CharShape getCharShape(ReportStyle reportStyle)
	{
		ReportStyleImpl reportStyleImpl = (ReportStyleImpl) reportStyle;
		int charShape = ((CellStyle)reportStyleImpl.getObjectStyle(style)).charShape;

		if( mapProperty!=null )
		{
			// index category
			String value;
			Map indexMap = (Map)mapProperty.get("cellStyle");
			if( indexMap!=null )
			{
				if( (value=(String)indexMap.get("charShape"))!=null )
					charShape = Integer.parseInt(value);
			}

			Map categoryMap = (Map)mapProperty.get("charShape");
			if( categoryMap!=null )
			{
				charShape = reportStyleImpl.setCharShape(charShape, categoryMap);
				mapProperty.remove("charShape");

				if( indexMap==null )
				{
					indexMap = new HashMap();
					mapProperty.put("cellStyle", indexMap);
				}
				indexMap.put("charShape", Integer.toString(charShape));
			}
		}

		return new CharShape(reportStyleImpl.getCharShape(charShape));
	}

	/**
	 * Registers the shape and records its index as the cellStyle override. A charShape attribute
	 * map still pending is merged on top of this index by the next getStyle, because attribute
	 * merges run after index overrides.
	 */
	public void setCharShape(CharShape charShape, ReportStyle reportStyle)
	{
		ReportStyleImpl reportStyleImpl = (ReportStyleImpl) reportStyle;
		if( mapProperty==null ) mapProperty = new HashMap(1);

		Map categoryMap = (Map)mapProperty.get("cellStyle");
		if( categoryMap==null )
		{
			categoryMap = new HashMap();
			mapProperty.put("cellStyle", categoryMap);
		}

		categoryMap.put("charShape", Integer.toString(reportStyleImpl.addCharShape(charShape)));
		removeTextLineInfo();		
	}

	/**
	 * Same resolution as getCharShape, applied to the para shape, with the same write-back of a
	 * merged index into cellStyle.
	 */
	public ParaShape getParaShape(ReportStyle reportStyle)
	{
		ReportStyleImpl reportStyleImpl = (ReportStyleImpl) reportStyle;
		int paraShape = ((CellStyle)reportStyleImpl.getObjectStyle(style)).paraShape;

		if( mapProperty!=null )
		{
			// index category
			String value;
			Map indexMap = (Map)mapProperty.get("cellStyle");
			if( indexMap!=null )
			{
				if( (value=(String)indexMap.get("paraShape"))!=null )
					paraShape = Integer.parseInt(value);
			}

			Map categoryMap = (Map)mapProperty.get("paraShape");
			if( categoryMap!=null )
			{
				paraShape = reportStyleImpl.setParaShape(paraShape, categoryMap);
				mapProperty.remove("paraShape");

				if( indexMap==null )
				{
					indexMap = new HashMap();
					mapProperty.put("cellStyle", indexMap);
				}
				indexMap.put("paraShape", Integer.toString(paraShape));
			}
		}

		return new ParaShape(reportStyleImpl.getParaShape(paraShape));
	}

	/**
	 * Same pattern as setCharShape; the line cache is cleared because margins, alignment and
	 * wrapping change layout.
	 */
	public void setParaShape(ParaShape paraShape, ReportStyle reportStyle)
	{
		ReportStyleImpl reportStyleImpl = (ReportStyleImpl) reportStyle;
		if( mapProperty==null ) mapProperty = new HashMap(1);

		Map categoryMap = (Map)mapProperty.get("cellStyle");
		if( categoryMap==null )
		{
			categoryMap = new HashMap();
			mapProperty.put("cellStyle", categoryMap);
		}

		categoryMap.put("paraShape", Integer.toString(reportStyleImpl.addParaShape(paraShape)));
		removeTextLineInfo();
	}

	/**
	 * border is "left", "top", "right" or "bottom" and becomes the category key, so "left" gives
	 * "leftBorder"; any other string starts from index 0. Overrides resolve as in getCharShape,
	 * with borderStyle as the index category.
	 */
	public BorderShape getBorderShape(String border, ReportStyle reportStyle)
	{
		ReportStyleImpl reportStyleImpl = (ReportStyleImpl) reportStyle;
		int borderShape = 0;
		String categoryKey = border+"Border";

		if( border.equals("left") )
			borderShape = ((CellStyle)reportStyleImpl.getObjectStyle(style)).leftBorder;
		else if( border.equals("top") )
			borderShape = ((CellStyle)reportStyleImpl.getObjectStyle(style)).topBorder;
		else if( border.equals("right") )
			borderShape = ((CellStyle)reportStyleImpl.getObjectStyle(style)).rightBorder;
		else if( border.equals("bottom") )
			borderShape = ((CellStyle)reportStyleImpl.getObjectStyle(style)).bottomBorder;

		if( mapProperty!=null )
		{
			// index category
			String value;
			Map indexMap = (Map)mapProperty.get("borderStyle");
			if( indexMap!=null )
			{
				if( (value=(String)indexMap.get(categoryKey))!=null )
					borderShape = Integer.parseInt(value);
			}

			Map categoryMap = (Map)mapProperty.get(categoryKey);
			if( categoryMap!=null )
			{
				borderShape = reportStyleImpl.setBorderShape(categoryKey, borderShape, categoryMap);
				mapProperty.remove(categoryKey);

				if( indexMap==null )
				{
					indexMap = new HashMap();
					mapProperty.put("borderStyle",indexMap);
				}
				indexMap.put(categoryKey, Integer.toString(borderShape));
			}
		}

		return new BorderShape(reportStyleImpl.getBorderShape(borderShape));
	}

	/**
	 * Records the registered border's index in borderStyle; the line cache stays, since borders do
	 * not change text layout.
	 */
	public void setBorderShape(String border, BorderShape borderShape, ReportStyle reportStyle)
	{
		ReportStyleImpl reportStyleImpl = (ReportStyleImpl) reportStyle;
		String categoryKey = border+"Border";
		if( mapProperty==null ) mapProperty = new HashMap(1);

		Map categoryMap = (Map)mapProperty.get("borderStyle");
		if( categoryMap==null )
		{
			categoryMap = new HashMap();
			mapProperty.put("borderStyle",categoryMap);
		}

		categoryMap.put(categoryKey, Integer.toString(reportStyleImpl.addBorderShape(borderShape)));
	}

	/**
	 * Returns the four border indices in the order left, top, right, bottom, negating any index
	 * that comes from this cell's overrides. With a base left border of 3 and a borderStyle
	 * override "7", element 0 is -7; its absolute value is the registry index.
	 */
	protected int [] getBorderShapeIndex(ReportStyle reportStyle)
	{
		ReportStyleImpl reportStyleImpl = (ReportStyleImpl) reportStyle;
		CellStyle cellStyle = (CellStyle)reportStyleImpl.getObjectStyle(style);
		int [] indexArray = {cellStyle.leftBorder, cellStyle.topBorder, cellStyle.rightBorder, cellStyle.bottomBorder};

		if( mapProperty!=null )
		{
			// index category (재정의된 index는 음수로 표시)
			String value;
			String categoryKey;
			Map indexMap = (Map)mapProperty.get("borderStyle");
			if( indexMap!=null )
			{
				if( (value=(String)indexMap.get("leftBorder"))!=null )
					indexArray[0] = -(Integer.parseInt(value));
				if( (value=(String)indexMap.get("topBorder"))!=null )
					indexArray[1] = -(Integer.parseInt(value));
				if( (value=(String)indexMap.get("rightBorder"))!=null )
					indexArray[2] = -(Integer.parseInt(value));
				if( (value=(String)indexMap.get("bottomBorder"))!=null )
					indexArray[3] = -(Integer.parseInt(value));
			}

			String str = "";
			int borderShape;
			Map categoryMap;
			for( int i=0;i<4;i++ ) {
				if( i==0 ) categoryKey = "leftBorder";
				else if( i==1 ) categoryKey = "topBorder";
				else if( i==2 ) categoryKey = "rightBorder";
				else categoryKey = "bottomBorder";

				categoryMap = (Map)mapProperty.get(categoryKey);
				if( categoryMap!=null )
				{
					// Merges from the current index, whichever source it came from, then stores
					// the merged index negated in the array and positive in borderStyle.
					borderShape = Math.abs( indexArray[i] );
					borderShape = reportStyleImpl.setBorderShape(categoryKey, borderShape, categoryMap);
					mapProperty.remove(categoryKey);

					indexArray[i] = -borderShape;

					if( indexMap==null ) {
						indexMap = new HashMap();
						mapProperty.put("borderStyle",indexMap);
					}
					indexMap.put(categoryKey, Integer.toString(Math.abs(indexArray[i])));
				}
			}
		}

		return indexArray;
	}

	/**
	 * Same resolution as getCharShape, applied to the general property.
	 */
	public GeneralProperty getGeneralProperty(ReportStyle reportStyle)
	{
		ReportStyleImpl reportStyleImpl = (ReportStyleImpl) reportStyle;
		int generalProperty = ((CellStyle)reportStyleImpl.getObjectStyle(style)).generalProperty;

		if( mapProperty!=null )
		{
			// index category
			String value;
			Map indexMap = (Map)mapProperty.get("cellStyle");
			if( indexMap!=null )
			{
				if( (value=(String)indexMap.get("generalProperty"))!=null )
					generalProperty = Integer.parseInt(value);
			}

			Map categoryMap = (Map)mapProperty.get("generalProperty");
			if( categoryMap!=null )
			{
				generalProperty = reportStyleImpl.setGeneralProperty(generalProperty, categoryMap);
				mapProperty.remove("generalProperty");

				if( indexMap==null )
				{
					indexMap = new HashMap();
					mapProperty.put("cellStyle",indexMap);
				}
				indexMap.put("generalProperty", Integer.toString(generalProperty));
			}
		}

		return new GeneralProperty(reportStyleImpl.getGeneralProperty(generalProperty));
	}

	/**
	 * Registers the property and records its index; the cache is cleared because the display
	 * format changes the text being laid out.
	 */
	public void setGeneralProperty(GeneralProperty generalProperty, ReportStyle reportStyle)
	{
		ReportStyleImpl reportStyleImpl = (ReportStyleImpl) reportStyle;
		if( mapProperty==null ) mapProperty = new HashMap(1);

		Map categoryMap = (Map)mapProperty.get("cellStyle");
		if( categoryMap==null )
		{
			categoryMap = new HashMap();
			mapProperty.put("cellStyle", categoryMap);
		}

		categoryMap.put("generalProperty", Integer.toString(reportStyleImpl.addGeneralProperty(generalProperty)));
		removeTextLineInfo();
	}

	/**
	 * Null-safe comparison: two nulls are equal, a single null is not, and otherwise value.equals
	 * decides.
	 */
	public boolean isEqualValue(Object o)
	{
		if( value==null && o==null )
			return true;
		else if( value!=null && o!=null )
			return value.equals(o);
		else
			return false;
	}

	/**
	 * Builds a RenderCell from the current style, spans and value. When the lines are already
	 * cached, getStyle still runs so pending overrides update style before it is read.
	 */
	public RenderCell createRenderCell(int width, ReportStyle reportStyle) throws Exception
	{
		if( listTextLineInfo==null )
			setTextLineInfo(width, reportStyle);
		else
			getStyle(reportStyle);	// style 재정의를 처리하기 위함

		RenderCell renderCell = new RenderCell(style, getColSpan(), getRowSpan(), "");
		if( value!=null )
			renderCell.setValue(value);
		if( listTextLineInfo!=null )
			renderCell.setListTextLineInfo(listTextLineInfo);

		// Keeps the RenderCell so prepareRendering can refresh it once the final content is known.
		if( precedenceSummary==true ) 
		{
			this.renderCell = renderCell;
			renderCell.setPrecedenceSummary(precedenceSummary);
		}

		return renderCell;
	}

	/**
	 * Finishes content before output. Images and band chunks only fold pending style overrides,
	 * HTML becomes a BandChunkImpl, and text gets its lines built if they are missing.
	 */
	public void prepareRendering(int width, int height, ReportStyle reportStyle) throws Exception
	{
		if( (value instanceof ImgData) || (value instanceof BandChunk) ) {
			getStyle(reportStyle);
		}
		else {
			if( value instanceof HtmlData ) {
				// html 태그를 처리	
				BandChunkImpl bandChunkImpl = new BandChunkImpl(reportStyle);
				PrepareHtmlChunk prepareHtmlChunk = new PrepareHtmlChunk((ReportStyleImpl)reportStyle, bandChunkImpl);
				prepareHtmlChunk.prepareHtmlTag(width, height, this);
				value = bandChunkImpl;
			}
			else {
				if( listTextLineInfo==null )
					setTextLineInfo(width, reportStyle);
			}

			// Pushes the current style, value and lines into the RenderCell kept by
			// createRenderCell, because the steps above may have changed them after it was made.
			if( precedenceSummary==true && renderCell!=null ) 
			{
				// style을 재설정
				renderCell.setStyle(style);
				if( value!=null )
					renderCell.setValue(value);
				if( listTextLineInfo!=null && !(value instanceof ImgData) )
					renderCell.setListTextLineInfo(listTextLineInfo);
			}
		}
	}

	/**
	 * Invalidates the cached lines so the next measure or render lays the text out again with the
	 * new style.
	 */
	protected void removeTextLineInfo()
	{
		if( listTextLineInfo!=null )
			listTextLineInfo = null;
	}

}
