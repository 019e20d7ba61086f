package net.veldeto.escape.entity;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

import net.veldeto.escape.R;
import net.veldeto.escape.bitmap.SVGLoader;
import net.veldeto.escape.entity.path.Pathfinder;
import net.veldeto.escape.entity.weapon.Firearm;
import net.veldeto.escape.entity.weapon.Fist;
import net.veldeto.escape.entity.weapon.Knife;
import net.veldeto.escape.entity.weapon.Weapon;
import net.veldeto.escape.particle.Particle;
import net.veldeto.escape.raytrace.Hit;
import net.veldeto.math.Vec2;

public abstract class Human extends Entity {
	
	public float rot;
	
	/**
	 * -128 marks "no shot planned"; a real plannedShoot of exactly -128 degrees would be read as
	 * none.
	 */
	public float plannedShoot = -128;
	
	public String style = "human/player/";
	/**
	 * Speed of the entity (in units/tick) 
	 */
	public float speed= 0.04f;
	
	public Pathfinder pathfinder = new Pathfinder();
	
	private float walkAnimation = 0;
	
	/**
	 * Direction towards which the player wants to go
	 */
	public Vec2 motionDir;
	
	/**
	 * The weapon the Human is currently holding
	 */
	public Weapon wep;
	/**
	 * The current inventory

	 */
	public List<Weapon> inv;
	/**
	 * Rotation speed (in rad/tick)
	 */
	public float rotateSpeed;
	/**
	 * True if the rotation must be finished before moving
	 */
	public boolean rotateBlock;
	
	/**
	 * Position the tick before
	 */
	private Vec2 prevPos;
	
	public Human() {
		super();
		this.radius = 0.35f;
		this.motionDir = new Vec2();
		this.wep = new Fist();
		this.wep.setOwner(this);
		this.inv = new ArrayList<Weapon>();
		this.inv.add(this.wep);
		this.rotateSpeed = 0.1f;
		this.rotateBlock = true;
		this.prevPos = new Vec2();
	}

	@Override
	public void tick() {
		super.tick();
		if(game != null) {
			this.prevPos.set(this.pos);
			// While a shot is planned, walking is skipped and the tick only turns toward the
			// target.
			if(this.plannedShoot != -128) {
				this.shoot(this.plannedShoot);
			} else {
				if (!this.motionDir.isNul()) {
					// Motion is scaled by speed and frame time, so its length is speed*dt; with
					// speed 0.04 and dt 1 the entity moves 0.04 units.
					Vec2 motion = this.motionDir.copy().normalize().mul(this.speed).mul(game.dt);
					// The sprite faces up at rot 0, so a quarter turn is added to the motion
					// angle; moving along +x gives r = PI/2.
					float r = (float) (Math.atan2(motion.y, motion.x) + Math.PI / 2);
					// The difference is wrapped into (-PI, PI] so the entity turns the short way
					// round; rot is set to the same angle within PI of r, so the clamp below
					// compares like with like.
					float diff = this.rot - r;
					while(diff > Math.PI) diff -= Math.PI*2;
					while(diff <= -Math.PI) diff += Math.PI*2;
					this.rot = r + diff;
					if(diff > 0) {
						this.rot -= this.rotateSpeed * game.dt;
						// Clamping to r stops the turn from overshooting; the exact equality below
						// depends on this snap.
						if(this.rot < r)
							this.rot = r;
					} else if (diff < 0) {
						this.rot += this.rotateSpeed * game.dt;
						if(this.rot > r)
							this.rot = r;
					}
					// With rotateBlock set, the entity only moves once it faces r exactly.
					if(r == this.rot || !this.rotateBlock) {
						// Each axis is tried and undone on its own, so a blocked move slides along
						// the wall instead of stopping dead.
						this.pos.add(motion.x, 0.0);
						if(this.inWall())
							this.pos.subst(motion.x, 0.0);
						this.pos.add(0.0, motion.y);
						if(this.inWall())
							this.pos.subst(0.0, motion.y);
					}
					this.walkAnimation += 0.2f * game.dt;
					if(this.walkAnimation > Math.PI*2)
						this.walkAnimation -= Math.PI*2;
				} else {
					// Reduces walkAnimation into [0, 2PI) before easing it back to a rest phase of
					// 0 or 2PI.
					this.walkAnimation -= (float)(Math.floor((this.walkAnimation / (Math.PI*2))) * Math.PI * 2);
					if(this.walkAnimation > Math.PI) {
						this.walkAnimation += 0.1f;
						if(this.walkAnimation > Math.PI * 2)
							this.walkAnimation = 0;
					} else {
						this.walkAnimation -= 0.1f;
						if(this.walkAnimation < 0)
							this.walkAnimation = 0;
					}
				}
			}
			this.wep.tick();
		}
	}
	
	/**
	 * Hand offset relatively to the entity, including the walk animation and the weapon recoil.
	 * 
	 * @return Hand offset relatively to the entity
	 */
	public Vec2 getWeaponPos() {
		// Hand sways by +-0.1 around -0.25 with the walk phase, plus the weapon's recoil offset.
		return new Vec2(0.4f, (float)(Math.sin(this.walkAnimation) * 0.1 - 0.25) + this.wep.recoilFunc(this.wep.currentRecoil));
	}
	
	/**
	 * Absolute position from which the weapon is fired (the entity position).
	 * 
	 * @return Absolute weapon position
	 * @see Human#getWeaponPos()
	 */
	public Vec2 getAbsoluteWeaponPos() {
		return this.pos.copy();
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		canvas.save();
		canvas.translate(this.pos.x, this.pos.y);
		canvas.rotate((float)Math.toDegrees(this.rot));
		SVGLoader.drawSVG(-0.2f,Math.cos(this.walkAnimation) * 0.1 -0.15, 0.2f, 0, this.getFoot(), canvas);
		canvas.save();
		canvas.scale(-1f, 1f);
		SVGLoader.drawSVG(-0.2f,Math.sin(this.walkAnimation) * 0.1 -0.15, 0.2f, 0, this.getFoot(), canvas);
		SVGLoader.drawSVG(0.4f,Math.cos(this.walkAnimation) * 0.1 -0.1, 0.2f, 0, R.raw.player_hand, canvas);
		canvas.restore();
		SVGLoader.drawSVG(0.4f,Math.sin(this.walkAnimation) * 0.1 -0.1 + this.wep.recoilFunc(this.wep.currentRecoil), 0.2f, 0, R.raw.player_hand, canvas);
		// Owner is set again each frame, because an Item clears it and pickup changes it.
		this.wep.setOwner(this);
		this.wep.draw(canvas);
		SVGLoader.drawSVG(0,0, this.getHeadW(), 0.0, this.getHead(), canvas);
		canvas.restore();
	}
	
	/**
	 * Plan a shoot for later
	 * 
	 * @param dir In degrees
	 */
	public void planShoot(float dir) {
		this.plannedShoot  = dir;
	}
	
	/**
	 * Shoot at degrees dir
	 * 
	 * @param dir in degrees
	 */
	public void shoot(float dir) {
		// Shot angle 0 in radians matches rot PI/2, as in walking.
		float drad = (float) Math.toRadians(dir);
		float r = (float)(drad + Math.PI/2);
		float diff = this.rot - r;
		while(diff > Math.PI) diff -= Math.PI*2;
		while(diff <= -Math.PI) diff += Math.PI*2;
		// The same angle within PI of r, as in walking
		this.rot = r + diff;
		if(diff > 0) {
			this.rot -= this.rotateSpeed * game.dt;
			if(this.rot < r)
				this.rot = r;
		} else if (diff < 0) {
			this.rot += this.rotateSpeed * game.dt;
			if(this.rot > r)
				this.rot = r;
		}
		// The shot fires only on the tick the rotation reaches r exactly; until then the plan is
		// kept and retried each tick.
		if(r == this.rot) {
			this.plannedShoot = -128;
			if(this.wep.canFire()) {
				Hit hitw = this.traceWorld(this.getAbsoluteWeaponPos(), drad, this.wep.range);
				Hit hite = this.traceEnts(this.getAbsoluteWeaponPos(), drad, this.wep.range);
				// When both a tile and an entity are hit, only the nearer one (smaller k) is kept;
				// on a tie the entity is dropped.
				if(hitw != null && hite != null) {
					if(hitw.k < hite.k)
						hite = null;
					else
						hitw = null;
				}
				if(hitw != null) {
					hitw.t.onHitBy(hitw.x, hitw.y, game.map, this.wep);
					// The bound is redrawn on every check, so the particle count varies around 5
					// to 9.
					for(int i = 0; i < game.rand.nextInt(5)+5; ++i) {
						Particle part = new Particle((float)(game.rand.nextDouble() * 0.02f + 0.01f), 0xFFF5EC89);
						part.v.set(new Vec2(game.rand.nextDouble() * Math.PI * 2).mul(2 + game.rand.nextGaussian() * 0.2));
						part.pos.set(hitw.pos);
						game.addEntity(part);
					}
					this.wep.fire(hitw);
				} else if(hite != null) {
					// Other weapons (a Fist) hit the entity without removing it.
					if(this.wep instanceof Knife || this.wep instanceof Firearm) {
						hite.e.delete();
						game.playSound(1.0f, R.raw.kill_sound);
					}
					for(int i = 0; i < game.rand.nextInt(10)+10; ++i) {
						Particle part = new Particle((float)(game.rand.nextDouble() * 0.04f + 0.02f), 0xFFA33614);
						part.v.set(new Vec2(game.rand.nextDouble() * Math.PI * 2).mul(4 + game.rand.nextGaussian() * 0.5));
						part.pos.set(hite.pos);
						game.addEntity(part);
					}
					this.wep.fire(hite);
				} else {
					this.wep.fire(null);
				}
			}
		}
	}
	
	/**
	 * Trace a ray starting from pos with a direction of dir: Retrieves the nearest entity.
	 * 
	 * @param pos The ray starting point
	 * @param dir The ray direction (in rad)
	 * @param range The ray maximum range
	 * @return Hit or null
	 */
	protected Hit traceEnts(Vec2 pos, float dir, float range) {
		double minK = -1;
		Hit hit = null;
		// u is a unit vector, so k is a distance along the ray and a is 1.
		Vec2 u = new Vec2(dir);
		for(Entity e : game.entities) {
			if(!(e instanceof Human) || e == this)
				continue;
			Vec2 v = pos.copy().subst(e.pos);
			double a = u.x * u.x + u.y * u.y;
			double b = 2*u.x * v.x + 2*u.y * v.y;
			// Solves |pos + k*u - e.pos|^2 = r^2 for k; a negative discriminant means the ray
			// misses the circle.
			double c = v.x * v.x + v.y * v.y - (e.radius * e.radius);
			double det = (b*b) - 4*a*c;
			if(det < 0)
				continue;
			double k = Math.min((-b - Math.sqrt(det))/2/a, (-b + Math.sqrt(det))/2/a);
			// Only hits ahead of the start (k > 0) and within range count; the nearest is kept.
			if(k > 0 && k < range && (hit == null || minK > k)) {
				minK = k;
				hit = new Hit((int)e.pos.x, (int)e.pos.y, pos.copy().add(u.copy().mul(k)), e, k);
			}
		}
		return hit;
	}
	
	/**
	 * Trace a ray starting from pos with a direction of dir: Retrieves the nearest Tile
	 * 
	 * @param pos The ray starting point
	 * @param dir The ray direction (in rad)
	 * @param range The ray maximum range
	 * @return Hit or null
	 */
	protected Hit traceWorld(Vec2 pos, float dir, float range) {
		int x = (int)Math.floor(pos.x);
		int y = (int)Math.floor(pos.y);
		return this.traceBlock(x, y, pos, new Vec2(dir), 0, range);
	}
	
	/**
	 * Subroutine of traceWorld
	 * @param x Tile x coordinate
	 * @param y Tile y coordinate
	 * @param pos The ray starting point
	 * @param dir The ray direction vector
	 * @param minK Parameter of the Hit We already have.
	 * @param range The ray maximum range
	 * @return Hit or null
	 */
	private Hit traceBlock(int x, int y, Vec2 pos, Vec2 dir, float minK, float range) {
		// A tile counts as hit at the distance the ray entered it; the start tile gives k 0.
		if(game.map.getTile(x,y).isSolid(x, y, game.map)) {
			return new Hit(x, y, pos.copy().add(dir.copy().mul(minK)), game.map.getTile(x, y), minK);
		}

		// Continue into the neighbouring tile through whichever edge the ray leaves by
		float k;
		// Edges are tried in a fixed order and the first one past minK and within range wins; only
		// a farther crossing than the entry point counts as the exit.
		if((k = this.traceX(x      , y, y + 1, pos, dir)) > minK && k < range) {
			return this.traceBlock(x - 1, y, pos, dir, k, range);
		} else if((k = this.traceX(x + 1, y, y + 1, pos, dir)) > minK && k < range) {
			return this.traceBlock(x + 1, y, pos, dir, k, range);
		} else if((k = this.traceY(y    , x, x + 1, pos, dir)) > minK && k < range) {
			return this.traceBlock(x, y - 1, pos, dir, k, range);
		} else if((k = this.traceY(y + 1, x, x + 1, pos, dir)) > minK && k < range) {
			return this.traceBlock(x, y + 1, pos, dir, k, range);
		}
		return null;
	}

	private float traceX(int x, int sy, int ey, Vec2 pos, Vec2 dir) {
		float k;
		if(dir.x == 0)//The direction is a vertical vector
			k = -1;
		else {
			// k is the ray parameter where it crosses vertical line x; -1 means no crossing within
			// [sy, ey].
			k = (x - pos.x) / dir.x;// k/ (x - pos.x) = 1 / dir.x;
			float y = dir.y * k + pos.y;
			if(!(y >= sy && y <= ey)) {
				k = -1;
			}
		}
		return k;
	}
	
	private float traceY(int y, int sx, int ex, Vec2 pos, Vec2 dir) {
		float k;
		if(dir.y == 0)//The direction is an horizontal vector
			k = -1;
		else {
			k = (y - pos.y) / dir.y;// k/ (y - pos.y) = 1 / dir.y;
			float x = dir.x * k + pos.x;
			if(!(x >= sx && x <= ex)) {
				k = -1;
			}
		}
		return k;
	}
	
	@Override
	public void delete() {
		// Every weapon but the Fist drops as an Item, scattered up to radius from the body.
		for(Weapon w : this.inv) {
			if(!(w instanceof Fist)) {
				Item i = new Item(w);
				i.pos.set(this.pos.copy().add(new Vec2(game.rand.nextDouble() * 2 * Math.PI).mul(game.rand.nextDouble() * this.radius)));
				game.addEntity(i);
			}
		}
		super.delete();
	}

	protected abstract int getHead();
	protected abstract int getFoot();
	protected abstract float getHeadW();
	/**
	 * Matches the exact class, so a subclass of wepType does not count.
	 */
	public boolean hasWeapon(Class<? extends Weapon> wepType) {
		for(Weapon w : this.inv)
			if(w.getClass() == wepType)
				return true;
		return false;
	}
}
