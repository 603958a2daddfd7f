// Stand-in for the commercial chart library com.gp.api (a renderer that cannot be had): only the members MonitorChartsView and MonitorEPSView use; MxComponent draws the model as plain bars.
package com.gp.api.styles.primitives;

public class MxText {
	public static class CData extends MxText {
		public String text;

		public CData(String text) {
			this.text = text;
		}
	}
}
