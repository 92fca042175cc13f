/*
 * Album built by ChoiceImageUtil: a folder name and the image paths in it. getFilePath returns the
 * live list, which callers append to.
 */
package com.elrilor.xxgy.general.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册：文件夹名及其中图片的路径
 */
public class FolderBean {

	private String folderName;
	private ArrayList<String> filePath = new ArrayList<String>();

	public FolderBean(String folderName) {
		this.folderName = folderName;
	}

	public String getFolderName() {
		return folderName;
	}

	public List<String> getFilePath() {
		return filePath;
	}
}
