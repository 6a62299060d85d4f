/*
 * Orders ConferenceInfo objects by ascending conferenceId for ConferenceListAdapter's sort.
 */
package com.mivino.conference.Adapter;

import com.mivino.confcenter.data.ConferenceInfo;

import java.util.Comparator;

@SuppressWarnings("rawtypes")
public class ConferenceComparator implements Comparator {
	final ConferenceListAdapter adapter;
    
	public ConferenceComparator(ConferenceListAdapter adapter){
        this.adapter = adapter;
    }

    public int compareConference(ConferenceInfo a, ConferenceInfo b) {
        // ascending by conference id
        int ret = 0;
        // For ids 7 and 3 this returns 1, so 3 sorts first; equal ids give 0.
        if (a.conferenceId > b.conferenceId)
            ret = 1;
        else if (a.conferenceId < b.conferenceId)
            ret = -1;

        return ret;
    }

    /**
     * Because the Comparator is raw, any argument that is not a ConferenceInfo throws
     * ClassCastException.
     */
    public int compare(Object a, Object b) {
        return compareConference((ConferenceInfo) a, (ConferenceInfo) b);
    }
}
