/*
 * Application subclass exposing one static string-to-long map, initially null.
 */
package com.fentalix.ring.utils;

import android.app.Application;

import java.util.Map;

public class App extends Application {
	
	public static Map<String,Long> map = null;

}
