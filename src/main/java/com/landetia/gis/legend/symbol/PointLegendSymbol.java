/*
 * Adds a mark name, size and rotation to the colours of LegendSymbol; paint picks the painter
 * method from the mark name.
 */
package com.landetia.gis.legend.symbol;

import com.landetia.gis.legend.LegendPainter;

/**
 * A point drawn as an SLD well-known mark; no mark name means a square, SLD's default.
 */
public class PointLegendSymbol extends LegendSymbol {

    private static final long serialVersionUID = 1L;

    /**
     * Matched case-sensitively in paint, so "Circle" or an unknown name such as "arrow" is drawn
     * by drawDefaultLegendSymbol.
     */
    private String wellKnownName;

    /**
     * Legend.paintLegend passes the largest size, rounded up, to the painter as both maxWidth and
     * maxHeight: sizes 6 and 8.5 give 9.
     */
    private Double size;

    /** In degrees, null when unset. */
    private Double rotation;

    @SuppressWarnings("unused")
    private PointLegendSymbol() {
    }

    public PointLegendSymbol(String wellKnownName, Double size, Double rotation,
            String fillColor, String strokeColor, Double strokeWidth) {
        super(fillColor, strokeColor, strokeWidth);
        this.wellKnownName = wellKnownName;
        this.size = size;
        this.rotation = rotation;
    }

    public Double getSize() {
        return size;
    }

    public Double getRotation() {
        return rotation;
    }

    @Override
    public void paint(LegendPainter painter) {
        // Null is mapped to "square" first, because a switch on a null String throws
        // NullPointerException.
        switch (wellKnownName == null ? "square" : wellKnownName) {
            case "circle":
                painter.drawCircleLegendSymbol(this);
                break;
            case "square":
                painter.drawSquareLegendSymbol(this);
                break;
            case "triangle":
                painter.drawTriangleLegendSymbol(this);
                break;
            case "star":
                painter.drawStarLegendSymbol(this);
                break;
            // "cross" and "x" share the cross drawing.
            case "cross":
            case "x":
                painter.drawCrossLegendSymbol(this);
                break;
            default:
                painter.drawDefaultLegendSymbol(this);
        }
    }
}
