/*
 * Replaces ShadowActivity's handling of managed dialogs with calls into the real Activity methods.
 * Each @Implementation forwards through a reflector whose @Direct methods run Activity's own code
 * and bypass this shadow. Calling the method normally would come back into this shadow and
 * recurse.
 */
package com.mivino.conference;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric's ShadowActivity builds managed dialogs with onCreateDialog(int) only, so the app's
 * onCreateDialog(int, Bundle) would never run. This shadow (robolectric.properties) lets
 * Activity's own showDialog/dismissDialog/removeDialog run, as on a device.
 */
@Implements(Activity.class)
public class ManagedDialogsShadow extends ShadowActivity {

	@Implementation
	protected void showDialog(int id) {
		// Passes null args, as Activity's own one-argument showDialog does, so both overloads take
		// the same path.
		showDialog(id, null);
	}

	@Implementation
	protected boolean showDialog(int id, Bundle args) {
		return reflector(ActivityDialogs.class, realActivity).showDialog(id, args);
	}

	@Implementation
	protected void dismissDialog(int id) {
		reflector(ActivityDialogs.class, realActivity).dismissDialog(id);
	}

	@Implementation
	protected void removeDialog(int id) {
		reflector(ActivityDialogs.class, realActivity).removeDialog(id);
	}

	@ForType(Activity.class)
	interface ActivityDialogs {
		@Direct
		boolean showDialog(int id, Bundle args);

		@Direct
		void dismissDialog(int id);

		@Direct
		void removeDialog(int id);
	}
}
