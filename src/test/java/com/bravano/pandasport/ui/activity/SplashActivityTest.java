/*
 * Robolectric tests that drive the launcher activity through its first-launch consent flow. Each
 * test starts the launcher as the system would, takes the latest dialog, clicks one of its views
 * or links, then checks the stored is_rated_2 flag and the next started activity. Robolectric
 * builds a fresh application with empty preferences for each test, so a test starts with no stored
 * choice unless it writes one first.
 */
package com.bravano.pandasport.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.api.MyApp;
import com.app.ui.activity.PrivacyPolicyScreen;
import com.app.ui.activity.UserAgreement;
import com.bravano.pandasport.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the manifest's launcher activity as Android does for a tap on the app's icon. */
    private Activity launch() throws Exception {
        // Resolves the launcher from the manifest instead of naming SplashActivity, so the tests
        // also check which activity the icon opens; a missing launcher entry gives a null intent
        // and fails on the next line.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, post-create, resume and visible, so whatever the activity does
        // when first shown, such as opening its dialog, has happened before this returns.
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    private SharedPreferences stored() {
        // Mode 0 is private mode; this is the file where the activity is expected to keep the
        // is_rated_2 flag.
        return app.getSharedPreferences("IS_FIRST_ENTER_APP", 0);
    }

    private Intent assertStarted(Activity activity, Class<?> expected) {
        // Takes the next started intent off the queue; if nothing was started, the next line fails
        // with a NullPointerException.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void firstLaunchShowsTheConsentDialogWithTwoLinks() throws Exception {
        Activity splash = launch();
        assertTrue(app instanceof MyApp);
        assertTrue(splash instanceof SplashActivity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog must not be cancelable, so back or an outside tap cannot dismiss it without a
        // choice.
        assertFalse(shadowOf(dialog).isCancelable());
        Spanned text = (Spanned) ((TextView) dialog.findViewById(R.id.tv_content)).getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Index 0 must be the privacy link and index 1 the agreement link, the same pairing the
        // link test relies on.
        assertEquals(2, links.length);
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void agreeStoresTheFlagAndOpensMain() throws Exception {
        Activity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_agree).performClick();
        // The default false makes this fail when nothing was written.
        assertTrue(stored().getBoolean("is_rated_2", false));
        assertFalse(dialog.isShowing());
        assertStarted(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void disagreeStoresFalseFinishesAndAsksAgainNextLaunch() throws Exception {
        Activity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_cancel).performClick();
        // The default true makes this pass only when false was actually written, not when the key
        // is absent.
        assertFalse(stored().getBoolean("is_rated_2", true));
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // A second launch reads the stored false and must show a new dialog, so a stored false
        // counts the same as no choice.
        launch();
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, again);
        assertTrue(again.isShowing());
    }

    @Test
    public void launchWithAgreementStoredGoesStraightToMain() throws Exception {
        // commit writes synchronously, so the flag is stored before the activity reads it during
        // launch.
        stored().edit().putBoolean("is_rated_2", true).commit();
        Activity splash = launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertStarted(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void eachLinkOpensItsScreenShowingItsPage() throws Exception {
        Class<?>[] screens = {PrivacyPolicyScreen.class, UserAgreement.class};
        String[] pages = {"privacy.html", "protocol.html"};
        for (int i = 0; i < 2; i++) {
            Activity splash = launch();
            TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
            Spanned text = (Spanned) content.getText();
            // Calls the i-th link's handler directly with the content view; index i pairs with
            // screens[i] and pages[i].
            text.getSpans(0, text.length(), ClickableSpan.class)[i].onClick(content);
            Intent next = assertStarted(splash, screens[i]);

            // Builds the screen from the exact intent the link started, so whatever the splash put
            // in it reaches the screen.
            Activity screen = Robolectric.buildActivity(
                    screens[i].asSubclass(Activity.class), next).setup().get();
            WebView webView = screen.findViewById(com.app.bean.R.id.webview);
            assertEquals("file:///android_asset/" + pages[i], shadowOf(webView).getLastLoadedUrl());
            try (InputStream page = app.getAssets().open(pages[i])) {
                // A first byte above zero shows the asset exists and has content; an empty file
                // returns -1 and fails.
                assertTrue(page.read() > 0);
            }
        }
    }
}
