/*
 * Deferred task that opens the admin password dialog; ConfEventListener posts it 1500 ms after a
 * wrong-password toast.
 */
package com.mivino.conference;

import com.mivino.conference.SC_VideoShowMultiChannelActivity.TYPE_DLG;

class PasswordDialogRunnable implements Runnable{

    final ConfEventListener owner;
    
    PasswordDialogRunnable(ConfEventListener conListener) {
        owner = conListener;
    }
    @Override
    public void run() {
        owner.activity.showDialog(TYPE_DLG.PASSWORD_INPUT_DLG.ordinal());
    }

}
