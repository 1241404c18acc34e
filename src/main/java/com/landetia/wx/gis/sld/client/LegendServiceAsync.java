package com.landetia.wx.gis.sld.client;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.landetia.gis.legend.Legend;

/**
 * The async counterpart of <code>LegendService</code>.
 */
public interface LegendServiceAsync {

    void getLegendFromSLD(String sldUrl, String layerName, AsyncCallback<Legend> callback);
    void getLegendFromSLDTest(String testName, String sldUrl, String layerName, AsyncCallback<Legend> callback);

    /**
     * Utility class for simplifying access to the instance of async service.
     */
    public static final class Util
    {
        private static LegendServiceAsync instance;
        public static final LegendServiceAsync getInstance() {
            if (instance == null) {
                instance = GWT.create(LegendService.class);
            }

            return instance;
        }
        private Util()
        {
            // Utility class should have a private constructor
        }
    }
}
