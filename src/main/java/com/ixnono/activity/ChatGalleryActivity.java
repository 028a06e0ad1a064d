/*
 * Shows a full-screen pager of zoomable images, either bitmaps picked locally and held in the
 * shared Bimp.tempSelectBitmap list, or server images named by the Intent's "imgs" array. onCreate
 * reads the extras, builds one PhotoView per image into listViews, hands that list to
 * BigImagePagerAdapter and opens the page given by the "ID" extra. The send button shows a
 * "current/total" counter that is set at start and updated on each page change. Both buttons
 * simply close the screen.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.baidu.navisdk.R;
import com.ixnono.custom.AnimateFirstDisplayListener;
import com.ixnono.custom.BigImagePagerAdapter;
import com.king.photo.util.Bimp;
import com.king.photo.zoom.PhotoView;
import com.king.photo.zoom.ViewPagerFixed;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * gridView 的图片放大后的显示
 */
public class ChatGalleryActivity extends Activity {
    // 返回按钮
    private Button back_bt;
    // 发送按钮
    private Button send_bt;
    //滑动页面
    private ViewPagerFixed pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nsdk_layout_tts_downloading_layout);

        getData();
        initView();
        isShowOkBt();
    }

    private Intent intent;
    private int position;
    private int ID;
    private void getData(){
        intent = this.getIntent();
        // Integer.parseInt throws NumberFormatException if the "position" extra is missing or not
        // numeric, which stops onCreate.
        position = Integer.parseInt(intent.getStringExtra("position"));
        // Defaults to 0, the first page; used both as the starting page and for the initial
        // counter.
        ID = intent.getIntExtra("ID", 0);

        // A null array selects the local-bitmap mode in initData, the page counter and isShowOkBt.
        imgs = intent.getStringArrayExtra("imgs");
    }

    private BigImagePagerAdapter adapter;

    private void initView() {
        back_bt = (Button) findViewById(R.string.nsdk_string_cruise_unavailable);
        send_bt = (Button) findViewById(R.string.nsdk_string_cruise_new_guide_title);
        
        back_bt.setOnClickListener(new BackListener());
        send_bt.setOnClickListener(new GallerySendListener());

        pager = (ViewPagerFixed) findViewById(R.string.nsdk_string_cruise_new_guide_content);
        pager.setOnPageChangeListener(pageChangeListener);
        pager.setPageMargin((int) getResources().getDimension(com.zenmeto.yijianhui.activity.R.dimen.ui_10_dip));
        initData();
        initAdapter();
        // Set after initAdapter so the pager already has pages to jump to.
        pager.setCurrentItem(ID);
    }

    private String[] imgs = null;
    private void initData(){
        // Local mode builds one page per bitmap in the shared selection list, in list order.
        if (imgs == null){//对本地选取的图片的处理
            for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                LocationListViews(Bimp.tempSelectBitmap.get(i).getBitmap());
            }
        }else{//对网络图片的处理
            // initImageLoader must run first, because InternetListViews uses the imageLoader and
            // options it sets.
            initImageLoader();
            InternetListViews();
        }
    }

    private ArrayList<View> listViews = null;

    /**
     * 网络图片显示的初始化
     */
    private void InternetListViews(){
        if(listViews == null)
            listViews = new ArrayList<View>();
        for (int i = 0; i < imgs.length; i++) {
            PhotoView img = new PhotoView(this);
            img.setBackgroundColor(0xff000000);
            // Each entry is a server path appended to a fixed base address and loaded
            // asynchronously into its page.
            imageLoader.displayImage("http://health.example/HealthServer"+imgs[i], img, options, new AnimateFirstDisplayListener());
            img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            listViews.add(img);
        }
    }

    private ImageLoader imageLoader;
    /**
     * 图片显示方式的初始化
     */
    private void initImageLoader() {
        // The disk cache is capped at 10*1024*1024 bytes (10 MiB), and LIFO ordering loads the
        // most recently requested image first. The singleton loader is initialised only if not
        // already done, so a config from elsewhere in the app takes precedence.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCache(new TotalSizeLimitedDiscCache(StorageUtils.getCacheDirectory(this),new Md5FileNameGenerator(),10*1024*1024))
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs() // Remove for release app
                .build();
        imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) imageLoader.init(config);
        // Images are cached in memory and on disk; a corner radius of 0 draws them without visible
        // rounding.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
    }

    private void initAdapter() {
        adapter = new BigImagePagerAdapter(this, listViews);
        pager.setAdapter(adapter);
    }
    
    /**
     * 返回按钮的监听
     */
    private class BackListener implements View.OnClickListener {
        public void onClick(View v) {
            finish();//关闭图片显示的activity
        }
    }
    
    /**
     * 图片的发送
     */
    private class GallerySendListener implements View.OnClickListener {//完成按钮的监听
        public void onClick(View v) {
            finish();
        }
    }

    private DisplayImageOptions options;

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageSelected(int arg0) {
            // Page indices are zero-based, so index 2 of 5 images shows "3/5".
            location = arg0;
            if(imgs == null)
                send_bt.setText((arg0 + 1) + "/" + Bimp.tempSelectBitmap.size());
            else
                send_bt.setText((arg0 + 1) + "/" + imgs.length);
        }

        public void onPageScrollStateChanged(int arg0) {
        }
    };
    private int location = 0;

    /**
     * Wraps one selected bitmap in a zoomable page that fills the pager on a black background.
     */
    private void LocationListViews(Bitmap bm) {
        if(listViews == null)
            listViews = new ArrayList<View>();

        PhotoView img = new PhotoView(this);
        img.setBackgroundColor(0xff000000);
        img.setImageBitmap(bm);
        img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listViews.add(img);
    }


    /**
     * 显示当前图片的序号
     */
    public void isShowOkBt() {
        // ID+1 is integer addition before the string concatenation, so ID 0 with 4 images shows
        // "1/4". In local mode with no selected bitmaps the label is left unchanged.
        if (imgs==null) {
            if (Bimp.tempSelectBitmap.size() > 0) {
                send_bt.setText(ID+1 + "/" + Bimp.tempSelectBitmap.size());
            }
        } else {
            send_bt.setText(ID+1 + "/" + imgs.length);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
