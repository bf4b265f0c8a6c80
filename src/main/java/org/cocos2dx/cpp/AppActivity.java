package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: starts the ad library, the app wall and the Play Games client, and answers
 * the sign-in result that RankGoogleServer asks for under RC_SIGN_IN.
 */
public class AppActivity extends Cocos2dxActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AdvertisementFactory.getInstance().init(this);
        AppWall_SDK.getInstance().init(this);
        RankGoogleServer.init(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are left to super.
        if (requestCode == RankGoogleServer.RC_SIGN_IN)
        {
            // The sign-in dialog has answered, so no connection attempt is pending any more.
            RankGoogleServer.setIsConnecting(false);
            if (resultCode == RESULT_OK)
            {
                // Login happens only on RESULT_OK. A cancel or an error leaves the player signed
                // out.
                RankGoogleServer.login();
            }
        }
    }
}
