/*
 * Implements SDKInterface as an empty channel whose lifecycle, account, payment, order and
 * tracking methods all do nothing. Only getPermissions and init have bodies: the first declares no
 * manifest permissions, and the second writes a log line. None of the methods invoke the callbacks
 * they receive, and the notify and repay handlers are not stored. A caller waiting for an init,
 * login, pay, logout, exit, execute or tracking result therefore gets no reply from this class. It
 * can still be registered wherever an SDKInterface is expected, because every required method is
 * present.
 */
package com.rentano.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.rentano.game.easycommon.ChannelPayData;
import com.rentano.game.easycommon.IEasyCallBack;
import com.rentano.game.easycommon.SDKInterface;

import java.util.HashMap;

//后期使用时修改类名为相应渠道SDK管理类，并注意更改包名
public class channel implements SDKInterface {

    //属性设置，这个方法可以根据渠道SDK实际需求修改，需注意子游戏在适配是，在游戏当前所有界面必须每次调用此方法设置相关属性
    @Override
    public void SetUserProperty(String name, String value) {

    }
    //该方法是MainActivity 的生命周期onCreate回调，根据实际需求进行实现
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }
    //Activity 生命周期 onStart
    @Override
    public void onStart(Activity activity) {

    }
    //Activity 生命周期 onResume
    @Override
    public void onResume(Activity activity) {

    }
    //Activity 生命周期 onPause
    @Override
    public void onPause(Activity activity) {

    }
    //Activity 生命周期 onStop
    @Override
    public void onStop(Activity activity) {

    }
    //Activity 生命周期 onDestroy
    @Override
    public void onDestroy(Activity activity) {

    }
    //Activity 生命周期 onActivityResult
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }
    //Activity 生命周期 onRestart
    @Override
    public void onRestart(Activity activity) {

    }
    //Activity 生命周期 onNewIntent
    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }
    //Activity 生命周期 onBackPressed
    @Override
    public void onBackPressed(Activity activity) {

    }

    //Activity 生命周期 onRequestPermissionsResult
    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }
    //Activity 生命周期 onConfigurationChanged
    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    //可自行定义的唯一回调
    @Override
    public void SetNotifyListener(IEasyCallBack.INotifyCallBack callBack){

    }
    //补单回调
    @Override
    public void SetRepayHandle(IEasyCallBack.IRepayCallback repayCallback){

    }
    //返回该sdk需要提前在主activity中添加进manifest的权限，如果没有则返回一个空的字符串数组,即String[0];
    @Override
    public String[] getPermissions() {
        // An empty array, not null, tells the caller there are no permissions to add to the
        // manifest.
        return new String[0];
    }
    //初始化方法，根据渠道sdk实际需求实现
    @Override
    public void init(IEasyCallBack.IInitcallBack callBack) {
        // Logs at error level under the channel tag and returns without calling callBack, so this
        // class never signals that init has finished.
        Log.e("channel","HelloWorld");
    }
    //登陆方法，具体根据渠道SDK实际需求实现
    @Override
    public void login(IEasyCallBack.ILoginCallback callBack) {

    }
    //支付方法，具体根据渠道SDK实际需求实现
    @Override
    public void pay(ChannelPayData channelData, IEasyCallBack.IPayCallBack callBack){


    }
    //确认订单接口，渠道sdk为需要确认订单时，必须添加对此接口添加实现
    @Override
    public void SureOrder(String type, HashMap info) {

    }
    //登出方法，具体方法根据渠道sdk返回情况根据情况判断，若不确定具体登出情况，建议始终返回true
    @Override
    public void logout(IEasyCallBack.ILogoutCallBack callBack) {

    }
    //渠道sdk退出回调方法，如渠道无退出界面，请在回调处自己写渠道退出界面的显示
    @Override
    public void exit(IEasyCallBack.IExitCallBack callBack) {

    }
    //渠道自定义功能接口（追踪，反馈，打开某界面等）
    @Override
    public void execute(String name, IEasyCallBack.IExecuteCallBack iExecuteCallBack) {

    }
    /**
     * Tracking commands are accepted and dropped, and back is not called.
     */
    @Override
    public void TrackingData(String data, IEasyCallBack.ITrackingDataCallBack back){

    }

}
