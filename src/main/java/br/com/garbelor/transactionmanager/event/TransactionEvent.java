/*
 * Declares JNI-implemented methods that clear and load an event cache and generate authorized,
 * denied or token events from field lists.
 */
package br.com.garbelor.transactionmanager.event;

import br.com.garbelor.field.FieldBase;

public class TransactionEvent {
	public native void clearEventCache();

	public native String loadEventCache();

	public native void generateAuthorizedEventTransaction(
			FieldBase[] fieldList);

	public native void generateDeniedEventTransaction(
			FieldBase[] fieldList);

	public native void generateTokenEvent(FieldBase[] fieldList);
}
