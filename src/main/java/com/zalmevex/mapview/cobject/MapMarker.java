/*
 * Shows a bitmap on the map for a world point, with an optional click listener and pressed bitmap.
 * The native marker is built from the world point and the region's left, top, right, bottom. On
 * each draw, getScreenRegion fills the screen rectangle and returns a flag that selects the
 * pressed bitmap. nativeOnClick gets a MapController and an index into its mapMarkers, and calls
 * that marker's listener.
 */
package com.zalmevex.mapview.cobject;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * 地图特殊点标注类
 *
 */
public class MapMarker extends MapCObject {
	/**
	 *地图点击监听类
	 */
	public interface OnMarkerClickListener{
		/**
		 * 当某一个地图标注被点击时，会调用该地图标注的该方法
		 * @param mapMarker 被点击的地图标注类实例
		 */
		public void onClick(MapMarker mapMarker);
	}
	
	private OnMarkerClickListener listener;
	
	private float [] screenRegion = new float[4];
	private Bitmap bitmap;
	private Bitmap bitmapPressed;
	
	int markerPtr;
	
	/**
	 * 地标标注指向的地图地理点
	 */
	public float [] world;
	public MapMarker(float [] world,Bitmap bitmap,RectF region){
		// The RectF is flattened into a left, top, right, bottom array for the native constructor.
		markerPtr = newMarker(world, new float[]{region.left,region.top,region.right,region.bottom});
		this.bitmap = bitmap;
		this.world = world;
	}
	/**
	 * 设置地图标注的点击监听
	 * @param listener 监听函数
	 * @param bitmapPressed 按下时,标注的图片
	 */
	public void setOnClickListener(OnMarkerClickListener listener,Bitmap bitmapPressed){
		this.bitmapPressed = bitmapPressed;
		this.listener = listener;
		
		// The listener is kept in Java for nativeOnClick and is also passed to native code.
		setClickListener(markerPtr, listener);
	}
	
	private static void nativeOnClick(MapController mapController, int index) {
		mapController.mapMarkers.get(index).listener.onClick(mapController.mapMarkers.get(index));
	}
	
	public void draw(Canvas canvas) {
		// A true result draws bitmapPressed, or bitmap when none is set; false draws bitmap. Both
		// branches use the rectangle that native code just wrote.
		if(getScreenRegion(markerPtr,screenRegion)){
			RectF rect = new RectF(screenRegion[0], screenRegion[1], screenRegion[2], screenRegion[3]);
			canvas.drawBitmap(bitmapPressed != null ? bitmapPressed : bitmap, null, rect, null);
		}else{
			RectF rect = new RectF(screenRegion[0], screenRegion[1], screenRegion[2], screenRegion[3]);
			canvas.drawBitmap(bitmap, null, rect, null);
		}
	}
	private native int newMarker(float [] world,float [] region);
	private native void setClickListener(int markerPtr,OnMarkerClickListener listener);
	private native boolean getScreenRegion(int markerPtr,float[] getScreenRegion);
	private native void deleteMarker(int markerPtr);
	
	@Override
	protected void finalize() throws Throwable {
		// The finally block makes super.finalize run even if the native delete throws.
		try {
			deleteMarker(markerPtr);
		} finally {
			super.finalize();
		}
	}
	
	/**
	 * 图标处于点击时的样式, 如果未设置，则为和未点击时的一样
	 * @return 地图标注的点击时的样式
	 */
	public Bitmap getBitmapPressed() {
		return bitmapPressed;
	}
	/**
	 * 设置图标处于点击时的样式, 如果未设置，则为和未点击时的一样
	 * @param bitmapPressed 地图标注的点击时的样式
	 */
	public void setBitmapPressed(Bitmap bitmapPressed) {
		this.bitmapPressed = bitmapPressed;
	}
	/**
	 * 地图标注的位图
	 * @return 位图
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}
	/**
	 * 设置图标的位图
	 * @param bitmap 位图
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
