package com.mivino.lang;

/**
 * Stand-in for the vendor SDK's member id: a (site, user) pair. The zero id means "nobody in
 * particular", which chat uses for "to everyone".
 */
public class KickoutRequest {
	public final long site;
	public final long user;

	public KickoutRequest(long site, long user) {
		this.site = site;
		this.user = user;
	}

	public KickoutRequest(KickoutRequest other) {
		this(other.site, other.user);
	}

	/** Parses the text that toString() writes, "site:user". */
	public static KickoutRequest valueOf(String text) {
		int colon = text.indexOf(':');
		return new KickoutRequest(Long.parseLong(text.substring(0, colon)),
				Long.parseLong(text.substring(colon + 1)));
	}

	public boolean isSpecified() {
		return site != 0 || user != 0;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof KickoutRequest && ((KickoutRequest) other).site == site
				&& ((KickoutRequest) other).user == user;
	}

	@Override
	public int hashCode() {
		return (int) (site * 31 + user);
	}

	@Override
	public String toString() {
		return site + ":" + user;
	}
}
