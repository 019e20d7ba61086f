package net.veldeto.escape.entity;

import android.graphics.Canvas;

import net.veldeto.escape.bitmap.SVGLoader;
import net.veldeto.escape.entity.weapon.Weapon;

/**
 * An entity representing an item
 */
public class Item extends Entity {
	
	/**
	 * Maximal distance from which the player can pickup the item
	 */
	public static final float PICKUP_DIST = 0.5F;
	
	/** Weapon held by the Item */
	public Weapon wep;
	
	public Item(Weapon wep) {
		super();
		this.wep = wep;
		// The weapon lies on the ground without an owner until picked up.
		wep.setOwner(null);
	}
	
	@Override
	public void tick() {
		super.tick();
		// Pickup needs the player still in the game, within PICKUP_DIST, and not already holding a
		// weapon of the same class.
		if(game != null && game.player.game != null)
			if(game.player.pos.copy().subst(pos).getNormeSq() < PICKUP_DIST * PICKUP_DIST && !game.player.hasWeapon(wep.getClass())) {
				game.player.inv.add(wep);
				wep.setOwner(game.player);
				this.delete();
			}
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		SVGLoader.drawSVG(pos.x, pos.y, 0.7f, 0, wep.getIcon(), canvas);
	}
}
