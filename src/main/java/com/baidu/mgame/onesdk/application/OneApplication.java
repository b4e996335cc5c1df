/*
 * Starts the game's process: passes Config values to the base class and the server host, then
 * builds a Xiaomi app-info record from Config and initializes the Xiaomi game-center SDK with it,
 * while attachBaseContext enables multidex before onCreate runs.
 */
package com.baidu.mgame.onesdk.application;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.baidu.mgame.onesdk.Config;
import com.baidu.mgame.onesdk.net.NConstants;
import com.baidu.mgame.onesdk.utils.LogUtils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppType;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

import java.util.List;

public class OneApplication extends BaseApplication {

    private static final String TAG = "onesdk";

    @Override
    public void onCreate() {
        setMTAKey(Config.mtaAppKey); // 设置mta appkey
        setCustomVersion(Config.customVersion); // 设置自定义的版本号
        setInstallChannel(Config.channelName); // 设置渠道名称
        super.onCreate();
        NConstants.refreshHost(Config.hostUrl); // 修改服务器地址

        MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId(Config.appId);
        appInfo.setAppKey(Config.appKey);
        // Orientation 0 maps to horizontal and 1 to vertical; any other value leaves the
        // orientation unset.
        if (Config.orientation == 0)//横屏
            appInfo.setOrientation(ScreenOrientation.horizontal);
        else if (Config.orientation == 1)
            appInfo.setOrientation(ScreenOrientation.vertical);
        
        
        // Game type 0 marks the app as online and 1 as offline; other values set no type.
        if (Config.gameType == 0)//联网游戏
        	appInfo.setAppType(MiAppType.online);
        else if (Config.gameType == 1)
        	appInfo.setAppType(MiAppType.offline);
        
        
        // Both init callbacks only log, and neither the fail list nor the code is checked.
        MiCommplatform.Init(this, appInfo, new OnInitProcessListener() {

			@Override
			public void onMiSplashEnd() {
				LogUtils.d(TAG, "Init success");
			}
            
			@Override
			public void finishInitProcess(List<String> fails, int code) {
				LogUtils.d(TAG, "Init success");
			}
        });
        
    }
    
    @Override
    protected void attachBaseContext(Context base) {
        // The base context is attached first because MultiDex.install works with this
        // application's context.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
