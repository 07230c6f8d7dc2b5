/*
 * Entry screen that gates the app on a stored consent flag. On creation it calls PriUtil.init,
 * then either shows a non-cancelable consent dialog or opens MainActivity. The flag is a boolean
 * under key is_rated_2 in a private preferences file; isPrivacyAgreed reads it and
 * savePrivacyAgreed writes it. In the dialog, two clickable spans open the privacy and agreement
 * screens. Agreeing saves true and moves on, while declining saves false and closes the activity.
 */
package com.bravano.pandasport.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.app.api.PriUtil;
import com.app.ui.activity.PrivacyPolicyScreen;
import com.app.ui.activity.UserAgreement;
import com.bravano.pandasport.R;

public class SplashActivity extends AppCompatActivity {
    /**
     * Names the SharedPreferences file, not a key; the consent key inside it is is_rated_2.
     */
    private static final String IS_FIRST_ENTER_APP = "IS_FIRST_ENTER_APP";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        PriUtil.init(this);
        if (!isPrivacyAgreed()) {
            startDialog();
        }else {
            goToMainActivity();
        }
    }

    /**
     * Returns false when the key was never written, so a first launch shows the dialog.
     */
    public boolean isPrivacyAgreed() {
        SharedPreferences preferences = getSharedPreferences(IS_FIRST_ENTER_APP, MODE_PRIVATE);
        return preferences.getBoolean("is_rated_2", false);
    }

    public void savePrivacyAgreed(Boolean agreed) {
        SharedPreferences.Editor editor = getSharedPreferences(IS_FIRST_ENTER_APP, MODE_PRIVATE).edit();
        editor.putBoolean("is_rated_2", agreed);
        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so a read right after this sees the new value.
        editor.apply();
    }

    private void goToMainActivity() {
        // Rechecks the flag so navigation happens only once consent is stored; finish() drops the
        // splash so Back does not return to it.
        if (isPrivacyAgreed()) {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void startDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        // Non-cancelable, so Back and outside touches cannot dismiss it and the user must press
        // one of the two buttons.
        alertDialog.setCancelable(false);
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_initmate);
            window.setGravity(Gravity.CENTER);
            TextView content = window.findViewById(R.id.tv_content);
            TextView cancel = window.findViewById(R.id.tv_cancel);
            TextView agree = window.findViewById(R.id.tv_agree);
            String fullText = getString(R.string.privacy_content);

            // 创建一个SpannableStringBuilder，用于构建带有多个会触发ClickableSpan的文本
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(fullText);

            // 设置第一个ClickableSpan（"privacy_policy"）
            String privacyKeyword = "《";
            ClickableSpan clickableSpan1 = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(SplashActivity.this, PrivacyPolicyScreen.class);
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.red_crimson)); // 设置文本颜色
                    ds.setUnderlineText(false); // 文本不带下划线
                }
            };
            // The span starts at the first 《 and covers 1 + 5 = 6 characters. For example, a 《 at
            // index 10 gives a span over indices 10 to 15. With no 《, indexOf returns -1 and
            // setSpan throws.
            int startIndex1 = fullText.indexOf(privacyKeyword);
            int endIndex1 = startIndex1 + privacyKeyword.length();
            spannableStringBuilder.setSpan(clickableSpan1, startIndex1, endIndex1 + 5, 0);

            // 设置第二个ClickableSpan（"用户协议"）
            String userAgreementKeyword = "《";
            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(SplashActivity.this, UserAgreement.class);
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.red_crimson)); // 设置文本颜色
                    ds.setUnderlineText(false); // 文本不带下划线
                }
            };
            // lastIndexOf picks the final 《. With only one 《 in the text, both spans cover the
            // same six characters.
            int startIndex2 = fullText.lastIndexOf(userAgreementKeyword);
            int endIndex2 = startIndex2 + userAgreementKeyword.length();
            spannableStringBuilder.setSpan(clickableSpan2, startIndex2, endIndex2 + 5, 0);

            // LinkMovementMethod routes taps to the ClickableSpans; without it the spans would not
            // respond.
            content.setMovementMethod(LinkMovementMethod.getInstance());
            content.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag stays false, so the dialog is shown again on the next launch.
                    savePrivacyAgreed(false);
                    alertDialog.cancel();
                    finish();
                }
            });
            agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Must be saved before goToMainActivity, whose flag check would otherwise skip
                    // navigation.
                    savePrivacyAgreed(true);
                    alertDialog.cancel();
                    goToMainActivity();
                }
            });
        }
    }
}
