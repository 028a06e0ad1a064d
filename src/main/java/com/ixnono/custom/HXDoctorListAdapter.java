/*
 * Binds a list of HxDoctorInfo records to list rows that show name, title, hospital, specialty,
 * online state, a five-slot star rating and a head image. The Context constructor sets up the
 * shared ImageLoader and the display options that getView later uses to fetch head images; the
 * list-only constructor skips that setup. getView inflates each row once, caches its child views
 * in a ViewHolder kept as the row's tag, and rebinds that holder for each position. notifyData
 * swaps in a new list object, while ClaearaddAllInfos and clearData change the current list in
 * place.
 */
package com.ixnono.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.ixnono.activity.ClickShow;
import com.ixnono.entity.HxDoctorInfo;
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

/**
 * 环信专家信息
 * 
 */
public class HXDoctorListAdapter extends BaseAdapter {
	/**
	 * Starts as an empty list so the count is 0 before data arrives; notifyData can replace this
	 * reference with the caller's list, after which in-place edits here also change that caller's
	 * list.
	 */
	private List<HxDoctorInfo> doctorInfos = new ArrayList<HxDoctorInfo>();
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * The activity argument is neither stored nor used.
	 */
	public HXDoctorListAdapter(ClickShow activity, Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);

		// Images load at below-normal thread priority, newest request first, with one
		// memory-cached size per image and a disc cache capped at 10 MB (10 * 1024 * 1024 bytes)
		// in the app's cache directory, with files named by MD5.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this.context)
				.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.discCache(new TotalSizeLimitedDiscCache(StorageUtils.getCacheDirectory(this.context),
						new Md5FileNameGenerator(), 10 * 1024 * 1024))
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();

		// ImageLoader is a process-wide singleton, so this init configures it for every caller of
		// getInstance.
		imageLoader = ImageLoader.getInstance();

		imageLoader.init(config);

		// The default doctor head shows while loading, for an empty URI and on failure; a corner
		// radius of 1000 makes head images draw round.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.doc_head_default)
				.showImageForEmptyUri(R.drawable.doc_head_default).showImageOnFail(R.drawable.doc_head_default)
				.cacheInMemory(true).cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(1000)).build();
	}

	/**
	 * Leaves context, inflater, imageLoader and options unset; getView creates the inflater from
	 * the parent's context when it first needs one.
	 */
	public HXDoctorListAdapter(List<HxDoctorInfo> doctorInfos) {
		super();
		this.doctorInfos = doctorInfos;

	}

	@Override
	public int getCount() {
		return doctorInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return doctorInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With no data the recycled view is returned unchanged, possibly null; getCount is then 0
		// as well.
		if (null == doctorInfos || doctorInfos.size() <= 0)
			return convertView;

		ViewHolder holder;

		if (null == convertView) {
			// Only happens for an adapter built with the list-only constructor.
			if (null == inflater) {
				inflater = LayoutInflater.from(parent.getContext());
				imageLoader = ImageLoader.getInstance();
			}
			convertView = inflater.inflate(R.layout.hx_evaluateitem, null);
			holder = new ViewHolder();
			holder.doctorNameTv = (TextView) convertView.findViewById(R.id.docname);
			holder.docTitleTv = (TextView) convertView.findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_route_node_desc_format_night);
			holder.docHospitalTv = (TextView) convertView.findViewById(R.id.hospital);
			holder.docDescTv = (TextView) convertView.findViewById(R.id.desc);
			holder.docHeadIv = (ImageView) convertView.findViewById(R.id.dochead);
			holder.layout_hx_man= (LinearLayout) convertView.findViewById(R.id.layout_hx_man);
			holder.tv_online= (TextView) convertView.findViewById(R.id.tv_isOnline);
			holder.img_01= (ImageView) convertView.findViewById(com.baidu.navisdk.R.string.nsdk_string_common_alert_i_know);
			holder.img_02= (ImageView) convertView.findViewById(com.baidu.navisdk.R.string.nsdk_string_common_alert_delete);
			holder.img_03= (ImageView) convertView.findViewById(com.baidu.navisdk.R.string.nsdk_string_common_alert_download);
			holder.img_04= (ImageView) convertView.findViewById(com.baidu.navisdk.R.string.nsdk_string_od_offline_data_downloading_list);
			holder.img_05= (ImageView) convertView.findViewById(com.baidu.navisdk.R.string.nsdk_string_od_offline_data_downloaded_list);
			holder.img_06 = (ImageView) convertView.findViewById(R.id.img_star_06);
			holder.img_07 = (ImageView) convertView.findViewById(R.id.img_star_07);
			holder.img_08 = (ImageView) convertView.findViewById(R.id.img_star_08);
			holder.img_09 = (ImageView) convertView.findViewById(R.id.img_star_09);
			// Caching the looked-up views on the row spares the findViewById calls each time the
			// row is recycled.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {
			HxDoctorInfo info = doctorInfos.get(position);

			// Each text is set only when its field is non-null, so a null field keeps whatever
			// text a recycled row last showed.
			if (null != info.getRealname()) {
				holder.doctorNameTv.setText(info.getRealname());
			}

			if (null != info.getJobTitle()) {
				holder.docTitleTv.setText(doctorInfos.get(position).getJobTitle());
			}

			if (null != info.getHospital()) {
				holder.docHospitalTv.setText(doctorInfos.get(position).getHospital());
			}

			if (null != info.getDescription()) {
				holder.docDescTv.setText("擅长:" + doctorInfos.get(position).getDescription());
			}
			
			
			// Online shows 在线 in green, otherwise 离线 in grey.
			if(info.getIsOnline()){
				holder.tv_online.setText("在线");
				holder.tv_online.setTextColor(Color.parseColor("#9fce46"));
			}else{
				holder.tv_online.setText("离线");
				holder.tv_online.setTextColor(Color.parseColor("#bbbbbb"));
			}
			
			// 根据星级显示星星
			switch (info.getStarLevel()) {
			// Every level from 1 to 5 leaves five images visible: img_01 to img_0n for level n,
			// plus 5 − n of img_06 to img_09 to fill the rest. For level 3, img_01–03 and
			// img_06–07 show and the other four are gone.
			case 1:
				holder.img_01.setVisibility(View.VISIBLE);

				holder.img_02.setVisibility(View.GONE);
				holder.img_03.setVisibility(View.GONE);
				holder.img_04.setVisibility(View.GONE);
				holder.img_05.setVisibility(View.GONE);

				holder.img_06.setVisibility(View.VISIBLE);
				holder.img_07.setVisibility(View.VISIBLE);
				holder.img_08.setVisibility(View.VISIBLE);
				holder.img_09.setVisibility(View.VISIBLE);
				
				break;
			case 2:
				holder.img_01.setVisibility(View.VISIBLE);
				holder.img_02.setVisibility(View.VISIBLE);

				holder.img_03.setVisibility(View.GONE);
				holder.img_04.setVisibility(View.GONE);
				holder.img_05.setVisibility(View.GONE);
				
				holder.img_06.setVisibility(View.VISIBLE);
				holder.img_07.setVisibility(View.VISIBLE);
				holder.img_08.setVisibility(View.VISIBLE);
				holder.img_09.setVisibility(View.GONE);
				break;
			case 3:

				holder.img_01.setVisibility(View.VISIBLE);
				holder.img_02.setVisibility(View.VISIBLE);
				holder.img_03.setVisibility(View.VISIBLE);

				holder.img_04.setVisibility(View.GONE);
				holder.img_05.setVisibility(View.GONE);
				
				holder.img_06.setVisibility(View.VISIBLE);
				holder.img_07.setVisibility(View.VISIBLE);
				holder.img_08.setVisibility(View.GONE);
				holder.img_09.setVisibility(View.GONE);
				
				break;
			case 4:
				holder.img_01.setVisibility(View.VISIBLE);
				holder.img_02.setVisibility(View.VISIBLE);
				holder.img_03.setVisibility(View.VISIBLE);
				holder.img_04.setVisibility(View.VISIBLE);

				holder.img_05.setVisibility(View.GONE);
				
				holder.img_06.setVisibility(View.VISIBLE);
				holder.img_07.setVisibility(View.GONE);
				holder.img_08.setVisibility(View.GONE);
				holder.img_09.setVisibility(View.GONE);
				
				break;
			case 5:
				holder.img_01.setVisibility(View.VISIBLE);
				holder.img_02.setVisibility(View.VISIBLE);
				holder.img_03.setVisibility(View.VISIBLE);
				holder.img_04.setVisibility(View.VISIBLE);
				holder.img_05.setVisibility(View.VISIBLE);
				
				holder.img_06.setVisibility(View.GONE);
				holder.img_07.setVisibility(View.GONE);
				holder.img_08.setVisibility(View.GONE);
				holder.img_09.setVisibility(View.GONE);
				
				break;
			
			// Levels outside 1 to 5 change no visibility, so a recycled row keeps the stars it
			// showed before.
			default:
				break;
			}

			

			// 加载头像
			if (info.getHeadImg() != null) {
				// The relative head path is appended to a fixed server base; with a null path no
				// load starts and the image view keeps its previous picture.
				imageLoader.displayImage("http://api.example/HealthServer" + info.getHeadImg(), holder.docHeadIv,
						options, new AnimateFirstDisplayListener());
			}
		} catch (Exception e) {
		}
		convertView.setTag(holder);

		return convertView;
	}

	public List<HxDoctorInfo> getInfos() {
		return doctorInfos;
	}

	/**
	 * Keeps the caller's list object itself rather than a copy, then redraws.
	 */
	public void notifyData(List<HxDoctorInfo> doctorInfos) {
		this.doctorInfos = doctorInfos;
		notifyDataSetChanged();
	}

	// 清空列表再加载
	public void ClaearaddAllInfos(List<HxDoctorInfo> doctorInfos) {
		// Empties the current list in place before copying the new items in; if the argument is
		// that same list, for example one from getInfos, it is emptied first and nothing is added.
		this.doctorInfos.clear();
		this.doctorInfos.addAll((doctorInfos));
		notifyDataSetChanged();
	}

	// 清空数据
	public void clearData() {
		// Does not notify the view, so rows refresh only on a later notifyDataSetChanged.
		doctorInfos.clear();
	}


	/**
	 * Holds one row's child views; img_01 to img_05 and img_06 to img_09 are the two star groups
	 * that the switch in getView toggles.
	 */
	public static class ViewHolder {
		public TextView doctorNameTv;
		public TextView docTitleTv;
		public TextView docHospitalTv;
		public TextView docDescTv;
		public ImageView docHeadIv;
		public LinearLayout layout_hx_man;
		public TextView tv_online;
		public ImageView img_01;
		public ImageView img_02;
		public ImageView img_03;
		public ImageView img_04;
		public ImageView img_05;
		
		public ImageView img_06;
		public ImageView img_07;
		public ImageView img_08;
		public ImageView img_09;
	}
}
