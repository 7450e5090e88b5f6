/*
 * Wraps a native route-network engine through an int handle that the constructor creates and
 * finalize releases. Every native call gets that same handle, so they all work on one shared
 * engine state. readFromFile loads the binary network through the handle. calculate resolves both
 * road ids to native indices and builds the result table from the start point. It then extends the
 * table to the end point and turns each result road into a Road with its coordinates, data keys
 * and action text. Any failed native step makes calculate return null.
 */
package com.zalmevex.mapview.cobject;

import java.util.ArrayList;

/**
 * 内置路网导航类, 用于读取二进制路网文件并计算路线
 *
 */
public class MapGuidRoadGroup extends MapCObject {

	/**
	 * Native handle from newMapGuidRoadGroup; every native method receives it, and finalize
	 * deletes it.
	 */
	private int mapGuidRoadGroupPtr;
	
	/**
	 * 编码格式 -- 默认 GBK
	 */
	private String charSet = "GBK";
	/**
	 * 创建一个路网引擎类
	 */
	public MapGuidRoadGroup(String inputBinPath,String d2ndMapPath){
		mapGuidRoadGroupPtr = newMapGuidRoadGroup(inputBinPath, d2ndMapPath);
	}
	
	private native int newMapGuidRoadGroup(String inputBinPath,String d2ndMapPath);
	private native void deleteGuidRoadGroup(int mapGuidRoadGroupPtr);
	private native boolean readFromFile(int mapGuidRoadGroupPtr) ;
	private native int getGuidRoadIndex(int mapGuidRoadGroupPtr,String id);
	private native boolean calculateResultTabelWithStartPoint(int mapGuidRoadGroupPtr,int startGuidRoadIndex,double [] startPoint) ;
	private native int []getResultGuidRoadIndices(int mapGuidRoadGroupPtr);
	private native int [] getReusltPointIndicesWithResultIndex(int mapGuidRoadGroupPtr,int i);
	private native boolean getPointsByIndices(int mapGuidRoadGroupPtr,double[] outputPoints,int startCount,int guidRoadIndex,int [] indices);
	private native byte[] getReusltGuidRoadActionWithResultIndex(int mapGuidRoadGroupPtr,int i);
	private native boolean inflateResultWithEndPoint(int mapGuidRoadGroupPtr,int endGuidRoadIndex,double[] endPoint);
	private native byte[] getDataKeysByMapGuidRoadIndex(int mapGuidRoadGroupPtr,int guidRoadIndex);
	
	/**
	 * 计算导航结果
	 * @param startRoadId 起点道路id
	 * @param startPoint 起点
	 * @param endRoadId 终点道路id
	 * @param endPoint 终点
	 * @return 如果计算成功，会得到计算路径数组，否则，得到null
	 */
	public ArrayList<Road> calculate(String startRoadId,double[] startPoint,String endRoadId,double[] endPoint){
		int startGuidRoadIndex = getGuidRoadIndex(mapGuidRoadGroupPtr, startRoadId);
		int endGuidRoadIndex = getGuidRoadIndex(mapGuidRoadGroupPtr, endRoadId);
		
		// A negative index from either lookup counts as failure, and calculate returns null before
		// any routing work.
		if(startGuidRoadIndex < 0 || endGuidRoadIndex < 0){
			return null;
		}
		
		// Routing runs in two native stages on the shared handle: first the table from the start
		// road and point, then inflation with the end road and point. A false from either stage
		// returns null.
		boolean rst = calculateResultTabelWithStartPoint(mapGuidRoadGroupPtr, startGuidRoadIndex, startPoint);
		if(!rst){
			return null;
		}
		rst = inflateResultWithEndPoint(mapGuidRoadGroupPtr, endGuidRoadIndex, endPoint);
		if(!rst){
			return null;
		}
		
		int [] resultGuidRoadIndices = getResultGuidRoadIndices(mapGuidRoadGroupPtr);
		if(resultGuidRoadIndices == null){
			return null;
		}
		
		ArrayList<Road> rsts = new ArrayList<MapGuidRoadGroup.Road>();
		// Result index i is both the position in resultGuidRoadIndices and the index passed back
		// to native code for point indices and action text.
		for(int i = 0; i < resultGuidRoadIndices.length; ++ i){
			int[] indices = getReusltPointIndicesWithResultIndex(mapGuidRoadGroupPtr, i);
			int startCount = 0;
			int startPos = 0;
			// The first road reserves two leading doubles for the caller's start point, so native
			// points start at offset 2. The last road reserves two trailing doubles for the end
			// point. Example: a one-road route with 3 indices gets 2 + 2 + 6 = 10 doubles, with
			// start at 0-1, native points at 2-7 and end at 8-9.
			if(i == 0){
				startCount += 2;
				startPos += 2;
			}
			if(i == resultGuidRoadIndices.length - 1){
				startCount += 2;
			}
			Road road = new Road();
			road.points = new double[startCount + indices.length * 2];
			if(i == 0){
				road.points[0] = startPoint[0];
				road.points[1] = startPoint[1];
			}
			if(i == resultGuidRoadIndices.length - 1){
				road.points[road.points.length - 2] = endPoint[0];
				road.points[road.points.length - 1] = endPoint[1];
			}
			// The native call receives the array, the write offset, the road index and the point
			// indices; a false result discards the whole route.
			boolean successed = getPointsByIndices(mapGuidRoadGroupPtr, road.points,startPos,resultGuidRoadIndices[i],indices);
			if(!successed){
				return null;
			}
			
			byte[] buf = getDataKeysByMapGuidRoadIndex(mapGuidRoadGroupPtr, resultGuidRoadIndices[i]);
			if(buf != null){
				// If decoding the data keys throws, the whole result is discarded. The same
				// failure for the action text below only leaves action null.
				try {
					road.dataKeys = new String(buf,charSet);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}
			
			buf = getReusltGuidRoadActionWithResultIndex(mapGuidRoadGroupPtr, i);
			if(buf != null){
				try {
					road.action = new String(buf, charSet);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			rsts.add(road);
		}
		return rsts;
	}
	
	/**
	 * Frees the native engine when this object is collected.
	 */
	protected void finalize() throws Throwable {
		deleteGuidRoadGroup(mapGuidRoadGroupPtr);
		super.finalize();
	}
	
	public boolean readFromFile(){
		return readFromFile(mapGuidRoadGroupPtr);
	}
	
	/**
	 * 计算结果中的一段道路
	 *
	 */
	public class Road {
		/**
		 * 计算节点
		 */
		public double[] points;
		/**
		 * 该道路关联的数据键字符串
		 */
		public String dataKeys;
		/**
		 * 计算该道路产生的行为
		 */
		public String action;
	}
}
