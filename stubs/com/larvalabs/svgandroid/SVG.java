/*
 * Stand-in for svg-android's SVG, which no registry serves: the picture that
 * com.caverock.androidsvg renders from a parsed document, with its extent and viewBox.
 */
package com.larvalabs.svgandroid;

import android.graphics.Picture;
import android.graphics.RectF;

public class SVG {

    private final Picture picture;
    private final RectF limits;
    private final RectF bounds;

    SVG(com.caverock.androidsvg.SVG document) {
        picture = document.renderToPicture();
        limits = new RectF(0, 0, picture.getWidth(), picture.getHeight());
        bounds = document.getDocumentViewBox();
    }

    /** The rendered picture */
    public Picture getPicture() {
        return picture;
    }

    /** The picture's extent: (0, 0, document width, document height) */
    public RectF getLimits() {
        return limits;
    }

    /** The document's viewBox, null where it has none */
    public RectF getBounds() {
        return bounds;
    }
}
