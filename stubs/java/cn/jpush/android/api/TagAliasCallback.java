// Stand-in for the JPush client SDK (not served): result of JPushInterface.setAlias / setTags.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    /** code 0 means success. */
    void gotResult(int code, String alias, Set<String> tags);
}
