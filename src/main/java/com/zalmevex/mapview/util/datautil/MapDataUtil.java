/*
 * Loads map info and map data for a key, first from local cache files and then refreshed from a
 * server, reporting to an OnRecvDataLitener. A public call packs its arguments into a list and
 * posts it to a local worker thread, which reads the cached info file, reports a group's child
 * list or parses the cached data file, and then forwards the same list plus the local infos to a
 * network worker thread. The network thread fetches the remote info, decides whether the cache is
 * stale, rewrites the cache and downloads data when needed, and finishes by posting onRecvEnd with
 * a status code. Callbacks prefixed async run on the worker threads; the others run through
 * mainThreadHandler.
 */
package com.zalmevex.mapview.util.datautil;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalmevex.mapview.cobject.MapData;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapDataUtil {
	
	/**
	 * Message codes on mainThreadHandler, one per listener callback: onRecvEnd, onRecvList and
	 * onRecvData.
	 */
	private static final int MSG_MAIN_READ_END = 1;
	private static final int MSG_MAIN_RECV_INFO = 2;
	private static final int MSG_MAIN_RECV_DATA = 3;
	
	/**
	 * Status codes delivered to onRecvEnd.
	 */
	public static final int ERROR_NOERROR = 0;
	public static final int ERROR_INFO_ERROR = 1;
	public static final int ERROR_DATA_ERROR = 2;
	public static final int ERROR_NET_ERROR = 3;
	
	/**
	 * One entry of an info list: a header entry describing the requested key, followed for groups
	 * by its children. type is "data" or "group", compared ignoring case; length and version are
	 * filled only for data entries, subKeys only for groups.
	 */
	public static class DataInfo{
		String type;//data or group
		public int length;
		public long version;
		public String name;
		public String dataKeys;
		public String subKeys;
		public boolean fileInLocal = false;
		public DataInfo(){
			
		}
		/**
		 * Copies the fields shared with the MapDataUtil20 variant; fileInLocal keeps its default
		 * false.
		 */
		public DataInfo(MapDataUtil20.DataInfo info)
		{
			type = info.type;
			length = info.length;
			version = info.version;
			name = info.name;
			dataKeys = info.dataKeys;
			subKeys = info.subKeys;
		}
		public boolean isGroup(){
			return type.equalsIgnoreCase("group");
		}
		public boolean isData(){
			return type.equalsIgnoreCase("data");
		}
		/**
		 * Equality used to compare local and remote group lists: type, name, dataKeys and subKeys
		 * must match ignoring case, while length and version are not compared.
		 */
		public boolean isListEquals(Object o){
			if(o==null||o.getClass()!=this.getClass())
				return false;
			DataInfo d = (DataInfo)o;
			if(type.equalsIgnoreCase(d.type)&&
					name.equalsIgnoreCase(d.name)&&
					dataKeys.equalsIgnoreCase(d.dataKeys)){
				if(subKeys== null&&d.subKeys==null)
					return true;
				if(subKeys.equalsIgnoreCase(d.subKeys))
					return true;
				return false;
			}
			return false;
		}
	}

	
	/**
	 * Bound to the looper of the thread that first initialises this class; it unpacks a list built
	 * by a sendMessage overload, whose first element is the listener, and dispatches by what.
	 */
	private static Handler mainThreadHandler = new Handler(new Handler.Callback() {
		
		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message msg) {
			ArrayList<Object> parms = (ArrayList<Object>)msg.obj;
			OnRecvDataLitener l = (OnRecvDataLitener)parms.get(0);
			if(msg.what == MSG_MAIN_READ_END)
			{
				l.onRecvEnd(parms.get(1).toString(),(Integer)parms.get(2));
			}else if(msg.what == MSG_MAIN_RECV_INFO){
				l.onRecvList((DataInfo)parms.get(1),( ArrayList<DataInfo>)parms.get(2));
			}else if(msg.what == MSG_MAIN_RECV_DATA){
				l.onRecvData((DataInfo)parms.get(1),parms.get(2));
			}
			return true;
		}
	});
	
	/**
	 * Assigned on its own thread once Looper.prepare has run; volatile so the spin wait in
	 * asyncGetMapData sees the assignment.
	 */
	private static volatile Handler localThreadHandler;


	static {
		// Starts the local worker thread whose handler reads the cached info and data files.
		new Thread(new Runnable() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				Looper.prepare();
				localThreadHandler = new Handler(new Handler.Callback() {
					
					@SuppressWarnings("unchecked")
					@Override
					public boolean handleMessage(Message msg) {
						// The list holds listener, info file path, data file path, info URL, data
						// URL and data key, in that order, as built by asyncGetMapData.
						ArrayList<Object> parms = (ArrayList<Object>)msg.obj;
						OnRecvDataLitener listener = (OnRecvDataLitener)parms.get(0);
						String infoFileName = parms.get(1).toString();
						String dataFileName = parms.get(2).toString();
						// A missing or unreadable info file gives null, which falls through to the
						// network check with null local infos.
						ArrayList<DataInfo> infos = getFileInfos(infoFileName);
						if(infos!=null&&infos.size()!=0){
							DataInfo info = infos.get(0);
							if(info.isGroup()){
								//组数据，返回子列表。
								ArrayList<DataInfo> subList = new ArrayList<DataInfo>();
								// Child list is the info list minus its header entry; e.g. [group
								// g, a, b] reports g with [a, b].
								subList.addAll(infos);
								subList.remove(0);
								sendMessage(listener,info,(ArrayList<DataInfo>)subList);
								//这里也要发送网络请求 infos
								sendNetData(msg.obj,infos);
								return true;
							}else if(info.isData()){
								// Status text goes out on this worker thread before the cached
								// data file is parsed.
								listener.asyncStringMessage("\ufffd\ufffd\u0221\ufffd\ufffd\u037c\ufffd\ufffd\ufffd\ufffd\ufffd\u013c\ufffd...");
								MapData mapData = new MapData();
								boolean b = mapData.formatData(dataFileName);
								// On success asyncRecvData runs here on the worker thread and its
								// result reaches onRecvData through mainThreadHandler; on failure
								// only a second status text is sent.
								if(b == false){
									listener.asyncStringMessage("\ufffd\ufffd\u0221\ufffd\ufffd\u037c\ufffd\ufffd\ufffd\ufffd\ufffd\u013c\ufffd\u02a7\ufffd\u0723\ufffd\ufffd\u04f7\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...");
								}else
									sendMessage(listener,info,listener.asyncRecvData(info, mapData));
								//这里也要发送网络检测
								sendNetData(msg.obj,infos);
								return true;
							}
							//这里也要发送网络检测 infos
							sendNetData(msg.obj,infos);
							return true;
						}
						//局部数据为空
						//这里也要发送网络检测 infos
						sendNetData(msg.obj,infos);
						return true;
					}
				});
				Looper.loop();
			}
		}).start();
	}
	
	/**
	 * Handler of the network worker thread; sendNetData waits for it the same way asyncGetMapData
	 * waits for localThreadHandler.
	 */
	private static volatile Handler netThreadHandler ;
	static {//不关心是否执行成功，执行成功的话更新自身数据。
		new Thread(new Runnable() {			
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				Looper.prepare();
				netThreadHandler = new Handler(new Handler.Callback() {
					@SuppressWarnings("unchecked")
					@Override
					public boolean handleMessage(Message msg) {
						//收到不同的参数，如果与本地不同则更新。
						ArrayList<Object> parms = (ArrayList<Object>)msg.obj;
						// parm is the original request list from asyncGetMapData; the second
						// element is the local info list, possibly null.
						ArrayList<Object> parm =  (ArrayList<Object>)parms.get(0);
						ArrayList<DataInfo> localInfos = (ArrayList<DataInfo>)parms.get(1);
						OnRecvDataLitener listener = (OnRecvDataLitener)parm.get(0);
						String infosLocalPath = parm.get(1).toString();
						String dataLocalPath = parm.get(2).toString();
						String infosUrl = parm.get(3).toString();
						String dataUrl = parm.get(4).toString();
						String dataKeys = parm.get(5).toString();
						
						// Only the first line of the response is read, so the server's JSON array
						// must fit on one line.
						String urlStr = getUrlString(infosUrl);
						
						if(urlStr==null){
							sendMessage(listener,dataKeys,ERROR_NET_ERROR);
							return true;
						}
						ArrayList<DataInfo> remoteInfos = getInfoFromJSONString(urlStr);
						if(remoteInfos==null||remoteInfos.size()==0)
						{
							sendMessage(listener,dataKeys,ERROR_NET_ERROR);
							return true;
						}
						
						boolean needUpdate = true; //是否需要更新判断
						if(localInfos == null|| localInfos.size()==0)//本地为空
							needUpdate = true;
						else {
							//判断是否都是组信息
							if(localInfos.get(0).isData()!=remoteInfos.get(0).isData()
									||localInfos.get(0).isGroup()!=remoteInfos.get(0).isGroup())
								needUpdate = true;
							else if(localInfos.get(0).isGroup()){//都是组
								// Group lists of different sizes always update, e.g. local [group
								// g, a, b] against remote [group g, a, b, c]; equal sizes update
								// only if some position differs under isListEquals.
								if(localInfos.size()!=remoteInfos.size())//长度不相同，更新
								{
									needUpdate = true;
								}
								else
								{
									needUpdate = false;
									for(int i = 0;i<localInfos.size();i++)
									{
										if(!localInfos.get(i).isListEquals(remoteInfos.get(i)))
										{
											needUpdate = true;
											break;
										}
									}
								}
							}else if(localInfos.get(0).isData())//都是数据文件。
							{
								// Staleness for data uses the version parsed from the cached data
								// file, not from the cached info: cached 5 against remote 6
								// updates, 6 against 6 keeps the cache.
								MapData mapData = new MapData();
								boolean b = mapData.formatData(dataLocalPath);
								if(b == false)//本地数据解析失败。
									needUpdate = true;
								else if(mapData.version>=remoteInfos.get(0).version)
									needUpdate = false;
								else 
									needUpdate = true;
							}else//非合法数据类型
								{
									// Header is neither group nor data; the request ends with
									// ERROR_DATA_ERROR without touching the cache.
									sendMessage(listener,dataKeys,ERROR_DATA_ERROR);
									return true;
								}
						}
						
						if(needUpdate){
							listener.asyncStringMessage("\ufffd\u04f7\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd..");
						//是组数据
							DataInfo remoteInfo = remoteInfos.get(0);
							if(remoteInfo.isGroup())
							{
								//保存远程数据到本地
								saveStringToFile(infosLocalPath, urlStr);
		
								//回馈子列表
								ArrayList<DataInfo> subInfos = new ArrayList<MapDataUtil.DataInfo>(remoteInfos);
								// Group refresh rewrites only the info file, then reports the
								// children and ends the request with ERROR_NOERROR.
								subInfos.remove(0);
								sendMessage(listener,remoteInfo,subInfos);
								sendMessage(listener,dataKeys,ERROR_NOERROR);
							}else 
							//是数据文件。本地或者远程有一个失败，则更新本地。
							if(remoteInfo.isData()){	
								try{
									saveStringToFile(infosLocalPath, urlStr);
									// The download goes to a temporary file that replaces the
									// local data file once it is complete.
									File tmpFile = new File(dataLocalPath+".tmp");
									OutputStream out = new FileOutputStream(tmpFile);
									InputStream in = null;
									try{
										URL netURL = new URL(dataUrl);
										in = netURL.openStream();
										byte[] buff = new byte[1024];
										int len = 0;
										int readed = 0;
										while((len = in.read(buff))>0){
											readed+=len;
											// Progress is the fraction of remoteInfo.length
											// received so far, e.g. 512 of 2048 bytes gives 0.25;
											// it is reported on this worker thread after every
											// read.
											float f = (float)readed/(float)remoteInfo.length;
											listener.asyncProgress(f);
											out.write(buff, 0, len);
										}
									}finally{
										if(in!=null)
											in.close();
										out.close();
									}
									// The rename runs only after both streams are closed, so
									// dataLocalPath is replaced only by a fully received file; a
									// failed rename becomes an exception reported as
									// ERROR_NET_ERROR.
									if(!tmpFile.renameTo(new File(dataLocalPath)))
										throw new IOException("rename failed");
									
									MapData mapData = new MapData();
									// Parsing the new file checks the download; a file that fails
									// to parse is reported as a network error.
									boolean b = mapData.formatData(dataLocalPath);
									if(b == false)//本地数据解析失败。
										{
											sendMessage(listener,dataKeys,ERROR_NET_ERROR);
											return true;
										}
									else{
										sendMessage(listener,remoteInfo,listener.asyncRecvData(remoteInfo, mapData));
										sendMessage(listener,dataKeys,ERROR_NOERROR);
										return true;
									}
								}catch(Exception e){
									e.printStackTrace();
									sendMessage(listener,dataKeys,ERROR_NET_ERROR);
									return true;
								}
							}
							else//非合法数据类型
							{
								sendMessage(listener,dataKeys,ERROR_DATA_ERROR);
								return true;
							}
						}
						else//正常结束
						{
							sendMessage(listener,dataKeys,ERROR_NOERROR);
							return true;
						}
						return true;
					}
				});
				Looper.loop();
			}
		}).start();
	}
	

	/**
	 * map数据信息接口 
	 * @param listener 异步处理接口
	 * @param mapBaseLocal 地图数据本地存储空间
	 * @param mapBaseURL 地图数据服务器系统基础路径
	 */
	public static void asyncGetMapData(OnRecvDataLitener listener,String mapBaseLocal,String mapBaseURL,
										String managerKey,String dataKeys){
		// Delegates with an empty params suffix.
		asyncGetMapData(listener, mapBaseLocal, mapBaseURL, managerKey, dataKeys, "");
	}
	
	public static void asyncGetMapData(OnRecvDataLitener listener,String mapBaseLocal,String mapBaseURL,
									String managerKey,String dataKeys,String params)
	{
		// A null dataKeys becomes empty before it is used in paths and URLs; params is appended
		// verbatim after the dataKeys value, so a non-empty one needs its own leading '&'.
		if(dataKeys == null)
			dataKeys = "";
		// The element order here is the contract that both worker threads read by index.
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(listener);
		list.add(getInfoFileName(mapBaseLocal,dataKeys));
		list.add(getDataFileName(mapBaseLocal,dataKeys));
		list.add(getMapInfoURL(mapBaseURL, managerKey, dataKeys,params));
		list.add(getMapDataURL(mapBaseURL, managerKey, dataKeys,params));
		list.add(dataKeys);
		// Spins until the local worker has created its handler, which can lag class initialisation
		// slightly.
		while(localThreadHandler==null){
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		localThreadHandler.sendMessage(localThreadHandler.obtainMessage(0,list));
	}
	
	/**
	 * Uses the app's external files directory for path, falling back to path under internal
	 * storage, created if missing.
	 */
	public String getMapDataPath(Context context,String path){
		File file = context.getExternalFilesDir(path);
		if(file == null){
			file = new File(context.getFilesDir().toString()+"/"+path);
			if(!file.exists())
				file.mkdirs();
		}
		return file.toString();
	}
	
	/**
	 * Overwrites the file with data in the platform default charset; failures are only logged.
	 */
	private static void saveStringToFile(String fileName,String data){
		File file = new File(fileName);
		try{
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));
			bw.write(data);
			bw.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Concatenates without a separator, so baseURL must already end where a query parameter can
	 * start, e.g. base "X?" with managerKey m and key k yields
	 * "X?action=getInfo&managerKey=m&dataKeys=k".
	 */
	private static String getMapInfoURL(String baseURL,String managerKey,String key,String params)
	{
		return baseURL+"action=getInfo&managerKey="+managerKey+"&dataKeys="+key+params;
	}
	
	private static String getMapDataURL(String baseURL,String managerKey,String key,String params){
		return baseURL+"action=getData&managerKey="+managerKey+"&dataKeys="+key+params;
	}
	/**
	 * Builds path/info/fileName, creating the info directory on first use; getDataFileName does
	 * the same under data.
	 */
	private static String getInfoFileName(String path,String fileName){
		File file = new File(path+"/info");
		if(!file.exists())
			file.mkdirs();
		return file.toString()+"/"+fileName;
	}
	private static String getDataFileName(String path,String fileName){
		File file = new File(path+"/data");
		if(!file.exists())
			file.mkdirs();
		return file.toString()+"/"+fileName;
	}
	
	/**
	 * Reads only the first line of the cached info file; returns null when the file cannot be
	 * read, otherwise whatever getInfoFromJSONString yields.
	 */
	private static ArrayList<DataInfo> getFileInfos(String filePath){
		try
		{
			File file = new File(filePath);			
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
			String infoStr = br.readLine();
			br.close();
			return getInfoFromJSONString(infoStr);
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取服务端数据
	 * @param urlPath
	 * @return
	 */
	private static String getUrlString(String urlPath){
		// Returns the first line of the response, or an empty string on any failure.
		try{
			BufferedReader jsonBr = new BufferedReader(new InputStreamReader(new URL(urlPath).openStream()));
			String infoStr;
			try{
				infoStr = jsonBr.readLine();
			}finally{
				jsonBr.close();
			}
			return infoStr;
		}catch(Exception e){
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Callbacks with the async prefix run on a worker thread; onRecvList, onRecvData and onRecvEnd
	 * arrive through mainThreadHandler.
	 */
	public static interface OnRecvDataLitener
	{
		public void asyncStringMessage(String msg);//线程通知消息
		public void onRecvList(DataInfo info,ArrayList<DataInfo> subList);//收到地图子列表信息
		public Object asyncRecvData(DataInfo info,MapData mapdata);//处理收到的数据文件,返回对象，用在onRecvData中。
		public void onRecvData(DataInfo info,Object list);//收到数据文件通知，与asyncRecvData中的返回,成对出现。
		public void onRecvEnd(String dataKeys,int status);//本次请求结束通知。
		
		public void asyncProgress(float f);
	}
	
	/**
	 * Queues onRecvEnd(datakey, status); the status is boxed as Integer and unboxed by the main
	 * handler's cast.
	 */
	private static void sendMessage(OnRecvDataLitener listener,String datakey,int status){
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(listener);
		list.add(datakey);
		list.add(status);
		mainThreadHandler.sendMessage(mainThreadHandler.obtainMessage(MSG_MAIN_READ_END,list));
	}

	private static void sendMessage(OnRecvDataLitener listener,DataInfo info, ArrayList<DataInfo> subList){
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(listener);
		list.add(info);
		list.add(subList);
		mainThreadHandler.sendMessage(mainThreadHandler.obtainMessage(MSG_MAIN_RECV_INFO,list));
	}
	
	/**
	 * Chosen when the third argument's static type is Object, as for asyncRecvData results; an
	 * ArrayList argument binds to the onRecvList overload instead.
	 */
	private static void sendMessage(OnRecvDataLitener listener,DataInfo info, Object data){
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(listener);
		list.add(info);
		list.add(data);
		mainThreadHandler.sendMessage(mainThreadHandler.obtainMessage(MSG_MAIN_RECV_DATA,list));
	}
	
	/**
	 * Wraps the original request list with the local infos so the network thread can compare both,
	 * after waiting for its handler to exist.
	 */
	private static void sendNetData(Object data,ArrayList<DataInfo> localList){
		while(netThreadHandler==null){
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(data);
		list.add(localList);
		netThreadHandler.sendMessage(netThreadHandler.obtainMessage(0,list));	
	}
	
	
	/**
	 * Expects a JSON array of objects with type, name and key, plus length and version for data or
	 * subKeys for groups; a parse error stops the loop but keeps entries parsed before it, so the
	 * result is never null.
	 */
	public static ArrayList<DataInfo> getInfoFromJSONString(String jsonString){
		ArrayList<DataInfo> infoList = new ArrayList<MapDataUtil.DataInfo>();
		try{
			JSONArray jsonArray = new JSONArray(jsonString);
			for(int i = 0;i<jsonArray.length();i++){
				DataInfo info = new DataInfo();
				JSONObject jObject = jsonArray.getJSONObject(i);
				info.type = jObject.getString("type");
				info.name = jObject.getString("name");
				info.dataKeys = jObject.getString("key");
				if("data".equalsIgnoreCase(info.type)){
					info.length = jObject.getInt("length");
					info.version = jObject.getLong("version");
				}else if("group".equalsIgnoreCase(info.type)){
					info.subKeys = jObject.getString("subKeys");
				}
				infoList.add(info);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return infoList;
	}
	
	/**
	 * Resolves filePath under the external "map" files directory, or under internal files storage
	 * when external storage is unavailable.
	 */
	public static String getFilePath(Context context,String filePath)
	{
		File f = context.getExternalFilesDir("map");
		if(f==null)
			f = context.getFilesDir();
		return f.toString()+"/"+filePath;
	}
}
