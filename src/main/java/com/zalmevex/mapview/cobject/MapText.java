/*
 * Draws a text label pinned to a world coordinate. Each constructor measures the text with its
 * Paint and registers the anchor and a bounding box with native code, keeping the returned handle.
 * draw asks native code for the anchor's current screen point and paints the text offset from it,
 * and finalize frees the handle.
 */
package com.zalmevex.mapview.cobject;

import android.graphics.Canvas;
import android.graphics.Paint;

public class MapText extends MapCObject{
	public String text;
	public Paint p;
	public float[] world;
	float[] offset;
	public Object obj;
	int textPtr;
	float[] screenPoint = new float[2];
	
	private native void deleteText(int textPtr);
	private native int newText(float[] world, float[] offset);
	private native void getScreenPoint(int textPtr, float[] screenPoint);
	
	public MapText(String text, final float[] world, float offsetX, Paint paint)
	{
		if (paint == null) {
			paint = new Paint();
		}
		if(text == null){
			text = "";
		}		
		this.text = text;
		this.p = paint;
		this.world = world;		
		// Box around the anchor as left, top, right, bottom: the text starts offsetX to the right
		// of the anchor and is centred vertically.
		float[] offset = new float[4];
		float wid = paint.measureText(text);
		float hei = (paint.descent() - paint.ascent());
		offset[0] = offsetX; offset[1] = -hei/2;
		offset[2] = wid + offsetX; offset[3] = hei/2;
		//进行居中
		this.offset = new float[2];
		this.offset[0] = offset[0];
		// Shifts the baseline so the glyphs centre on the anchor; with ascent -20 and descent 5
		// this gives 7.5, which puts the baseline below the anchor.
		this.offset[1] = -(paint.descent() + paint.ascent()) / 2;		
		textPtr = newText(world, offset);
	}
	public MapText(String text, float[] world, Paint paint)
	{
		if (paint == null) {
			paint = new Paint();
		}
		if(text == null){
			text = "";
		}		
		this.text = text;
		this.p = paint;
		this.world = world;		
		float[] offset = new float[4];
		float wid = paint.measureText(text);
		float hei = (paint.descent() - paint.ascent());		
		// Same box as the other constructor, but centred horizontally, so drawing starts half the
		// text width left of the anchor.
		offset[0] = -wid/2; offset[1] = -hei/2;
		offset[2] = wid/2; offset[3] = hei/2;
		//进行居中
		this.offset = new float[2];
		this.offset[0] = offset[0];
		this.offset[1] = -(paint.descent() + paint.ascent()) / 2;		
		textPtr = newText(world, offset);
	}

	@Override
	protected void finalize() throws Throwable {
		deleteText(textPtr);
		super.finalize();
	}
	
	public void draw(Canvas canvas){
		getScreenPoint(textPtr, screenPoint);
		canvas.drawText(text, screenPoint[0] + offset[0], screenPoint[1] + offset[1], p);
	}
}
