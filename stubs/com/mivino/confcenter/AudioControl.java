package com.mivino.confcenter;

import com.mivino.confcenter.data.Member;

import java.util.ArrayList;

/**
 * Stand-in for the vendor SDK's microphone control and audio levels. While in a conference the
 * listeners hear the level of every speaking member twice a second; a muted client's level is 0,
 * and its boost (0..5) raises it.
 */
public class AudioControl {
	private final Conference conference;
	private final ArrayList<VolumeListener> listeners = new ArrayList<VolumeListener>();
	private boolean muted;
	private int boost;
	private int tick;
	private boolean ticking;

	AudioControl(Conference conference) {
		this.conference = conference;
	}

	public void addListener(VolumeListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(VolumeListener listener) {
		listeners.remove(listener);
	}

	public boolean isMuted() {
		return muted;
	}

	public void mute() {
		muted = true;
	}

	public void unmute() {
		muted = false;
	}

	public Integer getBoost() {
		return boost;
	}

	public void setBoost(int level) {
		boost = Math.max(0, Math.min(5, level));
	}

	void joined() {
		if (!ticking) {
			ticking = true;
			conference.main.postDelayed(levels, 500);
		}
	}

	private final Runnable levels = new Runnable() {
		@Override
		public void run() {
			Room room = conference.room;
			if (room == null) {
				ticking = false;
				return;
			}
			tick++;
			for (Member m : new ArrayList<Member>(room.members)) {
				if ((m.statusFlags & 5) != 4) {
					continue;
				}
				int level = 20 + (int) ((tick * 37 + m.userId.user) % 50);
				Conference owner = room.clientOf(m);
				if (owner != null) {
					AudioControl audio = owner.client.audio;
					level = audio.muted ? 0 : Math.min(100, level + audio.boost * 8);
				}
				for (VolumeListener l : new ArrayList<VolumeListener>(listeners)) {
					l.onVolumeChanged(m.userId, level);
				}
			}
			conference.main.postDelayed(this, 500);
		}
	};
}
