/*
 * Compile-time constants: a logging switch and a store page address.
 */
package com.fentalix.ring.utils;

public class AppConfig {
	
	public static final boolean LOG = true;//打印Log日志
	
	public static final String MOBI_SHOP_URL = "http://www.baidu.com";//程序商店地址
}
