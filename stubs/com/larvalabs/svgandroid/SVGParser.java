/*
 * Stand-in for svg-android's SVGParser, which no registry serves: parses with
 * com.caverock.androidsvg.
 */
package com.larvalabs.svgandroid;

import android.content.res.Resources;

import com.caverock.androidsvg.SVGParseException;

public class SVGParser {

    /** Parses the SVG raw resource resId */
    public static SVG getSVGFromResource(Resources resources, int resId) {
        try {
            return new SVG(com.caverock.androidsvg.SVG.getFromResource(resources, resId));
        } catch (SVGParseException e) {
            // This stub throws IllegalArgumentException; svg-android throws its own
            // SVGParseException.
            throw new IllegalArgumentException("Can't parse SVG resource " + resId, e);
        }
    }
}
