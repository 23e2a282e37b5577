/*
 * Connects the game's C++ side to the app-wall library. init starts the library and keeps the
 * activity. loadGiftList fetches the not-yet-installed entries and preloads their icons.
 * getGiftList turns that list into text for C++, and IntentActivity and touchApp forward clicks on
 * the UI thread. init must run before any method that uses activity, and loadGiftList before
 * getGiftList or touchApp, because giftlist stays null until it is loaded.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.util.Log;

import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.AppWallParams;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.image.AppWallBitmapLoader;
import com.prisario.appwall.util.GiftUtils;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppWall_SDK {

	private static AppWall_SDK instance;

	public static AppWall_SDK getInstance() {
		if (instance == null) {
			instance = new AppWall_SDK();
		}
		return instance;
	}

	private static int num = 1;

	private static Cocos2dxActivity activity;

	public static List<GiftEntity> giftlist;

	public void setNum(int N_num) {
		if (N_num != num) {
			num = N_num;
		}
	}

	public void init(Context context) {
		AppWallManager.getInstance().init(context, new AppWallParams());
		// The cast needs the context to be a Cocos2dxActivity; any other Context throws
		// ClassCastException here.
		activity = (Cocos2dxActivity) context;
	}

	// 数字通知按钮
	public static void getTitleNum() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				
			}
		});
	}

	// 点击按钮跳转到推荐应用的 Activity
	public static void IntentActivity() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				AppWallManager.getInstance().skipGiftActivity(activity);
			}
		});
	}

	// 获取新应用数量
	public static int getNum() {
		return AppWallManager.getInstance().getNewCount();
	}

	/**
	 * 传递给C++ 每个属性用逗号隔开,每个游戏用|隔开
	 */
	public static String getGiftList() {
		String str = "";

		// Each record is written as "index,title,iconPath," followed by "|", so two entries give
		// "0,A,p1,|1,B,p2,|" with a trailing comma in each record; an empty list gives "".
		if (giftlist.size() > 0) {
			for (int i = 0; i < giftlist.size(); i++) {
				GiftEntity entity = giftlist.get(i);
				str += i + ",";
				str += entity.getTitle() + ",";
				str += GiftUtils.getImagePath(entity.getIconPath()) + ",";
				str += "|";
			}
		}
		return str;
	}

	// 获取数据，并提前预加载
	public static void loadGiftList() {

		// The list replaces any earlier one, so indexes used by touchApp refer to the most recent
		// load.
		giftlist = AppWallManager.getInstance().getUninstalledList();

		if (giftlist.size() > 0) {

			for (int i = 0; i < giftlist.size(); i++) {
				AppWallBitmapLoader.preLoadBitmap(giftlist.get(i).getIconPath());
			}

		}
	}

	// 点击跳转安装
	public static void touchApp(final int tag) {

		activity.runOnUiThread(new Runnable() {
			public void run() {
				// tag is the index written by getGiftList; one outside the current list throws
				// IndexOutOfBoundsException on the UI thread.
				AppWallManager.getInstance().doClickOperation(giftlist.get(tag));
			}
		});
	}

	public static void cclog(String str) {
		Log.e("c++", str);
	}
}
