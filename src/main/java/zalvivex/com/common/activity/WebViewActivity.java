package zalvivex.com.common.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import zalvivex.com.R;
import zalvivex.com.common.utils.Constants;

/**
 * Shows the page of the "url" extra (agreements, privacy policy); btn_back closes it.
 */
public class WebViewActivity extends AbsActivity {

    private WebView web_view;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void main() {
        web_view = findViewById(R.id.web_view);
        // Links open inside this screen, not in a browser.
        web_view.setWebViewClient(new WebViewClient());
        web_view.loadUrl(getIntent().getStringExtra(Constants.URL));
    }

    @Override
    protected void onDestroy() {
        web_view.destroy();
        super.onDestroy();
    }
}
