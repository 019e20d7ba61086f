/*
 * One ray hit: the cell, the hit point, the distance, and the entity or tile struck, with the
 * other left null.
 */
package net.veldeto.escape.raytrace;

import net.veldeto.escape.entity.Entity;
import net.veldeto.escape.tile.Tile;
import net.veldeto.math.Vec2;

public class Hit {
	
	public final int x,y;
	public final Vec2 pos;
	public final Entity e;
	public final Tile t;
	public final double k;
	
	public Hit(int x, int y, Vec2 pos, Entity entity, double distance){
		this.x = x;
		this.y = y;
		this.pos = pos.copy();
		this.e = entity;
		this.t = null;
		this.k = distance;
	}
	
	public Hit(int x, int y, Vec2 pos, Tile tile, double distance){
		this.x = x;
		this.y = y;
		// Keeps the caller's vector rather than a copy.
		this.pos = pos;
		this.e = null;
		this.t = tile;
		this.k = distance;
	}
}
