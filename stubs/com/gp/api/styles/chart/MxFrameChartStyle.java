// Stand-in for the commercial chart library com.gp.api (a renderer that cannot be had): only the members MonitorChartsView and MonitorEPSView use; MxComponent draws the model as plain bars.
package com.gp.api.styles.chart;

import com.gp.api.styles.MxStandardConstants;
import com.gp.api.styles.primitives.MxText;

public class MxFrameChartStyle extends MxChartStyle {
	public boolean autoAdjust = true;
	public Axis xAxis = new Axis();
	public Axis yAxis = new Axis();

	public static class Axis {
		public LabelStyle labelStyle = new LabelStyle();
		public TitleStyle titleStyle = new TitleStyle();
	}

	public static class LabelStyle {
		public MxStandardConstants.TextOrientation orientation;
		public boolean isMultilevel;
	}

	public static class TitleStyle {
		public MxText text;
	}
}
