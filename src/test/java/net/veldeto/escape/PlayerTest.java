/*
 * Plays level 1 through GameActivity's touches while the game thread ticks, checking walking and
 * collisions, attacks with each weapon, the inventory bar, picking up items, crates, the locked
 * door, the escape to level 2 and weapon cooldowns. Every test but the cooldown test starts a
 * fresh game with Play.start. Positions are set and read under the entities lock, and results are
 * awaited with Play.waitFor. Particles, tiles and the SoundPool shadow serve as evidence that a
 * hit landed. Taps at ±100 px from the screen's centre aim the player that way before the held
 * weapon is used.
 */
package net.veldeto.escape;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import java.util.List;

import net.veldeto.escape.entity.Guard;
import net.veldeto.escape.entity.Item;
import net.veldeto.escape.entity.Player;
import net.veldeto.escape.entity.weapon.Key;
import net.veldeto.escape.entity.weapon.Knife;
import net.veldeto.escape.entity.weapon.Pistol;
import net.veldeto.escape.entity.weapon.SMG;
import net.veldeto.escape.entity.weapon.Silencer;
import net.veldeto.escape.entity.weapon.Weapon;
import net.veldeto.escape.particle.Particle;
import net.veldeto.escape.tile.Tile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The player's jobs on level 1, played through GameActivity's touches while the game thread ticks. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * The particle colour these tests take as sparks from a hit on a wall or door.
     */
    private static final int SPARK = 0xFFF5EC89;

    /**
     * Read under the lock, because the game thread moves the player.
     */
    private static float x(GameActivity game) {
        synchronized (game.entities) {
            return game.player.pos.x;
        }
    }

    /**
     * Play.all copies the particles under the lock, and the loop scans that copy.
     */
    private static boolean hasParticle(GameActivity game, int color) {
        for (Particle p : Play.all(game, Particle.class))
            if (p.color == color)
                return true;
        return false;
    }

    @Test
    public void walkHeldTouchSteersWallsStopAndSlideLiftingStops() {
        GameActivity game = Play.start();
        Player p = game.player;
        // up and left under the top wall (tiles y = 1): the wall stops y, x slides on
        Play.place(game, p, 20.5f, 2.5f);
        Play.touch(game, ACTION_DOWN, -200, -200);
        Play.waitFor(game, "walking left", () -> p.pos.x < 18);
        // The wall row y = 1 ends at y = 2. The player's y settles between 2.35 and 2.4, held off
        // that edge, while x keeps falling below 18.
        assertTrue("y " + p.pos.y, p.pos.y >= 2.35f && p.pos.y < 2.4f);
        Play.touch(game, ACTION_UP, -200, -200);
        // Lets the release take effect before x is sampled. An unchanged x 300 ms later shows that
        // lifting the finger stopped the player.
        Play.sleep(100);
        float stopped = x(game);
        Play.sleep(300);
        assertEquals(stopped, x(game), 0f);
        // left past the top right corner of the crate at (12, 3): the corner stops the player
        Play.place(game, p, 14.5f, 2.75f);
        Play.touch(game, ACTION_DOWN, -200, 0);
        Play.sleep(1500);
        Play.touch(game, ACTION_UP, -200, 0);
        assertTrue("x " + x(game), x(game) > 13.24f && x(game) < 13.3f);
    }

    @Test
    public void tapUsesTheHeldWeapon() {
        GameActivity game = Play.start();
        Player p = game.player;
        // The guard stands 0.9 m right of the player at (5.5, 5.5), within reach of a tap to the
        // right.
        Guard g = Play.freeze(game, Play.all(game, Guard.class).get(0), 6.4f, 5.5f);
        // the fist hits the guard (blood) but does not kill
        Play.tap(game, 100, 0);
        Play.waitFor(game, "blood", () -> !Play.all(game, Particle.class).isEmpty());
        assertTrue(game.entities.contains(g));
        // the knife kills; the guard drops its pistol
        Play.hold(game, new Knife());
        Play.tap(game, 100, 0);
        Play.waitFor(game, "the kill", () -> !game.entities.contains(g));
        List<Item> items = Play.all(game, Item.class);
        // The guard's only drop is its pistol, the one Item on the level.
        assertEquals(1, items.size());
        assertTrue(items.get(0).wep instanceof Pistol);
        assertTrue(shadowOf(game.soundPool).wasResourcePlayed(R.raw.kill_sound));
        assertFalse(hasParticle(game, SPARK));
        // turned to a tap on the left, the knife hits the wall and throws sparks
        Play.place(game, p, 2.6f, 5.5f);
        // The knife just fired, so the next tap would do nothing until the cooldown ends.
        Play.waitFor(game, "the knife's cooldown", () -> p.wep.canFire());
        Play.tap(game, -100, 0);
        Play.waitFor(game, "sparks", () -> hasParticle(game, SPARK));
        // A left tap turns the player to 1.5π. With 0 facing up and π down, as the guards' rot
        // shows, angles grow clockwise: up 0, right π/2, down π, left 3π/2.
        assertEquals(1.5 * Math.PI, p.rot, 1e-5);
        assertTrue(shadowOf(game.soundPool).wasResourcePlayed(R.raw.knife_hitwall_sound));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tapOnAnIconOfTheBarSelectsItsItem() {
        GameActivity game = Play.start();
        Weapon silencer = new Silencer();
        for (Weapon w : new Weapon[] { new Knife(), new Key(), new Pistol(), new SMG(), silencer })
            Play.hold(game, w);
        // Each hold put its weapon in hand, so the first item is taken back. The silencer is the
        // sixth item, index 5.
        game.player.wep = game.player.inv.get(0);
        Bitmap b = Bitmap.createBitmap(game.view.getWidth(), game.view.getHeight(), Bitmap.Config.ARGB_8888);
        game.view.gameDraw(new Canvas(b));
        // the right half of the sixth icon, the silencer's
        int y = b.getHeight() - 50, right = -1;
        for (int x = 0; x < b.getWidth(); x++)
            if (b.getPixel(x, y) == 0xFF0F172A)
                right = x;
        assertTrue(right > 0);
        // A single ACTION_DOWN 2 px inside that edge is enough to select the item.
        game.onTouchEvent(MotionEvent.obtain(0, 0, ACTION_DOWN, right - 2, y, 0));
        assertSame(silencer, game.player.wep);
    }

    @Test
    public void walkingOverAnItemTakesItUnlessItsClassIsHeld() {
        GameActivity game = Play.start();
        Player p = game.player;
        Play.hold(game, new Pistol());
        // Both items lie on the player's row, 5.5, at x 7.5 and 8.5, so walking right past x = 9
        // crosses them both.
        Item smg = new Item(new SMG()), pistol = new Item(new Pistol());
        synchronized (game.entities) {
            smg.pos.set(7.5f, 5.5f);
            pistol.pos.set(8.5f, 5.5f);
            game.addEntity(smg);
            game.addEntity(pistol);
        }
        Play.touch(game, ACTION_DOWN, 200, 0);
        Play.waitFor(game, "walking over both", () -> p.pos.x > 9);
        Play.touch(game, ACTION_UP, 200, 0);
        assertTrue(p.inv.contains(smg.wep));
        assertFalse(game.entities.contains(smg));
        // The player already holds a Pistol, so the second one stays on the ground as an entity.
        assertFalse(p.inv.contains(pistol.wep));
        assertTrue(game.entities.contains(pistol));
    }

    @Test
    public void hitCrateBreaksToGroundAndDropsItsItem() {
        GameActivity game = Play.start();
        Play.place(game, game.player, 4.5f, 4.5f);
        // Aims up at the crate tile (4, 3) with the starting weapon.
        Play.tap(game, 0, -100);
        Play.waitFor(game, "the crate breaks", () -> game.map.getTile(4, 3) == Tile.GROUND);
        Play.waitFor(game, "the item", () -> !Play.all(game, Item.class).isEmpty());
        Item item = Play.all(game, Item.class).get(0);
        assertTrue(item.wep instanceof SMG);
        assertEquals(4.5f, item.pos.x, 0f);
        // The item appears at the centre of the broken tile, (4.5, 3.5).
        assertEquals(3.5f, item.pos.y, 0f);
        assertTrue(shadowOf(game.soundPool).wasResourcePlayed(R.raw.crate_sound));
    }

    @Test
    public void onlyAKeyOpensTheClosedDoor() {
        GameActivity game = Play.start();
        Player p = game.player;
        Play.place(game, p, 40.5f, 8.5f);
        Play.touch(game, ACTION_DOWN, 200, 0);
        Play.sleep(600);
        Play.touch(game, ACTION_UP, 200, 0);
        // The door tile (41, 8) starts at x = 41. After 600 ms of walking right, the player is
        // still no further than 40.65, held back by the closed door.
        assertTrue("x " + x(game), x(game) <= 40.65f);
        // the fist hits the door (sparks) and leaves it closed
        Play.tap(game, 100, 0);
        Play.waitFor(game, "sparks", () -> hasParticle(game, SPARK));
        assertTrue(game.map.getTile(41, 8).isSolid(41, 8, game.map));
        Play.hold(game, new Key());
        Play.tap(game, 100, 0);
        // Only the key makes the door tile stop being solid.
        Play.waitFor(game, "the door opens", () -> !game.map.getTile(41, 8).isSolid(41, 8, game.map));
        assertTrue(shadowOf(game.soundPool).wasResourcePlayed(R.raw.door_sound));
    }

    @Test
    public void besideTheGrassThePlayerEscapesToLevelTwo() {
        GameActivity game = Play.start();
        synchronized (game.entities) {
            // Meta 1 on the door tile opens it without a key. The write takes the lock because the
            // game thread reads the map.
            game.map.setMeta(41, 8, 1); // the door is open
        }
        Play.place(game, game.player, 40.5f, 8.5f);
        Play.touch(game, ACTION_DOWN, 200, 0);
        // Reaching the grass past the door sets the next level to 2 and starts the level change
        // delay.
        Play.waitFor(game, "the escape", () -> game.nextLvl == 2 && game.changeLevelDelay > 0);
        Play.touch(game, ACTION_UP, 200, 0);
        Play.waitFor(game, "level 2", () -> game.currentLvl == 2 && game.entities.contains(game.player));
        assertEquals(4.5f, game.player.pos.x, 0f);
        assertEquals(Tile.GRASS, game.map.getTile(21, 6));
    }

    @Test
    public void weaponFiresAgainOnlyAfterItsCooldown() {
        // The activity is built but never set up, so no game thread ticks. The test drives the
        // knife alone.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).get();
        // With dt fixed at 1, each tick advances the cooldown by one step.
        game.dt = 1;
        Player p = new Player();
        p.game = game;
        Weapon knife = new Knife();
        knife.setOwner(p);
        assertTrue(knife.canFire());
        knife.fire(null);
        // After the shot, canFire is false before each of ticks 1 to 9 and true after tick 10, so
        // the knife's cooldown is 10 ticks at dt = 1.
        for (int i = 0; i < 9; i++) {
            assertFalse(knife.canFire());
            knife.tick();
        }
        knife.tick();
        assertTrue(knife.canFire());
    }

    @Test
    public void shotHitsOnlyTheNearestOfTilesAndGuards() {
        GameActivity game = Play.start();
        Play.place(game, game.player, 4.5f, 6.5f);
        Weapon pistol = Play.hold(game, new Pistol());
        List<Guard> guards = Play.all(game, Guard.class);
        // far stands beyond the crate at (4, 3) on the player's line, x = 4.5. near starts below
        // the player, out of that line.
        Guard far = Play.freeze(game, guards.get(0), 4.5f, 2.5f), near = Play.freeze(game, guards.get(1), 4.5f, 9.5f);
        // the crate at (4, 3) stands before the guard
        Play.tap(game, 0, -100);
        Play.waitFor(game, "the crate breaks", () -> game.map.getTile(4, 3) == Tile.GROUND);
        assertTrue(game.entities.contains(far));
        // of two guards in a row the nearer dies
        Play.freeze(game, near, 4.5f, 4.5f);
        Play.waitFor(game, "the pistol's cooldown", () -> pistol.canFire());
        Play.tap(game, 0, -100);
        Play.waitFor(game, "the kill", () -> !game.entities.contains(near));
        assertTrue(game.entities.contains(far));
    }
}
