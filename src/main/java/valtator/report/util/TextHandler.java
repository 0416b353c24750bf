/*
 * Lays out styled report text by measuring each character with AWT fonts and turning spans into
 * lines whose widths and heights are known in points. The four layout methods share one pattern.
 * They resolve the style's char and para shapes by style type, choose fonts with fallback to the
 * server's default and unicode faces, and split spans where a font lacks glyphs. They then build
 * cumulative pixel edges per character and convert back with 72/96. wordBreak supplies break
 * positions and per-character codes that pick antialiasing. createAwtFont fills the static
 * mapFontName that createPdfFont reads, so an AWT font must be created before its PDF font can be
 * found.
 */
package valtator.report.util;

import valtator.report.binder.BoxStyle;
import valtator.report.binder.CellStyle;
import valtator.report.binder.CharShape;
import valtator.report.binder.CircleStyle;
import valtator.report.binder.ObjectStyle;
import valtator.report.binder.ParaShape;
import valtator.report.binder.ReportStyleImpl;
import valtator.report.binder.RoundBoxStyle;
import valtator.report.renderer.TextLineInfo;
import valtator.report.renderer.TextSpanInfo;
import valtator.server.AIServer;
import valtator.server.admin.report.ReportFontManager;

import ai.com.lowagie.text.pdf.BaseFont;
import ai.com.lowagie.text.pdf.DefaultFontMapper;

import aireport57.ReportStyle;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;

/**
 * 단어와 글자수 등의 정보를 얻는 text 관련 유틸 클래스 구현. 이 CLASS는 글자의 위치와 크기, 라인의 정보, 스타일 정보등에대해전반적으로 다루고 있다.
 */
public class TextHandler {

    // 줄의 맨 앞에 올 수 없는 문자
    public static final String frontForbid = ".)]}?,!-”"
        + " \n";

    // 줄의 맨 뒤에 올 수 없는 문자
    public static final String backForbid = "([{“‘";

    // 인용부호
    public static final String quote = "’'\"";

    // "폰트이름_스타일" -> 폰트 매퍼에 등록된 실제 폰트 이름
    public static Map<String, String> mapFontName = new HashMap<>();

    /**
     * 현재 style에 따라서 정해진 box 길이 만큼에 해당하는 글자를 단어 단위로 잘라서 라인별로 배분한다. lines 값은 이미 분석된 내용이며
     * line feed 단위로 문단을 모은 뒤 글자별 위치를 계산하여 border(margin 제외)를 넘어서면 줄을 나눈다.
     * @param fWidth box할 사각형의 길이로 이 길이를 넘어서는 text의 길이는 갖지 않는다.
     * @param style objectStyle class
     * @param reportStyle reportStyleImpl class
     * @param lines text에 대한 정보만 가지는 클래스.
     * @return float 라인별 높이의 합.
     * @throws Exception the exception
     */
    public static float wordWrapText(float fWidth, @SuppressWarnings("hiding")
    ObjectStyle style, @SuppressWarnings("hiding")
    ReportStyle reportStyle, @SuppressWarnings("hiding")
    List<TextLineInfo> lines) throws Exception {

        System.currentTimeMillis();

        CharShape charShape;
        ParaShape paraShape;

        float fLinePos = 0.0f;

        boolean bApplyWhitespace = false;
        ReportStyleImpl refReportStyle = (ReportStyleImpl) reportStyle;

        // style.type selects the concrete style class to cast to: 0 cell, 1 box, 2 round box, 3
        // circle. Each carries ids of a char shape and a para shape that are resolved through the
        // report style. Any other type returns 0 and leaves lines untouched.
        switch (style.type) {
        case 0:
            charShape = refReportStyle.getCharShape(((CellStyle) style).charShape);
            paraShape = refReportStyle.getParaShape(((CellStyle) style).paraShape);
            break;
        case 1:
            charShape = refReportStyle.getCharShape(((BoxStyle) style).charShape);
            paraShape = refReportStyle.getParaShape(((BoxStyle) style).paraShape);
            break;
        case 3:
            charShape = refReportStyle.getCharShape(((CircleStyle) style).charShape);
            paraShape = refReportStyle.getParaShape(((CircleStyle) style).paraShape);
            break;
        case 2:
            charShape = refReportStyle.getCharShape(((RoundBoxStyle) style).charShape);
            paraShape = refReportStyle.getParaShape(((RoundBoxStyle) style).paraShape);
            break;
        default:
            return 0.0f;
        }

        // With no input lines nothing is measured, and the height of one line of the style's font
        // is returned, so an empty text still reserves one line.
        if (lines.isEmpty()) return charShape.height;

        // When the left and right margins use up the whole width or more, the lines are left
        // unchanged and one font height is returned. Otherwise the usable width is converted to
        // pixels at 96 per 72 points. Example: 144 pt with margins 10 and 10 gives 124 * 96 / 72 =
        // 165.33 px.
        if (fWidth > (paraShape.leftMargin + paraShape.rightMargin)) // Margin 제외
        {
            // 여백을 제외한 실제 출력 width를 pel로 환산한다.
            float fFlatWidth = (fWidth - (paraShape.leftMargin + paraShape.rightMargin)) * 96.0f / 72.0f;

            // line feed 단위로 라인들을 문단으로 모은다.
            List<TextLineInfo> paraList = new ArrayList<TextLineInfo>();
            // Both loops share p. The inner loop appends the spans of consecutive source lines
            // until one carries a line feed, and the outer p++ then steps past that line. Example:
            // lines A, B with feed, C give paragraphs A+B and C. A last line without a feed still
            // ends a paragraph, because the inner loop runs to the end of the list.
            for (int p = 0; p < lines.size(); p++) {
                TextLineInfo para = new TextLineInfo();
                for (; p < lines.size(); p++) {
                    TextLineInfo srcLine = lines.get(p);
                    para.addAll(srcLine.getAll());
                    if (srcLine.getLineFeed()) {
                        break;
                    }
                }
                paraList.add(para);
                para.getLineText();
            }
            // The input list is cleared and refilled with the wrapped lines below, so callers
            // receive the result in the same list object. From here on the source spans live only
            // in paraList.
            lines.clear();

            // The default face replaces any face createAwtFont cannot resolve. The unicode face,
            // when configured, is used for characters the chosen font cannot display; when it is
            // null or empty such characters keep the span's font.
            ReportFontManager fm = AIServer.getFontManager();
            String dfltFontName = fm.getDefaultFontName();
            String unicodeFontName = fm.getUnicodeFontName();

            String fontface = charShape.fontface;
            String backupFontFace = fontface;
            int fontStyle = charShape.getStyle(true);
            boolean bDefaultFont = false;
            // The style's base font is created once, falling back to the default face.
            // bDefaultFont and backupFontFace remember that the default face stood in, so that
            // spans sharing the base font can later be re-tagged with the face actually used.
            Font currentFont = createAwtFont(fontface, fontStyle);
            if (currentFont == null) {
                currentFont = createAwtFont(dfltFontName, fontStyle);
                backupFontFace = dfltFontName;
                bDefaultFont = true;
            }

            for (TextLineInfo para : paraList) {
                // 앞 문단의 마지막 라인에 line feed 를 넣어준다.
                if (lines.size() != 0) {
                    // Before a new paragraph's lines are added, the last line produced so far gets
                    // the line feed flag. Paragraph ends therefore survive the regrouping, while
                    // the final line of the whole text is left without one.
                    lines.get(lines.size() - 1).setLineFeed(true);
                }
                // A paragraph without spans becomes one empty line sized by the style's font
                // height. Line spacing is stored as a fraction of the percent value, e.g. 160
                // becomes 1.6.
                if (para.getSpanInfoSize() == 0) {
                    TextLineInfo line = new TextLineInfo();
                    line.setLineHeight(charShape.height);
                    line.setLineSpacing(paraShape.lineSpacing / 100.0f);
                    lines.add(line);
                    continue;
                }

                String szLineText = para.getLineText();

                // 개별 글자의 word로 break되는 정보를 가져온다.
                List<Integer> charShapeInfoAr = new ArrayList<Integer>(szLineText.length());
                // wordBreak fills charShapeInfoAr with one 0 or 1 per character and returns the
                // indexes where a line may start. Both are indexed exactly like szLineText.
                List<Integer> brklist = wordBreak(szLineText, bApplyWhitespace, charShapeInfoAr);

                // 글자별 누적 위치(pel)
                List<Float> pos = new ArrayList<Float>(szLineText.length() + 1);
                // pos holds cumulative widths in pixels: pos[i] is the left edge of character i
                // and pos[len] the total width. The width of characters a up to b is pos[b] -
                // pos[a]. The seed 0 is the left edge of the first character.
                pos.add(0f);

                // nCX is the paragraph index of the current span's first character, and charCnt is
                // the running character count through the current span. Glyph runs are located in
                // szLineText and charShapeInfoAr by these offsets.
                int nCX = 0;
                int charCnt = 0;
                List<TextSpanInfo> spanList = para.getAll();

                int nSpanSize = spanList.size();
                for (int r = 0; r < nSpanSize; r++) {
                    TextSpanInfo span = spanList.get(r);

                    // Empty spans add nothing to the text or to pos, so they are skipped without
                    // moving either offset.
                    if (span.getText().length() == 0) {
                        continue;
                    }

                    // A copy of the span's char shape is edited below, so the entry held by the
                    // report style is not changed. Changed copies are registered with addCharShape
                    // to obtain new ids.
                    CharShape spanCS = new CharShape(refReportStyle.getCharShape(span.getCharShape()));

                    charCnt += span.getText().length();

                    Font textFont = null;

                    String spanFontface = spanCS.fontface;
                    int spanStyle = spanCS.getStyle(true);
                    boolean bSpanDefaultFont = false;

                    if (fontface.equals(spanFontface) && charShape.bold == spanCS.bold && charShape.italic == spanCS.italic) {
                        textFont = currentFont;

                        if (bDefaultFont) {
                            spanFontface = backupFontFace;
                            bSpanDefaultFont = true;
                        }

                    } else {
                        // A span with another face or weight gets its own font. If that face
                        // cannot be resolved, the default face is used and the span is marked so
                        // its char shape is rewritten with that face.
                        textFont = createAwtFont(spanFontface, spanStyle);
                        if (textFont == null) {
                            textFont = createAwtFont(dfltFontName, spanStyle);
                            spanFontface = dfltFontName;
                            bSpanDefaultFont = true;
                        }
                    }

                    boolean bEverySpanDefaultFont = true;

                    List<TextSpanInfo> arrList = new ArrayList<TextSpanInfo>();
                    List<Font> arrFont = new ArrayList<Font>();

                    // checkDisplayGlyph returns null when the font can draw the whole span text.
                    // Otherwise it returns one flag per character telling whether that character
                    // can be drawn.
                    List<Boolean> displayLst = checkDisplayGlyph(textFont, span.getText(), true);
                    if (displayLst != null) {
                        Font diffFont = null;

                        if (bSpanDefaultFont) {
                            spanCS.fontface = spanFontface;
                            span.setCharShape(refReportStyle.addCharShape(spanCS));
                        }

                        // Without a unicode face, undrawable characters keep the span's font and
                        // only get a separate shape id. Otherwise they are measured with the
                        // unicode face, which is written into spanCS before that copy is
                        // registered as nShapeID.
                        if (unicodeFontName == null || unicodeFontName.length() == 0) {
                            diffFont = textFont;
                        } else {
                            diffFont = createAwtFont(unicodeFontName, spanCS.getStyle(true));
                            spanCS.fontface = unicodeFontName;
                        }
                        int nShapeID = refReportStyle.addCharShape(spanCS);
                        if (bEverySpanDefaultFont) {
                            // 표시 가능 여부가 같은 글자끼리 span을 나눈다.
                            String buff = span.getText();
                            int len = buff.length();

                            int cnt;
                            // Walks the span text in runs of equal flags, using the count
                            // Function.adjacent_count returns for the flag at i as the run length.
                            // Each run becomes a copy of the span holding its substring. Example:
                            // flags T, T, F, T give runs of 2, 1 and 1 characters, the middle one
                            // tagged with nShapeID and paired with diffFont.
                            for (int i = 0; i < len; i += cnt) {
                                Boolean bGlyph = displayLst.get(i);
                                cnt = Function.adjacent_count(displayLst, i, len, bGlyph);
                                TextSpanInfo newSpan = new TextSpanInfo(span);
                                newSpan.setText(buff.substring(i, i + cnt));
                                if (bGlyph) arrFont.add(textFont);
                                else {
                                    arrFont.add(diffFont);
                                    newSpan.setCharShape(nShapeID);
                                }
                                arrList.add(newSpan);
                            }

                            // The original span is replaced in place by its runs and the loop
                            // bound is refreshed. r is moved to the last inserted run, so the
                            // outer r++ continues with the next original span instead of
                            // revisiting the runs.
                            spanList.remove(r);
                            spanList.addAll(r, arrList);
                            nSpanSize = spanList.size();
                            r += arrList.size() - 1;

                        } else {
                            span.setCharShape(nShapeID);
                            arrFont.add(diffFont);
                            arrList.add(span);
                        }
                    } else {
                        if (bSpanDefaultFont) {
                            spanCS.fontface = spanFontface;
                            span.setCharShape(refReportStyle.addCharShape(spanCS));
                        }
                        arrFont.add(textFont);
                        arrList.add(span);
                    }

                    // arrList and arrFont are parallel lists holding each piece of the current
                    // span and the font it is measured in. j starts at the span's first character
                    // in the paragraph and advances through all pieces.
                    int spCharCnt = arrList.size();
                    int j = nCX;
                    for (int c = 0; c < spCharCnt; c++) {
                        TextSpanInfo css = arrList.get(c);

                        CharShape chCS = refReportStyle.getCharShape(css.getCharShape());
                        // Point sizes become whole pixel sizes at 96 dpi. Example: a 10 pt shape
                        // gives 13.33, rounded to 13. Faces whose name contains the character
                        // shown next are then bumped to an even size, 13 to 14.
                        float charHeightf = Math.round(chCS.height * 96.0f / 72.0f);

                        // '체' 폰트는 짝수 크기로 맞춘다.
                        if ((chCS.fontface).indexOf("체") != -1 && charHeightf % 2 == 1) charHeightf++;

                        int iTextSpan = css.getText().length();

                        int iNx = j + iTextSpan;

                        // deriveFont with a float changes only the size, keeping the face and
                        // style of the piece's font.
                        Font fixfontface = arrFont.get(c).deriveFont(charHeightf);

                        int nNX;
                        // Inside a piece, characters are grouped into runs of equal wordBreak
                        // codes, and each run is laid out as one glyph vector. Code 0 runs use a
                        // render context without antialiasing and code 1 runs one with it;
                        // fractional metrics are off for both.
                        for (; j < iNx; j = nNX) {
                            Integer charcode = charShapeInfoAr.get(j);
                            nNX = j + Function.adjacent_count(charShapeInfoAr, j, iNx, charcode);
                            GlyphVector glyphVector;
                            if (charcode.intValue() == 0) {
                                glyphVector = fixfontface.createGlyphVector(new FontRenderContext(fixfontface.getTransform(), false,
                                    false), szLineText.substring(j, nNX));
                            } else {
                                glyphVector = fixfontface.createGlyphVector(new FontRenderContext(fixfontface.getTransform(), true,
                                    false), szLineText.substring(j, nNX));
                            }

                            // After the run's start pos[j], the x positions of glyphs 1 to n-1 are
                            // appended, followed by the run's logical width as its right edge.
                            // This adds one entry per glyph, and the indexing assumes one glyph
                            // per character. Example: start 40, glyph x 0, 7, 14 and width 21
                            // append 47, 54 and 61.
                            float sumWidth = pos.get(j);
                            int glyphCnt = glyphVector.getNumGlyphs();
                            for (int i = 1; i < glyphCnt; i++) {
                                pos.add((float) glyphVector.getGlyphPosition(i).getX() + sumWidth);
                            }
                            pos.add((float) glyphVector.getLogicalBounds().getWidth() + sumWidth);
                        }
                    }

                    // Setting nCX to charCnt puts the next span's start right after all characters
                    // of this one, whether or not it was split.
                    nCX = charCnt;
                }

                // proc is the index of the first character not yet placed on a line. Each pass of
                // the loop below emits exactly one line starting there, and the loop ends once
                // proc reaches the text length.
                int proc = 0;
                int textLen = szLineText.length();

                ListIterator<TextSpanInfo> listIt = spanList.listIterator();
                // If the span list is empty, wrapping stops and 0 is returned. lines then keeps
                // only what earlier paragraphs produced.
                if (listIt.hasNext()) {
                    TextSpanInfo span = listIt.next();

                    while (proc < textLen) {

                        // 현재 위치에서 width를 더한 값을 포함하는 배열안의 위치를 검색한다.
                        float thisLineWidth = pos.get(proc) + fFlatWidth;

                        // binarySearch on the ascending pos list finds the last edge within the
                        // limit. A miss returns -(insertion point) - 1, and -(n + 2) turns that
                        // into insertion point - 1. Example: pos 0, 10, 20, 30 with limit 25
                        // returns -4, so n = 2 and characters 0 and 1 fit.
                        int n = Collections.binarySearch(pos, thisLineWidth);
                        if (n < 0) n = -(n + 2);

                        // n equal to textLen means the rest of the paragraph fits and is taken
                        // whole, with no break adjustment.
                        if (n < textLen) {
                            // If the first character that does not fit is whitespace, it and any
                            // following whitespace stay at the end of this line. The next line
                            // therefore never starts with a blank, and this line's width includes
                            // the blanks.
                            if (bApplyWhitespace == false && Character.isWhitespace(szLineText.charAt(n))) {
                                // 줄 끝의 공백은 이 줄에 포함시킨다.
                                n++;
                                while (n < textLen && Character.isWhitespace(szLineText.charAt(n))) {
                                    n++;
                                }
                            } else {
                                // 현재 위치의 바로 앞의 break 위치까지 이 줄에 포함시킨다.
                                int k = Collections.binarySearch(brklist, n);
                                // Otherwise n is pulled back to the nearest break position at or
                                // before it, found the same way in the sorted break list; a break
                                // at n itself leaves n unchanged. Example: breaks 0, 6, 12 with n
                                // = 9 give k = -3, so n becomes 6.
                                if (k < 0) n = brklist.get(-(k + 2));
                            }
                        }

                        int cnt = n - proc;
                        // A count of zero or less means the break found lies at or before proc, as
                        // when one word is wider than the box. The line is then cut at the last
                        // character that fits, ignoring word breaks.
                        if (cnt <= 0) {
                            // 라인이 너무 작아서 한 단어도 안들어 가는경우 글자 단위로 분리한다.
                            n = Collections.binarySearch(pos, thisLineWidth);
                            if (n < 0) n = -(n + 2);
                            // When not even one character fits, one is forced onto the line, so
                            // proc always advances and the loop terminates.
                            if (proc == n) n++; // 한글자도 안들어 갈 때는 한글자를 할당한다.
                            cnt = n - proc;
                        }
                        TextLineInfo line = new TextLineInfo();

                        line.setCharCnt(cnt);

                        // Widths go back from pixels to points by 72/96. Example: 165.33 px
                        // becomes 124 pt.
                        float widthf = (pos.get(n) - pos.get(proc)) * 72.0f / 96.0f;
                        line.setLineWidth(widthf);
                        line.setLineSpacing(paraShape.lineSpacing / 100.0f);
                        // proc moves before the spans are cut, while n still marks this line's end
                        // for the span width lookups below.
                        proc = n;
                        lines.add(line);

                        // 라인에 들어가는 글자수만큼 span을 나누어 라인에 넣는다.
                        while (cnt != 0) {

                            // Cuts cnt characters off the span stream. If the current span holds
                            // enough, its head becomes the line's last piece and the span keeps
                            // the tail. Otherwise the whole remaining span goes on the line and
                            // the iterator advances. Piece widths come from pos, counting back
                            // from the line end n.
                            if (cnt <= span.getText().length()) {

                                TextSpanInfo newSpanInfo = new TextSpanInfo(span);
                                newSpanInfo.setText(newSpanInfo.getText().substring(0, cnt));
                                newSpanInfo.setSpanWidth((pos.get(n) - pos.get(n - cnt)) * 72.0f / 96.0f);
                                span.setText(span.getText().substring(cnt));
                                line.add(newSpanInfo);
                                // The line height becomes the largest char shape height among the
                                // pieces placed on it.
                                CharShape cs = refReportStyle.getCharShape(span.getCharShape());
                                float ff = (cs.height);
                                if (line.getLineHeight(false) < ff) line.setLineHeight(ff);
                                // The iterator advances only when the span is used up, so a span
                                // longer than one line is consumed across several lines.
                                if (span.getText().length() == 0 && listIt.hasNext()) {
                                    span = listIt.next();
                                }

                                cnt = 0;
                            } else {

                                TextSpanInfo newSpanInfo = new TextSpanInfo(span);
                                // Here the whole rest of the span fits, so its width runs from the
                                // piece start n - cnt to that start plus the span's remaining
                                // length.
                                newSpanInfo.setSpanWidth((pos.get(n - cnt + span.getText().length()) - pos.get(n - cnt)) * 72.0f / 96.0f);
                                cnt -= span.getText().length();
                                line.add(newSpanInfo);
                                CharShape cs = refReportStyle.getCharShape(span.getCharShape());
                                float ff = (cs.height);
                                if (line.getLineHeight(false) < ff) line.setLineHeight(ff);
                                span = listIt.next();
                            }
                        }
                    }
                } else {
                    return 0.0f;
                }
            }

            // The result is the sum of getLineHeight(true) over every line, the last one included.
            // lineWrapText and initTextLineInfo instead use getLineHeight(false) for their last
            // line.
            int lineSize = lines.size(); // 라인수

            // 라인별 높이의 단순합산으로 부피를 정한다.
            for (int i = 0; i < lineSize; ++i) {
                TextLineInfo line = lines.get(i);
                fLinePos = fLinePos + line.getLineHeight(true);
            }
            return fLinePos;
        }

        // Reached only when the margins leave no usable width; a single font height is returned
        // and lines is unchanged.
        return charShape.height;
    }

    /*
     * 첫 문단을 box 폭에 맞추어 한 줄만 남기고 자른다. 잘린 글자가 있고 ellipsis 속성이면 첫 줄 끝에 "..." 을 붙인다.
     */
    public static void trunkText(float fWidth, @SuppressWarnings("hiding")
    ObjectStyle style, @SuppressWarnings("hiding")
    ReportStyle reportStyle, @SuppressWarnings("hiding")
    List<TextLineInfo> lines) throws Exception {

        System.currentTimeMillis();

        CharShape charShape;
        ParaShape paraShape;

        boolean bApplyWhitespace = false;

        ReportStyleImpl refReportStyle = (ReportStyleImpl) reportStyle;

        // Same style type dispatch as wordWrapText. An unknown type or an empty line list returns
        // with lines unchanged.
        switch (style.type) {
        case 0:
            charShape = refReportStyle.getCharShape(((CellStyle) style).charShape);
            paraShape = refReportStyle.getParaShape(((CellStyle) style).paraShape);
            break;
        case 1:
            charShape = refReportStyle.getCharShape(((BoxStyle) style).charShape);
            paraShape = refReportStyle.getParaShape(((BoxStyle) style).paraShape);
            break;
        case 3:
            charShape = refReportStyle.getCharShape(((CircleStyle) style).charShape);
            paraShape = refReportStyle.getParaShape(((CircleStyle) style).paraShape);
            break;
        case 2:
            charShape = refReportStyle.getCharShape(((RoundBoxStyle) style).charShape);
            paraShape = refReportStyle.getParaShape(((RoundBoxStyle) style).paraShape);
            break;
        default:
            return;
        }

        if (lines.isEmpty()) return;

        // When the margins take the full width, lines are left as they are.
        if (fWidth > (paraShape.leftMargin + paraShape.rightMargin)) {
            // Margin 제외. 실제 출력할 여백의 width값을 pel로 환산한다.
            boolean ellipsis = paraShape.ellipsis;
            float fEllipsisWidth = 0;
            // Available pixel width after margins. Example: 100 pt less margins of 5 and 5 gives
            // 90 * 96 / 72 = 120 px.
            float fFlatWidth = (fWidth - (paraShape.leftMargin + paraShape.rightMargin)) * 96.0f / 72.0f;

            // 첫 line feed 까지의 라인들만 하나의 문단으로 모은다.
            List<TextLineInfo> paraList = new ArrayList<TextLineInfo>();
            // Only one paragraph is gathered: the spans of the lines up to and including the first
            // one with a line feed. Every later line is dropped when lines is cleared.
            int p = 0;
            if (p < lines.size()) {
                TextLineInfo para = new TextLineInfo();
                for (; p < lines.size(); p++) {
                    TextLineInfo srcLine = lines.get(p);
                    para.addAll(srcLine.getAll());
                    if (srcLine.getLineFeed()) {
                        break;
                    }
                }
                paraList.add(para);
            }
            lines.clear();

            ReportFontManager fm = AIServer.getFontManager();
            String dfltFontName = fm.getDefaultFontName();
            String unicodeFontName = fm.getUnicodeFontName();

            String fontface = charShape.fontface;
            String backupFontFace = fontface;
            int fontStyle = charShape.getStyle(true);
            boolean bDefaultFont = false;
            Font currentFont = createAwtFont(fontface, fontStyle);
            if (currentFont == null) {
                currentFont = createAwtFont(dfltFontName, fontStyle);
                backupFontFace = dfltFontName;
                bDefaultFont = true;
            }
            int dotsShapeId = refReportStyle.addCharShape(charShape);
            if (ellipsis) {
                // With ellipsis on, the width of three dots is measured with the base font at a
                // size equal to the shape's height and without antialiasing. That width is
                // subtracted from the available width before any text is fitted, so room for the
                // dots is reserved in advance.
                fEllipsisWidth = (float) currentFont.deriveFont((float) charShape.height).getStringBounds("...",
                    new FontRenderContext(currentFont.getTransform(), false, false)).getWidth();
                fFlatWidth -= fEllipsisWidth;

                // If the style's face could not be resolved, the dots get a copy of the shape that
                // names the default face instead.
                if (bDefaultFont) {
                    CharShape dotsShape = new CharShape(charShape);
                    dotsShape.fontface = backupFontFace;
                    dotsShapeId = refReportStyle.addCharShape(dotsShape);
                }
            }

            // isEllipsis is set only when characters past the cut exist, so text that fits gets no
            // dots even with ellipsis on.
            boolean isEllipsis = false;

            for (TextLineInfo para : paraList) {

                // An empty first paragraph yields a single empty line, and no ellipsis is added
                // since isEllipsis stays false.
                if (para.getSpanInfoSize() == 0) {

                    TextLineInfo line = new TextLineInfo();
                    line.setLineHeight(charShape.height);
                    line.setLineSpacing(paraShape.lineSpacing / 100.0f);
                    lines.add(line);
                    break;
                } else {
                    String szLineText = para.getLineText();

                    List<Integer> charShapeInfoAr = new ArrayList<Integer>(szLineText.length());
                    // The break positions are not used here. wordBreak is still called because it
                    // fills the per-character codes that choose antialiasing during measurement.
                    wordBreak(szLineText, bApplyWhitespace, charShapeInfoAr);

                    List<Float> pos = new ArrayList<Float>(szLineText.length() + 1);
                    pos.add(0f);

                    int nCX = 0;
                    int charCnt = 0;
                    List<TextSpanInfo> spanList = para.getAll();

                    int nSpanSize = spanList.size();
                    // The span splitting and measuring below match wordWrapText, so pos again
                    // holds cumulative pixel edges for the whole paragraph.
                    for (int r = 0; r < nSpanSize; r++) {
                        TextSpanInfo span = spanList.get(r);

                        if (span.getText().length() == 0) {
                            continue;
                        }

                        CharShape spanCS = new CharShape(refReportStyle.getCharShape(span.getCharShape()));

                        charCnt += span.getText().length();

                        Font textFont = null;

                        String spanFontface = spanCS.fontface;
                        int spanStyle = spanCS.getStyle(true);
                        boolean bSpanDefaultFont = false;

                        if (fontface.equals(spanFontface) && charShape.bold == spanCS.bold && charShape.italic == spanCS.italic) {
                            textFont = currentFont;

                            if (bDefaultFont) {
                                spanFontface = backupFontFace;
                                bSpanDefaultFont = true;
                            }

                        } else {
                            textFont = createAwtFont(spanFontface, spanStyle);
                            if (textFont == null) {
                                textFont = createAwtFont(dfltFontName, spanStyle);
                                spanFontface = dfltFontName;
                                bSpanDefaultFont = true;
                            }
                        }

                        boolean bEverySpanDefaultFont = true;

                        List<TextSpanInfo> arrList = new ArrayList<TextSpanInfo>();
                        List<Font> arrFont = new ArrayList<Font>();

                        List<Boolean> displayLst = checkDisplayGlyph(textFont, span.getText(), true);
                        if (displayLst != null) {
                            Font diffFont = null;

                            if (bSpanDefaultFont) {
                                spanCS.fontface = spanFontface;
                                span.setCharShape(refReportStyle.addCharShape(spanCS));
                            }

                            if (unicodeFontName == null || unicodeFontName.length() == 0) {
                                diffFont = textFont;
                            } else {
                                diffFont = createAwtFont(unicodeFontName, spanCS.getStyle(true));
                                spanCS.fontface = unicodeFontName;
                            }
                            int nShapeID = refReportStyle.addCharShape(spanCS);
                            if (bEverySpanDefaultFont) {
                                // 표시 가능 여부가 같은 글자끼리 span을 나눈다.
                                String buff = span.getText();
                                int len = buff.length();

                                int cnt;
                                for (int i = 0; i < len; i += cnt) {
                                    Boolean bGlyph = displayLst.get(i);
                                    cnt = Function.adjacent_count(displayLst, i, len, bGlyph);
                                    TextSpanInfo newSpan = new TextSpanInfo(span);
                                    newSpan.setText(buff.substring(i, i + cnt));
                                    if (bGlyph) arrFont.add(textFont);
                                    else {
                                        arrFont.add(diffFont);
                                        newSpan.setCharShape(nShapeID);
                                    }
                                    arrList.add(newSpan);
                                }

                                spanList.remove(r);
                                spanList.addAll(r, arrList);
                                nSpanSize = spanList.size();
                                r += arrList.size() - 1;

                            } else {
                                span.setCharShape(nShapeID);
                                arrFont.add(diffFont);
                                arrList.add(span);
                            }
                        } else {
                            if (bSpanDefaultFont) {
                                spanCS.fontface = spanFontface;
                                span.setCharShape(refReportStyle.addCharShape(spanCS));
                            }
                            arrFont.add(textFont);
                            arrList.add(span);
                        }

                        int spCharCnt = arrList.size();
                        int j = nCX;
                        for (int c = 0; c < spCharCnt; c++) {
                            TextSpanInfo css = arrList.get(c);

                            CharShape chCS = refReportStyle.getCharShape(css.getCharShape());
                            float charHeightf = Math.round(chCS.height * 96.0f / 72.0f);

                            // '체' 폰트는 짝수 크기로 맞춘다.
                            if ((chCS.fontface).indexOf("체") != -1 && charHeightf % 2 == 1) charHeightf++;

                            int iTextSpan = css.getText().length();

                            int iNx = j + iTextSpan;

                            Font fixfontface = arrFont.get(c).deriveFont(charHeightf);

                            int nNX;
                            for (; j < iNx; j = nNX) {
                                Integer charcode = charShapeInfoAr.get(j);
                                nNX = j + Function.adjacent_count(charShapeInfoAr, j, iNx, charcode);
                                GlyphVector glyphVector;
                                if (charcode.intValue() == 0) {
                                    glyphVector = fixfontface.createGlyphVector(new FontRenderContext(fixfontface.getTransform(), false,
                                        false), szLineText.substring(j, nNX));
                                } else {
                                    glyphVector = fixfontface.createGlyphVector(new FontRenderContext(fixfontface.getTransform(), true,
                                        false), szLineText.substring(j, nNX));
                                }

                                float sumWidth = pos.get(j);
                                int glyphCnt = glyphVector.getNumGlyphs();
                                for (int i = 1; i < glyphCnt; i++) {
                                    pos.add((float) glyphVector.getGlyphPosition(i).getX() + sumWidth);
                                }
                                pos.add((float) glyphVector.getLogicalBounds().getWidth() + sumWidth);
                            }
                        }

                        nCX = charCnt;
                    }

                    int proc = 0;
                    int textLen = szLineText.length();

                    ListIterator<TextSpanInfo> listIt = spanList.listIterator();
                    if (listIt.hasNext()) {
                        TextSpanInfo span = listIt.next();
                        // Only one line is built. n is the last character edge within the width,
                        // found with the same binary search conversion, and no word breaks are
                        // applied, so the cut may fall inside a word.
                        if (proc < textLen) {

                            // 현재위치에 width를 더한 값을 포함하는 배열안의 위치를 검색한다.
                            float thisPelLineWidth = pos.get(proc) + fFlatWidth;

                            int n = Collections.binarySearch(pos, thisPelLineWidth);
                            if (n < 0) n = -(n + 2);

                            // If nothing fits, cnt is 0 and the line is added without spans; the
                            // dots, if any, become its only span.
                            int cnt = n - proc;

                            TextLineInfo line = new TextLineInfo();
                            line.setCharCnt(cnt);

                            float widthf = (pos.get(n) - pos.get(proc)) * 72.0f / 96.0f;
                            line.setLineWidth(widthf);
                            line.setLineSpacing(paraShape.lineSpacing / 100.0f);

                            lines.add(line);

                            // end fixes the line's end index for width lookups while cnt counts
                            // down to zero.
                            int end = n;
                            while (cnt != 0) {

                                // Pieces are cut from the spans as in wordWrapText, except the
                                // source spans are not shortened, because no further lines follow.
                                if (cnt <= span.getText().length()) {

                                    TextSpanInfo newSpanInfo = new TextSpanInfo(span);
                                    newSpanInfo.setText(newSpanInfo.getText().substring(0, cnt));
                                    newSpanInfo.setSpanWidth((pos.get(end) - pos.get(end - cnt)) * 72.0f / 96.0f);
                                    line.add(newSpanInfo);
                                    CharShape cs = refReportStyle.getCharShape(span.getCharShape());
                                    float ff = (cs.height);
                                    if (line.getLineHeight(false) < ff) line.setLineHeight(ff);

                                    cnt = 0;

                                } else {

                                    TextSpanInfo newSpanInfo = new TextSpanInfo(span);
                                    newSpanInfo.setSpanWidth((pos.get(end - cnt + span.getText().length()) - pos.get(end - cnt)) * 72.0f / 96.0f);
                                    cnt -= span.getText().length();
                                    line.add(newSpanInfo);
                                    CharShape cs = refReportStyle.getCharShape(span.getCharShape());
                                    float ff = (cs.height);
                                    if (line.getLineHeight(false) < ff) line.setLineHeight(ff);
                                    span = listIt.next();
                                }
                            }

                            // 잘려 나간 글자가 있을 때만 ellipsis를 붙인다.
                            if (n < textLen) {
                                // Characters remaining after n mean the text was cut short.
                                isEllipsis = true;
                            }
                        }
                    } else {
                        return;
                    }
                }
            }

            // The dots go on the only line: its character count grows by 3 and its width by the
            // reserved ellipsis width. They join the last span when it already uses dotsShapeId;
            // otherwise a new span is added. A line without spans gets the dots as its only span.
            if (ellipsis && !lines.isEmpty() && isEllipsis) {
                TextLineInfo line = lines.get(0);

                line.setCharCnt(line.getCharCnt() + 3);
                line.setLineWidth(line.getLineWidth() + fEllipsisWidth);

                if (line.getSpanInfoSize() == 0) {
                    TextSpanInfo newSpan = new TextSpanInfo();
                    newSpan.setCharShape(dotsShapeId);
                    newSpan.setText("...");
                    line.add(newSpan);
                } else {
                    TextSpanInfo endSpan = line.get(line.getSpanInfoSize() - 1);
                    if (endSpan.getCharShape() != dotsShapeId) {
                        TextSpanInfo newSpan = new TextSpanInfo();
                        newSpan.setCharShape(dotsShapeId);
                        newSpan.setText("...");
                        line.add(newSpan);
                    } else {
                        endSpan.addText("...");
                    }
                }
            }
        }
    }

    /**
     * LINE WRAP을 적용시킨다. 각 라인의 글자 크기를 한 단계씩 줄여 가면서 라인 전체가 폭 안에 들어가도록 맞춘다. word breaking
     * rule에 대해서는 신경쓰지 않는다.
     * @param fWidth box할 사각형의 길이.
     * @param style objectStyle class
     * @param reportStyle reportStyleImpl class
     * @param lines text에 대한 정보만 가지는 클래스.
     * @return float 문서의 크기.
     * @throws Exception the exception
     */
    public static float lineWrapText(float fWidth, @SuppressWarnings("hiding")
    ObjectStyle style, @SuppressWarnings("hiding")
    ReportStyle reportStyle, @SuppressWarnings("hiding")
    List<TextLineInfo> lines) throws Exception {

        System.currentTimeMillis();

        CharShape charShape;
        ParaShape paraShape;

        float fLinePos = 0.0f;

        boolean bApplyWhitespace = false;

        ReportStyleImpl refReportStyle = (ReportStyleImpl) reportStyle;

        // Same style type dispatch as the other layout methods: an unknown type returns 0 and
        // empty lines return one font height.
        switch (style.type) {
        case 0:
            charShape = refReportStyle.getCharShape(((CellStyle) style).charShape);
            paraShape = refReportStyle.getParaShape(((CellStyle) style).paraShape);
            break;
        case 1:
            charShape = refReportStyle.getCharShape(((BoxStyle) style).charShape);
            paraShape = refReportStyle.getParaShape(((BoxStyle) style).paraShape);
            break;
        case 3:
            charShape = refReportStyle.getCharShape(((CircleStyle) style).charShape);
            paraShape = refReportStyle.getParaShape(((CircleStyle) style).paraShape);
            break;
        case 2:
            charShape = refReportStyle.getCharShape(((RoundBoxStyle) style).charShape);
            paraShape = refReportStyle.getParaShape(((RoundBoxStyle) style).paraShape);
            break;
        default:
            return 0.0f;
        }

        if (lines.isEmpty()) return charShape.height;

        // 여백을 제외한 실제 출력 width값을 pel로 환산한다.
        float fFlatWidth = (fWidth - (paraShape.leftMargin + paraShape.rightMargin)) * 96.0f / 72.0f;

        // There is no margin check here. If the margins exceed fWidth, fFlatWidth is negative, and
        // each line shrinks until the pixel size floor below stops it.
        ReportFontManager fm = AIServer.getFontManager();
        String dfltFontName = fm.getDefaultFontName();
        String unicodeFontName = fm.getUnicodeFontName();

        String fontface = charShape.fontface;
        String backupFontFace = fontface;
        int fontStyle = charShape.getStyle(true);
        boolean bDefaultFont = false;
        Font currentFont = createAwtFont(fontface, fontStyle);
        if (currentFont == null) {
            currentFont = createAwtFont(dfltFontName, fontStyle);
            backupFontFace = dfltFontName;
            bDefaultFont = true;
        }

        // Each existing line is fitted on its own. No lines are merged or split; only char shape
        // heights, span widths and line metrics change.
        for (TextLineInfo line : lines) {

            // A line without spans is reset to zero characters and zero width, with the style's
            // font height.
            if (line.getSpanInfoSize() == 0) {
                line.setCharCnt(0);
                line.setLineHeight(charShape.height);
                line.setLineWidth(0.0f);
                line.setLineSpacing(paraShape.lineSpacing / 100.0f);
            } else {
                String szLineText = line.getLineText();

                List<Integer> charShapeInfoAr = new ArrayList<Integer>(szLineText.length());
                wordBreak(szLineText, bApplyWhitespace, charShapeInfoAr);

                List<Float> pos = new ArrayList<Float>(szLineText.length() + 1);
                // charlst and fontlst are filled in step with spanList after splitting, one shape
                // copy and one font per span. Index i in all three lists therefore refers to the
                // same span.
                List<CharShape> charlst = new ArrayList<CharShape>();
                List<Font> fontlst = new ArrayList<Font>();
                List<Float> widthLst = new ArrayList<Float>();
                pos.add(0f);

                List<TextSpanInfo> spanList = line.getAll();

                int nSpanSize = spanList.size();
                for (int r = 0; r < nSpanSize; r++) {
                    TextSpanInfo span = spanList.get(r);

                    // 글자가 없는 span은 제거한다.
                    if (span.getText().length() == 0) {
                        // Empty spans are removed here rather than skipped, which keeps spanList
                        // parallel to charlst and fontlst. r-- makes the loop revisit the index
                        // that now holds the next span.
                        spanList.remove(r--);
                        nSpanSize = spanList.size();
                        continue;
                    }

                    CharShape spanCS = new CharShape(refReportStyle.getCharShape(span.getCharShape()));

                    Font textFont = null;

                    String spanFontface = spanCS.fontface;
                    int spanStyle = spanCS.getStyle(true);
                    boolean bSpanDefaultFont = false;

                    if (fontface.equals(spanFontface) && charShape.bold == spanCS.bold && charShape.italic == spanCS.italic) {
                        textFont = currentFont;

                        if (bDefaultFont) {
                            spanFontface = backupFontFace;
                            bSpanDefaultFont = true;
                        }

                    } else {
                        textFont = createAwtFont(spanFontface, spanStyle);
                        if (textFont == null) {
                            textFont = createAwtFont(dfltFontName, spanStyle);
                            spanFontface = dfltFontName;
                            bSpanDefaultFont = true;
                        }
                    }
                    if (bSpanDefaultFont) {
                        spanCS.fontface = spanFontface;
                    }

                    boolean bEverySpanDefaultFont = true;
                    List<Boolean> displayLst = checkDisplayGlyph(textFont, span.getText(), true);
                    if (displayLst != null) {
                        Font diffFont = null;
                        // diffCharShape copies spanCS for undrawable characters and takes the
                        // unicode face when one is configured.
                        CharShape diffCharShape = new CharShape(spanCS);

                        if (unicodeFontName == null || unicodeFontName.length() == 0) {
                            diffFont = textFont;
                        } else {
                            diffFont = createAwtFont(unicodeFontName, spanCS.getStyle(true));
                            diffCharShape.fontface = unicodeFontName;
                        }
                        if (bEverySpanDefaultFont) {
                            // 표시 가능 여부가 같은 글자끼리 span을 나눈다.
                            List<TextSpanInfo> arrList = new ArrayList<TextSpanInfo>();
                            String buff = span.getText();
                            int len = buff.length();

                            int cnt;
                            // Each run of equal drawability gets its own span and its own fresh
                            // shape copy, so each run's height is reduced independently of the
                            // shared report style entries.
                            for (int i = 0; i < len; i += cnt) {
                                Boolean bGlyph = displayLst.get(i);
                                cnt = Function.adjacent_count(displayLst, i, len, bGlyph);
                                TextSpanInfo newSpan = new TextSpanInfo(span);
                                newSpan.setText(buff.substring(i, i + cnt));
                                if (bGlyph) {
                                    fontlst.add(textFont);
                                    charlst.add(new CharShape(spanCS));
                                } else {
                                    fontlst.add(diffFont);
                                    charlst.add(new CharShape(diffCharShape));
                                }
                                arrList.add(newSpan);
                            }
                            spanList.remove(r);
                            spanList.addAll(r, arrList);
                            nSpanSize = spanList.size();
                            r += arrList.size() - 1;
                        } else {
                            fontlst.add(diffFont);
                            charlst.add(diffCharShape);
                        }
                    } else {
                        fontlst.add(textFont);
                        charlst.add(spanCS);
                    }
                }

                // n is the character offset of the current span within the line during one
                // measuring pass; it restarts at 0 for each pass.
                int n = 0;
                float floatWidth = 0;
                // 라인 전체 폭이 box 폭 안에 들어올 때까지 글자 크기를 1씩 줄인다.
                while (true) {
                    // Each pass measures every span at its current height and then lowers that
                    // height by one point through the post-decrement, so a pass always measures at
                    // the size before the decrement.
                    boolean continueWhile = false;
                    floatWidth = 0; // 한 라인에 속하는 글자의 가로 길이

                    for (int i = 0; i < charlst.size(); i++) {
                        TextSpanInfo span = spanList.get(i);
                        CharShape cs = charlst.get(i);
                        // Example: height 10 gives round(13.33) = 13 px for this pass and leaves 9
                        // for the next.
                        float charHeightf = Math.round((cs.height--) * 96.0f / 72.0f);

                        // '체' 폰트는 짝수 크기로 맞춘다.
                        if ((cs.fontface).indexOf("체") != -1 && charHeightf % 2 == 1) charHeightf++;
                        // Once any span reaches 1 px, shrinking stops after this pass, even if the
                        // line is still too wide.
                        if (charHeightf == 1) {
                            continueWhile = true;
                        }

                        int iTextSpan = span.getText().length();

                        int iNx = n + iTextSpan;

                        Font fixfontface = fontlst.get(i).deriveFont(charHeightf);
                        int nNX;
                        for (int j = n; j < iNx; j = nNX) {
                            Integer charcode = charShapeInfoAr.get(j);
                            nNX = j + Function.adjacent_count(charShapeInfoAr, j, iNx, charcode);
                            GlyphVector glyphVector;
                            if (charcode.intValue() == 0) {
                                glyphVector = fixfontface.createGlyphVector(new FontRenderContext(fixfontface.getTransform(), false,
                                    false), szLineText.substring(j, nNX));
                            } else {
                                glyphVector = fixfontface.createGlyphVector(new FontRenderContext(fixfontface.getTransform(), true,
                                    false), szLineText.substring(j, nNX));
                            }

                            // widthLst holds one width per span. The first code run of a span
                            // creates its entry, and later code runs of the same span add to it.
                            if (widthLst.size() == i) {
                                widthLst.add((float) glyphVector.getLogicalBounds().getWidth());
                            } else {
                                widthLst.set(i, widthLst.get(i) + (float) glyphVector.getLogicalBounds().getWidth());
                            }

                        }
                        floatWidth += widthLst.get(i);
                        n = iNx;
                    }
                    // If the line is too wide and no span has reached the floor, offsets and
                    // widths are reset and another pass runs at the reduced heights. Otherwise the
                    // widths of this last pass are kept.
                    if ((floatWidth > fFlatWidth) && (!continueWhile)) {
                        n = 0;
                        widthLst.clear();
                        floatWidth = 0;
                    } else break;
                }

                // 마지막으로 측정에 사용한 크기로 되돌려 적용한다.
                for (int i = 0; i < charlst.size(); i++) {
                    // Each shape height is raised once to undo the decrement made after the final
                    // pass, so it matches the size the kept widths were measured at. Example: 10
                    // measures too wide and 9 fits; after two passes the height is 8 and becomes 9
                    // here.
                    TextSpanInfo span = spanList.get(i);
                    CharShape cs = charlst.get(i);
                    cs.height++;
                    // The adjusted copy is registered with the report style, and the span switches
                    // to the returned id.
                    span.setCharShape(refReportStyle.addCharShape(cs));
                }
                line.setCharCnt(szLineText.length());
                // The line width is the last pass's total, converted from pixels to points.
                line.setLineWidth(floatWidth * 72.0f / 96.0f);
                line.setLineSpacing(paraShape.lineSpacing / 100.0f);
                int count = 0;
                ListIterator<TextSpanInfo> listIt = spanList.listIterator();
                while (listIt.hasNext()) {
                    TextSpanInfo spanInfo = listIt.next();
                    // Span widths come straight from widthLst in points, and the line height is
                    // the largest adjusted shape height.
                    float fWidth_p = widthLst.get(count) * 72.0f / 96.0f;
                    spanInfo.setSpanWidth(fWidth_p);
                    float fHeight_p = charlst.get(count).height;
                    if (line.getLineHeight(false) < fHeight_p) {
                        line.setLineHeight(fHeight_p);
                    }
                    count++;
                }
            }
        }

        int lineSize = lines.size(); // 라인수

        // 라인별 높이의 단순합산으로 부피를 정한다.
        for (int i = 0; i < lineSize; ++i) {
            TextLineInfo line = lines.get(i);
            // Every line counts with its spacing except the last, which uses getLineHeight(false).
            if (i == lineSize - 1) fLinePos = fLinePos + line.getLineHeight(false);
            else fLinePos = fLinePos + line.getLineHeight(true);
        }

        return fLinePos;
    }

    /**
     * Text에 필요한 정보들을 lines에 초기화한다. WordWrap과 LineWrap의 기능은 적용하지 않고 글자별 폭과 라인 높이만 계산한다.
     * @param style objectStyle class
     * @param reportStyle reportStyleImpl class
     * @param lines text에 대한 정보만 가지는 클래스.
     * @return float 문서의 전체 사이즈. 즉 높이를 반환.
     * @throws Exception the exception
     */
    public static float initTextLineInfo(@SuppressWarnings("hiding")
    ObjectStyle style, @SuppressWarnings("hiding")
    ReportStyle reportStyle, @SuppressWarnings("hiding")
    List<TextLineInfo> lines) throws Exception {

        System.currentTimeMillis();

        CharShape charShape;
        ParaShape paraShape;

        float fLinePos = 0.0f;

        boolean bApplyWhitespace = false;
        ReportStyleImpl refReportStyle = (ReportStyleImpl) reportStyle;

        // Same style type dispatch as the other layout methods: an unknown type returns 0 and
        // empty lines return one font height.
        switch (style.type) {
        case 0:
            charShape = refReportStyle.getCharShape(((CellStyle) style).charShape);
            paraShape = refReportStyle.getParaShape(((CellStyle) style).paraShape);
            break;
        case 1:
            charShape = refReportStyle.getCharShape(((BoxStyle) style).charShape);
            paraShape = refReportStyle.getParaShape(((BoxStyle) style).paraShape);
            break;
        case 3:
            charShape = refReportStyle.getCharShape(((CircleStyle) style).charShape);
            paraShape = refReportStyle.getParaShape(((CircleStyle) style).paraShape);
            break;
        case 2:
            charShape = refReportStyle.getCharShape(((RoundBoxStyle) style).charShape);
            paraShape = refReportStyle.getParaShape(((RoundBoxStyle) style).paraShape);
            break;
        default:
            return 0.0f;
        }

        if (lines.isEmpty()) return charShape.height;

        ReportFontManager fm = AIServer.getFontManager();
        String dfltFontName = fm.getDefaultFontName();
        String unicodeFontName = fm.getUnicodeFontName();

        String fontface = charShape.fontface;
        String backupFontFace = fontface;
        int fontStyle = charShape.getStyle(true);

        boolean bDefaultFont = false;
        Font currentFont = createAwtFont(fontface, fontStyle);
        if (currentFont == null) {
            currentFont = createAwtFont(dfltFontName, fontStyle);
            backupFontFace = dfltFontName;
            bDefaultFont = true;
        }

        boolean bEverySpanDefaultFont = true;
        // Every line keeps its characters. Spans may be split into drawable runs, and then widths
        // and line heights are set; no wrapping or resizing is done.
        for (TextLineInfo line : lines) {

            // A line without spans is reset to zero characters and zero width, with the style's
            // font height.
            if (line.getSpanInfoSize() == 0) {
                line.setCharCnt(0);
                line.setLineHeight(charShape.height);
                line.setLineWidth(0.0f);
                line.setLineSpacing(paraShape.lineSpacing / 100.0f);
            } else {

                String szLineText = line.getLineText();

                List<Integer> charShapeInfoAr = new ArrayList<Integer>(szLineText.length());
                wordBreak(szLineText, bApplyWhitespace, charShapeInfoAr);

                List<Float> pos = new ArrayList<Float>(szLineText.length() + 1);
                pos.add(0f);

                int nCX = 0;
                int charCnt = 0;

                List<TextSpanInfo> spanList = line.getAll();

                int nSpanSize = spanList.size();
                // The span loop repeats wordWrapText's font choice, glyph splitting and pos
                // building, but for one line at a time.
                for (int r = 0; r < nSpanSize; r++) {
                    TextSpanInfo span = spanList.get(r);

                    if (span.getText().length() == 0) {
                        continue;
                    }

                    CharShape spanCS = new CharShape(refReportStyle.getCharShape(span.getCharShape()));

                    charCnt += span.getText().length();

                    Font textFont = null;

                    String spanFontface = spanCS.fontface;
                    int spanStyle = spanCS.getStyle(true);
                    boolean bSpanDefaultFont = false;

                    if (fontface.equals(spanFontface) && charShape.bold == spanCS.bold && charShape.italic == spanCS.italic) {

                        textFont = currentFont;
                        if (bDefaultFont) {
                            spanFontface = backupFontFace;
                            bSpanDefaultFont = true;
                        }
                    } else {

                        textFont = createAwtFont(spanFontface, spanStyle);
                        if (textFont == null) {
                            textFont = createAwtFont(dfltFontName, spanStyle);
                            spanFontface = dfltFontName;
                            bSpanDefaultFont = true;
                        }
                    }

                    List<TextSpanInfo> arrList = new ArrayList<TextSpanInfo>();
                    List<Font> arrFont = new ArrayList<Font>();

                    List<Boolean> displayLst = checkDisplayGlyph(textFont, span.getText(), true);
                    if (displayLst != null) {
                        Font diffFont = null;

                        if (bSpanDefaultFont) {
                            spanCS.fontface = spanFontface;
                            span.setCharShape(refReportStyle.addCharShape(spanCS));
                        }

                        if (unicodeFontName == null || unicodeFontName.length() == 0) {
                            diffFont = textFont;
                        } else {
                            diffFont = createAwtFont(unicodeFontName, spanCS.getStyle(true));
                            spanCS.fontface = unicodeFontName;
                        }
                        int nShapeID = refReportStyle.addCharShape(spanCS);
                        if (bEverySpanDefaultFont) {
                            // 표시 가능 여부가 같은 글자끼리 span을 나눈다.
                            String buff = span.getText();
                            int len = buff.length();

                            int cnt;
                            for (int i = 0; i < len; i += cnt) {
                                Boolean bGlyph = displayLst.get(i);
                                cnt = Function.adjacent_count(displayLst, i, len, bGlyph);
                                TextSpanInfo newSpan = new TextSpanInfo(span);
                                newSpan.setText(buff.substring(i, i + cnt));
                                if (bGlyph) arrFont.add(textFont);
                                else {
                                    arrFont.add(diffFont);
                                    newSpan.setCharShape(nShapeID);
                                }
                                arrList.add(newSpan);
                            }

                            spanList.remove(r);
                            spanList.addAll(r, arrList);
                            nSpanSize = spanList.size();
                            r += arrList.size() - 1;
                        } else {
                            span.setCharShape(nShapeID);
                            arrFont.add(diffFont);
                            arrList.add(span);
                        }
                    } else {
                        if (bSpanDefaultFont) {
                            spanCS.fontface = spanFontface;
                            span.setCharShape(refReportStyle.addCharShape(spanCS));
                        }
                        arrFont.add(textFont);
                        arrList.add(span);
                    }

                    int spCharCnt = arrList.size();
                    int j = nCX;
                    for (int c = 0; c < spCharCnt; c++) {
                        TextSpanInfo css = arrList.get(c);

                        CharShape chCS = refReportStyle.getCharShape(css.getCharShape());
                        String fontface1 = chCS.fontface;
                        float charHeightf = Math.round(chCS.height * 96.0f / 72.0f);

                        // '체' 폰트는 짝수 크기로 맞춘다.
                        if (fontface1.indexOf("체") != -1 && charHeightf % 2 == 1) charHeightf++;

                        int iTextSpan = css.getText().length();

                        int iNx = j + iTextSpan;

                        Font fixfontface = arrFont.get(c).deriveFont(charHeightf);
                        int nNX;
                        for (; j < iNx; j = nNX) {
                            Integer charcode = charShapeInfoAr.get(j);
                            nNX = j + Function.adjacent_count(charShapeInfoAr, j, iNx, charcode);
                            GlyphVector glyphVector;
                            if (charcode.intValue() == 0) {
                                glyphVector = fixfontface.createGlyphVector(new FontRenderContext(fixfontface.getTransform(), false,
                                    false), szLineText.substring(j, nNX));
                            } else {
                                glyphVector = fixfontface.createGlyphVector(new FontRenderContext(fixfontface.getTransform(), true,
                                    false), szLineText.substring(j, nNX));
                            }

                            float sumWidth = pos.get(j);
                            int glyphCnt = glyphVector.getNumGlyphs();
                            for (int i = 1; i < glyphCnt; i++) {
                                pos.add((float) glyphVector.getGlyphPosition(i).getX() + sumWidth);
                            }
                            pos.add((float) glyphVector.getLogicalBounds().getWidth() + sumWidth);
                        }
                    }

                    nCX = charCnt;
                }

                // line_cpos is the index where the current span starts. Each span's width is pos
                // at its end minus pos at its start.
                int line_cpos = 0;

                line.setCharCnt(szLineText.length());

                // The full line width is pos at the text length minus pos at 0, in points.
                line.setLineWidth((pos.get(szLineText.length()) - pos.get(line_cpos)) * 72.0f / 96.0f);
                line.setLineSpacing(paraShape.lineSpacing / 100.0f);
                int count = 0;
                ListIterator<TextSpanInfo> listIt = spanList.listIterator();
                while (listIt.hasNext()) {
                    TextSpanInfo spanInfo = listIt.next();

                    // Example: spans of 3 and 2 characters with pos 0, 6, 12, 18, 24, 30 give 18
                    // and 12 px, that is 13.5 and 9 pt.
                    count += spanInfo.getText().length();
                    float fWidth_p = (pos.get(count) - pos.get(line_cpos)) * 72.0f / 96.0f;
                    spanInfo.setSpanWidth(fWidth_p);
                    line_cpos = count;
                    // The line height becomes the largest char shape height among its spans, read
                    // through the span's current id.
                    float fHeight_p = refReportStyle.getCharShape(spanInfo.getCharShape()).height;
                    if (line.getLineHeight(false) < fHeight_p) {
                        line.setLineHeight(fHeight_p);
                    }
                }
            }

        }

        int lineSize = lines.size(); // 라인수

        // 라인별 높이의 단순합산으로 부피를 정한다.
        for (int i = 0; i < lineSize; ++i) {
            TextLineInfo line = lines.get(i);
            // Every line counts with its spacing except the last, which uses getLineHeight(false).
            if (i == lineSize - 1) {
                fLinePos = fLinePos + line.getLineHeight(false);
            } else {
                fLinePos = fLinePos + line.getLineHeight(true);
            }
        }

        return fLinePos;
    }

    /**
     * 문자열에서 줄을 바꿀 수 있는 위치를 구한다. 동시에 각 글자의 종류를 charShapeInfoAr에 채운다. ASCII 글자는 0, 그 밖의
     * 글자(와 그 뒤에 이어지는 공백)는 1 값을 가진다.
     * @param line 검사할 문자열.
     * @param applyWhitespace 공백 위치에서 줄을 바꿀지 여부.
     * @param charShapeInfoAr 글자별 종류가 채워질 목록.
     * @return 줄을 바꿀 수 있는 글자 위치 목록.
     */
    public static List<Integer> wordBreak(String line, boolean applyWhitespace,
        List<Integer> charShapeInfoAr) {

        // Each segment of the English word iterator is examined in turn. One-character segments
        // follow the punctuation rules, and longer segments are scanned character by character.
        // Positions are added in increasing order, so callers can binary search the list.
        List<Integer> breakList = new ArrayList<Integer>();

        BreakIterator word = BreakIterator.getWordInstance(Locale.ENGLISH);

        word.setText(line);

        // usePre set means the previous character opens a bracket or quote, so the next character
        // must not start a line.
        boolean usePre = false;
        int brk1 = word.first();
        for (int brk2 = word.next(); brk2 != BreakIterator.DONE; brk2 = word.next()) {
            if (brk1 + 1 == brk2) {
                boolean bBreak = true;
                char ch = line.charAt(brk1);
                // Characters below 0x7f get code 0 and all others 1. A space right after a code 1
                // character also gets 1, so it is measured in that character's run. The emptiness
                // check keeps index brk1 - 1 from being read before any entry exists.
                if (ch < 0x7f) {
                    if (ch == ' ' && (!charShapeInfoAr.isEmpty()) && charShapeInfoAr.get(brk1 - 1).intValue() == 1) {
                        charShapeInfoAr.add(1);
                    } else {
                        charShapeInfoAr.add(0);
                    }
                } else {
                    charShapeInfoAr.add(1);
                }

                // A frontForbid character may not start a line, so no break is recorded before it
                // except at index 0. It also clears usePre.
                if (frontForbid.indexOf(ch) != -1) {
                    if (brk1 != 0) bBreak = false;
                    usePre = false;

                } else if (backForbid.indexOf(ch) != -1) {
                    // An opening character allows a break before it but sets usePre, so the
                    // character after it cannot start a line. A second opener in a row stays with
                    // the first.
                    if (!usePre) usePre = true;
                    else bBreak = false;

                } else if (quote.indexOf(ch) != -1) {
                    // Quotes set usePre like openers and also lose their own break when directly
                    // preceded by a non-whitespace character.
                    usePre = true;
                    if (brk1 != 0 && !Character.isWhitespace(line.charAt(brk1 - 1))) {
                        bBreak = false;
                    }

                } else {
                    // Any other single character may start a line unless it follows an opener.
                    if (usePre) bBreak = false;
                    usePre = false;
                }

                if (bBreak) {
                    breakList.add(brk1);
                }

            } else {
                // inWord tracks whether a non-Hangul character was already seen in this segment,
                // so only the first such character of a word becomes a break point.
                boolean inWord = false;
                for (int i = brk1; i < brk2; ++i) {
                    boolean bBreak = true;
                    char ch = line.charAt(i);
                    if (ch < 0x7f) {
                        if (ch == ' ' && (!charShapeInfoAr.isEmpty()) && charShapeInfoAr.get(i - 1).intValue() == 1) {
                            charShapeInfoAr.add(1);
                        } else {
                            charShapeInfoAr.add(0);
                        }
                    } else {
                        charShapeInfoAr.add(1);
                    }

                    Character.UnicodeBlock ub = Character.UnicodeBlock.of(ch);
                    if (ch != ' ' && ch != '\t') {
                        // Each Hangul syllable is its own break point, except directly after an
                        // opener.
                        if (ub.equals(Character.UnicodeBlock.HANGUL_SYLLABLES)) {
                            // 한글은 글자마다 줄을 바꿀 수 있다.
                            if (usePre) bBreak = false;
                            inWord = false;
                        } else {
                            // 한글이 아닌 글자는 단어 중간에서 줄을 바꾸지 않는다.
                            if (inWord || usePre) bBreak = false;
                            inWord = true;
                        }
                    } else if (i != 0) {
                        // A space or tab after index 0 is never a break when applyWhitespace is
                        // false; when it is true, only the first blank of a run is. A blank at
                        // index 0 keeps its break.
                        if (!applyWhitespace) {
                            bBreak = false;
                        } else if (line.charAt(i - 1) != ' ' && line.charAt(i - 1) != '\t') {
                            bBreak = false;
                        }
                    }
                    // usePre is cleared after the first character of a multi-character segment, so
                    // an opener only affects the character right after it.
                    usePre = false;
                    if (bBreak) {
                        breakList.add(i);
                    }
                }
            }

            brk1 = brk2;
        }

        // Example: for the text ab cd the breaks are 0 and 3, and every code is 0; the space loses
        // its break because it is in frontForbid.
        return breakList;
    }

    /**
     * checkDisplayGlyph String text 전체에 대해서 font에서 제공하지 않는 글자가 있으면 글자별 표시 가능 여부 목록을 생성해
     * return함.
     * @param font 원본AWT Font 객체.
     * @param text check 할 String text.
     * @param check false 이면 빈 목록을 반환한다.
     * @return 모든 글자를 표시할 수 있으면 null.
     */
    public static List<Boolean> checkDisplayGlyph(Font font, String text, boolean check) {
        List<Boolean> lst = null;
        int k = text.length();
        // canDisplayUpTo returns -1 when every character can be drawn, which makes the method
        // return null. Otherwise it gives the index of the first character that cannot be drawn.
        int max = font.canDisplayUpTo(text);
        if (max != -1) {
            lst = new ArrayList<Boolean>(k);
            // With check false the list is returned empty, but not null.
            if (check) {
                // Characters before the first failure are true and that one is false; later ones
                // are tested one by one. A space copies its predecessor's flag, so it joins the
                // neighbouring run. Example: first failure at 2 in a 5-character text gives T, T,
                // F, then indexes 3 and 4 are tested.
                for (int i = 0; i < max; i++)
                    lst.add(true);
                lst.add(false);
                for (int i = max + 1; i < k; i++) {
                    char ch = text.charAt(i);
                    // 공백은 앞 글자와 같은 값을 따른다.
                    if (ch == ' ') lst.add(lst.get(i - 1));
                    else lst.add(font.canDisplay(ch));
                }
            }

        }
        return lst;
    }

    /**
     * createAwtFont에서 등록해 둔 폰트 이름으로 PDF font 객체를 생성해 반환한다.
     * @param fontFace font 이름.
     * @param size font 크기.
     * @param style font style 속성 (1: bold, 2: italic).
     * @param color 색상 값.
     * @return 등록된 폰트가 없으면 null.
     * @throws Exception the exception
     */
    public static ai.com.lowagie.text.Font createPdfFont(String fontFace, float size, int style, Color color) throws Exception {
        // Only bits 1 and 2 of style form the lookup key. The key matches what createAwtFont
        // stored only when that call used a format of 0 to 3 for the same face. Example: face X
        // with style 3 looks up X_3.
        int fontStyle = 0;
        if ((style & 1) == 1) {
            fontStyle |= 1;
        }
        if ((style & 2) == 2) {
            fontStyle |= 2;
        }
        String mappedName = mapFontName.get(fontFace + "_" + fontStyle);
        ai.com.lowagie.text.Font pdfFont = null;
        // Without a mapped name, meaning no earlier successful createAwtFont call for this face
        // and style, null is returned.
        if (mappedName != null) {
            DefaultFontMapper.BaseFontParameters baseFontParm = AIServer.getFontManager().getFontMapper()
                .getBaseFontParameters(mappedName);
            if (baseFontParm != null) {
                // The parameters are set to embedded, Identity-H and cached, the same settings
                // createAwtFont uses when it opens a face.
                baseFontParm.embedded = true;
                baseFontParm.encoding = "Identity-H";
                baseFontParm.cached = true;
                try {
                    // 폰트 자체가 bold/italic 이면 style에서 해당 속성을 뺀다.
                    String lowerName = mappedName.toLowerCase();
                    // If the mapped name already contains bold or heavy, or italic or oblique, the
                    // matching style bit is removed. The PDF font then does not ask for that style
                    // on a face that already has it.
                    if (lowerName.indexOf("bold") != -1 || lowerName.indexOf("heavy") != -1) {
                        style &= ~1;
                    }
                    if (lowerName.indexOf("italic") != -1 || lowerName.indexOf("oblique") != -1) {
                        style &= ~2;
                    }
                    pdfFont = new ai.com.lowagie.text.Font(BaseFont.createFont(baseFontParm.fontName,
                        baseFontParm.encoding, baseFontParm.embedded, baseFontParm.cached,
                        baseFontParm.ttfAfm, baseFontParm.pfb), size, style, color);
                } catch (Exception e) {
                    // Any failure while creating the base font is rethrown as a new Exception that
                    // names the requested face.
                    throw new Exception("[TextHandler::createPdfFont(...)][E][" + fontFace + " font fail]");
                }
            }
        }
        return pdfFont;
    }

    /**
     * 폰트 캐시와 폰트 매퍼에서 AWT font를 찾아 style을 적용해 반환한다. 찾은 폰트의 매퍼 이름은 mapFontName에 등록한다.
     * @param fontFace font 이름.
     * @param format font style 속성.
     * @return 폰트를 찾을 수 없으면 null.
     * @throws Exception the exception
     */
    public static Font createAwtFont(String fontFace, int format) throws Exception {

        Font type = null;
        // The font manager's cache is looked up first, by the exact face name.
        Map fontCacheList = AIServer.getFontManager().getFontCacheMap();
        if (fontCacheList != null) type = (Font) fontCacheList.get(fontFace);

        DefaultFontMapper fontmapper = AIServer.getFontManager().getFontMapper();

        if (type == null) {
            // On a cache miss, the font mapper's parameters for the face are used to open the base
            // font and read its family names. The last element of each entry is tried as a cache
            // key, and the first hit wins.
            DefaultFontMapper.BaseFontParameters baseFontParm = fontmapper.getBaseFontParameters(fontFace);
            if (baseFontParm != null) {
                try {
                    baseFontParm.embedded = true;
                    baseFontParm.encoding = "Identity-H";
                    baseFontParm.cached = true;
                    String[][] fams = BaseFont.createFont(baseFontParm.fontName,
                        baseFontParm.encoding, baseFontParm.embedded, baseFontParm.cached, baseFontParm.ttfAfm, baseFontParm.pfb)
                        .getFamilyFontName();
                    for (int t = 0; t < fams.length; t++) {
                        String nowfontmap[] = fams[t];
                        type = (Font) fontCacheList.get(nowfontmap[nowfontmap.length - 1]);
                        if (type != null) break;
                    }
                } catch (Exception ex) {
                    // A failure to open the font is only logged, and the method goes on as if
                    // nothing had been found.
                    AIServer.serverLogger().debug("TextHandler.createAwtFont", 1001,
                        "Font restricted by licensing" + " ; " + fontFace);

                }
            }
            // Returns null, after logging, when neither the cache nor the family names lead to a
            // font.
            if (type == null) {

                AIServer.serverLogger().debug("TextHandler.createAwtFont", 1002, fontFace + " Font don't exist");
                return null;
            }
        }

        String fontFaceName;
        String fontStyleName;
        String fontFamilyName = "";
        Font astype;
        // For most faces the style is applied with deriveFont(int), and the derived font's name,
        // PostScript name and family become the candidate mapper keys, in that order.
        if (fontFace.indexOf("나눔고딕") == -1 && fontFace.indexOf("NanumGothic") == -1 && fontFace.indexOf("나눔명조") == -1
            && fontFace.indexOf("NanumMyeongjo") == -1) {
            astype = type.deriveFont(format);
            fontFaceName = astype.getFontName();
            fontStyleName = astype.getPSName();
            fontFamilyName = astype.getFamily();
        } else {
            // 나눔 폰트는 bold 를 빼고 생성한다.
            astype = type.deriveFont(format & ~Font.BOLD);
            // For the four listed face names, or names containing them, bold is left out of the
            // derived font. When bold is requested for an exact match, the derived font's
            // PostScript name becomes the mapper key; otherwise the face name itself is used. The
            // family candidate stays empty here.
            if (((format & Font.BOLD) == Font.BOLD) && (fontFace.equals("나눔고딕") || fontFace.equals("NanumGothic")
                || fontFace.equals("나눔명조") || fontFace.equals("NanumMyeongjo"))) {
                fontFaceName = astype.getPSName();
            } else {
                fontFaceName = fontFace;
            }
            fontStyleName = fontFaceName;
        }

        // Mapper keys are tried in order: face name, then style name, then family name. The family
        // name is kept as the key even when it is not found.
        DefaultFontMapper.BaseFontParameters baseFP = fontmapper.getBaseFontParameters(fontFaceName);

        if (baseFP == null) {
            baseFP = fontmapper.getBaseFontParameters(fontStyleName);
            if (baseFP != null) {
                fontFaceName = fontStyleName;
            } else {
                baseFP = fontmapper.getBaseFontParameters(fontFamilyName);
                fontFaceName = fontFamilyName;
            }
        }

        // Only a font the mapper knows is returned. Its mapper name is recorded under face_format
        // the first time, and later calls never overwrite an existing key. Example: face X with
        // format 1 is stored as X_1.
        if (baseFP != null) {
            String fontName = fontFace + "_" + format;
            String mapentry = mapFontName.get(fontName);
            if (mapentry == null) {
                mapFontName.put(fontName, fontFaceName);
            }

        } else {
            // A font found in the cache but unknown to the mapper is returned as null, and nothing
            // is recorded.
            astype = null;
        }

        return astype;
    }

    /**
     * Lists the installed fonts whose name equals the single name tested in the loop, one per line
     * as family, tab, name and CRLF. The result is empty when no installed font matches.
     */
    public static String getAvailableFontNames() throws Exception {

        StringBuilder info = new StringBuilder();

        for (Font aFont : GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts()) {
            String fontName = aFont.getFontName();
            String fontFamily = aFont.getFamily();

            if (fontName.equals("굴림")) {
                info.append(fontFamily + "\t" + fontName + "\r\n");
            }
        }
        return info.toString();
    }
}
