/*
 * Tests CaixaBO's lottery page parser, its stored server list with selection by title, the
 * production and homologation switches, and SettingsItem equality. setUp resets the singleton with
 * both switches off, so the stored list and selection start fresh. The switches are static, so
 * changing them in a test affects every later read until the next reset.
 */
package br.gov.obletor.webcaixa.bo;

import br.gov.obletor.webcaixa.AppTestSupport;
import br.gov.obletor.webcaixa.beans.SettingsItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CaixaBOTest {

    private CaixaBO caixaBO;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetCaixaBO(false, false);
        caixaBO = CaixaBO.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void parseMegaSenaFailsOnNoPageOrTooFewEntries() {
        // With no page, the parser returns null.
        assertNull(caixaBO.parseMegaSena(null));
        // A page missing the ul, and with only one paragraph, also gives null.
        assertNull(caixaBO.parseMegaSena("<strong>2800</strong><p>Mega-Sena</p>"));
        // Elements spread over several lines are not matched.
        assertNull(caixaBO.parseMegaSena("<strong>2800</strong><p>Mega\nSena</p><ul>01\n- 02</ul>"));
        // A fixed label goes before the draw number. The two paragraphs and the ul text follow in
        // order, giving four strings.
        assertEquals(Arrays.asList("Concurso n\u00c2\u00ba:2800", "a", "b", "01 - 02"),
                caixaBO.parseMegaSena("<strong>2800</strong><p>a</p><p>b</p><ul>01 - 02</ul>"));
    }

    @Test
    public void serverListIsStoredAndSelectedByTitle() {
        ArrayList<SettingsItem> servers = new ArrayList<SettingsItem>();
        servers.add(new SettingsItem("A", "http://a.test/sinbc", true));
        SettingsItem dynamic = new SettingsItem("B", "http://b.test/", false);
        dynamic.setAmbienteDinamico(true);
        servers.add(dynamic);
        caixaBO.setServers(servers);

        SettingsItem b = new SettingsItem();
        b.setTitle("b");
        // Lower-case "b" still finds "B", since titles are compared ignoring case, and getServer
        // returns the stored item rather than the one passed in.
        caixaBO.setServer(b);
        SettingsItem selected = caixaBO.getServer();
        assertEquals("http://b.test/", selected.getTarget());
        assertTrue(selected.isAmbienteDinamico());
        assertFalse(selected.getNovissimo());
        assertTrue(caixaBO.getServers().get(1).isSelected());
        assertFalse(caixaBO.getServers().get(0).isSelected());
        // A target that is not novissimo gets the seed as a query appended to the target.
        assertEquals("http://b.test/?swAction=7&navegacao=999", caixaBO.getServerSeed());

        SettingsItem unknown = new SettingsItem();
        unknown.setTitle("Z");
        // An unknown title leaves the selection on "B".
        caixaBO.setServer(unknown);
        assertEquals("B", caixaBO.getServer().getTitle());

        // With production on, getServerLogin gives the fixed production address whatever server is
        // selected.
        CaixaBO.IS_PRODUCAO = true;
        assertEquals("https://internetbanking.bank.example/", caixaBO.getServerLogin());
        // With homologation on as well, getServer gives the homologation entry. Only this flag is
        // set back here; production stays on until the next setUp resets both.
        CaixaBO.IS_HOMOLOGACAO = true;
        assertEquals("Homologacao", caixaBO.getServer().getTitle());
        CaixaBO.IS_HOMOLOGACAO = false;
    }

    @Test
    public void settingsItemsAreEqualByTitleIgnoringCase() {
        // Equality looks only at the title, ignoring case, so target and novissimo play no part.
        assertEquals(new SettingsItem("Novo", "http://a.test", true), new SettingsItem("NOVO", "http://b.test", false));
        assertNotEquals(new SettingsItem("Novo", "http://a.test", true), new SettingsItem("Novo 2", "http://a.test", true));
    }
}
