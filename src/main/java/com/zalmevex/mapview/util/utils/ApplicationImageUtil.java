/*
 * Draws button icons as red stroked outlines on new square ARGB bitmaps whose side is wh truncated
 * to an int.
 */
package com.zalmevex.mapview.util.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * app中用到的工具图片都放在这里
 */
public class ApplicationImageUtil {
	
	/**
	 * 创建取消button
	 * @param wh 图片的宽和高
	 * @return
	 */
	public static Bitmap createCrossButtonBimap(float wh){
		// Every coordinate is a multiple of a tenth of the size, e.g. wh 100 gives each 10.
		float each = wh/10;
		Bitmap bitmap = Bitmap.createBitmap((int)wh, (int)wh, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Path path = new Path();
		// Traces a plus sign whose arms are 2*each wide with semicircular ends, e.g. for wh 100
		// the left arm's cap spans x 10 to 30 and y 40 to 60.
		path.moveTo(wh/2-each, wh/2+each);
		RectF rectF1 = new RectF(each,wh/2-each,each*3,wh/2+each);
		path.arcTo(rectF1, 90, 180);
		path.lineTo(wh/2-each, wh/2-each);
		RectF rectF2 = new RectF(wh/2-each,each,wh/2+each,each*3);
		path.arcTo(rectF2, 180, 180);
		path.lineTo(wh/2+each, wh/2-each);
		RectF rectF3 = new RectF(wh-each*3,wh/2-each,wh-each,wh/2+each);
		path.arcTo(rectF3, -90, 180);
		path.lineTo(wh/2+each, wh/2+each);
		RectF rectF4 = new RectF(wh/2-each,wh-each*3,wh/2+each,wh-each);
		path.arcTo(rectF4, 0, 180);
		path.close();
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.RED);
		// Stroke is a third of the unit, e.g. about 3.3 pixels for wh 100.
		paint.setStrokeWidth(each/3);
		canvas.drawPath(path, paint);
		return bitmap;
	}
	
	/**
	 * 创建返回button
	 * @param wh 图片的宽和高
	 * @return
	 */
	public static Bitmap creatBackButtonBitmap(float wh){
		Bitmap bitmap = Bitmap.createBitmap((int)wh, (int)wh, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Path path = new Path();
		path.moveTo(wh/2, wh/2);
		path.close();
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.RED);
		// Stroke width is a fortieth of the size, e.g. 2.5 pixels for wh 100.
		paint.setStrokeWidth(wh/10/4);
		canvas.drawPath(path, paint);
		return bitmap;
	}
	

}
