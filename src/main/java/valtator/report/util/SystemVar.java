package valtator.report.util;

import valtator.report.binder.BoxStyle;
import valtator.report.binder.CellStyle;
import valtator.report.binder.CircleStyle;
import valtator.report.binder.ObjectStyle;
import valtator.report.binder.ParaShape;
import valtator.report.binder.ReportStyleImpl;
import valtator.report.binder.RoundBoxStyle;
import valtator.report.renderer.TextLineInfo;
import valtator.report.renderer.TextSpanInfo;

import aireport57.ReportStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 시스템 변수를 가지고 있는 클래스
 *
 */
public class SystemVar
{
	/**
	 * 현재의 날자와 시간표현
	 */
	protected String currentDate = "";
	/**
	 * 보고서에서 표현할 text
	 */
	protected String value = "";

	/**
	 * 현재의 날자와 시간 정보를 가져온다.
	 * <pre>
	 * 날짜 정보는 #TIME 혹은 #DATE로 설정하게 되면 변환된다.
	 * </pre>
	 * @return 현재의 날자 시간
	 */
	public String getCurrentDate()
	{
		return currentDate;
	}

	/**
	 * 보고서에서 표현할 text정보를 가져온다.
	 * @return 보고서에서 표현할 text정보
	 */
	public String getValue()
	{
		return value;
	}

	/**
	 * @param currentDate 보고서의 전체에 대한 시간과 날짜정보
	 */
	public SystemVar(String currentDate)
	{
		this.currentDate = currentDate;
	}

	/**
	 *
	 * copy constructor
	 * @param systemVar
	 */
	public SystemVar(SystemVar systemVar)
	{
		value = systemVar.value;
		currentDate = systemVar.currentDate;
	}

	/**
	 *
	 * 보고서에서 표현할 text정보를 설정한다.<br>
	 * #TIME / #DATE 있는 경우 현재 time으로 변경된다.
	 * <pre>
	 * #PAGE / #TOTALPAGE 가 있는 경우는 getPageFormat()함수 호출시에 변경된다.
	 * </pre>
	 * @param value text
	 */
	public void setValue(String value)
	{
		// value must not be null, or indexOf throws.
		this.value = value;
		int timeIndex = this.value.indexOf("#TIME");
		int dateIndex = this.value.indexOf("#DATE");

		// 날짜 설정하기.
		if( timeIndex != -1 || dateIndex != -1 )
		{
			// Both tokens take the same currentDate text. replaceAll reads '$' and '\' in
			// currentDate as group references and escapes.
			this.value = this.value.replaceAll("#TIME", currentDate);
			this.value = this.value.replaceAll("#DATE", currentDate);
		}
	}

	/**
	 * 보고서에서 표현할 text정보를 가져옴.
	 * <pre>
	 * #PAGE / #TOTALPAGE 가 있으면 빈 문자열을 돌려준다.
	 * </pre>
	 * @return
	 */
	public String toString()
	{
		// #PAGE / #TOTALPAGE가 변경되지 않은 값이므로 '' 를 돌려준다.
		int pageIndex = value.indexOf("#PAGE");
		// "#PAGE" is not a substring of "#TOTALPAGE", so each one is checked on its own.
		int totalIndex = value.indexOf("#TOTALPAGE");

		if( pageIndex != -1 || totalIndex != -1 )
		{
			return "";
		}
		else
			return value;
	}
	/**
	 * 보고서에서 표현할 text정보를 #PAGE/#TOTALPAGE가 변환된 값으로 가져옴.
	 * 
	 * 리포트에서 이값을 보여줄 때만 사용한다.
	 * <pre>
	 * table/parsing에서는 toString()함수를 사용하여야 한다.
	 * </pre>
	 * @param width 보고서내의 그릴 수 있는 넓이 ==> 줄바꿈 처리등을 하기 위함.
	 * @param page 페이지번호
	 * @param totalPage 전체 페이지번호들
	 * @param objectStyle 바탕 object의 style. 줄바꿈 처리등을 하기 위함.
	 * @param reportStyle para Shape의 word wrap정보등을 가져오기 위함.
	 * @return 줄바꿈이 적용된 전체 paraInfo. renderer에서는 넘겨줄 값(paraInfo).
	 */
	public List<TextLineInfo> getPageFormat(int width, int page, int totalPage, ObjectStyle objectStyle, ReportStyle reportStyle) throws Exception
	{
		// This rewrites value itself, so toString then returns the numbered text, and a later call
		// with another page number finds no tokens left. Replacing "#PAGE" first leaves
		// "#TOTALPAGE" intact, since it does not contain "#PAGE".
		value = value.replaceAll("#PAGE", Integer.toString(page));
		value = value.replaceAll("#TOTALPAGE", Integer.toString(totalPage));
		int wordIndex = -1;
		int paraShapeIndex = -1;
		
		// Types 0 to 3 are the only styles handled here. Any other type returns null after the
		// tokens were already replaced.
		if( objectStyle.type == 0 )
		{
			CellStyle cellStyle = (CellStyle)objectStyle;
			wordIndex = cellStyle.charShape;
			paraShapeIndex = cellStyle.paraShape;
		}
		else if( objectStyle.type == 1 )
		{
			BoxStyle boxStyle = (BoxStyle)objectStyle;
			wordIndex = boxStyle.charShape;
			paraShapeIndex = boxStyle.paraShape;
		}
		else if( objectStyle.type == 2 )
		{
			RoundBoxStyle roundBoxStyle = (RoundBoxStyle)objectStyle;
			wordIndex = roundBoxStyle.charShape;
			paraShapeIndex = roundBoxStyle.paraShape;
		}
		else if( objectStyle.type == 3 )
		{
			CircleStyle circleStyle = (CircleStyle)objectStyle;
			wordIndex = circleStyle.charShape;
			paraShapeIndex = circleStyle.paraShape;
		}
		else
		{
			return null;
		}

		List<TextLineInfo> paraInfo = new ArrayList<TextLineInfo>();
		int startPoint = 0; // charInfo개수
		int valueLength = value.length();
		
		// An empty value yields an empty list.
		while( startPoint < valueLength )
		{
			TextLineInfo textLineInfo = new TextLineInfo();
			paraInfo.add(textLineInfo);
			
			TextSpanInfo textSpanInfo = new TextSpanInfo();
			textLineInfo.add(textSpanInfo);
			
			textSpanInfo.setCharShape(wordIndex);
			int lineFeedIndex = Function.stringBreak(value, "\r\n", startPoint);

			if( lineFeedIndex == -1 ) // 마지막줄
			{
				textSpanInfo.setText(value.substring(startPoint));
				break;
			}
			else
			{
				textSpanInfo.setText(value.substring(startPoint, lineFeedIndex));
				
				// startPoint를 LineFeed char이 있는 다음 위치로 이동시킨다.
				for(; !(value.charAt(lineFeedIndex) == '\n'); ) lineFeedIndex++;
				// The scan above moves to the next '\n' at or after the break, so a "\r\n" pair is
				// skipped whole and the next line starts after it.
				startPoint = lineFeedIndex+1;
				textLineInfo.setLineFeed(true);
			}
		}

		// paraInfo만들기(renderiing시 값).
		ParaShape paraShape = ((ReportStyleImpl)reportStyle).getParaShape(paraShapeIndex);
		// The cast above needs reportStyle to be a ReportStyleImpl. wordWrap 1, 2 and 3 each pick
		// a TextHandler routine.
		if( paraShape.wordWrap == 1 )
		{
			TextHandler.trunkText(width, objectStyle, reportStyle, paraInfo);
		}
		else if( paraShape.wordWrap == 2 )
		{
			TextHandler.wordWrapText(width, objectStyle, reportStyle, paraInfo);
		}
		else if( paraShape.wordWrap == 3 )
		{
			TextHandler.lineWrapText(width, objectStyle, reportStyle, paraInfo);
		}
		else
		{
			// wordWrap이 아니어도 각각의 charShape를 설정해 주어야 한다.
			TextHandler.initTextLineInfo(objectStyle, reportStyle, paraInfo);
		}

		return paraInfo;
	}
}
