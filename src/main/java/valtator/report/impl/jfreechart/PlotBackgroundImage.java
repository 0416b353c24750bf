/*
 * Loads a picture from a web address or local file path and sets it as the plot background of the
 * shared chart.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.JFreeChart;

import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;

class PlotBackgroundImage implements Scripting {

	public PlotBackgroundImage() {

	}

	public void execute(String param) throws Exception {
		JFreeChart jchart = ScriptRun.jfreechart;

		URL url = null;
		// local paths become file URLs with forward slashes
		if (param.indexOf("http") == -1)
			param = ("file:" + param).replaceAll("\\\\", "\\/");

		// With the conversion above, C:\charts\bg.png becomes file:C:/charts/bg.png. A param
		// containing "http" anywhere is used unchanged, and a malformed result is rethrown tagged
		// #1145.
		try {
			url = new URL(param);
		} catch (MalformedURLException e) {
			throw new Exception("ScriptRun #1145 " + e);
		}

		if (url != null) {
			ImageIcon image = new ImageIcon(url);
			jchart.getPlot().setBackgroundImage(image.getImage());
		}
	}

}
