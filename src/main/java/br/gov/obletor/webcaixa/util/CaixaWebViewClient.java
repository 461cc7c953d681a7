/*
 * Keeps link navigation inside the WebView: each requested URL is loaded into the same view and
 * true is returned.
 */
package br.gov.obletor.webcaixa.util;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CaixaWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
       view.loadUrl(url);
       return true;
    }
}
