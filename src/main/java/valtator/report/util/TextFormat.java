/*
 * Turns a format code into a format kind and a pattern, then renders cell values with it as
 * numbers, dates or times, text, or Korean and hanja spelled-out numbers. defineFormat, or the
 * four-argument constructor, sets type and strFormat. getTextFormat then checks each value with
 * enableFormat and passes it to formatNumeric, formatDate, formatText or formatHangul.
 * formatNumeric also writes shared state (multiFormat, fontColor, enableChangeFormat, and
 * strFormat itself), which getFontColor, isMultiFormat, isEnableChangeFormat and getRedefineFormat
 * read afterwards. Those getters therefore reflect the last value formatted, and the format must
 * be defined before getTextFormat is called.
 */
package valtator.report.util;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Number, Date, String format definition
 */
public class TextFormat {
  /**
   * Format kind that getTextFormat switches on: 0 returns values unchanged, 1 numeric, 2 date or
   * time, 3 text with '@' placeholders, 4 Korean or hanja spelled number. getTextFormat sets it to
   * 0 when a value fails validation.
   */
  protected int type;
  /**
   * Pattern read by the formatter chosen by type. formatNumeric may overwrite it with the single
   * section it picked from a ';'-separated pattern, so later calls see the narrowed pattern.
   */
  protected String strFormat;
  /**
   * When true, formatNumeric rounds half up at the last digit shown. When false, extra digits are
   * cut off.
   */
  protected boolean deciRound;
  
  /**
   * When true, formatNumeric drops a decimal part that would show only blanks and sets
   * enableChangeFormat.
   */
  protected boolean skipDeciPoint;
  /**
   * Set by formatNumeric when skipDeciPoint removed the decimal part, and cleared by defineFormat.
   * While it is true, getRedefineFormat returns the integer-only pattern built by
   * getChangedFormat.
   */
  protected boolean enableChangeFormat = false;
  /**
   * Set once a pattern with two or three ';' sections has been formatted, and never cleared in
   * this class. While true, formatNumeric adds no '-' because the chosen section supplies the sign
   * text.
   */
  protected boolean multiFormat = false;
  
  /**
   * Colour name taken from a leading "[name]" in the chosen numeric section. Empty means no
   * colour.
   */
  protected String fontColor = "";
  /**
   * Colour names mapped to int values with blue at 0xff0000 and red at 0x0000ff, so red occupies
   * the low byte and blue the high byte.
   */
  private static final Map<String, Integer> m_mapColorCode = new HashMap<String, Integer>();
  /**
   * Hangul digit words indexed by digit value. Index 0 is empty, so a zero digit inside a
   * four-digit group writes nothing.
   */
  private static final String[] hangulA = { "", "일", "이", "삼", "사", "오", "육", "칠", "팔", "구" };// 갑
  /**
   * Same digit words, except index 0 holds a word for zero. Used for an all-zero integer part and
   * for every fractional digit.
   */
  private static final String[] hangulB = { "영", "일", "이", "삼", "사", "오", "육", "칠", "팔", "구" };// 을
  /**
   * Place units inside a four-digit group, indexed by the digit's distance from the group's right
   * end (ones, tens, hundreds, thousands).
   */
  private static final String[] basicA = { "", "십", "백", "천" };// 갑
  /**
   * Unit appended after each nonzero four-digit group, indexed by the group's position counted
   * from the right.
   */
  private static final String[] baseA = { "", "만", "억", "조", "경" };// 갑
  /**
   * Hangul digit and unit words mapped to hanja characters for formatHanja. Characters without an
   * entry are dropped there.
   */
  private static final HashMap<String, String> hanData = new HashMap<String, String>();
  /**
   * Hanja from hanData mapped to the second character set used when the pattern contains DBNum1.
   */
  private static final HashMap<String, String> hanDataSimple = new HashMap<String, String>();

  static {
    hanData.put("영", "\uf9b2");
    hanData.put("일", "壹");
    hanData.put("이", "貳");
    hanData.put("삼", "\uf96b");
    hanData.put("사", "四");
    hanData.put("오", "伍");
    hanData.put("육", "\uf9d1");
    hanData.put("칠", "七");
    hanData.put("팔", "八");
    hanData.put("구", "九");
    hanData.put("십", "\uf973");
    hanData.put("백", "百");
    hanData.put("천", "阡");
    hanData.put("만", "萬");
    hanData.put("억", "億");
    hanData.put("조", "兆");

    hanDataSimple.put("\uf9b2", "0");
    hanDataSimple.put("壹", "一");
    hanDataSimple.put("貳", "二");
    hanDataSimple.put("\uf96b", "三");
    hanDataSimple.put("四", "四");
    hanDataSimple.put("伍", "五");
    hanDataSimple.put("\uf9d1", "\uf9d1");
    hanDataSimple.put("七", "七");
    hanDataSimple.put("八", "八");
    hanDataSimple.put("九", "九");
    hanDataSimple.put("\uf973", "十");
    hanDataSimple.put("百", "百");
    hanDataSimple.put("阡", "千");
    hanDataSimple.put("萬", "万");
    hanDataSimple.put("億", "億");
    hanDataSimple.put("兆", "兆");
    hanDataSimple.put("京", "京");
    
    m_mapColorCode.put("black", 0x000000);
    m_mapColorCode.put("blue", 0xff0000);
    m_mapColorCode.put("red", 0x0000ff);
    m_mapColorCode.put("lime", 0x00ff00);
    m_mapColorCode.put("white", 0xffffff);
    m_mapColorCode.put("yellow", 0x00ffff);
    m_mapColorCode.put("magenta", 0xff00ff);
    m_mapColorCode.put("cyan", 0xffff00);
    m_mapColorCode.put("brown", 0x2a2aa5);
    m_mapColorCode.put("gray", 0x808080);
    m_mapColorCode.put("green", 0x008000);
  }

  /**
   * With type 0, getTextFormat returns values unchanged until defineFormat is called.
   */
  public TextFormat() {
	  this.type = 0;
	  this.deciRound = false;
	  this.skipDeciPoint = false;
	  this.strFormat = "";
  }

  /**
   * Takes the pattern as given, without parsing, so str must already suit type t.
   * enableChangeFormat and multiFormat start false.
   */
  public TextFormat(int t, String str, boolean deci, boolean skip) {
    type = t;
    deciRound = deci;
    skipDeciPoint = skip;

    strFormat = str;
  }

  public int getFormatType() {
    return type;
  }

  public String getStrFormat() {
    return strFormat;
  }
  
  /**
   * Define format
   * @param fmt
   * @return type
   */
  public int defineFormat(String fmt) {
	// Splits fmt at '/'; the first token selects the category. For example "1/1/2" yields type 1
	// with "#,##0.00", and "2/0/0/1" yields "$0". An empty fmt gives type 0. A missing token makes
	// StringTokenizer.nextToken throw, and a non-numeric token makes parseInt throw. The flag is
	// cleared first so an earlier redefinition does not carry over.
	enableChangeFormat = false;
    StringTokenizer st = new StringTokenizer(fmt, "/");
    
    int pType = 0;
    if (st.hasMoreElements()) {
      pType = Integer.parseInt(st.nextToken());
    }

    if (pType == 0) {
    	type = 0;
    }
    else if (pType == 1 || pType == 2) {
    	type = 1;

    	// A second token of 0 gives plain digits; any other value adds thousands separators.
    	if(Integer.parseInt(st.nextToken()) == 0){
    		strFormat = "0";
    	}else{
    		strFormat = "#,##0";
    	}
    	
    	// The third token is the count of '0' placeholders after the point, so 3 appends ".000"
    	// and 0 adds no point at all.
    	int decimal = Integer.parseInt(st.nextToken());//소수점자릿수
    	if (decimal != 0) {
   	        strFormat += ".";

    		for (int i = 0; i < decimal; i++) {
    	          strFormat += "0";
    	        }
    	}
    	
    	if(pType == 2) {
        	// Only category 2 reads a fourth token, which picks a prefix. Codes 1 to 4 have their
        	// own prefix, and any other code, 0 included, takes the quoted prefix of the last
        	// branch. Quotes make later pattern walks copy it as literal text.
        	int currency = Integer.parseInt(st.nextToken());//기호
        	if(currency == 1) {
        		strFormat = "$" + strFormat;
        	}
        	else if(currency == 2) {
        		strFormat = "US$" + strFormat;
        	}
        	else if(currency == 3) {
        		strFormat = "CDN$" + strFormat;
        	}
        	else if(currency == 4) {
        		strFormat = "\uffe5" + strFormat;
        	}
        	else { //"원"
        		strFormat = "\"\uffe6\"" + strFormat;
        	}
    	}
    }
    else if (pType == 3) {
      type = 2; 
      // The second token indexes a fixed date pattern, and an unknown index falls back to the
      // first one. Y, M, D, H, h, m, s and AM/PM are read later by formatDate and getDateFormat.
      switch (Integer.parseInt(st.nextToken())) {
      // Korean Date Format
      case 0:
        strFormat = "YYYY년 M월 D일";
        break;
      case 1:
        strFormat = "YYYY年 M月 D日";
        break;
      case 2:
        strFormat = "M月 D日";
        break;
      case 3:
        strFormat = "YYYY년 M월";
        break;
      case 4:
        strFormat = "M월 D일";
        break;
      // English, etc Date Format
      case 5:
        strFormat = "YYYY-M-D";
        break;
      case 6:
        strFormat = "YYYY-MM-DD";
        break;
      case 7:
        strFormat = "YYYY/M/D";
        break;
      case 8:
        strFormat = "YYYY/MM/DD";
        break;
      case 9:
        strFormat = "M/D/YYYY";
        break;
      case 10:
        strFormat = "MM/DD/YYYY";
        break;
      case 11:
        strFormat = "M-D-YYYY";
        break;
      case 12:
        strFormat = "MM-DD-YYYY";
        break;
      case 13:
        strFormat = "YYYY-M";
        break;
      case 14:
        strFormat = "YYYY-MM";
        break;
      case 15:
        strFormat = "YYYY/M";
        break;
      case 16:
        strFormat = "YYYY/MM";
        break;
      case 17:
        strFormat = "M/D";
        break;
      case 18:
        strFormat = "MM/DD";
        break;
      case 19:
        strFormat = "M-D";
        break;
      case 20:
        strFormat = "MM-DD";
        break;
      case 21:
        strFormat = "YYYY-M-D H:mm AM/PM";
        break;
      case 22:
        strFormat = "YYYY-MM-DD H:mm AM/PM";
        break;
      case 23:
        strFormat = "YYYY-M-D h:mm";
        break;
      case 24:
        strFormat = "YYYY-MM-DD h:mm";
        break;
      case 25:
        strFormat = "MMM D, YYYY";
        break;
      case 26:
        strFormat = "MMMM D, YYYY";
        break;
      case 27:
        strFormat = "YYYY.MM.DD h:mm";
        break;
      default:
        strFormat = "YYYY년 M월 D일";
        break;
      }
    }
    else if (pType == 4) {
      type = 2;
      // The second token indexes a fixed time pattern. Here H renders a 12-hour clock and h the
      // hour as given (see getDateFormat).
      switch (Integer.parseInt(st.nextToken())) {
      // Korean Time Format
      case 0:
        strFormat = "H시 m분";
        break;
      case 1:
        strFormat = "H시 m분 s초";
        break;
      case 2:
        strFormat = "H時 m分";
        break;
      // Korean Define
      case 3:
        strFormat = "YYYY-M-D H:m AM/PM";
        break;
      case 4:
        strFormat = "YYYY-MM-DD H:m AM/PM";
        break;
      case 5:
        strFormat = "YYYY-M-D h:m";
        break;
      case 6:
        strFormat = "YYYY-MM-DD h:m";
        break;
      // English, etc Time Format
      case 7:
        strFormat = "h:m";
        break;
      case 8:
        strFormat = "H:m AM/PM";
        break;
      case 9:
        strFormat = "h:m:s";
        break;
      case 10:
        strFormat = "H:m:s AM/PM";
        break;
      default:
        strFormat = "h시 m분";
        break;
      }
    }
    else if (pType == 5) {
      String format;
      
      // The raw pattern starts after the two characters of the code and its separator, so this
      // assumes a one-digit code. A trailing '*' is removed: "5/#,##0*" gives "#,##0".
      if (fmt.charAt(fmt.length() - 1) == '*')
        format = fmt.substring(2, fmt.length() - 1);
      else
        format = fmt.substring(2);
      // tmpFmt is the pattern without its quoted leading and trailing literals, so quoted text
      // cannot affect the classification below. strBefore and strAfter keep those literals, quotes
      // included.
      String tmpFmt = format;
      String strBefore = "";
      String strAfter = "";
      
      // 큰 따옴표로 감싸져 있는 포맷을 제외함.
      if(format.charAt(0) == '"') {
    	  // For "\"Sum \"0.00\" kg\"", strBefore is "\"Sum \"", tmpFmt is "0.00" and strAfter is
    	  // "\" kg\"". An unclosed second literal leaves strAfter empty.
    	  int index = format.indexOf("\"", 1);
    	  if(index != -1) {
    		  strBefore = format.substring(0, index + 1); 
    		  
    		  index = format.indexOf("\"", index + 1);
    		  if(index != -1) {
	    		  tmpFmt = format.substring(strBefore.length(), index);
	    		  strAfter = format.substring(index);
    		  }
    		  else {
	    		  tmpFmt = format.substring(strBefore.length());
    		  }
    	  }
      }
      else {
    	  // Without a leading quote, everything from the first quote onward becomes the suffix.
    	  int index = format.indexOf("\"");
    	  if(index != -1) {
    		  tmpFmt = format.substring(0, index);
    		  strAfter = format.substring(index);
    	  }
      }
      
      // Checks run in this order: any of '0', '#' or '?' means numeric, then the DBNum General
      // markers mean spelled number, then '@' means text, and anything else is a date. A pattern
      // holding both '0' and '@' is therefore numeric.
      if (Function.stringBreak(tmpFmt, "0#?") != -1) {
        type = 1;
        strFormat = format;
      }
      else if ((tmpFmt.indexOf("[DBNum1][$-412]General") != -1)
          || (tmpFmt.indexOf("[DBNum2][$-412]General") != -1)
          || (tmpFmt.indexOf("[DBNum4][$-412]General") != -1)) {
        type = 4;
        strFormat = format;
      } 
      else if ((Function.stringBreak(tmpFmt, "@") != -1)) {
        type = 3;
        strFormat = format;
      } 
      else {
        type = 2;

        // An 'H' with no AM/PM marker gets " AM/PM" appended between the core and the suffix, so
        // "5/H:mm" becomes "H:mm AM/PM".
        if ((tmpFmt.indexOf('H') != -1) && (tmpFmt.indexOf("AM/PM") == -1)
            && (tmpFmt.indexOf("오전/오후") == -1)) {
          strFormat = strBefore;
          strFormat += tmpFmt + " AM/PM";
          strFormat += strAfter;
        } else {
          strFormat = format;
        }
      }
    }
    else if (pType == 6) {
      // strFormat is left as it was, so formatText uses the earlier pattern, and an empty one
      // returns values unchanged.
      type = 3;
    }
    else {
      type = 0;
    }
    
    
    return type;
  }
  
  /**
   * Get format data
   * @param value
   * @return
   */
  public String getTextFormat(String value) {
    // The numeric and spelled formatters get a trimmed value; the date and text formatters get it
    // raw. A rejected value sets type to 0, so every later call returns its input unchanged until
    // defineFormat runs again.
    if(enableFormat(value)) {
      switch (type) {
        case 1:
          value = formatNumeric(value.trim());
          break;
        case 2:
          value = formatDate(value);
          break;
        case 3:
          value = formatText(value);
          break;
        case 4:
          value = formatHangul(value.trim());
          break;
      }
    } else {
      type = 0;      
    }
    
    return value;
  }
 
  public String getChangedFormat() {
	  // Builds a pattern for strFormat with the decimal part removed, once formatNumeric has
	  // dropped the decimals. Only the first placeholder run is reduced to its integer part. If
	  // that run's fraction had '?' placeholders, a quoted run of spaces is kept instead: "0.0??"
	  // becomes 0 followed by a quoted string of three spaces.
	  String strfmt = strFormat;
	  int enableFlag = 0;
	  // A "#;" prefix, set by formatNumeric for a negative section, is removed before the scan and
	  // put back at the end.
	  if(multiFormat && strFormat.indexOf("#;") == 0) {
		  strfmt = strFormat.substring(2);
		  enableFlag = 1;
	  }
	  
	  String decimal = "";
	  String strBefore = "";
	  String strAfter = "";
	  StringBuffer sb = new StringBuffer();
	  
	  int target = -1;
	  boolean double_quote = false;
	  boolean isNumText = false;
    // This scan follows the same walk as formatNumeric, but it keeps backslash escapes and quote
    // characters, because the result is a pattern rather than display text.
    for (int i = 0, size = strfmt.length(); i < size; i++) {
      char check = strfmt.charAt(i);
      
      if(isNumText) {
    	  if(check == '0' || check == '#' ||check == ',' || check == '?') {
    		  decimal += check;
    		  continue;
    	  }
    	  else if(check == '.' && i < strfmt.length() - 1) {
    		  check = strfmt.charAt(++i);
    		  if(check == '0' || check == '#' ||check == '?') {
    			  decimal += ".";
    			  decimal += check;
    			  continue;
    		  }
    		  else {
    			  sb.append('.');
    			  isNumText = false;
    		  }
    	  }
    	  else {
    		  isNumText = false;
    	  }
      }
      
      if(check == '\\') {
    	  if(i < size - 1) {
    		  sb.append(check);
    		  check = strfmt.charAt(++i);
    		  sb.append(check);
    	  }
      }
      else if (check == '"') {
        if(double_quote) 
      	  double_quote = false;
        else
        	double_quote = true;
        sb.append(check);
      }
      else if(double_quote) {
    	  sb.append(check);
      }
      else {
    	  // Only the first run of '0' or '#' outside quotes is captured; target is where the
    	  // rebuilt run goes back in. Later placeholders are copied as written.
    	  if (target == -1 && (check == '0' || check == '#')) {
    		  target = sb.length();
    		  decimal += check;
    		  isNumText = true;
    	  }
    	  else {
    		  sb.append(check);        		  
    	  }
      }
    }
    
    // "#,##0.00 kg" gives sb " kg", decimal "#,##0.00" and strBefore "#,##0", so the result is
    // "#,##0 kg".
    int index = decimal.indexOf('.');
    if(index == -1) {
    	strBefore = decimal.substring(0);
    }
    else {
    	strBefore = decimal.substring(0, index);
    	strAfter = decimal.substring(index);
    	index = strAfter.indexOf('?');
    	
    	if(index != -1) {
    		StringBuffer strEng = new StringBuffer();
    		strEng.append("\" ");
    		for(int i = index; i < strAfter.length(); i++) {
    			if(strAfter.charAt(i) == '?') {
    				strEng.append(" ");
    			}
    		}
    		strEng.append("\"");
    		strBefore += strEng.toString();
    	}
    }
    	
    // The pattern needs at least one '0' or '#' outside quotes. Otherwise target stays -1 and
    // StringBuffer.insert throws.
    sb.insert(target, strBefore.toString());
    
    if(enableFlag == 1)
    	sb.insert(0, "#;");
    
	return sb.toString();
}

  /**
   * Can get format?
   * @param value
   * @return
   */
  protected boolean enableFormat(String value) {
    // An empty value is always rejected. Types 0 and 3 accept any other value. Types 1 and 4 need
    // an optional sign, digits, at most one '.', and at most one exponent, with no '.' after the
    // exponent.
    if (value.length() == 0)
      return false;

    if ((type == 1) || (type == 4)) {
      boolean point = false;
      boolean exp = false;
      int start = 0;
      
      value = value.trim();
      
      int len = value.length();
      if (len == 0) {
        return false;
      }
      
      if (value.charAt(start) == '+' || value.charAt(start) == '-') {
        if (len == 1)
          return false;
        else
          start++;
      }
      
      for (int i = start; i < len; i++) {
        char check = value.charAt(i);

        if (check == '.') {
          if (point || exp)
            return false;
          else
            point = true;
        }
        else if (check == 'E' || check == 'e') {
          if (exp)
            return false;
          else {
            exp = true;
            
            // ('/' >= c || c >= ':') means c is not a digit, because '/' and ':' sit on either
            // side of '0' to '9'. So "1e+5" passes, while "1e" and "1ex" fail.
            if (++i == len)
              return false;
            // the exponent must start with a sign or a digit
            if (value.charAt(i) != '+' && value.charAt(i) != '-'
                && ('/' >= value.charAt(i) || value.charAt(i) >= ':'))
              return false;
          }
        }
        else if ((check < '0' || '9' < check)) {
          return false;
        }
      }
    }
    else if (type == 2) {
      // A value holding the server marker is checked only after the marker's 12 characters. It
      // must then have six digit groups, the first of four digits, adding up to 14 digits, which
      // is the YYYY-MM-DD hh:mm:ss shape that formatDate reads.
      boolean bServerDate = false;
      int serverPos = value.indexOf("#SERVERDATE#");
      if (serverPos != -1) {
    	  value = value.substring(serverPos + 12);
    	  bServerDate = true;
      }
      
      // vecDigits holds the length of each digit run that has ended, and m counts them. A
      // separator may only follow a run of 2 or 4 digits. Two separators in a row, or a separator
      // after a run of 1 or 3 digits, reject the value. The scan stops after the sixth run.
      Vector<Integer> vecDigits = new Vector<Integer>();
      int len = 0;
      int m = 0;
      for (int i = 0, size = value.length(); i < size; i++) { 
    	char ch = value.charAt(i); 
		if(ch >= '0' && ch <= '9')
			len++;
		else if (len == 2 || len == 4) {
			vecDigits.add(len);
			len = 0;
			m++;
			
    		if(m == 6)
    			break;
		}
		else {
			return false;
		}

        // A final run of 2 or 4 digits is counted at the last character. A final run of any other
        // length stays in len for the check below.
        if(i + 1 == size && (len == 2 || len == 4)) {
			vecDigits.add(len);
			m++;
        }
      }
      
      if(bServerDate) {
          if(m != 6)
        	  return false;
          
          // check year
          if(vecDigits.get(0) != 4)
        	  return false;
          
          if(Function.accumulate(vecDigits, 0, 0, vecDigits.size()) != 14)
        	  return false;
          return true;
      }
      
      // An unseparated run of 8 or 14 digits passes. With 3 or 6 runs, the first three must be
      // 4-2-2 or 2-2-4 and all runs must add up to 8 or 14 digits. "1234" makes one run and fails.
      if(m != 3 && m != 6) {
    	  if(len != 8 && len != 14)
    		  return false;
      }
      else {
	      if((vecDigits.get(0) == 4 && vecDigits.get(1) == 2 && vecDigits.get(2) == 2) ||
	    	 (vecDigits.get(0) == 2 && vecDigits.get(1) == 2 && vecDigits.get(2) == 4)){
	    	  if(m == 3) {
		          if(Function.accumulate(vecDigits, 0, 0, vecDigits.size()) != 8)
					return false;
		      }
	    	  
	    	  if(m == 6) {
	              if(Function.accumulate(vecDigits, 0, 0, vecDigits.size()) != 14)
					return false;          	  
	          }
	      }
	      else {
	    	return false;
		  }
      }
    }

    return true;
  }

  /**
   * Format numeric
   * @param value
   * @return
   */
  protected String formatNumeric(String value) {
	 // The value is first expanded out of exponent form. The method then picks a section by sign,
	 // removes any colour tag, and splits the pattern into literal text and one placeholder run.
	 // It fills the integer digits, separators and scaling, then the fraction with optional
	 // rounding, and inserts the number where the run stood.
	 String strfmt = strFormat;
	 
	 String filter = exponentToNumeric(value);
	 
	 Vector<String> vecTmp = new Vector<String>();
	 // Cuts the pattern at ';', passing quote and backslash characters to the tokenizer. With two
	 // sections the first serves values of zero or more and the second negative values; with three
	 // the third serves zero.
	 Function.tokenizer(strfmt, 0, strfmt.length(), vecTmp, ";",	 "", "\r\n", "'\"", "\\", false);
	 if (vecTmp.size() == 2) {
		if (Double.parseDouble(filter) >= 0) {
			strfmt = (String) vecTmp.get(0);
		}
		else {
			strfmt = (String) vecTmp.get(1);
		}
	 }
	 else if (vecTmp.size() == 3) {
		if (Double.parseDouble(filter) > 0) {
			strfmt = (String) vecTmp.get(0);
		}
		else if (Double.parseDouble(filter) < 0) {
			strfmt = (String) vecTmp.get(1);
		}
		else {
			strfmt = (String) vecTmp.get(2);
		}
	 }
	 
	 int size = vecTmp.size();
	 // This second selection replaces the first one whenever there is more than one section, and
	 // with two sections zero takes the first. After a negative value, strFormat becomes "#;" plus
	 // that section, which splits into two sections next time, with "#" for values of zero or
	 // more.
	 if(size > 1) { 
		 multiFormat = true;
		 boolean enableFlag = false;
		 
		 if (Double.parseDouble(filter) > 0) {
			 strfmt = (String) vecTmp.get(0);
	     }
	     else if (Double.parseDouble(filter) < 0) {
	    	 strfmt = (String) vecTmp.get(1);
	    	 enableFlag = true;
	     }
	     else {
	    	 if (size == 3)
	    		 strfmt = (String) vecTmp.get(2);
	    	 else
	    		 strfmt = (String) vecTmp.get(0);
	     }
	     
	     // color
	     if(strfmt.charAt(0) == '[') {
	        int index = strfmt.indexOf("]");
	        if(index != -1) {
	        	fontColor = strfmt.substring(1, index);
	        	strfmt = strfmt.substring(index + 1);
	        }
	     }
	     
	     if(enableFlag) {
	    	 this.strFormat = "#;" + strfmt;
	     }
	     else {
	    	 this.strFormat = strfmt;
	     }
	 }
	 
	  String strBefore = "";
	  String strAfter = "";
	  String decimal = "";
	  
	  String strFloat = "";
	  String strDeci = "";
      int point = -1;
      boolean double_quote = false;
      
      StringBuffer sb = new StringBuffer();
      StringBuffer sbBefore = new StringBuffer();
      StringBuffer sbAfter = new StringBuffer();
      
      boolean isNumText = false;
      // Text outside the first placeholder run goes to sb, with quotes removed and backslash
      // escapes resolved. point is the offset in sb where the number is inserted, and strFloat
      // collects the run, for example "#,##0.00".
      for (int i = 0; i < strfmt.length(); i++) {
    	  char check = strfmt.charAt(i);
    	  
    	  if(isNumText) {
    		  if(check == '0' || check == '#' ||check == ',' || check == '?') {
    			  strFloat += check;
    			  continue;
    		  }
    		  else if(check == '.' && i < strfmt.length() - 1) {
    			  check = strfmt.charAt(++i);
    			  if(check == '0' || check == '#' ||check == '?') {
    				  strFloat += ".";
    				  strFloat += check;
    				  continue;
    			  }
    			  else {
    				  sb.append('.');
    				  isNumText = false;
    			  }
    		  }
    		  else {
    			  isNumText = false;
    		  }
    	  }
    	  
    	  if(check == '\\') {
    		  if(i < strfmt.length() - 1) {
    			  check = strfmt.charAt(++i);
    			  sb.append(check);
    		  }
    	  }
    	  else if (check == '"') {
    		  if(double_quote) 
    			  double_quote = false;
    		  else
    			  double_quote = true;
    	  }
    	  else if(double_quote) {
    		  sb.append(check);
    	  }
    	  else {
	    	  if (point == -1 && (check == '0' || check == '#')) {
	    		  point = sb.length();
	    		  strFloat += check;
	    		  isNumText = true;
	    	  }
	    	  else {
	    		  sb.append(check);        		  
	    	  }
    	  }
      }
      
      // strBefore holds the integer placeholders and strAfter the fraction placeholders, without
      // the '.'.
      int index = strFloat.indexOf('.');
      if(index == -1) {
    	  strBefore = strFloat.substring(0);
      }
      else {
    	  strBefore = strFloat.substring(0, index);
    	  strAfter = strFloat.substring(index + 1);
      }
      
      // thousand is set only when a comma is followed by more placeholders. Each trailing comma
      // counts in last, and each one divides the value by 1000. "#,##0," gives thousand true, last
      // 1, and strBefore "###0".
      boolean thousand = false;
      index = strBefore.indexOf(',');
      int last = 0;
      if (index != -1) {
    	  if(index != strBefore.length() - 1)
    		  thousand = true;
    	  for (int i = strBefore.length() - 1; i > -1 && strBefore.charAt(i) == ','; i--)
    		  last++;
    	  strBefore = strBefore.replaceAll(",", "");
      }
      
      char this_sign = '+';
      // The sign is split off only for a nonzero value, and this_sign records a '-' for the final
      // output.
      if (filter.charAt(0) == '+' || filter.charAt(0) == '-') {
		  if (Double.parseDouble(filter) != 0) {
			    this_sign = filter.charAt(0);
		        filter = filter.substring(1);
          }
      }

      index = filter.indexOf('.');
      if (index == -1) {
    	  strDeci = filter;
      }
      else {
    	  strDeci = filter.substring(0, index);
    	  decimal = filter.substring(index + 1);
	  }
	  
      // Scaling applies only when there are no fraction placeholders. It moves the point three
      // places left per trailing comma. "1234567" becomes strDeci "1234" with decimal "567", and
      // "45" becomes strDeci "0" with decimal "045".
      if (last != 0 && strAfter.length() == 0) {
    	  int length = (last * 3);
    	  int before = strDeci.length();
	
          if (before > length) {
        	  decimal = strDeci.substring(before - length) + decimal;
        	  strDeci = strDeci.substring(0, before - length);
          }
          else {
        	  StringBuilder b = new StringBuilder();
        	  for (int i = 0; i < length - before; i++) {
        		  b.append("0");
        	  }
        	  b.append(strDeci);
        	  b.append(decimal);
        	  
        	  decimal = b.toString();
        	  strDeci = "0";
          }
      }
     
      // Digits are aligned right against the placeholders. Extra '0' placeholders give leading
      // zeros and '#' gives nothing, and a lone 0 digit shows only under a '0'. "5" with "000"
      // gives "005", and "0" with "##" gives an empty integer part. Extra digits beyond the
      // placeholders are all kept.
      if (strDeci.length() <= strBefore.length()) {
        int i = strBefore.length() - 1;
        int j = strDeci.length() - 1;

        while (i > -1) {
          if (j == 0) {
            if (strDeci.charAt(j) != '0' || strBefore.charAt(i) == '0') {
              sbBefore.append(strDeci.charAt(j));
            }
          }
          else if (j > 0) {
            sbBefore.append(strDeci.charAt(j));
          }
          else {
            if (strBefore.charAt(i) == '0')
              sbBefore.append('0');
          }
          
          i--;
          j--;
        }
        
        sbBefore.reverse();
      }
      else {
        sbBefore.append(strDeci);
      }
      
      
      // The first comma goes after len % 3 digits (3 if that is 0). Then a comma goes every 4
      // positions, because each inserted comma takes a position. "1234567" gives "1,234,567".
      if (thousand && sbBefore.length() > 3) {
        int i = sbBefore.length();
        int check = i % 3;
        if (check == 0) 
        	check = 3;
             
        for(i = check; i < sbBefore.length(); i += 4)
        	sbBefore.insert(i, ',');
      }
      
      // Each fraction placeholder takes the next value digit. A '0' digit under '#' or '?' is held
      // back ('?' shows a space), while sbTemp keeps every digit. When a later nonzero digit
      // arrives, sbAfter is rebuilt from sbTemp so the held zeros come back. ".105" with "#.##"
      // gives ".1".
      if (strAfter.length() != 0) {
    	  StringBuffer sbTemp = new StringBuffer();
        
          sbAfter.append(".");
          sbTemp.append(".");
        
          for (int i = 0, j = 0, k = strAfter.length(); i < k; i++, j++) {
            if (j < decimal.length()) {
              if (decimal.charAt(j) == '0' && strAfter.charAt(i) != '0') {
                if (strAfter.charAt(i) == '?')
                  sbAfter.append(' ');
              }
              else {
                if (decimal.charAt(j) != '0') {
                  sbAfter.delete(0, sbAfter.length());
                  sbAfter.append(sbTemp);
                }
                
                sbAfter.append(decimal.charAt(j));
              }
                
              sbTemp.append(decimal.charAt(j));
              
              // 52 is the code of '4', so next digits 5 to 9 round up. The carry runs right to
              // left through the joined text. '.' and ',' plus one give '/' and '-', so those are
              // put back and the carry goes on. With "0.0", "9.99" gives "10.0". A carry past the
              // first character adds '1', and a comma too when the first group already had three
              // digits.
              if (i == k - 1 && j + 1 < decimal.length() && deciRound) {
                if (decimal.charAt(j + 1) > 52) {
                  StringBuffer up = new StringBuffer();
                       
                  up.append(sbBefore);
                  up.append(sbTemp);
                        
                  char sum = ' ';
                  for (int y = up.length() - 1; y > -1; y--) {
                    sum = (char)(up.charAt(y) + 1);
                    if (sum > '9') {
                      up.setCharAt(y, '0');
                      
                      if(y == 0) {
                          int index2 = sbBefore.indexOf(Character.toString(','));
                          int cnt = 0;
                          if(index2 == -1) {
                        	  cnt = sbBefore.length();
                          }
                          else {
                        	  cnt = sbBefore.substring(0, index2).length();
                          }
                          
                          if(thousand && cnt == 3) {
                              up.insert(0, ',');
                          }
                          
                          up.insert(0, '1');
                      }
                    }
                    else if (sum == '/') {
                      up.setCharAt(y, '.');
                    }
                    else if(sum == '-') {
                    	up.setCharAt(y, ',');
                    }
                    else {
                      up.setCharAt(y, sum);
                      break;
                    }
                  }
                        
                  index = up.indexOf(Character.toString('.'));
                  
                  sbBefore.delete(0, sbBefore.length());
                  sbAfter.delete(0, sbAfter.length());
                  
                  sbBefore.append(up.substring(0, index));
                  sbAfter.append(up.substring(index));
                }
              }
            }
            else {
              if (strAfter.charAt(i) == '0')
                sbAfter.append('0');
              else if (strAfter.charAt(i) == '?') 
            	  sbAfter.append(' ');
            }
          }

        // If only the '.' is left, it is removed; if only spaces follow it, the '.' becomes a
        // space as well. Either way strFormat becomes the chosen section and enableChangeFormat is
        // set.
        if (skipDeciPoint) {
          if(sbAfter.length() != 1) {
        	  boolean empty = true;
        	  for(int i = 1; i < sbAfter.length(); i++) {
        		  if(sbAfter.charAt(i) != ' ') {
        			  empty = false;
        			  break;
        		  }
        	  }
        	  if(empty) {
	        	  sbAfter.setCharAt(0, ' ');

	        	  // 재설정 필요.
	        	  enableChangeFormat = true;
				  if(!this.strFormat.equals(strfmt)) {
					  this.strFormat = strfmt;
				  }
        	  }
          }
          else {
        	  sbAfter.delete(0, sbAfter.length());
        	  
        	  // 재설정 필요.
        	  enableChangeFormat = true;
			  if(!this.strFormat.equals(strfmt)) {
				  this.strFormat = strfmt;
			  }
          }
        }
      }
      else if (deciRound) {
    	  // Without fraction placeholders, the first dropped digit decides rounding, and the same
    	  // carry rules apply. "2.5" with "0" gives "3". After scaling, decimal holds the shifted
    	  // digits, so "1500" with "0," gives "2".
    	  if (decimal.length() > 0 && decimal.charAt(0) > '4') {
    		  char sum = ' ';
            
        	  for (int y = sbBefore.length() - 1; y > -1; y--) {
        		  sum = (char) (sbBefore.charAt(y) + 1);

        		  if (sum > '9') {
        			  sbBefore.setCharAt(y, '0');
        			  if(y == 0) {
        				  int index2 = sbBefore.indexOf(Character.toString(','));
                          int cnt = 0;
                          if(index2 == -1) {
                        	  cnt = sbBefore.length();
                          }
                          else {
                        	  cnt = sbBefore.substring(0, index2).length();
                          }
                          
                          if(thousand && cnt == 3)
                        	  sbBefore.insert(0, ',');
        				  sbBefore.insert(0, '1');
        			  }
        		  }
	              else if(sum == '/') {
	            	  sbBefore.setCharAt(y, '.');
	              }
	              else if(sum == '-') {
	            	  sbBefore.setCharAt(y, ',');
	              }
	              else {
	            	  sbBefore.setCharAt(y, sum);
	            	  break;
	              }
            }
          }
      }
      
      // For a single-section pattern, the minus sign goes in front of the whole text, literal
      // prefix included. For multi-section patterns, the chosen section's own text is the only
      // sign.
      sb.insert(point, sbBefore.append(sbAfter).toString());
      
      if (this_sign == '-' && !multiFormat)
        sb.insert(0, '-');
      
      return sb.toString();
  }

  /**
   * Format Date
   * @param value
   * @return
   */
  protected String formatDate(String value) {
    String year = "";
    String month = "";
    String day = "";
    String hour = "", minute = "", second = "";
    
	String strfmt = strFormat;
	StringBuffer sb = new StringBuffer();

	// With the server marker, fields are read at fixed offsets after its 12 characters: four
	// digits of year, then two-digit month, day, hour, minute and second, each after one separator
	// character. Text before or after is added to the pattern as a quoted literal, with its quotes
	// escaped.
	int serverPos = value.indexOf("#SERVERDATE#");

	if(serverPos != -1) {
        boolean bStrLeft = (serverPos != 0);
        
        if(bStrLeft) {
        	String strLeft = value.substring(0, serverPos);
        	strLeft = strLeft.replace("\"", "\\\"");
        	strfmt = "\"" + strLeft + "\"" + strfmt;
        }

        serverPos += 12;
        year = value.substring(serverPos, serverPos + 4);
        serverPos += 5;
        month = value.substring(serverPos, serverPos + 2);
        serverPos += 3;
        day = value.substring(serverPos, serverPos + 2);
        serverPos += 3;
        
        hour = value.substring(serverPos, serverPos + 2);
        serverPos += 3;
        minute = value.substring(serverPos, serverPos + 2);
        serverPos += 3;
        second = value.substring(serverPos, serverPos + 2);
        serverPos += 2;
        
        if (serverPos < value.length()) {
        	String strRight = value.substring(serverPos);
        	strRight = strRight.replace("\"", "\\\"");
        	strfmt += "\"" + strRight + "\"";
        }
	}
	else {
		// Otherwise all digits are joined into str, and the first digit run fixes the order.
		// Exactly four digits before a separator means year first, and two digits means month,
		// day, year. A longer unbroken run is year first only when its first four digits exceed
		// 1231, so such a run starting at 1231 or less is read as MMDDYYYY.
		boolean enableYear = true;
		boolean matchYear = true;
		String str = "";
		
		for (int i = 0;i < value.length();i++) {
			char check = value.charAt(i);

			if ((47 < check) && (check < 58)) {
			    if(matchYear && str.length() == 4) {
			    	enableYear = (Integer.parseInt(str) > 1231);
			    	matchYear = false;
			    }
			    
			    str += check;
			}
			else {
				if(matchYear) {
					if(str.length() == 2) {
						enableYear = false;
					}
					
					matchYear = false;
				}
			}
		}
		
		int index = 0;
		if (enableYear) {
			year = str.substring(index, index + 4);
			index += 4;
			month = str.substring(index, index + 2);
			index += 2;
			day = str.substring(index, index + 2);
			index += 2;
		}
		else {
			month = str.substring(index, index + 2);
			index += 2;
			day = str.substring(index, index + 2);
			index += 2;
			year = str.substring(index, index + 4);
			index += 4;
		}
		
		// Any remaining digits are taken two at a time as hour, minute and second. Absent fields
		// stay empty strings.
		int i = 0;
		while (index < str.length()) {
			if (i == 0)
				hour = str.substring(index, index + 2);
			else if (i == 1)
				minute = str.substring(index, index + 2);
			else {
				second = str.substring(index, index + 2);
				break;
			}
			index += 2;
			i++;
		}
	}
	
    // A date that fails the checks is returned exactly as given, not formatted.
    if (!isValidDate(year, month, day, hour, minute, second)) {
      return value;
    }
    
    String tmp = "";
    char ch = ' ';
    boolean fmtISTime = false;
    boolean str = false;
    
    // Runs of one repeated letter, such as "YYYY" or "MM", are collected in tmp. Each run is
    // rendered by getDateFormat when a different character arrives. "AM/PM" and its Korean
    // counterpart are taken as whole five-character tokens.
    for (int i = 0; i < strfmt.length(); i++) {
      ch = strfmt.charAt(i);
      
      // Only identical letters join a run, so "Mm" renders as two runs. The character that ends a
      // run is then handled by the branches below in the same pass.
      if (fmtISTime) {
        if (tmp.charAt(0) == ch) {
          tmp += ch;
          continue;
        } else {
          fmtISTime = false;
          
          sb.append(getDateFormat(tmp, year, month, day, hour, minute, second));
          tmp = "";
        }
      }
      
      if (ch == '\\') {
        // A backslash copies the next character literally, so it must not be the last character of
        // the pattern.
        sb.append(strfmt.charAt(++i));
      }
      else if (ch == '"') {
        if(str)
          str = false;
        else
          str = true;
      }
      else if (str) {
        sb.append(ch);
      }
      else {
        if (ch == 'Y' || ch == 'M' || ch == 'D' || ch == 'H' || ch == 'h'
            || ch == 'm' || ch == 's') {
          fmtISTime = true;
          tmp += ch;
        }
        else if (ch == 'A' && strfmt.indexOf("AM/PM", i) == i) {
          fmtISTime = true;
          tmp = "AM/PM";
          i += 4;
        }
        else if (ch == '오' && strfmt.indexOf("오전/오후", i) == i) {
          fmtISTime = true;
          tmp = "오전/오후";
          i += 4;
        }
        else {
          sb.append(ch);
        }
      }
    }
    
    // Renders a run still open when the pattern ends.
    if (!tmp.equals(""))
      sb.append(getDateFormat(tmp, year, month, day, hour, minute, second));

    return sb.toString();
  }

  /**
   * Format text
   * @param value
   * @return
   */
  protected String formatText(String value) {
    // Each "@" token is replaced by the value and every other token is copied. The tokenizer
    // receives "@ " as delimiters along with the quote and backslash characters.
    if (strFormat == null || strFormat.length() <= 0)
      return value;

    StringBuffer sb = new StringBuffer();
    Vector<String> vecToken = new Vector<String>();
    
    Function.tokenizer(strFormat, 0, strFormat.length(), vecToken, "@ ","@ ", "", "'\"", "\\", true);
    
    for (int i = 0, size = vecToken.size(); i < size; i++) {
      String tmp = vecToken.get(i);
      if (tmp.equals("@"))
        sb.append(value);
      else
        sb.append(tmp);
    }

    return sb.toString();
  }

  /**
   *  Format korean spelling
   * @param value
   * @return
   */
  protected String formatHangul(String value) {
	// Spells the number in Korean digit words, grouped by four with place and group units. The
	// pattern supplies literal prefix and suffix text. A DBNum4 pattern keeps the Hangul words;
	// any other is converted by formatHanja.
	String strMinus = "";
    String strFormat;
    String strBefore = "";
    String strAfter = "";
    
	String strFrontFormat = exponentToNumeric(value);
	if(strFrontFormat.charAt(0) == '-') {
		strFrontFormat = strFrontFormat.substring(1);
		strMinus = "-";
	}
    
    strFormat = this.strFormat;
    // The quote splitting follows defineFormat. The quote characters are then stripped from prefix
    // and suffix, so only their text appears in the output.
    if(this.strFormat.charAt(0) == '"') {
  	  int index = this.strFormat.indexOf("\"", 1);
  	  if(index != -1) {
  		  strBefore = this.strFormat.substring(0, index + 1); 
  		  
  		  index = this.strFormat.indexOf("\"", index + 1);
  		  if(index != -1) {
	    	  strFormat = this.strFormat.substring(strBefore.length(), index);
	    	  strAfter = this.strFormat.substring(index);
  		  }
  		  else {
	    	  strFormat = this.strFormat.substring(strBefore.length());
  		  }
  	  }
    }
    else {
  	  int index = this.strFormat.indexOf("\"");
  	  if(index != -1) {
  		strFormat = this.strFormat.substring(0, index);
  		strAfter = this.strFormat.substring(index);
  	  }
    }
   
    if(!strBefore.equals("")) {
    	strBefore = strBefore.replace("\"", "");
    }
    
    // Text before the first '[' joins the prefix. A '[' is always present here, because
    // defineFormat sets type 4 only when a bracketed DBNum marker is found.
    if (strFormat.charAt(0) != '[') {
    	int index = strFormat.indexOf("[");
      strBefore += strFormat.substring(0, index);
      strFormat = strFormat.substring(index);
    }

    if (!strAfter.equals("")) {
    	strAfter = strAfter.replace("\"", "");
    }

    // 22 is the length of a full "[DBNumN][$-412]General" marker; anything after it moves to the
    // front of the suffix.
    if (strFormat.length() > 22) {
    	strAfter = strFormat.substring(22) + strAfter;
    	strFormat = strFormat.substring(0, 22);
    }
    
    String strBeforPoint = "";
    String strAfterPoint = "", hangulAfterPoint = "";

	// Trailing zeros of the fraction are removed, and an all-zero fraction is dropped: "3.50"
	// keeps "5", and "3.00" keeps nothing. ('0' < ch && ch < ':') matches the digits 1 to 9.
	if (strFrontFormat.indexOf(".") != -1) {
		strBeforPoint = strFrontFormat.substring(0, strFrontFormat.indexOf("."));
		strAfterPoint = strFrontFormat.substring(strFrontFormat.indexOf(".") + 1);
		
		char ch = ' ';
		int index = strAfterPoint.length() - 1;
		for (; index > -1; index--) {
			ch = strAfterPoint.charAt(index);
			if (('0' < ch) && (ch < ':')) {
				break;
			}
		}

		if (index == -1)
			strAfterPoint = "";
		else if (index < strAfterPoint.length() - 1) {
			strAfterPoint = strAfterPoint.substring(0, index + 1);
		}
	}
	else {
		strBeforPoint = strFrontFormat;
	}

    StringBuffer sbHanFront = new StringBuffer();
    String strHan = strBeforPoint;
    // The integer is read in four-digit groups from the left; the first group has af % 4 digits,
    // or 4 when that is 0. 12345 gives "일" plus 만, then "이천삼백사십오". A group of all zeros gets no
    // unit, so 100000000 gives "일억". 10 gives "일십", because hangulA has a word for one.
    if ((strHan.length() == 0) || (Long.parseLong(strBeforPoint) == 0)) {
      sbHanFront.append(hangulB[0]);
    }
    else {
      int af = strHan.length();
      int check = af / 4;
      int mod = af % 4;
      if (mod == 0) 
    	  check--;
      
      String stack;
      String strTmp;
      int loopCount = 0;
      int digit;
      char ch ;
      
      while (check >= 0) {
        stack = "";
        if (mod == 0) {
          strTmp = strHan.substring(loopCount,loopCount + 4);
        }
        else {
          strTmp = strHan.substring(loopCount,loopCount == 0 ? mod : loopCount + 4);
        }
        if (mod == 0)
          loopCount += 4;
        else 
          loopCount += (loopCount == 0 ? mod : 4);
        
        for (int i = 0; i < strTmp.length(); i++) {
          ch = strTmp.charAt(i);
          
          digit = Integer.parseInt(String.valueOf(ch));
          if (digit != 0) {
        	sbHanFront.append(hangulA[digit]);
        	sbHanFront.append(basicA[strTmp.length() - i - 1]);
          }
        }
        if (Integer.parseInt(strTmp) == 0) {
          check--;
          continue;
        }
        sbHanFront.append(baseA[check--]);
      }
    }
    StringBuffer sbHanAfter = new StringBuffer();
    // Each fractional digit is spelled alone with hangulB, so a zero digit is still written.
    if (!strAfterPoint.equals("")) {
      for (int i = 0; i < strAfterPoint.length(); i++) {
        int digit = Integer.parseInt(String.valueOf(strAfterPoint.charAt(i)));
        sbHanAfter.append(hangulB[digit]);
      }
    }
    
    // Without DBNum4, the Hangul words are turned into hanja, and formatHanja applies the second
    // mapping when the pattern has DBNum1.
    if (strFormat.indexOf("DBNum4") == -1) {
	   strBeforPoint = formatHanja(sbHanFront.toString());
	   hangulAfterPoint = formatHanja(sbHanAfter.toString());
    }else {
      strBeforPoint = sbHanFront.toString();
      hangulAfterPoint = sbHanAfter.toString();
    }

    String strReturn;
    // Parts are joined as sign, prefix, integer, point and fraction, then suffix, so a minus sign
    // comes before the prefix text.
    if (!strAfterPoint.equals("")) {
      strReturn = strMinus + strBefore + strBeforPoint + "." + hangulAfterPoint + strAfter;
    }
    else {
      strReturn = strMinus + strBefore + strBeforPoint + strAfter;
    }
    
    return strReturn;
  }

  /**
   *  Format chinese number
   * @param value
   * @return
   */
  protected String formatHanja(String value) {
    // Characters with no hanData entry are skipped. The strFormat checked here is the field, not
    // the local narrowed by formatHangul.
    String hanja = null;
    StringBuffer sb = new StringBuffer();
    
    for (int i = 0; i < value.length(); i++) {
      hanja = (String) hanData.get(value.charAt(i) + "");
      if (hanja != null) {
        sb.append(hanja);
      }
    }

    String strfmt;
    if ((strFormat.indexOf("DBNum1") != -1))
      strfmt = formatSimpleHanja(sb.toString());
    else
      strfmt = sb.toString();
    
    return strfmt;
  }

  /**
   * Format simple chinese number
   * @param value
   * @return
   */
  protected String formatSimpleHanja(String value) {
    // Characters with no hanDataSimple entry are dropped from the result.
    String hanja = null;
    StringBuffer sb = new StringBuffer();
    
    for (int i = 0; i < value.length(); i++) {
      hanja = (String) hanDataSimple.get(value.charAt(i) + "");
      if (hanja != null) {
        sb.append(hanja);
      }
    }
    
    return sb.toString();
  }

  /**
   * Exponent num to numeric strings
   * @param value
   * @return
   */
  protected String exponentToNumeric(String value) {
	  // Expands exponent notation into plain digits. "1.5e3" gives "1500", and "-2.5E-3" gives
	  // "-0.0025" (mantissa "25", one fractional digit, shift -4, two zeros padded). A value
	  // without an exponent is returned unchanged, '+' included.
	  if (value.equals("")) {
		  return value;
	  }
	  
	  char this_sign = '+';
	  int this_start = 0;
	  value.toLowerCase();
	  
	  if (value.charAt(this_start) == '+' || value.charAt(this_start) == '-') {
		  this_sign = value.charAt(this_start);
		  this_start++;
      }
	  
	  int this_pos = Function.stringBreak(value, "eE");
	  if (this_pos == -1) {
		  return value;
	  }
	  
	  // The exponent's position comes from the whole value, so the mantissa starts after any sign.
	  String this_float = value.substring(this_start, this_pos);
	  this_pos++;
	  
	  int this_exp = Function.atoi(value.substring(this_pos));
	  // A zero exponent returns the mantissa as written, keeping a '-' but dropping a '+'.
	  if (this_exp == 0) { // No exp.
		  String this_filter = "";
      if (this_sign == '-') {
    	  this_filter += this_sign;
      }
      this_filter += this_float;
      return this_filter;
    }
    
    int this_temp = 0;
    
    // Tokenizing by [.]
	if (this_float.indexOf(46) != -1) {
		this_temp = this_float.length() - (this_float.indexOf(46) + 1);
		this_float = this_float.replaceAll("\\.", "");
	}
    
    // Leading zeros are removed, and a mantissa of all zeros returns "0" with no sign.
    for (int i = 0; i < this_float.length(); i++) { // Remove 0 before number
      if (this_float.charAt(i) != '0') {
        value = this_float.substring(i);
        break;
      }
      
      if (i + 1 == this_float.length())
        return "0";
    }
    
    String this_filter;
    if (this_exp - this_temp > 0) { // Above point position
      this_filter = value;
      for (int i = 0; i < this_exp - this_temp; i++) { // digit count
    	  this_filter += "0";
      }
    }
    else {
      // "12345e-2" has mantissa "12345", no fractional digits and this_cnt 3, giving "123.45".
      if (this_exp - this_temp < 0) { // Below point position
    	  int this_cnt = value.length() + this_exp - this_temp;
        
        if (this_cnt > 0) {
          String this_str = value.substring(0, this_cnt);
          this_filter = this_str + ".";
          this_filter += value.substring(this_cnt);
        }
        else {
          this_filter = value;
          for (int i = 0; i > this_cnt; i--) {// digit count where 0 < ,
        	  this_filter = "0" + this_filter;
          }
          this_filter = "0." + this_filter;
        }
      }
      else { // no exp
    	  this_filter = value;
      }
    }

    if (this_sign == '-')
    	this_filter = "-" + this_filter;

    return this_filter;
  }
  
  /**
   * month, and for February also year and day, must be numeric strings, since Integer.parseInt
   * throws otherwise. February allows 29 days only in years divisible by 400, or divisible by 4
   * but not by 100.
   */
  protected boolean isValidDate(String year, String month, String day, String hour, String minute, String second) {
	    
	if (Integer.parseInt(month) > 12) {
	  return false;
	}
	int inMonth = Integer.parseInt(month);
	
	if (inMonth == 2) {
	  int inYear = Integer.parseInt(year);
	  if (((inYear % 400 == 0) || (inYear % 100 != 0 && inYear % 4 == 0))) {
	    
		if(Integer.parseInt(day) > 29) {
		  return false;
		}
	  }
	  else if(Integer.parseInt(day) > 28) {
		return false;
	  }
	}
	else if (inMonth == 4 || inMonth == 6 || inMonth == 9 || inMonth == 11) {
	  if (Integer.parseInt(day) > 30) {
	    return false;
	  }
	  else if (Integer.parseInt(day) > 31) {
	    return false;
	  }
	}
	
	// Hour, minute and second may be empty when the value had no time digits. The limits are 23,
	// 59 and 59.
	int inHour = Function.atoi(hour);
	int inMinute = Function.atoi(minute);
	int inSecond = Function.atoi(second);
	
	if (inHour > 23 || inMinute > 59 || inSecond > 59)
	    return false;
	
	return true;
  }
  
  /**
   * Return format used in YYYY, MM, ...
	 *
   * @param str Format
   * @param year Year
   * @param month Month
   * @param day day
   * @return
   */
  protected String getDateFormat(String str, String year, String month, String day, String hour, String minute, String second) {
    // str is a run of one letter or an AM/PM token. One or two Y give the last two year digits and
    // three or more give the full year. M gives no leading zero, as given, a short English name,
    // or a full English name for one, two, three, or four or more letters. D works like M or MM.
    String strReturn = "";
    char ch = str.charAt(0);
    
    if (ch == 'Y') {
      if(str.length() <= 2)
        strReturn = year.substring(2);
      else if(str.length() >= 3)
        strReturn = year;
    }
    else if (ch == 'M') {
      if(str.length() == 1) {
        strReturn = month;
        if(strReturn.charAt(0) == '0') {
          strReturn = strReturn.substring(1);
        }
      }
      else if(str.length() == 2) {
          strReturn = month;
      }
      else if(str.length() == 3) {
        switch (Integer.parseInt(month)) {
        case 1:
          strReturn = "Jan";
          break;
        case 2:
          strReturn = "Feb";
          break;
        case 3:
          strReturn = "Mar";
          break;
        case 4:
          strReturn = "Apr";
          break;
        case 5:
          strReturn = "May";
          break;
        case 6:
          strReturn = "Jun";
          break;
        case 7:
          strReturn = "Jul";
          break;
        case 8:
          strReturn = "Aug";
          break;
        case 9:
          strReturn = "Sep";
          break;
        case 10:
          strReturn = "Oct";
          break;
        case 11:
          strReturn = "Nov";
          break;
        case 12:
          strReturn = "Dec";
          break;
        default:
          strReturn = "00";
          break;
        }
      }
      else if(str.length() >= 4) {
        switch (Integer.parseInt(month)) {
        case 1:
          strReturn = "January";
          break;
        case 2:
          strReturn = "February";
          break;
        case 3:
          strReturn = "March";
          break;
        case 4:
          strReturn = "April";
          break;
        case 5:
          strReturn = "May";
          break;
        case 6:
          strReturn = "June";
          break;
        case 7:
          strReturn = "July";
          break;
        case 8:
          strReturn = "August";
          break;
        case 9:
          strReturn = "September";
          break;
        case 10:
          strReturn = "October";
          break;
        case 11:
          strReturn = "November";
          break;
        case 12:
          strReturn = "December";
          break;
        default:
          strReturn = "00";
          break;
        }
      }
    }
    else if (ch == 'D') {
      strReturn = day;
      if (str.length() == 1 && strReturn.charAt(0) == '0') {
        strReturn = strReturn.substring(1);
      }
    }
    else if (ch == 'H') {
      // Unlike the usual convention, 'H' here is the 12-hour clock: 13 gives 1, 0 gives 12, and 12
      // stays 12, with HH padding to two digits. 'h' returns the hour as parsed, with a leading
      // zero cut for a single h.
      int hourTemp = 0;
      int temp = Function.atoi(hour);
      if (temp > 12) {
        hourTemp = temp - 12;
        strReturn = Integer.toString(hourTemp);
      } else if (temp == 0) {
        strReturn = "12";
      } else {
        strReturn = Integer.toString(temp);
      }
      
      if (str.length() >= 2 && strReturn.length() == 1) {
        strReturn = "0" + strReturn;
      }
    }
    else if (ch == 'h') {
      strReturn = hour;
      if (str.length() == 1 && strReturn.charAt(0) == '0') {
        strReturn = strReturn.substring(1);
      }
    }
    else if (ch == 'm') {
      // An empty minute shows as "00", and a single letter cuts a leading zero.
      if (minute.length() == 0) {
        strReturn = "00";
      }
      else {
        strReturn = minute;
      }
      
      if (str.length() == 1 && strReturn.charAt(0) == '0') {
        strReturn = strReturn.substring(1);
      }
    }
    else if (ch == 's') {
      if (minute.length() == 0) {
        strReturn = "00";
      }
      else {
        strReturn = second;
      }
      
      if (str.length() == 1 && strReturn.charAt(0) == '0') {
        strReturn = strReturn.substring(1);
      }
    }
    else if (ch == 'A') {
      // Hours 0 to 11 give the AM marker and 12 or more give PM, in English or Korean following
      // the token.
      if (Function.atoi(hour) >= 12) {
        strReturn = "PM";
      }
      else {
        strReturn = "AM";
      }
    }
    else if (ch == '오') {
      if (Function.atoi(hour) >= 12) {
        strReturn = "오후";
      }
      else {
        strReturn = "오전";
      }
    }
	
	return strReturn;
  }
  
  /**
   * Returns -1 when no colour tag was seen or the name is not an exact key of m_mapColorCode.
   */
  public int getFontColor() {
	  if(fontColor.length() == 0)
		  return -1;
	  
	  Integer val = (Integer)m_mapColorCode.get(fontColor);
	  if(val == null)
		  return -1;
	  return val;
  }
  
  /**
   * True once formatNumeric has handled a pattern with more than one section.
   */
  public boolean isMultiFormat() {
	  return multiFormat;
  }
  
  /**
   * True when the last formatNumeric call removed the decimal part under skipDeciPoint.
   */
  public boolean isEnableChangeFormat() {
	  return enableChangeFormat;
  }

  /**
   * Returns the integer-only pattern from getChangedFormat after decimals were removed. Otherwise
   * it returns strFormat, which formatNumeric may have narrowed to one section.
   */
  public String getRedefineFormat()
  {
    if(enableChangeFormat) {
      return getChangedFormat();
    }
    return strFormat;
  }
}
