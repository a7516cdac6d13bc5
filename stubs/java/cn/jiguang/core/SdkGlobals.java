// Stand-in for the push SDK's globals: the marker set once the SDK is initialised (never, here).
package cn.jiguang.core;

public final class SdkGlobals {
	public static Object initMarker;
}
