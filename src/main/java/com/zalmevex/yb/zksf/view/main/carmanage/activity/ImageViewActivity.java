/*
 * Shows one image full screen. initView reads the "url" extra, enables the PhotoView and loads the
 * image into it through XutilsImageLoader, and a touch on the root view closes the screen.
 */
package com.zalmevex.yb.zksf.view.main.carmanage.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bm.library.PhotoView;
import com.github.lorsavan.utils.XutilsImageLoader;
import com.github.telbelix.presenter.Presenter;
import com.github.telbelix.view.BaseActivity;
import com.zalmevex.yb.zksf.R;

public class ImageViewActivity extends BaseActivity implements View.OnTouchListener {

    ImageView imageView;
    PhotoView photoView;
    private String imageUrl;//大图的url


    @Override
    public int getLayout() {
        return R.layout.activity_image_view;
    }

    @Override
    public Presenter initData() {
        return null;
    }

    @Override
    public void initView(View view) {

        view.setOnTouchListener(this);
        hideToolBar();
        imageView = (ImageView) findViewById(R.id.img);
        photoView = (PhotoView) findViewById(R.id.photoview);
        photoView.enable();
        imageUrl = getIntent().getStringExtra("url");
        XutilsImageLoader.getInstance().setIamageLoader(getApplicationContext(),
                photoView, imageUrl);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // The listener is set only on the root view, so v is that root. Any touch it receives
        // finishes the activity unless the root carries the photoview id, and returning false
        // leaves the event unconsumed.
        if (v.getId() != R.id.photoview){
            finish();
        }
        return false;
    }

}
