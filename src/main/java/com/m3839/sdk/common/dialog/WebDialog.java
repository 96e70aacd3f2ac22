/*
 * Full-screen dialog hosting a WebView. The page talks back through a JavaScript bridge, and the
 * base class reports load errors and cancellation. Subclasses supply the url and override the
 * three hooks, which all do nothing by default.
 */
package com.m3839.sdk.common.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.m3839.sdk.common.util.MainThreadPoster;

/**
 * A WebView on getUrl() with its script enabled. The page reports through the "sdkBridge"
 * interface to onWebResult on the main thread; a page load error calls onLoadError; closing (the
 * close text or back) calls onCancel.
 */
public abstract class WebDialog extends SdkDialog {
    public WebView webView;

    public abstract String getUrl();

    public void onCancel() {
    }

    public void onWebResult(String extJson, int code, String msg) {
    }

    public void onLoadError() {
    }

    @Override
    public void initView() {
        super.initView();
        // Unlike the base dialog, this one can be cancelled, so the back key reaches onCancel
        // through the cancel listener.
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                WebDialog.this.onCancel();
            }
        });
        TextView close = addText("关闭", 16);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel rather than dismiss, so the cancel listener and with it onCancel also run
                // for the close text.
                dialog.cancel();
            }
        });
        webView = new WebView(activity);
        // The page can call sdkBridge only with script enabled.
        webView.getSettings().setJavaScriptEnabled(true);
        // The page must use exactly this name for the object.
        webView.addJavascriptInterface(new SdkBridge(), "sdkBridge");
        webView.setWebViewClient(new WebViewClient() {
            // Called for errors of the page itself, not of its sub-resources.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                onLoadError();
            }
        });
        root.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Applied after setContentView so the window fills the screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Loaded last, so the bridge and client are already in place when the page starts.
        webView.loadUrl(getUrl());
    }

    /**
     * The page's "sdkBridge"; the WebView calls it off the main thread.
     */
    public class SdkBridge {
        /**
         * Without this annotation the method is not visible to the page on current Android
         * versions.
         */
        @JavascriptInterface
        public void onResult(final String extJson, final int code, final String msg) {
            // Moving to the main thread lets subclasses touch views in onWebResult.
            MainThreadPoster.post(new Runnable() {
                @Override
                public void run() {
                    onWebResult(extJson, code, msg);
                }
            });
        }
    }
}
