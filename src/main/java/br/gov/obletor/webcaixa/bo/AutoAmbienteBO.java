/*
 * Decides which server page a WebView should use before key exchange begins. iniciar reads the
 * current server from CaixaBO. A fixed server goes straight to iniciarTroca. A dynamic server's
 * base URL is loaded in the WebView, and the caller must pass each loaded URL to definirAmbiente,
 * which reads the path, sets the flag and then calls iniciarTroca. iniciarTroca marks the
 * environment verified, adds the path suffix for dynamic servers and hands the item to the
 * listener.
 */
package br.gov.obletor.webcaixa.bo;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import br.gov.obletor.webcaixa.beans.SettingsItem;

public class AutoAmbienteBO {

	private CaixaBO mCaixaBO;
	private TrocaChavesInterface mTrocaChavesInterface;
	private WebView mWebView;
	private SettingsItem servidorSelecionado;
	private boolean ambienteVerificado = false;

	private String urlBaseAmbiente;

	public AutoAmbienteBO(Context context, WebView mWebView,
			TrocaChavesInterface listener) {
		super();
		mCaixaBO = CaixaBO.getInstance(context);
		this.mWebView = mWebView;
		this.mTrocaChavesInterface = listener;
		this.servidorSelecionado = mCaixaBO.getServer();
	}

	public SettingsItem getServidorSelecionado() {
		return servidorSelecionado;
	}

	public void iniciar() {
		this.servidorSelecionado = mCaixaBO.getServer();
		if (servidorSelecionado.isAmbienteDinamico()) {
			iniciarDescobertaDeAmbiente();
		} else {
			iniciarTroca();
		}

	}

	/**
	 * The flag is read and written under the instance lock, so a check from another thread sees
	 * the latest value.
	 */
	private synchronized void setAmbienteVerificado(boolean ambienteVerificado) {
		this.ambienteVerificado = ambienteVerificado;
	}

	public synchronized boolean isAmbienteVerificado() {
		return ambienteVerificado;
	}

	private void iniciarDescobertaDeAmbiente() {
		setAmbienteVerificado(false);
		// Kept with a trailing slash so that definirAmbiente can strip it from each loaded URL and
		// only the path remains.
		urlBaseAmbiente = servidorSelecionado.getTarget();
		if (!urlBaseAmbiente.endsWith("/"))
			urlBaseAmbiente = urlBaseAmbiente + "/";
		Log.d("ambiente", "iniciarDescobertaDeAmbiente, urlBaseAmbiente = "
				+ urlBaseAmbiente);
		mWebView.loadUrl(urlBaseAmbiente);
	}

	public void definirAmbiente(String urlAtual) {
		Log.d("ambiente", "definirAmbiente, urlAtual = " + urlAtual);
		// Example: base B/ and a loaded B/sinbc/login leave "sinbc/login", which selects the
		// novissimo family. A loaded B/SIIBC/x selects the other family.
		String parteFinal = urlAtual.replace(urlBaseAmbiente, "");
		Log.d("ambiente", "definirAmbiente, parteFinal = " + parteFinal);
		// A URL equal to the base has no path yet, so discovery waits for a later page.
		if (parteFinal.length() == 0) {
			return;
		}
		boolean isNovissimo = parteFinal.startsWith("sinbc");
		boolean isAtual = parteFinal.startsWith("SIIBC");
		// Any other path is ignored, and the environment stays unverified.
		if (isNovissimo || isAtual) {
			servidorSelecionado.setNovissimo(isNovissimo);
			iniciarTroca();
		}
	}

	private void iniciarTroca() {
		setAmbienteVerificado(true);
		if (servidorSelecionado.isAmbienteDinamico()) {
			String target = servidorSelecionado.getTarget();
			// the base URL already ends with "/", so the suffixes carry no leading slash
			target += servidorSelecionado.getNovissimo() ? "sinbc"
					: "SIIBC/siwinCtrl";
			// This changes the item's target in place. A later iniciar still starts from the base,
			// because it fetches a new item from CaixaBO.
			servidorSelecionado.setTarget(target);
		}
		mTrocaChavesInterface.iniciarTrocaChaves(servidorSelecionado);
	}

	public interface TrocaChavesInterface {
		public void iniciarTrocaChaves(SettingsItem servidorSelecionado);
	}

}
