/*
 * Orders attendee Member objects for sorting. The raw compare casts both arguments to Member and
 * passes them to compareEntries, which asks the application's conference for the local id on each
 * call.
 */
package com.mivino.conference;

import com.mivino.confcenter.data.Member;
import com.mivino.conference.center.SC_Application;

import java.util.Comparator;

public class AttendeeComparator
    implements Comparator
{

    private SC_Application application;

    public AttendeeComparator(SC_Application application)
    {
        this.application = application;
    }

    // the local attendee first, then by sort key and id
    public int compareEntries(Member a, Member b)
    {
        if(a.userId.equals(application.getConfCenter().getConference().getSelfId()))
            return -1;
        if(b.userId.equals(application.getConfCenter().getConference().getSelfId()))
            return 1;
        // Keys compare as strings, character by character, so numeric keys sort as text: 10 comes
        // before 9. Equal keys fall back to the id text.
        int result = String.valueOf(a.sortKey).compareTo(String.valueOf(b.sortKey));
        if(result == 0)
            result = a.userId.toString().compareTo(b.userId.toString());
        return result;
    }

    public int compare(Object a, Object b)
    {
        return compareEntries((Member)a, (Member)b);
    }
}
