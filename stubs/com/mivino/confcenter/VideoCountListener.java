package com.mivino.confcenter;

import com.mivino.lang.KickoutRequest;

/**
 * Stand-in for the vendor SDK's callback on the number of a member's open videos.
 */
public interface VideoCountListener {
	void onVideoCountChanged(KickoutRequest member, int videoCount);
}
