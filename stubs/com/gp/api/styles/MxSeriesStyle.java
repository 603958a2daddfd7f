// Stand-in for the commercial chart library com.gp.api (a renderer that cannot be had): only the members MonitorChartsView and MonitorEPSView use; MxComponent draws the model as plain bars.
package com.gp.api.styles;

import java.awt.Color;

public class MxSeriesStyle {
	public Paint paint = new Paint();

	public static class Paint {
		public Color color;
	}
}
