/*
 * Starts GameActivity through Robolectric's full lifecycle, then checks the state it starts in and
 * that the game thread ticks, stops while paused and ticks again on resume.
 */
package net.veldeto.escape;

import static org.junit.Assert.*;

import android.view.WindowManager;

import net.veldeto.escape.entity.Guard;
import net.veldeto.escape.tile.Tile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts the game as Android starts it: `mvn -B test -Dtest=StartTest`. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsFullScreenOnLevelOneAndTicks() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Gives the game thread time to load level 1, load the sounds and measure ticks per
        // second.
        Thread.sleep(2500);
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(1, game.currentLvl);
        assertEquals(Tile.WALL, game.map.getTile(1, 8));
        assertTrue(game.entities.contains(game.player));
        assertEquals(2, Play.all(game, Guard.class).size());
        assertEquals(7, game.soundsLoaded.size());
        assertTrue("tps " + game.tps, game.tps > 0);
    }

    @Test
    public void gameThreadStopsWhilePausedAndTicksAgainOnResume() {
        ActivityController<GameActivity> c = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = c.get();
        Play.waitFor(game, "a tick", () -> game.tickCT > 0);
        // The count is read right after pausing. After 300 ms it must not have moved.
        int ticks = c.pause().get().tickCT;
        Play.sleep(300);
        assertEquals(ticks, game.tickCT);
        c.resume();
        Play.waitFor(game, "a tick after resuming", () -> game.tickCT != ticks);
        // Runs the rest of the lifecycle so the activity ends instead of ticking on after the
        // test.
        c.pause().stop().destroy();
    }
}
