package com.landetia.wx.gis.sld.client;

import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.LoadEvent;
import com.google.gwt.event.dom.client.LoadHandler;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.AbsolutePanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.RootLayoutPanel;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.landetia.gis.legend.Legend;

import java.util.logging.Logger;

/**
 * The legend which can paint on the DOM.
 */
public class LegendPanelImpl extends VerticalPanel
implements AsyncCallback<Legend> {

    /** Create a remote service proxy to talk to the server-side Legend service. */
    private final LegendServiceAsync legendService = 
        GWT.<LegendServiceAsync>create(LegendService.class);

    private static final Logger logger = Logger.getLogger(LegendPanelImpl.class.getName());

    private final static String NO_LEGEND_AVAILABLE = "No legend available";

    /**
     * Minimal margin to prevent image from being cut
     */
    private static final int IMAGE_TOP_MARGIN = 10;

    private final LegendPainterImpl legendPainter;

    private final AbsolutePanel panel;

    private boolean showTitle = true;

    private String noLegendAvailable = NO_LEGEND_AVAILABLE;

    private AsyncCallback<String> onLegendReceivedCallback;


    private Label image;
    private int imageWidth;
    private int imageHeight;
    private int currentImageWidth;
    private int lastCurrentImageWidth;

    /**
     * Creates the legend panel with the default legend color symbol labels.
     */
    public LegendPanelImpl() {
        LegendPanelResources.INSTANCE.css().ensureInjected();
        this.panel = GWT.create(AbsolutePanel.class);
        this.legendPainter = new LegendPainterImpl(panel);
        this.addStyleName(LegendPanelResources.INSTANCE.css().legend());


    }

    public void initSldLegend(String sldUrl, String layerName) {

        // Make sure the URL is absolute
        legendService.getLegendFromSLD(updateRelativeToAbsoluteUrl(sldUrl), layerName, this);
    }

    public void initImageLegend(String imageUrl) {

        // Reset values
        imageWidth = 0;
        currentImageWidth = 0;
        lastCurrentImageWidth = 0;

        String url = updateRelativeToAbsoluteUrl(imageUrl);

        getImageNaturalSize(url);

        // Create image label
        image = new Label();
        image.setStyleName(LegendPanelResources.INSTANCE.css().legendImage());
        image.getElement().getStyle().setBackgroundImage("url(" + url + ")");
    }

    private String updateRelativeToAbsoluteUrl(String url) {
        if ((!url.startsWith("http:")) &&
                (!url.startsWith("https:"))) {
            if (url.startsWith("/")) {
                url = url.substring(1);
            }
            url = GWT.getHostPageBaseURL() + url;
        }
        return url;
    }

    private void getImageNaturalSize(String url) {

        //Get image URL width/height
        final Image image = new Image(url);

        image.setStyleName(LegendPanelResources.INSTANCE.css().hiddenImage());
 
        // Add a handler to be notified when the image loads.
        image.addLoadHandler(new LoadHandler() {

            @Override
            public void onLoad(LoadEvent event) {

                imageWidth = image.getWidth();
                imageHeight = image.getHeight();

                // Detach the hidden helper image again
                RootLayoutPanel.get().remove(image);                

                onImageLoaded();
            }
        });

        // The image must be attached to the DOM to get its size
        if (GWT.isClient()) {
            RootLayoutPanel.get().add(image);
        }

    }

    /**
     * Resize the image.
     *
     * @param width
     */
    public void resizeImage(int width) {

        if ((image != null) && (imageWidth > 0)) {

            logger.fine("SELECTOR RESIZE "
                + "width "
                + width
                + " "
                + " current image width "
                + currentImageWidth
                + " "
                + " last current image width "
                + lastCurrentImageWidth);


            // If new width is 0, do nothing
            if ((width > 0)
                    && (currentImageWidth != width)
                    && (lastCurrentImageWidth != width)) {

                lastCurrentImageWidth = currentImageWidth;
                currentImageWidth = width;

                int newWidth = imageWidth;
                int newHeight = imageHeight;

                // new width smaller than orig width -> scale proportionally
                if (width < imageWidth) {
                    newWidth = width;
                    newHeight = (int) ((double) width / imageWidth * imageHeight);
                }

                // Set image size
                image.getElement().getStyle().setWidth(newWidth, Style.Unit.PX);
                image.getElement().getStyle().setHeight(newHeight, Style.Unit.PX);

                logger.fine("SELECTOR NEW width/height "
                    + newWidth
                    + "/"
                    + newHeight);

                // Redraw image
                panel.clear();
                panel.add(image);

                // Increase height a bit to prevent image from being cut
                panel.setHeight((newHeight + IMAGE_TOP_MARGIN) + "px");

                redraw(0);
            }
        }           
    }

    private void redraw(int delay) {

        if (onLegendReceivedCallback != null) {

            // Notify the callback after the given delay
            Scheduler.get().scheduleFixedDelay(
                new Scheduler.RepeatingCommand() {

                @Override
                public boolean execute() {
                    onLegendReceivedCallback.onSuccess("");

                    return false;

                }
            },
            delay);
        }
    }

    /**
     * Set callback after the image has been retrieved completely.
     *
     * @param onLegendReceivedCallback
     */
    public void setOnLegendReceivedCallback(AsyncCallback<String> onLegendReceivedCallback) {
        this.onLegendReceivedCallback = onLegendReceivedCallback;
    }

    public void initLegendTest(String testName, String sldUrl, String layerName) {
        legendService.getLegendFromSLDTest(testName, sldUrl, layerName, this);
    }

    @Override
    public void onFailure(Throwable caught) {
        logger.severe("Failed getting the legend: " + caught.getMessage());
        displayNoLegendLabel();

        if (onLegendReceivedCallback != null) {
            onLegendReceivedCallback.onFailure(caught);
        }
    }

    public void displayNoLegendLabel() {
        // Show message that no legends are available instead of empty selector!
        clear();
        Label lb = GWT.create(Label.class);
        lb.setText(getNoLegendAvailable());
        lb.setStyleName(LegendPanelResources.INSTANCE.css().titleLabel());

        add(lb);
    }

    @Override
    public void onSuccess(Legend result) {

        if (result != null) {
            logger.fine("Paint the legend");
            // A new legend replaces the title and drawing of an earlier one
            clear();
            if (isShowTitle() && (result.getTitle() != null)) {

                Label lb = new Label(result.getTitle());
                lb.setStyleName(LegendPanelResources.INSTANCE.css().titleLabel());

                add(lb);
            }

            add(panel);

            // Paint the legend
            result.paintLegend(legendPainter);

        } else {
            logger.severe("Failed getting the legend: Legend is null");
            displayNoLegendLabel();
        }

        if (onLegendReceivedCallback != null) {
            onLegendReceivedCallback.onSuccess(result != null ? result.getTitle() : "");
        }
    }

    public void onImageLoaded() {

        logger.fine("SELECTOR IMAGE LOADED, image size "
               + imageWidth
               + "/"
               + imageHeight);

        clear();
        add(panel);
        panel.clear();
        panel.add(image);

        // Increase height a bit to prevent image from being cut
        panel.setHeight((imageHeight + IMAGE_TOP_MARGIN) + "px");

        redraw(0);
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setNoLegendAvailable(String noLegendAvailable) {
        this.noLegendAvailable = noLegendAvailable;
    }

    public String getNoLegendAvailable() {
        return noLegendAvailable;
    }
}
