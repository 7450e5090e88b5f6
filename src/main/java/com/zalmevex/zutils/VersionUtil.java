/*
 * Turns a one-line JSON array of data descriptors, read from a local file or an HTTP URL, into a
 * list of MapDataUtil20.DataInfo. Both sources pass their first line to getInfoFromJSONString.
 * That method reads type, name and key for each entry, plus extra fields that depend on the type.
 */
package com.zalmevex.zutils;

import com.zalmevex.mapview.util.datautil.MapDataUtil20;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VersionUtil {

	/**
	 * 获取本地文件信息
	 * */
	public static ArrayList<MapDataUtil20.DataInfo> getFileInfos(String filePath) {
		try {
			File file = new File(filePath);
			// Uses the platform default charset. A missing file or a read error returns null
			// instead of a list.
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(new FileInputStream(file)));

			ArrayList<MapDataUtil20.DataInfo> infoList = getInfoFromJSONString(bufferedReader.readLine());
			bufferedReader.close();
			return infoList;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 网络获取文件信息
	 * */
	public static ArrayList<MapDataUtil20.DataInfo> getWebInfos(String url) {
		try {
			// On network failure, getUrlString returns "". That string fails to parse inside
			// getInfoFromJSONString and comes back as an empty list, not null.
			String dataString = getUrlString(url);

			return getInfoFromJSONString(dataString);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 获取网络上数据
	 * */
	private static String getUrlString(String url) {
		HttpURLConnection connection = null;
		BufferedReader bufferedReader = null;
		try {
			URL url2 = new URL(url);
			connection = (HttpURLConnection) url2
					.openConnection();
			// Connect timeout is 6 s and read timeout is 8 s. Only the first response line is
			// returned.
			connection.setConnectTimeout(6000);
			connection.setReadTimeout(8000);

			bufferedReader = new BufferedReader(
					new InputStreamReader(connection.getInputStream()));

			String dataString = bufferedReader.readLine();
			bufferedReader.close();
			return dataString;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (Exception ignored) {
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * 将获取的数据转换为 List<DataInfo>
	 * */
	public static ArrayList<MapDataUtil20.DataInfo> getInfoFromJSONString(String jsonString) {
		ArrayList<MapDataUtil20.DataInfo> infoList = new ArrayList<MapDataUtil20.DataInfo>();

		try {
			JSONArray infoArray = new JSONArray(jsonString);
			// A missing key or a non-object element throws and ends the loop. Entries added before
			// it are kept, so a bad third entry yields a two-element list.
			for (int i = 0; i < infoArray.length(); i++) {
				MapDataUtil20.DataInfo tempDataInfo = new MapDataUtil20.DataInfo();
				JSONObject oneJson = infoArray.getJSONObject(i);

				tempDataInfo.type = oneJson.getString("type");
				tempDataInfo.name = oneJson.getString("name");
				tempDataInfo.dataKeys = oneJson.getString("key");
				// The comparison ignores case, so "DATA" also reads length as an int and version
				// as a long. "group" reads subKeys, and any other type keeps only type, name and
				// key.
				if ("data".equalsIgnoreCase(tempDataInfo.type)) {
					tempDataInfo.length = oneJson.getInt("length");
					tempDataInfo.version = oneJson.getLong("version");
				} else if ("group".equalsIgnoreCase(tempDataInfo.type)) {
					tempDataInfo.subKeys = oneJson.getString("subKeys");
				}
				infoList.add(tempDataInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return infoList;
	}

}
