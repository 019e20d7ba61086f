/*
 * A solid plain-fill tile with id 1, made from bitmap pixels of colour 0xFFFFFF.
 */
package net.veldeto.escape.tile;

import net.veldeto.escape.map.Map;

public class Wall extends Tile {

	public Wall() {
		super(1,0xFFFFFF);
	}

	@Override
	public boolean isSolid(int x, int y, Map map) {
		return true;
	}

	@Override
	public int getSVGIdOrColor(int x, int y, Map map) {
		return 0xFFB5B5E1;
	}

	@Override
	public boolean hasSVG() {
		return false;
	}

}
