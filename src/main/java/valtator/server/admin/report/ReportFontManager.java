/*
 * Loads every .ttf and .otf file in the font folder. The folder goes into the PDF font mapper, and
 * each font goes into an AWT cache keyed by both its font name and its family name. The default
 * and Unicode font names are only stored and handed back.
 */
package valtator.server.admin.report;

import ai.com.lowagie.text.pdf.DefaultFontMapper;

import java.awt.Font;
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 보고서 글꼴: 글꼴 폴더(fontDir)의 TrueType 글꼴을 PDF 글꼴 매퍼(DefaultFontMapper)와
 * AWT 글꼴 캐시(글꼴 이름과 패밀리 이름으로 찾는다)에 올린다.
 */
public class ReportFontManager {
	private final DefaultFontMapper fontMapper = new DefaultFontMapper();
	private final Map<String, Font> fontCacheMap = new HashMap<String, Font>();
	private final String defaultFontName;
	private final String unicodeFontName;

	public ReportFontManager(File fontDir, String defaultFontName, String unicodeFontName) {
		this.defaultFontName = defaultFontName;
		this.unicodeFontName = unicodeFontName;
		// listFiles returns null when the folder is missing or not a directory, and then nothing
		// is registered.
		File[] files = fontDir.listFiles();
		if (files == null) return;
		fontMapper.insertDirectory(fontDir.getAbsolutePath());
		// Sorting by file name fixes which font first claims a family name.
		Arrays.sort(files);
		for (File file : files) {
			String name = file.getName().toLowerCase();
			if (!name.endsWith(".ttf") && !name.endsWith(".otf")) continue;
			try {
				Font font = Font.createFont(Font.TRUETYPE_FONT, file);
				fontCacheMap.put(font.getFontName(), font);
				// 패밀리 이름에는 기본 모양(굵게/기울임이 아닌) 글꼴을 둔다
				if (!fontCacheMap.containsKey(font.getFamily()) || font.getFontName().equals(font.getFamily()))
					fontCacheMap.put(font.getFamily(), font);
			} catch (Exception e) {
				// 읽을 수 없는 글꼴 파일은 건너뛴다
			}
		}
	}

	public String getDefaultFontName() {
		return defaultFontName;
	}

	public String getUnicodeFontName() {
		return unicodeFontName;
	}

	public DefaultFontMapper getFontMapper() {
		return fontMapper;
	}

	public Map<String, Font> getFontCacheMap() {
		return fontCacheMap;
	}
}
