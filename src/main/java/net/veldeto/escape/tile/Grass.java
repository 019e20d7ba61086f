/*
 * A solid plain-fill tile, also what Map returns for every cell outside the grid.
 */
package net.veldeto.escape.tile;

import net.veldeto.escape.map.Map;

public class Grass extends Tile {

	public Grass() {
		super(3,0x6B9565);
	}

	@Override
	public boolean isSolid(int x, int y, Map map) {
		return true;
	}

	@Override
	public int getSVGIdOrColor(int x, int y, Map map) {
		return 0xFFC6D9AB;
	}

	@Override
	public boolean hasSVG() {
		return false;
	}

}
