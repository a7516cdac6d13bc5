// Stand-in for the push SDK's constants: the target name of messages meant for this process.
package cn.jiguang.core;

public final class PushConstants {
	public static final String LOCAL_TARGET = "local";
}
