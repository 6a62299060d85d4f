/*
 * Keeps the whiteboard screen in step with whiteboard manager events. Many handlers set
 * imageView.scale_WB back to 100 and call the activity's onListChanged to redraw, and some also
 * clear lastWhiteBoard. syncType is the shared state: onSyncTypeChanged records it, and page and
 * document switches reset the zoom only while it differs from StopSync. Page loading events drive
 * progressText and the progressHidden flag, which together show load progress for the current
 * board only.
 */
package com.mivino.conference;

import android.view.Gravity;
import android.view.View;

import com.mivino.confcenter.wbmgr.WhiteBoard;
import com.mivino.confcenter.wbmgr.WhiteBoardElement;
import com.mivino.confcenter.wbmgr.WhiteboardListener;
import com.mivino.confcenter.wbmgr.WhiteBoardPage;
import com.mivino.conference.util.Util;

import java.util.ArrayList;

class ConfListener implements WhiteboardListener
{
	final SC_WhiteBoardActivity activity;
	
    ConfListener(final SC_WhiteBoardActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSyncTypeChanged(int syncType)
    {
        // Stopping sync only shows a notice; the stored syncType is still updated at the end.
        if(syncType == SC_WhiteBoardActivity.SYNC_TYPE.StopSync.ordinal())
        {
            Util.showToast(activity, activity.getString(R.string.SYNC_STOP), Gravity.CENTER, Util.MessageType.INFO.ordinal());
        } 
        else
        {
            // A repeat of the current mode returns early, which skips the reload and the toast and
            // leaves syncType as it is.
            if(activity.syncType == syncType)
                return;
            // reset the zoom unless it is already at 100%
            if(activity.zoomText() != "100%")
                activity.imageView.scale_WB = 100;
            // Entering EnforceSync dismisses an open document popup; other modes leave it open.
            if(syncType == SC_WhiteBoardActivity.SYNC_TYPE.EnforceSync.ordinal() && activity.documentPopup != null && activity.documentPopup.isShowing())
                activity.documentPopup.dismiss();
            // The page is reloaded only when at least one document is open.
            if(activity.app.getConfCenter().getWhiteBoardManager().getDocuments().size() > 0)
                activity.loadCurrentPage();
            // The start notice is shown even when no document was reloaded.
            Util.showToast(activity, activity.getString(R.string.SYNC_START), Gravity.CENTER, Util.MessageType.INFO.ordinal());
        }
        // Stored last, so the equality check above compares against the previous mode.
        activity.syncType = syncType;
    }

    @Override
    public void onElementAdded(WhiteBoardElement element){}
    @Override
    public void onElementRemoved(WhiteBoardElement element, int i){}
    @Override
    public void onElementChanged(WhiteBoardElement element){}

    @Override
    public void onDocumentOpened(WhiteBoard whiteboard)
    {
        // A null board leaves the zoom alone.
        if(whiteboard != null)
            if(activity.zoomText() != "100%")
                activity.imageView.scale_WB = 100;
    }

    /**
     * Closing the last document recycles the bitmap and blanks the image, title, page counter and
     * paging buttons. hasContent false marks it empty. Otherwise lastWhiteBoard is cleared when
     * the closed board is not the current one. Either way the list refreshes and progress is
     * hidden.
     */
    @Override
    public void onDocumentClosed(WhiteBoard whiteboard)
    {
        if(activity.app.getConfCenter().getWhiteBoardManager().getDocuments().size() == 0)
        {
            activity.recycleBitmap(activity.currentBitmap);
            activity.imageView.setImageBitmap(null);
            activity.hasContent = false;
            activity.titleText.setText(null);
            activity.pageResultText.setText(null);
            activity.prePageButton.setVisibility(View.GONE);
            activity.nextPageButton.setVisibility(View.GONE);
        } else
        {
            if(activity.zoomText() != "100%")
                activity.imageView.scale_WB = 100;
            if(whiteboard != activity.app.getConfCenter().getWhiteBoardManager().getCurrentWhiteBoard())
                activity.lastWhiteBoard = null;
        }
        activity.onListChanged();
        activity.progressText.setVisibility(View.GONE);
        activity.progressHidden = true;
    }

    @Override
    public void onElementMoved(WhiteBoardElement element, int i, int j){}
    @Override
    public void onLockChanged(boolean flag){}

    @Override
    public void onPageUpdated(WhiteBoard whiteboard, WhiteBoardPage page)
    {
        // Updates to any board other than the current one are ignored.
        if(whiteboard == activity.app.getConfCenter().getWhiteBoardManager().getCurrentWhiteBoard())
        {
            if(whiteboard != null)
                if(activity.zoomText() != "100%")
                    activity.imageView.scale_WB = 100;
            // The zoom reset needs a non-null board, but the redraw also runs when both the
            // argument and the current board are null.
            activity.onListChanged();
        }
    }

    @Override
    public void onSwitchPage(WhiteBoard whiteboard, WhiteBoardPage page)
    {
        // Writes a trace to standard output, with no newline.
        System.out.print("SC_WhiteBoard onSwitchPage");
        if(page != null)
        {
            // The page is set on the manager's current board, not on the whiteboard argument,
            // which this handler does not read.
            activity.app.getConfCenter().getWhiteBoardManager().getCurrentWhiteBoard().setCurrentPage(page);
            // The zoom resets only while sync is on; under StopSync the local zoom is kept.
            if(activity.syncType != SC_WhiteBoardActivity.SYNC_TYPE.StopSync.ordinal() && activity.zoomText() != "100%")
                activity.imageView.scale_WB = 100;
            activity.onListChanged();
        }
    }

    @Override
    public void onSwitchDoc(WhiteBoard whiteboard)
    {
        System.out.print("SC_WhiteBoard onSwitchDoc");
        if(whiteboard != null)
        {
            if(activity.syncType != SC_WhiteBoardActivity.SYNC_TYPE.StopSync.ordinal() && activity.zoomText() != "100%")
                activity.imageView.scale_WB = 100;
            // A document switch forgets lastWhiteBoard before redrawing.
            activity.lastWhiteBoard = null;
            activity.onListChanged();
        }
    }

    @Override
    public void onDocumentUpdated(WhiteBoard whiteboard)
    {
        if(whiteboard != null)
        {
            // Only the title and the list refresh here; the zoom is left alone.
            activity.updateTitle();
            activity.onListChanged();
        }
    }

    @Override
    public void onPageDataChanged(WhiteBoard whiteboard, WhiteBoardPage page, ArrayList arraylist, int i)
    {
        // Reacts to any non-null board, whether it is the current one or not.
        if(whiteboard != null)
        {
            if(activity.zoomText() != "100%")
                activity.imageView.scale_WB = 100;
            activity.onListChanged();
        }
    }

    @Override
    public void onPageLoading(WhiteBoard whiteboard, WhiteBoardPage page, int pageIndex, int total, int done)
    {
        // Events with a null board do nothing, so the progress line keeps its state.
        if(whiteboard != null)
            if(whiteboard == activity.app.getConfCenter().getWhiteBoardManager().getCurrentWhiteBoard())
            {
                // progressHidden avoids calling setVisibility on every progress event; it must
                // stay in step with progressText's visibility.
                if(activity.progressHidden)
                {
                    activity.progressText.setVisibility(View.VISIBLE);
                    activity.progressHidden = false;
                }
                // pageIndex is zero based, so pageIndex = 0 is shown as section 1.
                activity.progressText.setText((new StringBuilder(String.valueOf(activity.getString(R.string.DOCUMENT_LOADING)))).append(activity.getString(R.string.SECTION)).append(pageIndex + 1).append(activity.getString(R.string.PAGE)).append(activity.percent(done, total)).append("%").toString());
            } else
            {
                // Loading of any other board hides the progress line.
                activity.progressText.setVisibility(View.GONE);
                activity.progressHidden = true;
            }
    }

    /**
     * Progress hides once the last page of the current document has loaded. With 5 pages that is pageIndex
     * = 4. lastWhiteBoard is cleared and the list refreshes for every document.
     */
    @Override
    public void onPageLoaded(WhiteBoard whiteboard, WhiteBoardPage page, int pageIndex)
    {
        if(whiteboard != null && whiteboard == activity.app.getConfCenter().getWhiteBoardManager().getCurrentWhiteBoard() && pageIndex + 1 == activity.app.getConfCenter().getWhiteBoardManager().getCurrentWhiteBoard().getPageCount())
        {
            activity.progressText.setVisibility(View.GONE);
            activity.progressHidden = true;
        }
        activity.lastWhiteBoard = null;
        activity.onListChanged();
    }
}
