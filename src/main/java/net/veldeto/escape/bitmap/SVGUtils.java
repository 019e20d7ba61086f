package net.veldeto.escape.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.larvalabs.svgandroid.SVG;

public class SVGUtils {
    
    /**
     * get a bitmap from a svg file
     * 
     * @param context
     *            The ressource context
     * @param source
     *            The SVG
     * @return A bitmap
     */
    public static Bitmap getBitmapFromRaw(Context context, SVG source) {
	// Bitmap size follows the SVG bounds in pixels, rounded; no bounds gives null.
	RectF bounds = source.getBounds();
	if (bounds == null)
	    return null;
	Bitmap bitmap = Bitmap.createBitmap(Math.round(bounds.width()), Math
		.round(bounds.height()), Bitmap.Config.ARGB_8888);
	// No density, so the bitmap is not rescaled when drawn.
	bitmap.setDensity(Bitmap.DENSITY_NONE);
	Canvas canvas = new Canvas(bitmap);

	// The picture fills the whole bitmap, whatever corner the bounds start at.
	canvas.drawPicture(source.getPicture(), new RectF(0, 0, bounds.width(), bounds.height()));
	return bitmap;
    }
}
