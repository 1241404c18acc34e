package com.landetia.gis.legend;

import com.landetia.gis.legend.item.LegendItem;
import com.landetia.gis.legend.symbol.LegendSymbol;
import com.landetia.gis.legend.symbol.PointLegendSymbol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The legend of one layer: a title and its items, sent from the server to the widget.
 */
public class Legend implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;

    private ArrayList<LegendItem> items = new ArrayList<LegendItem>();

    /** The items are the stops of a colour ramp. */
    private boolean gradient;

    @SuppressWarnings("unused")
    private Legend() {
    }

    public Legend(String title, List<LegendItem> items, boolean gradient) {
        this.title = title;
        this.items.addAll(items);
        this.gradient = gradient;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Paints every item and its symbols, in order. The declared size is that of the largest
     * point symbol, 0 when there is none.
     */
    public void paintLegend(LegendPainter painter) {
        double maxSize = 0;
        for (LegendItem item : items) {
            for (LegendSymbol symbol : item.getSymbols()) {
                if (symbol instanceof PointLegendSymbol) {
                    maxSize = Math.max(maxSize, ((PointLegendSymbol) symbol).getSize().doubleValue());
                }
            }
        }
        int declared = (int) Math.ceil(maxSize);
        painter.initLegend(items.size(), declared, declared, gradient);
        for (LegendItem item : items) {
            painter.beforeDrawingLegendItem(item);
            for (LegendSymbol symbol : item.getSymbols()) {
                symbol.paint(painter);
            }
            painter.afterDrawingLegendItem(item);
        }
    }
}
