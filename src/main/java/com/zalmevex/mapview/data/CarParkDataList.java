/*
 * Loads a list of car parks, from a local cache file and from a zipped JSON download, and indexes
 * them in a grid of tiles for nearby and name searches. A static worker thread with its own Looper
 * does all loading. The async methods post a listener to that thread, and each result goes back
 * through mainThreadHandler as a two-element list of listener and data. The file is read first and
 * handed over at once; the server's version is then compared, and a newer download replaces the
 * data and rewrites the cache. Tile keys depend on levelRegion, maxResolution and the minimum
 * corner, which formatData must set up before any query.
 */
package com.zalmevex.mapview.data;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalmevex.mapview.util.utils.URLUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarParkDataList {
	
	public interface OnCarParkListGetOKListener{
		public void onCarParkListGetOK(CarParkDataList cdl);
	}
	
	static volatile Handler getThreadHandler;
	/**
	 * A Handler built with only a Callback binds to the Looper of the thread that initialises this
	 * class. msg.obj is always the list built in getDataFunction: index 0 is the listener and
	 * index 1 is the data, which may be null.
	 */
	static Handler mainThreadHandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			((OnCarParkListGetOKListener)((ArrayList)msg.obj).get(0)).onCarParkListGetOK((CarParkDataList)(((ArrayList) msg.obj).get(1)));
			return false;
		}
	});
	static{
		// Sets getThreadHandler asynchronously, which is why the async methods poll until it is
		// non-null.
		new Thread(new Runnable() {			
			public void run() {
				Looper.prepare();
				getThreadHandler = new Handler(new Handler.Callback() {					
					public boolean handleMessage(Message msg) {
						// what 0 may first deliver cached data, while what 1 delivers only after
						// the network check.
						if(msg.what == 0)
							getDataFunction(msg.obj, false);
						if(msg.what == 1)
							getDataFunction(msg.obj, true);
						return true;
					}
				});				
				Looper.loop();
			}
		}).start();
	}
	
	private ArrayList<SinglePark> allParks;
	private HashMap<String, ArrayList<SinglePark>> parks;
	/**
	 * Smallest and largest tile level; formatData sets the largest.
	 */
	private int[] levelRegion;
	private int version;
	/**
	 * maxResolution is the tile edge in degrees at levelRegion[0], halved at each finer level; the
	 * minimum longitude and latitude are the grid origin.
	 */
	private double maxResolution, minLongitude,minLatitude;
	
	public CarParkDataList() {
		allParks = new ArrayList<SinglePark>();
		parks = new HashMap<String, ArrayList<SinglePark>>();
		
		levelRegion = new int[]{0,0};
	}
	
	
	
	public static class SinglePark implements Serializable{
		private static final long serialVersionUID = 1L;
		public int carparkid, category, totalBerth, enableBerth, beforeMins, afterMins,maptype, parktype,enstopnum, showLevel;
		public String name, province, city, county, address, opentime, closetime, feeRates, categoryName;
		public double beforePrice,afterPrice, longitude, latitude;
		public boolean isAllowed,isAuthentication;
		public ArrayList<String> picarr;
		public ArrayList<GateInfo>exitData,entranceData;
		public float meterLength;
		
		//原始JSON，保存到文件时使用
		String jsonString;
				
		/**
		 * The raw JSON is kept so that saveToTile can write it back unchanged. Missing or
		 * unconvertible keys fall back to 0, "" or null through the static helpers.
		 */
		void fromJSON(JSONObject json){
			jsonString = json.toString();
			
			carparkid = getJSONInt(json, "carparkid",0);
			category = getJSONInt(json, "category",0);
			totalBerth = getJSONInt(json, "totalBerth",0);
			enableBerth = getJSONInt(json, "enableBerth",0);
			beforeMins = getJSONInt(json, "beforeMins",0);
			afterMins = getJSONInt(json, "afterMins",0);
			maptype = getJSONInt(json, "maptype",0);
			parktype = getJSONInt(json, "parktype",0);
			enstopnum = getJSONInt(json, "enstopnum",0);
			showLevel = getJSONInt(json, "showLevel",0);
			name = getJSONString(json, "name","");
			province = getJSONString(json, "province","");
			city = getJSONString(json, "city","");
			county = getJSONString(json, "county","");
			address = getJSONString(json, "address","");
			opentime = getJSONString(json, "opentime","");
			closetime = getJSONString(json, "closetime","");
			feeRates = getJSONString(json, "feeRates","");
			categoryName = getJSONString(json, "categoryName","");
			beforePrice = getJSONDouble(json, "beforePrice",0);
			afterPrice = getJSONDouble(json, "afterPrice",0);
			longitude = getJSONDouble(json, "longitude",0);
			latitude = getJSONDouble(json, "latitude",0);
			// Only the value 1 counts as true.
			isAllowed = getJSONInt(json, "isAllowed", 0) == 1;
			isAuthentication = getJSONInt(json, "isAuthentication", 0)== 1;

			String pici = getJSONString(json, "picarr","");
			picarr = new ArrayList<String>();
			// The literal text "null" is treated as no pictures; otherwise the list is split on
			// commas.
			if(pici!=null&&!pici.equalsIgnoreCase("null"))
			{
				String[] pii = pici.split(",");
				for(int ti = 0,en = pii.length; ti < en;ti++){
					picarr.add(pii[ti]);
				}
			}
			// A bad element is logged and skipped, so the lists keep the gates that did parse.
			JSONArray exitData = getJSONJSONArray(json, "exitData", null);
			this.exitData = new ArrayList<GateInfo>();
			if(exitData!=null){
				for(int ti = 0, en = exitData.length(); ti < en; ti ++)
				{
					try {
						JSONObject pjo = exitData.getJSONObject(ti);
						this.exitData.add(getGateInfo(pjo));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			JSONArray entranceData = getJSONJSONArray(json,"entranceData",null);
			this.entranceData = new ArrayList<GateInfo>();
			if(entranceData!=null){
				for(int ti = 0, en = entranceData.length(); ti < en; ti ++)
				{
					try {
						JSONObject pjo = entranceData.getJSONObject(ti);
						this.entranceData.add(getGateInfo(pjo));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
		}
		
		/**
		 * Reads the short keys lat and lon into latitude and longitude, and weiditulat and
		 * weiditulon into the w fields.
		 */
		GateInfo getGateInfo(JSONObject json){
			GateInfo gi = new GateInfo();
			gi.name = getJSONString(json, "name","");
			gi.latitude = getJSONDouble(json, "lat",0);
			gi.longitude = getJSONDouble(json, "lon",0);
			gi.parkid = getJSONInt(json, "parkid",0);
			gi.floorid = getJSONInt(json, "floorid",0);
			gi.wlatitude = getJSONDouble(json, "weiditulat",0);
			gi.wlongitude = getJSONDouble(json, "weiditulon",0);
			return gi;
		}
		
	}
	public static class GateInfo implements Serializable
	{
		private static final long serialVersionUID = 1L;
		public String name;
		public double latitude;
		public double longitude;
		public int parkid;
		public int floorid;
		public double wlatitude;
		public double wlongitude;
		
		public GateInfo(){}
		public GateInfo(String name, double latitude, double longitude,int parkid,int floorid,double wlatitude,double wlongitude) {
			this.name=name;
			this.latitude=latitude;
			this.longitude=longitude;
			this.parkid=parkid;
			this.floorid=floorid;
			this.wlatitude=wlatitude;
			this.wlongitude=wlongitude;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public double getLatitude() {
			return latitude;
		}
		public void setLatitude(double latitude) {
			this.latitude = latitude;
		}
		public double getLongitude() {
			return longitude;
		}
		public void setLongitude(double longitude) {
			this.longitude = longitude;
		}
		public int getParkid() {
			return parkid;
		}
		public void setParkid(int parkid) {
			this.parkid = parkid;
		}
		public int getFloorid() {
			return floorid;
		}
		public void setFloorid(int floorid) {
			this.floorid = floorid;
		}
		public double getWlatitude() {
			return wlatitude;
		}
		public void setWlatitude(double wlatitude) {
			this.wlatitude = wlatitude;
		}
		public double getWlongitude() {
			return wlongitude;
		}
		public void setWlongitude(double wlongitude) {
			this.wlongitude = wlongitude;
		}
	}
	
	public ArrayList<SinglePark> getAllParks(){
		return allParks;
	}
	
	/**
	 * Linear scan that returns the first match, or null.
	 */
	public SinglePark getSingleParkByParkID(int parkid){
		for (int i = 0; i < allParks.size(); i++) {
			if(allParks.get(i).carparkid == parkid){
				return allParks.get(i);
			}	
		}
		return null;
	}
	
	/**
	 * Looks up the cells around the point at extendRange 0. If existParks holds more than 50 more
	 * parks than the lookup found, all found parks go into addParks and the method returns true.
	 * Otherwise only the parks not already in existParks are added, and it returns false.
	 */
	public boolean getParksByLonLat(int level, double longitude,double latitude, ArrayList<SinglePark> existParks, ArrayList<SinglePark> addParks){
		ArrayList<SinglePark> tempAdd = getParksByLonLat(level, longitude, latitude, 0);
		if(existParks.size() - tempAdd.size()> 50){
			addParks.addAll(tempAdd);
			return true;
		}
		tempAdd.removeAll(existParks);
		addParks.addAll(tempAdd);
		return false;
	}
	
	public ArrayList<SinglePark> search(String text){
		ArrayList<SinglePark> resout = new ArrayList<SinglePark>();
		for (int i = 0, size = allParks.size(); i < size; i++) {
			SinglePark sp = allParks.get(i);
			if(sp.name!=null&&sp.name.indexOf(text)>=0){
				resout.add(sp);
				// The check comes after the add, so up to 101 matches are returned.
				if(resout.size()>100){
					return resout;
				}
			}	
		}
		return resout;		
	}
	
	/**
	 * Widens the search ring from 0 to 9 at the finest level and stops at the first ring holding
	 * at least 10 parks. The name filter in sortResout can still leave fewer than 10, and the
	 * result is empty if no ring reaches 10.
	 */
	public ArrayList<SinglePark> searchAround(final String text, double longitude, double latitude){
		for(int i = 0; i < 10; i++){
			ArrayList<SinglePark> parks = getParksByLonLat(levelRegion[1], longitude, latitude, i);
			if(parks.size()>=10){
				return sortResout(parks, text, longitude, latitude);
			}
		}		
		
		return new ArrayList<SinglePark>();
	}
	
	/**
	 * Keeps parks whose name contains text and stores each one's distance in meterLength on the
	 * shared SinglePark object. It then sorts them nearest first with an O(n²) exchange sort that
	 * swaps whenever the earlier slot holds the larger distance.
	 */
	private ArrayList<SinglePark> sortResout(ArrayList<SinglePark> src, String text,double longitude, double latitude){
		ArrayList<SinglePark> resout = new ArrayList<SinglePark>();
		for (int i = 0, size = src.size(); i < size; i++) {
			SinglePark sp = src.get(i);
			if(sp.name!=null&&sp.name.indexOf(text)>=0){
				double dx = longitude - sp.longitude;
				double dy = latitude - sp.latitude;
				// Planar distance in degrees, multiplied by a constant into meterLength.
				sp.meterLength = (float) (Math.sqrt(dx*dx + dy*dy) * 111319.49079327358);
				resout.add(sp);
			}	
		}
		//按距离从近到远排序
		for (int i = 0, size = resout.size(); i < size - 1; i++) {
			for (int j = i + 1; j < size; j++) {
				SinglePark sp1 = resout.get(i);
				SinglePark sp2 = resout.get(j);
				if(sp1.meterLength > sp2.meterLength){
					resout.set(i, sp2);
					resout.set(j, sp1);
				}
			}
		}
		
		return resout;
		
	}
	
	/**
	 * The level is clamped first. If fewer than 10 parks are found, the method recurses one level
	 * finer with a wider ring until levelRegion[1] is reached.
	 */
	private ArrayList<SinglePark> getParksByLonLat(int level, double longitude, double latitude, int extendRange)
	{
		level = getLevel(level);
		ArrayList<String> keys = getKeys(level, longitude, latitude, extendRange);
		
		ArrayList<SinglePark> res = new ArrayList<SinglePark>();
		for(int i = 0; i < keys.size(); i++){
			String key = keys.get(i);
			if(parks.containsKey(key)){
				res.addAll(parks.get(key));
			}
		}
		
		if(res.size() < 10 && level < levelRegion[1]){
			return getParksByLonLat(level + 1, longitude, latitude, extendRange + 1);
		}
		return res;
	}
	
	/**
	 * Lists the keys of an r by r square of cells around the point's cell.
	 */
	ArrayList<String> getKeys(int level, double longitude, double latitude, int extendRange){
		double reso = maxResolution;
		for (int i = levelRegion[0]; i < level; i++) {
			reso /= 2;
		}
		// Subtracting 0.5 before the int cast, which truncates toward zero, maps every value
		// between -1 and 1 to cell 0. For example, with reso 0.25 an offset of 0.6 gives 2.4 - 0.5
		// = 1.9, which is cell 1.
		int y = (int)((latitude - minLatitude)/reso - 0.5);
		int x = (int)((longitude - minLongitude)/reso - 0.5);
		ArrayList<String> res = new ArrayList<String>();
		// extendRange 0 gives a 3x3 square from x+1 down to x-1. Range 1 gives r=6 and r0=3, so
		// x+3 down to x-2. Range 2 gives 12 by 12.
		int r = 3;
		int r0 = 1;
		for (int i = 0; i < extendRange; i++) {
			r *= 2;
			r0 = (r)/2;
		}
		for (int i = 0; i < r; i++) {
			for (int j = 0; j < r; j++) {
				res.add(getKey(level, x - i + r0, y- j + r0));
			}
		}
		return res;
	}
	
	ArrayList<String> getKeys(int level, double minx, double miny, double maxx, double maxy){
		double reso = maxResolution;
		for (int i = levelRegion[0]; i < level; i++) {
			reso /= 2;
		}
		int minxT = (int)((minx - minLongitude)/reso - 0.5);
		int maxxT = (int)((maxx - minLongitude)/reso - 0.5);
		int minyT = (int)((miny - minLatitude)/reso - 0.5);
		int maxyT = (int)((maxy - minLatitude)/reso - 0.5);
		ArrayList<String> res = new ArrayList<String>();
		for (int i = minxT; i <= maxxT; i++) {
			for (int j = minyT; j <= maxyT; j++) {
				res.add(getKey(level, i, j));
			}
		}
		return res;
		
	}
	
	
	/**
	 * For example, level 2 with x 5 and y -1 gives "2-5--1"; keys must match those built in
	 * formatData.
	 */
	String getKey(int level, int x, int y)
	{
		return level + "-" + x + "-" + y;
	}
	
	String getKey(int level, double longitude, double latitude)
	{
		double reso = maxResolution;
		for (int i = levelRegion[0]; i < level; i++) {
			reso /= 2;
		}
		int y = (int)((latitude - minLatitude)/reso - 0.5);
		int x = (int)((longitude - minLongitude)/reso - 0.5);
		return getKey(level, x, y);
	}
	
	/**
	 * Writes the format dataFromFile reads: the version on the first line, then one park's raw
	 * JSON per line. Errors are only logged.
	 */
	void saveToTile(String tileFilePath){
		try {
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File(tileFilePath))));
			bw.write(version + "");
			bw.newLine();
			
			for (int i = 0, size = allParks.size(); i < size; i++) {
				SinglePark sp = allParks.get(i);
				bw.write(sp.jsonString);
				bw.newLine();
			}
			bw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Adds to parks without clearing it, so it runs once per new instance, after allParks and the
	 * grid bounds are set.
	 */
	void formatData(){
		int size = allParks.size();
		levelRegion = new int[]{0,0};//先设其范围，最大范围是10以内
		int tempLevel = size;
		// Counts how many halvings bring the size to 10 or less. For 100 parks, 100, 50, 25, 12
		// and 6 take four halvings, so the levels run from 0 to 4.
		while(tempLevel > 10){
			tempLevel /= 2;
			levelRegion[1] ++;
		}
		
		//生成各个级别中的停车场
		for (int k = levelRegion[0]; k <= levelRegion[1]; k++) {
			for (int i = 0; i < size; i++) {
				SinglePark singlePark = allParks.get(i);
				String key = getKey(k, singlePark.longitude, singlePark.latitude);
				if(!parks.containsKey(key)){
					parks.put(key,new ArrayList<SinglePark>());
				}
				ArrayList<SinglePark>  spl = parks.get(key);
				// Coarse cells stop accepting parks once they hold 11. The finest level takes
				// every park, so each park appears there, and earlier parks in allParks win the
				// coarse slots.
				if(spl.size() > 10 && k !=  levelRegion[1]){
					continue;
				}
				spl.add(singlePark);
			}
		}		
	}
	
	private int getLevel(int level){
		if(level < levelRegion[0]){
			level = levelRegion[0];
		} else if(level > levelRegion[1]){
			level = levelRegion[1];
		}
		return level;
	}
	
	/**
	 * The location of the local cache, read by dataFromFile and written by saveToTile.
	 */
	@SuppressLint("SdCardPath")
	public static String filePath = "/mnt/sdcard/boboMap/caparklist";
	
	/**
	 * Runs on the worker thread. The listener can be called twice, first with cached data and then
	 * with newer downloaded data. With onlyNet set and a cache at least as new as the server, no
	 * message is sent.
	 */
	private static void getDataFunction(Object listener, boolean onlyNet){
		String dataGzFileURL = URLUtil.getCarParkListURLZip();
		
		CarParkDataList dl = dataFromFile(filePath);
		if(dl != null && !onlyNet){
			ArrayList<Object> arr = new ArrayList<Object>();
			arr.add(listener);
			arr.add(dl);
			mainThreadHandler.sendMessage(mainThreadHandler.obtainMessage(0,arr));
		}
		
		// A failed version request gives 0, so an existing cache is then kept.
		int netVersion = getServerVersion();
		if(dl == null || dl.version < netVersion){
			//网络数据高于本地数据
			try {
				URL url = new URL(dataGzFileURL);
				ZipInputStream zis = new ZipInputStream(url.openStream());
				String tempStr = "";
				try {
					// Only the first zip entry is read, and its lines are joined without
					// separators.
					zis.getNextEntry();
					BufferedReader bd = new BufferedReader(new InputStreamReader(zis,"utf-8"));
					tempStr += bd.readLine();
					String temp = null;
					while((temp = bd.readLine())!=null){
						tempStr += temp;
					}
				} finally {
					zis.close();
				}
				// A failed parse keeps the cached list and leaves the file untouched.
				CarParkDataList netDl = dataFromJSON(new JSONObject(tempStr));
				if(netDl != null){
					dl = netDl;
					dl.saveToTile(filePath);
				}
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(dl != null){
				ArrayList<Object> arr = new ArrayList<Object>();
				arr.add(listener);
				arr.add(dl);
				mainThreadHandler.sendMessage(mainThreadHandler.obtainMessage(0,arr));
			}
		}
		// The listener receives null only when neither the file nor the download produced data.
		if(dl == null){
			ArrayList<Object> arr = new ArrayList<Object>();
			arr.add(listener);
			arr.add(null);
			mainThreadHandler.sendMessage(mainThreadHandler.obtainMessage(0,arr));	
		}							
	}
	
	/**
	 * Expects "versioncode" and a "parkData" array. Any exception, such as a missing parkData key,
	 * makes it return null.
	 */
	private static CarParkDataList dataFromJSON(JSONObject json){
		try {
			CarParkDataList dl = new CarParkDataList();
			dl.version = getJSONInt(json, "versioncode", 0);
			JSONArray parkData = json.getJSONArray("parkData");
			for (int i = 0, size = parkData.length(); i < size; i++) {
				SinglePark sp = new SinglePark();
				sp.fromJSON(parkData.getJSONObject(i));
				// Parks with maptype 1 go to the front, so formatData places them first in the
				// capped coarse cells.
				if(sp.maptype==1)
				{
					dl.allParks.add(0, sp);
				}
				else 
				{
					dl.allParks.add(sp);
				}
				
			}
			// These fixed bounds set the grid origin. The larger of the two spans becomes the
			// coarsest tile size, and dataFromFile uses the same values.
			double[] worldBounds = new double[]{103.930664, 30.572903, 104.206696, 30.786677};
			
			double dx = worldBounds[2] - worldBounds[0];
			double dy = worldBounds[3] - worldBounds[1];
			dl.maxResolution = dx > dy ? dx : dy;
			dl.minLongitude = worldBounds[0];
			dl.minLatitude = worldBounds[1];
			dl.formatData();
			return dl;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private static CarParkDataList dataFromFile(String tileFilePath){
		try {
			CarParkDataList dl = new CarParkDataList();
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(new File(tileFilePath))));
			try {
				// A missing file or a bad first line throws, and the method returns null.
				dl.version = Integer.valueOf(br.readLine());
				dl.allParks.clear();
				String temp = null;
				while ((temp = br.readLine()) != null) {
					SinglePark sp = new SinglePark();
					sp.fromJSON(new JSONObject(temp));
					if(sp.maptype == 1)
					{
						dl.allParks.add(0,sp);
					}else{
						dl.allParks.add(sp);
					}
				}
			} finally {
				br.close();
			}
			double[] worldBounds = new double[]{103.930664, 30.572903, 104.206696, 30.786677};
			double dx = worldBounds[2] - worldBounds[0];
			double dy = worldBounds[3] - worldBounds[1];
			dl.maxResolution = dx > dy ? dx : dy;
			dl.minLongitude = worldBounds[0];
			dl.minLatitude = worldBounds[1];
			dl.formatData();
			return dl;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;			
	}
	
	/**
	 * Returns the server's versioncode, or 0 on any failure.
	 */
	private static int getServerVersion(){
		try {
			URL url = new URL(URLUtil.getCarParkListVersionURL());
			BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream(),"utf-8"));
			try {
				String temp = null;
				String allTemp = br.readLine();
				while ((temp = br.readLine()) != null) {
					allTemp += temp;
				}
				JSONObject json = new JSONObject(allTemp);
				return getJSONInt(json, "versioncode", 0);
			} finally {
				br.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;		
	}
	
	/**
	 * Returns def when the key is absent or its value can't be converted to the requested type;
	 * the other three helpers work the same way.
	 */
	public static String getJSONString(JSONObject json, String key, String def){
		try {
			return json.getString(key);
		} catch (JSONException e) {
		}
		return def;
	}
	
	public static double getJSONDouble(JSONObject json, String key, double  def){
		try {
			return json.getDouble(key);
		} catch (JSONException e) {
		}
		return def;
	}
	
	public static int getJSONInt(JSONObject json, String key, int  def){
		try {
			return json.getInt(key);
		} catch (JSONException e) {
		}
		return def;
	}
	
	public static JSONArray getJSONJSONArray(JSONObject json, String key, JSONArray def){		
		try {
			return json.getJSONArray(key);
		} catch (JSONException e) {
		}
		return def;
	}
	
	
	/**
	 * Blocks the calling thread in 200 ms sleeps until the worker's Handler exists, then asks for
	 * cached data followed by the network check.
	 */
	public static void asyncGetCarParkList(OnCarParkListGetOKListener listener){
		while(getThreadHandler == null){
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		getThreadHandler.sendMessage(getThreadHandler.obtainMessage(0,listener));
	}
	/**
	 * Same wait as asyncGetCarParkList, but posts what 1, so only the network path may reply.
	 */
	public static void asyncUpdateCarParkList(OnCarParkListGetOKListener listener){
		while(getThreadHandler == null){
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		getThreadHandler.sendMessage(getThreadHandler.obtainMessage(1,listener));
	}
}
