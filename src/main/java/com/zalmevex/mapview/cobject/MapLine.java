/*
 * Draws a polyline of world points as a chain of arrow-shaped stamps. The constructor hands the
 * world points to native code, sizes a screen buffer to the same length and builds a
 * PathDashPathEffect. Each draw asks native code for the current screen coordinates and strokes a
 * path through them in order.
 */
package com.zalmevex.mapview.cobject;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PathEffect;

/**
 * 地图线类
 *
 */
public class MapLine extends MapCObject{
	private native int newLine(float[] points);
	private native void getScreenPoints(int linePtr,float[] points);
	private native void deleteLine(int linePtr);
	
	int linePtr;
	private PathEffect pathEffect;
	private Paint p;
	private int pointCount;
	private float[] screenPoints;
	/**
	 * 创建地图线类
	 * @param worldPoints 线连接点, 格式: {@code [world_x1,world_y1,world_x2,world_y2,...]}
	 * @param pixelSize 虚线单元的尺寸
	 * @param color 颜色
	 */
	public MapLine(float[] worldPoints,float pixelSize,int color){
		linePtr = newLine(worldPoints);
		// Same length as worldPoints, one screen x, y pair per world pair.
		screenPoints = new float[worldPoints.length];
		p = new Paint();
		p.setStyle(Paint.Style.STROKE);
		p.setColor(color);
		pointCount = worldPoints.length / 2;
		
		// The stamp repeats every 3 * pixelSize, which is the stamp's own length, so the stamps
		// meet end to end. ROTATE turns each stamp along the line direction.
		pathEffect = new PathDashPathEffect(makePathDash(pixelSize), 3 * pixelSize, 0, PathDashPathEffect.Style.ROTATE);
		p.setPathEffect(pathEffect);
	}
	
	protected void finalize() throws Throwable {
		deleteLine(linePtr);
		super.finalize();
	}
	
	public void draw(Canvas canvas){
		Path path = new Path();
		
		getScreenPoints(linePtr,screenPoints);
		
		// Needs at least one point; pointCount pairs are joined in their given order.
		path.moveTo(screenPoints[0], screenPoints[1]);
		for(int i = 1; i < pointCount; ++ i){
			path.lineTo(screenPoints[i * 2], screenPoints[i * 2 + 1]);
		}
		canvas.drawPath(path, p);
	}
	
	/**
	 * Arrow stamp from x 0 to 3 * pixelSize and y -pixelSize to pixelSize. It is notched at the
	 * back at (pixelSize, 0) and pointed at (3 * pixelSize, 0).
	 */
	private static Path makePathDash(float pixelSize) {
	    Path p = new Path();
	    p.moveTo(pixelSize, 0);
	    p.lineTo(0, -pixelSize);
	    p.lineTo(2 * pixelSize, -pixelSize);
	    p.lineTo(3 * pixelSize, 0);
	    p.lineTo(2 * pixelSize, pixelSize);
	    p.lineTo(0, pixelSize);
	    return p;
	}
}
