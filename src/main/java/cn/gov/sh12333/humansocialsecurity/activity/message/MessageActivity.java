package cn.gov.sh12333.humansocialsecurity.activity.message;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.BaseActivity;

/**
 * Shows one news item: the extra "title" in the top bar and the page or image at the extra "img".
 */
public class MessageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ((TextView) findViewById(R.id.top_bar_title)).setText(getIntent().getStringExtra("title"));
        WebView webView = (WebView) findViewById(R.id.message_web);
        // With a client set, links and redirects load in this WebView instead of opening a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        // The "img" extra is loaded as given; it must be a full URL.
        webView.loadUrl(getIntent().getStringExtra("img"));
    }
}
