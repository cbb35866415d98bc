/*
 * Adapts a channel SDK to the game's SDKInterface by forwarding calls to the BFSdkHelper singleton
 * and turning the helper's asynchronous results back into the game's callbacks. Calls that start
 * an action (init, login, pay) store the caller's callback in a field, and the matching
 * IHandleResult method reports through it later, so each result method needs its starting call to
 * have run first. onCreate must precede init, because init hands the stored Activity to the
 * helper. SetUserProperty and TrackingData turn string commands into helper tracking calls. A
 * successful login triggers RePay, whose results go to the handler set by SetRepayHandle.
 */
package com.rentano.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.rentano.game.bfsdk.BFSdkHelper;
import com.rentano.game.bfsdk.LoginResultData;
import com.rentano.game.easycommon.ChannelHelper;
import com.rentano.game.easycommon.ChannelPayData;
import com.rentano.game.easycommon.IEasyCallBack;
import com.rentano.game.easycommon.RePayData;
import com.rentano.game.easycommon.SDKInterface;

import java.util.HashMap;

//后期使用时修改类名为相应渠道SDK管理类，并注意更改包名
public class BFSDK implements SDKInterface, BFSdkHelper.IHandleResult {
    /**
     * These fields are saved by the starting calls and read by the helper result methods. Each
     * holds only the latest caller, so a second login or pay made before the first result arrives
     * replaces the earlier callback.
     */
    private IEasyCallBack.ILoginCallback loginCallback;
    private IEasyCallBack.IPayCallBack payCallBack;
    private IEasyCallBack.IRepayCallback repayCallback;
    private IEasyCallBack.IInitcallBack initcallBack;
    private Activity activity;


    //属性设置，这个方法可以根据渠道SDK实际需求修改，需注意子游戏在适配是，在游戏当前所有界面必须每次调用此方法设置相关属性
    @Override
    public void SetUserProperty(String name, String value) {

        // Only the three names below reach the helper, and any other name is ignored. UID sets the
        // account, while serverName and playerLevel are stored under the keys ServerID and Level.
        switch (name){
            case "UID":
                BFSdkHelper.getInstance().SetTalkingdataAccount(value);
                break;
            case "serverName":
                BFSdkHelper.getInstance().SetTalkingdata("ServerID",value);
                break;
            case "playerLevel":
                BFSdkHelper.getInstance().SetTalkingdata("Level",value);
                break;
        }
    }
    //该方法是MainActivity 的生命周期onCreate回调，根据实际需求进行实现
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {

        // The Activity is kept for init, which passes it to the helper.
        this.activity = activity;
    }
    //Activity 生命周期 onStart
    @Override
    public void onStart(Activity activity) {

    }
    //Activity 生命周期 onResume
    @Override
    public void onResume(Activity activity) {
        // Resume and pause are forwarded to the helper; the remaining lifecycle hooks do nothing
        // here.
        BFSdkHelper.getInstance().onResume(activity);
    }
    //Activity 生命周期 onPause
    @Override
    public void onPause(Activity activity) {
        BFSdkHelper.getInstance().onPause(activity);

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
        // The Activity argument is dropped; only the request code, result code and Intent go to
        // the helper.
        BFSdkHelper.getInstance().onActivityResult(requestCode, resultCode, data);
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
    public void SetRepayHandle(IEasyCallBack.IRepayCallback repayCallback) {
        // Stored for onRePayHandleResult; until it is set, re-pay results are discarded.
        this.repayCallback= repayCallback;
    }
    //返回该sdk需要提前在主activity中添加进manifest的权限，如果没有则返回一个空的字符串数组,即String[0];
    @Override
    public String[] getPermissions() {
        return new String[0];
    }
    //初始化方法，根据渠道sdk实际需求实现
    @Override
    public void init(IEasyCallBack.IInitcallBack callBack) {
        this.initcallBack = callBack;
        // The result handler is registered before Init so that the helper's init, login, pay and
        // re-pay results are delivered to this object.
        BFSdkHelper.getInstance().setHandleResult(this);
        BFSdkHelper.getInstance().Init(this.activity);
    }
    //登陆方法，具体根据渠道SDK实际需求实现
    @Override
    public void login(IEasyCallBack.ILoginCallback callBack) {
        this.loginCallback= callBack;
        BFSdkHelper.getInstance().Login();

    }
    //支付方法，具体根据渠道SDK实际需求实现
    @Override
    public void pay(ChannelPayData channelData, IEasyCallBack.IPayCallBack callBack){
        this.payCallBack = callBack;

        // A non-empty product price overrides the virtual amount: virtual "100" with price "4.99"
        // leaves amount at 4.99. A parse error is printed and swallowed, leaving the last value
        // parsed (or 0), and the payment still starts.
        double amount = 0;
        try{
            String temp = channelData.getVirtualAmount();
            if(null!= temp&&!temp.equals("")){
                amount = Double.parseDouble( temp);
            }
            temp = channelData.getProductPrice();
            if(null!= temp&&!temp.equals("")){
                amount = Double.parseDouble( temp);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Only the channel product id and order number go to the helper; the result arrives later
        // in onPayHandleResult.
        BFSdkHelper.getInstance().Pay(channelData.getChannel_product_id(), channelData.getOrderNo());


    }
    //确认订单接口，渠道sdk为需要确认订单时，必须添加对此接口添加实现
    @Override
    public void SureOrder(String type, HashMap info) {
        // Nothing is confirmed unless info carries a purchaseToken, and that value must be a
        // String or the cast throws.
        if(null!= info&& info.containsKey("purchaseToken")){
            String purchaseToken = (String) info.get("purchaseToken");
            BFSdkHelper.getInstance().SureOrder(purchaseToken);
        }
    }
    //登出方法，具体方法根据渠道sdk返回情况根据情况判断，若不确定具体登出情况，建议始终返回true
    @Override
    public void logout(IEasyCallBack.ILogoutCallBack callBack) {
        BFSdkHelper.getInstance().LogOut();
        // Success (0) is reported right after LogOut is called, without waiting for any result
        // from the helper.
        callBack.onResult(0);
    }
    //渠道sdk退出回调方法，如渠道无退出界面，请在回调处自己写渠道退出界面的显示
    @Override
    public void exit(IEasyCallBack.IExitCallBack callBack) {

    }
    //渠道自定义功能接口（追踪，反馈，打开某界面等）
    @Override
    public void execute(String name, IEasyCallBack.IExecuteCallBack iExecuteCallBack) {
        // Each recognised command reports 0 with no data after the helper call, and any other name
        // gets no callback. ShowConversation takes the player and server IDs from ChannelHelper's
        // current user info.
        if(name.equals("ShowFAQ")){
            BFSdkHelper.getInstance().ShowFAQ();
            iExecuteCallBack.onResult(0,null);
        }else if(name.equals("ShowConversation")){
            BFSdkHelper.getInstance().ShowConversation( ChannelHelper.getInstance().GetUserInfo().getPlayerID(), ChannelHelper.getInstance().GetUserInfo().getServerID() );
            iExecuteCallBack.onResult(0,null);
        }
    }

    @Override
    public void onLoginHandleResult(LoginResultData data){
        // google and facebook logins send the login type as sdkName plus the token. tourist logins
        // send sdkName guest with the token under device_id. A failure code or any other type
        // reports -1 with no data.
        if(data.getType().equals("google") || data.getType().equals("facebook")){
            if(data.getCode()==0) {
                HashMap<String,String> pm = new HashMap<String, String>();
                pm.put("sdkName",data.getType());
                pm.put("token",data.getToken());
                loginCallback.onResult(0, pm);
                // RePay runs only after a successful login has already been reported to the game.
                BFSdkHelper.getInstance().RePay();
            }
            else {
                loginCallback.onResult(-1, null);
            }
        }
        else if(data.getType().equals("tourist")){
            if(data.getCode()==0) {
                HashMap<String,String> pm = new HashMap<String, String>();
                pm.put("sdkName","guest");
                pm.put("device_id",data.getToken());
                loginCallback.onResult(0, pm);
                BFSdkHelper.getInstance().RePay();
            }
            else {
                loginCallback.onResult(-1, null);
            }
        }
        else{
            loginCallback.onResult(-1, null);
        }
    }
    @Override
    public void onInitHandleResult(){
        // Always reports 0, since this method receives no status from the helper.
        initcallBack.onResult(0);
    }

    @Override
    public void onPayHandleResult(String type, boolean isSuccess, String productId, String purchaseToken, String packageName, String extraData){
        Log.e("BFSDK"," paytype: "+type+"  ok: "+isSuccess);
        // A successful google purchase passes its token, product id and package name. mycard
        // passes only sdkName, and any other successful type reports 0 with an empty map.
        if(isSuccess) {
            HashMap<String,String> pm = new HashMap<String, String>();
            if(type.equals("google")) {
                pm.put("sdkName", "google");
                pm.put("purchaseToken", purchaseToken);
                pm.put("productId", productId);
                pm.put("packageName", packageName);
            }
            else if(type.equals("mycard")) {
                pm.put("sdkName", "mycard");
            }
            payCallBack.onResult(0,pm);
        }
        else{
            payCallBack.onResult(-1,null);
        }
    }

    public void onPayFailed( Object errorCode){

    }

    @Override
    public void onRePayHandleResult(String productId, String purchaseToken, String packageName, String orderId){
        // The map uses the same keys as a successful google pay result, sdkName is always google
        // here, and the order id travels separately in RePayData.
        RePayData data = new RePayData();
        data.setOrderID(orderId);
        HashMap<String,String> pm = new HashMap<String, String>();
        pm.put("sdkName", "google");
        pm.put("purchaseToken", purchaseToken);
        pm.put("productId", productId);
        pm.put("packageName", packageName);
        data.setData(pm);
        if(repayCallback!=null)
            repayCallback.onResult(data);
    }

    @Override
    public void TrackingData(String name , IEasyCallBack.ITrackingDataCallBack callBack){
        // The name is a command followed by comma-separated arguments. A string made only of
        // commas splits to an empty array, which the length check returns on. No path below calls
        // callBack.
        String[] list = name.split(",");
        if(list.length<=0){
            return;
        }
        String cmd = list[0];
        if(cmd.equals("CreatePlayer")){
            // CreatePlayer sends one fixed event string and ignores any further fields.
            BFSdkHelper.getInstance().AdjusttrackEvent("5r6pat");
        }
        else if(cmd.equals("LevelUP")){
            // Only levels 5, 10, 20, 30, 40 and 50 map to an event string. "LevelUP,20" sends the
            // string for 20, while "LevelUP,7" or a missing level sends nothing. The map is
            // rebuilt on each call.
            HashMap<String,String> Levels = new HashMap<String,String>(){
                {
                    put("5", "mt3z2j");
                    put("10", "8jhml8");
                    put("20", "p8sjkf");
                    put("30", "jk2o9c");
                    put("40", "9muy9d");
                    put("50", "ok44xn");
                }
            };
            if(list.length>1) {
                String level = list[1];
                if(Levels.containsKey(level)){
                    String token = Levels.get(level);
                    BFSdkHelper.getInstance().AdjusttrackEvent( token );
                }
            }
        }
        else if(cmd.equals("adjust")){
            // adjust passes its second field straight through as the event string.
            if(list.length>1) {
                BFSdkHelper.getInstance().AdjusttrackEvent(list[1]);
            }
        }
        else if(cmd.equals("revenue")){
            // revenue needs event, amount and currency, so "revenue,buy,4.99,USD" sends 4.99 in
            // USD. Fewer fields, or an amount that does not parse, send nothing, and fields past
            // the fourth are ignored.
            if(list.length>=4){
                String event = list[1];
                String amount = list[2];
                String currency = list[3];
                try {
                    double da = Double.parseDouble(amount);
                    BFSdkHelper.getInstance().AdjusttrackRevenueEvent( event, da, currency );
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }
}
