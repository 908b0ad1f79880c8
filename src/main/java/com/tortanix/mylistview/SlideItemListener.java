package com.tortanix.mylistview;

/**
 * Callbacks for a list item's side panel opening and closing, with the item's position.
 */
public interface SlideItemListener {

	/**
	 * 展开侧边栏
	 * @param position
	 */
	abstract void onOpend(int position,boolean Touch);
	
	/**
	 * 关闭侧边栏
	 * @param position
	 * @param Touch 
	 */
	abstract void onClosed(int position,boolean Touch);
}
