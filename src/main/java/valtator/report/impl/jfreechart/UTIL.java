/*
 * Parses the bracketed, comma-separated script values used by the chart commands, and reports the
 * plot type of the shared chart.
 */
package valtator.report.impl.jfreechart;

import valtator.server.AIServer;

import ai.org.jfree.chart.plot.PiePlot;
import ai.org.jfree.chart.plot.Plot;
import ai.org.jfree.chart.plot.PolarPlot;
import ai.org.jfree.chart.plot.SpiderWebPlot;

import java.awt.Font;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

class UTIL{
	
	/**
	 * Drops the first and last characters, splits on commas and strips spaces, so "(255, 0, 0)"
	 * yields {255, 0, 0}; fewer than three parts throws ArrayIndexOutOfBoundsException.
	 */
	public static int[] getRGB(String scriptValue){
		int[] rgb={0,0,0};
		String[] rgb_=scriptValue.substring(1,scriptValue.length()-1).split(",");
		rgb[0]=Integer.parseInt(rgb_[0].replaceAll(" ",""));
		rgb[1]=Integer.parseInt(rgb_[1].replaceAll(" ",""));
		rgb[2]=Integer.parseInt(rgb_[2].replaceAll(" ",""));
		
		return rgb;
	}


	/**
	 * Parses four integers the same way; callers pass them on in top, left, bottom, right order.
	 */
	public static int[] getPadding(String scriptValue){
		int[] padding={0,0,0,0};
		String[] padding_=null;
		padding_=scriptValue.substring(1,scriptValue.length()-1).split(",");
		padding[0]=Integer.parseInt(padding_[0].replaceAll(" ",""));
		padding[1]=Integer.parseInt(padding_[1].replaceAll(" ",""));
		padding[2]=Integer.parseInt(padding_[2].replaceAll(" ",""));
		padding[3]=Integer.parseInt(padding_[3].replaceAll(" ",""));
		
		return padding;
	}

	
	/**
	 * Returns the name, the size, the bold style and the italic style, in that order. A flag that
	 * is not "true" yields Font.PLAIN (0), so ORing the two styles keeps only the flags that are
	 * set.
	 */
	public static Vector getFont(String scriptValue){
		Vector property=new Vector();
		String[] property_=scriptValue.substring(1,scriptValue.length()-1).split(",");
		String fontName=null;
		try{
			fontName=new String(property_[0].replaceAll(" ","").getBytes("8859_1"),"euc-kr");
		}catch(UnsupportedEncodingException e){
			// If EUC-KR is unsupported, the server's default font name is used instead.
			fontName=AIServer.getFontManager().getDefaultFontName();
		}
		property.add(fontName);

		
		property.add(Integer.parseInt(property_[1].replaceAll(" ","")));
		
		if( Boolean.valueOf(property_[2].replaceAll(" ","")).booleanValue() ){
			property.add(Font.BOLD);
		}else{
			property.add(Font.PLAIN);
		}

		if( Boolean.valueOf(property_[3].replaceAll(" ","")).booleanValue() ){
			property.add(Font.ITALIC);
		}else{
			property.add(Font.PLAIN);
		}
		
		return property;
	}
	
	/**
	 * True when the plot is a pie, spider-web or polar plot.
	 */
	public static boolean byPass(){
		boolean result=false;

		Plot plot=ScriptRun.jfreechart.getPlot();
		if( plot instanceof PiePlot ){
			result=true;
		}else if(plot instanceof SpiderWebPlot){
			result=true;
		}else if(plot instanceof PolarPlot){
			result=true;
		}
		
		return result;
	}
	
}
