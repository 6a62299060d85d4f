/*
 * Camera list row data; status 1 draws the on icon, any other value the off icon.
 */
package com.mivino.conference.Adapter;

public class CameraItem {
	public String name = "";
	public int status = 0;
}
