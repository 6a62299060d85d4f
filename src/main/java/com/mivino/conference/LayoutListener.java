/*
 * After each layout pass, sets the whiteboard image's drawing area to the full screen width and
 * the screen height minus the measured title and result heights; for example, a 1280 screen with
 * 80 and 120 leaves 1080.
 */
package com.mivino.conference;

import android.view.ViewTreeObserver;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final SC_WhiteBoardActivity activity;
    
    LayoutListener(SC_WhiteBoardActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onGlobalLayout() {
        activity.titleHeight = activity.titleLayout.getMeasuredHeight();
        activity.resultHeight = activity.resultLayout.getMeasuredHeight();
        activity.reservedHeight = activity.titleHeight + activity.resultHeight;                
        activity.imageView.setScreen_H(activity.screenHeight - activity.reservedHeight);
        activity.imageView.setScreen_W(activity.screenWidth);
    }
    
}
