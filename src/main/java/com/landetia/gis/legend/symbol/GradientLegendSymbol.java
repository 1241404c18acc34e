package com.landetia.gis.legend.symbol;

import com.landetia.gis.legend.LegendPainter;

/**
 * One stop of a colour ramp: its colour and its place on the ramp from 0 to 1.
 */
public class GradientLegendSymbol extends LegendSymbol {

    private static final long serialVersionUID = 1L;

    private double offset;

    @SuppressWarnings("unused")
    private GradientLegendSymbol() {
    }

    public GradientLegendSymbol(String color, double offset) {
        super(color, null, null);
        this.offset = offset;
    }

    public double getOffset() {
        return offset;
    }

    @Override
    public void paint(LegendPainter painter) {
        painter.drawGradientLegendSymbol(this);
    }
}
