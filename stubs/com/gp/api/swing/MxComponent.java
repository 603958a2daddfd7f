// Stand-in for the commercial chart library com.gp.api (a renderer that cannot be had): only the members MonitorChartsView and MonitorEPSView use; MxComponent draws the model as plain bars.
package com.gp.api.swing;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;

import com.gp.api.model.MxStandardChartModel;
import com.gp.api.model.MxWidgetModel;
import com.gp.api.styles.MxSeriesStyle;
import com.gp.api.styles.chart.MxChartStyle;

/** Draws an MxStandardChartModel as one bar per value, whatever the style. */
public class MxComponent extends JComponent {
	/** Kept for the callers; never checked. */
	public static String License;

	private static final Color DEFAULT_BAR = new Color(70, 110, 180);

	private MxWidgetModel model;
	private MxChartStyle style;
	private boolean rightMouseButtonMenuEnabled = true;

	public void setModel(MxWidgetModel model) {
		this.model = model;
		repaint();
	}

	public MxWidgetModel getModel() {
		return model;
	}

	public void setStyle(MxChartStyle style) {
		this.style = style;
		repaint();
	}

	/** Only stored: there is no popup menu. */
	public void setRightMouseButtonMenuEnabled(boolean enabled) {
		this.rightMouseButtonMenuEnabled = enabled;
	}

	protected void paintComponent(Graphics g) {
		g.setColor(Color.white);
		g.fillRect(0, 0, getWidth(), getHeight());
		if (!(model instanceof MxStandardChartModel)) return;
		MxStandardChartModel m = (MxStandardChartModel) model;
		int n = m.getValueCount();
		if (n == 0) return;
		FontMetrics fm = g.getFontMetrics();
		double max = 0;
		int labelWidth = 0;
		for (int i = 0; i < n; i++) {
			max = Math.max(max, Math.abs(m.getValue(i)));
			labelWidth = Math.max(labelWidth, fm.stringWidth(m.getLabel(i)));
		}
		labelWidth = Math.min(labelWidth, getWidth() / 3);
		int rowHeight = Math.max(1, Math.min(fm.getHeight() + 6, (getHeight() - 10) / n));
		int barSpace = Math.max(0, getWidth() - labelWidth - 90);
		Graphics labels = g.create(0, 0, labelWidth + 8, getHeight()); // cuts off long labels
		for (int i = 0; i < n; i++) {
			double value = m.getValue(i);
			int y = 5 + i * rowHeight;
			int barWidth = max > 0 ? (int) (Math.abs(value) / max * barSpace) : 0;
			int textY = y + (rowHeight + fm.getAscent()) / 2 - 1;
			labels.setColor(Color.black);
			labels.drawString(m.getLabel(i), 5, textY);
			g.setColor(barColor(i % m.getColumnCount()));
			g.fillRect(labelWidth + 10, y + 2, barWidth, Math.max(1, rowHeight - 4));
			g.setColor(Color.black);
			String number = value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
			g.drawString(number, labelWidth + 15 + barWidth, textY);
		}
		labels.dispose();
	}

	private Color barColor(int col) {
		MxSeriesStyle series = style == null ? null : style.elements.series.get(col);
		return series == null || series.paint.color == null ? DEFAULT_BAR : series.paint.color;
	}
}
