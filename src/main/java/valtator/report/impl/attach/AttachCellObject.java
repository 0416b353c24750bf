/*
 * Adds a public setter to CellObject that replaces its text-line list with the given list
 * reference, without copying it.
 */
package valtator.report.impl.attach;

import valtator.report.impl.CellObject;
import valtator.report.renderer.TextLineInfo;

import java.util.List;

public class AttachCellObject extends CellObject {
    public AttachCellObject(int index) {
        super(index);
    }

    public void setTextLineInfo(List<TextLineInfo> value) {
        this.listTextLineInfo = value;
    }
}
