/*
 * At process start keeps the Application in a static field and, unless a stored preference marks
 * the user as premium, starts the Audience Network ads SDK with a listener that logs its init
 * result.
 */
package com.zenrevia.homeloanemicalculator;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import com.facebook.ads.AudienceNetworkAds;

public class MyApplication extends Application {

    private static MyApplication context;

    @Override
    public void onCreate() {
        super.onCreate();

        context = this;

        SharedPreferences pref = getSharedPreferences("pref_main", MODE_PRIVATE);

        // A missing key counts as false, so ads are initialized by default.
        if (!pref.getBoolean("isPremiumUser", false)) {

            AudienceNetworkAds
                    .buildInitSettings(context)
                    .withInitListener(new AudienceNetworkAds.InitListener() {
                        @Override
                        public void onInitialized(AudienceNetworkAds.InitResult result) {
                            Log.d("FBAudienceNetwork", result.getMessage());
                        }
                    })
                    .initialize();
        }
    }
}
