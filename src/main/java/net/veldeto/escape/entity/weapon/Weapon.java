package net.veldeto.escape.entity.weapon;

import android.graphics.Canvas;

import net.veldeto.escape.entity.Human;
import net.veldeto.escape.raytrace.Hit;

public abstract class Weapon {

	/** The owner of the weapon */
	public Human owner;
	/** the range of the weapon */
	public final float range;
	/** The recoil factor of the weapon */
	public float recoil;
	/** The current recoil of the weapon */
	public float currentRecoil;
	/** Remaining cooldown */
	private float cd;
	protected int cooldown;

	public Weapon(float range) {
		this.range = range;
		// Starts far along the recoil curve, so no kick is shown before the first shot.
		this.currentRecoil = 200;
		this.cd = 0;
		cooldown = 10;
	}

	public boolean canFire() {
		return cd <= 0;
	}

	public void fire(Hit h) {
		currentRecoil = 0;
		cd = cooldown;
	}

	public void draw(Canvas canvas) {

	}

	public void setOwner(Human owner) {
		this.owner = owner;
	}

	public abstract int getIcon();

	/**
	 * x is time since the shot: linear rise to 0.2 * recoil at x = 0.2, then a damped wobble; at
	 * 0.2 the second form also gives 0.2 / (0.04 * 25) = 0.2.
	 */
	public float recoilFunc(float x) {
		if (x < 0.2) {
			return 1 * x * recoil;
		}
		return (float) (0.2f * Math.cos((x - 0.2) * 20) / (x * x * 25)) * recoil;
	}

	public void tick() {
		if (cd > 0) {
			// cd counts down by game time and may go below zero; canFire treats anything up to 0
			// as ready.
			cd -= owner.game.dt;
		}
		currentRecoil += 0.025f * owner.game.dt;
	}
}
