/*
 * Tests drug search from the medical menu. Typing a character or a pinyin abbreviation fills the
 * autocomplete adapter from the stub server, and picking a suggestion shows that drug's details.
 * The picking step opens the drop-down and idles the main looper, so the list exists before a row
 * is selected and completed.
 */
package com.ixnono.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestApp;

import static com.ixnono.activity.MedicalScreens.next;
import static com.ixnono.activity.MedicalScreens.open;
import static com.ixnono.activity.MedicalScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 药品查询: names suggested as one types (druglist.do), the picked drug shown (druginfo.do). */
@RunWith(RobolectricTestRunner.class)
public class DrugSearchAvtivityTest {

	/**
	 * Signs in the seed account before each test.
	 */
	@Before
	public void signIn() throws Exception {
		TestApp.signIn();
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	@Test
	public void typedNameSuggestsDrugsAndShowsThePickedOne() throws Exception {
		YiLiaoActivity menu = open(YiLiaoActivity.class, new Intent().putExtra("areaId", "1"));
		menu.findViewById(R.id.ypcx).performClick();
		final DrugSearchAvtivity search = next(menu, DrugSearchAvtivity.class);
		final AutoCompleteTextView input = (AutoCompleteTextView) search.findViewById(R.id.input_drug_et);
		input.setText("阿");
		// The adapter may still be null before the first suggestion reply arrives, hence the null
		// check.
		waitFor(() -> input.getAdapter() != null && input.getAdapter().getCount() == 2);
		assertEquals("阿莫西林胶囊- 华北制药股份有限公司", input.getAdapter().getItem(0));

		// A pinyin abbreviation also matches: "bl" narrows the list to the single entry beginning
		// "布洛芬".
		input.setText("bl");
		waitFor(() -> input.getAdapter().getCount() == 1 && input.getAdapter().getItem(0).toString().startsWith("布洛芬"));
		input.showDropDown();
		shadowOf(Looper.getMainLooper()).idle();
		input.setListSelection(0);
		// With row 0 selected, performCompletion picks it as a tap would, and the drug's details
		// are then requested.
		input.performCompletion();
		waitFor(() -> search.findViewById(R.id.druginfo).getVisibility() == View.VISIBLE
				&& text(search.findViewById(R.id.drugname_tv)).equals("布洛芬缓释胶囊"));
		assertEquals("生产厂家: 中美天津史克制药有限公司", text(search.findViewById(R.id.drugcompany_tv)));
		assertEquals("用药类型: 口服", text(search.findViewById(R.id.drugtype1_tv)));
	}
}
