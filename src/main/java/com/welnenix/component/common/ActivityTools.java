/*
 * Static helpers for activity screens. One maps a play-type code to a localized title string. The
 * others open the order detail route through ARouter, passing the activity's id, cover and
 * producer details as extras.
 */
package com.welnenix.component.common;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welnenix.framework.R;

/**
 * 活动工具类
 */
public class ActivityTools {

	/**
	 * 获取活动标题
	 *
	 * @param producerPlayType 1:预约直播 2:预约回放 3:预约办事  4:预约提醒 6:预定回放 7:预定办事 8:预定提醒
	 */
	public static String getActivityTitle(Context context, String producerPlayType) {
		// Codes not listed in the switch, such as "5", return this empty string. A null code
		// throws NullPointerException, because a switch on a String reads its hash code.
		String title = "";
		switch (producerPlayType) {
			case "1":
				title = context.getResources().getString(R.string.activity_order_live);
				break;
			case "2":
				title = context.getResources().getString(R.string.activity_order_playback);
				break;
			case "3":
				title = context.getResources().getString(R.string.activity_order_service);
				break;
			case "4":
				title = context.getResources().getString(R.string.activity_order_remind);
				break;
			case "6":
				title = context.getResources().getString(R.string.activity_book_playback);
				break;
			case "7":
				title = context.getResources().getString(R.string.activity_book_service);
				break;
			case "8":
				title = context.getResources().getString(R.string.activity_book_remind);
				break;
		}
		return title;
	}

	/**
	 * Each extra key matches its parameter name, so the receiving screen must read these exact
	 * keys.
	 */
	public static void toOrderDetail(boolean activity_is_show_player, String activity_id, String activity_cover, String activity_producer_nick, String activity_producer_avatar) {
		ARouter.getInstance().build("/category/detail/order")
				.withBoolean("activity_is_show_player", activity_is_show_player)
				.withString("activity_id", activity_id)
				.withString("activity_cover", activity_cover)
				.withString("activity_producer_nick", activity_producer_nick)
				.withString("activity_producer_avatar", activity_producer_avatar)
				.navigation();
	}

	/**
	 * Same navigation as the overload above, with activity_is_show_player fixed to true.
	 */
	public static void toOrderDetail(String activity_id, String activity_cover, String activity_producer_nick, String activity_producer_avatar) {
		ARouter.getInstance().build("/category/detail/order")
				.withBoolean("activity_is_show_player", true)
				.withString("activity_id", activity_id)
				.withString("activity_cover", activity_cover)
				.withString("activity_producer_nick", activity_producer_nick)
				.withString("activity_producer_avatar", activity_producer_avatar)
				.navigation();
	}

	/**
	 *  获取语言的id
	 */
	public static String getLanguageID() {
		// Returns the fixed id "1" whatever the device language is.
		return "1";
	}
}
