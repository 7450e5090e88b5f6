/*
 * Keeps small key/value settings in an SQLite database with two tables, one for text values and
 * one for blobs, and stores a remembered parking berth on top of the blob table. Each get or set
 * opens the database, runs one query or a delete followed by an insert, and closes it again, so
 * callers need no open/close order. A remembered berth is split into a serialized record and a
 * separate JPEG image row, which getRememberCarberth joins back together.
 */
package com.zalmevex.mapview.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalmevex.enclose.entity.CarBerthData;
import com.zalmevex.mapview.util.datautil.MapDataUtil20;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SQLiteData extends SQLiteOpenHelper{



	/**
	 * Snapshot of a chosen berth, saved through Java serialization; rememberBmp is cleared before
	 * saving and refilled from its own row on load.
	 */
	public static class RememberCarBerthInfo implements Serializable
	{
		private static final long serialVersionUID = 1L;
		public Bitmap rememberBmp;
		public CarParkDataList.SinglePark sp;
		public String floorName;
		public String carBerthName;
		public String dataKeys;
		public int carberthID;		
		/**
		 * Returns the serialized form of the whole object, or null if writing any part of it
		 * throws.
		 */
		byte[] toBytes(){
			try
			{
			ByteArrayOutputStream bs = new ByteArrayOutputStream();
			ObjectOutputStream ois = new ObjectOutputStream(bs);
			ois.writeObject(this);
			ois.close();
			return bs.toByteArray();
			}catch(Exception e){
				e.printStackTrace();
				return null;
			}
		}
		/**
		 * Reverses toBytes; any failure, including a null or truncated array, yields null instead
		 * of an exception.
		 */
		static RememberCarBerthInfo fromBytes(byte data[]){
			try
			{
			ByteArrayInputStream bs = new ByteArrayInputStream(data);
			ObjectInputStream ois = new ObjectInputStream(bs);
			RememberCarBerthInfo r = (RememberCarBerthInfo)ois.readObject();
			ois.close();
			return r;
			}catch(Exception e){
				e.printStackTrace();
				return null;
			}
		}
	}
	
	
	public SQLiteData(Context context) {
		// Schema version 2; opening a database file created at a lower version runs onUpgrade.
		this(context, "bobodata", null, 2);
		
		
	}

	public SQLiteData(Context context, String name, SQLiteDatabase.CursorFactory factory,int version) {
		super(context, name, factory, version);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		createBytesDictionary(db);
		createStringDictionary(db);
	}

	private void createStringDictionary(SQLiteDatabase db){
		try{
		db.execSQL("create table dictionary(datakey text,datavalue text)");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void createBytesDictionary(SQLiteDatabase db){
		try{
		db.execSQL("create table bytesdictionaray(datakey text,datavalue blob)");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		createBytesDictionary(db);
		createStringDictionary(db);
	}

	/**
	 * Returns null when the key is absent; if several rows share the key, the last one read wins.
	 */
	public String getStringValue(String key){
		SQLiteDatabase db = getReadableDatabase();
		String value = null;
		Cursor cursor = db.query("dictionary", new String[]{"datavalue"}, "datakey=?", new String[]{key}, null, null,null);
		while(cursor.moveToNext()){
			value = cursor.getString(0);
		}
		cursor.close();
		db.close();
		return value;
	}

	/**
	 * Deleting before inserting keeps at most one row per key, so repeated calls replace the value
	 * rather than add rows.
	 */
	public void setStringValue(String key,String value)
	{
		SQLiteDatabase db = getWritableDatabase();
		db.delete("dictionary", "datakey=?", new String[]{key});
		insertValue(db, key, value);
		db.close();
	}
	
	public byte[] getBytesValue(String key){
		SQLiteDatabase db = getReadableDatabase();
		byte[] value = null;
		Cursor cursor = db.query("bytesdictionaray", new String[]{"datavalue"}, "datakey=?", new String[]{key}, null, null,null);
		while(cursor.moveToNext()){
			value = cursor.getBlob(0);
		}
		cursor.close();
		db.close();
		return value;
	}
	
	public void setBytesValue(String key,byte[] value){
		SQLiteDatabase db = getWritableDatabase();
		db.delete("bytesdictionaray", "datakey=?", new String[]{key});
		insertValue(db, key, value);
		db.close();
	}

	public void deleteBytesValue(String key){
		SQLiteDatabase db = getWritableDatabase();
		db.delete("bytesdictionaray", "datakey=?", new String[]{key});
		db.close();
	}
	
	public void rememberCarberth(CarParkDataList.SinglePark sp,MapDataUtil20.DataInfo info,CarBerthData cbdata,Bitmap bmp){
		try
		{
		RememberCarBerthInfo rci = new RememberCarBerthInfo();
		rci.sp = sp ;
		rci.dataKeys = info.dataKeys;
		rci.floorName = info.name;
		rci.carberthID = cbdata.id;
		rci.carBerthName = cbdata.name;
		rci.rememberBmp = null;
		// Written first and on its own, so a failure while compressing the image below still
		// leaves the berth record saved.
		setBytesValue("remember_carberth",rci.toBytes());//不记录截图
		if(bmp!=null){
			ByteArrayOutputStream bs = new ByteArrayOutputStream();
			// Quality 100 JPEG; getRememberCarberth decodes these bytes back with BitmapFactory.
			bmp.compress(Bitmap.CompressFormat.JPEG,100,bs);
			setBytesValue("remember_carberth_bitmap",bs.toByteArray());
			bs.close();
		}else
			deleteBytesValue("remember_carberth_bitmap");		
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null when no record is stored or it cannot be deserialized, because dereferencing
	 * the null from fromBytes throws into the catch. When the record exists but the image row does
	 * not, the same catch returns the record with rememberBmp still null.
	 */
	public RememberCarBerthInfo getRememberCarberth(){
		RememberCarBerthInfo r = null;
		try
		{
		r = RememberCarBerthInfo.fromBytes(getBytesValue("remember_carberth"));
		byte[] data = getBytesValue("remember_carberth_bitmap");
		r.rememberBmp = BitmapFactory.decodeByteArray(data, 0, data.length);
		}catch(Exception e){
			e.printStackTrace();
		}
		return r;
	}
	
	public void deleteRememberedCarberth(){
		deleteBytesValue("remember_carberth");
		deleteBytesValue("remember_carberth_bitmap");
	}
	
	private void insertValue(SQLiteDatabase db,String key,String value){
		ContentValues values = new ContentValues();
		values.put("datakey", key);
		values.put("datavalue", value);
		db.insert("dictionary", null, values);
	}
	
	private void insertValue(SQLiteDatabase db,String key,byte[] value){
		ContentValues values = new ContentValues();
		values.put("datakey", key);
		values.put("datavalue", value);
		db.insert("bytesdictionaray", null, values);
	}
}
