package app.baseframework.data;

import java.io.Serializable;

/**
 * 分组列表的一项，listViewItemType决定它使用哪个布局，以及是否是固定在顶部的分组标题。
 */
public class ListViewItem implements Serializable {
	private static final long serialVersionUID = 6305942542781546071L;

	public int listViewItemType;
}
