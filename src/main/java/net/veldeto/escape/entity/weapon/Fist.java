/*
 * Melee weapon of range 1 with negative recoil; it draws nothing, since Weapon.draw is empty.
 */
package net.veldeto.escape.entity.weapon;

import android.graphics.Canvas;

import net.veldeto.escape.R;

public class Fist extends Weapon {

	public Fist() {
		super(1);
		recoil = -3f;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

	@Override
	public int getIcon() {
		return R.raw.player_hand;
	}

}
