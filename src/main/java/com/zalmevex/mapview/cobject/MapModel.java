/*
 * Java wrapper for a native 3D model handle stored in objectPtr. It is built either from an
 * existing handle, as MapObjectUtil does, or from a buffer plus a MapCalculator's native pointer.
 * Both constructors call initialize to set up the shared buffers, and finalize deletes the native
 * model.
 */
package com.zalmevex.mapview.cobject;

import java.nio.ByteBuffer;

public class MapModel extends MapObject{
	private native int newModel(ByteBuffer buffer,int calculateCPtr,int angleDataWidth,int angleDataHeight,float centerLat);
	private native void deleteMapModel(int objectPtr);
	private native boolean isModelValid(int objectPtr);
	
	public float [] centerWorld;
	
	MapModel(int modelPtr){
		objectPtr = modelPtr;
		initialize();
	}
	public MapModel(ByteBuffer buffer,MapController.MapCalculator mapCalculator,int angleDataWidth,int angleDataHeight,float centerLat){
		objectPtr = newModel(buffer, mapCalculator.calculatorPtr, angleDataWidth, angleDataHeight, centerLat);
		initialize();
	}
	
	public boolean isModelValid(){
		return isModelValid(objectPtr);
	}
	protected void finalize() throws Throwable {
		deleteMapModel(objectPtr);
		super.finalize();
	}
}
