package br.gov.obletor.webcaixa;

import android.os.Looper;

import br.gov.obletor.webcaixa.bo.CaixaBO;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared test setup: each test gets a fresh CaixaBO singleton over its own preferences. */
public final class AppTestSupport {

    public static void resetCaixaBO(boolean producao, boolean homologacao) throws Exception {
        Field instance = CaixaBO.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        CaixaBO.IS_PRODUCAO = producao;
        CaixaBO.IS_HOMOLOGACAO = homologacao;
    }

    /** Runs the main looper until the condition holds, for background work that posts back. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }
}
