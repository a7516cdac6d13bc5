// Stand-in for the push SDK's service core that ServiceHandler drives. No push connection exists here, so its
// steps do nothing.
package cn.jiguang.dispatch;

import android.content.Context;

final class ServiceCore {
	Context context;
	Worker worker;

	static final class Worker {
		void refresh() {
		}
	}

	static void access$7900(ServiceCore core, long requestId) {
	}

	static void access$8000(ServiceCore core, long requestId, int code) {
	}

	static void access$8100(ServiceCore core, boolean connect) {
	}

	static void access$8300(ServiceCore core, long requestId) {
	}

	static void access$8400(ServiceCore core) {
	}

	static void access$8500(ServiceCore core, long requestId) {
	}

	void handleWake() {
	}

	void restart() {
	}
}
