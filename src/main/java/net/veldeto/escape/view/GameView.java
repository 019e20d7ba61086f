/*
 * Renders the game on a SurfaceView: gameDraw, called from outside with a canvas, draws the map
 * and entities in world units centred on the player, then fps/tps, level and level-change text in
 * screen pixels, and finally the bottom inventory bar. Each gameDraw rebuilds mat and its inverse
 * invmat, which getViewportHalfSize reads afterwards.
 */
package net.veldeto.escape.view;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import net.veldeto.escape.GameActivity;
import net.veldeto.escape.bitmap.SVGLoader;
import net.veldeto.escape.entity.Entity;
import net.veldeto.math.Vec2;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {

    public GameActivity game;
    public Paint smallTextPaint;
    public Paint textPaint;
    public static final float PIXEL_PER_METER = 70;
    public static final float INV_HEIGHT = 100;
    public Matrix mat;
    public Matrix invmat;

    public GameView(GameActivity game)
    {
        super(game);
        this.game = game;
        smallTextPaint = new Paint();
        smallTextPaint.setColor(0xFFFFFFFF);
        smallTextPaint.setTypeface(Typeface.create("Consolas", Typeface.NORMAL));
        smallTextPaint.setTextSize(12);
        textPaint = new Paint();
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.create("Helvetica", Typeface.NORMAL));
        textPaint.setTextSize(30);
        textPaint.setAntiAlias(true);
        mat = new Matrix();
        invmat = new Matrix();

        setLayerType(LAYER_TYPE_SOFTWARE, null);
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Turns off the view's own onDraw, so all drawing comes from gameDraw.
        setWillNotDraw(true);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {}

    private void drawInventory(Canvas canvas) {
        Paint p = new Paint();
        p.setColor(0x80808080);
        // Semi-transparent grey strip, INV_HEIGHT pixels tall, along the bottom edge.
        canvas.drawRect(0,getHeight()-INV_HEIGHT, getWidth(), getHeight(), p);

        float border = 10;
        // Icon size is the slot height minus a border on each side: 100 - 2*10 = 80.
        float scale = INV_HEIGHT-2*border;
        // icons are laid out from the right edge towards the left
        for(int i = 0;i<game.player.inv.size();i++) {
            // Each icon steps left by one slot (INV_HEIGHT), starting half a slot in from the
            // right edge.
            SVGLoader.drawSVG(getWidth()-INV_HEIGHT*i-border-.5f*scale, getHeight()-0.5f*INV_HEIGHT, scale, 0.0, game.player.inv.get(i).getIcon(), canvas);
        }
    }

    public Vec2 getViewportCenter() {
        return game.player.pos.copy();
    }

    /**
     * Maps half the screen size through the inverse matrix as a vector, so translation is ignored
     * and the result is in meters: a 1400-pixel-wide view gives 700/70 = 10. Before the first
     * gameDraw, invmat is the identity and this returns pixels.
     */
    public Vec2 getViewportHalfSize() {
        float[] pts = { getWidth()/2, getHeight()/2};
        invmat.mapVectors(pts);
        return new Vec2(pts[0],pts[1]);
    }

    public void gameDraw(Canvas canvas) {
        canvas.save();

        // World point p lands at (p - player) * 70 + screen centre; with the player at (3,2), the
        // point (4,2) draws 70 pixels right of centre.
        mat.setTranslate(getWidth()/2,getHeight()/2);
        mat.preScale(PIXEL_PER_METER,PIXEL_PER_METER);
        mat.preTranslate(-game.player.pos.x,-game.player.pos.y);
        mat.invert(invmat);
        canvas.setMatrix(mat);

        game.map.draw(canvas);
        // Holds the lock on the entity list while iterating, so code synchronizing on the same
        // list cannot change it mid-draw.
        synchronized(game.entities) {
            for(Entity e : game.entities) {
                e.draw(canvas);
            }
        }

        // Restores the identity transform, so the HUD text is placed in screen pixels.
        canvas.restore();
        canvas.drawText("fps: "+game.fps,10, 10, smallTextPaint);
        canvas.drawText("tps: "+game.tps,10, 25, smallTextPaint);

        textPaint.setTextSize(30);
        canvas.drawText("Level "+game.currentLvl,getWidth()/2,25,textPaint);
        if (game.changeLevelDelay>0) {
            // Text shrinks as the delay grows: a delay of 20 gives size 50 - 10 = 40.
            textPaint.setTextSize(50-0.5f*game.changeLevelDelay);
            String text;
            // A pending level different from the current one means the level was completed.
            if (game.nextLvl!=game.currentLvl) text = "You sucessfully escaped!";
            else text = "You failed. Try again.";
            canvas.drawText(text,getWidth()/2,getHeight()/3,textPaint);
        }

        drawInventory(canvas);

        game.frameCT++;
    }
}
