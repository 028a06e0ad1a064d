package com.ixnono.entity;

import android.app.Application;

/**
 * 自定义全局变量，用于存储结果
 */
public class MyApp extends Application {

    private int state = 0; // 结构icd编码返回结果

    private int state2 = 0; // 药品id返回结果


    private static MyApp mInstance = null; // 实例

    /**
     * 方法摘要：设置定值信息 方法参数：code 方法返回值：void
     */
    public void put(int code) {
        state = code;
    }

    /**
     * 方法摘要：获取当前状态 方法参数： 方法返回值：int
     */
    public int get() {
        return state;
    }

    /**
     * 方法摘要：设置定值信息2 方法参数：code 方法返回值：void
     */
    public void put2(int code) {
        state2 = code;
    }

    /**
     * 方法摘要：获取当前状态2 方法参数： 方法返回值：int
     */
    public int get2() {
        return state2;
    }

    /**
     * 方法摘要：获取实例 方法参数： 方法返回值：MyApp
     */
    public static MyApp getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }
}
