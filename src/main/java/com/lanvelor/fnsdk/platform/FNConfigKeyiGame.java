package com.lanvelor.fnsdk.platform;

/**
 * 平台配置信息
 */
public class FNConfigKeyiGame {

	/**
	 * 平台ID
	 */
	public static String fn_platformId = "808";

	/**
	 * 平台名
	 */
	public static String fn_platformTag = "17okgame";

	/**
	 * 在聚合的游戏ID
	 */
	public static String fn_gameId = "YOUR_FN_GAME_ID";

	/**
	 * 游戏ID
	 */
	public static String gameId = "YOUR_GAME_ID";

	/**
	 * 游戏key
	 */
	public static String gameKey = "YOUR_GAME_KEY";

	/**
	 * 游戏横竖屏
	 */
	public static int orientation;
}
