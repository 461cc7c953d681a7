/*
 * Builds the home screen: a banner pager, a scrollable menu of service tiles built from resource
 * arrays, shortcut buttons, and a lottery result panel filled from an asynchronous download. A
 * click does one of three things: it opens the in-app page screen with a URL read from a resource
 * array, it starts the map screen with a place type extra, or it opens the browser. Several of
 * these first check connectivity. The arrow buttons animate the menu scroll by a fixed step, and
 * that scroll offset is saved and restored when the activity is recreated. The activity is itself
 * the listener for the shortcut buttons, and onClick dispatches on the view id.
 */
package br.gov.obletor.webcaixa;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import br.gov.obletor.webcaixa.beans.MapaItem;
import br.gov.obletor.webcaixa.bo.CaixaBO;
import br.gov.obletor.webcaixa.util.RequestTask;
import br.gov.obletor.webcaixa.util.Utils;

import java.util.List;

public class MainActivity extends Activity implements View.OnClickListener {
    /**
     * Shortcut views looked up in onCreate. All of them except the two arrows use this activity as
     * their click listener, so onClick must handle each of their ids.
     */
    private View btn_24hs, btn_agencia, btn_atendimento, btn_img_mega, btn_loterias;
    private View btn_resul_mega, btn_seta_baixo, btn_seta_cima, text_view2;
    /**
     * The arrows move this vertical view or the horizontal one, depending on orientation.
     * findViewById leaves a field null when the inflated layout lacks that id, which is why the
     * save and restore methods null-check both.
     */
    private ScrollView scrollView;
    private HorizontalScrollView horizontalScrollView;
    /**
     * The menu container; loadServiceList appends one inflated tile to it per service resource
     * array, in array order.
     */
    private ViewGroup serviceContainer;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager vPager = findViewById(R.id.banner);

        View btnConfig = findViewById(R.id.btn_config);
        // The config button, which opens NewUrlActivity, is visible only when both the production
        // and homologation flags are false.
        if (!CaixaBO.IS_PRODUCAO && !CaixaBO.IS_HOMOLOGACAO) {
            btnConfig.setVisibility(View.VISIBLE);
        } else {
            btnConfig.setVisibility(View.GONE);
        }

        btn_img_mega = findViewById(R.id.btn_img_mega);
        btn_seta_cima = findViewById(R.id.btn_menu_seta_cima);
        btn_seta_baixo = findViewById(R.id.btn_menu_seta_baixo);
        btn_resul_mega = findViewById(R.id.btn_mega_resultado);
        btn_atendimento = findViewById(R.id.btn_perto_atendimento);
        btn_agencia = findViewById(R.id.btn_agencia);
        btn_24hs = findViewById(R.id.btn_24horas);
        btn_loterias = findViewById(R.id.btn_loterias);
        text_view2 = findViewById(R.id.textView2);

        btn_atendimento.setOnClickListener(this);
        btn_img_mega.setOnClickListener(this);
        btn_resul_mega.setOnClickListener(this);
        btn_agencia.setOnClickListener(this);
        btn_24hs.setOnClickListener(this);
        btn_loterias.setOnClickListener(this);
        text_view2.setOnClickListener(this);

        scrollView = findViewById(R.id.scroll);
        horizontalScrollView = findViewById(R.id.scroll_portrait);

        serviceContainer = findViewById(R.id.layout_menu_move);

        // The down arrow advances the menu by 110 pixels. For example, from scrollX 220 the
        // animator runs to 330 over 500 ms. Below Honeycomb it falls back to smoothScrollTo with
        // the same target.
        btn_seta_baixo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Portrait scrolls the horizontal strip; any other orientation scrolls the vertical
                // one. Both arrows use the same test.
                int orientation = Utils.getScreenOrientation(MainActivity.this);
                if(orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        ObjectAnimator animator = ObjectAnimator.ofInt(horizontalScrollView, "scrollX", horizontalScrollView.getScrollX(), horizontalScrollView.getScrollX() + 110).setDuration(500);
                        animator.start();
                    } else {
                        horizontalScrollView.smoothScrollTo(horizontalScrollView.getScrollX() + 110, 0);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        ObjectAnimator animator = ObjectAnimator.ofInt(scrollView, "scrollY", scrollView.getScrollY(), scrollView.getScrollY() + 110).setDuration(500);
                        animator.start();
                    } else {
                        scrollView.smoothScrollTo(0, scrollView.getScrollY() + 110);
                    }
                }
            }
        });
        // Mirrors the down arrow with a step of -110. For example, scrollY 330 animates back to
        // 220.
        btn_seta_cima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int orientation = Utils.getScreenOrientation(MainActivity.this);
                if(orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        ObjectAnimator animator = ObjectAnimator.ofInt(horizontalScrollView, "scrollX", horizontalScrollView.getScrollX(), horizontalScrollView.getScrollX() - 110).setDuration(500);
                        animator.start();
                    } else {
                        horizontalScrollView.smoothScrollTo(horizontalScrollView.getScrollX() - 110, 0);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        ObjectAnimator animator = ObjectAnimator.ofInt(scrollView, "scrollY", scrollView.getScrollY(), scrollView.getScrollY() - 110).setDuration(500);
                        animator.start();
                    } else {
                        scrollView.smoothScrollTo(0, scrollView.getScrollY() - 110);
                    }
                }
            }
        });

        Button btn_conta = findViewById(R.id.btn_conta);

        // Html.fromHtml turns the markup inside the string resource into styled text for the
        // button label.
        Spanned btn_conta_text = Html.fromHtml(getString(R.string.acessarMinhaConta));
        btn_conta.setText(btn_conta_text);

        btn_conta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account screen opens only when Utils.isOnline reports a connection.
                // Otherwise the failure is logged and a title and message are shown through
                // Utils.showMsg.
                if (Utils.isOnline(MainActivity.this)) {
                    Intent intent = new Intent(MainActivity.this, AccountActivity.class);
                    startActivity(intent);
                }else{
                    Log.i("ERRO", "PASSOU SEM CONEXAO");
                    Utils.showMsg(MainActivity.this, "Conex\u00c3\u00a3o n\u00c3\u00a3o dispon\u00c3\u00advel", "Acesso \u00c3\u00a0 conta indisponivel. Tente mais tarde.");
                }
            }
        });

        // The adapter receives the orientation once, as it is when the activity is created.
        BannerAdapter bannerAdapter = new BannerAdapter(this, Utils.getScreenOrientation(this));
        vPager.setAdapter(bannerAdapter);

        btnConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentConfig = new Intent(MainActivity.this, NewUrlActivity.class);
                startActivity(intentConfig);
            }
        });

        // The menu is built synchronously before the lottery request starts. The request's
        // callback later writes into the lottery panel views.
        loadServiceList();
        loadMegaSena();
    }

    /**
     * Each call starts a new RequestTask for the lottery page and then attaches the callback. The
     * callback passes the response body to CaixaBO.parseMegaSena. A null list turns the panel text
     * into a retry hint, and tapping btn_img_mega calls this method again.
     */
    private void loadMegaSena() {
        RequestTask megaSenaTask = (RequestTask) new RequestTask().execute("http://www1.obletor.gov.br/_newincludes/inc_loterias_caixa.asp");
        megaSenaTask.setResponseCallback(new RequestTask.AsyncResponse() {
            @Override
            public void processFinish(String output) {
                List<String> result = CaixaBO.getInstance(MainActivity.this).parseMegaSena(output);
                if (result != null) {
                    insertMegaResult(result);
                } else {
                    msgMega("Clique para tentar novamente.");
                }
            }
        });
    }

    /**
     * Each array resource describes one tile, read by position: index 0 is the title, index 1 the
     * icon resource, and index 2 the URL opened on click. The order of servicesArray is the order
     * of the tiles on screen.
     */
    private void loadServiceList() {
        int[] servicesArray = new int[] {
                R.array.loterias, R.array.credito, R.array.cartao, R.array.habitacao, R.array.poupanca,
                R.array.seguro, R.array.rede_atendimento, R.array.fgts, R.array.beneficio, R.array.id_digital
        };

        for(int i=0; i < servicesArray.length; i++) {
            View view = buildServiceItem(servicesArray[i], serviceContainer);
            serviceContainer.addView(view);

            // A final copy of the id lets the anonymous listener capture this iteration's array.
            // The URL is read from resources only when the tile is clicked.
            final int serviceRes = servicesArray[i];
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TypedArray service = getResources().obtainTypedArray(serviceRes);

                    String url = service.getString(2);
                    // A TypedArray must be recycled after use; the URL string has already been
                    // read out of it.
                    service.recycle();

                    openUrlActivity(url);
                }
            });
        }
    }

    /**
     * Inflates one tile with attachToRoot false, so the caller decides when to add it. When index
     * 1 holds no resource, getResourceId returns the -1 default and the layout's own image is
     * kept.
     */
    private View buildServiceItem(int resArrayId, ViewGroup parent) {
        TypedArray service = getResources().obtainTypedArray(resArrayId);
        String title = service.getString(0);
        int iconRes = service.getResourceId(1, -1);
        service.recycle();

        View child = getLayoutInflater().inflate(R.layout.service_menu_item, parent, false);

        TextView textView = child.findViewById(R.id.menuTitle);
        textView.setText(title);

        ImageView imageView = child.findViewById(R.id.menuIcon);
        if(iconRes != -1) {
            imageView.setImageResource(iconRes);
        }

        return child;
    }

    /**
     * Replaces the draw line of the lottery panel with a status text, such as the loading or retry
     * hint.
     */
    private void msgMega(String msg){
        TextView txtConcurso = findViewById(R.id.txt_mega_sorteio);
        txtConcurso.setText(msg);
    }

    /**
     * Expects at least four entries: index 0 is the draw number, index 2 the date, and index 3 six
     * numbers separated by dashes. Index 1 is not read. For example, "04 - 15 - 22 - 33 - 41 - 58"
     * loses its spaces to become "04-15-22-33-41-58" and splits into six strings. With fewer than
     * six parts, the arNums indexing throws ArrayIndexOutOfBoundsException.
     */
    private void insertMegaResult(List<String> arMegaResultados) {
        TextView txtConcurso = findViewById(R.id.txt_mega_sorteio);
        TextView txtNum0 = findViewById(R.id.txt_mega_0);
        TextView txtNum1 = findViewById(R.id.txt_mega_1);
        TextView txtNum2 = findViewById(R.id.txt_mega_2);
        TextView txtNum3 = findViewById(R.id.txt_mega_3);
        TextView txtNum4 = findViewById(R.id.txt_mega_4);
        TextView txtNum5 = findViewById(R.id.txt_mega_5);

        String concurso = arMegaResultados.get(0).replace(" ", "");
        String data = arMegaResultados.get(2).replace(" ", "");
        // Spaces are stripped from both parts before joining. A draw "2 500" and date "10/05"
        // would show as "2500 - 10/05".
        txtConcurso.setText(concurso + " - " + data);
        String[] arNums = arMegaResultados.get(3).replace(" ", "").split("-");
        txtNum0.setText(arNums[0]);
        txtNum1.setText(arNums[1]);
        txtNum2.setText(arNums[2]);
        txtNum3.setText(arNums[3]);
        txtNum4.setText(arNums[4]);
        txtNum5.setText(arNums[5]);
    }

    /**
     * Handles the shortcut views registered with this listener in onCreate. Ids not listed fall
     * through and do nothing.
     */
    @Override
    public void onClick(View v) {
        TypedArray service;
        String url;
        switch (v.getId()) {
            // Shows the loading text and then issues a fresh request, so every tap on the image
            // sends another download.
            case R.id.btn_img_mega: {
                msgMega("Carregando...");
                loadMegaSena();
                break;
            }
            // Opens the URL at index 2 of R.array.loterias, the same page the lottery menu tile
            // opens.
            case R.id.btn_mega_resultado: {
                service = getResources().obtainTypedArray(R.array.loterias);
                url = service.getString(2);
                service.recycle();

                openUrlActivity(url);
                break;
            }
            // The three map buttons differ only in the TipoMapa value. It travels as the
            // serializable extra "tipo", which MapaActivity reads in its onCreate. When offline, a
            // toast is shown instead.
            case R.id.btn_agencia: {
                if (Utils.isOnline(this)) {
                    Intent intentMapa = new Intent(this, MapaActivity.class);
                    intentMapa.putExtra("tipo", MapaItem.TipoMapa.AGENCIA);
                    startActivity(intentMapa);
                } else {
                    Toast.makeText(this, "Aplicativo indispon\u00c3\u00advel", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.btn_24horas: {
                if (Utils.isOnline(this)) {
                    Intent intentMapa = new Intent(this, MapaActivity.class);
                    intentMapa.putExtra("tipo", MapaItem.TipoMapa.BANCO_24_HORAS);
                    startActivity(intentMapa);
                } else {
                    Toast.makeText(this, "Aplicativo indispon\u00c3\u00advel", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.btn_loterias: {
                if (Utils.isOnline(this)) {
                    Intent intentMapa = new Intent(this, MapaActivity.class);
                    intentMapa.putExtra("tipo", MapaItem.TipoMapa.LOTERIA);
                    startActivity(intentMapa);
                } else {
                    Toast.makeText(this, "Aplicativo indispon\u00c3\u00advel", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // Reuses the URL of the rede_atendimento array, the same entry the matching menu tile
            // opens.
            case R.id.btn_perto_atendimento: {
                service = getResources().obtainTypedArray(R.array.rede_atendimento);
                url = service.getString(2);
                service.recycle();

                openUrlActivity(url);
                break;
            }
            // Unlike the other entries, this one leaves the app and hands a fixed address to
            // whatever handles ACTION_VIEW.
            case R.id.textView2: {
                if (Utils.isOnline(this)) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.obletor.gov.br"));
                    startActivity(browserIntent);
                } else {
                    Toast.makeText(this, "Aplicativo indispon\u00c3\u00advel", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    /**
     * Starts UrlPageActivity with the URL under the key "extraUrl". No connectivity check is made
     * on this path, unlike the map and browser shortcuts.
     */
    private void openUrlActivity(String url) {
        Intent intent = new Intent(this, UrlPageActivity.class);
        intent.putExtra("extraUrl", url);
        startActivity(intent);
    }

    /**
     * Stores a single int under "scroll". When the horizontal view exists, that int is its X
     * offset; otherwise it is the vertical view's Y offset.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(horizontalScrollView != null) {
            outState.putInt("scroll", horizontalScrollView.getScrollX());
        } else if(scrollView != null) {
            outState.putInt("scroll", scrollView.getScrollY());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the same "scroll" key. getInt returns 0 when nothing was stored, which scrolls
        // back to the start.
        if(scrollView != null) {
            scrollView.scrollTo(0, savedInstanceState.getInt("scroll"));
        } else if(horizontalScrollView != null) {
            horizontalScrollView.scrollTo(savedInstanceState.getInt("scroll"), 0);
        }
    }


}
