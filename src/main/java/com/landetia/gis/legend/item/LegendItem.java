/*
 * Pairs a label with an ordered list of symbols; the parser fills the list through getSymbols.
 */
package com.landetia.gis.legend.item;

import com.landetia.gis.legend.symbol.LegendSymbol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of a legend: a label and the symbols drawn beside it.
 */
public class LegendItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String label;

    private ArrayList<LegendSymbol> symbols = new ArrayList<LegendSymbol>();

    @SuppressWarnings("unused")
    private LegendItem() {
    }

    public LegendItem(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Returns the live list, not a copy, so SLDStreamParser adds symbols through it.
     */
    public List<LegendSymbol> getSymbols() {
        return symbols;
    }
}
