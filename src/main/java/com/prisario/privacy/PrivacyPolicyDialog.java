/*
 * A modal dialog that asks the user to agree to or refuse the privacy policy. Part of its message
 * is a clickable link that opens the policy URL in PrivacyPolicyActivity. The dialog cannot be
 * cancelled with back or an outside touch, so it closes through one of its two buttons or through
 * dismissAll. A button press closes the dialog, stores the choice through PrivacyPolicyHelper and
 * then calls the listener. A static field holds the dialog most recently created by showDialog so
 * that dismissAll can reach it; onDismiss clears it. Once the dialog is shown, its width is set
 * from the screen's width and density.
 */
package com.prisario.privacy;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.prisario.adv.R;

public class PrivacyPolicyDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {
    private String url;
    private PrivacyPolicyListener listener;
    /**
     * Set by showDialog and set back to null whenever the dialog is dismissed.
     */
    private static PrivacyPolicyDialog sPrivacyPolicyDialog;

    public PrivacyPolicyDialog(Context context, String url, PrivacyPolicyListener listener) {
        super(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
        this.listener = listener;
        this.url = url;

        // Inflated without a parent; the window size is applied later, in setupWindow.
        View container = LayoutInflater.from(context).inflate(R.layout.dialog_privacy_policy, null);
        TextView privacy_msg = (TextView) container.findViewById(R.id.privacy_msg);
        privacy_msg.setText(getDescription());
        // Without LinkMovementMethod, the clickable span in the message would not receive taps.
        privacy_msg.setMovementMethod(LinkMovementMethod.getInstance());
        container.findViewById(R.id.privacy_agree).setOnClickListener(this);
        container.findViewById(R.id.privacy_refuse).setOnClickListener(this);

        // With cancelling off, no cancel path exists, so closing goes through the buttons or
        // dismissAll.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(container);
        setOnDismissListener(this);
    }

    /**
     * Makes the last occurrence of the key string inside the message clickable. A tap opens the
     * policy activity with the policy title and this dialog's url.
     */
    private CharSequence getDescription() {
        String string = getContext().getString(R.string.privacy_policy_msg);
        SpannableString spannableString = new SpannableString(string);
        CustomClickableSpan clickableSpan = new CustomClickableSpan(0xff009688);
        clickableSpan.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyPolicyActivity.open(getContext(), getContext().getString(R.string.privacy_policy_title), url);
            }
        });
        String delegate = getContext().getString(R.string.privacy_policy_msg_key);
        // lastIndexOf is used, so if the key appears more than once only the last occurrence
        // becomes the link.
        int indexOf = string.lastIndexOf(delegate);
        spannableString.setSpan(clickableSpan, indexOf, indexOf + delegate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void show() {
        super.show();
        if (getWindow() != null) {
            // Width, height, dim amount and background are applied once the window is shown.
            setupWindow(getWindow());
        }
    }

    private void setupWindow(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getDialogWidth();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.horizontalMargin = 0.0f;
        params.dimAmount = 0.5f;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(R.drawable.appwall_dialog_bg);
    }

    /**
     * The ratio is the screen width in inches (pixels divided by dpi); wider screens get a smaller
     * share. For 1080 px at 480 dpi the ratio is 2.25, which falls in the second band: 0.88 in
     * portrait gives 950 px and 0.68 in landscape gives 734 px.
     */
    private int getDialogWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        float ratio = (float) displayMetrics.widthPixels / displayMetrics.densityDpi;
        float widthPercent;
        int orientation = getContext().getResources().getConfiguration().orientation;
        boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (ratio <= 2.00f) {
            widthPercent = isLandscape ? 0.70f : 0.90f;
        } else if (ratio <= 2.25f) {
            widthPercent = isLandscape ? 0.68f : 0.88f;
        } else if (ratio <= 3.75f) {
            widthPercent = isLandscape ? 0.62f : 0.80f;
        } else if (ratio <= 4.8f) {
            widthPercent = isLandscape ? 0.60f : 0.70f;
        } else {
            widthPercent = isLandscape ? 0.50f : 0.60f;
        }
        // The cast to int drops the fractional pixel.
        return (int) (displayMetrics.widthPixels * widthPercent);
    }

    /**
     * A null context does nothing and the listener is not called. If building or showing the
     * dialog throws, the listener gets onRefuse, but no preference is written.
     */
    public static void showDialog(Context context, String url, PrivacyPolicyListener listener) {
        if (context == null) {
            return;
        }
        try {
            sPrivacyPolicyDialog = new PrivacyPolicyDialog(context, url, listener);
            sPrivacyPolicyDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onRefuse();
            }
        }
    }

    /**
     * dismiss also triggers onDismiss, which clears the field as well. If dismiss throws, the
     * error is printed and the reference stays in place.
     */
    public static void dismissAll() {
        if (sPrivacyPolicyDialog != null) {
            try {
                sPrivacyPolicyDialog.dismiss();
                sPrivacyPolicyDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clears the static reference however the dialog was closed.
        sPrivacyPolicyDialog = null;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before the choice is stored, so the listener runs after dismissal;
        // getContext still works on this object.
        dismissAll();
        if (v.getId() == R.id.privacy_agree) {
            // Once the agreed flag is stored as true, canShowPrivacyPolicyDialog returns false
            // from then on.
            PrivacyPolicyHelper.setPrivacyPolicyAgreed(getContext(), true);
            if (listener != null) {
                listener.onAgree();
            }
        } else if (v.getId() == R.id.privacy_refuse) {
            // Refusing stores false, so the dialog can be offered again later.
            PrivacyPolicyHelper.setPrivacyPolicyAgreed(getContext(), false);
            if (listener != null) {
                listener.onRefuse();
            }
        }
    }

}
