/*
 * Describes one document by path, key and title; identity rests only on the key, so entries with
 * different paths or titles but equal keys are the same document.
 */
package com.mivino.conference;

import android.text.TextUtils;

public class DocInfo {	
	/**
	 * 文件全路径
	 */
	public String path;
	
	/**
	 * 文档key值
	 */
	public String key;
	/**
	 * 文档名称
	 */
	public String title;
	
	/**
	 * 两个doc对象是否相等
	 * @param another
	 * @return 如果key值相同 则相等
	 */
	@Override
	public boolean equals(Object another){
		if(another instanceof DocInfo && TextUtils.equals(((DocInfo)another).key, this.key))
			return true;
		else
			return false;
	}

	@Override
	public int hashCode(){
		// A null key hashes to 0, which matches equals, where two null keys compare equal.
		return key == null ? 0 : key.hashCode();
	}
}
