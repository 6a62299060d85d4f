/*
 * Whiteboard callback for the document-selection screen that refreshes the activity's document
 * list when a document is updated or an element is added, changed, removed or moved. All other
 * whiteboard events are ignored.
 */
package com.mivino.conference;

import com.mivino.confcenter.log.CenterLog;
import com.mivino.confcenter.wbmgr.WhiteBoard;
import com.mivino.confcenter.wbmgr.WhiteBoardElement;
import com.mivino.confcenter.wbmgr.WhiteBoardPage;
import com.mivino.confcenter.wbmgr.WhiteboardListener;

import java.util.ArrayList;

class WhiteboardDocListener implements WhiteboardListener {

	final SC_SelectLocalDocActivity activity;
	
	WhiteboardDocListener(SC_SelectLocalDocActivity docActivity){
		this.activity = docActivity;
	}
	
	@Override
	public void onSyncTypeChanged(int error) {
	}

	@Override
	public void onDocumentOpened(WhiteBoard whiteboard) {
	}

	@Override
	public void onDocumentUpdated(WhiteBoard whiteboard) {
		activity.refreshList();
	}

	@Override
	public void onSwitchDoc(WhiteBoard whiteboard) {
	}

	@Override
	public void onDocumentClosed(WhiteBoard whiteboard) {
	}

	@Override
	public void onElementAdded(WhiteBoardElement task) {
		// Only a non-null element triggers a refresh here; the other element callbacks refresh
		// unconditionally.
		if (task != null) {
			activity.refreshList();
		}
	}

	@Override
	public void onElementChanged(WhiteBoardElement task) {
		activity.refreshList();
	}

	@Override
	public void onPageUpdated(WhiteBoard whiteboard, WhiteBoardPage doc) {
	}

	@Override
	public void onPageLoaded(WhiteBoard whiteboard, WhiteBoardPage doc, int perSweep) {
	}

	@Override
	public void onSwitchPage(WhiteBoard whiteboard, WhiteBoardPage doc) {
	}

	@Override
	public void onLockChanged(boolean isAdd) {
	}

	@Override
	public void onElementRemoved(WhiteBoardElement task, int type) {
		activity.refreshList();
	}

	@Override
	public void onPageDataChanged(WhiteBoard whiteboard, WhiteBoardPage doc,
			ArrayList authNameList, int authType) {
	}

	@Override
	public void onElementMoved(WhiteBoardElement task, int comLen, int totalLen) {
		// The two counts are logged as upload progress: first the completed length, then the
		// percentage the activity's getPercent derives from completed and total length, after
		// which the list is refreshed.
		CenterLog.log("SC_Manager onServerAnalyszDocUploadProgress comlen "+comLen);
		CenterLog.log("SC_Manager onServerAnalyszDocUploadProgress persent" +
				String.valueOf(activity.getPercent(comLen, totalLen)) +"%");
		activity.refreshList();
	}

	@Override
	public void onPageLoading(WhiteBoard whiteboard, WhiteBoardPage doc, int auth,
			int width, int height)
	{
	}
}
