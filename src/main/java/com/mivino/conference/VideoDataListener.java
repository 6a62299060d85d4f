/*
 * Sends each incoming video frame to the first of the four panels that shows that member's stream
 * at that index and is not paused. Drawing goes through the activity's shared frame buffer. Frames
 * that arrive while the activity is not resumed are dropped before logging.
 */
package com.mivino.conference;

import com.mivino.confcenter.VideoFrameCallback;
import com.mivino.conference.util.ConferenceLog;
import com.mivino.lang.KickoutRequest;

class VideoDataListener implements VideoFrameCallback
{
    final SC_VideoShowMultiChannelActivity activity;
    VideoDataListener(SC_VideoShowMultiChannelActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onVideoFrame(KickoutRequest member, int index, byte[] data,
            int width, int height) {
    
        if (activity.isResumed() == false) {
            return;
        }
    
        ConferenceLog.logDebug("idCreater=" + member.toString() + ",index="
                + index);
    
        // Panels are tried in order 1 to 4, and the else-if chain draws each frame into at most
        // one panel. If panel 1 shows the stream but is paused, panel 2 is tried next; a frame no
        // panel can take is discarded.
        if (activity.videoPanel1.hasVideo(member, index)
                && activity.videoPanel1.isPaused() == false) {
            activity.videoPanel1.drawFrame(member, index, data, width, height,
                    activity.frameBuffer);
        } else if (activity.videoPanel2.hasVideo(member, index)
                && activity.videoPanel2.isPaused() == false) {
            activity.videoPanel2.drawFrame(member, index, data, width, height,
                    activity.frameBuffer);
        } else if (activity.videoPanel3.hasVideo(member, index)
                && activity.videoPanel3.isPaused() == false) {
            activity.videoPanel3.drawFrame(member, index, data, width, height,
                    activity.frameBuffer);
        } else if (activity.videoPanel4.hasVideo(member, index)
                && activity.videoPanel4.isPaused() == false) {
            activity.videoPanel4.drawFrame(member, index, data, width, height,
                    activity.frameBuffer);
    	}
    }
}
