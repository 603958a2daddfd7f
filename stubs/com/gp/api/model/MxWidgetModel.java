// Stand-in for the commercial chart library com.gp.api (a renderer that cannot be had): only the members MonitorChartsView and MonitorEPSView use; MxComponent draws the model as plain bars.
package com.gp.api.model;

/** Base type of the models an MxComponent shows. */
public interface MxWidgetModel {
}
