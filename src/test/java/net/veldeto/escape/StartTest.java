package net.veldeto.escape;

import static org.junit.Assert.*;

import net.veldeto.escape.entity.Guard;
import net.veldeto.escape.entity.Player;
import net.veldeto.escape.tile.Tile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsLevelOneAndTicks() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Thread.sleep(2500);
        assertEquals(1, game.currentLvl);
        assertNotNull(game.player);
        assertEquals(Tile.WALL, game.map.getTile(1, 8));
        int guards = 0;
        synchronized (game.entities) {
            for (Object e : game.entities)
                if (e instanceof Guard) guards++;
            assertTrue(game.entities.contains(game.player));
        }
        assertEquals(2, guards);
        assertTrue("tps " + game.tps, game.tps > 0);
    }
}
