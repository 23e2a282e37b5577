/*
 * Robolectric tests of the privacy-policy consent dialog under a German default locale.
 * offerDialog shows the dialog the way the game does. Each test then answers it and checks what
 * the listener records in answers and whether the dialog may be offered again. Other tests cover
 * the US locale, the link in the message that opens the policy screen, and the dialog width on one
 * screen size.
 */
package com.prisario.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.prisario.adv.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyHelperTest {
    /**
     * Captured when the instance is built, before setUp changes the default, so tearDown can put
     * the real locale back for later tests.
     */
    private final Locale saved = Locale.getDefault();
    private final List<String> answers = new ArrayList<>();
    private final PrivacyPolicyListener listener = new PrivacyPolicyListener() {
        @Override
        public void onAgree() {
            answers.add("agree");
        }

        @Override
        public void onRefuse() {
            answers.add("refuse");
        }
    };
    private Activity activity;

    @Before
    public void setUp() {
        // Locale.getDefault is process-wide. A German default makes the EU check pass, which the
        // dialog needs in order to be offered at all.
        Locale.setDefault(Locale.GERMANY);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        Locale.setDefault(saved);
    }

    /** As AdvertisementFactory.showPrivacyPolicyDialog runs it. */
    private Dialog offerDialog() {
        assertTrue(PrivacyPolicyHelper.canShowPrivacyPolicyDialog(activity));
        PrivacyPolicyHelper.showPrivacyPolicyDialog(activity, listener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyPolicyDialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void agreeIsStoredAndTheDialogIsNotOfferedAgain() {
        Dialog dialog = offerDialog();
        dialog.findViewById(R.id.privacy_agree).performClick();
        // The idle runs what the click posted, such as the dismissal, before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[agree]", answers.toString());
        assertFalse(dialog.isShowing());
        assertTrue(PrivacyPolicyHelper.isPrivacyPolicyAgreed(activity));
        assertFalse(PrivacyPolicyHelper.canShowPrivacyPolicyDialog(activity));
    }

    @Test
    public void refuseIsReportedAndTheDialogIsOfferedAgain() {
        // Refusing is reported but not stored, so the dialog stays on offer.
        offerDialog().findViewById(R.id.privacy_refuse).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[refuse]", answers.toString());
        assertTrue(PrivacyPolicyHelper.canShowPrivacyPolicyDialog(activity));
    }

    @Test
    public void outsideTheEuropeanUnionTheDialogIsNotOffered() {
        Locale.setDefault(Locale.US);
        assertFalse(PrivacyPolicyHelper.canShowPrivacyPolicyDialog(activity));
    }

    @Test
    public void theLinkOpensThePolicyPage() {
        TextView message = offerDialog().findViewById(R.id.privacy_msg);
        Spanned text = (Spanned) message.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // The message holds exactly one clickable span, and it covers just the text of
        // privacy_policy_msg_key.
        assertEquals(1, spans.length);
        assertEquals(activity.getString(R.string.privacy_policy_msg_key),
                text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());

        // Clicking the span starts PrivacyPolicyActivity. Building the activity from that intent
        // checks that the title and url in its extras reach the heading and the web view.
        spans[0].onClick(message);
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), started.getComponent().getClassName());

        Activity page = Robolectric.buildActivity(PrivacyPolicyActivity.class, started).setup().get();
        assertEquals(activity.getString(R.string.privacy_policy_title),
                ((TextView) page.findViewById(R.id.privacy_title)).getText().toString());
        assertEquals("https://privacy.example/AppPrivacy.txt",
                shadowOf((WebView) page.findViewById(R.id.privacy_web_view)).getLastLoadedUrl());
    }

    /**
     * The qualifiers give 1080 px across at xxhdpi. 88% of 1080 is 950.4, which becomes 950 in the
     * window's integer width.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-port-xxhdpi")
    public void aScreenOf2point25InchesGetsItsOwnDialogWidth() {
        // 1080 px at 480 dpi is 2.25 inches wide: 88% of the width.
        assertEquals(950, offerDialog().getWindow().getAttributes().width);
    }
}
