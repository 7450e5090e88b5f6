/*
 * Loads map data for a list of keys in two passes and reports each result to a listener. The first
 * pass reads cached files from disk and the second pass fetches from a server. asyncGetMapData
 * builds per-key file paths and URLs and queues them on a local-file looper thread. That thread
 * parses the cached info and data files, posts any results, then hands the request to a network
 * looper thread. The network thread fetches fresh info, downloads changed keys, re-reads them and
 * posts a final onRecvEnd with OR-ed state bits. The three static handlers are the shared state,
 * and a key's results may arrive twice (cached, then updated) before that single end call.
 */
package com.zalmevex.mapview.util.datautil;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalmevex.mapview.cobject.MapData;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapDataUtil20 {

    /**
     * Error bits, OR-ed with the info bits below into the state value handed to onRecvEnd.
     */
    public static final int ERROR_INFO_ERROR = 1;
	public static final int ERROR_DATA_ERROR = 2;
	public static final int ERROR_NET_ERROR = 4;
	public static final int ERROR_NO_NET_MESSAGE = 8;
	public static final int ERROR_NO_LOCAL_MESSAGE = 32;


	/**
	 * Info bits start at 0x10000 so they never overlap the error bits in the same int.
	 */
	public static final int INFO_DATA_OK = 0x10000;
	public static final int INFO_INFO_OK = 0x20000;
	public static final int INFO_NET_OK = 0x40000;
	public static final int INFO_IS_UPDATE = 0x80000;
	public static final int INFO_NETVERSION_OK = 0x100000;

	/**
	 * Callbacks for one request; the on* methods run on the thread that owns mainThreadHandler,
	 * while asyncRecvData runs on a worker thread.
	 */
	public static interface OnRecvDataLitener
	{
		/**
		 * Called on the local or network thread with parallel lists of data entries and their
		 * parsed MapData; whatever it returns is passed on to onRecvData.
		 */
		public Object asyncRecvData(ArrayList<DataInfo> keyList,ArrayList<MapData> mapDatas);

		public void onRecvData(ArrayList<DataInfo> dataKey, Object object);

		/**
		 * info holds each group's head entry, and keyList at the same index holds that group's
		 * remaining entries.
		 */
		public void onRecvList(ArrayList<DataInfo> info,ArrayList<ArrayList<DataInfo>> keyList);

		/**
		 * Called once per request: the first argument is the keys list given to asyncGetMapData,
		 * the second is the combined state bits.
		 */
		public void onRecvEnd(ArrayList<String> updateState, int configKey);

		public void asyncStringMessage(String str);

		public void asyncProgress(float progress);
	}

	/**
	 * One entry of an info JSON array; length and version are filled only for "data" entries,
	 * subKeys only for "group" entries.
	 */
	public static class DataInfo
	{
		public DataInfo()
		{

		}
		/**
		 * Copies the six descriptive fields; fileInLocal keeps its default of false.
		 */
		public DataInfo(MapDataUtil.DataInfo info)
		{
			type = info.type;
			length = info.length;
			version = info.version;
			name = info.name;
			dataKeys = info.dataKeys;
			subKeys = info.subKeys;
		}

		public String type;
		public int length;
		public long version;
		public String name;
		public String dataKeys;
		public String subKeys;

		public boolean fileInLocal = false;

		/**
		 * type is compared ignoring case, so "GROUP" also counts as a group.
		 */
		public boolean isGroup()
		{
			return type.equalsIgnoreCase("group");
		}

		public boolean isData()
		{
			return type.equalsIgnoreCase("data");
		}

		/**
		 * Compares type, name and dataKeys ignoring case, but not length or version; data versions
		 * are checked separately in checkUpdate.
		 */
		public boolean isListEquals(Object o)
		{
			if (o == null || o.getClass() != this.getClass())
			{
				return false;
			}
			DataInfo info = (DataInfo) o;
			if (type.equalsIgnoreCase(info.type) &&
					name.equalsIgnoreCase(info.name) &&
					dataKeys.equalsIgnoreCase(info.dataKeys))
			{
				// Two null subKeys count as equal; otherwise they must match ignoring case.
				if (subKeys == null && info.subKeys == null)
					return true;
				else if (!subKeys.equalsIgnoreCase(info.subKeys))
				{
					return false;
				}
				return true;
			}
			return false;
		}
	}

	/**
	 * Message codes that select which listener callback mainThreadHandler invokes.
	 */
	private static final int MSG_MAIN_READ_END = 1;
	private static final int MSG_MAIN_RECV_INFO = 2;
	private static final int MSG_MAIN_RECV_DATA = 3;

	/**
	 * Bound to the looper of the thread that first loads this class; unpacks the [listener, a, b]
	 * lists built by the sendMessage overloads.
	 */
	private static Handler mainThreadHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			ArrayList<Object> objects = (ArrayList<Object>) msg.obj;
			OnRecvDataLitener listener = (OnRecvDataLitener) objects.get(0);
			if (msg.what == MSG_MAIN_READ_END) {
				listener.onRecvEnd((ArrayList<String>) objects.get(1), (Integer) objects.get(2));
			} else if (msg.what == MSG_MAIN_RECV_INFO) {
				listener.onRecvList((ArrayList<DataInfo>)objects.get(1),(ArrayList<ArrayList<DataInfo>>)objects.get(2));
			} else if (msg.what == MSG_MAIN_RECV_DATA) {
				listener.onRecvData((ArrayList<DataInfo>)objects.get(1),objects.get(2));
			}
			return true;
		}
	});
	/**
	 * volatile so callers on other threads see the handler once its looper thread has assigned it.
	 */
	private static volatile Handler localThreadHandler;
	private static volatile Handler netThreadHandler;

	static {
		// Each worker thread handles one message at a time, so requests are serialized: a second
		// request's local pass waits until the first one finishes.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				localThreadHandler = new Handler(new Handler.Callback() {
					@Override
					public boolean handleMessage(Message msg) {
						ArrayList<Object> objects = (ArrayList<Object>) msg.obj;
						OnRecvDataLitener listener = (OnRecvDataLitener) objects.get(0);
                        ArrayList<String> infoFiles = (ArrayList<String>) objects.get(1);
                        ArrayList<String> dataFiles = (ArrayList<String>) objects.get(2);
						// All-or-nothing: if any key's info file is missing, unreadable or empty,
						// the whole local pass is skipped.
						ArrayList<ArrayList<DataInfo>> localInfos = getFilesInfos(infoFiles);
						if (localInfos == null) {
							// Passing null local info makes checkUpdate report an update, which
							// forces a full download on the network thread.
							sendNetData(msg.obj, localInfos, ERROR_NO_LOCAL_MESSAGE);
							return true;
						}
						ArrayList<DataInfo> rootInfo = new ArrayList<DataInfo>();
						ArrayList<ArrayList<DataInfo>> rootInfoList = new ArrayList<ArrayList<DataInfo>>();
						ArrayList<DataInfo> dataInfo = new ArrayList<DataInfo>();
						ArrayList<MapData> mapDatas = new ArrayList<MapData>();
						// Single-element array used as an out parameter so readLocalByInfos can
						// report its state bits.
						int[] statistics = new int[1];
						boolean isSuccess = readLocalByInfos(
								localInfos, dataFiles, rootInfo, rootInfoList,
								dataInfo, mapDatas, statistics);
						int netState = statistics[0];
						if (isSuccess) {
							if (rootInfo.size() > 0)
								sendMessage(listener, rootInfo, rootInfoList);
							if (dataInfo.size() > 0)
								sendMessage(listener,dataInfo,listener.asyncRecvData(dataInfo, mapDatas));
							// The original request list is forwarded along with the cached info so
							// the network pass can compare against it.
							sendNetData(msg.obj, localInfos, netState);
						} else {
                            // Partially filled result lists are dropped, and null local info
                            // forces a download.
                            netState = netState | ERROR_NO_LOCAL_MESSAGE;
							sendNetData(msg.obj, null, netState);
						}

						return true;
					}
				});
				Looper.loop();
			}
		}).start();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				netThreadHandler = new Handler(new Handler.Callback() {
					@Override
					public boolean handleMessage(Message msg) {
						ArrayList<Object> objects = (ArrayList<Object>) msg.obj;
						// netObjects is the six-element request built in asyncGetMapData:
						// listener, info paths, data paths, info URLs, data URLs and keys.
						ArrayList<Object> netObjects = (ArrayList<Object>) objects.get(0);
						ArrayList<ArrayList<DataInfo>> localInfo = (ArrayList<ArrayList<DataInfo>>) objects.get(1);
						int netState = (Integer) objects.get(2);
						OnRecvDataLitener listener = (OnRecvDataLitener) netObjects.get(0);
						ArrayList<String> infoFiles = (ArrayList<String>) netObjects.get(1);
						ArrayList<String> dataFiles = (ArrayList<String>) netObjects.get(2);
						ArrayList<String> mapInfoURLs = (ArrayList<String>) netObjects.get(3);
                        ArrayList<String> mapDataURLs = (ArrayList<String>) netObjects.get(4);
						ArrayList<String> dataKeys = (ArrayList<String>) netObjects.get(5);
						ArrayList<String> jsonStrs = new ArrayList<String>();
						ArrayList<ArrayList<DataInfo>> netInfo = new ArrayList<ArrayList<DataInfo>>();
						int in = dataKeys.size();
						boolean isUpdate;
						// Any key that fails stops the pass and ends with ERROR_NET_ERROR, so the
						// cached results stay the last data delivered.
						for (int i = 0; i < in; i++) {
							String jsonStr = getUrlString(mapInfoURLs.get(i));
							// getUrlString returns "" on an exception. For example, a timeout
							// gives "", which getInfoFromJSONString turns into an empty list, and
							// the size check below then catches it.
							if (jsonStr == null) {
								sendMessage(listener, dataKeys, netState | ERROR_NET_ERROR);
								return true;
							}
							ArrayList<DataInfo> dataInfo = getInfoFromJSONString(jsonStr);
							if (dataInfo == null || dataInfo.size() == 0) {
								sendMessage(listener, dataKeys, netState | ERROR_NET_ERROR);
								return true;
							}
							jsonStrs.add(jsonStr);
							netInfo.add(dataInfo);
						}
						// dataFiles is indexed like netInfo, so each key's cached data file is
						// checked against that key's fetched info.
						isUpdate = checkUpdate(localInfo, netInfo, dataFiles);
                        boolean isNewVer = false;
                        if(isUpdate) {
							isNewVer = downloadToLocal(netInfo, jsonStrs, infoFiles, dataFiles, mapDataURLs);
							if(!isNewVer) {
								// A failed download still reaches the final onRecvEnd, but without
								// INFO_IS_UPDATE.
								netState = netState | ERROR_NET_ERROR | ERROR_NO_NET_MESSAGE;
							}
                        }

                        if(isUpdate && isNewVer) {
							ArrayList<DataInfo> rootInfo = new ArrayList<DataInfo>();
							ArrayList<ArrayList<DataInfo>> rootInfoList = new ArrayList<ArrayList<DataInfo>>();
							ArrayList<DataInfo> dataInfo = new ArrayList<DataInfo>();
							ArrayList<MapData> mapDatas = new ArrayList<MapData>();
							int[] state = new int[1];
							// Re-reads from the files just written, with netInfo standing in for
							// the cached info.
							boolean isReadSuccess = readLocalByInfos(
									netInfo, dataFiles, rootInfo, rootInfoList,
									dataInfo, mapDatas, state);
							if(isReadSuccess) {
								netState |= INFO_IS_UPDATE;
								if (rootInfo.size() > 0)
									sendMessage(listener, rootInfo, rootInfoList);
								if (dataInfo.size() > 0)
									sendMessage(listener,dataInfo,listener.asyncRecvData(dataInfo, mapDatas));
							}else{
								netState |= ERROR_NO_NET_MESSAGE;
							}
                        }

						// Always sent at the end of the network pass, whether or not an update
						// happened.
						sendMessage(listener, dataKeys, netState);
						return true;
					}
				});
				Looper.loop();
			}
		}).start();
	}

	/**
	 * Uses app-specific external storage when available; otherwise it creates dirName under
	 * internal storage.
	 */
	public String getMapDataPath(Context context,String dirName)
	{
		File mapDataFile =context.getExternalFilesDir(dirName);
		if (mapDataFile == null)
		{
			mapDataFile = new File(context.getFilesDir().toString()+"/"+dirName);
			if (!mapDataFile.exists())
				mapDataFile.mkdirs();
		}
		return mapDataFile.toString();
	}

	/**
	 * Overwrites the file. Exceptions are only printed, so callers get no failure signal.
	 */
	private static void saveStringToFile(String fileName,String info)
	{
		File file = new File(fileName);
		try{
			BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));
			bufferedWriter.write(info);
			bufferedWriter.close();
		}catch (Exception e){
 			e.printStackTrace();
		}
	}

	/**
	 * The base url must already end with the query separator, because action= is appended
	 * directly; managerKey, key and iosData are inserted unchanged.
	 */
	private static String getMapInfoURL(String url,String managerKey,String key, String iosData)
	{
		return url+"action=getInfo&managerKey="+managerKey+"&dataKeys="+key+iosData;
	}

	private static String getMapDataURL(String url,String managerKey,String key, String iosData)
	{
		return url+"action=getData&managerKey="+managerKey+"&dataKeys="+key+iosData;
	}

	/**
	 * Building the path also creates the info subdirectory. The file is named by the key.
	 */
	private static String getInfoFileName(String fileDir,String key)
	{
		File infoDir = new File(fileDir+"/info");
		if(!infoDir.exists())
		{
			infoDir.mkdirs();
		}
		return infoDir.toString()+"/"+key;
	}

	private static String getDataFileName(String fileDir,String key)
	{
		File dataDir = new File(fileDir+"/data");
		if(!dataDir.exists())
		{
			dataDir.mkdirs();
		}
		return dataDir.toString()+"/"+key;
	}

	/**
	 * Only the first line is parsed, so the info JSON must be written on a single line, as
	 * saveStringToFile does with the fetched string.
	 */
	private static ArrayList<DataInfo> getFileInfos(String fileName)
	{
		try
		{
			File file = new File(fileName);
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
			String str = bufferedReader.readLine();
			ArrayList<DataInfo> infos = getInfoFromJSONString(str);
			bufferedReader.close();
			return infos;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Uses a 6 s connect timeout and an 8 s read timeout and returns the first line of the body.
	 * It returns null for an empty body and "" on any exception.
	 */
	private static String getUrlString(String urlString)
	{
		HttpURLConnection conn = null;
		BufferedReader bufferedReader = null;
		try {
			conn = (HttpURLConnection) new URL(urlString).openConnection();
	        conn.setConnectTimeout(6 * 1000);
	        conn.setReadTimeout(8 * 1000);
	        bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String str = bufferedReader.readLine();
	        return str;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(bufferedReader);
			if (conn != null) {
				conn.disconnect();
			}
		}
		return "";
	}

	private static void closeQuietly(Closeable closeable)
	{
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the end-of-request callback; the argument lists of the three overloads decide which
	 * message code is used.
	 */
	private static void sendMessage(OnRecvDataLitener listener, ArrayList<String> dataKey,int errorState)
	{
		ArrayList<Object> objects = new ArrayList<Object>();
        objects.add(listener);
        objects.add(dataKey);
        objects.add(errorState);
        mainThreadHandler.sendMessage(mainThreadHandler.obtainMessage(MSG_MAIN_READ_END, objects));
	}

	private static void sendMessage(OnRecvDataLitener listener, ArrayList<DataInfo> info,
									ArrayList<ArrayList<DataInfo>> keyList) {
		ArrayList<Object> objects = new ArrayList<Object>();
		objects.add(listener);
		objects.add(info);
		objects.add(keyList);
		mainThreadHandler.sendMessage(mainThreadHandler.obtainMessage(MSG_MAIN_RECV_INFO, objects));
	}

	private static void sendMessage(OnRecvDataLitener listener, ArrayList<DataInfo> dataKey, Object object) {
		ArrayList<Object> objects = new ArrayList<Object>();
		objects.add(listener);
		objects.add(dataKey);
		objects.add(object);
		mainThreadHandler.sendMessage(mainThreadHandler.obtainMessage(MSG_MAIN_RECV_DATA, objects));
	}

	/**
	 * Puts [request, localInfo, netState] on the network thread's queue.
	 */
	private static void sendNetData(Object object, ArrayList<ArrayList<DataInfo>> localInfo, int netState) {
		// The network thread is started in the static block and may not have created its handler
		// yet, so this polls every 10 ms.
		while (netThreadHandler == null) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
        ArrayList<Object> objects = new ArrayList<Object>();
		objects.add(object);
        objects.add(localInfo);
        objects.add(netState);
		netThreadHandler.sendMessage(netThreadHandler.obtainMessage(0, objects));
	}

	/**
	 * Result lists follow the order of filePaths. For example, with three keys and the second file
	 * missing, the method returns null instead of a partial list.
	 */
	private static ArrayList<ArrayList<DataInfo>> getFilesInfos(ArrayList<String> filePaths) {
		ArrayList<ArrayList<DataInfo>> result = new ArrayList<ArrayList<DataInfo>>();
		for (int i = 0; i < filePaths.size(); i++) {
			ArrayList<DataInfo> infos = getFileInfos(filePaths.get(i));
			if (infos == null || infos.size() == 0) {
				return null;
			}
			result.add(infos);
		}
		return result;
	}

	/**
	 * localInfos and dataPaths are matched by index. The first entry of each key's info decides
	 * how that key is handled.
	 */
	private static boolean readLocalByInfos(ArrayList<ArrayList<DataInfo>> localInfos, ArrayList<String> dataPaths,
											ArrayList<DataInfo> rootInfo, ArrayList<ArrayList<DataInfo>> rootInfoList,
											ArrayList<DataInfo> dataInfo, ArrayList<MapData> mapDatas, int[] statistics) {
		int n = localInfos.size();
		for (int i = 0; i < n; i++) {
			ArrayList<DataInfo> infos = localInfos.get(i);
			// A group's head entry goes to rootInfo and its remaining entries become the matching
			// rootInfoList element.
			DataInfo dataInfo1 = infos.get(0);
			if (dataInfo1.isGroup()) {
				ArrayList<DataInfo> tempInfos = new ArrayList<DataInfo>();
				tempInfos.addAll(infos);
				tempInfos.remove(0);
				rootInfo.add(dataInfo1);
				rootInfoList.add(tempInfos);
				statistics[0] |= INFO_INFO_OK;
			} else if (dataInfo1.isData()) {
				MapData mapData = new MapData();
				boolean isSuccess = mapData.formatData(dataPaths.get(i));
				if (!isSuccess) {
					// Clears both OK bits on failure, but entries added for earlier keys stay in
					// the output lists.
					statistics[0] &= ~(INFO_INFO_OK | INFO_DATA_OK);
					return false;
				}
				dataInfo.add(dataInfo1);
				mapDatas.add(mapData);
				statistics[0] |= INFO_DATA_OK;
			} else {
				statistics[0] &= ~(INFO_INFO_OK | INFO_DATA_OK);
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns true as soon as any key differs, and false only when every key's type, group
	 * contents and data version still match.
	 */
	private static boolean checkUpdate(ArrayList<ArrayList<DataInfo>> localInfos,
									   ArrayList<ArrayList<DataInfo>> netInfos, ArrayList<String> dataFiles) {
		int n;
		if (localInfos == null || localInfos.size() == 0)
		{
			return true;
		} else {
			n = localInfos.size();
			for (int i = 0; i < n; i++) {
                ArrayList<DataInfo> localInfo = localInfos.get(i);
                ArrayList<DataInfo> netInfo = netInfos.get(i);
                String dataFile = dataFiles.get(i);
				if (localInfo.get(0).isData() != netInfo.get(0).isData() ||
						localInfo.get(0).isGroup() != netInfo.get(0).isGroup()) {
					return true;
				}
				if (localInfo.get(0).isGroup()) {
					if (localInfo.size() != netInfo.size()) {
						return true;
					}
					for (int j = 0;j < localInfo.size();j++) {
						if (!localInfo.get(j).isListEquals(netInfo.get(j))) {
							return true;
						}
					}
				} else if (localInfo.get(0).isData()) {
					MapData mapData = new MapData();
					if (!mapData.formatData(dataFile)) {
						return true;
					}
					// For example, a cached data version of 3 against a server version of 5
					// triggers an update, while 5 against 5 does not.
					if (mapData.version < netInfo.get(0).version) {
						return true;
					}
				} else {
					return true;
				}
			}
		}
        return false;
    }

    /**
     * Returns false at the first failing key; files already written for earlier keys are kept.
     */
    private static boolean downloadToLocal(ArrayList<ArrayList<DataInfo>> netInfos, ArrayList<String> jsonStrs,
                                           ArrayList<String> infoFiles, ArrayList<String> dataFiles,
                                           ArrayList<String> netDataURLs) {
        int n = netInfos.size();
        for (int i = 0; i < n; i++) {
            ArrayList<DataInfo> netInfo = netInfos.get(i);
            String infoFile = infoFiles.get(i);
            String dataFile = dataFiles.get(i);
            String dataURL = netDataURLs.get(i);
            String jsonStr = jsonStrs.get(i);
            if (netInfo.get(0).isGroup()) {
                saveStringToFile(infoFile, jsonStr);
            } else if (netInfo.get(0).isData()) {
                OutputStream fos = null;
                InputStream inputStream = null;
                HttpURLConnection conn = null;
                try {
                    // The info file is written before the data download, so a failed download can
                    // leave new info beside the old data.
                    saveStringToFile(infoFile, jsonStr);
                    // Downloads into a .tmp file first, so an interrupted transfer never replaces
                    // the existing data file.
                    fos = new FileOutputStream(new File(dataFile + ".tmp"));
                    conn = (HttpURLConnection) new URL(dataURL).openConnection();
                    conn.setConnectTimeout(6 * 1000);
                    conn.setReadTimeout(8 * 1000);
                    inputStream = conn.getInputStream();
                    byte[] buf = new byte[1024];
                    int n2 = 0;
                    while ((n2 = inputStream.read(buf)) > 0) {
                        fos.write(buf, 0, n2);
                    }
                    fos.close();
                    inputStream.close();
                    // The rename only happens after the full body has been written and both
                    // streams closed.
                    if (!new File(dataFile + ".tmp").renameTo(new File(dataFile))) {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                } finally {
                    closeQuietly(fos);
                    closeQuietly(inputStream);
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }
        return true;
    }

	public static boolean asyncGetMapData(OnRecvDataLitener listener,
            String dataPath, String url, String managerKey, ArrayList<String> keys) {

        return asyncGetMapData(listener, dataPath, url, managerKey, keys, "");
    }

    /**
     * Returns false without any callback for null or empty keys. Otherwise it queues the request
     * and returns true before any loading starts.
     */
    public static boolean asyncGetMapData(OnRecvDataLitener listener,
            String dataPath, String url, String managerKey, ArrayList<String> keys, String iosData) {
		if (keys == null || keys.size() == 0) {
			return false;
		}
		ArrayList<Object> objects = new ArrayList<Object>();
		ArrayList<String> localCacheInfo = new ArrayList<String>();
		ArrayList<String> localCacheData = new ArrayList<String>();
		ArrayList<String> netInfoDataURLs = new ArrayList<String>();
		ArrayList<String> netCacheDataURLs = new ArrayList<String>();
		// Builds four lists in key order; every later stage relies on the same index referring to
		// the same key.
		for (int i = 0;i < keys.size();i++) {
			localCacheInfo.add(getInfoFileName(dataPath, keys.get(i)));
			localCacheData.add(getDataFileName(dataPath, keys.get(i)));
			netInfoDataURLs.add(getMapInfoURL(url, managerKey,keys.get(i), iosData));
            netCacheDataURLs.add(getMapDataURL(url, managerKey,keys.get(i), iosData));
		}
		objects.add(listener);
		objects.add(localCacheInfo);
        objects.add(localCacheData);
		objects.add(netInfoDataURLs);
        objects.add(netCacheDataURLs);
		objects.add(keys);
		// Polls until the local thread's handler exists, for the same reason as in sendNetData.
		while (localThreadHandler == null) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		localThreadHandler.sendMessage(localThreadHandler.obtainMessage(0, objects));
		return true;
	}

	/**
	 * Never returns null. A parse error stops the loop and returns the entries read so far, which
	 * is an empty list for unparsable input.
	 */
	public static ArrayList<DataInfo> getInfoFromJSONString(String str) {
		ArrayList<DataInfo> result = new ArrayList<DataInfo>();
		try {
			JSONArray jsonArray = new JSONArray(str);
			for (int i = 0; i < jsonArray.length(); i++) {
				DataInfo dataInfo = new DataInfo();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				dataInfo.type = jsonObject.getString("type");
				dataInfo.name = jsonObject.getString("name");
				dataInfo.dataKeys = jsonObject.getString("key");

				// A data entry needs integer "length" and long "version" fields and a group entry
				// needs "subKeys"; a missing field ends parsing at that entry.
				if ("data".equalsIgnoreCase(dataInfo.type)) {
					dataInfo.length = jsonObject.getInt("length");
					dataInfo.version = jsonObject.getLong("version");
				}else if ("group".equalsIgnoreCase(dataInfo.type)) {
					dataInfo.subKeys = jsonObject.getString("subKeys");
				}
				result.add(dataInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Falls back to the internal files root itself, not a "map" subdirectory, when external
	 * storage is unavailable.
	 */
	public static String getFilePath(Context context, String configKey) {
		String dirStr = "map";
		File mapFile = context.getExternalFilesDir(dirStr);
		if (mapFile == null)
		{
			mapFile = context.getFilesDir();
		}
		return mapFile.toString() + "/" + configKey;
	}
}
