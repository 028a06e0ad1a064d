/*
 * Shows question records as list rows. Each row has a status label in its own colour, a title
 * built from a doctor, service or quick-question name, an icon and an unread badge. The owner
 * supplies rows through addAllInfos, which appends, or addClearQuestion, which replaces; both call
 * notifyDataSetChanged so the list redraws, while clearData empties the list without redrawing.
 * The constructor configures the shared image loader and the display options that getView uses for
 * every remote icon. getView recycles rows through ViewHolder tags and picks each row's text and
 * icon from the record's state and, for some states, its type.
 */
package com.ixnono.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.ixnono.entity.QuestionsRecordEntity;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.ArrayList;
import java.util.List;

public class HxQuestionAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Backing list owned by the adapter. It starts empty so getCount is 0 before data arrives, and
	 * the add and clear methods change it in place.
	 */
	private List<QuestionsRecordEntity> questionsRecordEntities = new ArrayList<QuestionsRecordEntity>();
	private LayoutInflater inflater;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	 private DisplayImageOptions options;

	public HxQuestionAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);

		// Loader settings: worker threads run at priority 3 (NORM_PRIORITY 5 minus 2), only one
		// decoded size per image is kept in memory, and the disc cache in the app cache directory
		// uses MD5-hashed file names capped at 10 * 1024 * 1024 = 10,485,760 bytes. LIFO queueing
		// makes the most recently requested rows load first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCache(new TotalSizeLimitedDiscCache(StorageUtils.getCacheDirectory(context), new Md5FileNameGenerator(), 10 * 1024 * 1024))
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs() // Remove for release app
				.build();
		// getInstance returns the library's process-wide singleton, so this loader and its caches
		// are shared with every other class that uses it.
		imageLoader = com.nostra13.universalimageloader.
				  core.ImageLoader.getInstance();
		imageLoader.init(config);
		// Each remote icon shows the default doctor drawable while loading, for an empty URI and
		// on failure. It is cached in memory and on disc and drawn with 5-pixel rounded corners.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.doctor_list_defalt)
				.showImageForEmptyUri(R.drawable.doctor_list_defalt)
				.showImageOnFail(R.drawable.doctor_list_defalt).cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(5))
				.build();
	}

	/**
	 * Keeps a row's child views in the row's tag so recycled rows skip findViewById.
	 */
	public static class ViewHolder {
		public TextView time, quesNumTv, quescontentTv, stateeTv;
		public ImageView quesIcon_iv;
		TextView unreadLabel;
	}

	@Override
	public int getCount() {
		return questionsRecordEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return questionsRecordEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so a row's id changes when rows before it are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Nothing is bound while the list is empty; getCount is 0 then, so the list does not ask
		// for rows.
		if (questionsRecordEntities != null && questionsRecordEntities.size() > 0) {
			// A new row is inflated and its views are looked up once. A recycled row reuses the
			// holder stored in its tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.ques_item2, null);
				holder = new ViewHolder();
				QuestionsRecordEntity ques = new QuestionsRecordEntity();
				holder.quesNumTv = (TextView) convertView.findViewById(R.id.quesnum_tv);
				holder.time = (TextView) convertView.findViewById(R.id.ask_time);
				holder.quescontentTv = (TextView) convertView.findViewById(R.id.ques_content);
				holder.stateeTv = (TextView) convertView.findViewById(R.id.state_tv);
				holder.quesIcon_iv = (ImageView) convertView.findViewById(R.id.quesicon_iv);
				holder.unreadLabel = (TextView) convertView
						.findViewById(R.id.unread_msg_number);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				QuestionsRecordEntity ques = questionsRecordEntities.get(position);
				holder.quescontentTv.setText(ques.getQues_info());
				// The state chooses the label text, its colour, and where the title and icon come
				// from. States other than 0 to 5 set none of these, so the row keeps them from its
				// recycled use and only the content, badge and time change.
				if (ques.getState() == 0) {
					String text = "\u672a\u56de\u7b54";
					holder.stateeTv.setTextColor(Color.parseColor("#d571f6"));
					holder.stateeTv.setText(text);
					// In state 0, type 1 shows the fixed quick-question title with the local
					// drawable, and type 2 shows the doctor's name with a remote head image.
					if (ques.getType() == 1) {
						holder.quesIcon_iv.setImageResource(R.drawable.question_list_quik);
						// A non-empty replacement name is appended inside the fixed parenthesised
						// text. Null and the empty string both give the plain title.
						if (ques.getReplaceName() != null
								&& !ques.getReplaceName().equals("")) {
							holder.quesNumTv.setText("\u5feb\u901f\u63d0\u95ee(\u4ee3"
									+ ques.getReplaceName() + "\u63d0\u95ee)");
						} else {
							holder.quesNumTv.setText("\u5feb\u901f\u63d0\u95ee");
						}
					} 
					else if (ques.getType() == 2) {
						// Doctor head paths are joined to the server base URL, whereas service
						// heads are passed to the loader as complete URIs.
						imageLoader.displayImage("http://server.example/HealthServer"
								+ ques.getDoctorHead(), holder.quesIcon_iv, options,
								new AnimateFirstDisplayListener());
						if (ques.getReplaceName() != null
								&& !ques.getReplaceName().equals("")) {
							holder.quesNumTv.setText(ques.getDoctor() + "(\u4ee3"
									+ ques.getReplaceName() + "\u63d0\u95ee)");
						} else {
							holder.quesNumTv.setText(ques.getDoctor());
						}
					}
				} 
				else if (ques.getState() == 1) {
					// State 1 shares its label text and colour with state 3, but takes its title
					// and icon from the doctor rather than the service.
					String text = "\u8fdb\u884c\u4e2d";
					holder.stateeTv.setTextColor(Color.parseColor("#10d7a1"));
					holder.stateeTv.setText(text);
					if (ques.getReplaceName() != null
							&& !ques.getReplaceName().equals("")) {
						holder.quesNumTv.setText(ques.getDoctor() + "(\u4ee3"
								+ ques.getReplaceName() + "\u63d0\u95ee)");
					} else {
						holder.quesNumTv.setText(ques.getDoctor());
					}
					if (ques.getDoctorHead() != null) {
						imageLoader.displayImage("http://server.example/HealthServer"
								+ ques.getDoctorHead(), holder.quesIcon_iv, options,
								new AnimateFirstDisplayListener());
					}
				} 
				else if (ques.getState() == 2) {
					String text = "\u5f85\u8bc4\u4ef7";
					holder.stateeTv.setTextColor(Color.parseColor("#ec2369"));
					holder.stateeTv.setText(text);
					// States 2 and 4 prefer the service: a non-empty service name selects the
					// service name and head, otherwise the doctor's are used. Example: a
					// replacement name with an empty service name gives the doctor's name plus the
					// replacement suffix and the server-prefixed doctor head.
					if (ques.getReplaceName() != null
							&& !ques.getReplaceName().equals("")) {
						if (ques.getServiceName() != null 
								&& !ques.getServiceName().equals("")) {
							holder.quesNumTv.setText(ques.getServiceName()
									+ "(\u4ee3" + ques.getReplaceName() + "\u63d0\u95ee)");
							if (ques.getServiceHead() != null) {
								imageLoader.displayImage(ques.getServiceHead(),
										holder.quesIcon_iv, options,
										new AnimateFirstDisplayListener());
							}
						} else {

							holder.quesNumTv.setText(ques.getDoctor() + "(\u4ee3"
									+ ques.getReplaceName() + "\u63d0\u95ee)");
							if (ques.getDoctorHead() != null) {
								imageLoader.displayImage("http://server.example/HealthServer"
										+ ques.getDoctorHead(), holder.quesIcon_iv,
										options, new AnimateFirstDisplayListener());
							}
						}
					} else {

						if (ques.getServiceName() != null
								&& !ques.getServiceName().equals("")) {
							holder.quesNumTv.setText(ques.getServiceName());
							if (ques.getServiceHead() != null) {
								imageLoader.displayImage(ques.getServiceHead(),
										holder.quesIcon_iv, options,
										new AnimateFirstDisplayListener());
							}
						} else {
							holder.quesNumTv.setText(ques.getDoctor());
							if (ques.getDoctorHead() != null) {
								imageLoader.displayImage("http://server.example/HealthServer"
										+ ques.getDoctorHead(), holder.quesIcon_iv,
										options, new AnimateFirstDisplayListener());
							}
						}
					}
				}
				else if (ques.getState() == 5) {
					String text = "\u5df2\u5173\u95ed";
					holder.stateeTv.setTextColor(Color.parseColor("#e89614"));
					holder.stateeTv.setText(text);
					// In state 5, only type 1 gets the quick-question title and drawable; every
					// other type uses the doctor's name and head.
					if (ques.getType() == 1) {
						holder.quesIcon_iv.setImageResource(R.drawable.question_list_quik);
						if (ques.getReplaceName() != null
								&& !ques.getReplaceName().equals("")) {
							holder.quesNumTv.setText("\u5feb\u901f\u63d0\u95ee(\u4ee3"
									+ ques.getReplaceName() + "\u63d0\u95ee)");
						} else {
							holder.quesNumTv.setText("\u5feb\u901f\u63d0\u95ee");
						}
					} 
					else {
						if (ques.getReplaceName() != null
								&& !ques.getReplaceName().equals("")) {
							holder.quesNumTv.setText(ques.getDoctor() + "(\u4ee3"
									+ ques.getReplaceName() + "\u63d0\u95ee)");
						} else {
							holder.quesNumTv.setText(ques.getDoctor());
						}
						if (ques.getDoctorHead() != null) {
							imageLoader.displayImage("http://server.example/HealthServer"
									+ ques.getDoctorHead(), holder.quesIcon_iv,
									options, new AnimateFirstDisplayListener());

						}
					}
				}
				else if (ques.getState() == 3) {
					String text = "\u8fdb\u884c\u4e2d";
					holder.stateeTv.setTextColor(Color.parseColor("#10d7a1"));
					holder.stateeTv.setText(text);
					// State 3 always takes its title and icon from the service, with no fallback
					// to the doctor as in states 2 and 4.
					if (ques.getReplaceName() != null
							&& !ques.getReplaceName().equals("")) {
						holder.quesNumTv.setText(ques.getServiceName() + "(\u4ee3"
								+ ques.getReplaceName() + "\u63d0\u95ee)");
					} else {
						holder.quesNumTv.setText(ques.getServiceName());
					}
					if (ques.getServiceHead() != null) {
						imageLoader.displayImage(ques.getServiceHead(),
								holder.quesIcon_iv, options,
								new AnimateFirstDisplayListener());
					}
				}
				else if (ques.getState() == 4) {
					// State 4 makes the same service-or-doctor choice as state 2 and differs only
					// in label text and colour.
					String text = "\u67e5\u770b\u8bc4\u4ef7";
					holder.stateeTv.setTextColor(Color.parseColor("#fc780e"));
					holder.stateeTv.setText(text);
					if (ques.getReplaceName() != null
							&& !ques.getReplaceName().equals("")) {
						if (ques.getServiceName() != null
								&& !ques.getServiceName().equals("")) {
							holder.quesNumTv.setText(ques.getServiceName()
									+ "(\u4ee3" + ques.getReplaceName() + "\u63d0\u95ee)");
							if (ques.getServiceHead() != null) {
								imageLoader.displayImage(ques.getServiceHead(),
										holder.quesIcon_iv, options,
										new AnimateFirstDisplayListener());
							}
						} else {

							holder.quesNumTv.setText(ques.getDoctor() + "(\u4ee3"
									+ ques.getReplaceName() + "\u63d0\u95ee)");
							if (ques.getDoctorHead() != null) {
								imageLoader.displayImage("http://server.example/HealthServer"
										+ ques.getDoctorHead(), holder.quesIcon_iv,
										options, new AnimateFirstDisplayListener());

							}
						}
					} else {
						if (ques.getServiceName() != null
								&& !ques.getServiceName().equals("")) {
							holder.quesNumTv.setText(ques.getServiceName());
							if (ques.getServiceHead() != null) {
								imageLoader.displayImage(ques.getServiceHead(),
										holder.quesIcon_iv, options,
										new AnimateFirstDisplayListener());
							}
						} else {
							holder.quesNumTv.setText(ques.getDoctor());
							if (ques.getDoctorHead() != null) {
								imageLoader.displayImage("http://server.example/HealthServer"
										+ ques.getDoctorHead(), holder.quesIcon_iv,
										options, new AnimateFirstDisplayListener());
							}
						}
					}
				}

				// The badge shows the count only when it is positive. Otherwise it is set to GONE,
				// so a recycled row never keeps an old count and the badge takes no space.
				if (ques.getUnreadCount() > 0) {
					holder.unreadLabel.setText(String.valueOf(ques.getUnreadCount()));
					holder.unreadLabel.setVisibility(View.VISIBLE);

				} else {
					holder.unreadLabel.setVisibility(View.GONE);
				}
				holder.time.setText(ques.getBefQuesTime());
			} catch (Exception e) {
			}
		}

		return convertView;
	}

	/**
	 * Returns the live backing list; changes made through it reach the view only after the adapter
	 * is notified.
	 */
	public List<QuestionsRecordEntity> getInfos() {
		return questionsRecordEntities;
	}

	/**
	 * Appends to the existing rows and redraws. The log line prints the list size and getCount,
	 * which are the same value.
	 */
	public void addAllInfos(List<QuestionsRecordEntity> addinformations) {
		questionsRecordEntities.addAll(addinformations);
		notifyDataSetChanged();
		Log.e("addAllInfos", String.valueOf(questionsRecordEntities.size()) + "-"
				+ getCount());

	}

	/**
	 * Empties the list in place without notifyDataSetChanged, so the view keeps its old rows until
	 * a later add call notifies.
	 */
	public void clearData() {
		questionsRecordEntities.clear();
	}

	/**
	 * Replaces all rows with the given records and notifies once, after logging each record's id
	 * and unread count.
	 */
	public void addClearQuestion(List<QuestionsRecordEntity> addinformations) {
		this.questionsRecordEntities.clear();
		questionsRecordEntities.addAll(addinformations);
		for (int i = 0; i < questionsRecordEntities.size(); i++) {
			Log.e("questionId", questionsRecordEntities.get(i).getId() + ":"
					+ questionsRecordEntities.get(i).getUnreadCount());
		}
		notifyDataSetChanged();
	}

}
