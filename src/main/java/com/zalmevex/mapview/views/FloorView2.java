/*
 * A RelativeLayout with a floor strip (FloorListView2) across the top and a toggle button under
 * it, which loads multi-floor map data through a caller-supplied getter. showMap requests a single
 * data key, and onRecvList receives the floor list, stores it in infos and requests every floor's
 * key. onRecvData then picks a starting floor and refreshes the strip. Picking a floor updates
 * currentDataInfo, relabels the button with the floor name and notifies the change listener.
 * FloorItem keeps labels and lines grouped by floor key and then by data key.
 */
package com.zalmevex.mapview.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zalmevex.mapview.MapView;
import com.zalmevex.mapview.cobject.MapData;
import com.zalmevex.mapview.cobject.MapLabel;
import com.zalmevex.mapview.cobject.MapLine;
import com.zalmevex.mapview.util.datautil.MapDataUtil20;
import com.zalmevex.mapview.util.datautil.MapDataUtil20.DataInfo;
import com.zalmevex.mapview.util.utils.DrawableUtil;
import com.zalmevex.mapview.util.utils.ImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class FloorView2 extends RelativeLayout {

	private FloorListView2 floorListView;
	private Button floorChangeButton;

	private MapView.LMap lMap;
	/**
	 * Per-floor store of labels and lines, created in init.
	 */
	FloorItem floorItems;
	private FloorMapViewCallGetData2 callGetDataListener;
	private FloorMapView2.OnChangeDataKeysListener onChangeDataKeysListener;
	/**
	 * Floor list from the latest onRecvList; the strip's indexes in onFloorChange and onRecvData
	 * are positions in this list.
	 */
	@SuppressLint("UseSparseArrays")
	private ArrayList<DataInfo> infos = new ArrayList<MapDataUtil20.DataInfo>();
	/**
	 * Set by showMap and cleared on the next floor change, so a single-floor strip is hidden
	 * automatically just once per showMap.
	 */
	private boolean first = false;
	/**
	 * When null, onRecvData starts on the lowest floor; otherwise it starts on the entry whose
	 * dataKeys equal this ignoring case.
	 */
	private String defaultDataKeys = null;
	/**
	 * Filled from the default display in init; density scales the 50dp strip height and the 80dp
	 * button size.
	 */
	DisplayMetrics dm = new DisplayMetrics();

	/**
	 * getData does nothing while this is unset, so it must be set before showMap or any data
	 * request.
	 */
	void setCallGetDataListener(FloorMapViewCallGetData2 callGetDataListener) {
		this.callGetDataListener = callGetDataListener;
	}

	private DataInfo currentDataInfo;
	/**
	 * When set, every receive event is forwarded here; for messages, progress and end it replaces
	 * the LMap progress display instead of adding to it.
	 */
	MapDataUtil20.OnRecvDataLitener customerMapDataReciveListener;

	void setRecvDatListener(MapDataUtil20.OnRecvDataLitener onRecvDatLitener) {
		this.customerMapDataReciveListener = onRecvDatLitener;
	}

	void setOnChangeDataKeysListener(
			FloorMapView2.OnChangeDataKeysListener onChangeDataKeysListener) {
		this.onChangeDataKeysListener = onChangeDataKeysListener;
	}

	/**
	 * 显示地图
	 * 
	 * @param dataKeys
	 *            要显示的楼层的datakeys
	 * @param defaultDataKeys
	 *            默认datakeys 为null 则是初始化是最低楼层 dataKeys包含各个楼层时显示
	 */
	void showMap(String dataKeys, String defaultDataKeys) {
		this.defaultDataKeys = defaultDataKeys;
		first = true;
		// Clears any earlier centre so onRecvData does not move the map for this load; only the
		// floor list comes back for this one key, through onRecvList.
		startLonlat = null;
		ArrayList<String> ids = new ArrayList<String>();
		ids.add(dataKeys);

		getData(ids);
	}

	boolean showDataKeys(String dataKeys) {
		// Clearing startLonlat keeps a centre from an earlier call from being applied by
		// onRecvData.
		startLonlat = null;
		return floorListView.showDataKeys(dataKeys);
	}

	/**
	 * Applied in onRecvData only when it holds at least two values.
	 */
	double[] startLonlat; // 显示的楼层的中心点

	boolean showDataKeys(String dataKeys, double[] startLonlat) {
		this.startLonlat = startLonlat;
		return floorListView.showDataKeys(dataKeys);
	}

	/**
	 * Skips init, leaving lMap and both child views unset; the two-argument constructor builds the
	 * layout.
	 */
	public FloorView2(Context context) {
		super(context);
	}

	public FloorView2(Context context, MapView.LMap lMap) {
		super(context);
		this.lMap = lMap;
		init();
	}

	/** 判断楼层控件是否可见 */
	boolean isVisible() {
		return floorListView.getVisibility() == VISIBLE;
	}

	/** 显示楼层控件 */
	void show() {
		floorListView.setVisibility(VISIBLE);
		// Slides from one strip height above into place over 100 ms; the button runs the same
		// animation so it moves with the strip.
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, -floorListView.getHeight(),
				Animation.ABSOLUTE, 0);
		translateAnimation.setDuration(100);
		floorListView.startAnimation(translateAnimation);
		floorChangeButton.startAnimation(translateAnimation);
	}

	/** 消失楼层控件 */
	void disapear() {
		// The strip is set GONE only in onAnimationEnd, so it stays visible while sliding up.
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
				-floorListView.getHeight());
		translateAnimation.setDuration(100);
		floorListView.startAnimation(translateAnimation);
		floorChangeButton.startAnimation(translateAnimation);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				floorListView.setVisibility(GONE);
			}
		});
	}

	/** 获取当前楼层的DataInfo */
	DataInfo getCurrentDataInfo() {
		return currentDataInfo;
	}

	void setCurrentDataInfo(DataInfo info) {
		this.currentDataInfo = info;
	}

	private void init() {
		floorItems = new FloorItem();
		// 初始化楼层控件
		WindowManager wManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		wManager.getDefaultDisplay().getMetrics(dm);
		// Full width, 50dp high, at the top-left of this layout.
		LayoutParams llp = new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (50 * dm.density));
		llp.alignWithParent = true;
		llp.leftMargin = 0;
		llp.topMargin = 0;

		// 初始化楼层控件
		floorListView = new FloorListView2(getContext());
		// Fixed id so the button's BELOW rule can refer to the strip.
		floorListView.setId(10);
		floorListView.setLayoutParams(llp);

		floorListView
				.setOnFloorChangeListener(new FloorListView2.OnFloorChangeListener() {

					@Override
					public void onFloorChange(int index) {
						if (FloorView2.this.onChangeDataKeysListener != null) {
							// The strip index is used directly as a position in infos, so both
							// must hold the floors in the same order.
							DataInfo dataInfo = FloorView2.this.infos.get(index);
							currentDataInfo = dataInfo;
							// 设置按钮样式
							int hh = (int) (dm.density * 80);
							Bitmap iconBitmap = null;
							iconBitmap = ImageUtil.createTopTextBitmap(
									dataInfo.name, Color.BLUE, 0xEEEEEEEE, hh,
									hh / 4);
							floorChangeButton.setBackgroundDrawable(DrawableUtil
									.createDrawable(iconBitmap, iconBitmap));

							FloorView2.this.onChangeDataKeysListener
									.onChangeDataKeys(dataInfo.dataKeys);
						}
						// Runs whether or not a change listener is set.
						if (first) {
							if (floorListView.infos.size() <= 1) {
								disapear();
							}
							first = false;
						}
					}
				});
		addView(floorListView);

		// 初始化楼层按钮
		int hh = (int) (dm.density * 80);

		// Placeholder label until a floor is chosen; the button is hh wide and hh/2 high, for
		// example 160 by 80 px at density 2.
		Bitmap iconBitmap = ImageUtil.createTopTextBitmap("...", Color.BLUE,
				0xEEEEEEEE, hh, hh / 4);
		floorChangeButton = new Button(getContext());
		Drawable iconDrawable = DrawableUtil.createDrawable(iconBitmap,
				iconBitmap);
		floorChangeButton.setBackgroundDrawable(iconDrawable);

		LayoutParams rlp = new LayoutParams(hh, hh / 2);
		rlp.addRule(RelativeLayout.BELOW, floorListView.getId());
		rlp.addRule(RelativeLayout.CENTER_HORIZONTAL,
				RelativeLayout.TRUE);
		floorChangeButton.setLayoutParams(rlp);
		setGravity(Gravity.CENTER_HORIZONTAL);
		addView(floorChangeButton);

		floorChangeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Toggles the strip by its visibility, since disapear sets it GONE only after its
				// animation ends.
				if (floorListView.getVisibility() == View.GONE) {
					show();
				} else {
					disapear();
				}
			}
		});

	}

	/**
	 * Passed to callGetData for every request, both the first single-key load and the follow-up
	 * all-floors load.
	 */
	MapDataUtil20.OnRecvDataLitener mapDataRecvListener = new MapDataUtil20.OnRecvDataLitener() {

		@Override
		public void asyncStringMessage(String msg) {
			if (FloorView2.this.customerMapDataReciveListener != null) {
				FloorView2.this.customerMapDataReciveListener
						.asyncStringMessage(msg);
			} else {
				lMap.setProgressMessageAsync(msg);
			}
		}

		@Override
		public Object asyncRecvData(ArrayList<DataInfo> infos,
				ArrayList<MapData> datas) {
			if (FloorView2.this.customerMapDataReciveListener != null) {
				return FloorView2.this.customerMapDataReciveListener
						.asyncRecvData(infos, datas);
			}
			// With no custom listener there is no parsed result to return.
			return null;
		}

		@Override
		public void asyncProgress(float progress) {
			if (FloorView2.this.customerMapDataReciveListener != null) {
				FloorView2.this.customerMapDataReciveListener
						.asyncProgress(progress);
			} else {
				lMap.setProgressAsync(progress);
			}
		}

		@Override
		public void onRecvList(ArrayList<DataInfo> failRecv,
				ArrayList<ArrayList<DataInfo>> successRecvClass) {
			// Only the first group of successRecvClass is used; its order becomes the strip order,
			// and all its keys are requested in one call before the event is forwarded.
			infos = successRecvClass.get(0);
			ArrayList<String> dataKeys = new ArrayList<String>();
			for (int i = 0; i < infos.size(); i++) {
				dataKeys.add(infos.get(i).dataKeys);
			}
			getData(dataKeys);

			if (FloorView2.this.customerMapDataReciveListener != null) {
				FloorView2.this.customerMapDataReciveListener.onRecvList(
						failRecv, successRecvClass);
			}
		}

		@Override
		public void onRecvEnd(ArrayList<String> failRecv, int totalSize) {
			if (FloorView2.this.customerMapDataReciveListener != null) {
				FloorView2.this.customerMapDataReciveListener.onRecvEnd(
						failRecv, totalSize);
			} else {
				lMap.showProgressAsync(false);
			}
		}

		@Override
		public void onRecvData(ArrayList<DataInfo> infos, Object data) {
			if (customerMapDataReciveListener != null) {
				customerMapDataReciveListener.onRecvData(infos, data);
			}
			// The centre is set before the starting floor is chosen and the strip is refreshed.
			if (startLonlat != null && startLonlat.length >= 2) {
				lMap.setMapCenter(startLonlat);
			}
			int index = 0;

			if (defaultDataKeys == null) {
				try {
					// The third comma-separated field of each dataKeys is parsed as an integer and
					// the smallest wins, with ties keeping the earlier entry. For "a,b,3",
					// "a,b,-1", "a,b,2" the minimum is -1 at index 1. With zero or one floor the
					// index stays 0, and a parse failure keeps the index found so far.
					if (FloorView2.this.infos.size() > 1) {
						// 有返回多个楼层
						int min = Integer.valueOf(FloorView2.this.infos.get(0).dataKeys
								.split(",")[2]);
						for (int i = 1; i < FloorView2.this.infos.size(); i++) {
							String[] dataKeyStrings = FloorView2.this.infos.get(i).dataKeys.split(",");
							int number = Integer.valueOf(dataKeyStrings[2]);
							if (number < min) {
								min = number;
								index = i;
							}
						}
					}
				} catch (Exception e2) {
					// keep the lowest floor found before the malformed dataKeys
				}

			} else if (defaultDataKeys != null){
				// If no entry matches, the strip starts at index 0.
				for (int i = 0; i < FloorView2.this.infos.size(); i++) {
					DataInfo info = FloorView2.this.infos.get(i);
					if (defaultDataKeys.equalsIgnoreCase(info.dataKeys)) {
						index = i;
						break;
					}
				}
			}

			floorListView.refreshFloors(FloorView2.this.infos,index);
		}
	};

	private void getData(ArrayList<String> dataKeys) {
		if (callGetDataListener != null) {
			callGetDataListener.callGetData(mapDataRecvListener, dataKeys);
		}
	}

	/**
	 * Two-level maps of floor key to data key to list; each kind can be cleared entirely, per
	 * floor, or per floor and data key.
	 */
	class FloorItem {
		HashMap<String, HashMap<String, ArrayList<MapLabel>>> labels = new HashMap<String, HashMap<String, ArrayList<MapLabel>>>();
		HashMap<String, HashMap<String, ArrayList<MapLine>>> lines = new HashMap<String, HashMap<String, ArrayList<MapLine>>>();

		void clearLabels() {
			labels.clear();
		}

		void clearLabels(String floorKey) {
			if (labels.containsKey(floorKey)) {
				labels.remove(floorKey);
			}
		}

		/**
		 * Does nothing if either the floor key or the data key is absent.
		 */
		void clearLabels(String floorKey, String dataKey) {
			if (!(labels.containsKey(floorKey) && labels.get(floorKey)
					.containsKey(dataKey))) {
				return;
			}
			labels.get(floorKey).remove(dataKey);
		}

		void clearLines() {
			lines.clear();
		}

		void clearLines(String floorKey) {
			if (!lines.containsKey(floorKey)) {
				return;
			}
			lines.remove(floorKey);
		}

		void clearLines(String floorKey, String dataKey) {
			if (!(lines.containsKey(floorKey) && lines.get(floorKey)
					.containsKey(dataKey))) {
				return;
			}
			lines.get(floorKey).remove(dataKey);
		}

		/**
		 * Null arguments are silently ignored; the inner map and list are created on demand, and
		 * repeated labels are appended again.
		 */
		void addLabel(String floorKey, String dataKey, MapLabel label) {
			if (label == null || floorKey == null || dataKey == null) {
				return;
			}
			if (!labels.containsKey(floorKey)) {
				labels.put(floorKey, new HashMap<String, ArrayList<MapLabel>>());
			}

			if (!labels.get(floorKey).containsKey(dataKey)) {
				labels.get(floorKey).put(dataKey, new ArrayList<MapLabel>());
			}
			labels.get(floorKey).get(dataKey).add(label);
		}

		/**
		 * Same rules as addLabel, applied to lines.
		 */
		void addLine(String floorKey, String dataKey, MapLine line) {
			if (line == null || floorKey == null || dataKey == null) {
				return;
			}
			if (!lines.containsKey(floorKey)) {
				lines.put(floorKey, new HashMap<String, ArrayList<MapLine>>());
			}

			if (!lines.get(floorKey).containsKey(dataKey)) {
				lines.get(floorKey).put(dataKey, new ArrayList<MapLine>());
			}
			lines.get(floorKey).get(dataKey).add(line);
		}

		/**
		 * Flattens every data-key list of one floor into a new list, in HashMap iteration order
		 * rather than insertion order; an unknown floor gives an empty list.
		 */
		ArrayList<MapLabel> getLabels(String floorKey) {
			ArrayList<MapLabel> result = new ArrayList<MapLabel>();
			if (!labels.containsKey(floorKey)) {
				return result;
			}
			HashMap<String, ArrayList<MapLabel>> datas = labels.get(floorKey);
			Set<String> dataKeys = datas.keySet();
			for (String key : dataKeys) {
				result.addAll(datas.get(key));
			}

			return result;
		}

		/**
		 * Same flattening as getLabels, over lines.
		 */
		ArrayList<MapLine> getLines(String floorKey) {
			ArrayList<MapLine> result = new ArrayList<MapLine>();
			if (!lines.containsKey(floorKey)) {
				return result;
			}
			HashMap<String, ArrayList<MapLine>> datas = lines.get(floorKey);
			Set<String> dataKeys = datas.keySet();
			for (String key : dataKeys) {
				result.addAll(datas.get(key));
			}

			return result;
		}
	}

}
