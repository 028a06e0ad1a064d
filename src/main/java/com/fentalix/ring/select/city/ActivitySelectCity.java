/*
 * Loads the city names once into a sorted master list and shows a copy of it. Each edit of the
 * search box rebuilds that copy from the master list. A tap returns the tapped name and closes the
 * screen. The master list is only written in onCreate, so every filter pass starts from the full
 * set.
 */
package com.fentalix.ring.select.city;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.zenmeto.yijianhui.activity.R;
import com.fentalix.ring.db.dao.CityDao;
import com.fentalix.ring.db.model.City;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * City picker: every city of the city table (rows under a province), in pinyin order, filtered by
 * the search text. The pick is returned with result code 99 and the extra "lngCityName".
 */
public class ActivitySelectCity extends Activity {

	public static final int RESULT_CITY = 99;
	public static final String KEY_CITY_NAME = "lngCityName";

	private final List<String> mAllCities = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectcity);

		// Provinces are the rows whose parent code is "0".
		for (City city : CityDao.getInstance().getListForNotEq(City.TableColumn.CITY_PARENT_CODE, "0")) {
			mAllCities.add(city.cityName);
		}
		Collections.sort(mAllCities, Collator.getInstance(Locale.CHINA));

		// ArrayAdapter keeps and edits the list it is given, so it gets a copy. Otherwise its
		// clear() and add() in afterTextChanged would empty mAllCities and lose the cities for the
		// next search.
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>(mAllCities));
		ListView list = (ListView) findViewById(R.id.list_view);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				// getItem reads the filtered list, so the position maps to the row shown, not to
				// mAllCities.
				data.putExtra(KEY_CITY_NAME, mAdapter.getItem(position));
				// Callers must test for 99, not RESULT_OK. Leaving by the back image sets no
				// result, so the caller gets RESULT_CANCELED.
				setResult(RESULT_CITY, data);
				finish();
			}
		});

		((EditText) findViewById(R.id.sh)).addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// A blank key trims to "", which every name contains, so clearing the box restores
				// the full list. Otherwise it is a plain substring test: "州" keeps "广州" and "杭州",
				// in sorted order.
				String key = s.toString().trim();
				mAdapter.clear();
				for (String name : mAllCities) {
					if (name.contains(key)) {
						mAdapter.add(name);
					}
				}
			}
		});

		findViewById(R.id.imgback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
