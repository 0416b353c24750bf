package valtator.report.util;

import valtator.report.renderer.AIXmlStruct;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class Function
{
	/**
	 * 지정된 <Code> unique_area1</Code> 위치부터 인접한 2개의 요소가 같으면 뒤로 보낸다. 그리고 컨테이너에서 중복
	 * 요소가 없는 영역의 끝+1을 리턴한다. 뒤로 보내진 요소들의 순서는 보장되지 않는다.
	 * 
	 * @param vector
	 *          지정된 벡터
	 * @param unique_area1
	 *          유일하게 갖는 영역을 만들기 위한 시작 위치
	 * @return 유일하게 갖는 영역의 끝 위치 +1값
	 */
	public static <T> int unique( List<T> vector, int unique_area1 )
	{
		// An out-of-range start or an empty list returns size with the list untouched.
		if ( unique_area1 < 0 || unique_area1 > vector.size( ) || vector.size( ) == 0 )
		{
			return vector.size( );
		}

		// Reads from a copy because the writes at p1 and p2 would otherwise overwrite elements not
		// yet visited.
		List<T> v = new ArrayList<T>( vector );
		ListIterator<T> i = v.listIterator( unique_area1 );
		T current = i.next( );
		T swap_value;
		int p1 = unique_area1 + 1; // head position
		int p2 = v.size( ) - 1; // tail position
		while ( i.hasNext( ) )
		{
			swap_value = i.next( );
			// Each element is compared with the last kept value, so only runs collapse. From 0,
			// [1,1,2,2,3] becomes [1,2,3,2,1] and returns 3.
			if ( current.equals( swap_value ) )
			{
				vector.set( p2--, swap_value );
			}
			else
			{
				vector.set( p1++, swap_value );
				current = swap_value;
			}
		}

		return p1;
	}

	/**
	 * 지정된 <Code> vector</Code> 의 [index, endOffset) 영역의 값들을 offset에 누적하여 돌려준다.
	 * 
	 * @param vector
	 *          지정된 벡터
	 * @param offset
	 *          누적값
	 * @param endOffset
	 * @return
	 */
	public static int accumulate( List<Integer> vector, int offset, int index, int endOffset )
	{
		// If index >= endOffset, offset comes back unchanged. For [1,2,3] with offset 10 and range
		// [0,2), the result is 13.
		if ( index < 0 || endOffset > vector.size( ) || vector.size( ) == 0 )
		{
			return offset;
		}

		for ( int i = index; i < endOffset; i++ )
		{
			offset += vector.get( i ).intValue( );
		}

		return offset;
	}

	/**
	 * 지정된 <Code> containter</Code> 에서 컨테이너의 처음부터 검색해서 <Code> separator</Code> 에서 요소를 찾아내었을 때의 위치를 리턴한다. 찾지 못했을 때는 -1를 리턴한다.
	 * 
	 * @param container
	 *          비교 대상이 되는 문자열
	 * @param separator
	 *          일치하는 요소
	 * @return 지정된 컨테이너에서 일치하는 요소를 찾지 못했을 경우 -1를 리턴하고, 찾았을 경우는 그 위치를 리턴한다.
	 */
	public static int stringBreak( String container, String separator )
	{
		int result = -1;
		// Matches any single character of separator: ("a,b;c", ";,") returns 1.
		for ( int ix = 0; ix < container.length( ); ix++ )
			if ( separator.indexOf( container.charAt( ix ) ) != -1 )
			{
				result = ix;
				break;
			}

		return result;
	}

	/**
	 * init_range1부터 init_range2 방향으로 value와 같은 요소가 연속된 개수를 리턴한다.
	 * 
	 * @param vector
	 *          검색 대상이 되는 컨테이너
	 */
	public static <T1, T2> int adjacent_count( List<T1> vector, int init_range1, int init_range2, T2 value )
	{
		int _count = 0;
		int d = 1;
		if ( init_range1 > init_range2 )
		{
			d = -1;
		}

		// init_range2 itself is never examined. For [x,x,y], range 0..3 with x gives 2, and range
		// 2..0 with y gives 1.
		while ( init_range1 != init_range2 && vector.get( init_range1 ).equals( value ) )
		{
			_count++;
			init_range1 += d;
		}

		return _count;
	}

	/**
	 * 지정된 <Code> containter</Code> 에서 <code>myOff</code> index에서부터 검색해서 <Code> separator</Code> 에서 요소 중 하나의 것을 찾았을 때의
	 * 위치를 리턴한다. 찾지 못했을 때는 -1을 리턴한다.
	 * 
	 * @param container
	 *          비교 대상이 되는 문자열
	 * @param separator
	 *          일치하는 요소
	 * @param myOff
	 *          찾기 시작하는 위치
	 * @return 지정된 컨테이너에서 일치하는 요소를 찾지 못했을 경우 -1를 리턴하고, 찾았을 경우는 그 위치를 리턴한다.
	 */
	public static int stringBreak( String container, String separator, int myOff )
	{
		int result = -1;
		for ( int ix = myOff; ix < container.length( ); ix++ )
			if ( separator.indexOf( container.charAt( ix ) ) != -1 )
			{
				result = ix;
				break;
			}

		return result;
	}

	/**
	 * 지정한 문자열을 int형으로 변환한다. <br>
	 * 변환한는 문자는 +와 -는 포함하며 숫자가 아닌 문자를 만나면 그 앞까지만 변환한다.<br>
	 * - : 음수형으로 변환한다.<br>
	 * + : 양수형으로 변환한다.
	 * 
	 * @param strData
	 *          정수형으로 변환할 String
	 * @return strData를 integer형으로 변환
	 */
	public static int atoi( String strData )
	{
		// " 12" gives 0 because a leading space stops the digits. "-" and "abc" also give 0, and
		// "-12ab" gives -12.
		if ( strData.equals( "" ) )
		{
			return 0;
		}

		String res_value = "";
		int ix = 0;
		boolean bNegative = false;
		if ( strData.charAt( ix ) == '-' )
		{
			bNegative = true;
			ix++;
		}
		else if ( strData.charAt( ix ) == '+' )
		{
			ix++;
		}
		for ( int n = ix; n < strData.length( ); n++ )
		{
			char c = strData.charAt( n );
			if ( c < '0' || c > '9' )
			{
				break;
			}
			res_value += c;
		}

		if ( res_value.equals( "" ) )
		{
			return 0;
		}

		if ( bNegative )
		{
			// The sign is added back before parsing, so "-2147483648" parses even though its
			// digits alone exceed int.
			res_value = "-" + res_value;
		}

		return Integer.parseInt( res_value );
	}

	/**
	 * 주어진 명당한 문자열을 10진수로 해석하여 10진수 long형으로 변환한다.<p>
	 * @param strNumber long형으로 변환할 문자열
	 * @return strNumber를 10진수로 해석한 long형 값(지정된 문자열이 long형 범위를 넘어선 경우는 0)
	 */
	public static long parseLong( String strNumber )
	{
		long result = 0;

		try
		{
			// Null or malformed text yields 0, the same result as "0".
			result = Long.parseLong( strNumber, 10 );
		}
		catch ( Exception e )
		{
			// 10진수 long형에 해당하는 문자열이 아니거나 long형의 범위를 넘어 선 경우는 skip한다.
		}

		return result;
	}

	/**
	 * 지정된 문자열을 10진수로 해석하여 double 타입으로 변환한다.<p>
	 * @param strNumber double형으로 변환할 문자열
	 * @return strNumber를 10진수로 해석한 double형 값(지정된 문자열을 double형으로 해석할 수 없는 경우는 0)
	 */
	public static double parseDouble( String strNumber )
	{
		double result = 0;

		try
		{
			// Null or malformed text yields 0, the same result as "0".
			result = Double.parseDouble( strNumber );
		}
		catch ( Exception e )
		{
			// Double형에 해당하는 문자열이 아닌 경우는 skip한다.
		}

		return result;
	}
	
	/**
	 * 소수점 이하 nCount자리에서 반올림 한다. 만일, nCount가 음수이면, 반대로 정수쪽에서 소수점 nCount+1번째 자리로 변경되고
	 * 소수는 "0"으로 바뀐다.<p>
	 * @param myValue 정확한 소수점 nCount자리수에서 반올림 시킬 수 있는 값
	 * @param nCount 반올림된 값을 가질 소수점 이하 자리수
	 * @return
	 */
	public static double round( double myValue, int nCount )
	{
		// Starts from Double.toString's decimal text, not the binary value. Rounds half away from
		// zero: round(2.345, 2) = 2.35, round(-2.345, 2) = -2.35, round(1234, -2) = 1200.
		BigDecimal _val2 = new BigDecimal( "10" );
		_val2 = _val2.pow( Math.abs( nCount ) );
		BigDecimal _rnd = new BigDecimal( "0.5" );
		BigDecimal _val = new BigDecimal( Double.toString( myValue ) );

		if ( nCount < 0 )
		{
			// Dividing by a power of ten always ends, so this divide without a MathContext does
			// not throw.
			_val = _val.divide( _val2 );
		}
		else
		{
			_val = _val.multiply( _val2 );
		}

		if ( myValue < 0 )
		{
			_val = _val.subtract( _rnd );
		}
		else
		{
			_val = _val.add( _rnd );
		}

		// longValue truncates toward zero, so adding or subtracting 0.5 first makes the result
		// round half away from zero.
		_val = new BigDecimal( _val.longValue( ) );
		if ( nCount < 0 )
		{
			_val = _val.multiply( _val2 );
		}
		else
		{
			_val = _val.divide( _val2 );
		}
		myValue =_val.doubleValue( );

		return myValue;
	}

	/**
	 * 소수점 이하 n자리하에서 라운드업 시킨다. 만일, n이 음수이면, 반대로 정수쪽에서 소수점 n+1번째 자리로 변경되고
	 * 소수는 "0"으로 바뀐다.
	 * 
	 * n자리 아래의 값에 0.9를 더한 후 버리는 방식이므로, 9.95를 1자리에서 라운드업을 시키면 10.0이 된다.
	 *    
	 * @param nValue 값
	 * @param nCount 소수점 이하 자리수
	 * @return
	 */
	public static double roundUp( double nValue, int nCount )
	{
		BigDecimal _val2 = new BigDecimal( "10" );
		_val2 = _val2.pow( Math.abs( nCount ) );
		// Only a remaining fraction of at least 0.1 in the next digit moves the value up:
		// roundUp(9.905, 1) = 9.9. Negative values move away from zero.
		BigDecimal _rnd = new BigDecimal( "0.9" );
		BigDecimal _val = new BigDecimal( Double.toString( nValue ) );

		if ( nCount < 0 )
		{
			_val = _val.divide( _val2 );
		}
		else
		{
			_val = _val.multiply( _val2 );
		}

		if ( nValue < 0 )
		{
			_val = _val.subtract( _rnd );
		}
		else
		{
			_val = _val.add( _rnd );
		}

		_val = new BigDecimal( _val.longValue( ) );
		if ( nCount < 0 )
		{
			_val = _val.multiply( _val2 );
		}
		else
		{
			_val = _val.divide( _val2 );
		}
		nValue =_val.doubleValue( );

		return nValue;
	}

	/**
	 * 소수점 이하 n자리하에서 다운시킨다. 만일, n이 음수이면, 반대로 정수쪽에서 소수점 n+1번째 자리로 변경되고
	 * 소수는 "0"으로 바뀐다.
	 * 
	 * @param nValue 값
	 * @param nCount 소수점 이하 자리수
	 * @return
	 */
	public static double roundDown( double nValue, int nCount )
	{
		BigDecimal _val2 = new BigDecimal( "10" );
		_val2 = _val2.pow( Math.abs( nCount ) );
		BigDecimal _val = new BigDecimal( Double.toString( nValue ) );

		if ( nCount < 0 )
		{
			_val = _val.divide( _val2 );
		}
		else
		{
			_val = _val.multiply( _val2 );
		}

		// Truncates toward zero: roundDown(-2.379, 2) = -2.37 and roundDown(1299, -2) = 1200.
		_val = new BigDecimal( _val.longValue( ) );
		if ( nCount < 0 )
		{
			_val = _val.multiply( _val2 );
		}
		else
		{
			_val = _val.divide( _val2 );
		}
		nValue =_val.doubleValue( );

		return nValue;
	}

	/**
	 * "RGB[r, g, b]" 형식 또는 정수 형식의 칼라 문자열을 정수 칼라값으로 변환한다.
	 * @param color_value 칼라값
	 * @return colorValues
	 */
	public static int getColorValue(String color_value)
	{
		int nIndex = 0;
		final int MAX_LENGTH = 4;
		
		// The prefix check ignores case. MAX_LENGTH is the length of "RGB[".
		if (color_value.toUpperCase().indexOf("RGB[") == 0)
		{
			int comma_index = 0;

			comma_index = color_value.indexOf( ",", nIndex + MAX_LENGTH );
			String nRed = color_value.substring( nIndex + MAX_LENGTH, comma_index ).trim( );

			nIndex = comma_index + 1;

			comma_index = color_value.indexOf( ",", nIndex );
			String nGreen = color_value.substring( nIndex, comma_index ).trim( );

			nIndex = comma_index + 1;
			String nBlue = color_value.substring( nIndex, color_value.indexOf( "]", nIndex ) ).trim( );

		  	// Red takes the low byte, green the second and blue the third: "RGB[1, 2, 3]" gives 1
		  	// | 2<<8 | 3<<16 = 197121.
		  	return Integer.parseInt( nRed ) | ( Integer.parseInt( nGreen ) << 8 ) | ( Integer.parseInt( nBlue ) << 16 );
		}

		return Integer.parseInt( color_value );
	}
	
	/**
	 * 정수형태로 표시된 칼라(RGB)를 SVG에서와 같이 R, G, B순으로 표시된 String형태로 바꾸어준다.
	 * @param color_value 칼라값
	 * @return String
	 */
	public static String getRGBString( int color_value )
	{
		// Uses the same byte order as getColorValue, so 197121 gives "rgb(1, 2, 3)". Bits above
		// the third byte are ignored.
		int red = ( color_value & 0xFF );
		int green = ( color_value & 0xFF00 );
		int blue = ( color_value & 0xFF0000 );

		String color_string = "";
		color_string += "rgb(";
		color_string += red + ", ";
		color_string += ( green >>> 8 ) + ", ";
		color_string += ( blue >>> 16 ) + ")";

		return color_string;
	}

	/**
	 * 칼라(RGB)에서 red요소 값만 추출하여 정수형태로 리턴한다. 
	 * @param color_value 칼라값
	 * @return
	 */
	public static int getRed( int color_value )
	{
		return ( color_value & 0xFF );
	}

	
	/**
	 * 칼라(RGB)에서 green요소 값만 추출하여 정수형태로 리턴한다. 
	 * @param color_value 정수형태로 표시한 칼라값
	 * @return int green 값
	 */
	public static int getGreen( int color_value )
	{
		return ( ( color_value & 0xFF00 ) >>> 8 );
	}

	/**
	 * 칼라(RGB)에서 blue요소 값만 추출하여 정수형태로 리턴한다. 
	 * @param color_value 정수형태로 표시한 칼라값
	 * @return blue 요소의 값
	 */
	public static int getBlue( int color_value )
	{
		return ( ( color_value & 0xFF0000 ) >>> 16 );
	}

	/**
	 * 지정된 문자열의 [myOff, myEnd) 구간을 구분자에 따라 토큰으로 분리하여 v에 담는다.
	 * 문자열 기호(strStrings)로 둘러싸인 구간과 escape 문자 다음의 문자는 구분자로 해석하지 않는다.
	 * escape 문자 자체는 결과에서 제거된다.
	 * @param myStr 분리할 문자열
	 * @param myOff 분리를 시작할 위치
	 * @param myEnd 분리를 끝낼 위치
	 * @param v 분리된 토큰을 담을 리스트 (먼저 비워진다)
	 * @param strStringBreak 토큰 구분 문자들. 구분 문자 자체는 v에 담기지 않는다.
	 * @param strTokenBreak 토큰 구분 문자들. 구분 문자 자체도 별도의 토큰으로 v에 담긴다.
	 * @param strBreak 종료 문자들. 만나면 현재 토큰을 담고 연속된 종료 문자를 건너뛴 뒤 분리를 끝낸다.
	 * @param strStrings 문자열 기호 문자들
	 * @param strEscape escape 문자들
	 * @param bRemoveTokens true이면 문자열 기호를 결과에서 제거한다.
	 * @return 처리후의 myOff값
	 */
	public static int tokenizer( String myStr, int myOff, int myEnd, List<String> v, String strStringBreak, String strTokenBreak, String strBreak, String strStrings, String strEscape, boolean bRemoveTokens )
	{
		return tokenizer( myStr, myOff, myEnd, v, strStringBreak, strTokenBreak,strBreak, strStrings, strEscape, bRemoveTokens, true );
	}

	/**
	 * 지정된 문자열의 [myOff, myEnd) 구간을 구분자에 따라 토큰으로 분리하여 v에 담는다.
	 * @param bRemoveEscapeChar true이면 escape 문자를 결과에서 제거한다.
	 * @return 처리후의 myOff값
	 */
	public static int tokenizer( String myStr, int myOff, int myEnd, List<String> v, String strStringBreak, String strTokenBreak, String strBreak, String strStrings, String strEscape, boolean bRemoveTokens, boolean bRemoveEscapeChar )
	{
		// v is emptied first, so tokens never pile up across calls.
		if ( v.size( ) != 0 )
		{
			v.clear( );
		}

		if ( myOff == myEnd )
		{
			return myOff;
		}

		char e;
		char cStringBreak = '\0';
		String buf = "";
		boolean bOnString = false;
		boolean bAddToken = false;
		boolean bEnd = false;
		while ( myOff != myEnd )
		{
			e = myStr.charAt( myOff++ );
			boolean bAppend = true;
			boolean bEscaped = false;

			// An escaped character is literal: it never opens or closes a string, ends the scan or
			// splits a token. An escape at the very end is dropped.
			if ( strEscape.equals( "" ) == false && strEscape.indexOf( e ) != -1 )
			{
				if ( bRemoveEscapeChar == false )
				{
					buf += e;
				}

				// escape 문자 다음의 문자는 구분자로 해석하지 않는다.
				if ( myOff != myEnd )
				{
					e = myStr.charAt( myOff++ );
				}
				else
				{
					bAppend = false;
				}
				bEscaped = true;
			}

			// Inside a string only the opening quote character closes it, so an apostrophe inside
			// double quotes is kept.
			if ( strStrings.equals( "" ) == false && bEscaped == false && strStrings.indexOf( e ) != -1 )
			{
				if ( bOnString == false )
				{
					// The case of string starting
					bOnString = true;
					cStringBreak = e;
					if ( bRemoveTokens )
					{
						bAppend = false;
					}
				}
				else if ( cStringBreak == e )
				{
					// The case of string end
					bOnString = false;
					cStringBreak = '\0';
					if ( bRemoveTokens )
					{
						bAppend = false;
					}
				}
			}

			// Even an empty buffer is added as a token here. The returned offset points past the
			// run of terminators so the caller can resume.
			if ( strBreak.equals( "" ) == false && bEscaped == false && bOnString == false && strBreak.indexOf( e ) != -1 )
			{
				bAddToken = true;
				bAppend = false;
				bEnd = true;
				// 연속된 종료 문자를 건너뛴다.
				while ( myOff != myEnd && strBreak.indexOf( myStr.charAt( myOff ) ) != -1 )
				{
					myOff++;
				}
			}

			// Consecutive separators give empty tokens: "a\t\tb" yields "a", "", "b".
			if ( strStringBreak.equals( "" ) == false && bEscaped == false && bOnString == false && bEnd == false && strStringBreak.indexOf( e ) != -1 )
			{
				bAddToken = true;
				bAppend = false;
			}

			boolean bTokenBreak = false;
			if ( strTokenBreak.equals( "" ) == false && bEscaped == false && bOnString == false && bEnd == false && strTokenBreak.indexOf( e ) != -1 )
			{
				bAddToken = true;
				bAppend = false;
				bTokenBreak = true;
			}

			if ( bAppend )
			{
				buf += e;
			}

			// A token-break character first adds the current buffer, even when empty, so "\n\n"
			// yields "", "\n", "", "\n".
			if ( bAddToken )
			{
				v.add( buf );
				buf = "";
				bAddToken = false;
			}

			if ( bTokenBreak )
			{
				v.add( "" + e );
			}

			if ( bEnd )
			{
				break;
			}
		}

		// A trailing empty buffer is not added, so "a\t" yields only "a".
		if ( myOff == myEnd && bEnd == false && buf.length( ) != 0 )
		{
			v.add( buf );
		}
		return myOff;
	}

	/**
	 * 주어진 문자열 중에서 왼쪽부터 화이트스페이스를 제거해주고 그 결과 문자열를 돌려주어준다.
	 * @param source 원본 문자열
	 * @return 왼쪽 화이트 스페이스가 제거된 문자열를 리턴한다. 만일 모두 화이트 스페이스이면, "" 길이 0의 문자열 객체가 만들어진다.
	 */
	public static String trimLeft( String source )
	{
		int real_index = -1;
		int nLength = source.length( );

		// 왼쪽으로 부터의 첫번째 화이트 스페이스가 아닌 것을 찾는다.
		for ( int i = 0; i < nLength; i++ )
		{
			// Character.isWhitespace, unlike String.trim, removes spaces such as U+2003 but keeps
			// control characters like U+0000.
			if ( !Character.isWhitespace( source.charAt( i ) ) )
			{
				real_index = i;

				break;
			}
		}

		// 화이트 스페이스가 아닌 값이 있으면, 해당 첫 값부터 문자열를 만든다.
		return ( real_index == -1 ) ? "" : source.substring( real_index );
	}

	/**
	 * 지정된 문자열 중에서 오른쪽부터 화이트스페이스값을 제거해주고 그 결과 문자열를 돌려주어준다.
	 * @param source 원본 문자열
	 * @return 오른쪽 화이트 스페이스가 제거된 문자열를 리턴한다. 만일 모두 화이트 스페이스이면, "" 길이 0의 문자열 객체가 만들어진다.
	 */
	public static String trimRight( String source )
	{
		int real_index = -1;
		int index = source.length( ) - 1;

		// 오른쪽으로 부터의 첫번째 화이트 스페이스가 아닌 것을 찾는다.
		for ( int i = index; i > -1; i-- )
		{
			if ( !Character.isWhitespace( source.charAt( i ) ) )
			{
				real_index = i;

				break;
			}
		}

		// 화이트 스페이스가 아닌 값이 있으면, 해당 값까지 문자열를 만든다.
		return ( real_index == -1 ) ? "" : source.substring( 0, real_index + 1 );
	}

	/**
	 * 지정된 문자열에서 Element을 기준으로 Element값들과 속성값들를 분리한다.
	 * @param aXmlData 파싱할 XML 문자열
	 * @param myOff Index offset from where the search specified by str1 is started.
	 * @param myEnd End Index of the array for the token search.
	 * @param aXmlStruct 분석한 Element를 자식으로 담을 구조체
	 * @param ch_startTag 태그 시작 문자
	 * @param ch_endTag 태그 끝 문자
	 * @param ch_equalTag 속성 값을 둘러싸는 문자
	 * @param isNotReplace 형식변환이나 escape 처리등을 하지 않는다.
	 * @return 처리후의 myOff값
	 */
	public static int xmlParser( String aXmlData, int myOff, int myEnd, AIXmlStruct aXmlStruct, char ch_startTag, char ch_endTag, char ch_equalTag, boolean isNotReplace )
	{
		if ( myOff == myEnd )
		{
			return myOff;
		}

		int isElement = 0;
		int nSlashElementTag = '/';
		char e;
		char space = ' ';
		int equalTag = '=';
		boolean attribute_bit = false, data_bit = false;
		StringBuilder buf = new StringBuilder( myEnd );

		String name = "";
		// Each call parses one element into a new child and attaches it to aXmlStruct after the
		// loop. Nested elements recurse into that child.
		AIXmlStruct aXmlStruct_child = new AIXmlStruct( );
		for ( ; myOff != myEnd; )
		{
			e = aXmlData.charAt( myOff++ );
			// 첫 시작 태그에서 Element 이름을 읽는다.
			for ( ; isElement == 0 && e == ch_startTag; )
			{
				String elementName = "";
				for ( ; myOff != myEnd; )
				{
					e = aXmlData.charAt( myOff );
					if ( e != space && e != ch_endTag && e != nSlashElementTag )
					{
						elementName += e;
						myOff++;
						continue;
					}
					// e keeps the stop character, or the character after the space, so the
					// branches below handle "/>", ">" and the first attribute.
					if(e == space)
					{
						e = aXmlData.charAt( myOff + 1 );
						myOff += 2;
					}
					else if(e == ch_endTag)
					{
						myOff += 1;
					}
					else if(e == nSlashElementTag)
					{
						myOff += 1;
					}
					aXmlStruct_child.setElementName( elementName );
					break;
				}
				isElement = 1;
			}

			if ( isElement == 0 )
			{
				// Element 이름을 읽기 전의 문자는 무시한다.
				continue;
			}

			// "</" or "/>" closes this element. myOff then jumps to the next ch_startTag, or to
			// myEnd, so the caller resumes at the following tag.
			if ( ( e == ch_startTag && aXmlData.charAt( myOff ) == nSlashElementTag ) || ( e == nSlashElementTag && aXmlData.charAt( myOff ) == ch_endTag ) )
			{
				// 종료 태그 또는 "/>"를 만나면 Element를 끝낸다.
				if ( data_bit )
				{
					aXmlStruct_child.addElementData( buf.toString( ) );
					buf.delete( 0, buf.length( ) );
				}

				myOff = aXmlData.indexOf( ch_startTag, myOff );
				if ( myOff == -1 )
				{
					myOff = myEnd;
				}

				break;
			}
			else if ( e == ch_startTag )
			{
				// 지금까지의 데이터를 추가하고 자식 Element를 파싱한다.
				if ( data_bit )
				{
					aXmlStruct_child.addElementData( buf.toString( ) );
					buf.delete( 0, buf.length( ) );
				}

				// myOff - 1 moves back onto the start character just read, so the recursive call
				// sees the child's tag.
				myOff = xmlParser( aXmlData, myOff - 1, myEnd, aXmlStruct_child, ch_startTag, ch_endTag, ch_equalTag, isNotReplace );
				// tempCount lets the scan rewind so the text after the child is read back as data.
				// A space counts as data, unlike CR, LF and tab.
				int tempCount = myOff;
				// 다음 태그까지 줄바꿈과 탭만 있으면 건너뛰고, 아니면 데이터로 처리한다.
				while ( myOff != myEnd )
				{
					e = aXmlData.charAt( myOff );

					if ( e == ch_startTag )
					{
						break;
					}
					else if ( e == '\r' || e == '\n' || e == '\t')
					{
						myOff++;
						continue;
					}
					else
					{
						data_bit = true;
						myOff = tempCount;
					}
					break;
				}
			}
			else if ( e == ch_endTag )
			{
				int tempCount = myOff;
				// 다음 태그까지 줄바꿈과 탭만 있으면 건너뛰고, 아니면 데이터로 처리한다.
				while ( myOff != myEnd )
				{
					e = aXmlData.charAt( myOff );

					if ( e == ch_startTag )
					{
						break;
					}
					else if ( e == '\r' || e == '\n' || e == '\t')
					{
						myOff++;
						continue;
					}
					else
					{
						data_bit = true;
						myOff = tempCount;
					}
					break;
				}
			}
			else if ( data_bit == false && e == equalTag && aXmlData.charAt( myOff ) == ch_equalTag && ( attribute_bit == false ) )
			{
				// 속성 이름을 보관한다.
				name = buf.toString( );
				buf.delete( 0, buf.length( ) );
				// Skips the opening ch_equalTag. attribute_bit then keeps spaces inside the value.
				myOff++;
				attribute_bit = true;

			}
			else if ( data_bit == false && e == ch_equalTag && ( aXmlData.charAt( myOff ) == space || aXmlData.charAt( myOff ) == ch_endTag || aXmlData.charAt( myOff ) == nSlashElementTag ) )
			{
				// 속성 값을 설정한다.
				aXmlStruct_child.setAttribValue( name, buf.toString( ) );
				buf.delete( 0, buf.length( ) );
				// A closing ch_equalTag counts only when followed by space, ch_endTag or '/'. A
				// space after it is consumed here, while ch_endTag or '/' is left for the next
				// pass.
				if ( aXmlData.charAt( myOff ) == space )
				{
					myOff++;
				}
				attribute_bit = false;
			}
			else if ( data_bit == false && e == space && ( attribute_bit == false ) )
			{
				// 속성 사이의 공백은 무시한다.
				continue;
			}
			else if ( isNotReplace == false && e == '&' )
			{
				// XML 엔티티를 해당 문자로 바꾼다.
				String str = new StringBuilder( ).append( e ).toString( );
				boolean replaced = false;
				int entityOff = myOff;
				// Reads at most six characters after '&' and decodes only the five named XML
				// entities. Anything else, such as "&nbsp;" or "&#60;", rewinds and keeps '&' as
				// text.
				while ( myOff != myEnd && str.length( ) <= 6 )
				{
					str += aXmlData.charAt( myOff++ );
					if ( str.equals( "&amp;" ) )
					{
						buf.append( '&' );
						replaced = true;
						break;
					}
					else if ( str.equals( "&lt;" ) )
					{
						buf.append( '<' );
						replaced = true;
						break;
					}
					else if ( str.equals( "&gt;" ) )
					{
						buf.append( '>' );
						replaced = true;
						break;
					}
					else if ( str.equals( "&quot;" ) )
					{
						buf.append( '\"' );
						replaced = true;
						break;
					}
					else if ( str.equals( "&apos;" ) )
					{
						buf.append( "'" );
						replaced = true;
						break;
					}

				}

				if ( !replaced )
				{
					myOff = entityOff;
					buf.append( e );
				}

			}
			else
			{
				buf.append( e );
			}
		}

		aXmlStruct.setChildElement( aXmlStruct_child );

		return myOff;
	}
}
