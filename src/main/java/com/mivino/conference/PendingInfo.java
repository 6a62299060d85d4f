/*
 * Pairs a member with an index and keeps a reference to the owning video activity.
 */
package com.mivino.conference;

import com.mivino.lang.KickoutRequest;

final class PendingInfo
{
    KickoutRequest user;
    int index;
    final SC_VideoShowMultiChannelActivity activity;
    
    PendingInfo(SC_VideoShowMultiChannelActivity activity)
    {
        this.activity = activity;
    }

}
