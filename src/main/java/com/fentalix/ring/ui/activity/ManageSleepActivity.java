/*
 * Shows one day's sleep records in a SleepCircleView, with a date label and buttons for the
 * previous and next day. On setup the label is set to today and records are loaded from Data20Dao
 * for a window that ends now. The day buttons read the selected day back from the label text, move
 * it by one day, and reload a full-day window moved six hours earlier. The label text is the only
 * place the selected day is kept, so the pattern used to write it must also parse back. The
 * statistics text opens SleepStatisticsActivity and the back text finishes the screen.
 */
package com.fentalix.ring.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmeto.yijianhui.activity.R;
import com.fentalix.ring.db.dao.Data20Dao;
import com.fentalix.ring.db.model.DataPer20Min;
import com.fentalix.ring.ui.view.customview.SleepCircleView;
import com.fentalix.ring.utils.MathUtils;
import com.fentalix.ring.utils.StringUtils;

import java.text.ParseException;
import java.util.List;

/**
 * 睡眠界面，绘制某一天的睡眠数据，可转到统计页面
 */
public class ManageSleepActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTxtBack;
    private TextView mTxtStatistics;
    // 展示睡眠图标
    private SleepCircleView mSleepView;
    /**
     * Holds the selected day in the STRING_YYYY_MM_DD pattern; setclickInfo parses the day back
     * from this text.
     */
    private TextView mTxtViewCurryTime;
    private ImageButton mBtnBackDay;
    private ImageButton mBtnNextDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_sleep);
    }

    @Override
    void bindUIViews() {
        mTxtBack = (TextView) findViewById(R.id.txt_manage_sleep_back);
        mTxtStatistics = (TextView) findViewById(R.id.txt_statistics);
        mSleepView = (SleepCircleView) findViewById(R.id.chart_manage_sleep);
        // Must come after mSleepView is found, because it writes into that view's fields.
        initTextView();
        mTxtViewCurryTime = (TextView) findViewById(R.id.txt_curry_sleep_time_value);
        mBtnBackDay = (ImageButton) findViewById(R.id.sleep_top_left);
        mBtnNextDay = (ImageButton) findViewById(R.id.sleep_top_right);
    }

    /**
     * @Description: 初始化睡眠图的文字信息
     */
    public void initTextView() {
        // Gives the chart its centre TextViews by setting its public fields directly.
        mSleepView.mTodayText = (TextView) findViewById(R.id.manager_center_text1);
        mSleepView.mTitleTex = (TextView) findViewById(R.id.manager_center_text2);
        mSleepView.mSleepTexSS = (TextView) findViewById(R.id.manager_center_text4);
        mSleepView.mSleepTexQQ = (TextView) findViewById(R.id.manager_center_text5);


    }

    @Override
    void registerUIAction() {
        mTxtBack.setOnClickListener(this);
        mTxtStatistics.setOnClickListener(this);
        mTxtViewCurryTime.setOnClickListener(this);
        mBtnBackDay.setOnClickListener(this);
        mBtnNextDay.setOnClickListener(this);
        // Registering listeners and loading today's data happen together here, so this needs the
        // views from bindUIViews.
        Data20Dao dao = Data20Dao.getInstance();
        long endTime = System.currentTimeMillis();
        String currtime = StringUtils.longToDate(endTime, StringUtils.STRING_YYYY_MM_DD);
        mTxtViewCurryTime.setText(currtime);
        // 从数据库里获取数据，从前一天18点开始
        long startTime = MathUtils.getOneDayStartTime(endTime) - 21600000L;
        // The end time is passed before the start time. The window runs from 6 hours (21600000 ms)
        // before the day start returned by MathUtils up to the current moment, not up to a day
        // boundary.
        List<DataPer20Min> data = dao.getDataDuringTime(endTime, startTime, true);
        mSleepView.setData(data);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_manage_sleep_back:
                finish();
                break;
            case R.id.txt_statistics:
                // Opens the statistics page without finishing this one, so Back returns here.
                Intent statisticsIt = new Intent(this, SleepStatisticsActivity.class);
                startActivity(statisticsIt);
                break;
            case R.id.sleep_top_left:
                setclickInfo(R.id.sleep_top_left);
                break;
            case R.id.sleep_top_right:
                setclickInfo(R.id.sleep_top_right);
                break;
            default:
                break;
        }
    }

    /**
     * @param clickButtonId 被点击的按钮id
     * @Description: 根据id 切换到前一天或后一天并显示当天的数据
     */
    private void setclickInfo(int clickButtonId) {
        long eTime;
        String textTemp = (String) mTxtViewCurryTime.getText();
        // If the label is empty or fails to parse, tempTime stays 0, so the new day is worked out
        // from epoch 0.
        long tempTime = 0;
        if (null != textTemp && !textTemp.equals("")) {
            try {
                tempTime = StringUtils.stringToLong(textTemp, StringUtils.STRING_YYYY_MM_DD);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        Data20Dao dao = Data20Dao.getInstance();
        long currentTime = System.currentTimeMillis();
        if (R.id.sleep_top_left == clickButtonId) {
            // Moves back one day: 86400000 ms is 24 hours, so a label for day T gives eTime = T −
            // 86400000.
            eTime = tempTime - 86400000L;
        } else {
            eTime = tempTime + 86400000L;
            String tempToday = StringUtils.longToDate(currentTime, StringUtils.STRING_YYYY_MM_DD);
            // Stops at today: when the label already shows today's formatted date, the label and
            // the chart stay unchanged and only a toast appears.
            if (tempToday.equals(textTemp)) {
                Toast.makeText(ManageSleepActivity.this, "没有更多数据！", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        String currtime = StringUtils.longToDate(eTime, StringUtils.STRING_YYYY_MM_DD);
        mTxtViewCurryTime.setText(currtime);
        // Both MathUtils day bounds for eTime are moved 6 hours earlier, so each day viewed after
        // moving shows a full day-length window. This differs from the first view, which ends at
        // now.
        long startTime = MathUtils.getOneDayStartTime(eTime) - 21600000L;
        long endTime = MathUtils.getOneDayEndTime(eTime) - 21600000L;
        Log.e("start sleep time-------- :", StringUtils.longToDate(startTime, StringUtils.STRING_YYYY_MM_DD_HH_MM_SS));
        Log.e("end sleep time-------- :", StringUtils.longToDate(endTime, StringUtils.STRING_YYYY_MM_DD_HH_MM_SS));
        List<DataPer20Min> data = dao.getDataDuringTime(endTime, startTime, true);
        mSleepView.setData(data);
    }

}
