package com.mivino.conference;

import com.mivino.confcenter.data.Member;
import com.mivino.conference.center.SC_Application;

import java.util.Comparator;

/**
 * Orders Members with the local attendee first. Needs the application's conference to be
 * available.
 */
public class AttendeeComparator
    implements Comparator
{

    private SC_Application application;

    public AttendeeComparator(SC_Application sc_application)
    {
        super();
        application = null;
        application = sc_application;
    }

    // the local attendee first, then by sort key and id
    public int compareEntries(Member member, Member member1)
    {
        if(member.userId.equals(application.getConfCenter().getConference().getSelfId()))
            return -1;
        if(member1.userId.equals(application.getConfCenter().getConference().getSelfId()))
            return 1;
        // sortKey is compared as text, so "10" sorts before "9". Equal keys fall back to the id's
        // string form.
        int i = String.valueOf(member.sortKey).compareTo(String.valueOf(member1.sortKey));
        if(i == 0)
            i = member.userId.toString().compareTo(member1.userId.toString());
        return i;
    }

    public int compare(Object obj, Object obj1)
    {
        return compareEntries((Member)obj, (Member)obj1);
    }
}
