/*
 * Shared behaviour for guns: fire records a muzzle position and starts a 25-tick animation that
 * tick counts down, and draw shows the flash while anim is above 15 and the silencer graphic when
 * the owner carries one. Subclasses supply displaySize and the sound.
 */
package net.veldeto.escape.entity.weapon;

import android.graphics.Canvas;

import net.veldeto.escape.R;
import net.veldeto.escape.bitmap.SVGLoader;
import net.veldeto.escape.entity.Entity;
import net.veldeto.escape.entity.Guard;
import net.veldeto.escape.entity.Player;
import net.veldeto.escape.raytrace.Hit;
import net.veldeto.math.Vec2;

public abstract class Firearm extends Weapon {

	private Vec2 muzzlePos;
	protected double muzzleDir;
	protected float displaySize;
	protected int anim = 0;

	public Firearm(float range) {
		super(range);
	}

	@Override
	public void tick() {
		super.tick();
		if (anim > 0) {
			anim--;
		}
	}

	@Override
	public void fire(Hit h) {
		super.fire(h);
		anim = 25;
		muzzleDir = Math.toRadians(owner.rot) - Math.PI / 2;
		muzzlePos = owner.getWeaponPos().copy().add(new Vec2(muzzleDir).mul(displaySize / 2 + 0.2f));
		// An unsilenced shot by the Player alerts every Guard, pointing its dest at the shooter's
		// current position.
		if (owner instanceof Player && !owner.hasWeapon(Silencer.class)) {
			for (Entity e : owner.game.entities) {
				if (e instanceof Guard) {
					Guard g = (Guard) e;
					g.playerSeen = 500;
					g.playerPos = owner.pos.copy();
					g.dest = g.playerPos;
				}
			}
		}
		owner.game.playSound(1, getSound(owner.hasWeapon(Silencer.class)));
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// The flash shows for the first ten ticks, anim 25 down to 16.
		if (anim > 15 && !owner.hasWeapon(Silencer.class)) {
			SVGLoader.drawSVG(muzzlePos.x, muzzlePos.y, 0.5f, 0, R.raw.muzzle, canvas);
		}
		Vec2 wp = owner.getWeaponPos();
		if (owner.hasWeapon(Silencer.class)) {
			SVGLoader.drawSVG(wp.x, wp.y - (displaySize / 2 + 0.15f), 0.3f, 0, R.raw.silencer, canvas);
		}
	}

	public abstract int getSound(boolean silencer);

}
