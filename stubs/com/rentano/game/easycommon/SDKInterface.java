// Stand-in for the game's common SDK layer (com.rentano.game.easycommon), which loads a channel adapter
// through this interface. The game itself can't be had here; these are the calls it makes.
package com.rentano.game.easycommon;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

public interface SDKInterface {
    void SetUserProperty(String name, String value);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRestart(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onBackPressed(Activity activity);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void SetNotifyListener(IEasyCallBack.INotifyCallBack callBack);

    void SetRepayHandle(IEasyCallBack.IRepayCallback repayCallback);

    String[] getPermissions();

    void init(IEasyCallBack.IInitcallBack callBack);

    void login(IEasyCallBack.ILoginCallback callBack);

    void pay(ChannelPayData channelData, IEasyCallBack.IPayCallBack callBack);

    void SureOrder(String type, HashMap info);

    void logout(IEasyCallBack.ILogoutCallBack callBack);

    void exit(IEasyCallBack.IExitCallBack callBack);

    void execute(String name, IEasyCallBack.IExecuteCallBack iExecuteCallBack);

    void TrackingData(String data, IEasyCallBack.ITrackingDataCallBack back);
}
