/*
 * Base screen for web pages: onCreate inflates activity_webview, binds the web view and progress
 * bar, enables JavaScript and obtains a CaixaBO through getInstance, so subclasses must call
 * super.onCreate before using these fields.
 */
package br.gov.obletor.webcaixa.util;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import br.gov.obletor.webcaixa.R;
import br.gov.obletor.webcaixa.bo.CaixaBO;

/**
 * Base screen holding a JavaScript-enabled web view with a progress indicator over it.
 */
public class CaixaWebViewActivity extends Activity {

	protected WebView mWebView;
	protected ProgressBar mProgressBar;
	protected CaixaBO mCaixaBO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		mWebView = findViewById(R.id.webview);
		mProgressBar = findViewById(R.id.progress);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mCaixaBO = CaixaBO.getInstance(this);
	}
}
