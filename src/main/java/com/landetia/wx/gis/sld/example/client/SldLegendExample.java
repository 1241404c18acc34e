package com.landetia.wx.gis.sld.example.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.RootPanel;
import com.landetia.wx.gis.sld.client.LegendPanelImpl;

/**
 * The example host page: shows the legend that the page's query asks for.
 * <ul>
 * <li>sld and layer: the SLD legend of that layer; with test, the named legend test instead;</li>
 * <li>image: an image legend, scaled down to width when given;</li>
 * <li>title=false hides the title; nolegend replaces the "No legend available" text.</li>
 * </ul>
 */
public class SldLegendExample implements EntryPoint {

    @Override
    public void onModuleLoad() {
        final LegendPanelImpl legend = new LegendPanelImpl();
        RootPanel.get().add(legend);

        legend.setShowTitle(!"false".equals(Window.Location.getParameter("title")));
        String noLegend = Window.Location.getParameter("nolegend");
        if (noLegend != null) {
            legend.setNoLegendAvailable(noLegend);
        }

        String image = Window.Location.getParameter("image");
        final String width = Window.Location.getParameter("width");
        String test = Window.Location.getParameter("test");
        String sld = Window.Location.getParameter("sld");
        if (image != null) {
            if (width != null) {
                legend.setOnLegendReceivedCallback(new AsyncCallback<String>() {

                    @Override
                    public void onSuccess(String title) {
                        legend.resizeImage(Integer.parseInt(width));
                    }

                    @Override
                    public void onFailure(Throwable caught) {
                    }
                });
            }
            legend.initImageLegend(image);
        } else if (test != null) {
            legend.initLegendTest(test, sld, Window.Location.getParameter("layer"));
        } else if (sld != null) {
            legend.initSldLegend(sld, Window.Location.getParameter("layer"));
        }
    }
}
