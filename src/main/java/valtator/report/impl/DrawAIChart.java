/*
 * Builds a chart drawing for a report. Properties come in through addProperty and are sorted into
 * category maps. getStyle folds the style-related ones into a registered ChartStyle, and
 * createRenderDraw turns anchors and position properties into a RenderDraw box. prepareRendering
 * then builds the chart from a Base64, gzip-compressed template held in the style's binForm and
 * stores the rendered PNG bytes as the value. When precedenceSummary is set, it also pushes the
 * style and value into the RenderDraw kept from createRenderDraw. The built JFreeChart is cached
 * in baseChart and reused.
 */
package valtator.report.impl;

import valtator.report.ReportManager;
import valtator.report.binder.ChartStyle;
import valtator.report.binder.ObjectStyle;
import valtator.report.binder.ReportStyleImpl;
import valtator.report.impl.aichart.AIChartModule;
import valtator.report.impl.aichart.AIChartProperties;
import valtator.report.impl.aichart.AIContext;
import valtator.report.renderer.RenderDraw;
import valtator.report.util.ChartData;
import valtator.report.util.Function;
import valtator.server.logging.AILogger;
import valtator.server.util.Base64;

import ai.org.jfree.chart.JFreeChart;

import aireport57.ReportStyle;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;

public class DrawAIChart extends DrawBase {
	/**
	 * Cached chart; getBaseChart only builds one when this is null, and the copy constructor
	 * shares the same instance instead of rebuilding.
	 */
	public JFreeChart baseChart;
	
	/**
	 * Assigned in getBaseChart from the report manager's server; decompressGzipFile logs through
	 * it, so it is only usable after that assignment.
	 */
	private AILogger logger;
	
	public DrawAIChart( int style) {
		this.style = style;
	}
	
	/**
	 * Each non-empty inner property map is rebuilt as a new HashMap, so later edits to one
	 * object's categories do not touch the other; empty or null categories are dropped.
	 */
	public DrawAIChart( DrawAIChart obj) {
		this.style = obj.style;
		if( obj.mapProperty != null) {
			this.mapProperty = new HashMap<String, Map<String, String>>( 1);
			for( String key : obj.mapProperty.keySet()) {
				Map<String, String> anotherMap = obj.mapProperty.get( key);
				if( anotherMap != null && !anotherMap.isEmpty())
					this.mapProperty.put( key, new HashMap<String, String>( anotherMap));
			}
		}
		// Goes through setValue, which for this class stores ChartData as a new ChartData built
		// from the given one.
		if( obj.value != null) setValue( obj.value);
		
		if(obj.baseChart != null) {
			this.baseChart = obj.baseChart;
		}
	}

	/**
	 * The box comes from anchor positions plus offsets. For example, horizontalAnchors [0, 100]
	 * with leftAnchorRef[0] = 1 and leftOffset 5 give x1 = 105, and a position width of 200 then
	 * sets x2 = 305 whatever the right anchor says.
	 */
	public RenderDraw createRenderDraw( List<Integer> horizontalAnchors, List<Integer> verticalAnchors, ReportStyle vos) {
		// Called first for its side effects: it may register a style and move this.style, which
		// the RenderDraw below is built with.
		getStyle( vos);
		int x1 = horizontalAnchors.get( leftAnchorRef[0]) + leftOffset;
		int y1 = verticalAnchors.get( topAnchorRef[0]) + topOffset;
		int x2 = horizontalAnchors.get( rightAnchorRef[0]) + rightOffset;
		int y2 = verticalAnchors.get( bottomAnchorRef[0]) + bottomOffset;
		
		int mX = 0, mY = 0;
		if( mapProperty != null) {
			Map<String, String> map = mapProperty.get("position");
			if( map != null) {
				String value = map.get( "width");
				if( value != null && !value.equals("")) x2 = x1 + Function.atoi( value);
				value = (String)map.get( "height");
				if( value != null && !value.equals("")) y2 = y1 + Function.atoi( value);
				// moveOffset shifts only the origin, not the size, and needs two comma-separated
				// numbers; for example, "10,-4" draws at x1 + 10, y1 - 4.
				String offset = (String)map.get( "moveOffset");
				if( offset != null && !offset.equals( "")) {
					String [] token = offset.split(",");
					mX = Function.atoi( token[0]);
					mY = Function.atoi( token[1]);
				}
			}
		}
		
		RenderDraw renderDraw = null;
		renderDraw = new RenderDraw( 6, this.style, x1 + mX, y1 + mY, x2 - x1, y2 - y1);
		
		renderDraw.setValue( value);
		
		if( mapProperty != null) {
			Map<String, String> map = mapProperty.get( "renderProperty");
			if( map != null) renderDraw.setProperty( map);
		}
		// The RenderDraw is kept so a later prepareRendering can push the final style and image
		// into it; that update happens only if this method runs first.
		if( precedenceSummary) {
			this.renderDraw = renderDraw;
			renderDraw.setPrecedenceSummary( precedenceSummary);
		}
		return renderDraw;
	}
	
	@Override
	public Object getComponent(int x2, int y2, ReportStyle vos) {
		try {
			baseChart = getBaseChart(x2, y2, vos);
		} catch (Throwable e) {
		}
		return baseChart;
	}
	
	/**
	 * Unlike createRenderDraw, width and height here replace x2 and y2 outright as the chart size
	 * instead of being added to an origin.
	 */
	public void prepareRendering(int x2, int y2, ReportStyle vos) throws Exception {
		getStyle( vos);
		
		if( mapProperty != null) {
			Map<String, String> map = mapProperty.get("position");
			if( map != null) {
				String value = (String) map.get( "width");
				if( value != null && !value.equals("")) x2 = Function.atoi( value);
				value = (String)map.get( "height");
				if( value != null && !value.equals("")) y2 = Function.atoi( value);
			}
		}

		if ( ((ReportStyleImpl)vos).getReportManager().server.license.getChartType() == 7) {
			try {
				
				// Each dimension is scaled by 96/72, so 300 becomes 400, the same size written
				// into the chart template; the PNG bytes then replace the ChartData value.
				BufferedImage baseImage = getBaseChart(x2, y2, vos).createBufferedImage( x2*96/72, y2 * 96/72);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				ImageIO.write( baseImage, "png", baos);
				value = baos.toByteArray();
				
			} catch (Exception e) {
				// Any failure building or encoding the chart stores an "invalid data" placeholder
				// image instead of propagating.
				value = getInvalidDataImage(x2 * 96/72,y2 * 96/72);
			}
		} else {
			// For any other license chart type, a placeholder image is stored and no chart is
			// built.
			value = getInvalidLicenseImage(x2 * 96/72,y2 * 96/72);
		}
		
		if( precedenceSummary) {
			if( renderDraw != null) {
				renderDraw.setStyle( this.style);
				if( value != null) renderDraw.setValue( value);
				// Cleared so the same RenderDraw is updated only once.
				renderDraw = null;
			}
		}
	}
	
	/**
	 * Builds the chart once: it decodes the template named by the style's binForm, applies the
	 * data and size, then instantiates the module class named in the template. Decoding and module
	 * failures are logged and rethrown as a plain Exception carrying only the message.
	 */
	private JFreeChart getBaseChart(int x2, int y2, ReportStyle vos) throws Exception {
		ReportManager rm = ((ReportStyleImpl)vos).getReportManager();
		ChartStyle style = (ChartStyle)getStyle( vos);
		
		logger = rm.server.getAILogger("DrawAIChart");
		
		if( baseChart == null){
			// Casting requires value to still be ChartData, which holds while baseChart is unset
			// because prepareRendering replaces value only after this returns.
			ChartData cd = (ChartData) value;
			
			String str = ((ReportStyleImpl)vos).getBinForm( style.binForm);

			InputStream is;
			try {
				is = new ByteArrayInputStream( Base64.decode( str.replaceAll( "\n", "").getBytes()));
			} catch( Throwable t) {
				logger.error("DrawAIChart.prepareRendering", 1, "failed", t);
				throw new Exception( t.getMessage());
			}

			// A failed decompression returns only the bytes read so far, possibly none, and those
			// are what AIChartProperties then parses.
			byte[] ungzipByte = decompressGzipFile( is );
			is = new ByteArrayInputStream(ungzipByte);
			
			boolean dataSwap = false;
			String xyInterChangeValue = null;
			
			if( mapProperty != null) {
				Map<String, String> map = mapProperty.get("chartComStyle");
				if( map != null) {
					String value = map.get( "chart_xyInterChange");
					if( value != null) xyInterChangeValue = value;
				}
			}
			// The comparison is exact, so only a lowercase "y" swaps the data axes, unlike show,
			// which ignores case.
			if( xyInterChangeValue != null && xyInterChangeValue.equals("y" )) {
				dataSwap = true;	
			}

			AIChartProperties cc = new AIChartProperties(is);
			
			//Properties Setting
			cc.setProperties();
			cc.setData(dataSwap,cd);

			//set Chart Size in Template
			cc.getRootNode().getChild("BaseChartProperties").getChild("width").removeContent();
			// The template's width and height are overwritten with the scaled size; for example,
			// x2 = 300 writes "400".
			cc.getRootNode().getChild("BaseChartProperties").getChild("width").addContent(Integer.toString(x2*96/72));
			
			cc.getRootNode().getChild("BaseChartProperties").getChild("height").removeContent();
			cc.getRootNode().getChild("BaseChartProperties").getChild("height").addContent(Integer.toString(y2*96/72));

			//set Chart Properties to System
			AIContext.getInstance().setChartProperties(cc);			

			// load Class 
			String packageName = "valtator.report.impl.aichart.";
			// ChartClass must name a class in the aichart package that implements AIChartModule
			// and has an accessible no-argument constructor, as newInstance requires.
			String className = cc.getRootNode().getChild("ChartClass").getValue();
			
			try {
				ClassLoader cl = this.getClass().getClassLoader();
				AIChartModule module = (AIChartModule)cl.loadClass( packageName + className).newInstance();

				baseChart = module.createChart(0);
			
				module.setChartproperties(baseChart);

			} catch(Throwable t) {
				logger.error("DrawAIChart.prepareRendering", 3, "failed", t);
				
				throw new Exception( t.getMessage());
			}			
		}
		
		return baseChart;
	}
	
	private byte[] decompressGzipFile( InputStream data)
	{
		//uncompress gzip file
		GZIPInputStream gzipIn;
		ByteArrayOutputStream baout = new ByteArrayOutputStream(1024);

		try {
			gzipIn = new GZIPInputStream(data);
			byte[] buffer = new byte[1024];

			int len;
			// Reads at most 512 bytes per call and copies exactly the count returned.
			while ((len = gzipIn.read(buffer,0,512)) != -1)
				baout.write(buffer, 0, len);

		} catch(Throwable t)
		{
			logger.error("DrawAIChart.decompressGzipFile", 1, "failed", t);
		}
		
		return baout.toByteArray();
	}

	/**
	 * Returns empty text instead of the base class's value.toString().
	 */
	public String getText() {
		return "";
	}

	/**
	 * Keys starting with link_ go to linkInfo; show, binForm, anchorState and chartType go to
	 * drawStyle; width, height and moveOffset go to position; zIndex goes to renderProperty; and
	 * keys starting with chart_ go to chartComStyle. Any other key is dropped, and a repeated key
	 * overwrites the earlier value.
	 */
	public void addProperty(String key, String value) {
		if( mapProperty == null) mapProperty = new HashMap<String, Map<String, String>>( 1);
		if( key.indexOf("link_") == 0) {
			addProperty( "linkInfo", key, value);
		} else if( key.equals( "show") || key.equals( "binForm")
				|| key.equals("anchorState") || key.equals("chartType")) {
			addProperty( "drawStyle", key, value);
		} else if( key.equals( "width") || key.equals( "height")
				|| key.equals( "moveOffset")) {
			addProperty( "position", key, value);
		} else if( key.equals( "zIndex")) {
			addProperty( "renderProperty", key, value);
		}else if( key.indexOf("chart_") == 0) {
			addProperty( "chartComStyle", key, value);
		} 
	}

	private void addProperty(String category, String key, String value) {
		Map<String, String> map = mapProperty.get( category);
		if( map == null) {
			map = new HashMap<String, String>();
			mapProperty.put( category, map);
		}
		map.put( key, value);
	}

	/**
	 * Starts from a copy of the registered style at this.style. When properties exist, it applies
	 * them, registers the result and moves this.style to the returned index. If that index is the
	 * last slot, the caller gets a separate copy instead of the registered object.
	 */
	public ObjectStyle getStyle( ReportStyle vos) {
		ReportStyleImpl rs = (ReportStyleImpl)vos;
		
		ChartStyle thisStyle = new ChartStyle( rs.getObjectStyle( this.style));
		
		if( mapProperty != null && !mapProperty.isEmpty()) {
			applyStyle( thisStyle, vos);
			applyProperty( thisStyle, rs);
			this.style = rs.addObjectStyle( thisStyle);
			if( this.style == rs.getObjectStyleSize() - 1) {
				thisStyle = new ChartStyle( thisStyle);
			}
		}
		return thisStyle;	
	}

	/**
	 * Numeric entries go through Integer.parseInt, so a non-numeric anchorState or chartType
	 * throws NumberFormatException; show accepts y or n in any case and ignores anything else.
	 */
	private void applyStyle( ChartStyle thisStyle, ReportStyle vos) {
		if( mapProperty == null || mapProperty.isEmpty()) return;
		Map<String, String> map = mapProperty.get( "drawStyle");
		if( map == null) return;
		
		String value = null;
		// linkInfo -----------------------------------------
		if( (value = map.get( "linkInfo")) != null) {
			thisStyle.linkInfo = Integer.parseInt( value);
		}
		// show ---------------------------------------------
		if( (value = map.get( "show")) != null) {
			if( value.compareToIgnoreCase( "y") == 0) {
				thisStyle.show = true;
			} else if( value.compareToIgnoreCase( "n") == 0) {
				thisStyle.show = false;
			}
		}
		// anchorState --------------------------------------
		if( (value = map.get( "anchorState")) != null) {
			thisStyle.anchorState = Integer.parseInt( value);
		}
		// binForm ------------------------------------------
		if( (value = map.get( "binForm")) != null) {
			thisStyle.binForm = value;
		}
		// chartType ------------------------------------------
		if( (value = map.get( "chartType")) != null) {
			thisStyle.chartType = Integer.parseInt( value);
		}
		// Removed after use so later getStyle calls do not apply these settings again.
		mapProperty.remove( "drawStyle");
	}
	
	private void applyProperty( ChartStyle thisStyle, ReportStyleImpl rs) {
		if( mapProperty == null || mapProperty.isEmpty()) return;
		Map<String, String> map = mapProperty.get( "linkInfo");
		if( map != null) {
			// The link entries are handed to the report style, which returns the link index kept
			// in the style; the category is then removed, as drawStyle is.
			thisStyle.linkInfo = rs.setLinkInfo( thisStyle.linkInfo, map);
			mapProperty.remove( "linkInfo");
		}
	}
	
}
