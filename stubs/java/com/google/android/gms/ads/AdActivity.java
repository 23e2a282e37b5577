// Stand-in for the Google Mobile Ads SDK (an ad service that is not rebuilt here): the activity a
// shown interstitial or rewarded video runs in, a plain screen with the ad's text and a close
// control. Apps declare it in their manifest.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdActivity extends Activity {
    interface Ad {
        void onShown();

        void onClosed();
    }

    private static Ad sShowing;
    private Ad mAd;

    static void show(Context context, String text, Ad ad) {
        sShowing = ad;
        Intent intent = new Intent(context, AdActivity.class);
        intent.putExtra("text", text);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("text"));
        content.addView(text);
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> finish());
        content.addView(close);
        setContentView(content);
        mAd = sShowing;
        sShowing = null;
        if (mAd != null) mAd.onShown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAd != null) mAd.onClosed();
        mAd = null;
    }
}
