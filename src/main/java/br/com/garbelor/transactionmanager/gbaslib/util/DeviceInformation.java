/*
 * Exposes DeviceInfo in this package without adding or overriding any members.
 */
package br.com.garbelor.transactionmanager.gbaslib.util;

import br.com.garbelor.device.torreto.DeviceInfo;

public class DeviceInformation extends DeviceInfo {
}
