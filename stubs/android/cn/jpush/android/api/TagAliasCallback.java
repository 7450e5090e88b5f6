// Stand-in for the JPush push SDK's TagAliasCallback (2.x/3.x API, not served): push is a service
// that is not rebuilt; the stand-in never registers an alias, so nothing calls it back.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
