package com.mivino.confcenter.data;

/**
 * Stand-in for the vendor SDK's login kind.
 */
public enum SC_LoginType {
	sgLoginByUserID
}
