/*
 * Shows a single gift in a Holo dialog sized to a fraction of the screen width, with two buttons:
 * both close it, and the second also records a click through AppWallManager. The static showDialog
 * creates and shows the dialog and keeps the latest instance for dismissAll. A caller's runnable
 * runs when the dialog is dismissed, or when creating or showing it throws.
 */
package com.prisario.appwall;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.R;
import com.prisario.appwall.image.AppWallBitmapLoader;

public class GiftDisplayDialog extends Dialog
        implements DialogInterface.OnDismissListener, View.OnClickListener {

    /**
     * Holds the most recently shown dialog; cleared on dismissal and by dismissAll.
     */
    private static GiftDisplayDialog sGiftDisplayDialog;

    private Runnable mRunnable;

    private GiftEntity mGiftEntity;

    /**
     * The entity must not be null, since its icon path, title and details are read here.
     */
    public GiftDisplayDialog(Context context, GiftEntity entity, Runnable runnable) {
        super(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
        this.mRunnable = runnable;
        this.mGiftEntity = entity;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_appwall_display, null);
        //set image and text
        ImageView giftIcon = (ImageView) view.findViewById(R.id.appwall_image);
        AppWallBitmapLoader.loadBitmap(giftIcon, entity.getIconPath());
        ((TextView)view.findViewById(R.id.appwall_name)).setText(entity.getTitle());
        ((TextView)view.findViewById(R.id.appwall_details))
                .setText(context.getString(R.string.gift_dialog_display_message,
                        entity.getDetails()));
        view.findViewById(R.id.appwall_dialog_button1).setOnClickListener(this);
        view.findViewById(R.id.appwall_dialog_button2).setOnClickListener(this);
        setContentView(view);
        setOnDismissListener(this);
    }

    @Override
    public void show() {
        // Size, dim and background are applied after the dialog is shown, and only when it has a
        // window.
        super.show();
        if (getWindow() != null) setupWindow(getWindow());
    }

    private void setupWindow(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getDialogWidth();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.horizontalMargin = 0;
        params.dimAmount = 0.5f;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(R.drawable.appwall_dialog_bg);
    }

    /**
     * Picks a width ratio from the screen width in inches and the orientation. For example, 1080
     * pixels at 480 dpi is 2.25 inches, which gives 0.88 in portrait, so the dialog is 950 pixels
     * wide, or 0.68 (734 pixels) in landscape.
     */
    private int getDialogWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // screen width in inches
        float size = (float) metrics.widthPixels / metrics.densityDpi;
        int screenWidth = metrics.widthPixels;
        boolean isLand = getContext().getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE;
        float ratio;
        if (size <= 2.0f) {
            ratio = isLand ? 0.70f : 0.90f;
        } else if (size <= 2.25f) {
            ratio = isLand ? 0.68f : 0.88f;
        } else if (size <= 3.75f) {
            ratio = isLand ? 0.62f : 0.80f;
        } else if (size <= 4.8f) {
            ratio = isLand ? 0.60f : 0.7f;
        } else {
            ratio = isLand ? 0.50f : 0.6f;
        }
        return (int) (screenWidth * ratio);
    }

    /**
     * A null context shows nothing and skips the runnable. If construction or show throws, the
     * runnable still runs so the caller's flow continues.
     */
    public static void showDialog(Context context, GiftEntity entity, Runnable runnable) {
        if (context != null) {
            try {
                sGiftDisplayDialog = new GiftDisplayDialog(context, entity, runnable);
                sGiftDisplayDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
                if (runnable != null) {
                    runnable.run();
                }
            }
        }
    }

    public static void dismissAll() {
        if (sGiftDisplayDialog != null) {
            try {
                sGiftDisplayDialog.dismiss();
                sGiftDisplayDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clearing the static reference here keeps dismissAll from acting on a dialog that is
        // already gone, whatever closed it.
        sGiftDisplayDialog = null;
        if (mRunnable != null) {
            mRunnable.run();
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissing this dialog triggers onDismiss, so the runnable runs before the button2 click
        // operation opens the store.
        dismiss();
        if (v.getId() == R.id.appwall_dialog_button2) {
            AppWallManager.getInstance().doClickOperation(mGiftEntity);
        }
    }
}
