/*
 * AIDrawing2.js: the canvas drawing calls that HTML5Viewer writes inline into the page.
 * Every shape, diagonal border and rotated text sits in its own <canvas> followed by
 *   <script>initCanvas("id") ... drawXxx(...) ...</script>
 * Coordinates and sizes are in px of that canvas; colors are "rgb(r, g, b)" strings,
 * "" meaning none; border types: 3 dot, 4 and 5 dash, others solid.
 */
var aiCanvasContext = null;

// makes the canvas with that id the one the next calls draw on
function initCanvas(id) {
	aiCanvasContext = document.getElementById(id).getContext("2d");
}

function setLineStyle(ctx, lineWidth, lineColor, type) {
	if (lineWidth > 0) ctx.lineWidth = lineWidth;
	ctx.strokeStyle = lineColor;
	if (type == 3) ctx.setLineDash([ctx.lineWidth, ctx.lineWidth * 2]);
	else if (type == 4 || type == 5) ctx.setLineDash([ctx.lineWidth * 4, ctx.lineWidth * 2]);
	else ctx.setLineDash([]);
}

// fills and strokes the current path; "" skips either
function paintPath(ctx, lineWidth, lineColor, fillColor, type) {
	if (fillColor) {
		ctx.fillStyle = fillColor;
		ctx.fill();
	}
	if (lineColor) {
		setLineStyle(ctx, lineWidth, lineColor, type);
		ctx.stroke();
	}
}

function drawLine2(x1, y1, x2, y2, lineWidth, lineColor, type) {
	var ctx = aiCanvasContext;
	ctx.beginPath();
	ctx.moveTo(x1, y1);
	ctx.lineTo(x2, y2);
	paintPath(ctx, lineWidth, lineColor, "", type);
}

function drawRect2(x, y, width, height, lineWidth, lineColor, fillColor, type) {
	var ctx = aiCanvasContext;
	ctx.beginPath();
	ctx.rect(x, y, width, height);
	paintPath(ctx, lineWidth, lineColor, fillColor, type);
}

function drawRoundRect2(x, y, width, height, radius, lineWidth, lineColor, fillColor, type) {
	var ctx = aiCanvasContext;
	var r = Math.max(0, Math.min(radius, width / 2, height / 2));
	ctx.beginPath();
	ctx.moveTo(x + r, y);
	ctx.arcTo(x + width, y, x + width, y + height, r);
	ctx.arcTo(x + width, y + height, x, y + height, r);
	ctx.arcTo(x, y + height, x, y, r);
	ctx.arcTo(x, y, x + width, y, r);
	ctx.closePath();
	paintPath(ctx, lineWidth, lineColor, fillColor, type);
}

// the ellipse inside the box x, y, width, height
function drawEllipse2(x, y, width, height, lineWidth, lineColor, fillColor, type) {
	var ctx = aiCanvasContext;
	ctx.beginPath();
	ctx.ellipse(x + width / 2, y + height / 2, width / 2, height / 2, 0, 0, 2 * Math.PI);
	paintPath(ctx, lineWidth, lineColor, fillColor, type);
}

function fillColor(x, y, width, height, color) {
	aiCanvasContext.fillStyle = color;
	aiCanvasContext.fillRect(x, y, width, height);
}

// turns the drawing by degrees about the canvas origin (-90 for text turned 90 degrees)
function setRotation(degrees) {
	aiCanvasContext.rotate(degrees * Math.PI / 180);
}

// x, y: top left of the text; font: a CSS font; height: the font size in pt (for the underline)
function drawText(x, y, text, font, color, align, underline, height) {
	var ctx = aiCanvasContext;
	ctx.font = font;
	ctx.fillStyle = color;
	ctx.textAlign = align;
	ctx.textBaseline = "top";
	ctx.fillText(text, x, y);
	if (underline == "true") {
		var lineY = y + height * 96 / 72 + 1;
		ctx.beginPath();
		ctx.moveTo(x, lineY);
		ctx.lineTo(x + ctx.measureText(text).width, lineY);
		setLineStyle(ctx, 1, color, 0);
		ctx.stroke();
	}
}

// the same for the fonts the viewer names apart (맑은 고딕, 나눔고딕)
function drawTextEx(x, y, text, font, color, align, underline, height) {
	drawText(x, y, text, font, color, align, underline, height);
}
