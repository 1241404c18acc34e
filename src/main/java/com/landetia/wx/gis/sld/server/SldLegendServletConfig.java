/*
 * Registers the legend RPC servlet at runtime under prefix + "/legend", which matches the
 * service's relative path "legend".
 */
package com.landetia.wx.gis.sld.server;

import javax.servlet.ServletContext;

public final class SldLegendServletConfig {

    private SldLegendServletConfig() {
    }

    /**
     * Add servlets to servlet container
     */
    public static void configure(ServletContext servletContext, String prefix) {
        servletContext.addServlet("legendServlet", LegendServiceImpl.class).addMapping(prefix + "/legend");
    }
}
