/* Stand-in for the channel SDK's init listener (see MiCommplatform). */
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {
    void finishInitProcess(List<String> fails, int code);

    void onMiSplashEnd();
}
