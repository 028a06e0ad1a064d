/*
 * Backs a list of consultation questions, one row per QuestionsRecordEntity. The constructor sets
 * up the shared Universal Image Loader instance and the display options before any row is drawn.
 * getView fills a recycled or new row with the question text, a state label, an asker name, a head
 * image and a time. addAllInfos appends rows, addClearQuestion replaces them, and clearData
 * empties them; only the first two call notifyDataSetChanged.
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EvaluationConsultAdapter extends BaseAdapter {

	/**
	 * The list is created here and never reassigned, so it is never null. Callers reach the same
	 * object through getInfos.
	 */
	private List<QuestionsRecordEntity> questionsRecordEntities = new ArrayList<QuestionsRecordEntity>();
	private LayoutInflater inflater;
	private Context context;

	private ImageLoader imageLoader;// 图片加载引擎
	private DisplayImageOptions options;// 设置加载图片的配置
	
	public EvaluationConsultAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// 初始化
		File cacheDir =  StorageUtils.getCacheDirectory(context);
		// Worker threads run at NORM_PRIORITY - 2, which is 5 - 2 = 3. The disc cache is capped at
		// 10 * 1024 * 1024 = 10,485,760 bytes and uses MD5-derived file names. LIFO order loads
		// the most recently requested image first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2)
	    	  .denyCacheImageMultipleSizesInMemory()
	    	  .discCache(new TotalSizeLimitedDiscCache(cacheDir,new Md5FileNameGenerator(), 10 * 1024 * 1024))
	    	  .tasksProcessingOrder(QueueProcessingType.LIFO)
	    	  .writeDebugLogs() // Remove for release app
	    	  .build();
	      //初始化config
	      imageLoader = ImageLoader.getInstance();
	      // getInstance returns one process-wide loader, so this configuration and its caches are
	      // shared with every other user of that instance. Each new adapter calls init on it
	      // again.
	      imageLoader.init(config);
	      // One placeholder drawable covers loading, an empty URI and failure.
	      // RoundedBitmapDisplayer(5) rounds the corners with a radius of 5.
	      options = new DisplayImageOptions.Builder()
	      .showStubImage(R.drawable.doctor_list_defalt)//设置图片下载期间显示的图片
	      .showImageForEmptyUri(R.drawable.doctor_list_defalt)//设置图片Uri为空或是错误的时候显示的图片
	      .showImageOnFail(R.drawable.doctor_list_defalt)//设置图片加载或解码过程中发生错误显示的图片
	      .cacheInMemory(true)//设置下载的图片是否缓存在内存中
	      .cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
	      .displayer(new RoundedBitmapDisplayer(5))  // 设置成圆角图片
	      .build();//构建完成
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With an empty list nothing is bound and convertView is returned as passed in, which may
		// be null. A list view asks for rows only while getCount is above zero.
		if(questionsRecordEntities!=null&&questionsRecordEntities.size() > 0)
		{
			ViewHolder holder;
			// A row is inflated once and its child views are cached in a ViewHolder stored as the
			// tag. Recycled views reuse that holder, so each field must be rewritten below or it
			// keeps the previous row's content.
			if(convertView==null)
			{
				convertView = inflater.inflate(R.layout.ques_item2, null);
				holder=new ViewHolder();
				QuestionsRecordEntity entity = new QuestionsRecordEntity();
				holder.quesNumTv = (TextView) convertView.findViewById(R.id.quesnum_tv);
				holder.time = (TextView) convertView.findViewById(R.id.ask_time);
				holder.quescontentTv = (TextView) convertView.findViewById(R.id.ques_content);
				holder.stateeTv = (TextView) convertView.findViewById(R.id.state_tv);
				holder.quesIcon_iv = (ImageView) convertView.findViewById(R.id.quesicon_iv);
				holder.unreadLabel = (TextView) convertView.findViewById(R.id.unread_msg_number);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			// Any exception while binding is caught and dropped, so the row keeps whichever fields
			// were set before the throw.
			try {
				int state = 0;
				String stateStr = "";
				QuestionsRecordEntity entity = questionsRecordEntities.get(position);
				holder.quescontentTv.setText(entity.getQues_info());
				state = entity.getState();
				// State 4 shows 查看评价 (view evaluation) and state 2 shows 待评价 (awaiting
				// evaluation), each in its own color. Any other state sets empty text and leaves
				// the text color from the row the view last held.
				if (state == 4) {
					stateStr = "查看评价";
					holder.stateeTv.setTextColor(Color.parseColor("#fc780e"));
				} else if (state==2) {
					stateStr = "待评价";
					holder.stateeTv.setTextColor(Color.parseColor("#ec2369"));
				} 
				holder.stateeTv.setText(stateStr);
				// A non-empty service name takes precedence over the doctor name. If a replace
				// name is also set, service name A and replace name B give A(代B提问), marking a
				// question asked on B's behalf.
				if(entity.getServiceName()!=null&&!entity.getServiceName().equals("")){
					if(entity.getReplaceName()!=null&&!entity.getReplaceName().equals("")){
						holder.quesNumTv.setText(entity.getServiceName()+"(代"+entity.getReplaceName()+"提问)");
					}else{
						holder.quesNumTv.setText(entity.getServiceName());
					}
					// The service head is appended after a trailing slash; the doctor head below
					// is appended with none. A null head shows the default image.
					if(entity.getServiceHead() != null){
						imageLoader.displayImage("http://phr.healthapp.example/HealthWeb/"+entity.getServiceHead(), holder.quesIcon_iv, options,
								new AnimateFirstDisplayListener());
					}else{
						// A null URI makes the loader show the empty-URI drawable from options,
						// which also replaces a recycled row's old picture.
						imageLoader.displayImage(null, holder.quesIcon_iv, options);
					}
				}else{
					holder.quesNumTv.setText(entity.getDoctor());
					if(entity.getDoctorHead() != null){
						imageLoader.displayImage("http://phr.healthapp.example/HealthServer"+entity.getDoctorHead(), holder.quesIcon_iv, options,
								new AnimateFirstDisplayListener());
					}else{
						imageLoader.displayImage(null, holder.quesIcon_iv, options);
					}
				}

				holder.time.setText(entity.getBefQuesTime());
			} catch (Exception e) {
			}
		}
		return convertView;
	}
	
	/**
	 * Returns the live backing list. Changes made through it reach the view only after a later
	 * notifyDataSetChanged.
	 */
	public List<QuestionsRecordEntity> getInfos()
	{
		return questionsRecordEntities;
	}
	
	/**
	 * Appends after the existing rows, then notifies so the list redraws. The log prints the list
	 * size and getCount, which read the same list.
	 */
	public void addAllInfos(List<QuestionsRecordEntity> infos)
	{
		questionsRecordEntities.addAll(infos);
		
		notifyDataSetChanged();
		Log.e("addAllInfos",questionsRecordEntities.size() + "-"
				+ getCount());
	}
	/**
	 * Empties the list without notifying, so an attached view keeps showing old rows until the
	 * next notify from addAllInfos or addClearQuestion.
	 */
	public void clearData()
	{
		questionsRecordEntities.clear();
	}
	/**
	 * 类描述：ViewHolder用以缓存控件
	 */
	public static class ViewHolder {
		public TextView quesNumTv;
		public TextView time;
		public TextView quescontentTv;
		public TextView stateeTv;
		TextView unreadLabel;
		public ImageView quesIcon_iv;
	}
	
	/**
	 * Replaces all rows with the given list, logs each question's id and unread count as id:count,
	 * then notifies once at the end.
	 */
	public void addClearQuestion(List<QuestionsRecordEntity> addinformations)
	{
		questionsRecordEntities.clear();
		questionsRecordEntities.addAll(addinformations);
		for (int i = 0; i < questionsRecordEntities.size(); i++) {
			Log.e("questionId", questionsRecordEntities.get(i).getId()+":"+questionsRecordEntities.get(i).getUnreadCount());
		}
		
		notifyDataSetChanged();
	}

	
}
