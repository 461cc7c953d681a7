/*
 * Exposes CryptoHelper in this package without adding or overriding any members.
 */
package br.com.garbelor.transactionmanager.gbaslib.util;

import br.com.garbelor.device.torreto.CryptoHelper;

public class Util extends CryptoHelper {
}
