/*
 * Shows two feed lists, news and tips, in a two-page ViewPager. The page is kept in step with two
 * radio tabs. onCreate reads both feed URLs and the title from extras. A background thread
 * downloads and SAX-parses each non-empty URL into a DataHolder. Then it sends message 1, which
 * builds the pager adapter, or -1, which shows an error toast. Messages 2 and 5 open the URL in
 * obj in WebActivity.
 */
package com.zalmevex.yb.zksf.view.main.child.child;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.zalmevex.yb.zksf.BaseActivity;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.adapter.NewsPagerAdapter;
import com.zalmevex.yb.zksf.model.parser.DataHolder;
import com.zalmevex.yb.zksf.model.entity.RSSItem;
import com.zalmevex.yb.zksf.model.util.NetworkUtil;
import com.zalmevex.yb.zksf.view.web.WebActivity;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

@SuppressLint("ValidFragment")
public class NewListActivity extends BaseActivity {

    private ViewPager viewPager;
    private RadioButton firstTab;
    private RadioButton secondTab;

    Context context;

    /**
     * Replaced in onCreate by intent extras; a missing extra leaves null, which is why fetchFeeds
     * checks for null as well as empty.
     */
    String newsUrl = "";
    String tipsUrl = "";
    String title = "";

    /**
     * Each holder is the SAX content handler for one feed, and its items are read back after the
     * parse ends.
     */
    DataHolder newsParser;
    DataHolder tipsParser;

    private List<RSSItem> newsItems;
    private List<RSSItem> tipsItems;

    ProgressDialog progressDialog;

    /**
     * Created on the main thread, so it runs there. The fetch thread only sends codes, and all
     * view work happens here.
     */
    Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Any error while closing the dialog is swallowed so that the adapter below is
                    // still set.
                    try {
                        if (progressDialog.isShowing() && progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    } catch (Exception e) {
                    }
                    // Both lists go to one adapter, together with this handler. Messages 2 and 5
                    // below expect the link text in obj.
                    viewPager.setAdapter(new NewsPagerAdapter(NewListActivity.this, newsItems, tipsItems, handler));
                    break;

                case -1:
                    try {
                        if (progressDialog.isShowing() && progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The toast tells a device with no network apart from a server that could not
                    // be reached.
                    if (!NetworkUtil.isNetworkAvailable(context)) {
                        Toast.makeText(context, "您的网络无法使用,请开启网络连接后重试!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "与服务器连接失败,请稍后重试！", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 2:
                case 5:
                    // obj is turned into a string, so a null obj is sent as "null".
                    startActivity(new Intent(NewListActivity.this, WebActivity.class).putExtra("linkUrl", msg.obj + "").putExtra("title", "详情"));

                    break;
                default:
                    break;
            }
        }
    };

    private void initViews() {
        progressDialog = ProgressDialog.show(this, null, "更新数据中,请稍后...");
        // Cancelable, so the user can close it early; the handler then finds it no longer showing.
        progressDialog.setCancelable(true);
        firstTab = (RadioButton) findViewById(R.id.home_rb0);
        secondTab = (RadioButton) findViewById(R.id.home_rb1);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // title was read from the extras in onCreate before this call, so the order there matters.
        setTitleText(title);
        newsParser = new DataHolder();
        tipsParser = new DataHolder();

        // Start empty so the size check in fetchFeeds works when a URL is missing.
        newsItems = new ArrayList<RSSItem>();
        tipsItems = new ArrayList<RSSItem>();
        // Results come back through the main-thread handler, so they are processed only after
        // onCreate returns and the listeners are set.
        fetchFeeds();
    }

    private void setListeners() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Only pages 0 and 1 exist, matching the two tabs.
                if (arg0 == 0) {
                    firstTab.setChecked(true);
                } else if (arg0 == 1) {
                    secondTab.setChecked(true);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        firstTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                viewPager.setCurrentItem(0);
            }
        });

        secondTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });

        findViewById(R.id.news_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContentLayout(R.layout.college_news);
        try {
            context = this;
            // All three extras are read before initViews, which uses the title and starts the
            // fetch with the URLs.
            newsUrl = getIntent().getStringExtra("url_news");
            tipsUrl = getIntent().getStringExtra("url_tips");
            title = getIntent().getStringExtra("name");
            initViews();
            setListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 关闭外部实体解析
    private static void disableExternalEntities(XMLReader reader) {
        // A reader that does not support these features throws SAXException; it is logged and
        // parsing goes on with the reader's defaults.
        try {
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException e) {
            e.printStackTrace();
        }
    }

    private void fetchFeeds() {
        // Both feeds are fetched one after the other on one thread. An exception in the first
        // skips the second and sends -1.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    if (newsUrl != null && !newsUrl.equals("")) {
                        URL newsurl = new URL(newsUrl);
                        URLConnection conn = newsurl.openConnection();
                        conn.connect();
                        InputStream is = conn.getInputStream();
                        try {
                            SAXParserFactory spf = SAXParserFactory.newInstance();
                            SAXParser sp = spf.newSAXParser();
                            XMLReader xr = sp.getXMLReader();
                            disableExternalEntities(xr);
                            xr.setContentHandler(newsParser);
                            // A Reader-based InputSource decodes the stream as UTF-8 whatever
                            // encoding the XML declares.
                            InputStreamReader isr = new InputStreamReader(is,
                                    Charset.forName("UTF-8"));
                            xr.parse(new InputSource(isr));
                        } finally {
                            // Closes the stream even when parsing throws; the exception then goes
                            // to the outer catch.
                            is.close();
                        }
                        newsItems = newsParser.getItems();
                    }
                    if (tipsUrl != null && !tipsUrl.equals("")) {
                        URL tipsurl = new URL(tipsUrl);
                        URLConnection conn1 = tipsurl.openConnection();
                        conn1.connect();
                        InputStream is1 = conn1.getInputStream();
                        try {
                            SAXParserFactory spf1 = SAXParserFactory.newInstance();
                            SAXParser sp1 = spf1.newSAXParser();
                            XMLReader xr1 = sp1.getXMLReader();
                            disableExternalEntities(xr1);
                            xr1.setContentHandler(tipsParser);
                            InputStreamReader isr = new InputStreamReader(is1,
                                    Charset.forName("UTF-8"));
                            xr1.parse(new InputSource(isr));
                        } finally {
                            is1.close();
                        }
                        tipsItems = tipsParser.getItems();
                    }
                    // Only when both feeds are empty is it reported as a failure. News empty with
                    // 3 tips still sends message 1.
                    if (newsItems.size() == 0 && tipsItems.size() == 0) {
                        handler.sendEmptyMessage(-1);
                        return;
                    }
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    // Any network or parse error ends with the same -1 message, which closes the
                    // dialog and shows a toast.
                    handler.sendEmptyMessage(-1);
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
