/*
 * Holds a drawable shape (box, rounded box, circle or line, by the style class that type selects)
 * together with its pending style overrides in mapProperty and its text laid out as lines of
 * spans. Flat keys arrive through addProperty, which sorts them into named groups. getStyle later
 * folds the style groups into a style registered with the report's ReportStyleImpl and stores the
 * new index in style. prepareRendering builds the text lines: it formats the value, splits it at
 * line breaks and by per-character shape, and then wraps it by the paragraph shape.
 * createRenderDraw turns anchors, offsets and position overrides into a RenderDraw. When
 * precedenceSummary is set, the RenderDraw handed out first is kept and filled in by the next
 * prepareRendering.
 */
package valtator.report.impl;

import valtator.report.binder.BoxStyle;
import valtator.report.binder.CircleStyle;
import valtator.report.binder.DrawingStyle;
import valtator.report.binder.GeneralProperty;
import valtator.report.binder.LineStyle;
import valtator.report.binder.ObjectStyle;
import valtator.report.binder.ParaShape;
import valtator.report.binder.ReportStyleImpl;
import valtator.report.binder.RoundBoxStyle;
import valtator.report.renderer.RenderDraw;
import valtator.report.renderer.TextLineInfo;
import valtator.report.renderer.TextSpanInfo;
import valtator.report.util.Function;
import valtator.report.util.ImgData;
import valtator.report.util.TextFormat;
import valtator.report.util.TextHandler;

import aireport57.ReportStyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrawRect extends DrawBase {
    /**
     * Selects the style class in getStyle: 1 is BoxStyle, 2 is RoundBoxStyle, 3 is CircleStyle and
     * any other value is LineStyle; setTextLineInfo lays out text only for values below 4.
     */
    protected int type; // BOX, ROUNDBOX, CIRCLE, LINE

    /**
     * Laid-out text, with one TextLineInfo per line, each holding spans of equal char shape; null
     * when there is nothing to draw, and reset by setValue so that a new value is laid out again.
     */
    protected List<TextLineInfo> listTextLineInfo;

    public DrawRect(int type, int style) {
        this.type = type;
        this.style = style;
    }

    /**
     * Copies type, the style index, the pending property groups, the value and the laid-out lines;
     * the inner property maps and each TextLineInfo are rebuilt rather than shared, and property
     * groups that are null or empty are dropped.
     */
    public DrawRect(DrawRect obj) {
        this.type = obj.type;
        this.style = obj.style;

        if (obj.mapProperty != null) {
            mapProperty = new HashMap<String, Map<String, String>>(1);

            Map<String, String> newMap;

            for (String key : obj.mapProperty.keySet()) {
                Map<String, String> oldMap = obj.mapProperty.get(key);
                if (oldMap != null && !oldMap.isEmpty()) {
                    newMap = new HashMap<String, String>(oldMap);
                    mapProperty.put(key, newMap);
                }
            }
        }

        // Must run before the line copy below, since setValue clears listTextLineInfo and would
        // wipe lines that were already copied.
        if (obj.value != null) {
            setValue(obj.value);
        }
        if (obj.listTextLineInfo != null) {
            listTextLineInfo = new ArrayList<TextLineInfo>();

            TextLineInfo newTextLineInfo;

            for (TextLineInfo textLineInfo : obj.listTextLineInfo) {
                newTextLineInfo = new TextLineInfo(textLineInfo);
                listTextLineInfo.add(newTextLineInfo);
            }
        }
    }

    /**
     * Any new value invalidates the laid-out lines, so the next setTextLineInfo call rebuilds them
     * from getText.
     */
    @Override
    public void setValue(Object object) {
        super.setValue(object);
        if (listTextLineInfo != null) {
            listTextLineInfo = null;
        }
    }

    /**
     * Builds the RenderDraw for this shape from the lists of column and row edges, the anchor
     * indexes and the offsets, then attaches the value, the text lines and the renderProperty
     * group.
     */
    @Override
    public RenderDraw createRenderDraw(List<Integer> listX, List<Integer> listY, ReportStyle style) {
        // Called first so that pending property groups are folded into a registered style and
        // this.style holds that index before it is passed to the RenderDraw; the returned style
        // object is not needed here.
        getStyle(style);

        // Edges are list entries picked by the anchor indexes plus offsets, and width and height
        // are far edge minus near edge. For example, listX = [0, 100, 250] with left anchor 1 and
        // offset 5 and right anchor 2 and offset -10 gives left 105 and width 250 - 10 - 105 =
        // 135.
        int left = listX.get(leftAnchorRef[0]) + leftOffset;
        int top = listY.get(topAnchorRef[0]) + topOffset;
        int width = listX.get(rightAnchorRef[0]) + rightOffset - left;
        int height = listY.get(bottomAnchorRef[0]) + bottomOffset - top;
        int xOffset = 0;
        int yOffset = 0;

        // The position group from addProperty overrides the anchors: width and height replace the
        // derived sizes outright, while moveOffset only shifts the origin.
        if (mapProperty != null) {
            Map<String, String> renderPropertyMap = mapProperty.get("position");
            if (renderPropertyMap != null) {
                String propertyValue = renderPropertyMap.get("width");
                if (propertyValue != null && !propertyValue.equals("")) {
                    width = Function.atoi(propertyValue);
                }
                propertyValue = renderPropertyMap.get("height");
                if (propertyValue != null && !propertyValue.equals("")) {
                    height = Function.atoi(propertyValue);
                }
                propertyValue = renderPropertyMap.get("moveOffset");
                if (propertyValue != null && !propertyValue.equals("")) {
                    // moveOffset is read as "x,y", so "10,-4" adds 10 to left and -4 to top; the
                    // value needs at least two comma-separated parts.
                    String[] value = propertyValue.split(",");
                    xOffset = Function.atoi(value[0]);
                    yOffset = Function.atoi(value[1]);
                }
            }
        }

        // Only the origin gets the move offset, so a moved shape keeps its width and height.
        RenderDraw renderDraw = new RenderDraw(type, this.style, left + xOffset, top + yOffset, width, height);
        if (value != null) {
            renderDraw.setValue(value);
        }
        if (listTextLineInfo != null) {
            renderDraw.setListTextLineInfo(listTextLineInfo);
        }
        // Only the renderProperty group (zIndex from addProperty) goes to the RenderDraw; the
        // other groups are style data that getStyle consumes.
        if (mapProperty != null) {
            Map<String, String> renderPropertyMap = mapProperty.get("renderProperty");
            if (renderPropertyMap != null) {
                renderDraw.setProperty(renderPropertyMap);
            }
        }
        // Keeps the RenderDraw so that prepareRendering can fill in style, value and text later;
        // without precedenceSummary the field is left as it is.
        if (precedenceSummary) {
            this.renderDraw = renderDraw;
            renderDraw.setPrecedenceSummary(precedenceSummary);
        }
        return renderDraw;
    }

    /**
     * Lays out the text, passing columnCount as the print width for wrapping. If createRenderDraw
     * kept a RenderDraw, it copies the current style index, value and lines into it.
     */
    @Override
    public void prepareRendering(int columnCount, int suppressStatus, ReportStyle style) throws Exception {
        setTextLineInfo(columnCount, style);
        if (precedenceSummary && renderDraw != null) {
            renderDraw.setStyle(this.style);

            if (value != null) {
                renderDraw.setValue(value);
            }
            if (listTextLineInfo != null
                    && !(value instanceof ImgData)){
                // 이미지가 포함된 box도 text가 들어가는것을 막기 위한.
                // listTextLineInfo : 여기에는 실제로 text 가 들어가는 것.
                renderDraw.setListTextLineInfo(this.listTextLineInfo);
            }
            // Clearing the reference means the kept RenderDraw is updated by one prepareRendering
            // only; keeping another takes a new createRenderDraw.
            renderDraw = null;
        }
    }

    /**
     * Turns the value's display text into listTextLineInfo: it formats the text by the general
     * property, splits it into lines at line breaks, cuts the lines into spans by char shape, then
     * hands the lines to TextHandler according to the paragraph shape's wordWrap. reportStyle is
     * cast to ReportStyleImpl without a check.
     */
    protected void setTextLineInfo(int printWidth, ReportStyle reportStyle) throws Exception {
        ReportStyleImpl styleImpl = (ReportStyleImpl) reportStyle;

        // getStyle may register a new style and change this.style, so the shapes read below
        // include any pending properties.
        ObjectStyle objectStyle = getStyle(styleImpl);
        Object paraShape = null;

        // Only box, round box and circle carry text, and an ImgData value carries none; those
        // other cases set listTextLineInfo to null. An empty text leaves the field as it was.
        if (type < 4 && value != null && !(value instanceof ImgData)) {
            String displayText = getText();

            if (displayText.length() != 0) {
                GeneralProperty generalProperty;

                // Branches on the style object's own type field; any value other than 1 or 2 is
                // read as a CircleStyle.
                if (objectStyle.type == 1) {
                    generalProperty = (GeneralProperty) styleImpl.getGeneralProperty(((BoxStyle) objectStyle).generalProperty);
                } else if (objectStyle.type == 2) {
                    generalProperty = (GeneralProperty) styleImpl.getGeneralProperty(((RoundBoxStyle) objectStyle).generalProperty);
                } else {
                    generalProperty = (GeneralProperty) styleImpl.getGeneralProperty(((CircleStyle) objectStyle).generalProperty);
                }

                if (generalProperty.displayFormatType != 0) {
                    TextFormat textFormat = new TextFormat(generalProperty.displayFormatType, generalProperty.displayFormat,
                            generalProperty.deciRound, generalProperty.skipDeciPoint);

                    displayText = textFormat.getTextFormat(displayText);
                    // For a user-defined format that can vary per value, the chosen format and
                    // font color are stored under redefineStyle so that applyProperty folds them
                    // into the style. getStyle is rerun only when a font color was chosen, so the
                    // new char shape applies to this text; a format alone waits for the next
                    // getStyle call.
                    if (generalProperty.displayFormatType == 1 /*UserDefinedDisplayFormat*/ &&
                            (textFormat.isMultiFormat() || textFormat.isEnableChangeFormat())) {
                        if (mapProperty == null) {
                            mapProperty = new HashMap<String, Map<String, String>>(1);
                        }

                        Map redefineMap = mapProperty.get("redefineStyle");

                        if (redefineMap == null) {
                            redefineMap = new HashMap();
                            mapProperty.put("redefineStyle", redefineMap);
                        }

                        String redefineFormat = textFormat.getRedefineFormat();

                        redefineMap.put("redefineFormat", redefineFormat);
                        int fontColor = textFormat.getFontColor();
                        if (fontColor != -1) {
                            redefineMap.put("redefineFontColor", Integer.toString(fontColor));
                            objectStyle = getStyle(styleImpl);
                        }
                    }
                }

                int charShape;

                if (objectStyle.type == 1) {
                    charShape = ((BoxStyle) objectStyle).charShape;
                } else if (objectStyle.type == 2) {
                    charShape = ((RoundBoxStyle) objectStyle).charShape;
                } else {
                    charShape = ((CircleStyle) objectStyle).charShape;
                }

                // When set, this list is read as one Integer char shape per character index of
                // displayText, built from the keys containing "["; those keys are removed after
                // use so that they are applied only once.
                List charShapeList = null;

                if (mapProperty != null && !mapProperty.isEmpty()) {
                    Map subCharShapeMap = mapProperty.get("subCharShape");

                    if (subCharShapeMap != null) {
                        charShapeList = styleImpl.applySubCharShape(displayText, charShape, subCharShapeMap);
                        mapProperty.remove("subCharShape");
                    }
                }

                listTextLineInfo = new ArrayList();

                int length = displayText.length();

                // Single-shape path: each line becomes one span in charShape. A -1 from
                // stringBreak is taken as no further break, so the rest of the text becomes the
                // last line, without a line feed.
                if (charShapeList == null) {
                    int pos = 0;

                    while (true) {
                        if (pos >= length) {
                            break;
                        }

                        TextLineInfo textLineInfo = new TextLineInfo();

                        listTextLineInfo.add(textLineInfo);

                        TextSpanInfo textSpanInfo = new TextSpanInfo();

                        textLineInfo.add(textSpanInfo);
                        textSpanInfo.setCharShape(charShape);
                        int breakPos = Function.stringBreak(displayText, "\r\n", pos);
                        if (breakPos == -1) {
                            textSpanInfo.setText(displayText.substring(pos));
                            break;
                        }

                        textSpanInfo.setText(displayText.substring(pos, breakPos));
                        // skip to the '\n' that ends the line break
                        for (; displayText.charAt(breakPos) != '\n'; breakPos++) {
                        }
                        // Resuming after the '\n' also covers a break found at the '\r' of "\r\n":
                        // in "ab\r\ncd" a break at index 2 advances to 3, and the next line starts
                        // at 4. Text that ends in a break yields no empty last line, since pos
                        // then equals length.
                        pos = breakPos + 1;
                        // Marks that this line ended with a real break, unlike a last line that
                        // runs to the end of the text.
                        textLineInfo.setLineFeed(true);
                    }
                } else {
                    // Per-character path: each line is cut into spans wherever the shape changes.
                    // For example, the line "abcd" with shapes 3,3,5,5 gives the span "ab" in
                    // shape 3 and the span "cd" in shape 5.
                    int pos = 0;

                    while (pos < length) {
                        TextLineInfo textItems = new TextLineInfo();

                        listTextLineInfo.add(textItems);

                        int breakPos = Function.stringBreak(displayText, "\r\n", pos);
                        int lineEnd = breakPos;
                        int spanStart = pos;

                        // With no further break, the line runs to the end of the text.
                        if (lineEnd == -1) {
                            lineEnd = length;
                        }

                        // split the line into spans of equal char shape
                        int spanShape = (Integer) charShapeList.get(pos);
                        // Starts from the shape of the line's first character and closes a span at
                        // each change; the final open span is added after the loop.
                        for (int newPos = pos + 1; newPos < lineEnd; newPos++) {
                            int code = (Integer) charShapeList.get(newPos);

                            if (spanShape != code) {
                                TextSpanInfo textSpanInfo = new TextSpanInfo();

                                textItems.add(textSpanInfo);
                                textSpanInfo.setCharShape(spanShape);
                                textSpanInfo.setText(displayText.substring(spanStart, newPos));
                                spanShape = code;
                                spanStart = newPos;
                            }
                        }

                        // An empty line (a break right at pos) skips this step, so it stays a line
                        // with no spans, whereas the single-shape path gives it one empty span.
                        if (spanStart != lineEnd) {
                            TextSpanInfo textSpanInfo = new TextSpanInfo();

                            textItems.add(textSpanInfo);
                            textSpanInfo.setCharShape(spanShape);
                            textSpanInfo.setText(displayText.substring(spanStart, lineEnd));
                        }

                        if (breakPos == -1) {
                            break;
                        }

                        // skip to the '\n' that ends the line break
                        for (; displayText.charAt(breakPos) != '\n'; breakPos++) {
                        }
                        pos = breakPos + 1;
                        textItems.setLineFeed(true);
                    }
                }
            }
        } else {
            // Lines and values without text drop any earlier layout.
            listTextLineInfo = null;
        }

        // The paragraph shape's wordWrap picks the TextHandler pass: 1 is trunkText, 2 is
        // wordWrapText, 3 is lineWrapText, and any other value is initTextLineInfo; each pass gets
        // the same print width, style and lines.
        if (listTextLineInfo != null) {
            if (objectStyle.type == 1) {
                paraShape = (ParaShape) styleImpl.getParaShape(((BoxStyle) objectStyle).paraShape);
            } else if (objectStyle.type == 2) {
                paraShape = (ParaShape) styleImpl.getParaShape(((RoundBoxStyle) objectStyle).paraShape);
            } else {
                paraShape = (ParaShape) styleImpl.getParaShape(((CircleStyle) objectStyle).paraShape);
            }

            if (((ParaShape) paraShape).wordWrap == 1) {
                TextHandler.trunkText(printWidth, objectStyle, reportStyle, listTextLineInfo);
            } else if (((ParaShape) paraShape).wordWrap == 2) {
                TextHandler.wordWrapText(printWidth, objectStyle, reportStyle, listTextLineInfo);
            } else if (((ParaShape) paraShape).wordWrap == 3) {
                TextHandler.lineWrapText(printWidth, objectStyle, reportStyle, listTextLineInfo);
            } else {
                TextHandler.initTextLineInfo(objectStyle, reportStyle, listTextLineInfo);
            }
        }
    }

    /**
     * Sorts a flat key into the group that reads it. applyProperty folds charShape, paraShape,
     * border, generalProperty and linkInfo into the style, applyStyle reads drawStyle,
     * createRenderDraw reads position and renderProperty, and setTextLineInfo reads subCharShape.
     * Keys that match no rule are dropped, though mapProperty is still created.
     */
    @Override
    public void addProperty(String key, String value) {
        if (mapProperty == null) {
            mapProperty = new HashMap<String, Map<String, String>>(1);
        }

        if (key.equals("fontName") || key.equals("fontSize") || key.equals("fontColor") || key.equals("fontBold")
                || key.equals("fontUnderline") || key.equals("fontItalic") || key.equals("rotation")) { // charShape
            addProperty("charShape", key, value);
        } else if (key.equals("horAlign") || key.equals("leftMargin") || key.equals("topMargin")
                || key.equals("rightMargin") || key.equals("bottomMargin") || key.equals("lineSpacing")
                || key.equals("wordWrap") || key.equals("ellipsis")) { // paraShape
            addProperty("paraShape", key, value);
        } else if (key.equals("borderType") || key.equals("borderWidth") || key.equals("borderColor")) { // border
            addProperty("border", key, value);
        } else if (key.equals("vertAlign") || key.equals("displayFormat") || key.equals("fillColor")
                || key.equals("lineWrap") || key.equals("deciRound") || key.equals("skipDeciPoint")) {
            // generalProperty
            addProperty("generalProperty", key, value);
        } else if (key.indexOf("link_") == 0) { // link
            // Any key starting with "link_" goes to linkInfo under its full name.
            addProperty("linkInfo", key, value);
        } else if (key.equals("arcSize") || key.equals("slash") || key.equals("show")) { // drawStyle
            addProperty("drawStyle", key, value);
        } else if (key.equals("width") || key.equals("height") || key.equals("moveOffset")) { // position
            addProperty("position", key, value);
        } else if (key.equals("zIndex")) { // renderProperty
            addProperty("renderProperty", key, value);
        } else if (key.indexOf("[") != -1) {
            // Checked last, so a key naming a known property goes to that property's group even if
            // it contains "[".
            addProperty("subCharShape", key, value);
        }
    }

    /**
     * Creates the group on first use; a repeated key replaces the earlier value. mapProperty must
     * already exist, which the public addProperty ensures.
     */
    private void addProperty(String propertyName, String key, String value) {
        Map<String, String> propertyMap = mapProperty.get(propertyName);

        if (propertyMap == null) {
            propertyMap = new HashMap<String, String>();
            mapProperty.put(propertyName, propertyMap);
        }

        propertyMap.put(key, value);
    }

    /**
     * Builds a style object of the kind set by type from the registered style at index style. With
     * pending groups, it applies the drawStyle index overrides, then the derived shapes, registers
     * the result and stores the returned index in this.style; without them, it returns the fresh
     * object and leaves style unchanged.
     */
    public ObjectStyle getStyle(ReportStyle rStyle) {
        DrawingStyle objectStyle;
        ReportStyleImpl reportStyle = (ReportStyleImpl) rStyle;

        if (type == 1) {
            objectStyle = new BoxStyle(reportStyle.getObjectStyle(style));
        } else if (type == 2) {
            objectStyle = new RoundBoxStyle(reportStyle.getObjectStyle(style));
        } else if (type == 3) {
            objectStyle = new CircleStyle(reportStyle.getObjectStyle(style));
        } else {
            objectStyle = new LineStyle(reportStyle.getObjectStyle(style));
        }

        // applyStyle and applyProperty remove the groups they consume, but position,
        // renderProperty and subCharShape stay, so a map holding only those still goes through
        // registration.
        if (mapProperty == null || mapProperty.isEmpty()) {
            return objectStyle;
        }

        /*
         * Property 적용
         */

        applyStyle(objectStyle, reportStyle);
        applyProperty(objectStyle, reportStyle);

        // addObjectStyle decides the index; the check below compares it with the last slot.
        this.style = reportStyle.addObjectStyle(objectStyle);

        // 새롭게 만들어졌다면
        if (this.style == reportStyle.getObjectStyleSize() - 1) {
            // When the index is the last slot, the caller gets a new instance built from the
            // registered object rather than that object itself.
            if (type == 1) {
                objectStyle = new BoxStyle(objectStyle);
            } else if (type == 2) {
                objectStyle = new RoundBoxStyle(objectStyle);
            } else if (type == 3) {
                objectStyle = new CircleStyle(objectStyle);
            } else {
                objectStyle = new LineStyle(objectStyle);
            }
        }

        return objectStyle;
    }

    /**
     * Sets style fields straight from the drawStyle group. charShape, paraShape, generalProperty,
     * linkInfo and border are indexes parsed with Integer.parseInt, so a non-numeric value throws
     * NumberFormatException. Type 4 takes only border, slash and show, and arcSize applies only to
     * type 2.
     */
    private void applyStyle(ObjectStyle objectStyle, ReportStyleImpl reportStyle) {

        if (mapProperty != null && !mapProperty.isEmpty()) {
            Map valueMap = mapProperty.get("drawStyle");

            if (valueMap != null) {
                String value = (String) valueMap.get("charShape");

                if (value != null) {
                    if (type == 1) {
                        ((BoxStyle) objectStyle).charShape = Integer.parseInt(value);
                    } else if (type == 2) {
                        ((RoundBoxStyle) objectStyle).charShape = Integer.parseInt(value);
                    } else if (type == 3) {
                        ((CircleStyle) objectStyle).charShape = Integer.parseInt(value);
                    }
                }
                value = (String) valueMap.get("paraShape");
                if (value != null) {
                    if (type == 1) {
                        ((BoxStyle) objectStyle).paraShape = Integer.parseInt(value);
                    } else if (type == 2) {
                        ((RoundBoxStyle) objectStyle).paraShape = Integer.parseInt(value);
                    } else if (type == 3) {
                        ((CircleStyle) objectStyle).paraShape = Integer.parseInt(value);
                    }
                }
                value = (String) valueMap.get("generalProperty");
                if (value != null) {
                    if (type == 1) {
                        ((BoxStyle) objectStyle).generalProperty = Integer.parseInt(value);
                    } else if (type == 2) {
                        ((RoundBoxStyle) objectStyle).generalProperty = Integer.parseInt(value);
                    } else if (type == 3) {
                        ((CircleStyle) objectStyle).generalProperty = Integer.parseInt(value);
                    }
                }
                value = (String) valueMap.get("linkInfo");
                if (value != null) {
                    if (type == 1) {
                        ((BoxStyle) objectStyle).linkInfo = Integer.parseInt(value);
                    } else if (type == 2) {
                        ((RoundBoxStyle) objectStyle).linkInfo = Integer.parseInt(value);
                    } else if (type == 3) {
                        ((CircleStyle) objectStyle).linkInfo = Integer.parseInt(value);
                    }
                }
                value = (String) valueMap.get("border");
                if (value != null) {
                    if (type == 1) {
                        ((BoxStyle) objectStyle).border = Integer.parseInt(value);
                    } else if (type == 2) {
                        ((RoundBoxStyle) objectStyle).border = Integer.parseInt(value);
                    } else if (type == 3) {
                        ((CircleStyle) objectStyle).border = Integer.parseInt(value);
                    } else if (type == 4) {
                        ((LineStyle) objectStyle).border = Integer.parseInt(value);
                    }
                }
                value = (String) valueMap.get("arcSize");
                if (value != null) {
                    if (type == 2) {
                        ((RoundBoxStyle) objectStyle).arcSize = Integer.parseInt(value);
                    }
                }
                value = (String) valueMap.get("slash");
                if (value != null) {
                    if (type == 4) {
                        // slash and show accept "y" or "n" in any letter case; any other text
                        // leaves the field unchanged.
                        if (value.compareToIgnoreCase("y") == 0) {
                            ((LineStyle) objectStyle).slash = true;
                        } else if (value.compareToIgnoreCase("n") == 0) {
                            ((LineStyle) objectStyle).slash = false;
                        }
                    }
                }
                value = (String) valueMap.get("show");
                if (value != null) {
                    if (value.compareToIgnoreCase("y") == 0) {
                        if (type == 1) {
                            ((BoxStyle) objectStyle).show = true;
                        } else if (type == 2) {
                            ((RoundBoxStyle) objectStyle).show = true;
                        } else if (type == 3) {
                            ((CircleStyle) objectStyle).show = true;
                        } else if (type == 4) {
                            ((LineStyle) objectStyle).show = true;
                        }
                    } else if (value.compareToIgnoreCase("n") == 0) {
                        if (type == 1) {
                            ((BoxStyle) objectStyle).show = false;
                        } else if (type == 2) {
                            ((RoundBoxStyle) objectStyle).show = false;
                        } else if (type == 3) {
                            ((CircleStyle) objectStyle).show = false;
                        } else if (type == 4) {
                            ((LineStyle) objectStyle).show = false;
                        }
                    }
                }
                // Removed so the overrides are applied once; a later getStyle starts from the
                // registered index instead.
                mapProperty.remove("drawStyle");
            }
        }
    }

    /**
     * Replaces each shape index with the one ReportStyleImpl returns for the current index plus
     * the group's values, then removes the group so that it is not applied twice. Type 4 takes
     * only the border group, while the other groups apply to types 1 to 3.
     */
    private void applyProperty(ObjectStyle objectStyle, ReportStyleImpl reportStyle) {
        if (mapProperty != null && !mapProperty.isEmpty()) {
            Map valueMap = mapProperty.get("charShape");

            if (valueMap != null) {
                if (type == 1) {
                    ((BoxStyle) objectStyle).charShape = reportStyle.setCharShape(((BoxStyle) objectStyle).charShape,
                            valueMap);
                } else if (type == 2) {
                    ((RoundBoxStyle) objectStyle).charShape = reportStyle
                            .setCharShape(((RoundBoxStyle) objectStyle).charShape, valueMap);
                } else if (type == 3) {
                    ((CircleStyle) objectStyle).charShape = reportStyle
                            .setCharShape(((CircleStyle) objectStyle).charShape, valueMap);
                }
                mapProperty.remove("charShape");
            }
            valueMap = mapProperty.get("paraShape");
            if (valueMap != null) {
                if (type == 1) {
                    ((BoxStyle) objectStyle).paraShape = reportStyle.setParaShape(((BoxStyle) objectStyle).paraShape,
                            valueMap);
                } else if (type == 2) {
                    ((RoundBoxStyle) objectStyle).paraShape = reportStyle
                            .setParaShape(((RoundBoxStyle) objectStyle).paraShape, valueMap);
                } else if (type == 3) {
                    ((CircleStyle) objectStyle).paraShape = reportStyle
                            .setParaShape(((CircleStyle) objectStyle).paraShape, valueMap);
                }
                mapProperty.remove("paraShape");
            }
            valueMap = mapProperty.get("generalProperty");
            if (valueMap != null) {
                if (type == 1) {
                    ((BoxStyle) objectStyle).generalProperty = reportStyle
                            .setGeneralProperty(((BoxStyle) objectStyle).generalProperty, valueMap);
                } else if (type == 2) {
                    ((RoundBoxStyle) objectStyle).generalProperty = reportStyle
                            .setGeneralProperty(((RoundBoxStyle) objectStyle).generalProperty, valueMap);
                } else if (type == 3) {
                    ((CircleStyle) objectStyle).generalProperty = reportStyle
                            .setGeneralProperty(((CircleStyle) objectStyle).generalProperty, valueMap);
                }
                mapProperty.remove("generalProperty");
            }
            valueMap = mapProperty.get("linkInfo");
            if (valueMap != null) {
                if (type == 1) {
                    ((BoxStyle) objectStyle).linkInfo = reportStyle.setLinkInfo(((BoxStyle) objectStyle).linkInfo,
                            valueMap);
                } else if (type == 2) {
                    ((RoundBoxStyle) objectStyle).linkInfo = reportStyle
                            .setLinkInfo(((RoundBoxStyle) objectStyle).linkInfo, valueMap);
                } else if (type == 3) {
                    ((CircleStyle) objectStyle).linkInfo = reportStyle
                            .setLinkInfo(((CircleStyle) objectStyle).linkInfo, valueMap);
                }
                mapProperty.remove("linkInfo");
            }
            valueMap = mapProperty.get("border");
            if (valueMap != null) {
                if (type == 1) {
                    ((BoxStyle) objectStyle).border = reportStyle.setBorderShape("border",
                            ((BoxStyle) objectStyle).border, valueMap);
                } else if (type == 2) {
                    ((RoundBoxStyle) objectStyle).border = reportStyle.setBorderShape("border",
                            ((RoundBoxStyle) objectStyle).border, valueMap);
                } else if (type == 3) {
                    ((CircleStyle) objectStyle).border = reportStyle.setBorderShape("border",
                            ((CircleStyle) objectStyle).border, valueMap);
                } else if (type == 4) {
                    ((LineStyle) objectStyle).border = reportStyle.setBorderShape("border",
                            ((LineStyle) objectStyle).border, valueMap);
                }
                mapProperty.remove("border");
            }

            // NOTE: redefineStyle
            valueMap = mapProperty.get("redefineStyle");
            // Runs after the charShape and generalProperty groups, so it starts from the indexes
            // those groups produced. styleMap is shared, so when both entries exist the
            // generalProperty call also receives the fontColor entry.
            if (valueMap != null) {
                String value;
                Map styleMap = new HashMap<String, String>();

                value = (String) valueMap.get("redefineFontColor");
                if (value != null) {
                    styleMap.put("fontColor", value);
                    if (type == 1) {
                        ((BoxStyle) objectStyle).charShape = reportStyle
                                .setCharShape(((BoxStyle) objectStyle).charShape, styleMap);
                    } else if (type == 2) {
                        ((RoundBoxStyle) objectStyle).charShape = reportStyle
                                .setCharShape(((RoundBoxStyle) objectStyle).charShape, styleMap);
                    } else if (type == 3) {
                        ((CircleStyle) objectStyle).charShape = reportStyle
                                .setCharShape(((CircleStyle) objectStyle).charShape, styleMap);
                    }
                }
                value = (String) valueMap.get("redefineFormat");
                if (value != null) {
                    styleMap.put("displayFormat", value);
                    if (type == 1) {
                        ((BoxStyle) objectStyle).generalProperty = reportStyle
                                .setGeneralProperty(((BoxStyle) objectStyle).generalProperty, styleMap);
                    } else if (type == 2) {
                        ((RoundBoxStyle) objectStyle).generalProperty = reportStyle
                                .setGeneralProperty(((RoundBoxStyle) objectStyle).generalProperty, styleMap);
                    } else if (type == 3) {
                        ((CircleStyle) objectStyle).generalProperty = reportStyle
                                .setGeneralProperty(((CircleStyle) objectStyle).generalProperty, styleMap);
                    }
                }
                // Dropped after use; setTextLineInfo writes it again whenever a formatted value
                // needs it.
                mapProperty.remove("redefineStyle");
            }
        }
    }
}
