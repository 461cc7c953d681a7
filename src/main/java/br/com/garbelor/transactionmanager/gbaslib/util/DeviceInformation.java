package br.com.garbelor.transactionmanager.gbaslib.util;

import br.com.garbelor.device.torreto.DeviceInfoBase;

public class DeviceInformation extends DeviceInfoBase {
}
