/*
 * Runnable that scrolls the chat message list to its end by selecting index getCount, which lands
 * on the last row.
 */
package com.mivino.conference;

class ScrollToBottomRunnable
    implements Runnable
{
	final SC_ChatMultiChannelActivity activity;
	
    ScrollToBottomRunnable(final SC_ChatMultiChannelActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        activity.messageListView.setSelection(activity.messageListView.getCount());
    }
}
