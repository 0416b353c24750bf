/*
 * AIReport XTab(SpreadJS) viewer: row filtering of the tables that have filtering columns
 * (meta.filterOpt = { rowFields, indexes:[column], types:['STRING'|'NUMBER'], sumTexts:[[labels kept]] }).
 * The dialogs are #filter-dialog-string and #filter-dialog-number, written by SpreadJSViewer.
 */

//	col이 filterOpt.indexes의 몇 번째인지 (-1: 필터링 열이 아님)
XtabBinder.prototype.filterIndexOf = function(col) {
	return this.meta.filterOpt ? $.inArray(col, this.meta.filterOpt.indexes) : -1;
};

//	숨긴 행을 모두 다시 보인다.
XtabBinder.prototype.clearFilter = function() {
	var sheet = this.sheet;
	sheet.suspendPaint();
	for (var r = this.meta.frozenRows; r < this.meta.rows; r++)
		sheet.setRowVisible(r, true);
	sheet.resumePaint();
};

//	합계/소계 행(sumTexts의 글이 행 필드나 필터 열에 있는 행)은 걸러내지 않는다.
XtabBinder.prototype.isSumRow = function(row, col, sumTexts) {
	var fields = this.meta.filterOpt.rowFields;
	for (var c = 0; c < fields; c++)
		if ($.inArray($.trim(this.getText(row, c)), sumTexts) >= 0) return true;
	return $.inArray($.trim(this.getText(row, col)), sumTexts) >= 0;
};

//	condition 1: 선택값만, 2: 선택값 제외, 3: 포함/큰값만, 4: 없는/작은값만
XtabBinder.prototype.applyFilter = function(col, type, condition, selected, key) {
	var fi = this.filterIndexOf(col);
	var sumTexts = this.meta.filterOpt.sumTexts[fi] || [];
	var sheet = this.sheet;
	sheet.suspendPaint();
	for (var r = this.meta.frozenRows; r < this.meta.rows; r++) {
		if (!sheet.getRowVisible(r) || this.isSumRow(r, col, sumTexts)) continue;
		var text = $.trim(this.getText(r, col)), keep;
		var num = this.rawValues[r + ',' + col];
		if (type == 'NUMBER' && typeof num !== 'number')
			num = parseFloat(text.replace(/,/g, ''));
		if (condition == 1) keep = text == selected;
		else if (condition == 2) keep = text != selected;
		else if (type == 'NUMBER') keep = condition == 3 ? num > parseFloat(key) : num < parseFloat(key);
		else keep = condition == 3 ? text.indexOf(key) >= 0 : text.indexOf(key) < 0;
		sheet.setRowVisible(r, keep);
	}
	sheet.resumePaint();
};

//	목록/입력란 어느 쪽을 눌렀는지에 따라 조건 radio를 맞춘다.
function onFDConditionClick(isList, formId, listId, keyId) {
	var form = document.getElementById(formId);
	var checked = $(form).find('input[name=condition]:checked').val();
	if (isList && checked != '1' && checked != '2')
		$(form).find('input[name=condition][value=1]').prop('checked', true);
	else if (!isList && checked != '3' && checked != '4')
		$(form).find('input[name=condition][value=3]').prop('checked', true);
}

//	활성 셀의 열로 필터링 대화상자를 연다.
function openFilterDialog(binder) {
	var col = binder.sheet.getActiveColumnIndex();
	var fi = binder.filterIndexOf(col);
	if (fi < 0) return;
	var type = binder.meta.filterOpt.types[fi];
	var isNumber = type == 'NUMBER';
	var dialog = $(isNumber ? '#filter-dialog-number' : '#filter-dialog-string');
	var list = $(isNumber ? '#rflist-n' : '#rflist');
	var key = $(isNumber ? '#srchKey-n' : '#srchKey');
	var sumTexts = binder.meta.filterOpt.sumTexts[fi] || [];

	//	보이는 행의 값 목록
	var values = [];
	for (var r = binder.meta.frozenRows; r < binder.meta.rows; r++) {
		if (!binder.sheet.getRowVisible(r) || binder.isSumRow(r, col, sumTexts)) continue;
		var text = $.trim(binder.getText(r, col));
		if ($.inArray(text, values) < 0) values.push(text);
	}
	list.empty();
	for (var i = 0; i < values.length; i++)
		list.append($('<option>').val(values[i]).text(values[i]));
	key.val('');

	dialog.dialog({
		modal: true, width: 340,
		buttons: {
			'확인': function() {
				var condition = dialog.find('input[name=condition]:checked').val();
				if (condition)
					binder.applyFilter(col, type, parseInt(condition, 10), list.val(), key.val());
				$(this).dialog('close');
			},
			'취소': function() { $(this).dialog('close'); }
		}
	});
}
