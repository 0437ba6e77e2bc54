/*
 * Stand-in for the Giphy SDK (com.giphy.sdk, not served): the picker asks the Giphy service stand-in (stubs.server.GiphyEndpoints; address: string pn_giphy_base_url) for trending and search results; the types carry only the members the app calls.
 */
package com.giphy.sdk.ui;

import com.giphy.sdk.ui.themes.GPHTheme;

/** The picker's settings: theme, tabs (media type config) and selected tab. */
public class GPHSettings {
    private GPHTheme theme = GPHTheme.Custom;
    private GPHContentType[] mediaTypes = new GPHContentType[]{GPHContentType.gif};
    private GPHContentType selected = GPHContentType.gif;

    public void setTheme(GPHTheme theme) {
        this.theme = theme;
    }

    public void setMediaTypeConfig(GPHContentType[] mediaTypes) {
        this.mediaTypes = mediaTypes;
    }

    public void setSelectedContentType(GPHContentType selected) {
        this.selected = selected;
    }

    public GPHContentType getSelectedContentType() {
        return selected;
    }
}
