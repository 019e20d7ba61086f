/*
 * Steers a Human over a Map's tile grid toward dest, returning one unit direction per goTo call.
 * The public path list keeps waypoints between calls; goTo drops the ones already reached and
 * rebuilds the list through computePath when it is empty or dest has moved to another tile.
 * pathfind floods step counts outward from the destination tile, and addToPath walks them down
 * from the human's tile.
 */
package net.veldeto.escape.entity.path;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import net.veldeto.escape.entity.Human;
import net.veldeto.escape.map.Map;
import net.veldeto.math.Vec2;

public class Pathfinder {

	public List<Vec2> path = new ArrayList<Vec2>();

	public Vec2 goTo(Human h, Vec2 dest, Map m) {
		// remove points which are past
		int pos = -1;
		int i = 0;
		for (Vec2 p : path) {
			// Keeps the index of the last waypoint near the human; removing pos entries below
			// makes it path[0], so path[1] becomes the next target.
			if (p.copy().subst(h.pos).getNormeSq() < 0.02f) {
				pos = i;
			}
			i++;
		}
		for (; pos > 0; pos--) {
			path.remove(0);
		}
		// recompute if there is no path or the destination has changed
		if (path.isEmpty() || (Math.floor(dest.x) != Math.floor(path.get(path.size() - 1).x)
			|| Math.floor(dest.y) != Math.floor(path.get(path.size() - 1).y))) {
			computePath(h, m, dest);
		}
		Vec2 vec;
		// Only the start point in the list means pathfind failed; clearing it forces a retry on
		// the next call.
		if (path.size() < 2) {
			path.clear();
			vec = Vec2.NULL;
		} else {
			vec = path.get(1).copy().subst(h.pos).normalize();
		}
		return vec;
	}

	private void computePath(Human h, Map m, Vec2 dest) {
		path.clear();
		path.add(h.pos.copy());
		int[] dists = new int[m.w * m.h];
		for (int i = 0; i < dists.length; i++) {
			dists[i] = -1;
		}
		int dx = (int) Math.floor(dest.x);
		int dy = (int) Math.floor(dest.y);
		int px = (int) Math.floor(h.pos.x);
		int py = (int) Math.floor(h.pos.y);
		// got path, turn it into usable list
		if (pathfind(dx, dy, dists, 0, h, m, px, py)) {
			addToPath(px, py, dists, m, path);
		}
	}

	/**
	 * Each step moves to a neighbour one closer, trying +x, -x, +y, -y in that order; e.g. on open
	 * floor from tile (2,4) to (5,4) it adds centres (2.5,4.5) through (5.5,4.5).
	 */
	private void addToPath(int x, int y, int[] dists, Map m, List<Vec2> path) {
		path.add(new Vec2(x + 0.5f, y + 0.5f));
		int dist = dists[x + y * m.w];
		if (dist == 0) {
			return;
		}
		if (x + 1 < m.w && dists[x + 1 + y * m.w] == dist - 1) {
			addToPath(x + 1, y, dists, m, path);
		} else if (x - 1 >= 0 && dists[x - 1 + y * m.w] == dist - 1) {
			addToPath(x - 1, y, dists, m, path);
		} else if (y + 1 < m.h && dists[x + (y + 1) * m.w] == dist - 1) {
			addToPath(x, y + 1, dists, m, path);
		} else if (y - 1 >= 0 && dists[x + (y - 1) * m.w] == dist - 1) {
			addToPath(x, y - 1, dists, m, path);
		}
	}

	/**
	 * One frontier level per outer loop; tiles are marked when dequeued, so duplicates queued by
	 * two neighbours are skipped. A solid start tile returns false at once.
	 */
	private boolean pathfind(int x, int y, int[] dists, int dist, Human h, Map m, int dx, int dy) {
		if (m.getTile(x, y).isSolid(x, y, m)) {
			return false;
		}
		List<Pair<Integer, Integer>> todo = new ArrayList<Pair<Integer, Integer>>();
		todo.add(new Pair<Integer, Integer>(x, y));
		while (!todo.isEmpty()) {
			List<Pair<Integer, Integer>> tc = new ArrayList<Pair<Integer, Integer>>(todo);
			todo.clear();
			while (!tc.isEmpty()) {
				Pair<Integer, Integer> pos = tc.remove(0);
				x = pos.first;
				y = pos.second;
				if (dists[x + y * m.w] < 0) {
					dists[x + y * m.w] = dist;
				} else {
					continue;
				}
				// goal is found
				if (x == dx && y == dy) {
					return true;
				}
				if (x + 1 < m.w && !m.getTile(x + 1, y).isSolid(x + 1, y, m)) {
					todo.add(new Pair<Integer, Integer>(x + 1, y));
				}
				if (x - 1 >= 0 && !m.getTile(x - 1, y).isSolid(x - 1, y, m)) {
					todo.add(new Pair<Integer, Integer>(x - 1, y));
				}
				if (y + 1 < m.h && !m.getTile(x, y + 1).isSolid(x, y + 1, m)) {
					todo.add(new Pair<Integer, Integer>(x, y + 1));
				}
				if (y - 1 >= 0 && !m.getTile(x, y - 1).isSolid(x, y - 1, m)) {
					todo.add(new Pair<Integer, Integer>(x, y - 1));
				}
			}
			dist++;
		}
		return false;
	}
}
