package com.mivino.confcenter.data;

/**
 * Stand-in for the vendor SDK's conference description, as the list and the conference screen
 * read it.
 */
public class ConferenceInfo {
	public long conferenceId;
	public int roomId = -1;
	public int onlineCount;
	public Info info = new Info();
	public Session session = new Session();

	public static class Info {
		public String name;
		public boolean locked;
	}

	public static class Session {
		public long id;
		public int maxSpeakers;
		public int maxUsers;
	}
}
