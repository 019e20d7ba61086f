/*
 * Range-1 item with negative recoil that draws the key graphic at the owner's weapon position at
 * scale 0.4 and uses it as its icon.
 */
package net.veldeto.escape.entity.weapon;

import android.graphics.Canvas;

import net.veldeto.escape.R;
import net.veldeto.escape.bitmap.SVGLoader;
import net.veldeto.math.Vec2;

public class Key extends Weapon {

	public Key() {
		super(1);
		recoil = -1f;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		Vec2 wp = owner.getWeaponPos();
		SVGLoader.drawSVG(wp.x, wp.y, 0.4f, 0, R.raw.key, canvas);
	}

	@Override
	public int getIcon() {
		return R.raw.key;
	}

}
