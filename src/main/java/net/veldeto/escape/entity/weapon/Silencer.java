/*
 * Range-0 item; Firearm checks for it to pick the silenced sound and skip the flash and guard
 * alert.
 */
package net.veldeto.escape.entity.weapon;

import net.veldeto.escape.R;

public class Silencer extends Weapon {

	public Silencer() {
		super(0);
	}

	@Override
	public int getIcon() {
		return R.raw.silencer;
	}

}
