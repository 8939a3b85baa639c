/*
 * Picks the first screen at launch: a signed-in user goes to the home screen for their merchant
 * kind, anyone else to login. finish() then removes the splash from the back stack, so Back never
 * lands on it.
 */
package com.norvidex.ziroo.android.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norvidex.ziroo.utils.Utils;

public class SplashScreenActivity extends AppCompatActivity {

    // user preference written at login: true for an agent merchant, false for a retail one
    public static final String AGENT_MERCHANT = "com.ziroo.agentMerchant";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent();
        if (Utils.isAuthenticated()) {
            intent.setClass(this, getHomeActivity());
        } else {
            intent.setClass(this, LoginActivity.class);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Agent merchants start on AgencyActivity, and every other merchant starts on
     * NewOrderActivity.
     */
    private static Class<?> getHomeActivity() {
        return BaseActivity.isAgentMerchant() ? AgencyActivity.class : NewOrderActivity.class;
    }
}
