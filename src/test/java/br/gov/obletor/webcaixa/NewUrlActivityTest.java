/*
 * Tests NewUrlActivity, the server settings screen, against the CaixaBO singleton. It covers the
 * seeded server list, selection by tap, adding through a dialog, removal, and the options menu.
 * setUp resets the singleton with both production and homologation off, so each test starts from
 * the seven seeded servers. It keeps the same instance the activity uses, so checks can read the
 * stored state directly.
 */
package br.gov.obletor.webcaixa;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ToggleButton;

import br.gov.obletor.webcaixa.beans.SettingsItem;
import br.gov.obletor.webcaixa.bo.CaixaBO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewUrlActivityTest {

    private NewUrlActivity activity;
    private CaixaBO caixaBO;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetCaixaBO(false, false);
        activity = Robolectric.buildActivity(NewUrlActivity.class).setup().get();
        caixaBO = CaixaBO.getInstance(activity);
    }

    /**
     * Fills in and confirms the add dialog as a user would. The three toggles choose the server
     * type and scheme, and the main looper is idled afterwards so any work the save posts runs
     * before the checks.
     */
    private void prompt(String title, String address, boolean novissimo, boolean dinamico, boolean https) {
        activity.findViewById(R.id.btn_add_url_settings).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.url_txt_nome)).setText(title);
        ((EditText) dialog.findViewById(R.id.url_txt_url)).setText(address);
        ((ToggleButton) dialog.findViewById(R.id.url_toggle_novissimo)).setChecked(novissimo);
        ((ToggleButton) dialog.findViewById(R.id.toggleAmbienteDinamico)).setChecked(dinamico);
        ((ToggleButton) dialog.findViewById(R.id.url_toggle_http)).setChecked(https);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsSeededServersAndStoresTheTappedOne() {
        ListView list = activity.findViewById(R.id.lista_url_settings);
        // There are seven seeded servers, and the first, "8018", is selected by default.
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("8018", caixaBO.getServer().getTitle());
        // Position 2 is "Novissimo". Tapping it selects it, and its seed ends in
        // "/sinbc/nb/tpSeed" instead of the query form a non-novissimo target gets.
        shadowOf(list).performItemClick(2);
        assertEquals("Novissimo", caixaBO.getServer().getTitle());
        assertEquals("http://10.192.225.231/sinbc/nb/tpSeed", caixaBO.getServerSeed());
    }

    @Test
    public void addStoresServerWithSuffixByTypeAndRefusesEmptyOrDuplicate() {
        // The toggles decide what is stored. Novissimo over http gives the host plus "/sinbc".
        // Dynamic with https gives the host plus "/". With neither set, the host gets
        // "/SIIBC/siwinCtrl" over http.
        prompt("Local", "local.test", true, false, false);
        prompt("Auto", "auto.test", false, true, true);
        prompt("Atual", "atual.test", false, false, false);
        int count = caixaBO.getServers().size();
        // Seven seeded servers plus three added, which land at the end in the order they were
        // added.
        assertEquals(10, count);
        assertEquals("http://local.test/sinbc", caixaBO.getServers().get(7).getTarget());
        assertEquals("https://auto.test/", caixaBO.getServers().get(8).getTarget());
        assertEquals("http://atual.test/SIIBC/siwinCtrl", caixaBO.getServers().get(9).getTarget());
        // The adapter shows the same count, so the list on screen was refreshed after the adds.
        assertEquals(count, ((ListView) activity.findViewById(R.id.lista_url_settings)).getAdapter().getCount());

        // An empty title is refused with a toast, and nothing is stored.
        prompt("", "empty.test", false, false, false);
        assertEquals("Preencha os campos corretamente antes de salvar.", ShadowToast.getTextOfLatestToast());
        // Titles are compared ignoring case, so "LOCAL" clashes with "Local".
        prompt("LOCAL", "other.test", false, false, false);
        assertEquals("Esse t\u00c3\u00adtulo j\u00c3\u00a1 existe.", ShadowToast.getTextOfLatestToast());
        // Typing a stored target in full is refused as a duplicate address.
        prompt("Other", "http://local.test/sinbc", false, false, false);
        assertEquals("Esse endere\u00c3\u00a7o j\u00c3\u00a1 existe.", ShadowToast.getTextOfLatestToast());
        // None of the three refused prompts changed the stored list.
        assertEquals(count, caixaBO.getServers().size());
    }

    @Test
    public void removeMovesTheSelectionAndKeepsTheLastEntry() {
        // Removing the selected server moves the selection to the next entry, which becomes item 0
        // of the list.
        activity.remove("8018");
        assertEquals(6, caixaBO.getServers().size());
        assertEquals("8019", caixaBO.getServer().getTitle());
        assertTrue(((SettingsItem) ((ListView) activity.findViewById(R.id.lista_url_settings)).getAdapter().getItem(0)).isSelected());
        // Removes five more servers, leaving only one stored.
        for (String title : new String[] {"8019", "Novissimo", "Novissimo 2", "Piloto inter", "Piloto Autom\u00c3\u00a1tico"}) {
            activity.remove(title);
        }
        // Removing the last entry is refused with a toast, so the list never empties and the
        // selection stays on that entry.
        activity.remove("Produ\u00c3\u00a7\u00c3\u00a3o");
        assertEquals("A lista n\u00c3\u00a3o pode ficar vazia.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, caixaBO.getServers().size());
        assertEquals("Produ\u00c3\u00a7\u00c3\u00a3o", caixaBO.getServer().getTitle());
    }

    @Test
    public void menuTogglesDebugAndRemovesAdhesion() {
        assertFalse(caixaBO.isDebugEnabled());
        // Menu item 2 switches debug on. Its title is read only after the main looper is idled, so
        // the menu update has run.
        shadowOf(activity).clickMenuItem(2);
        assertTrue(caixaBO.isDebugEnabled());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Desabilitar debug", shadowOf(activity).getOptionsMenu().findItem(2).getTitle().toString());

        // Adhesion data is set first so item 0 has something to clear. It resets the flag, empties
        // the user parameter and shows a dialog.
        caixaBO.setHasAdesao(true);
        caixaBO.setUserParam1("123");
        shadowOf(activity).clickMenuItem(0);
        assertFalse(caixaBO.hasAdesao());
        assertEquals("", caixaBO.getUserParam1());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
