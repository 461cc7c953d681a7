/*
 * Robolectric tests for MainActivity, the home screen. They cover the ten-item service menu, the
 * config button's visibility in each environment, the lottery result panel, the link each button
 * opens, behaviour without a network, and the scrolling menu arrows. The lottery page comes from a
 * local HttpServer that serves whatever the page field holds, reached through the JVM's HTTP proxy
 * properties. setUp builds the server and tearDown clears the properties and stops it, so each
 * test must set page before starting the activity.
 */
package br.gov.obletor.webcaixa;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Expected titles in the order the menu lays out its children; accented text must match the
     * app's strings exactly.
     */
    private static final String[] TITLES = {"Loterias", "Crédito", "Cartões", "Habitação", "Poupança",
            "Seguros", "Rede de Atendimento", "FGTS", "Benefícios", "ID Digital"};

    private HttpServer server;
    /**
     * Read by the handler on each request: an empty string makes it answer 500 with no body, and
     * any other text is sent with a 200 as UTF-8.
     */
    private String page;

    @Before
    public void setUp() throws Exception {
        // Production mode is on, so the config button is expected to be hidden unless a test
        // resets it again.
        AppTestSupport.resetCaixaBO(true, false);
        // The lottery host is reached through the JVM's proxy setting, aimed at a local server.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = page.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer that no body follows; 0 would instead mean a chunked
            // body of unknown length.
            exchange.sendResponseHeaders(page.isEmpty() ? 500 : 200, page.isEmpty() ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The port is read back from the server because it was bound to port 0, which lets the
        // system pick a free one.
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void tearDown() {
        // Both properties are cleared so later tests in the same JVM do not route HTTP through a
        // stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    private MainActivity start() {
        // setup drives the activity through create, start and resume, so the lottery request
        // begins while the activity is being built.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homeScreenListsTheTenServicesAndHidesConfigInProduction() {
        page = "";
        MainActivity activity = start();
        ViewGroup menu = activity.findViewById(R.id.layout_menu_move);
        assertEquals(TITLES.length, menu.getChildCount());
        for (int i = 0; i < TITLES.length; i++) {
            assertEquals(TITLES[i], ((TextView) menu.getChildAt(i).findViewById(R.id.menuTitle)).getText().toString());
        }
        // GONE rather than INVISIBLE, so in production the button also takes no space.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_config).getVisibility());
        assertEquals("Acessar minha conta", text(activity, R.id.btn_conta));
    }

    @Test
    public void configButtonOpensSettingsWhenNoFixedEnvironment() throws Exception {
        // Neither production nor homologation is on, so no environment is fixed and the button is
        // shown.
        AppTestSupport.resetCaixaBO(false, false);
        page = "";
        MainActivity activity = start();
        View config = activity.findViewById(R.id.btn_config);
        assertEquals(View.VISIBLE, config.getVisibility());
        config.performClick();
        assertEquals(NewUrlActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lotteryPanelShowsResultRetriesOnFailureAndReloadsOnTap() throws Exception {
        // A page without the expected elements ends the same way as a network error, with the
        // retry text.
        page = "<html><p>no result</p></html>";
        final MainActivity activity = start();
        // The fetch runs off the main thread and posts back, so waitFor polls and idles the looper
        // until the text appears.
        AppTestSupport.waitFor(() -> text(activity, R.id.txt_mega_sorteio).equals("Clique para tentar novamente."));

        // The smallest markup the parser accepts: the draw number in strong, two paragraphs, and
        // the numbers in a ul.
        page = "<strong>2800</strong><p>Mega-Sena</p><p>13/12/2026</p><ul>04 - 15 - 23 - 31 - 42 - 55</ul>";
        activity.findViewById(R.id.btn_img_mega).performClick();
        AppTestSupport.waitFor(() -> text(activity, R.id.txt_mega_5).equals("55"));
        // The header ends with the draw number, " - " and the text of the second paragraph.
        assertTrue(text(activity, R.id.txt_mega_sorteio).endsWith("2800 - 13/12/2026"));
        // The first number goes to txt_mega_0, and the sixth, checked above, to txt_mega_5.
        assertEquals("04", text(activity, R.id.txt_mega_0));

        // Stopping the server makes the next connection fail, which tests the network-error path
        // rather than an unparsable page.
        server.stop(0);
        activity.findViewById(R.id.btn_img_mega).performClick();
        // The loading text is set at once on the click, before the background fetch can finish.
        assertEquals("Carregando...", text(activity, R.id.txt_mega_sorteio));
        AppTestSupport.waitFor(() -> text(activity, R.id.txt_mega_sorteio).equals("Clique para tentar novamente."));
    }

    @Test
    public void serviceLinksOpenTheirUrlInThePageScreen() {
        page = "";
        MainActivity activity = start();
        ViewGroup menu = activity.findViewById(R.id.layout_menu_move);
        // Child 7 is the eighth title, "FGTS".
        menu.getChildAt(7).performClick();
        // This intent is kept so UrlPageActivity can be built from it at the end.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://www.obletor.gov.br/fgts", intent.getStringExtra("extraUrl"));

        activity.findViewById(R.id.btn_mega_resultado).performClick();
        assertEquals("http://www.obletor.gov.br/loterias", shadowOf(activity).getNextStartedActivity().getStringExtra("extraUrl"));
        activity.findViewById(R.id.btn_perto_atendimento).performClick();
        assertEquals("http://www.obletor.gov.br/rede-atendimento", shadowOf(activity).getNextStartedActivity().getStringExtra("extraUrl"));
        ((ViewGroup) activity.findViewById(R.id.banner)).getChildAt(0).performClick();
        Intent banner = shadowOf(activity).getNextStartedActivity();
        assertEquals(UrlPageActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals("http://www.obletor.gov.br/loterias", banner.getStringExtra("extraUrl"));
        // textView2 opens the site's home page in an outside browser instead of UrlPageActivity.
        activity.findViewById(R.id.textView2).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.obletor.gov.br", browser.getDataString());

        // This local page hides the String field of the same name. Building from the captured
        // intent checks that UrlPageActivity loads the URL held in "extraUrl".
        UrlPageActivity page = Robolectric.buildActivity(UrlPageActivity.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.webview);
        assertEquals("http://www.obletor.gov.br/fgts", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void offlineMapsShowAToastAndAccountADialog() {
        page = "";
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the activity see no connection from the moment it starts.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = start();
        activity.findViewById(R.id.btn_agencia).performClick();
        assertNotNull(ShadowToast.getLatestToast());
        activity.findViewById(R.id.btn_conta).performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        // Both clicks are expected to have started nothing; an intent from either one would still
        // be queued here.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void arrowsScrollTheMenuAndTheOffsetIsRestoredOnRecreation() {
        page = "";
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        HorizontalScrollView strip = controller.get().findViewById(R.id.scroll_portrait);
        // Two steps down and one up leave a net one step of scroll, which the landscape test shows
        // to be 110 pixels.
        for (int id : new int[] {R.id.btn_menu_seta_baixo, R.id.btn_menu_seta_baixo, R.id.btn_menu_seta_cima}) {
            controller.get().findViewById(id).performClick();
            // 600 ms of looper time lets each scroll finish before the next click.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        assertEquals(110, strip.getScrollX());
        // recreate destroys the activity and builds a new one from its saved state, so the new
        // strip must get the offset back from that state.
        controller.recreate();
        strip = controller.get().findViewById(R.id.scroll_portrait);
        assertEquals(110, strip.getScrollX());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeMenuScrollsVertically() {
        page = "";
        MainActivity activity = start();
        ScrollView column = activity.findViewById(R.id.scroll);
        assertEquals(TITLES.length, ((ViewGroup) activity.findViewById(R.id.layout_menu_move)).getChildCount());
        activity.findViewById(R.id.btn_menu_seta_baixo).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(110, column.getScrollY());
    }
}
