/*
 * Scrollable strip of floor names backed by MapDataUtil20.DataInfo entries, where a tap or a drag
 * picks one floor and centers it. refreshFloors loads the entries, onTouchEvent shifts the shared
 * scrollx offset, and floorChange snaps the chosen item under the center markers and tells
 * OnFloorChangeListener about the new index. currentFloorID keeps the selection between calls so
 * repeated picks stay silent and a resize can restore the position.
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

import com.zalmevex.mapview.util.datautil.MapDataUtil20;

import java.util.ArrayList;

public class FloorListView2 extends View {
	private float width, height;
	ArrayList<MapDataUtil20.DataInfo> infos = new ArrayList<MapDataUtil20.DataInfo>();
	/**
	 * Left edge in pixels of the first item; every other item follows at multiples of itemWidth.
	 */
	private float scrollx = 0;
	private float itemWidth;
	private float startx, startScrollx;
	private long startTime;
	private int currentFloorID;

	/**
	 * Case-insensitive lookup of dataKeys among the loaded floors; the first hit is selected and
	 * true returned, while null or no hit returns false and changes nothing.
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

	public void refreshFloors(ArrayList<MapDataUtil20.DataInfo> infos, int level_id) {
		this.infos = infos;
		// Resetting to -1 guarantees that the floorChange below counts as a change and reaches the
		// listener.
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
		// Equals the floorChange position for index 0, so a selected floor 0 needs no second step;
		// higher IDs are recomputed for the new width.
		scrollx = width / 2 - itemWidth / 2;
		if (currentFloorID > 0)
			floorChange(currentFloorID);
	}

	public FloorListView2(Context context) {
		super(context);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getMetrics(displayMetrics);
		// 40 dp per item, scaled by the screen density.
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
				// Quick tap: the index under the finger, e.g. (250 - 0) / 80 truncates to 3; a
				// slower touch uses the item under the center instead, and both are clamped into
				// the list range.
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
			// Follows the finger from the scroll position saved at ACTION_DOWN, then keeps the
			// strip between the center line and its last item.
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
		// Narrow band 0.6 item widths wide at the center; the two paths are triangles half the
		// band width deep at the top and bottom.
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
		// Puts the middle of item pos on width / 2, e.g. width 400, itemWidth 80, pos 1 gives 200
		// - 40 - 80 = 80.
		scrollx = width / 2 - itemWidth / 2 - itemWidth * pos;
		invalidate();
		if (pos != currentFloorID) {
			currentFloorID = pos;
			if (listener != null)
				listener.onFloorChange(currentFloorID);
		}
	}
}
