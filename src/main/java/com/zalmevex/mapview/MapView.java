/*
 * Stacks the GL map surface and the 2D overlay in one RelativeLayout, both driven by a single
 * MapController that holds the camera and the object lists. Touches and orientation-sensor
 * readings go to the controller, and then refreshMapView redraws both layers. While the controller
 * reports an active animation, refreshMapView reposts itself every 10 ms; queued move, rotate and
 * skew requests start one at a time only after the running animation ends, and any touch discards
 * them. The public API is the inner LMap, whose *Async methods post messages to a Handler so that
 * list updates and progress changes run on that handler's thread.
 */
package com.zalmevex.mapview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.zalmevex.mapview.cobject.MapCObject;
import com.zalmevex.mapview.cobject.MapController;
import com.zalmevex.mapview.cobject.MapGLView;
import com.zalmevex.mapview.cobject.MapLabel;
import com.zalmevex.mapview.cobject.MapLine;
import com.zalmevex.mapview.cobject.MapMarker;
import com.zalmevex.mapview.cobject.MapModel;
import com.zalmevex.mapview.cobject.MapPolygon;
import com.zalmevex.mapview.cobject.MapText;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 整体控件
 */
public class MapView extends RelativeLayout{

	private MapController mMapController;
	private MapGLView mapGLView;
	private MapOverlayView mapOverlayView;
	private float width;
	private float height;
	private MapBackgroundTexture mapBackgroundTexture;
	private CompassView compassView;
	private ZoomView zoomView;
	private LMap lMap;
	private float density;
	
	private SensorManager sensorManager;
	private Sensor sensor;
	

	public LMap getLMap() {
		if(lMap==null){
			lMap=new LMap();
		}
		return lMap;
	}

	public MapView(Context context) {
		super(context);
		initViews(context);
	}
	
	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}
	
	private void setMapBackgroundTexture(MapBackgroundTexture backgroundTexture) {
		this.mapBackgroundTexture=backgroundTexture;
	}
	
	/**
	 * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL; while it is set, idle
	 * refreshes skip rebuilding the visible texts.
	 */
	private boolean isPressed=false;//是否按下屏幕
	
	/**
	 * One frame step: it either continues the controller's animation, starts the next queued
	 * animation, or marks animation as finished, then redraws overlays, the GL frame, the overlay
	 * view and the compass.
	 */
	private void refreshMapView(){
		if(mMapController.animateActive()){
			isAnimateEnd=false;
			// getHandler() is null while the view is detached, and then no follow-up frame is
			// scheduled. Removing the callback first keeps at most one pending frame, even when
			// touches and messages call this repeatedly.
			if(getHandler()!=null){
				getHandler().removeCallbacks(animateRunnable);
				getHandler().postDelayed(animateRunnable, 10);
			}
		}else if(animateQueue.hasAnimate()){
			AnimateQueue.AnimateItem animateItem=animateQueue.firstAnimate();
			// Type codes come from AnimateQueue: 0 is a move to lon/lat, 1 a rotation, 2 a skew.
			if(animateItem.type==0){
				mMapController.animateToCenter(animateItem.lonlat);
			}else if(animateItem.type==1){
				mMapController.animateToRotate(animateItem.rotate);
			}else if(animateItem.type==2){
				mMapController.animateToSkew(animateItem.skew);
			}
			if(getHandler()!=null){
				getHandler().removeCallbacks(animateRunnable);
				getHandler().postDelayed(animateRunnable, 10);
			}
		}else{
			isAnimateEnd=true;
			// Visible texts are rebuilt only once motion has stopped and no finger is down.
			if(!isPressed){
				mMapController.refreshShowTexts();
			}
		}
		// The background texture, when set, is refreshed before the GL frame that uses it is
		// drawn.
		if(mapBackgroundTexture!=null){
			mapBackgroundTexture.refreshMainThread(mapGLView);
		}
		mMapController.refreshShowOverlaysExceptTexts();
		mapGLView.drawFrame();
		mapOverlayView.postInvalidate();
		if(compassView!=null){
			compassView.postInvalidate();
		}
		
	}
	
	/**
	 * Stores the new size, tells the controller and redraws immediately.
	 */
	private void screenChange(float width, float height){
		this.width=width;
		this.height=height;
		mMapController.screenChange(width, height);
		refreshMapView();
	}
	
	private AnimateQueue animateQueue=new AnimateQueue();
	
	/**
	 * FIFO of pending camera animations; refreshMapView removes the head only when the controller
	 * has no active animation, so the entries play in sequence.
	 */
	class AnimateQueue{
		
		class AnimateItem{
			int type;
			double[] lonlat;
			float rotate;
			float skew;
		}
		
		LinkedList<AnimateItem> items=new LinkedList<MapView.AnimateQueue.AnimateItem>();

		void addMoveAnimate(double[] lonlat){
			AnimateItem item=new AnimateItem();
			item.type=0;
			item.lonlat=lonlat;
			items.add(item);
		}
		
		void addRotateAnimate(float angle){
			AnimateItem item=new AnimateItem();
			item.type=1;
			item.rotate=angle;
			items.add(item);
		}
		
		void addSkewAnimate(float skew){
			AnimateItem item=new AnimateItem();
			item.type=2;
			item.skew=skew;
			items.add(item);
		}
		
		void clearAnimate(){
			items.clear();
		}
		
		/**
		 * Throws if empty, so callers check hasAnimate() first.
		 */
		AnimateItem firstAnimate(){
			return items.removeFirst();
		}
		
		boolean hasAnimate(){
			return items.size()>0;
		}
		
	}
	
	/**
	 * The overlay view is added after the GL view, so it is drawn above it. The width and height
	 * taken here are the display size; onSizeChanged later replaces them with the view's own size.
	 */
	private void initViews(Context context){
		MapCObject.register(context);
		mMapController=new MapController();
		LayoutParams layoutParams=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mapGLView=new MapGLView(context,mMapController);
		mapOverlayView=new MapOverlayView(context,mMapController);
		mapGLView.setLayoutParams(layoutParams);
		mapOverlayView.setLayoutParams(layoutParams);
		addView(mapGLView);
		addView(mapOverlayView);
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
		width=metrics.widthPixels;
		height=metrics.heightPixels;
		density=metrics.density;
		if(lMap==null){
			lMap=new LMap();
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		screenChange(w, h);
	}
	
	private SensorEventListener sensorListener=new SensorEventListener() {
		
		@Override
		public void onSensorChanged(SensorEvent event) {
			// Sensor rotation is applied only when no animation is running. values[0] of the
			// orientation sensor is the azimuth in degrees.
			if(event.values!=null && isAnimateEnd){
				mMapController.animateToRotate(event.values[0]);
				refreshMapView();
			}
		}
		
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			// Nothing to do here
		}
	};
	
	/**
	 * True when neither a controller animation nor a queued one remains; sensor rotation is gated
	 * on it.
	 */
	private boolean isAnimateEnd=true;
	
	private Runnable animateRunnable=new Runnable() {
		@Override
		public void run() {
			refreshMapView();
		}
	};
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(mMapController==null){
			return true;
		}
		// Any touch cancels queued animations that have not yet started.
		animateQueue.clearAnimate();
		float[] xy;
		
        float x,y;
        // Keeps the low byte, the action code; the pointer index is kept in the next byte.
        int action = event.getAction()&0x000000ff;
        if(action == MotionEvent.ACTION_MOVE) {
        	if (event.getPointerCount()==1) {
                  x = event.getX(0);
                  y = event.getY(0);
                  xy=new float[2];
                  xy[0]=x;
                  xy[1]=y;
                  mMapController.onTouch(xy);
            }else if(event.getPointerCount()>1){
            	x = event.getX(0);
                y = event.getY(0);
                float x2 = event.getX(1);
                float y2 = event.getY(1);
                xy=new float[4];
                xy[0]=x;
                xy[1]=y;
                xy[2]=x2;
                xy[3]=y2;
                mMapController.onTouch(xy);
            }
        }else if (action == MotionEvent.ACTION_DOWN) {
        	isPressed=true;
        	x = event.getX(0);
            y = event.getY(0);
            xy=new float[2];
            xy[0]=x;
            xy[1]=y;
            mMapController.onTouch(xy);
        }else if(action==MotionEvent.ACTION_POINTER_UP){
        	// Index of the finger that lifted; the controller is given the finger that remains, so
        	// a pinch turns back into a one-finger drag without a jump.
        	int pointerIndex=(event.getAction()&0xff00)>>8;
        	if(pointerIndex==0){
        		x = event.getX(1);
                y = event.getY(1);
                xy=new float[2];
                xy[0]=x;
                xy[1]=y;
                mMapController.onTouch(xy);
        	}else{
        		x = event.getX(0);
                y = event.getY(0);
                xy=new float[2];
                xy[0]=x;
                xy[1]=y;
                mMapController.onTouch(xy);
        	}
        }else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
        	isPressed=false;
        	// null tells the controller that the gesture has ended.
        	mMapController.onTouch(null);
        }
        refreshMapView();
        return true;
	}
	
	/**
	 * 地图操作集
	 */
	public class LMap{
		/**
		 * 需要刷新
		 */
		private static final int MSG_REFRESH_MAP=0;
		private static final int MSG_SHOW_PROGRESS=2;
		private static final int MSG_SET_PROGRESS=3;
		private static final int MSG_SET_PROGRESS_MESSAGE=4;
		private static final int MSG_REFRESH_MAPTEXTS=5;
		private static final int MSG_REFRESH_MAPLABELS=6;
		private static final int MSG_REFRESH_MAPLINES=7;
		private static final int MSG_REFRESH_MAPMARKERS=8;
		private static final int MSG_REFRESH_MAPPOLYGON=9;
		private static final int MSG_REFRESH_MAPMODEL=10;
		
		/**
		 * Handler built without an explicit Looper, so messages run on the thread that created
		 * this LMap, which is the thread that constructed the MapView. Each case casts msg.obj to
		 * the type posted by the matching *Async method.
		 */
		Handler handler=new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if(msg.what==MSG_REFRESH_MAP){
					refreshMapView();
				}else if(msg.what==MSG_SHOW_PROGRESS){
					mapOverlayView.showProgress=(Boolean) msg.obj;
					mapOverlayView.invalidate();
				}else if(msg.what==MSG_SET_PROGRESS){
					mapOverlayView.progress=(Float) msg.obj;
					mapOverlayView.invalidate();
				}else if(msg.what==MSG_SET_PROGRESS_MESSAGE){
					mapOverlayView.progressMessage=(String) msg.obj;
					mapOverlayView.invalidate();
				}else if(msg.what==MSG_REFRESH_MAPTEXTS){
					mMapController.refreshMapTexts((ArrayList<MapText>) msg.obj);
					refreshMapView();
				}else if(msg.what==MSG_REFRESH_MAPLABELS){
					mMapController.refreshMapLabels((ArrayList<MapLabel>)msg.obj);
					refreshMapView();
				}else if(msg.what==MSG_REFRESH_MAPLINES){
					mMapController.refreshMapLines((ArrayList<MapLine>)msg.obj);
					refreshMapView();
				}else if(msg.what==MSG_REFRESH_MAPMARKERS){
					mMapController.refreshMapMarkers((ArrayList<MapMarker>)msg.obj);
					refreshMapView();
				}else if(msg.what==MSG_REFRESH_MAPPOLYGON){
					// Polygon and model updates are passed to the controller without calling
					// refreshMapView.
					mMapController.refreshMapPolygons((ArrayList<MapPolygon>)msg.obj);
				}else if(msg.what==MSG_REFRESH_MAPMODEL){
					mMapController.refreshMapModels((ArrayList<MapModel>)msg.obj);
				}
				return true;
			}
		});
		
		public float getDensity() {
			return density;
		}

		public MapController.MapInitStruct createDefaultInitStruct(){
			// Uses the size stored in MapView: the display size until the first onSizeChanged, the
			// view size after it.
			return MapController.createMapInitStruct(width,height,density, null, null);
		}
		
		public boolean createUndermostTexture(int textureBlockSize){
			if(mapBackgroundTexture==null)return false;
			return mapBackgroundTexture.createUnderMostTexture(mapGLView, mMapController, textureBlockSize);
		}

		public MapController.MapCalculator getMapCalculator(){
			return mMapController.map;
		}
		
		public MapController getMapController() {
			return mMapController;	
		}
		
		public void initMapView(MapController.MapInitStruct initstruct){
			mMapController.initailize(initstruct);
			// Reapplies the scale the controller reports after initialisation.
			mMapController.setScale(mMapController.getScale());
			MapBackgroundTexture texture=mapBackgroundTexture;
			// Dropping a pending refresh first collapses repeated requests into one.
			handler.removeMessages(MSG_REFRESH_MAP);
			handler.sendEmptyMessage(MSG_REFRESH_MAP);
		}

		public void setMapBackgroundTexture(MapBackgroundTexture texture) {
			MapView.this.setMapBackgroundTexture(texture);
			if(texture!=null){
				// Installing a texture also builds its undermost layer with 512-pixel blocks;
				// passing null only clears it.
				texture.createUnderMostTexture(mapGLView, mMapController, 512);
			}
		}
		
		public boolean setMapBackgroundTextureUnknowImage(Bitmap nukowimage){
			if(mapBackgroundTexture==null)return false;
			return mapBackgroundTexture.createUnknowImage(mapGLView, nukowimage);
		}
		
		public void setRotateAble(boolean able){
			mMapController.setRotateAble(able);
		}
		
		public void setSkewAble(boolean able){
			mMapController.setSkewAble(able);
		}
		
		public void setSkewRegion(float[] minMaxXY){
			mMapController.setSkewRegion(minMaxXY);
		}
		
		public void setOnMapClickListener(MapController.OnClickListener listener){
			mMapController.setOnClickListener(listener);
		}
		
		public void setOnScaleListener(MapController.OnScaleListener listener,float[] scales){
			mMapController.setOnScaleListener(listener,scales);
		}
		
		/**
		 * Converts world coordinates to lon/lat through mMapController.map, which must be non-null
		 * at this point.
		 */
		public void setMapCenter(float[] worldxy){
			double[] lonlats=new double[2];
			mMapController.map.transformWorld2fToMap(worldxy, lonlats);
			mMapController.setCenter(lonlats);
			refreshMapView();
		}
		
		public void setMapCenter(double[] lonlats){
			mMapController.setCenter(lonlats);
			refreshMapView();
		}
		
		public void setMapScale(float scale){
			mMapController.setScale(scale);
			refreshMapView();
		}

		public float getMapScale(){
			return mMapController.getScale();
		}
		
		/**
		 * Coalesced redraw that can be requested from another thread; it runs refreshMapView on
		 * the handler's thread.
		 */
		public void refreshMapAsync(){
			handler.removeMessages(MSG_REFRESH_MAP);
			handler.sendEmptyMessage(MSG_REFRESH_MAP);
		}
		
		public void refreshMapPolygonsAsync(ArrayList<MapPolygon> mapPolygons){
			// The list is handed over by reference and applied later on the handler's thread.
			handler.sendMessage(handler.obtainMessage(MSG_REFRESH_MAPPOLYGON, mapPolygons));
		}
		
		public void refreshMapModelsAsync(ArrayList<MapModel> mapModels){
			handler.sendMessage(handler.obtainMessage(MSG_REFRESH_MAPMODEL, mapModels));
		}
		
		public void refreshMapTextsAsync(ArrayList<MapText> mapTexts){
			handler.sendMessage(handler.obtainMessage(MSG_REFRESH_MAPTEXTS, mapTexts));
		}
		
		public void refreshMapLabelsAsync(ArrayList<MapLabel> mapLabels){
			handler.sendMessage(handler.obtainMessage(MSG_REFRESH_MAPLABELS, mapLabels));
		}
		
		public void refreshMapLinesAsync(ArrayList<MapLine> mapLines){
			handler.sendMessage(handler.obtainMessage(MSG_REFRESH_MAPLINES, mapLines));
		}
		
		public void refreshMapMarkersAsync(ArrayList<MapMarker> mapMarkers){
			handler.sendMessage(handler.obtainMessage(MSG_REFRESH_MAPMARKERS, mapMarkers));
		}
		
		public void showProgressAsync(boolean doshow){
			// The boolean and float arguments are boxed to Boolean and Float, matching the casts
			// in handleMessage.
			handler.sendMessage(handler.obtainMessage(MSG_SHOW_PROGRESS, doshow));
		}
		
		public void setProgressAsync(float progressdo){
			handler.sendMessage(handler.obtainMessage(MSG_SET_PROGRESS, progressdo));
		}
		
		public void setProgressMessageAsync(String message){
			handler.sendMessage(handler.obtainMessage(MSG_SET_PROGRESS_MESSAGE, message));
		}
		
		public void showMeasure(boolean doshow,int textColor,int lineColor){
			mapOverlayView.showMeasure=doshow;
			// A colour of 0 means keep the current paint colour, so fully transparent black cannot
			// be chosen here.
			if (0 != textColor) {
				mapOverlayView.measuerTextPaint.setColor(textColor);
			}
			if (0 != lineColor) {
				mapOverlayView.measuerLinePaint.setColor(lineColor);
			}
		}
	
		/**
		 * 默认大小为50dp*50dp,可以先修改View，然后后修改
		 */
		public View showCompass(boolean doshow,Bitmap compassBitmap,Bitmap needleBitmap,int xLeftmagin,int yTopMagin){
			// Size and margins are fixed on the first call only; margins passed in later calls
			// have no effect.
			if(compassView==null){
				compassView=new CompassView(getContext());
				LayoutParams params=new LayoutParams((int)(50*density), (int)(50*density));
				params.alignWithParent=true;
				params.leftMargin=(int)(xLeftmagin*density);
				params.topMargin=(int)(yTopMagin*density);
				compassView.setLayoutParams(params);
			}
			// Removing before adding prevents a double add and places the compass above the map
			// layers; doshow false just detaches it.
			removeView(compassView);
			if(doshow){
				compassView.init(mMapController,this,compassBitmap,needleBitmap);
				addView(compassView);
			}
			return compassView;
		}
		
		/**
		 * 默认为缩放器宽度40dp*高度100dp,右下角对齐，可先修改View，然后后修改
		 */
		public View showZoomView(boolean doshow,Bitmap zoomInBitmap,Bitmap zoomInPressedBitmap,Bitmap zoomOutBitmap,Bitmap zoomOutPressedBitmap){
			if(zoomView==null){
				zoomView=new ZoomView(getContext());
				// 40dp x 100dp, anchored bottom-right with margins of 20dp on the right and 80dp
				// at the bottom, set only when the view is first created.
				LayoutParams params=new LayoutParams((int)(40*density), (int)(100*density));
				params.addRule(ALIGN_PARENT_BOTTOM, TRUE);
				params.addRule(ALIGN_PARENT_RIGHT, TRUE);
				params.rightMargin=(int)(20*density);
				params.bottomMargin=(int)(80*density);
				zoomView.setLayoutParams(params);
			}
			removeView(zoomView);
			if(doshow){
				zoomView.init(zoomInBitmap, zoomInPressedBitmap, zoomOutBitmap, zoomOutPressedBitmap,this);
				addView(zoomView);
			}
			return zoomView;
		}
		
		public boolean isSensorMap(){
			return sensorManager!=null;
		}
		
		/**
		 * 是否根据方向传感器旋转地图
		 */
		public void showSensorMap(boolean doshow){
			if(doshow){
				if(sensorManager==null){
					sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
					sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
				}
				// Each enable call registers sensorListener again, fetching the manager and
				// orientation sensor only when none is held.
				sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
			}else{
				if(sensorManager!=null){
					sensorManager.unregisterListener(sensorListener, sensor);
				}
				// Clearing the manager makes isSensorMap() false and forces a fresh lookup on the
				// next enable.
				sensorManager=null;
			}
		}
		
		public void animateToNormal(){
			// These three start directly on the controller, not through the queue.
			mMapController.animateToNormal();
			refreshMapView();
		}
		
		public void animateZoomIn(){
			mMapController.animateZoomIn();
			refreshMapView();
		}
		
		public void animateZoomOut(){
			mMapController.animateZoomOut();
			refreshMapView();
		}
		
		public void animateToSkew(float skew){
			// Queued rather than started: it begins once any running controller animation
			// finishes, and a touch before then drops it.
			animateQueue.addSkewAnimate(skew);
			refreshMapView();
		}
		
		public void animateToRotate(float rotate){
			animateQueue.addRotateAnimate(rotate);
			refreshMapView();
		}
		
		public void animateToLonlat(double[] lonlats){
			animateQueue.addMoveAnimate(lonlats);
			refreshMapView();
		}
		
		public void setMapSurfaceHolderCallback(SurfaceHolder.Callback callback){
			mapGLView.setCustomHolderCallback(callback);
		}
		
		public void setLightPosition(float x,float y,float z){
			mMapController.setLightPosition(x, y, z);
		}
		
		public void setLightColor(int color){
			mapGLView.setLightColor(color);
		}
		
		public void setDiffuse(float diffuse){
			mapGLView.setDiffuse(diffuse);	
		}
		
	}
	
}
