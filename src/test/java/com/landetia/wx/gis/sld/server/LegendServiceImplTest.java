/*
 * Tests LegendServiceImpl by parsing layers of a class-path SLD and replaying each legend onto a
 * LegendPainter built as a dynamic proxy, which records every call as one line of text. The tests
 * compare those lines with expected sequences. paint builds the recording, describe turns each
 * argument into text, and draws drops the item bracket calls so only the drawing calls remain. The
 * host test first initialises the servlet through proxied ServletConfig and ServletContext
 * objects, then checks which URLs it accepts.
 */
package com.landetia.wx.gis.sld.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.landetia.gis.legend.LegendPainter;
import com.landetia.gis.legend.item.LegendItem;
import com.landetia.gis.legend.symbol.GradientLegendSymbol;
import com.landetia.gis.legend.symbol.LegendSymbol;
import com.landetia.gis.legend.symbol.LineLegendSymbol;
import com.landetia.gis.legend.symbol.PointLegendSymbol;
import com.landetia.gis.sld.SLDStreamParserException;

import java.lang.reflect.Proxy;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Reads the layers of the example SLD, a class-path resource, through the servlet and paints
 * them with a painter that records its calls.
 */
public class LegendServiceImplTest {

    /**
     * The file-URL test below turns this same path into a URL with the class loader's getResource.
     */
    private static final String SLD = "sld/example.sld";

    /**
     * JUnit 4 creates a new test instance for each test method, so init in the host test does not
     * reach the other tests.
     */
    private final LegendServiceImpl service = new LegendServiceImpl();

    /** The painter's calls for the layer's legend, one line each: method, then its arguments. */
    private List<String> paint(String layer) {
        List<String> calls = new ArrayList<String>();
        // Every painter method gets the same handler: it records the method name plus each
        // described argument and returns null, so nothing is drawn.
        LegendPainter painter = (LegendPainter) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {LegendPainter.class}, (proxy, method, args) -> {
                    StringBuilder call = new StringBuilder(method.getName());
                    for (Object arg : args) {
                        call.append(' ').append(describe(arg));
                    }
                    calls.add(call.toString());
                    return null;
                });
        // A parse failure is thrown from here, before the painter is ever called.
        service.getLegendFromSLD(SLD, layer).paintLegend(painter);
        return calls;
    }

    /**
     * An item shows as its label and a symbol as its fill, stroke and stroke width plus its
     * subtype's fields. Anything else goes through String.valueOf, so null prints as "null" and
     * numbers and booleans print as in "initLegend 5 16 16 false".
     */
    private static String describe(Object arg) {
        if (arg instanceof LegendItem) {
            return ((LegendItem) arg).getLabel();
        }
        if (!(arg instanceof LegendSymbol)) {
            return String.valueOf(arg);
        }
        LegendSymbol symbol = (LegendSymbol) arg;
        // String concatenation writes missing values as "null", which is why a plain square reads
        // "#00aa00 null null".
        String values = symbol.getFillColor() + " " + symbol.getStrokeColor() + " " + symbol.getStrokeWidth();
        if (symbol instanceof PointLegendSymbol) {
            values += " size " + ((PointLegendSymbol) symbol).getSize() + " rotation " + ((PointLegendSymbol) symbol).getRotation();
        } else if (symbol instanceof LineLegendSymbol) {
            // Arrays.toString(null) returns "null", so a solid line reads "dashes null" and a
            // dashed one reads "dashes [4.0, 2.0]".
            values += " dashes " + Arrays.toString(((LineLegendSymbol) symbol).getDashArray());
        } else if (symbol instanceof GradientLegendSymbol) {
            values += " offset " + ((GradientLegendSymbol) symbol).getOffset();
        }
        return values;
    }

    /** The calls that draw symbols, after the one that starts the legend. */
    private List<String> draws(String layer) {
        List<String> draws = new ArrayList<String>();
        for (String call : paint(layer)) {
            // The trailing space matches both beforeDrawingLegendItem and afterDrawingLegendItem
            // followed by a label, so both are dropped. initLegend and the draw calls are kept.
            if (!call.contains("DrawingLegendItem ")) {
                draws.add(call);
            }
        }
        return draws;
    }

    @Test
    public void pointLegendDrawsEachMarkBetweenItsItemCalls() {
        // The title comes from a separate parse of the same layer.
        assertEquals("Stations", service.getLegendFromSLD(SLD, "points").getTitle());
        // initLegend comes first, then each of the five marks is bracketed by the before and after
        // calls of the item whose label it carries.
        assertEquals(Arrays.asList(
                "initLegend 5 16 16 false",
                "beforeDrawingLegendItem Circle",
                "drawCircleLegendSymbol #ff0000 #000000 1.0 size 12.0 rotation null",
                "afterDrawingLegendItem Circle",
                "beforeDrawingLegendItem square",
                "drawSquareLegendSymbol #00aa00 null null size 6.0 rotation null",
                "afterDrawingLegendItem square",
                "beforeDrawingLegendItem Triangle",
                "drawTriangleLegendSymbol #0000ff null null size 14.0 rotation 180.0",
                "afterDrawingLegendItem Triangle",
                "beforeDrawingLegendItem Cross",
                "drawCrossLegendSymbol #ff8800 null null size 14.0 rotation 45.0",
                "afterDrawingLegendItem Cross",
                "beforeDrawingLegendItem Star",
                "drawStarLegendSymbol #ffdd00 null null size 16.0 rotation null",
                "afterDrawingLegendItem Star"), paint("points"));
    }

    @Test
    public void symbologyEncodingLinesAndPolygons() {
        assertEquals("Roads", service.getLegendFromSLD(SLD, "lines").getTitle());
        assertEquals(Arrays.asList(
                "initLegend 2 0 0 false",
                "drawLineLegendSymbol null #cc0000 3.0 dashes null",
                "drawLineLegendSymbol null #555555 2.0 dashes [4.0, 2.0]"), draws("lines"));
        assertEquals(Arrays.asList(
                "initLegend 1 0 0 false",
                "drawPolygonLegendSymbol #66aaff #003366 2.0"), draws("polygons"));
    }

    @Test
    public void rampOffsetsRunFromLowestToHighestEitherWay() {
        // The offsets here ascend 0.0, 0.25, 1.0, while the descending ramp lists 1.0, 0.75, 0.0
        // in the order its items are painted.
        assertEquals(Arrays.asList(
                "initLegend 3 0 0 true",
                "drawGradientLegendSymbol #0000ff null null offset 0.0",
                "drawGradientLegendSymbol #ffffff null null offset 0.25",
                "drawGradientLegendSymbol #ff0000 null null offset 1.0"), draws("ramp"));
        // In the full call list, index 0 is initLegend and indexes 1 to 3 bracket the first item,
        // so index 4 opens the second item, whose label is "0".
        assertEquals("beforeDrawingLegendItem 0", paint("ramp").get(4));
        assertEquals(Arrays.asList(
                "initLegend 3 0 0 true",
                "drawGradientLegendSymbol #000066 null null offset 1.0",
                "drawGradientLegendSymbol #3366cc null null offset 0.75",
                "drawGradientLegendSymbol #ccffff null null offset 0.0"), draws("ramp-descending"));
    }

    @Test
    public void intervalsAreFilledRectangles() {
        // Only initLegend and the first interval's bracket are checked. That interval is drawn
        // with the default symbol and carries only a fill color.
        assertEquals(Arrays.asList(
                "initLegend 3 0 0 false",
                "beforeDrawingLegendItem Under 10 mm",
                "drawDefaultLegendSymbol #ffffcc null null",
                "afterDrawingLegendItem Under 10 mm"), paint("intervals").subList(0, 4));
    }

    @Test
    public void onlyHttpUrlsOnTheAllowedHostsAreFetched() throws Exception {
        // Any context method whose first argument equals ALLOWED_HOSTS answers "localhost"; all
        // other calls return null.
        ServletContext context = (ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ServletContext.class}, (proxy, method, args) ->
                        LegendServiceImpl.ALLOWED_HOSTS.equals(args[0]) ? "localhost" : null);
        // getServletContext returns the context above; every other config method returns null.
        service.init((ServletConfig) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ServletConfig.class}, (proxy, method, args) ->
                        method.getName().equals("getServletContext") ? context : null));
        String file = getClass().getClassLoader().getResource(SLD).toExternalForm();
        // A file URL and an http URL on a host other than localhost must both be rejected with
        // IllegalArgumentException.
        for (String refused : new String[] {file, "http://example.org/example.sld"}) {
            try {
                service.getLegendFromSLD(refused, "points");
                fail("fetched " + refused);
            } catch (IllegalArgumentException expected) {
            }
        }
        try {
            // localhost passes the host check, but port 1 refuses the connection, and that failure
            // comes back wrapped with a ConnectException cause.
            service.getLegendFromSLD("http://localhost:1/example.sld", "points");
            fail("read from a closed port");
        } catch (SLDStreamParserException expected) {
            assertTrue(expected.getCause() instanceof java.net.ConnectException);
        }
    }

    @Test
    public void unknownLayerUnreadableUrlAndBadXmlFail() {
        // The three cases are an unknown layer name, an SLD path that does not exist and an SLD
        // that is not well-formed XML.
        for (String[] sldAndLayer : new String[][] {{SLD, "unknown"}, {"sld/missing.sld", "points"},
                {"sld/malformed.sld", "points"}}) {
            try {
                service.getLegendFromSLD(sldAndLayer[0], sldAndLayer[1]);
                fail("no exception for " + Arrays.toString(sldAndLayer));
            } catch (SLDStreamParserException expected) {
                // For the same input, getLegendFromSLDTest returns null where getLegendFromSLD
                // threw.
                assertNull(service.getLegendFromSLDTest("test", sldAndLayer[0], sldAndLayer[1]));
            }
        }
    }
}
