/*
 * Passes each volume level reported for a member to the activity's setUserVolume, dropping reports
 * that arrive while the activity is not resumed.
 */
package com.mivino.conference;

import com.mivino.confcenter.VolumeListener;
import com.mivino.lang.KickoutRequest;

class VideoListener implements VolumeListener
{
    final SC_VideoShowMultiChannelActivity activity;
    VideoListener(SC_VideoShowMultiChannelActivity activity)
    {
        this.activity = activity;
    }
        
    @Override
    public void onVolumeChanged(KickoutRequest member, int level) {
        if (activity.isResumed() == false) {
            return;
        }
        
        activity.setUserVolume(member, level);        
    }
}
