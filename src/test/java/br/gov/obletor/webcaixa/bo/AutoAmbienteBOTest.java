/*
 * Tests AutoAmbienteBO's choice of the server it passes to the iniciarTrocaChaves callback. For a
 * server marked dynamic, iniciar loads a base address into the WebView. Each URL given to
 * definirAmbiente is then checked until one shows a known path. For a fixed server, the callback
 * runs at once. Every server the callback receives is recorded, so the tests can count calls and
 * read the chosen target.
 */
package br.gov.obletor.webcaixa.bo;

import android.webkit.WebView;

import br.gov.obletor.webcaixa.AppTestSupport;
import br.gov.obletor.webcaixa.beans.SettingsItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AutoAmbienteBOTest {

    /**
     * Each server passed to the callback, in call order.
     */
    private final List<SettingsItem> started = new ArrayList<SettingsItem>();
    private WebView webView;
    private AutoAmbienteBO autoAmbiente;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetCaixaBO(false, false);
        webView = new WebView(RuntimeEnvironment.getApplication());
        autoAmbiente = new AutoAmbienteBO(RuntimeEnvironment.getApplication(), webView,
                new AutoAmbienteBO.TrocaChavesInterface() {
                    @Override
                    public void iniciarTrocaChaves(SettingsItem servidorSelecionado) {
                        started.add(servidorSelecionado);
                    }
                });
    }

    /**
     * Selects by title alone. CaixaBO looks the title up in its stored list, so the rest of the
     * selected item comes from the seeded entry.
     */
    private void select(String title) {
        SettingsItem item = new SettingsItem();
        item.setTitle(title);
        CaixaBO.getInstance(RuntimeEnvironment.getApplication()).setServer(item);
    }

    @Test
    public void dynamicServerIsProbedUntilAKnownPathAppears() {
        select("Piloto Autom\u00c3\u00a1tico");
        // For the dynamic server, starting only loads the base address, and the callback does not
        // run yet.
        autoAmbiente.iniciar();
        String base = "https://homolog-internetbanking.bank.example/";
        assertEquals(base, shadowOf(webView).getLastLoadedUrl());
        assertFalse(autoAmbiente.isAmbienteVerificado());

        // Neither the base address nor a login page counts as a known path, so nothing is decided
        // and the callback stays unused.
        autoAmbiente.definirAmbiente(base);
        autoAmbiente.definirAmbiente(base + "login");
        assertTrue(started.isEmpty());

        // This URL decides the environment. The callback runs once, with a target of base plus
        // "sinbc" and novissimo set.
        autoAmbiente.definirAmbiente(base + "sinbc/nb/home");
        assertTrue(autoAmbiente.isAmbienteVerificado());
        assertEquals(1, started.size());
        assertEquals(base + "sinbc", started.get(0).getTarget());
        assertTrue(started.get(0).getNovissimo());
    }

    @Test
    public void fixedServerStartsTheExchangeAtOnce() {
        select("Piloto inter");
        // A fixed server needs no probing: iniciar marks the environment verified and passes the
        // stored target at once.
        autoAmbiente.iniciar();
        assertTrue(autoAmbiente.isAmbienteVerificado());
        assertEquals("https://homolog-internetbanking.bank.example/SIIBC/siwinCtrl", started.get(0).getTarget());
    }
}
