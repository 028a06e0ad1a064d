/*
 * Holds a growing list of Article entries for a paged news list. addInformation appends a page,
 * clearData empties the list before a reload, and getArticles exposes the same list the rows are
 * drawn from. Each row shows an article's title and time. When openOnClick is set, a tap starts
 * NewsActivity with the article's id, title, author and time as extras.
 */
package com.ixnono.custom;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnono.activity.NewsActivity;
import com.ixnono.entity.Article;
import com.zenmeto.yijianhui.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of health news: the title and the publication time. With openOnClick a tap on a row
 * opens the article itself; otherwise the list's item click listener does.
 */
public class ArticleListAdapter extends BaseAdapter {
	private Context context;
	private boolean openOnClick;
	/**
	 * Changes made through the list from getArticles skip notifyDataSetChanged. Only clearData and
	 * addInformation redraw the view.
	 */
	private List<Article> articles = new ArrayList<Article>();

	public ArticleListAdapter(Context context, boolean openOnClick) {
		this.context = context;
		this.openOnClick = openOnClick;
	}

	public void clearData() {
		articles.clear();
		notifyDataSetChanged();
	}

	/** Appends a page of articles. */
	public void addInformation(List<Article> list) {
		articles.addAll(list);
		notifyDataSetChanged();
	}

	public List<Article> getArticles() {
		return articles;
	}

	@Override
	public int getCount() {
		return articles.size();
	}

	@Override
	public Object getItem(int position) {
		return articles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.article_item_layout,
					parent, false);
		}
		final Article article = articles.get(position);
		((TextView) convertView.findViewById(R.id.news_title)).setText(article.getTitle());
		((TextView) convertView.findViewById(R.id.timestamp)).setText(article.getTm());
		if (openOnClick) {
			// The listener is set again on every bind because a recycled row would otherwise open
			// the article it showed before. When openOnClick is false, no listener is ever set, so
			// taps reach the list's own item click listener.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, NewsActivity.class);
					intent.putExtra("articleId", article.getId());
					intent.putExtra("title", article.getTitle()).putExtra("author", article.getAuthor()).putExtra("time", article.getTm());
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}
}
