/*
 * A fill-and-stroke symbol whose only difference from LegendSymbol is that it calls
 * drawPolygonLegendSymbol.
 */
package com.landetia.gis.legend.symbol;

import com.landetia.gis.legend.LegendPainter;

/**
 * A filled and stroked polygon.
 */
public class PolygonLegendSymbol extends LegendSymbol {

    private static final long serialVersionUID = 1L;

    @SuppressWarnings("unused")
    private PolygonLegendSymbol() {
    }

    public PolygonLegendSymbol(String fillColor, String strokeColor, Double strokeWidth) {
        super(fillColor, strokeColor, strokeWidth);
    }

    @Override
    public void paint(LegendPainter painter) {
        painter.drawPolygonLegendSymbol(this);
    }
}
