/*
 * Screen that inflates a layout containing a WebView and, on creation, loads the bundled
 * privacy.html page into it.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.bean.R;

public class PrivacyPolicyScreen extends AppCompatActivity {
    ImageView iv_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy_screen);
        WebView webView = findViewById(R.id.webview);
        String filePath = "file:///android_asset/privacy.html";
        webView.loadUrl(filePath);
    }
}
