package com.mivino.confcenter.wbmgr;

/**
 * Stand-in for the vendor SDK's page image: the local file that holds it, by its path below the
 * external storage root (Environment.getExternalStorageDirectory()).
 */
public class PageImage {
	public byte[] pathBytes;
}
