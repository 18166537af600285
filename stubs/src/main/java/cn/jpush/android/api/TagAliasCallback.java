// Stand-in for the JPush SDK's TagAliasCallback (cn.jpush.android.api, not served): told the
// result code (0 success) of an alias/tags request with the alias and tags that were set.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
