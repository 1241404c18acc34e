/*
 * Exposes the legend styles as a GWT client bundle; the legend panel injects the CSS from INSTANCE
 * and applies its class names to its widgets.
 */
package com.landetia.wx.gis.sld.client;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ClientBundle;
import com.landetia.wx.theme.common.ThemeBasedCss;
import com.landetia.wx.theme.common.ThemedResources;

public interface LegendPanelResources extends ThemedResources {

    public static LegendPanelResources INSTANCE = GWT
            .create(LegendPanelResources.class);

    public interface LegendPanelCss extends ThemeBasedCss {

        String titleLabel();
        String legendCanvas();
        String legendLabel();
        String legend();
        String legendImage();
        String hiddenImage();
    }

    /**
     * Both stylesheets are combined into one CSS resource, and each LegendPanelCss accessor must
     * name a class defined in them.
     */
    @ClientBundle.Source( {"com/landetia/wx/theme/common/ThemeBasedCss.css", "LegendPanel.css"})
    @Override
    LegendPanelCss css();
}
