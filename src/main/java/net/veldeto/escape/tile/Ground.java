/*
 * Walkable plain-fill tile with id 0; Map uses it for unknown colours and spawn markers, and SVG
 * tiles draw it beneath themselves.
 */
package net.veldeto.escape.tile;

import net.veldeto.escape.map.Map;

public class Ground extends Tile {

	public Ground() {
		super(0,0xFF00FF);
	}
	
	@Override
	public boolean isSolid(int x, int y, Map map) {
		return false;
	}

	@Override
	public int getSVGIdOrColor(int x, int y, Map map) {
		return 0xFF4F4F5B;
	}

	@Override
	public boolean hasSVG() {
		return false;
	}

}
