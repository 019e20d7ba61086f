/*
 * Builds a 64 by 64 tile grid from a level bitmap asset and draws the part of it in view. loadMap
 * reads the pixel data and turns each pixel's RGB into a tile id and its alpha byte into per-cell
 * metadata. It also spawns the player and guards into the game as it goes. Cells are stored
 * row-major and resolved through Tile on each read, and any read outside the grid returns a fixed
 * fallback.
 */
package net.veldeto.escape.map;

import android.graphics.Canvas;

import java.io.IOException;
import java.io.InputStream;

import net.veldeto.escape.GameActivity;
import net.veldeto.escape.entity.Guard;
import net.veldeto.escape.entity.Player;
import net.veldeto.escape.tile.Tile;
import net.veldeto.math.Vec2;

public class Map {

	public final int w,h;
	private final int[] tilesIDs;
	public final int[] tilesMeta;
	public final GameActivity game;

	public static Map loadMap(int lvl, GameActivity game) throws IOException{
		Map map = new Map(64,64, game);

		// Level numbers below 10 get a leading zero, so level 3 opens level03.bmp.
		InputStream in = game.getAssets().open("level"+(lvl<10?"0":"")+lvl+".bmp");
		// Sized for four bytes per pixel of a 64 by 64 image; the header read below reuses the
		// start of the same buffer.
		byte buff[] = new byte[map.w*map.h*4];

		// skip the 54-byte BMP header, then read the pixel data
		try {
			in.read(buff, 0, 54);
			in.read(buff, 0, map.w*map.h*4);
		} finally {
			in.close();
		}

		//convert to ARGB with alpha at MSB
		int pixels[] = new int[(map.w*map.h)];
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] =  (buff[(i*4) + 0] & (0xff)) |
					(buff[(i*4) + 1] & (0xff)) << 8 |
					(buff[(i*4) + 2] & (0xff)) << 16 |
					(buff[(i*4) + 3] & (0xff)) << 24;
		}

		// Bitmap rows are stored bottom-up, so index (h-1)*w is the first pixel of the top image
		// row; it must hold exactly 0x123456 with zero alpha, or loading stops.
		if(pixels[(map.h-1)*map.w]!=0x123456)
			throw new RuntimeException("Corrupt map ("+Integer.toHexString(pixels[(map.h-1)*map.w])+")");
		else
			System.out.println("Map is fine ("+Integer.toHexString(pixels[(map.h-1)*map.w])+")");

		for(int x = 0; x < map.w; x++){
			for(int y = 0; y < map.h; y++){

				// Flips rows so that y 0 is the top of the image; with h 64, y 0 reads stored row
				// 63.
				int ay= (map.h-y-1);

				int color = pixels[map.w*ay+x]&0xFFFFFF;
				// The alpha byte becomes the cell's metadata, which tiles such as Crate and Door
				// read back through getMeta.
				int meta = (pixels[map.w*ay+x]>>24)&0xFF;

				Tile tile = null;

				// Colours handled here take priority over the colour table; the player and guard
				// markers become ground with the entity placed at the cell centre.
				switch(color){
				case 0x123456:
					tile = Tile.GRASS;
				break;
				case 0xFF0000:{
					tile = Tile.GROUND;
					//create player here
					game.player = new Player();
					game.player.pos.set(x+0.5f, y+0.5f);
					game.addEntity(game.player);
				} break;
				case 0x00FF00:{
					tile = Tile.GROUND;
					//create guard here
					Guard guard = new Guard();
					guard.pos.set(x+0.5f, y+0.5f);
					game.addEntity(guard);
				} break;
				}

				// Any other colour is looked up in the table that the Tile constructors fill, and
				// an unknown colour is logged and becomes ground.
				if(tile == null){
					tile = Tile.tilesByColor.get(color);
				}
				if(tile == null){
					System.out.println("COLOR:"+Integer.toHexString(color)+" NULL ("+x+" "+y+")");
					tile = Tile.GROUND;
				}

				map.setTile(x, y, tile.id);
				map.setMeta(x, y, meta);
			}
		}

		return map;
	}

	private Map(int w, int h, GameActivity game){
		this.w = w;
		this.h = h;
		tilesIDs = new int[w*h];
		tilesMeta = new int[w*h];
		this.game = game;
	}

	public Tile getTile(int x, int y){
		// Cells outside the grid read as grass, which is solid, so the map edge blocks movement.
		if(x<0||x>=w||y<0||y>=h) return Tile.GRASS;
		return Tile.getTileByID(tilesIDs[w*y+x]);
	}

	public void setTile(int x, int y,int id){
		// Writes outside the grid are ignored.
		if(x<0||x>=w||y<0||y>=h) return;
		tilesIDs[w*y+x] = id;
	}

	public int getMeta(int x, int y){
		// Out-of-range cells report -2, a value no alpha byte can produce.
		if(x<0||x>=w||y<0||y>=h) return -2;
		return tilesMeta[w*y+x];
	}

	public void setMeta(int x, int y,int meta){
		if(x<0||x>=w||y<0||y>=h) return;
		tilesMeta[w*y+x] = meta;
	}

	public void draw(Canvas canvas){
		Vec2 vp = game.view.getViewportCenter();
		Vec2 vhs = game.view.getViewportHalfSize();

		// Covers every cell the viewport touches: with centre x 10.3 and half width 4, sx is 6 and
		// ex is 15, so columns 6 to 14 are drawn.
		int sx = (int) Math.floor(vp.x-vhs.x);
		int ex = (int)Math.ceil(vp.x+vhs.x);
		int sy = (int)Math.floor(vp.y-vhs.y);
		int ey = (int)Math.ceil(vp.y+vhs.y);

		for(int x = sx; x < ex; x++)
			for(int y = sy; y < ey; y++){
				Tile tile = getTile(x,y);
				tile.draw(x, y, this, canvas);
			}
	}

}
