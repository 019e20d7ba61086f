package net.veldeto.escape;

import static org.junit.Assert.*;

import android.view.WindowManager;

import net.veldeto.escape.entity.Guard;
import net.veldeto.escape.tile.Tile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the game as Android starts it: `mvn -B test -Dtest=StartTest`. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsFullScreenOnLevelOneAndTicks() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Thread.sleep(2500);
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(1, game.currentLvl);
        assertEquals(Tile.WALL, game.map.getTile(1, 8));
        assertTrue(game.entities.contains(game.player));
        assertEquals(2, Play.all(game, Guard.class).size());
        assertEquals(7, game.soundsLoaded.size());
        assertTrue("tps " + game.tps, game.tps > 0);
    }
}
