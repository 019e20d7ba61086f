/*
 * A short-lived entity that slows under drag each tick and is drawn as a filled circle until its
 * life runs out.
 */
package net.veldeto.escape.particle;

import android.graphics.Canvas;
import android.graphics.Paint;

import net.veldeto.escape.entity.Entity;
import net.veldeto.math.Vec2;

public class Particle extends Entity{

	// acceleration
	public Vec2 a = new Vec2();
	// velocity
	public Vec2 v = new Vec2();
	public int color;
	public float life;
	private Paint paint;

	public Particle(float radius, int color) {
		this.radius = radius;
		this.color = color;
		// Life counts down by game.dt each tick, and the particle deletes itself at zero or below.
		life = 75f;
		paint = new Paint();
		paint.setColor(color);
	}

	@Override
	public void tick() {
		super.tick();

		// Nothing moves or ages until the entity belongs to a game.
		if(game!=null){
			life-=game.dt;

			// Drag adds -5 times velocity to the acceleration, and the integration steps scale dt
			// by 1/50; acceleration is cleared afterwards, so forces must be reapplied every tick.
			a.add(v.copy().mul(-5d));
			v.add(a.copy().mul(1/50d).mul(game.dt));
			pos.add(v.copy().mul(1/50d).mul(game.dt));

			inWall();

			a.setNul();

			if(life<=0) delete();
		}

	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		canvas.drawCircle(pos.x, pos.y, radius, paint);
	}

}
