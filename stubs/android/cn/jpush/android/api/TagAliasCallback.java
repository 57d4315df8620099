// Stand-in for the TagAliasCallback of cn.jpush.android.api (the JPush push service cannot be had
// here): told the result of setting tags; code 0 is success.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
