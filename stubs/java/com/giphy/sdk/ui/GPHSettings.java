/*
 * Stand-in for the Giphy SDK (com.giphy.sdk, not served): the picker asks the Giphy service stand-in (stubs.server.GiphyEndpoints; address: string pn_giphy_base_url) for trending and search results; the types carry only the members the app calls.
 */
package com.giphy.sdk.ui;

import com.giphy.sdk.ui.themes.GPHTheme;

/** The picker's settings under the short names the app calls: theme (a0), tabs (Q), selected tab (T). */
public class GPHSettings {
    private GPHTheme theme = GPHTheme.Custom;
    private GPHContentType[] mediaTypes = new GPHContentType[]{GPHContentType.gif};
    private GPHContentType selected = GPHContentType.gif;

    public void a0(GPHTheme theme) {
        this.theme = theme;
    }

    public void Q(GPHContentType[] mediaTypes) {
        this.mediaTypes = mediaTypes;
    }

    public void T(GPHContentType selected) {
        this.selected = selected;
    }

    public GPHContentType getSelected() {
        return selected;
    }
}
