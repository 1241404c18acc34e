/*
 * Declares the drawing calls a legend renderer must supply; Legend.paintLegend drives them, and
 * each symbol's paint picks the one draw method for its kind, so adding a symbol kind means adding
 * a method here.
 */
package com.landetia.gis.legend;

import com.landetia.gis.legend.item.LegendItem;
import com.landetia.gis.legend.symbol.GradientLegendSymbol;
import com.landetia.gis.legend.symbol.LegendSymbol;
import com.landetia.gis.legend.symbol.LineLegendSymbol;
import com.landetia.gis.legend.symbol.PointLegendSymbol;
import com.landetia.gis.legend.symbol.PolygonLegendSymbol;

/**
 * Draws a legend: {@link Legend#paintLegend(LegendPainter)} calls initLegend once, then for each
 * item beforeDrawingLegendItem, the draw method of each of its symbols and afterDrawingLegendItem.
 */
public interface LegendPainter {

    /**
     * nbElements is the item count; Legend passes the same value as maxWidth and maxHeight: the
     * largest point symbol size rounded up, or 0 when there is none.
     */
    void initLegend(int nbElements, int maxWidth, int maxHeight, boolean isGradient);

    void beforeDrawingLegendItem(LegendItem legendItem);

    void afterDrawingLegendItem(LegendItem legendItem);

    /**
     * Receives plain LegendSymbol swatches and any point whose mark name PointLegendSymbol.paint
     * does not recognise.
     */
    void drawDefaultLegendSymbol(LegendSymbol legendItem);

    /**
     * Called once per colour-ramp stop, inside that stop's own item.
     */
    void drawGradientLegendSymbol(GradientLegendSymbol legendItem);

    void drawCircleLegendSymbol(PointLegendSymbol symbol);

    void drawSquareLegendSymbol(PointLegendSymbol symbol);

    void drawTriangleLegendSymbol(PointLegendSymbol symbol);

    void drawCrossLegendSymbol(PointLegendSymbol symbol);

    void drawStarLegendSymbol(PointLegendSymbol symbol);

    void drawPolygonLegendSymbol(PolygonLegendSymbol symbol);

    void drawLineLegendSymbol(LineLegendSymbol symbol);
}
