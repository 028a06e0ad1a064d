/*
 * Models one option in a pop-up choice list: display text, an optional tag and a checked flag.
 * getLists builds the whole list from an array of labels, marking the entry that matches the
 * current selection.
 */
package com.ixnono.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 转诊界面弹出窗口实体类
 * @ClassName: SpinnerEntity
 */
public class SpinnerEntity {
	private Object tag;
	private String textView;
	private Boolean isCheckedOrChoised;
	public Object getTag() {
		return tag;
	}
	public void setTag(Object tag) {
		this.tag = tag;
	}
	public String getTextView() {
		return textView;
	}
	public void setTextView(String textView) {
		this.textView = textView;
	}
	public Boolean getIsCheckedOrChoised() {
		return isCheckedOrChoised;
	}
	public void setIsCheckedOrChoised(Boolean isCheckedOrChoised) {
		this.isCheckedOrChoised = isCheckedOrChoised;
	}

	/**
	 * Builds one entity per label in array order, each unchecked unless its text equals select.
	 * Example: {"A","B","A"} with select "A" gives A checked, B unchecked, A checked, so
	 * duplicates are all marked. A null select marks nothing; a null array or null element throws
	 * NullPointerException. Tags are left null.
	 */
	public static List<SpinnerEntity> getLists(String[] valuse,String select){
		List<SpinnerEntity> entitys=new ArrayList<SpinnerEntity>();
		for (int i = 0; i < valuse.length; i++) {
			SpinnerEntity entity=new SpinnerEntity();
			entity.setTextView(valuse[i]);
			entity.setIsCheckedOrChoised(false);
			if(valuse[i].equals(select)){
				entity.setIsCheckedOrChoised(true);
			}
			entitys.add(entity);
		}
		return entitys;
	}
}
