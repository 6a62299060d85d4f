package com.mivino.confcenter.wbmgr;

/**
 * Stand-in for the vendor SDK's whiteboard element: here an upload task of a document.
 */
public class WhiteBoardElement {
	WhiteBoard board;
	int done;
}
