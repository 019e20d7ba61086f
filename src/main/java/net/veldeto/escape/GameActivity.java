package net.veldeto.escape;

import android.app.Activity;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.Window;
import android.view.WindowManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;

import net.veldeto.escape.bitmap.SVGLoader;
import net.veldeto.escape.entity.Entity;
import net.veldeto.escape.entity.Player;
import net.veldeto.escape.map.Map;
import net.veldeto.escape.view.GameView;
import net.veldeto.math.Vec2;

/**
 * An implementation of the thread based game cycle
 * 
 */
public class GameActivity extends Activity implements Runnable {
    /**
     * Never assigned or used.
     */
    public Timer timer;
    /** The game view */
    public GameView view;
    /**
     * Created on the UI thread, so it is bound to that thread's looper.
     */
    public final Handler handler = new Handler();
    /** The set of all entities */
    public List<Entity> entities;
    /** Entities to add at the end of the tick */
    public List<Entity> entitiesToAdd;
    /** Entities to remove at the end of the tick */
    public List<Entity> entitiesToRm;
    /** The random generator of the game */
    public final Random rand = new Random();
    /** Max refresh rate for ticks */
    private static final int MAX_FPS = 50;
    /**
     * Frame period in msec
     */
    private static final int FRAME_PERIOD = 1000 / MAX_FPS;
    /** The game world */
    public Map map;
    /** The start of the player touch */
    public long startTouch;
    /** The player */
    public Player player;
    /** Sound pool used by the game */
    public SoundPool soundPool;
    /** Hashmap of the loaded sounds */
    public HashMap<Integer, Integer> soundsLoaded;
    /**
     * Time step scale for the next tick: 1 when the last frame fit in FRAME_PERIOD, larger when it
     * ran over.
     */
    public float dt;
    /**
     * Ticks and frames counted since lastCTReset; copied into tps and fps about once per second.
     */
    public int tickCT = 0;
    public long lastCTReset = 0;
    public int frameCT = 0;
    public int tps = 0, fps = 0;
    public int nextLvl, currentLvl;
    public Vec2 lastTouchDir;
    /**
     * Ticks left before nextLvl is loaded; while above zero no entity ticks.
     */
    public float changeLevelDelay;
    /** The game loop's thread while the activity is resumed, else null */
    private volatile Thread thread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	// Must run before setContentView, or requesting a window feature throws.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	getWindow()
		.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
	entities = new ArrayList<Entity>();
	entitiesToAdd = new ArrayList<Entity>();
	entitiesToRm = new ArrayList<Entity>();

	view = new GameView(this);

	// Needs the view's context before loadLvl, since map loading may fetch SVGs.
	SVGLoader.setContext(view);

	loadLvl(1);

	soundPool = new SoundPool(64, AudioManager.STREAM_MUSIC, 0);
	soundsLoaded = new HashMap<Integer, Integer>();
	setContentView(view);
	loadSounds();
    }

    @Override
    protected void onResume() {
	super.onResume();
	// The game loop gets its own thread, from each resume until the next pause.
	thread = new Thread(this);
	thread.start();
    }

    @Override
    protected void onPause() {
	super.onPause();
	// The loop ends once thread is no longer its own; waiting for it keeps two loops from ever
	// ticking at once.
	Thread t = thread;
	thread = null;
	try {
	    t.join();
	} catch (InterruptedException e) {
	}
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
	soundPool.release();
    }

    private void loadLvl(int level) {
	currentLvl = level;
	nextLvl = level;
	// Holding the entities lock keeps the game thread from ticking while the lists are cleared and
	// the map replaced.
	synchronized (entities) {
	    entities.clear();
	    entitiesToAdd.clear();
	    entitiesToRm.clear();
	    try {
		map = Map.loadMap(level, this);
	    } catch (IOException e) {
		throw new RuntimeException("Can't load map");
	    }
	}
    }

    /** Loads all the sounds of the game in memory */
    private void loadSounds() {
	loadSound(R.raw.pistol_sound);
	loadSound(R.raw.kill_sound);
	loadSound(R.raw.step_sound);
	loadSound(R.raw.knife_hitwall_sound);
	loadSound(R.raw.door_sound);
	loadSound(R.raw.crate_sound);
	loadSound(R.raw.pistol_silenced_sound);
    }

    /**
     * Plays a sound the sound must be loaded before
     * 
     * @param volume
     *            The volume in the range from 0.0 to 1.0
     * @param sound
     *            The sound identifier
     */
    public void playSound(float volume, int sound) {
	// A sound not yet loaded is queued for loading and this call is silent; a later call can play
	// it.
	if (soundsLoaded.containsKey(sound)) {
	    soundPool.play(soundsLoaded.get(sound), volume, volume, 0, 0, 1f);
	} else {
	    loadSound(sound);
	}

    }

    /**
     * Load a sound in the soundPool
     * 
     * @param sound
     *            The sound id
     */
    public void loadSound(int sound) {
	// The pool returns its own id, which is stored under the resource id.
	int soundID = soundPool.load(view.getContext(), sound, 1);
	soundsLoaded.put(sound, soundID);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
	// Runs under the entities lock, as the game thread ticks, so the player is never read half
	// written or replaced mid-touch.
	synchronized (entities) {
	    // A bottom strip 100 px high is the inventory bar; slots are 100 px wide, counted from the
	    // right edge, so x = width - 50 gives slot 0.
	    if (event.getY() > view.getHeight() - GameView.INV_HEIGHT) {
		int slot = (int) Math.floor((view.getWidth() - event.getX()) / GameView.INV_HEIGHT);
		if (player.inv.size() > slot)
		    player.wep = player.inv.get(slot);
	    } else {
		// Touch position relative to screen centre, in pixels.
		Vec2 ptpos = new Vec2(event.getX(), event.getY()).subst(
			view.getWidth() / 2, view.getHeight() / 2);
		lastTouchDir = ptpos.copy().normalize();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		    startTouch = System.currentTimeMillis();
		    break;
		case MotionEvent.ACTION_UP: {
		    // ACTION_UP zeroes the direction after the copy, so lifting the finger clears the stored
		    // drag direction.
		    lastTouchDir.setNul();
		    // A press shorter than SHOOT_TOUCH_MAX_DELAY (150 ms) counts as a tap and fires; a longer
		    // hold steers movement.
		    if (System.currentTimeMillis() - startTouch < SHOOT_TOUCH_MAX_DELAY) {
			// shoot
			// vec2 from player to pointer
			ptpos.subst(player.pos).add(player.getAbsoluteWeaponPos());
			player.planShoot((float) Math.toDegrees(Math.atan2(ptpos.y,
				ptpos.x)));
		    }
		}
		}
		// Runs for every event type, so a hold past 150 ms keeps setting the motion direction on
		// each move.
		if (System.currentTimeMillis() - startTouch > SHOOT_TOUCH_MAX_DELAY)
		    player.motionDir.set(ptpos);
	    }
	}
	return super.onTouchEvent(event);
    }

    /**
     * Game thread, runned 50 times per second until the activity pauses
     * */
    @Override
    public void run() {
	// Fixed step loop: with 20 ms frames a 30 ms frame gives sleepTime -10 and dt = 1 + 10/20 =
	// 1.5.
	while (thread == Thread.currentThread()) {
	    // Compute at what time the refresh occured
	    long beginTime = System.currentTimeMillis();
	    // Compute game logic
	    tick();
	    // Draw the frame on the canvas
	    draw();
	    // Compute the time it took do draw the frame
	    long timeDiff = System.currentTimeMillis() - beginTime;
	    // Compute how much we have to sleep between frames
	    int sleepTime = ((int) (FRAME_PERIOD - timeDiff));
	    if (sleepTime > 0) {
		dt = 1;
		// If sleepTime > 0 we're OK
		try {
		    // Send the thread to sleep for a short period
		    // Useful battery saver
		    Thread.sleep(sleepTime);
		} catch (InterruptedException e) {
		}
	    } else {
		// Otherwise the frame took too long, so the time step
		// is scaled up accordingly
		dt = 1 - sleepTime / (float) FRAME_PERIOD;
	    }
	}
    }

    /** Draws the canvas thread safe */
    private void draw() {
	Canvas c = null;
	SurfaceHolder sh = view.getHolder();
	try {
	    // The canvas may be null when the surface is not ready; exceptions are swallowed and only
	    // a non-null canvas is posted.
	    c = sh.lockCanvas();
	    synchronized (sh) {
		view.gameDraw(c);
	    }
	} catch (Exception e) {
	} finally {
	    if (c != null)
		sh.unlockCanvasAndPost(c);
	}
    }

    /** Computes the game logic */
    public void tick() {
	if (changeLevelDelay > 0) {
	    changeLevelDelay -= dt;
	    if (changeLevelDelay <= 0)
		loadLvl(nextLvl);
	} else {
	    // Additions and removals are applied after the loop, so entities can request them during
	    // tick without changing the list being iterated.
	    synchronized (entities) {
		for (final Entity e : entities) {
		    e.tick();
		}
		entities.addAll(entitiesToAdd);
		entitiesToAdd.clear();
		entities.removeAll(entitiesToRm);
		entitiesToRm.clear();
	    }
	    tickCT++;
	    // Reset time is rounded down to a whole second, so windows line up with wall-clock
	    // seconds.
	    if (System.currentTimeMillis() - lastCTReset > 1000) {
		tps = tickCT;
		fps = frameCT;
		tickCT = 0;
		frameCT = 0;
		lastCTReset = System.currentTimeMillis() / 1000 * 1000;
	    }
	}
    }

    /**
     * Adds an entity to the game world
     * 
     * @param e
     */
    public void addEntity(Entity e) {
	entitiesToAdd.add(e);
	// game is set at once, before the entity enters the list at the end of the tick.
	e.game = this;
    }

    /**
     * Must remove an entity from the game world
     * 
     * @param e
     */
    public void removeEntitity(Entity e) {
	// An entity still in a game calls delete, which clears game and calls back here, so the second
	// call queues the removal. Each entity is queued only once.
	if (e.game != null)
	    e.delete();
	else
	    entitiesToRm.add(e);
    }

    public static final int SHOOT_TOUCH_MAX_DELAY = 150;
    public static final float MOVE_MIN_RADUIS = 50f;
    public static final float SHOOT_MIN_RADUIS = 200f;
}
