/*
 * Binds the back text and the two entries through BaseActivity's setContentView and routes taps by
 * view id. Back finishes the screen. Each entry starts its own screen and leaves this one on the
 * back stack.
 */
package com.fentalix.ring.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;

/**
 * 电子钱包: the digital wallet opens the Tianfutong card screen, the Mobi market the shop page.
 */
public class WalletActivity extends BaseActivity implements View.OnClickListener {

	private TextView mTxtBack;
	private View mLayoutDigitalWallet;
	private View mLayoutMobiMarket;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet);
	}

	@Override
	void bindUIViews() {
		// The cast requires the layout's view with this id to be a TextView, though only a click
		// listener is set on it.
		mTxtBack = (TextView) findViewById(R.id.txt_wallet_back);
		mLayoutDigitalWallet = findViewById(R.id.layout_digital_wallet);
		mLayoutMobiMarket = findViewById(R.id.layout_mobi_market);
	}

	@Override
	void registerUIAction() {
		mTxtBack.setOnClickListener(this);
		mLayoutDigitalWallet.setOnClickListener(this);
		mLayoutMobiMarket.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_wallet_back:
			finish();
			break;
		case R.id.layout_digital_wallet:
			startActivity(new Intent(this, WalletTianfutongActivity.class));
			break;
		case R.id.layout_mobi_market:
			startActivity(new Intent(this, NoMobiShouHuanActivity.class));
			break;
		}
	}
}
