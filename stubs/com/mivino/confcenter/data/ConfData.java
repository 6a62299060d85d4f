package com.mivino.confcenter.data;

/**
 * Stand-in for the vendor SDK's conference data notice (no member of it is read).
 */
public class ConfData {
}
