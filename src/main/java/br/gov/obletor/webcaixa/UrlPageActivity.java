/*
 * Web screen that loads the address from the extraUrl extra and hides the inherited progress bar
 * once a page finishes loading.
 */
package br.gov.obletor.webcaixa;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import br.gov.obletor.webcaixa.util.CaixaWebViewActivity;
import br.gov.obletor.webcaixa.util.CaixaWebViewClient;

/**
 * Shows the page whose address comes in the "extraUrl" extra.
 */
public class UrlPageActivity extends CaixaWebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before loadUrl so the finish callback is in place for the first page.
		mWebView.setWebViewClient(new CaixaWebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				mProgressBar.setVisibility(View.GONE);
			}
		});
		mWebView.loadUrl(getIntent().getStringExtra("extraUrl"));
	}
}
