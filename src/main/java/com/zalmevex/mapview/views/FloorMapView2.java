/*
 * Layout pairing a full-size MapView with a FloorView2 picker on top, using MapDataUtil20 data.
 * init creates and configures the map's LMap, then adds the picker last so it draws above the map.
 * Data requests go through a FloorMapViewCallGetData2 callback, data-key changes through
 * OnChangeDataKeysListener, and FloorItemsManager stores labels and lines per floor in
 * floorView.floorItems, keyed by the floor's dataKeys.
 */
package com.zalmevex.mapview.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.zalmevex.mapview.MapView;
import com.zalmevex.mapview.cobject.MapController;
import com.zalmevex.mapview.cobject.MapLabel;
import com.zalmevex.mapview.cobject.MapLine;
import com.zalmevex.mapview.util.datautil.MapDataUtil20;
import com.zalmevex.mapview.util.utils.ImageUtil;

import java.util.ArrayList;

public class FloorMapView2 extends RelativeLayout {
	private MapView mapView;
	private MapView.LMap lMap;
	private FloorView2 floorView;

	public void showMap(String careaID, String buildingID) {
		floorView.showMap(careaID, buildingID);
	}

	public MapView getMapView() {
		return mapView;
	}

	public MapView.LMap getLMap() {
		return lMap;
	}

	public void setCallGetDataListener(FloorMapViewCallGetData2 callGetData) {
		floorView.setCallGetDataListener(callGetData);
	}

	/**
	 * The listener is handed to FloorView2, which owns it from then on.
	 */
	public void setOnChangeDataKeysListener(
			OnChangeDataKeysListener onChangeDataKeysListener) {
		floorView.setOnChangeDataKeysListener(onChangeDataKeysListener);
	}

	/**
	 * Callback taking a floor's dataKeys string.
	 */
	public static interface OnChangeDataKeysListener {
		public void onChangeDataKeys(String dataKeys);
	}

	/**
	 * Toggles the picker only when its current visibility differs from the request.
	 */
	public void showFloorList(boolean validate) {
		if (validate) {
			if (!floorView.isVisible())
				floorView.show();
		} else {
			if (floorView.isVisible())
				floorView.disapear();
		}
	}

	public com.zalmevex.mapview.util.datautil.MapDataUtil20.DataInfo getCurrentShowDataInfo() {
		return floorView.getCurrentDataInfo();
	}

	public void setOnRecvDataListener(MapDataUtil20.OnRecvDataLitener recvDatListener) {
		this.floorView.setRecvDatListener(recvDatListener);
	}

	public boolean showDataKeys(String dataKeys) {
		return floorView.showDataKeys(dataKeys);
	}

	public FloorMapView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FloorMapView2(Context context) {
		super(context);
		init();
	}

	private void init() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getMetrics(displayMetrics);
		mapView = new MapView(getContext());
		mapView.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Added first, so the picker added at the end of init is drawn over the map.
		addView(mapView);
		lMap = mapView.getLMap();
		MapController.MapInitStruct mapInitStruct = lMap.createDefaultInitStruct();
		// Default init settings are applied before measure and zoom controls are turned on.
		lMap.initMapView(mapInitStruct);
		lMap.showMeasure(true, 0xff0000ff, 0xffff0000);
		Bitmap zoomIn = ImageUtil.createZoomBitmap(20, true);
		Bitmap zoonInHighLight = ImageUtil.createBitmapHighlighted(zoomIn);
		Bitmap zoomOut = ImageUtil.createZoomBitmap(20, false);
		Bitmap zoonOutHighLight = ImageUtil.createBitmapHighlighted(zoomOut);
		lMap.showZoomView(true, zoomIn, zoonInHighLight, zoomOut,
				zoonOutHighLight);
		floorView = new FloorView2(getContext(), lMap);
		floorView.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(floorView);
	}

	/**
	 * Exposes the picker for calls this layout does not forward.
	 */
	public FloorView2 getFloorView() {
		return floorView;
	}

	/**
	 * Each call builds a new stateless manager; all of them act on the picker's shared floorItems.
	 */
	public FloorItemsManager getFloorItemManager() {
		return new FloorItemsManager();
	}

	public class FloorItemsManager {
		public void addLabel(String dataKeys, String group, MapLabel label) {
			floorView.floorItems.addLabel(dataKeys, group, label);
		}

		public void addLine(String dataKeys, String group, MapLine line) {
			floorView.floorItems.addLine(dataKeys, group, line);
		}

		public void clear() {
			floorView.floorItems.clearLabels();
			floorView.floorItems.clearLines();
		}

		/**
		 * Clears the named group on that floor, then adds label, so the group ends up holding just
		 * what is added here.
		 */
		public void setLabel(String dataKeys, String group, MapLabel label) {
			floorView.floorItems.clearLabels(dataKeys, group);
			floorView.floorItems.addLabel(dataKeys, group, label);
		}

		public void setLabel(String group, MapLabel label) {
			floorView.floorItems.clearLabels(
					floorView.getCurrentDataInfo().dataKeys, group);
			floorView.floorItems.addLabel(floorView.getCurrentDataInfo().dataKeys,
					group, label);
		}

		/**
		 * Sets the floor that the current-floor methods of this manager resolve to.
		 */
		public void setCurrentDataInfo(
				com.zalmevex.mapview.util.datautil.MapDataUtil20.DataInfo dataInfo) {
			floorView.setCurrentDataInfo(dataInfo);
		}

		/**
		 * Sends the current floor's labels and lines to lMap; later edits need another call to
		 * appear.
		 */
		public void showFloorItems() {
			lMap.refreshMapLabelsAsync(floorView.floorItems
					.getLabels(floorView.getCurrentDataInfo().dataKeys));
			lMap.refreshMapLinesAsync(floorView.floorItems.getLines(floorView
					.getCurrentDataInfo().dataKeys));
		}

		/**
		 * Returns a new empty list when no floor is current or it has no dataKeys, instead of
		 * querying floorItems; getLines follows the same rule.
		 */
		public ArrayList<MapLabel> getLabels() {
			MapDataUtil20.DataInfo info = floorView.getCurrentDataInfo();
			if (info == null || info.dataKeys == null)
				return new ArrayList<MapLabel>();
			return floorView.floorItems.getLabels(info.dataKeys);
		}

		public ArrayList<MapLine> getLines() {
			MapDataUtil20.DataInfo info = floorView.getCurrentDataInfo();
			if (info == null || info.dataKeys == null)
				return new ArrayList<MapLine>();
			return floorView.floorItems.getLines(info.dataKeys);
		}
	}
}
