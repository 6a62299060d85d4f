package com.mivino.confcenter.wbmgr;

/**
 * Stand-in for the vendor SDK's item drawn on a whiteboard page.
 */
public class PageItem {
	PageImage image;

	/** The item's image, or null for another kind of item. */
	public PageImage getImage() {
		return image;
	}
}
