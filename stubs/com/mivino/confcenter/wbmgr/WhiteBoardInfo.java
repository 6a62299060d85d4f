package com.mivino.confcenter.wbmgr;

/**
 * Stand-in for the vendor SDK's description of a whiteboard's document.
 */
public class WhiteBoardInfo {
	public Document document = new Document();

	public static class Document {
		public String title;
		public String fileName;
	}
}
