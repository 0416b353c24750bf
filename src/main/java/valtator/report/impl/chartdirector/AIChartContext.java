package valtator.report.impl.chartdirector;

import java.awt.Image;

/**
 * One shared instance for the whole process; whatever one caller sets replaces it for every reader
 * of getInstance.
 */
public class AIChartContext {

    /**
     * Private singleton instance
     */
    private static final AIChartContext instance = new AIChartContext();

    /**
     * Combined Image
     */
    private Image imageviewers[];

    /**
     * chart View
     */
    private String chart;

    /**
     * Properties
     */
    private AIChartDirectorProperties chartProperties;

    /**
     * file name
     */
    private String fileName;

    /**
     * Get the singleton instance
     */
    public static AIChartContext getInstance() {
        return instance;
    }

    /**
     * setter
     * 
     * @param imageViewers
     */
    public void setImageviewers(Image[] imageViewers) {
        // Keeps the array reference given, so later changes to that array show through the getter.
        this.imageviewers = imageViewers;
    }

    /**
     * getter
     * 
     * @return
     */
    public Image[] getImageviewers() {
        return this.imageviewers;
    }

    /**
     * setter
     * 
     * @param chart
     */
    public void setChart(String chart) {
        this.chart = chart;
    }

    /**
     * getter
     * 
     * @return
     */
    public String getChart() {
        return this.chart;
    }

    /**
     * getter
     * 
     * @return
     */
    public AIChartDirectorProperties getChartProperties() {
        return this.chartProperties;
    }

    /**
     * setter
     * 
     * @param chartProperties
     */
    public void setChartProperties(
            AIChartDirectorProperties chartProperties) {
        this.chartProperties = chartProperties;
    }

    /**
     * setter
     * 
     * @param fileName
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * getter
     * 
     * @return
     */
    public String getFileName() {
        return this.fileName;
    }
}
