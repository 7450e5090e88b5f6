/*
 * Hosts Data2DMapFragment full-screen with no title bar, giving it its zone id from a string
 * resource and the file path "zksf".
 */
package com.zalmevex.yb.welcome.map.map2D;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.zalmevex.yb.welcome.R;

public class MapActivity extends  FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_3d_map);
        // After recreation the fragment manager restores the fragment on its own, so adding it
        // again would stack a duplicate.
        if (savedInstanceState == null) {
            setBundle();
        }
    }

    public void setBundle() {
        Data2DMapFragment dataMapFragment = new Data2DMapFragment();
        Bundle bundle = new Bundle();
        bundle.putString("zoneid",getResources().getString(R.string.hhxy_zoneid_2d));
        bundle.putString("filePath","zksf");
        dataMapFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.frameLayout, dataMapFragment);
        fragmentTransaction.commit();
    }
}
