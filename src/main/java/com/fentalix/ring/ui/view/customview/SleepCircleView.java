/*
 * Draws a 24-hour ring of sleep data: a full background circle, then one coloured arc for each
 * 20-minute DataPer20Min slot whose sleep state is nonzero, placed by the slot's timestamp. While
 * drawing, it totals the painted minutes and the deep-sleep minutes and stores them through
 * setSdHour, setSdMin, setQsHour and setQsMin. If the public TextViews are assigned, it also
 * writes formatted totals, a date label and a verdict sentence into them and into
 * HomeSleepFragment.mTextTitle. setData must come before the first draw, because mData starts null
 * and draw iterates it directly.
 */
package com.fentalix.ring.ui.view.customview;

import android.content.Context;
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
import com.fentalix.ring.db.model.DataPer20Min;
import com.fentalix.ring.ui.fragment.HomeSleepFragment;
import com.fentalix.ring.utils.MathUtils;
import com.fentalix.ring.utils.StringUtils;

import java.util.List;

public class SleepCircleView extends RelativeLayout {
    private Context mContext;
    private Paint    defalutPaint,deepSleepPaint,lowSleepPaint,topPaint;
    private List<DataPer20Min> mData = null;
    private long startZeroDegreeTime,yesterday18PointTime;
    /**
     * Sweep of one 20-minute slot: 24*60/20 is 72 slots a day, so 360/72 = 5 degrees.
     */
    private float itemDegree;
    
    private int sdHour = 0,sdMin = 0,qsHour = 0,qsMin = 0;
    private String sleepBottomFormatLabel,sleepCenterFormatLabel,sleepTopLabel;
    /**
     * Assigned from outside. draw fills them only when mTitleTex is non-null, and in that case
     * also writes mTodayText, mSleepTexSS and mSleepTexQQ without checking them.
     */
    public  TextView mTitleTex,mSleepTexSS,mSleepTexQQ,mTodayText;
    /**
     * Number of whole days subtracted from the current time for the date label in draw.
     */
    private int day;
    
    public SleepCircleView(Context context) {
        super(context);
        init(context);
    }

    public SleepCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SleepCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        defalutPaint = new Paint();
        int defaultColor = mContext.getResources().getColor( R.color.nsdk_color_od_home_card_text_night);
        defalutPaint.setColor(defaultColor);
        defalutPaint.setStrokeWidth(dip2px(mContext,10));
        defalutPaint.setStyle(Paint.Style.STROKE);
        defalutPaint.setFlags(Paint.ANTI_ALIAS_FLAG); //抗锯齿

        deepSleepPaint = new Paint();
        int deepColor = mContext.getResources().getColor( com.zenmeto.yijianhui.activity.R.color.deep_sleep);
        deepSleepPaint.setColor(deepColor);
        deepSleepPaint.setStrokeWidth(dip2px(mContext,10));
        deepSleepPaint.setStyle(Paint.Style.STROKE);
        deepSleepPaint.setFlags(Paint.ANTI_ALIAS_FLAG); //抗锯齿

        lowSleepPaint = new Paint();
        int lowSleepColor = mContext.getResources().getColor(com.zenmeto.yijianhui.activity.R.color.low_sleep);
        lowSleepPaint.setColor(lowSleepColor);
        lowSleepPaint.setStrokeWidth(dip2px(mContext,10));
        lowSleepPaint.setStyle(Paint.Style.STROKE);

        topPaint = new Paint();
        topPaint.setColor(Color.parseColor("#7c7c7c"));
        topPaint.setTextSize(40);

        itemDegree = 360 * (1F/(24 * 60/20));

        long currentTime = System.currentTimeMillis();
        startZeroDegreeTime = MathUtils.getOneDayStartTime(currentTime) + 43200000L;
        // Reference instant for placing arcs: 12 hours (43200000 ms) before the value
        // getOneDayStartTime returns for the construction time. It is fixed once, here, and not
        // recomputed on later draws.
        yesterday18PointTime = MathUtils.getOneDayStartTime(currentTime) - 43200000L;
        sleepBottomFormatLabel = StringUtils.getString(com.zenmeto.yijianhui.activity.R.string.sleep_bottom_label);
        sleepCenterFormatLabel = StringUtils.getString(com.zenmeto.yijianhui.activity.R.string.sleep_center_label);
        sleepTopLabel = StringUtils.getString(com.zenmeto.yijianhui.activity.R.string.sleep_top_label);
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        int trueWidth = canvas.getWidth();
        int trueHeight = canvas.getHeight();
        // Radius is half the shorter canvas side less 1dp, so the ring stays centred whatever the
        // aspect ratio.
        int trueRadius = Math.min(trueWidth, trueHeight) / 2 - dip2px(mContext,1) ;
        int trueCenterX = trueWidth/2;
        int trueCenterY = trueHeight/2;

        RectF rectF = new RectF(trueCenterX - trueRadius, trueCenterY - trueRadius, trueCenterX + trueRadius,
                trueCenterY + trueRadius);
        canvas.drawArc(rectF, (float) 0, (float) 360, false, defalutPaint);

        int Max = 0,DeepMax = 0;
        // Each slot that drawSleepState paints adds 20 minutes to Max, and also to DeepMax when
        // isDeepSleep() is true; e.g. 25 painted slots give 500 minutes.
        for(DataPer20Min data:mData){
            if(drawSleepState(canvas, data, rectF)){
                Max += 20;
                if(data.isDeepSleep()){
                    DeepMax += 20;
                }
            }
        }

        // Splits the total into hours and leftover minutes: 500 minutes gives 8 and 20.
        int tempValue = Max / 60;
        int tempValueQ = Max % 60;

        setSdHour(tempValue);
        setSdMin(tempValueQ);


        int tempValueM = DeepMax / 60;
        int tempValueMQ = DeepMax % 60;
        // Minutes in painted slots that are not deep. These are formatted with the centre label
        // into qsMin.
        int tempQsTime = Max - DeepMax;
        int tempvalueQs = tempQsTime / 60;
        int tempValueQsQ = tempQsTime % 60;
        // setQsHour and setQsMin receive the deep-sleep hour and minute split.
        setQsHour(tempValueM);
        setQsMin(tempValueMQ);

        // sleepTimeM gets the deep time in the bottom label's format, and nowtimeM gets the total
        // in the centre label's format; each format is given hours, then minutes.
        String sleepTimeM = String.format(sleepBottomFormatLabel, tempValueM,tempValueMQ);
        String nowtimeM =  String.format(sleepCenterFormatLabel, tempValue,tempValueQ);

        String qsMin =  String.format(sleepCenterFormatLabel, tempvalueQs,tempValueQsQ);

        if(mTitleTex != null){
            // This is computed in long, so day*24*3600*1000 does not overflow for large offsets.
            long curretTime = System.currentTimeMillis()-day*24L*3600*1000;
            String todayTime = StringUtils.longToDate(curretTime, StringUtils.STRING_MMY_DDR);
            mTodayText.setText(todayTime+"共睡眠");
            mTitleTex.setText(nowtimeM);
            mSleepTexSS.setText(sleepTimeM);
            mSleepTexQQ.setText(qsMin);
            setTitle(Max,DeepMax);
        }
    }

    /**
     * 设置标题
     * @param totalTime	  		总睡眠时间
     * @param totalDeepTime	深睡时间
     */
    private void setTitle(int totalTime,int totalDeepTime) {
        String tempStr = "";
        // Picks one of three sentences. At least 8 whole hours of deep sleep, with deep time above
        // half the total, gives the positive one. At least 8 hours but not above half gives the
        // advice to adjust. Under 8 hours gives the not-enough-sleep one. E.g. total 600 and deep
        // 540: 9 hours, and 300 < 540, so positive.
        int deepTimes = totalDeepTime/60;
        if(deepTimes>=8){
            if((totalTime/2)<totalDeepTime){
                tempStr = "昨晚睡得很好，今天继续保持，身体棒棒哒";
            }else{
                tempStr ="昨晚睡得不太好，注意调节哦，今天睡个好觉";
            }
        }else{
            tempStr = "昨晚可能没睡够，今晚早点休息哦";
        }
        // Writes into a static TextView on HomeSleepFragment, so that field must be set before any
        // draw reaches here.
        HomeSleepFragment.mTextTitle.setText(tempStr);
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
        Log.e("top----------",""+baseline);
        p.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, rect.centerX(), baseline, p);
    }


    /**
     * State 0 draws nothing and returns false. State 2 uses deepSleepPaint, and any other nonzero
     * state uses lowSleepPaint. draw counts a true result as 20 minutes, but decides deep minutes
     * from isDeepSleep, not from state 2.
     */
    private boolean drawSleepState(Canvas canvas ,DataPer20Min data,RectF rectF){
        int sleepState = data.getSleepState();
        boolean result = false;
        if(sleepState != 0){
            result = true;
            Paint paint = lowSleepPaint;
            if(sleepState == 2){
                paint = deepSleepPaint;
            }
            float startDegree = caculateStartDegree(data);

            // Sweeps 0.5 degrees past the 5-degree slot, so neighbouring arcs overlap by half a
            // degree.
            canvas.drawArc(rectF, startDegree, itemDegree + 0.5F, false, paint);
        }
        return result;
    }

    /**
     * 计算开始角度
     */
    private float caculateStartDegree(DataPer20Min data){

        // Maps the slot time to an angle on the ring. The offset from yesterday18PointTime becomes
        // a fraction of 86400000 ms (one day), times 360. That is then shifted 90 degrees: drawArc
        // measures clockwise from 3 o'clock, so the reference instant lands at the bottom. E.g. 6
        // hours after the reference: 0.25 * 360 = 90, plus 90 = 180, the left side.
        long time = data.getTime();
        long tempTime = time - yesterday18PointTime;//与 yesterday18PointTime 的时间差

        float timeRadio = tempTime * 1.0F / 86400000F;
        float curDegree = (float) (timeRadio * 360F);
        // Java's % keeps the sign, so a slot more than 6 hours before the reference gives a
        // negative angle; drawArc accepts that and measures it anticlockwise.
        curDegree = (curDegree + 90F) % 360F;
        // Rounds to two decimal places; e.g. 123.456 becomes 123.46.
        return Math.round(curDegree*100F)/100F;
    }


    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 is 27.5,
     * which becomes 28.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale +0.5f);
    }

    public void setDay(int day){
        this.day = day;
    }
    /**
     * postInvalidate may be called from a non-UI thread; the totals and labels refresh only when
     * the resulting draw runs.
     */
    public void setData(List<DataPer20Min> data){
        mData = data;
        postInvalidate();
        Log.e("setData","setData");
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
