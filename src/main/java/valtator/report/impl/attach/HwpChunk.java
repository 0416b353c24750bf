/*
 * Exposes the inherited column and row address lists of BandChunkImpl through public getters. It
 * also overrides getCellContainer to return the inherited cell container, handing back the lists
 * themselves rather than copies.
 */
package valtator.report.impl.attach;

import valtator.report.impl.BandChunkImpl;

import aireport57.Cell;
import aireport57.ReportStyle;

import java.util.List;

public class HwpChunk extends BandChunkImpl {
    public HwpChunk(List<Integer> cols, List<Integer> rows, ReportStyle bc, String band) {
        super(cols, rows, bc, band);
    }

    public List<int []> getColAddrs() {
        return this.colAddrs;
    }

    public List<int[]> getRowAddrs() {
        return this.rowAddrs;
    }

    @Override
    public List<List<Cell>> getCellContainer() {
        return this.cellContainer;
    }
}
