/*
 * Runs the legend panel in a browser against the legend service and checks the widgets it builds.
 * Each test creates one or more Check objects; each one adds a panel to the page, registers itself
 * as that panel's callback and raises pending, and the test finishes once every callback has run
 * check and pending is back to 0. A Check that asks for a further callback from its check raises
 * pending first, so the test keeps waiting.
 */
package com.landetia.wx.gis.sld.client;

import com.google.gwt.dom.client.Style;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.AbsolutePanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.Widget;
import com.landetia.wx.gwt.canvas.client.Canvas;

/**
 * The legend panel on a page, with the legend service behind it. SLD legends come from the
 * example SLD, a class-path resource, through initLegendTest.
 */
public class GwtTestLegendPanel extends GWTTestCase {

    private static final String SLD = "sld/example.sld";

    /**
     * Callbacks still expected across all Checks of the running test.
     */
    private int pending;

    @Override
    public String getModuleName() {
        return "com.landetia.SldLegendTest";
    }

    /** A legend on the page whose callback runs check(); the test ends after the last one. */
    private abstract class Check implements AsyncCallback<String> {

        final LegendPanelImpl legend = new LegendPanelImpl();

        boolean failed;

        /**
         * delayTestFinish turns the test asynchronous, so it fails unless finishTest is reached
         * within 30 seconds.
         */
        Check() {
            RootPanel.get().add(legend);
            legend.setOnLegendReceivedCallback(this);
            pending++;
            delayTestFinish(30000);
        }

        abstract void check();

        void show(String layer) {
            legend.initLegendTest(getName(), SLD, layer);
        }

        /**
         * check runs before the count drops, so a check that raises pending keeps the test alive.
         */
        @Override
        public void onSuccess(String title) {
            check();
            if (--pending == 0) {
                finishTest();
            }
        }

        @Override
        public void onFailure(Throwable caught) {
            // Failures still run check, which can then assert on failed.
            failed = true;
            onSuccess(null);
        }

        /** The panel that the painter draws on. */
        AbsolutePanel drawing() {
            // The title label, when shown, sits at index 0, and the drawing panel is always taken
            // as the last widget.
            return (AbsolutePanel) legend.getWidget(legend.getWidgetCount() - 1);
        }

        /** The number of canvases, then each label's text, and its top when withTops. */
        String drawn(boolean withTops) {
            int canvases = 0;
            String labels = "";
            for (Widget widget : drawing()) {
                if (widget instanceof Canvas) {
                    canvases++;
                } else {
                    labels += " | " + ((Label) widget).getText() + (withTops ? " @" + drawing().getWidgetTop(widget) : "");
                }
            }
            return canvases + " canvases" + labels;
        }

        String text(int index) {
            return ((Label) legend.getWidget(index)).getText();
        }
    }

    public void testPointLegendHasTitleAndACanvasAndLabelPerRule() {
        new Check() {
            @Override
            void check() {
                assertEquals("Stations", text(0));
                assertEquals("5 canvases | Circle | square | Triangle | Cross | Star", drawn(false));
            }
        }.show("points");
    }

    public void testLineAndPolygonLegends() {
        new Check() {
            @Override
            void check() {
                assertEquals("2 canvases | Highway | Track", drawn(false));
            }
        }.show("lines");
        new Check() {
            @Override
            void check() {
                assertEquals("1 canvases | Lake", drawn(false));
            }
        }.show("polygons");
    }

    public void testRampIsOneBarWithTheFirstStopAtTheTopEitherWay() {
        new Check() {
            boolean again;

            @Override
            void check() {
                if (!again) {
                    assertEquals("1 canvases | -10 °C @5 | 0 @31 | 30 °C @110", drawn(true));
                    // The same panel then shows the other ramp in place of this one.
                    again = true;
                    pending++;
                    show("ramp-descending");
                } else {
                    // Only the title and the new drawing remain, so the first ramp was replaced
                    // rather than added to.
                    assertEquals(2, legend.getWidgetCount());
                    assertEquals("Depth", text(0));
                    assertEquals("1 canvases | 100 m @5 | 75 m @31 | 0 m @110", drawn(true));
                    assertFalse("500px".equals(drawing().getElement().getStyle().getWidth()));
                }
            }
        }.show("ramp");
    }

    public void testIntervalsWithoutTitle() {
        Check intervals = new Check() {
            @Override
            void check() {
                assertEquals(1, legend.getWidgetCount());
                assertEquals("3 canvases | Under 10 mm | 10 to 50 mm | Over 50 mm", drawn(false));
            }
        };
        // Set before show, so the panel holds only the drawing widget.
        intervals.legend.setShowTitle(false);
        intervals.show("intervals");
    }

    public void testNoLegendAvailable() {
        new Check() {
            boolean shown;

            @Override
            void check() {
                if (!shown) {
                    // An earlier legend on the panel gives way to the label.
                    shown = true;
                    pending++;
                    // Asking the same panel for an unknown layer replaces the earlier legend with
                    // the text label.
                    show("unknown");
                    return;
                }
                // A missing layer reaches the callback through onSuccess, not onFailure.
                assertFalse(failed);
                assertEquals(1, legend.getWidgetCount());
                assertEquals("No legend available", text(0));
            }
        }.show("points");
        Check unreadable = new Check() {
            @Override
            void check() {
                assertTrue(failed);
                assertEquals("Nothing to show", text(0));
            }
        };
        unreadable.legend.setNoLegendAvailable("Nothing to show");
        // Called directly rather than through initLegendTest, so the unreadable file must reach
        // onFailure and show the custom text.
        unreadable.legend.initSldLegend("missing.sld", "points");
    }

    public void testImageLegendAtNaturalSizeThenScaledDown() {
        new Check() {
            boolean resized;

            @Override
            void check() {
                Style image = drawing().getWidget(0).getElement().getStyle();
                if (!resized) {
                    // 40 x 20 image, below the 10 px margin
                    assertEquals("", image.getWidth());
                    assertEquals("30px", drawing().getElement().getStyle().getHeight());
                    resized = true;
                    pending++;
                    // Raised first because resizing is expected to call the callback once more.
                    legend.resizeImage(20);
                } else {
                    // The 40 x 20 image scaled to width 20 keeps its ratio: 20 x 20 / 40 gives a
                    // height of 10.
                    assertEquals("20px", image.getWidth());
                    assertEquals("10px", image.getHeight());
                }
            }
        }.legend.initImageLegend("legend.png");
    }
}
