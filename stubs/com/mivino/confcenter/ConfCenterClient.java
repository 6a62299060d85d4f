package com.mivino.confcenter;

import android.os.Message;

import com.mivino.confcenter.wbmgr.WhiteBoardManager;

import java.util.HashMap;

/**
 * Stand-in for the vendor SDK's client, reached through SC_Application.getConfCenter(). Each client
 * is one member on the in-process ConfServer; its messages and timers run on the main thread.
 */
public class ConfCenterClient {
	private final Conference conference = new Conference(this);
	final VideoControl video = new VideoControl(conference);
	final AudioControl audio = new AudioControl(conference);
	private final WhiteBoardManager boards = new WhiteBoardManager(conference);
	private final HashMap<Integer, Runnable> timers = new HashMap<Integer, Runnable>();
	private MessageCallback messageHandler;

	/** Throws when the server's directory can't be read. */
	public ConfCenterClient() {
		ConfServer.load();
	}

	public Conference getConference() {
		return conference;
	}

	public WhiteBoardManager getWhiteBoardManager() {
		return boards;
	}

	public VideoControl getVideoControl() {
		return video;
	}

	public AudioControl getAudioControl() {
		return audio;
	}

	/** Hands msg at once to the MessageCallback; the app sends from the main thread. */
	public void sendMessage(Message msg) {
		if (messageHandler != null) {
			messageHandler.handleMessage(msg);
		}
	}

	public void setMessageHandler(MessageCallback handler) {
		messageHandler = handler;
	}

	/**
	 * Calls handler.handleEvent(eventId, parameter) every periodMillis on the main thread until
	 * setPollInterval(eventId) ends it.
	 */
	public void schedule(final EventHandler handler, final int eventId, final int periodMillis, final Object parameter, final boolean once) {
		setPollInterval(eventId);
		Runnable timer = new Runnable() {
			@Override
			public void run() {
				conference.main.postDelayed(this, periodMillis);
				handler.handleEvent(eventId, parameter);
			}
		};
		timers.put(eventId, timer);
		conference.main.postDelayed(timer, periodMillis);
	}

	/** Ends the timer of this event id (see schedule). */
	public void setPollInterval(int eventId) {
		Runnable timer = timers.remove(eventId);
		if (timer != null) {
			conference.main.removeCallbacks(timer);
		}
	}

	/** The stand-in's frames need no decoder threads, so the CPU count changes nothing. */
	public void setMultiCore(boolean multiCore) {
	}

	/** Leaves the conference, logs off and ends the timers. */
	public void release() {
		for (Runnable timer : timers.values()) {
			conference.main.removeCallbacks(timer);
		}
		timers.clear();
		ConfServer.release(conference);
	}
}
