package com.landetia.wx.gwt.canvas.client;

/**
 * Makes canvases.
 */
public final class CanvasFactory {

    private static final CanvasFactory INSTANCE = new CanvasFactory();

    private CanvasFactory() {
    }

    public static CanvasFactory getInstance() {
        return INSTANCE;
    }

    /** A canvas of width x height pixels, in coordinates and on screen alike. */
    public Canvas getNewCanvas(int width, int height) {
        return new CanvasImpl(width, height);
    }
}
