/*
 * Hands out one shared Format per distinct pattern, time zone and locale. getInstance caches
 * instances in a ConcurrentHashMap, and each instance wraps its own SimpleDateFormat. That
 * formatter keeps mutable state between calls, so format and parseObject lock it, and callers can
 * share one instance across threads.
 */
package valtator.server.util;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SimpleDateFormat 패턴의 날짜 형식. 같은 (패턴, 시간대, 로케일) 에는 같은 인스턴스를 돌려주고
 * 여러 쓰레드에서 함께 써도 된다.
 */
public class FastDateFormat extends Format {
	private static final long serialVersionUID = 1L;
	private static final Map<String, FastDateFormat> cache = new ConcurrentHashMap<String, FastDateFormat>();

	private final SimpleDateFormat format;

	private FastDateFormat(String pattern, TimeZone timeZone, Locale locale) {
		format = new SimpleDateFormat(pattern, locale);
		format.setTimeZone(timeZone);
	}

	public static FastDateFormat getInstance(String pattern, Locale locale) {
		return getInstance(pattern, null, locale);
	}

	public static FastDateFormat getInstance(String pattern, TimeZone timeZone, Locale locale) {
		TimeZone tz = timeZone != null ? timeZone : TimeZone.getDefault();
		Locale lc = locale != null ? locale : Locale.getDefault();
		// A null zone or locale is replaced by the JVM default before the key is built, so
		// getInstance("yyyy-MM-dd", null) and the same call with Locale.getDefault() share one
		// entry. computeIfAbsent stores nothing if the constructor throws on a bad pattern.
		return cache.computeIfAbsent(pattern + '\n' + tz.getID() + '\n' + lc, k -> new FastDateFormat(pattern, tz, lc));
	}

	@Override
	public StringBuffer format(Object date, StringBuffer toAppendTo, FieldPosition pos) {
		synchronized (format) {
			return format.format(date, toAppendTo, pos);
		}
	}

	@Override
	public Object parseObject(String source, ParsePosition pos) {
		synchronized (format) {
			return format.parseObject(source, pos);
		}
	}
}
