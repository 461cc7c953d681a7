/*
 * Lists the stored server entries, lets the user pick one as current, and adds new entries through
 * a dialog. openPrompt gathers a title, an address and three toggles into fields. Its OK button
 * hands a SettingsItem to add, which rejects blank or duplicate entries, builds the full URL from
 * the scheme and environment flags, saves the list through CaixaBO and refreshes the adapter. The
 * options menu clears QR Code enrollment data, starts a barcode scan, flips a debug preference and
 * shows the app version; the scan result returns to onActivityResult under request code 0.
 */
package br.gov.obletor.webcaixa;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ToggleButton;

import br.gov.obletor.webcaixa.beans.SettingsItem;
import br.gov.obletor.webcaixa.bo.CaixaBO;
import br.gov.obletor.webcaixa.util.Utils;

import com.google.zxing.BarcodeFormat;

import java.util.ArrayList;

public class NewUrlActivity extends Activity implements OnClickListener {

	/**
	 * Scheme used by add() when building a new entry's URL. Each prompt starts it at HTTP, as its
	 * HTTPS toggle shows, and the toggle changes it.
	 */
	private String prefixoUrl = "http://";
	/**
	 * Store for the server list, the current server, user params, enrollment and the debug flag;
	 * assigned in onCreate, so every other method here depends on onCreate having run first.
	 */
	private CaixaBO mCaixaBO;
	private AdapterListViewSettings mMenuAdapter;
	private ImageButton mAddBtn;

    /**
     * Set to false by each openPrompt, then changed by that prompt's dynamic-environment toggle;
     * read when OK builds the entry.
     */
    private boolean flagAmbienteDinamico;
    /**
     * Boxed, so it stays null until the first openPrompt assigns false before the dialog is shown.
     */
    private Boolean flagIsNovissimo;

    /**
     * These ids are given to menu.add in onCreateOptionsMenu and matched again in
     * onOptionsItemSelected's switch.
     */
    private static final int MENU_REMOVER_ADESAO = 0;
    private static final int MENU_CAMERA = 1;
    private static final int MENU_DEBUG = 2;
	private static final int MENU_VERSION = 3;


    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_url);

		// The action bar is tinted only on API 13 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			ActionBar bar = getActionBar();
			int color = getResources().getColor(R.color.barColor);
			bar.setBackgroundDrawable(new ColorDrawable(color));
		}

		mAddBtn = findViewById(R.id.btn_add_url_settings);
		mAddBtn.setOnClickListener(this);

		mCaixaBO = CaixaBO.getInstance(this);
		final ListView menuListView = findViewById(R.id.lista_url_settings);
		menuListView.setVisibility(ListView.VISIBLE);

		// The adapter starts from the stored list; add and remove later pass it the updated list
		// through setServersList.
		mMenuAdapter = new AdapterListViewSettings(this, mCaixaBO.getServers());
		menuListView.setAdapter(mMenuAdapter);
		
		menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				SettingsItem bean = (SettingsItem) menuListView.getItemAtPosition(position);
				// getChildCount counts only rows currently on screen, so only those are reset to
				// white before the tapped row is highlighted.
				for (int i = 0; i < parent.getChildCount(); i++)
				    parent.getChildAt(i).setBackgroundColor(Color.WHITE);
				v.setBackgroundColor(getResources().getColor(R.color.listItemSelectedColor));  
				
				// marca a opção atual como marcada
				mCaixaBO.setServer(bean);
				
				Toast.makeText(getApplicationContext(), "O item " + bean.getTitle() + " foi selecionado e salvo.", Toast.LENGTH_LONG).show();
			}
		});
	}

	private void add(final SettingsItem newSettings) {

		// Only exactly empty strings are rejected; a title of spaces is not empty and passes this
		// check.
		if (newSettings.getTitle().equals("") || newSettings.getTarget().equals("")){

			Toast.makeText(getApplicationContext(), "Preencha os campos corretamente antes de salvar.", Toast.LENGTH_LONG).show();
		}else{

			Log.i("SETTINGS", "ADD NO PREFERENCE");
			ArrayList<SettingsItem> listSettings = mCaixaBO.getServers();

			// SE A LISTA DE ENDEREÇOS (listSettings) NÃO CONTER A NOVA (newSettings) ADICIONA À LISTA
			for (SettingsItem settings : listSettings) {
				// pesquisa se existe um mesmo título informado na lista de URLs
				if (newSettings.getTitle().equalsIgnoreCase(settings.getTitle())) {
					Toast.makeText(getApplicationContext(), "Esse t\u00c3\u00adtulo j\u00c3\u00a1 existe.", Toast.LENGTH_LONG).show();
					return;
				}
				// pesquisa se existe um mesmo endereço de URL informado na lista
				if (newSettings.getTarget().equalsIgnoreCase(settings.getTarget())) {
					Toast.makeText(getApplicationContext(), "Esse endere\u00c3\u00a7o j\u00c3\u00a1 existe.", Toast.LENGTH_LONG).show();
					return;
				}
			}
			// monta a URL com o prefixo (http ou https) e
			// inclui no final /, /sinbc ou /SIIBC/siwinCtrl conforme o tipo de ambiente.
			String url = prefixoUrl + newSettings.getTarget();
			if(newSettings.isAmbienteDinamico()) {
				url += "/";
				newSettings.setTarget(url);
			}
			else {
				if (newSettings.getNovissimo())
					url += "/sinbc";
				else
					url += "/SIIBC/siwinCtrl";
				newSettings.setTarget(url);
			}

			// add new
			ArrayList<SettingsItem> list = mCaixaBO.getServers();
			list.add(newSettings);
			mCaixaBO.setServers(list);
			mMenuAdapter.setServersList(list);
		}
	}

	/**
	 * REMOVE A OPÇÃO SELECIONADA NA LISTA DE SERVIDORES (URLS) E O ARMAZENA EM SP
	 */
	public void remove(String title){
		Log.i("SETTINGS","REMOVE NO PREFERENCE");
		final ArrayList<SettingsItem> list = mCaixaBO.getServers();
		// With one entry or fewer nothing is removed, so at least two exist below; the replacement
		// pick at index 1 depends on this.
		if(list.size() <=1 ){
			Toast.makeText(getApplicationContext(), "A lista n\u00c3\u00a3o pode ficar vazia.", Toast.LENGTH_SHORT).show();
			return;
		}
		// The lookup item carries only the title, and indexOf matches it through
		// SettingsItem.equals; a result of -1 leaves the list unchanged and shows no toast.
		SettingsItem settings = new SettingsItem();
		settings.setTitle(title);
		
		int index = list.indexOf(settings);
		if (index >= 0) {
			settings = list.get(index);

			// verifica se remove a opção atual e seta para a primeira opção
			SettingsItem selectedSettings = mCaixaBO.getServer();
			// Example: list [A, B, C] with A current; removing A (index 0) makes B current, while
			// removing C (index 2) makes A current.
			if(selectedSettings.equals(settings)) {
				// The replacement selection is the first entry that stays after the removal below.
				selectedSettings = list.get(index == 0 ? 1 : 0);
				selectedSettings.setIsSelected(true);
			}
			
			// Removal happens after the replacement is chosen, so the index used above still
			// refers to the list before removal.
			list.remove(settings);
			Toast.makeText(getApplicationContext(), "O item " + title + " foi removido.", Toast.LENGTH_SHORT).show();
			
			// seta nas prefs a nova opção atual
			mCaixaBO.setServers(list);
			mCaixaBO.setServer(selectedSettings);
			
			mMenuAdapter.setServersList(list);
		}
	}

	/**
	 * Builds and shows the add dialog; add runs only when OK is pressed, using the field values
	 * read at that moment.
	 */
	private void openPrompt() {
		Log.i("ERRO", "openPrompt");
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        View promptsView = LayoutInflater.from(this).inflate(R.layout.url_activity_prompt, null);
        alertDialogBuilder.setView(promptsView);
        final EditText txtNome = promptsView.findViewById(R.id.url_txt_nome);
        final EditText txtUrl = promptsView.findViewById(R.id.url_txt_url);
        final ToggleButton toggleNovissimo = promptsView.findViewById(R.id.url_toggle_novissimo);
        final ToggleButton toggleAmbienteDinamico = promptsView.findViewById(R.id.toggleAmbienteDinamico);

        // The scheme lives in a field that outlives each dialog, so it is reset here so an earlier
        // HTTPS choice does not carry into a new prompt.
        prefixoUrl = "http://";

        // DESMARCA FLAG AMBIENTE DINÂMICO
        flagAmbienteDinamico = false;
        toggleAmbienteDinamico.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                flagAmbienteDinamico = isChecked;
                // Turning dynamic on disables the novissimo toggle but does not clear
                // flagIsNovissimo; add ignores that flag anyway when dynamic is set.
                toggleNovissimo.setEnabled(!isChecked);
            }
        });

        // DESMARCA FLAG NOVISSIMO
        flagIsNovissimo = false;
        toggleNovissimo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        	@Override
        	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        		if (isChecked) {
        			flagIsNovissimo = true;
        		} else {
        			flagIsNovissimo = false;
        		}
                Log.i("ERRO", "flag = " + flagIsNovissimo);
        	}
		});

        ToggleButton toggleHttp = promptsView.findViewById(R.id.url_toggle_http);
        toggleHttp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					prefixoUrl = "https://";
				} else {
					prefixoUrl = "http://";
				}
                Log.i("ERRO", "prefixoUrl = " + prefixoUrl);
			}
		});
        // With cancelable off, back or an outside touch does not dismiss; only OK or Cancel closes
        // the dialog.
        alertDialogBuilder
        .setCancelable(false)
        .setPositiveButton("OK",
        		new DialogInterface.OnClickListener() {
        			public void onClick(DialogInterface dialog,int id) {
                        Log.i("ERRO", "flag2 = " + flagIsNovissimo);
        				SettingsItem settings = new SettingsItem();
        				settings.setTitle(txtNome.getText().toString());
                        settings.setTarget(txtUrl.getText().toString());
                        settings.setNovissimo(flagIsNovissimo);
                        settings.setAmbienteDinamico(flagAmbienteDinamico);
        				add(settings);
        			}
        		})
        		.setNegativeButton("Cancel",
        				new DialogInterface.OnClickListener() {
        					public void onClick(DialogInterface dialog,int id) {
        						dialog.cancel();
        					}
        				});

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
	}

	@Override
	public void onClick(View v) {
		// Only the add button registers this activity as its click listener; any other id falls
		// through.
		switch (v.getId()) {
		case R.id.btn_add_url_settings:
			Log.i("ERRO", "CLICOU");
			openPrompt();
			break;
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_REMOVER_ADESAO, 0, "Remover ades\u00c3\u00a3o QR Code").setIcon(android.R.drawable.button_onoff_indicator_off);
		menu.add(0, MENU_CAMERA, 1, "Camera").setIcon(android.R.drawable.ic_menu_preferences);

		// The label shows the action that the next tap will take, and invalidateOptionsMenu in the
		// debug branch rebuilds it after the flag flips.
		Boolean isDebug = mCaixaBO.isDebugEnabled();
        String s = isDebug ? "Desabilitar" : "Habilitar";
		menu.add(0, MENU_DEBUG, 2, s + " debug");
		
		// recupera a versão atual
		PackageInfo pInfo = null;
		// If the package lookup fails, the stack trace is printed and the version item is left out
		// of the menu.
		try {
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			String version = pInfo.versionName;
			menu.add(0, MENU_VERSION, 3, "Vers\u00c3\u00a3o: " + version);
		} catch (NameNotFoundException e1) {
			e1.printStackTrace();
		}
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()) {

            case MENU_REMOVER_ADESAO:
                removeAdesaoQRCode();
                break;
			case MENU_CAMERA:
				if(Utils.hasCamera(this)) {
					getBarCode();
				} else {
					Toast.makeText(getApplicationContext(), "Esse aparelho n\u00c3\u00a3o possui autofoco.", Toast.LENGTH_LONG).show();

				}
				break;
            case MENU_DEBUG:
                boolean isDebug = mCaixaBO.isDebugEnabled();

                // exibe uma mensagem para ciência do usuário sobre o estado atual do modo de debug
                if (isDebug) {
                    Toast.makeText(this, "Debug desabilitado!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Debug habilitado!", Toast.LENGTH_SHORT).show();
                }

                // o modo debug irá ser invertido na preferência
                mCaixaBO.setDebugEnabled(!isDebug);

                // necessário para redesenhar o menu com o título alterado
                invalidateOptionsMenu();
                break;
        }

		// Returns false in every case, including handled items.
		return false;
	}

    private void removeAdesaoQRCode() {

		// armazena os dados do usuário para exibir no alert dialog
		String user1 = mCaixaBO.getUserParam1();
		String user2 = mCaixaBO.getUserParam2();
		String user3 = mCaixaBO.getUserParam3();
		String user4 = mCaixaBO.getUserParam4();
		// Values are read before removeUserParams clears them and joined with "|", e.g. "a|b|c|d";
		// a null param appears as "null" in the text.
		String tmpDataUser = user1 + "|" + user2 + "|" + user3 + "|" + user4;

		// remove a adesão e dados anteriores
		mCaixaBO.removeAdesao();
		mCaixaBO.removeUserParams();

        // alerta o usuário
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Aviso");
        // The joined user data follows the message text directly, with no separator.
        alertDialog.setMessage("Ades\u00c3\u00a3o QR Code Removido." + tmpDataUser);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.setIcon(R.drawable.ic_launcher);
        alertDialog.show();
    }


	private void getBarCode() {
		// Asks for a scan of ITF barcodes only; setPackage limits the intent to activities in this
		// app's own package. Request code 0 is the value onActivityResult checks.
		Intent intent = new Intent("com.google.zxing.client.android.SCAN");
		intent.putExtra("SCAN_FORMATS", BarcodeFormat.ITF.name());
		intent.putExtra("SCAN_WIDTH", 1300);
		intent.putExtra("SCAN_HEIGHT", 200);
		intent.setPackage(this.getPackageName());
		intent.putExtra("PROMPT_MESSAGE", "Alinhar c\u00c3\u00b3digo de barras para ser lido.");
		startActivityForResult(intent, 0);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only request code 0 is handled; other codes, and result codes other than OK or CANCELED,
		// are ignored.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				String contents = data.getStringExtra("SCAN_RESULT");
				String format = data.getStringExtra("SCAN_RESULT_FORMAT");
				// Handle successful scan
				AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setTitle("C\u00c3\u00b3digo de Barras");
				alertDialog.setMessage("Leitura feita com sucesso!");
				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						});
				alertDialog.setIcon(R.drawable.ic_launcher);
				alertDialog.show();
				// The scanned text and format are only logged, not stored or passed on.
				Log.i("xZing", "contents: "+contents+" ForMat: "+format); // Handle successful scan
			} else if (resultCode == RESULT_CANCELED) {
				// Handle cancel
				Log.i("xZing", "Cancelled");
			}
		}
	}
}
