/*
 * Style registry with five add/get pairs, one each for character, object, paragraph, border and
 * general shapes; each add takes a style object and returns an int, and each get takes an int id.
 */
package aireport57;

import valtator.report.binder.BorderShape;
import valtator.report.binder.CharShape;
import valtator.report.binder.GeneralProperty;
import valtator.report.binder.ObjectStyle;
import valtator.report.binder.ParaShape;

/**
 * 리포트 스크립트 API: 리포트의 스타일 목록. 구현은 valtator.report.binder.ReportStyleImpl.
 */
public interface ReportStyle {

	int addCharShape(CharShape cs);

	CharShape getCharShape(int id);

	int addObjectStyle(ObjectStyle os);

	ObjectStyle getObjectStyle(int id);

	int addParaShape(ParaShape ps);

	ParaShape getParaShape(int id);

	int addBorderShape(BorderShape bs);

	BorderShape getBorderShape(int id);

	int addGeneralProperty(GeneralProperty gp);

	GeneralProperty getGeneralProperty(int id);
}
