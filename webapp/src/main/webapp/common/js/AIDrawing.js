/*
 * AIDrawing.js: loaded by the window-print page (SVGConverter), which draws its pages as
 * inline SVG and calls nothing from it. The viewer's canvas calls are in AIDrawing2.js.
 */
