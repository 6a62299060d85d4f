/*
 * Describes one file chooser entry: its path, its name and whether it is a directory.
 */
package com.mivino.conference.Adapter;

public class FileInfo {
	
	private FileType fileType;
	private String fileName;
	private String filePath;
	
	public FileInfo(final String filePath, final String fileName, final boolean isDirectory) {
		this.filePath= filePath;
		this.fileName= fileName;
		// The boolean is stored as a FileType, which isDirectory compares against DIRECTORY.
		this.fileType = isDirectory ? FileType.DIRECTORY: FileType.FILE;
	}
	
	public boolean isDirectory() {
		return fileType == FileType.DIRECTORY;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFilePath() {
		return filePath;
	}
	
	@Override
	public String toString() {
		 return "FileInfo [fileType=" + fileType + ", fileName=" + fileName + ", filePath=" + filePath +"]";
	}
}
