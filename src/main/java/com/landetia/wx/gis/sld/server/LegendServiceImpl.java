/*
 * Serves legend requests over GWT RPC: each SLD URL is first checked by verifyUrl, then parsed by
 * SLDStreamParser into a Legend for one layer. verifyUrl accepts http or https URLs only when
 * their host is listed in the servlet context parameter named by ALLOWED_HOSTS, while strings that
 * cannot be parsed as URLs are looked up as class-path resources instead. The test variant
 * delegates to the main method and turns parse failures into a null result.
 */
package com.landetia.wx.gis.sld.server;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;
import com.landetia.gis.legend.Legend;
import com.landetia.gis.sld.SLDStreamParser;
import com.landetia.gis.sld.SLDStreamParserException;
import com.landetia.wx.gis.sld.client.LegendService;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The server side implementation of the RPC service.
 */
public class LegendServiceImpl extends RemoteServiceServlet
        implements LegendService {

    private static final Logger log = Logger.getLogger(LegendServiceImpl.class.getName());

    private static final long serialVersionUID = -3697909680868789589L;

    /** Context parameter: the comma-separated hosts whose SLDs may be fetched over http or https. */
    public static final String ALLOWED_HOSTS = "sldlegend.allowedHosts";

    @Override
    public Legend getLegendFromSLD(String sldUrl, String layerName)
            throws IllegalArgumentException {
        log.info("getLegendFromSLD(" + sldUrl + ", " + layerName + ")");

        // Runs before parsing, so a rejected host raises IllegalArgumentException before anything
        // is fetched.
        String resolvedUrl = verifyUrl(sldUrl);
        try {
            SLDStreamParser parser = new SLDStreamParser();
            return parser.getLegendFromSLD(resolvedUrl, layerName);

        } catch (SLDStreamParserException ex) {
            log.log(Level.SEVERE, "Failed to get the legend from the SLD: " + sldUrl, ex);
            // Rethrown after logging so the caller still sees the failure.
            throw ex;
        }
    }

    @Override
    public Legend getLegendFromSLDTest(String testName, String sldUrl,
            String layerName) throws IllegalArgumentException {
        log.warning(testName + ": Call made to getLegendFromSLDTest. Should be getLegendFromSLD instead.");
        Legend legend = null;
        try {
            legend = getLegendFromSLD(sldUrl, layerName);

        } catch (SLDStreamParserException ex) {
            log.log(Level.SEVERE, "Failed to get the legend from the SLD: " + sldUrl, ex);
        }

        return legend;
    }

    private String verifyUrl(String urlStr) {

        URL url = null;
        try {
            url = new URL(urlStr);
            String hosts = getServletContext().getInitParameter(ALLOWED_HOSTS);
            if (!url.getProtocol().matches("https?") || url.getHost().isEmpty() || hosts == null
                    || !Arrays.asList(hosts.trim().split("\\s*,\\s*")).contains(url.getHost())) {
                throw new IllegalArgumentException("SLD URL not allowed: " + urlStr);
            }
        } catch (MalformedURLException e) {
            log.info("URL provided is malformed. Try to get it as a resource: " + urlStr);
            // A name with no protocol, such as styles/x.sld, is resolved on the class path; the
            // result is null when no such resource exists.
            url = LegendServiceImpl.class.getClassLoader().getResource(urlStr);
            log.info("URL found " + url);
        }

        // Fall back to the given string when no resource was found
        if (url != null) {
            return url.toExternalForm();

        } else {
            return urlStr;
        }
    }
}
