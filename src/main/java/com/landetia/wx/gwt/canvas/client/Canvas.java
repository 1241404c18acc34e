/*
 * A fixed-size drawing surface whose calls mirror the HTML canvas 2D context: set styles, build a
 * path with beginPath, moveTo, lineTo or arc, then fill or stroke it, or draw rectangles directly.
 */
package com.landetia.wx.gwt.canvas.client;

import com.google.gwt.user.client.ui.IsWidget;

/**
 * A drawing surface of a fixed size in pixels, made by {@link CanvasFactory}.
 */
public interface Canvas extends IsWidget {

    /**
     * Pair each call with restoreContext, which brings back the styles saved here.
     */
    void saveContext();

    void restoreContext();

    /** Clears the whole canvas. */
    void clear();

    void setLineWidth(double width);

    void setStrokeStyle(String color);

    void setFillStyle(String color);

    void setFillStyle(CanvasGradient gradient);

    CanvasGradient createLinearGradient(double x0, double y0, double x1, double y1);

    void beginPath();

    void closePath();

    void moveTo(double x, double y);

    void lineTo(double x, double y);

    /**
     * Angles are in radians, as in the HTML canvas.
     */
    void arc(double x, double y, double radius, double startAngle, double endAngle, boolean anticlockwise);

    void fill();

    void stroke();

    void fillRect(double x, double y, double width, double height);

    void strokeRect(double x, double y, double width, double height);
}
