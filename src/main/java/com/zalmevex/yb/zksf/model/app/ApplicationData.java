/*
 * Process-wide store of mutable public static values: a fixed key string, cached and text slots, a
 * page counter, two string lists, RSS feed addresses, a TabHost reference and a room name. Nothing
 * here is final or synchronized, so any class can read or replace a value, and the change is seen
 * everywhere in the process until the process ends. The class extends Application but overrides
 * nothing, so every field gets its value when the class loads rather than in an onCreate callback.
 */
package com.zalmevex.yb.zksf.model.app;

import android.app.Application;
import android.widget.TabHost;

import java.util.ArrayList;

/**
 * String变量管理
 * 
 */
public class ApplicationData extends Application {

	/**
	 * Not final, so a reassignment anywhere replaces the key for all later readers.
	 */
	public static String skinKey = "com.zalmevex.yb.zksf.map.serach.to.move.handler.skin.ing2";

	/**
	 * These start as null, unlike the textSlot fields, so readers must check for null before use.
	 */
	public static String cachedValue1 = null;
	public static String cachedValue2 = null;
	public static String cachedValue3 = null;

	/**
	 * Starts at 1 rather than 0 and keeps whatever value was last assigned, across all screens.
	 */
	public static int pageIndex = 1;

	/**
	 * Shared ArrayList instances with no synchronization; code that uses them from several threads
	 * has to coordinate itself, and clearing one empties it for every reader.
	 */
	public static ArrayList<String> itemListA = new ArrayList<String>();
	public static ArrayList<String> itemListB = new ArrayList<String>();

	/**
	 * These start as empty strings, so reading one before it is set gives "" rather than null.
	 */
	public static String textSlot1 = "";
	public static String textSlot2 = "";
	public static String textSlot3 = "";
	public static String textSlot4 = "";

	/*---RSS url (start)--------------------------------------------------*/

	public static String newsFeedUrl01 = "http://www.campus.example/rss/news.jsp?siteId=36&pageId=390&channelId=901&channelSort=22";
	/**
	 * Each feed address is a fixed query to the same rss/news.jsp endpoint, varying in its siteId,
	 * pageId, channelId and, for most, channelSort parameters.
	 */
	public static String newsFeedUrl02 = "http://www.campus.example/rss/news.jsp?siteId=36&pageId=390&channelId=909&channelSort=11";
	/**
	 * Placed among the feed addresses, but a plain boolean that starts as true.
	 */
	public static boolean flagEnabled = true;
	/**
	 * Most feeds come in pairs that share siteId and pageId and differ in channelId, as this one
	 * and the next do with siteId 37 and pageId 56.
	 */
	public static String newsFeedUrl03 = "http://www.campus.example/rss/news.jsp?siteId=37&pageId=56&channelId=341&channelSort=4";
	public static String newsFeedUrl04 = "http://www.campus.example/rss/news.jsp?siteId=37&pageId=56&channelId=343&channelSort=5";
	public static String newsFeedUrl05 = "http://www.campus.example/rss/news.jsp?siteId=38&pageId=283&channelId=303&channelSort=2";
	public static String newsFeedUrl06 = "http://www.campus.example/rss/news.jsp?siteId=38&pageId=283&channelId=812&channelSort=6";
	public static String newsFeedUrl07 = "http://www.campus.example/rss/news.jsp?siteId=39&pageId=237&channelId=392&channelSort=5";
	public static String newsFeedUrl08 = "http://www.campus.example/rss/news.jsp?siteId=39&pageId=237&channelId=393&channelSort=6";
	public static String newsFeedUrl09 = "http://www.campus.example/rss/news.jsp?siteId=40&pageId=422&channelId=112&channelSort=4";
	public static String newsFeedUrl10 = "http://www.campus.example/rss/news.jsp?siteId=40&pageId=422&channelId=113&channelSort=3";
	public static String newsFeedUrl11 = "http://www.campus.example/rss/news.jsp?siteId=41&pageId=57&channelId=350&channelSort=3";
	public static String newsFeedUrl12 = "http://www.campus.example/rss/news.jsp?siteId=41&pageId=57&channelId=351&channelSort=5";
	/**
	 * This feed has no partner sharing its siteId.
	 */
	public static String newsFeedUrl13 = "http://www.campus.example/rss/news.jsp?siteId=42&pageId=398&channelId=369&channelSort=4";
	/**
	 * textSlot5 through textSlot8 sit between the feed fields but start empty, like textSlot1 to
	 * textSlot4.
	 */
	public static String textSlot5 = "";
	public static String newsFeedUrl14 = "http://www.campus.example/rss/news.jsp?siteId=43&pageId=104&channelId=613&channelSort=12";
	public static String newsFeedUrl15 = "http://www.campus.example/rss/news.jsp?siteId=43&pageId=104&channelId=615&channelSort=13";
	public static String newsFeedUrl16 = "http://www.campus.example/rss/news.jsp?siteId=44&pageId=278&channelId=376&channelSort=3";
	public static String newsFeedUrl17 = "http://www.campus.example/rss/news.jsp?siteId=44&pageId=278&channelId=377&channelSort=4";
	public static String newsFeedUrl18 = "http://www.campus.example/rss/news.jsp?siteId=45&pageId=31&channelId=418&channelSort=3";
	public static String newsFeedUrl19 = "http://www.campus.example/rss/news.jsp?siteId=45&pageId=31&channelId=918&channelSort=9";
	public static String newsFeedUrl20 = "http://www.campus.example/rss/news.jsp?siteId=46&pageId=310&channelId=415&channelSort=3";
	public static String newsFeedUrl21 = "http://www.campus.example/rss/news.jsp?siteId=46&pageId=310&channelId=411&channelSort=5";
	public static String newsFeedUrl22 = "http://www.campus.example/rss/news.jsp?siteId=47&pageId=171&channelId=206&channelSort=12";
	public static String newsFeedUrl23 = "http://www.campus.example/rss/news.jsp?siteId=47&pageId=171&channelId=712&channelSort=13";
	public static String newsFeedUrl24 = "http://www.campus.example/rss/news.jsp?siteId=48&pageId=279&channelId=357&channelSort=3";
	public static String newsFeedUrl25 = "http://www.campus.example/rss/news.jsp?siteId=48&pageId=279&channelId=358&channelSort=4";
	public static String newsFeedUrl26 = "http://www.campus.example/rss/news.jsp?siteId=49&pageId=329&channelId=212&channelSort=12";
	public static String newsFeedUrl27 = "http://www.campus.example/rss/news.jsp?siteId=49&pageId=329&channelId=871&channelSort=13";
	public static String newsFeedUrl28 = "http://www.campus.example/rss/news.jsp?siteId=50&pageId=358&channelId=883&channelSort=10";
	/**
	 * Unlike its pair, this address carries no channelSort parameter.
	 */
	public static String newsFeedUrl29 = "http://www.campus.example/rss/news.jsp?siteId=50&pageId=358&channelId=564";
	public static String textSlot6 = "";
	/**
	 * Each feed from here to newsFeedUrl34 has a siteId of its own rather than forming a pair.
	 */
	public static String newsFeedUrl30 = "http://www.campus.example/rss/news.jsp?siteId=53&pageId=159&channelId=667&channelSort=12";
	public static String newsFeedUrl31 = "http://www.campus.example/rss/news.jsp?siteId=51&pageId=284&channelId=828&channelSort=6";
	public static String textSlot7 = "";
	public static String newsFeedUrl32 = "http://www.campus.example/rss/news.jsp?siteId=52&pageId=250&channelId=757&channelSort=3";
	public static String textSlot8 = "";
	public static String newsFeedUrl33 = "http://www.campus.example/rss/news.jsp?siteId=66&pageId=404&channelId=436&channelSort=6";
	public static String newsFeedUrl34 = "http://www.campus.example/rss/news.jsp?siteId=67&pageId=260&channelId=425&channelSort=3";
	/**
	 * Field order does not follow siteId; these two use 32, lower than any feed above.
	 */
	public static String newsFeedUrl35 = "http://www.campus.example/rss/news.jsp?siteId=32&pageId=161&channelId=699&channelSort=20";
	public static String newsFeedUrl36 = "http://www.campus.example/rss/news.jsp?siteId=32&pageId=161&channelId=406&channelSort=100";
	/**
	 * The last six feeds pair up again, on siteIds 133, 131 and 132.
	 */
	public static String newsFeedUrl37 = "http://www.campus.example/rss/news.jsp?siteId=133&pageId=514&channelId=1291&channelSort=20";
	public static String newsFeedUrl38 = "http://www.campus.example/rss/news.jsp?siteId=133&pageId=514&channelId=1267&channelSort=51";
	public static String newsFeedUrl39 = "http://www.campus.example/rss/news.jsp?siteId=131&pageId=506&channelId=1244&channelSort=11";
	public static String newsFeedUrl40 = "http://www.campus.example/rss/news.jsp?siteId=131&pageId=506&channelId=1245&channelSort=12";
	public static String newsFeedUrl41 = "http://www.campus.example/rss/news.jsp?siteId=132&pageId=507&channelId=1255&channelSort=13";
	public static String newsFeedUrl42 = "http://www.campus.example/rss/news.jsp?siteId=132&pageId=507&channelId=1253&channelSort=11";
	/**
	 * Job feeds read through url!neirssTitle: W recruitment (招聘信息), X career guidance (就业指导).
	 */
	public static String W = "http://www.campus.example/rss/news.jsp?channelId=501";
	public static String X = "http://www.campus.example/rss/news.jsp?channelId=502";
	/*---RSS url (end)--------------------------------------------------*/

	// TabHost holder
	public static TabHost mainTabHost = null;

	/** 最近定位的寝室名称 */
	public static String currentRoomName;

}
