/*
 * Holds the shared style tables of one report and turns attribute maps into style indexes. Char,
 * border, paragraph, general-property, object-style, paper and link entries live in lists. Each
 * add method returns the position of an equal entry if one exists, or else appends the entry and
 * returns the new last position, so callers store plain int ids. The apply and set methods copy an
 * existing entry, override the fields named by string keys in a map, and pass the copy to the
 * matching add method, so an edit never changes an entry that other ids already point at. Table,
 * band, chunk, bin-form and spreadsheet-table entries are kept in maps keyed by name instead.
 */
package valtator.report.binder;

import valtator.report.ReportManager;
import valtator.report.impl.BandChunkImpl;
import valtator.report.impl.ReportImpl;
import valtator.report.impl.attach.AttachCharShape;
import valtator.report.util.Function;

import aireport57.BandChunk;
import aireport57.ReportStyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ReportStyleImpl implements ReportStyle {
	/**
	 * Each list is a pool addressed by position: the ints returned by the add methods, and stored
	 * in style fields such as charShape or border, are indexes into these lists. This class only
	 * appends to them, so a returned index keeps naming the same entry for as long as the list
	 * object is in use.
	 */
	protected List<CharShape> charShapes;
	protected List<BorderShape> borderShapes;
	protected List<ParaShape> paraShapes;
	protected List<LinkInfo> linkInfos;
	protected List<GeneralProperty> generalProperties;
	/**
	 * The name-keyed maps below replace an entry when an existing name is put again; they are
	 * never taken over from a previous container, so each instance starts them empty.
	 */
	protected Map<String, String> binForms = new HashMap<String, String>();
	protected List<ObjectStyle> objectStyles;
	protected Map<String, TableInfo> tableInfos = new HashMap<String, TableInfo>();
	protected Map<String, BandInfo> bandInfos = new HashMap<String, BandInfo>();
	protected Map<String, BandChunk> bandChunks = new HashMap<String, BandChunk>();
	protected List<PaperInfo> paperInfos;
	protected ReportManager manager = null;

	/**
	 * Of these reference lists, only paperInfosRef is read in this class, by
	 * getPaperInfoReference, which returns 0 for any id outside its range.
	 */
	protected List<Integer> charShapesRef = new ArrayList<Integer>();
	protected List<Integer> borderShapesRef = new ArrayList<Integer>();
	protected List<Integer> paraShapesRef = new ArrayList<Integer>();
	protected List<Integer> generalPropertiesRef = new ArrayList<Integer>();
	protected List<Integer> objectStylesRef = new ArrayList<Integer>();
	protected List<Integer> paperInfosRef = new ArrayList<Integer>();
	protected List<Integer> linkInfosRef = new ArrayList<Integer>();
	
	/**
	 * Both stay null until set; the table-style map is created on the first addSpreadJSTableStyle
	 * call, and its getter returns null before that.
	 */
	protected SpreadJSStyle spreadJSStyle = null;
	protected Map<String, SpreadJSTableStyle> spreadJSTableStyleMap = null;
	
	/**
	 * When the meta report still carries a style container, the list objects of that container are
	 * taken over as they are, not copied, so entries and indexes issued earlier remain in place.
	 * The cast expects that container to be a ReportStyleImpl; any other type throws
	 * ClassCastException. The manager comes from the meta report in both branches.
	 */
	public ReportStyleImpl(ReportImpl meta_report) {
		if (meta_report.metaReport != null && meta_report.metaReport.styleContainer != null) {
			ReportStyleImpl pre_style_impl = (ReportStyleImpl)meta_report.metaReport.styleContainer;
			
			this.charShapes = pre_style_impl.charShapes;
			this.borderShapes = pre_style_impl.borderShapes;
			this.paraShapes = pre_style_impl.paraShapes;
			this.generalProperties = pre_style_impl.generalProperties;
			this.objectStyles = pre_style_impl.objectStyles;
			this.paperInfos = pre_style_impl.paperInfos;
			// Clearing the container means a later constructor on the same meta report takes the
			// else branch and starts with fresh lists; pre_style_impl still holds the old
			// container, so reading linkInfos after this line still gets its list.
			meta_report.metaReport.styleContainer = null;
			this.linkInfos = pre_style_impl.linkInfos; 
		} else {
			this.charShapes = new ArrayList<CharShape>();
			this.borderShapes = new ArrayList<BorderShape>();
			this.paraShapes = new ArrayList<ParaShape>();
			this.generalProperties = new ArrayList<GeneralProperty>();
			this.objectStyles = new ArrayList<ObjectStyle>();
			this.paperInfos = new ArrayList<PaperInfo>();
			this.linkInfos = new ArrayList<LinkInfo>();
		}

		manager = meta_report.manager;
	}
	
	public void setReportManager(ReportManager manager_) { this.manager = manager_; }
	public ReportManager getReportManager() { return this.manager; }
	
	/**
	 * Lookup goes through indexOf, so a match is decided by CharShape.equals and the first equal
	 * position wins; adding a shape equal to entry 3 returns 3 and the list does not grow.
	 */
	@Override
	public int addCharShape(CharShape cs) {
		int idx = charShapes.indexOf(cs);
		if (idx != -1) return idx;

		charShapes.add(cs);
		return charShapes.size() - 1;
	}

	/**
	 * Searches only entries that are not CharShape instances, casting each to AttachCharShape and
	 * comparing with equals; the first match is returned, otherwise cs is appended to the same
	 * pool and shares the index space of ordinary char shapes.
	 */
	public int addAttachCharShape(AttachCharShape cs) {
		int idx = -1;
		for (int i = 0; i < charShapes.size(); ++i) {
			if (charShapes.get(i) instanceof CharShape) continue;
			AttachCharShape as = (AttachCharShape)charShapes.get(i);
			if (as.equals(cs)) {
				idx = i;
				break;
			}
		}
		if (idx != -1) return idx;

		charShapes.add(cs);
		return charShapes.size() - 1;
	}

	/**
	 * An id outside 0..size-1, including -1, yields a new default CharShape that is not added to
	 * the pool, so changes made to it are not kept.
	 */
	@Override
	public CharShape getCharShape(int id) {
		if (id >= 0 && id < charShapes.size()) {
			return charShapes.get(id);
		}
		return new CharShape();
	}

	public int getCharShapeSize() {
		return charShapes.size();
	}

	/**
	 * Collects the distinct fontface values of the pool in the order they are first seen; indexOf
	 * uses equals, so many shapes with the same face name contribute one entry.
	 */
	public List<String> getFontFaces() {
		List<String> font_faces = new ArrayList<String>();
		int shape_size = charShapes.size();
		for (int i = 0; i < shape_size; ++i) {
			CharShape cs = charShapes.get(i);
			if (font_faces.indexOf(cs.fontface) == -1) font_faces.add(cs.fontface);
		}
		return font_faces;
	}
	
	/**
	 * Same dedupe-or-append rule as addCharShape, applied to the border pool.
	 */
	public int addBorderShape(BorderShape bs) {
		int idx = borderShapes.indexOf(bs);
		if (idx != -1) return idx;

		borderShapes.add(bs);
		return borderShapes.size() - 1;
	}

	/**
	 * Out-of-range ids give a fresh default BorderShape that is not stored; the other get methods
	 * below follow the same fallback with their own type.
	 */
	public BorderShape getBorderShape(int id) {
		if (id >= 0 && id < borderShapes.size()) {
			return borderShapes.get(id);
		}
		return new BorderShape();
	}

	/**
	 * Same dedupe-or-append rule for paragraph shapes; the returned index is what the paraShape
	 * style fields hold.
	 */
	public int addParaShape(ParaShape ps) {
		int idx = paraShapes.indexOf(ps);
		if (idx != -1) return idx;
		
		paraShapes.add(ps);
		return paraShapes.size() - 1;
	}

	public ParaShape getParaShape(int id) {
		if (id >= 0 && id < paraShapes.size()) {
			return paraShapes.get(id);
		}
		return new ParaShape();
	}
	
	/**
	 * Same dedupe-or-append rule for link entries, so equal link settings share one index.
	 */
	public int addLinkInfo(LinkInfo l_info) {
		int idx = linkInfos.indexOf(l_info);
		if (idx != -1) return idx;
		
		linkInfos.add(l_info);
		return linkInfos.size() - 1;
	}
	
	public LinkInfo getLinkInfo(int idx_) {
		if (idx_ >= 0 && idx_ < linkInfos.size()) {
			return linkInfos.get(idx_);
		}
		return new LinkInfo();
	}

	public int getParaShapeSize() {
		return paraShapes.size();
	}

	public int getBorderShapeSize() {
		return borderShapes.size();
	}

	public int getGeneralPropertySize() {
		return generalProperties.size();
	}

	public int getPaperInfoSize() {
		return paperInfos.size();
	}

	public int getLinkInfoSize() {
		return linkInfos.size();
	}

	/**
	 * Returns the live map, so a caller's puts and removes change this style's table directly.
	 */
	public Map<String, TableInfo> getTableInfos() {
		return tableInfos;
	}

	public Map<String, BandInfo> getBandInfos() {
		return bandInfos;
	}

	public Map<String, String> getBinForms() {
		return binForms;
	}

	/**
	 * Same dedupe-or-append rule for general properties; the redefineFormat steps of the apply
	 * methods rely on it to reuse an equal property.
	 */
	public int addGeneralProperty(GeneralProperty gp) {
		int idx = generalProperties.indexOf(gp);
		if (idx != -1) return idx;

		generalProperties.add(gp);
		return generalProperties.size() - 1;
	}

	public GeneralProperty getGeneralProperty(int id) {
		if (id >= 0 && id < generalProperties.size()) {
			return generalProperties.get(id);
		}
		return new GeneralProperty();
	}
	
	/**
	 * Returns the map size minus one after the put, not a position: adding a then b returns 0 then
	 * 1, and putting a again returns 1 because the size stays 2.
	 */
	public int addBinForm(String name, String form) {
		binForms.put(name, form);
		return binForms.size() - 1;
	}
	
	public String getBinForm(String name) {
		return binForms.get(name);
	}
	
	/**
	 * Same size-based return as addBinForm; replacing an existing name keeps the size, so adding
	 * a, then a again, returns 0 both times.
	 */
	public int addSpreadJSTableStyle(String name, SpreadJSTableStyle tableStyle) {
		if (spreadJSTableStyleMap == null) {
			this.spreadJSTableStyleMap = new HashMap<String, SpreadJSTableStyle>();
		}
		this.spreadJSTableStyleMap.put(name, tableStyle);
		return this.spreadJSTableStyleMap.size() - 1;
	}
	
	public SpreadJSTableStyle getSpreadJSTableStyle(String name) {
		if (spreadJSTableStyleMap != null) {
			return spreadJSTableStyleMap.get(name);
		}
		return null;
	}
	
	public void setSpreadJSStyle(SpreadJSStyle style) {
		this.spreadJSStyle = style;
	}
	
	public SpreadJSStyle getSpreadJSStyle() {
		return this.spreadJSStyle;
	}
	
	/**
	 * Same dedupe-or-append rule for object styles; every apply method ends here, so an edit that
	 * yields an equal style reuses the earlier index.
	 */
	@Override
	public int addObjectStyle(ObjectStyle os) {
		int idx = objectStyles.indexOf(os);
		if (idx != -1) return idx;

		objectStyles.add(os);
		return objectStyles.size() - 1;
	}

	/**
	 * The fallback is a default CellStyle whichever apply method asks; each apply method then
	 * wraps the result in its own copy constructor.
	 */
	@Override
	public ObjectStyle getObjectStyle(int id) {
		if (id >= 0 && id < objectStyles.size()) {
			return objectStyles.get(id);
		}
		return new CellStyle();
	}

	public int getObjectStyleSize() {
		return objectStyles.size();
	}

	public void addTableInfo(String name, TableInfo ti) {
		tableInfos.put(name, ti);
	}

	public TableInfo getTableInfo(String name) {
		return tableInfos.get(name);
	}

	public BandInfo getBandInfo(String name) {
		return bandInfos.get(name);
	}

	/**
	 * Hands out a new BandChunkImpl built from the stored chunk rather than the stored object
	 * itself, and null when no chunk was added under band_name.
	 */
	public BandChunk getChunk(String band_name) {
		BandChunkImpl chunk_ = null;
		BandChunk chunk_org = bandChunks.get(band_name);
		if (chunk_org != null) {
			chunk_ = new BandChunkImpl(chunk_org);
		}
		return chunk_;
	}

	public void addChunk(String band_name, BandChunk chunk) {
		bandChunks.put(band_name, chunk);
	}

	/**
	 * Same dedupe-or-append rule for paper settings.
	 */
	public int addPaperInfo(PaperInfo pi) {
		int idx = paperInfos.indexOf(pi);
		if (idx != -1) return idx;

		paperInfos.add(pi);
		return paperInfos.size() - 1;
	}

	public PaperInfo getPaperInfo(int id) {
		if (id >= 0 && id < paperInfos.size()) {
			return paperInfos.get(id);
		}
		return new PaperInfo();
	}

	/**
	 * Returns the stored reference for id, or 0 when id is negative or past the end of
	 * paperInfosRef.
	 */
	public int getPaperInfoReference(int id) {
		if (id >= 0 && id < paperInfosRef.size()) {
			return paperInfosRef.get(id);
		}
		return 0;
	}

	/**
	 * Copy-on-write edit of object style st_id: the copy is built from getObjectStyle, so an
	 * unknown id starts from a default CellStyle, each recognised key overrides one field and is
	 * removed from values, and the result is interned by addObjectStyle. Keys still left in values
	 * afterwards were not used here. A non-numeric value makes Integer.parseInt throw
	 * NumberFormatException, leaving values with only the earlier keys removed.
	 */
	public int applyCellStyle(int st_id, Map<String, String> values) {
		CellStyle cs = new CellStyle(getObjectStyle(st_id));

		String item_value = "";

		item_value = values.get("charShape");
		if (item_value != null) {
			cs.charShape = Integer.parseInt(item_value);
			values.remove("charShape");
		}
		
		// Must run after the charShape step: it copies the shape at the id chosen there, sets only
		// its font color and interns the copy. For example, charShape=2 and redefineFontColor=255
		// clone entry 2 with color 255 and store its new or existing index; an id outside the pool
		// makes List.get throw IndexOutOfBoundsException.
		item_value = values.get("redefineFontColor");
		if (item_value != null) {
			CharShape cs_sub = new CharShape(charShapes.get(cs.charShape));
			cs_sub.fontColor = Integer.parseInt(item_value);
			values.remove("redefineFontColor");
			
			cs.charShape = addCharShape(cs_sub);
		}

		item_value = values.get("paraShape");
		if (item_value != null) {
			cs.paraShape = Integer.parseInt(item_value);
			values.remove("paraShape");
		}

		item_value = values.get("leftBorder");
		if (item_value != null) {
			cs.leftBorder =Integer.parseInt(item_value);
			values.remove("leftBorder");
		}

		item_value = values.get("topBorder");
		if (item_value != null) {
			cs.topBorder = Integer.parseInt(item_value);
			values.remove("topBorder");
		}

		item_value = values.get("rightBorder");
		if (item_value != null) {
			cs.rightBorder = Integer.parseInt(item_value);
			values.remove("rightBorder");
		}

		item_value = values.get("bottomBorder");
		if (item_value != null) {
			cs.bottomBorder = Integer.parseInt(item_value);
			values.remove("bottomBorder");
		}

		item_value = values.get("generalProperty");
		if (item_value != null) {
			cs.generalProperty = Integer.parseInt(item_value);
			values.remove("generalProperty");
		}

		// Same pattern for the display format: clone the general property chosen above, assign the
		// raw value to displayFormat, and intern the copy; a generalProperty key must therefore be
		// handled first.
		item_value = values.get("redefineFormat");
		if (item_value != null) {
			GeneralProperty gp = new GeneralProperty(generalProperties.get(cs.generalProperty));
			gp.displayFormat = item_value;
			values.remove("redefineFormat");
			cs.generalProperty = addGeneralProperty(gp);
		}

		item_value = values.get("horMergeCnt");
		if (item_value != null) {
			cs.horMergeCnt = Integer.parseInt(item_value);
			values.remove("horMergeCnt");
		}

		item_value = values.get("vertMerge");
		if (item_value != null) {
			cs.vertMerge = Integer.parseInt(item_value);
			values.remove("vertMerge");
		}

		item_value = values.get("onlyOne");
		if (item_value != null) {
			cs.onlyOne = Integer.parseInt(item_value);
			values.remove("onlyOne");
		}
		
		// Only y or n, in any case, change show; any other value is still removed from values but
		// leaves the inherited setting.
		item_value = values.get("show");
		if (item_value != null) {
			if (item_value.compareToIgnoreCase("y") == 0) {
				cs.show = true;
			} else if (item_value.compareToIgnoreCase("n") == 0) {
				cs.show = false;
			}
			values.remove("show");
		}
		
		item_value = values.get("linkInfo");
		if (item_value != null) {
			cs.linkInfo = Integer.parseInt(item_value);
			values.remove("linkInfo");
		}
		
		return addObjectStyle(cs);
	}
	
	/**
	 * Same flow as applyCellStyle for a box: a single border id replaces the four side borders,
	 * and there are no merge or onlyOne keys.
	 */
	public int applyBoxStyle(int st_id, Map<String, String> values) {
		BoxStyle bs = new BoxStyle(getObjectStyle(st_id));
		String item_value = "";
		
		item_value = values.get("charShape");
		if (item_value != null) {
			bs.charShape = Integer.parseInt(item_value);
			values.remove("charShape");
		}

		// Relies on the charShape step above having run first, as in applyCellStyle.
		item_value = values.get("redefineFontColor");
		if (item_value != null) {
			CharShape cs_sub = new CharShape(charShapes.get(bs.charShape));
			cs_sub.fontColor = Integer.parseInt(item_value);
			values.remove("redefineFontColor");
			
			bs.charShape = addCharShape(cs_sub);
		}
		
		item_value = values.get("paraShape");
		if (item_value != null) {
			bs.paraShape = Integer.parseInt(item_value);
			values.remove("paraShape");
		}
		
		item_value = values.get("border");
		if (item_value != null) {
			bs.border = Integer.parseInt(item_value);
			values.remove("border");
		}

		item_value = values.get("generalProperty");
		if (item_value != null) {
			bs.generalProperty = Integer.parseInt(item_value);
			values.remove("generalProperty");
		}

		item_value = values.get("redefineFormat");
		if (item_value != null) {
			GeneralProperty gp = new GeneralProperty(generalProperties.get(bs.generalProperty));
			gp.displayFormat = item_value;
			values.remove("redefineFormat");
			bs.generalProperty = addGeneralProperty(gp);
		}
		
		item_value = values.get("show");
		if (item_value != null) {
			if (item_value.compareToIgnoreCase("y") == 0) {
				bs.show = true;
			} else if (item_value.compareToIgnoreCase("n") == 0) {
				bs.show = false;
			}
			values.remove("show");
		}
		
		item_value = values.get("linkInfo");
		if (item_value != null) {
			bs.linkInfo = Integer.parseInt(item_value);
			values.remove("linkInfo");
		}
		
		return addObjectStyle(bs);
	}
	
	/**
	 * Box keys plus arcSize, which is parsed as an int and copied as is.
	 */
	public int applyRoundBoxStyle(int st_id, Map<String, String> values) {
		RoundBoxStyle rbs = new RoundBoxStyle(getObjectStyle(st_id));
		String item_value = "";
		
		item_value = values.get("charShape");
		if (item_value != null) {
			rbs.charShape = Integer.parseInt(item_value);
			values.remove("charShape");
		}
		
		item_value = values.get("redefineFontColor");
		if (item_value != null) {
			CharShape cs_sub = new CharShape(charShapes.get(rbs.charShape));
			cs_sub.fontColor = Integer.parseInt(item_value);
			values.remove("redefineFontColor");
			
			rbs.charShape = addCharShape(cs_sub);
		}
		
		item_value = values.get("paraShape");
		if (item_value != null) {
			rbs.paraShape = Integer.parseInt(item_value);
			values.remove("paraShape");
		}
		
		item_value = values.get("border");
		if (item_value != null) {
			rbs.border = Integer.parseInt(item_value);
			values.remove("border");
		}

		item_value = values.get("generalProperty");
		if (item_value != null) {
			rbs.generalProperty = Integer.parseInt(item_value);
			values.remove("generalProperty");
		}

		item_value = values.get("redefineFormat");
		if (item_value != null) {
			GeneralProperty gp = new GeneralProperty(generalProperties.get(rbs.generalProperty));
			gp.displayFormat = item_value;
			values.remove("redefineFormat");
			rbs.generalProperty = addGeneralProperty(gp);
		}

		item_value = values.get("arcSize");
		if (item_value != null) {
			rbs.arcSize = Integer.parseInt(item_value);
			values.remove("arcSize");
		}
		
		item_value = values.get("show");
		if (item_value != null) {
			if (item_value.compareToIgnoreCase("y") == 0) {
				rbs.show = true;
			} else if (item_value.compareToIgnoreCase("n") == 0) {
				rbs.show = false;
			}
			values.remove("show");
		}
		
		item_value = values.get("linkInfo");
		if (item_value != null) {
			rbs.linkInfo = Integer.parseInt(item_value);
			values.remove("linkInfo");
		}
		
		return addObjectStyle(rbs);
	}
	
	/**
	 * Same keys and rules as applyBoxStyle, applied to a CircleStyle copy.
	 */
	public int applyCircleStyle(int st_id, Map<String, String> values) {
		CircleStyle ell = new CircleStyle(getObjectStyle(st_id));
		String item_value = "";

		item_value = values.get("charShape");
		if (item_value != null) {
			ell.charShape = Integer.parseInt(item_value);
			values.remove("charShape");
		}
		
		item_value = values.get("redefineFontColor");
		if (item_value != null) {
			CharShape cs_sub = new CharShape(charShapes.get(ell.charShape));
			cs_sub.fontColor = Integer.parseInt(item_value);
			values.remove("redefineFontColor");
			
			ell.charShape = addCharShape(cs_sub);
		}
		
		item_value = values.get("paraShape");
		if (item_value != null) {
			ell.paraShape = Integer.parseInt(item_value);
			values.remove("paraShape");
		}

		item_value = values.get("border");
		if (item_value != null) {
			ell.border =Integer.parseInt(item_value);
			values.remove("border");
		}

		item_value = values.get("generalProperty");
		if (item_value != null) {
			ell.generalProperty = Integer.parseInt(item_value);
			values.remove("generalProperty");
		}

		item_value = values.get("redefineFormat");
		if (item_value != null) {
			GeneralProperty gp = new GeneralProperty(generalProperties.get(ell.generalProperty));
			gp.displayFormat = item_value;
			values.remove("redefineFormat");
			ell.generalProperty = addGeneralProperty(gp);
		}

		item_value = values.get("show");
		if (item_value != null) {
			if (item_value.compareToIgnoreCase("y") == 0) {
				ell.show = true;
			} else if (item_value.compareToIgnoreCase("n") == 0) {
				ell.show = false;
			}
			values.remove("show");
		}
		
		item_value = values.get("linkInfo");
		if (item_value != null) {
			ell.linkInfo = Integer.parseInt(item_value);
			values.remove("linkInfo");
		}
		
		return addObjectStyle(ell);
	}
	
	/**
	 * Lines take only border, slash and show; slash follows the same y/n rule as show.
	 */
	public int applyLineStyle(int st_id, Map<String, String> values) {
		LineStyle ls = new LineStyle(getObjectStyle(st_id));
		String item_value = "";

		item_value = values.get("border");
		if (item_value != null) {
			ls.border = Integer.parseInt(item_value);
			values.remove("border");
		}

		item_value = values.get("slash");
		if (item_value != null) {
			if (item_value.compareToIgnoreCase("y") == 0) {
				ls.slash = true;
			} else if (item_value.compareToIgnoreCase("n") == 0) {
				ls.slash = false;
			}
			values.remove("slash");
		}
		
		item_value = values.get("show");
		if (item_value != null) {
			if (item_value.compareToIgnoreCase("y") == 0) {
				ls.show = true;
			} else if (item_value.compareToIgnoreCase("n") == 0) {
				ls.show = false;
			}
			values.remove("show");
		}
		
		return addObjectStyle(ls);
	}
	
	/**
	 * Image styles take a border, the y/n flags imgBackGround and imgConstRate, a named imgAlign,
	 * show and linkInfo, then intern the copy like the other apply methods.
	 */
	public int applyImageStyle(int st_id, Map<String, String> values) {
		ImgStyle is = new ImgStyle(getObjectStyle(st_id));
		String item_value = "";

		// First builds a border shape from borderType, borderWidth and borderColor on top of the
		// current border id and interns it, leaving those keys in values; a plain border key read
		// next then replaces that id outright.
		is.border = setBorderShape("border", is.border, values);
		item_value = values.get("border");
		if (item_value != null) {
			is.border =Integer.parseInt(item_value);
			values.remove("border");
		}

		item_value = values.get("imgBackGround");
		if (item_value != null) {
			if (item_value.compareToIgnoreCase("y") == 0) {
				is.backGround = true;
			} else if (item_value.compareToIgnoreCase("n") == 0) {
				is.backGround = false;
			}
			values.remove("imgBackGround");
		}

		item_value = values.get("imgConstRate");
		if (item_value != null) {
			if (item_value.compareToIgnoreCase("y") == 0) {
				is.imgConstRate = true;
			} else if (item_value.compareToIgnoreCase("n") == 0) {
				is.imgConstRate = false;
			}

			values.remove("imgConstRate");
		}

		// Names map to 3 times the horizontal part (left 0, center 1, right 2) plus the vertical
		// part (top 0, middle 1, bottom 2); center_bottom gives 3*1+2 = 5. An unknown name leaves
		// imgAlign as inherited but is still removed.
		item_value = values.get("imgAlign");
		if (item_value != null) {
			if (item_value.compareToIgnoreCase("left_top") == 0) {
				is.imgAlign = 0;
			} else if (item_value.compareToIgnoreCase("left_middle") == 0) {
				is.imgAlign = 1;
			} else if (item_value.compareToIgnoreCase("left_bottom") == 0) {
				is.imgAlign = 2;
			} else if (item_value.compareToIgnoreCase("center_top") == 0) {
				is.imgAlign = 3;
			} else if (item_value.compareToIgnoreCase("center_middle") == 0) {
				is.imgAlign = 4;
			} else if (item_value.compareToIgnoreCase("center_bottom") == 0) {
				is.imgAlign = 5;
			} else if (item_value.compareToIgnoreCase("right_top") == 0) {
				is.imgAlign = 6;
			} else if (item_value.compareToIgnoreCase("right_middle") == 0) {
				is.imgAlign = 7;
			} else if (item_value.compareToIgnoreCase("right_bottom") == 0) {
				is.imgAlign = 8;
			}

			values.remove("imgAlign");
		}

		item_value = values.get("show");
		if (item_value != null) {
			if (item_value.compareToIgnoreCase("y") == 0) {
				is.show = true;
			} else if (item_value.compareToIgnoreCase("n") == 0) {
				is.show = false;
			}
			values.remove("show");
		}
		
		item_value = values.get("linkInfo");
		if (item_value != null) {
			is.linkInfo = Integer.parseInt(item_value);
			values.remove("linkInfo");
		}
		
		return addObjectStyle(is);
	}
	
	/**
	 * Charts take only show and linkInfo; applyBarcodeStyle below does the same for barcodes.
	 */
	public int applyChartStyle(int st_id, Map<String, String> values) {
		ChartStyle cs = new ChartStyle(getObjectStyle(st_id));
		String item_value = "";

		item_value = values.get("show");
		if (item_value != null) {
			if (item_value.compareToIgnoreCase("y") == 0) {
				cs.show = true;
			} else if (item_value.compareToIgnoreCase("n") == 0) {
				cs.show = false;
			}
			values.remove("show");
		}
		
		item_value = values.get("linkInfo");
		if (item_value != null) {
			cs.linkInfo = Integer.parseInt(item_value);
			values.remove("linkInfo");
		}
		
		return addObjectStyle(cs);
	}
	
	public int applyBarcodeStyle(int st_id, Map<String, String> values) {
		BarcodeStyle bcs = new BarcodeStyle(getObjectStyle(st_id));
		String item_value = "";

		item_value = values.get("show");
		if (item_value != null) {
			if (item_value.compareToIgnoreCase("y") == 0) {
				bcs.show = true;
			} else if (item_value.compareToIgnoreCase("n") == 0) {
				bcs.show = false;
			}
			values.remove("show");
		}
		
		item_value = values.get("linkInfo");
		if (item_value != null) {
			bcs.linkInfo = Integer.parseInt(item_value);
			values.remove("linkInfo");
		}
		
		return addObjectStyle(bcs);
	}
	
	/**
	 * Builds one char shape id per character of text_, all starting at org_cs, then lets each key
	 * restyle the characters its target selects. Token 0 of a key names the property and token 1
	 * the target, with the find and index targets reading further tokens. Keys with fewer than two
	 * tokens or an unrecognised name are skipped. Returns null when no key selected any character,
	 * so the caller keeps org_cs for the whole text; otherwise returns the per-character ids.
	 */
	public List<Integer> applySubCharShape(String text_, int org_cs, Map<String, String> values) {
		List<Integer> array = new ArrayList<Integer>();
		for (int i = 0; i < text_.length(); ++i) {
			array.add(org_cs);
		}
		// Set only when some key selects at least one character, which decides between returning
		// the list and returning null.
		boolean is_changed = false;
		List<String> keys = new ArrayList<String>();
		List<String> token = new ArrayList<String>();
		Iterator<String> iter = values.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			String val = values.get(key);
			// The tokenizer fills the token list passed in, splitting the key on the characters [
			// ] : and ,.
			Function.tokenizer(key, 0, key.length(), token, "[]:,", "", "", "", "\\", true);

			if (token.size() < 2) continue;

			keys.add(key);

			// cs_property: which char shape property to copy; target: which characters receive it
			int[] cs_property = new int[1]; cs_property[0] = 0;
			int[] target = new int[1]; target[0] = 0;
			// Returns a shape that carries only the new property value and sets both flags; a flag
			// still at 0 means its name was not recognised.
			CharShape cs_sub = getSubCharShapeFlag(token.get(1), token.get(0), val, target, cs_property);
			if (cs_property[0] == 0 || target[0] == 0) continue;

			List<Integer> array_idx = new ArrayList<Integer>();
			// FIND2 (9) marks every occurrence of the third token, FIND (8) only whole-word ones:
			// the character before the match must be the start of the text or one of the delimited
			// characters, and likewise the character after it. For the text cat scat and the token
			// cat, FIND keeps indices 0 to 2 and rejects the match at 5 because an s precedes it,
			// while FIND2 keeps both.
			if (target[0] == 9 || target[0] == 8) {
				if (token.size() == 3) {
					String find_string = token.get(2);
					String delimited = " \t.,:;[{(<>)}]'\"-/!?";
					int base_index = 0;
					
					int idx = -1;
					int length_ = find_string.length();
					while (true) {
						idx = text_.indexOf(find_string, base_index);
						if (idx == -1) break;
						// Searching resumes after the match, so overlapping occurrences are not
						// found: aa in aaa matches only at 0.
						base_index = idx + length_;
						
						boolean start_valid = false, end_valid = false;
						if (target[0] == 9) {
							start_valid = true;
							end_valid = true;
						} else {
							if (idx == 0) start_valid = true;
							else if (delimited.indexOf((int)text_.charAt(idx - 1)) != -1) start_valid = true;

							if (start_valid) {
								if (base_index == text_.length()) end_valid = true;
								else if (delimited.indexOf((int)text_.charAt(base_index)) !=-1) end_valid = true;
							}
						}
						if (start_valid && end_valid) {
							for (int i = idx; i < base_index; ++i) {
								array_idx.add(i);
							}
						}
					}
				}
			} else if (target[0] == 10) { //IndexTag
				// Needs exactly two more tokens, a start and an exclusive end: 2 and 5 select
				// indices 2, 3 and 4. A range that leaves 0..length, or whose start is not below
				// its end, selects nothing.
				if (token.size() == 4) {
					int start_idx = Function.atoi(token.get(2));
					int end_idx = Function.atoi(token.get(3));
				
					if (start_idx >= 0 && end_idx <= text_.length() && start_idx < end_idx) {
						for (int i = start_idx; i < end_idx; ++i) {
							array_idx.add(i);
						}
					}
				}
			} else {
				// Targets 1 to 7 test one character at a time: every character, ASCII upper case,
				// ASCII lower case, either case, the Unicode Hangul syllable and compatibility
				// jamo ranges, or digits.
				if (target[0] < 8) {
					for (int i = 0; i < text_.length(); ++i) {
						char charV = text_.charAt(i);
						if (target[0] == 1) {
							array_idx.add(i);
						} else if (target[0] == 3 && ('A' <= charV && charV <= 'Z')) {
							array_idx.add(i);
						} else if (target[0] == 4 && ('a' <= charV && charV <= 'z')) {
							array_idx.add(i);
						} else if (target[0] == 5 && (('a' <= charV && charV <= 'z') || ('A' <= charV && charV <= 'Z'))) {
							array_idx.add(i);
						} else if (target[0] == 2 && (('\uac00' <= charV && charV <= '\ud7a3') || ('\u3131' <= charV && charV <= '\u3163') || ('\u3165' <= charV && charV <= '\u318c'))) {
							array_idx.add(i);
						} else if ((target[0] == 6 || target[0] == 7) && ('0' <= charV && charV <= '9')) {
							array_idx.add(i);
						} else if (target[0] == 7 && (charV == '.' || charV == ',') && (i != 0 && i != text_.length() - 1)) {
							char prevV = text_.charAt(i - 1);
							char nextV = text_.charAt(i + 1);
							if (('0' <= prevV && prevV <= '9') && ('0' <= nextV && nextV <= '9')) {
								array_idx.add(i);
							}
						}
					}
				}
			}

			int length_ = array_idx.size();
			if (length_ > 0) {
				is_changed = true;
			}
			for (int i = 0; i < length_; ++i) {
				// Copies the shape the character has right now, which may already come from an
				// earlier key, changes one field and interns the copy. Equal results share one id,
				// and when two keys change the same field of a character, the key-set iteration
				// order decides which value stays.
				CharShape cs_org = new CharShape(getCharShape(array.get(array_idx.get(i))));

				if (cs_property[0] == 1) {
					cs_org.fontface = cs_sub.fontface;
				} else if (cs_property[0] == 2) {
					cs_org.height = cs_sub.height;
				} else if (cs_property[0] == 3) {
					cs_org.fontColor = cs_sub.fontColor;
				} else if (cs_property[0] == 4) {
					cs_org.bold = cs_sub.bold;
				} else if (cs_property[0] == 5) {
					cs_org.italic = cs_sub.italic;
				} else if (cs_property[0] == 6) {
					cs_org.underline = cs_sub.underline;
				} else if (cs_property[0] == 7) {
					cs_org.fontScript = cs_sub.fontScript;
				}

				int cs_idx = addCharShape(cs_org);
				array.set(array_idx.get(i), cs_idx);
			}
		}
		// A null result means nothing matched, not that text_ was empty; an empty text also
		// returns null because no index can be selected.
		if (is_changed) return array;
		return null;
	}
	
	/**
	 * Writes a target code 1 to 10 and a property code 1 to 7 into the one-element arrays and
	 * returns a default shape holding only the parsed value. Names are matched case-sensitively,
	 * and an unknown one leaves its code at the caller's 0. For the boolean properties, any value
	 * other than y leaves the field as a default CharShape has it, and that default is still
	 * copied onto the selected characters.
	 */
	private CharShape getSubCharShapeFlag(String substring, String dest_property, String value, int[] target, int[] cs_property) {
		if (substring.equals("ALL")) target[0] = 1;
		else if (substring.equals("KOR")) target[0] = 2;
		else if (substring.equals("UPPER")) target[0] = 3;
		else if (substring.equals("LOWER")) target[0] = 4;
		else if (substring.equals("ENG")) target[0] = 5;
		else if (substring.equals("NUM")) target[0] = 6;
		else if (substring.equals("NUM2")) target[0] = 7;
		else if (substring.equals("FIND")) target[0] = 8;
		else if (substring.equals("FIND2")) target[0] = 9;
		else if (substring.equals("INDEX")) target[0] = 10;
		
		CharShape cs_sub = new CharShape();
		if (dest_property.equals("fontName")) {
			cs_sub.fontface = value;
			cs_property[0] = 1;
		} else if (dest_property.equals("fontSize")) {
			// The sign is dropped and 0 keeps the default height; a non-numeric size throws
			// NumberFormatException out of applySubCharShape.
			int font_size = java.lang.Math.abs(Integer.parseInt(value));
			if (font_size != 0) cs_sub.height = font_size;
			cs_property[0] = 2;
		} else if (dest_property.equals("fontColor")) {
			cs_sub.fontColor = Function.getColorValue(value);
			cs_property[0] = 3;
		} else if (dest_property.equals("fontBold")) {
			if (value.compareToIgnoreCase("y") == 0) {
				cs_sub.bold = true;
			}
			cs_property[0] = 4;
		} else if (dest_property.equals("fontItalic")) {
			if (value.compareToIgnoreCase("y") == 0) {
				cs_sub.italic = true;
			}
			cs_property[0] = 5;
		} else if (dest_property.equals("fontUnderline")) {
			if (value.compareToIgnoreCase("y") == 0) {
				cs_sub.underline = true;
			}
			cs_property[0] = 6;
		} else if (dest_property.equals("fontScript")) {
			// subScript gives 1 and superScript 2, both matched ignoring case; any other value
			// gives 0.
			if (value.compareToIgnoreCase("subScript") == 0) {
				cs_sub.fontScript = 1;
			} else if (value.compareToIgnoreCase("superScript") == 0) {
				cs_sub.fontScript = 2;
			} else {
				cs_sub.fontScript = 0;
			}
			cs_property[0] = 7;
		}
		return cs_sub;
	}

	/**
	 * Edits cs in place and removes each key it reads, unlike the public overload, which interns a
	 * copy and leaves values untouched.
	 */
	protected void setCharShape(CharShape cs, Map<String, String> values) {
		String item_value = "";
		item_value = values.get("fontName");
		if (item_value != null) {
			cs.fontface = item_value;
			values.remove("fontName");
		}

		item_value = values.get("fontSize");
		if (item_value != null) {
			// The sign is dropped and a size of 0 leaves the height unchanged, while the key is
			// still consumed.
			int font_size = java.lang.Math.abs(Integer.parseInt(item_value));
			if (font_size != 0) {
				cs.height = font_size;
			}
			values.remove("fontSize");
		}

		item_value = values.get("fontColor");
		if (item_value != null) {
			cs.fontColor = Function.getColorValue(item_value);
			values.remove("fontColor");
		}

		item_value = values.get("fontBold");
		if (item_value != null) {
			if (item_value.compareToIgnoreCase("y") == 0) {
				cs.bold = true;
			} else if (item_value.compareToIgnoreCase("n") == 0) {
				cs.bold = false;
			}
			values.remove("fontBold");
		}

		item_value = values.get("fontUnderline");
		if (item_value != null) {
			if (item_value.compareToIgnoreCase("y") == 0) {
				cs.underline = true;
			} else if (item_value.compareToIgnoreCase("n") == 0) {
				cs.underline = false;
			}
			values.remove("fontUnderline");
		}

		item_value = values.get("fontItalic");
		if (item_value != null) {
			if (item_value.compareToIgnoreCase("y") == 0) {
				cs.italic = true;
			} else if (item_value.compareToIgnoreCase("n") == 0) {
				cs.italic = false;
			}
			values.remove("fontItalic");
		}

		// A rotation that does not parse falls back to 0 instead of throwing, unlike fontSize
		// here, whose parse error propagates.
		item_value = values.get("rotation");
		if (item_value != null) {
			try {
				cs.rotation = Integer.parseInt(item_value);
			} catch (Exception e) {
				cs.rotation = 0;
			}
			values.remove("rotation");
		}
	}

	/**
	 * Clones entry chrshape_id, where List.get throws if the id is out of range, applies the same
	 * keys and rules as the protected overload, and returns the interned id. Keys are only read,
	 * so the same map can be applied to several shapes in turn.
	 */
	public int setCharShape(int chrshape_id, Map<String, String> values) {
		CharShape cs = new CharShape(charShapes.get(chrshape_id));
		boolean is_same = true;

		String item_value = "";
		item_value = values.get("fontName");
		if (item_value != null) {
			cs.fontface = item_value;
		}

		item_value = values.get("fontSize");
		if (item_value != null) {
			int font_size = java.lang.Math.abs(Integer.parseInt(item_value));
			if (font_size != 0) {
				cs.height = font_size;
			}
		}

		item_value = values.get("fontColor");
		if (item_value != null) {
			cs.fontColor = Function.getColorValue(item_value);
		}

		item_value = values.get("fontBold");
		if (item_value != null) {
			if (item_value.compareToIgnoreCase("y") == 0) {
				cs.bold = true;
			} else if (item_value.compareToIgnoreCase("n") == 0) {
				cs.bold = false;
			}
		}

		item_value = values.get("fontUnderline");
		if (item_value != null) {
			if (item_value.compareToIgnoreCase("y") == 0) {
				cs.underline = true;
			} else if (item_value.compareToIgnoreCase("n") == 0) {
				cs.underline = false;
			}
		}

		item_value = values.get("fontItalic");
		if (item_value != null) {
			if (item_value.compareToIgnoreCase("y") == 0) {
				cs.italic = true;
			} else if (item_value.compareToIgnoreCase("n") == 0) {
				cs.italic = false;
			}
		}

		item_value = values.get("rotation");
		if (item_value != null) {
			try {
				cs.rotation = Integer.parseInt(item_value);
			} catch (Exception e) {
				cs.rotation = 0;
			}
		}

		return addCharShape(cs);
	}

	/**
	 * In-place variant that consumes the keys it reads, like setCharShape(CharShape, Map).
	 */
	protected void setParaShape(ParaShape ps, Map<String, String> values) {
		String item_value = "";

		// left, center and right map to 0, 1 and 2 ignoring case; other values leave align
		// unchanged but the key is still removed.
		item_value = values.get("horAlign");
		if (item_value != null) {
			if (item_value.compareToIgnoreCase("center") == 0) {
				ps.align = 1;
			} else if (item_value.compareToIgnoreCase("right") == 0) {
				ps.align = 2;
			} else if (item_value.compareToIgnoreCase("left") == 0) {
				ps.align = 0;
			}
			values.remove("horAlign");
		}

		item_value = values.get("leftMargin");
		if (item_value != null) {
			ps.leftMargin = Integer.parseInt(item_value);
			values.remove("leftMargin");
		}

		item_value = values.get("topMargin");
		if (item_value != null) {
			ps.topMargin = Integer.parseInt(item_value);
			values.remove("topMargin");
		}

		item_value = values.get("rightMargin");
		if (item_value != null) {
			ps.rightMargin = Integer.parseInt(item_value);
			values.remove("rightMargin");
		}

		item_value = values.get("bottomMargin");
		if (item_value != null) {
			ps.bottomMargin = Integer.parseInt(item_value);
			values.remove("bottomMargin");
		}
		
		item_value = values.get("lineSpacing");
		if (item_value != null) {
			ps.lineSpacing = Integer.parseInt(item_value);
			values.remove("lineSpacing");
		}

		// xl, tr and none map to 2, 1 and 0 ignoring case; other values leave wordWrap unchanged.
		item_value = values.get("wordWrap");
		if (item_value != null) {
			if (item_value.compareToIgnoreCase("xl") == 0) {
				ps.wordWrap = 2;
			} else if (item_value.compareToIgnoreCase("tr") == 0) {
				ps.wordWrap = 1;
			} else if (item_value.compareToIgnoreCase("none") == 0) {
				ps.wordWrap = 0;
			}
			values.remove("wordWrap");
		}

		item_value = values.get("ellipsis");
		if (item_value != null) {
			if (item_value.compareToIgnoreCase("y") == 0) {
				ps.ellipsis = true;
			} else if (item_value.compareToIgnoreCase("n") == 0) {
				ps.ellipsis = false;
			}
			values.remove("ellipsis");
		}
	}

	/**
	 * Clones entry parashape_id, applies the same keys as the in-place overload without removing
	 * them, and returns the interned index.
	 */
	public int setParaShape(int parashape_id, Map<String, String> values) {
		ParaShape ps = new ParaShape(paraShapes.get(parashape_id));
		
		String item_value = "";

		item_value = values.get("horAlign");
		if (item_value != null) {
			if (item_value.compareToIgnoreCase("center") == 0) {
				ps.align = 1;
			} else if (item_value.compareToIgnoreCase("right") == 0) {
				ps.align = 2;
			} else if (item_value.compareToIgnoreCase("left") == 0) {
				ps.align = 0;
			}
		}

		item_value = values.get("leftMargin");
		if (item_value != null) {
			ps.leftMargin = Integer.parseInt(item_value);
		}

		item_value = values.get("topMargin");
		if (item_value != null) {
			ps.topMargin = Integer.parseInt(item_value);
		}

		item_value = values.get("rightMargin");
		if (item_value != null) {
			ps.rightMargin = Integer.parseInt(item_value);
		}

		item_value = values.get("bottomMargin");
		if (item_value != null) {
			ps.bottomMargin = Integer.parseInt(item_value);
		}
		
		item_value = values.get("lineSpacing");
		if (item_value != null) {
			ps.lineSpacing = Integer.parseInt(item_value);
		}

		item_value = values.get("wordWrap");
		if (item_value != null) {
			if (item_value.compareToIgnoreCase("xl") == 0) {
				ps.wordWrap = 2;
			} else if (item_value.compareToIgnoreCase("tr") == 0) {
				ps.wordWrap = 1;
			} else if (item_value.compareToIgnoreCase("none") == 0) {
				ps.wordWrap = 0;
			}
		}

		item_value = values.get("ellipsis");
		if (item_value != null) {
			if (item_value.compareToIgnoreCase("y") == 0) {
				ps.ellipsis = true;
			} else if (item_value.compareToIgnoreCase("n") == 0) {
				ps.ellipsis = false;
			}
		}

		return addParaShape(ps);
	}

	/**
	 * Keys are the prefix border_string followed by Type, Width or Color; the prefix left reads
	 * leftType, leftWidth and leftColor. The shape is changed in place and those keys are removed.
	 */
	protected void setBorderShape(String border_string, BorderShape bs, Map<String, String> values) {
		String item_value = "";
		String sub_value = "";
		sub_value = border_string + "Type";
		item_value = values.get(sub_value);
		if (item_value != null) {
			// Type names map to fixed codes; an unrecognised name leaves type as it was, but the
			// key is still removed.
			if (item_value.compareToIgnoreCase("solid") == 0) {
				bs.type = 1;
			} else if (item_value.compareToIgnoreCase("none") == 0) {
				bs.type = 0;
			} else if (item_value.compareToIgnoreCase("dot") == 0) {
				bs.type = 3;
			} else if (item_value.compareToIgnoreCase("dashdot") == 0) {
				bs.type = 4;
			} else if (item_value.compareToIgnoreCase("dashdotdot") == 0) {
				bs.type = 5;
			} else if (item_value.compareToIgnoreCase("doubleslim") == 0) {
				bs.type = 8;
			} else if (item_value.compareToIgnoreCase("dash") == 0) {
				bs.type = 2;
			}
			values.remove(sub_value);
		}

		sub_value = border_string + "Width";
		item_value = values.get(sub_value);
		if (item_value != null) {
			int int_value = Integer.parseInt(item_value);
			// A negative width is ignored, and 0 is accepted.
			if (int_value >= 0) {
				bs.width = int_value;
			}
			values.remove(sub_value);
		}

		sub_value = border_string + "Color";
		item_value = values.get(sub_value);
		if (item_value != null) {
			bs.lineColor = Function.getColorValue(item_value);
			values.remove(sub_value);
		}
	}

	/**
	 * Clones entry bordershape_id, applies the same prefixed keys and rules without removing them,
	 * and returns the interned index; applyImageStyle calls this with the prefix border.
	 */
	public int setBorderShape(String border_string, int bordershape_id, Map<String, String> values) {
		BorderShape bs = new BorderShape(borderShapes.get(bordershape_id));
		String item_value = "";
		String sub_value = "";
		
		sub_value = border_string + "Type";
		item_value = values.get(sub_value);
		if (item_value != null) {
			if (item_value.compareToIgnoreCase("solid") == 0) {
				bs.type = 1;
			} else if (item_value.compareToIgnoreCase("none") == 0) {
				bs.type = 0;
			} else if (item_value.compareToIgnoreCase("dot") == 0) {
				bs.type = 3;
			} else if (item_value.compareToIgnoreCase("dashdot") == 0) {
				bs.type = 4;
			} else if (item_value.compareToIgnoreCase("dashdotdot") == 0) {
				bs.type = 5;
			} else if (item_value.compareToIgnoreCase("doubleslim") == 0) {
				bs.type = 8;
			} else if (item_value.compareToIgnoreCase("dash") == 0) {
				bs.type = 2;
			}
		}

		sub_value = border_string + "Width";
		item_value = values.get(sub_value);
		if (item_value != null) {
			int int_value = Integer.parseInt(item_value);
			if (int_value >= 0) {
				bs.width = int_value;
			}
		}

		sub_value = border_string + "Color";
		item_value = values.get(sub_value);
		if (item_value != null) {
			bs.lineColor = Function.getColorValue(item_value);
		}
		
		return addBorderShape(bs);
	}

	/**
	 * Clones entry general_property_id, applies the keys below without removing them, and returns
	 * the interned index; List.get throws for an id outside the pool.
	 */
	public int setGeneralProperty(int general_property_id, Map<String, String> values) {
		GeneralProperty gp = new GeneralProperty(generalProperties.get(general_property_id));
		String item_value = "";
		
		// top, vcenter and bottom map to 0, 1 and 2 ignoring case.
		item_value = values.get("vertAlign");
		if (item_value != null) {
			if (item_value.compareToIgnoreCase("top") == 0) {
				gp.vertAlign = 0;
			} else if (item_value.compareToIgnoreCase("bottom") == 0) {
				gp.vertAlign = 2;
			} else if (item_value.compareToIgnoreCase("vcenter") == 0) {
				gp.vertAlign = 1;
			}
		}

		// none becomes 0/ and any other value v becomes 5/ followed by v and *, so 0.00 gives
		// 5/0.00*; setDisplayFormat receives the wrapped string, unlike redefineFormat in the
		// apply methods, which assigns the raw value.
		item_value = values.get("displayFormat");
		if (item_value != null) {
			String display_format = "0/";
			if (item_value.compareToIgnoreCase("none") != 0) {
				display_format = String.format("5/%s*", item_value);
			}
			gp.setDisplayFormat(display_format);
		}

		item_value = values.get("fillColor");
		if (item_value != null) {
			gp.fillColor = Function.getColorValue(item_value);
		}

		item_value = values.get("lineWrap");
		if (item_value != null) {
			if (item_value.compareToIgnoreCase("y") == 0) {
				gp.lineWrap = true;
			} else if (item_value.compareToIgnoreCase("n") == 0) {
				gp.lineWrap = false;
			} 
		}

		item_value = values.get("deciRound");
		if (item_value != null) {
			if (item_value.compareToIgnoreCase("y") == 0) {
				gp.deciRound = true;
			} else if (item_value.compareToIgnoreCase("n") == 0) {
				gp.deciRound = false;
			} 
		}

		item_value = values.get("skipDeciPoint");
		if (item_value != null) {
			if (item_value.compareToIgnoreCase("y") == 0) {
				gp.skipDeciPoint = true;
			} else if (item_value.compareToIgnoreCase("n") == 0) {
				gp.skipDeciPoint = false;
			} 
		}
		
		return addGeneralProperty(gp);
	}
	
	/**
	 * Copies entry link_info_id and replaces each field whose link_ key is present with the raw
	 * string, without parsing or removing keys, then interns the copy so equal links share one
	 * index.
	 */
	public int setLinkInfo(int link_info_id, Map<String, String> values) {
		LinkInfo l_info = new LinkInfo(linkInfos.get(link_info_id));
		String item_value = "";
		
		item_value = values.get("link_type");
		if (item_value != null) l_info.type = item_value;
		
		item_value = values.get("link_target");
		if (item_value != null) l_info.target = item_value;
		
		item_value = values.get("link_address");
		if (item_value != null) l_info.address = item_value;
		
		item_value = values.get("link_params");
		if (item_value != null) l_info.params = item_value;
		
		item_value = values.get("link_options");
		if (item_value != null) l_info.options = item_value;
		
		item_value = values.get("link_title");
		if (item_value != null) l_info.title = item_value;
		
		item_value = values.get("link_method");
		if (item_value != null) l_info.method = item_value;
		
		item_value = values.get("link_callback");
		if (item_value != null) l_info.callback = item_value;
		
		return addLinkInfo(l_info);
	}
}
