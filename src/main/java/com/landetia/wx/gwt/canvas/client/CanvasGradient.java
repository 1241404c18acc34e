package com.landetia.wx.gwt.canvas.client;

/**
 * A gradient made by {@link Canvas#createLinearGradient}, to be used as a fill style.
 */
public class CanvasGradient {

    private final com.google.gwt.canvas.dom.client.CanvasGradient gradient;

    CanvasGradient(com.google.gwt.canvas.dom.client.CanvasGradient gradient) {
        this.gradient = gradient;
    }

    public void addColorStop(double offset, String color) {
        gradient.addColorStop(offset, color);
    }

    com.google.gwt.canvas.dom.client.CanvasGradient getGradient() {
        return gradient;
    }
}
