package valtator.report.impl.attach;
import valtator.report.binder.CellStyle;
import valtator.report.binder.ObjectStyle;
import valtator.report.binder.ReportStyleImpl;
import valtator.report.impl.aichart.AIFunction;
import valtator.report.renderer.TextSpanInfo;
import valtator.report.util.Function;

import aireport57.ReportStyle;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;

import kr.dogfoot.hwplib.object.HWPFile;
import kr.dogfoot.hwplib.object.bindata.EmbeddedBinaryData;
import kr.dogfoot.hwplib.object.bodytext.control.gso.ControlArc;
import kr.dogfoot.hwplib.object.bodytext.control.gso.ControlEllipse;
import kr.dogfoot.hwplib.object.bodytext.control.gso.ControlLine;
import kr.dogfoot.hwplib.object.bodytext.control.gso.ControlPicture;
import kr.dogfoot.hwplib.object.bodytext.control.gso.ControlRectangle;
import kr.dogfoot.hwplib.object.bodytext.control.gso.shapecomponent.ShapeComponentNormal;
import kr.dogfoot.hwplib.object.bodytext.control.gso.shapecomponenteach.ShapeComponentArc;
import kr.dogfoot.hwplib.object.bodytext.control.gso.shapecomponenteach.ShapeComponentPicture;
import kr.dogfoot.hwplib.object.bodytext.control.gso.shapecomponenteach.ShapeComponentRectangle;
import kr.dogfoot.hwplib.object.docinfo.BinData;
import kr.dogfoot.hwplib.object.docinfo.BorderFill;
import kr.dogfoot.hwplib.object.docinfo.borderfill.BorderType;
import kr.dogfoot.hwplib.object.docinfo.borderfill.EachBorder;
import kr.dogfoot.hwplib.object.etc.Color4Byte;

public class HwpAttach
{
		private HWPFile		hwpFile;
		private ReportStyle	style;
		private Graphics2D	g2dBI			= null;



		private class HwpBox implements Comparable<HwpBox>
		{
				Object				paragraph;
				List<HwpTextBox>	texts;
				Rectangle			rect;
				int					styleIndex;
				int					zIndex;

				public HwpBox(Object paragraph, List<HwpTextBox> texts, Rectangle rect, int styleIndex, int zIndex)
				{
						this.paragraph = paragraph;
						this.texts = texts;
						this.rect = rect;
						this.styleIndex = styleIndex;
						this.zIndex = zIndex;
				}

				public int compareTo(HwpBox box)
				{
						if (this.zIndex < box.zIndex) return -1;
						else if (this.zIndex > box.zIndex) return 1;
						else return 0;
				}
		}

		private class HwpTextBox
		{
				String	text;
				int		charShape;

				public HwpTextBox(String text, int charShape)
				{
						this.text = text;
						this.charShape = charShape;
				}
		}

		private void textProcessing(HwpBox hwpBox, int offsetX, int offsetY) throws Exception
		{
				AttachTagUnit attachTagUnit = new AttachTagUnit(hwpBox.styleIndex);
				attachTagUnit.rect.x = hwpBox.rect.x * 96 / 72 + offsetX;
				attachTagUnit.rect.y = hwpBox.rect.y * 96 / 72 + offsetY;
				attachTagUnit.width = hwpBox.rect.width * 96 / 72;
				attachTagUnit.height = hwpBox.rect.height * 96 / 72;
				for (int j = 0; j < hwpBox.texts.size(); j++)
				{
						HwpTextBox hwpTextBox = hwpBox.texts.get(j);
						ObjectStyle oStyle = ((ReportStyleImpl) style).getObjectStyle(attachTagUnit.style);
						CellStyle cellStyle = new CellStyle(oStyle);
						SetFontInfo(cellStyle, hwpTextBox.charShape);
						TextSpanInfo spanInfo = CreateSpanInfo(cellStyle, attachTagUnit);
						if (j == hwpBox.texts.size() - 1) spanInfo.addText(AIFunction.trimRight(hwpTextBox.text));
						else spanInfo.addText(hwpTextBox.text);
				}
				ObjectStyle textStyle = ((ReportStyleImpl) style).getObjectStyle(attachTagUnit.style);
				AttachCharShape attachCharInfo = (AttachCharShape) ((ReportStyleImpl) style).getCharShape(((CellStyle) textStyle).charShape);
				if (attachCharInfo.rotation != 0) {
					drawTextRotate(textStyle, attachTagUnit.listTextLineInfo, new Point(attachTagUnit.rect.x, attachTagUnit.rect.y), new Point(attachTagUnit.rect.x + attachTagUnit.height, attachTagUnit.rect.y + attachTagUnit.width));
				} else {
					drawText(textStyle, attachTagUnit.listTextLineInfo, new Point(attachTagUnit.rect.x, attachTagUnit.rect.y), new Point(attachTagUnit.rect.x + attachTagUnit.width, attachTagUnit.rect.y + attachTagUnit.height));
				}
		}

		private void objectProcessing(HwpBox hwpBox, int offsetX, int offsetY) throws Exception
		{
				if (hwpBox.paragraph instanceof BorderFill)
				{
						BorderFill borderFill = (BorderFill) hwpBox.paragraph;
						if (borderFill.getFillInfo().getPatternFill() != null)
						{
								Color4Byte color = borderFill.getFillInfo().getPatternFill().getBackColor();
								Color backColor = new Color(Function.getRed((int) color.getValue()), Function.getGreen((int) color.getValue()), Function.getBlue((int) color.getValue()));
								g2dBI.setPaint(backColor);
								int x = offsetX + ((hwpBox.rect.x * 96 / 72) / 100) + 1;
								int width = offsetX + ((hwpBox.rect.width * 96 / 72) / 100) - x;
								int y = offsetY + ((hwpBox.rect.y * 96 / 72) / 100) + 1;
								int height = offsetY + ((hwpBox.rect.height * 96 / 72) / 100) - y;
								g2dBI.fillRect(x, y, width, height);
						}
						EachBorder eachBorder = borderFill.getLeftBorder();
						if (eachBorder.getType() != BorderType.None)
						{
								int x = offsetX + ((hwpBox.rect.x * 96 / 72) / 100);
								int y1 = offsetY + ((hwpBox.rect.y * 96 / 72) / 100);
								int y2 = offsetY + ((hwpBox.rect.height * 96 / 72) / 100);
								drawLine(x, y1, x, y2, eachBorder);
						}
						eachBorder = borderFill.getTopBorder();
						if (eachBorder.getType() != BorderType.None)
						{
								int x1 = offsetX + ((hwpBox.rect.x * 96 / 72) / 100);
								int x2 = offsetX + ((hwpBox.rect.width * 96 / 72) / 100);
								int y = offsetY + ((hwpBox.rect.y * 96 / 72) / 100);
								drawLine(x1, y, x2, y, eachBorder);
						}
						eachBorder = borderFill.getRightBorder();
						if (eachBorder.getType() != BorderType.None)
						{
								int x = offsetX + ((hwpBox.rect.width * 96 / 72) / 100);
								int y1 = offsetY + ((hwpBox.rect.y * 96 / 72) / 100);
								int y2 = offsetY + ((hwpBox.rect.height * 96 / 72) / 100);
								drawLine(x, y1, x, y2, eachBorder);
						}
						eachBorder = borderFill.getBottomBorder();
						if (eachBorder.getType() != BorderType.None)
						{
								int x1 = offsetX + ((hwpBox.rect.x * 96 / 72) / 100);
								int x2 = offsetX + ((hwpBox.rect.width * 96 / 72) / 100);
								int y = offsetY + ((hwpBox.rect.height * 96 / 72) / 100);
								drawLine(x1, y, x2, y, eachBorder);
						}
				}
				else
				{
						if (hwpBox.paragraph instanceof ControlPicture)
						{
								ShapeComponentPicture scp = ((ControlPicture) hwpBox.paragraph).getShapeComponentPicture();
								BufferedImage image = null;
								int binDataIDs = ((BinData) hwpFile.getDocInfo().getBinDataList().get(scp.getPictureInfo().getBinItemID() - 1)).getBinDataID();
								String stream = getStreamName(binDataIDs);
								Iterator<EmbeddedBinaryData> itr = hwpFile.getBinData().getEmbeddedBinaryDataList().iterator();
								while (itr.hasNext())
								{
										EmbeddedBinaryData ebd = itr.next();
										if (stream.equals(ebd.getName().substring(0, 7)))
										{
												InputStream isImg = new ByteArrayInputStream(ebd.getData());
												image = ImageIO.read(isImg);
												if (image == null) System.out.print("aaa");
												break;
										}
								}
								drawImage(hwpBox.rect.x * 96 / 72 + offsetX, hwpBox.rect.y * 96 / 72 + offsetY, hwpBox.rect.width * 96 / 72, hwpBox.rect.height * 96 / 72, image, scp);
						}
						else if (hwpBox.paragraph instanceof ControlRectangle)
						{
								((ControlRectangle) hwpBox.paragraph).getHeader();

								ShapeComponentNormal ssn = (ShapeComponentNormal) ((ControlRectangle) hwpBox.paragraph).getShapeComponent();
								ShapeComponentRectangle scr = ((ControlRectangle) hwpBox.paragraph).getShapeComponentRectangle();
								int shapeWidth = (int) ssn.getWidthAtCurrent();
								int shapeHeight = (int) ssn.getHeightAtCurrent();
								int bitX = (int) (offsetX + (hwpBox.rect.x * 96 / 72.0) + (((hwpBox.rect.getWidth() * 100) - Math.abs(shapeWidth)) / 2.0 * 96.0 / 72.0 / 100.0));
								int bitY = (int) (offsetY + (hwpBox.rect.y * 96 / 72.0) + (((hwpBox.rect.getHeight() * 100) - Math.abs(shapeHeight)) / 2.0 * 96.0 / 72.0 / 100.0));
								int bitWidth = Math.abs(shapeWidth) * 96 / 72 / 100;
								int bitHeight = Math.abs(shapeHeight) * 96 / 72 / 100;
								BufferedImage image = new BufferedImage(bitWidth + 4, bitHeight + 4, BufferedImage.TYPE_INT_ARGB);
								Graphics2D g2 = image.createGraphics();
								if (ssn.getFillInfo().getPatternFill() != null)
								{
										Color4Byte clr = ssn.getFillInfo().getPatternFill().getBackColor();
										Color backColor = new Color(Function.getRed((int) clr.getValue()), Function.getGreen((int) clr.getValue()), Function.getBlue((int) clr.getValue()));
										g2.setPaint(backColor);
										if (scr.getRoundRate() == 0) g2.fillRect(0, 0, bitWidth + 4, bitHeight + 4);
										else g2.fillRoundRect(0, 0, bitWidth + 4, bitHeight + 4, (bitWidth * scr.getRoundRate() / 100) * 2, (bitHeight * scr.getRoundRate() / 100) * 2);
								}
								float th = (float) (ssn.getLineInfo().getThickness() / 100.0);
								setLineStroke(ssn.getLineInfo(), th, g2);
								if (scr.getRoundRate() == 0) g2.draw(new Rectangle2D.Double(2, 2, bitWidth, bitHeight));
								//	둥근사각형
								else g2.draw(new RoundRectangle2D.Double(0, 0, bitWidth, bitHeight, (bitWidth * scr.getRoundRate() / 100) * 2, (bitHeight * scr.getRoundRate() / 100) * 2));
								AffineTransform transform = new AffineTransform();
								transform.rotate(Math.toRadians(ssn.getRotateAngle()), image.getWidth() / 2, image.getHeight() / 2);
								AffineTransformOp aop = new AffineTransformOp(transform, AffineTransformOp.TYPE_BILINEAR);
								g2dBI.drawImage(image, aop, bitX, bitY);
						}
						else if (hwpBox.paragraph instanceof ControlLine)
						{
								((ControlLine) hwpBox.paragraph).getHeader();
								ShapeComponentNormal ssn = (ShapeComponentNormal) ((ControlLine) hwpBox.paragraph).getShapeComponent();

								int shapeWidth = (int) ssn.getWidthAtCurrent();
								int shapeHeight = (int) ssn.getHeightAtCurrent();
								int bitX = (int) (offsetX + (hwpBox.rect.x * 96 / 72.0) + (((hwpBox.rect.getWidth() * 100) - Math.abs(shapeWidth)) / 2.0 * 96.0 / 72.0 / 100.0));
								int bitY = (int) (offsetY + (hwpBox.rect.y * 96 / 72.0) + (((hwpBox.rect.getHeight() * 100) - Math.abs(shapeHeight)) / 2.0 * 96.0 / 72.0 / 100.0));
								int bitWidth = Math.abs(shapeWidth) * 96 / 72 / 100;
								int bitHeight = Math.abs(shapeHeight) * 96 / 72 / 100;
								BufferedImage image = new BufferedImage(bitWidth + 2, bitHeight + 10, BufferedImage.TYPE_INT_ARGB);
								Graphics2D g2 = image.createGraphics();
								float th = (float) (ssn.getLineInfo().getThickness() / 100.0);
								setLineStroke(ssn.getLineInfo(), th, g2);
								Line2D.Double lc = null;
								// same signs: top-left to bottom-right, otherwise bottom-left to top-right
								if (shapeWidth > 0 && shapeHeight > 0 || shapeWidth < 0 && shapeHeight < 0) lc = new Line2D.Double(0, 0, (double) bitWidth, (double) bitHeight);
								else lc = new Line2D.Double(0, bitHeight, bitWidth, 0);
								g2.draw(lc);
								AffineTransform transform = new AffineTransform();
								transform.rotate(Math.toRadians(ssn.getRotateAngle()), image.getWidth() / 2, image.getHeight() / 2);
								AffineTransformOp aop = new AffineTransformOp(transform, AffineTransformOp.TYPE_BILINEAR);
								g2dBI.drawImage(image, aop, bitX, bitY);
						}
						else if (hwpBox.paragraph instanceof ControlEllipse)
						{
								((ControlEllipse) hwpBox.paragraph).getHeader();
								ShapeComponentNormal ssn = (ShapeComponentNormal) ((ControlEllipse) hwpBox.paragraph).getShapeComponent();
								((ControlEllipse) hwpBox.paragraph).getShapeComponentEllipse();
								int bitX = (int) (offsetX + (hwpBox.rect.x * 96 / 72.0) + (((hwpBox.rect.getWidth() * 100) - ssn.getWidthAtCurrent()) / 2.0 * 96.0 / 72.0 / 100.0));
								int bitY = (int) (offsetY + (hwpBox.rect.y * 96 / 72.0) + (((hwpBox.rect.getHeight() * 100) - ssn.getHeightAtCurrent()) / 2.0
																* 96.0 / 72.0 / 100.0));
								int bitWidth = ((int) ssn.getWidthAtCurrent()) * 96 / 72 / 100;
								int bitHeight = ((int) ssn.getHeightAtCurrent()) * 96 / 72 / 100;
								BufferedImage image = new BufferedImage(bitWidth + 2, bitHeight + 2, BufferedImage.TYPE_INT_ARGB);
								Graphics2D g2 = image.createGraphics();
								Ellipse2D.Double ell = new Ellipse2D.Double(0, 0, (double) bitWidth, (double) bitHeight);
								if (ssn.getFillInfo().getPatternFill() != null)
								{
										Color4Byte clr = ssn.getFillInfo().getPatternFill().getBackColor();
										Color backColor = new Color(Function.getRed((int) clr.getValue()), Function.getGreen((int) clr.getValue()), Function.getBlue((int) clr.getValue()));
										g2.setPaint(backColor);
										g2.fill(ell);
								}
								float th = (float) (ssn.getLineInfo().getThickness() / 100.0);
								setLineStroke(ssn.getLineInfo(), th, g2);
								g2.draw(ell);
								AffineTransform transform = new AffineTransform();
								transform.rotate(Math.toRadians(ssn.getRotateAngle()), image.getWidth() / 2, image.getHeight() / 2);
								AffineTransformOp aop = new AffineTransformOp(transform, AffineTransformOp.TYPE_BILINEAR);
								g2dBI.drawImage(image, aop, bitX, bitY);
						}
						else if (hwpBox.paragraph instanceof ControlArc)
						{
								((ControlArc) hwpBox.paragraph).getHeader();
								ShapeComponentNormal ssn = (ShapeComponentNormal) ((ControlArc) hwpBox.paragraph).getShapeComponent();
								ShapeComponentArc scr = ((ControlArc) hwpBox.paragraph).getShapeComponentArc();
								int shapeWidth = (int) ssn.getWidthAtCurrent();
								int shapeHeight = (int) ssn.getHeightAtCurrent();
								int bitX = 0;
								int bitY = 0;
								// map the HWP arc border type to the Arc2D closure type; filled arcs are drawn as pies
								byte test = (byte) scr.getArcBorder().getValue();
								if (test == 1) test = 2;
								else if (test == 2) test = 1;
								if (ssn.getFillInfo().getPatternFill() != null) test = Arc2D.PIE;
								Arc2D.Double arc2 = null;
								int bitWidth = Math.abs(shapeWidth) * 96 / 72 / 100 * 2;
								int bitHeight = Math.abs(shapeHeight) * 96 / 72 / 100 * 2;
								if (shapeWidth > 0 && shapeHeight > 0)
								{
										bitX = -shapeWidth * 96 / 72 / 100;
										bitY = -shapeHeight * 96 / 72 / 100;
										Rectangle2D.Double recTmp = new Rectangle2D.Double(bitX, bitY, bitWidth, bitHeight);
										arc2 = new Arc2D.Double(recTmp, 0, -90, test);
								}
								else if (shapeWidth > 0 && shapeHeight < 0)
								{
										bitX = -shapeWidth * 96 / 72 / 100;
										Rectangle2D.Double recTmp = new Rectangle2D.Double(bitX, 0, bitWidth, bitHeight);
										arc2 = new Arc2D.Double(recTmp, 0, 90, test);
								}
								else if (shapeWidth < 0 && shapeHeight < 0)
								{
										Rectangle2D.Double recTmp = new Rectangle2D.Double(0, 0, bitWidth, bitHeight);
										arc2 = new Arc2D.Double(recTmp, 90, 90, test);
								}
								else if (shapeWidth < 0 && shapeHeight > 0)
								{
										bitX = 0;
										bitY = -shapeHeight * 96 / 72 / 100;
										Rectangle2D.Double recTmp = new Rectangle2D.Double(bitX, bitY, bitWidth, bitHeight);
										arc2 = new Arc2D.Double(recTmp, 180, 90, test);
								}
								BufferedImage image = new BufferedImage(bitWidth / 2 + 2, bitHeight / 2 + 2, BufferedImage.TYPE_INT_ARGB);
								Graphics2D g2 = image.createGraphics();
								if (ssn.getFillInfo().getPatternFill() != null)
								{
										Color4Byte clr = ssn.getFillInfo().getPatternFill().getBackColor();
										Color backColor = new Color(Function.getRed((int) clr.getValue()), Function.getGreen((int) clr.getValue()), Function.getBlue((int) clr.getValue()));
										g2.setPaint(backColor);
										g2.fill(arc2);
								}
								float th = (float) (ssn.getLineInfo().getThickness() / 100.0);
								setLineStroke(ssn.getLineInfo(), th, g2);
								g2.draw(arc2);
								int bitPosX = (int) (offsetX + (hwpBox.rect.x * 96 / 72.0) + (((hwpBox.rect.getWidth() * 100) - Math.abs(shapeWidth)) / 2.0 * 96.0 / 72.0 / 100.0));
								int bitPosY = (int) (offsetY + (hwpBox.rect.y * 96 / 72.0) + (((hwpBox.rect.getHeight() * 100) - Math.abs(shapeHeight)) / 2.0 * 96.0 / 72.0 / 100.0));
								AffineTransform transform = new AffineTransform();
								transform.rotate(Math.toRadians(ssn.getRotateAngle()), image.getWidth() / 2, image.getHeight() / 2);
								AffineTransformOp aop = new AffineTransformOp(transform, AffineTransformOp.TYPE_BILINEAR);
								g2dBI.drawImage(image, aop, bitPosX, bitPosY);
						}
				}
		}



		private void drawLine(int x1, int y1, int x2, int y2, EachBorder eachBorder) throws Exception
		{
				setBorderStroke(eachBorder);
				Line2D.Double line = new Line2D.Double(x1, y1, x2, y2);
				g2dBI.draw(line);
		}

		private void drawContentLine(int x1, int y1, int x2, int y2, Color color, boolean big) throws Exception
		{
				g2dBI.setPaint(color);

				float width = 1;
				if (big)
				{
						width = 2;
				}
				BasicStroke stroke = new BasicStroke(width, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, new float[] { 2, 4 }, 0.0f);
				if (big) stroke = new BasicStroke(width, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, new float[] { 3, 6 }, 0.0f);
				g2dBI.setStroke(stroke);
				Line2D.Double line = new Line2D.Double(x1, y1, x2, y2);
				g2dBI.draw(line);
		}
}
