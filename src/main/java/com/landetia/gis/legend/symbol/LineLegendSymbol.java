/*
 * Adds a dash pattern to a stroke-only symbol; its fill colour is always null.
 */
package com.landetia.gis.legend.symbol;

import com.landetia.gis.legend.LegendPainter;

/**
 * A line; its dash array is null for a solid line.
 */
public class LineLegendSymbol extends LegendSymbol {

    private static final long serialVersionUID = 1L;

    private double[] dashArray;

    @SuppressWarnings("unused")
    private LineLegendSymbol() {
    }

    public LineLegendSymbol(String strokeColor, Double strokeWidth, double[] dashArray) {
        super(null, strokeColor, strokeWidth);
        // The array is kept as given, not copied, and getDashArray hands out the same array.
        this.dashArray = dashArray;
    }

    public double[] getDashArray() {
        return dashArray;
    }

    @Override
    public void paint(LegendPainter painter) {
        painter.drawLineLegendSymbol(this);
    }
}
