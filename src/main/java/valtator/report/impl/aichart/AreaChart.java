package valtator.report.impl.aichart;

import ai.org.jfree.chart.ChartFactory;
import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.axis.CategoryAxis;
import ai.org.jfree.chart.axis.NumberAxis;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.PlotOrientation;
import ai.org.jfree.data.category.CategoryDataset;
import ai.org.jfree.data.category.DefaultCategoryDataset;

import java.awt.Color;

/**
 * Area 차트(=면적 영역 차트) 생성하기 위한 클래스
 *
 */
public class AreaChart extends AIChartModule {

	/** 화면에 출력될 차트 타입 */
	public String toString() {
		// This text is appended to composite property values passed to adapters in
		// setChartproperties, so changing it changes what they receive.
		return "1. Area Chart";
	}

	/** 차트 개수 */
	public int getNoOfCharts() {
		return 1;
	}

	/** 값에 따라 차트 생성 */
	public JFreeChart createChart(int i) {
		// 값 초기화 - 프로퍼티 파일 들을 읽어들임
		getChartObject();


		// 차트 만들기
		if (data.length < 1) {
			// 만약 데이터가 없다면 Err 메세지를 던져줌
			return getErrorChart();
		} else {
			// 데이터가 있다면 영역 차트를 만들어줌
			// DefaultCategoryDataset 만들어 그 안에 값을 집어넣음
			DefaultCategoryDataset ds = new DefaultCategoryDataset();

			// DefaultCategoryDataset에 데테이터값을 셋팅 한다.
			for (int i2 = 0; i2 < series.length; i2++) {
				// data is read as [series][label]. It needs at least series.length rows, each with
				// at least labels.length entries, or ArrayIndexOutOfBoundsException is thrown.
				// Null entries become gaps.
				for (int j2 = 0; j2 < labels.length; j2++) {
					ds.addValue(data[i2][j2], series[i2], labels[j2]);
				}
			}

			return createChart(ds);
		}
	}

	public JFreeChart createChart(CategoryDataset dataset) {
		JFreeChart chart = ChartFactory.createAreaChart("", "", "", dataset,
				PlotOrientation.VERTICAL, false, true, false);
		
		chart.setBorderVisible(true);

		// AreaChart uses the following CategoryPlot
		CategoryPlot plot = (CategoryPlot) chart.getPlot();

		// 데이터가 없을 경우 NO DATA! 라고 출력 시킨다.
		plot.setNoDataMessage("NO DATA!");

		// 투명도 set
		plot.setForegroundAlpha(0.5f);

		// setGridlines
		plot.setDomainGridlinesVisible(true);

		// set X axis
		CategoryAxis domainAxis = plot.getDomainAxis();
		// Zero margins make the area run from the left plot edge to the right one.
		domainAxis.setLowerMargin(0.00);
		domainAxis.setUpperMargin(0.00);

		// 색상을 넣어 줌
		for (int count = 0; count < series.length; count++) {
			// Colors are taken by series index. More series than entries in colorArray (20 by
			// default) throws ArrayIndexOutOfBoundsException.
			plot.getRenderer()
					.setSeriesPaint(count, new Color(colorArray[count]));
		}
		NumberAxis yAxis = (NumberAxis) plot.getRangeAxis();
		// Restricted to whole-number ticks, so small fractional values show no intermediate ticks.
		yAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		yAxis.setLabelAngle(0);

		return chart;
	}
}
