/*
 * Player is a Human that turns fast and can walk while still turning. Each tick it runs Human's
 * movement, then takes its walk direction from the last touch once that touch has been held past
 * the shoot delay. It also arms a level change when an orthogonally adjacent tile is grass.
 */
package net.veldeto.escape.entity;

import android.graphics.Canvas;

import net.veldeto.escape.GameActivity;
import net.veldeto.escape.R;
import net.veldeto.escape.tile.Tile;

/**
 * Class representing the player
 */
public class Player extends Human {

	public Player() {
		super();
		// Movement no longer waits for the rotation to finish, and each tick turns ten times as
		// far as Human's default of 0.1.
		this.rotateBlock = false;
		this.rotateSpeed = 1.0f;
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}
	
	@Override
	public void tick() {
		if(game != null) {
			super.tick();
			// Shorter touches leave motionDir as it was.
			if(((System.currentTimeMillis() - game.startTouch) > GameActivity.SHOOT_TOUCH_MAX_DELAY) && game.lastTouchDir != null) {
				this.motionDir.set(game.lastTouchDir);
			}
			int x = (int)Math.floor(this.pos.x);
			int y = (int)Math.floor(this.pos.y);
			// Only the four edge neighbours of the player's tile are checked, not diagonals.
			if(game.map.getTile(x + 1, y + 0) == Tile.GRASS
					|| game.map.getTile(x - 1, y + 0) == Tile.GRASS 
					|| game.map.getTile(x + 0, y + 1) == Tile.GRASS
					|| game.map.getTile(x + 0, y - 1) == Tile.GRASS) {
				game.nextLvl = game.currentLvl + 1;
				game.changeLevelDelay = 75;
			}
		}
	}

	@Override
	protected int getHead() {
		return R.raw.player_head;
	}

	@Override
	protected float getHeadW() {
		return 0.7f;
	}
	
	@Override
	protected int getFoot() {
		return R.raw.player_foot;
	}

	@Override
	public void delete() {
		// Only the delay is set here and nextLvl is left unchanged.
		game.changeLevelDelay = 75;
		super.delete();
	}
}
