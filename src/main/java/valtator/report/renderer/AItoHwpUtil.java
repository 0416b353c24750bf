/*
 * Supplies fixed HWPML markup fragments and small helpers for writing an HWPML document. The
 * fragments cover the document header, tab definitions, numbering, character shapes, paragraph
 * shapes and part of a section definition. The builder helpers append PARALIST and SHAPECOMPONENT
 * markup to a caller's StringBuilder, and other helpers map border codes to names and widths and
 * escape link URLs and text for XML. Two helpers fetch image bytes over HTTP while forwarding the
 * caller's cookies, and re-encode images through ImageIO. Several fragments open or close elements
 * they do not balance, so callers must write the matching tags around them. The only shared
 * mutable-looking state is the static date formatter; everything else is constant.
 */
package valtator.report.renderer;

import valtator.report.binder.BorderShape;
import valtator.report.binder.LinkInfo;
import valtator.server.util.FastDateFormat;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * Package-private holder of static members only; there are no instances and no per-call state, so
 * each helper works purely from its arguments and the shared constants.
 */
class AItoHwpUtil {
	/**
	 * One formatter shared by every call to currDateStr. The pattern yields the date, a comma and
	 * space, then a 24-hour time with seconds.
	 */
	private static final FastDateFormat dateFormat = FastDateFormat.getInstance("yyyy-MM-dd, HH:mm:ss", null, null);
	/**
	 * Charset name kept as a string so callers can pass it wherever an encoding name is expected.
	 */
	static final String ENC = "UTF-8";

	/**
	 * Document header, opening both HWPML and BODY without closing them, so the caller must write
	 * the closing tags. The nbsp entity is declared here so text written later may use &nbsp;.
	 * getBytes() uses the platform default charset, but every character here is ASCII, so the
	 * bytes match the declared utf-8 on any ASCII-compatible default.
	 */
	static final byte[] VER_2002 = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n"
			+ "<!DOCTYPE HWPML [\r\n" + "<!ENTITY nbsp\t\"&#160;\">\r\n" + "]>\r\n"
			+ "<HWPML Style=\"embed\" Version=\"2.1\">\r\n" + "<BODY>\r\n").getBytes();

	/**
	 * Three tab definitions with Ids 0, 1 and 2, which the TabDef attributes in DEF_PARA refer to.
	 * The Count attribute must equal the number of TABDEF entries if one is added or removed.
	 */
	static final byte[] DEF_TAB = ("    <TABDEFLIST Count=\"3\">\r\n"
			+ "      <TABDEF Id=\"0\" AutoTabLeft=\"false\" AutoTabRight=\"false\"/>\r\n"
			+ "      <TABDEF Id=\"1\" AutoTabLeft=\"true\" AutoTabRight=\"false\"/>\r\n"
			+ "      <TABDEF Id=\"2\" AutoTabLeft=\"false\" AutoTabRight=\"true\"><TABITEM Pos=\"0\" Type=\"Left\"/></TABDEF>\r\n"
			+ "    </TABDEFLIST>\r\n").getBytes();

	/**
	 * A single numbering definition, Id 1, with seven levels that alternate digit and
	 * Hangul-syllable formats; level 7 uses circled digits. Each level's text carries a ^n marker
	 * for that level inside its surrounding punctuation. Count stays 1 because there is one
	 * NUMBERING element.
	 */
	static final byte[] DEF_NUM = ("    <NUMBERINGLIST Count=\"1\">\r\n"
			+ "      <NUMBERING Id=\"1\" Start=\"1\">\r\n"
			+ "        <PARAHEAD Level=\"1\" Alignment=\"Left\" UseInstWidth=\"false\" AutoIndent=\"true\" WidthAdjust=\"0\" TextOffsetType=\"percent\" TextOffset=\"50\" NumFormat=\"Digit\">^1.</PARAHEAD>\r\n"
			+ "        <PARAHEAD Level=\"2\" Alignment=\"Left\" UseInstWidth=\"false\" AutoIndent=\"true\" WidthAdjust=\"0\" TextOffsetType=\"percent\" TextOffset=\"50\" NumFormat=\"HangulSyllable\">^2.</PARAHEAD>\r\n"
			+ "        <PARAHEAD Level=\"3\" Alignment=\"Left\" UseInstWidth=\"false\" AutoIndent=\"true\" WidthAdjust=\"0\" TextOffsetType=\"percent\" TextOffset=\"50\" NumFormat=\"Digit\">(^3)</PARAHEAD>\r\n"
			+ "        <PARAHEAD Level=\"4\" Alignment=\"Left\" UseInstWidth=\"false\" AutoIndent=\"true\" WidthAdjust=\"0\" TextOffsetType=\"percent\" TextOffset=\"50\" NumFormat=\"HangulSyllable\">(^4)</PARAHEAD>\r\n"
			+ "        <PARAHEAD Level=\"5\" Alignment=\"Left\" UseInstWidth=\"false\" AutoIndent=\"true\" WidthAdjust=\"0\" TextOffsetType=\"percent\" TextOffset=\"50\" NumFormat=\"Digit\">^5)</PARAHEAD>\r\n"
			+ "        <PARAHEAD Level=\"6\" Alignment=\"Left\" UseInstWidth=\"false\" AutoIndent=\"true\" WidthAdjust=\"0\" TextOffsetType=\"percent\" TextOffset=\"50\" NumFormat=\"HangulSyllable\">^6)</PARAHEAD>\r\n"
			+ "        <PARAHEAD Level=\"7\" Alignment=\"Left\" UseInstWidth=\"false\" AutoIndent=\"true\" WidthAdjust=\"0\" TextOffsetType=\"percent\" TextOffset=\"50\" NumFormat=\"CircledDigit\">^7</PARAHEAD>\r\n"
			+ "      </NUMBERING>\r\n" + "    </NUMBERINGLIST>\r\n").getBytes();

	/**
	 * Four CHARSHAPE elements with Ids 0 to 3 and no enclosing list tag, so the caller writes the
	 * list element and its count around them. Ids 0 and 2 point at font entry 1 and Ids 1 and 3 at
	 * font entry 0, so both font entries must exist. Ids 2 and 3 are smaller (Height 900) and
	 * narrowed through RATIO and negative CHARSPACING.
	 */
	static final byte[] DEF_CHAR = ("      <CHARSHAPE Id=\"0\" Height=\"1000\" TextColor=\"0\" ShadeColor=\"4294967295\" UseFontSpace=\"false\" UseKerning=\"false\" SymMark=\"0\">\r\n"
			+ "        <FONTID Hangul=\"1\" Latin=\"1\" Hanja=\"1\" Japanese=\"1\" Other=\"1\" Symbol=\"1\" User=\"1\"/>\r\n"
			+ "        <RATIO Hangul=\"100\" Latin=\"100\" Hanja=\"100\" Japanese=\"100\" Other=\"100\" Symbol=\"100\" User=\"100\"/>\r\n"
			+ "        <CHARSPACING Hangul=\"0\" Latin=\"0\" Hanja=\"0\" Japanese=\"0\" Other=\"0\" Symbol=\"0\" User=\"0\"/>\r\n"
			+ "        <RELSIZE Hangul=\"100\" Latin=\"100\" Hanja=\"100\" Japanese=\"100\" Other=\"100\" Symbol=\"100\" User=\"100\"/>\r\n"
			+ "        <CHAROFFSET Hangul=\"0\" Latin=\"0\" Hanja=\"0\" Japanese=\"0\" Other=\"0\" Symbol=\"0\" User=\"0\"/>\r\n"
			+ "      </CHARSHAPE>\r\n"
			+ "      <CHARSHAPE Id=\"1\" Height=\"1000\" TextColor=\"0\" ShadeColor=\"4294967295\" UseFontSpace=\"false\" UseKerning=\"false\" SymMark=\"0\">\r\n"
			+ "        <FONTID Hangul=\"0\" Latin=\"0\" Hanja=\"0\" Japanese=\"0\" Other=\"0\" Symbol=\"0\" User=\"0\"/>\r\n"
			+ "        <RATIO Hangul=\"100\" Latin=\"100\" Hanja=\"100\" Japanese=\"100\" Other=\"100\" Symbol=\"100\" User=\"100\"/>\r\n"
			+ "        <CHARSPACING Hangul=\"0\" Latin=\"0\" Hanja=\"0\" Japanese=\"0\" Other=\"0\" Symbol=\"0\" User=\"0\"/>\r\n"
			+ "        <RELSIZE Hangul=\"100\" Latin=\"100\" Hanja=\"100\" Japanese=\"100\" Other=\"100\" Symbol=\"100\" User=\"100\"/>\r\n"
			+ "        <CHAROFFSET Hangul=\"0\" Latin=\"0\" Hanja=\"0\" Japanese=\"0\" Other=\"0\" Symbol=\"0\" User=\"0\"/>\r\n"
			+ "      </CHARSHAPE>\r\n"
			+ "      <CHARSHAPE Id=\"2\" Height=\"900\" TextColor=\"0\" ShadeColor=\"4294967295\" UseFontSpace=\"false\" UseKerning=\"false\" SymMark=\"0\">\r\n"
			+ "        <FONTID Hangul=\"1\" Latin=\"1\" Hanja=\"1\" Japanese=\"1\" Other=\"1\" Symbol=\"1\" User=\"1\"/>\r\n"
			+ "        <RATIO Hangul=\"95\" Latin=\"95\" Hanja=\"95\" Japanese=\"95\" Other=\"95\" Symbol=\"95\" User=\"95\"/>\r\n"
			+ "        <CHARSPACING Hangul=\"-5\" Latin=\"-5\" Hanja=\"-5\" Japanese=\"-5\" Other=\"-5\" Symbol=\"-5\" User=\"-5\"/>\r\n"
			+ "        <RELSIZE Hangul=\"100\" Latin=\"100\" Hanja=\"100\" Japanese=\"100\" Other=\"100\" Symbol=\"100\" User=\"100\"/>\r\n"
			+ "        <CHAROFFSET Hangul=\"0\" Latin=\"0\" Hanja=\"0\" Japanese=\"0\" Other=\"0\" Symbol=\"0\" User=\"0\"/>\r\n"
			+ "      </CHARSHAPE>\r\n"
			+ "      <CHARSHAPE Id=\"3\" Height=\"900\" TextColor=\"0\" ShadeColor=\"4294967295\" UseFontSpace=\"false\" UseKerning=\"false\" SymMark=\"0\">\r\n"
			+ "        <FONTID Hangul=\"0\" Latin=\"0\" Hanja=\"0\" Japanese=\"0\" Other=\"0\" Symbol=\"0\" User=\"0\"/>\r\n"
			+ "        <RATIO Hangul=\"98\" Latin=\"98\" Hanja=\"98\" Japanese=\"98\" Other=\"98\" Symbol=\"98\" User=\"98\"/>\r\n"
			+ "        <CHARSPACING Hangul=\"-2\" Latin=\"-2\" Hanja=\"-2\" Japanese=\"-2\" Other=\"-2\" Symbol=\"-2\" User=\"-2\"/>\r\n"
			+ "        <RELSIZE Hangul=\"100\" Latin=\"100\" Hanja=\"100\" Japanese=\"100\" Other=\"100\" Symbol=\"100\" User=\"100\"/>\r\n"
			+ "        <CHAROFFSET Hangul=\"0\" Latin=\"0\" Hanja=\"0\" Japanese=\"0\" Other=\"0\" Symbol=\"0\" User=\"0\"/>\r\n"
			+ "      </CHARSHAPE>\r\n").getBytes();

	/**
	 * The trailing child elements of a CHARSHAPE without its opening tag, FONTID or closing tag,
	 * so the caller writes those before and after. Compared with DEF_CHAR it tightens spacing to
	 * -12.
	 */
	static final byte[] CHAR_CONTENT = ("        <RATIO Hangul=\"100\" Latin=\"100\" Hanja=\"100\" Japanese=\"100\" Other=\"100\" Symbol=\"100\" User=\"100\"/>\r\n"
			+ "        <CHARSPACING Hangul=\"-12\" Latin=\"-12\" Hanja=\"-12\" Japanese=\"-12\" Other=\"-12\" Symbol=\"-12\" User=\"-12\"/>\r\n"
			+ "        <RELSIZE Hangul=\"100\" Latin=\"100\" Hanja=\"100\" Japanese=\"100\" Other=\"100\" Symbol=\"100\" User=\"100\"/>\r\n"
			+ "        <CHAROFFSET Hangul=\"0\" Latin=\"0\" Hanja=\"0\" Japanese=\"0\" Other=\"0\" Symbol=\"0\" User=\"0\"/>\r\n").getBytes();

	/**
	 * Seventeen paragraph shapes with Ids 0 to 16. Count must match if one is added. Ids 2 to 8
	 * are outline headings for levels 0 to 6, Id 1 has a -2624 hanging indent, Id 9 a 3000 left
	 * margin, Ids 12 and 13 are centred and right aligned, and Id 16 has LineSpacing 0. Every
	 * TabDef value used (0, 1, 2) must exist in DEF_TAB.
	 */
	static final byte[] DEF_PARA = ("    <PARASHAPELIST Count=\"17\">\r\n"
			+ "      <PARASHAPE Id=\"0\" Align=\"Left\" VerAlign=\"Baseline\" HeadingType=\"None\" Heading=\"0\" Level=\"0\" TabDef=\"0\" BreakLatinWord=\"KeepWord\" BreakNonLatinWord=\"true\" Condense=\"0\" WidowOrphan=\"false\" KeepWithNext=\"false\" KeepLines=\"false\" PageBreakBefore=\"false\" FontLineHeight=\"false\" SnapToGrid=\"true\">\r\n"
			+ "        <PARAMARGIN Indent=\"0\" Left=\"0\" Right=\"0\" Prev=\"0\" Next=\"0\" LineSpacingType=\"Percent\" LineSpacing=\"160\"/>\r\n"
			+ "        <PARABORDER BorderFill=\"0\" OffsetLeft=\"0\" OffsetRight=\"0\" OffsetTop=\"0\" OffsetBottom=\"0\" Connect=\"false\" IgnoreMargin=\"false\"/>\r\n"
			+ "      </PARASHAPE>\r\n"
			+ "      <PARASHAPE Id=\"1\" Align=\"Left\" VerAlign=\"Baseline\" HeadingType=\"None\" Heading=\"0\" Level=\"0\" TabDef=\"1\" BreakLatinWord=\"KeepWord\" BreakNonLatinWord=\"true\" Condense=\"0\" WidowOrphan=\"false\" KeepWithNext=\"false\" KeepLines=\"false\" PageBreakBefore=\"false\" FontLineHeight=\"false\" SnapToGrid=\"true\">\r\n"
			+ "        <PARAMARGIN Indent=\"-2624\" Left=\"0\" Right=\"0\" Prev=\"0\" Next=\"0\" LineSpacingType=\"Percent\" LineSpacing=\"130\"/>\r\n"
			+ "        <PARABORDER BorderFill=\"0\" OffsetLeft=\"0\" OffsetRight=\"0\" OffsetTop=\"0\" OffsetBottom=\"0\" Connect=\"false\" IgnoreMargin=\"false\"/>\r\n"
			+ "      </PARASHAPE>\r\n"
			+ "      <PARASHAPE Id=\"2\" Align=\"Left\" VerAlign=\"Baseline\" HeadingType=\"Outline\" Heading=\"0\" Level=\"0\" TabDef=\"0\" BreakLatinWord=\"KeepWord\" BreakNonLatinWord=\"true\" Condense=\"20\" WidowOrphan=\"false\" KeepWithNext=\"false\" KeepLines=\"false\" PageBreakBefore=\"false\" FontLineHeight=\"false\" SnapToGrid=\"true\">\r\n"
			+ "        <PARAMARGIN Indent=\"0\" Left=\"0\" Right=\"0\" Prev=\"0\" Next=\"0\" LineSpacingType=\"Percent\" LineSpacing=\"160\"/>\r\n"
			+ "        <PARABORDER BorderFill=\"0\" OffsetLeft=\"0\" OffsetRight=\"0\" OffsetTop=\"0\" OffsetBottom=\"0\" Connect=\"false\" IgnoreMargin=\"false\"/>\r\n"
			+ "      </PARASHAPE>\r\n"
			+ "      <PARASHAPE Id=\"3\" Align=\"Left\" VerAlign=\"Baseline\" HeadingType=\"Outline\" Heading=\"0\" Level=\"1\" TabDef=\"1\" BreakLatinWord=\"KeepWord\" BreakNonLatinWord=\"true\" Condense=\"0\" WidowOrphan=\"false\" KeepWithNext=\"false\" KeepLines=\"false\" PageBreakBefore=\"false\" FontLineHeight=\"false\" SnapToGrid=\"true\">\r\n"
			+ "        <PARAMARGIN Indent=\"0\" Left=\"0\" Right=\"0\" Prev=\"0\" Next=\"0\" LineSpacingType=\"Percent\" LineSpacing=\"160\"/>\r\n"
			+ "        <PARABORDER BorderFill=\"0\" OffsetLeft=\"0\" OffsetRight=\"0\" OffsetTop=\"0\" OffsetBottom=\"0\" Connect=\"false\" IgnoreMargin=\"false\"/>\r\n"
			+ "      </PARASHAPE>\r\n"
			+ "      <PARASHAPE Id=\"4\" Align=\"Left\" VerAlign=\"Baseline\" HeadingType=\"Outline\" Heading=\"0\" Level=\"2\" TabDef=\"0\" BreakLatinWord=\"KeepWord\" BreakNonLatinWord=\"true\" Condense=\"0\" WidowOrphan=\"false\" KeepWithNext=\"false\" KeepLines=\"false\" PageBreakBefore=\"false\" FontLineHeight=\"false\" SnapToGrid=\"true\">\r\n"
			+ "        <PARAMARGIN Indent=\"0\" Left=\"0\" Right=\"0\" Prev=\"0\" Next=\"0\" LineSpacingType=\"Percent\" LineSpacing=\"160\"/>\r\n"
			+ "        <PARABORDER BorderFill=\"0\" OffsetLeft=\"0\" OffsetRight=\"0\" OffsetTop=\"0\" OffsetBottom=\"0\" Connect=\"false\" IgnoreMargin=\"false\"/>\r\n"
			+ "      </PARASHAPE>\r\n"
			+ "      <PARASHAPE Id=\"5\" Align=\"Left\" VerAlign=\"Baseline\" HeadingType=\"Outline\" Heading=\"0\" Level=\"3\" TabDef=\"1\" BreakLatinWord=\"KeepWord\" BreakNonLatinWord=\"true\" Condense=\"0\" WidowOrphan=\"false\" KeepWithNext=\"false\" KeepLines=\"false\" PageBreakBefore=\"false\" FontLineHeight=\"false\" SnapToGrid=\"true\">\r\n"
			+ "        <PARAMARGIN Indent=\"0\" Left=\"0\" Right=\"0\" Prev=\"0\" Next=\"0\" LineSpacingType=\"Percent\"  LineSpacing=\"160\"/>\r\n"
			+ "        <PARABORDER BorderFill=\"0\" OffsetLeft=\"0\" OffsetRight=\"0\" OffsetTop=\"0\" OffsetBottom=\"0\" Connect=\"false\" IgnoreMargin=\"false\"/>\r\n"
			+ "      </PARASHAPE>\r\n"
			+ "      <PARASHAPE Id=\"6\" Align=\"Left\" VerAlign=\"Baseline\" HeadingType=\"Outline\" Heading=\"0\" Level=\"4\" TabDef=\"0\" BreakLatinWord=\"KeepWord\" BreakNonLatinWord=\"true\" Condense=\"0\" WidowOrphan=\"false\" KeepWithNext=\"false\" KeepLines=\"false\" PageBreakBefore=\"false\" FontLineHeight=\"false\" SnapToGrid=\"true\">\r\n"
			+ "        <PARAMARGIN Indent=\"0\" Left=\"0\" Right=\"0\" Prev=\"0\" Next=\"0\" LineSpacingType=\"Percent\" LineSpacing=\"160\"/>\r\n"
			+ "        <PARABORDER BorderFill=\"0\" OffsetLeft=\"0\" OffsetRight=\"0\" OffsetTop=\"0\" OffsetBottom=\"0\" Connect=\"false\" IgnoreMargin=\"false\"/>\r\n"
			+ "      </PARASHAPE>\r\n"
			+ "      <PARASHAPE Id=\"7\" Align=\"Left\" VerAlign=\"Baseline\" HeadingType=\"Outline\" Heading=\"0\" Level=\"5\" TabDef=\"1\" BreakLatinWord=\"KeepWord\" BreakNonLatinWord=\"true\" Condense=\"0\" WidowOrphan=\"false\" KeepWithNext=\"false\" KeepLines=\"false\" PageBreakBefore=\"false\" FontLineHeight=\"false\" SnapToGrid=\"true\">\r\n"
			+ "        <PARAMARGIN Indent=\"0\" Left=\"0\" Right=\"0\" Prev=\"0\" Next=\"0\" LineSpacingType=\"Percent\" LineSpacing=\"160\"/>\r\n"
			+ "        <PARABORDER BorderFill=\"0\" OffsetLeft=\"0\" OffsetRight=\"0\" OffsetTop=\"0\" OffsetBottom=\"0\" Connect=\"false\" IgnoreMargin=\"false\"/>\r\n"
			+ "      </PARASHAPE>\r\n"
			+ "      <PARASHAPE Id=\"8\" Align=\"Left\" VerAlign=\"Baseline\" HeadingType=\"Outline\" Heading=\"0\" Level=\"6\" TabDef=\"1\" BreakLatinWord=\"KeepWord\" BreakNonLatinWord=\"true\" Condense=\"0\" WidowOrphan=\"false\" KeepWithNext=\"false\" KeepLines=\"false\" PageBreakBefore=\"false\" FontLineHeight=\"false\" SnapToGrid=\"true\">\r\n"
			+ "        <PARAMARGIN Indent=\"0\" Left=\"0\" Right=\"0\" Prev=\"0\" Next=\"0\" LineSpacingType=\"Percent\" LineSpacing=\"160\"/>\r\n"
			+ "        <PARABORDER BorderFill=\"0\" OffsetLeft=\"0\" OffsetRight=\"0\" OffsetTop=\"0\" OffsetBottom=\"0\" Connect=\"false\" IgnoreMargin=\"false\"/>\r\n"
			+ "      </PARASHAPE>\r\n"
			+ "      <PARASHAPE Id=\"9\" Align=\"Left\" VerAlign=\"Baseline\" HeadingType=\"None\" Heading=\"0\" Level=\"0\" TabDef=\"0\" BreakLatinWord=\"KeepWord\" BreakNonLatinWord=\"true\" Condense=\"20\" WidowOrphan=\"false\" KeepWithNext=\"false\" KeepLines=\"false\" PageBreakBefore=\"false\" FontLineHeight=\"false\" SnapToGrid=\"true\">\r\n"
			+ "        <PARAMARGIN Indent=\"0\" Left=\"3000\" Right=\"0\" Prev=\"0\" Next=\"0\" LineSpacingType=\"Percent\" LineSpacing=\"160\"/>\r\n"
			+ "        <PARABORDER BorderFill=\"0\" OffsetLeft=\"0\" OffsetRight=\"0\" OffsetTop=\"0\" OffsetBottom=\"0\" Connect=\"false\" IgnoreMargin=\"false\"/>\r\n"
			+ "      </PARASHAPE>\r\n"
			+ "      <PARASHAPE Id=\"10\" Align=\"Left\" VerAlign=\"Baseline\" HeadingType=\"None\" Heading=\"0\" Level=\"0\" TabDef=\"2\" BreakLatinWord=\"KeepWord\" BreakNonLatinWord=\"false\" Condense=\"0\" WidowOrphan=\"false\" KeepWithNext=\"false\" KeepLines=\"false\" PageBreakBefore=\"false\" FontLineHeight=\"false\" SnapToGrid=\"true\">\r\n"
			+ "        <PARAMARGIN Indent=\"0\" Left=\"0\" Right=\"0\" Prev=\"0\" Next=\"0\" LineSpacingType=\"Percent\" LineSpacing=\"150\"/>\r\n"
			+ "        <PARABORDER BorderFill=\"0\" OffsetLeft=\"0\" OffsetRight=\"0\" OffsetTop=\"0\" OffsetBottom=\"0\" Connect=\"false\" IgnoreMargin=\"false\"/>\r\n"
			+ "      </PARASHAPE>\r\n"
			+ "      <PARASHAPE Id=\"11\" Align=\"Left\" VerAlign=\"Baseline\" HeadingType=\"None\" Heading=\"0\" Level=\"0\" TabDef=\"0\" BreakLatinWord=\"KeepWord\" BreakNonLatinWord=\"true\" Condense=\"0\" WidowOrphan=\"false\" KeepWithNext=\"false\" KeepLines=\"false\" PageBreakBefore=\"false\" FontLineHeight=\"false\" SnapToGrid=\"true\">\r\n"
			+ "        <PARAMARGIN Indent=\"0\" Left=\"0\" Right=\"0\" Prev=\"0\" Next=\"0\" LineSpacingType=\"Percent\" LineSpacing=\"140\"/>\r\n"
			+ "        <PARABORDER BorderFill=\"0\" OffsetLeft=\"0\" OffsetRight=\"0\" OffsetTop=\"0\" OffsetBottom=\"0\" Connect=\"false\" IgnoreMargin=\"false\"/>\r\n"
			+ "      </PARASHAPE>\r\n"
			+ "      <PARASHAPE Id=\"12\" Align=\"Center\" VerAlign=\"Baseline\" HeadingType=\"None\" Heading=\"0\" Level=\"0\" TabDef=\"0\" BreakLatinWord=\"KeepWord\" BreakNonLatinWord=\"true\" Condense=\"0\" WidowOrphan=\"false\" KeepWithNext=\"false\" KeepLines=\"false\" PageBreakBefore=\"false\" FontLineHeight=\"false\" SnapToGrid=\"true\">\r\n"
			+ "        <PARAMARGIN Indent=\"0\" Left=\"0\" Right=\"0\" Prev=\"0\" Next=\"0\" LineSpacingType=\"Percent\" LineSpacing=\"140\"/>\r\n"
			+ "        <PARABORDER BorderFill=\"0\" OffsetLeft=\"0\" OffsetRight=\"0\" OffsetTop=\"0\" OffsetBottom=\"0\" Connect=\"false\" IgnoreMargin=\"false\"/>\r\n"
			+ "      </PARASHAPE>\r\n"
			+ "      <PARASHAPE Id=\"13\" Align=\"Right\" VerAlign=\"Baseline\" HeadingType=\"None\" Heading=\"0\" Level=\"0\" TabDef=\"0\" BreakLatinWord=\"KeepWord\" BreakNonLatinWord=\"true\" Condense=\"0\" WidowOrphan=\"false\" KeepWithNext=\"false\" KeepLines=\"false\" PageBreakBefore=\"false\" FontLineHeight=\"false\" SnapToGrid=\"true\">\r\n"
			+ "        <PARAMARGIN Indent=\"0\" Left=\"0\" Right=\"0\" Prev=\"0\" Next=\"0\" LineSpacingType=\"Percent\" LineSpacing=\"140\"/>\r\n"
			+ "        <PARABORDER BorderFill=\"0\" OffsetLeft=\"0\" OffsetRight=\"0\" OffsetTop=\"0\" OffsetBottom=\"0\" Connect=\"false\" IgnoreMargin=\"false\"/>\r\n"
			+ "      </PARASHAPE>\r\n"
			+ "      <PARASHAPE Id=\"14\" Align=\"Left\" VerAlign=\"Baseline\" HeadingType=\"None\" Heading=\"0\" Level=\"0\" TabDef=\"0\" BreakLatinWord=\"KeepWord\" BreakNonLatinWord=\"true\" Condense=\"0\" WidowOrphan=\"false\" KeepWithNext=\"false\" KeepLines=\"false\" PageBreakBefore=\"false\" FontLineHeight=\"false\" SnapToGrid=\"true\">\r\n"
			+ "        <PARAMARGIN Indent=\"0\" Left=\"0\" Right=\"0\" Prev=\"0\" Next=\"0\" LineSpacingType=\"Percent\" LineSpacing=\"150\"/>\r\n"
			+ "        <PARABORDER BorderFill=\"0\" OffsetLeft=\"0\" OffsetRight=\"0\" OffsetTop=\"0\" OffsetBottom=\"0\" Connect=\"false\" IgnoreMargin=\"false\"/>\r\n"
			+ "      </PARASHAPE>\r\n"
			+ "      <PARASHAPE Id=\"15\" Align=\"Left\" VerAlign=\"Baseline\" HeadingType=\"None\" Heading=\"0\" Level=\"0\" TabDef=\"0\" BreakLatinWord=\"KeepWord\" BreakNonLatinWord=\"true\" Condense=\"0\" WidowOrphan=\"false\" KeepWithNext=\"false\" KeepLines=\"false\" PageBreakBefore=\"false\" FontLineHeight=\"false\" SnapToGrid=\"true\">\r\n"
			+ "        <PARAMARGIN Indent=\"0\" Left=\"0\" Right=\"0\" Prev=\"0\" Next=\"0\" LineSpacingType=\"Percent\" LineSpacing=\"100\"/>\r\n"
			+ "        <PARABORDER BorderFill=\"0\" OffsetLeft=\"0\" OffsetRight=\"0\" OffsetTop=\"0\" OffsetBottom=\"0\" Connect=\"false\" IgnoreMargin=\"false\"/>\r\n"
			+ "      </PARASHAPE>\r\n"
			+ "      <PARASHAPE Id=\"16\" Align=\"Left\" VerAlign=\"Baseline\" HeadingType=\"None\" Heading=\"0\" Level=\"0\" TabDef=\"0\" BreakLatinWord=\"KeepWord\" BreakNonLatinWord=\"true\" Condense=\"0\" WidowOrphan=\"false\" KeepWithNext=\"false\" KeepLines=\"false\" PageBreakBefore=\"false\" FontLineHeight=\"false\" SnapToGrid=\"true\">\r\n"
			+ "        <PARAMARGIN Indent=\"0\" Left=\"0\" Right=\"0\" Prev=\"0\" Next=\"0\" LineSpacingType=\"Percent\" LineSpacing=\"0\"/>\r\n"
			+ "        <PARABORDER BorderFill=\"0\" OffsetLeft=\"0\" OffsetRight=\"0\" OffsetTop=\"0\" OffsetBottom=\"0\" Connect=\"false\" IgnoreMargin=\"false\"/>\r\n"
			+ "      </PARASHAPE>\r\n" + "    </PARASHAPELIST>\r\n").getBytes();

	/**
	 * Starts in the middle of a section definition: it writes the page border fill, closes SECDEF,
	 * then writes a one-column COLDEF. The caller must therefore already have opened SECDEF and
	 * must define border fill 1, which PAGEBORDERFILL references.
	 */
	static final byte[] DEF_SECTION = ("          <PAGEBORDERFILL Type=\"Both\" BorderFill=\"1\" TextBorder=\"true\" HeaderInside=\"false\" FooterInside=\"false\" FillArea=\"Paper\">\r\n"
			+ "            <PAGEOFFSET Left=\"0\" Right=\"0\" Top=\"0\" Bottom=\"0\"/>\r\n"
			+ "          </PAGEBORDERFILL>\r\n"
			+ "        </SECDEF>\r\n"
			+ "        <COLDEF Type=\"Newspaper\" Count=\"1\" Layout=\"Left\" SameSize=\"true\"/>\r\n").getBytes();

	/**
	 * Kept as a String rather than bytes, unlike the fragments above. It starts page, footnote,
	 * endnote, picture, table and equation numbering at 1 and puts the caret at list 0, paragraph
	 * 0, position 0.
	 */
	static final String DOCS_SET = "  <DOCSETTING>\r\n"
			+ "    <BEGINNUMBER Page=\"1\" Footnote=\"1\" Endnote=\"1\" Picture=\"1\" Table=\"1\" Equation=\"1\"/><CARETPOS List=\"0\" Para=\"0\" Pos=\"0\"/>\r\n"
			+ "  </DOCSETTING>\r\n";

	/**
	 * Ends a FONT element, so the caller must open FONT and write its attributes before appending
	 * this.
	 */
	static final String FONT_TYPE_INFO = "          <TYPEINFO FamilyType=\"2\" SerifStyle=\"3\" Weight=\"6\" Proportion=\"0\" Contrast=\"0\" StrokeVariation=\"1\" ArmStyle=\"1\" Letterform=\"1\" Midline=\"1\" XHeight=\"1\"/>\r\n"
			+ "        </FONT>\r\n";

	/**
	 * Identity translation, scale and rotation matrices, meaning no transform is applied.
	 * addShapeComponentTag appends the same text inline instead of using this constant.
	 */
	static final String RENDERINGINFO = "              <RENDERINGINFO>\r\n"
			+ "                <TRANSMATRIX E1=\"1.00\" E2=\"0.00\" E3=\"0.00\" E4=\"0.00\" E5=\"1.00\" E6=\"0.00\"/>\r\n"
			+ "                <SCAMATRIX E1=\"1.00\" E2=\"0.00\" E3=\"0.00\" E4=\"0.00\" E5=\"1.00\" E6=\"0.00\"/>\r\n"
			+ "                <ROTMATRIX E1=\"1.00\" E2=\"0.00\" E3=\"0.00\" E4=\"0.00\" E5=\"1.00\" E6=\"0.00\"/>\r\n"
			+ "              </RENDERINGINFO>\r\n";

	/**
	 * Uses the shared formatter with the current time, so the result changes on every call.
	 */
	static String currDateStr() {
		return dateFormat.format(new Date());
	}

	/**
	 * Appends only the opening PARALIST tag, which the caller must close. A nonzero textDirection
	 * writes TextDirection 2 and takes the alignment from vertIndex in reverse order. Zero writes
	 * TextDirection 0 and takes it from horzAlign. An index outside 0 to 2 leaves vertAlignName
	 * null, which StringBuilder appends as the text null.
	 */
	static void addParaListTag(boolean squeeze, int horzAlign, int vertIndex, int textDirection, StringBuilder builder) {
		String wrap = squeeze ? "Squeeze" : "Break";
		String vertAlignName = null;
		// vertical text maps the other alignment index, in reverse order
		if (textDirection != 0) {
			// Example: textDirection 1 with vertIndex 0 gives VertAlign Bottom, and vertIndex 2
			// gives Top.
			if (vertIndex == 0)
				vertAlignName = "Bottom";
			else if (vertIndex == 1)
				vertAlignName = "Center";
			else if (vertIndex == 2)
				vertAlignName = "Top";
		} else {
			// Horizontal text reads its VertAlign from the horzAlign argument, not from vertIndex:
			// 0 gives Top, 1 Center, 2 Bottom.
			if (horzAlign == 0) {
				vertAlignName = "Top";
			} else if (horzAlign == 1) {
				vertAlignName = "Center";
			} else if (horzAlign == 2) {
				vertAlignName = "Bottom";
			}
		}
		// The same LineWrap value goes with either direction; squeeze true writes Squeeze and
		// false writes Break.
		if (textDirection != 0)
			builder.append("<PARALIST TextDirection=\"2\" LineWrap=\"").append(wrap);
		else
			builder.append("<PARALIST TextDirection=\"0\" LineWrap=\"").append(wrap);
		builder.append("\" VertAlign=\"").append(vertAlignName).append("\">\r\n");
	}

	/**
	 * Writes a complete SHAPECOMPONENT with rotation and identity rendering info. When href is
	 * given it is appended as is, followed by the fixed suffix ;1;0;1;, and no escaping happens
	 * here.
	 */
	static void addShapeComponentTag(int width, int height, String href, StringBuilder builder, boolean hasCurSize)
			throws IOException {
		builder.append("          <SHAPECOMPONENT ");
		if (href != null)
			builder.append("HRef=\"").append(href).append(";1;0;1;\" ");
		builder.append("XPos=\"0\" YPos=\"0\" GroupLevel=\"0\" OriWidth=\"");
		// With hasCurSize the original size is fixed at 100 by 100 and the arguments become the
		// current size. Without it the arguments are the original size and no Cur attributes are
		// written.
		if (hasCurSize) {
			builder.append("100\" OriHeight=\"100\" CurWidth=\"");
			builder.append(width).append("\" CurHeight=\"").append(height);
		} else {
			builder.append(width).append("\" OriHeight=\"").append(height);
		}
		builder.append("\" HorzFlip=\"false\" VertFlip=\"false\">\r\n");
		// The rotation centre is half of each dimension using integer division, so a width of 101
		// gives CenterX 50. The zero test gives the same result as dividing, since 0 / 2 is 0.
		int centerX = width == 0 ? width : width / 2;
		int centerY = height == 0 ? height : height / 2;
		builder.append("              <ROTATIONINFO Angle=\"0\" CenterX=\"").append(centerX);
		builder.append("\" CenterY=\"").append(centerY).append("\"/>\r\n");
		// Identity matrices, so the shape is neither moved, scaled nor rotated.
		builder.append(
				"              <RENDERINGINFO>\r\n                <TRANSMATRIX E1=\"1.00\" E2=\"0.00\" E3=\"0.00\" E4=\"0.00\" E5=\"1.00\" E6=\"0.00\"/>\r\n                <SCAMATRIX E1=\"1.00\" E2=\"0.00\" E3=\"0.00\" E4=\"0.00\" E5=\"1.00\" E6=\"0.00\"/>\r\n                <ROTMATRIX E1=\"1.00\" E2=\"0.00\" E3=\"0.00\" E4=\"0.00\" E5=\"1.00\" E6=\"0.00\"/>\r\n              </RENDERINGINFO>\r\n");
		builder.append("            </SHAPECOMPONENT>\r\n");
	}

	/**
	 * Maps border style codes to names. Codes 2, 4 and 5 all become Dash, 1 and 8 become Solid,
	 * and any other code, such as 6, 7 or a negative value, returns null.
	 */
	static String formatBorderType(int type) {
		if (type == 0)
			return "None";
		else if (type == 1)
			return "Solid";
		else if (type == 2)
			return "Dash";
		else if (type == 3)
			return "Dot";
		else if (type == 4)
			return "Dash";
		else if (type == 5)
			return "Dash";
		else if (type == 8)
			return "Solid";
		return null;
	}

	/**
	 * Returns the border thickness as a bare number when numeric is true, or as a millimetre
	 * string when false; the two branches line up entry by entry. Every numeric value except the
	 * type-0 case is the millimetre value times about 283, for example 0.3 mm times 283 gives 85
	 * and 1.5 mm gives 425.
	 */
	static String formatBorderWidth(BorderShape shape, boolean numeric) {
		if (numeric) {
			// Style codes 0 and 8 fix the thickness regardless of shape.width. Code 0 gives the
			// thinnest value, 1 or 0.1mm, and code 8 gives 198 or 0.7mm.
			if (shape.type == 0) {
				return "1";
			} else if (shape.type == 8) {
				return "198";
			} else {
				// For other styles, width 0 to 3 picks increasing sizes, and any other width,
				// including negatives and values above 3, falls to the thickest, 425 or 1.5mm.
				if (shape.width == 0) {
					return "34";
				} else if (shape.width == 1) {
					return "85";
				} else if (shape.width == 2) {
					return "198";
				} else if (shape.width == 3) {
					return "283";
				} else {
					return "425";
				}
			}
		} else {
			if (shape.type == 0) {
				return "0.1mm";
			} else if (shape.type == 8) {
				return "0.7mm";
			} else {
				if (shape.width == 0) {
					return "0.12mm";
				} else if (shape.width == 1) {
					return "0.3mm";
				} else if (shape.width == 2) {
					return "0.7mm";
				} else if (shape.width == 3) {
					return "1.0mm";
				} else {
					return "1.5mm";
				}
			}
		}
	}

	/**
	 * Builds a link address that is ready to place in XML markup. A null info gives null.
	 * Non-empty params are joined to the address with a question mark, and a result that is still
	 * empty gives null.
	 */
	static String getLinkURL(LinkInfo info) {
		if (info == null)
			return null;

		String address = info.address;

		if (!"".equals(info.params))
			address = String.format("%s?%s", info.address, info.params);

		if (address.equals(""))
			return null;

		// Ampersand comes first so that the ampersands inside entities added by later replacements
		// are not escaped again. A question mark becomes a backslash followed by a question mark
		// rather than an entity. Example: a.jsp?x=1&y=2 becomes a.jsp\?x=1&amp;y=2.
		String[] from = new String[] { "&", "?", "<", ">", "\"", "'" };
		String[] to = new String[] { "&amp;", "\\?", "&lt;", "&gt;", "&quot;", "&apos;" };

		for (int i = 0; i < from.length; i++) {
			// The indexOf test only skips a replace call that would change nothing; the result is
			// the same either way.
			if (address.indexOf(from[i], 0) != -1) {
				address = address.replace(from[i], to[i]);
			}
		}
		return address;
	}

	/**
	 * Escapes only ampersand, less-than and greater-than, so the result suits element text but
	 * leaves quotes as they are for attribute values. Ampersand is replaced first so the entities
	 * added for the other two keep their own ampersands. A null text throws NullPointerException
	 * at indexOf.
	 */
	static String replaceIllegalXMLTextContent(String text) {
		String[] from = new String[] { "&", "<", ">" };
		String[] to = new String[] { "&amp;", "&lt;", "&gt;" };

		for (int i = 0; i < from.length; i++) {
			if (text.indexOf(from[i], 0) != -1) {
				text = text.replace(from[i], to[i]);
			}
		}
		return text;
	}

	/**
	 * Downloads the body of url with a GET and returns it as bytes. Returns null, after printing
	 * to standard error, on any status other than 200 or on an IOException. The request must not
	 * be null, because its cookies are always read.
	 */
	static byte[] readURLImage(String url, HttpServletRequest request) {
		try {
			URL u = new URL(url);
			HttpURLConnection c = (HttpURLConnection) u.openConnection();
			c.setRequestMethod("GET");
			// forward the caller's cookies so the image request shares its session
			if (request.getCookies() != null) {
				// Joins the cookies as name=value pairs separated by a semicolon and space, so
				// cookies A=1 and B=2 become A=1; B=2. Values are copied without any encoding.
				StringBuilder builder = new StringBuilder();
				Cookie[] cookies = request.getCookies();
				for (int i = 0; i < cookies.length; i++) {
					if (i > 0)
						builder.append("; ");
					builder.append(cookies[i].getName());
					builder.append('=');
					builder.append(cookies[i].getValue());
				}
				c.setRequestProperty("Cookie", builder.toString());
			}
			// Asking for the response code sends the request, so the Cookie header has to be set
			// before this line to take effect.
			int responseCode = c.getResponseCode();
			// Only exactly 200 counts as success; other 2xx codes such as 204 also return null.
			if (responseCode != 200) {
				System.err.println("readURLImage responseCode; " + responseCode);
				return null;
			}
			// Copies the stream in 1 KB chunks into a growable buffer until read returns -1 at end
			// of stream, so the body length need not be known in advance.
			BufferedInputStream in = new BufferedInputStream(c.getInputStream(), 1024);
			ByteArrayOutputStream out = new ByteArrayOutputStream(2048);
			int count = 0;
			byte[] buf = new byte[1024];

			while ((count = in.read(buf, 0, 1024)) != -1) {
				out.write(buf, 0, count);
			}
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			System.err.println("readURLImage fail; " + e.getMessage());
		}
		return null;
	}

	/**
	 * Decodes data with ImageIO and re-encodes it in the named format, for example png. Returns
	 * null when no installed reader recognises the bytes or when ImageIO.write reports there is no
	 * writer for format. Read and write IOExceptions propagate to the caller.
	 */
	static byte[] convertImageFormat(byte[] data, String format) throws IOException {
		BufferedImage read = ImageIO.read(new ByteArrayInputStream(data));
		if (read == null)
			return null;
		// The input length is only the starting capacity; the buffer grows if the re-encoded image
		// is larger.
		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
		if (ImageIO.write(read, format, out) == true) {
			return out.toByteArray();
		} else {
			return null;
		}
	}
}
