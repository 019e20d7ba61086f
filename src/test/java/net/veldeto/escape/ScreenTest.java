/*
 * Draws a started game into a bitmap with native graphics and checks pixels at places worked out
 * from the 70 px a metre scale, along with the HUD text and the level-change banner. It then
 * checks that an SVG resource becomes a bitmap of its viewBox size.
 */
package net.veldeto.escape;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.larvalabs.svgandroid.SVGParser;

import net.veldeto.escape.bitmap.SVGUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenTest {

    @Test
    public void drawsTilesEntitiesHudAndInventory() {
        GameActivity game = Play.start();
        Bitmap b = Bitmap.createBitmap(game.view.getWidth(), game.view.getHeight(), Bitmap.Config.ARGB_8888);
        game.view.gameDraw(new Canvas(b));
        int w = b.getWidth(), h = b.getHeight();
        assertEquals(800, w);
        // the player at (5.5, 5.5) is drawn at the centre, 70 px a metre
        assertEquals(0xFF16A34A, b.getPixel(w / 2, h / 2)); // the player's head
        // 315 px is 4.5 m left of x = 5.5, world x = 1.0, the first column of wall tile 1.
        assertEquals(0xFFB5B5E1, b.getPixel(w / 2 - 315, h / 2)); // the wall at x = 1
        // 105 px is 1.5 m left, world (4.0, 5.5).
        assertEquals(0xFF4F4F5B, b.getPixel(w / 2 - 105, h / 2)); // ground
        // 70 px left and 140 px up lands on (4.5, 3.5), the centre of the crate tile.
        assertEquals(0xFF8D5524, b.getPixel(w / 2 - 70, h / 2 - 140)); // the crate at (4, 3)
        assertEquals(0xFFF5C28B, b.getPixel(w - 50, h - 50)); // the fist's icon in slot 0
        assertTrue("fps text", whitePixels(b, 15, 0, 60, 12) > 10);
        assertTrue("Level text", whitePixels(b, w / 2 - 50, 0, w / 2 + 50, 30) > 50);
        assertEquals(0, whitePixels(b, w / 4, h / 3 - 30, w * 3 / 4, h / 3 + 5)); // no banner
        // A positive changeLevelDelay makes the next frame draw the banner in the band that was
        // empty.
        game.changeLevelDelay = 40;
        game.view.gameDraw(new Canvas(b));
        assertTrue("banner", whitePixels(b, w / 4, h / 3 - 30, w * 3 / 4, h / 3 + 5) > 50);
    }

    private static int whitePixels(Bitmap b, int x0, int y0, int x1, int y1) {
        int n = 0;
        for (int x = x0; x < x1; x++)
            for (int y = y0; y < y1; y++)
                if ((b.getPixel(x, y) & 0xF0F0F0) == 0xF0F0F0) n++;
        return n;
    }

    @Test
    public void svgWithViewBoxBecomesBitmapOfItsSize() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Bitmap b = SVGUtils.getBitmapFromRaw(game,
                SVGParser.getSVGFromResource(game.getResources(), R.raw.pistol_icon));
        assertEquals(100, b.getWidth());
        assertEquals(70, b.getHeight());
        assertEquals(0xFF3F3F46, b.getPixel(50, 35));
    }
}
