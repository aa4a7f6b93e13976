/*
 * An activity that shows, in a WebView, the page named by the open.url intent extra, with
 * JavaScript, automatic window opening, overview mode and wide viewport turned on.
 */
package common.androiddev.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebView;

import common.androiddev.compat.Ids;
import common.androiddev.compat.actionbar.SimpleActionBarActivity;

public abstract class WebViewActivity
	extends SimpleActionBarActivity {

	private WebView webView;
	private Context context;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        webView = (WebView) findViewById(Ids.webView);
        
        final String url = this.getIntent().getStringExtra("open.url");
        // Without the extra, the WebView stays empty and keeps its default settings.
        if(url != null) {
        	webView.getSettings().setJavaScriptEnabled(true);
        	webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        	webView.getSettings().setLoadWithOverviewMode(true);
        	webView.getSettings().setUseWideViewPort(true);

        	webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back and Home reach the superclass, Home after finish(); any other key returns
        // false here.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
        	// 戻るボタン対応
            return super.onKeyDown(keyCode, event);
        } else if(keyCode == KeyEvent.KEYCODE_HOME) {
        	// ホームボタン対応
        	this.finish();
            return super.onKeyDown(keyCode, event);
        }

        return false;
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Reports every menu item as not handled.
		return false;
	}
}
