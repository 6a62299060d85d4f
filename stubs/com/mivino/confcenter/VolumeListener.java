package com.mivino.confcenter;

import com.mivino.lang.KickoutRequest;

/**
 * Stand-in for the vendor SDK's audio level callback (level 0..100).
 */
public interface VolumeListener {
	void onVolumeChanged(KickoutRequest member, int level);
}
