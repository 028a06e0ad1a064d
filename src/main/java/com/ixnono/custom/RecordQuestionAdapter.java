/*
 * Lists question records grouped by type, with a header (title and icon) above the first record of
 * each group. Records come from the constructor, setQuestionsRecord or addQuestionsRecord. getView
 * reads each entry's type, BefQuesTime and Ques_info values and writes empty text where a value is
 * null.
 */
package com.ixnono.custom;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.ixnono.entity.QuestionRecordBySortEntity;

import java.util.ArrayList;
import java.util.List;

public class RecordQuestionAdapter extends BaseAdapter{
	//listview前面显示的大标题
	public String catalog[] ={"快速提问","指定咨询"};
	/**
	 * Parallel to catalog: both are indexed by question type minus one, so type 1 picks the first
	 * title and icon and type 2 picks the second.
	 */
	public int catimglog[]={R.drawable.question_q,R.drawable.question_ask_doctor} ;
	private LayoutInflater inflater;
	private List<QuestionRecordBySortEntity> questionsRecordEntities = new ArrayList<QuestionRecordBySortEntity>();
	private Context c;
	public RecordQuestionAdapter(Context c){
		this.c=c;
		inflater = LayoutInflater.from(c);
	}
	/**
	 * Leaves inflater null; getView creates it from the parent's context on first use.
	 */
	public RecordQuestionAdapter(List<QuestionRecordBySortEntity> questionsRecordEntities){
		this.questionsRecordEntities = questionsRecordEntities;
	}
	@Override
	public int getCount() {
		return questionsRecordEntities.size();
	}

	@Override
	public Object getItem(int arg0) {
		return questionsRecordEntities.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			if (inflater == null) {
				inflater = LayoutInflater.from(arg2.getContext());
			}
			// Inflated with no parent, so the item root's layout parameters from XML are not
			// applied against the list.
			convertView = inflater.inflate(R.layout.chat_record_listview_item,null);
			viewHolder = new ViewHolder();
			viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.layout_cata);
			viewHolder.head = (ImageView) convertView.findViewById(com.baidu.navisdk.R.string.nsdk_string_route_plan_lack_data_5);
			viewHolder.title = (TextView) convertView.findViewById(R.id.catalog);
			viewHolder.time = (TextView) convertView.findViewById(R.id.chat_record_item_time);
			viewHolder.context = (TextView) convertView.findViewById(R.id.chat_record_item_context);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		QuestionRecordBySortEntity chatquestion = questionsRecordEntities.get(position);
		//渲染第一个item的头布局
		if(chatquestion.isFirtsort()){
			viewHolder.layout.setVisibility(View.VISIBLE);
			viewHolder.title.setText(catalog[chatquestion.getQuestion().getType()-1]);
			viewHolder.head.setImageResource(catimglog[chatquestion.getQuestion().getType()-1]);
		}
		else{
			viewHolder.layout.setVisibility(View.GONE);
		}
		if(chatquestion.getQuestion().getBefQuesTime()!=null)
			viewHolder.time.setText(chatquestion.getQuestion().getBefQuesTime());
		else
			viewHolder.time.setText("");
		if(chatquestion.getQuestion().getQues_info()!=null)
			viewHolder.context.setText(chatquestion.getQuestion().getQues_info());
		else
			viewHolder.context.setText("");
		return convertView;
	}
	/**
	 * Appends to the current list object, which may be the one a caller passed in, then redraws.
	 */
	public void addQuestionsRecord(List<QuestionRecordBySortEntity> questionsRecordEntities){
		this.questionsRecordEntities.addAll(questionsRecordEntities);
		notifyDataSetChanged();
	}
	public List<QuestionRecordBySortEntity> getQuestionsRecordEntity(){
		return this.questionsRecordEntities;
	}
	/**
	 * Replaces the list and logs its size, but unlike addQuestionsRecord it does not notify
	 * observers.
	 */
	public void setQuestionsRecord(List<QuestionRecordBySortEntity> questionsRecordEntities){
		this.questionsRecordEntities = questionsRecordEntities;
		Log.e("chart_record", "size:"+questionsRecordEntities.size());
	}
	/**
	 * Swaps in a new empty list without notifying, so any list already returned by
	 * getQuestionsRecordEntity keeps its contents.
	 */
	public void clearData(){
		questionsRecordEntities = new ArrayList<QuestionRecordBySortEntity>();
	}
	class ViewHolder {
		public LinearLayout layout;
		public ImageView head;
		public TextView title;
		public TextView time;
		public TextView context;
	}
}
