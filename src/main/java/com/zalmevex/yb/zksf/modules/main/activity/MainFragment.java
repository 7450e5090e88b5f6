/*
 * Builds the home screen from two requests: a banner carousel and a set of tabbed content pages.
 * initView binds the views and starts both requests. The main response, or a cached copy when the
 * network fails, goes through setData. setData picks fresh or cached data by the "update" property
 * and groups the items into tabs in fraList. initPagerAdapter then creates one MainContentFragment
 * per tab. The fragments list is shared with the page listener and with updateModel, which later
 * pushes regrouped data into the existing pages by index.
 */
package com.zalmevex.yb.zksf.modules.main.activity;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;

import org.cache.local.CacheManager;
import com.github.taltanor.commons.http.HttpCallBack;
import com.github.taltanor.commons.http.HttpUtils;
import com.zalmevex.commons.libs.CustomProgressDialog;
import com.github.taltanor.mvp.bean.ServerListBean;
import com.github.taltanor.mvp.view.BaseFragment;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.entity.BaseStateBean;
import com.zalmevex.yb.zksf.modules.main.bean.MainTextBean;
import com.zalmevex.yb.zksf.model.entity.PicEntity;
import com.zalmevex.yb.zksf.modules.main.fragment.MainContentFragment;
import com.zalmevex.yb.zksf.modules.update.UpdateUtil;
import com.zalmevex.yb.zksf.modules.url.HttpUrl;
import com.zalmevex.yb.zksf.modules.utils.GlideUtils;
import com.zalmevex.yb.zksf.modules.utils.UserUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.widget.HeaderViewPager;
import com.lzy.widget.loop.LoopViewPager;
import com.lzy.widget.tab.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MainFragment extends BaseFragment {
    /**
     * Flat item list from the current response or the cache, in server order; setData and
     * updateModel regroup it into fraList.
     */
    private List<MainTextBean> dataList = new ArrayList<>();
    /**
     * One entry per tab: each type 1 item, with the following items of other types collected in
     * its list data. Index i here matches index i in fragments.
     */
    private List<MainTextBean> fraList = new ArrayList<>();
    /**
     * Pages created by ContentAdapter, one per fraList entry; updateModel and the page listener
     * look them up by position.
     */
    public List<MainContentFragment> fragments = new ArrayList<>();
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    @BindView(R.id.pagerHeader)
    LoopViewPager pagerHeader;
    @BindView(R.id.ci)
    CircleIndicator ci;
    @BindView(R.id.scrollableLayout)
    HeaderViewPager scrollableLayout;
    @BindView(R.id.barLayout)
    AppBarLayout barLayout;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Local cache holding the last accepted main response under the key "modelBean".
     */
    CacheManager cache;
    @BindView(R.id.retryBtn)
    Button retryBtn;
    private Context context;
    private Unbinder unbinder;
    private Gson gson;
    private ContentAdapter contentAdapter;

    @Override
    public int getLayout() {
        return R.layout.activity_main2;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(View view) {
        // Binding must happen first, because the lines below and the request callbacks use the
        // bound views.
        unbinder = ButterKnife.bind(this, view);
        context = getContext();
        cache = CacheManager.get(getContext());
        // Starts the app bar fully transparent to match the header's top scroll position; the
        // scroll listener raises it later.
        barLayout.setAlpha(0);
        getBannerImg();
        UpdateUtil.updateApp(getActivity(), false);
        // Registers the current user id as the push alias, with sequence number 1.
        JPushInterface.setAlias(context, 1, UserUtils.getUserId(context));
        gson = new Gson();
        GetMainData();
    }

    @OnClick(R.id.retryBtn)
    public void onClick(View view) {
        // Hides the button before retrying; the request callbacks show it again if this attempt
        // also fails.
        retryBtn.setVisibility(View.GONE);
        GetMainData();
    }

    private void GetMainData() {
        CustomProgressDialog.createDialog(getActivity(), "加载中");
        // The request is tagged with this fragment so OkGo can cancel it by tag; the user id is
        // sent as the usercode query parameter.
        OkGo.get(HttpUrl.MAIN_URL).tag(this).params("usercode", UserUtils.getUserId(getContext())).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    CustomProgressDialog.disMissDialog();
                    ServerListBean<MainTextBean> mainData = new Gson().fromJson(s, new TypeToken<ServerListBean<MainTextBean>>() {
                    }.getType());
                    // A parsed response with status false counts as a failure: it gets no cache
                    // fallback, only the retry button.
                    if (mainData.isStatus()) {
                        setData(mainData);
                    } else {
                        retryBtn.setVisibility(View.VISIBLE);
                    }

                } catch (JsonSyntaxException e) {
                    retryBtn.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                CustomProgressDialog.disMissDialog();
                // With no cached copy there is nothing to show, so only the retry button appears.
                if (cache.getAsObject("modelBean") == null) {
                    retryBtn.setVisibility(View.VISIBLE);
                } else {
                    // fall back to the cached data when the request fails
                    ServerListBean<MainTextBean> mainData = (ServerListBean<MainTextBean>) cache.getAsObject("modelBean");
                    setData(mainData);
                }
                super.onError(call, response, e);
            }
        });
    }

    /**
     * Chooses between the new response and the cached one, then builds the tabs. Example: the
     * cache holds update "5" and the response also carries "5", so the cached data is used and the
     * cache is left as is. If the response carries "6", it is shown and replaces the cache. With
     * no cache, the response is stored and used. When onError passes in the cached object itself,
     * the two values match and the cached data is shown.
     */
    private void setData(ServerListBean<MainTextBean> mainData) {
        if (cache.getAsObject("modelBean") == null) {
            this.cache.put("modelBean", mainData);
            dataList = mainData.getData();
        } else {
            ServerListBean<MainTextBean> oldMainData = (ServerListBean<MainTextBean>) cache.getAsObject("modelBean");
            if (!mainData.getProperties().get("update").equals(oldMainData.getProperties().get("update"))) {
                dataList = mainData.getData();
                this.cache.put("modelBean", mainData);
            } else {
                dataList = oldMainData.getData();
            }
        }
        // items of type 1 start a new tab, the others are added to the last tab
        for (MainTextBean mainTextBeas : dataList) {
            // The item with id "22" also publishes its web URL through the static
            // MainActivity.onecardUrl field.
            if (mainTextBeas.getId().equals("22"))
                MainActivity.onecardUrl = mainTextBeas.getWebUrl();
            // Grouping expects the first item to be of type 1, since items of other types are
            // appended to the last tab found so far. Example: types 1, 2, 2, 1, 2 give two tabs,
            // holding two items and one item.
            if (mainTextBeas.getItemType() == 1) {
                fraList.add(mainTextBeas);
            } else {
                List<MainTextBean> listData = fraList.get(fraList.size() - 1).getListData();
                listData.add(mainTextBeas);
                fraList.get(fraList.size() - 1).setListData(listData);
            }
        }
        initPagerAdapter();
    }

    /**
     * Regroups new data and pushes each tab's list into the page already created at the same
     * index. It creates no new pages or tabs, so the tab count must match the pages that exist.
     * Unlike setData, it leaves the cache untouched.
     */
    public void updateModel(ServerListBean<MainTextBean> mainData) {
        dataList = mainData.getData();
        fraList.clear();
        for (MainTextBean mainTextBeas : dataList) {
            if (mainTextBeas.getItemType() == 1) {
                fraList.add(mainTextBeas);
            } else {
                List<MainTextBean> listData = fraList.get(fraList.size() - 1).getListData();
                listData.add(mainTextBeas);
                fraList.get(fraList.size() - 1).setListData(listData);
            }
        }

        for (int i = 0; i < fraList.size(); i++) {
            fragments.get(i).upData(fraList.get(i).getListData());
        }

    }

    /**
     * The adapter constructor fills fragments, so the listener and the offscreen limit below see
     * the full list.
     */
    private void initPagerAdapter() {
        contentAdapter = new ContentAdapter(getChildFragmentManager());
        viewPager.setAdapter(contentAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Makes the selected page the header's scroll container, so the header collapses
                // along with the visible tab.
                scrollableLayout.setCurrentScrollableContainer(fragments.get(position));
            }
        });
        // Tab titles come from getPageTitle; with auto refresh off, the tabs are not rebuilt when
        // the adapter's data changes.
        tabLayout.setupWithViewPager(viewPager, false);
        // A limit equal to the page count keeps every page alive; with 4 tabs, no page is
        // destroyed while switching.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    /**
     * Serves the prebuilt fragments instead of creating pages on demand, so fragments, fraList and
     * the tabs stay aligned by index.
     */
    private class ContentAdapter extends FragmentPagerAdapter {
        public ContentAdapter(FragmentManager fm) {
            super(fm);
            for (MainTextBean mainTextBeas : fraList) {
                MainContentFragment mainContentFragment = MainContentFragment.newInstance(mainTextBeas.getListData());
                fragments.add(mainContentFragment);
            }
            // The first page is shown initially, so it becomes the header's first scroll
            // container; this needs at least one tab.
            scrollableLayout.setCurrentScrollableContainer(fragments.get(0));
            // Fades the app bar with the header scroll: at currentY 150 of maxY 300 the alpha is
            // 0.5, and it reaches 1 when fully collapsed.
            scrollableLayout.setOnScrollListener((currentY, maxY) -> barLayout.setAlpha(currentY * 1.0f / maxY));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fraList.get(position).getTitle();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the bindings made in initView, which nulls the bound view fields.
        unbinder.unbind();
    }

    /**
     * Loads banner entries into the looping header. Only a response whose state is the string
     * "true" fills the carousel; parse or network failures leave the header empty.
     */
    public void getBannerImg() {

        HttpUtils.getInstance().get("http://map.campus.example/app/infolist!list", new HttpCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                BaseStateBean<PicEntity> baseBean;
                try {
                    baseBean = gson.fromJson(response, new TypeToken<BaseStateBean<PicEntity>>() {
                    }.getType());
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    return;
                }
                // The null check is needed because Gson's fromJson returns null for empty input.
                if (baseBean != null && "true".equals(baseBean.getState())) {
                    pagerHeader.setAdapter(new HeaderAdapter(baseBean.getData()));
                    // The indicator is attached after the adapter is set, so it can read the page
                    // count.
                    ci.setViewPager(pagerHeader);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Each page is a plain ImageView built for its position. The view itself serves as the page
     * key, which isViewFromObject checks by identity.
     */
    private class HeaderAdapter extends PagerAdapter {
        List<PicEntity> images;

        public HeaderAdapter(List<PicEntity> images) {
            this.images = images;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Loads the entry's image URL into the view through GlideUtils.
            GlideUtils.loadImageViewError(context, images.get(position).getImg(), imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem returned for this page.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }
}
