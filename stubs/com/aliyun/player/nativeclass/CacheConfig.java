// Stand-in for the Aliyun player SDK's CacheConfig: whether played media is cached on disk.
package com.aliyun.player.nativeclass;

public class CacheConfig {
    public boolean mEnable;
}
