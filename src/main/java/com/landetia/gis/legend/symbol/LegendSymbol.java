package com.landetia.gis.legend.symbol;

import com.landetia.gis.legend.LegendPainter;

import java.io.Serializable;

/**
 * A symbol drawn as a plain filled rectangle. Colours are CSS colours such as "#ff0000", null
 * when unset.
 */
public class LegendSymbol implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fillColor;

    private String strokeColor;

    private Double strokeWidth;

    protected LegendSymbol() {
    }

    public LegendSymbol(String fillColor, String strokeColor, Double strokeWidth) {
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
    }

    public String getFillColor() {
        return fillColor;
    }

    public String getStrokeColor() {
        return strokeColor;
    }

    public Double getStrokeWidth() {
        return strokeWidth;
    }

    /** Calls the painter's draw method for this kind of symbol. */
    public void paint(LegendPainter painter) {
        painter.drawDefaultLegendSymbol(this);
    }
}
