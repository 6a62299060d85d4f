package com.mivino.conference;

/**
* 此接口表明实现者是可刷新的
*/
public interface Refreshable {
	/**
	 * 刷新
	 */
	void refresh();
}
