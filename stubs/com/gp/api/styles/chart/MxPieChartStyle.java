// Stand-in for the commercial chart library com.gp.api (a renderer that cannot be had): only the members MonitorChartsView and MonitorEPSView use; MxComponent draws the model as plain bars.
package com.gp.api.styles.chart;

/** Drawn as the same plain bars as the other styles. */
public class MxPieChartStyle extends MxChartStyle {
}
