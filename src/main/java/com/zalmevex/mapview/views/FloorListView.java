/*
 * Horizontal strip of floor names where the user picks a floor by tapping or dragging; the chosen
 * floor is centered and reported through OnFloorChangeListener. refreshFloors supplies the list,
 * touch events move scrollx, and floorChange snaps scrollx so the selected item sits between the
 * two center markers that draw paints. currentFloorID remembers the selection, so the listener
 * fires only on a real change and onSizeChanged can re-center it.
 */
package com.zalmevex.mapview.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.zalmevex.mapview.util.datautil.MapDataUtil;

import java.util.ArrayList;

public class FloorListView extends View {
	private float width, height;
	ArrayList<MapDataUtil.DataInfo> infos = new ArrayList<MapDataUtil.DataInfo>();
	/**
	 * X offset in pixels of item 0's left edge; item i is drawn starting at scrollx + i *
	 * itemWidth.
	 */
	private float scrollx = 0;
	private float itemWidth;
	private float startx, startScrollx;
	private long startTime;
	private int currentFloorID;

	/**
	 * Selects the first floor whose dataKeys matches ignoring case and returns true; returns false
	 * on null or no match without moving.
	 */
	boolean showDataKeys(String dataKeys) {
		if (dataKeys == null)
			return false;
		for (int i = 0; i < infos.size(); i++)
			if (infos.get(i).dataKeys.equalsIgnoreCase(dataKeys)) {
				floorChange(i);
				return true;
			}
		return false;
	}

	public void refreshFloors(ArrayList<MapDataUtil.DataInfo> infos, int level_id) {
		this.infos = infos;
		// -1 matches no index, so the following floorChange always notifies the listener, even if
		// the new list selects the same index as before.
		currentFloorID = -1;
		if (infos.size() > 0) {
			if (infos.size() > level_id)
				floorChange(level_id);
			else
				floorChange(0);
		}
	}

	private OnFloorChangeListener listener;

	public void setOnFloorChangeListener(OnFloorChangeListener listener) {
		this.listener = listener;
	}

	public static interface OnFloorChangeListener {
		public void onFloorChange(int id);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		height = h;
		// This already centers item 0, which is why only IDs above 0 are re-applied below with the
		// new width.
		scrollx = width / 2 - itemWidth / 2;
		if (currentFloorID > 0)
			floorChange(currentFloorID);
	}

	public FloorListView(Context context) {
		super(context);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getMetrics(displayMetrics);
		// Each item is 40 density-independent pixels wide, e.g. 80 px at density 2.
		itemWidth = displayMetrics.density * 40;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			startx = event.getX();
			startScrollx = scrollx;
			startTime = System.currentTimeMillis();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			int id = 0;
			// a short touch selects the tapped item, otherwise the item under the center
			if (System.currentTimeMillis() - startTime < 100) {
				// Tapped index is the touch position relative to the strip start, e.g. startx 250,
				// startScrollx 0, itemWidth 80 gives 250 / 80 = 3; the cast truncates, and
				// out-of-range results are clamped below.
				id = (int) ((startx - startScrollx) / itemWidth);
			} else
				id = (int) ((width / 2 - scrollx) / itemWidth);
			if (infos.size() > 0)
				if (id >= infos.size())
					floorChange(infos.size() - 1);
				else if (id < 0)
					floorChange(0);
				else
					floorChange(id);

		} else {
			// Dragging moves the strip by the finger's offset, clamped so item 0 cannot pass right
			// of center and the strip's end cannot pass left of it.
			scrollx = startScrollx + (event.getX() - startx);
			if (scrollx > width / 2)
				scrollx = width / 2;
			if (scrollx < width / 2 - infos.size() * itemWidth)
				scrollx = width / 2 - infos.size() * itemWidth;
		}
		invalidate();
		return true;
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawColor(0xeeeeeeee);
		for (int i = 0; i < infos.size(); i++)
			drawItem(canvas, i);
		Paint paint = new Paint();
		// Markers span 0.6 of an item width around the center; each triangle is half that width
		// deep, pointing inward from the top and bottom edges.
		RectF rectF = new RectF(width / 2 - itemWidth * 3 / 10, 0, width / 2
				+ itemWidth * 3 / 10, height);
		Path path2 = new Path();
		path2.moveTo(rectF.left, rectF.top);
		path2.lineTo((rectF.left + rectF.right) / 2, (rectF.right - rectF.left)
				/ 2 + rectF.top);
		path2.lineTo(rectF.right, rectF.top);
		path2.close();
		Path path3 = new Path();
		path3.moveTo(rectF.left, rectF.bottom);
		path3.lineTo((rectF.left + rectF.right) / 2, rectF.bottom
				- (rectF.right - rectF.left) / 2);
		path3.lineTo(rectF.right, rectF.bottom);
		path3.close();
		paint.setColor(0x220000ff);
		canvas.drawPath(path2, paint);
		canvas.drawPath(path3, paint);

	}

	private void drawItem(Canvas canvas, int pos) {
		Paint paint = new Paint();
		float x = scrollx + itemWidth * pos;
		paint.setTextSize(height / 3);
		paint.setColor(0xff555555);
		canvas.drawText(infos.get(pos).name, x + itemWidth / 2
				- paint.measureText(infos.get(pos).name) / 2, height / 2
				- (paint.descent() + paint.ascent()) / 2, paint);

	}

	private void floorChange(int pos) {
		// Centers item pos: with width 400 and itemWidth 80, pos 2 gives 200 - 40 - 160 = 0, so
		// that item spans 160 to 240 around 200.
		scrollx = width / 2 - itemWidth / 2 - itemWidth * pos;
		invalidate();
		if (pos != currentFloorID) {
			currentFloorID = pos;
			if (listener != null)
				listener.onFloorChange(currentFloorID);
		}
	}
}
