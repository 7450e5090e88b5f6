/*
 * Layout that stacks a floor picker (FloorView) over a full-size MapView and forwards map, floor
 * and data calls to them. init builds the map first, configures measure and zoom controls on its
 * LMap, then adds the FloorView so it draws above the map. Data loading goes through a
 * FloorMapViewCallGetData callback held by the FloorView, and FloorItemsManager edits the labels
 * and lines kept per floor in floorView.floorItems, keyed by a floor's dataKeys.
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
import com.zalmevex.mapview.util.datautil.MapDataUtil;
import com.zalmevex.mapview.util.utils.ImageUtil;

import java.util.ArrayList;

public class FloorMapView extends RelativeLayout {
	private MapView mapView;
	private MapView.LMap lMap;
	private FloorView floorView;

	/**
	 * Installs a callback that fetches map data through MapDataUtil.asyncGetMapData, caching under
	 * the "bobomap" file path, then requests area "ALL,17" with no building.
	 */
	public void showDefaultMap() {
		floorView
				.setCallGetDataListener(new FloorMapViewCallGetData() {
					@Override
					public void callGetData(MapDataUtil.OnRecvDataLitener recvDatListener,
							String careaID) {
						MapDataUtil.asyncGetMapData(
								recvDatListener,
								MapDataUtil.getFilePath(getContext(),
										"bobomap"),
								"http://app1.mapdata.example/map_getMapData?",
								"bobo",
								careaID,
								"&data=20149026&skey=YOUR_SKEY");
					}
				});
		floorView.showMap("ALL,17", null);
	}

	public void showMap(String careaID, String buildingID) {
		floorView.showMap(careaID, buildingID);
	}

	public MapView getMapView() {
		return mapView;
	}

	public MapView.LMap getLMap() {
		return lMap;
	}

	public void setCallGetDataListener(FloorMapViewCallGetData callGetData) {
		floorView.setCallGetDataListener(callGetData);
	}

	/**
	 * Shows or hides the floor picker, calling show or disapear only when its visibility actually
	 * changes.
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

	public MapDataUtil.DataInfo getCurrentShowDataInfo() {
		return floorView.getCurrentDataInfo();
	}

	public void setOnRecvDataListener(MapDataUtil.OnRecvDataLitener recvDatListener) {
		this.floorView.setRecvDatListener(recvDatListener);
	}

	public boolean showDataKeys(String dataKeys) {
		return floorView.showDataKeys(dataKeys);
	}

	public boolean showDataKeys(String dataKeys, double[] poss) {
		return floorView.showDataKeys(dataKeys, poss);
	}

	public void autoFloorItems(boolean validate) {
		floorView.setUseFloorItems(validate);
	}

	public FloorMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FloorMapView(Context context) {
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
		// Added before floorView, so RelativeLayout draws the map underneath the floor picker.
		addView(mapView);
		lMap = mapView.getLMap();
		MapController.MapInitStruct mapInitStruct = lMap.createDefaultInitStruct();
		// The LMap gets default settings before the measure and zoom overlays are configured on
		// it.
		lMap.initMapView(mapInitStruct);
		lMap.showMeasure(true, 0xff0000ff, 0xffff0000);
		Bitmap zoomIn = ImageUtil.createZoomBitmap(20, true);
		Bitmap zoonInHighLight = ImageUtil.createBitmapHighlighted(zoomIn);
		Bitmap zoomOut = ImageUtil.createZoomBitmap(20, false);
		Bitmap zoonOutHighLight = ImageUtil.createBitmapHighlighted(zoomOut);
		lMap.showZoomView(true, zoomIn, zoonInHighLight, zoomOut,
				zoonOutHighLight);
		// The picker receives the same lMap that this layout exposes through getLMap.
		floorView = new FloorView(getContext(), lMap);
		floorView.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(floorView);
		
	}

	/**
	 * Returns a fresh manager each time; managers hold no state of their own and all edit the same
	 * floorView.floorItems.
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
		 * Replaces one group of a floor's labels: that group is cleared first, then label is
		 * added.
		 */
		public void setLabel(String dataKeys, String group, MapLabel label) {
			floorView.floorItems.clearLabels(dataKeys, group);
			floorView.floorItems.addLabel(dataKeys, group, label);
		}

		/**
		 * Same replacement, applied to the floor the picker currently shows.
		 */
		public void setLabel(String group, MapLabel label) {
			floorView.floorItems.clearLabels(floorView.getCurrentDataInfo().dataKeys,
					group);
			floorView.floorItems.addLabel(floorView.getCurrentDataInfo().dataKeys,
					group, label);
		}

		/**
		 * Passes the current floor's stored labels and lines to lMap; items added later reach the
		 * map only after another call.
		 */
		public void showFloorItems() {
			lMap.refreshMapLabelsAsync(floorView.floorItems
					.getLabels(floorView.getCurrentDataInfo().dataKeys));
			lMap.refreshMapLinesAsync(floorView.floorItems.getLines(floorView
					.getCurrentDataInfo().dataKeys));
		}

		public ArrayList<MapLabel> getLabels() {
			return floorView.floorItems.getLabels(floorView
					.getCurrentDataInfo().dataKeys);
		}

		public ArrayList<MapLine> getLines() {
			return floorView.floorItems.getLines(floorView.getCurrentDataInfo().dataKeys);
		}
	}
}
