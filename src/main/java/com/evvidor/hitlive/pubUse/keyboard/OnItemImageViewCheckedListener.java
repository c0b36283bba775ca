package com.evvidor.hitlive.pubUse.keyboard;

/**
 * 表情监听事件
 * 
 */
public interface OnItemImageViewCheckedListener {
	/** 返回 */
	void OnItemImageViewChecked(String itemResName);
}
