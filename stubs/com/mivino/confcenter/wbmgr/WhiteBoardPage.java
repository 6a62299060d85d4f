package com.mivino.confcenter.wbmgr;

import java.util.LinkedList;

/**
 * Stand-in for the vendor SDK's whiteboard page: here one item, the page's image.
 */
public class WhiteBoardPage {
	final LinkedList<PageItem> items = new LinkedList<PageItem>();

	public LinkedList<PageItem> getItems() {
		return items;
	}
}
