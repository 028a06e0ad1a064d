/*
 * Walks the wallet screens without signing in. The wallet opens the card screen, which opens the
 * card detail. On the detail, tapping a tab image gives it its selected picture and returns the
 * tab selected before to its plain one, and the back text finishes the detail. A second test
 * checks that the market entry opens the no-ring shop screen. Each activity is built from the
 * intent its predecessor queued, so extras pass along as they would in the app.
 */
package com.fentalix.ring.ui.activity;

import android.content.Intent;
import android.widget.ImageView;

import com.zenmeto.yijianhui.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {

	private static int picture(WalletTianfutongDetailActivity a, int id) {
		// Reads the drawable resource id the ImageView now shows, from Robolectric's record of the
		// resource each drawable was created from; this is how a tab's selected state is observed.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void opensTheTianfutongCardAndItsTabs() {
		WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
		wallet.findViewById(R.id.layout_digital_wallet).performClick();
		Intent next = shadowOf(wallet).getNextStartedActivity();
		assertEquals(WalletTianfutongActivity.class.getName(), next.getComponent().getClassName());
		WalletTianfutongActivity card = Robolectric.buildActivity(WalletTianfutongActivity.class, next).setup().get();
		card.findViewById(R.id.layout_digital_wallet_tianfutong).performClick();
		next = shadowOf(card).getNextStartedActivity();
		WalletTianfutongDetailActivity detail = Robolectric.buildActivity(WalletTianfutongDetailActivity.class, next).setup().get();

		// Tapping pay selects it while query stays plain.
		detail.findViewById(R.id.img_pay).performClick();
		assertEquals(R.drawable.tianfutong_pay_select, picture(detail, R.id.img_pay));
		assertEquals(R.drawable.tianfutong_query, picture(detail, R.id.img_query));
		// Tapping the pay list selects it and puts pay back to its plain picture.
		detail.findViewById(R.id.img_pay_list).performClick();
		assertEquals(R.drawable.tianfutong_paylist_select, picture(detail, R.id.img_pay_list));
		assertEquals(R.drawable.tianfutong_pay, picture(detail, R.id.img_pay));

		detail.findViewById(R.id.txt_wallet_back).performClick();
		assertEquals(true, detail.isFinishing());
	}

	@Test
	public void theMobiMarketOpensTheShopPage() {
		WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
		wallet.findViewById(R.id.layout_mobi_market).performClick();
		assertEquals(NoMobiShouHuanActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
	}
}
