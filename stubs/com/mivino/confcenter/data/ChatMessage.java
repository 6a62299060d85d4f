package com.mivino.confcenter.data;

import com.mivino.lang.KickoutRequest;

/**
 * Stand-in for the vendor SDK's chat message. A receiver that is not specified means everyone.
 */
public class ChatMessage {
	public KickoutRequest senderId;
	public String senderName;
	public KickoutRequest receiver;
	public String receiverName;
	public String content;
	public String time;
	public boolean isPublic;
}
