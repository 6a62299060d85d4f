/*
 * Builds the whiteboard's upload-source dialog and turns the row the user picks into the next
 * screen. build fills a UploadModeAdapter with three labels, and onClick tells them apart only by
 * position, so the order of the addMode calls must match the branches in onClick. For the camera
 * row, onClick writes tempImageName and tempFile on the activity and then starts the capture. The
 * camera and gallery rows are started for a result under the activity's own request codes. The
 * document row starts SC_SelectLocalDocActivity with no result. Both a pick and a cancel remove
 * the dialog by its TYPE_DLG ordinal, so the next showing builds a new one.
 */
package com.mivino.conference;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.mivino.conference.Adapter.UploadModeAdapter;
import com.mivino.conference.SC_WhiteBoardActivity.TYPE_DLG;

import java.io.File;

/**
 * Asks how to get what to upload: a photo taken into tempFile or one picked from the gallery, which
 * onActivityResult receives under its request code, or a document chosen on the document screen.
 */
class UploadDialogBuilder implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener
{
	final SC_WhiteBoardActivity activity;

	UploadDialogBuilder(SC_WhiteBoardActivity activity)
	{
		this.activity = activity;
	}

	Dialog build(Bundle args)
	{
		UploadModeAdapter adapter = new UploadModeAdapter(activity);
		// Row 0 is the camera, row 1 the gallery, row 2 a document.
		adapter.addMode(activity.getString(R.string.UPLOAD_FROM_CAMERA));
		adapter.addMode(activity.getString(R.string.UPLOAD_FROM_GALLERY));
		adapter.addMode(activity.getString(R.string.UPLOAD_DOCUMENT));
		Dialog dialog = new AlertDialog.Builder(activity).setTitle(R.string.UPLOAD_PICTURE).setAdapter(adapter, this).create();
		dialog.setOnCancelListener(this);
		return dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Removed first, under the same ordinal onCancel uses, so no cached copy of the dialog
		// survives whichever branch runs below.
		activity.removeDialog(TYPE_DLG.UPload_PICTURE_DLG.ordinal());
		Intent intent;
		int requestCode;
		if (which == 0)
		{
			File directory = new File(activity.tempImagePath);
			// Creates tempImagePath and any missing parents before the camera is told to write
			// into it.
			directory.mkdirs();
			// The file name is the current time in milliseconds plus .jpg, for example
			// 123456789.jpg, so each capture gets its own file.
			activity.tempImageName = System.currentTimeMillis() + ".jpg";
			activity.tempFile = new File(directory, activity.tempImageName);
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT points the capture at tempFile, so the full picture is written there
			// and does not come back in the result intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.tempFile));
			requestCode = activity.cameraRequestCode;
		} else if (which == 1)
		{
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			requestCode = activity.galleryRequestCode;
		} else
		{
			// Every value of which other than 0 or 1 lands here. The document screen is started
			// without a request code, so it sends nothing back to onActivityResult, and the return
			// skips setting skipLeaveHandling.
			intent = new Intent(activity, SC_SelectLocalDocActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			activity.startActivity(intent);
			return;
		}
		// The camera or gallery coming to the front is not leaving the conference.
		activity.skipLeaveHandling = true;
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		activity.removeDialog(TYPE_DLG.UPload_PICTURE_DLG.ordinal());
	}
}
