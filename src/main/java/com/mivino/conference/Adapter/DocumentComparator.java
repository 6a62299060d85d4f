/*
 * Orders whiteboards so that the whiteboard manager's current one sorts first; every other pair
 * compares equal.
 */
package com.mivino.conference.Adapter;

import com.mivino.confcenter.wbmgr.WhiteBoard;

import java.util.Comparator;

@SuppressWarnings("rawtypes")
public class DocumentComparator implements Comparator {
	final DocumentListAdapter adapter;
    
	public DocumentComparator(DocumentListAdapter adapter){
        this.adapter = adapter;
    }

    public int compareDocument(WhiteBoard a, WhiteBoard b) {
        // the current whiteboard is sorted to the front
        int ret = 0;
          // The current whiteboard is looked up again on each comparison. Because Collections.sort
          // is stable, [X, C, Y] with C current becomes [C, X, Y], and the other entries keep
          // their insertion order.
          if (a.equals(adapter.application.getConfCenter().getWhiteBoardManager().getCurrentWhiteBoard()))
        {
        	ret = -1;
        }
        else if(b.equals(adapter.application.getConfCenter().getWhiteBoardManager().getCurrentWhiteBoard()))
        {
        	ret = 1;
        }

        return ret;
    }

    public int compare(Object a, Object b) {
        return compareDocument((WhiteBoard) a, (WhiteBoard) b);
    }
}
