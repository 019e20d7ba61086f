/*
 * Faster-firing Firearm: cooldown 10 against the pistol's 25, drawn larger at 0.8 as a single
 * layer, and sharing the pistol's plain and silenced sounds.
 */
package net.veldeto.escape.entity.weapon;

import android.graphics.Canvas;

import net.veldeto.escape.R;
import net.veldeto.escape.bitmap.SVGLoader;
import net.veldeto.math.Vec2;

public class SMG extends Firearm {

	public SMG() {
		super(200f);
		recoil = 1f;
		cooldown = 10;
		displaySize = 0.8f;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		Vec2 wp = owner.getWeaponPos();
		SVGLoader.drawSVG(wp.x, wp.y, displaySize, 0, R.raw.smg, canvas);
	}

	@Override
	public int getIcon() {
		return R.raw.smg;
	}

	@Override
	public int getSound(boolean silencer) {
		return silencer ? R.raw.pistol_silenced_sound : R.raw.pistol_sound;
	}

}
