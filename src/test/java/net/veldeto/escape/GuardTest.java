/*
 * Plays level 1 of a started game to check the guards: what they see, the shot that kills the
 * player and reloads the level, alerts raised by a shot and passed from guard to guard, the
 * pathfinder, and the map reads those rely on. Each test starts a fresh game with Play.start.
 * Every move of an entity or change to a guard's fields happens inside synchronized
 * (game.entities), so the game thread never ticks halfway through it. Play.waitFor reads its
 * conditions under that same lock. Play.freeze gives a guard a huge shootDelay so that it holds
 * still while the test probes it.
 */
package net.veldeto.escape;

import static org.junit.Assert.*;

import java.util.List;

import net.veldeto.escape.entity.Guard;
import net.veldeto.escape.entity.Player;
import net.veldeto.escape.entity.weapon.Pistol;
import net.veldeto.escape.entity.weapon.Silencer;
import net.veldeto.escape.entity.weapon.Weapon;
import net.veldeto.escape.map.Map;
import net.veldeto.escape.tile.Tile;
import net.veldeto.math.Vec2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The guards, the player's death and level 1's map, on a started game. */
@RunWith(RobolectricTestRunner.class)
public class GuardTest {

    /** Whether the guard, at (gx, gy) facing rot, sees the player at (px, py) */
    private static boolean sees(GameActivity game, Guard g, float gx, float gy, float rot, float px, float py) {
        // The lock is held from placing to reading, so no tick of the game thread can move either
        // entity or change playerSeen in between.
        synchronized (game.entities) {
            g.pos.set(gx, gy);
            g.rot = rot;
            game.player.pos.set(px, py);
            // Starting from 0 means only this call's check can make playerSeen positive.
            g.playerSeen = 0;
            g.updateSightPoly();
            boolean seen = g.playerSeen > 0;
            // Cleared again so the next call, and the game thread's next tick, find an unalerted
            // guard.
            g.playerSeen = 0;
            return seen;
        }
    }

    @Test
    public void guardSeesShootsAndTheLevelLoadsAgain() {
        GameActivity game = Play.start();
        Player player = game.player;
        Guard g = Play.all(game, Guard.class).get(0);
        synchronized (game.entities) {
            player.pos.set(10.5f, 5.5f);
            g.pos.set(10.5f, 8.5f); // 3 m below, facing up
            g.rot = 0;
            // With no destination and an empty path, the guard has nothing queued to walk, so it
            // stays 3 m straight ahead of the player.
            g.dest = null;
            g.pathfinder.path.clear();
        }
        Play.waitFor(game, "the guard sees the player", () -> g.playerSeen > 0);
        // The test takes a null game on the old Player as the sign that the shot killed him.
        Play.waitFor(game, "the shot", () -> player.game == null);
        assertTrue(game.changeLevelDelay > 0);
        // A level change whose next level equals the current one reloads the same level.
        assertEquals(game.currentLvl, game.nextLvl); // "You failed. Try again."
        // Waits for a new Player object, compared by identity with the old one, to be in the
        // entities.
        Play.waitFor(game, "level 1 again", () -> game.player != player && game.entities.contains(game.player));
        assertEquals(1, game.currentLvl);
        assertEquals(5.5f, game.player.pos.x, 0f);
        assertEquals(5.5f, game.player.pos.y, 0f);
    }

    @Test
    public void sightNeedsSevenMetresOneHundredTwentyDegreesAndNoWall() {
        GameActivity game = Play.start();
        // Freezing first keeps the game thread's own ticks from moving the guard or firing between
        // the sees calls.
        Guard g = Play.freeze(game, Play.all(game, Guard.class).get(0), 10.5f, 12.5f);
        assertTrue(sees(game, g, 10.5f, 12.5f, 0, 10.5f, 6.5f)); // 6 m ahead
        assertFalse(sees(game, g, 10.5f, 12.5f, 0, 10.5f, 4.5f)); // 8 m
        // dx = 3 and dy = -2 give atan(3 / 2) ≈ 56° from straight up, inside half of 120°. The
        // next case, dx = 4 and dy = -1, gives atan(4) ≈ 76°, outside it.
        assertTrue(sees(game, g, 10.5f, 12.5f, 0, 13.5f, 10.5f)); // 56 degrees off
        assertFalse(sees(game, g, 10.5f, 12.5f, 0, 14.5f, 11.5f)); // 76 degrees off
        assertFalse(sees(game, g, 10.5f, 8.5f, 0, 10.5f, 10.5f)); // behind
        // rot π turns the guard to face down, so the player 2 m below, unseen a line earlier, is
        // now in sight.
        assertTrue(sees(game, g, 10.5f, 8.5f, (float) Math.PI, 10.5f, 10.5f));
        assertFalse(sees(game, g, 4.5f, 5.5f, 0, 4.5f, 2.5f)); // the crate at (4, 3) between
    }

    @Test
    public void unsilencedShotAlertsEveryGuardSilencedNone() {
        GameActivity game = Play.start();
        List<Guard> guards = Play.all(game, Guard.class);
        for (Guard g : guards)
            Play.freeze(game, g, g.pos.x, g.pos.y);
        Player p = game.player;
        // Each hold makes its weapon the held one. The inventory then holds the starting item at
        // 0, the pistol at 1 and the silencer at 2, and the pistol is put back in hand.
        Weapon pistol = Play.hold(game, new Pistol());
        Play.hold(game, new Silencer());
        p.wep = pistol;
        // Fires 100 px below the screen's centre, that is, downward from the player.
        Play.tap(game, 0, 100);
        Play.waitFor(game, "the silenced shot", () -> !pistol.canFire());
        // Gives the game thread time to raise any alert before the test checks that none came.
        Play.sleep(100);
        for (Guard g : guards)
            assertEquals(0f, g.playerSeen, 0f);
        synchronized (game.entities) {
            // Index 2 is the silencer, so the next shot is unsilenced.
            p.inv.remove(2);
        }
        Play.waitFor(game, "the pistol's cooldown", () -> pistol.canFire());
        Play.tap(game, 0, 100);
        Play.waitFor(game, "the alert", () -> guards.get(0).playerSeen > 0 && guards.get(1).playerSeen > 0);
        for (Guard g : guards) {
            assertEquals(p.pos.x, g.playerPos.x, 0f);
            assertEquals(p.pos.y, g.playerPos.y, 0f);
            // The alerted guard's destination is the very Vec2 that holds the player's position at
            // the shot.
            assertSame(g.playerPos, g.dest);
        }
    }

    @Test
    public void alertSpreadsAfterThreeHundredTicksToGuardsWithinTenMetres() {
        GameActivity game = Play.start();
        List<Guard> guards = Play.all(game, Guard.class);
        Guard a = Play.freeze(game, guards.get(0), 28.5f, 8.5f), b = Play.freeze(game, guards.get(1), 39.5f, 8.5f);
        synchronized (game.entities) {
            a.playerPos = new Vec2(20.5f, 8.5f);
            // By these comments, 690 means 310 ticks since the alert and 800 means 200, so alerts
            // spread only once more than 300 ticks have passed.
            a.playerSeen = 690; // alerted 310 ticks ago, 11 m from b
        }
        // At 11 m, b is beyond the 10 m reach, so nothing spreads even though enough ticks have
        // passed.
        Play.sleep(300);
        assertEquals(0f, b.playerSeen, 0f);
        synchronized (game.entities) {
            a.pos.set(30.5f, 8.5f); // 9 m
            a.playerSeen = 800; // alerted 200 ticks ago
        }
        Play.sleep(300);
        assertEquals(0f, b.playerSeen, 0f);
        synchronized (game.entities) {
            // Both conditions hold now, 9 m apart and 310 ticks on, so the alert and a's playerPos
            // pass to b.
            a.playerSeen = 690;
        }
        Play.waitFor(game, "the alert spreads", () -> b.playerSeen > 0);
        assertEquals(20.5f, b.playerPos.x, 0f);
    }

    @Test
    public void pathfinderWalksTileByTileRoundWallsOrStandsStill() {
        GameActivity game = Play.start();
        Map map = game.map;
        // A guard outside the game is enough, since goTo only reads the map.
        Guard g = new Guard();
        g.pos.set(4.5f, 4.5f);
        // round the crate at (4, 3), from the centre of the guard's tile on
        g.pathfinder.goTo(g, new Vec2(4.5f, 2.5f), map);
        // The first step heads right, +x. The crate tile (4, 3) blocks the straight way up.
        Vec2 dir = g.pathfinder.goTo(g, new Vec2(4.5f, 2.5f), map);
        assertEquals(1f, dir.x, 0f);
        assertEquals(0f, dir.y, 0f);
        // The route steps one tile at a time along one axis, round the crate through column 5, and
        // starts at the guard's own tile centre.
        float[][] route = { { 4.5f, 4.5f }, { 5.5f, 4.5f }, { 5.5f, 3.5f }, { 5.5f, 2.5f }, { 4.5f, 2.5f } };
        assertEquals(route.length, g.pathfinder.path.size());
        for (int i = 0; i < route.length; i++) {
            assertEquals(route[i][0], g.pathfinder.path.get(i).x, 0f);
            assertEquals(route[i][1], g.pathfinder.path.get(i).y, 0f);
        }
        // to a solid tile
        assertTrue(g.pathfinder.goTo(g, new Vec2(6.5f, 3.5f), map).isNul());
        assertTrue(g.pathfinder.path.isEmpty());
        // to a tile walled off
        synchronized (game.entities) {
            map.setTile(19, 8, Tile.WALL.id);
            map.setTile(21, 8, Tile.WALL.id);
            map.setTile(20, 7, Tile.WALL.id);
            map.setTile(20, 9, Tile.WALL.id);
        }
        assertTrue(g.pathfinder.goTo(g, new Vec2(20.5f, 8.5f), map).isNul());
        assertTrue(g.pathfinder.path.isEmpty());
    }

    @Test
    public void mapReadsMetaFromAlphaAndGrassOutside() {
        GameActivity game = Play.start();
        Map map = game.map;
        int[] metas = { 128, 153, 179, 204, 230 };
        for (int i = 0; i < metas.length; i++) {
            // The crates on row 3 stand every 2 tiles from x = 4, each with its own meta.
            assertEquals(Tile.CRATE, map.getTile(4 + 2 * i, 3));
            assertEquals(metas[i], map.getMeta(4 + 2 * i, 3));
        }
        assertEquals(Tile.DOOR, map.getTile(41, 8));
        // Meta 0 is the closed door. PlayerTest opens it by setting meta 1.
        assertEquals(0, map.getMeta(41, 8));
        assertEquals(Tile.GRASS, map.getTile(42, 8));
        // Coordinates off the map, x = -1 and y = 64, read as grass, and so does (42, 8) past the
        // door.
        assertEquals(Tile.GRASS, map.getTile(-1, 5));
        assertEquals(Tile.GRASS, map.getTile(5, 64));
        assertEquals(Tile.WALL, map.getTile(1, 5));
    }
}
