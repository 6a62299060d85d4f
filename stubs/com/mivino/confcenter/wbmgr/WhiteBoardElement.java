package com.mivino.confcenter.wbmgr;

import java.io.File;

/**
 * Stand-in for the vendor SDK's whiteboard element: here an upload task of a document.
 */
public class WhiteBoardElement {
	WhiteBoard board;
	File source;
	int done;
}
