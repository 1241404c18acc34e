package com.landetia.gis.sld;

import com.landetia.gis.legend.Legend;
import com.landetia.gis.legend.item.LegendItem;
import com.landetia.gis.legend.symbol.GradientLegendSymbol;
import com.landetia.gis.legend.symbol.LegendSymbol;
import com.landetia.gis.legend.symbol.LineLegendSymbol;
import com.landetia.gis.legend.symbol.PointLegendSymbol;
import com.landetia.gis.legend.symbol.PolygonLegendSymbol;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Reads the legend of one layer from an SLD 1.0.0 or Symbology Encoding 1.1 document. Elements
 * are matched by their local name, whatever their prefix.
 */
public class SLDStreamParser {

    /** SLD's default mark size. */
    private static final double DEFAULT_SIZE = 6;

    /**
     * Returns the legend of the first UserStyle of the NamedLayer or UserLayer called layerName.
     */
    public Legend getLegendFromSLD(String sldUrl, String layerName) {
        // Only direct children of the root are searched, in document order, and the first
        // NamedLayer or UserLayer whose trimmed Name equals layerName wins; a matching layer
        // without a UserStyle passes null to toLegend, which gives a legend with a null title and
        // no items.
        for (Element layer : read(sldUrl).children) {
            if ((layer.name.equals("NamedLayer") || layer.name.equals("UserLayer"))
                    && layerName.equals(text(child(layer, "Name")))) {
                return toLegend(child(layer, "UserStyle"));
            }
        }
        // The cause is null because nothing failed while reading; the layer was simply not found.
        throw new SLDStreamParserException("No layer named " + layerName + " in " + sldUrl, null);
    }

    /**
     * Builds the whole document into a tree before any lookup and returns its root element.
     */
    private static Element read(String sldUrl) {
        try (InputStream in = new URL(sldUrl).openStream()) {
            XMLInputFactory factory = XMLInputFactory.newInstance();
            // Turned off so that a DOCTYPE in the document is not processed.
            factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            XMLStreamReader reader = factory.createXMLStreamReader(in);
            // Holds the elements whose end tag has not been seen yet; push and peek work at the
            // head, so peek gives the innermost one.
            Deque<Element> open = new ArrayDeque<Element>();
            Element root = null;
            while (reader.hasNext()) {
                switch (reader.next()) {
                    case XMLStreamConstants.START_ELEMENT:
                        // Each new element joins its parent's children before it is pushed, so
                        // children keep document order; the first start element becomes the root.
                        Element element = new Element(reader);
                        if (open.isEmpty()) {
                            root = element;
                        } else {
                            open.peek().children.add(element);
                        }
                        open.push(element);
                        break;
                    case XMLStreamConstants.CHARACTERS:
                    case XMLStreamConstants.CDATA:
                        // Text goes to every open element, not only the innermost, so an element's
                        // text holds that of its descendants too: in
                        // <Rule><Title>Lake</Title></Rule> both Title and Rule get "Lake".
                        for (Element enclosing : open) {
                            enclosing.text.append(reader.getText());
                        }
                        break;
                    case XMLStreamConstants.END_ELEMENT:
                        // The reader rejects documents that are not well formed, which keeps
                        // pushes and pops balanced.
                        open.pop();
                        break;
                    default:
                        break;
                }
            }
            return root;
        } catch (IOException | XMLStreamException e) {
            // An unreadable URL and malformed XML both become the unchecked
            // SLDStreamParserException, keeping the original as cause.
            throw new SLDStreamParserException("Failed to read the SLD: " + sldUrl, e);
        }
    }

    /**
     * Items keep document order across all FeatureTypeStyles and Rules; the legend is marked as a
     * gradient when any rule's ColorMap is a ramp.
     */
    private static Legend toLegend(Element style) {
        List<LegendItem> items = new ArrayList<LegendItem>();
        boolean gradient = false;
        for (Element featureTypeStyle : children(style, "FeatureTypeStyle")) {
            for (Element rule : children(featureTypeStyle, "Rule")) {
                // child accepts null, so a rule without a RasterSymbolizer yields null here with
                // no extra check.
                Element colorMap = child(child(rule, "RasterSymbolizer"), "ColorMap");
                if (colorMap != null) {
                    gradient |= addColorMap(colorMap, items);
                    // A colour-map rule contributes only its entries; its own title and other
                    // symbolizers are not read.
                    continue;
                }
                // The label prefers the rule's Title, then its Name; an empty Title gives "" and
                // still wins over Name, and with neither the label is null.
                String label = text(title(rule));
                LegendItem item = new LegendItem(label != null ? label : text(child(rule, "Name")));
                // Every child is tried, so children that aren't symbolizers, such as Name, Title
                // or Filter, give null and are skipped; symbols keep the rule's order.
                for (Element symbolizer : rule.children) {
                    LegendSymbol symbol = toSymbol(symbolizer);
                    if (symbol != null) {
                        item.getSymbols().add(symbol);
                    }
                }
                items.add(item);
            }
        }
        return new Legend(text(title(style)), items, gradient);
    }

    /** Adds an item per ColorMapEntry and tells whether the map is a ramp. */
    private static boolean addColorMap(Element colorMap, List<LegendItem> items) {
        // A missing type or "ramp" gives gradient stops; any other type, such as "intervals" or
        // "values", gives plain rectangles.
        String type = colorMap.attributes.get("type");
        boolean ramp = type == null || type.equals("ramp");
        List<Element> entries = children(colorMap, "ColorMapEntry");
        // The infinities let the first entry set both bounds; with no entries nothing is added,
        // yet a ramp type still returns true.
        double low = Double.POSITIVE_INFINITY;
        double high = Double.NEGATIVE_INFINITY;
        for (Element entry : entries) {
            low = Math.min(low, quantity(entry));
            high = Math.max(high, quantity(entry));
        }
        for (Element entry : entries) {
            String label = entry.attributes.get("label");
            // Without a label the raw quantity text, such as "0", is shown.
            LegendItem item = new LegendItem(label != null ? label : entry.attributes.get("quantity"));
            String color = entry.attributes.get("color");
            if (ramp) {
                // Places each stop linearly between the extremes: quantities -10, 0 and 30 give
                // offsets 0, 0.25 and 1, and a descending 100, 75, 0 gives 1, 0.75, 0; a single
                // entry or all-equal quantities give 0 instead of dividing by zero.
                double offset = high > low ? (quantity(entry) - low) / (high - low) : 0;
                item.getSymbols().add(new GradientLegendSymbol(color, offset));
            } else {
                item.getSymbols().add(new LegendSymbol(color, null, null));
            }
            items.add(item);
        }
        return ramp;
    }

    private static double quantity(Element entry) {
        // A missing or non-numeric quantity makes this throw, and the exception leaves
        // getLegendFromSLD as is, not as an SLDStreamParserException.
        return Double.parseDouble(entry.attributes.get("quantity"));
    }

    private static LegendSymbol toSymbol(Element symbolizer) {
        // Looked up once for line and polygon symbolizers; for a point the stroke is read from
        // inside Graphic/Mark instead.
        Element stroke = child(symbolizer, "Stroke");
        switch (symbolizer.name) {
            case "PointSymbolizer":
                Element graphic = child(symbolizer, "Graphic");
                Element mark = child(graphic, "Mark");
                Element markStroke = child(mark, "Stroke");
                // A missing Size falls back to DEFAULT_SIZE, while rotation stays null; a missing
                // Graphic or Mark leaves the mark name and colours null, which PointLegendSymbol
                // paints as a square.
                Double size = number(text(child(graphic, "Size")));
                return new PointLegendSymbol(text(child(mark, "WellKnownName")),
                        size != null ? size : DEFAULT_SIZE, number(text(child(graphic, "Rotation"))),
                        param(child(mark, "Fill"), "fill"), param(markStroke, "stroke"),
                        number(param(markStroke, "stroke-width")));
            case "LineSymbolizer":
                String dashes = param(stroke, "stroke-dasharray");
                double[] dashArray = null;
                if (dashes != null) {
                    // Splits on runs of whitespace and commas: "5 2", "5,2" and "5, 2" all give
                    // {5.0, 2.0}; param's text is trimmed, so no empty leading part appears.
                    String[] parts = dashes.split("[\\s,]+");
                    dashArray = new double[parts.length];
                    for (int i = 0; i < parts.length; i++) {
                        dashArray[i] = Double.parseDouble(parts[i]);
                    }
                }
                return new LineLegendSymbol(param(stroke, "stroke"), number(param(stroke, "stroke-width")),
                        dashArray);
            case "PolygonSymbolizer":
                return new PolygonLegendSymbol(param(child(symbolizer, "Fill"), "fill"), param(stroke, "stroke"),
                        number(param(stroke, "stroke-width")));
            default:
                // Any other child, including a RasterSymbolizer without a ColorMap or a
                // TextSymbolizer, gives no symbol.
                return null;
        }
    }

    /** The value of a CssParameter or SvgParameter, or null. */
    private static String param(Element parent, String name) {
        // CssParameter of SLD 1.0.0 is checked before SvgParameter of Symbology Encoding, and the
        // first with the name wins; children returns a fresh list, so addAll leaves the tree
        // untouched.
        List<Element> parameters = children(parent, "CssParameter");
        parameters.addAll(children(parent, "SvgParameter"));
        for (Element parameter : parameters) {
            if (name.equals(parameter.attributes.get("name"))) {
                return text(parameter);
            }
        }
        return null;
    }

    private static Double number(String value) {
        // Double.valueOf throws NumberFormatException on text with units such as "2px";
        // surrounding spaces are already trimmed by text.
        return value != null ? Double.valueOf(value) : null;
    }

    /** The Title of SLD 1.0.0, or the one inside Symbology Encoding's Description. */
    private static Element title(Element element) {
        Element title = child(element, "Title");
        // A direct Title wins over one inside Description.
        return title != null ? title : child(child(element, "Description"), "Title");
    }

    private static Element child(Element parent, String name) {
        List<Element> found = children(parent, name);
        // The first match in document order, or null when there is none or the parent is null.
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<Element> children(Element parent, String name) {
        List<Element> found = new ArrayList<Element>();
        if (parent != null) {
            for (Element child : parent.children) {
                if (child.name.equals(name)) {
                    found.add(child);
                }
            }
        }
        return found;
    }

    /** The trimmed text inside an element, that of its children included, or null. */
    private static String text(Element element) {
        // A present but empty element gives "", not null, so callers' null checks only catch
        // missing elements.
        return element != null ? element.text.toString().trim() : null;
    }

    /** An element of the SLD: its local name, attributes, children and the text inside it. */
    private static final class Element {

        private final String name;

        /**
         * Keyed by local name without prefix, so two attributes sharing a local name keep the last
         * one read.
         */
        private final Map<String, String> attributes = new HashMap<String, String>();

        private final List<Element> children = new ArrayList<Element>();

        private final StringBuilder text = new StringBuilder();

        private Element(XMLStreamReader reader) {
            // The prefix is dropped, so se:Rule and sld:Rule both match "Rule".
            name = reader.getLocalName();
            for (int i = 0; i < reader.getAttributeCount(); i++) {
                attributes.put(reader.getAttributeLocalName(i), reader.getAttributeValue(i));
            }
        }
    }
}
