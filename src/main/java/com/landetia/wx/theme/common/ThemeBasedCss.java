package com.landetia.wx.theme.common;

import com.google.gwt.resources.client.CssResource;

/**
 * The styles of a themed widget; its stylesheet starts with ThemeBasedCss.css, the theme's
 * shared definitions.
 */
public interface ThemeBasedCss extends CssResource {
}
