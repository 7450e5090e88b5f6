/*
 * Wraps a native map-data object: the constructor creates it, and either formatData overload gives
 * it text or a stream to parse. When parsing succeeds, the parsed items are pulled back into five
 * Java lists grouped by type code. Both overloads clear every list before checking the parse
 * result, so after a failed parse all five lists are empty. The native object is freed only in
 * finalize.
 */
package com.zalmevex.mapview.cobject;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class MapData extends MapCObject
{
    public double[]					mapBound;
    public double[]					mapRegion;

    public ArrayList<SingleData>	lineDatas				= new ArrayList<SingleData>();
    public ArrayList<SingleData>	polygonDatas			= new ArrayList<SingleData>();
    public ArrayList<SingleData>	modelDatas				= new ArrayList<SingleData>();
    public ArrayList<SingleData>	pointDatas				= new ArrayList<SingleData>();
    public ArrayList<SingleData>	unknowDatas				= new ArrayList<SingleData>();

    public long						version;

    private int						SINGLE_TYPE_UNKNOWN	= -1;
    private int						SINGLE_TYPE_POLYGON	= 0;
    private int						SINGLE_TYPE_LINE	= 1;
    private int						SINGLE_TYPE_POINT	= 2;
    private int						SINGLE_TYPE_MODEL	= 3;

    /**
     * Handle returned by newObject; every native call in this class receives it, and finalize
     * passes it to deleteObject.
     */
    private int						objectPtr;

    public MapData()
    {
        super();
        objectPtr = newObject();
    }

    public boolean formatData( String strData )
    {
        // Encodes with the platform default charset, then copies into an array one byte longer
        // whose last byte is 0, so the native parser gets a zero-terminated buffer; for example
        // "ab" becomes three bytes, the last being 0.
        byte[] bytes = strData.getBytes();
        byte[] temp = new byte[bytes.length + 1];
        for ( int i = 0; i < bytes.length; i++ )
        {
            temp[i] = bytes[i];
        }
        temp[temp.length - 1] = 0;
        boolean result = formatData( objectPtr,temp);
        // Cleared whether or not parsing succeeded, so a failed call leaves the lists empty rather
        // than holding the previous result.
        lineDatas.clear();
        polygonDatas.clear();
        modelDatas.clear();
        pointDatas.clear();
        unknowDatas.clear();
        if( result )
        {
            // Each loop passes the list's current size as the count and repeats until the native
            // call returns zero or less; types are fetched in the order polygon, unknown, line,
            // model, point.
            while ( getSingleDatas(objectPtr, polygonDatas, SINGLE_TYPE_POLYGON, polygonDatas.size()) > 0 )
            {
                ;
            }

            while ( getSingleDatas(objectPtr, unknowDatas, SINGLE_TYPE_UNKNOWN, unknowDatas.size()) > 0 )
            {
                ;
            }

            while ( getSingleDatas(objectPtr, lineDatas, SINGLE_TYPE_LINE, lineDatas.size()) > 0 )
            {
                ;
            }

            while ( getSingleDatas(objectPtr, modelDatas, SINGLE_TYPE_MODEL, modelDatas.size()) > 0 )
            {
                ;
            }

            while ( getSingleDatas(objectPtr, pointDatas, SINGLE_TYPE_POINT, pointDatas.size()) > 0 )
            {
                ;
            }
        }
        return result;
    }

    public boolean formatData( InputStream fileStream )
    {
        // Same flow as the String overload, except the stream goes straight to the native parser
        // with no copying or zero terminator.
        boolean result = formatDataFromInputStream( objectPtr, fileStream );
        lineDatas.clear();
        polygonDatas.clear();
        modelDatas.clear();
        pointDatas.clear();
        unknowDatas.clear();
        if( result )
        {
            while ( getSingleDatas(objectPtr, polygonDatas, SINGLE_TYPE_POLYGON, polygonDatas.size()) > 0 )
            {
                ;
            }

            while ( getSingleDatas(objectPtr, unknowDatas, SINGLE_TYPE_UNKNOWN, unknowDatas.size()) > 0 )
            {
                ;
            }

            while ( getSingleDatas(objectPtr, lineDatas, SINGLE_TYPE_LINE, lineDatas.size()) > 0 )
            {
                ;
            }

            while ( getSingleDatas(objectPtr, modelDatas, SINGLE_TYPE_MODEL, modelDatas.size()) > 0 )
            {
                ;
            }

            while ( getSingleDatas(objectPtr, pointDatas, SINGLE_TYPE_POINT, pointDatas.size()) > 0 )
            {
                ;
            }
        }
        return result;
    }

    /**
     * Runs when the garbage collector finalizes this instance; nothing else in this class frees
     * the native object.
     */
    @Override
    protected void finalize() throws Throwable
    {
        deleteObject( objectPtr );
        super.finalize();
    }

    public class SingleData
    {
        public int        id;
        public int        type;                    // 0代表polygon 1代表line 2代表point
        public ByteBuffer name;
        public ByteBuffer other;
        public float      height;
        public float      width;
        public ByteBuffer color;
        public ByteBuffer pointData;
    }

    private native int newObject();

    private native void deleteObject( int object );

    private native boolean formatData( int object, byte[] strData );

    private native boolean formatDataFromInputStream( int object, InputStream fileStream );

    private native int getSingleDatas( int object, ArrayList<SingleData> singleDatas, int type, int count );
}
