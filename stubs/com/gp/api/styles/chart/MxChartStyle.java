// Stand-in for the commercial chart library com.gp.api (a renderer that cannot be had): only the members MonitorChartsView and MonitorEPSView use; MxComponent draws the model as plain bars.
package com.gp.api.styles.chart;

import com.gp.api.styles.MxElementStyle;
import com.gp.api.styles.MxStandardConstants;

/** Common base of the chart styles. */
public abstract class MxChartStyle {
	public Legend legend = new Legend();
	public boolean isTransposed;
	public boolean is3D;
	public MxElementStyle elements = new MxElementStyle();
	public Paint paint = new Paint();
	public Table table = new Table();

	public static class Legend {
		public boolean isVisible = true;
		public MxStandardConstants.Placement placement;
	}

	public static class Paint {
		public boolean isVertical;
	}

	public static class Table {
		public boolean isVisible;
	}
}
