/*
 * Serializes ints, longs, floats, doubles, UTF-8 strings and long arrays to and from streams in
 * the platform's native byte order. Writers turn each value into raw bytes through a small direct
 * ByteBuffer, and strings and long arrays carry a 4-byte int count in front. Readers mirror this,
 * pulling exact byte counts through readBytes and decoding them with the same native order. The
 * stream holds no type tags, so values must be read back in the same order and types they were
 * written, on a machine with the same byte order.
 */
package com.zalmevex.mapview.util.datautil;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.LongBuffer;

public class StreamUtil {
	
	/**
	 * 获取int的字节数组
	 * @param i
	 * @return
	 */
	private static byte[] getBytes(int i) {  
        byte[] buf = null;  
        // Native order decides the byte layout, e.g. on a little-endian device 1 becomes 01 00 00
        // 00.
        ByteBuffer buffer = ByteBuffer.allocateDirect(4);  
        buffer.order(ByteOrder.nativeOrder());  
        ((Buffer) buffer).position(0);  
        buffer.putInt(i);  
        ((Buffer) buffer).position(0);  
        buf = new byte[4];  
        buffer.get(buf);  
        return buf;  
    }  
	
	/**
	 * 获得long的字节数组
	 * @param i
	 * @return
	 */
	private static byte[] getBytes(long i) {  
        byte[] buf = null;  
        ByteBuffer buffer = ByteBuffer.allocateDirect(8);  
        buffer.order(ByteOrder.nativeOrder());  
        ((Buffer) buffer).position(0);  
        buffer.putLong(i);  
        ((Buffer) buffer).position(0);  
        buf = new byte[8];  
        buffer.get(buf);  
        return buf;  
    }  
	
	/**
	 * 获取float的字节数组
	 * @param i
	 * @return
	 */
	private static byte[] getBytes(float i) {  
        byte[] buf = null;  
        ByteBuffer buffer = ByteBuffer.allocateDirect(4);  
        buffer.order(ByteOrder.nativeOrder());  
        ((Buffer) buffer).position(0);  
        buffer.putFloat(i);  
        ((Buffer) buffer).position(0);  
        buf = new byte[4];  
        buffer.get(buf);  
        return buf;  
    } 
	
	/**
	 * 获取double的字节数组
	 * @param i
	 * @return
	 */
	private static byte[] getBytes(double i) {  
        byte[] buf = null;  
        ByteBuffer buffer = ByteBuffer.allocateDirect(8);  
        buffer.order(ByteOrder.nativeOrder());  
        ((Buffer) buffer).position(0);  
        buffer.putDouble(i);  
        ((Buffer) buffer).position(0);  
        buf = new byte[8];  
        buffer.get(buf);  
        return buf;  
    } 
	
	
	/**
	 * Strings are encoded as UTF-8, with the platform default charset as a fallback if that
	 * encoding is reported unsupported.
	 */
	private static byte[] getBytes(String s) {
		byte[] bytes = null;
		try {
			bytes = s.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			bytes = s.getBytes();
			e.printStackTrace();
		}
		return bytes;
	}
	
	
	
	/**
	 * 写入int类
	 * @param out
	 * @param i
	 * @throws Exception
	 */
	public static void write(OutputStream out,int i)throws Exception{
		out.write(getBytes(i));
	}
	
	/**
	 * 写入long
	 * @param out
	 * @param i
	 * @throws Exception
	 */
	public static void write(OutputStream out,long i)throws Exception{
		out.write(getBytes(i));
	}
	
	/**
	 * 写入float类
	 * @param out
	 * @param i
	 * @throws Exception
	 */
	public static void write(OutputStream out,float i)throws Exception{
		out.write(getBytes(i));
	}
	
	
	/**
	 * 写入double类
	 * @param out
	 * @param i
	 * @throws Exception
	 */
	public static void write(OutputStream out,double i)throws Exception{
		out.write(getBytes(i));
	}
	
	/**
	 * The prefix counts encoded bytes, not characters, e.g. "é" writes the int 2 followed by two
	 * bytes.
	 */
	public static void write(OutputStream s,String str)throws Exception{
		byte[] bytes = getBytes(str);
		s.write(getBytes(bytes.length));
		s.write(bytes);
	}
	
	/**
	 * 写入long的数组
	 * @param out
	 * @param array
	 * @throws Exception
	 */
	public static void write(OutputStream out,long[] array)throws Exception{
		// The buffer holds the 4-byte count plus 8 bytes per element, e.g. 3 longs need 28 bytes;
		// an empty array writes only the count 0.
		ByteBuffer buffer = ByteBuffer.allocateDirect(array.length*8+4);  
        buffer.order(ByteOrder.nativeOrder());  
        ((Buffer) buffer).position(0);
        buffer.putInt(array.length);
        for(int i=0;i<array.length;i++){
        	buffer.putLong(array[i]);
        }
        ((Buffer) buffer).position(0);  
        byte[] buf = new byte[array.length*8+4];  
        buffer.get(buf); 
        out.write(buf);
	}
	
	/**
	 * 读取int类型数据
	 * @param in
	 * @return
	 * @throws Exception
	 */
	public static int readInt(InputStream in)throws Exception{
		// Blocks until 4 bytes arrive and throws EOFException if the stream ends first.
		byte[] buffer = readBytes(in, 4);
		ByteBuffer bb = ByteBuffer.allocateDirect(4);
		bb.order(ByteOrder.nativeOrder());
        ((Buffer) bb).position(0);  
        bb.put(buffer);
        ((Buffer) bb).position(0); 
        return bb.getInt();
	}
	
	/**
	 * 读取long类型数据
	 * @param in
	 * @return
	 * @throws Exception
	 */
	public static long readLong(InputStream in)throws Exception{
		byte[] buffer = readBytes(in, 8);
		ByteBuffer bb = ByteBuffer.allocateDirect(8);
		bb.order(ByteOrder.nativeOrder());
        ((Buffer) bb).position(0);  
        bb.put(buffer);
        ((Buffer) bb).position(0); 
        return bb.getLong();
	}
	
	
	/**
	 * 读取float类型数据
	 * @param in
	 * @return
	 * @throws Exception
	 */
	public static float readFloat(InputStream in)throws Exception{
		byte[] buffer = readBytes(in, 4);
		ByteBuffer bb = ByteBuffer.allocateDirect(4);
		bb.order(ByteOrder.nativeOrder());
        ((Buffer) bb).position(0);  
        bb.put(buffer);
        ((Buffer) bb).position(0); 
        return bb.getFloat();
	}
	
	/**
	 * 读取double类型数据
	 * @param in
	 * @return
	 * @throws Exception
	 */
	public static double readDouble(InputStream in)throws Exception{
		byte[] buffer = readBytes(in, 8);
		ByteBuffer bb = ByteBuffer.allocateDirect(8);
		bb.order(ByteOrder.nativeOrder());
        ((Buffer) bb).position(0);  
        bb.put(buffer);
        ((Buffer) bb).position(0); 
        return bb.getDouble();
	}
	
	/**
	 * Collects exactly length bytes, since one read call may return fewer than asked; a length of
	 * 0 returns an empty array and a negative one throws.
	 */
	private static byte[] readBytes(InputStream in, int length) throws IOException {
		if (length < 0) {
			throw new IOException("Invalid length: " + length);
		}
		// Initial capacity is capped at one chunk, so a large claimed length does not reserve
		// memory before any data has arrived.
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
		byte[] chunk = new byte[8192];
		int remaining = length;
		while (remaining > 0) {
			int n = in.read(chunk, 0, Math.min(chunk.length, remaining));
			if (n < 0) {
				throw new EOFException();
			}
			out.write(chunk, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}
	
	public static String readString(InputStream in)throws Exception{
		int length = readInt(in);
		// A negative length prefix makes readBytes throw IOException.
		byte[] buffer = readBytes(in, length);
		String str = null;
		try {
			str = new String(buffer,"utf-8");
		} catch (UnsupportedEncodingException e) {
			str = new String(buffer);
			e.printStackTrace();
		}
		return str;
	}
	
	public static long[] readLongArray(InputStream in)throws Exception{
		int length = readInt(in);
		// The upper bound keeps 8*length within int range, e.g. at most 268435455 elements.
		if (length < 0 || length > Integer.MAX_VALUE / 8) {
			throw new IOException("Invalid length: " + length);
		}
		byte[] b = readBytes(in, 8*length);
		long[] array = new long[length];
		ByteBuffer buffer = ByteBuffer.allocateDirect(8*length);
		buffer.order(ByteOrder.nativeOrder());
		((Buffer) buffer).position(0);
		buffer.put(b);
		((Buffer) buffer).position(0);
		// The long view takes the byte order the buffer has when it is created, so it must come
		// after the order call.
		LongBuffer longBuffer = buffer.asLongBuffer();
		longBuffer.get(array);
		return array;
	}
	
}
