/*
 * Drives a patrolling guard that chases and shoots at the player once seen. Each tick counts the
 * alert timer playerSeen down by game.dt, spreads it to nearby guards, may plan one shot, then
 * follows a path to dest. While the player is within 20 units, it rebuilds a sight cone by ray
 * tracing, which can reset the alert to 1000. draw() shows that cone and an exclamation mark while
 * alert.
 */
package net.veldeto.escape.entity;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import net.veldeto.escape.R;
import net.veldeto.escape.bitmap.SVGLoader;
import net.veldeto.escape.entity.weapon.Pistol;
import net.veldeto.escape.raytrace.Hit;
import net.veldeto.math.Vec2;

/**
 * a guard human type
 * 
 */
public class Guard extends Human {
    /**
     * The angle of view of the guard
     * */
    public static final double SIGHT_ANGLE = Math.PI * 2 / 3;
    /** The maximum distance the guard can view */
    public static final float SIGHT_D = 7.0f;
    /** Where does the guard wants to goes */
    public Vec2 dest;
    /** Can he see the player then how much time does he have */
    public float playerSeen = 0.0f;
    /** The position the player was in when he saw him */
    public Vec2 playerPos;

    public Path sight;

    public float shootDelay = 0;

    public Guard() {
	speed = .02f;
	playerPos = new Vec2();
	wep = new Pistol();
	wep.setOwner(this);
	inv.add(wep);
    }

    @Override
    public void tick() {
	if (game != null) {
	    if (playerSeen > 0) {
		playerSeen -= game.dt;
		speed = .05f;
		// Once more than 300 units of dt have passed since the last sighting, any guard closer
		// than 10 (squared distance 100) that is not alert takes over this timer and a copy of the
		// last known position.
		if (playerSeen < 700) {
		    synchronized (game.entities) {
			for (final Entity e : game.entities) {
			    if (e instanceof Guard) {
				if (e.pos.copy().subst(pos).getNormeSq() < 100) {
				    Guard g = (Guard) e;
				    if (g.playerSeen <= 0) {
					g.playerSeen = playerSeen;
					g.playerPos = playerPos.copy();
				    }
				}
			    }
			}
		    }
		}
	    } else {
		speed = .02f;
	    }
	    // -128 marks that no shot is planned
	    if (playerSeen > 970 && wep.canFire()
		    && plannedShoot == -128.0f) {
		Vec2 wp = getAbsoluteWeaponPos();
		planShoot((float) Math.toDegrees(Math.atan2(playerPos.y - wp.y,
			playerPos.x - wp.x)));
		shootDelay = 35;
	    }
	    if (shootDelay > 0)
		shootDelay -= game.dt;
	    else {
		if (dest == null) {
		    dest = findDest();
		}
		motionDir = pathfinder.goTo(this, dest, game.map);
		// With the path finished, a new destination is chosen next tick. A remembered position
		// more than 2 away is cleared, so findDest stops returning it.
		if (motionDir.isNul() && pathfinder.path.isEmpty()) {

		    dest = null;
		    if (playerPos.copy().subst(pos).getNormeSq() > 4)
			playerPos.setNul();
		}
		super.tick();
		if (game.player.pos.copy().subst(pos).getNormeSq() < 400)
		    updateSightPoly();
	    }
	}
    }

    /**
     * Returns the last known player position while alert; otherwise it takes a 40-step random walk
     * over non-solid tiles and returns that tile's centre.
     */
    private Vec2 findDest() {
	if (playerSeen > 0 && !playerPos.isNul()
		&& playerPos.copy().subst(pos).getNormeSq() > 1)
	    return playerPos;
	else {
	    int gx = (int) Math.floor(pos.x);
	    int gy = (int) Math.floor(pos.y);
	    for (int i = 0; i < 40; i++) {
		switch (game.rand.nextInt(4)) {
		case 0:
		    if (!game.map.getTile(gx + 1, gy).isSolid(gx + 1, gy,
			    game.map))
			gx++;
		    break;
		case 1:
		    if (!game.map.getTile(gx - 1, gy).isSolid(gx - 1, gy,
			    game.map))
			gx--;
		    break;
		case 2:
		    if (!game.map.getTile(gx, gy + 1).isSolid(gx, gy + 1,
			    game.map))
			gy++;
		    break;
		case 3:
		    if (!game.map.getTile(gx, gy - 1).isSolid(gx, gy - 1,
			    game.map))
			gy--;
		    break;
		}
	    }
	    return new Vec2(gx + 0.5f, gy + 0.5f);
	}

    }

    public void updateSightPoly() {
	sight = new Path();
	sight.moveTo(pos.x, pos.y);
	// Casts 29 rays spread across the 120-degree cone centred on rot - PI/2, and keeps the nearer
	// of the wall hit and the entity hit. For example, i = 15 gives a = rot - PI/2.
	for (int i = 1; i < 30; i++) {
	    double a = rot - Math.PI / 2 - SIGHT_ANGLE / 2 + SIGHT_ANGLE
		    * (i / 30.0);
	    Hit hit = traceWorld(pos.copy(), (float) a, SIGHT_D);
	    Hit he = traceEnts(pos.copy(), (float) a, SIGHT_D);
	    if (he != null) {
		if (hit == null || he.k < hit.k) {
		    hit = he;
		    if (he.e instanceof Player) {
			// the guard sees the player
			playerSeen = 1000;
			playerPos.set(he.pos);
			// dest shares the playerPos instance, so later updates to playerPos also move dest.
			dest = playerPos;
		    }
		}
	    }
	    if (hit != null)
		sight.lineTo(hit.pos.x, hit.pos.y);
	    else
		sight.lineTo((float) (pos.x + SIGHT_D * Math.cos(a)),
			(float) (pos.y + SIGHT_D * Math.sin(a)));
	}
	sight.lineTo(pos.x, pos.y);
	sight.close();
    }

    @Override
    public void draw(Canvas canvas) {
	Paint paint = new Paint();
	paint.setColor(0x40A0A0A0);
	paint.setStyle(Paint.Style.FILL);
	if (sight != null)
	    canvas.drawPath(sight, paint);
	paint.setStrokeWidth(0.05f);
	paint.setColor(0x60000000);
	paint.setStyle(Paint.Style.STROKE);
	if (sight != null) {
	    canvas.drawPath(sight, paint);
	}
	super.draw(canvas);
	if (playerSeen > 0) {
	    SVGLoader.drawSVG(pos.x, pos.y - 0.40, 0.5f, 0,
		    R.raw.exclamation, canvas);
	}
    }

    @Override
    protected int getHead() {
	return R.raw.guard_head;
    }

    @Override
    protected float getHeadW() {
	return 1.1f;
    }

    @Override
    protected int getFoot() {
	return R.raw.guard_foot;
    }
}
