// Stand-in for the map SDK's BMapManager: the app only declares a field of this type and never uses it.
package com.baidu.mapapi;

public class BMapManager {
}
