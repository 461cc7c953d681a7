/*
 * Runs a handshake inside a WebView before showing the selected server's login page.
 * AutoAmbienteBO picks the server and triggers the key-exchange page; every finished page goes to
 * processPage, which injects a script so the HTMLOUT bridge copies the page body into fields and
 * loads about:blank, where the captured body is acted on. For getNovissimo servers the
 * key-exchange reply sets the server communication info and a device identification is sent before
 * the seed page is fetched; the seed JSON then yields a ciphered id and key that go into the login
 * URL. The Android bridge serves the loaded pages: logoff, receipt files, camera check and barcode
 * scans.
 */
package br.gov.obletor.webcaixa;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import br.com.garbelor.MobileIdentification;
import br.com.garbelor.transactionmanager.entities.FieldBean;
import br.com.garbelor.transactionmanager.TransactionManager;
import br.com.garbelor.transactionmanager.beans.UserInformationsBean;
import br.gov.obletor.webcaixa.beans.SettingsItem;
import br.gov.obletor.webcaixa.bo.AutoAmbienteBO;
import br.gov.obletor.webcaixa.util.CaixaWebViewActivity;
import br.gov.obletor.webcaixa.util.CaixaWebViewClient;
import br.gov.obletor.webcaixa.util.FileManager;
import br.gov.obletor.webcaixa.util.Utils;

import com.google.zxing.BarcodeFormat;

import java.io.File;
import java.net.URLEncoder;
import java.security.Security;
import java.util.Map;

import org.json.JSONObject;
import org.spongycastle.jce.provider.BouncyCastleProvider;

public class AccountActivity extends CaixaWebViewActivity {
	// para comunicacao entre a pagina do servidor
	// e a webview
	private static final String ANDROID_JAVASCRIPT_OBJ = "Android";
	/**
	 * Name under which TrocaChavesJavaScriptInterface is registered; the scripts injected in
	 * processPage call window.HTMLOUT, so the two must match.
	 */
	private static final String HTML_OUT_JAVASCRIPT_OBJ = "HTMLOUT";
	/**
	 * Read once in onCreate; for getNovissimo servers it is URL-encoded into the key-exchange URL.
	 */
	private String deviceKey;

	/**
	 * Once true, each finished page makes the WebView visible and clears its history, so back
	 * navigation cannot return to the handshake pages.
	 */
	private boolean mLoginHasLoaded;

	private AutoAmbienteBO mAutoAmbienteBO;
	private String urlTrocaChaves;
	/**
	 * Set only for getNovissimo servers and ending in idDispositivo=; the about:blank branch
	 * appends the encoded device identification and loads it, and processPage matches that full
	 * URL to go on to the seed page.
	 */
	private String urlEnviaDeviceIdInfo;
	/**
	 * Set at the end of every stage-two page whose branch does not return early, so later
	 * about:blank loads run the seed block; initialize clears it.
	 */
	private boolean mFlagBlankTroca;
	/**
	 * Written by both bridge methods; a key-exchange reply lacks the GASRESULT JSON that the seed
	 * body has, which is how the about:blank branch tells them apart.
	 */
	private String htmlJsonContent2;
	/**
	 * Written only by processHTML from the seed page and parsed as JSON in the seed block.
	 */
	private String htmlJsonContent;
	/**
	 * Function name stored by getBarCode and called by onActivityResult with the scanned text.
	 */
	private String jsCallBackFunc = "";

	private TransactionManager transactionManager;

	static {
		// Puts the Spongy Castle provider first in the JCA list, once per class load, so lookups
		// without a named provider resolve to it first.
		Security.insertProviderAt(new BouncyCastleProvider(), 1);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before initialize because the key-exchange callback and processPage use
		// deviceKey and transactionManager.
		transactionManager = new TransactionManager(getApplicationContext());
		deviceKey = transactionManager.getDeviceCommunicationInfo();
		MobileIdentification.initialize(this.getApplicationContext());
		initialize();
	}

	/**
	 * Resets the flags and captured bodies and restarts the handshake from environment selection;
	 * logoff calls it again.
	 */
	public void initialize() {
		// The WebView stays hidden behind the progress bar until the login page has loaded, so
		// handshake pages are not shown.
		mWebView.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.VISIBLE);
		mLoginHasLoaded = false;
		mFlagBlankTroca = false;

		htmlJsonContent = null;
		htmlJsonContent2 = null;
		mWebView.addJavascriptInterface(new TrocaChavesJavaScriptInterface(),
				HTML_OUT_JAVASCRIPT_OBJ);

		// binds the android java code to the js html
		mWebView.addJavascriptInterface(new JavaScriptInterface(this),
				ANDROID_JAVASCRIPT_OBJ);
		mWebView.setWebViewClient(new CaixaWebViewClient() {
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (BuildConfig.DEBUG) {
					Log.i("TROCA DE CHAVES", "onPageStarted = " + url);
				}
			}

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (BuildConfig.DEBUG) {
					Log.i("TROCA DE CHAVES", "shouldOverrideUrlLoading = "
							+ url);
				}

				// The JavaScript bridges serve only the selected server's pages: a link to
				// another site opens in the browser.
				String host = Uri.parse(url).getHost();
				// URLs without a host, such as about:blank and javascript: URLs, stay in the
				// WebView; hosts are compared ignoring case.
				if (host != null && !host.equalsIgnoreCase(Uri.parse(
						mAutoAmbienteBO.getServidorSelecionado().getTarget()).getHost())) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;
				}
				return false;
			}

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				if (BuildConfig.DEBUG) {
					Log.i("TROCA DE CHAVES", "onReceivedError = " + description);
				}
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				if (BuildConfig.DEBUG) {
					Log.i("TROCA DE CHAVES", "onPageFinished = " + url);
				}

				processPage(view, url);

			}
		});

		// AutoAmbienteBO chooses the server and calls iniciarTrocaChaves; the callback reads the
		// server back from getServidorSelecionado, not from selectedItem.
		mAutoAmbienteBO = new AutoAmbienteBO(this, mWebView,
				new AutoAmbienteBO.TrocaChavesInterface() {
					@Override
					public void iniciarTrocaChaves(SettingsItem selectedItem) {
						String url = mAutoAmbienteBO.getServidorSelecionado()
								.getTarget();
						if (mAutoAmbienteBO.getServidorSelecionado()
								.getNovissimo()) {
							// If encoding throws, the raw key is used so the URL is still built.
							String encodedDeviceKey = deviceKey;
							try {
								encodedDeviceKey = URLEncoder.encode(deviceKey,
										"UTF-8");
							} catch (Exception e) {
								e.printStackTrace();
							}
							urlTrocaChaves = url
									+ "/nb/qrcodeTrocaChaves?deviceKey="
									+ encodedDeviceKey;
							urlEnviaDeviceIdInfo = url
									+ "/nb/tpInfoDispositivo?idDispositivo=";
						} else {
							// Other servers get a query-string URL and leave urlEnviaDeviceIdInfo
							// unchanged.
							urlTrocaChaves = url + "?swAction=7&navegacao=999";
						}
						mWebView.loadUrl(urlTrocaChaves);
					}
				});
		mAutoAmbienteBO.iniciar();

	}

	/**
	 * Acts on the finished URL and the captured fields: before the environment is verified every
	 * URL goes to definirAmbiente; after that, the seed and key-exchange pages get a capture
	 * script, the device-identification page leads to the seed URL, and about:blank processes what
	 * was captured.
	 */
	private void processPage(WebView view, String url) {
		if (BuildConfig.DEBUG) {
			Log.i("Caixa", url);
		}

		if (!mAutoAmbienteBO.isAmbienteVerificado()) {
			// estagio 1 de acesso à pagina. checar ambiente
			mAutoAmbienteBO.definirAmbiente(url);

		} else {
			if (mLoginHasLoaded) {
				mWebView.setVisibility(View.VISIBLE);
				mWebView.clearHistory();

			}

			// The injected script hands the body to processHTML, which stores it and loads
			// about:blank.
			if (url.equals(mCaixaBO.getServerSeed(mAutoAmbienteBO
					.getServidorSelecionado()))) {

				if (BuildConfig.DEBUG) {
					Log.i("TROCA DE CHAVES", "SEED");
				}

				view.loadUrl("javascript:window.HTMLOUT.processHTML(document.getElementsByTagName('body')[0].innerHTML);");

			} else if (url.equals(this.urlTrocaChaves)) {
				// É uma resposta da troca de chaves
				// processar resultado
				view.loadUrl("javascript:window.HTMLOUT.processHTML2(document.getElementsByTagName('body')[0].innerHTML);");

			} else if (url.equals("about:blank2")) {
				// Não faz nada

			} else if (url.equals(this.urlEnviaDeviceIdInfo)) {

				// Continuar o processamento de enviar deviceIdInfo
				// no servidor.
				Log.v("TROCA DE CHAVES", "urlEnviaDeviceIdInfo PASSOU CHAMA SEED: "
						  + url);
				
				// The device identification has been delivered, so the seed page is requested; its
				// finish comes back through the seed branch above.
				String urlSeed = mCaixaBO.getServerSeed(
						mAutoAmbienteBO.getServidorSelecionado());
				view.loadUrl(urlSeed);

			} else if (url.equals("about:blank")) {

				// Controla as saidas para obtencao do Seed e a utilizacao
				// do seed

				// Verificar se ocorreu algum erro
				if (htmlJsonContent2 == null && !mFlagBlankTroca) {
					// Ocorreu algum erro
					Utils.showMsg(
							this,
							"Aviso",
							"TP000 - Ocorreu um erro na obten\u00c3\u00a7\u00c3\u00a3o da troca de chaves. Tente Novamente.");
					finish();
					return;
				}

				// A body without {"GASRESULT is treated as the key-exchange reply; the seed body,
				// which processHTML also stores here, contains it and goes on to the seed block.
				if (htmlJsonContent2 != ""
						&& !htmlJsonContent2.contains("{\"GASRESULT")) {
					// Processar o resultado da troca de chaves

					if (BuildConfig.DEBUG) {
						Log.i("TROCA DE CHAVES", "htmlJsonContent2 recebido");
					}

					String str = htmlJsonContent2;

					// Short replies are rejected before the next step slices a 16-character
					// prefix.
					if (str.length() < 20 && str != null && str != "null") {
						Utils.showMsg(
								this,
								"Aviso",
								"TP001 - Ocorreu um erro na obten\u00c3\u00a7\u00c3\u00a3o da troca de chaves. Tente Novamente.");
						finish();
						return;
					}

					if (mAutoAmbienteBO.getServidorSelecionado().getNovissimo()) {
						// Split at index 16: for a 40-character reply, characters 0–15 become
						// manager_senha for the device identification and the remaining 24 go to
						// setServerCommunicationInfoWithCipheredData.
						String manager_senha = str.substring(0, 16);
						String chave = str.substring(16);

						// set communication Info
						boolean success = transactionManager
								.setServerCommunicationInfoWithCipheredData(chave);

						if (success == true) {
							Log.v("TROCA DE CHAVES",
									"TROCA DE CHAVE FEITO COM SUCESSO");

							// Troca de chave com sucesso:
							// enviar as informacoes do usuario
							UserInformationsBean userInformations;
							// When hasAdesao() is false, "000|000|000|000" is built and
							// UserInformationsBean splits it back into four params; otherwise the
							// stored values are used.
							if (!mCaixaBO.hasAdesao()) {
								String userParam1 = "000";
								String userParam2 = "000";
								String userParam3 = "000";
								String userParam4 = "000";
								String tmpDataUser = userParam1 + "|"
										+ userParam2 + "|" + userParam3 + "|"
										+ userParam4;
								userInformations = new UserInformationsBean(
										tmpDataUser);
							} else {
								userInformations = getPreferenceUserInformation();
							}

							// set device identification information
							String deviceIdInfo = this.transactionManager
									.getDeviceIdentificationWithUserInfo(
											userInformations, manager_senha);

							try {
								// If encoding fails, the base URL is loaded without the
								// identification appended.
								urlEnviaDeviceIdInfo = urlEnviaDeviceIdInfo
										+ URLEncoder.encode(deviceIdInfo,
												"UTF-8");
							} catch (Exception e) {
							}

							Log.i("TROCA DE CHAVES",
									"urlEnviaDeviceIdInfo SEM ADESÃƒO = "
											+ urlEnviaDeviceIdInfo);
							// Loading this URL leads to the device-identification branch; the
							// early return below leaves mFlagBlankTroca unchanged for this pass.
							view.loadUrl(urlEnviaDeviceIdInfo);
							htmlJsonContent2 = "";

							return;

						} else {
							Log.v("TROCA DE CHAVES",
									"TROCA DE CHAVE NAO FUNCIONOU");
							Utils.showMsg(
									this,
									"Aviso",
									"TP002 - Ocorreu um erro na obten\u00c3\u00a7\u00c3\u00a3o da troca de chaves. Tente Novamente.");
							finish();
							return;
						}

					}

				}

				if (mFlagBlankTroca) {
					// Processar o seed e carregar o login
					// da caixa
					if (BuildConfig.DEBUG) {
						Log.i("TROCA DE CHAVES 2", "000000000SEED recebido");
					}

					if (htmlJsonContent == null) {
						// Ocorreu algum erro
						Utils.showMsg(this, "Aviso",
								"TP003 - Ocorreu um erro na obten\u00c3\u00a7\u00c3\u00a3o do Seed.");
						finish();
					} else {
						String cipheredId = "";
						String cipheredKey = "";

						try {
							if (BuildConfig.DEBUG) {
								Log.i("TROCA DE CHAVES", "SEED recebido");
							}

							// Expects {"GASRESULT":{"seed":…,"password":…}}; a missing key throws,
							// is caught below, and leaves the ciphered values empty, which ends
							// the activity with TP005.
							JSONObject obj = new JSONObject(htmlJsonContent);
							JSONObject content = obj.getJSONObject("GASRESULT");

							String seed = content.get("seed").toString();
							String password = content.get("password")
									.toString();

							if (seed.isEmpty()) {
								Utils.showMsg(this, "Aviso",
										"TP004 - Ocorreu um erro na obten\u00c3\u00a7\u00c3\u00a3o do Seed.");
								finish();
								return;
							}

							// The "0000" arguments and the empty field array are passed as they
							// stand; the returned map gives the identification and ciphered key,
							// each URL-encoded for the login URL.
							Map<String, String> map = MobileIdentification
									.getFunction10AndCipheredKeyUsingSeed(seed,
											"0000", "0000", "0000", "0000",
											password, new FieldBean[] {}, null);
							cipheredId = map
									.get(MobileIdentification.IDENTIFICATION);
							cipheredId = URLEncoder.encode(cipheredId, "UTF-8");
							cipheredKey = map
									.get(MobileIdentification.CIPHERED_KEY);
							cipheredKey = URLEncoder.encode(cipheredKey,
									"UTF-8");

						} catch (Exception e) {
							e.printStackTrace();
						} catch (Error e) {
							Log.i("DEBUG", e.getMessage(), e);
						}

						if (cipheredId == "" || cipheredKey == "") {
							Utils.showMsg(
									this,
									"Aviso",
									"TP005 - Aten\u00c3\u00a7\u00c3\u00a3o: Lentid\u00c3\u00a3o na conex\u00c3\u00a3o ou dispositivo sem acesso \u00c3\u00a0 Internet. Verifique se sua conex\u00c3\u00a3o est\u00c3\u00a1 dispon\u00c3\u00advel. Por favor, tente novamente.");
							mProgressBar.setVisibility(View.GONE);
							finish();
							return;
						}

						// Stays empty if the package lookup fails; the login URL is then built
						// with an empty version parameter.
						String versionName = "";
						try {
							versionName = getPackageManager().getPackageInfo(
									getPackageName(), 0).versionName;
							Log.i("Versions", versionName);

						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}

						String androidVersion = android.os.Build.VERSION.RELEASE;

						Log.i("Versions", androidVersion);

						String target = mAutoAmbienteBO.getServidorSelecionado()
								.getTarget();
						// getNovissimo servers take the /#!nb/loginTp route with
						// SOVersao/AppVersao; others use query parameters SOVersion/AppVersion.
						if (mAutoAmbienteBO.getServidorSelecionado()
								.getNovissimo()) {
							mWebView.loadUrl(target
									+ "/#!nb"
									+ "/loginTp"
									+ "?cipheredKey="
									+ cipheredKey
									+ "&cipheredId="
									+ cipheredId
									+ "&SO=12"
									+ "&SOVersao="
									+ androidVersion
									+ "&AppVersao="
									+ versionName);
						} else {
							mWebView.loadUrl(target + "?cipheredKey="
									+ cipheredKey + "&cipheredId=" + cipheredId
									+ "&SO=12" + "&SOVersion="
									+ androidVersion + "&AppVersion="
									+ versionName);
						}
						mLoginHasLoaded = true;
						mProgressBar.setVisibility(View.GONE);
					}
				}

			}

			mFlagBlankTroca = true;
		}

	}

	/**
	 * Joins the four stored params with | and lets UserInformationsBean split them back; since
	 * split drops trailing empty pieces, e.g. "a|b||" keeps params 3 and 4 at their initial
	 * values.
	 */
	private UserInformationsBean getPreferenceUserInformation() {
		String userParam1 = mCaixaBO.getUserParam1();
		String userParam2 = mCaixaBO.getUserParam2();
		String userParam3 = mCaixaBO.getUserParam3();
		String userParam4 = mCaixaBO.getUserParam4();
		String tmpDataUser = userParam1 + "|" + userParam2 + "|" + userParam3
				+ "|" + userParam4;
		return new UserInformationsBean(tmpDataUser);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request code 0 is the one getBarCode starts the scanner with; other codes are ignored.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				String contents = intent.getStringExtra("SCAN_RESULT");
				String format = intent.getStringExtra("SCAN_RESULT_FORMAT");

				Log.i("xZing", "contents: " + contents + " " + "ForMat: "
						+ format);
				mWebView.loadUrl("javascript:" + jsCallBackFunc + "("
						+ toJavaScriptString(contents) + ");");

			} else if (resultCode == RESULT_CANCELED) {
				Log.i("xZing", "Cancelled");
			}
		}
	}

	private static String toJavaScriptString(String value) {
		return JSONObject.quote(value).replace("%", "\\u0025")
				.replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
	}

	/**
	 * Interface: entre o código java e o código html em scripts
	 */
	private class JavaScriptInterface {
		private Context mContext;

		public JavaScriptInterface(Context c) {
			mContext = c;
		}

		/**
		 * Logoff
		 */
		@JavascriptInterface
		public void logoff() {
			// Bridge calls arrive off the UI thread, so the restart is posted to it; initialize
			// re-registers both bridges.
			AccountActivity.this.runOnUiThread(new Runnable() {
				public void run() {
					initialize();
				}
			});
		}

		@JavascriptInterface
		public void abrirComprovante(String fileString64, String extensao) {

			File arquivo = FileManager.salvarArquivoBase64(mContext,
					fileString64, extensao);
			if (arquivo == null) {
				return; // FileManager has shown the error
			}
			Toast.makeText(mContext, "Comprovante salvo em: " + arquivo.getPath(),
					Toast.LENGTH_LONG).show();
			FileManager.abrirArquivo(mContext, arquivo);
		}

		@JavascriptInterface
		public void hasCamera(final String func) {
			// loadUrl must run on the UI thread; func is called with 'yes' or 'no'.
			AccountActivity.this.runOnUiThread(new Runnable() {				
				public void run() {
					String temcamera = Utils.hasCamera(AccountActivity.this) ? "yes" : "no";
					mWebView.loadUrl("javascript:" + func + "('" + temcamera + "');");
				}
			});
			
			
		}

		/**
		 * Abre o leitor de codigo de barras (ITF) e devolve o resultado
		 * para a funcao js informada
		 */
		@JavascriptInterface
		public void getBarCode(final String func) {
			if (Utils.hasCamera(mContext)) {
				// A second call before the scanner returns replaces the stored callback.
				jsCallBackFunc = func;
				Log.i("xZing", "Callback Function: " + jsCallBackFunc);
				// Limited to ITF codes with a 1300×200 scan area; setPackage lets only a component
				// of this app handle the intent.
				Intent intent = new Intent("com.google.zxing.client.android.SCAN");
				intent.putExtra("SCAN_FORMATS", BarcodeFormat.ITF.name());
				intent.putExtra("SCAN_WIDTH", 1300);
				intent.putExtra("SCAN_HEIGHT", 200);
				intent.putExtra("PROMPT_MESSAGE", "Alinhar c\u00c3\u00b3digo de barras para ser lido.");
				intent.setPackage(getPackageName());
				startActivityForResult(intent, 0);
			} else {
				Toast.makeText(AccountActivity.this, "Seu aparelho n\u00c3\u00a3o possui autofoco.", Toast.LENGTH_LONG).show();
			}
			
		}
	}

	/**
	 * Interface: entre o código java e o código html em scripts
	 */
	private class TrocaChavesJavaScriptInterface {

		/**
		 * Guarda o conteudo html da pagina do seed
		 * 
		 * @param html
		 */
		@JavascriptInterface
		public void processHTML(final String html) {
			// htmlJsonContent feeds the seed block; htmlJsonContent2 lets the about:blank branch
			// see the GASRESULT body.
			AccountActivity.this.htmlJsonContent2 = html;
			AccountActivity.this.htmlJsonContent = html;

			// Carrega about:blank para continuar o processamento
			AccountActivity.this.runOnUiThread(new Runnable() {
				public void run() {
					// Bridge methods run off the UI thread, so the WebView call is posted there.
					mWebView.loadUrl("about:blank");
				}
			});

		}

		/**
		 * Processa a pagina html seta o json para utilizacao no evento do
		 * webviewClient
		 * 
		 * @param html
		 */
		@JavascriptInterface
		public void processHTML2(final String html) {
			// Only the key-exchange field is set; htmlJsonContent keeps its previous value.
			AccountActivity.this.htmlJsonContent2 = html;
			// Carrega about:blank para continuar o processamento
			AccountActivity.this.runOnUiThread(new Runnable() {
				public void run() {
					mWebView.loadUrl("about:blank");
				}
			});
		}

	}
}
