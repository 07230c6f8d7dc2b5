/*
 * Screen that shows the bundled protocol.html asset page in a WebView, built the same way as the
 * privacy screen.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.bean.R;

public class UserAgreement extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the privacy screen's layout, so both screens rely on its view with id webview.
        setContentView(R.layout.activity_privacy_policy_screen);
        WebView webView = findViewById(R.id.webview);
        String filePath = "file:///android_asset/protocol.html";
        webView.loadUrl(filePath);
    }
}
