/*
 * Login screen that offers Google, Facebook and guest sign-in. The Google and Facebook buttons
 * pass this activity to the helper singletons, and their sign-in results come back through
 * onActivityResult. The guest button reports its login immediately.
 */
package com.rentano.game.bfsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class MainActivity extends Activity {
    String TAG = "bfsdk";
    private Button facebookloginBtn = null;
    private Button google_login_btn = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bfsdk_login_activity);

        google_login_btn = findViewById(R.id.google_login);
        google_login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleHelper.GetInstance().Login(MainActivity.this);
            }
        });

        facebookloginBtn = findViewById(R.id.fb_login);
        facebookloginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FacebookHelper.GetInstance().Login(MainActivity.this);
            }
        });

        // Guest login stores the device id at BFSdkHelper's DeviceIDPath and reports it as a
        // "tourist" login with code 0; if the write fails, nothing is reported and the screen
        // stays open.
        Button btn = findViewById(R.id.quest_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = DeviceIdUtil.getDeviceId(MainActivity.this);
                if (FileUtil.WriteText(BFSdkHelper.getInstance().DeviceIDPath, id)) {
                    BFSdkHelper.getInstance().OnLoginResult("tourist", 0, id);
                    MainActivity.this.finish();
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1001 belongs to Google sign-in, and the screen closes only when that sign-in
        // succeeded; every other request code is passed to FacebookHelper.
        if (requestCode == GoogleHelper.GoogleSignCode.Login.getCode()) {
            if (GoogleHelper.GetInstance().onActivityResult(requestCode, resultCode, data)) {
                this.finish();
            }
        } else {
            FacebookHelper.GetInstance().onActivityResult(requestCode, resultCode, data);
        }

    }

}
