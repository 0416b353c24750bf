/*
 * AIReport XTab(SpreadJS) viewer: the page's end script.
 * callRequestUrl (used by ExcelConvert / PDFConvert written by SpreadJSViewer) and the table width
 * when the page asks for the full window width (useFullWidth).
 */

//	url로 params를 보내고 받는 파일을 내려받는다. 받는 동안 #loading3을 보인다.
function callRequestUrl(url, params, method) {
	var frame = document.getElementById('xtabDownload');
	if (frame == null) {
		frame = document.createElement('iframe');
		frame.id = frame.name = 'xtabDownload';
		frame.style.display = 'none';
		document.body.appendChild(frame);
	}
	var form = document.createElement('form');
	form.method = method || 'POST';
	form.action = url;
	form.target = 'xtabDownload';
	for (var key in params) {
		var input = document.createElement('input');
		input.type = 'hidden';
		input.name = key;
		input.value = params[key];
		form.appendChild(input);
	}
	document.body.appendChild(form);

	//	변환기가 응답에 fileDownloadToken cookie를 심으면 끝난 것으로 본다.
	$.removeCookie('fileDownloadToken', { path: '/' });
	$('#loading3').show();
	var timer = setInterval(function() {
		if ($.cookie('fileDownloadToken')) {
			clearInterval(timer);
			$.removeCookie('fileDownloadToken', { path: '/' });
			$('#loading3').hide();
		}
	}, 500);
	form.submit();
	document.body.removeChild(form);
}

//	useFullWidth: table 폭을 창 폭에 맞춘다.
function fitXtabWidth() {
	if (typeof useFullWidth === 'undefined' || !useFullWidth) return;
	$('.xtcontainer').each(function() {
		var margin = parseInt($(this).css('margin-left'), 10) * 2 + 3;
		$(this).parent().css('width', 'auto');
		$(this).children('div[id^=xtab]').css('width', ($(window).width() - margin) + 'px');
	});
	for (var i = 0; i < aiXtabLoader.binderCount(); i++)
		aiXtabLoader.getBinder(i).refresh();
}

$(window).on('load resize', fitXtabWidth);
