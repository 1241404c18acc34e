package com.landetia.wx.gis.sld.client;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;
import com.landetia.gis.legend.Legend;

@RemoteServiceRelativePath("legend")
public interface LegendService extends RemoteService {

    /**
     * Create the legend from the SLD definition at the given URL. The legend
     * would be only for the layerName specified.
     *
     * @param sldUrl
     * @param layerName
     * @return
     */
    Legend getLegendFromSLD(String sldUrl, String layerName) throws IllegalArgumentException;

    /**
     * Create the legend
     */
    Legend getLegendFromSLDTest(String testName, String sldUrl, String layerName);
}
