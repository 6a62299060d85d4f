package com.mivino.confcenter;

import com.mivino.lang.KickoutRequest;

/**
 * Stand-in for the vendor SDK's frame callback: one RGB565 frame of a member's camera.
 */
public interface VideoFrameCallback {
	void onVideoFrame(KickoutRequest member, int cameraIndex, byte[] rgb565, int width, int height);
}
