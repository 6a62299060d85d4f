package com.mivino.conference;

import com.mivino.confcenter.log.CenterLog;
import com.mivino.confcenter.wbmgr.DocTask;
import com.mivino.confcenter.wbmgr.WhiteBoard;
import com.mivino.confcenter.wbmgr.WhiteboardDoc;
import com.mivino.confcenter.wbmgr.WhiteboardListener;

import java.util.ArrayList;

class WhiteboardDocListener implements WhiteboardListener {

	final SC_SelectLocalDocActivity activity;
	
	WhiteboardDocListener(SC_SelectLocalDocActivity docActivity){
		this.activity = docActivity;
	}
	
	@Override
	public void onWhiteboardResult(int error) {
	}

	@Override
	public void onWhiteboardAdded(WhiteBoard whiteboard) {
	}

	@Override
	public void onWhiteboardUpdated(WhiteBoard whiteboard) {
		activity.refreshList();
	}

	@Override
	public void onWhiteboardActivated(WhiteBoard whiteboard) {
	}

	@Override
	public void onWhiteboardRemoved(WhiteBoard whiteboard) {
	}

	@Override
	public void onTaskStarted(DocTask task) {
		if (task != null) {
			activity.refreshList();
		}
	}

	@Override
	public void onTaskFinished(DocTask task) {
		activity.refreshList();
	}

	@Override
	public void onDocAdded(WhiteBoard whiteboard, WhiteboardDoc doc) {
	}

	@Override
	public void onDocSweep(WhiteBoard whiteboard, WhiteboardDoc doc, int perSweep) {
	}

	@Override
	public void onDocRemoved(WhiteBoard whiteboard, WhiteboardDoc doc) {
	}

	@Override
	public void onAddState(boolean isAdd) {
	}

	@Override
	public void onTaskState(DocTask task, int type) {
		activity.refreshList();
	}

	@Override
	public void onDocAuthList(WhiteBoard whiteboard, WhiteboardDoc doc,
			ArrayList authNameList, int authType) {
	}

	@Override
	public void onUploadProgress(DocTask task, int comLen, int totalLen) {
		CenterLog.log("SC_Manager onServerAnalyszDocUploadProgress comlen "+comLen);
		CenterLog.log("SC_Manager onServerAnalyszDocUploadProgress persent" +
				String.valueOf(activity.getPercent(comLen, totalLen)) +"%");
		activity.refreshList();
	}

	@Override
	public void onDocLayout(WhiteBoard whiteboard, WhiteboardDoc doc, int auth,
			int width, int height)
	{
	}
}
