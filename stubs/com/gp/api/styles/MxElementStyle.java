// Stand-in for the commercial chart library com.gp.api (a renderer that cannot be had): only the members MonitorChartsView and MonitorEPSView use; MxComponent draws the model as plain bars.
package com.gp.api.styles;

public class MxElementStyle {
	public static enum Place { DEFAULT, CLUSTERED, STACKED }
	public static enum Shape { LINE, COLUMN }

	public Place place = Place.DEFAULT;
	public Shape shape = Shape.COLUMN;
	public boolean drawShadow;
	public int lineWidth = 1;
	public boolean drawOutline = true;
	public MxMorphStyle morph = new MxMorphStyle();
	public Series series = new Series();

	/** Series styles by index; set grows as needed, get gives null where none is set. */
	public static class Series {
		private MxSeriesStyle[] styles = new MxSeriesStyle[0];

		public void set(int index, MxSeriesStyle style) {
			if (index >= styles.length) {
				MxSeriesStyle[] grown = new MxSeriesStyle[index + 1];
				System.arraycopy(styles, 0, grown, 0, styles.length);
				styles = grown;
			}
			styles[index] = style;
		}

		public MxSeriesStyle get(int index) {
			return index >= 0 && index < styles.length ? styles[index] : null;
		}
	}
}
