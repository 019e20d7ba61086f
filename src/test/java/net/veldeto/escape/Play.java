package net.veldeto.escape;

import static org.junit.Assert.fail;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.veldeto.escape.entity.Entity;
import net.veldeto.escape.entity.Guard;
import net.veldeto.escape.entity.weapon.Weapon;

import org.robolectric.Robolectric;

/** Starts the game as Android does and plays it: touches, placing, waiting on the game thread. */
final class Play {

    /** Starts GameActivity and waits for level 1's entities to enter the game. */
    static GameActivity start() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // setup() can return before the game thread has added level 1's entities.
        waitFor(game, "level loaded", () -> game.entities.contains(game.player));
        return game;
    }

    /** Waits up to 5 s, while the game thread ticks, for the condition, read under the entities lock. */
    static void waitFor(GameActivity game, String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // The lock is held only while reading, so the game thread can tick during the sleep.
            synchronized (game.entities) {
                if (condition.getAsBoolean())
                    return;
            }
            // The deadline is checked after the condition, so a condition met at the last moment
            // still passes.
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for " + what);
            sleep(10);
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Rethrown unchecked so that callers need not declare InterruptedException.
            throw new RuntimeException(e);
        }
    }

    /** A touch at (dx, dy) px from the centre of the screen */
    static void touch(GameActivity game, int action, float dx, float dy) {
        // Both times are 0. The point is taken from the view's centre, which is where the player
        // is drawn.
        game.onTouchEvent(MotionEvent.obtain(0, 0, action, game.view.getWidth() / 2 + dx,
                game.view.getHeight() / 2 + dy, 0));
    }

    /** A tap, under 150 ms */
    static void tap(GameActivity game, float dx, float dy) {
        touch(game, MotionEvent.ACTION_DOWN, dx, dy);
        touch(game, MotionEvent.ACTION_UP, dx, dy);
    }

    /** Gives the player the weapon and has him hold it */
    static <W extends Weapon> W hold(GameActivity game, W wep) {
        synchronized (game.entities) {
            game.player.inv.add(wep);
            wep.setOwner(game.player);
            game.player.wep = wep;
        }
        return wep;
    }

    static void place(GameActivity game, Entity e, float x, float y) {
        synchronized (game.entities) {
            e.pos.set(x, y);
        }
    }

    /** Places the guard and holds it there: it neither walks, turns nor shoots */
    static Guard freeze(GameActivity game, Guard g, float x, float y) {
        synchronized (game.entities) {
            // A shoot delay this large keeps the guard from firing for the whole test.
            g.shootDelay = 1e9f;
            g.pos.set(x, y);
        }
        return g;
    }

    static <T extends Entity> List<T> all(GameActivity game, Class<T> type) {
        List<T> found = new ArrayList<T>();
        // The copy is made under the lock, so callers iterate a snapshot while the game thread
        // changes the list.
        synchronized (game.entities) {
            for (Entity e : game.entities)
                if (type.isInstance(e))
                    found.add(type.cast(e));
        }
        return found;
    }
}
