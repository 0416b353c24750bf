package aireport57;

import java.util.ArrayList;
import java.util.List;

/**
 * 리포트 스크립트 API: 요약 함수(Sum, Avg, Count, Max, Min, Append).
 * values 에 모인 행들의 값으로 calculate() 가 결과를 낸다. returnType 0 = 정수(Long), 1 = 실수(Double).
 */
public abstract class SummaryFunct {

	public int returnType;
	public List<Object> values;

	public SummaryFunct(int returnType) {
		this.returnType = returnType;
		this.values = new ArrayList<Object>();
	}

	/**
	 * 셀이 진행 중인 요약의 그 시점 사본을 가질 때 쓴다.
	 */
	public SummaryFunct(SummaryFunct orign) {
		this.returnType = orign.returnType;
		this.values = new ArrayList<Object>(orign.values);
	}

	public abstract Object calculate();

	/**
	 * 셀의 글(CellObject.getText)은 값의 toString 이다: 요약 셀은 계산한 값을 보인다.
	 */
	@Override
	public String toString() {
		Object value = calculate();
		return value == null ? "" : value.toString();
	}
}
