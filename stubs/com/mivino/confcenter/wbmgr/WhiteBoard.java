package com.mivino.confcenter.wbmgr;

import java.util.LinkedList;

/**
 * Stand-in for the vendor SDK's whiteboard: one shared document and its pages, as one client sees
 * it. Each client has its own WhiteBoard per document, with its own current page.
 */
public class WhiteBoard {
	final WhiteBoardInfo info;
	final String path;
	final LinkedList<WhiteBoardPage> pages;
	/** The shared document this board shows; the uploader's board is the document itself. */
	final WhiteBoard document;
	final WhiteBoardManager manager;
	int current;
	/** Set when the uploaded document could not be converted. */
	boolean failed;

	WhiteBoard(String title, String path, WhiteBoardManager manager) {
		info = new WhiteBoardInfo();
		info.document.title = title;
		info.document.fileName = title;
		this.path = path;
		pages = new LinkedList<WhiteBoardPage>();
		document = this;
		this.manager = manager;
	}

	/** Another client's board of the same document. */
	WhiteBoard(WhiteBoard document, WhiteBoardManager manager) {
		info = document.info;
		path = document.path;
		pages = document.pages;
		this.document = document;
		this.manager = manager;
	}

	public WhiteBoardInfo getInfo() {
		return info;
	}

	/** The uploaded file's path. */
	public String getPath() {
		return path;
	}

	/** Whether the document could not be converted; such a board has no page. */
	public boolean isFailed() {
		return failed;
	}

	/** 0 while the document is still being uploaded, or when it failed. */
	public int getPageCount() {
		return pages.size();
	}

	public int getCurrentPageIndex() {
		return current;
	}

	/** An empty page while the document is still being uploaded. */
	public WhiteBoardPage getCurrentPage() {
		return pages.isEmpty() ? new WhiteBoardPage() : pages.get(current);
	}

	/** Makes a page of this board current, without telling anybody. */
	public void setCurrentPage(WhiteBoardPage page) {
		if (pages.indexOf(page) >= 0) {
			current = pages.indexOf(page);
		}
	}

	/** Turns to the next page, if any → onSwitchPage. */
	public void nextPage() {
		if (current + 1 < pages.size()) {
			current++;
			manager.switched(this);
		}
	}

	public void prevPage() {
		if (current > 0) {
			current--;
			manager.switched(this);
		}
	}
}
