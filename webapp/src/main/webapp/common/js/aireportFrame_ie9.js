/*
 * aireportFrame_ie9.js: the viewer page without its menu bar (reportParams showMenuBar:false or
 * simpleMode:true), as a host page shows it in a frame and drives it with its own buttons.
 * The page's calls and the host's (goScroll, goPrev, goNext, ZoomIn, ZoomOut, PDFPrint, ...)
 * are those of aireport_ie9.js, whose menu parts find no menu here: it is loaded in place.
 */
document.write("<script type=\"text/javascript\" src=\""
	+ document.currentScript.src.replace("aireportFrame_ie9.js", "aireport_ie9.js") + "\"></scr" + "ipt>");
