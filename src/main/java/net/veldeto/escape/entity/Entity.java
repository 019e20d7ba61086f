package net.veldeto.escape.entity;

import android.graphics.Canvas;

import net.veldeto.escape.GameActivity;
import net.veldeto.escape.map.Map;
import net.veldeto.math.Vec2;

/**
 * Base class of every object living in the game world
 * 
 */
public class Entity {
	/** Position of the entity */
	public Vec2 pos = new Vec2();
	/** Size of the entity (for collision detection) */
	public float radius;
	/** The game the entity is in */
	public GameActivity game;
	/** The amount of ticks the entity has lived */
	public long age = 0;

	public void draw(Canvas canvas) {
	}

	/**
	 * Check if the entity is in a wall
	 * 
	 * @return if the entity is in a wall
	 */
	protected boolean inWall() {
		// Rounds to the nearest grid corner and checks the four tiles around it.
		int nx = Math.round(pos.x);
		int ny = Math.round(pos.y);
		Map m = game.map;
		boolean atLeastone = false;
		if (game.map.getTile(nx, ny).isSolid(nx, ny, m)) {
			atLeastone = true;
			if (inWall(nx, ny))
				return true;
		}
		if (game.map.getTile(nx - 1, ny).isSolid(nx - 1, ny, m)) {
			atLeastone = true;
			if (inWall(nx - 1, ny))
				return true;
		}

		if (game.map.getTile(nx - 1, ny - 1).isSolid(nx - 1, ny - 1, m)) {
			atLeastone = true;
			if (inWall(nx - 1, ny - 1))
				return true;
		}

		if (game.map.getTile(nx, ny - 1).isSolid(nx, ny - 1, m)) {
			atLeastone = true;
			if (inWall(nx, ny - 1))
				return true;
		}
		// Corner test: the circle overlaps a solid tile's corner at (nx, ny).
		if (atLeastone && Math.pow(nx - pos.x, 2) + Math.pow(ny - pos.y, 2) < radius*radius)
			return true;
		return false;

	}

	/**
	 * True when the centre lies within one unit of the tile on one axis and within radius of it on
	 * the other.
	 */
	protected boolean inWall(int x, int y) {
		boolean output = true;
		if (pos.x > x && pos.x < x + 1) {
			if (pos.y > y - radius && pos.y < y + 1 + radius)
				output = true;
			else
				output = false;
		} else if (pos.y > y && pos.y < y + 1) {
			if (pos.x > x - radius && pos.x < x + 1 + radius)
				output = true;
			else
				output = false;
		} else
			output = false;
		
		return output;
	}

	/** Ticks the object increment age */
	public void tick() {
		if (game != null)
			age++;
	}

	/** deletes the entity from the game */
	public void delete() {
		// game is cleared before the removal call so removeEntitity takes the queueing branch.
		GameActivity g = game;
		game = null;
		g.removeEntitity(this);
	}
}
