/*
 * Concrete FieldBase subclass adding no members; AccountActivity passes an empty array of them.
 */
package br.com.garbelor.transactionmanager.entities;

import br.com.garbelor.field.FieldBase;

@SuppressWarnings("serial")
public class FieldBean extends FieldBase {}
