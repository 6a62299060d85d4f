/*
 * Shows one page of the current whiteboard document as an image, lets the user turn pages by fling
 * or by buttons, pick a document or a member from popups, upload a camera or gallery picture, and
 * switch the data-operation, sync and refuse-sync states through the conference object reached
 * from SC_Application. onCreate must run findViews before bindListeners, which wires the views
 * findViews looks up and registers a ConfListener on the whiteboard manager and a SyncListener on
 * the conference; onDestroy removes both. Those listeners get the activity and can call its
 * package-private methods such as loadCurrentPage, refreshPersonList and refreshOperButton.
 * syncType, set by computeSyncType in onResume, gates page turns, uploads and document choice:
 * under EnforceSync they are refused unless isRefuseSync is set. Dialogs are created on demand in
 * onCreateDialog from TYPE_DLG ordinals passed to showDialog.
 */
package com.mivino.conference;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivino.confcenter.data.Member;
import com.mivino.confcenter.wbmgr.PageImage;
import com.mivino.confcenter.wbmgr.PageItem;
import com.mivino.confcenter.wbmgr.WhiteBoard;
import com.mivino.conference.Adapter.DocumentListAdapter;
import com.mivino.conference.Adapter.UserListAdapter;
import com.mivino.conference.center.SC_Application;
import com.mivino.conference.center.SC_Constants.ADMIN_PRIV;
import com.mivino.conference.ui.DragImageView;
import com.mivino.conference.ui.ScaleBackListener;
import com.mivino.conference.util.Util;
import com.mivino.conference.util.Util.MessageType;
import com.mivino.lang.KickoutRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;

public class SC_WhiteBoardActivity extends Activity implements OnClickListener, OnTouchListener, ScaleBackListener
{
	// 百分比计算
	final int percent(int value, int total)
	{
		// Both values become floats so the division keeps its fraction: value 3 and total 8 give
		// 0.375, times 100 is 37.5, and the int cast truncates to 37. A total of 0 gives Infinity
		// or NaN, which the cast turns into Integer.MAX_VALUE or 0.
		float f = value;
		float g = total;
		return (int) ((f / g) * 100);
	}
	// 选通道弹出框
	ListView personListView;
	/**
	 * refreshPersonList fills it with every conference member followed by self, and
	 * handleOperation checks it with contains to tell whether selectedMember is still listed.
	 */
	UserListAdapter personAdapter;
	// 选文档弹出框
	DocumentListAdapter documentAdapter;
	ListView documentListView;
	TextView titleText;// 白板名
	TextView progressText;
	TextView pageResultText;// 白板页数
	DragImageView imageView;
	LinearLayout titleLayout;
	RelativeLayout resultLayout;
	/**
	 * handleOperation acts on this member; this class itself only initializes it to null.
	 */
	Member selectedMember = null;
	// 临时照片文件
	File tempFile;
	// 保存当前白板项
	WhiteBoard currentBoard = null;
	/*******************************************************************************************
	 * Global variables define
	 *******************************************************************************************/
	int personPopupWidth = 0;
	/**
	 * Assigned in onCreate from getApplication before findViews; every conference and whiteboard
	 * call goes through its getConfCenter().
	 */
	SC_Application app = null;
	PersonPopup personPopup;
	DocumentPopup documentPopup;
	int documentPopupWidth = 0;
	int screenWidth;
	int screenHeight;
	/**
	 * onActivityResult compares requestCode with this and galleryRequestCode to choose between the
	 * camera temp file and a gallery URI.
	 */
	int cameraRequestCode = 1;
	int galleryRequestCode = 2;
	String tempImagePath = Environment.getExternalStorageDirectory().getPath() + "/temp_image";
	/**
	 * onActivityResult passes this as the upload name for camera results, so it has to describe
	 * the file tempFile points at.
	 */
	String tempImageName = null;
	private ImageButton operDataButton;// btn_operdata
	private ImageButton syncButton;// btn_sync
	ImageButton syncStateButton;// btn_sync状态
	private ImageButton uploadButton;// btn_照相
	private ImageButton documentButton;// btn_选文档
	private ImageButton personButton;// btn_选通道
	ImageButton prePageButton;// 上一页
	ImageButton nextPageButton;// 下一页
	private GestureDetector gestureDetector = null;
	private GestureListener gestureListener = null;
	/**
	 * Decoded by loadCurrentPage, recycled before each new decode and in onDestroy; onTouch treats
	 * null as no decoded image.
	 */
	Bitmap currentBitmap = null;
	private ConfListener whiteBoardListener = new ConfListener(this);
	private SyncListener syncListener = new SyncListener(this);
	/**
	 * Holds a SYNC_TYPE ordinal rather than the enum, and onClick compares it with ordinals.
	 */
	int syncType = SYNC_TYPE.StopSync.ordinal();
	/**
	 * Written through setResumed and read through isActivityResumed, both synchronized on the
	 * activity.
	 */
	boolean resumed = true;
	/**
	 * While true, onUserLeaveHint neither starts the background service nor finishes the activity;
	 * onActivityResult sets it back to false.
	 */
	boolean skipLeaveHandling = false;
	String errorMessage;
	private FinishReceiver finishReceiver;
	private ViewTreeObserver viewTreeObserver;
	/**
	 * onResume reloads the page only when this is true and then sets it to true again;
	 * onActivityResult clears it, so coming back from the camera or gallery skips exactly one
	 * reload.
	 */
	private boolean needsRefresh = true;
	/**
	 * Set false only when a blank page is shown or the last board closes. onTouch uses it to tell
	 * an empty page from an image that has not been decoded yet.
	 */
	boolean hasContent = true;
	boolean progressHidden = true;
	int titleHeight = 0;
	int resultHeight = 0;
	int reservedHeight = 0;
	/**
	 * onScaleBack uses it to notice that the current board changed between two scale callbacks.
	 */
	WhiteBoard lastWhiteBoard = null;

	void recycleBitmap(Bitmap bitmap)
	{
		// The null check lets callers pass a bitmap field that was never decoded, and isRecycled
		// skips one that is already released.
		if (bitmap != null && !bitmap.isRecycled())
		{
			bitmap.recycle();
		}
	}

	/**
	 * Routes a menu choice by comparing title with localized resource strings, so title must be
	 * exactly one of those strings. Any other title does nothing. Every branch acts on selectedMember.
	 */
	void handleOperation(String title)
	{
		// Checked before any branch, so no choice is handled unless selectedMember is still listed.
		if (!personAdapter.contains(selectedMember))
		{
			Util.showToast(this, getString(R.string.ERROR_USER_EXIT_CONF), Gravity.CENTER, MessageType.ERROR.ordinal());
			return;
		}
		// Stop-talk and authorize-talk share one branch: the member's current state decides the
		// direction, not which of the two titles was chosen.
		if ((getString(R.string.PROMPT_STOP_TALK)).equals(title) || (getString(R.string.PROMPT_AUTHORIZE_TALK)).equals(title))
		{
			if (!Util.isAdministrator(app.getConfCenter().getConference().getSelf()))
			{
				Util.showToast(SC_WhiteBoardActivity.this, getString(R.string.IDS_NO_PRIVILEGE), Gravity.CENTER, MessageType.ERROR.ordinal());
				return;
			}
			// A member passing isBit0ClearBit2Set loses the right to speak; any other member gains
			// it, but only below the speaker limit.
			if (Util.isBit0ClearBit2Set(selectedMember))
			{
				app.getConfCenter().getConference().setSpeakAllowed(selectedMember.userId, false);
			} else
			{
				int speakerCount = Util.countSpeakers(app);
				// The count is compared for equality with maxSpeakers: with a limit of 4, a count
				// of 4 refuses with a toast and a count of 3 grants.
				if (speakerCount == app.getConfCenter().getConference().getConferenceInfo().session.maxSpeakers)
				{
					Util.showToast(SC_WhiteBoardActivity.this, getString(R.string.ERROR_MAX_SPEAKER), Gravity.CENTER, MessageType.ERROR.ordinal());
				} else
				{
					app.getConfCenter().getConference().setSpeakAllowed(selectedMember.userId, true);
				}
			}
		} else if ((getString(R.string.PROMPT_CALL_OUT_CONFERENCE)).equals(title))// 踢出会议
		{
			// A timeless admin can never be kicked out; a temp admin can be kicked only when self
			// is not also a temp admin; any other member is kicked by any administrator.
			if (Util.isAdministrator(app.getConfCenter().getConference().getSelf()))
			{
				// 如果是被操作对象为主席，不能被踢出
				if (selectedMember.adminPriv == ADMIN_PRIV.AP_CONF_TIMELESS_ADMIN.ordinal())
				{
					Util.showToast(SC_WhiteBoardActivity.this, getString(R.string.ERROR_NO_KICKOUT_ADMIN), Gravity.CENTER, MessageType.ERROR.ordinal());
					return;
				}
				// 如果为管理员，被操作对象也是管理员，不能被踢出
				else if (selectedMember.adminPriv == ADMIN_PRIV.AP_CONF_TEMP_ADMIN.ordinal())
				{
					Member adminUser = app.getConfCenter().getConference().getSelf();
					if (adminUser.adminPriv == ADMIN_PRIV.AP_CONF_TEMP_ADMIN.ordinal())
					{
						Util.showToast(SC_WhiteBoardActivity.this, getString(R.string.ERROR_NO_KICKOUT_ADMIN), Gravity.CENTER, MessageType.ERROR.ordinal());
						return;
					}
				}
				app.getConfCenter().getConference().kickOut(new KickoutRequest(selectedMember.userId));
			} else
			{
				Util.showToast(SC_WhiteBoardActivity.this, getString(R.string.IDS_NO_PRIVILEGE), Gravity.CENTER, MessageType.ERROR.ordinal());
				return;
			}
		} else if ((getString(R.string.IDS_APPLY_TMP_ADMIN)).equals(title))// 申请临时管理员
		{
			// Only a non-administrator gets the password dialog, whose confirm listener receives
			// the EditText holding the entered password.
			boolean isAdmin = Util.isAdministrator(app.getConfCenter().getConference().getSelf());
			if (isAdmin)
			{
				Util.showToast(SC_WhiteBoardActivity.this, getString(R.string.ALREADY_ADMINISTRATOR), Gravity.CENTER, MessageType.ERROR.ordinal());
			} else
			{
				showDialog(TYPE_DLG.PASSWORD_INPUT_DLG.ordinal());
			}
		} else if ((getString(R.string.AUTHORIZE_OPERDATA)).equals(title))// 授权操作数据
		{
			if (!Util.isAdministrator(app.getConfCenter().getConference().getSelf()))
			{
				Util.showToast(SC_WhiteBoardActivity.this, getString(R.string.IDS_NO_PRIVILEGE), Gravity.CENTER, MessageType.ERROR.ordinal());
				return;
			}
			// This branch and the next grant rights to self through getSelfId rather than to
			// selectedMember, though the contains check above still has to pass.
			boolean isOper = Util.isBit1ClearBit3Set(app.getConfCenter().getConference().getSelf());
			if (isOper)
			{
				Util.showToast(SC_WhiteBoardActivity.this, getString(R.string.HAVE_OPER_DATA), Gravity.CENTER, MessageType.ERROR.ordinal());
			} else
			{
				app.getConfCenter().getConference().setOperDataAllowed(app.getConfCenter().getConference().getSelfId(), true);
			}
		} else if ((getString(R.string.AUTHORIZE_SYNC)).equals(title))// 授权同步
		{
			if (!Util.isAdministrator(app.getConfCenter().getConference().getSelf()))
			{
				Util.showToast(SC_WhiteBoardActivity.this, getString(R.string.IDS_NO_PRIVILEGE), Gravity.CENTER, MessageType.ERROR.ordinal());
				return;
			}
			boolean hasOperData = Util.isBit1ClearBit3Set(app.getConfCenter().getConference().getSelf());
			// If self passes isBit1ClearBit6Set nothing changes and the DATA_SYNCING toast
			// appears. Otherwise sync is granted only when no sync session runs and self passes
			// isBit1ClearBit3Set; when both conditions fail, the running session decides which
			// toast is shown.
			if (Util.isBit1ClearBit6Set(app.getConfCenter().getConference().getSelf()))
			{
				Util.showToast(SC_WhiteBoardActivity.this, getString(R.string.DATA_SYNCING), Gravity.CENTER, MessageType.ERROR.ordinal());
			} else
			{
				if (app.getConfCenter().getConference().getSyncState().syncing == false && hasOperData)
				{
					app.getConfCenter().getConference().setSyncAllowed(app.getConfCenter().getConference().getSelfId(), true);
				} else
				{
					if (app.getConfCenter().getConference().getSyncState().syncing)
					{
						Util.showToast(SC_WhiteBoardActivity.this, getString(R.string.OTHERS_DATA_SYNCING), Gravity.CENTER, MessageType.ERROR.ordinal());
					} else if (!hasOperData)
					{
						Util.showToast(SC_WhiteBoardActivity.this, getString(R.string.HAVE_NOT_OPER_DATA), Gravity.CENTER, MessageType.ERROR.ordinal());
					}
				}
			}
		} else if ((getString(R.string.AUTHORIZE_OR_STORP_OPERDATA)).equals(title))// 停止授权操作数据
		{
			if (!Util.isAdministrator(app.getConfCenter().getConference().getSelf()))
			{
				Util.showToast(SC_WhiteBoardActivity.this, getString(R.string.IDS_NO_PRIVILEGE), Gravity.CENTER, MessageType.ERROR.ordinal());
				return;
			}
			// Toggles operation rights for selectedMember; when they are taken away, sync is
			// withdrawn in the same step if the member passes isBit1ClearBit6Set.
			boolean isOper = Util.isBit1ClearBit3Set(selectedMember);
			if (isOper)
			{
				app.getConfCenter().getConference().setOperDataAllowed(selectedMember.userId, false);
				if (Util.isBit1ClearBit6Set(selectedMember))
				{
					app.getConfCenter().getConference().setSyncAllowed(selectedMember.userId, false);
				}
			} else
			{
				app.getConfCenter().getConference().setOperDataAllowed(selectedMember.userId, true);
			}
		} else if ((getString(R.string.AUTHORIZE_OR_STORP_SYNC)).equals(title))// 停止授权同步
		{
			if (!Util.isAdministrator(app.getConfCenter().getConference().getSelf()))
			{
				Util.showToast(SC_WhiteBoardActivity.this, getString(R.string.IDS_NO_PRIVILEGE), Gravity.CENTER, MessageType.ERROR.ordinal());
				return;
			}
			boolean hasOperData = Util.isBit1ClearBit3Set(selectedMember);
			// Toggles sync for selectedMember: it is withdrawn at once, but granted only while no
			// session runs and the member passes isBit1ClearBit3Set.
			if (Util.isBit1ClearBit6Set(selectedMember))
			{
				app.getConfCenter().getConference().setSyncAllowed(selectedMember.userId, false);
			} else
			{
				if (app.getConfCenter().getConference().getSyncState().syncing == false && hasOperData)
				{
					app.getConfCenter().getConference().setSyncAllowed(selectedMember.userId, true);
				} else if (app.getConfCenter().getConference().getSyncState().syncing)
				{
					Util.showToast(SC_WhiteBoardActivity.this, getString(R.string.OTHERS_DATA_SYNCING), Gravity.CENTER, MessageType.ERROR.ordinal());
				} else if (!hasOperData)
				{
					Util.showToast(SC_WhiteBoardActivity.this, getString(R.string.THIS_HAVA_NOT_OPER_DATA), Gravity.CENTER, MessageType.ERROR.ordinal());
				}
			}
		}
	}

	/**
	 * Both this and isActivityResumed lock the activity, so a reader on another thread sees the
	 * value last written by the lifecycle callbacks.
	 */
	private synchronized void setResumed(boolean resumed)
	{
		this.resumed = resumed;
	}

	/**
	 * Turns a page either from a real fling or, when e1 is null, from the page buttons through
	 * prevPageRequested and nextPageRequested. A fling counts when horizontal travel and
	 * horizontal speed both exceed 200: e1.x 600, e2.x 350 and velocityX -900 move forward. Every
	 * path clears the view's two controls and reloads the page, and the method returns true so the
	 * detector treats the gesture as consumed.
	 */
	final boolean onFlingPage(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		// The 1-based page number before the move; comparing it with the page count shows the
		// first or last page toast when the move starts at an edge.
		int currentPageNo = app.getConfCenter().getWhiteBoardManager().getCurrentWhiteBoard().getCurrentPageIndex() + 1;
		int wbPageCount = app.getConfCenter().getWhiteBoardManager().getCurrentWhiteBoard().getPageCount();
		if (e1 == null)
		{
			imageView.setControl_V(false);
			imageView.setControl_H(false);
			if (zoomText() != "100%")
			{
				imageView.scale_WB = 100;
			}
			// Button path: at most one flag is acted on and then cleared; with neither set, only
			// the reload happens.
			if (nextPageRequested)// 后一页
			{
				app.getConfCenter().getWhiteBoardManager().getCurrentWhiteBoard().nextPage();
				if (currentPageNo == wbPageCount)
				{
					Util.showToast(this, getString(R.string.IS_THE_LAST_PAGE), Gravity.CENTER, MessageType.INFO.ordinal());
				}
				nextPageRequested = false;
			} else if (prevPageRequested)// 前一页
			{
				app.getConfCenter().getWhiteBoardManager().getCurrentWhiteBoard().prevPage();
				if (currentPageNo == 1)
				{
					Util.showToast(this, getString(R.string.IS_THE_FIRST_PAGE), Gravity.CENTER, MessageType.INFO.ordinal());
				}
				prevPageRequested = false;
			}
			loadCurrentPage();
		} else if (e1.getX() - e2.getX() > 200 && Math.abs(velocityX) > 200)// 左滑，后一页
		{
			imageView.setControl_V(false);
			imageView.setControl_H(false);
			if (zoomText() != "100%")
			{
				imageView.scale_WB = 100;
			}
			app.getConfCenter().getWhiteBoardManager().getCurrentWhiteBoard().nextPage();
			if (currentPageNo == wbPageCount)
			{
				Util.showToast(this, getString(R.string.IS_THE_LAST_PAGE), Gravity.CENTER, MessageType.INFO.ordinal());
			}
			loadCurrentPage();
		} else if ((e1.getX() - e2.getX() < -200 && Math.abs(velocityX) > 200))// 右滑，前一页
		{
			imageView.setControl_V(false);
			imageView.setControl_H(false);
			if (zoomText() != "100%")
			{
				imageView.scale_WB = 100;
			}
			app.getConfCenter().getWhiteBoardManager().getCurrentWhiteBoard().prevPage();
			if (currentPageNo == 1)
			{
				Util.showToast(this, getString(R.string.IS_THE_FIRST_PAGE), Gravity.CENTER, MessageType.INFO.ordinal());
			}
			loadCurrentPage();
		}
		return true;
	}

	/**
	 * Only keepTalking == false does anything: it turns off speaking when self passes
	 * isBit0ClearBit2Set.
	 */
	final void stopTalking(boolean keepTalking)
	{
		if (Util.isBit0ClearBit2Set(app.getConfCenter().getConference().getSelf()) && !keepTalking)
		{
			app.getConfCenter().getConference().setTalking(app.getConfCenter().getConference().getSelfId(), false);
		}
	}

	final synchronized boolean isActivityResumed()
	{
		return resumed;
	}

	/**
	 * Wires every button to onClick, image touches to onTouch and scale callbacks to onScaleBack,
	 * then registers the two conference listeners that onDestroy removes. app and the views must
	 * already be set, since all of them are dereferenced here.
	 */
	private void bindListeners()
	{
		operDataButton.setOnClickListener(this);// 开始/停止操作数据
		syncButton.setOnClickListener(this);// 开始/停止同步
		uploadButton.setOnClickListener(this);// 照相 选图
		documentButton.setOnClickListener(this);// 选文档
		personButton.setOnClickListener(this);// 选通道
		syncStateButton.setOnClickListener(this);// 设置接收同步
		prePageButton.setOnClickListener(this);// 上一页
		nextPageButton.setOnClickListener(this);// 下一页
		imageView.setLongClickable(true);
		imageView.setOnTouchListener(this);
		imageView.setOnScaleBackListener(this);
		gestureListener = new GestureListener(this);
		// onTouch forwards image events to this detector, which reports gestures to
		// GestureListener.
		gestureDetector = new GestureDetector(gestureListener);
		app.getConfCenter().getWhiteBoardManager().addListener(whiteBoardListener);
		app.getConfCenter().getConference().addListener(syncListener);
	}

	/**
	 * Looks up the layout's views and creates both list adapters with app, so setContentView and
	 * the app assignment must come first. The popup widths come from dimension resources in
	 * pixels, truncated to int.
	 */
	private void findViews()
	{
		operDataButton = (ImageButton) findViewById(R.id.btn_operdata);
		syncButton = (ImageButton) this.findViewById(R.id.btn_sync);
		syncStateButton = (ImageButton) this.findViewById(R.id.btn_synchronization);
		uploadButton = (ImageButton) this.findViewById(R.id.btn_upload_pictures);
		documentButton = (ImageButton) this.findViewById(R.id.btn_document_list);
		personButton = (ImageButton) this.findViewById(R.id.btn_persion_list);
		Resources resource = this.getResources();
		personPopupWidth = (int) resource.getDimension(R.dimen.person_popupwindow_list_width);
		personAdapter = new UserListAdapter(app, R.layout.multi_channel_persons_item);
		documentAdapter = new DocumentListAdapter(app, R.layout.documentlist_item);
		pageResultText = (TextView) this.findViewById(R.id.whiteboardresult);
		titleText = (TextView) this.findViewById(R.id.whiteboardTitle);
		imageView = (DragImageView) this.findViewById(R.id.imageView);
		imageView.setmActivity(this);
		progressText = (TextView) this.findViewById(R.id.proBarText);
		titleLayout = (LinearLayout) this.findViewById(R.id.titlewb);
		resultLayout = (RelativeLayout) this.findViewById(R.id.resultwb);
		prePageButton = (ImageButton) this.findViewById(R.id.pre_page_btn);
		nextPageButton = (ImageButton) this.findViewById(R.id.next_page_btn);
		documentPopupWidth = (int) resource.getDimension(R.dimen.document_popupwindow_list_width);
	}

	/**
	 * Maps the conference sync state to a SYNC_TYPE ordinal, stores it in syncType and returns it:
	 * no sync gives StopSync, syncMode 0 gives ConfSync and syncMode 1 gives EnforceSync. Any
	 * other syncMode while syncing leaves syncType as it was.
	 */
	private int computeSyncType()
	{
		if (app.getConfCenter().getConference().getSyncState().syncing)
		{
			if (app.getConfCenter().getConference().getSyncState().syncMode == 0)
			{
				syncType = SYNC_TYPE.ConfSync.ordinal();
			} else if (app.getConfCenter().getConference().getSyncState().syncMode == 1)
			{
				syncType = SYNC_TYPE.EnforceSync.ordinal();
			}
		} else
		{
			syncType = SYNC_TYPE.StopSync.ordinal();
		}
		return syncType;
	}

	/**
	 * Rebuilds the member list: clears the adapter, adds each conference member and then self, and
	 * returns the member count without self, so three members mean four adds and a result of 3. It
	 * also reattaches the long-click listener and context menu, so personListView must be set
	 * before the first call.
	 */
	final synchronized int refreshPersonList()
	{
		personAdapter.clear();
		personAdapter.notifyDataSetChanged();
		LinkedList<Member> members = app.getConfCenter().getConference().getMembers();
		personListView.setOnItemLongClickListener(new ItemLongClickListener(this));
		registerForContextMenu(personListView);
		Iterator<Member> iterator = members.iterator();
		while (iterator.hasNext())
		{
			Member user = iterator.next();
			personAdapter.add(user);
		}
		Member self = app.getConfCenter().getConference().getSelf();
		personAdapter.add(self);
		return members.size();
	}

	/**
	 * Rebuilds the document list from getDocuments, then adds the current whiteboard as an extra
	 * entry; the result is the document count without that extra add.
	 */
	final synchronized int refreshDocumentList()
	{
		documentAdapter.clear();
		documentAdapter.notifyDataSetChanged();
		LinkedList<WhiteBoard> wb = app.getConfCenter().getWhiteBoardManager().getDocuments();
		Iterator<WhiteBoard> iterator = wb.iterator();
		while (iterator.hasNext())
		{
			WhiteBoard whiteBoard = iterator.next();
			documentAdapter.addDocument(whiteBoard);
		}
		documentAdapter.addDocument(app.getConfCenter().getWhiteBoardManager().getCurrentWhiteBoard());
		return wb.size();
	}

	/**
	 * Logs out, withdraws talking if self still passes isBit0ClearBit2Set, closes any open popup,
	 * has Util send the finish broadcast and finishes this activity.
	 */
	final void exitConference()
	{
		app.getConfCenter().getConference().logout();
		if (Util.isBit0ClearBit2Set(app.getConfCenter().getConference().getSelf()))
		{
			app.getConfCenter().getConference().setTalking(app.getConfCenter().getConference().getSelfId(), false);
		}
		if (personPopup != null)
		{
			personPopup.dismiss();
		}
		if (documentPopup != null)
		{
			documentPopup.dismiss();
		}
		Util.sendFinishActivityBroadcast(this);
		finish();
	}

	/**
	 * Shows the current page of the current whiteboard, which must not be null; onResume checks
	 * this before calling. Each item with an image has its file decoded and the view sized to it,
	 * while an item without one, or a page with no items, shows the blank drawable and clears
	 * hasContent. Items run in order, so when several carry images the last one shown stays. A
	 * null item list changes nothing, not even the title or indicator.
	 */
	final void loadCurrentPage()
	{
		LinkedList<PageItem> items = app.getConfCenter().getWhiteBoardManager().getCurrentWhiteBoard().getCurrentPage().getItems();
		if (items != null)
		{
			for (int i = 0; i < items.size(); i++)
			{
				PageImage pageImage = items.get(i).getImage();
				if (pageImage != null)
				{
					// pathBytes is decoded with the platform default charset and appended to the
					// external storage root, so it is read as a path relative to that root.
					String path = new String(pageImage.pathBytes);
					if (TextUtils.isEmpty(path))
					{
						imageView.setImageBitmap(null);
					} else
					{
						String fullPath = Environment.getExternalStorageDirectory().getPath() + path;
						if (new File(fullPath).exists())
						{
							// 内存加载
							recycleBitmap(currentBitmap);
							BitmapFactory.Options options = new BitmapFactory.Options();
							// This first pass only reads the size; with inJustDecodeBounds the
							// call returns null, so currentBitmap stays null until the second
							// decode below.
							options.inJustDecodeBounds = true;
							currentBitmap = BitmapFactory.decodeFile(fullPath, options);
							// The width is multiplied by 1.8 before the comparison, so on a 1080
							// wide screen any image wider than 600 px takes this branch; a 2000 px
							// image gives 3600 / 1080 = 3 as the sample size.
							int originalWidth = (int) (options.outWidth * 1.8);
							if (originalWidth > screenWidth)
							{
								options.inSampleSize = originalWidth / screenWidth;
								options.inJustDecodeBounds = false;
								options.inPreferredConfig = Bitmap.Config.ARGB_4444;
								options.inPurgeable = true;
								options.inInputShareable = true;
								currentBitmap = BitmapFactory.decodeFile(fullPath, options);
								if (currentBitmap == null)
								{
									// A corrupt or partly written file shows no image, as a missing one.
									imageView.setImageBitmap(null);
									continue;
								}
								int originalHeight = currentBitmap.getHeight();
								// 按屏幕宽度等比缩放图像高度
								float scale = screenWidth / ((float) currentBitmap.getWidth());
								int imageHeight = (int) (scale * originalHeight);
								LayoutParams layoutParams = new LayoutParams(screenWidth, imageHeight);
								imageView.setLayoutParams(layoutParams);
								imageView.setControl_V(true);
							} else
							{
								// A narrow image decodes at full size and keeps its own width; its
								// height alone decides the gravity and setControl_V below.
								options.inSampleSize = 1;
								options.inJustDecodeBounds = false;
								options.inPreferredConfig = Bitmap.Config.ARGB_4444;
								options.inPurgeable = true;
								options.inInputShareable = true;
								currentBitmap = BitmapFactory.decodeFile(fullPath, options);
								if (currentBitmap == null)
								{
									imageView.setImageBitmap(null);
									continue;
								}
								// Taller than the screen: centred horizontally only, with
								// setControl_V(true); otherwise centred both ways with it off.
								if (currentBitmap.getHeight() > screenHeight)
								{
									LayoutParams layoutParams = new LayoutParams(currentBitmap.getWidth(), currentBitmap.getHeight());
									layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
									imageView.setLayoutParams(layoutParams);
									imageView.setControl_V(true);
								} else
								{
									LayoutParams layoutParams = new LayoutParams(currentBitmap.getWidth(), currentBitmap.getHeight());
									layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
									imageView.setLayoutParams(layoutParams);
									imageView.setControl_V(false);
								}
							}
							imageView.setImageBitmap(currentBitmap);
						} else
						{
							imageView.setImageBitmap(null);
						}
					}
				} else
				{
					if (pageImage == null)
					{
						// An item without an image shows the blank drawable filling the view.
						LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
						layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
						imageView.setLayoutParams(layoutParams);
						imageView.setControl_V(false);
						imageView.setImageResource(R.drawable.blank);
						hasContent = false;
					}
				}
			}
			// Clearing hasContent lets onTouch pass gestures to the detector while no bitmap is
			// decoded, so the user can still fling away from a blank page.
			if (items.size() == 0)
			{
				LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
				imageView.setLayoutParams(layoutParams);
				imageView.setControl_V(false);
				imageView.setImageResource(R.drawable.blank);
				hasContent = false;
			}
			updateTitle();
			updatePageIndicator();
		}
	}

	/**
	 * Needs a non-null current whiteboard; trim drops surrounding spaces from the title before it
	 * is shown.
	 */
	final void updateTitle()
	{
		// 白板名
		String title = String.valueOf(app.getConfCenter().getWhiteBoardManager().getCurrentWhiteBoard().getInfo().document.title).trim();
		titleText.setText(title);
	}

	/**
	 * Writes text such as (150%)2/7 followed by the localized PAGE string, for scale 150 on the
	 * second of seven pages, and shows the page arrows only when the board has more than one page.
	 * With no documents nothing changes, so the previous text and arrow visibility stay.
	 */
	private void updatePageIndicator()
	{
		// 白板页
		boolean noDocuments = app.getConfCenter().getWhiteBoardManager().getDocuments().size() == 0;
		if (!noDocuments)
		{
			String pageNumberText = "(" + zoomText() + ")" + (app.getConfCenter().getWhiteBoardManager().getCurrentWhiteBoard().getCurrentPageIndex() + 1) + "/" + app.getConfCenter().getWhiteBoardManager().getCurrentWhiteBoard().getPageCount() + getString(R.string.PAGE);
			pageResultText.setText(pageNumberText);
			if (app.getConfCenter().getWhiteBoardManager().getCurrentWhiteBoard().getPageCount() > 1)
			{
				prePageButton.setVisibility(View.VISIBLE);
				nextPageButton.setVisibility(View.VISIBLE);
			} else
			{
				prePageButton.setVisibility(View.GONE);
				nextPageButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Formats imageView.scale_WB as a percent string; a scale of 150 gives 150%.
	 */
	final String zoomText()
	{
		// A scale_WB of 0 or 1 is displayed as 100%.
		if (imageView.scale_WB == 1 || imageView.scale_WB == 0)
		{
			return "100" + "%";
		} else
		{
			return imageView.scale_WB + "%";
		}
	}

	/**
	 * finishReceiver must be created before this call, as onCreate does; onDestroy unregisters it.
	 */
	private void registerFinishReceiver()
	{
		IntentFilter intentFilter = new IntentFilter("COM.MIVINO.CONFERENCE.FINISH_ACTIVITY");
		registerReceiver(finishReceiver, intentFilter);
	}

	/**
	 * Re-enables the button and shows the stop image when self passes isBit1SetBit3Clear or
	 * isBit1ClearBit3Set, the start image otherwise.
	 */
	final void refreshOperButton()
	{
		operDataButton.setEnabled(true);
		if (Util.isBit1SetBit3Clear(app.getConfCenter().getConference().getSelf()))
		{
			operDataButton.setBackgroundResource(R.drawable.btn_stopdata);
		} else if (Util.isBit1ClearBit3Set(app.getConfCenter().getConference().getSelf()))
		{
			operDataButton.setBackgroundResource(R.drawable.btn_stopdata);
		} else
		{
			operDataButton.setBackgroundResource(R.drawable.btn_startdata);
		}
	}

	/**
	 * Re-enables the button and picks hand_up_btn, btn_stopsync or btn_startsync by testing
	 * isBit1SetBit3Clear first, then isBit1ClearBit6Set.
	 */
	final void refreshSyncButton()
	{
		this.syncButton.setEnabled(true);
		if (Util.isBit1SetBit3Clear(app.getConfCenter().getConference().getSelf()))
		{
			this.syncButton.setBackgroundResource(R.drawable.hand_up_btn);
		} else if (Util.isBit1ClearBit6Set(app.getConfCenter().getConference().getSelf()))
		{
			this.syncButton.setBackgroundResource(R.drawable.btn_stopsync);
		} else
		{
			this.syncButton.setBackgroundResource(R.drawable.btn_startsync);
		}
	}

	/**
	 * Refreshes the page indicator after a scale change, unless the board changed since the call
	 * that recorded lastWhiteBoard. With boards A, A, B, B the first two calls refresh, the third
	 * clears the record and skips, and the fourth records B and refreshes.
	 */
	@Override
	public void onScaleBack()
	{
		if (lastWhiteBoard == null)
		{
			lastWhiteBoard = app.getConfCenter().getWhiteBoardManager().getCurrentWhiteBoard();
		} else if (!lastWhiteBoard.equals(app.getConfCenter().getWhiteBoardManager().getCurrentWhiteBoard()))
		{
			lastWhiteBoard = null;
			return;
		}
		updatePageIndicator();
	}

	/**
	 * Rebuilds the document list from getDocuments and reloads the page once for each entry equal
	 * to the current board; unlike refreshDocumentList, the current board is not added a second
	 * time.
	 */
	public void onListChanged()
	{
		documentAdapter.clear();
		documentAdapter.notifyDataSetChanged();
		LinkedList<WhiteBoard> wb = app.getConfCenter().getWhiteBoardManager().getDocuments();
		for (int i = 0; i < wb.size(); i++)
		{
			if (wb.get(i).equals(app.getConfCenter().getWhiteBoardManager().getCurrentWhiteBoard()))
			{
				loadCurrentPage();
			}
			documentAdapter.addDocument(wb.get(i));
		}
	}

	/**
	 * Set by the page buttons in onClick and read by onFlingPage when it is called with e1 null;
	 * after a button press at most one of the two is true.
	 */
	private boolean prevPageRequested = false;
	private boolean nextPageRequested = false;

	/**
	 * Handles camera and gallery results: finds the image path, decodes it downsampled to roughly
	 * screen size, recompresses it as JPEG at quality 100 and uploads the bytes if self passes
	 * isBit1ClearBit3Set. Any exception is printed and dropped, and the finally block recycles the
	 * decoded bitmap.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap bitmap = null;
		String imagePath = null;
		String imageName = null;
		// 回调成功
		if (resultCode != RESULT_CANCELED)
		{
			try
			{
				if (cameraRequestCode == requestCode)
				{
					// 照相
					if (tempFile != null && tempFile.exists())
					{
						// Camera path: uses the file behind tempFile; if it is absent, imagePath
						// stays null.
						imagePath = tempFile.getPath().trim();
						imageName = tempImageName;
					}
				} else if (galleryRequestCode == requestCode && data != null)
				{
					// 图库选图
					Uri selectedUri = data.getData();
					String[] model = { MediaStore.Images.Media.DATA };
					// Gallery path: reads the file path from the MediaStore DATA column of the
					// returned URI; the name is the part after the last slash, so dir/pic.jpg
					// gives pic.jpg.
					Cursor cursor = getContentResolver().query(selectedUri, model, null, null, null);
					try
					{
						cursor.moveToFirst();
						imagePath = cursor.getString(cursor.getColumnIndex(model[0]));
						String trimmedPath = imagePath.trim();
						imageName = trimmedPath.substring(trimmedPath.lastIndexOf("/") + 1);
					} finally
					{
						cursor.close();
					}
				}
				// 按屏幕尺寸计算采样率
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				bitmap = BitmapFactory.decodeFile(imagePath, options);
				// The sample size is the larger of the two integer ratios to the screen, at least
				// 1: a 4000 x 3000 image on a 1080 x 1920 screen gives 3 and 1, so 3.
				int widthSampleSize = options.outWidth / screenWidth;
				int heightSampleSize = options.outHeight / screenHeight;
				int sampleSize = heightSampleSize < widthSampleSize ? widthSampleSize : heightSampleSize;
				options.inSampleSize = sampleSize <= 0 ? 1 : sampleSize;
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(imagePath, options);
				if (bitmap != null)
				{
					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
					if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream))
					{
						byteArrayOutputStream.flush();
						byteArrayOutputStream.close();
					}
					// Decoding and compressing come before this check, so a self without the right
					// still does that work and then only gets the toast.
					boolean isOper = Util.isBit1ClearBit3Set(app.getConfCenter().getConference().getSelf());
					if (isOper)
					{
						app.getConfCenter().getWhiteBoardManager().uploadImage(byteArrayOutputStream.toByteArray(), imageName, imagePath, bitmap.getWidth(), bitmap.getHeight());
						// uploadImage has already been handed the copy toByteArray returned, so
						// emptying the stream here does not touch the uploaded bytes.
						byteArrayOutputStream.reset();
					} else
					{
						Util.showToast(SC_WhiteBoardActivity.this, getString(R.string.HAVE_NOT_OPER_DATA), Gravity.CENTER, MessageType.ERROR.ordinal());
					}
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			} finally
			{
				recycleBitmap(bitmap);
			}
		}
		// Runs for a cancelled pick too, and even when decoding or uploading threw, so the next
		// leave hint and resume behave normally.
		skipLeaveHandling = false;
		needsRefresh = false;
	}

	/**
	 * Dispatches on the clicked view. Page buttons, uploads and the document popup go ahead when
	 * syncType is StopSync or ConfSync or isRefuseSync is set; under EnforceSync without refusal
	 * they show the ENFORECESYNC toast instead. Both popups are created on first use and reused
	 * afterwards.
	 */
	@Override
	public void onClick(View v)
	{
		if (v == personButton)
		{
			if (personPopup == null)
			{
				personPopup = new PersonPopup(this, this, getWindowManager().getDefaultDisplay());
			}
			personPopup.showPopup();
		} else if (v == uploadButton)
		{
			if (!Util.isBit1ClearBit3Set(app.getConfCenter().getConference().getSelf()))// 没有权限进行操作
			{
				Util.showToast(this, getString(R.string.HAVE_NOT_OPER_DATA), Gravity.CENTER, MessageType.ERROR.ordinal());
			} else
			{
				if (syncType == SYNC_TYPE.StopSync.ordinal())
				{
					showDialog(TYPE_DLG.UPload_PICTURE_DLG.ordinal());
				} else if (syncType == SYNC_TYPE.ConfSync.ordinal() || app.getConfCenter().getWhiteBoardManager().isRefuseSync())// 会议同步或已拒绝接收同步数据
				{
					showDialog(TYPE_DLG.UPload_PICTURE_DLG.ordinal());
				} else if (syncType == SYNC_TYPE.EnforceSync.ordinal())
				{
					Util.showToast(this, getString(R.string.ENFORECESYNC), Gravity.CENTER, MessageType.INFO.ordinal());
				}
			}
		} else if (v == documentButton)
		{
			if (syncType == SYNC_TYPE.StopSync.ordinal())
			{
				if (documentPopup == null)
				{
					documentPopup = new DocumentPopup(this, this, getWindowManager().getDefaultDisplay());
				}
				documentPopup.showPopup();
			} else if (syncType == SYNC_TYPE.ConfSync.ordinal() || app.getConfCenter().getWhiteBoardManager().isRefuseSync())// 会议同步或已拒绝接收同步数据
			{
				if (documentPopup == null)
				{
					documentPopup = new DocumentPopup(this, this, getWindowManager().getDefaultDisplay());
				}
				documentPopup.showPopup();
			} else if (syncType == SYNC_TYPE.EnforceSync.ordinal())
			{
				Util.showToast(this, getString(R.string.ENFORECESYNC), Gravity.CENTER, MessageType.INFO.ordinal());
			}
		} else if (v == syncStateButton)// 设置接收同步
		{
			if (Util.isAdministrator(app.getConfCenter().getConference().getSelf()))
			{
				if (zoomText() != "100%")
				{
					imageView.scale_WB = 100;
					updatePageIndicator();
				}
				// Toggles refusal of incoming sync data and swaps the button image on each press;
				// only administrators may do this.
				final boolean refuseReceive = app.getConfCenter().getWhiteBoardManager().isRefuseSync();
				if (!refuseReceive)
				{
					app.getConfCenter().getWhiteBoardManager().setRefuseSync(true);
					syncStateButton.setBackgroundResource(R.drawable.receive_sync_btn);
					Util.showToast(this, getString(R.string.REFUSE_RECV_SYNC), Gravity.CENTER, MessageType.ERROR.ordinal());
				} else
				{
					app.getConfCenter().getWhiteBoardManager().setRefuseSync(false);
					syncStateButton.setBackgroundResource(R.drawable.refused_sync_btn);
					Util.showToast(this, getString(R.string.RECV_SYNC), Gravity.CENTER, MessageType.ERROR.ordinal());
				}
			} else
			{
				Util.showToast(SC_WhiteBoardActivity.this, getString(R.string.IDS_NO_PRIVILEGE), Gravity.CENTER, MessageType.ERROR.ordinal());
			}
		} else if (v == operDataButton)
		{
			// Either isBit1ClearBit3Set or isBit1SetBit3Clear counts as on, so a press turns
			// operation off and, if self passes isBit1ClearBit6Set, sync as well; otherwise it
			// turns operation on.
			if (Util.isBit1ClearBit3Set(app.getConfCenter().getConference().getSelf()) || Util.isBit1SetBit3Clear(app.getConfCenter().getConference().getSelf()))
			{
				app.getConfCenter().getConference().setOperData(false);
				operDataButton.setBackgroundResource(R.drawable.btn_startdata);
				if (Util.isBit1ClearBit6Set(app.getConfCenter().getConference().getSelf()))
				{
					app.getConfCenter().getConference().setSync(false);
					syncButton.setBackgroundResource(R.drawable.btn_startsync);
				}
			} else
			{
				app.getConfCenter().getConference().setOperData(true);
				operDataButton.setBackgroundResource(R.drawable.btn_stopdata);
			}
		} else if (v == syncButton)// 同步
		{
			// Stopping sync needs no check; starting it is refused while another session runs or
			// while self fails isBit1ClearBit3Set.
			if (Util.isBit1ClearBit6Set(app.getConfCenter().getConference().getSelf()))
			{
				app.getConfCenter().getConference().setSync(false);
				syncButton.setBackgroundResource(R.drawable.btn_startsync);
			} else
			{
				if (app.getConfCenter().getConference().getSyncState().syncing)
				{
					Util.showToast(SC_WhiteBoardActivity.this, getString(R.string.OTHERS_DATA_SYNCING), Gravity.CENTER, MessageType.ERROR.ordinal());
					return;
				}
				if (!Util.isBit1ClearBit3Set(app.getConfCenter().getConference().getSelf()))
				{
					Util.showToast(SC_WhiteBoardActivity.this, getString(R.string.HAVE_NOT_OPER_DATA), Gravity.CENTER, MessageType.ERROR.ordinal());
					return;
				}
				app.getConfCenter().getConference().setSync(true);
				syncButton.setBackgroundResource(R.drawable.btn_stopsync);
			}
		} else if (v == prePageButton)
		{
			// The flag is set even when enforced sync blocks the move. In that case it stays set
			// until the next onFlingPage call with e1 == null or a press of the other button.
			prevPageRequested = true;
			nextPageRequested = false;
			if (syncType == SYNC_TYPE.StopSync.ordinal())
			{
				onFlingPage(null, null, 0, 0);
			} else if (syncType == SYNC_TYPE.ConfSync.ordinal() || app.getConfCenter().getWhiteBoardManager().isRefuseSync())// 会议同步或已拒绝接收同步数据
			{
				onFlingPage(null, null, 0, 0);
			} else if (syncType == SYNC_TYPE.EnforceSync.ordinal())
			{
				Util.showToast(this, getString(R.string.ENFORECESYNC), Gravity.CENTER, MessageType.INFO.ordinal());
			}
		} else if (v == nextPageButton)
		{
			nextPageRequested = true;
			prevPageRequested = false;
			if (syncType == SYNC_TYPE.StopSync.ordinal())
			{
				onFlingPage(null, null, 0, 0);
			} else if (syncType == SYNC_TYPE.ConfSync.ordinal() || app.getConfCenter().getWhiteBoardManager().isRefuseSync())// 会议同步或已拒绝接收同步数据
			{
				onFlingPage(null, null, 0, 0);
			} else if (syncType == SYNC_TYPE.EnforceSync.ordinal())
			{
				Util.showToast(this, getString(R.string.ENFORECESYNC), Gravity.CENTER, MessageType.INFO.ordinal());
			}
		}
	}

	/**
	 * The window feature and flags come before setContentView, since requestWindowFeature has to
	 * precede it. screenWidth and screenHeight are set here and loadCurrentPage divides by
	 * screenWidth, so it can only run afterwards, as it does from onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 去掉状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 此画面不授权锁屏
		setContentView(R.layout.white_board);
		app = (SC_Application) this.getApplication();
		findViews();
		bindListeners();
		finishReceiver = new FinishReceiver(this);
		registerFinishReceiver();
		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		screenHeight = windowManager.getDefaultDisplay().getHeight();
		viewTreeObserver = imageView.getViewTreeObserver();
		viewTreeObserver.addOnGlobalLayoutListener(new LayoutListener(this));
		if (app.getConfCenter().getWhiteBoardManager().isRefuseSync())// 拒绝接收同步
		{
			syncStateButton.setBackgroundResource(R.drawable.receive_sync_btn);
		}
	}

	/**
	 * Builds the dialog for a TYPE_DLG ordinal; an id outside the enum throws
	 * ArrayIndexOutOfBoundsException. The Activity caches dialogs made through showDialog, so text
	 * set here, such as errorMessage, stays as it was when the dialog was first created.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle args)
	{
		Dialog dialog = null;
		switch (TYPE_DLG.values()[id])
		{
		case UPload_PICTURE_DLG:
		{
			dialog = new UploadDialogBuilder(this).build(args);
		}
			break;
		case SELECT_OPTIONS_DLG:
		{
			dialog = new SelectOptionsDialogBuilder(this).build(args);
		}
			break;
		case PASSWORD_INPUT_DLG:
		{
			AlertDialog.Builder builder = null;
			LayoutInflater inflater = LayoutInflater.from(this);
			View layout = inflater.inflate(R.layout.dialog_input_password, null);
			final EditText conf_password = (EditText) layout.findViewById(R.id.conf_password);
			TextView conf_password_txt = (TextView) layout.findViewById(R.id.conf_password_txt);
			conf_password_txt.setText(getString(R.string.ERROR_NEED_TMP_ADMIN_PWD));
			if (zoomText() != "100%")
			{
				imageView.scale_WB = 100;
				updatePageIndicator();
			}
			builder = new AlertDialog.Builder(this).setTitle(R.string.IDS_PROMPT).setView(layout).setPositiveButton(R.string.ALERT_DIALOG_OK, new WhiteBoardPasswordConfirmListener(this, conf_password)).setNegativeButton(R.string.ALERT_DIALOG_CANCEL, new WhiteBoardPasswordCancelListener(this));
			dialog = builder.create();
		}
			break;
		case DISCONNECT_DLG:
		{
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_progress, null);
			// Not cancelable, so back presses and outside touches do not close it;
			// ReloadClickListener on the OK button handles the reply.
			dialog = new Dialog(this, R.style.dialog);
			dialog.setContentView(view);
			dialog.setCancelable(false);
			Button dialogOk = (Button) view.findViewById(R.id.dialog_ok_btn_id);
			dialogOk.setText(getString(R.string.ALERT_DIALOG_OK));
			dialogOk.setOnClickListener(new ReloadClickListener(this));
			dialog.setOnKeyListener(new BackKeyBlocker(this));
			TextView msg = (TextView) view.findViewById(R.id.dialog_msg_id);
			msg.setText(getString(R.string.IDS_DISCONNECT));
			Button cancel = (Button) view.findViewById(R.id.dialog_cancel_btn_id);
			cancel.setVisibility(View.GONE);
			TextView title = (TextView) view.findViewById(R.id.dialog_frame_title);
			title.setText(R.string.IDS_PROMPT);
		}
			break;
		case KICKOUT_DLG:
		{
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_frame, null);
			dialog = new Dialog(this, R.style.dialog);
			dialog.setContentView(view);
			dialog.setCancelable(false);
			Button dialogOk = (Button) view.findViewById(R.id.dialog_ok_btn_id);
			TextView msg = (TextView) view.findViewById(R.id.dialog_msg_id);
			msg.setText(getString(R.string.IDS_KICKOUT));
			dialogOk.setText(getString(R.string.ALERT_DIALOG_OK));
			Button cancel = (Button) view.findViewById(R.id.dialog_cancel_btn_id);
			cancel.setVisibility(View.GONE);
			TextView title = (TextView) view.findViewById(R.id.dialog_frame_title);
			title.setText(getString(R.string.IDS_PROMPT));
			dialogOk.setOnClickListener(new WhiteBoardExitClickListener(this));
		}
			break;
		case FORCED_OFF_LINE_DLG:
		{
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_frame, null);
			dialog = new Dialog(this, R.style.dialog);
			dialog.setContentView(view);
			dialog.setCancelable(false);
			Button dialogOk = (Button) view.findViewById(R.id.dialog_ok_btn_id);
			// An empty errorMessage is replaced by the generic unknown-error text before it is
			// shown.
			if ("".equals(errorMessage))
			{
				errorMessage = getString(R.string.UNKNOWN_ERROR);
			}
			TextView msg = (TextView) view.findViewById(R.id.dialog_msg_id);
			msg.setText(errorMessage);
			dialogOk.setText(getString(R.string.ALERT_DIALOG_OK));
			Button cancel = (Button) view.findViewById(R.id.dialog_cancel_btn_id);
			cancel.setVisibility(View.GONE);
			TextView title = (TextView) view.findViewById(R.id.dialog_frame_title);
			title.setText(getString(R.string.IDS_PROMPT));
			dialogOk.setOnClickListener(new RetryClickListener(this));
			dialog.setOnKeyListener(new MenuKeyBlocker(this));
		}
			break;
		case LOGOUT_DLG:
		{
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_progress, null);
			dialog = new Dialog(this, R.style.dialog);
			dialog.setContentView(view);
			dialog.setCancelable(false);
			dialog.setOnKeyListener(new SearchKeyBlocker(this));
			// The button panel is hidden and the dialog is not cancelable, leaving only the
			// exiting message on screen.
			LinearLayout displayArea = (LinearLayout) view.findViewById(R.id.displayArea);
			int displayHeight = (int) getResources().getDimension(R.dimen.dialog_progress_bottom_height);
			displayArea.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, displayHeight));
			TextView msg = (TextView) view.findViewById(R.id.dialog_msg_id);
			msg.setText(getString(R.string.EXITING_CONFERENCE));
			LinearLayout btnpanel = (LinearLayout) view.findViewById(R.id.btn_pane);
			btnpanel.setVisibility(View.GONE);
			TextView title = (TextView) view.findViewById(R.id.dialog_frame_title);
			title.setText(R.string.IDS_PROMPT);
		}
			break;
		}
		return dialog;
	}

	/**
	 * Undoes what onCreate and bindListeners set up: the bitmap, both conference listeners and the
	 * finish receiver, so the managers stop calling into this activity.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		recycleBitmap(currentBitmap);
		app.getConfCenter().getWhiteBoardManager().removeListener(whiteBoardListener);
		app.getConfCenter().getConference().removeListener(syncListener);
		unregisterReceiver(finishReceiver);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		setResumed(false);
	}

	/**
	 * Reloads the page unless the previous step was a picker result, shows the disconnect dialog
	 * while the application is auto-reconnecting, recomputes syncType and refreshes both state
	 * buttons, plus the member list if its popup is showing. needsRefresh is set back to true
	 * after the check, so only one resume is skipped.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		if (needsRefresh)
		{
			// 重新加载当前白板页
			if (app.getConfCenter().getWhiteBoardManager().getCurrentWhiteBoard() != null)
			{
				loadCurrentPage();
			}
		}
		if (app.isAutoReconnect())
		{
			showDialog(TYPE_DLG.DISCONNECT_DLG.ordinal());
		}
		setResumed(true);
		needsRefresh = true;
		computeSyncType();
		refreshOperButton();
		refreshSyncButton();
		if (personPopup != null && personPopup.isShowing())
		{
			refreshPersonList();
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		setResumed(false);
	}

	/**
	 * Swallows touches while no bitmap is decoded and the page is not blank, such as during a
	 * failed or pending decode; otherwise the gesture detector decides what happens.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (currentBitmap == null)
		{
			if (hasContent)
			{
				return true;
			}
		}
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * When the user leaves the activity, this starts the background service through Util, closes
	 * both popups and finishes, unless skipLeaveHandling is set.
	 */
	@Override
	protected void onUserLeaveHint()
	{
		super.onUserLeaveHint();
		if (!skipLeaveHandling)
		{
			Util.startBackgroundService(this, app);
			if (personPopup != null)
			{
				personPopup.dismiss();
			}
			if (documentPopup != null)
			{
				documentPopup.dismiss();
			}
			finish();
		}
	}

	// 同步类型枚举类
	enum SYNC_TYPE
	{
		/**
		 * computeSyncType maps no sync, syncMode 0 and syncMode 1 to these three constants in that
		 * order.
		 */
		StopSync, ConfSync, EnforceSync
	}

	// Dialog类型枚举类
	enum TYPE_DLG
	{
		/**
		 * showDialog receives the ordinal and onCreateDialog maps it back through values(), so
		 * each constant's position is its dialog id.
		 */
		UPload_PICTURE_DLG, SELECT_OPTIONS_DLG, PASSWORD_INPUT_DLG, DISCONNECT_DLG, KICKOUT_DLG, FORCED_OFF_LINE_DLG, LOGOUT_DLG
	}
}
