package valtator.report.impl.aichart;

import java.awt.Image;

/**
 * 그리기 껀수, 차트 properties 정보 등 차트를 그리기 위한 일반적 데이터를 저장시켜놓는 저장소
 * 
 *
 */
public class AIContext {
	/** Context 인스턴스 싱글톤 */
	private static final AIContext instance = new AIContext();

	/** 그리기 껀수 */
	private Image[] imageviewers;
	/** 그리기를 위한 차트 속성 */
	private AIChartProperties chartProperties;
	/** 파일 명 */
	private String fileName;

	/**
	 * One instance is shared by every caller. Properties set here apply to every chart built
	 * afterward until they are replaced.
	 */
	public static AIContext getInstance() {
		return instance;
	}

	/** 이미지 그리기 껀수 정의 */
	public void setImageviewers(Image[] im) {
		imageviewers = im;
	}

	public Image[] getImageviewers() {
		return imageviewers;
	}
	
	/** 차트 properties 정보를 리턴 */
	public AIChartProperties getChartProperties() {
		return chartProperties;
	}

	/** 차트 properties 정보를 설정 */
	public void setChartProperties(AIChartProperties cp) {
		chartProperties = cp;
	}

	/** 파일명 설정 */
	public void setFileName(String f) {
		fileName = f;
	}

	/** 파일명 리턴 */
	public String getFileName() {
		return fileName;
	}
}
