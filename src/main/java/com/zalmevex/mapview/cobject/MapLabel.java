/*
 * Draws a callout label on an Android Canvas: a rounded box holding the text, with an arrow below
 * it whose tip marks a world point, plus up to three bitmap buttons. The constructor sizes the
 * arrow and box from the text metrics and creates the native label. On each draw, getScreenPoints
 * fills the anchor, the box, three button regions and the pressed flags, and createPath and draw
 * read those values. Each listener is kept in a Java LabelButton and also passed to native code
 * with index 0, 1 or 2. nativeOnClick gets a MapController, a label index and a button name, and
 * calls the matching Java listener.
 */
package com.zalmevex.mapview.cobject;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * 地图标签
 *
 */
public class MapLabel extends MapCObject {

	/**
	 * Screen anchor x, y, written by getScreenPoints on each draw; the arrow tip is drawn here.
	 */
	private float [] position = new float [2];
	/**
	 * Label region as left, top, right, bottom in screen pixels, refreshed natively on each draw;
	 * createPath reads all four values.
	 */
	private float [] screenRegion = new float[4];
	
	/**
	 * Button rectangles, each left, top, right, bottom, also refreshed natively before drawing.
	 */
	private float [] leftRegion = new float[4];
	private float [] centerRegion = new float[4];
	private float [] rightRegion = new float[4];
	/**
	 * Pressed flags in left, center, right order; draw uses them to choose between the pressed and
	 * normal bitmaps.
	 */
	private boolean[] isButtonPressed = new boolean[3];
	
	/**
	 * Text offset from position, computed once in the constructor.
	 */
	private float [] textOffset = new float[2];
	
	/**
	 * Corner radius of the box; the constructor replaces it with arrowWidth / 2.
	 */
	private float radio = 5.0f;
	
	private int backgroundColor = 0xffeeeeee;
	private int borderColor = 0xff666666;
	
	/**
	 * Border width; the constructor sets it to radio / 2.
	 */
	private float strokeWidth = 1.0f;
	private Paint p = new Paint();
	
	/**
	 * Native label handle, released in finalize.
	 */
	int labelPtr;
	
	private float arrowWidth;
	private float arrowHeight;
	
	/**
	 * 地图标签指向的坐标
	 */
	public float [] world;
	
	public Object obj;
	
	private native int newLabel(float [] world,float arrowHeight,float labelHeight,float labelWidth);
	private native void getScreenPoints(int labelPtr,float[] position,float[] screenRegion,float [] leftRegion,float[] centerRegion,float[] rightRegion,boolean[] isButtonPressed);
	private native void setOnClickListener(int labelPtr,int buttonIndex,OnLabelButtonClickListener listener);
	private native void deleteLabel(int labelPtr);
	public MapLabel(String text,float [] world,float textSize,int textColor,int backgroundColor){
		this.backgroundColor = backgroundColor;
		this.textColor = textColor;
		this.textSize = textSize;
		this.text = text;
		p.setTextSize(textSize);
		p.setColor(textColor);
		// Arrow height is the text line height (descent minus ascent), floored at 10 pixels, and
		// arrow width is half of it. Example: a line height of 24 gives arrowWidth 12, radio 6 and
		// strokeWidth 3.
		arrowHeight = p.descent() - p.ascent();
		this.world = world;
		if(arrowHeight < 10){
			arrowHeight = 10;
		}
		arrowWidth = arrowHeight / 2;
		
		// A null text becomes the empty string, so measureText and drawText always get a string.
		if(text == null){
			text = "";
			this.text = text;
		}
		// Box width is the measured text width plus one arrowHeight of padding.
		float textWidth = p.measureText(text) + arrowHeight;
		if(textWidth < arrowWidth){
			textWidth = arrowWidth;
		}

		// Centers the text horizontally on position. Vertically, the box is 2 * arrowHeight tall
		// and sits one arrowHeight above position, so its middle is 2 * arrowHeight up.
		// Subtracting (descent + ascent) / 2 moves the baseline so the glyphs are centered there.
		textOffset[0] = -p.measureText(text) / 2;
		textOffset[1] = -(arrowHeight * 2) - (p.descent() + p.ascent()) / 2;

		// The native label receives the arrow height, a box height of 2 * arrowHeight, and the box
		// width.
		labelPtr = newLabel(world,arrowHeight, arrowHeight * 2,textWidth);
		radio = arrowWidth / 2;
		strokeWidth = radio / 2;
	}
	/**
	 * The index selects the label in mapController.mapLabels. The button name is compared,
	 * ignoring case, against left, center and right; any other name does nothing.
	 */
	private static void nativeOnClick(MapController mapController, int index,String buttonName) {
		MapLabel label = mapController.mapLabels.get(index);
		if(buttonName.equalsIgnoreCase("left")){
			label.leftButton.listener.onClick(label);
		}else if(buttonName.equalsIgnoreCase("center")){
			label.centerButton.listener.onClick(label);
		}else if(buttonName.equalsIgnoreCase("right")){
			label.rightButton.listener.onClick(label);
		}
	}
	
	protected void finalize() throws Throwable {
		deleteLabel(labelPtr);
		super.finalize();
	}
	/**
	 * Null until a listener is set; draw skips null buttons.
	 */
	private LabelButton centerButton;
	
	private LabelButton leftButton;
	
	private LabelButton rightButton;
	/**
	 * 地图标签点击监听
	 *
	 */
	public interface OnLabelButtonClickListener{
		/**
		 * 地图标签被点击时的触发函数
		 * @param label 被点击的标签
		 */
		public void onClick(MapLabel label);
	}
	
	/**
	 * One button's listener plus its normal and pressed bitmaps.
	 */
	class LabelButton{
		OnLabelButtonClickListener listener;
		Bitmap buttonBitmap;
		Bitmap buttonBitmapPressed;
	}
	
	/**
	 * 设置地图标签背景颜色
	 * @param color 颜色 ， 格式0xargb
	 */
	public void setBackgroundColor(int color){
		this.backgroundColor = color;
	}
	/**
	 * 设置地图标签边框颜色
	 * @param color 颜色 ， 格式0xargb
	 */
	public void setBorderColor(int color){
		this.borderColor = color;
	}
	
	/**
	 * A null listener gives a null button, so draw stops painting that button. Native code still
	 * receives the null listener.
	 */
	private LabelButton createButton(OnLabelButtonClickListener listener,Bitmap buttonBitmap,Bitmap buttonBitmapPressed){
		if(listener == null) return null;
		LabelButton button = new LabelButton();
		button.buttonBitmap = buttonBitmap;
		button.buttonBitmapPressed = buttonBitmapPressed;
		button.listener = listener;
		return button;
	}
	/**
	 * 设置地图标签左按钮的点击监听
	 * @param listener 监听
	 * @param buttonBitmap 按钮 , 未点击
	 * @param buttonBitmapPressed 按钮 , 点击
	 */
	public void setOnLeftButtonClickListener(OnLabelButtonClickListener listener,Bitmap buttonBitmap,Bitmap buttonBitmapPressed){
		leftButton = createButton(listener, buttonBitmap, buttonBitmapPressed);
		// Native index 0 is used for the left button, and draw reads isButtonPressed[0] and
		// leftRegion for the same button.
		setOnClickListener(labelPtr, 0,listener);
	}
	/**
	 * 设置地图标签中间按钮的点击监听
	 * @param listener 监听
	 * @param buttonBitmap 按钮 , 未点击
	 * @param buttonBitmapPressed 按钮 , 点击
	 */
	public void setOnCenterButtonClickListener(OnLabelButtonClickListener listener,Bitmap buttonBitmap,Bitmap buttonBitmapPressed){
		centerButton = createButton(listener, buttonBitmap, buttonBitmapPressed);
		setOnClickListener(labelPtr, 1,listener);
	}
	/**
	 * 设置地图标签右按钮的点击监听
	 * @param listener 监听
	 * @param buttonBitmap 按钮 , 未点击
	 * @param buttonBitmapPressed 按钮 , 点击
	 */
	public void setOnRightButtonClickListener(OnLabelButtonClickListener listener,Bitmap buttonBitmap,Bitmap buttonBitmapPressed){
		rightButton = createButton(listener, buttonBitmap, buttonBitmapPressed);
		setOnClickListener(labelPtr, 2,listener);
	}
	
	private float textSize;
	private int textColor;
	public String text;
	
	/**
	 * Screen values are refreshed from native code first. Painting then goes fill, buttons,
	 * border, text, so the border and text end up above the buttons.
	 */
	public void draw(Canvas canvas) {
		this.getScreenPoints(labelPtr,position, screenRegion, leftRegion, centerRegion, rightRegion, isButtonPressed);
		Path labelPath = createPath();
		
		p.setStyle(Paint.Style.FILL);
		p.setColor(backgroundColor);
		canvas.drawPath(labelPath, p);
		
		if(this.leftButton != null){
			RectF rect = new RectF(leftRegion[0], leftRegion[1], leftRegion[2], leftRegion[3]);
			if(this.isButtonPressed[0]){
				canvas.drawBitmap(this.leftButton.buttonBitmapPressed, null, rect, null);
			}else{
				canvas.drawBitmap(this.leftButton.buttonBitmap, null, rect, null);
			}
		}
		if(this.centerButton != null){
			RectF rect = new RectF(centerRegion[0], centerRegion[1], centerRegion[2], centerRegion[3]);
			if(this.isButtonPressed[1]){
				canvas.drawBitmap(this.centerButton.buttonBitmapPressed, null, rect, null);
			}else{
				canvas.drawBitmap(this.centerButton.buttonBitmap, null, rect, null);
			}
		}
		if(this.rightButton != null){
			RectF rect = new RectF(rightRegion[0], rightRegion[1], rightRegion[2], rightRegion[3]);
			if(this.isButtonPressed[2]){
				canvas.drawBitmap(this.rightButton.buttonBitmapPressed, null, rect, null);
			}else{
				canvas.drawBitmap(this.rightButton.buttonBitmap, null, rect, null);
			}
		}
		
		// The single Paint is shared by every pass, so style, width and color are reset before
		// each one.
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(strokeWidth);
		p.setColor(borderColor);
		canvas.drawPath(labelPath, p);
		p.setStyle(Paint.Style.FILL);
		p.setColor(textColor);
		canvas.drawText(text, position[0] + textOffset[0], position[1] + textOffset[1], p);
	}
	
	
	/**
	 * The outline starts at the arrow's right base, runs to the tip at position, then to the left
	 * base. The arcs then trace the bottom-left, top-left, top-right and bottom-right corners
	 * before close joins back to the arrow. screenRegion[3] includes the arrow, so the box's
	 * bottom corner centers sit arrowHeight + radio above it.
	 */
	private Path createPath(){
		float startX = screenRegion[0];
		float startY = screenRegion[1] + radio;
		
		float endX = screenRegion[2];
		float endY = screenRegion[3] - arrowHeight - radio;
		
		Path path = new Path();
		path.moveTo(position[0] + arrowWidth / 2, position[1] - arrowHeight);
		path.lineTo(position[0], position[1]);
		path.lineTo(position[0] -arrowWidth / 2, position[1] - arrowHeight);
		
		RectF rf = new RectF(startX - radio, endY - radio, startX + radio, endY + radio);
		path.arcTo(rf, 90, 90);
		rf = new RectF(startX - radio, startY - radio, startX + radio, startY + radio);
		path.arcTo(rf, 180, 90);
		rf = new RectF(endX - radio, startY - radio, endX + radio, startY + radio);
		path.arcTo(rf, 270, 90);
		rf = new RectF(endX - radio, endY - radio, endX + radio, endY + radio);
		path.arcTo(rf, 0, 90);
		path.close();
		return path;
	}
}
