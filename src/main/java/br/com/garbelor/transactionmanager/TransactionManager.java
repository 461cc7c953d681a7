package br.com.garbelor.transactionmanager;

import android.content.Context;

import br.com.garbelor.transactionmanager.beans.UserInformationsBean;
import br.com.garbelor.transactionmanager.gbaslib.util.DeviceInformation;

/**
 * Fachada do TransactionManagerCore usada pela tela da conta.
 */
public class TransactionManager {

	private final TransactionManagerCore core = new TransactionManagerCore();

	public TransactionManager(Context context) {
		DeviceInformation.initialize(context);
	}

	/**
	 * Retorna a chave publica do dispositivo, exportada para o servidor.
	 */
	public String getDeviceCommunicationInfo() {
		return core.exportPublicKey();
	}

	/**
	 * Processa a resposta cifrada do servidor; true em caso de sucesso.
	 */
	public boolean setServerCommunicationInfoWithCipheredData(String cipheredData) {
		return core.processResponse(cipheredData);
	}

	/**
	 * Retorna o token de autenticacao do usuario com a senha informada.
	 */
	public String getDeviceIdentificationWithUserInfo(
			UserInformationsBean userInfo, String password) {
		return core.buildAuthToken(userInfo, password);
	}
}
