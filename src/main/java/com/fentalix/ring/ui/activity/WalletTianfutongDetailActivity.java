/*
 * Shows the wallet detail screen, where three tab images (query, pay and pay list) act as a
 * single-choice selector. Each tap swaps the tapped image to its selected drawable and resets the
 * other two to their plain drawables, so after any tap exactly one looks selected. The activity
 * itself is the click listener for the three images. The back text is wired separately in
 * registerUIAction.
 */
package com.fentalix.ring.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;

public class WalletTianfutongDetailActivity extends BaseActivity implements View.OnClickListener{

    private TextView mTxtBack;
    private ImageView mImgQuery;
    private ImageView  mImgPay;
    private ImageView mImgPayList;
    private ImageView bottomImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_tianfutong_detail);

        mImgQuery = (ImageView) findViewById(R.id.img_query);
        mImgPay = (ImageView) findViewById(R.id.img_pay);
        mImgPayList = (ImageView) findViewById(R.id.img_pay_list);
        bottomImg = (ImageView) findViewById(R.id.img_bottom);

        // All three images share this activity's onClick, which tells them apart by view id.
        mImgQuery.setOnClickListener(this);
        mImgPay.setOnClickListener(this);
        mImgPayList.setOnClickListener(this);
    }

    @Override
    void bindUIViews() {
        mTxtBack = (TextView) findViewById(R.id.txt_wallet_back);
    }

    @Override
    void registerUIAction() {
        mTxtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each case sets all three images, not only the tapped one, because the previously
        // selected tab has to be reset. Ids other than the three tab images fall through the
        // switch and change nothing.
        switch (v.getId()){
            case R.id.img_query:
                mImgQuery.setImageResource(R.drawable.tianfutong_query_select);
                mImgPay.setImageResource(R.drawable.tianfutong_pay);
                mImgPayList.setImageResource(R.drawable.tianfutong_paylist);
                break;
            case R.id.img_pay:
                mImgQuery.setImageResource(R.drawable.tianfutong_query);
                mImgPay.setImageResource(R.drawable.tianfutong_pay_select);
                mImgPayList.setImageResource(R.drawable.tianfutong_paylist);

                break;
            case R.id.img_pay_list:
                mImgQuery.setImageResource(R.drawable.tianfutong_query);
                mImgPay.setImageResource(R.drawable.tianfutong_pay);
                mImgPayList.setImageResource(R.drawable.tianfutong_paylist_select);
                break;
        }
    }
}
