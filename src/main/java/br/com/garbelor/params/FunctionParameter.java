package br.com.garbelor.params;

/** Parametro entregue as funcoes nativas da biblioteca. */
public interface FunctionParameter {}
