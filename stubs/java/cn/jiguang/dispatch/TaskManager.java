// Stand-in for the push SDK's task manager: keeps the pending tasks. No push server answers here, so results and
// packets find nothing to complete.
package cn.jiguang.dispatch;

import java.util.ArrayList;
import java.util.List;

final class TaskManager {
	private static final TaskManager instance = new TaskManager();
	private final List<PendingTask> tasks = new ArrayList<PendingTask>();

	static TaskManager getInstance() {
		return instance;
	}

	synchronized void addTask(PendingTask task) {
		tasks.add(task);
	}

	synchronized void removeTask(PendingTask task) {
		tasks.remove(task);
	}

	void handleResult(long requestId, String className, Object result) {
	}

	void handlePacket(byte[] packet, String target, int hostIndex) {
	}
}
