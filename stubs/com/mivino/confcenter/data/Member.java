package com.mivino.confcenter.data;

import com.mivino.lang.KickoutRequest;

/**
 * Stand-in for the vendor SDK's conference member.
 * statusFlags bits: 0 speak request, 1 data-operation request, 2 speaking, 3 data-operation right,
 * 6 data-sync right. adminPriv is an SC_Constants.ADMIN_PRIV ordinal; cameraMask and
 * openedCameras have one bit per camera.
 */
public class Member {
	public KickoutRequest userId;
	public String displayName;
	public String sortKey;
	public int statusFlags;
	public int adminPriv;
	public int cameraMask;
	public int openedCameras;
	public int videoCount;
	public boolean videoForbidden;
	public boolean videoPaused;
	public boolean hidden;
}
