/*
 * Keeps app settings in TinyDB key/value storage and decides which server the app uses. One shared
 * instance is created on the first getInstance call. On the very first run it fills the server
 * list from built-in arrays. Servers are stored as four parallel lists (titles, targets and two
 * flag lists) matched by index, and the selected server is stored as an index into them. While
 * either public static flag is set, getServer ignores storage and returns a fixed item. The class
 * also pulls lottery results and banner JSON out of HTML with regular expressions.
 */
package br.gov.obletor.webcaixa.bo;

import android.content.Context;
import android.util.Log;

import br.gov.obletor.webcaixa.beans.SettingsItem;
import br.gov.obletor.webcaixa.util.TinyDB;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaixaBO {

	/**
	 * In getServer, IS_HOMOLOGACAO is checked first and wins over this flag. The stored selection
	 * is used only when both flags are false.
	 */
	public static boolean IS_PRODUCAO = true;
	public static boolean IS_HOMOLOGACAO = false;

	public static final String URL_MEGA_SENA = "http://www1.bank.example/_newincludes/inc_loterias_caixa.asp";
	public static final String URL_BANNER = "http://www1.bank.example/popup/generico/ipad_banner.asp";

	public static final String NOVISSIMO_SUFFIX = "/sinbc";
	public static final String ATUAL_SUFFIX = "/SIIBC/siwinCtrl";
	private static final String ADESAO = "ADESAO";
	private static final String SERVER_TITLES = "tits_settings";
	private static final String SERVER_TARGETS = "target_settings";
	private static final String DEBUG_ENABLED = "DEBUG";
	private static final String INIT_SETTINGS = "initSettings";
	private static final String SERVER_SELECTED = "server_selected";
	private static final String SERVER_NOVISSIMO = "novissimo_settings";
	private static final String SERVER_AMBIENTE_DINAMICO = "ambiente_dinamico_settings";

	/**
	 * Appended to a server target to build the seed URL. Which suffix is used depends on the
	 * item's novissimo flag.
	 */
	private static final String SERVER_ATUAL_SEED_SUFFIX = "?swAction=7&navegacao=999";
	private static final String SERVER_NOVISSIMO_SEED_SUFFIX = "/nb/tpSeed";

	private static final String USER_PARAM_1 = "userParam1";
	private static final String USER_PARAM_2 = "userParam2";
	private static final String USER_PARAM_3 = "userParam3";
	private static final String USER_PARAM_4 = "userParam4";

	/**
	 * Only the Context from the first getInstance call is used to build storage. Contexts passed
	 * in later calls are ignored.
	 */
	private static CaixaBO instance = null;

	private TinyDB mTinyDB;

	/**
	 * Writes the defaults only when the init key is not yet set, so later starts keep whatever
	 * storage already holds.
	 */
	private CaixaBO(Context mContext) {
		synchronized (this) {
			mTinyDB = new TinyDB(mContext);
			if (!hasInit()) {
				Log.i("SETTINGS", "ALIMENTOU PREFERENCES PELA PRIMEIRA VEZ");
				firstDatabaseLoad();
				setHasInit(true);
			}
		}
	}

	public static CaixaBO getInstance(Context mContext) {
		if (instance == null) {
			instance = new CaixaBO(mContext);
		}
		return instance;
	}

	public String getServerSeed() {

		SettingsItem settings = getServer();

		return getServerSeed(settings);
	}

	/**
	 * For a target T with novissimo true, the seed is T + "/nb/tpSeed". Otherwise it is T +
	 * "?swAction=7&navegacao=999". A null item gives null.
	 */
	public String getServerSeed(SettingsItem servidor) {
		if (servidor != null) {
			return servidor.getNovissimo() ? servidor.getTarget()
					+ SERVER_NOVISSIMO_SEED_SUFFIX : servidor.getTarget()
					+ SERVER_ATUAL_SEED_SUFFIX;
		}
		return null;
	}

	public String getServerLogin() {
		SettingsItem settings = getServer();
		return settings != null ? settings.getTarget() : null;
	}

	/**
	 * Each call builds a new item, so a caller may change it without touching storage. In the
	 * stored case, the saved index picks an entry from getServers. An index past the end of that
	 * list makes ArrayList.get throw.
	 */
	public SettingsItem getServer() {

		SettingsItem settings = null;
		if (IS_HOMOLOGACAO) {
			settings = new SettingsItem();
			settings.setIsSelected(true);
			settings.setNovissimo(false);
			settings.setAmbienteDinamico(true);
			settings.setTarget("https://homolog-internetbanking.bank.example/");
			settings.setTitle("Homologacao");
		} else if (IS_PRODUCAO) {
			settings = new SettingsItem();
			settings.setIsSelected(true);
			settings.setNovissimo(false);
			settings.setAmbienteDinamico(true);
			settings.setTarget("https://internetbanking.bank.example/");
			settings.setTitle("ProduÃ§Ã£o");
		} else {
			int server = mTinyDB.getInt(SERVER_SELECTED);
			settings = getServers().get(server);
		}

		return settings;
	}

	/**
	 * The position is found through SettingsItem.equals, so only the title counts. An unknown
	 * title leaves the saved selection unchanged.
	 */
	public void setServer(SettingsItem server) {
		int index = getServers().indexOf(server);
		if (index >= 0) {
			mTinyDB.putInt(SERVER_SELECTED, index);
		}
	}

	/**
	 * The four arrays must have the same length, because index i of each one describes the same
	 * server. After storing them, this selects a default and sets ADESAO to false.
	 */
	private void firstDatabaseLoad() {

		ArrayList<SettingsItem> servers = new ArrayList<SettingsItem>();
		String[] servers_titulos = { "8018", "8019", "Novissimo",
				"Novissimo 2", "Piloto inter", "Piloto AutomÃ¡tico", "ProduÃ§Ã£o" };
		String[] servers_targets = {
				"http://10.192.224.131:8018/SIIBC/siwinCtrl",
				"http://10.192.224.131:8019/SIIBC/siwinCtrl",
				"http://10.192.225.231/sinbc", "http://10.192.225.249/sinbc",
				"https://homolog-internetbanking.bank.example/SIIBC/siwinCtrl",
				"https://homolog-internetbanking.bank.example/",
				"https://internetbanking.bank.example/SIIBC/siwinCtrl" };
		Boolean servers_novissimos[] = { false, false, true, true, false, false,
				false };
		Boolean servers_ambientesDinamicos[] = { false, false, false, false,
				false, true, false };

		for (int index = 0; index < servers_titulos.length; index++) {
			SettingsItem settings = new SettingsItem();
			settings.setTitle(servers_titulos[index]);
			settings.setTarget(servers_targets[index]);
			settings.setNovissimo(servers_novissimos[index]);
			settings.setAmbienteDinamico(servers_ambientesDinamicos[index]);
			servers.add(settings);
		}
		setServers(servers);

		// An item with only a title is enough, because equality compares titles. "8018" is at
		// index 0.
		SettingsItem settings = new SettingsItem();
		settings.setTitle("8018");
		setServer(settings);

		setHasAdesao(false);
	}

	/**
	 * Rebuilds the items from the four stored lists by index, and the title list sets the count.
	 * Only the item whose index equals the saved selection is marked selected. If a list is
	 * shorter than the title list, the exception is printed and the items built so far are
	 * returned.
	 */
	public ArrayList<SettingsItem> getServers() {

		ArrayList<SettingsItem> settings_list = new ArrayList<SettingsItem>();
		ArrayList<String> servers_titles = mTinyDB.getList(SERVER_TITLES);
		ArrayList<String> servers_targets = mTinyDB.getList(SERVER_TARGETS);
		ArrayList<Boolean> servers_novissimo = mTinyDB
				.getListBoolean(SERVER_NOVISSIMO);
		ArrayList<Boolean> servers_ambientesDinamicos = mTinyDB
				.getListBoolean(SERVER_AMBIENTE_DINAMICO);
		int server = mTinyDB.getInt(SERVER_SELECTED);

		try {
			for (int i = 0; i < servers_titles.size(); i++) {
				String title = servers_titles.get(i);
				String target = servers_targets.get(i);
				Boolean isNovissimo = servers_novissimo.get(i);
				Boolean isAmbienteDinamico = servers_ambientesDinamicos.get(i);
				SettingsItem settings = new SettingsItem();
				settings.setTitle(title);
				settings.setTarget(target);
				settings.setNovissimo(isNovissimo);
				settings.setIsSelected(server == i);
				settings.setAmbienteDinamico(isAmbienteDinamico);

				settings_list.add(settings);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return settings_list;

	}

	/**
	 * Writes the lists in item order, and that order defines the indexes the saved selection
	 * points to. Replacing the list does not change the saved index.
	 */
	public void setServers(ArrayList<SettingsItem> mServers) {

		ArrayList<String> stringTitle = new ArrayList<String>();
		ArrayList<String> stringTarget = new ArrayList<String>();
		ArrayList<Boolean> flagsNovissimo = new ArrayList<Boolean>();
		ArrayList<Boolean> flagsAmbientesDinamicos = new ArrayList<Boolean>();
		for (SettingsItem itemSettings : mServers) {
			stringTitle.add(itemSettings.getTitle());
			stringTarget.add(itemSettings.getTarget());
			flagsNovissimo.add(itemSettings.getNovissimo());
			flagsAmbientesDinamicos.add(itemSettings.isAmbienteDinamico());
		}
		mTinyDB.putList(SERVER_TITLES, stringTitle);
		mTinyDB.putList(SERVER_TARGETS, stringTarget);
		mTinyDB.putListBoolean(SERVER_NOVISSIMO, flagsNovissimo);
		mTinyDB.putListBoolean(SERVER_AMBIENTE_DINAMICO, flagsAmbientesDinamicos);

	}

	public boolean isDebugEnabled() {
		return mTinyDB.getBoolean(DEBUG_ENABLED);
	}

	public void setDebugEnabled(boolean active) {
		mTinyDB.putBoolean(DEBUG_ENABLED, active);
	}

	private void setHasInit(boolean has) {
		mTinyDB.putBoolean(INIT_SETTINGS, true);
	}

	private boolean hasInit() {
		return mTinyDB.getBoolean(INIT_SETTINGS);
	}

	public void setHasAdesao(boolean has) {
		mTinyDB.putBoolean(ADESAO, has);
	}

	public boolean hasAdesao() {
		return mTinyDB.getBoolean(ADESAO);
	}

	/**
	 * Deletes the key instead of storing false. After this, hasAdesao returns whatever getBoolean
	 * gives for a missing key.
	 */
	public void removeAdesao() {
		mTinyDB.remove(ADESAO);
	}

	/**
	 * Clears all four user parameter keys together.
	 */
	public void removeUserParams() {
		mTinyDB.remove(USER_PARAM_1);
		mTinyDB.remove(USER_PARAM_2);
		mTinyDB.remove(USER_PARAM_3);
		mTinyDB.remove(USER_PARAM_4);
	}

	public void setUserParam1(String param) {
		mTinyDB.putString(USER_PARAM_1, param);
	}

	public void setUserParam2(String param) {
		mTinyDB.putString(USER_PARAM_2, param);
	}

	public void setUserParam3(String param) {
		mTinyDB.putString(USER_PARAM_3, param);
	}

	public void setUserParam4(String param) {
		mTinyDB.putString(USER_PARAM_4, param);
	}

	public String getUserParam1() {
		return mTinyDB.getString(USER_PARAM_1);
	}

	public String getUserParam2() {
		return mTinyDB.getString(USER_PARAM_2);
	}

	public String getUserParam3() {
		return mTinyDB.getString(USER_PARAM_3);
	}

	public String getUserParam4() {
		return mTinyDB.getString(USER_PARAM_4);
	}

	/**
	 * Returns null for null input. It also returns null when two or fewer entries were found, so a
	 * non-null result always holds at least three strings, with the contest label first when a
	 * <strong> tag was found.
	 */
	public List<String> parseMegaSena(String _result) {
		List<String> arMegaResultados = new ArrayList<String>();

		if (_result != null) {

			Pattern p2 = Pattern.compile("(?<=<strong>).*?(?=</strong>)");
			Matcher m2 = p2.matcher(_result);
			if (m2.find())
				arMegaResultados.add("Concurso nÂº:" + m2.group());

			// The lookbehind and lookahead keep the tags out of each match. Without DOTALL, "."
			// stops at line breaks, so a block that spans lines is not matched.
			Pattern p = Pattern.compile("(?<=<p>|<ul>).*?(?=</p>|</ul>)");
			Matcher m = p.matcher(_result);
			while (m.find()) {
				arMegaResultados.add(m.group());
			}

			if (arMegaResultados.size() <= 2)
				arMegaResultados = null;
			return arMegaResultados;
		}
		return null;

	}

	/**
	 * Nothing is returned or stored. Each array entry's link and image_url are only logged, and
	 * parse errors are logged as well.
	 */
	public void parseBanner(String _result) {
		if (_result != null) {

			String text = _result;
			// Removing line breaks lets the greedy pattern span the whole page. Lowercasing also
			// changes the JSON values, so logged links appear in lower case.
			text = text.replaceAll("\\r|\\n", "").toLowerCase();

			// The greedy ".*" runs to the last </div> in the text, so the capture is plain JSON
			// only when the json div is the last div on the page.
			Pattern p2 = Pattern.compile("(?<=<div id=\"json\">).*(?=</div>)");
			Matcher m2 = p2.matcher(text);
			if (m2.find()) {
				String temp = m2.group();

				try {
					JSONArray jsonArray = new JSONArray(temp);

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject post = jsonArray.getJSONObject(i);
						Log.i("TABLET", post.getString("link"));
						Log.i("TABLET", post.getString("image_url"));
					}
				} catch (JSONException e) {
					Log.e("JSON", "JSONException = " + e);
					e.printStackTrace();
				} catch (Throwable t) {
					Log.e("JSON", "Could not parse malformed JSON: \"" + t
							+ "\"");
				}

			}

		}
	}

}
