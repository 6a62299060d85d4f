/*
 * Click handler that asks the file chooser screen to refresh, the same action as
 * FileChooserActionClickListener.
 */
package com.mivino.conference;

import android.view.View;

class FileChooserRefreshClickListener implements View.OnClickListener {
	final SC_FileChooserActivity activity;
	
	FileChooserRefreshClickListener(SC_FileChooserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.refresh();
	}

}
