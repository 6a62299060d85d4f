package com.mivino.conference;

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
		if(((DocInfo)another).key.equals(this.key))
			return true;
		else
			return false;
	}
}
