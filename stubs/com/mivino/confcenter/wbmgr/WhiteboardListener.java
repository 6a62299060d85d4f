package com.mivino.confcenter.wbmgr;

import java.util.ArrayList;

/**
 * Stand-in for the vendor SDK's whiteboard listener. Every call comes on the main thread.
 */
public interface WhiteboardListener {
	void onSyncTypeChanged(int syncType);

	void onLockChanged(boolean locked);

	void onPageDataChanged(WhiteBoard board, WhiteBoardPage page, ArrayList items, int count);

	void onPageLoading(WhiteBoard board, WhiteBoardPage page, int pageIndex, int total, int done);

	void onPageLoaded(WhiteBoard board, WhiteBoardPage page, int pageIndex);

	void onPageUpdated(WhiteBoard board, WhiteBoardPage page);

	void onSwitchPage(WhiteBoard board, WhiteBoardPage page);

	void onDocumentOpened(WhiteBoard board);

	void onDocumentUpdated(WhiteBoard board);

	void onSwitchDoc(WhiteBoard board);

	void onDocumentClosed(WhiteBoard board);

	void onElementAdded(WhiteBoardElement task);

	void onElementChanged(WhiteBoardElement task);

	void onElementRemoved(WhiteBoardElement task, int state);

	void onElementMoved(WhiteBoardElement task, int done, int total);
}
