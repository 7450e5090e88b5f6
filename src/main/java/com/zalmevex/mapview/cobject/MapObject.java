/*
 * Base class for native map objects whose handle is objectPtr. Java never assigns the
 * centerWorld3F, color or borderColor buffers. They are used after the native initialize call, and
 * Java then switches them to native byte order. Colors are written as four floats starting at
 * position 0.
 */
package com.zalmevex.mapview.cobject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MapObject extends MapCObject {
	private native void initialize(int objectPtr);
	int objectPtr;
	ByteBuffer centerWorld3F;
	ByteBuffer color;
	ByteBuffer borderColor;
	
	public void setColor(int colorARGB){
		setColor(color, makeColor4f(colorARGB), 0);
	}
	
	public void setColor(float [] color4f,int offset){
		setColor(color, color4f, offset);
	}
	public void setBorderColor(float [] color4f,int offset){
		setColor(borderColor, color4f, offset);
	}
	
	/**
	 * Fewer than four floats from offset leaves the buffer unchanged. Position is reset after the
	 * write, so the buffer is left at its start.
	 */
	private void setColor(ByteBuffer buffer,float [] color,int offset){
		if(color.length - offset < 4){
			return;
		}
		buffer.position(0);
		buffer.putFloat(color[offset]);
		buffer.putFloat(color[offset + 1]);
		buffer.putFloat(color[offset + 2]);
		buffer.putFloat(color[offset + 3]);
		buffer.position(0);
	}
	public void setBorderColor(int colorARGB){
		setColor(borderColor, makeColor4f(colorARGB), 0);
	}

	protected void initialize(){
		initialize(objectPtr);
		centerWorld3F.order(ByteOrder.nativeOrder());
		color.order(ByteOrder.nativeOrder());
		borderColor.order(ByteOrder.nativeOrder());
	}
}
