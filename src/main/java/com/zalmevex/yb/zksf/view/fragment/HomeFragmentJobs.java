/*
 * Loads two RSS-style lists one after the other and shows them in a two-page ViewPager with a pair
 * of radio tabs. onCreateView inflates the layout, then calls initData, which fires the first
 * request with reply code 1, then bindListeners, which keeps tabs and pages in step. The shared
 * messageHandler receives each reply: code 1 stores the first list and chains the second request
 * with code 10, and code 10 builds the adapter from both lists. Each parsed list is also written
 * to CacheManager under "ZsInfo" or "JyInfo", and those entries are read back when a reply cannot
 * be parsed or code 0 arrives.
 */
package com.zalmevex.yb.zksf.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSON;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.adapter.NewsPagerAdapter;
import com.zalmevex.yb.zksf.model.app.ApplicationData;
import com.zalmevex.yb.zksf.model.parser.DataHolder;
import com.zalmevex.yb.zksf.model.http.HttpHelper;
import com.zalmevex.yb.zksf.model.entity.RSSItem;
import com.zalmevex.yb.zksf.view.web.WebActivity;

import java.util.ArrayList;
import java.util.List;

import org.cache.local.CacheManager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页新闻、校招信息模块
 *
 */
@SuppressLint("ValidFragment")
public class HomeFragmentJobs extends Fragment {

    View rootView;
    /**
     * Application context from onCreateView, shared by the requests, the cache, each adapter and
     * the detail intents.
     */
    Context appContext;

    private ViewPager contentPager;// 内容显示组件

    private RadioButton firstTabButton;// 第一个标签按钮

    private RadioButton secondTabButton;// 第二个标签按钮

    DataHolder jobsHolder;

    DataHolder secondaryHolder;
    /**
     * 招聘信息列表
     */
    private List<RSSItem> zsList;
    /**
     * 就业指导列表
     */
    private List<RSSItem> jyList;

    /**
     * 获取信息列表的接口地址前缀
     */
    private String newsListUrl;

    /**
     * 本地缓存
     */
    private CacheManager dataCache;

    /**
     * The no-argument Handler constructor binds to the current thread's Looper, and every reply
     * and adapter event for this fragment is dispatched here by msg.what; this handler is also
     * passed to each NewsPagerAdapter.
     */
    Handler messageHandler = new Handler() {

        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            JSONArray jsonArray;// json数组
            JSONObject jsonObject;// json对象

            switch (msg.what) {

                // Code 0 uses the cached pair only when both keys exist; if either is missing, the
                // adapter gets whatever zsList and jyList already hold, such as the empty lists
                // initData created.
                case 0:
                    rootView.findViewById(R.id.progressBar1).setVisibility(
                            View.GONE);

                    if (dataCache.getAsString("ZsInfo") != null
                            && dataCache.getAsString("JyInfo") != null) {
                        // 读取缓存的招聘信息
                        zsList = JSON.parseArray(dataCache.getAsString("ZsInfo"),
                                RSSItem.class);
                        // 读取缓存的就业指导
                        jyList = JSON.parseArray(dataCache.getAsString("JyInfo"),
                                RSSItem.class);

                    }

                    contentPager.setAdapter(new NewsPagerAdapter(appContext,
                            zsList, jyList, messageHandler));
                    break;

                case 1:

                    try {
                        // A malformed reply falls back to the cached list. If the state is not
                        // "true", zsList and its cache entry keep their earlier values. The second
                        // request below is still sent either way.
                        jsonObject = new JSONObject((String) msg.obj);
                        if (jsonObject.getString("state").equals("true")) {
                            jsonArray = jsonObject.getJSONArray("data");// 招聘信息
                            zsList = JSON.parseArray(jsonArray.toString(),
                                    RSSItem.class);
                            dataCache.put("ZsInfo", jsonArray.toString());
                        }

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        if (dataCache.getAsString("ZsInfo") != null) {
                            zsList = JSON.parseArray(dataCache.getAsString("ZsInfo"),
                                    RSSItem.class);
                        }
                    }

                    // 接下来拿就业指导
                    String nmHref = newsListUrl + ApplicationData.X;
                    // The second list is requested only from here, so the pager is filled by code
                    // 10 only after a code-1 reply; the URL reuses the same prefix with
                    // ApplicationData.X in place of W.
                    HttpHelper.request(appContext, messageHandler,
                            nmHref, true,
                            10);

                    break;

                // Code 10 ends the chain and always rebuilds the adapter, so a non-true second
                // reply still shows the first list next to the earlier jyList, and an unparsable
                // one next to the cached list if there is one.
                case 10:
                    rootView.findViewById(R.id.progressBar1).setVisibility(
                            View.GONE);

                    try {
                        jsonObject = new JSONObject((String) msg.obj);
                        if (jsonObject.getString("state").equals("true")) {
                            jsonArray = jsonObject.getJSONArray("data");// 就业指导
                            jyList = JSON.parseArray(jsonArray.toString(),
                                    RSSItem.class);
                            dataCache.put("JyInfo", jsonArray.toString());

                        }

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        if (dataCache.getAsString("JyInfo") != null) {
                            jyList = JSON.parseArray(dataCache.getAsString("JyInfo"),
                                    RSSItem.class);
                        }
                    }

                    contentPager.setAdapter(new NewsPagerAdapter(appContext,
                            zsList, jyList, messageHandler));
                    break;

                // Codes 5 and 2 both open WebActivity with msg.obj as the link; the string
                // concatenation turns a null obj into the text "null" instead of throwing.
                case 5:
                    // 打开详情
                    startActivity(new Intent(appContext, WebActivity.class)
                            .putExtra("linkUrl", msg.obj + "")
                            .putExtra("title", "详情"));
                    break;
                case 2:
                    // 打开详情
                    startActivity(new Intent(appContext, WebActivity.class)
                            .putExtra("linkUrl", msg.obj + "")
                            .putExtra("title", "详情"));
                    break;
                // Only hides the spinner; the lists and the pager are left as they are.
                case -1:
                    // 暂无数据
                    rootView.findViewById(R.id.progressBar1).setVisibility(
                            View.GONE);
                    break;

                default:
                    break;
            }
        }
    };

    // 初始化数据和视图
    private void initData() {
        // The prefix ends in "urlstr=", so each request appends only a feed key: W for the first
        // list, X for the second.
        newsListUrl = appContext.getString(R.string.my_base_url)
                + "url!neirssTitle?urlstr=";

        requestData(true, newsListUrl + ApplicationData.W);
        firstTabButton = (RadioButton) rootView.findViewById(R.id.job_rb0);
        secondTabButton = (RadioButton) rootView.findViewById(R.id.job_rb1);
        contentPager = (ViewPager) rootView.findViewById(R.id.viewPager);

        jobsHolder = new DataHolder();
        secondaryHolder = new DataHolder();
        // Empty lists give the adapter something to show when neither a reply nor the cache fills
        // them.
        zsList = new ArrayList<RSSItem>();
        jyList = new ArrayList<RSSItem>();


        dataCache = CacheManager.get(appContext);

    }

    // 获取接口数据
    private void requestData(boolean isLoading, String url) {
        // isLoading is not read; every call asks for reply code 1, so this method only starts the
        // first half of the request chain.
        HttpHelper.request(appContext, messageHandler, url,
                true, 1);// 首页先拿招聘数据
        Log.i("info", "url==" + url);
    }

    // 绑定事件监听器
    private void bindListeners() {

        // 页面切换时同步选中对应标签
        contentPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 have a tab; any other position leaves the checked state
                // alone.
                if (position == 0) {
                    firstTabButton.setChecked(true);
                } else if (position == 1) {
                    secondTabButton.setChecked(true);
                }
            }
        });

        // 第一个标签的点击监听
        firstTabButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // If the page changes, the pager then calls onPageSelected, which checks this same
                // tab again.
                contentPager.setCurrentItem(0);
            }
        });

        // 第二个标签的监听
        secondTabButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                contentPager.setCurrentItem(1);
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated without a parent, so container's layout parameters are not applied to the root
        // view.
        rootView = inflater.inflate(R.layout.fragment_jobs, null);

        appContext = getActivity().getApplicationContext();

        // initData must run before bindListeners, because it looks up the tab buttons and pager
        // the listeners are attached to.
        initData();

        // 绑定监听器
        bindListeners();

        return rootView;
    }
}
