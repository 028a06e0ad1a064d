/*
 * Draws a step-progress ring: a full background circle and, over it, an arc that starts at the
 * top. Its sweep is the day's steps divided by the step goal, capped at one full turn. The goal
 * comes from JSON stored through MySharePreferenceHelper and is seeded with defaults on first use.
 * Each draw with a positive goal also saves the rounded percentage and today's date onto the
 * current user's UserInfo. setData stores the RealtimeData and overrides its step and calorie
 * counts from the current_data preferences when they were saved today. setContext must be called
 * before setData, and setData before the first draw.
 */
package com.fentalix.ring.ui.view.customview;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.google.gson.Gson;
import com.fentalix.ring.db.dao.UserInfoDao;
import com.fentalix.ring.db.model.DestinData;
import com.fentalix.ring.db.model.RealtimeData;
import com.fentalix.ring.db.model.UserInfo;
import com.fentalix.ring.helper.MySharePreferenceHelper;
import com.fentalix.ring.utils.MathUtils;
import com.fentalix.ring.utils.StringUtils;

import java.util.Calendar;

public class SportsCircleView extends RelativeLayout {
    private Context mContext;
    private Paint    defalutPaint,deepSleepPaint;
    private RealtimeData mData = null;
    private long startZeroDegreeTime,yesterday18PointTime;
    private float itemDegree;
    
    private int sdHour = 0,sdMin = 0,qsHour = 0,qsMin = 0;
    private String sleepBottomFormatLabel,sleepCenterFormatLabel,sleepTopLabel;
    /**
     * Assigned from outside. draw writes calories and steps into them only when mTextCaluli is
     * non-null, and does not check mTextSetp separately.
     */
    public  TextView mTextCaluli,mTextSetp;
    /**
     * Context used only by setData to open shared preferences. It is set through setContext, not
     * by the constructors.
     */
    private Context cxt;

    public SportsCircleView(Context context) {
        super(context);
        init(context);
    }
    
    public SportsCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SportsCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    public void setContext(Context context){
    	cxt=context;
    }
    private void init(Context context) {
        mContext = context;
        defalutPaint = new Paint();
        defalutPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        int defaultColor = mContext.getResources().getColor( R.color.nsdk_color_od_home_card_text_night);
        defalutPaint.setColor(defaultColor);
        defalutPaint.setStrokeWidth(dip2px(mContext,10));
        defalutPaint.setStyle(Paint.Style.STROKE);

        deepSleepPaint = new Paint();
        int deepColor = mContext.getResources().getColor( com.zenmeto.yijianhui.activity.R.color.YELLOW);
        deepSleepPaint.setColor(deepColor);
        deepSleepPaint.setStrokeWidth(dip2px(mContext,10));
        deepSleepPaint.setStyle(Paint.Style.STROKE);


        // Used as the start angle in drawSleepState. drawArc measures clockwise from 3 o'clock, so
        // 270 degrees is the 12 o'clock position.
        itemDegree = 270F;

        long currentTime = System.currentTimeMillis();
        startZeroDegreeTime = MathUtils.getOneDayStartTime(currentTime) + 21600000L;
        yesterday18PointTime = MathUtils.getOneDayStartTime(currentTime) - 21600000L;
        sleepBottomFormatLabel = StringUtils.getString(com.zenmeto.yijianhui.activity.R.string.sleep_bottom_label);
        sleepCenterFormatLabel = StringUtils.getString(com.zenmeto.yijianhui.activity.R.string.sleep_center_label);
        sleepTopLabel = StringUtils.getString(com.zenmeto.yijianhui.activity.R.string.sleep_top_label);
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int trueWidth = canvas.getWidth();
        int trueHeight = canvas.getHeight();
        int trueRadius = Math.min(trueWidth, trueHeight) / 2 - dip2px(mContext,1) ;
        int trueCenterX = trueWidth/2;
        int trueCenterY = trueHeight/2;

        RectF rectF = new RectF(trueCenterX - trueRadius, trueCenterY - trueRadius, trueCenterX + trueRadius,
                trueCenterY + trueRadius);
        canvas.drawArc(rectF, (float) 0, (float) 360, false, defalutPaint);
        // Both the arc and the text update below read mData, so setData must have run before the
        // first draw.
        drawSleepState(canvas, rectF);

        if(mTextCaluli != null){
            mTextCaluli.setText(mData.getCaloric()+"");
            mTextSetp.setText(mData.getStep()+"");
        }
    }
    /**
     * 显示圆环内容
     *
     * @param canvas  画布
     * @param text 内容
     * @param centerX       圆心x
     * @param centerY       圆心y
     * @param radius        半径
     * @param textSize 文本大小
     */
    private void drawCenterText(Canvas canvas, String text, int centerX, int centerY, int radius, int textSize) {
        // 用于定位文本显示的位置
        Rect rect = new Rect(centerX - radius, centerY - radius,
                centerX + radius, centerY + radius);

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStrokeWidth(3);

        p.setTextSize(textSize);
        p.setColor(Color.TRANSPARENT);
        canvas.drawRect(rect, p);

        p.setColor(Color.parseColor("#3b3b3b"));
        Paint.FontMetricsInt fontMetrics = p.getFontMetricsInt();
        int baseline = rect.top + (rect.bottom - rect.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        p.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, rect.centerX(), baseline, p);
    }


    private boolean drawSleepState(Canvas canvas ,RectF rectF){
            boolean result = true;

            Paint paint = deepSleepPaint;

            float startDegree = caculateStartDegree();
            // The sweep from caculateStartDegree is drawn clockwise from the top; the returned
            // flag is always true.
            canvas.drawArc(rectF, itemDegree, startDegree, false, paint);

        return result;
    }

    /**
     * 按步数目标计算进度扫过的角度，最大 360 度
     */
    private float caculateStartDegree(){
        // The steps-to-goal fraction is scaled by 100 for the saved value and by 360 for the
        // sweep. E.g. 5000 of 10000 steps gives 0.5, saved as runValue 50, with a sweep of 180.
        // 15000 steps gives 1.5, saved as 150, with the sweep capped to 360.
        int step = mData.getStep();
        DestinData tempData = dataConver();
        float curDegree = 0;
        // With a goal of 0 or less, the fraction stays 0, nothing is saved, and the arc has zero
        // sweep.
        if(tempData.destinStep>0) {
            curDegree= step * 1.0F / (tempData.destinStep*1.0F);
            int newDegree = Math.round(curDegree * 100F);
            // Runs on every draw with a positive goal. It loads the user for the stored user id,
            // sets runValue to the uncapped percentage and the current date formatted with
            // STRING_YYYY_MM_DD, then saves the user.
            UserInfoDao mUserdao = UserInfoDao.getInstance();
            UserInfo mUser = (UserInfo) mUserdao.getById(MySharePreferenceHelper.getUserId());
            mUser.setRunValue(newDegree);
            mUser.setCurrentTime(StringUtils.longToDate(System.currentTimeMillis(), StringUtils.STRING_YYYY_MM_DD));
            mUserdao.saveOrUpdate(mUser);
        }
        float tempValue = curDegree * 360F;
        if(tempValue>360f){
            tempValue = 360f;
        }
        return tempValue;
    }
    
    private DestinData dataConver(){
    	 String dataStr = MySharePreferenceHelper.getDestinData();
    	 DestinData returnData = null;
    	 Gson mGson = new Gson();
         // An absent or empty stored value yields defaults of 500 calories, 5000 distance, 120 run
         // time and 10000 steps. These are written back as JSON, so later calls take the parse
         // branch.
         if(dataStr == null || dataStr .equals("")){
        	returnData = new DestinData();
        	returnData.destinCalory = 500;
        	returnData.destinDistance = 5000;
        	returnData.destinRunTime = 120;
        	returnData.destinStep = 10000;
        	String tempData = mGson.toJson(returnData);
        	MySharePreferenceHelper.setDestinData(tempData);
         }else{
        	 // Otherwise the stored JSON is parsed with Gson into a DestinData.
        	 returnData  = mGson.fromJson(dataStr, DestinData.class);
         }
		return returnData;
    }


    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 is 27.5,
     * which becomes 28.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale +0.5f);
    }

    @SuppressWarnings("unused")
	public void setData(RealtimeData data){
        mData = data;
        // cxt comes only from setContext, so that call must come before this one.
        SharedPreferences sp = cxt.getSharedPreferences("current_data",
        		32768);
        long time= sp.getLong("time",0);
        Calendar calNow= Calendar.getInstance();
        Calendar calData= Calendar.getInstance();
        calData.setTimeInMillis(time);
        // Stored step and calorie values replace the passed ones when their saved time falls on
        // today's day of year in the current year. A missing time reads as 0.
        if(calNow.get(Calendar.DAY_OF_YEAR)==calData.get(Calendar.DAY_OF_YEAR)
                && calNow.get(Calendar.YEAR)==calData.get(Calendar.YEAR)){
        mData.setCaloric(sp.getInt("caloric",0));
        mData.setStep(sp.getInt("step",0));
        }
        Log.e("time"+time,"step:::"+sp.getInt("step",0)+"caloric:::"+sp.getInt("caloric",0));
        // Schedules a redraw, which recomputes the arc, saves progress again and refreshes the
        // text views.
        postInvalidate();
    }

    public int getSdHour() {
        return sdHour;
    }

    public void setSdHour(int sdHour) {
        this.sdHour = sdHour;
    }

    public int getSdMin() {
        return sdMin;
    }

    public void setSdMin(int sdMin) {
        this.sdMin = sdMin;
    }

    public int getQsHour() {
        return qsHour;
    }

    public void setQsHour(int qsHour) {
        this.qsHour = qsHour;
    }

    public int getQsMin() {
        return qsMin;
    }

    public void setQsMin(int qsMin) {
        this.qsMin = qsMin;
    }
}
