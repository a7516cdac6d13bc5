// Stand-in for the push SDK's service modes.
package cn.jiguang.dispatch;

public enum ServiceMode {
	STARTUP
}
