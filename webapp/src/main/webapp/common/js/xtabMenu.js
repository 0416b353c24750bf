/*
 * AIReport XTab(SpreadJS) viewer: the menubar handlers and the context menu of the tables.
 */

//	메뉴바의 행/열 헤더 버튼 이미지를 table 설정(config_xtabN)에 맞춘다.
function syncHDViewImage(config) {
	setHDImage('rowHD', 'rowHd', config.rowHeaderVisible !== false);
	setHDImage('colHD', 'colHd', config.columnHeaderVisible !== false);
}

function setHDImage(id, name, visible) {
	var img = document.getElementById(id);
	if (img == null) return;
	img.src = installPath + 'common/images/KO/' + name + (visible ? 'Hide' : 'Show') + '.png';
}

//	행 헤더 보이기/숨기기
function rowHdViewClicked() {
	toggleHD('rowHeaderVisible', 'rowHD', 'rowHd');
}

//	열 헤더 보이기/숨기기
function colHdViewClicked() {
	toggleHD('colHeaderVisible', 'colHD', 'colHd');
}

//	첫 시트를 기준으로 모든 시트의 헤더(option)를 뒤집고 버튼 이미지를 맞춘다.
function toggleHD(option, id, name) {
	var first = aiXtabLoader.getBinder(0);
	if (first == null) return;
	var visible = !first.sheet.options[option];
	for (var i = 0; i < aiXtabLoader.binderCount(); i++)
		aiXtabLoader.getBinder(i).sheet.options[option] = visible;
	setHDImage(id, name, visible);
}

//	mode 0: 선택한 배율, 1: 축소, 2: 확대 (50% ~ 150%, 10%씩)
function zoomClicked(mode) {
	var select = document.getElementById('vSize');
	var percent = select ? parseInt(select.value, 10) : 100;
	if (mode == 1) percent = Math.max(50, percent - 10);
	else if (mode == 2) percent = Math.min(150, percent + 10);
	if (select) select.value = percent;
	for (var i = 0; i < aiXtabLoader.binderCount(); i++)
		aiXtabLoader.getBinder(i).sheet.zoom(percent / 100);
}

//	인쇄: SpreadJS 인쇄(gc.spread.sheets.print)
function handlePrint() {
	for (var i = 0; i < aiXtabLoader.binderCount(); i++)
		aiXtabLoader.getBinder(i).spread.print();
}

//	table 위의 오른쪽 클릭 메뉴
$(function() {
	$.contextMenu({
		selector: '.xtcontainer > div[id^=xtab]',
		build: function($trigger) {
			var binder = aiXtabLoader.getBinderFromID($trigger.attr('id'));
			if (binder == null) return false;
			var items = {
				chart: { name: '차트 보기', callback: function() { showChart(binder); } },
				excel: { name: '엑셀로 저장', callback: function() { ExcelConvert(); } },
				print: { name: '인쇄하기', callback: function() { binder.spread.print(); } }
			};
			if (binder.meta.filterOpt && typeof openFilterDialog === 'function') {
				items.sep = '---------';
				items.filter = { name: '행 필터링', disabled: function() { return binder.filterIndexOf(binder.sheet.getActiveColumnIndex()) < 0; },
					callback: function() { openFilterDialog(binder); } };
				items.unfilter = { name: '필터링 해제', callback: function() { binder.clearFilter(); } };
			}
			return { className: binder.id + '-context-menu', items: items };
		}
	});
});
