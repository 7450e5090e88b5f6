/*
 * Loads 3DS models through static native loaders, from a file path or an InputStream, as a single
 * model or a list. Each loader returns native handles. Each handle is wrapped by the
 * package-private MapModel(int) constructor, which runs initialize on it.
 */
package com.zalmevex.mapview.cobject;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * 三维物体工具类
 *
 */
public class MapObjectUtil extends MapCObject{

	private static native int [] new3DSModelsFromFile(byte [] file,float [] maxDataWH);
	private static native int [] new3DSModelsFromStream(InputStream input,float [] maxDataWH);
	
	private static native int new3DSModelFromFile(byte [] file,float [] maxDataWH);
	private static native int new3DSModelFromStream(InputStream input,float [] maxDataWH);
	
	/**
	 * 通过文件读取三维模型数组
	 * @param filePath 文件路径
	 * @param maxDataWH 数据最大宽高
	 * @return 创建的模型类数组
	 */
	public static ArrayList<MapModel> new3DSModels(String filePath,float [] maxDataWH){
		// 以 0 结尾的路径字节
		byte [] buffer = filePath.getBytes();
		// One extra byte holds the 0 terminator. getBytes uses the platform default charset, so
		// the bytes of non-ASCII paths depend on it.
		byte [] buf = new byte[buffer.length + 1];
		for(int i = 0; i < buffer.length; ++ i){
			buf[i] = buffer[i];
		}
		buf[buffer.length] = 0;
		int [] points = new3DSModelsFromFile(buf, maxDataWH);
		ArrayList<MapModel> models = new ArrayList<MapModel>();
		// Wraps one MapModel per returned handle, in order; an empty array gives an empty list.
		for(int i = 0; i < points.length; ++ i){
			models.add(new MapModel(points[i]));
		}
		return models;
	}
	/**
	 * 通过输入流读取三维模型数组
	 * @param is 输入流
	 * @param maxDataWH 数据最大宽高
	 * @return 创建的模型类数组
	 */
	public static ArrayList<MapModel> new3DSModels(InputStream is,float[] maxDataWH){
		int [] points = new3DSModelsFromStream(is, maxDataWH);
		ArrayList<MapModel> models = new ArrayList<MapModel>();
		for(int i = 0; i < points.length; ++ i){
			models.add(new MapModel(points[i]));
		}
		return models;
	}
	/**
	 * 通过文件读取单个三维模型
	 * @param filePath 文件路径
	 * @param maxDataWH 数据最大宽高
	 * @return 创建的模型类
	 */
	public static MapModel new3DSModel(String filePath,float [] maxDataWH){
		// Same zero-terminated path bytes as in new3DSModels.
		byte [] buffer = filePath.getBytes();
		byte [] buf = new byte[buffer.length + 1];
		for(int i = 0; i < buffer.length; ++ i){
			buf[i] = buffer[i];
		}
		buf[buffer.length] = 0;
		// isModelValid on the returned model queries the native model.
		return new MapModel(new3DSModelFromFile(buf, maxDataWH));
	}
	/**
	 * 通过输入流读取单个三维模型
	 * @param is 输入流
	 * @param maxDataWH 数据最大宽高
	 * @return 创建的模型类
	 */
	public static MapModel new3DSModel(InputStream is,float[] maxDataWH){
		return new MapModel(new3DSModelFromStream(is, maxDataWH));
	}
}
