/*
 * Offers one static call that writes empty strings to three LocalIndex values through the given
 * Context.
 */
package com.ixnono.custom;

import android.content.Context;

import com.ixnono.entity.LocalIndex;

/**  
 * @Description  清除本地数据；  
 */
public class ClearLocalDate {
	/**
	 * 清空本地保存的水果、蔬菜、饮水指数
	 */
	public static void clearUserInfo(Context c){
		LocalIndex.setFruitIndex("", c);
		LocalIndex.setVegetableIndex("", c);
		LocalIndex.setWaterIndex("", c);	
	}
	
}
