/* Stand-in for the channel SDK's app type (see MiCommplatform). */
package com.xiaomi.gamecenter.sdk.entry;

public enum MiAppType {
    online, offline
}
