// Stand-in for the LoadModel of com.ajguan.library (not served by any registry here): whether an
// EasyRefreshLayout offers load-more by pulling up at the end of its child (COMMON, the default) or
// not at all (NONE).
package com.ajguan.library;

public enum LoadModel {
    COMMON,
    NONE
}
