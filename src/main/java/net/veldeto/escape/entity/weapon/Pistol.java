/*
 * Firearm with a 25-unit cooldown, drawn as two layers: the inner part stays put while the outer
 * body slides back after a shot.
 */
package net.veldeto.escape.entity.weapon;

import android.graphics.Canvas;

import net.veldeto.escape.R;
import net.veldeto.escape.bitmap.SVGLoader;
import net.veldeto.math.Vec2;

public class Pistol extends Firearm {

	public Pistol() {
		super(200f);
		recoil = 1f;
		cooldown = 25;
		displaySize = 0.5f;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		Vec2 wp = owner.getWeaponPos();
		SVGLoader.drawSVG(wp.x, wp.y, displaySize, 0, R.raw.pistol_inside, canvas);
		// The offset is 0.01 per anim tick above 5 along -muzzleDir, e.g. 0.2 at anim 25, and the
		// body is back at rest once anim reaches 5.
		if (anim > 5) {
			wp.add(new Vec2(muzzleDir).mul(-0.01 * (anim - 5)));
		}
		SVGLoader.drawSVG(wp.x, wp.y, displaySize, 0, R.raw.pistol, canvas);
	}

	@Override
	public int getIcon() {
		return R.raw.pistol_icon;
	}

	@Override
	public int getSound(boolean silencer) {
		return silencer ? R.raw.pistol_silenced_sound : R.raw.pistol_sound;
	}

}
