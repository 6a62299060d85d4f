/*
 * Click handler that tells the file chooser screen to refresh its contents.
 */
package com.mivino.conference;

import android.view.View;

class FileChooserActionClickListener implements View.OnClickListener {
	final SC_FileChooserActivity activity;
	
	FileChooserActionClickListener(SC_FileChooserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.refresh();
	}
}
