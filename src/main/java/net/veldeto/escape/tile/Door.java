/*
 * A door tile whose state lives in the cell's metadata: 0 means closed, solid and drawn shut, and
 * any other value means open.
 */
package net.veldeto.escape.tile;

import net.veldeto.escape.R;
import net.veldeto.escape.entity.weapon.Key;
import net.veldeto.escape.entity.weapon.Weapon;
import net.veldeto.escape.map.Map;

public class Door extends Tile {

	public Door() {
		super(2,0x0000FF);
	}

	@Override
	public boolean isSolid(int x, int y, Map map) {
		return map.getMeta(x, y) == 0;
	}

	@Override
	public int getSVGIdOrColor(int x, int y, Map map) {
		return map.getMeta(x, y)==0 ? R.raw.door : R.raw.door_open;
	}

	@Override
	public boolean hasSVG() {
		return true;
	}
	
	@Override
	public boolean rotate90(int x, int y, Map map){
		// Turns the door a quarter turn when the cell above is solid; on the top row that cell is
		// outside the map, reads as grass and so counts as solid.
		return map.getTile(x,y-1).isSolid(x,y-1, map);
	}
	
	@Override
	public void onHitBy(int x, int y, Map map, Weapon wep){
		super.onHitBy(x, y, map, wep);
		
		// Only a key opens it, by setting the metadata to 1; other weapons leave it unchanged.
		if(wep instanceof Key){
			map.setMeta(x, y, 1); 
			map.game.playSound(1f, R.raw.door_sound);
		}
	}

}
