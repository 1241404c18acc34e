/*
 * Implements Canvas by forwarding every call to the 2D context of a GWT HTML canvas, which it
 * wraps as a Composite widget so the canvas can be added to panels.
 */
package com.landetia.wx.gwt.canvas.client;

import com.google.gwt.canvas.dom.client.Context2d;
import com.google.gwt.user.client.ui.Composite;

/**
 * A {@link Canvas} drawing on GWT's HTML canvas widget.
 */
public class CanvasImpl extends Composite implements Canvas {

    private final com.google.gwt.canvas.client.Canvas canvas;

    private final Context2d context;

    /**
     * Only CanvasFactory, in this package, can build one.
     */
    CanvasImpl(int width, int height) {
        canvas = com.google.gwt.canvas.client.Canvas.createIfSupported();
        // The coordinate space and the on-screen size are both width x height, so one drawing unit
        // is one CSS pixel and shapes are neither stretched nor blurred.
        canvas.setCoordinateSpaceWidth(width);
        canvas.setCoordinateSpaceHeight(height);
        canvas.setPixelSize(width, height);
        context = canvas.getContext2d();
        // Composite needs initWidget before the widget is used or attached.
        initWidget(canvas);
    }

    @Override
    public void saveContext() {
        context.save();
    }

    @Override
    public void restoreContext() {
        context.restore();
    }

    @Override
    public void clear() {
        // Uses the coordinate-space size set in the constructor, so it clears the full surface.
        context.clearRect(0, 0, canvas.getCoordinateSpaceWidth(), canvas.getCoordinateSpaceHeight());
    }

    @Override
    public void setLineWidth(double width) {
        context.setLineWidth(width);
    }

    @Override
    public void setStrokeStyle(String color) {
        context.setStrokeStyle(color);
    }

    @Override
    public void setFillStyle(String color) {
        context.setFillStyle(color);
    }

    @Override
    public void setFillStyle(CanvasGradient gradient) {
        // Unwraps the GWT gradient, which only this package can reach through getGradient.
        context.setFillStyle(gradient.getGradient());
    }

    @Override
    public CanvasGradient createLinearGradient(double x0, double y0, double x1, double y1) {
        // The gradient runs from (x0, y0) to (x1, y1); stops added with offsets 0 to 1 are placed
        // along that line.
        return new CanvasGradient(context.createLinearGradient(x0, y0, x1, y1));
    }

    @Override
    public void beginPath() {
        context.beginPath();
    }

    @Override
    public void closePath() {
        context.closePath();
    }

    @Override
    public void moveTo(double x, double y) {
        context.moveTo(x, y);
    }

    @Override
    public void lineTo(double x, double y) {
        context.lineTo(x, y);
    }

    @Override
    public void arc(double x, double y, double radius, double startAngle, double endAngle,
            boolean anticlockwise) {
        context.arc(x, y, radius, startAngle, endAngle, anticlockwise);
    }

    @Override
    public void fill() {
        // Fills the path built since the last beginPath with the current fill style.
        context.fill();
    }

    @Override
    public void stroke() {
        context.stroke();
    }

    @Override
    public void fillRect(double x, double y, double width, double height) {
        context.fillRect(x, y, width, height);
    }

    @Override
    public void strokeRect(double x, double y, double width, double height) {
        context.strokeRect(x, y, width, height);
    }
}
