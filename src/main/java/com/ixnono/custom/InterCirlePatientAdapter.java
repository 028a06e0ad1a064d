/*
 * Binds patient-circle posts to list rows: HTML-rendered title and content, posting time, like and
 * comment counts, author name and avatar, and up to three attached images in a nested grid.
 * Tapping the like icon on a post not yet liked sends its id to the server; on success the post
 * object is updated and, if the row still shows that post, so are its views. Comment taps go to a
 * listener handed in by the caller. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.ixnono.custom;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmeto.yijianhui.activity.R;
import com.ixnono.entity.IntercirelPatients;
import com.ixnono.entity.LoginInfo;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class InterCirlePatientAdapter extends BaseAdapter {
	/**
	 * Private, but getData returns this same list object, so callers can read and change it
	 * directly.
	 */
	private List<IntercirelPatients> patientsList = new ArrayList<IntercirelPatients>();
	private LayoutInflater inflater;
	private Context context;
	/**
	 * One listener shared by every row's comment icon; it can tell rows apart from the clicked
	 * view's tag, which getView sets to the row position.
	 */
	private View.OnClickListener CommentClick;
	private ImageLoaderTool imageLoaderTool;

	public InterCirlePatientAdapter(Context context, View.OnClickListener CommentClick) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.CommentClick = CommentClick;
		imageLoaderTool = new ImageLoaderTool();
		imageLoaderTool.initImageLoader(context,
				R.drawable.family_other_member_img,
				R.drawable.family_other_member_img,
				R.drawable.family_other_member_img, 1000);
	}

	@Override
	public int getCount() {
		return patientsList.size();
	}

	@Override
	public Object getItem(int position) {
		return patientsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Final so the click listener and the asynchronous callback below can capture it; the
		// callback still checks whether this holder has moved on to another row before touching
		// its views.
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.intercirle_patients_listview_item, null);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.patients_title);
			holder.tv_context = (TextView) convertView
					.findViewById(R.id.patients_context);
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.patients_time);
			holder.tv_zan = (TextView) convertView.findViewById(R.id.zan_tv);
			holder.tv_comment = (TextView) convertView
					.findViewById(R.id.comment_number_tv);
			holder.tv_name = (TextView) convertView.findViewById(R.id.name_tv);
			holder.img_head = (ImageView) convertView
					.findViewById(R.id.head_img);
			holder.img_zan = (ImageView) convertView.findViewById(R.id.zan_img);
			holder.img_comment = (ImageView) convertView
					.findViewById(R.id.comment_img);
			holder.img_gridview = (MyGridView) convertView
					.findViewById(R.id.patients_gridView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_title.setText(Html.fromHtml(patientsList.get(position).getTitle()));
		holder.tv_context.setText(Html.fromHtml(patientsList.get(position).getContent()));

		holder.tv_time.setText("发布时间："
				+ patientsList.get(position).getCreateDateName());
		// Counts are turned into strings first, because passing an int to setText would be taken
		// as a string resource id.
		holder.tv_zan.setText(new StringBuilder().append(patientsList.get(position).getSupportCount()).toString());
		holder.tv_comment.setText(new StringBuilder().append(patientsList.get(position).getCommentCount()).toString());
		holder.tv_name.setText(patientsList.get(position).getCreateByName());
		holder.img_comment.setOnClickListener(CommentClick);

		// The icon is set on every bind, in both cases, because a recycled row may still show the
		// state of the post it held before.
		if (patientsList.get(position).getIsSoupport()) {
			holder.img_zan.setImageResource(R.drawable.intercirle_zan_pre);
		} else {
			holder.img_zan.setImageResource(R.drawable.intercirle_zan);
		}

		// A new listener per bind replaces the old one, so a recycled row always acts on its
		// current position.
		holder.img_zan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Taps on an already-liked post are ignored here.
				if(!patientsList.get(position).getIsSoupport()){

				// Login state is read as a string and must equal isLogin; otherwise a short toast
				// asks the user to log in and no request goes out.
				if (!LoginInfo.getLOGINSTATE(context).equals("isLogin")) {
					Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
					return;
				}

				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				// The post id is sent as circleId, and the reply carries the new like count.
				nvps.add(new BasicNameValuePair("circleId", new StringBuilder()
						.append(patientsList.get(position).getId()).toString()));
				Server.getData(new PhrHttpRequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						Toast.makeText(context, "点赞失败",
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> data) {
						try {
							JSONObject dataJson = new JSONObject(data.result);

							// stateCode only has to contain success; the data field then holds the
							// updated like count.
							if (dataJson.getString("stateCode").contains(
									"success")) {
								int k = dataJson.getInt("data");
								
								// The row may have been recycled for another post while the
								// request ran; img_comment's tag holds the position the row was
								// last bound to, so the views change only when it still equals
								// this position. Integer.valueOf boxes position so equals can
								// compare it with the boxed tag.
								if (Integer.valueOf(position).equals(holder.img_comment.getTag())) {
									holder.img_zan.setImageResource(R.drawable.intercirle_zan_pre);
									holder.tv_zan.setText(new StringBuilder()
											.append(k).toString());
								}
								
								// The model is updated even when the row has moved on, so a later
								// bind of this post shows the liked icon and the new count.
								patientsList.get(position).setIsSoupport(true);
								patientsList.get(position).setSupportCount(k);

							} else {
								// On any other stateCode, the server's error text, pulled out by
								// AreaUtil, is shown.
								Toast.makeText(context,
										AreaUtil.getErrorMsg(data.result), Toast.LENGTH_LONG)
										.show();
							}

						} catch (JSONException e) {
							// A malformed reply is only logged; the post stays unliked and the row
							// is unchanged.
							e.printStackTrace();
						}
					}

					@Override
					public Context getContext() {
						// Gives the request helper the adapter's context.
						return context;
					}
				}, "userCircle_supportOnclick.do", nvps);
			}
			}
		});

		// Set on every bind so the like callback above can tell whether this row still shows the
		// same position.
		holder.img_comment.setTag(position);

		// The author's avatar path is appended to the server base to build the image URL.
		imageLoaderTool.displayImage("http://health-portal.example/HealthServer"
				+ patientsList.get(position).getCreateByHeadImg(),
				holder.img_head);

		// img is a comma-separated list of image paths. A null or empty value clears the grid.
		if (patientsList.get(position).getImg() != null
				&& patientsList.get(position).getImg().length() > 0) {

			String[] imgs = patientsList.get(position).getImg().split(",");

			if (imgs != null && imgs.length > 0) {

				String[] img_s = imgs;

				// show at most three images
				if (imgs.length > 3) {
					// For example, "a,b,c,d" splits into four paths, and the copy keeps a, b and
					// c.
					img_s = new String[3];
					System.arraycopy(imgs, 0, img_s, 0, 3);
				}

				// A new grid adapter per bind, so a recycled row does not keep the previous post's
				// images.
				QuesImgAdapter mQuesImgAdapter = new QuesImgAdapter(context,
						img_s);

				mQuesImgAdapter.setNumColumns(3);
				holder.img_gridview.setAdapter(mQuesImgAdapter);
			}
		} else {
			// Clearing the adapter keeps a recycled row from showing the images of the post it
			// held before.
			holder.img_gridview.setAdapter(null);
		}

		return convertView;
	}


	
	class ViewHolder {
		public TextView tv_title;
		public TextView tv_context;
		public TextView tv_time;
		public TextView tv_zan;
		public TextView tv_comment;
		public TextView tv_name;

		public ImageView img_head;
		public ImageView img_zan;
		public ImageView img_comment;
		public MyGridView img_gridview;
	}

	public void addData(List<IntercirelPatients> patientsList) {
		// Appends, so existing positions keep pointing at the same posts.
		this.patientsList.addAll(patientsList);
		notifyDataSetChanged();
	}

	public void addClearData(List<IntercirelPatients> patientsList) {
		// Clears and refills the same list object, so a reference obtained from getData stays
		// current.
		this.patientsList.clear();
		this.patientsList.addAll(patientsList);
		notifyDataSetChanged();
	}

	public List<IntercirelPatients> getData() {
		return patientsList;
	}

}
