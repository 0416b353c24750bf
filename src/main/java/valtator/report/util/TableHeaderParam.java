package valtator.report.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds match rules keyed by absolute cell index. search reads table relative to firstIndex, so
 * table must cover firstIndex up to lastIndex - 1.
 */
public class TableHeaderParam
{
	protected List<Integer> paramIndexes;
	protected List<Integer> paramTypes; // 0: single, 1: multi
	protected List<List<String>> paramTexts;
	protected int firstIndex = -1;
	/**
	 * lastIndex is exclusive, e.g. put at 3 gives 4, and putAll at 3 with two texts gives 5.
	 */
	protected int lastIndex = -1;
	
	/**
	 * When true, search inverts its answer: a matching rule gives false and no match gives true.
	 */
	protected boolean useExclude = false;
	
	/**
	 * 생성자
	 */
	public TableHeaderParam()
	{
		paramIndexes = new ArrayList<Integer>();
		paramTypes = new ArrayList<Integer>();
		paramTexts = new ArrayList<List<String>>();
	}

	/**
	 * 생성자
	 * @param index
	 * @param paramText
	 */
	public TableHeaderParam(int index, String paramText)
	{
		paramIndexes = new ArrayList<Integer>();
		paramTypes = new ArrayList<Integer>();
		paramTexts = new ArrayList<List<String>>();
		put(index, paramText);
	}
	
	/**
	 *  key로 무조건 값 추가.<br>
	 *  오프셋값을 지정하면서 put하여진다. 그리고 paramText는 널이거나 하나의 스트링을 가진다.
	 * @param index 테이블의 특정 첫번째 셀 인덱스
	 * @param paramText null이거나 '|'로 구분된 스트링
	 */
	public void put(int index, String paramText)
	{
		// Negative indexes are ignored and leave no rule.
		if( index < 0 )
			return;
		paramIndexes.add(index);
		paramTypes.add(0);
		
		// array값 최소, 최대 index가져오기
		if( this.firstIndex == -1 || this.firstIndex > index )
			this.firstIndex = index;
		if( lastIndex == -1 || lastIndex < index + 1 )
			lastIndex = index + 1;
		// params add 하기
		if( paramText != null )
		{
			List<String> tmp = new ArrayList<String>();
			Function.tokenizer(paramText, 0, paramText.length(), tmp, "|", "", "", "", "\\", false);
			paramTexts.add(tmp);
		}
		else
		{
			// A null list makes this rule match any value in search.
			paramTexts.add(null);
		}
	}
	
	/**
	 *  key로 무조건 값 추가.<br>
	 *  오프셋값을 지정하면서 putAll하여진다.
	 * @param index 테이블의 특정 첫번째 셀 인덱스.
	 * @param paramTexts string 리스트
	 * @return index가 음수이거나 paramTexts가 비어 있으면 false 아니면 true
	 */
	public boolean putAll(int index, List<String> paramTexts)
	{
		if( index < 0 || paramTexts == null || paramTexts.isEmpty() )
			return false;
		// The list is copied below, so later changes to the caller's list do not reach the rule.
		paramIndexes.add(index);
		paramTypes.add(1);
		
		// array값 최소, 최대 index가져오기
		if( this.firstIndex == -1 || this.firstIndex > index )
			this.firstIndex = index;
		if( lastIndex == -1 || lastIndex < index + paramTexts.size() )
			lastIndex = index + paramTexts.size();
		// params add 하기
		
		this.paramTexts.add(new ArrayList<String>(paramTexts));
		return true;
	}
	
	/**
	 * 최소 key index
	 * @return 최소 index int값
	 */
	public int getFirstIndex()
	{
		return firstIndex;
	}
	/**
	 * 최대 key index
	 * @return 최대 index int값
	 */
	public int getLastIndex()
	{
		return lastIndex;
	}

	/**
	 * 검색함수.
	 * table에 들어있는 base index에서 부터 검색을 한다.<br>
	 * base index의 table값들을 클래스내의 값들과 검사를 해서 varify해준다.
	 * 
	 * @param table table값들. 클래스내의 값들과 매치되는 지 검사됨.
	 * @return 검색한 결과(boolean) true이면 OK, false이면 Null(keyIndex == -1) 
	 */
	public boolean search(List<String> table)
	{
		int length = paramIndexes.size();
		int index;
		List<String> paramText;
		boolean type;
		// Rules are tried in insertion order, and the first match decides.
		for( int i = 0; i < length; i++ )
		{
			index = paramIndexes.get(i);
			type = paramTypes.get(i) == 0;
			paramText = paramTexts.get(i);
			// type이 multi일 경우만 else를 수행한다.
			if( !type )
			{
				int lenj = paramText.size();
				for( int j = 0; j < lenj; j++ )
				{
					String str = paramText.get(j);
					// Multi rules need consecutive cells from index to equal the texts in order,
					// with a null text matching anything. E.g. index 5 with firstIndex 2 checks
					// table from position 3.
					if(str != null && !str.equals(table.get(j+index-firstIndex)))
						break;
					if( j == lenj-1 )
					{
						if( useExclude )
							return false;
						else
							return true;
					}
				}
			}
			else
			{
				// table에서 index파라메터 값구하고 확인한다.
				// 파라메터가 없으면 무조건 패스.
				if( paramText != null && paramText.indexOf(table.get(index-firstIndex)) == -1 )
					continue;
				if( useExclude )
					return false;
				else
					return true;
			}
		}
		if( useExclude )
			return true;
		else
			return false;
	}

	/**
	 * 검색함수.
	 * table에 들어있는 base index에서 부터 검색을 한다.<br>
	 * base index의 table값들을 클래스내의 값들과 검사를 해서 varify해준다.
	 * 
	 * @param table table값들. 클래스내의 값들과 매치되는 지 검사됨.
	 * @param nextIndex 검색 후 다음 index가 [0]에 저장된다.
	 * @return 검색한 결과(boolean) true이면 OK, false이면 Null(keyIndex == -1) 
	 */
	public boolean search(List<String> table, int[] nextIndex)
	{
		int length = paramIndexes.size();
		int index;
		List<String> paramText;
		boolean type;
		for( int i = 0; i < length; i++ )
		{
			index = paramIndexes.get(i);
			type = paramTypes.get(i) == 0;
			paramText = paramTexts.get(i);
			// type이 multi일 경우만 else를 수행한다.
			if( !type )
			{
				int lenj = paramText.size();
				for( int j = 0; j < lenj; j++ )
				{
					String str = paramText.get(j);
					if(str != null && !str.equals(table.get(j+index-firstIndex)))
						break;
					if( j == lenj-1 )
					{
						// nextIndex gets the exclusive end of the matched span. With no match it
						// gets lastIndex.
						nextIndex[0] = index + paramText.size();
						if( useExclude )
							return false;
						else
							return true;
					}
				}
			}
			else
			{
				// table에서 index파라메터 값구하고 확인한다.
				// 파라메터가 없으면 무조건 패스.
				if( paramText != null && paramText.indexOf(table.get(index-firstIndex)) == -1 )
					continue;
				nextIndex[0] = index + 1;
				if( useExclude )
					return false;
				else
					return true;
			}
		}
		nextIndex[0] = lastIndex;
		if( useExclude )
			return true;
		else
			return false;
	}
}
