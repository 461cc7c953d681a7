/*
 * Serializable marker type usable wherever a FunctionParameter is expected; it declares no
 * members.
 */
package br.com.garbelor.field;

import br.com.garbelor.params.FunctionParameter;

import java.io.Serializable;

@SuppressWarnings("serial")
public class FieldBase implements Serializable, FunctionParameter {}
