/*
 * Lets the user pick one of eight mood images in a grid, add an optional note of at most 70
 * characters, and upload both to the server. The grid selection is held twice: mSelectMap drives
 * the check marks the adapter draws, and position drives what onClick sends, with -1 meaning
 * nothing is chosen. onClick posts the mood label from getXqString and the note to "upindex.do".
 * Its callback swaps the button and progress bar through showRefesh, and on success parses the
 * reply, stores it in the host PublicActivity keyed by day, and updates the scores. The text
 * watcher trims over-long input and keeps the counter current.
 */
package com.ixnono.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ckt.vas.miles.helpers.GridItem;
import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.custom.HealthTool;
import com.ixnono.entity.LoginInfo;
import com.ixnono.entity.XqAllJsonObject;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.ixnono.util.ToolUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//心情
public class XqUploadFragment extends Fragment implements View.OnClickListener {

	private View rootView;
	private ImageButton imageBtn;
	private Dialog noticeDialog;
	Button button;
	private ProgressBar progressBar;
	/**
	 * Filled in onCreateView with today's date formatted as yyyy-MM-dd.
	 */
	private String taday = "";
	private TextView lenght_tv;
	EditText mEditText;
	/**
	 * Note length cap, enforced by the text watcher and shown in the counter as "n/70".
	 */
	private final static int MAX_COUNT = 70;

	private GridView mGridView;
	private GridAdapter mGridAdapter;
	/**
	 * After any grid tap this holds at most one entry; true means that position is checked, and a
	 * missing entry is drawn unchecked.
	 */
	private Map<Integer, Boolean> mSelectMap = new HashMap<Integer, Boolean>();

	/**
	 * The index into this array is both the grid position and the key for getXqString, so its
	 * order must match the labels 0 to 7.
	 */
	private int[] mImgIds = new int[] { R.drawable.img_a, R.drawable.img_b,
			R.drawable.img_c, R.drawable.img_d, R.drawable.img_e,
			R.drawable.img_f, R.drawable.img_g, R.drawable.img_h };

	/**
	 * Selected grid index, or -1 when no mood is chosen; onClick refuses to upload while it is -1.
	 */
	private int position = -1;

	/**
	 * Stores param in the fragment's arguments under the key "param".
	 */
	public static Fragment createXqUploadFragment(String param) {
		XqUploadFragment xqUploadFragment = new XqUploadFragment();
		Bundle b = new Bundle();
		b.putString("param", param);
		xqUploadFragment.setArguments(b);
		return xqUploadFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.xq_upload, null);
		mEditText = (EditText) rootView.findViewById(R.id.editText1);
		mEditText.addTextChangedListener(mTextWatcher);
		// Places the cursor after any text already in the field.
		mEditText.setSelection(mEditText.length());

		lenght_tv = (TextView) rootView.findViewById(R.id.count);
		// Shows the counter before any typing, so an empty field reads "0/70".
		setLeftCount();

		SimpleDateFormat tadayformatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		taday = tadayformatter.format(curDate);

		mGridView = (GridView) rootView.findViewById(com.baidu.navisdk.R.string.nsdk_string_rg_tip_voice_safe);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		mGridAdapter = new GridAdapter(getActivity());
		mGridView.setAdapter(mGridAdapter);

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Toggle logic: tapping 2 with no entry gives cheack true, so the map becomes
				// {2:true} and position becomes 2. Tapping 2 again reads true, flips it to false
				// and sets position to -1. Tapping 5 afterwards finds no entry for 5, so cheack is
				// true.
				boolean cheack = true;
				if (mSelectMap.get(position) != null) {
					cheack = mSelectMap.get(position) ? false : true;
				}
				// 清空
				mSelectMap.clear();

				// The map was cleared just before this, so only the tapped cell can be checked;
				// the grid is single-choice.
				mSelectMap.put(position, cheack);
				if (cheack) {
					XqUploadFragment.this.position = position;
				} else {
					XqUploadFragment.this.position = -1;
				}
				// 提示更新
				mGridAdapter.notifyDataSetChanged();
			}
		});

		button = (Button) rootView.findViewById(com.baidu.navisdk.R.string.nsdk_string_od_nav_how_to_get_offline_detail);
		button.setOnClickListener(this);

		setTitle("每日心情");

		return rootView;
	}

	@Override
	public void onClick(View v) {

		// Guard: nothing is sent until a mood has been picked.
		if (position == -1) {
			Toast.makeText(getActivity(), "请选择一个心情状态", Toast.LENGTH_LONG)
					.show();

		} else {

			PhrHttpRequestCallBack<String> requestCallBack = new PhrHttpRequestCallBack<String>() {

				@Override
				public void onStart() {
					// Hides the button while the request runs, so a second upload cannot start.
					showRefesh(true);
				}

				@Override
				public void onFailure(HttpException e, String strMsg) {
					HealthTool.toast(getActivity(), "上传失败", 0);
					showRefesh(false);

				}

				@Override
				public void onSuccess(ResponseInfo<String> r) {
					showRefesh(false);
					try {
						// The fragment may be detached by the time the reply arrives; in that case
						// the reply is ignored.
						if (getActivity() != null) {
							// Casts to PublicActivity; a host of any other type throws, and the
							// catch below turns that into a failure toast.
							PublicActivity publicActivity = (PublicActivity) getActivity();

							Log.e("XqUploadFragmentdsssssssssssssssssssss",
									r.result);

							Gson gson = new Gson();

							XqAllJsonObject xqAllJsonObject = gson.fromJson(
									r.result,
									new TypeToken<XqAllJsonObject>() {
									}.getType());
							// Success is a substring test on the state code, so any code
							// containing "success" counts.
							if (xqAllJsonObject.getStateCode().contains(
									"success")) {
								// Stores the reply under the day the server reports, so the host
								// can look it up by date.
								publicActivity.getXqRealMessageHashMap().put(
										xqAllJsonObject.getDay(),
										xqAllJsonObject);

								publicActivity.refreashMessage(xqAllJsonObject,
										true);
								LoginInfo.setPublicScores(
										xqAllJsonObject.getScores(),
										getActivity());

								// The success toast and leaving the screen happen only when
								// showDailyPhotoDialog returns false; otherwise the fragment stays
								// open.
								if (!ToolUtil.showDailyPhotoDialog(
										getActivity(), true)) {
									HealthTool.toast(getActivity(), "上传成功", 0);
									getActivity().onBackPressed();
								}

							} else {
								// A failure code is turned into user text through
								// AreaUtil.getMessage.
								HealthTool.toast(getActivity(), AreaUtil
										.getMessage(xqAllJsonObject
												.getStateCode()), 0);
							}
						}
					} catch (Exception e) {
						// Any exception here, such as a null or malformed response, is logged and
						// reported. The progress bar was already hidden above.
						e.printStackTrace();
						if (getActivity() != null) {
							HealthTool.toast(getActivity(), "上传失败", 0);
						}
					}

				}

				@Override
				public Context getContext() {
					return getActivity();
				}
			};
			// The upload carries target "xq", d (the mood label text, not the index) and c (the
			// note, which may be empty).
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("target", "xq"));
			nameValuePairs.add(new BasicNameValuePair("d", this
					.getXqString(position)));
			nameValuePairs.add(new BasicNameValuePair("c", mEditText.getText()
					.toString()));
			Server.getData(requestCallBack, "upindex.do", nameValuePairs);
		}
	}

	/**
	 * Maps a grid index to its label, and any other index to "未知". The grid captions and the
	 * uploaded value both come from here, so the caption the user sees is the value that is sent.
	 */
	public String getXqString(int postion) {
		switch (postion) {
		case 0:
			return "非常开心";
		case 1:
			return "很开心";
		case 2:
			return "比较开心";
		case 3:
			return "非常不开心";
		case 4:
			return "很不开心";
		case 5:
			return "比较不开心";
		case 6:
			return "云淡风轻";
		case 7:
			return "心如止水";
		default:
			return "未知";

		}

	}

	/**
	 * Called with true from onStart and with false on every outcome, so exactly one of the
	 * progress bar and the button is visible.
	 */
	public void showRefesh(boolean isShowProgress) {
		if (isShowProgress) {
			progressBar.setVisibility(View.VISIBLE);
			button.setVisibility(View.GONE);

		} else {
			progressBar.setVisibility(View.GONE);
			button.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Needs rootView to be inflated already, which is why onCreateView calls it last. The header's
	 * back button forwards to the activity's back handling.
	 */
	public void setTitle(String title) {
		TextView topTitle = (TextView) rootView.findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format);

		topTitle.setText(title);
		imageBtn = (ImageButton) rootView.findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format);

		imageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});

	}

	private class GridAdapter extends BaseAdapter {
		private Context mContext;

		public GridAdapter(Context ctx) {
			this.mContext = ctx;
		}

		@Override
		public int getCount() {
			// Eight cells, one per drawable in mImgIds.
			return mImgIds.length;
		}

		@Override
		public Integer getItem(int position) {

			return mImgIds[position];
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			GridItem gridItem = null;
			// Reuses a recycled cell when the grid offers one, and creates a GridItem only when
			// none is offered.
			if (convertView == null) {
				gridItem = new GridItem(mContext);

				gridItem.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			} else {
				gridItem = (GridItem) convertView;
			}
			gridItem.setImgResId(getItem(position));
			// A position with no map entry is drawn unchecked.
			gridItem
					.setChecked(mSelectMap.get(position) == null ? false
							: mSelectMap.get(position));

			gridItem.setText(getXqString(position));

			return gridItem;
		}

	}

	/**
	 * 输入字符数变化监听器
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		private int editStart;
		private int editEnd;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = mEditText.getSelectionStart();
			editEnd = mEditText.getSelectionEnd();
			// Detached so that the setText below does not call afterTextChanged again.
			mEditText.removeTextChangedListener(mTextWatcher);
			// Deletes the character before the cursor until the text fits. For example, pasting 5
			// characters at the end of a 70-character note gives length 75 with the cursor at 75;
			// five passes delete 74 down to 70, leaving 70 characters and the cursor at 70.
			while (s.toString().length() > MAX_COUNT) {
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			mEditText.setText(s);
			// Puts the cursor back at its position after the deletions.
			mEditText.setSelection(editStart);
			mEditText.addTextChangedListener(mTextWatcher);
			setLeftCount();
		}
	};

	/**
	 * 显示当前已输入字符个数与上限
	 */
	private void setLeftCount() {
		lenght_tv.setText(String
				.valueOf(getInputCount(mEditText.getText())) + "/"
				+ MAX_COUNT);
	}

	/**
	 * 获取输入字符个数
	 * 
	 * @param s
	 *            输入文本
	 * @return 字符个数
	 */
	private long getInputCount(Editable s) {
		// Counts UTF-16 chars, the same unit as the MAX_COUNT check.
		return s.toString().length();
	}
}
