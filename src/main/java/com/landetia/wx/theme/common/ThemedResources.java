package com.landetia.wx.theme.common;

import com.google.gwt.resources.client.ClientBundle;

/**
 * The resources of a themed widget; each widget narrows css() to its own styles.
 */
public interface ThemedResources extends ClientBundle {

    ThemeBasedCss css();
}
