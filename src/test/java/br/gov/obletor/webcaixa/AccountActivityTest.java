/*
 * Checks that AccountActivity's WebViewClient decides where each URL opens. A page on the
 * production server stays inside the activity's WebView. Any other URL goes to an outside
 * ACTION_VIEW intent.
 */
package br.gov.obletor.webcaixa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import br.gov.obletor.webcaixa.bo.CaixaBO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

	@Test
	public void onlyTheServersPagesStayInTheBridgedWebView() throws Exception {
		// Production mode fixes the server, so the production host is the one allowed to load
		// inside the WebView.
		AppTestSupport.resetCaixaBO(true, false);
		// onCreate stops at its key pair (the algorithm's name is a hidden string), so the activity
		// is only attached and given the views and CaixaBO that onCreate would set.
		AccountActivity account = Robolectric.buildActivity(AccountActivity.class).get();
		WebView webView = new WebView(account);
		// ReflectionHelpers sets these private fields by name, so renaming a field in
		// AccountActivity breaks this setup only at run time.
		ReflectionHelpers.setField(account, "mWebView", webView);
		ReflectionHelpers.setField(account, "mProgressBar", new ProgressBar(account));
		ReflectionHelpers.setField(account, "mCaixaBO", CaixaBO.getInstance(account));
		// initialize runs after the fields are set, since the client checked below is read from
		// this same WebView.
		account.initialize();
		WebViewClient client = shadowOf(webView).getWebViewClient();

		// false means the WebView loads the page itself, which is why no activity may have been
		// started.
		assertFalse(client.shouldOverrideUrlLoading(webView, "https://internetbanking.bank.example/sinbc"));
		assertNull(shadowOf(account).getNextStartedActivity());
		// true means the activity took the URL over, and it is expected to have done so by
		// starting a browser intent.
		assertTrue(client.shouldOverrideUrlLoading(webView, "https://other.example/page"));
		Intent browser = shadowOf(account).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://other.example/page", browser.getDataString());
	}
}
