/*
 * Puts a client into conference 101 by logging it in and then entering. The main looper is idled
 * after each step, so the login's posted work has run before entering, and the entry has been
 * handled before the caller continues.
 */
package com.mivino.conference;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivino.confcenter.Conference;
import com.mivino.confcenter.center.factory.ConfCenterFactory;
import com.mivino.confcenter.data.SC_LoginType;

/**
 * Takes a client of the stand-in server into conference 101 ("Weekly meeting") as one of its
 * accounts (password: the user name followed by 123).
 */
final class InConference {

	static Conference enter(Conference conference, String user) {
		conference.login("localhost", 8686, user, user + "123", SC_LoginType.sgLoginByUserID, null);
		idle();
		conference.enterConference(101, "");
		idle();
		return conference;
	}

	/** Another member: a second client of the process, in the same conference. */
	static Conference other(String user) {
		// A conference from the factory belongs to a separate client, not to the application's own
		// one.
		return enter(ConfCenterFactory.getInstance().getConference(), user);
	}

	/** Runs what is posted to the main thread. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
