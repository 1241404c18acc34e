package com.landetia.wx.gis.sld.example.server;

import com.landetia.wx.gis.sld.server.SldLegendServletConfig;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * Registers the legend service under the example module's path, where its RPC calls go.
 */
public class ExampleContextListener implements ServletContextListener {

    @Override
    public void contextInitialized(ServletContextEvent event) {
        SldLegendServletConfig.configure(event.getServletContext(), "/sldlegend");
    }

    @Override
    public void contextDestroyed(ServletContextEvent event) {
    }
}
