package com.mivino.confcenter.data;

/**
 * Stand-in for the vendor SDK's data-sync state of a conference.
 */
public class SyncState {
	public boolean syncing;
	public boolean brainstorming;
	public int syncMode;
}
