/*
 * Turns one image element of a report into a positioned RenderDraw. addProperty sorts named
 * settings into groups inside mapProperty. getStyle folds the drawStyle, linkInfo and border
 * groups into an ImgStyle registered with the report style. createRenderDraw places the element
 * from the anchor lists and attaches the current value. prepareRendering creates no image; with
 * precedenceSummary set, it only pushes the final style index and value into the RenderDraw that
 * createRenderDraw kept, so it must come after that call. getURL builds the scheme-and-host prefix
 * of the current request.
 */
package valtator.report.impl;

import valtator.report.ReportManager;
import valtator.report.binder.ImgStyle;
import valtator.report.binder.ObjectStyle;
import valtator.report.binder.ReportStyleImpl;
import valtator.report.renderer.RenderDraw;
import valtator.report.util.Function;

import aireport57.ReportStyle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrawImg extends DrawBase {
    public DrawImg(int style) {
        this.style = style;
    }

    public DrawImg(DrawImg drawImg) {
        // Copies mapProperty two levels deep, dropping null or empty groups; value is passed
        // through setValue.
        this.style = drawImg.style;
        if (drawImg.mapProperty != null) {
            mapProperty = new HashMap<String, Map<String, String>>(1);
            for (String key : drawImg.mapProperty.keySet()) {
                Map<String, String> map = drawImg.mapProperty.get(key);
                if (map != null && !map.isEmpty())
                    mapProperty.put(key, new HashMap<String, String>(map));
            }
        }
        if (drawImg.value != null)
            setValue(drawImg.value);
    }

    /* (non-Javadoc)
     * @see valtator.report.impl.DrawBase#createRenderDraw(java.util.List, java.util.List, aireport57.ReportStyle)
     */
    @Override
    public RenderDraw createRenderDraw(
            List<Integer> listL,
            List<Integer> listT,
            ReportStyle style) {
        getStyle(style);
        // Same geometry as the chart element: listL [0,100,300] with left ref 1 and offset 5 and
        // right ref 2 and offset -5 gives left 105, width 190.
        int left = listL.get(leftAnchorRef[0]) + leftOffset;
        int top = listT.get(topAnchorRef[0]) + topOffset;
        int width = listL.get(rightAnchorRef[0]) + rightOffset - left;
        int height = listT.get(bottomAnchorRef[0]) + bottomOffset - top;
        int moveOffsetX = 0;
        int moveOffsetY = 0;
        if (mapProperty != null) {
            Map<String, String> map = mapProperty.get("position");
            if (map != null) {
                String valueWidth = map.get("width");
                // A non-empty width or height in the position group overrides the anchor-derived
                // size.
                if (valueWidth != null && !valueWidth.equals(""))
                    width = Function.atoi(valueWidth);
                String valueHeight = map.get("height");
                if (valueHeight != null && !valueHeight.equals(""))
                    height = Function.atoi(valueHeight);
                String valueMoveOffset = map.get("moveOffset");
                if (valueMoveOffset != null && !valueMoveOffset.equals("")) {
                    // moveOffset "x,y" shifts only the origin, e.g. "10,-4" gives left+10, top-4.
                    String[] point = valueMoveOffset.split(",");
                    moveOffsetX  = Function.atoi(point[0]);
                    moveOffsetY  = Function.atoi(point[1]);
                }
            }
        }
        // 5: image draw type
        RenderDraw ret = new RenderDraw(5, this.style, left + moveOffsetX, top + moveOffsetY, width, height);
        ret.setValue(value);
        if (mapProperty != null) {
            Map<String, String> map = mapProperty.get("renderProperty");
            if (map != null)
                ret.setProperty(map);
        }
        // Held so prepareRendering can update this same object once the style is final.
        if (precedenceSummary) {
            renderDraw = ret;
            renderDraw.setPrecedenceSummary(precedenceSummary);
        }
        return ret;
    }

    @Override
    public void prepareRendering(
            int width,
            int height,
            ReportStyle style) throws Exception {
        // width and height are ignored; only the style registration and the held RenderDraw are
        // affected.
        getStyle(style);
        if (precedenceSummary && renderDraw != null) {
            renderDraw.setStyle(this.style);
            if (value != null)
                renderDraw.setValue(value);
            renderDraw = null;
        }
    }

    public String getURL(ReportManager reportManager) {
        String[] inf = reportManager.request.getRequestURL().toString().split("/");
        StringBuffer buf = new StringBuffer();
        for (int k = 0; k < 3; k++) {
            buf.append(inf[k]);
            buf.append("/");
        }
        String rtn = buf.toString();
        return rtn.substring(0, rtn.length() - 1);
    }

    @Override
    public String getText() {
        return "";
    }

    @Override
    public void addProperty(
            String name,
            String value) {
        if (mapProperty == null)
            mapProperty = new HashMap<String, Map<String, String>>(1);
        // Unknown names are dropped. Every name starting with img, plus absoluteUrl, show and
        // anchorState, goes to drawStyle; the three border names go to border.
        if (name.indexOf("link_") == 0) {
            addProperty("linkInfo", name, value);
        } else if (name.indexOf("img") == 0 || name.equals("absoluteUrl") || name.equals("show") || name.equals("anchorState")) {
            addProperty("drawStyle", name, value);
        } else if (name.equals("borderType") || name.equals("borderWidth") || name.equals("borderColor")) {
            addProperty("border", name, value);
        } else if (name.equals("width") || name.equals("height") || name.equals("moveOffset")) {
            addProperty("position", name, value);
        } else if (name.equals("zIndex")) {
            addProperty("renderProperty", name, value);
        }
    }

    private void addProperty(
            String objectName,
            String name,
            String value) {
        Map<String, String> map = mapProperty.get(objectName);
        if (map == null) {
            map = new HashMap<String, String>();
            mapProperty.put(objectName, map);
        }
        map.put(name, value);
    }

    /**
     * Starts from a copy of the registered style and returns it as is when there are no
     * properties. Otherwise it applies and removes the drawStyle, linkInfo and border groups, then
     * registers the result and moves style to the returned index.
     */
    public ObjectStyle getStyle(ReportStyle ireportStyle) {
        ReportStyleImpl impl = (ReportStyleImpl)ireportStyle;
        ImgStyle imgStyle = new ImgStyle(impl.getObjectStyle(style));
        if (mapProperty == null || mapProperty.isEmpty())
            return imgStyle;
        // 자신의 스타일중 하나
        applyStyle(imgStyle, impl);
        // property로 등록 필요한 스타일 들
        applyProperty(imgStyle, impl);
        // objectStyle 을 등록
        style = impl.addObjectStyle(imgStyle);
        // At the last slot, a fresh ImgStyle wrapping the registered one is returned instead of
        // the object that was added.
        if (style == impl.getObjectStyleSize() - 1) {
            imgStyle = new ImgStyle(imgStyle);
        }
        return imgStyle;
    }

    private void applyStyle(
            ImgStyle imgStyle,
            ReportStyle ireportStyle) {
        if (mapProperty == null || mapProperty.isEmpty())
            return;
        Map<String, String> map = mapProperty.get("drawStyle");
        if (map == null)
            return;
        String value = null;
        if ((value = map.get("linkInfo")) != null) {
            imgStyle.linkInfo = Integer.parseInt(value);
        }
        if ((value = map.get("border")) != null) {
            imgStyle.border = Integer.parseInt(value);
        }
        if ((value = map.get("imgBackGround")) != null) {
            // y or n, in any case, set the flag; any other value keeps the inherited one.
            if (value.compareToIgnoreCase("y") == 0)
                imgStyle.backGround = true;
            else if (value.compareToIgnoreCase("n") == 0)
                imgStyle.backGround = false;
        }
        if ((value = map.get("imgConstRate")) != null) {
            if (value.compareToIgnoreCase("y") == 0)
                imgStyle.imgConstRate = true;
            else if (value.compareToIgnoreCase("n") == 0)
                imgStyle.imgConstRate = false;
        }
        if ((value = map.get("imgAlign")) != null) {
            // The nine positions map to 0-8: left 0-2, center 3-5, right 6-8, each ordered top,
            // middle, bottom; an unknown name leaves imgAlign unchanged.
            if (value.compareToIgnoreCase("left_top") == 0)
                imgStyle.imgAlign = 0;
            else if (value.compareToIgnoreCase("left_middle") == 0)
                imgStyle.imgAlign = 1;
            else if (value.compareToIgnoreCase("left_bottom") == 0)
                imgStyle.imgAlign = 2;
            else if (value.compareToIgnoreCase("center_top") == 0)
                imgStyle.imgAlign = 3;
            else if (value.compareToIgnoreCase("center_middle") == 0)
                imgStyle.imgAlign = 4;
            else if (value.compareToIgnoreCase("center_bottom") == 0)
                imgStyle.imgAlign = 5;
            else if (value.compareToIgnoreCase("right_top") == 0)
                imgStyle.imgAlign = 6;
            else if (value.compareToIgnoreCase("right_middle") == 0)
                imgStyle.imgAlign = 7;
            else if (value.compareToIgnoreCase("right_bottom") == 0)
                imgStyle.imgAlign = 8;
        }
        if ((value = map.get("show")) != null) {
            if (value.compareToIgnoreCase("y") == 0)
                imgStyle.show = true;
            else if (value.compareToIgnoreCase("n") == 0)
                imgStyle.show = false;
        }
        if ((value = map.get("anchorState")) != null) {
            imgStyle.anchorState = Integer.parseInt(value);
        }
        // Removing the group means these settings are applied only on the first getStyle call.
        mapProperty.remove("drawStyle");
    }
    
    private void applyProperty(
            ImgStyle imgStyle,
            ReportStyleImpl impl) {
        if (mapProperty == null || mapProperty.isEmpty())
            return;
        Map<String, String> map = null;
        // link 스타일 설정
        if ((map = mapProperty.get("linkInfo")) != null) {
            imgStyle.linkInfo = impl.setLinkInfo(imgStyle.linkInfo, map);
            mapProperty.remove("linkInfo");
        }
        // border 설정
        if ((map = mapProperty.get("border")) != null) {
            // setBorderShape combines the border entries with the current border index and returns
            // the index to store.
            imgStyle.border = impl.setBorderShape("border", imgStyle.border, map);
            mapProperty.remove("border");
        }
    }
}
