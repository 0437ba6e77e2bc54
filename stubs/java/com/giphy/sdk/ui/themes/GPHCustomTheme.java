/*
 * Stand-in for the Giphy SDK (com.giphy.sdk, not served): the picker asks the Giphy service stand-in (stubs.server.GiphyEndpoints; address: string pn_giphy_base_url) for trending and search results; the types carry only the members the app calls.
 * This is the picker's custom colour theme; its colour setters keep the short names the app calls (GPHCustomTheme.INSTANCE.z(color) ...).
 */
package com.giphy.sdk.ui.themes;

import java.util.HashMap;
import java.util.Map;

public final class GPHCustomTheme {
    public static final GPHCustomTheme INSTANCE = new GPHCustomTheme();

    private final Map<String, Integer> colors = new HashMap<>();

    private GPHCustomTheme() {
    }

    public void z(int color) {
        colors.put("z", color);
    }

    public void N(int color) {
        colors.put("N", color);
    }

    public void J(int color) {
        colors.put("J", color);
    }

    public void M(int color) {
        colors.put("M", color);
    }

    public void P(int color) {
        colors.put("P", color);
    }

    public void Q(int color) {
        colors.put("Q", color);
    }

    public void R(int color) {
        colors.put("R", color);
    }

    public void S(int color) {
        colors.put("S", color);
    }

    public void U(int color) {
        colors.put("U", color);
    }

    public void T(int color) {
        colors.put("T", color);
    }

    public void E(int color) {
        colors.put("E", color);
    }

    public void V(int color) {
        colors.put("V", color);
    }

    public void D(int color) {
        colors.put("D", color);
    }

    public void C(int color) {
        colors.put("C", color);
    }

    public void B(int color) {
        colors.put("B", color);
    }

    public void H(int color) {
        colors.put("H", color);
    }

    public void G(int color) {
        colors.put("G", color);
    }

    public void I(int color) {
        colors.put("I", color);
    }

    public void A(int color) {
        colors.put("A", color);
    }
}
