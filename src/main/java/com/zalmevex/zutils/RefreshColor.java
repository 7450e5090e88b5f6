/*
 * Fetches berth states for one car park over HTTP and applies them to map polygons. Each JSON
 * entry's gid is found in the polygon list by a recursive binary search on CarBerthData.id, and
 * its status and share id are copied into that polygon. Types 1 and 2 also recolour it. Both
 * public methods do the same request and update, but only chanageBerthColor asks the map to
 * redraw. The list must be sorted ascending by id, and every polygon's obj must be a CarBerthData.
 * Both methods block on network I/O.
 */
package com.zalmevex.zutils;

import android.graphics.Color;

import com.zalmevex.enclose.entity.CarBerthData;
import com.zalmevex.mapview.MapView;
import com.zalmevex.mapview.cobject.MapPolygon;
import com.zalmevex.mapview.util.utils.URLUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 改变停车场颜色
 */
public class RefreshColor {
	
	/**
	 * 重新设置车位数据 已用于更新数据
	 * @param carpParks
	 * @param berthNumber
	 */
	public static void resetCarparkState(ArrayList<MapPolygon> carpParks, String berthNumber) {
		// A null berthNumber throws here, outside the try. Only the last two comma fields are
		// used: "p7,s9" gives car park "p7" and share id "s9", and "x,p7,s9" gives the same pair.
		String[] tempStrings = berthNumber.split(",");
		if (tempStrings.length < 2) {// 停车场号，和shareId隔开
			// With fewer than two fields, nothing is requested and no status flag changes.
			return;
		}
		try {
			URL url = new URL(URLUtil.getBerthStateURL(
					tempStrings[tempStrings.length - 2],
					tempStrings[tempStrings.length - 1]));
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			// Connecting waits at most 6000 ms and reading at most 8000 ms. A timeout lands in the
			// catch below.
			connection.setConnectTimeout(1000 * 6);
			connection.setReadTimeout(1000 * 8);
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(connection.getInputStream(), "utf-8"));
			JSONObject berthJson;
			try {
				// 解析JSON数据
				String dataString = bufferedReader.readLine();
				// Only the first line of the body is parsed, so the server must send its JSON on
				// one line.
				berthJson = new JSONObject(dataString);
			} finally {
				bufferedReader.close();
				connection.disconnect();
			}

			JSONArray berthArray = berthJson.getJSONArray("berthData");
			for (int i = 0; i < berthArray.length(); i++) {
				JSONObject oneJson = berthArray.getJSONObject(i);
				int carId = oneJson.getInt("gid");
				int carBerthStatus = oneJson.getInt("type");
				int shareID = oneJson.getInt("shareid");

				// An entry whose gid matches no polygon is skipped. A type other than 1 or 2 still
				// stores berthStatus but leaves the colour as it was.
				MapPolygon mapCarpark = binaryFindCarpark(carpParks, carId);
				if (mapCarpark == null) {
					continue;
				}
				((CarBerthData) mapCarpark.obj).berthStatus = carBerthStatus;
				((CarBerthData) mapCarpark.obj).shareID = shareID;
				if (carBerthStatus == 1) {// 已用车位
					mapCarpark.setColor(Color.RED, Color.BLACK);
				} else if (carBerthStatus == 2) {// 待用车位
					mapCarpark.setColor(Color.GREEN, Color.BLACK);
				}
			}
			// After a full pass, every polygon's status becomes 2, including polygons absent from
			// the response. Any exception on the way sets every status to 1 in the catch instead.
			for (int i = 0; i < carpParks.size(); i++) {
				CarBerthData tempBerth = (CarBerthData) carpParks.get(i).obj;
				tempBerth.status = 2;
			}
		} catch (Exception e) {
			e.printStackTrace();
			for (int i = 0; i < carpParks.size(); i++) {
				CarBerthData tempBerth = (CarBerthData) carpParks.get(i).obj;
				tempBerth.status = 1;
			}
		}

	}

	/**
	 * 改变车位颜色 应放在线程中执行
	 * 
	 * @param berthNumber
	 *            berthNumber -> xxxxx,201402071149040164421118179
	 *            第一个数据是停车场号，和shareId通过","隔开
	 */
	public static void chanageBerthColor(MapView.LMap lMap,
			ArrayList<MapPolygon> carpParks, String berthNumber) {

		// Same split and early return as resetCarparkState. An early return here also skips the
		// redraw at the end.
		String[] tempStrings = berthNumber.split(",");
		if (tempStrings.length < 2) {// 停车场号，和shareId隔开
			return;
		}

		try {
			
			URL url = new URL(URLUtil.getBerthStateURL(
					tempStrings[tempStrings.length - 2],
					tempStrings[tempStrings.length - 1]));
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setConnectTimeout(1000 * 6);
			connection.setReadTimeout(1000 * 8);
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(connection.getInputStream(), "utf-8"));
			// 解析JSON数据
			JSONObject berthJson;
			try {
				String dataString = bufferedReader.readLine();
				berthJson = new JSONObject(dataString);
			} finally {
				bufferedReader.close();
				connection.disconnect();
			}

			JSONArray berthArray = berthJson.getJSONArray("berthData");
			for (int i = 0; i < berthArray.length(); i++) {
				JSONObject oneJson = berthArray.getJSONObject(i);
				int carId = oneJson.getInt("gid");
				int carBerthStatus = oneJson.getInt("type");
				int shareID = oneJson.getInt("shareid");

				MapPolygon mapCarpark = binaryFindCarpark(carpParks, carId);
				if (mapCarpark == null) {
					continue;
				}
				((CarBerthData) mapCarpark.obj).berthStatus = carBerthStatus;
				((CarBerthData) mapCarpark.obj).shareID = shareID;
				if (carBerthStatus == 1) {// 已用车位
					mapCarpark.setColor(Color.RED, Color.BLACK);
				} else if (carBerthStatus == 2) {// 待用车位
					mapCarpark.setColor(Color.GREEN, Color.BLACK);
				}

			}

			for (int i = 0; i < carpParks.size(); i++) {
				CarBerthData tempBerth = (CarBerthData) carpParks.get(i).obj;
				tempBerth.status = 2;
			}
		} catch (Exception e) {
			e.printStackTrace();
			for (int i = 0; i < carpParks.size(); i++) {
				CarBerthData tempBerth = (CarBerthData) carpParks.get(i).obj;
				tempBerth.status = 1;
			}
		}
		// Runs after both success and failure, so the map redraws with either the new colours or
		// the failure flags.
		lMap.refreshMapPolygonsAsync(carpParks);

	}

	/**
	 * 使用二分查找法查找车库
	 * 
	 * @param carpParks
	 * @param carId
	 * @return
	 */
	private static MapPolygon binaryFindCarpark(
			ArrayList<MapPolygon> carpParks, int carId) {
		if (carpParks.size() == 0) {
			return null;
		}
		int lowIndex = 0;
		int hightIndex = carpParks.size() - 1;

		// Searches the whole list, and -1 means not found. With duplicate ids, only the polygon
		// the search lands on is returned.
		int index = getBinaryIndex(carpParks, lowIndex, hightIndex, carId);
		if (index == -1) {
			return null;
		} else {
			return carpParks.get(index);
		}
	}

	/**
	 * 利用二分法查找到索引的值
	 * 
	 * @param carpParks
	 * @param lowIndex
	 * @param hightIndex
	 * @param carId
	 * @return
	 */
	private static int getBinaryIndex(ArrayList<MapPolygon> carpParks,
			int lowIndex, int hightIndex, int carId) {

		if (lowIndex > hightIndex) {// 区间为空，未找到
			return -1;
		}
		// A one-element range is compared directly instead of being split further.
		if (lowIndex == hightIndex || lowIndex < 0 || hightIndex < 0) {
			if (lowIndex < 0 || hightIndex < 0) {
				return -1;
			}
			//已经最小
			if (((CarBerthData) carpParks.get(lowIndex).obj).id == carId) {
				return lowIndex;
			} else {
				return -1;
			}
		}
		// Example with ids [3,7,9,12] and carId 9: range 0..3, middle 1 holds 7 < 9, so the range
		// becomes 2..3, and middle 2 holds 9, so 2 is returned. For carId 4, 7 > 4 shrinks the
		// range to 0..0, and the single-element branch compares 3 with 4 and returns -1.
		int middle = (lowIndex + hightIndex) / 2;
		int midId = ((CarBerthData) carpParks.get(middle).obj).id;
		if (midId < carId) {
			lowIndex = middle + 1;
			return getBinaryIndex(carpParks, lowIndex, hightIndex, carId);
		} else if (midId > carId) {
			hightIndex = middle - 1;
			return getBinaryIndex(carpParks, lowIndex, hightIndex, carId);
		} else {
			return middle;
		}
	}

}
