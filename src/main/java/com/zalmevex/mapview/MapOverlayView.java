/*
 * Draws the map's 2D overlay on top of the map surface: the texts, markers, lines and labels held
 * in the shared MapController's show lists, then an optional scale bar and an optional bottom
 * progress bar. Paint sizes and the scale-bar anchor come from the display density and from the
 * view size passed to onSizeChanged. The owning MapView writes the package-visible flags, paints
 * and progress fields directly and then invalidates this view.
 */
package com.zalmevex.mapview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.zalmevex.mapview.cobject.MapController;

class MapOverlayView extends View{

	private MapController mMapController;
	private float density=1;
	private float measureX;
	private float measureY;
	private float measureTextY;
	private float width;
	private float height;

	public MapOverlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapOverlayView(Context context,MapController mapController) {
		super(context);
		this.mMapController=mapController;
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
		density=metrics.density;
		
		// Text size scales with the shorter screen side relative to 480 px: a 720 px side gives
		// 720/480 = 1.5, so 26 * 1.5 = 39 px.
		float tempValue = metrics.widthPixels < metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels;
		float deg = tempValue / 480.0f;
		progressMessageText.setTextSize(26 * deg);
		progressMessageText.setColor(0xffffffff);

		
		measuerLinePaint.setColor(Color.RED);
		measuerLinePaint.setStrokeWidth(metrics.density);
		measuerTextPaint.setTextSize(20 * metrics.density);
		measuerTextPaint.setColor(Color.BLUE);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		float tempValue = w < h ? w : h;
		float deg = tempValue / 480.0f;
		progressMessageText.setTextSize(26 * deg);
		// Replaces the 20dp scale-text size set in the constructor with 10dp once the view has a
		// size; the bar starts 20dp from the left edge and 20dp above the bottom, with its text
		// 7dp above that.
		measuerTextPaint.setTextSize(density * 10);
		measureX=density*20;
		measureY=h-measureX;
		measureTextY=measureY-density*7;
		width=w;
		height=h;
	}
	
	boolean showMeasure=false;
	Paint measuerLinePaint=new Paint();
	Paint measuerTextPaint = new Paint();
	

	@Override
	public void draw(Canvas canvas) {
		// Layers are drawn in this order, so each later group covers the ones before it and the
		// progress bar ends up topmost.
		super.draw(canvas);
		drawTexts(canvas);
		drawMarkers(canvas);
		drawLines(canvas);
		drawLabels(canvas);
		if(showMeasure){
			drawMeasure(canvas);
		}
		if(showProgress){
			drawProgress(canvas);
		}
	}


	private void drawTexts(Canvas canvas) {
		int textsize=mMapController.showTexts.size();
		for(int i=0;i<textsize;i++){
			mMapController.showTexts.get(i).draw(canvas);
		}
	}
	
	private void drawLabels(Canvas canvas){
		int labelsize=mMapController.showLabels.size();
		for(int i=0;i<labelsize;i++){
			mMapController.showLabels.get(i).draw(canvas);
		}
	}
	
	private void drawLines(Canvas canvas){
		int labelsize=mMapController.showLines.size();
		for(int i=0;i<labelsize;i++){
			mMapController.showLines.get(i).draw(canvas);
		}
	}
	
	private void drawMarkers(Canvas canvas) {
		int labelsize=mMapController.showMarkers.size();
		for(int i=0;i<labelsize;i++){
			mMapController.showMarkers.get(i).draw(canvas);
		}
	}
	
	
	private void drawProgress(Canvas canvas) {
		float measureTextHeight=progressMessageText.getTextSize();
		// Centres the message horizontally; the baseline sits one ascent below the bar's top,
		// since ascent() is negative.
		float x=width/2-progressMessageText.measureText(progressMessage)/2;
		float y=height-measureTextHeight-progressMessageText.ascent();
		Paint paint=new Paint();
		paint.setColor(progressBackColor);
		canvas.drawRect(new RectF(0, height-measureTextHeight, width, height), paint);
		
		paint.setColor(progressColor);
		// progress is used as a fraction of the width: 0.25 on a 1000 px view fills 250 px.
		canvas.drawRect(new RectF(0, height-measureTextHeight, width*progress, height), paint);
		
		canvas.drawText(progressMessage, x, y, progressMessageText);
	}
	
	boolean showProgress=false;
	float progress=0;
	String progressMessage="df";
	int progressBackColor=0x88888888;
	int progressColor=0xFF548800;
	Paint progressMessageText=new Paint();
	
	private void drawMeasure(Canvas canvas) {
		if(mMapController.map==null)return;
		// f starts as world units per screen pixel at the current scale; the scale bar aims for
		// about 60dp.
		float f=mMapController.getWorldPerPx()/mMapController.getScale();
		float length=60*density;
		float meter=mMapController.map.getMeterFromWorld(length*f);//画几米的线
		float[] meterStages={5000,2000,1000,500,200,100,50,20,10,5,2,1};
		int len=meterStages.length;
		int i;
		// Stages are in descending order, so this picks the largest round value not above the
		// measured distance: 730 m becomes 500, 2400 m becomes 2000.
		for(i=0;i<len;i++){
			if(meter>=meterStages[i]){
				meter=meterStages[i];
				break;
			}
		}
		
		// No stage matched, meaning the target length covers under 1 m, so the bar shows 1 m.
		if(i==len){
			meter=1;
		}
		
		// Converts the rounded distance back into screen pixels, so the bar's length matches its
		// label rather than the 60dp target.
		f=mMapController.map.getWorldFromMeter(meter)/f;//转化后恢复写在屏幕上的像素
		String measure;
		// Distances of 1000 m or more are shown as whole kilometres ("千米"), e.g. 2000 gives "2千米";
		// shorter ones as whole metres ("米").
		if(meter >= 1000){
			measure=(int)(meter/1000)+"千米";
		}else{
			measure=(int)meter+"米";
		}
		float measureTextWidth = measuerTextPaint.measureText(measure);
		float measureTextHeight=density*5;
		// Draws a bracket: a 5dp end tick, the horizontal bar of length f, and a second 5dp tick,
		// with the label centred over it.
		canvas.drawLine(measureX, measureY-measureTextHeight, measureX, measureY, measuerLinePaint);
		canvas.drawLine(measureX, measureY, measureX+f, measureY, measuerLinePaint);
		canvas.drawLine(measureX+f, measureY, measureX+f, measureY-measureTextHeight, measuerLinePaint);
		canvas.drawText(measure,measureX+f/2-measureTextWidth/2, measureTextY, measuerTextPaint);
	}
	
}
