/*
 * Implementers supply retry(), which takes no arguments and returns nothing.
 */
package com.obnotor.house.api;

/**
 * 统一处理网络错误Callback
 * 
 *
 */
public interface NetErrorCallback {
	public void retry();
}
