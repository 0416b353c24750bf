/*
 * AIReport XTab(SpreadJS) viewer: the binder.
 * Builds one SpreadJS workbook from the meta and rows SpreadJSViewer writes:
 *   meta   = { rows, cols, frozenRows, frozenCols, valueHDPos?, colWidths:[px],
 *              cellStyles:[{ ft:font, fc:color, aln:[hAlign,vAlign], pd:[left,right], bc:color,
 *                            bdr:[top,right,bottom,left] each [] (thin black) or [type,width,color] }],
 *              filterOpt?: { rowFields, indexes, types, sumTexts } }
 *   rows   = [ [ { rh?:row height(first cell), i:'row,col[,rowSpan,colSpan]', s:style, t?:text, v?:raw value,
 *                  lk?:[type, 0(_blank)|1, title, address] }, ... ], ... ]
 *   config = { selectionBorderColor, selectionBackColor, gridLineColor, frozenLineColor,
 *              rowHeaderVisible?, columnHeaderVisible? }
 */

function XtabBinder(id, meta, rows, config) {
	var GCS = GC.Spread.Sheets;

	this.id = id;
	this.meta = meta;
	this.config = config;
	this.host = document.getElementById(id);
	this.rawValues = {};		//	'row,col' -> 필터링용 값 (v)

	var rowHeaderVisible = config.rowHeaderVisible !== false;
	var colHeaderVisible = config.columnHeaderVisible !== false;

	//	host의 높이: 내용 높이와 창 높이 중 작은 값
	var contentHeight = 0;
	for (var r = 0; r < rows.length; r++) {
		if (rows[r].length > 0 && rows[r][0].rh !== undefined)
			contentHeight += rows[r][0].rh;
	}
	contentHeight += (colHeaderVisible ? 20 : 0) + 20;
	var maxHeight = Math.max(200, $(window).height() - (typeof staticHeight === 'number' ? staticHeight : 0));
	this.host.style.height = Math.min(contentHeight, maxHeight) + 'px';

	var spread = new GCS.Workbook(this.host, { sheetCount: 1, tabStripVisible: false, newTabVisible: false, allowContextMenu: false });
	var sheet = spread.getActiveSheet();
	this.spread = spread;
	this.sheet = sheet;

	sheet.suspendPaint();
	sheet.setRowCount(meta.rows);
	sheet.setColumnCount(meta.cols);
	for (var c = 0; c < meta.cols; c++)
		sheet.setColumnWidth(c, meta.colWidths[c]);

	var styles = [];
	for (var s = 0; s < meta.cellStyles.length; s++)
		styles.push(this.makeStyle(meta.cellStyles[s]));

	for (var r = 0; r < rows.length; r++) {
		var row = rows[r];
		for (var k = 0; k < row.length; k++) {
			var cell = row[k];
			var pos = cell.i.split(',');
			var ri = parseInt(pos[0], 10), ci = parseInt(pos[1], 10);
			if (cell.rh !== undefined)
				sheet.setRowHeight(ri, cell.rh);
			if (pos.length > 2)
				sheet.addSpan(ri, ci, parseInt(pos[2], 10), parseInt(pos[3], 10));

			var style = styles[cell.s] ? styles[cell.s].clone() : new GCS.Style();
			if (cell.t !== undefined) {
				if (cell.t.indexOf('\n') >= 0)
					style.wordWrap = true;
				sheet.setValue(ri, ci, cell.t);
			}
			if (cell.lk) {
				var link = new GCS.CellTypes.HyperLink();
				link.text(cell.t !== undefined ? cell.t : cell.lk[2]);
				if (cell.lk[2])
					link.linkToolTip(cell.lk[2]);
				link.target(cell.lk[1] == 0 ? GCS.CellTypes.HyperLinkTargetType.blank : GCS.CellTypes.HyperLinkTargetType.self);
				style.cellType = link;
				sheet.setValue(ri, ci, cell.lk[3]);
			}
			if (cell.v !== undefined)
				this.rawValues[ri + ',' + ci] = cell.v;
			sheet.setStyle(ri, ci, style);
		}
	}

	sheet.frozenRowCount(meta.frozenRows);
	sheet.frozenColumnCount(meta.frozenCols);

	//	table 설정 (색, 헤더)
	var opt = sheet.options;
	if (config.selectionBorderColor) opt.selectionBorderColor = config.selectionBorderColor;
	if (config.selectionBackColor) opt.selectionBackColor = config.selectionBackColor;
	if (config.gridLineColor) opt.gridline = { color: config.gridLineColor, showVerticalGridline: true, showHorizontalGridline: true };
	if (config.frozenLineColor) opt.frozenlineColor = config.frozenLineColor;
	opt.rowHeaderVisible = rowHeaderVisible;
	opt.colHeaderVisible = colHeaderVisible;
	opt.isProtected = true;		//	보고서는 읽기 전용
	sheet.resumePaint();
}

//	SpreadJSViewer의 cellStyles 항목 하나를 SpreadJS Style로
XtabBinder.prototype.makeStyle = function(cs) {
	var GCS = GC.Spread.Sheets;
	var style = new GCS.Style();
	if (cs.ft) style.font = cs.ft;
	if (cs.fc) style.foreColor = cs.fc;
	if (cs.bc) style.backColor = cs.bc;
	if (cs.aln) {
		//	align: 0 left, 1 center, 2 right (3, 4 양쪽/배분 정렬은 left), vertAlign: 0 top, 1 center, 2 bottom
		style.hAlign = cs.aln[0] == 1 ? GCS.HorizontalAlign.center : cs.aln[0] == 2 ? GCS.HorizontalAlign.right : GCS.HorizontalAlign.left;
		style.vAlign = cs.aln[1] == 0 ? GCS.VerticalAlign.top : cs.aln[1] == 2 ? GCS.VerticalAlign.bottom : GCS.VerticalAlign.center;
	}
	if (cs.pd)
		style.cellPadding = '0 ' + cs.pd[1] + ' 0 ' + cs.pd[0];
	if (cs.bdr) {
		style.borderTop = this.makeBorder(cs.bdr[0]);
		style.borderRight = this.makeBorder(cs.bdr[1]);
		style.borderBottom = this.makeBorder(cs.bdr[2]);
		style.borderLeft = this.makeBorder(cs.bdr[3]);
	}
	style.locked = true;
	return style;
};

//	[] = 가는 검은 실선, [type, width, color]: type 0 없음, 1 실선, 2 dash, 3 dot, 4 dashdot, 5 dashdotdot, 8 이중선
XtabBinder.prototype.makeBorder = function(b) {
	var LS = GC.Spread.Sheets.LineStyle;
	if (b.length == 0)
		return new GC.Spread.Sheets.LineBorder('black', LS.thin);
	var type = b[0], width = b[1], color = b[2] || 'black';
	var ls;
	switch (type) {
		case 0: return undefined;
		case 2: ls = width > 1 ? LS.mediumDashed : LS.dashed; break;
		case 3: ls = LS.dotted; break;
		case 4: ls = width > 1 ? LS.mediumDashDot : LS.dashDot; break;
		case 5: ls = width > 1 ? LS.mediumDashDotDot : LS.dashDotDot; break;
		case 8: ls = LS.double; break;
		default: ls = width >= 3 ? LS.thick : width == 2 ? LS.medium : LS.thin; break;
	}
	return new GC.Spread.Sheets.LineBorder(color, ls);
};

//	셀의 표시 문자열
XtabBinder.prototype.getText = function(row, col) {
	var v = this.sheet.getText(row, col);
	return v == null ? '' : String(v);
};

XtabBinder.prototype.refresh = function() {
	this.spread.refresh();
};
