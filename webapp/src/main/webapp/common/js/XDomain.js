/*
 * XDomain.js: lets a host page of another domain drive the viewer in its frame, where it
 * cannot call the frame's functions itself:
 *   frame.contentWindow.postMessage({ call: "goScroll", args: [3] }, "*");
 *   frame.contentWindow.postMessage("PDFPrint", "*");
 */
var xDomainCalls = [ "goScroll", "goPrev", "goNext", "ZoomIn", "ZoomOut", "PDFPrint", "PDFConvert",
	"ExcelConvert", "hwpConvert", "mswordConvert", "powerPointConvert" ];

window.addEventListener("message", function (event) {
	var data = event.data;
	var name = typeof data == "string" ? data : data && data.call;
	if (xDomainCalls.indexOf(name) != -1 && typeof window[name] == "function") {
		window[name].apply(window, (data && data.args) || []);
	}
});
