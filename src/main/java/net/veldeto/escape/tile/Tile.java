/*
 * Defines the abstract tile type and a static registry that resolves tile ids and bitmap colours
 * to shared tile instances. Each constructor registers its tile by id and by file colour, so the
 * default tiles exist once the class is initialised. Map stores only ids and calls back into a
 * tile with the cell position and the map. That lets solidity and appearance depend on per-cell
 * metadata.
 */
package net.veldeto.escape.tile;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.HashMap;
import java.util.Map;

import net.veldeto.escape.bitmap.SVGLoader;
import net.veldeto.escape.entity.weapon.Weapon;

public abstract class Tile {

	//Tiles size
	public static final float tileSize = 1;

	//All tiles
	public static final Tile[] tiles = new Tile[64];
	/**
	 * Declared before the default tiles because their constructors write into these tables during
	 * static initialisation; placed after them, they would still be null.
	 */
	public static final Map<Integer, Tile> tilesByColor = new HashMap<Integer, Tile>();

	//Default tiles
	public static final Tile GROUND	= new Ground();
	public static final Tile WALL	= new Wall();
	public static final Tile DOOR	= new Door();
	public static final Tile GRASS	= new Grass();
	public static final Tile CRATE	= new Crate();

	/**
	 * Shared by every plain-colour tile; draw sets its colour right before each use.
	 */
	public static final Paint paint = new Paint();

	public final int id;

	public static void registerTile(Tile tile){
		// Each id can be registered once; a second tile with the same id throws.
		if(tiles[tile.id]==null) tiles[tile.id]=tile;
		else throw new IllegalArgumentException("Tile "+tile.id+" already registered ("+tiles[tile.id]+" / "+tile+")");
	}

	public static Tile getTileByID(int id){
		// Ids with no tile throw; ids outside 0 to 63 fail on the array index instead.
		if(tiles[id]==null) throw new IllegalArgumentException("Tile '"+id+"' does not exist");		
		return tiles[id];
	}

	public Tile(int id, int fileColor) {
		this.id = id;
		registerTile(this);
		// A later tile with the same file colour replaces the earlier one in this table.
		tilesByColor.put(fileColor, this);
	}

	/**
	 * Returns a raw resource id when hasSVG is true and an ARGB colour otherwise.
	 */
	public abstract int getSVGIdOrColor(int x, int y, net.veldeto.escape.map.Map map);

	public abstract boolean isSolid(int x, int y, net.veldeto.escape.map.Map map);

	public abstract boolean hasSVG();
	
	public void draw(int x, int y, net.veldeto.escape.map.Map map, Canvas canvas){
		if(hasSVG()){
			
			// Paints a ground square first, then the SVG over it.
			GROUND.draw(x, y, map, canvas);
			
			boolean rot = rotate90(x,y,map);
			
			if(rot){
				canvas.save();
				// Rotates about the cell centre, (3.5, 7.5) for cell (3, 7), and the restore below
				// undoes it.
				canvas.translate(x+0.5f,y+0.5f);
				canvas.rotate(90f);
				canvas.translate(-x-0.5f,-y-0.5f);
			}
			
			SVGLoader.drawSVG(x*tileSize+0.5*tileSize, y*tileSize+0.5*tileSize, tileSize, 0, getSVGIdOrColor(x,y,map), canvas);
			
			if(rot){
				canvas.restore();
			}
			
		}else{
			paint.setColor(getSVGIdOrColor(x,y,map));
			// Plain tiles fill exactly one unit square.
			canvas.drawRect(x, y, x+1, y+1, paint);
		}
	}
	
	public boolean rotate90(int x, int y, net.veldeto.escape.map.Map map){
		return false;
	}
	
	public void onHitBy(int x, int y, net.veldeto.escape.map.Map map, Weapon wep){}
}
