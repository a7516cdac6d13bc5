// Stand-in for the push SDK's pending task: a request waiting for its answer from the push server.
package cn.jiguang.dispatch;

public class PendingTask {
}
