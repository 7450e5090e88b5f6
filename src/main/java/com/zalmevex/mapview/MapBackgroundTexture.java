/*
 * Loads map tile images for the GL map view on two background looper threads and hands the
 * finished pixels back to create textures. refreshMainThread sends the view's pending slices to
 * the tile thread, which flips each tile, scales it to 256×256 and sends it back as a type 2
 * texture. createUnderMostTexture sends the current undermost tiles to the second thread, which
 * draws them into one square bitmap and sends it back as a type 0 texture. Subclasses supply each
 * tile's URL and cache path, and getBitmap reads the file or downloads it on a miss. Any texture
 * created with a result of 0 triggers a redraw.
 */
package com.zalmevex.mapview;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalmevex.mapview.cobject.MapController;
import com.zalmevex.mapview.cobject.MapController.UndermostImageNeed;
import com.zalmevex.mapview.cobject.MapGLView;
import com.zalmevex.mapview.cobject.MapGLView.SliceImageInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public abstract class MapBackgroundTexture {
    private static final int sliceImageSize = 256;
    /**
     * This handler uses the looper of the thread that constructs the object, so texture creation
     * and drawFrame run there; its messages carry [view, ImageInfo].
     */
    private Handler mainThreadHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            ArrayList<Object> args = (ArrayList<Object>) msg.obj;
            MapGLView mapGLView = (MapGLView) args.get(0);
            ImageInfo imageInfo = (ImageInfo) args.get(1);
            if (mapGLView.createSliceTexture(imageInfo.type,
                    imageInfo.imageInfo.info, GLES20.GL_TEXTURE_2D, 0,
                    GLES20.GL_RGBA, imageInfo.width, imageInfo.hetight, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE,
                    imageInfo.imageBuffer) == 0) {
                mapGLView.drawFrame();
            }

            return false;
        }
    });
    /**
     * Volatile because the worker thread assigns it after start, while callers poll it from other
     * threads.
     */
    private volatile Handler imageThreadHandler;

    public MapBackgroundTexture() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Each worker thread prepares its own looper, so its handler exists only once the
                // thread has run this far; callers wait for that by polling.
                Looper.prepare();
                imageThreadHandler = new Handler(new Handler.Callback() {

                    @Override
                    public boolean handleMessage(Message msg) {

                        ArrayList<Object> args = (ArrayList<Object>) msg.obj;
                        MapGLView view = (MapGLView) args.get(0);
                        ArrayList<ImageMessage> messages = (ArrayList<ImageMessage>) args
                                .get(1);
                        // Messages carry [view, list of ImageMessage]; an empty or missing list is
                        // dropped.
                        if (messages == null || messages.size() == 0) {
                            return false;
                        }

                        for (int i = 0; i < messages.size(); i++) {
                            ImageMessage imageMessage = messages.get(i);
                            ImageInfo imageInfo = new ImageInfo();
                            imageInfo.imageInfo = imageMessage;

                            Bitmap bitmap = getBitmap(imageMessage);

                            // A tile that neither decodes nor downloads is skipped, so its slice
                            // receives no texture.
                            if (bitmap != null) {
                                imageInfo.type = 2;
                                bitmap = bitmapUpsideDonw(bitmap,
                                        sliceImageSize);
                                imageInfo.imageBuffer = getImageTextureBuffer(bitmap);
                                imageInfo.width = bitmap.getWidth();
                                imageInfo.hetight = bitmap.getHeight();

                                ArrayList<Object> message = new ArrayList<Object>();
                                message.add(view);
                                message.add(imageInfo);
                                mainThreadHandler.sendMessage(mainThreadHandler
                                        .obtainMessage(0, message));
                            }

                        }

                        return false;
                    }
                });
                Looper.loop();
            }
        }).start();

        new Thread(new Runnable() {

            @Override
            public void run() {
                Looper.prepare();
                createUnderMostHandler = new Handler(new Handler.Callback() {

                    @Override
                    public boolean handleMessage(Message msg) {
                        ArrayList<Object> args = (ArrayList<Object>) msg.obj;
                        MapGLView view = (MapGLView) args.get(0);
                        ArrayList<MapController.UndermostImageNeed> imageNeeds = (ArrayList<MapController.UndermostImageNeed>) args
                                .get(1);
                        ArrayList<ImageMessage> messages = (ArrayList<ImageMessage>) args
                                .get(2);
                        // Messages carry [view, needs, messages, size], with needs and messages
                        // index-aligned; tile coordinates are multiplied by size, so with size 512
                        // a need from 0.5 to 1.0 on x covers pixels 256 to 512.
                        int size = (Integer) args.get(3);
                        float factor = (float) size;
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.type = 0;
                        Bitmap map = Bitmap.createBitmap(size, size,
                                Config.ARGB_8888);

                        imageInfo.imageInfo = new ImageMessage();

                        Canvas mCanvas = new Canvas(map);
                        for (int i = 0; i < messages.size(); i++) {
                            ImageMessage imageMessage = messages.get(i);
                            MapController.UndermostImageNeed need = imageNeeds
                                    .get(i);
                            Bitmap bitmap = getBitmap(imageMessage);
                            if (bitmap != null) {
                                // Each tile is only flipped at its own width here; its final size
                                // comes from the destination rectangle.
                                Bitmap scrBitmap = bitmapUpsideDonw(bitmap,
                                        bitmap.getWidth());

                                mCanvas.drawBitmap(
                                        scrBitmap,
                                        null,
                                        new RectF(
                                                need.fromXCoord * factor, need.fromYCoord
                                                * factor, need.toXCoord
                                                * factor, need.toYCoord
                                                * factor),
                                        null);
                            }
                        }
                        imageInfo.imageBuffer = getImageTextureBuffer(map);
                        imageInfo.width = map.getWidth();
                        imageInfo.hetight = map.getHeight();
                        ArrayList<Object> arrayList = new ArrayList<Object>();
                        arrayList.add(view);
                        arrayList.add(imageInfo);

                        mainThreadHandler.sendMessage(mainThreadHandler
                                .obtainMessage(0, arrayList));
                        return false;
                    }
                });
                Looper.loop();
            }
        }).start();
    }

    @Override
    protected void finalize() throws Throwable {
        // Stops both worker loopers so their threads can finish.
        imageThreadHandler.getLooper().quit();
        createUnderMostHandler.getLooper().quit();
        super.finalize();
    }

    public abstract String getImageURL(int level, int x, int y);

    public abstract String getImageFilePath(int level, int x, int y);

    private volatile Handler createUnderMostHandler;

    /**
     * type tells createSliceTexture the kind of texture: 2 for a tile, 0 for the undermost
     * composite, and createUnknowImage passes 1.
     */
    private static class ImageInfo {
        ImageMessage imageInfo;
        int type;
        ByteBuffer imageBuffer;
        int width;
        int hetight;
    }

    private static class ImageMessage {
        String imageURL;
        String imagePath;
        MapGLView.SliceImageInfo info;
    }

    boolean createUnderMostTexture(MapGLView mapView, MapController mapControl,
            int size) {
        // Blocks the caller in 10 ms sleeps until the worker thread has created its handler.
        while (createUnderMostHandler == null) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        MapController.MapCalculator calculator = mapControl.map;

        if (calculator.underMostImages.size() == 0
                || calculator.underMostVertext == null || size <= 0) {
            return false;
        }
        ArrayList<UndermostImageNeed> needs = new ArrayList<UndermostImageNeed>();
        ArrayList<ImageMessage> messages = new ArrayList<MapBackgroundTexture.ImageMessage>();
        for (int i = 0; i < calculator.underMostImages.size(); i++) {
            UndermostImageNeed need = calculator.underMostImages.get(i);

            ImageMessage message = new ImageMessage();
            message.imageURL = getImageURL(need.level, need.x, need.y);
            message.imagePath = getImageFilePath(need.level, need.x, need.y);
            // A need is kept only together with its message, so both lists stay index-aligned for
            // the worker's pairing.
            if (message.imageURL != null && message.imagePath != null) {
                needs.add(need);
                messages.add(message);
            }
        }
        if (messages.size() == 0) {
            return false;
        }
        ArrayList<Object> arrayList = new ArrayList<Object>();
        arrayList.add(mapView);
        arrayList.add(needs);
        arrayList.add(messages);
        arrayList.add(size);
        // Pending composite requests are dropped, so only the latest set of tiles is built.
        createUnderMostHandler.removeMessages(0);
        createUnderMostHandler.sendMessage(createUnderMostHandler
                .obtainMessage(0, arrayList));
        return true;
    }

    /**
     * Unlike the tile path, this builds the texture on the calling thread and flips the image to
     * 256×256 before upload.
     */
    boolean createUnknowImage(MapGLView mapView, Bitmap image) {
        if (image == null) {
            return false;
        }

        image = bitmapUpsideDonw(image, sliceImageSize);

        if (mapView.createSliceTexture(1, null, GLES20.GL_TEXTURE_2D, 0,
                GLES20.GL_RGBA, sliceImageSize, sliceImageSize, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE,
                getImageTextureBuffer(image)) == 0) {
            mapView.drawFrame();
            return true;
        }

        return false;
    }

    void refreshMainThread(MapGLView view) {

        while (imageThreadHandler == null) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // The view's refreshMapTexture supplies the slices still needing textures; here URL and
        // path are not null-checked, so getBitmap receives them as returned.
        ArrayList<SliceImageInfo> imageInfos = view.refreshMapTexture();
        if (imageInfos.size() == 0) {
            return;
        }
        ArrayList<ImageMessage> messages = new ArrayList<ImageMessage>();

        for (int i = 0; i < imageInfos.size(); i++) {
            SliceImageInfo sliceImageInfo = imageInfos.get(i);
            ImageMessage message = new ImageMessage();
            message.info = sliceImageInfo;
            message.imagePath = getImageFilePath(sliceImageInfo.level,
                    sliceImageInfo.x, sliceImageInfo.y);
            message.imageURL = getImageURL(sliceImageInfo.level,
                    sliceImageInfo.x, sliceImageInfo.y);

            messages.add(message);
        }

        ArrayList<Object> arrayList = new ArrayList<Object>();

        arrayList.add(view);
        arrayList.add(messages);

        imageThreadHandler
                .sendMessage(imageThreadHandler.obtainMessage(0, arrayList));
    }

    /**
     * Returns the cached file's bitmap; on a miss it streams the URL into that path, deletes the
     * file if the copy fails, and decodes again. Any exception is printed and yields null.
     */
    private Bitmap getBitmap(ImageMessage imageMessage) {
        Bitmap mBitmap = null;
        try {
            mBitmap = BitmapFactory.decodeFile(imageMessage.imagePath);
            if (mBitmap == null) {
                // not cached yet: download the image to its file path first
                File file = new File(imageMessage.imagePath);
                OutputStream output = new FileOutputStream(file);
                boolean complete = false;
                try {
                    URL url = new URL(imageMessage.imageURL);
                    InputStream input = url.openStream();
                    try {
                        int size = 0;
                        byte[] buffer = new byte[1024];
                        while ((size = input.read(buffer)) > 0) {
                            output.write(buffer, 0, size);
                        }
                    } finally {
                        input.close();
                    }
                    complete = true;
                } finally {
                    try {
                        output.close();
                    } finally {
                        if (!complete) {
                            file.delete();
                        }
                    }
                }

                mBitmap = BitmapFactory.decodeFile(imageMessage.imagePath);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mBitmap;
    }

    /**
     * The canvas is mirrored vertically, so the rectangle (0,−size)–(size,0) maps onto the whole
     * bitmap upside down, scaled to size×size; the input bitmap is recycled and must not be used
     * afterward.
     */
    private Bitmap bitmapUpsideDonw(Bitmap bitmap, int size) {
        Bitmap mBitmap = Bitmap.createBitmap(size, size, Config.ARGB_8888);
        Canvas mCanvas = new Canvas(mBitmap);
        mCanvas.scale(1, -1);
        mCanvas.drawBitmap(bitmap, null, new Rect(0, -size, size, 0), null);
        bitmap.recycle();
        return mBitmap;
    }
    
    /**
     * Only ARGB_8888 bitmaps are copied, and any other config returns null. The direct buffer
     * holds width×height×32 bytes, so 256×256 allocates 2,097,152. It is rewound after the copy so
     * the texture upload starts reading at the first byte.
     */
    private ByteBuffer getImageTextureBuffer(Bitmap image) {
        if (image != null
                && image.getConfig() == Bitmap.Config.ARGB_8888) {
            ByteBuffer buffer = ByteBuffer
                    .allocateDirect(image.getWidth() * image.getHeight() * 32);
            buffer.order(ByteOrder.nativeOrder());
            buffer.position(0);
            image.copyPixelsToBuffer(buffer);
            buffer.position(0);
            return buffer;
        }
        return null;
    }

}
