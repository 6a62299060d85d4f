/*
 * Turns conference-center callbacks into UI changes on the multi-channel video activity. It
 * refreshes the title, the person list and the contact adapter as members join, leave or are
 * kicked out. It sends audio and video state to whichever of the four video panels shows a member.
 * It also shows toasts or dialogs for permission changes, disconnects and logout results. All
 * state lives on the activity: the listener reads and changes its fields, such as polling,
 * pollIndex and personListPopup. The handlers for record, push, sub-push and chat events return
 * early unless the activity's resumed flag is set, so those events are ignored while it is in the
 * background.
 */
package com.mivino.conference;

import android.os.Handler;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.animation.AnimationUtils;

import com.mivino.confcenter.ConfCenterListener;
import com.mivino.confcenter.data.ChatMessage;
import com.mivino.confcenter.data.ConfData;
import com.mivino.confcenter.data.Member;
import com.mivino.confcenter.data.SC_Error;
import com.mivino.conference.SC_VideoShowMultiChannelActivity.TYPE_DLG;
import com.mivino.conference.center.SC_Constants.ADMIN_PRIV;
import com.mivino.conference.util.ConferenceLog;
import com.mivino.conference.util.Util;
import com.mivino.conference.util.Util.MessageType;
import com.mivino.lang.KickoutRequest;
import com.mivino.lang.SGSerializableList;

import java.util.LinkedList;

class ConfEventListener implements ConfCenterListener
{   
    /**
     * Every callback reads and writes this activity directly; the listener keeps no state of its
     * own.
     */
    final SC_VideoShowMultiChannelActivity activity;
    ConfEventListener(SC_VideoShowMultiChannelActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Left empty, so login results cause no UI change here.
     */
    @Override
    public void onLoginResult(int error) {
    }
    
    /**
     * The outcome depends on whether the request concerns this user or someone else. For this
     * user, success shows the temporary-admin toast, and a wrong admin password shows an error and
     * then reopens the password dialog. Any other error code for this user gives no feedback. For
     * other members, only a successful result refreshes the person list.
     */
    @Override
    public void onRequestResult(int error, KickoutRequest member) {
        if (member.equals(activity.app.getConfCenter().getConference().getSelfId())) {
            if (error == SC_Error.sgSuccess.ordinal()) {
                Util.showToast(activity, activity.getString(R.string.SUCCESSFULLY_APPLY_TMP_ADMIN), Gravity.CENTER, MessageType.INFO.ordinal());
            } else if (error == SC_Error.sgErrorAdminPassword.ordinal()) {
                Util.showToast(activity, activity.getString(R.string.ERROR_ADMIN_PASSWORD), Gravity.CENTER, MessageType.ERROR.ordinal());
                // Delayed by 1500 ms so the error toast can be read before the password dialog
                // opens; new Handler() binds to the calling thread's Looper, so this must run on a
                // thread that has one.
                new Handler().postDelayed(new PasswordDialogRunnable(this), 1500);
            }
        } else {
            if (error == SC_Error.sgSuccess.ordinal()) {
                // Each list refresh in this class uses this same check: personListPopup must be
                // non-null and showing, so a popup that was never built or has been dismissed is
                // not refreshed.
                if (activity.personListPopup != null && activity.personListPopup.isShowing()) {
                    activity.refreshPersons();
                }
            }
        }
    }
	
    @Override
    public void onReconnected(int did) {
        // Auto-reconnect was switched on in onDisconnected and is switched off again once the link
        // is back.
        activity.app.setAutoReconnect(false);
        if (activity.polling) {
            // When collectSpeakers reports zero members, polling is abandoned and the layout is
            // restored. Otherwise the first panel without a user, checked in order 1 to 4, is
            // flagged for polling before startPoll runs. If all four panels already have users, no
            // panel is flagged, but startPoll still runs.
            int memberCount = activity.collectSpeakers();
            if (memberCount != 0) {
                activity.polling = true;
                if (activity.videoPanel1.getUserId() == null) {
                    activity.videoPanel1.setPoll(true);
                } else if (activity.videoPanel2.getUserId() == null) {
                    activity.videoPanel2.setPoll(true);
                } else if (activity.videoPanel3.getUserId() == null) {
                    activity.videoPanel3.setPoll(true);
                } else if (activity.videoPanel4.getUserId() == null) {
                    activity.videoPanel4.setPoll(true);
                }
                activity.startPoll();
            } else {
                activity.restoreLayout(false);
            }
        }

        // Removed even when no disconnect dialog was shown, for example when the link dropped
        // while the activity was not resumed.
        activity.removeDialog(TYPE_DLG.DISCONNECT_DLG.ordinal());
        ConferenceLog.logDebug("netMontior onDataReady");
    }
    
    @Override
    public void onConferenceListResult(int cid, long lasttime, SGSerializableList memberList, int count, boolean last)
    {
    }

    @Override
    public void onDisconnected(int cid)
    {
        // Enabled before the dialog check, so reconnection is requested whether or not the
        // activity is in the foreground.
        activity.app.setAutoReconnect(true);
        
        // The disconnect dialog appears only while the activity is resumed; onReconnected removes
        // it.
        if (activity.isResumed() == true) {
            activity.showDialog(TYPE_DLG.DISCONNECT_DLG.ordinal());
        }
        
        ConferenceLog.logDebug("netMontior onDisconnect");
    }

    @Override
    public void onStateCode(int state)
    {
    }

    @Override
    public void onRecordBegin(KickoutRequest member, long audioState, boolean bVideoState)
    {
        if (activity.resumed == false) {
            return;
        }
        // Only refreshes the speaker collection; unlike onReconnected, the returned count is not
        // used.
        if (activity.polling) {
            activity.collectSpeakers();

        }
        if (activity.personListPopup != null && activity.personListPopup.isShowing()) {
            activity.refreshPersons();
        }
        // The user's volume is reset to 0 unless isBit0ClearBit2Set holds for the new audio state.
        if ((Util.isBit0ClearBit2Set(audioState)) == false) {
            activity.setUserVolume(member, 0);
        }

        // For this user, only the talk button is updated. For others, the panel checks are
        // separate ifs, so every panel showing the member gets the new audio state, not just the
        // first one.
        if (member.equals(activity.app.getConfCenter().getConference().getSelfId())) {
            activity.updateTalkButton();
        } else {
            if (activity.videoPanel1.showsUser(member)) {
                activity.videoPanel1.setAudioState(audioState);
            }
            if (activity.videoPanel2.showsUser(member)) {
                activity.videoPanel2.setAudioState(audioState);
            }
            if (activity.videoPanel3.showsUser(member)) {
                activity.videoPanel3.setAudioState(audioState);
            }
            if (activity.videoPanel4.showsUser(member)) {
                activity.videoPanel4.setAudioState(audioState);
            }
        }
    }

    @Override
    public void onMemberEvent(int error, long time, KickoutRequest userid, Member userInfo, String name)
    {
        // Failed member events are ignored entirely, including the title update.
        if (error == SC_Error.sgSuccess.ordinal()) {
            activity.updateTitle();
            if (activity.personListPopup != null && activity.personListPopup.isShowing()) {
                activity.personListAdapter.add(userInfo);
            }
            // A member is added to the contact adapter only if it is not this user, Util.bitCount
            // of its cameraMask is above zero, and it is not hidden. The person list, when
            // visible, gets every member regardless of these conditions.
            if (userInfo.userId.equals(activity.app.getConfCenter().getConference().getSelfId()) == false
                    && Util.bitCount(userInfo.cameraMask) > 0) {
                if (userInfo.hidden == false) {
                    activity.contactAdapter.add(userInfo);
                }
            }
        }
    }

    @Override
    public void onConfData(int cid, ConfData data)
    {
    }

    @Override
    public void onMemberList(int cid, SGSerializableList userList, boolean flag, long time)
    {
    }

    @Override
    public void onServerCode(int type)
    {
        // Only server codes 3 and 4 refresh the title; all other codes are ignored.
        if (type == 3 || type == 4) {
            activity.updateTitle();
        }
    }

    @Override
    public void onRequestNotify(int error, int reason, KickoutRequest userid)
    {
        // On success, the member named by userid is removed everywhere it may appear: from the
        // speakers (with a toast if one of their videos was showing), the contact adapter, the
        // poll rotation and the visible person list.
        if (error == SC_Error.sgSuccess.ordinal()) {
            activity.updateTitle();
            if (activity.hasVideoFor(userid)) {
                Util.showToast(activity, activity.getString(R.string.ERROR_USER_EXIT_CONF), Gravity.CENTER, MessageType.ERROR.ordinal());
                activity.removeSpeaker(userid);
            }
            activity.contactAdapter.remove(userid);

            if (activity.polling) {
                activity.stopPanelsFor(userid);
                // pollIndex is stepped back by one before startPoll resumes the rotation, and
                // never goes below -1. For example, 2 becomes 1, 0 becomes -1, and -1 stays -1.
                if (activity.pollIndex > -1) {
                    activity.pollIndex--;
                }
                activity.startPoll();
            }
            if (activity.personListPopup != null && activity.personListPopup.isShowing()) {
                activity.personListAdapter.remove(userid);
            }
        }
    }

    @Override
    public void onKickout(int error, KickoutRequest userid)
    {
        if (error == SC_Error.sgSuccess.ordinal()) {
            activity.updateTitle();
            // If this user was kicked, only the kickout dialog is shown. Otherwise the same
            // cleanup as in onRequestNotify runs, in a different order: person list and contacts
            // first, then speakers, then polling.
            if (userid.equals(activity.app.getConfCenter().getConference().getSelfId())) {
            	activity.showDialog(TYPE_DLG.KICKOUT_DLG.ordinal());
            } else {
                if (activity.personListPopup != null && activity.personListPopup.isShowing()) {
                    activity.personListAdapter.remove(userid);
                }
                activity.contactAdapter.remove(userid);
                if (activity.hasVideoFor(userid)) {
                    Util.showToast(activity, activity.getString(R.string.ERROR_USER_EXIT_CONF), Gravity.CENTER, MessageType.ERROR.ordinal());
                    activity.removeSpeaker(userid);
                }

                if (activity.polling) {
                    activity.stopPanelsFor(userid);
                    if (activity.pollIndex > -1) {
                        activity.pollIndex--;
                    }
                    activity.startPoll();
                }
            }
        }
    }

    @Override
    public void onConfIdResult(int cid, KickoutRequest userid)
    {
        if (activity.personListPopup != null && activity.personListPopup.isShowing()) {
            activity.refreshPersons();
        }
    }    

    @Override
    public void onAudioFormat(KickoutRequest userid, short status, int index)
    {
        // Events about the local user are skipped. For others, every panel showing the exact
        // stream given by userid and index receives the new status.
        if (userid.equals(activity.app.getConfCenter().getConference().getSelfId()) == false) {
            if (activity.videoPanel1.hasVideo(userid, index)) {
                activity.videoPanel1.updateVideoState(userid, status, index);
            }
            if (activity.videoPanel2.hasVideo(userid, index)) {
                activity.videoPanel2.updateVideoState(userid, status, index);
            }
            if (activity.videoPanel3.hasVideo(userid, index)) {
                activity.videoPanel3.updateVideoState(userid, status, index);
            }
            if (activity.videoPanel4.hasVideo(userid, index)) {
                activity.videoPanel4.updateVideoState(userid, status, index);
            }
        }
    }

    @Override
    public void onListChanged(SGSerializableList idList, boolean withVideo, boolean withAudio)
    {
        // Refreshes regardless of the ids and flags passed; the title is updated even when the
        // popup is hidden.
        if (activity.personListPopup != null && activity.personListPopup.isShowing()) {
            activity.refreshPersons();
        }
        activity.updateTitle();
    }

    @Override
    public void onDeviceTypeList(int cid, KickoutRequest idStart, LinkedList videoList, KickoutRequest idEnd, boolean ongoing)
    {
    }
    
    @Override
    public void onPushStateChanged(int error, KickoutRequest userid, boolean grantOrCancel, KickoutRequest toMember, boolean viaAdmin)
    {
        if (activity.resumed == false) {
            return;
        }
        
        // A toast appears only when the change succeeded and toMember is this user. The message
        // depends on whether an admin made the change and whether it was a grant or a cancel. The
        // person list is refreshed afterwards even on failure or for other members.
        if (error == SC_Error.sgSuccess.ordinal() && activity.app.getConfCenter().getConference().getSelfId().equals(toMember)) {
            if (viaAdmin == false) {
                if (grantOrCancel)
                    Util.showToast(activity, activity.getString(R.string.APPLICATION_DATAPER_SUCCESS), Gravity.CENTER, MessageType.INFO.ordinal());
                else
                    Util.showToast(activity, activity.getString(R.string.CANCEL_DATAPER_SUCCESS), Gravity.CENTER, MessageType.INFO.ordinal());
            } else {
                if (grantOrCancel)
                    Util.showToast(activity, activity.getString(R.string.ADMIN_AUTHORIZE_DATAPER), Gravity.CENTER, MessageType.INFO.ordinal());
                else
                    Util.showToast(activity, activity.getString(R.string.ADMIN_CANCEL_DATAPER), Gravity.CENTER, MessageType.INFO.ordinal());
            }
        }

        if (activity.personListPopup != null && activity.personListPopup.isShowing()) {
            activity.refreshPersons();
        }
    }

    @Override
    public void onNetStatus(KickoutRequest fromMember, int cameraIndex)
    {
    }

    @Override
    public void onSubPushStateChanged(int error, KickoutRequest userid, boolean grantOrCancel, KickoutRequest toMember, boolean viaAdmin)
    {
        if (activity.resumed == false) {
            return;
        }
        
        // Same structure as onPushStateChanged, but with the sync-related messages.
        if (error == SC_Error.sgSuccess.ordinal() && activity.app.getConfCenter().getConference().getSelfId().equals(toMember)) {
            if (viaAdmin == false) {
                if (grantOrCancel)
                    Util.showToast(activity, activity.getString(R.string.APPLAY_DATA_SYNC_SUCCESS), Gravity.CENTER, MessageType.INFO.ordinal());
                else
                    Util.showToast(activity, activity.getString(R.string.SYNC_STOP), Gravity.CENTER, MessageType.INFO.ordinal());
            } else {
                if (grantOrCancel)
                    Util.showToast(activity, activity.getString(R.string.ADMIN_AUTHORIZE_SYNC), Gravity.CENTER, MessageType.INFO.ordinal());
                else
                    Util.showToast(activity, activity.getString(R.string.ADMIN_CANCEL_SYNC), Gravity.CENTER, MessageType.INFO.ordinal());
            }
        }

        if (activity.personListPopup != null && activity.personListPopup.isShowing()) {
            activity.refreshPersons();
        }
    }

    @Override
    public void onRequestData(KickoutRequest fromMember, int cameraIndex)
    {
    }

    @Override
    public void onChatMessage(int error, ChatMessage chatMessage)
    {
        if (activity.resumed == false) {
            return;
        }
        
        if (error == SC_Error.sgSuccess.ordinal()) {
            // A null result from buildChatMessage drops the message.
            SpannableString message = Util.buildChatMessage(activity.app, chatMessage);
            if (message != null) {
                // Both branches add the message to the history, append it to the input and move
                // the cursor to the end. Only a message whose text is empty also plays the
                // switch_up_in animation on the input.
                if (!"".equals(message.toString())) {
                    activity.chatHistory.addMessage(message, message.toString());
                    activity.chatInput.append(message);
                    activity.chatInput.setSelection(activity.chatInput.length());
                } else {
                    activity.chatHistory.addMessage(message, message.toString());
                    activity.chatInput.append(message);
                    activity.chatInput.setSelection(activity.chatInput.length());
                    activity.chatInput.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.switch_up_in));
                }
            }
        }
    }

    @Override
    public void onNotify(int error, int type, int level)
    {
        if (error == SC_Error.sgSuccess.ordinal()) {
            // Only notification types 0, 1 and 5 are handled; any other type does nothing.
            switch (type) {
                case 0:
                    // Type 0 sets the conference icon from the locked flag in the current
                    // conference info.
                    if (activity.app.getConfCenter().getConference().getConferenceInfo().info.locked) {
                        activity.conferenceImage.setBackgroundResource(R.drawable.conference_lock);
                    } else {
                        activity.conferenceImage.setBackgroundResource(R.drawable.conference_open);
                    }
                    break;

                case 1:
                    activity.updateTitle();
                    break;

                // Type 5 stops video according to level. Level 1 stops all panels unless this user
                // is an administrator. Level 2 stops them unless Util.isBit2SetBit3Set holds for
                // this user. Level 3 stops only the polled panels unless either check holds. Level
                // 4 always stops all panels. Other levels do nothing.
                case 5:
                    if (level == 1) {
                        if (false == Util.isAdministrator(activity.app.getConfCenter().getConference().getSelf())) {
                            Util.showToast(activity, activity.getString(R.string.UNAUTHORIZED_SHOW_VIDEO), Gravity.CENTER, MessageType.ERROR.ordinal());
                            activity.stopAllPanels();
                        }
                    } else if (level == 2) {
                        if (false == Util.isBit2SetBit3Set(activity.app.getConfCenter().getConference().getSelf())) {
                            Util.showToast(activity, activity.getString(R.string.UNAUTHORIZED_SHOW_VIDEO), Gravity.CENTER, MessageType.ERROR.ordinal());
                            activity.stopAllPanels();
                        }
                    } else if (level == 3) {
                        if (false == (Util.isAdministrator(activity.app.getConfCenter().getConference().getSelf()) || Util.isBit2SetBit3Set(activity.app.getConfCenter().getConference().getSelf()))) {
                            Util.showToast(activity, activity.getString(R.string.UNAUTHORIZED_SHOW_VIDEO), Gravity.CENTER, MessageType.ERROR.ordinal());
                            activity.stopPolledPanels(false, false);
                        }
                    } else if (level == 4) {
                        Util.showToast(activity, activity.getString(R.string.UNAUTHORIZED_SHOW_VIDEO), Gravity.CENTER, MessageType.ERROR.ordinal());
                        activity.stopAllPanels();
                    }
                    break;
            }
        }
    }

    @Override
    public void onListReceived(int error, SGSerializableList userList)
    {
        if (error == SC_Error.sgSuccess.ordinal()) {
            // Only the first entry of the list is examined.
            if (userList.get(0) != null) {
                if (((Member)userList.get(0)).userId.equals(activity.app.getConfCenter().getConference().getSelfId())) {
                    // A temp-admin privilege is announced as granted. Any other privilege is
                    // announced as revoked, and revocation also turns off sync if it was running.
                    if (activity.app.getConfCenter().getConference().getSelf().adminPriv == ADMIN_PRIV.AP_CONF_TEMP_ADMIN.ordinal()) {
                        Util.showToast(activity, activity.getString(R.string.IDS_AWARD_TMP_ADMIN), Gravity.CENTER, MessageType.INFO.ordinal());
                    } else {
                        Util.showToast(activity, activity.getString(R.string.IDS_CANCEL_ADMIN), Gravity.CENTER, MessageType.INFO.ordinal());
                        if (activity.app.getConfCenter().getConference().getSyncState().syncing) {
                            activity.app.getConfCenter().getConference().setSync(false);
                        }
                    }
                }

                if (activity.personListPopup != null && activity.personListPopup.isShowing()) {
                    activity.refreshPersons();
                }
            }
        }
    }

    @Override
    public void onLogout(int cid)
    {
        // Here cid is a result code. Success releases the conference center and finishes the
        // activity; any other code picks an error message and shows the forced-offline dialog.
        if (cid == SC_Error.sgSuccess.ordinal()) {
            activity.app.releaseConfCenter();
            activity.finish();
            
            // finish() does not destroy the activity at once, so this removal still reaches the
            // logout dialog.
            activity.removeDialog(TYPE_DLG.LOGOUT_DLG.ordinal());
        } else{
            if (cid == 1000) {
                activity.errorMessage = activity.getString(R.string.ERROR_NOT_CHARGEINFO);
            } else if (cid == 1001) {
                activity.errorMessage = activity.getString(R.string.ERROR_LACK_BALANCE);
            } else if (cid == 1002) {
                activity.errorMessage = activity.getString(R.string.ERROR_SERVER_INIT);
            } else if (cid == 1003) {
                activity.errorMessage = activity.getString(R.string.ERROR_ERR_NOT_VOIP_CHARGE_INFO);
            } else if (cid == 1004) {
                activity.errorMessage = activity.getString(R.string.ERROR_VOIP_LACK_BALANCE);
            } else if (cid == 1035) {
                // Codes 1035 and 1036 share the expiry message. A code that matches none of these
                // branches leaves errorMessage holding whatever it held before.
                activity.errorMessage = activity.getString(R.string.ERROR_CHARGE_INFO_EXPIRE);
            } else if (cid == 1036) {
                activity.errorMessage = activity.getString(R.string.ERROR_CHARGE_INFO_EXPIRE);
            } else if (cid == 1101) {
                activity.errorMessage = activity.getString(R.string.ERROR_CHARGE_INFO_NOT_START);
            } else if (cid == SC_Error.sgLoginByAnother.ordinal()) {
                activity.errorMessage = activity.getString(R.string.IDS_FORCED_OFF_LINE);
            } else if (cid == SC_Error.sgExpire.ordinal()) {
                activity.errorMessage = activity.getString(R.string.IDS_ERR_INVALIDATION);
            } else if (cid == SC_Error.sgNotSupportedGuest.ordinal()) {
                activity.errorMessage = activity.getString(R.string.NOT_SUPPORTED_GUEST);
            }
            activity.showDialog(TYPE_DLG.FORCED_OFF_LINE_DLG.ordinal());
        }         
    }
}
