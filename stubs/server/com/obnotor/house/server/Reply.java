package com.obnotor.house.server;

/** Of the API stand-in: What a handler answers when the msg of a success is not the usual "操作成功". */
public class Reply {

	public final String msg;
	public final Object data;

	public Reply(String msg, Object data) {
		this.msg = msg;
		this.data = data;
	}
}
