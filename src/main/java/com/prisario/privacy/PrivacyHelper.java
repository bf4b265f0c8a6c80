/*
 * Decides whether to ask for privacy consent and shows the consent dialog. A single boolean in
 * private preferences records agreement. needShowPrivacyDialog reads it, and the agree button
 * writes it before calling the listener. Refusing stores nothing, so the next check asks again.
 */
package com.prisario.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;

import com.prisario.adv.R;

/**
 * Asks for privacy consent until the player agrees; the answer is kept in preferences.
 */
public class PrivacyHelper {

    private static final String PREFS = "privacy";
    private static final String KEY_AGREED = "agreed";

    private static SharedPreferences getPreferences(Activity activity) {
        return activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean needShowPrivacyDialog(Activity activity) {
        // Missing key defaults to false, so a fresh install shows the dialog.
        return !getPreferences(activity).getBoolean(KEY_AGREED, false);
    }

    /**
     * The dialog cannot be cancelled: it closes only through agree or refuse.
     */
    public static void showPrivacyDialog(final Activity activity, final PrivacyListener listener) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.privacy_dialog);
        dialog.setCancelable(false);
        dialog.findViewById(R.id.privacy_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply writes to disk in the background but updates the in-memory preferences at
                // once, so a check made inside onAgree already returns false.
                getPreferences(activity).edit().putBoolean(KEY_AGREED, true).apply();
                dialog.dismiss();
                listener.onAgree();
            }
        });
        dialog.findViewById(R.id.privacy_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is saved on refusal, so needShowPrivacyDialog keeps returning true.
                dialog.dismiss();
                listener.onRefuse();
            }
        });
        dialog.show();
    }
}
