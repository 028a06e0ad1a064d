package com.ixnono.widget.TitleBar;

/**
 * The visibility arguments take View.VISIBLE, View.INVISIBLE or View.GONE. TitleBar passes them
 * straight to setVisibility. Its title bar and left text background setters use the int as a
 * resource ID, while its right text background setter uses it as a color value.
 */
public interface TitleBarInterface {
	/**
	 * 设置TitleBar的是否可见
	 */
	void setTitleBarVisible(int visibility);
	/**
	 * 设置TITLE的背景
	 * @param rid 背景资源ID
	 */
	void setTitleBackground(int rid);
	/**
	 * 设置TitleBar的背景
	 * @param rcolor
	 */
	void setTitleBarBackgroundColor(int rcolor);
	/**
	 * 设置TITLE文本
	 * @param title
	 */
	void setTitle(String title);
	
	/**
	 * 设置TITLE是否可见
	 * @param visibility
	 */
	void setTitleVisible(int visibility);
	/**
	 * 设置TITLE字体颜色
	 */
	void setTitleColor(int rcolor);
	/**
	 * 设置左侧按钮的背景
	 * @param rid
	 */
	void setLeftBtnBackgroundResource(int rid);
	/**
	 * 设置左侧按钮是否可见
	 * @param visibility
	 */
	void setLeftBtnVisible(int visibility);
	/**
	 * 设置左侧按钮图片
	 * @param rid
	 */
	void setLeftBtnImageResource(int rid);
	/**
	 * 设置左侧文本
	 * @param lefttitle
	 */
	void setLeftText(String lefttitle);
	/**
	 * 设置左侧文本字体颜色
	 * @param rcolor
	 */
	void setLeftTextColor(int rcolor);
	/**
	 * 设置左侧文本背景
	 * @param rcolor
	 */
	void setLeftTextBackgroundColor(int rcolor);
	/**
	 * 设置左侧文本是否可见
	 * @param visibility
	 */
	void setLeftTextVisible(int visibility);
	/**
	 * 设置右侧文本
	 * @param Righttitle
	 */
	void setRightText(String Righttitle);
	/**
	 * 设置右侧文本字体颜色
	 * @param rcolor
	 */
	void setRightTextColor(int rcolor);
	/**
	 * 设置右侧文本字体背景色
	 * @param rcolor
	 */
	void setRightTextBackgroundColor(int rcolor);
	/**
	 * 设置右侧文本是否可见
	 * @param visibility
	 */
	void setRightTextVisible(int visibility);
	/**
	 * 设置右侧按钮图片
	 * @param rdrawable
	 */
	void setRightBtnImage(int rdrawable);
	/**
	 * 设置右侧按钮是否可见
	 * @param visibility
	 */
	void setRightBtnVisible(int visibility);
	/**
	 * 设置进度条是否可见
	 * @param visibility
	 */
	void setRightProgressBar(int visibility);
	
}
