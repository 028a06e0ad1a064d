package com.ixnono.mwaterfall;

/**
 * 用于存储常量
 * 
 *
 */
public class Constants {
	
	
	/**
	 * 总共有多少张图片
	 */
	public static final int PICTURE_TOTAL_COUNT = 10000;
	/**
	 * 每次加载图片的数量
	 */
	public static final int PICTURE_COUNT_PER_LOAD = 30;
	/**
	 * 列数
	 */
	public static final int COLUMN_COUNT = 2;
	/**
	 * 每隔一段时间发送一次消息
	 */
	public static final int MESSAGE_DELAY = 200;
	/**
	 * Handler的what值
	 */
	public static final int HANDLER_WHAT = 1;
}
