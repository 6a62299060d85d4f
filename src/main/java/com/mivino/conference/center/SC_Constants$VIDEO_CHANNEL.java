package com.mivino.conference.center;

/**
 * Video channel layouts: one, two or four channels.
 */
public enum SC_Constants$VIDEO_CHANNEL{
		ONE,TWO,FOUR
}
