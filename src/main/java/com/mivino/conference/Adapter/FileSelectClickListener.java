/*
 * Handles the cancel button of one child row in FileSelectExpandableAdapter. On click it looks for
 * the whiteboard whose path ends in the row's DocInfo key. For group 0 it cancels that document
 * and for group 1 it removes it, each only when Util.isBit1ClearBit3Set passes for self; it then
 * removes the row through the adapter. The group and child positions are fixed when getChildView
 * creates the listener.
 */
package com.mivino.conference.Adapter;

import android.view.Gravity;
import android.view.View;

import com.mivino.confcenter.wbmgr.WhiteBoard;
import com.mivino.conference.DocInfo;
import com.mivino.conference.R;
import com.mivino.conference.util.Util;
import com.mivino.conference.util.Util.MessageType;

import java.util.List;

class FileSelectClickListener implements View.OnClickListener {
	final FileSelectExpandableAdapter adapter;
	private int groupPosition;
	private int childPosition;

	FileSelectClickListener(FileSelectExpandableAdapter adapter, int groupPosition, int childPosition) {
		this.adapter = adapter;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}
	
	@Override
	public void onClick(View v) {
		// Compares against the cancel button id in the adapter's most recent holder; every child
		// row comes from the same layout, so the id is the same.
		if (v.getId()==adapter.holder.cancelButton.getId())
		{
			int count = adapter.application.getConfCenter().getWhiteBoardManager().getDocuments().size();
			
			DocInfo doc = (DocInfo) ((List)adapter.childrenData.get(groupPosition)).get(childPosition);
			boolean found = false;

			// find the document whose file name matches the selected entry
			for (int j = 0; j < count && !found; j++)
			{
				WhiteBoard wb = adapter.application.getConfCenter().getWhiteBoardManager().getDocuments().get(j);

				String path = wb.getPath();
				// The file name is the text after the last slash: /docs/plan.pdf gives plan.pdf,
				// which is compared with the row's key.
				String strName = path.substring(path.lastIndexOf("/")+1);
				if (strName.equals(doc.key))
				{
					if (groupPosition==0)
					{
						if (!Util.isBit1ClearBit3Set(adapter.application.getConfCenter().getConference().getSelf()))
						{
							Util.showToast(adapter.application.getApplicationContext(), adapter.application.getApplicationContext().getString(R.string.HAVE_NOT_OPER_DATA), Gravity.CENTER, MessageType.ERROR.ordinal());
							// Returns before removeItem, so the entry stays listed after a refused
							// click.
							return;
						}
						adapter.application.getConfCenter().getWhiteBoardManager().cancelDocument(wb);
						found = true;
					}else if (groupPosition==1) {
						if (!Util.isBit1ClearBit3Set(adapter.application.getConfCenter().getConference().getSelf()))
						{
							Util.showToast(adapter.application.getApplicationContext(), adapter.application.getApplicationContext().getString(R.string.HAVE_NOT_OPER_DATA), Gravity.CENTER, MessageType.ERROR.ordinal());
							return;
						}
						adapter.application.getConfCenter().getWhiteBoardManager().removeDocument(wb);
						found = true;
					}

					// Runs for every match. found is set only in groups 0 and 1, so only those
					// groups stop at the first match.
					adapter.removeItem(groupPosition, childPosition);
				}
			}
		}
	}
	
}
