/*
 * Range-1 melee weapon drawn at the owner's weapon position; fire keeps the base cooldown and
 * recoil reset.
 */
package net.veldeto.escape.entity.weapon;

import android.graphics.Canvas;

import net.veldeto.escape.R;
import net.veldeto.escape.bitmap.SVGLoader;
import net.veldeto.escape.raytrace.Hit;
import net.veldeto.math.Vec2;

public class Knife extends Weapon {

	public Knife() {
		super(1);
		recoil = -1.5f;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		Vec2 wp = owner.getWeaponPos();
		SVGLoader.drawSVG(wp.x, wp.y, 0.6f, 0, R.raw.knife, canvas);
	}

	@Override
	public int getIcon() {
		return R.raw.knife;
	}

	@Override
	public void fire(Hit h) {
		super.fire(h);
		// Plays knife_hitwall_sound only when the hit exists and its t is set.
		if (h != null && h.t != null) {
			owner.game.playSound(1, R.raw.knife_hitwall_sound);
		}
	}

}
