/*
 * Builds the drop-down person list. The constructor inflates the list layout and wires the
 * activity's ListView to the click and long-click handlers and to the shared adapter. It then
 * wraps the layout in an inner PopupWindow, sized to the activity's popup width and the display
 * height. show() refreshes the data and anchors that inner window under the title view. isShowing
 * reports on the inner window, which is the check ConfEventListener relies on.
 */
package com.mivino.conference;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

class ListPopup extends PopupWindow
{
    private LayoutInflater inflater;
    private Context context;
    /**
     * The window that show() displays and isShowing() reports on.
     */
    PopupWindow popupWindow;
    final SC_VideoShowMultiChannelActivity activity;
    
    public ListPopup(SC_VideoShowMultiChannelActivity activity,
            Context context, Display display)
    {
        super(context);
        this.activity = activity;
        this.context = context;
        buildList(activity.popupListWidth, display.getHeight());
    }
    
    private void buildList(int listWidth, int listHeight)
    {
        inflater = LayoutInflater.from(this.context);
        View layout = inflater.inflate(R.layout.popup_window_list, null);
        // Stores the list on the activity, so that ItemClickListener's comparison with the parent
        // view matches this popup's list.
        activity.personListView = (ListView)layout.findViewById(R.id.list);
        activity.personListView.setOnItemClickListener(new ItemClickListener(this));
        activity.personListView
                .setOnItemLongClickListener(new ActivityItemLongClickListener(activity));
        activity.personListView.setDivider(null);
        activity.personListView.setDividerHeight(0);
        activity.personListView.setItemsCanFocus(false);
        activity.personListView.setAdapter(activity.personListAdapter);
        popupWindow = new PopupWindow(layout, listWidth, listHeight);
    }
    
    public void show()
    {
        activity.refreshPersons();
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // Given a transparent background, focus and outside-touch handling so that taps outside
        // the list can dismiss the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(activity.findViewById(R.id.title), 0, 0);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    @Override
    public boolean isShowing()
    {
        return popupWindow.isShowing();
    }
    
}
