/*
 * A solid crate tile drawn from an SVG. Hitting it with any weapon may drop an item, plays a sound
 * and turns the cell into ground.
 */
package net.veldeto.escape.tile;

import net.veldeto.escape.R;
import net.veldeto.escape.entity.Item;
import net.veldeto.escape.entity.weapon.Key;
import net.veldeto.escape.entity.weapon.Knife;
import net.veldeto.escape.entity.weapon.Pistol;
import net.veldeto.escape.entity.weapon.SMG;
import net.veldeto.escape.entity.weapon.Silencer;
import net.veldeto.escape.entity.weapon.Weapon;
import net.veldeto.escape.map.Map;

public class Crate extends Tile{

	public Crate() {
		super(4,0x00FFFF);
	}

	@Override
	public boolean isSolid(int x, int y, Map map) {
		return true;
	}

	@Override
	public int getSVGIdOrColor(int x, int y, Map map) {
		return R.raw.crate;
	}

	@Override
	public boolean hasSVG() {
		return true;
	}
	
	@Override
	public void onHitBy(int x, int y, Map map, Weapon wep){
		super.onHitBy(x, y, map, wep);
		
		Weapon wepon = null;
		
		// The cell's metadata, read from the bitmap's alpha byte, picks the dropped item; any
		// other value drops nothing.
		switch(map.getMeta(x, y)){
			case 128: wepon = new SMG();break;
			case 204: wepon = new Knife();break;
			case 179: wepon = new Pistol();break;
			case 153: wepon = new Silencer();break;
			case 230: wepon = new Key();break;
		}
		
		if(wepon!=null){
			Item item = new Item(wepon);
			// The item appears at the centre of the crate's cell.
			item.pos.set(x+0.5f,y+0.5f);
			map.game.addEntity(item);
		}
		
		map.game.playSound(1f, R.raw.crate_sound);
	
		// Ground's onHitBy does nothing, so once replaced the cell cannot drop or sound again.
		map.setTile(x, y, GROUND.id);
	}

}
