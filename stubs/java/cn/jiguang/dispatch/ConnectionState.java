// Stand-in for the push SDK's connection state: whether the push connection is up (it never is, here).
package cn.jiguang.dispatch;

import java.util.concurrent.atomic.AtomicBoolean;

final class ConnectionState {
	static final AtomicBoolean connected = new AtomicBoolean(false);
}
