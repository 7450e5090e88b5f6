/*
 * Hosts a native OpenGL ES 2 map renderer on a SurfaceView, owning the EGL display, config, window
 * surface and context and an int handle to the renderer built from the MapController's objectPtr.
 * surfaceCreated sets up EGL, creates and initializes the renderer, reapplies cached colour and
 * diffuse settings and draws a first frame; surfaceDestroyed releases the renderer and then EGL
 * and resets the handle to 0. Every public drawing or texture call first checks isValid and makes
 * the context current, because GL work only reaches this surface while its context is current on
 * the calling thread. The setters cache their values so they survive the surface being recreated.
 */
package com.zalmevex.mapview.cobject;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class MapGLView extends SurfaceView
{
    /**
     * Slice coordinates plus level; refreshMapTexture returns a list of these from native code,
     * and createSliceTexture packs one into a 12-byte buffer.
     */
    public static class SliceImageInfo
    {
        public int x;
        public int y;
        public int level;

        public SliceImageInfo(int _x, int _y, int _level)
        {
            x = _x;
            y = _y;
            level = _level;
        }
    }

    private MapController mMapController;
    /**
     * Native renderer handle; 0 means none exists, which makes isValid false and lets
     * surfaceCreated build a new one.
     */
    private int           openGLMap;
    /**
     * Cached here and applied again each time surfaceCreated builds a renderer, so a colour set
     * before the surface exists is not lost.
     */
    private int           backgroundColor   = -1;
    /**
     * Set by onAttachedToWindow and cleared by onDetachedFromWindow; isValid requires it, so no
     * drawing happens while detached.
     */
    private boolean       isAttachedWindow  = false;

    private int           lightColor        = -1;
    private float         diffuse           = 0.5f;
    /**
     * Loads the MapAPI native library when the class is initialized, before any native method of
     * this class can run.
     */
    static
    {
        System.loadLibrary( "MapAPI" );
    }

    public MapGLView(Context context, MapController mapController)
    {
        super( context );
        mMapController = mapController;
        final SurfaceHolder holder = getHolder();
        holder.addCallback( new SurfaceHolder.Callback()
        {

            @Override
            public void surfaceDestroyed( SurfaceHolder holder )
            {
                // The context is made current so the native renderer can release its GL resources
                // against it; destroyALL then unbinds and tears down EGL, and zeroing the handle
                // lets the next surfaceCreated rebuild everything.
                mEgl.eglMakeCurrent( mEglDisplay, mEglSurface, mEglSurface, mEglContext );
                destroyMapGLView( openGLMap );
                destroyALL();
                openGLMap = 0;
                if ( customHolderCallback != null )
                {
                    customHolderCallback.surfaceDestroyed( holder );
                }
            }

            @Override
            public void surfaceCreated( SurfaceHolder holder )
            {
                // Skips setup while a renderer already exists, so a repeated create callback does
                // not build a second one.
                if ( openGLMap != 0 )
                    return;
                // If createALL returns early, some EGL fields stay null and isValid stays false,
                // yet the renderer is still created below.
                mEgl = (EGL10) EGLContext.getEGL();
                createALL();
                openGLMap = newOpenGLMap( mapController.objectPtr );
                // On failure a short message is shown and the method returns before the custom
                // callback is notified.
                if ( openGLMap == 0 )
                {
                    Toast.makeText( getContext(), "创建绘图板失败", Toast.LENGTH_SHORT ).show();
                    return;
                }
                // Order matters: initialize the renderer, flag the controller for refresh, push
                // the cached settings, draw once, then tell the custom callback.
                initOpenGLMap( openGLMap );
                mapController.setNeedsRefresh();
                setBackgroundColor( openGLMap, backgroundColor );
                setLightColor( openGLMap, lightColor );
                setDiffuse( openGLMap, diffuse );
                drawFrame();
                if ( customHolderCallback != null )
                {
                    customHolderCallback.surfaceCreated( holder );
                }
            }

            @Override
            public void surfaceChanged( SurfaceHolder holder, int format, int width, int height )
            {
                // Only forwards the event; no resizing is done here on the Java side.
                if ( customHolderCallback != null )
                {
                    customHolderCallback.surfaceChanged( holder, format, width, height );
                }
            }
        } );
    }

    /**
     * Optional listener, notified after this view has done its own create or destroy handling.
     */
    private SurfaceHolder.Callback customHolderCallback;

    public void setCustomHolderCallback( SurfaceHolder.Callback customHolderCallback )
    {
        this.customHolderCallback = customHolderCallback;
    }

    public void drawFrame()
    {
        // Does nothing when invalid or when the context cannot be made current; otherwise the
        // native call draws and eglSwapBuffers presents the frame.
        if ( !isValid() )
        {
            return;
        }
        if ( !mEgl.eglMakeCurrent( mEglDisplay, mEglSurface, mEglSurface, mEglContext ) )
        {
            return;
        }
        drawFrame( openGLMap );
        mEgl.eglSwapBuffers( mEglDisplay, mEglSurface );
    }

    private native void drawFrame( int objectPtr );

    private native int newOpenGLMap( int objectPtr );

    private native int initOpenGLMap( int objectPtr );

    private native void destroyMapGLView( int objectPtr );

    @Override
    public void setBackgroundColor( int color )
    {
        // Unlike the other setters, this pushes the colour whenever a renderer handle exists,
        // without checking the full isValid condition.
        backgroundColor = color;
        if ( openGLMap != 0 )
        {
            setBackgroundColor( openGLMap, color );
        }
    }

    private native void setBackgroundColor( int objectPtr, int color );

    public void setLightColor( int color )
    {
        // Cached first; the native renderer is updated only while isValid holds, otherwise
        // surfaceCreated applies the value later.
        lightColor = color;
        if ( isValid() )
        {
            setLightColor( openGLMap, color );
        }
    }

    private native void setLightColor( int objectPtr, int color );

    public void setDiffuse( float value )
    {
        this.diffuse = value;
        if ( isValid() )
        {
            setDiffuse( openGLMap, value );
        }
    }

    private native void setDiffuse( int objectPtr, float value );

    public ArrayList<SliceImageInfo> refreshMapTexture()
    {
        // Both failure paths return a new empty list instead of calling native code.
        if ( !isValid() )
        {
            return new ArrayList<MapGLView.SliceImageInfo>();
        }
        if ( !mEgl.eglMakeCurrent( mEglDisplay, mEglSurface, mEglSurface, mEglContext ) )
        {
            return new ArrayList<MapGLView.SliceImageInfo>();
        }
        return refreshMapTexture( openGLMap );
    }

    private native ArrayList<SliceImageInfo> refreshMapTexture( int objectPtr );

    /**
     * Texture type codes are passed straight to native code; of the result codes, this wrapper
     * itself only returns CREATE_TEXTURE_RESULT_FAILD, and the others come from the native call.
     */
    static public final int CREATE_TEXTURE_TYPE_UNDERMOST = 0;
    static public final int CREATE_TEXTURE_TYPE_UNKNOW    = 1;
    static public final int CREATE_TEXTURE_TYPE_NORMAL    = 2;

    static public final int CREATE_TEXTURE_RESULT_OK      = 0;
    static public final int CREATE_TEXTURE_RESULT_EXIST   = 1;
    static public final int CREATE_TEXTURE_RESULT_FAILD   = 2;
    static public final int CREATE_TEXTURE_RESULT_TYPE_ERROR = 3;
    static public final int CREATE_TEXTURE_RESULT_DO_NOT_NEED = 4;

    public int createSliceTexture( int type, SliceImageInfo sliceInfo, int originX, int originY, int width, int height,
            int stride, int colorFormat, int colorMode, int len, ByteBuffer imageData )
    {
        if ( !isValid() )
        {
            return CREATE_TEXTURE_RESULT_FAILD;
        }
        if ( !mEgl.eglMakeCurrent( mEglDisplay, mEglSurface, mEglSurface, mEglContext ) )
        {
            return CREATE_TEXTURE_RESULT_FAILD;
        }
        ByteBuffer buffer = null;
        // Packs x, y and level as three 4-byte ints in native byte order, so with x=3, y=5,
        // level=2 bytes 0–3 hold 3, 4–7 hold 5 and 8–11 hold 2; position is reset to 0 before
        // handing it over. A null sliceInfo passes a null buffer.
        if ( sliceInfo != null )
        {
            buffer = ByteBuffer.allocateDirect( 12 );
            buffer.order( ByteOrder.nativeOrder() );
            buffer.putInt( sliceInfo.x );
            buffer.putInt( sliceInfo.y );
            buffer.putInt( sliceInfo.level );
            buffer.position( 0 );
        }

        return createSliceTexture( openGLMap, type, buffer, originX, originY, width, height, stride, colorFormat,
                colorMode, len, imageData );
    }

    private native int createSliceTexture( int objectPtr, int type, ByteBuffer buffer, int originX, int originY, int width, int height,
            int stride, int colorFormat, int colorMode, int len, ByteBuffer imageData );

    private boolean isValid()
    {
        // True only when the view is attached, all five EGL objects are non-null and a renderer
        // handle exists; the non-short-circuit operators evaluate every check.
        return isAttachedWindow & mEgl != null & mEglDisplay != null & mEglContext != null & mEglConfig != null
                & mEglSurface != null & openGLMap != 0;
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Cleared before the superclass call so that isValid is already false while detaching.
        isAttachedWindow = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // The flag is set before drawFrame; if the surface has not been created yet, drawFrame
        // returns without drawing.
        isAttachedWindow = true;
        drawFrame();

    }

    /**
     * Set in createALL and cleared in destroyALL.
     */
    private EGL10              mEgl;
    private EGLDisplay         mEglDisplay;
    private EGLConfig          mEglConfig;
    private EGLContext         mEglContext;
    private EGLSurface         mEglSurface;
    private ContextFactory     contextFactory         = new ContextFactory();
    private WindowSurfaceFactory windowSurfaceFactory = new WindowSurfaceFactory();
    /**
     * Requests 8 bits each for red, green, blue and alpha, 16 depth bits and no stencil.
     */
    private ComponentSizeChooser  componentSizeChooser = new ComponentSizeChooser( 8, 8, 8, 8, 16, 0 );

    /**
     * Each early return leaves the later fields null. chooseConfig throws IllegalArgumentException
     * when nothing matches, and that exception propagates out of surfaceCreated.
     */
    private void createALL()
    {
        mEglDisplay = mEgl.eglGetDisplay( EGL10.EGL_DEFAULT_DISPLAY );
        if ( mEglDisplay == EGL10.EGL_NO_DISPLAY )
        {
            return;
        }
        int[] version = new int[2];
        if ( !mEgl.eglInitialize( mEglDisplay, version ) )
        {
            return;
        }
        mEglConfig = componentSizeChooser.chooseConfig( mEgl, mEglDisplay );
        mEglSurface = windowSurfaceFactory.createWindowSurface( mEgl, mEglDisplay, mEglConfig, getHolder() );
        mEglContext = contextFactory.createContext( mEgl, mEglDisplay, mEglConfig );
        mEgl.eglMakeCurrent( mEglDisplay, mEglSurface, mEglSurface, mEglContext );
    }

    private void destroyALL()
    {
        // The surface is unbound before it is destroyed. Teardown goes surface, then context, then
        // display, and each field is nulled so a second call skips it.
        if ( mEglSurface != null && mEglSurface != EGL10.EGL_NO_SURFACE ){
            mEgl.eglMakeCurrent( mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT );
            windowSurfaceFactory.destroySurface( mEgl, mEglDisplay, mEglSurface );
            mEglSurface = null;
        }
        if ( mEglContext != null )
        {
            contextFactory.destroyContext( mEgl, mEglDisplay, mEglContext );
            mEglContext = null;
        }
        if ( mEglDisplay != null )
        {
            mEgl.eglTerminate( mEglDisplay );
            mEglDisplay = null;
        }
    }

    @Override
    protected void finalize() throws Throwable
    {
        // Releases the renderer and EGL if this view is finalized while a renderer still exists.
        if ( openGLMap != 0 )
            destroyMapGLView( openGLMap );
        destroyALL();
        super.finalize();
    }

    private static class ContextFactory
    {
        private int EGL_CONTEXT_CLIENT_VERSION = 12440;

        public EGLContext createContext( EGL10 egl, EGLDisplay display, EGLConfig eglConfig )
        {
            // Asks for client version 2 through the attribute held in EGL_CONTEXT_CLIENT_VERSION,
            // ending the list with EGL_NONE.
            int[] attrib_list =
            { EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE };

            return egl.eglCreateContext( display, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list );
        }

        public void destroyContext( EGL10 egl, EGLDisplay display, EGLContext context )
        {
            // A failed destroy is only logged, not thrown.
            if ( !egl.eglDestroyContext( display, context ) )
            {
                Log.e( "DefaultContextFactory", "display:" + display + " context: " + context );
            }
        }
    }

    private static class ComponentSizeChooser
    {
        protected int   mRedSize;
        protected int   mGreenSize;
        protected int   mBlueSize;
        protected int   mAlphaSize;
        protected int   mDepthSize;
        protected int   mStencilSize;
        private int[]   mValue;
        protected int[] mConfigSpec;

        public ComponentSizeChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize,
                int stencilSize)
        {
            int[] oldConfigSpec =
            { EGL10.EGL_RED_SIZE, redSize, EGL10.EGL_GREEN_SIZE, greenSize, EGL10.EGL_BLUE_SIZE, blueSize,
                    EGL10.EGL_ALPHA_SIZE, alphaSize, EGL10.EGL_DEPTH_SIZE, depthSize, EGL10.EGL_STENCIL_SIZE,
                    stencilSize, EGL10.EGL_NONE };
            mConfigSpec = filterConfigSpec( oldConfigSpec );
            mValue = new int[1];
            mRedSize = redSize;
            mGreenSize = greenSize;
            mBlueSize = blueSize;
            mAlphaSize = alphaSize;
            mDepthSize = depthSize;
            mStencilSize = stencilSize;
        }

        /**
         * Returns the first config whose depth and stencil are at least the requested sizes and
         * whose red, green, blue and alpha sizes match exactly, or null if none qualify. With the
         * sizes used here, an 8/8/8/8 config with depth 24 passes, while a 5/6/5/0 config fails.
         */
        public EGLConfig chooseConfig( EGL10 egl, EGLDisplay display, EGLConfig[] configs )
        {
            for ( EGLConfig config : configs )
            {
                int d = findConfigAttrib( egl, display, config, EGL10.EGL_DEPTH_SIZE, 0 );
                int s = findConfigAttrib( egl, display, config, EGL10.EGL_STENCIL_SIZE, 0 );
                if ( (d >= mDepthSize) && (s >= mStencilSize) )
                {
                    int r = findConfigAttrib( egl, display, config, EGL10.EGL_RED_SIZE, 0 );
                    int g = findConfigAttrib( egl, display, config, EGL10.EGL_GREEN_SIZE, 0 );
                    int b = findConfigAttrib( egl, display, config, EGL10.EGL_BLUE_SIZE, 0 );
                    int a = findConfigAttrib( egl, display, config, EGL10.EGL_ALPHA_SIZE, 0 );
                    if ( (r == mRedSize) && (g == mGreenSize) && (b == mBlueSize) && (a == mAlphaSize) )
                    {
                        return config;
                    }
                }
            }
            return null;
        }

        private int findConfigAttrib( EGL10 egl, EGLDisplay display, EGLConfig config, int attribute,
                int defaultValue )
        {

            // Reuses the one-element mValue array for each query; the default is returned when the
            // attribute query fails.
            if ( egl.eglGetConfigAttrib( display, config, attribute, mValue ) )
            {
                return mValue[0];
            }
            return defaultValue;
        }

        public EGLConfig chooseConfig( EGL10 egl, EGLDisplay display )
        {
            // The first eglChooseConfig call passes a null array only to count matches; the array
            // is then sized to that count and filled by the second call, and each failing step
            // throws IllegalArgumentException.
            int[] num_config = new int[1];
            if ( !egl.eglChooseConfig(display, mConfigSpec, null, 0, num_config) ){ throw new IllegalArgumentException("eglChooseConfig failed"); }

            int numConfigs = num_config[0];
            if ( numConfigs <= 0 )
            { throw new IllegalArgumentException("No configs match configSpec"); }

            EGLConfig[] configs = new EGLConfig[numConfigs];
            if ( !egl.eglChooseConfig(display, mConfigSpec, configs, numConfigs, num_config) ){ throw new IllegalArgumentException("eglChooseConfig#2 failed"); }
            EGLConfig config = chooseConfig(egl, display, configs);
            if ( config == null )
            { throw new IllegalArgumentException("No config chosen"); }

            return config;
        }

        @SuppressLint("InlinedApi")
        private int[] filterConfigSpec( int[] configSpec )
        {
            // Copies every entry except the trailing EGL_NONE, then appends the renderable-type
            // pair and a new EGL_NONE, so the array grows by two; the 13-entry spec built above
            // becomes 15 entries.
            int len = configSpec.length;
            int[] newConfigSpec = new int[len + 2];
            System.arraycopy( configSpec, 0, newConfigSpec, 0, len - 1 );
            newConfigSpec[len - 1] = EGL10.EGL_RENDERABLE_TYPE;
            newConfigSpec[len] = 4; /* EGL_OPENGL_ES2_BIT */
            newConfigSpec[len + 1] = EGL10.EGL_NONE;
            return newConfigSpec;
        }
    }

    private static class WindowSurfaceFactory
    {

        public EGLSurface createWindowSurface( EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow )
        {
            EGLSurface result = null;
            // eglCreateWindowSurface throwing IllegalArgumentException yields null, which keeps
            // isValid false.
            try
            {
                result = egl.eglCreateWindowSurface( display, config, nativeWindow, null );
            }
            catch ( IllegalArgumentException e )
            {
            }
            return result;
        }

        public void destroySurface( EGL10 egl, EGLDisplay display, EGLSurface surface )
        {
            // The boolean result is ignored.
            egl.eglDestroySurface( display, surface );
        }
    }
}
