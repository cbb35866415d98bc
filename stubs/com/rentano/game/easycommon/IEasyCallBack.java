// Stand-in for the game's common SDK layer: the callbacks through which a channel adapter reports back.
package com.rentano.game.easycommon;

import java.util.HashMap;

public interface IEasyCallBack {
    interface IInitcallBack {
        void onResult(int code);
    }

    interface ILoginCallback {
        void onResult(int code, HashMap<String, String> data);
    }

    interface IPayCallBack {
        void onResult(int code, HashMap<String, String> data);
    }

    interface IRepayCallback {
        void onResult(RePayData data);
    }

    interface ILogoutCallBack {
        void onResult(int code);
    }

    interface IExecuteCallBack {
        void onResult(int code, HashMap<String, String> data);
    }

    interface IExitCallBack {
    }

    interface INotifyCallBack {
    }

    interface ITrackingDataCallBack {
    }
}
