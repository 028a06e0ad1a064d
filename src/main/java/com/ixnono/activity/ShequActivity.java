/*
 * Shows two child activities as the two pages of a ViewPager, with a tab text above each page and
 * a sliding underline image beneath them. setPageAdapter starts CampaignActivity and
 * PullToRefreshListActivity through the LocalActivityManager, passing on the AreaInfo extra when
 * there is one. Tab clicks and page swipes go through the same path: onPageSelected clicks the
 * matching tab, and onClick moves the underline, recolours the tabs and sets the page. onCreate
 * must create the manager and dispatch its create before setPageAdapter starts the children, and
 * InitImageView must build initanimation before any click can use it.
 */
package com.ixnono.activity;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.ixnono.custom.MyPageAdapter;
import com.ixnono.entity.AreaInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ShequActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private static final String TAG = "ShequActivity---->";


    private ViewPager vPager_Sc;
    private ImageView imgTransBg;
    private TextView textCampaign;// tab-活动
    private TextView textZX;// tab-咨询
    /**
     * Screen x of the campaign tab, recorded once on the first touch-down while that tab is
     * current; hasOffset stops it from being measured again.
     */
    private int offset = 0;// 偏差值
    private boolean hasOffset = false;
    private TextView curTxt;// 当前位置，选择时使用
    private int disWidth;



    /**
     * Created in onCreate with single-activity mode on; it owns the embedded child activities
     * whose decor views become the pager pages.
     */
    LocalActivityManager manager = null;
    Context context = null;

    private MyPageAdapter mAdapter;
    private List<View> pageList;
    InitAnimation initanimation;

    public AreaInfo intentareaInfo;

    public TextView topTitle;
    public ImageButton imageBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shequ_main);
        Intent intent = getIntent();
        // May be null; setPageAdapter then only logs and starts both children without the extra.
        intentareaInfo = (AreaInfo) intent.getSerializableExtra("areainfo");


        setTitle("社区");
        manager = new LocalActivityManager(this, true);
        // Passes the saved state to the manager; this must happen before startActivity so the
        // child activities can be created.
        manager.dispatchCreate(savedInstanceState);
        context = this;
        initView();
        InitImageView();
        setPageAdapter();

    }


    private void initView() {
        vPager_Sc = (ViewPager) findViewById(R.id.vPager_Sc);
        imgTransBg = (ImageView) findViewById(R.id.imgTransBg);
        textCampaign = (TextView) findViewById(R.id.shequ_campaign);
        textZX = (TextView) findViewById(R.id.shequ_zixun);


        // 设置监听
        textCampaign.setOnClickListener(this);
        textZX.setOnClickListener(this);


        vPager_Sc.setOnPageChangeListener(this);
        imgTransBg
                .setImageResource(R.drawable.shequ_line);

        textCampaign.setTextColor(getResources().getColor(R.color.shequ_tab_text_pre));
        curTxt = textCampaign;
        disWidth = getWindowManager().getDefaultDisplay().getWidth();
    }


    private void setPageAdapter() {
        ArrayList<View> list = new ArrayList<View>();

        // Page order is fixed here: index 0 is the campaign child and index 1 is the list child,
        // which matches the indices used in onClick and onPageSelected.
        Intent intent  = new Intent(context, CampaignActivity.class);
        if(intentareaInfo!=null) {
            intent.putExtra("areainfo", intentareaInfo);
        }else{
            Log.e("areainfoshenquzixun","null");
        }
        list.add(getView("A", intent));
        // A new Intent is built so the second child gets its own extras and target class.
        intent = new Intent(context, PullToRefreshListActivity.class);
        if(intentareaInfo!=null){
            intent.putExtra("areainfo",intentareaInfo);
        }else{
            Log.e("areainfoshenquzixun","null");
        }

        list.add(getView("B", intent));
        mAdapter = new MyPageAdapter(list);
        vPager_Sc.setAdapter(mAdapter);
        vPager_Sc.setCurrentItem(0);
    }


    private View getView(String id, Intent intent) {


        // The distinct ids "A" and "B" make the manager start two separate child activities; each
        // one's window decor view is used directly as a pager page.
        return manager.startActivity(id, intent).getDecorView();
    }

    // 设置偏差值
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (curTxt == textCampaign && !hasOffset) {
                    int[] heaDlocal = new int[2];
                    curTxt.getLocationOnScreen(heaDlocal);
                    offset = heaDlocal[0];
                    Log.i(TAG, "偏差值offset:" + offset);
                    hasOffset = true;
                }
                break;
        }
        // Always passes the event on, so measuring the offset never consumes a touch.
        return super.dispatchTouchEvent(event);
    }


    private void InitImageView() {

        // The bitmap is decoded only to read its width, which InitAnimation uses to centre the
        // underline under each of the 2 tabs.
        int bmpW = BitmapFactory.decodeResource(getResources(),
                R.drawable.path_tab).getWidth();// 获取图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        initanimation = new InitAnimation(imgTransBg, bmpW, dm);

        initanimation.start(2);

    }

    private void imgTransMod(TextView endTxt) {
        // 起点：当前位置
        int vSLeft = curTxt.getLeft() + curTxt.getWidth() / 2; //textView中心
        // Start x places the underline's centre on the current tab's centre. For example, a tab
        // with left 0 and width 200 has its centre at 100; with an 80-wide image, vLeft is 60, and
        // a target tab at left 200 gives vMeft 260.
        int vLeft = vSLeft - imgTransBg.getWidth() / 2;
        Log.v("ff",
                "imgTransBg.getWidth()"
                        + imgTransBg.getWidth());
        // 终点：待选中位置
        int vELeft = endTxt.getLeft() + endTxt.getWidth() / 2;
        int vMeft = vELeft - imgTransBg.getWidth() / 2;

        Animation transAnimation = new TranslateAnimation(
                vLeft, vMeft, 0, 0);
        transAnimation.setDuration(100);
        // A TranslateAnimation does not move the view's layout, so fill-after is what keeps the
        // line at its end position.
        transAnimation.setFillAfter(true);
        imgTransBg.startAnimation(transAnimation);

        curTxt.setTextColor(getResources().getColor(R.color.shequ_tab_text_nor));
        endTxt.setTextColor(getResources().getColor(R.color.shequ_tab_text_pre));
        // Updated only after the start point is read from the old tab.
        curTxt = endTxt;// 更新当前位置
    }

    // 顶部栏button监听
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shequ_campaign:
                imgTransMod(textCampaign);// 过渡线位置处理
                // View.startAnimation replaces any running animation, so the OpenAnimation slide
                // is the one left on imgTransBg. setCurrentItem(0) can call onPageSelected, which
                // clicks this tab again; the repeat stops because the pager is then already on
                // page 0.
                initanimation.OpenAnimation(0);
                vPager_Sc.setCurrentItem(0);
                break;
            case R.id.shequ_zixun:
                imgTransMod(textZX);
                vPager_Sc.setCurrentItem(1);
                initanimation.OpenAnimation(1);
                break;
        }
    }


    /**
     * Looks up the header views in the activity layout, so it must run after setContentView. The
     * back button finishes the activity with the slide transition.
     */
    public void setTitle(String title) {
        topTitle = (TextView)this.findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format);
        topTitle.setText(title);
        imageBtn = (ImageButton) this.findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format);

        imageBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ShequActivity.this.finish();
                ShequActivity.this.overridePendingTransition(R.anim.slide_in,
                        R.anim.slide_out);

            }
        });
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Routes swipes through the tab click handler so the underline and tab colours stay in
        // step with the page.
        switch (arg0) {
            case 0:
                textCampaign.performClick();
                break;
            case 1:
                textZX.performClick();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking needs this paired with onPause.
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    /**
     * Places the underline with an image matrix, then slides it by whole tab widths; currIndex
     * remembers the tab the last slide ended on.
     */
    public class InitAnimation {
        private ImageView imageView;
        private int bmpW;
        private DisplayMetrics dm;
        private TextView curTxt;
        private int offset = 0;
        private TextView add;
        private int currIndex = 0;// 保存当前位置
        private boolean hasOffset = false;

        public InitAnimation(ImageView imageView, int bmpW, DisplayMetrics dm) {
            this.imageView = imageView;
            this.bmpW = bmpW;
            this.dm = dm;
        }

        public void start(int Index) {
            int screenW = dm.widthPixels;// 获取分辨率宽度
            // For a 720-pixel screen, 2 tabs and a 120-pixel bitmap, the offset is (360 - 120) / 2
            // = 120, which centres the image in the first tab.
            offset = (screenW / Index - bmpW) / 2;// 计算偏移量
            Matrix matrix = new Matrix();
            matrix.postTranslate(offset, 0);
            imageView.setImageMatrix(matrix);// 设置动画初始位置

        }

        public void OpenAnimation(int index) {
            // With the numbers above, one = 2 * 120 + 120 = 360, which is exactly one tab width.
            int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
            int two = one * 2;
            // Slides from the previous tab to the new one in multiples of one tab width; for
            // example, going from 0 to 1 moves the image from 0 to 360.
            Animation animation = new TranslateAnimation(currIndex * one, one * index, 0, 0);
            currIndex = index;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(100);
            imageView.startAnimation(animation);
        }

    }

}
