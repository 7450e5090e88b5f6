/*
 * Shows a list of search results handed in through the fragment arguments. Each row shows a name,
 * an address, the distance from the user's location and a button that opens the dialer. initData
 * needs initView to have run first, because setOrganizationList uses the listView field that
 * initView sets.
 */
package com.zalmevex.yb.welcome.map.search.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.github.lorsavan.utils.ToastUtil;
import com.github.taltanor.mvp.view.BaseFragment;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.yb.welcome.R;
import com.github.lorsavan.utils.MapUtils;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.SearchBean;

import java.util.List;

public class SearchResultFragment extends BaseFragment {

    private ListView listView;
    /**
     * Built only when the arguments carry a list; otherwise it stays null and the ListView is left
     * with no adapter.
     */
    private QuickAdapter<SearchBean> adapter;

    @Override
    public int getLayout() {
        return R.layout.fragment_search_result;
    }

    @Override
    public void initView(View view) {
         listView = (ListView) mView.findViewById(R.id.listView);

    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        // A missing "SearchBeans" key gives null here, and setOrganizationList then sets no
        // adapter at all.
        List<SearchBean> list = (List<SearchBean>) bundle.getSerializable("SearchBeans");
        // The user's position as a two-element array, longitude first; when it is absent every row
        // shows an empty distance.
        double[] locLanlat= bundle.getDoubleArray("bdLocation");
        setOrganizationList(list,locLanlat);
    }



    private void setOrganizationList(List<SearchBean> list ,double locLanlat[]) {
        if(list != null){
            adapter = new QuickAdapter<SearchBean>(getContext(),R.layout.map_search_result_item,list) {
                @Override
                protected void convert(BaseAdapterHelper helper, final SearchBean item) {
                    // The adapter reuses row views, so every field is written even when the item
                    // has no value; writing an empty string clears text left over from an earlier
                    // item.
                    if(item !=null){
                        if(!TextUtils.isEmpty(item.getName())){
                            helper.setText(R.id.name,item.getName());
                        }else{
                            helper.setText(R.id.name,"");
                        }

                        if(!TextUtils.isEmpty(item.getAddressName())){
                            helper.setText(R.id.community,item.getAddressName());
                        }else{
                            helper.setText(R.id.community,"");
                        }

                        // Both points are needed. An item without a location, or a fragment
                        // started without "bdLocation", gets an empty distance instead.
                        if(item.getLocation()!=null && locLanlat!=null){
                            double locLanLat[]= item.getLocation();
                            // Both arrays are [lon, lat]; GetDistance takes latitude first.
                            String distance = MapUtils.GetDistance(locLanLat[1],locLanLat[0],locLanlat[1],locLanlat[0]);
                            helper.setText(R.id.distance,distance);
                        }else{
                            helper.setText(R.id.distance,"");
                        }

                        // The listener captures this row's item and checks its phone only when
                        // clicked, so a blank number gives a toast rather than a dialer opened
                        // with an empty tel: URI.
                        helper.setOnClickListener(R.id.call_phone, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(!TextUtils.isEmpty(item.getPhone())){
                                    // ACTION_DIAL only opens the dialer with the number filled in;
                                    // the user still has to place the call.
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+item.getPhone()));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }else{
                                    ToastUtil.showShort(getContext(),"无电话号码");
                                }
                            }
                        });

                        helper.setOnClickListener(R.id.rr, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });

                    }
                }
            };
            listView.setAdapter(adapter);
        }

    }
}
