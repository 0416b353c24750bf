/*
 * Holds an image object's style: the type tag 5, border and link values, imgAlign, the
 * imgConstRate, backGround and bgImgPrint flags, and the inherited show and anchorState. An
 * ImgStyle is built with defaults, from explicit values, or by copying a generic ObjectStyle
 * tagged 5. equals compares every field except type.
 */
package valtator.report.binder;

public class ImgStyle extends DrawingStyle {
    public boolean backGround;
    public int border;
    public boolean imgConstRate;
    public int imgAlign;
    public int linkInfo;
    public boolean bgImgPrint;

    public ImgStyle()
    {
    	backGround = false;
        border = 0;
        show = true;
        anchorState = 0;
        type = 5;
        imgConstRate = false;
        imgAlign =-1;
        linkInfo = 0;
        bgImgPrint = true;
    }
    
    /**
     * Parameter order differs from field order: imgAlign comes before linkInfo, and the booleans
     * follow as imgConstRate, background, bgImgPrint. Swapping two arguments of the same type
     * still compiles.
     */
    public ImgStyle(boolean _show, int anchorState, int _border, int _imgAlign, int _linkInfo, boolean _imgConstRate, boolean _background, boolean _bgImgPrint){
    	type = 5;
    	show = _show;
        this.anchorState = anchorState;
        border = _border;
        imgAlign = _imgAlign;
        linkInfo = _linkInfo;
        imgConstRate = _imgConstRate;
        backGround = _background;
        bgImgPrint= _bgImgPrint;
    }
    
    /**
     * Copies os when tagged 5, otherwise takes the no-argument defaults (imgAlign -1, bgImgPrint
     * true, the rest false or 0). A null os throws NullPointerException, and an os tagged 5 that
     * is not an ImgStyle throws ClassCastException.
     */
    public ImgStyle(ObjectStyle os)
    {
    	type = 5;
        if (os.type == 5) {
        	ImgStyle cs = (ImgStyle)os;
            backGround = cs.backGround;
            border = cs.border;
            show = cs.show;
            anchorState = cs.anchorState;
            imgConstRate = cs.imgConstRate;
            imgAlign = cs.imgAlign;
            linkInfo = cs.linkInfo;
            bgImgPrint =  cs.bgImgPrint;
        }
        else {
        	backGround = false;
            border = 0;
            show = true;
            anchorState = 0;
            imgConstRate = false;
            imgAlign =-1;
            linkInfo =0;
            bgImgPrint = true; 
        }
    } // ImgStyle
    
    public boolean equals( Object obj )
    {
        if( this == obj )
            return true;
        
        if( obj instanceof ImgStyle ) {
        	ImgStyle cs = (ImgStyle)obj;
            if (backGround == cs.backGround && border == cs.border && show == cs.show && anchorState == cs.anchorState && imgConstRate == cs.imgConstRate &&
        		imgAlign == cs.imgAlign && linkInfo == cs.linkInfo && bgImgPrint == cs.bgImgPrint )
                    return true;
        }
        return false;
     } // equals
} // ImgStyle
