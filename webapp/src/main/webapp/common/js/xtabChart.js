/*
 * AIReport XTab(SpreadJS) viewer: a chart (Chart.js 1.0.2) of the selected cells,
 * shown in the page's #chartContainer (chart type radios, #switchDir, #chartCanvas, #legendPanel).
 */

var xtabChart = { binder: null, range: null, byColumn: false, chart: null };

var chartColors = ['#4e79a7', '#f28e2b', '#e15759', '#76b7b2', '#59a14f', '#edc948', '#b07aa1', '#ff9da7', '#9c755f', '#bab0ac'];

//	binder의 선택 범위를 차트로 보인다.
function showChart(binder) {
	var sheet = binder.sheet;
	var sel = sheet.getSelections()[0];
	var meta = binder.meta;
	var row = sel.row < 0 ? meta.frozenRows : Math.max(sel.row, meta.frozenRows);
	var col = sel.col < 0 ? meta.frozenCols : Math.max(sel.col, meta.frozenCols);
	var rowEnd = sel.row < 0 ? meta.rows : sel.row + sel.rowCount;
	var colEnd = sel.col < 0 ? meta.cols : sel.col + sel.colCount;
	if (rowEnd <= row || colEnd <= col) return;

	xtabChart.binder = binder;
	xtabChart.range = { row: row, col: col, rowEnd: rowEnd, colEnd: colEnd };
	xtabChart.byColumn = false;
	if ($('input[name=chartType]:checked').length == 0)
		$('input[name=chartType][value=2]').prop('checked', true);
	$('input[name=chartType]').off('change').on('change', function() { redrawChart(false); });

	$('#chartContainer').dialog({ title: '차트', width: 500, modal: true });
	redrawChart(false);
}

//	switchDir: 행과 열 바꾸기
function redrawChart(switchDir) {
	var b = xtabChart.binder, rg = xtabChart.range;
	if (b == null) return;
	if (switchDir) xtabChart.byColumn = !xtabChart.byColumn;

	//	머리글: 행은 마지막 고정 열의 글, 열은 마지막 고정 행의 글
	var hdRow = Math.max(b.meta.frozenRows - 1, 0), hdCol = Math.max(b.meta.frozenCols - 1, 0);
	var rowsIdx = [], colsIdx = [];
	for (var r = rg.row; r < rg.rowEnd; r++) if (b.sheet.getRowVisible(r)) rowsIdx.push(r);
	for (var c = rg.col; c < rg.colEnd; c++) colsIdx.push(c);
	var seriesIdx = xtabChart.byColumn ? colsIdx : rowsIdx;
	var pointIdx = xtabChart.byColumn ? rowsIdx : colsIdx;

	var labels = [], datasets = [];
	for (var p = 0; p < pointIdx.length; p++)
		labels.push(xtabChart.byColumn ? b.getText(pointIdx[p], hdCol) : b.getText(hdRow, pointIdx[p]));
	for (var s = 0; s < seriesIdx.length; s++) {
		var data = [];
		for (var p = 0; p < pointIdx.length; p++) {
			var r = xtabChart.byColumn ? pointIdx[p] : seriesIdx[s];
			var c = xtabChart.byColumn ? seriesIdx[s] : pointIdx[p];
			var n = parseFloat(b.getText(r, c).replace(/,/g, ''));
			data.push(isNaN(n) ? 0 : n);
		}
		var color = chartColors[s % chartColors.length];
		datasets.push({
			label: xtabChart.byColumn ? b.getText(hdRow, seriesIdx[s]) : b.getText(seriesIdx[s], hdCol),
			fillColor: color, strokeColor: color, pointColor: color, data: data
		});
	}

	if (xtabChart.chart) xtabChart.chart.destroy();
	var canvas = document.getElementById('chartCanvas');
	canvas.width = 300;
	canvas.height = 250;
	var ctx = canvas.getContext('2d');
	var type = $('input[name=chartType]:checked').val();
	if (type == '3') {
		//	원형: 첫 계열의 값들
		var pie = [];
		for (var p = 0; p < labels.length; p++)
			pie.push({ value: datasets.length ? datasets[0].data[p] : 0, color: chartColors[p % chartColors.length], label: labels[p] });
		xtabChart.chart = new Chart(ctx).Pie(pie, { animation: false });
	}
	else if (type == '1') {
		for (var s = 0; s < datasets.length; s++) datasets[s].fillColor = 'rgba(0,0,0,0)';
		xtabChart.chart = new Chart(ctx).Line({ labels: labels, datasets: datasets }, { animation: false });
	}
	else
		xtabChart.chart = new Chart(ctx).Bar({ labels: labels, datasets: datasets }, { animation: false });
	$('#legendPanel').html(xtabChart.chart.generateLegend());
}
