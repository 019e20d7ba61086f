package net.veldeto.escape.bitmap;

import android.content.Context;
import android.graphics.Canvas;

import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGParser;

import java.util.HashMap;

import net.veldeto.escape.view.GameView;

public class SVGLoader {

    private static Context context;
    private static HashMap<Integer, SVG> svgs = new HashMap<Integer, SVG>();

    /**
     * Loads a SVG file from ressources
     * 
     * @param id
     *            Identifier of the SVG in the ressources
     * @return A SVG file object
     */
    public static SVG getSVG(int id) {
	// Each resource is parsed once and cached for the process; a null result is cached too.
	if (!svgs.containsKey(id)) {
	    SVG svg = SVGParser.getSVGFromResource(context.getResources(), id);
	    svgs.put(id, svg);
	}
	return svgs.get(id);
    }

    /**
     * Draw a SVG centered on x and y and scaled to maxDim
     * 
     * @param x
     * @param y
     * @param maxDim
     * @param id
     * @param canvas
     */
    public static void drawSVG(double x, double y, float maxDim, double rot,
	    int id, Canvas canvas) {
	SVG svg = getSVG(id);
	if (svg == null)
	    System.err.println("Can't load svg");
	else {
	    // Scale so the larger side of the SVG limits equals maxDim; e.g. 200x100 limits with
	    // maxDim 0.5 give s = 0.0025.
	    float s = maxDim
		    / Math.max(svg.getLimits().width(), svg.getLimits().height());
	    canvas.save();
	    // Moves the limits' centre to (x, y); rotation happens after scaling, about the SVG
	    // origin.
	    canvas.translate((float) x - svg.getLimits().left * s
		    - svg.getLimits().width() * s / 2.0f, (float) y
		    - svg.getLimits().top * s - svg.getLimits().height() * s
		    / 2.0f);
	    canvas.scale(s, s);
	    canvas.rotate((float) Math.toDegrees(rot));
	    canvas.drawPicture(svg.getPicture());
	    canvas.restore();
	}
    }

    /** Sets the context of the svg loader to a game view */
    public static void setContext(GameView v) {
	context = v.getContext();
    }
}
