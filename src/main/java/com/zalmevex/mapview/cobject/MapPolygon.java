/*
 * Wraps a native line or polygon object. One constructor builds a line from a buffer and a center
 * latitude; the other builds a polygon without a latitude. Both take a MapCalculator's native
 * pointer and then call initialize. A click listener is kept in Java and passed to native code
 * with the angle data size. nativeOnClick gets a MapController and an index into its mapPolygons,
 * and forwards the screen, world and lat/lng points to that listener.
 */
package com.zalmevex.mapview.cobject;

import java.nio.ByteBuffer;

/**
 * 地图多边形或线类
 *
 */
public class MapPolygon extends MapObject{
	public interface OnClickListener{
		public void onClick(MapPolygon polygon,float [] screenPoint,float[] worldPoint,double [] latlng);
	}

	/**
	 * Read by nativeOnClick; while null, clicks do nothing.
	 */
	private OnClickListener clickListener;

	private native void setOnClickListener(int objectPtr,int angleDataWidth,int angleDataHeight,OnClickListener listener);
	private native void setPColor(int objectPtr,int index,int color);
	private native void setColor(int objectPtr,int index,int color);
	private native int newLinePolygon(ByteBuffer buffer,int calculateCPtr,int angleDataWidth,int angleDataHeight,float centerLat);
	private native int newPolygonPolygon(ByteBuffer buffer,int calculatorPtr,int angleDataWidth,int angleDataHeight);
	private native void deleteMapPolygon(int objectPtr);
	private native boolean isPolygonValid(int objectPtr);
	
	public float [] centerWorld;
	public Object obj;
	
	/**
	 * 创建线 
	 * @param buffer 文件内容
	 * @param mapCalculator 地图
	 * @param angleDataWidth 经纬度数据宽度
	 * @param angleDataHeight 经纬度数据高度
	 * @param centerLat 中心纬度
	 */
	public MapPolygon(ByteBuffer buffer,MapController.MapCalculator mapCalculator,int angleDataWidth,int angleDataHeight,float centerLat){
		objectPtr = newLinePolygon(buffer, mapCalculator.calculatorPtr, angleDataWidth, angleDataHeight, centerLat);
		initialize();
	}
	/**
	 * 创建多边形
	 * @param buffer 文件内容
	 * @param mapCalculator 地图
	 * @param angleDataWidth 经纬度数据宽度
	 * @param angleDataHeight 经纬度数据高度
	 */
	public MapPolygon(ByteBuffer buffer,MapController.MapCalculator mapCalculator,int angleDataWidth,int angleDataHeight){
		objectPtr = newPolygonPolygon(buffer,mapCalculator.calculatorPtr,angleDataWidth,angleDataHeight);
		initialize();
	}
	
	public void setOnClickListener(OnClickListener listener,int angleDataWidth,int angleDataHeight){
		this.clickListener = listener;
		setOnClickListener(objectPtr, angleDataWidth, angleDataHeight,listener);
	}
	
	/**
	 * Adds a row index to the MapObject color setters. The color goes to the native setColor, not
	 * into the color buffer.
	 */
	public void setColor(int row,int colorARGB){
		setColor(objectPtr, row, colorARGB);
	}
	/**
	 * Deletes the native polygon when this object is collected.
	 */
	protected void finalize() throws Throwable {
		deleteMapPolygon(objectPtr);
		super.finalize();
	}
	public boolean isPolygonValid(){
		return isPolygonValid(objectPtr);
	}
	
	/**
	 * Clicks on a polygon that has no listener are ignored.
	 */
	private static void nativeOnClick(MapController mapController, int index,float[] screenXY,float[] worldXY,double[] latLng) {
		MapPolygon polygon = mapController.mapPolygons.get(index);
		OnClickListener clickListener = polygon.clickListener;
		if(clickListener != null){
			clickListener.onClick(polygon, screenXY,worldXY,latLng);
		}
	}
}
