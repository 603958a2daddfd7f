// Stand-in for the commercial chart library com.gp.api (a renderer that cannot be had): only the members MonitorChartsView and MonitorEPSView use; MxComponent draws the model as plain bars.
package com.gp.api.model;

import java.util.List;

/** Values laid out data[row*cols+col]; the label lists may be shorter or longer than the data. */
public class MxStandardChartModel implements MxWidgetModel {
	private Object[] rowLabels;
	private Object[] colLabels;
	private double[] data;
	private int cols;

	public MxStandardChartModel(List rowLabels, List colLabels, double[] data) {
		// the lists are copied: callers may pass shared lists (Constants.EMPTY_ARRAY_LIST)
		this.rowLabels = rowLabels == null ? new Object[0] : rowLabels.toArray();
		this.colLabels = colLabels == null ? new Object[0] : colLabels.toArray();
		this.data = data == null ? new double[0] : data.clone();
		this.cols = this.colLabels.length > 0 ? this.colLabels.length : Math.max(1, this.data.length);
	}

	/** valueNames are accepted for the callers' sake but not drawn. */
	public MxStandardChartModel(List rowLabels, List colLabels, double[] data, String[] valueNames) {
		this(rowLabels, colLabels, data);
	}

	public void setColLabelAt(int col, String label) {
		if (col < 0) return;
		if (col >= colLabels.length) {
			Object[] grown = new Object[col + 1];
			System.arraycopy(colLabels, 0, grown, 0, colLabels.length);
			colLabels = grown;
		}
		colLabels[col] = label;
	}

	/** Ignored when (row, col) lies outside the data. */
	public void setValueAt(int row, int col, double value) {
		int index = row * cols + col;
		if (row >= 0 && col >= 0 && col < cols && index < data.length) data[index] = value;
	}

	public int getValueCount() {
		return data.length;
	}

	public int getColumnCount() {
		return cols;
	}

	public double getValue(int index) {
		return data[index];
	}

	/** "row label / column label" of the value at data[index], leaving out a label that does not exist. */
	public String getLabel(int index) {
		Object row = index / cols < rowLabels.length ? rowLabels[index / cols] : null;
		Object col = index % cols < colLabels.length ? colLabels[index % cols] : null;
		if (row == null) return col == null ? "" : col.toString();
		return col == null ? row.toString() : row + " / " + col;
	}
}
