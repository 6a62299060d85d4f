/*
 * Marks a FileInfo entry as a plain file or a directory.
 */
package com.mivino.conference.Adapter;

enum FileType {
	FILE, DIRECTORY
}
