/*
 * Shows a conference screen with up to four remote video panels, a small frame for the local
 * camera, chat text and a member list, and turns taps, menus and dialogs into calls on the
 * conference center held by app. A panel first gets a user and camera index (setPanelUser or
 * bindUserToPanel); startPreview then requests the stream and records it in previewMap under the
 * panel's view id, and stopPreview removes that record and stops the stream only when no other
 * record uses the same user and camera. switchChannel chooses a one-, two- or four-panel layout
 * and stores it in the application, where checkChannelCapacity reads it before any new panel is
 * filled. Polling marks one free panel as polled and rotates the members gathered by
 * collectSpeakers through it, with pollTask handed to the conference center's scheduler. onCreate
 * attaches listeners, receivers and the message handler, and onDestroy removes them again.
 */
package com.mivino.conference;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.mivino.chat.ChatHistory;
import com.mivino.conference.Adapter.CameraItem;
import com.mivino.conference.Adapter.CameraListAdapter;
import com.mivino.conference.Adapter.SingleChoiceAdapter;
import com.mivino.conference.Adapter.UserListAdapter;
import com.mivino.conference.center.SC_Application;
import com.mivino.conference.center.SC_Constants;
import com.mivino.conference.ui.VideoPanel;
import com.mivino.conference.util.ConferenceLog;
import com.mivino.conference.util.Util;
import com.mivino.confcenter.data.ChatMessage;
import com.mivino.confcenter.data.ConferenceInfo;
import com.mivino.confcenter.data.Member;
import com.mivino.lang.KickoutRequest;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SC_VideoShowMultiChannelActivity extends SherlockActivity
implements View.OnClickListener, View.OnLongClickListener, ActionMode.Callback
{
	/**
	 * Registered in registerReceivers for the finish-activity broadcast action and unregistered in
	 * onDestroy.
	 */
	private FinishActivityReceiver finishReceiver;

	/**
	 * Receives phone state changes and new outgoing calls; registered in registerReceivers and
	 * unregistered in onDestroy.
	 */
	private PhoneStateReceiver phoneStateReceiver;

	private ImageButton personsChooseButton;

	/**
	 * Its text is reset to IDS_TEXT_MSG in onConfigurationChanged.
	 */
	private TextView chatText;

	/**
	 * refreshChat writes the built chat messages into this field, and a click on it opens the chat
	 * activity instead of editing it in place.
	 */
	EditText chatInput;

	ImageView conferenceImage;

	private TextView confNameText;

	/**
	 * Holds either localSurfaceView or the tip built by showCaptureStopped; clearSmallView empties
	 * it before either one is added.
	 */
	FrameLayout smallVideoView;

	// ---------video view-------------
	VideoPanel videoPanel1;

	/**
	 * Panels 1 to 4 are addressed by their view ids in setPanelUser and previewMap, and a panel
	 * counts as free when getUserId() is null; panels 3 and 4 become visible only together with
	 * secondRow in the four-channel layout.
	 */
	VideoPanel videoPanel2;

	VideoPanel videoPanel3;

	VideoPanel videoPanel4;

	int checkedPersonIndex;

	/**
	 * Shows the local user's level; setUserVolume writes here when the id is the local user's.
	 */
	private ProgressBar localSonicBar;

	/**
	 * Assigned from getApplication() at the start of onCreate; every conference, video and audio
	 * call goes through it, so findViews must run after it is set.
	 */
	SC_Application app = null;

	/**
	 * Added to the audio control in onCreate and removed in onDestroy.
	 */
	private VideoListener audioListener = new VideoListener(this);

	/**
	 * Added to the conference in onCreate and removed in onDestroy.
	 */
	private ConfEventListener conferenceListener = new ConfEventListener(this);

	/**
	 * Built on the first click of the person button and reused for each later click.
	 */
	ListPopup personListPopup;

	/**
	 * Created in findViews; a click stops the camera, a long click opens the local video full
	 * screen.
	 */
	SC_LocalSurfaceView localSurfaceView;

	/**
	 * Set when the more button starts the toolbar; onActionItemClicked and the channel buttons
	 * finish it.
	 */
	ActionMode actionMode;

	private boolean paused = false;

	/**
	 * Guards the one-time fill of panel 1 and the layout choice in autoOpenVideo; findViews resets
	 * it to false.
	 */
	private boolean autoPreviewDone = false;

	/**
	 * Toggled by toolbar item 3; when true, the streams recorded in previewMap were stopped but
	 * their records kept, so toggling back restarts the same pairs.
	 */
	private boolean stopVideoDisplay = false;

	/**
	 * True from a successful start through toolbar item 4 until restoreLayout runs;
	 * onPrepareActionMode picks the poll icon from it.
	 */
	boolean polling = false;

	/**
	 * Maps a panel's view id, autoboxed to Integer, to the user and camera index it previews; two
	 * panels may hold records for the same user and camera, which countPreviews counts.
	 */
	private final HashMap previewMap = new HashMap();

	boolean mutedForCall = false;

	/**
	 * Read from the person_popupwindow_list_width dimension in onCreate, in pixels.
	 */
	int popupListWidth = 0;

	private ImageButton oneRoadButton;

	private ImageButton twoRoadButton;

	private ImageButton fourRoadButton;

	private ImageButton whiteBoardButton;

	/**
	 * Taken from app in findViews; refreshChat adds each built message to it.
	 */
	ChatHistory chatHistory = null;

	// speakers with valid ID and camera
	private LinkedList speakingUsers = new LinkedList();

	/**
	 * Created in findViews and passed to the conference center's schedule call when polling
	 * starts.
	 */
	private PollingListener pollTask = null;

	/**
	 * Visible only in the four-channel layout.
	 */
	private TableRow secondRow;

	private ImageButton moreButton;

	private ImageButton talkButton;

	/**
	 * Position in speakingUsers of the next member to poll; startPoll wraps it to 0 whenever it
	 * falls out of range.
	 */
	int pollIndex = 0;

	/**
	 * Holds a member only while pollNextSpeaker runs and is null otherwise.
	 */
	private Member polledParticipant;

	/**
	 * While true, startPoll returns without rotating and leaves the polled panel as it is.
	 */
	private boolean pollPaused = false;

	/**
	 * Fetched in findViews; updateTitle and showExitDialog read the name, session id and lock flag
	 * from it.
	 */
	private ConferenceInfo mConfInfo = null;

	/**
	 * Target of every action in handleMenuPrompt and source of the camera rows in the camera
	 * dialog, so it must be non-null before CHOOSE_CAMERA_DLG is built.
	 */
	Member selectedMember = null;

	/**
	 * The disconnect dialog, kept so onPause and onResume can dismiss it once reconnection is
	 * over.
	 */
	private Dialog mProgressDialog = null;

	/**
	 * Rebuilt each time the camera dialog is created, with one row per camera of selectedMember.
	 */
	private CameraListAdapter cameraChoiceAdapter;

	/**
	 * Refilled by refreshPersons; handleMenuPrompt refuses to act on a member it no longer
	 * contains.
	 */
	UserListAdapter personListAdapter;

	/**
	 * Read and written only through the synchronized accessors, so lifecycle callbacks and other
	 * threads see the same value.
	 */
	boolean resumed = true;

	/**
	 * Text of the forced-offline dialog; an empty value is replaced by the UNKNOWN_ERROR string
	 * when the dialog is built.
	 */
	String errorMessage;

	Object lock = new Object();

	boolean personDialogShown = false;

	/**
	 * Camera listener added in onCreate and removed in onDestroy.
	 */
	private VideoDataListener frameListener = new VideoDataListener(this);

	/**
	 * The bitmap the panels decode frames into, replaced when a frame of another size arrives.
	 */
	final Bitmap[] frameBuffer = new Bitmap[1];

	/**
	 * refreshPersons attaches the long-click listener and context menu to this list each time it
	 * runs.
	 */
	ListView personListView;

	/**
	 * Read from the video_padding dimension in onCreate, in pixels.
	 */
	int videoPadding = 0;

	SingleChoiceAdapter contactAdapter;

	/**
	 * Shows the panels of the chosen layout, saves the choice in the application and releases
	 * every filled panel the layout hides: a polled panel ends polling through
	 * restoreLayout(false), any other one has its stream stopped. Growing the layout stops
	 * nothing, and -1 is ignored. Example: from the four-panel layout with panel 3 polled and
	 * panel 4 showing a user, choosing TWO calls restoreLayout for panel 3 and stopPreview for
	 * panel 4.
	 */
	private void switchChannel(int channel)
	{
		if (channel != -1)
		{
			if (SC_Constants.VIDEO_CHANNEL.ONE.ordinal() == channel)
			{
				app.setVideoChannel(SC_Constants.VIDEO_CHANNEL.ONE.ordinal());
				secondRow.setVisibility(View.GONE);
				videoPanel2.setVisibility(View.GONE);
				videoPanel3.setVisibility(View.GONE);
				videoPanel4.setVisibility(View.GONE);
				videoPanel1.setVisibility(View.VISIBLE);
				if (videoPanel2.getUserId() != null)
				{
					// restoreLayout(false) stops every polled panel, not just this one, and ends a
					// running poll.
					if (videoPanel2.isPolled())
					{
						// polled video is closed,so we reset display area
						restoreLayout(false);
					}
					else
					{
						stopPreview(videoPanel2);
					}
				}
				if (videoPanel3.getUserId() != null)
				{
					if (videoPanel3.isPolled())
					{
						restoreLayout(false);
					}
					else
					{
						stopPreview(videoPanel3);
					}
				}
				if (videoPanel4.getUserId() != null)
				{
					if (videoPanel4.isPolled())
					{
						restoreLayout(false);
					}
					else
					{
						stopPreview(videoPanel4);
					}
				}
			}
			else if (SC_Constants.VIDEO_CHANNEL.TWO.ordinal() == channel)
			{
				// Only panels 3 and 4 are hidden here, so panels 1 and 2 keep their streams.
				app.setVideoChannel(SC_Constants.VIDEO_CHANNEL.TWO.ordinal());
				secondRow.setVisibility(View.GONE);
				videoPanel3.setVisibility(View.GONE);
				videoPanel4.setVisibility(View.GONE);
				videoPanel1.setVisibility(View.VISIBLE);
				videoPanel2.setVisibility(View.VISIBLE);
				if (videoPanel3.getUserId() != null)
				{
					if (videoPanel3.isPolled())
					{
						restoreLayout(false);
					}
					else
					{
						stopPreview(videoPanel3);
					}
				}
				if (videoPanel4.getUserId() != null)
				{
					if (videoPanel4.isPolled())
					{
						restoreLayout(false);
					}
					else
					{
						stopPreview(videoPanel4);
					}
				}
			}
			else if (SC_Constants.VIDEO_CHANNEL.FOUR.ordinal() == channel)
			{
				// Every panel becomes visible, so nothing has to be stopped.
				app.setVideoChannel(SC_Constants.VIDEO_CHANNEL.FOUR.ordinal());
				secondRow.setVisibility(View.VISIBLE);
				videoPanel1.setVisibility(View.VISIBLE);
				videoPanel2.setVisibility(View.VISIBLE);
				videoPanel3.setVisibility(View.VISIBLE);
				videoPanel4.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Assigns a user and camera to the panel whose view id equals id without starting its stream;
	 * autoOpenVideo(false) or previewAllPanels must follow for the panel to open. A null user or
	 * an id that is not positive, such as -1 from findFreePanelId when all four panels are taken,
	 * changes nothing.
	 */
	final void setPanelUser(int id, Member user, int cameraIndex)
	{
		if (user != null && id > 0)
		{
			if (id == videoPanel1.getId())
			{
				videoPanel1.setUserID(user.userId, cameraIndex);
			}
			else if (id == videoPanel2.getId())
			{
				videoPanel2.setUserID(user.userId, cameraIndex);
			}
			else if (id == videoPanel3.getId())
			{
				videoPanel3.setUserID(user.userId, cameraIndex);
			}
			else if (id == videoPanel4.getId())
			{
				videoPanel4.setUserID(user.userId, cameraIndex);
			}
		}
	}

	/**
	 * Requests the stream only when no record yet holds the same user and camera, so panels
	 * sharing one camera cause a single startVideo call; the panel's record is then stored under
	 * its id and the panel is opened.
	 */
	final void startPreview(VideoPanel videoPanel)
	{
		if (videoPanel != null)
		{
			// The lookup runs before this panel's record is stored, so a panel that already held
			// the same user and camera does not request the stream again.
			PendingInfo p = findPreview(videoPanel.getUserId(), videoPanel.getCameraIndex());
			if (p == null)
			{
				app.getConfCenter().getConference()
						.startVideo(videoPanel.getUserId(), "", videoPanel.getCameraIndex());
				ConferenceLog.logDebug("startPreviewVideo userID=" + videoPanel.getUserId()
						+ ",cameraIndex=" + videoPanel.getCameraIndex());
			}
			// A record is stored even when the stream was already running, so countPreviews sees
			// every panel that uses it.
			p = new PendingInfo(this);
			p.user = videoPanel.getUserId();
			p.index = videoPanel.getCameraIndex();
			previewMap.put(videoPanel.getId(), p);
			videoPanel.setCloseVideoState(false);
			videoPanel.open();
		}
	}

	/**
	 * Counterpart of startPreview. The stop request is sent only when this panel's record is the
	 * last one for its user and camera and the user is still a conference member. Example: panels
	 * 1 and 2 both on one user's camera 0 give a count of 2, so stopping panel 1 leaves the stream
	 * running for panel 2, and stopping panel 2 afterwards counts 1 and stops it.
	 */
	final void stopPreview(VideoPanel videoPanel)
	{
		if (videoPanel != null)
		{
			// the stream is only stopped when no other panel still shows it
			if (countPreviews(videoPanel.getUserId(), videoPanel.getCameraIndex()) <= 1
					&& app.getConfCenter().getConference().getMember(videoPanel.getUserId()) != null)
			{
				app.getConfCenter().getConference().stopVideo(videoPanel.getUserId(),
						videoPanel.getCameraIndex());
				ConferenceLog.logDebug("stopPreviewVideo userID="
						+ videoPanel.getUserId() + ",cameraIndex="
						+ videoPanel.getCameraIndex());
			}
			// Removed only after counting, since the count is expected to include this panel's own
			// record.
			previewMap.remove(Integer.valueOf(videoPanel.getId()));
			videoPanel.setCloseVideoState(true);
			videoPanel.close();
		}
	}

	/**
	 * The caption is matched against localized strings, so the prompts must use the same
	 * resources. Every action targets the member in selectedMember, whose presence in the person list
	 * is checked first. Privilege checks use getSelf().
	 */
	final void handleMenuPrompt(String caption)
	{
		if (!personListAdapter.contains(selectedMember))
		{
			Util.showToast(this, getString(R.string.ERROR_USER_EXIT_CONF),
					Gravity.CENTER, Util.MessageType.ERROR.ordinal());
		}
		else if (getString(R.string.PROMPT_STOP_TALK).equals(caption)
				|| getString(R.string.PROMPT_AUTHORIZE_TALK).equals(caption))
		{
			// Speaking right: only administrators may change it, and the Util.isBit0ClearBit2Set
			// state of the member decides whether it is revoked or granted.
			if (!Util.isAdministrator(app.getConfCenter().getConference().getSelf()))
			{
				Util.showToast(this, getString(R.string.IDS_NO_PRIVILEGE),
						Gravity.CENTER, Util.MessageType.ERROR.ordinal());
			}
			else
			{
				// A member passing Util.isBit0ClearBit2Set loses the right to speak; any other
				// member is granted it unless the speaker limit is reached.
				if (Util.isBit0ClearBit2Set(selectedMember))
				{
					app.getConfCenter().getConference()
							.setSpeakAllowed(selectedMember.userId, false);
					Util.showToast(this, getString(R.string.ADMIN_CENCEL_SPEAK),
							Gravity.CENTER, Util.MessageType.INFO.ordinal());
				}
				else
				{
					int privilegedCount = Util.countSpeakers(app);
					// Example: with a session maxSpeakers of 4 and Util.countSpeakers returning 4,
					// the grant is refused with ERROR_MAX_SPEAKER.
					if (privilegedCount == app.getConfCenter().getConference()
							.getConferenceInfo().session.maxSpeakers)
					{
						Util.showToast(this, getString(R.string.ERROR_MAX_SPEAKER),
								Gravity.CENTER, Util.MessageType.ERROR.ordinal());
					}
					else
					{
						app.getConfCenter().getConference()
								.setSpeakAllowed(selectedMember.userId, true);
						Util.showToast(this,
								getString(R.string.ADMIN_AUTHORIZE_SPEAK),
								Gravity.CENTER, Util.MessageType.INFO.ordinal());
					}
				}
			}
		}
		// Call out
		else if (getString(R.string.PROMPT_CALL_OUT_CONFERENCE).equals(caption))
		{
			// Kick-out: a timeless administrator is never removed, and a temporary administrator
			// cannot remove another temporary administrator; every other case sends a
			// KickoutRequest for the member's id.
			if (Util.isAdministrator(app.getConfCenter().getConference().getSelf()))
			{
				if (selectedMember.adminPriv == SC_Constants.ADMIN_PRIV.AP_CONF_TIMELESS_ADMIN
						.ordinal())
				{
					Util.showToast(this,
							getString(R.string.ERROR_NO_KICKOUT_ADMIN), Gravity.CENTER,
							Util.MessageType.ERROR.ordinal());
				}
				else if (selectedMember.adminPriv == SC_Constants.ADMIN_PRIV.AP_CONF_TEMP_ADMIN
						.ordinal()
						&& app.getConfCenter().getConference().getSelf().adminPriv == SC_Constants.ADMIN_PRIV.AP_CONF_TEMP_ADMIN
								.ordinal())
				{
					Util.showToast(this,
							getString(R.string.ERROR_NO_KICKOUT_ADMIN), Gravity.CENTER,
							Util.MessageType.ERROR.ordinal());
				}
				else
				{
					// The request carries only the member's id; the reply arrives through the
					// conference's own listeners.
					KickoutRequest request = new KickoutRequest(selectedMember.userId);
					app.getConfCenter().getConference().kickOut(request);
				}
			}
			else
			{
				Util.showToast(this, getString(R.string.IDS_NO_PRIVILEGE),
						Gravity.CENTER, Util.MessageType.ERROR.ordinal());
			}
		}
		// Apply for TmpAdmin
		else if (getString(R.string.IDS_APPLY_TMP_ADMIN).equals(caption))
		{
			// Only a user who is not yet an administrator gets the password dialog;
			// PasswordConfirmListener receives the entered text.
			if (Util.isAdministrator(app.getConfCenter().getConference().getSelf()))
			{
				Util.showToast(this, getString(R.string.ALREADY_ADMINISTRATOR),
						Gravity.CENTER, Util.MessageType.ERROR.ordinal());
			}
			else
			{
				showDialog(TYPE_DLG.PASSWORD_INPUT_DLG.ordinal());
			}
		}
		else if (getString(R.string.AUTHORIZE_OPERDATA).equals(caption))
		{
			// Application rejected
			if (!Util.isAdministrator(app.getConfCenter().getConference().getSelf()))
			{
				Util.showToast(this, getString(R.string.IDS_NO_PRIVILEGE),
						Gravity.CENTER, Util.MessageType.ERROR.ordinal());
			}
			else if (Util.isBit1ClearBit3Set(app.getConfCenter().getConference().getSelf()))
			{
				// This branch acts on the local user, not selectedMember: an administrator that
				// does not yet pass Util.isBit1ClearBit3Set grants operate-data to itself.
				Util.showToast(this, getString(R.string.HAVE_OPER_DATA), Gravity.CENTER,
						Util.MessageType.ERROR.ordinal());
			}
			else
			{
				app.getConfCenter().getConference()
						.setOperDataAllowed(app.getConfCenter().getConference().getSelfId(),
								true);
			}
		}
		else if (getString(R.string.AUTHORIZE_SYNC).equals(caption))
		{
			// Application rejected
			if (!Util.isAdministrator(app.getConfCenter().getConference().getSelf()))
			{
				Util.showToast(this, getString(R.string.IDS_NO_PRIVILEGE),
						Gravity.CENTER, Util.MessageType.ERROR.ordinal());
			}
			else
			{
				// The branches are tested in order: self already syncing, then starting sync when
				// nobody syncs and self has operate-data, then someone else syncing, then self
				// lacking operate-data. Example: hasOperData true, hasSyncData false and syncing
				// false start sync for self.
				boolean hasOperData = Util.isBit1ClearBit3Set(app.getConfCenter()
						.getConference().getSelf());
				boolean hasSyncData = Util.isBit1ClearBit6Set(app.getConfCenter()
						.getConference().getSelf());
				if (hasSyncData)
				{
					Util.showToast(this, getString(R.string.DATA_SYNCING),
							Gravity.CENTER, Util.MessageType.ERROR.ordinal());
				}
				else if (!app.getConfCenter().getConference().getSyncState().syncing
						&& hasOperData)
				{
					app.getConfCenter().getConference()
							.setSyncAllowed(app.getConfCenter().getConference().getSelfId(),
									true);
					Util.showToast(this, getString(R.string.START_DATA_SYNC),
							Gravity.CENTER, Util.MessageType.ERROR.ordinal());
				}
				else if (app.getConfCenter().getConference().getSyncState().syncing)
				{
					Util.showToast(this, getString(R.string.OTHERS_DATA_SYNCING),
							Gravity.CENTER, Util.MessageType.ERROR.ordinal());
				}
				else if (!hasOperData)
				{
					Util.showToast(this, getString(R.string.HAVE_NOT_OPER_DATA),
							Gravity.CENTER, Util.MessageType.ERROR.ordinal());
				}
			}
		}
		else if (getString(R.string.AUTHORIZE_OR_STORP_OPERDATA).equals(caption))
		{
			// Application rejected
			if (!Util.isAdministrator(app.getConfCenter().getConference().getSelf()))
			{
				Util.showToast(this, getString(R.string.IDS_NO_PRIVILEGE),
						Gravity.CENTER, Util.MessageType.ERROR.ordinal());
			}
			// Remove power
			else if (Util.isBit1ClearBit3Set(selectedMember))
			{
				// Revoking operate-data from a member also revokes that member's sync when it is
				// set, so sync does not remain after operate-data is taken here.
				app.getConfCenter().getConference()
						.setOperDataAllowed(selectedMember.userId, false);
				boolean hasSyncData = Util.isBit1ClearBit6Set(selectedMember);
				if (hasSyncData)
				{
					app.getConfCenter().getConference()
							.setSyncAllowed(selectedMember.userId, false);
				}
			}
			// Grant power
			else
			{
				// Granting operate-data leaves sync untouched; sync is granted separately through
				// the next caption.
				app.getConfCenter().getConference()
						.setOperDataAllowed(selectedMember.userId, true);
			}
		}
		else if (getString(R.string.AUTHORIZE_OR_STORP_SYNC).equals(caption))
		{
			// Application rejected
			if (!Util.isAdministrator(app.getConfCenter().getConference().getSelf()))
			{
				Util.showToast(this, getString(R.string.IDS_NO_PRIVILEGE),
						Gravity.CENTER, Util.MessageType.ERROR.ordinal());
			}
			else
			{
				// Same order as the self sync branch but for selectedMember, and an existing sync
				// is revoked instead of reported.
				boolean hasOperData = Util.isBit1ClearBit3Set(selectedMember);
				boolean hasSyncData = Util.isBit1ClearBit6Set(selectedMember);
				if (hasSyncData)
				{
					app.getConfCenter().getConference()
							.setSyncAllowed(selectedMember.userId, false);
				}
				else if (!app.getConfCenter().getConference().getSyncState().syncing
						&& hasOperData)
				{
					app.getConfCenter().getConference()
							.setSyncAllowed(selectedMember.userId, true);
				}
				else if (app.getConfCenter().getConference().getSyncState().syncing)
				{
					Util.showToast(this, getString(R.string.OTHERS_DATA_SYNCING),
							Gravity.CENTER, Util.MessageType.ERROR.ordinal());
				}
				else if (!hasOperData)
				{
					Util.showToast(this, getString(R.string.THIS_HAVA_NOT_OPER_DATA),
							Gravity.CENTER, Util.MessageType.ERROR.ordinal());
				}
			}
		}
		else if (getString(R.string.IDS_CONFERENCE_VIDEO).equals(caption))
		{
			// checkChannelCapacity shows its own toast when the layout is full, so a failed check
			// needs no message here.
			if (canOpenVideo(selectedMember))
			{
				// -1 means all four panels already hold a user.
				int id = findFreePanelId();
				if (id > 0)
				{
					// A member with exactly one camera opens camera 0 at once unless an unpolled
					// panel already shows it; with more cameras the camera dialog receives the
					// chosen panel id and the user id as arguments.
					if (Util.bitCount(selectedMember.cameraMask) == 1)
					{
						if (!isVideoOpened(selectedMember.userId, 0))
						{
							setPanelUser(id, selectedMember, 0);
							// autoOpenVideo(false) starts previews for every filled panel,
							// including the one just assigned.
							autoOpenVideo(false);
						}
					}
					else
					{
						Bundle args = new Bundle();
						args.putInt("controlID", id);
						args.putString("userID", selectedMember.userId.toString());
						showDialog(TYPE_DLG.CHOOSE_CAMERA_DLG.ordinal(), args);
					}
				}
				else
				{
					Util.showToast(this,
							getString(R.string.IDS_VIDEO_AREA_OVER_FULL), Gravity.CENTER,
							Util.MessageType.INFO.ordinal());
				}
			}
		}
	}

	/**
	 * Tears down all video. restoreLayout always ends a running poll, and with retainLayout false
	 * it also stops polled panels, ends the local user's talking when Util.isBit0ClearBit2Set
	 * holds for self, and resets the panels; with true the panels keep their users. Either way
	 * every recorded stream is stopped, the local preview stops and the small view is emptied.
	 */
	final void closeAllVideo(boolean retainLayout)
	{
		if (Util.isBit0ClearBit2Set(app.getConfCenter().getConference().getSelf()) && !retainLayout)
		{
			app.getConfCenter().getConference().setTalking(app.getConfCenter().getConference().getSelfId(), false);
			ConferenceLog.logDebug("Speak end");
		}
		restoreLayout(retainLayout);
		stopPreviews(retainLayout);
		ConferenceLog.logDebug("PreviewLocalVideo end");
		app.getConfCenter().getVideoControl().stopLocalPreview();
		clearSmallView();
	}

	/**
	 * Removes the first speakingUsers entry whose userId equals the given id, so later rotations
	 * skip that member; the loop breaks right after the removal, so the shifted list is never
	 * indexed with the old size. Example: removing the second of three entries leaves two.
	 */
	final void removeSpeaker(KickoutRequest userId)
	{
		int size = speakingUsers.size();
		for (int i = 0; i < size; i++)
		{
			Member user = (Member) speakingUsers.get(i);
			if (user.userId.equals(userId))
			{
				speakingUsers.remove(i);
				ConferenceLog.logDebug("size remove idOperator=" + userId.toString());
				break;
			}
		}
	}

	/**
	 * Clears each polled panel's flag before stopping it, so bindUserToPanel will no longer pick
	 * that panel.
	 */
	private void disablePollingPanels()
	{
		if (videoPanel1.getUserId() != null && videoPanel1.isPolled())
		{
			videoPanel1.setPoll(false);
			stopPreview(videoPanel1);
		}
		if (videoPanel2.getUserId() != null && videoPanel2.isPolled())
		{
			videoPanel2.setPoll(false);
			stopPreview(videoPanel2);
		}
		if (videoPanel3.getUserId() != null && videoPanel3.isPolled())
		{
			videoPanel3.setPoll(false);
			stopPreview(videoPanel3);
		}
		if (videoPanel4.getUserId() != null && videoPanel4.isPolled())
		{
			videoPanel4.setPoll(false);
			stopPreview(videoPanel4);
		}
	}

	/**
	 * A null user fails at once; capacity is checked only after the permission check passes, so at
	 * most one capacity toast appears per call.
	 */
	final boolean canOpenVideo(Member user)
	{
		return user != null && Util.checkVideoPermission(app, this, user)
				&& checkChannelCapacity();
	}

	/**
	 * Takes no camera index and shows no toast, unlike isVideoOpened.
	 */
	final boolean hasVideoFor(KickoutRequest userID)
	{
		return videoPanel1.showsUser(userID) || videoPanel2.showsUser(userID)
				|| videoPanel3.showsUser(userID) || videoPanel4.showsUser(userID);
	}

	/**
	 * Only unpolled panels count, so a member currently shown by the polled panel can still be
	 * opened in a fixed panel. On the first match it shows IDS_USER_VIDEO_OPENED and returns true,
	 * so callers need no message of their own.
	 */
	final boolean isVideoOpened(KickoutRequest userID, int cameraIndex)
	{
		if (videoPanel1.hasVideo(userID, cameraIndex) && !videoPanel1.isPolled())
		{
			Util.showToast(this, getString(R.string.IDS_USER_VIDEO_OPENED), Gravity.CENTER,
					Util.MessageType.ERROR.ordinal());
			return true;
		}

		if (videoPanel2.hasVideo(userID, cameraIndex) && !videoPanel2.isPolled())
		{
			Util.showToast(this, getString(R.string.IDS_USER_VIDEO_OPENED), Gravity.CENTER,
					Util.MessageType.ERROR.ordinal());
			return true;
		}

		if (videoPanel3.hasVideo(userID, cameraIndex) && !videoPanel3.isPolled())
		{
			Util.showToast(this, getString(R.string.IDS_USER_VIDEO_OPENED), Gravity.CENTER,
					Util.MessageType.ERROR.ordinal());
			return true;
		}

		if (videoPanel4.hasVideo(userID, cameraIndex) && !videoPanel4.isPolled())
		{
			Util.showToast(this, getString(R.string.IDS_USER_VIDEO_OPENED), Gravity.CENTER,
					Util.MessageType.ERROR.ordinal());
			return true;
		}

		return false;
	}

	/**
	 * Closes every panel showing the user and drops their records; unlike stopPreview it sends no
	 * stopVideo request and leaves the close-video state unchanged.
	 */
	final void stopPanelsFor(KickoutRequest userId)
	{
		if (videoPanel1.showsUser(userId))
		{
			previewMap.remove(videoPanel1.getId());
			videoPanel1.close();
		}
		if (videoPanel2.showsUser(userId))
		{
			previewMap.remove(videoPanel2.getId());
			videoPanel2.close();
		}
		if (videoPanel3.showsUser(userId))
		{
			previewMap.remove(videoPanel3.getId());
			videoPanel3.close();
		}
		if (videoPanel4.showsUser(userId))
		{
			previewMap.remove(videoPanel4.getId());
			videoPanel4.close();
		}
	}

	/**
	 * Counts panels holding a user, from 0 to 4, whether or not they are polled or hidden by the
	 * layout. Example: users in panels 1 and 3 give 2.
	 */
	private int countOpenPanels(boolean all)
	{
		int count = videoPanel1.getUserId() == null ? 0 : 1;
		count = videoPanel2.getUserId() == null ? count : count + 1;
		count = videoPanel3.getUserId() == null ? count : count + 1;
		count = videoPanel4.getUserId() == null ? count : count + 1;
		return count;
	}

	/**
	 * Returns a record with equal user and camera index, or null; HashMap order decides which one
	 * when several match, and startPreview uses the result only as an existence test. Every
	 * record's user must be non-null because equals is called on it.
	 */
	private PendingInfo findPreview(KickoutRequest user, int index)
	{
		for (Iterator i = previewMap.entrySet().iterator(); i.hasNext();)
		{
			java.util.Map.Entry e = (java.util.Map.Entry) i.next();
			PendingInfo pending = (PendingInfo) e.getValue();
			if (pending.user.equals(user) && index == pending.index)
			{
				return pending;
			}
		}
		return null;
	}

	/**
	 * Same match as findPreview, but counted; stopPreview calls it before removing the panel's
	 * record, so a result of 1 means only that panel still uses the stream.
	 */
	private int countPreviews(KickoutRequest user, int index)
	{
		int count = 0;
		for (Iterator i = previewMap.entrySet().iterator(); i.hasNext();)
		{
			java.util.Map.Entry e = (java.util.Map.Entry) i.next();
			PendingInfo pending = (PendingInfo) e.getValue();
			if (pending.user.equals(user) && index == pending.index)
			{
				count++;
			}
		}
		return count;
	}

	/**
	 * Sends a level to the local volume bar when the id is the local user's, otherwise to every
	 * panel for which showsUser is true. The id must be non-null because equals is called on it.
	 */
	final void setUserVolume(KickoutRequest user, int volume)
	{
		if (user.equals(app.getConfCenter().getConference().getSelfId()))
		{
			localSonicBar.setProgress(volume);
		}
		else
		{
			if (videoPanel1.showsUser(user))
			{
				videoPanel1.setVolume(volume);
			}
			if (videoPanel2.showsUser(user))
			{
				videoPanel2.setVolume(volume);
			}
			if (videoPanel3.showsUser(user))
			{
				videoPanel3.setVolume(volume);
			}
			if (videoPanel4.showsUser(user))
			{
				videoPanel4.setVolume(volume);
			}
		}
	}

	/**
	 * With refresh false, this only starts previews for panels already holding a user, as after
	 * setPanelUser. With refresh true on the first run, only panel 1 is filled, with the first
	 * other member who has a camera, is not hidden and passes isBit0ClearBit2Set.
	 */
	final void autoOpenVideo(boolean refresh)
	{
		if (refresh)
		{
			if (!autoPreviewDone)
			{
				// Members are scanned in list order; the first one that qualifies is the one
				// placed in panel 1.
				LinkedList members = app.getConfCenter().getConference().getMembers();
				Iterator i = members.iterator();
				Member user = null;
				while (i.hasNext())
				{
					user = (Member) i.next();
					// make sure that the member userID is not the local user
					if (user.userId.equals(app.getConfCenter().getConference().getSelfId()))
					{
						continue;
					}
					// A qualifying member whose video cannot be opened returns from the whole
					// method, so neither previews nor the layout choice run and autoPreviewDone
					// stays false, letting the next refresh try again.
					if (Util.bitCount(user.cameraMask) >= 1 && !user.hidden
							&& Util.isBit0ClearBit2Set(user))
					{
						if (!canOpenVideo(user))
						{
							return;
						}
						// When panel 1 already holds a user the scan goes on but places no one,
						// since only panel 1 is filled here.
						if (videoPanel1.getUserId() != null)
						{
							continue;
						}
						videoPanel1.setUserID(user.userId);
						break;
					}
				}
			}
		}
		// Runs on every call, so each refresh starts previews for all filled panels; startPreview
		// skips the request for a user and camera that a record already holds.
		previewAllPanels();
		if (refresh && !autoPreviewDone)
		{
			// The layout follows the number of filled panels: 0 or 1 gives ONE, 2 gives TWO, 3 or
			// 4 gives FOUR. Example: after the first resume fills panel 1 only, the count is 1 and
			// ONE is chosen, hiding panels 2 to 4.
			int count = countOpenPanels(true);

			if (count < 2)
			{
				switchChannel(SC_Constants.VIDEO_CHANNEL.ONE.ordinal());
			}
			else if (count == 2)
			{
				switchChannel(SC_Constants.VIDEO_CHANNEL.TWO.ordinal());
			}
			else if (count > 2)
			{
				switchChannel(SC_Constants.VIDEO_CHANNEL.FOUR.ordinal());
			}
			autoPreviewDone = true;
		}
	}

	/**
	 * Allows one more panel only when fewer panels are filled than the current layout shows: ONE
	 * needs none filled, TWO at most one, FOUR at most three; otherwise IDS_VIDEO_AREA_OVER_FULL
	 * is shown. Example: TWO with two filled panels returns false. Any other channel value passes.
	 */
	private boolean checkChannelCapacity()
	{
		if (app.getVideoChannel() == SC_Constants.VIDEO_CHANNEL.ONE.ordinal())
		{
			if (countOpenPanels(false) != 0)
			{
				Util.showToast(this,
						getString(R.string.IDS_VIDEO_AREA_OVER_FULL), Gravity.CENTER,
						Util.MessageType.ERROR.ordinal());
				return false;
			}
		}
		else if (app.getVideoChannel() == SC_Constants.VIDEO_CHANNEL.TWO.ordinal())
		{
			if (countOpenPanels(false) > 1)
			{
				Util.showToast(this,
						getString(R.string.IDS_VIDEO_AREA_OVER_FULL), Gravity.CENTER,
						Util.MessageType.ERROR.ordinal());
				return false;
			}
		}
		else if (app.getVideoChannel() == SC_Constants.VIDEO_CHANNEL.FOUR.ordinal())
		{
			if (countOpenPanels(false) > 3)
			{
				Util.showToast(this,
						getString(R.string.IDS_VIDEO_AREA_OVER_FULL), Gravity.CENTER,
						Util.MessageType.ERROR.ordinal());
				return false;
			}
		}
		return true;
	}

	/**
	 * The null check covers calls made before findViews has bound the view.
	 */
	final void clearSmallView()
	{
		if (smallVideoView != null)
		{
			smallVideoView.removeAllViews();
		}
	}

	/**
	 * Stops each recorded stream without consulting countPreviews and forgets it, so that
	 * startPreview starts it again. Panels are reset only when retainLayout is false.
	 */
	private void stopPreviews(boolean retainLayout)
	{
		for (Iterator i = previewMap.entrySet().iterator(); i.hasNext();)
		{
			java.util.Map.Entry e = (java.util.Map.Entry) i.next();

			PendingInfo pending = (PendingInfo) e.getValue();
			app.getConfCenter().getConference()
					.stopVideo(pending.user, pending.index);
			ConferenceLog.logDebug("stopPreviewVideo userID="
					+ pending.user + ",cameraIndex="
					+ pending.index);
		}
		// Cleared after the loop so the map is not changed while its iterator is in use.
		previewMap.clear();
		if (!retainLayout)
		{
			videoPanel1.reset();
			videoPanel2.reset();
			videoPanel3.reset();
			videoPanel4.reset();
		}
	}

	/**
	 * Rebuilds chatInput from the conference's stored messages: the field is emptied only when
	 * there are messages, then each non-empty built message is added to chatHistory and appended
	 * to the field. With no messages the field keeps its current text.
	 */
	private void refreshChat()
	{
		ArrayList msgs = app.getConfCenter().getConference().getChatMessages();
		int size = msgs.size();
		if (size != 0)
		{
			chatInput.setText("");
			for (int i = 0; i < size; i++)
			{
				ChatMessage msg = (ChatMessage) msgs.get(i);
				SpannableString message = Util.buildChatMessage(app, msg);
				if (message != null)
				{
					if (!"".equals(message.toString()))
					{
						chatHistory.addMessage(message, message.toString());
						chatInput.append(message);
						// Moving the cursor to the end keeps the newest appended text in view.
						chatInput.setSelection(chatInput.length());
					}
				}
			}
		}
	}

	/**
	 * Rebuilds personListAdapter: clears and notifies it, reattaches the long-click listener and
	 * context menu, adds each conference member and then getSelf() last. Returns the size of
	 * getMembers(), which does not include the getSelf() entry added afterwards. Synchronized on
	 * the activity, as are the resumed accessors.
	 */
	final synchronized int refreshPersons()
	{
		personListAdapter.clear();
		personListAdapter.notifyDataSetChanged();

		LinkedList participants = app.getConfCenter().getConference().getMembers();
		Member user = null;

		personListView.setOnItemLongClickListener(new ActivityItemLongClickListener(
				this));
		registerForContextMenu(personListView);

		for (Iterator i = participants.iterator(); i.hasNext();)
		{
			user = (Member) i.next();
			personListAdapter.add(user);
		}

		personListAdapter.add(app.getConfCenter().getConference().getSelf());
		return participants.size();
	}

	/*
	 * 检测空会场或者仅有一个发送人
	 */
	final int collectSpeakers()
	{
		// A new list replaces the old one, so polling starts from a fresh snapshot of members
		// other than self that pass Util.isBit0ClearBit2Set and have at least one camera bit.
		speakingUsers = new LinkedList();
		LinkedList participants = app.getConfCenter().getConference().getMembers();
		Iterator i = participants.iterator();
		Member user = null;
		while (i.hasNext())
		{
			user = (Member) i.next();

			if (user.userId.equals(app.getConfCenter().getConference().getSelfId()))
			{
				continue;
			}
			if (!Util.isBit0ClearBit2Set(user))
			{
				continue;
			}
			if (Util.bitCount(user.cameraMask) > 0)
			{
				speakingUsers.add(user);
			}
		}
		// Fewer than two candidates are refused because rotating one member would show the same
		// video each time; a running poll is ended. Otherwise the member count is returned, which
		// is then at least 2, so callers test only against 0.
		if (speakingUsers.size() <= 1)
		{
			Util.showToast(this, getString(R.string.ERROR_SPEAKING_FEWNESS),
					Gravity.CENTER, Util.MessageType.ERROR.ordinal());
			if (polling)
			{
				restoreLayout(false);
			}
			return 0;
		}
		return participants.size();
	}

	/**
	 * First panel in order 1 to 4 without a user, as its view id, or -1 when all four are filled;
	 * whether the current layout shows that panel is not considered.
	 */
	private int findFreePanelId()
	{
		int id = -1;
		if (videoPanel1.getUserId() == null)
		{
			id = videoPanel1.getId();
		}
		else if (videoPanel2.getUserId() == null)
		{
			id = videoPanel2.getId();
		}
		else if (videoPanel3.getUserId() == null)
		{
			id = videoPanel3.getId();
		}
		else if (videoPanel4.getUserId() == null)
		{
			id = videoPanel4.getId();
		}
		return id;
	}

	/**
	 * Binds the layout's views and builds the helpers that depend on app; it must run after
	 * setContentView and after app is set, since the panels, chat history, conference info and
	 * adapters all come from app.
	 */
	private void findViews()
	{
		chatInput = (EditText) findViewById(R.id.chatMsg);
		confNameText = (TextView) findViewById(R.id.confName);
		oneRoadButton = (ImageButton) findViewById(R.id.one_road);
		twoRoadButton = (ImageButton) findViewById(R.id.two_road);
		fourRoadButton = (ImageButton) findViewById(R.id.four_road);
		conferenceImage = (ImageView) findViewById(R.id.conferenceImg);
		moreButton = (ImageButton) findViewById(R.id.btn_more);
		whiteBoardButton = (ImageButton) findViewById(R.id.white_board);
		talkButton = (ImageButton) findViewById(R.id.btn_talking);
		personsChooseButton = (ImageButton) findViewById(R.id.btn_persons_choose);
		smallVideoView = (FrameLayout) findViewById(R.id.smallVideoView);
		secondRow = (TableRow) findViewById(R.id.row2);
		chatText = (TextView) findViewById(R.id.txtChat);

		videoPanel1 = (VideoPanel) findViewById(R.id.videoView1);
		videoPanel2 = (VideoPanel) findViewById(R.id.videoView2);
		videoPanel3 = (VideoPanel) findViewById(R.id.videoView3);
		videoPanel4 = (VideoPanel) findViewById(R.id.videoView4);
		videoPanel1.setApp(app);
		videoPanel2.setApp(app);
		videoPanel3.setApp(app);
		videoPanel4.setApp(app);

		localSonicBar = (ProgressBar) findViewById(R.id.localSonicPrgBar);
		chatHistory = app.getChatHistory();

		// The local surface is built once here and later moved in and out of smallVideoView.
		localSurfaceView = new SC_LocalSurfaceView(app, this);

		localSurfaceView.setOnLongClickListener(this);
		localSurfaceView.setOnClickListener(this);

		mConfInfo = app.getConfCenter().getConference().getConferenceInfo();
		pollTask = new PollingListener(this);

		personListAdapter = new UserListAdapter(app, R.layout.multi_channel_persons_item);
		contactAdapter = new SingleChoiceAdapter(app);
		// Reset so that the next autoOpenVideo(true) fills panel 1 and chooses a layout again.
		this.autoPreviewDone = false;

		// Needs the channel buttons bound above, since it hides them according to the CPU.
		updateChannelButtons();
	}

	/**
	 * This method only hides buttons, so callers that need them back must make them visible first.
	 * On a single CPU, a frequency strictly between highCpuFrequency and lowCpuFrequency hides all three;
	 * any other frequency hides only the four-road button. With several CPUs, a frequency at or
	 * below lowCpuFrequency hides the four-road button.
	 */
	private void updateChannelButtons()
	{
		if (Util.getCpuCount() <= 1)
		{
			float cpuFrequency = Util.readMaxCpuFrequency();
			if (!(cpuFrequency <= SC_Constants.highCpuFrequency)
					&& !(cpuFrequency >= SC_Constants.lowCpuFrequency))
			{
				fourRoadButton.setVisibility(View.GONE);
				twoRoadButton.setVisibility(View.GONE);
				oneRoadButton.setVisibility(View.GONE);
			}
			else
			{
				fourRoadButton.setVisibility(View.GONE);
			}
		}
		else
		{
			if (Util.readMaxCpuFrequency() <= SC_Constants.lowCpuFrequency)
			{
				fourRoadButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Formats CONFERENCE_TITLE with the conference name, online count, session id and the mode
	 * text chosen from the sync state, and sets the lock or open icon from info.locked. mConfInfo
	 * must already be set by findViews.
	 */
	final void updateTitle()
	{
		String title = null;
		if (app.getConfCenter().getConference().getSyncState().brainstorming)
		{
			title = MessageFormat.format(getString(R.string.CONFERENCE_TITLE),
					mConfInfo.info.name,
					app.getConfCenter().getConference().getOnlineCount(),
					mConfInfo.session.id,
					getString(R.string.BRAINSTORMING_MODEL));
		}
		else
		{
			title = MessageFormat.format(getString(R.string.CONFERENCE_TITLE),
					mConfInfo.info.name,
					app.getConfCenter().getConference().getOnlineCount(),
					mConfInfo.session.id,
					getString(R.string.CENTRAL_MANAGEMENT_MODEL));
		}
		if (mConfInfo.info.locked)
		{
			conferenceImage.setBackgroundResource(R.drawable.conference_lock);
		}
		else
		{
			conferenceImage.setBackgroundResource(R.drawable.conference_open);
		}
		confNameText.setText(title);
	}

	/**
	 * Must run after findViews. Each panel gets its own ActivityViewListener, while the buttons
	 * and the chat field share this activity's onClick, which tells them apart by identity.
	 */
	private void setListeners()
	{
		videoPanel1.setOnClickEventListener(new ActivityViewListener(this));
		videoPanel2.setOnClickEventListener(new ActivityViewListener(this));
		videoPanel3.setOnClickEventListener(new ActivityViewListener(this));
		videoPanel4.setOnClickEventListener(new ActivityViewListener(this));

		oneRoadButton.setOnClickListener(this);
		twoRoadButton.setOnClickListener(this);
		fourRoadButton.setOnClickListener(this);
		talkButton.setOnClickListener(this);
		chatInput.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		whiteBoardButton.setOnClickListener(this);
		personsChooseButton.setOnClickListener(this);

	}

	/**
	 * Called from onPause, onStop and onResume; synchronized like isActivityResumed, so both use
	 * the activity's monitor.
	 */
	private synchronized void setResumed(boolean resumed)
	{
		this.resumed = resumed;
	}

	final synchronized boolean isActivityResumed()
	{
		return this.resumed;
	}

	/**
	 * Both receivers must be constructed before this runs; onDestroy unregisters the same two
	 * objects.
	 */
	private void registerReceivers()
	{
		IntentFilter finishFilter = new IntentFilter(
				"COM.MIVINO.CONFERENCE.FINISH_ACTIVITY");
		this.registerReceiver(finishReceiver, finishFilter);

		// One receiver covers both incoming phone state changes and outgoing calls.
		IntentFilter phoneFilter = new IntentFilter();
		phoneFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		phoneFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
		this.registerReceiver(phoneStateReceiver, phoneFilter);
	}

	/**
	 * Shows the capture-stopped tip when the camera is off and sets the local volume bar to zero.
	 */
	private void refreshLocalVideo()
	{
		if (!app.getConfCenter().getVideoControl().isCameraOn())
		{
			showCaptureStopped();
		}
		setUserVolume(app.getConfCenter().getConference().getSelfId(), 0);
	}

	/**
	 * Re-enables the button that onClick disables and picks its image from the local user's state:
	 * Util.isBit0SetBit2Clear or Util.isBit0ClearBit2Set gives stop_talk_btn, any other state
	 * gives apply_btn and a zero local volume bar.
	 */
	final void updateTalkButton()
	{
		talkButton.setEnabled(true);
		if (Util.isBit0SetBit2Clear(app.getConfCenter().getConference().getSelf()))
		{
			talkButton.setBackgroundResource(R.drawable.stop_talk_btn);

		}
		else if (Util.isBit0ClearBit2Set(app.getConfCenter().getConference().getSelf()))
		{
			talkButton.setBackgroundResource(R.drawable.stop_talk_btn);
		}
		else
		{
			setUserVolume(app.getConfCenter().getConference().getSelfId(), 0);
			talkButton.setBackgroundResource(R.drawable.apply_btn);
		}
	}

	/**
	 * Replaces the small view's content with a centred yellow tip whose size comes from the
	 * text_size dimension in pixels; clearing first keeps the tip from sitting on top of the local
	 * surface.
	 */
	final void showCaptureStopped()
	{
		TextView tip = new TextView(this);
		tip.setGravity(Gravity.CENTER);
		tip.setTextColor(Color.YELLOW);
		tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources()
				.getDimension(R.dimen.text_size));
		tip.setText(R.string.IDS_STOP_VIDEO_CAPTURE);
		clearSmallView();
		smallVideoView.addView(tip, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
	}

	/**
	 * Runs the automatic fill and layout choice, whose one-time part only happens while
	 * autoPreviewDone is false.
	 */
	private void resumeAutoOpen()
	{
		autoOpenVideo(true);
	}

	// poll video to speakers
	final void startPoll()
	{
		// speakingUsers is filled by collectSpeakers. Fewer than two speakers ends polling instead
		// of rotating.
		if (speakingUsers.size() <= 1)
		{
			// Ending the poll also stops the polled panel and resets pollIndex.
			restoreLayout(false);
			Util.showToast(this, getString(R.string.ERROR_SPEAKING_FEWNESS),
					Gravity.CENTER, Util.MessageType.ERROR.ordinal());
		}
		else
		{
			// A paused poll leaves the current polled panel as it is.
			if (pollPaused)
			{
				return;
			}
			// While polling, the two- and four-road buttons are hidden; restoreLayout shows them
			// again.
			twoRoadButton.setVisibility(View.GONE);
			fourRoadButton.setVisibility(View.GONE);
			// Keeps the index in range when the speaker list has shrunk since the last rotation.
			// Example: index 3 with three speakers wraps to 0.
			if (pollIndex >= speakingUsers.size() || pollIndex < 0)
			{
				pollIndex = 0;
			}

			// The polled panel's stream is stopped before the panel gets its next user, so the old
			// stream does not keep running.
			stopPolledPanels(false, false);
			pollNextSpeaker();
			// pollNextSpeaker has already advanced the index. Example: with three speakers, index
			// 2 shows the third one and becomes 3, which wraps back to 0 here.
			if (speakingUsers.size() <= pollIndex)
			{
				pollIndex = 0;
			}
		}
	}

	// Iterate next person according to the speakers list
	private void pollNextSpeaker()
	{
		// pollIndex must be in range; startPoll makes sure of it before calling.
		polledParticipant = (Member) speakingUsers.get(pollIndex);
		bindUserToPanel(polledParticipant);
		ConferenceLog.logDebug("mPolled = "
				+ polledParticipant.userId);
		pollIndex++;
		// Kept only for the length of this call.
		polledParticipant = null;
	}

	/**
	 * Stops the stream of each polled panel but keeps its poll flag, so bindUserToPanel can put
	 * the next user into the same panel.
	 */
	final void stopPolledPanels(boolean pollPaused, boolean localPaused)
	{
		if (videoPanel1.getUserId() != null && videoPanel1.isPolled())
		{
			stopPreview(videoPanel1);
		}
		if (videoPanel2.getUserId() != null && videoPanel2.isPolled())
		{
			stopPreview(videoPanel2);
		}
		if (videoPanel3.getUserId() != null && videoPanel3.isPolled())
		{
			stopPreview(videoPanel3);
		}
		if (videoPanel4.getUserId() != null && videoPanel4.isPolled())
		{
			stopPreview(videoPanel4);
		}
	}

	/**
	 * Assigns the user to the first polled panel in order 1 to 4 and starts its preview; with no
	 * polled panel nothing happens. No camera index is passed to setUserID here.
	 */
	private void bindUserToPanel(Member user)
	{
		if (videoPanel1.isPolled())
		{
			videoPanel1.setUserID(user.userId);
			startPreview(videoPanel1);
		}
		else if (videoPanel2.isPolled())
		{
			videoPanel2.setUserID(user.userId);
			startPreview(videoPanel2);
		}
		else if (videoPanel3.isPolled())
		{
			videoPanel3.setUserID(user.userId);
			startPreview(videoPanel3);
		}
		else if (videoPanel4.isPolled())
		{
			videoPanel4.setUserID(user.userId);
			startPreview(videoPanel4);
		}
	}

	/**
	 * Starts every filled panel; startPreview itself avoids a second request for a stream that is
	 * already recorded.
	 */
	private void previewAllPanels()
	{
		if (videoPanel1.getUserId() != null)
		{
			startPreview(videoPanel1);
		}
		if (videoPanel2.getUserId() != null)
		{
			startPreview(videoPanel2);
		}
		if (videoPanel3.getUserId() != null)
		{
			startPreview(videoPanel3);
		}
		if (videoPanel4.getUserId() != null)
		{
			startPreview(videoPanel4);
		}
	}

	/**
	 * Stops filled panels one at a time, so a stream shared by two panels is only stopped when the
	 * second of them is processed.
	 */
	final void stopAllPanels()
	{
		if (videoPanel1.getUserId() != null)
		{
			stopPreview(videoPanel1);
		}
		if (videoPanel2.getUserId() != null)
		{
			stopPreview(videoPanel2);
		}
		if (videoPanel3.getUserId() != null)
		{
			stopPreview(videoPanel3);
		}
		if (videoPanel4.getUserId() != null)
		{
			stopPreview(videoPanel4);
		}
	}

	/**
	 * Shows the two- and four-road buttons again and then lets updateChannelButtons hide whichever
	 * the CPU rules out. With polled false the polled panels are stopped and unflagged; with true
	 * they are left as they are. A running poll is ended, its interval set back to 1000 and its
	 * index reset.
	 */
	final void restoreLayout(boolean polled)
	{
		twoRoadButton.setVisibility(View.VISIBLE);
		fourRoadButton.setVisibility(View.VISIBLE);
		updateChannelButtons();
		if (!polled)
		{
			disablePollingPanels();
		}
		if (polling)
		{
			app.getConfCenter().setPollInterval(1000);
			polling = false;
			pollIndex = 0;
		}
	}

	/**
	 * Fills about_context with the entries of Util.getVersionInfo, using an empty string for a
	 * missing entry; the first entry fills both the first and the third placeholder.
	 */
	private void showAbout()
	{
		View view = LayoutInflater.from(this).inflate(R.layout.about, null);
		Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(view);
		Button okButton = (Button) view.findViewById(R.id.dialog_ok_btn_id);
		String[] versionInfo = Util.getVersionInfo(this);
		String message = MessageFormat.format(
				getString(R.string.about_context),
				versionInfo[0] == null ? "" : versionInfo[0],
				versionInfo[1] == null ? "" : versionInfo[1],
				versionInfo[0] == null ? "" : versionInfo[0]);
		((TextView) view.findViewById(R.id.dialog_msg_id)).setText(message);
		okButton.setText(getString(R.string.IDS_CLOSE));
		Button cancelBtn = (Button) view.findViewById(R.id.dialog_cancel_btn_id);
		// The cancel button is hidden, so only OK is offered.
		cancelBtn.setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.dialog_frame_title)).setText(getString(R.string.IDS_ABOUNT));
		okButton.setOnClickListener(new DialogDismissClickListener(this, dialog));
		cancelBtn.setOnClickListener(new DismissDialogListener(this, dialog));
		dialog.show();
	}

	/**
	 * Asks before leaving the named conference; it is shown both for the back key and for the exit
	 * toolbar item.
	 */
	private void showExitDialog()
	{
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_frame, null);
		Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(view);
		Button okButton = (Button) view.findViewById(R.id.dialog_ok_btn_id);
		String message = MessageFormat.format(
				getString(R.string.PROMPT_EXIT_CONFERENCE), mConfInfo.info.name);
		((TextView) view.findViewById(R.id.dialog_msg_id)).setText(message);
		okButton.setText(getString(R.string.ALERT_DIALOG_OK));
		Button cancelBtn = (Button) view.findViewById(R.id.dialog_cancel_btn_id);
		cancelBtn.setText(getString(R.string.ALERT_DIALOG_CANCEL));
		((TextView) view.findViewById(R.id.dialog_frame_title)).setText(getString(R.string.IDS_EXIT));
		okButton.setOnClickListener(new LogoutConfirmListener(this, dialog));
		cancelBtn.setOnClickListener(new CancelDismissListener(this, dialog));
		dialog.show();
	}

	/**
	 * Builds the toolbar: items 1 to 6 are icon-only actions that are always shown (capture, mute,
	 * display, poll, camera switch, exit) and items 8 to 10 are text entries in the overflow.
	 * onActionItemClicked dispatches on these ids, so both places must use the same numbers.
	 */
	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu)
	{
		menu.add(Menu.NONE, 1, Menu.NONE, "")
				.setIcon(R.drawable.stop_capture)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add(Menu.NONE, 2, 1, "").setIcon(R.drawable.mute)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add(Menu.NONE, 3, 2, "").setIcon(R.drawable.turn_on)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add(Menu.NONE, 4, 3, "").setIcon(R.drawable.stop_polled)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add(Menu.NONE, 5, 4, "").setIcon(R.drawable.switch_camera)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add(Menu.NONE, 6, 5, "").setIcon(R.drawable.exit)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add(Menu.NONE, 8, 6, getString(R.string.IDS_SETTING))
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		menu.add(Menu.NONE, 9, 7, getString(R.string.IDS_BOOST))
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		menu.add(Menu.NONE, 10, 8, getString(R.string.IDS_ABOUNT))
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

		return true;
	}

	/**
	 * Sets each item's visibility and icon from current state whenever the mode is prepared; each
	 * icon shows the action a tap would take, for example start_capture when the camera is off or
	 * turn_on when display is stopped.
	 */
	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu)
	{
		MenuItem item = null;

		// Switching cameras is offered only with more than one camera and the camera running.
		if ((item = menu.findItem(5)) != null)
		{
			if (!(app.getConfCenter().getVideoControl().getCameraCount() > 1 && app.getConfCenter().getVideoControl()
					.isCameraOn()))
			{
				item.setVisible(false);
			}
			else
			{
				item.setVisible(true);
			}
		}

		// Polling is offered only in the single-panel layout.
		if ((item = menu.findItem(4)) != null)
		{
			if (app.getVideoChannel() == SC_Constants.VIDEO_CHANNEL.ONE.ordinal())
			{
				item.setVisible(true);
				if (polling)
				{
					item.setIcon(R.drawable.stop_polled);
				}
				else
				{
					item.setIcon(R.drawable.polled);
				}
			}
			else
			{
				item.setVisible(false);
			}
		}

		if ((item = menu.findItem(1)) != null)
		{
			if (!app.getConfCenter().getVideoControl().isCameraOn())
			{
				item.setIcon(R.drawable.start_capture);
			}
			else
			{
				item.setIcon(R.drawable.stop_capture);
			}
		}

		if ((item = menu.findItem(2)) != null)
		{
			if (!app.getConfCenter().getAudioControl().isMuted())
			{
				item.setIcon(R.drawable.mute);
			}
			else
			{
				item.setIcon(R.drawable.sound);
			}
		}

		if ((item = menu.findItem(3)) != null)
		{
			if (stopVideoDisplay)
			{
				item.setIcon(R.drawable.turn_on);
			}
			else
			{
				item.setIcon(R.drawable.turn_off);
			}
		}
		return true;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item)
	{
		// Finishing first closes the toolbar before any item acts; actionMode was set when the
		// more button started this mode.
		actionMode.finish();
		// Capture toggle: the small view is cleared first so it holds either the live surface or
		// the stopped tip.
		if (1 == item.getItemId())
		{
			clearSmallView();
			if (!app.getConfCenter().getVideoControl().isCameraOn())
			{
				app.getConfCenter().getConference().setVideoCapture(true);
				smallVideoView.addView(localSurfaceView);
			}
			else
			{
				app.getConfCenter().getConference().setVideoCapture(false);
				showCaptureStopped();
			}
		}
		else if (2 == item.getItemId())
		{
			// Mute toggle; only muting shows a toast.
			if (!app.getConfCenter().getAudioControl().isMuted())
			{
				app.getConfCenter().getAudioControl().mute();
				Util.showToast(this, getString(R.string.MICROPHONE_IS_MUTED),
						Gravity.CENTER, Util.MessageType.INFO.ordinal());
			}
			else
			{
				app.getConfCenter().getAudioControl().unmute();
			}
		}
		else if (3 == item.getItemId())
		{
			// Turn video display on or off for all opened streams
			if (countOpenPanels(true) == 0)
			{
				Util.showToast(this,
						getString(R.string.ERROR_VIDEO_IS_NOT_CURRENTLY),
						Gravity.CENTER, Util.MessageType.INFO.ordinal());
				return true;
			}
			// Flips the display flag; a toast and no toggle follow when no panel holds a user.
			stopVideoDisplay = !stopVideoDisplay ? true : false;
			if (stopVideoDisplay)
			{
				// The records are kept while their streams stop, so turning display back on
				// restarts the same user and camera pairs.
				Iterator i = previewMap.entrySet().iterator();
				while (i.hasNext())
				{
					java.util.Map.Entry entry = (java.util.Map.Entry) i.next();
					PendingInfo pending = (PendingInfo) entry.getValue();
					app.getConfCenter().getConference()
							.stopVideo(pending.user, pending.index);
					ConferenceLog.logDebug("stopPreviewVideo userID="
							+ pending.user + ",cameraIndex="
							+ pending.index);
				}
			}
			else
			{
				Iterator i = previewMap.entrySet().iterator();
				while (i.hasNext())
				{
					java.util.Map.Entry entry = (java.util.Map.Entry) i.next();
					PendingInfo pending = (PendingInfo) entry.getValue();
					app.getConfCenter().getConference()
							.startVideo(pending.user, "", pending.index);
					ConferenceLog.logDebug("startPreviewVideo userID="
							+ pending.user + ",cameraIndex="
							+ pending.index);
				}
			}

			// The panels are told the new display state after the stream requests are sent.
			videoPanel1.setStopVideoDisp(stopVideoDisplay);
			videoPanel2.setStopVideoDisp(stopVideoDisplay);
			videoPanel3.setStopVideoDisp(stopVideoDisplay);
			videoPanel4.setStopVideoDisp(stopVideoDisplay);
		}
		else if (4 == item.getItemId())
		{
			// Poll toggle: a running poll is ended and its panel stopped. Otherwise polling starts
			// only if the layout has room and collectSpeakers finds at least two members, and the
			// start toast is shown.
			if (polling)
			{
				restoreLayout(false);
				Util.showToast(this, getString(R.string.IDS_VIDEO_STOP_POLL),
						Gravity.CENTER, Util.MessageType.INFO.ordinal());
			}
			else
			{
				if (checkChannelCapacity())
				{
					if (collectSpeakers() != 0)
					{
						polling = true;
						// checkChannelCapacity passed, so at least one panel is free; the flag
						// must be set before startPoll because bindUserToPanel looks for it.
						if (videoPanel1.getUserId() == null)
						{
							videoPanel1.setPoll(true);
						}
						else if (videoPanel2.getUserId() == null)
						{
							videoPanel2.setPoll(true);
						}
						else if (videoPanel3.getUserId() == null)
						{
							videoPanel3.setPoll(true);
						}
						else if (videoPanel4.getUserId() == null)
						{
							videoPanel4.setPoll(true);
						}
						startPoll();
						// pollTask is handed to the conference center with the values 1000 and
						// 30000; startPoll has already filled the polled panel once.
						app.getConfCenter().schedule(this.pollTask, 1000, 30000, null, false);
						Util.showToast(this,
								getString(R.string.IDS_VIDEO_START_POLL),
								Gravity.CENTER, Util.MessageType.INFO.ordinal());
					}
					else
					{
						// A failed start leaves no poll state behind.
						polling = false;
						pollIndex = 0;
					}
				}
			}
		}
		else if (5 == item.getItemId())
		{
			// The more button stays disabled while the new size is read and applied. A stored
			// value that is missing or not all digits falls back to 176 for the width and 144 for
			// the height.
			moreButton.setEnabled(false);
			// the size stored for the camera being switched to
			String width = "";
			if (!app.getConfCenter().getVideoControl().isFrontCamera())
			{
				width = Util.getStringPreference(this, "FrontCameraWidthKey");
			}
			else
			{
				width = Util.getStringPreference(this,
						"BackCameraWidthKey");
			}
			int widthInt = 176;
			if ("".equals(width) || !TextUtils.isDigitsOnly(width))
			{
				widthInt = 176;
			}
			else
			{
				// A digit-only value too long for an int makes Integer.valueOf throw
				// NumberFormatException.
				widthInt = Integer.valueOf(width);
			}
			String height = "";
			if (!app.getConfCenter().getVideoControl().isFrontCamera())
			{
				height = Util.getStringPreference(this, "FrontCameraHeightKey");
			}
			else
			{
				height = Util.getStringPreference(this,
						"BackCameraHeightKey");
			}
			int heightInt = 144;
			if (TextUtils.isEmpty(height) || !TextUtils.isDigitsOnly(height))
			{
				heightInt = 144;
			}
			else
			{
				heightInt = Integer.valueOf(height);
			}
			// Example: an empty stored width and a stored height of 240 give 176 by 240.
			app.getConfCenter().getVideoControl().setCameraSize(widthInt, heightInt);
			moreButton.setEnabled(true);
		}
		else if (6 == item.getItemId())
		{
			showExitDialog();
		}
		else if (8 == item.getItemId())
		{
			// showDialog receives the TYPE_DLG ordinal, which onCreateDialog turns back into the
			// enum value.
			showDialog(TYPE_DLG.RESOLUTION_SET_DLG.ordinal());
		}
		else if (9 == item.getItemId())
		{
			showDialog(TYPE_DLG.BOOST_SET_DLG.ordinal());
		}
		else if (10 == item.getItemId())
		{
			showAbout();
		}
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode)
	{

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		app = (SC_Application) getApplication();
		// A non-null saved state means the activity is being recreated; the splash activity is
		// started instead and nothing else here runs, including listener and receiver setup.
		if (savedInstanceState != null)
		{
			Intent intent = new Intent();
			intent.setClass(this, SC_SplashActivity.class);
			startActivity(intent);
		}
		else
		{
			// Keeps the screen on while the conference screen is shown.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			setContentView(R.layout.video_show_multi_channel);

			app.getConfCenter().getVideoControl().addCameraListener(frameListener);
			app.getConfCenter().getAudioControl().addListener(this.audioListener);
			app.getConfCenter().getConference().addListener(this.conferenceListener);

			// findViews needs both the inflated layout and app, so it comes after setContentView.
			findViews();

			setListeners();

			finishReceiver = new FinishActivityReceiver(this);

			phoneStateReceiver = new PhoneStateReceiver(this);

			registerReceivers();

			Resources resource = getResources();
			videoPadding = (int) resource.getDimension(R.dimen.video_padding);
			popupListWidth = (int) resource.getDimension(R.dimen.person_popupwindow_list_width);

			// From here on the conference center delivers its messages to this activity through
			// ConferenceMessageHandler.
			this.app.getConfCenter().setMessageHandler(new ConferenceMessageHandler(this));
			ConferenceLog.logDebug("SC_VideoShowMultiChannelActivity onCreate");
		}
	}

	/**
	 * Builds each dialog from the TYPE_DLG ordinal given to showDialog. The framework keeps a
	 * created dialog per id and reuses it, so values read here, such as errorMessage or the stored
	 * preferences, are those of the first time each dialog is shown.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle args)
	{
		Dialog dialog = null;
		// An id outside TYPE_DLG makes values() indexing throw ArrayIndexOutOfBoundsException.
		switch (TYPE_DLG.values()[id])
		{
			case CHOOSE_CAMERA_DLG:
			{
				// args must be non-null for this dialog; handleMenuPrompt passes controlID and
				// userID.
				int controlID = args.getInt("controlID", 0);

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.CHOOSEY_CAMERA_TITLE);
				cameraChoiceAdapter = new CameraListAdapter(this);
				builder.setOnCancelListener(new CameraDialogCancelListener(this));
				builder.setAdapter(cameraChoiceAdapter, new CameraChoiceListener(this,
						controlID));

				// One row per camera bit in cameraMask, numbered from 1, with status taken from
				// bit i of openedCameras. Example: a mask with two bits and openedCameras 2 gives
				// camera 1 with status 0 and camera 2 with status 1.
				int count = Util.bitCount(selectedMember.cameraMask);
				for (int i = 0; i < count; i++)
				{
					CameraItem item = new CameraItem();
					if ((selectedMember.openedCameras >> i & 1) == 1)
					{
						item.status = 1;
					}
					else
					{
						item.status = 0;
					}
					item.name = MessageFormat.format(
							getString(R.string.CAMERA_NAME), (i + 1));
					cameraChoiceAdapter.addItem(item);
				}
				dialog = builder.create();
				break;
			}

			case PASSWORD_INPUT_DLG:
			{
				// The entered text is handed to PasswordConfirmListener; cancel goes to
				// PasswordCancelListener.
				View passwordView = LayoutInflater.from(this).inflate(
						R.layout.dialog_input_password, null);
				final EditText passwordInput = (EditText) passwordView
						.findViewById(R.id.conf_password);
				TextView passwordHint = (TextView) passwordView
						.findViewById(R.id.conf_password_txt);
				passwordHint.setText(getString(R.string.ERROR_NEED_TMP_ADMIN_PWD));

				dialog = new AlertDialog.Builder(this).setTitle(
						R.string.IDS_PROMPT).setView(passwordView).setPositiveButton(
						R.string.ALERT_DIALOG_OK,
						new PasswordConfirmListener(this, passwordInput)).setNegativeButton(
						R.string.ALERT_DIALOG_CANCEL, new PasswordCancelListener(this)).create();
				break;
			}

			// Not cancelable by back or an outside touch; OK goes to ExitConfirmListener.
			case FORCED_OFF_LINE_DLG:
			{
				View offlineView = LayoutInflater.from(this).inflate(
						R.layout.dialog_frame, null);
				dialog = new Dialog(this, R.style.dialog);
				dialog.setContentView(offlineView);
				dialog.setCancelable(false);
				Button exitBtn = (Button) offlineView.findViewById(R.id.dialog_ok_btn_id);
				if ("".equals(errorMessage))
				{
					errorMessage = getString(R.string.UNKNOWN_ERROR);
				}
				((TextView) offlineView.findViewById(R.id.dialog_msg_id)).setText(errorMessage);
				exitBtn.setText(getString(R.string.ALERT_DIALOG_OK));
				((Button) offlineView.findViewById(R.id.dialog_cancel_btn_id)).setVisibility(View.GONE);
				((TextView) offlineView.findViewById(R.id.dialog_frame_title)).setText(getString(R.string.IDS_PROMPT));
				exitBtn.setOnClickListener(new ExitConfirmListener(this));
				dialog.setOnKeyListener(new SearchKeyListener(this));
				break;
			}

			// Not cancelable; its single OK button goes to ExitDialogListener.
			case KICKOUT_DLG:
			{
				View kickoutView = LayoutInflater.from(this).inflate(
						R.layout.dialog_frame, null);
				dialog = new Dialog(this, R.style.dialog);
				dialog.setContentView(kickoutView);
				dialog.setCancelable(false);
				Button okBtn = (Button) kickoutView.findViewById(R.id.dialog_ok_btn_id);
				((TextView) kickoutView.findViewById(R.id.dialog_msg_id)).setText(getString(R.string.IDS_KICKOUT));
				okBtn.setText(getString(R.string.ALERT_DIALOG_OK));
				((Button) kickoutView.findViewById(R.id.dialog_cancel_btn_id)).setVisibility(View.GONE);
				((TextView) kickoutView.findViewById(R.id.dialog_frame_title)).setText(getString(R.string.IDS_PROMPT));
				okBtn.setOnClickListener(new ExitDialogListener(this));
				dialog.setOnKeyListener(new SearchKeyDialogListener(this));
				break;
			}

			// Stored in mProgressDialog so onPause and onResume can dismiss it.
			case DISCONNECT_DLG:
			{
				View dialogView = LayoutInflater.from(this).inflate(
						R.layout.dialog_progress, null);
				mProgressDialog = new Dialog(this, R.style.dialog);
				mProgressDialog.setContentView(dialogView);
				mProgressDialog.setCancelable(false);
				Button btnOK = (Button) dialogView.findViewById(R.id.dialog_ok_btn_id);
				btnOK.setText(getString(R.string.ALERT_DIALOG_OK));
				btnOK.setOnClickListener(new ExitNoConfirmListener(this));
				mProgressDialog.setOnKeyListener(new VideoSearchKeyListener(this));
				((TextView) dialogView.findViewById(R.id.dialog_msg_id)).setText(getString(R.string.IDS_DISCONNECT));
				((Button) dialogView.findViewById(R.id.dialog_cancel_btn_id)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.dialog_frame_title)).setText(R.string.IDS_PROMPT);
				dialog = mProgressDialog;
				break;
			}

			// The button pane is hidden and the dialog is not cancelable, so it stays until code
			// dismisses it.
			case LOGOUT_DLG:
			{
				View progressView = LayoutInflater.from(this).inflate(
						R.layout.dialog_progress, null);
				dialog = new Dialog(this, R.style.dialog);
				dialog.setContentView(progressView);
				dialog.setCancelable(false);
				dialog.setOnKeyListener(new SearchKeyOptionListener(this));
				((LinearLayout) progressView.findViewById(R.id.displayArea)).setLayoutParams(
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
								(int) getResources().getDimension(R.dimen.dialog_progress_bottom_height)));
				((TextView) progressView.findViewById(R.id.dialog_msg_id)).setText(getString(R.string.EXITING_CONFERENCE));
				((LinearLayout) progressView.findViewById(R.id.btn_pane)).setVisibility(View.GONE);
				((TextView) progressView.findViewById(R.id.dialog_frame_title)).setText(R.string.IDS_PROMPT);
				break;
			}

			// Both this dialog and the operations dialog are built by their factories from args.
			case PERSON_LIST_DLG:
				dialog = new PersonListDialogFactory(this).createDialog(args);
				break;

			case SELECT_OPTIONS_DLG:
				dialog = new OperationDialogFactory(this).createDialog(args);
				break;

			case RESOLUTION_SET_DLG:
			{
				View menu_view = null;
				Button menu_ok_btn = null;
				Button menu_cancel_btn = null;
				TextView menu_title_text = null;
				RadioGroup resolutionGroup = null;
				TextView framesTxt = null;
				SeekBar seekBar = null;

				final List cameraSizeList = app.getConfCenter().getVideoControl().getCameraSizes();
				// Without a list of camera sizes no dialog is created, so showDialog shows
				// nothing.
				if (cameraSizeList == null)
				{
					return null;
				}

				menu_view = LayoutInflater.from(this).inflate(R.layout.local_setting, null);
				dialog = new Dialog(this, R.style.dialog);
				dialog.setContentView(menu_view);
				dialog.setCancelable(false);
				menu_ok_btn = (Button) menu_view.findViewById(R.id.dialog_ok_btn_id);
				menu_ok_btn.setText(getString(R.string.ALERT_DIALOG_OK));
				// While the camera is off the settings are shown but the OK button that applies
				// them is hidden.
				if (!app.getConfCenter().getVideoControl().isCameraOn())
				{
					menu_ok_btn.setVisibility(View.GONE);
				}
				menu_cancel_btn = (Button) menu_view.findViewById(R.id.dialog_cancel_btn_id);
				menu_cancel_btn.setText(getString(R.string.ALERT_DIALOG_CANCEL));
				menu_title_text = (TextView) menu_view.findViewById(R.id.dialog_frame_title);
				resolutionGroup = (RadioGroup) menu_view.findViewById(R.id.resolution);
				menu_title_text.setText(getString(R.string.IDS_SETTING));
				framesTxt = (TextView) menu_view.findViewById(R.id.frames);
				seekBar = (SeekBar) menu_view.findViewById(R.id.seek);
				seekBar.setOnSeekBarChangeListener(new FramesSeekBarListener(this, seekBar,
						framesTxt));

				final boolean isFront = app.getConfCenter().getVideoControl().isFrontCamera();
				if (Util.getCpuCount() <= 1)
				{
				}
				// One radio button per supported size, labelled width x height.
				for (int i = 0; i < cameraSizeList.size(); i++)
				{
					RadioButton rb = new RadioButton(this);
					rb.setText(String.valueOf(((Camera.Size) cameraSizeList.get(i)).width)
							+ "x" + ((Camera.Size) cameraSizeList.get(i)).height);
					resolutionGroup.addView(rb);
				}

				if (resolutionGroup.getChildCount() == 0 && cameraSizeList.size() > 0)
				{
					RadioButton rb = new RadioButton(this);
					rb.setText(String.valueOf(((Camera.Size) cameraSizeList.get(0)).width)
							+ "x" + ((Camera.Size) cameraSizeList.get(0)).height);
					resolutionGroup.addView(rb);
				}

				// A stored value wins; otherwise the first supported size is used, or 176 by 144
				// when the list is empty.
				final String widthSet = Util.getStringPreference(this,
						isFront ? "FrontCameraWidthKey" : "BackCameraWidthKey");
				String width = "";
				if (TextUtils.isEmpty(widthSet))
				{
					if (cameraSizeList.size() > 0)
					{
						width = String.valueOf(((Camera.Size) cameraSizeList.get(0)).width);
					}
					else
					{
						width = String.valueOf(176);
					}
				}
				else
				{
					width = widthSet;
				}

				final String heightSet = Util.getStringPreference(this,
						isFront ? "FrontCameraHeightKey"
								: "BackCameraHeightKey");
				String height = "";
				if (TextUtils.isEmpty(heightSet))
				{
					if (cameraSizeList.size() > 0)
					{
						height = String.valueOf(((Camera.Size) cameraSizeList.get(0)).height);
					}
					else
					{
						height = String.valueOf(144);
					}
				}
				else
				{
					height = heightSet;
				}

				final String framesString = Util.getStringPreference(this,
						"FpsKey");
				String frames = "";
				if (TextUtils.isEmpty(framesString))
				{
					frames = String.valueOf(6);
				}
				else
				{
					frames = framesString;
				}

				// fps defaults to 6 and takes the stored value only when it is non-empty and all
				// digits; the seek bar and label then show that value.
				int fps = 6;
				if (!TextUtils.isEmpty(frames) && TextUtils.isDigitsOnly(frames))
				{
					seekBar.setProgress(Integer.valueOf(6));
					fps = Integer.parseInt(frames);
				}
				else
				{
					fps = 6;
				}
				seekBar.setProgress(fps);
				framesTxt.setText(getString(R.string.IDS_LOCAL_FRAMES) + "\uff1a" + fps);

				// The first button whose label contains both the width and the height text is
				// checked. Example: stored 320 and 240 match the label 320x240.
				int count = resolutionGroup.getChildCount();
				for (int k = 0; k < count; k++)
				{
					RadioButton radio = (RadioButton) resolutionGroup.getChildAt(k);
					if (radio.getText().toString().contains(width)
							&& radio.getText().toString().contains(height))
					{
						radio.setChecked(true);
						break;
					}
				}
				menu_ok_btn.setOnClickListener(new ResolutionConfirmListener(this, isFront,
						resolutionGroup, menu_view, seekBar));
				menu_cancel_btn.setOnClickListener(new ResolutionCancelListener(this));
				break;
			}

			// The stored level defaults to 0 and falls back to 0 when it is empty or not all
			// digits.
			case BOOST_SET_DLG:
			{
				String boostSet = Util.getStringPreference(this, "BoostKey");
				int level = 0;
				if (TextUtils.isEmpty(boostSet) || !TextUtils.isDigitsOnly(boostSet))
				{
					level = 0;
				}
				else
				{
					level = Integer.valueOf(boostSet);
				}

				View audioView = LayoutInflater.from(this).inflate(R.layout.audio_setting, null);
				dialog = new Dialog(this, R.style.dialog);
				dialog.setContentView(audioView);
				dialog.setCancelable(false);
				Button audio_ok_btn = (Button) audioView.findViewById(R.id.dialog_ok_btn_id);
				audio_ok_btn.setText(getString(R.string.ALERT_DIALOG_OK));
				// As in the resolution dialog, the OK button is hidden while the camera is off.
				if (!app.getConfCenter().getVideoControl().isCameraOn())
				{
					audio_ok_btn.setVisibility(View.GONE);
				}
				Button audio_cancel_btn = (Button) audioView.findViewById(R.id.dialog_cancel_btn_id);
				audio_cancel_btn.setText(getString(R.string.ALERT_DIALOG_CANCEL));
				TextView audio_title_text = (TextView) audioView.findViewById(R.id.dialog_frame_title);
				RadioGroup boostGroup = (RadioGroup) audioView.findViewById(R.id.boost);
				audio_title_text.setText(getString(R.string.IDS_BOOST));

				// Six options tagged 0 to 5, labelled from IDS_BOOST0 to IDS_BOOST30 in that
				// order.
				int k = 0;
				while (k <= 5)
				{
					RadioButton rb = new RadioButton(this);
					if (k == 0)
					{
						rb.setText(getString(R.string.IDS_BOOST0));
					}
					else if (k == 1)
					{
						rb.setText(getString(R.string.IDS_BOOST6));
					}
					else if (k == 2)
					{
						rb.setText(getString(R.string.IDS_BOOST12));
					}
					else if (k == 3)
					{
						rb.setText(getString(R.string.IDS_BOOST18));
					}
					else if (k == 4)
					{
						rb.setText(getString(R.string.IDS_BOOST24));
					}
					else if (k == 5)
					{
						rb.setText(getString(R.string.IDS_BOOST30));
					}
					rb.setTag(k);
					boostGroup.addView(rb);
					k++;
				}

				// For each button in order, the current audio boost is compared before the stored
				// level, and the first button matching either is checked. Example: stored level 3
				// and current boost 1 check button 1, since it comes before button 3.
				int count = boostGroup.getChildCount();
				for (k = 0; k < count; k++)
				{
					RadioButton radio = (RadioButton) boostGroup.getChildAt(k);
					int boost = (Integer) radio.getTag();
					if (boost == app.getConfCenter().getAudioControl().getBoost().intValue())
					{
						radio.setChecked(true);
						break;
					}
					if (level == boost)
					{
						radio.setChecked(true);
						break;
					}
				}
				audio_ok_btn.setOnClickListener(new BoostConfirmListener(this, boostGroup,
						audioView));
				audio_cancel_btn.setOnClickListener(new BoostCancelListener(this));
				break;
			}

			default:
				dialog = null;
		}
		return dialog;
	}

	/**
	 * Removes the three listeners and both receivers added in onCreate, then calls
	 * Util.restartApplication after super.onDestroy.
	 */
	@Override
	protected void onDestroy()
	{
		this.app.getConfCenter().getVideoControl().removeCameraListener(frameListener);
		this.app.getConfCenter().getAudioControl().removeListener(audioListener);
		this.app.getConfCenter().getConference().removeListener(conferenceListener);

		unregisterReceiver(finishReceiver);
		unregisterReceiver(phoneStateReceiver);

		super.onDestroy();

		Util.restartApplication(this);

		ConferenceLog.logDebug("SC_VideoShowMultiChannelActivity onDestroy");
	}

	/**
	 * Back asks for confirmation instead of finishing, and the key event is consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			showExitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		ConferenceLog.logDebug("SC_VideoShowMultiChannelActivity onNewIntent");
	}

	/**
	 * When app.isAutoReconnect() is false and the network is available, the in-call flag records
	 * whether the camera is on, and with the camera on a message with what 1006 goes to the
	 * conference center; otherwise the small view shows the stopped tip.
	 */
	@Override
	protected void onPause()
	{
		System.out.println("SC_VideoShow onPause");
		super.onPause();
		if (!app.isAutoReconnect())
		{
			if (Util.isNetworkAvailable(this))
			{
				if (app.getConfCenter().getVideoControl().isCameraOn())
				{
					app.setInCall(true);
					Message msg = new Message();
					msg.what = 1006;
					app.getConfCenter().sendMessage(msg);
				}
				else
				{
					app.setInCall(false);
				}
			}
			else
			{
				clearSmallView();
				showCaptureStopped();
			}
		}
		else
		{
			clearSmallView();
			showCaptureStopped();
		}
		// The disconnect dialog is dismissed only when no reconnect is in progress.
		if (!app.isAutoReconnect())
		{
			if (mProgressDialog != null && mProgressDialog.isShowing())
			{
				mProgressDialog.dismiss();
			}
		}
		// Cleared last, after the pause work above is done.
		setResumed(false);
	}

	/**
	 * Refreshes title, talk button, local video and chat, then handles reconnect state: while
	 * reconnecting DISCONNECT_DLG is shown, otherwise an open disconnect dialog is dismissed.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();

		Util.stopBackgroundService(this);

		updateTitle();

		// own speaking may have changed while onRecordBegin was ignored
		updateTalkButton();

		refreshLocalVideo();

		refreshChat();

		ConferenceLog.logDebug("netMontior mApp.isOffLine()="
				+ app.isAutoReconnect());
		if (app.isAutoReconnect())
		{
			showDialog(TYPE_DLG.DISCONNECT_DLG.ordinal());
		}
		else if (!app.isAutoReconnect())
		{
			if (mProgressDialog != null && mProgressDialog.isShowing())
			{
				mProgressDialog.dismiss();
			}
		}

		// The local surface goes back into the small view except when online with the camera off,
		// where refreshLocalVideo has already shown the stopped tip; with the in-call flag set a
		// message with what 1005 is sent.
		if (!app.isAutoReconnect())
		{
			if (Util.isNetworkAvailable(this))
			{
				if (app.getConfCenter().getVideoControl().isCameraOn())
				{
					clearSmallView();
					showLocalSurface();
				}
				if (app.isInCall())
				{
					Message msg = new Message();
					msg.what = 1005;
					app.getConfCenter().sendMessage(msg);
				}
			}
			else
			{
				clearSmallView();
				showLocalSurface();
			}
		}
		else
		{
			clearSmallView();
			showLocalSurface();
		}
		setResumed(true);

		if (isActivityResumed())
		{
			// Runs on each resume; autoOpenVideo keeps its one-time fill and layout choice behind
			// autoPreviewDone.
			resumeAutoOpen();
		}
	}

	/**
	 * Adds the surface only to an empty small view, so callers clear it first to replace the
	 * stopped tip; a view can have only one parent, so adding it a second time would throw.
	 */
	final void showLocalSurface()
	{
		if (smallVideoView.getChildCount() == 0)
		{
			smallVideoView.addView(localSurfaceView);
		}
	}

	/**
	 * Clears resumed here as onPause does.
	 */
	@Override
	protected void onStop()
	{
		ConferenceLog.logDebug("SC_VideoShowMultiChannelActivity onStop");
		super.onStop();
		setResumed(false);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		ConferenceLog.logDebug("onSaveInstanceState");
	}

	@Override
	public void onClick(View v)
	{
		// Talk toggle: the button stays disabled until updateTalkButton enables it again.
		if (v == talkButton)
		{
			talkButton.setEnabled(false);
			// Util.isBit0ClearBit2Clear on self requests talking; either of the other two states
			// ends it.
			if (Util.isBit0ClearBit2Clear(app.getConfCenter().getConference().getSelf()))
			{
				app.getConfCenter().getConference().setTalking(app.getConfCenter().getConference().getSelfId(), true);
			}
			else if (Util.isBit0ClearBit2Set(app.getConfCenter().getConference().getSelf())
					|| Util.isBit0SetBit2Clear(app.getConfCenter().getConference().getSelf()))
			{
				app.getConfCenter().getConference().setTalking(app.getConfCenter().getConference().getSelfId(), false);
			}

		}
		else if (v == this.moreButton)
		{
			// Shows the camera toolbar
			actionMode = startActionMode(this);
		}
		else if (v == whiteBoardButton)
		{
			// FLAG_ACTIVITY_NO_USER_ACTION keeps onUserLeaveHint from firing here, so the
			// background service is not started for this switch within the app.
			Intent intent = new Intent();
			intent.setClass(this, SC_WhiteBoardActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			startActivity(intent);
		}
		else if (v == this.personsChooseButton)
		{
			// The popup is built once with the default display and reused afterwards.
			if (this.personListPopup == null)
			{
				personListPopup = new ListPopup(this, this, getWindowManager().getDefaultDisplay());
			}
			this.personListPopup.show();
		}
		else if (v == oneRoadButton || v == twoRoadButton || v == this.fourRoadButton)
		{
			// An open toolbar is finished before the layout changes.
			if (actionMode != null)
			{
				actionMode.finish();
			}

			if (v == oneRoadButton)
			{
				switchChannel(SC_Constants.VIDEO_CHANNEL.ONE.ordinal());
			}
			else if (v == twoRoadButton)
			{
				switchChannel(SC_Constants.VIDEO_CHANNEL.TWO.ordinal());
			}
			else if (v == fourRoadButton)
			{
				switchChannel(SC_Constants.VIDEO_CHANNEL.FOUR.ordinal());
			}

		}
		else if (v == this.localSurfaceView)
		{
			// A click with the camera off does nothing.
			if (app.getConfCenter().getVideoControl().isCameraOn())
			{
				app.getConfCenter().getVideoControl().stopCamera();
				// Message 11 goes to the local surface right after the camera stops.
				localSurfaceView.sendMessage(11);
			}
		}
		else if (v == this.chatInput)
		{
			// The same flag as for the whiteboard keeps onUserLeaveHint from starting the
			// background service.
			Intent intent = new Intent();
			intent.setClass(this, SC_ChatMultiChannelActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			startActivity(intent);
		}

	}

	/**
	 * Opens the local user's camera 0 full screen; returning true for any view consumes the long
	 * click, so no click follows it.
	 */
	@Override
	public boolean onLongClick(View v)
	{
		if (v == localSurfaceView)
		{
			Intent intent = new Intent(this, SC_FullScreenSurfaceViewActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			intent.putExtra("SGUSER_ID", app.getConfCenter().getConference().getSelfId()
					.toString());
			intent.putExtra("CAMERA_INDEX", 0);
			startActivity(intent);
		}

		return true;
	}

	/**
	 * Resets the chat label to IDS_TEXT_MSG after a configuration change handled without
	 * recreating the activity.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		chatText.setText(R.string.IDS_TEXT_MSG);
	}

	/**
	 * Starts the background service when the user leaves this screen, such as by pressing Home;
	 * onResume stops it again.
	 */
	@Override
	protected void onUserLeaveHint()
	{
		ConferenceLog.logDebug("SC_VideoShowMultiChannelActivity onUserLeaveHint");
		Util.startBackgroundService(this, app);
		super.onUserLeaveHint();
	}

	/**
	 * A restored state is not rebuilt: Util.restartApplication runs and the process then exits
	 * with status -1.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		Util.restartApplication(this);
		ConferenceLog.logDebug("onRestoreInstanceState");
		// Nothing after this call runs.
		System.exit(-1);
	}

	/**
	 * showDialog ids are the ordinals of these values and onCreateDialog indexes values() with
	 * them, so reordering the constants changes which dialog each id opens.
	 */
	enum TYPE_DLG
	{
		CHOOSE_CAMERA_DLG,
		DISCONNECT_DLG,
		FORCED_OFF_LINE_DLG,
		KICKOUT_DLG,
		LOGOUT_DLG,
		PASSWORD_INPUT_DLG,
		PERSON_LIST_DLG,
		RESOLUTION_SET_DLG,
		BOOST_SET_DLG,
		SELECT_OPTIONS_DLG
	}
}
