/*
 * Builds a news page with an auto-scrolling image banner with dot indicators above a two-page
 * pager of RSS items, one page for a news feed and one for latest updates. onCreateView inflates
 * the layout, then initViews shows a progress dialog and starts loadRss on a background thread,
 * loadBanner requests banner data over HTTP, and bindListeners wires the two tabs. The feed thread
 * and the scroll scheduler reach the UI only through the shared handler, keyed by message what
 * codes. The tabs and handler resize the news pager to the row count of the list shown, and onStop
 * shuts down the scheduler started by startAutoScroll.
 */
package com.zalmevex.yb.zksf.view.main.tushu;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zalmevex.commons.libs.CustomProgressDialog;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.adapter.BannerPagerAdapter;
import com.zalmevex.yb.zksf.model.adapter.NewsPagerAdapter;
import com.zalmevex.yb.zksf.model.app.ApplicationData;
import com.zalmevex.yb.zksf.model.parser.DataHolder;
import com.zalmevex.yb.zksf.model.entity.BaseStateBean;
import com.zalmevex.yb.zksf.model.entity.PicEntity;
import com.zalmevex.yb.zksf.model.entity.RSSItem;
import com.zalmevex.yb.zksf.model.http.HttpCallback;
import com.zalmevex.yb.zksf.model.http.HttpClient;
import com.zalmevex.yb.zksf.model.util.DensityUtil2;
import com.zalmevex.yb.zksf.model.util.ImageLoader;
import com.zalmevex.yb.zksf.model.util.NetworkUtil;
import com.zalmevex.yb.zksf.view.web.WebActivity;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 资讯信息
 */
@SuppressLint("ValidFragment")
public class TuNotifyFragment extends Fragment {

	// 数据容器
	private List<ImageView> bannerViews;
	private ImageView dotView;
	
	// 界面控件
	private View rootView;
	private ViewPager bannerPager;
	private ViewPager newsPager;
	private RadioButton newsTab;
	private RadioButton latestTab;
	private LinearLayout.LayoutParams pagerParams;

	// 数据管理
	DataHolder newsRssHandler;
	DataHolder latestRssHandler;
	private List<RSSItem> newsItems;
	private List<RSSItem> latestItems;
	private ImageView[] dotViews;
	private ScheduledExecutorService scheduler;
	/**
	 * Banner index written by both the scheduler thread and the page listener; both writes happen
	 * inside a lock on newsPager, and volatile makes the value visible to the main thread in case
	 * 4.
	 */
	private volatile int currentPage = 0;
	/**
	 * Row height in dp used to size the news pager: height px = dip2px(count × 70) + count, so 5
	 * rows give dip2px(350) + 5.
	 */
	int itemHeight = 70;
	private Context context;
	private List<PicEntity> pics;

	public TuNotifyFragment(Context context) {
		this.context = context;
	}

	public TuNotifyFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {

		// 加载数据标识
		CustomProgressDialog.createDialog(getActivity(), "更新数据中,请稍后...");

		// 初始化控件
		newsTab = (RadioButton) rootView.findViewById(R.id.home_rb0);
		latestTab = (RadioButton) rootView.findViewById(R.id.home_rb1);
		
		newsTab.setText("新闻动态");
		latestTab.setText("最近更新");

		newsPager = (ViewPager) rootView.findViewById(R.id.viewPager);
		bannerPager = (ViewPager) rootView.findViewById(R.id.vp);
		// The cast requires newsPager's parent to be a LinearLayout; the same params object is
		// reused for every later resize.
		pagerParams = (LinearLayout.LayoutParams) newsPager.getLayoutParams();

		newsRssHandler = new DataHolder();
		latestRssHandler = new DataHolder();

		newsItems = new ArrayList<RSSItem>();
		latestItems = new ArrayList<RSSItem>();

		// 加载新闻资讯数据
		loadRss();
	}

	/**
	 * 加载广告信息
	 */
	private void loadBanner() {
		String url = context.getString(R.string.base_url) + "infolist!list";
		HttpClient.getInstance().request(getContext(), url, new HttpCallback() {
			@Override
			public void onSuccess(String data) {
				BaseStateBean<PicEntity> bean = JSON.parseObject(data, new TypeReference<BaseStateBean<PicEntity>>() {});
				// Only the state string "true" shows the banner; any other state, or an error
				// callback, leaves pics unset and the gallery bar visible.
				if (bean.getState().equals("true")) {
					pics = bean.getData();
					showBanner();
				}
			}
			@Override
			public void onError(Throwable exception, boolean isFailClient) {
			}
		});
	}
	
	/**
	 * Builds one ImageView per PicEntity, with bg_img passed to the loader as its placeholder,
	 * then sets the adapter, the dot listener and the dots, starts auto-scroll and hides the
	 * gallery bar; pics must already be set.
	 */
	private void showBanner() {
		// 广告图片集合
		bannerViews = new ArrayList<>();
		// 遍历list集合显示图片
		ImageLoader imageLoader = new ImageLoader(getActivity().getApplicationContext(), R.drawable.bg_img);
		for (int i = 0; i < pics.size(); i++) {
			ImageView img = new ImageView(context);
			imageLoader.displayImage(img, pics.get(i).getImg());
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			bannerViews.add(img);
		}

		// 存放圆点View的数组
		dotViews = new ImageView[bannerViews.size()];

		// 设置轮播监听
		bannerPager.setAdapter(new BannerPagerAdapter(context, bannerViews));
		bannerPager.setOnPageChangeListener(new DotPageChangeListener());
		buildDots();

		// 启动图片自动轮播
		startAutoScroll();

		rootView.findViewById(R.id.gallrey_bar).setVisibility(View.GONE);
	}

	/**
	 * 点的布局设置
	 */
	@SuppressLint("ResourceAsColor") 
	private void buildDots() {
		View dot = rootView.findViewById(R.id.lin_dian);
		for (int i = 0; i < bannerViews.size(); i++) {
			dotView = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);			
			// Margins are raw pixels, not dp.
			params.setMargins(7, 10, 7, 5); 
			dotView.setLayoutParams(params);
			dotViews[i] = dotView;
			// The first dot starts selected to match the pager's initial page 0.
			if(i==0){
				dotViews[i].setBackgroundResource(R.drawable.tuxuaned);
			}else{
				dotViews[i].setBackgroundResource(R.drawable.tuxuan);
			}
			((ViewGroup) dot).addView(dotViews[i]);
		}
	}

	/**
	 * Moves the highlight from lastPage to the new page and records the page in currentPage, so
	 * auto-scroll continues from wherever a swipe left the banner.
	 */
	private class DotPageChangeListener implements ViewPager.OnPageChangeListener {
		private int lastPage = 0;

		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Same lock as AutoScrollTask, so a swipe and a scheduled step cannot interleave their
			// writes.
			synchronized (newsPager) { currentPage = position; }
			dotViews[lastPage].setBackgroundResource(R.drawable.tuxuan);
			dotViews[position].setBackgroundResource(R.drawable.tuxuaned);
			lastPage = position;
		}
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {

		// 导航栏左右滑动监听
		newsPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// The news pager has two pages; the matching tab is checked when the user swipes.
				if (position == 0) {
					newsTab.setChecked(true);
				} else if (position == 1) {
					latestTab.setChecked(true);
				}
			}
		});

		newsTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				newsPager.setCurrentItem(0);
				// Resizes the pager to fit the news list: 10 items give dip2px(700) px plus 10.
				pagerParams.height = DensityUtil2.dip2px(context, (newsItems.size()) * itemHeight) + newsItems.size();
				newsPager.setLayoutParams(pagerParams);
			}
		});

		latestTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				newsPager.setCurrentItem(1);
				pagerParams.height = DensityUtil2.dip2px(context,(latestItems.size()) * itemHeight) + latestItems.size();
				newsPager.setLayoutParams(pagerParams);
			}
		});
	}

	/**
	 * 加载新闻动态和最近更新
	 */
	private List<RSSItem> loadRss() {
		// Fetches the two feeds one after the other on a new thread and parses each with SAX into
		// its own DataHolder, then reports to the handler.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					URL url = new URL(ApplicationData.newsFeedUrl35);

					URLConnection conn = url.openConnection();
					conn.connect();
					InputStream stream = conn.getInputStream();
					SAXParserFactory factory = SAXParserFactory.newInstance();
					SAXParser parser = factory.newSAXParser();
					XMLReader xmlReader = parser.getXMLReader();
					// Turning off external entities keeps the parser from fetching outside
					// resources referenced by the feed.
					xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					xmlReader.setContentHandler(newsRssHandler);
					InputSource is = new InputSource(new InputStreamReader(
							stream, Charset.forName("UTF-8")));
					// The stream is closed even when parsing throws.
					try { xmlReader.parse(is); } finally { stream.close(); }
					newsItems = newsRssHandler.getItems();

					// The second feed runs only after the first has parsed. Any exception in
					// either ends the thread with a stack trace and sends -1.
					url = new URL(ApplicationData.newsFeedUrl36);
					conn = url.openConnection();
					conn.connect();
					stream = conn.getInputStream();
					factory = SAXParserFactory.newInstance();
					parser = factory.newSAXParser();
					xmlReader = parser.getXMLReader();
					xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					xmlReader.setContentHandler(latestRssHandler);
					is = new InputSource(new InputStreamReader(stream,
							Charset.forName("UTF-8")));
					try { xmlReader.parse(is); } finally { stream.close(); }
					latestItems = latestRssHandler.getItems();

					// -1 is sent only if both feeds are empty; one non-empty feed is enough for
					// what 1.
					if (newsItems.size() == 0 && latestItems.size() == 0) {
						handler.sendEmptyMessage(-1);
					} else {
						handler.sendEmptyMessage(1);
					}

				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-1);
				}
			}
		}.start();

		// The thread assigns newsItems later, so this returns whatever list the field held when
		// the thread was started.
		return newsItems;
	}

	/**
	 * 异步加载数据
	 */
	Handler handler = new Handler() {

		@Override
		@SuppressLint("HandlerLeak") 
		public void handleMessage(Message msg) {
			// Codes: 1 feeds loaded, 2 and 5 open the link in msg.obj, 3 a new latest list, 4
			// advance the banner, 6 a banner list, 7 banner failure, -1 failure.
			switch (msg.what) {
			// 加载完毕
			case 1:
				CustomProgressDialog.disMissDialog();
				// The adapter is given this handler, and the pager's height is set from the news
				// page, the page shown after the load.
				newsPager.setAdapter(new NewsPagerAdapter(context,newsItems, latestItems, handler));
				pagerParams.height = DensityUtil2.dip2px(context,(newsItems.size()) * itemHeight)+ newsItems.size();
				newsPager.setLayoutParams(pagerParams);

				Log.i("info", "第一页==" + DensityUtil2.dip2px(context,(newsItems.size()) * newsItems.size()));
				break;

			case 2:
				Intent i = new Intent(context, WebActivity.class);
				// String concatenation turns a null msg.obj into the text "null".
				i.putExtra("linkUrl", msg.obj + "");
				i.putExtra("title", "详情");
				startActivity(i);
				break;

			// 最近跳转
			case 3:
				CustomProgressDialog.disMissDialog();
				latestItems = (List<RSSItem>) msg.obj;
				newsPager.setAdapter(new NewsPagerAdapter(context,newsItems, latestItems, handler));
				// Rebuilding the adapter resets the pager, so it is moved back to the latest page
				// and resized to that list.
				newsPager.setCurrentItem(1);
				pagerParams.height = DensityUtil2.dip2px(context,(latestItems.size()) * itemHeight) + latestItems.size();
				newsPager.setLayoutParams(pagerParams);
				break;
				
			case 4:
				// Runs on the main thread, applying the index the scheduler computed.
				bannerPager.setCurrentItem(currentPage);
				break;
					
			case 5:
				Intent in = new Intent(context, WebActivity.class);
				in.putExtra("linkUrl", msg.obj + "");
				in.putExtra("title", "详情");
				startActivity(in);
				break;
				
			// 获取广告信息
			case 6:
				pics = new ArrayList<>();
				pics = (ArrayList<PicEntity>) msg.obj;
				showBanner();
				break;
			case 7:
				// Hides the gallery bar when banner links could not be fetched.
				rootView.findViewById(R.id.gallrey_bar).setVisibility(View.GONE);
				Log.i("info", "图片链接获取失败");
				break;

			// 网络错误
			case -1:
				// The progress dialog is dismissed on failure too, before the connectivity check
				// picks the toast.
				CustomProgressDialog.disMissDialog();
				if (!NetworkUtil.isNetworkAvailable(context)) {
					Toast.makeText(context, "您的网络无法使用,请开启网络连接后重试!", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "与服务器连接失败,请稍后重试！", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		};
	};

	
	/**
	 * 自动轮播任务
	 *
	 */
	private class AutoScrollTask implements Runnable {
		@Override
		public void run() {
			synchronized (newsPager) {
				System.out.println("currentItem: " + currentPage);
				// Wraps back to 0 after the last image: with 3 images, index 2 becomes 0.
				currentPage = (currentPage + 1) % bannerViews.size();
				// The page change itself must happen on the main thread, so it is posted as what
				// 4.
				handler.sendEmptyMessage(4);
			}
		}
	}

	/**
	 * 启动图片自动轮播
	 */
	public void startAutoScroll() {
		// Creates a new single-thread scheduler on each call; the first step comes after 1 s and
		// then every 3 s. It is called from showBanner and from the activity's onRestart after
		// onStop has shut the previous one down.
		try {
			scheduler = Executors.newSingleThreadScheduledExecutor();
			// 每三秒切换一次图片显示
			scheduler.scheduleAtFixedRate(new AutoScrollTask(), 1, 3,TimeUnit.SECONDS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * 界面创建
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		rootView = inflater.inflate(R.layout.fragment_news, null);
		initViews();
		loadBanner(); // 加载广告信息
		bindListeners(); // 绑定监听器
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStop() {
		try {
			// shutdown stops further scheduled steps; a new scheduler is needed to resume.
			scheduler.shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStop();
	}

}
