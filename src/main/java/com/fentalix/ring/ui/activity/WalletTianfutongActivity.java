/*
 * Shows the wallet overview screen: tapping its card opens WalletTianfutongDetailActivity, and the
 * back text closes the screen. The card listener is set in onCreate, while the back view is found
 * and wired in the BaseActivity hooks.
 */
package com.fentalix.ring.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;

/**
 * 电子钱包 - 添付通信息一览
 *
 */
public class WalletTianfutongActivity extends BaseActivity {

    private TextView mTxtBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_tianfutong);

        // The card view is looked up inline rather than kept in a field, because only this
        // listener uses it.
        findViewById(R.id.layout_digital_wallet_tianfutong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WalletTianfutongActivity.this,WalletTianfutongDetailActivity.class));
            }
        });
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
}
