package com.mivino.conference.center;

/**
 * IsUseProxyKey stores this ordinal as text, so reordering changes saved meaning.
 */
public enum SC_Constants$PROXY{
		NOT_PROXY,SOCKS5
}
