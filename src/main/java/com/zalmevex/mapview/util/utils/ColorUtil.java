/*
 * Holds shared colour values in static fields and builds normal/pressed drawables and colour lists
 * from per-level colour pairs through DrawableUtil. Loading the class runs setColors1, which fills
 * four of the fields.
 */
package com.zalmevex.mapview.util.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

public class ColorUtil {

	/**
	 * Indexed by level modulo their length; the normal and pressed arrays pair up by index.
	 */
	private static int[] color_list_level_normal = new int[3];
	private static int[] color_list_level_pressed = new int[3];
	public static int titleTextColor;
	public static int titleFrameColor;
	public static int titleSubFrameColor;
	public static int subjectColor;
	public static int subjectSubColor;

	/**
	 * 标题中的第一层字体颜色
	 */
	public static int text_color_title_level_1;

	/**
	 * 标题中的第二层字体颜色
	 */
	public static int text_color_title_level_2;
	
	/**
	 * 字体中的重要程度第一等级
	 */
	public static int text_color_important_level_1;

	/**
	 * 字体中的重要程度第二等级
	 */
	public static int text_color_important_level_2;

	/**
	 * 字体中的重要程度第三等级
	 */
	public static int text_color_important_level_3;

	/**
	 * popupWindow边框颜色
	 */
	public static int popupWindowFrameColor;

	/**
	 * popupWindow主体颜色
	 */
	public static int popupWindowSubjectColor;

	/**
	 * 第一层边框颜色
	 */
	public static int frame_color_title_level_1;
	
	public static int frame_color_title_level_2;

	static {
		setColors1();
	}

	public static Drawable getDrawable(int level) {
		// Levels wrap, e.g. level 4 selects index 1, but a negative level stays negative (-1 % 3
		// is -1) and the array access throws.
		level = level % color_list_level_normal.length;
		return DrawableUtil.createDrawable(color_list_level_normal[level],
				color_list_level_pressed[level]);
	}

	public static ColorStateList getColorStateList(int level) {
		level = level % color_list_level_normal.length;
		return DrawableUtil.createColorList(color_list_level_normal[level],
				color_list_level_pressed[level]);
	}

	/**
	 * All four colours are ARGB with alpha FF, so fully opaque.
	 */
	public static void setColors1() {
		titleFrameColor = 0xFF5B8800;
		titleSubFrameColor = 0xFF8CC83A;
		subjectColor = 0xFFF5CA7A;
		subjectSubColor = 0xFFFFC7D1;
	}
}
