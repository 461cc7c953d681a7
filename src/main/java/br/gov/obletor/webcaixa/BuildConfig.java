package br.gov.obletor.webcaixa;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
