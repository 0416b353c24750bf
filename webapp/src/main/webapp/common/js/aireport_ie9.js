/*
 * aireport_ie9.js: the viewer page that HTML5Viewer writes (menu bar, pages, conversions).
 * Reads the variables that the page's last script sets (startPage, endPage, currentPage,
 * zoomRate, bottomMargine, contextMenu, windowPrint, printParameter, menuBackGroundColor,
 * reportBackGroundColor, langScCd) and gives the functions that the menu, the page's
 * PDFConvert()/PDFPrint()/... and the cells' links call.
 * The page-by-page view (reportMode=PARTVIEW, the page sets fname: its report file) holds
 * one page at a time and fetches page N with brokerTask=partView&reportMode=PARTVIEW&fname=..&page=N.
 */
var koreanMessages = (typeof langScCd == "undefined" || langScCd == "ko");

$(function () {
	$("#root").show();
	$("#loading").hide();
	$("#menu, #oldmenu").css("background-color", menuBackGroundColor);
	$("#report").css("background-color", reportBackGroundColor);

	var select = $("#page");
	if (!select.prop("disabled")) {
		select.empty();
		for (var i = startPage; i <= endPage; i++) {
			select.append($("<option></option>").val(i).text(i));
		}
		select.val(currentPage);
	}
	applyZoom();

	// with the menu bar the pages scroll inside #report, below the menu
	if ($("#menu, #oldmenu").length) {
		var fitReport = function () {
			$("#report").height($(window).height() - bottomMargine);
		};
		fitReport();
		$(window).on("resize", fitReport);
	}
	$("#report").on("scroll", trackCurrentPage);
	$(window).on("scroll", trackCurrentPage);

	if (!contextMenu) $(document).on("contextmenu", false);
});

/* ---------- pages ---------- */

function isPartView() {
	return typeof fname != "undefined";
}

function goScroll(pageNo) {
	pageNo = parseInt(pageNo, 10);
	if (isNaN(pageNo) || pageNo < startPage || pageNo > endPage) return;
	if (isPartView()) {
		loadPartPage(pageNo);
		return;
	}
	var page = document.getElementById("p" + pageNo);
	if (page == null) return;
	page.scrollIntoView();
	setCurrentPage(pageNo);
}

function goPrev() {
	goScroll(currentPage - 1);
}

function goNext() {
	goScroll(currentPage + 1);
}

function goToMove() {
	goScroll($("#page").val());
}

function setCurrentPage(pageNo) {
	currentPage = pageNo;
	$("#page").val(pageNo);
}

// the current page is the last one whose top has scrolled up to the top of the view
function trackCurrentPage() {
	if (isPartView()) return;
	var report = document.getElementById("report");
	var top = Math.max(report.getBoundingClientRect().top, 0) + 30;
	var pageNo = startPage;
	for (var i = startPage; i <= endPage; i++) {
		var page = document.getElementById("p" + i);
		if (page != null && page.getBoundingClientRect().top <= top) pageNo = i;
	}
	if (pageNo != currentPage) setCurrentPage(pageNo);
}

// PARTVIEW: asks the server for one page of the report file and shows it in place of the current one
function loadPartPage(pageNo) {
	var params = parseParams(location.search.substring(1));
	params.brokerTask = "partView";
	params.reportMode = "PARTVIEW";
	params.fname = fname;
	params.page = pageNo;
	$("#loading3").show();
	$.ajax({ url: location.pathname, type: "GET", data: params, dataType: "text" })
		.done(function (html) {
			// the answer is the page's div (and may carry the page tail after it)
			var end = html.indexOf("<!--End of Page div-->");
			if (end != -1) html = html.substring(0, end);
			$("#subreport").html(html);
			setCurrentPage(pageNo);
			$("#report").scrollTop(0);
			window.scrollTo(0, 0);
		})
		.fail(function () {
			alert(koreanMessages ? "페이지를 가져오지 못했습니다." : "The page could not be loaded.");
		})
		.always(function () {
			$("#loading3").hide();
		});
}

/* ---------- zoom ---------- */

function applyZoom() {
	$("#subreport").css("zoom", zoomRate);
	var percent = Math.round(zoomRate * 100);
	$("#size option").each(function () {
		if (parseInt($(this).text(), 10) == percent) $(this).prop("selected", true);
	});
}

function ZoomIn() {
	if (zoomRate < 1.5) zoomRate = Math.round(zoomRate * 10 + 1) / 10;
	applyZoom();
}

function ZoomOut() {
	if (zoomRate > 0.5) zoomRate = Math.round(zoomRate * 10 - 1) / 10;
	applyZoom();
}

function ZoomInOut() {
	zoomRate = parseInt($("#size").val(), 10) / 100;
	applyZoom();
}

/* ---------- conversions and print ---------- */

function handleConvert() {
	var type = $("#convertType").val();
	if (type == "pdf") PDFConvert();
	else if (type == "excel") ExcelConvert();
	else if (type == "hwp") hwpConvert();
	else if (type == "word") mswordConvert();
	else if (type == "ppt") powerPointConvert();
}

function parseParams(query) {
	var params = {};
	$.each(query.split("&"), function (i, pair) {
		if (pair == "") return;
		var eq = pair.indexOf("=");
		var key = eq == -1 ? pair : pair.substring(0, eq);
		var value = eq == -1 ? "" : pair.substring(eq + 1);
		params[decodeURIComponent(key.replace(/\+/g, " "))] = decodeURIComponent(value.replace(/\+/g, " "));
	});
	return params;
}

function submitForm(url, params, method, target) {
	var form = $("<form></form>").attr({ action: url, method: method, target: target }).hide();
	$.each(params, function (name, value) {
		form.append($("<input type=\"hidden\"/>").attr("name", name).val(value));
	});
	form.appendTo("body").submit().remove();
}

function conversionFailed() {
	$("#loading3").hide();
	alert(koreanMessages ? "변환중 에러가 발생하였습니다." : "The conversion failed.");
}

// downloads a converted report in a hidden frame; the server answers with the cookie
// fileDownloadToken=success (the file) or fail
function callRequestUrl(url, params, method) {
	var frame = $("#aiDownloadFrame");
	if (frame.length == 0) {
		frame = $("<iframe id=\"aiDownloadFrame\" name=\"aiDownloadFrame\"></iframe>").hide().appendTo("body");
	}
	$.removeCookie("fileDownloadToken", { path: "/" });
	$("#loading3").show();
	var timer = setInterval(function () {
		var token = $.cookie("fileDownloadToken");
		if (!token) return;
		clearInterval(timer);
		$.removeCookie("fileDownloadToken", { path: "/" });
		if (token == "success") $("#loading3").hide();
		else conversionFailed();
	}, 500);
	// a download leaves the frame empty: a page loaded in it is an error answer
	frame.off("load").on("load", function () {
		if (this.contentWindow.location.href == "about:blank") return;
		clearInterval(timer);
		conversionFailed();
	});
	submitForm(url, params, method, "aiDownloadFrame");
}

// print: the server saves the report as PDF and answers [{"targetURL": name}]; the PDF is shown
// in a new window through nameTagUrl + name. With reportParams windowPrint:true the report is
// shown as HTML (reportMode WINDOWPRINT, printParameter) and printed by the browser.
function ajaxPdfPrintNew(nameTagUrl, url, method, params, width, height) {
	if (windowPrint) {
		printWindow(url, method);
		return;
	}
	var win = window.open("", "_blank", "width=" + width + ",height=" + height + ",resizable=yes");
	$("#loading3").show();
	$.ajax({ url: url, type: method, data: params, dataType: "json" })
		.done(function (data) {
			win.location.href = nameTagUrl + encodeURIComponent(data[0].targetURL);
			$("#loading3").hide();
		})
		.fail(function () {
			win.close();
			conversionFailed();
		});
}

function printWindow(url, method) {
	var win = window.open("", "aiWindowPrint");
	submitForm(url, printParameter, method, "aiWindowPrint");
	var timer = setInterval(function () {
		try {
			if (win.document.readyState == "complete" && win.document.getElementById("report") != null) {
				clearInterval(timer);
				win.print();
			}
		} catch (e) {
			// not loaded yet
		}
	}, 500);
}

// print with the encrypted parameters (AES128parameter): the PDF opens in a new window
function directPrint(params) {
	submitForm(location.pathname, params, "POST", "_blank");
}

/* ---------- links of cells and shapes ---------- */

// GET opens address?params in target; POST sends params and hands the answer to callback
function callLink(method, address, params, target, callback) {
	if (method == "GET") {
		var url = address;
		if (params) url += (address.indexOf("?") == -1 ? "?" : "&") + params;
		window.open(url, target);
	} else {
		$.ajax({ url: address, type: "POST", data: params }).done(function (data) {
			callback(data);
		});
	}
}

// posts params (name=value&...) to address, the answer shown in target
function callLink2(method, address, params, target) {
	submitForm(address, parseParams(params), method, target);
}
