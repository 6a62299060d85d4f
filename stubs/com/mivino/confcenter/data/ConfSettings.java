package com.mivino.confcenter.data;

/**
 * Stand-in for the vendor SDK's conference permission settings: operation mode 1..4, video mode in
 * the bits above the low byte.
 */
public class ConfSettings {
	public int operationPermission;
	public int videoPermission;
}
