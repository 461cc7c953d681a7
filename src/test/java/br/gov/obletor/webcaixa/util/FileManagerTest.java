/*
 * Exercises FileManager in two ways. A Base64 payload is decoded into a named receipt file.
 * Opening a file starts a chooser whose inner intent depends on the file's extension, or shows an
 * error alert when the extension is unknown.
 */
package br.gov.obletor.webcaixa.util;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {

    @Test
    public void savesTheDecodedReceiptAndOpensItByType() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        File receipt = FileManager.salvarArquivoBase64(activity, "JVBERi0xLjQ=", "pdf");
        // The name is Comprovante_, then four, two and two digits, an underscore, six digits, and
        // the extension given to the save call.
        assertTrue(receipt.getName().matches("Comprovante_\\d{4}-\\d\\d-\\d\\d_\\d{6}\\.pdf"));
        // The stored bytes must be the decoded payload, not the Base64 text.
        assertArrayEquals("%PDF-1.4".getBytes("US-ASCII"), Files.readAllBytes(receipt.toPath()));

        FileManager.abrirArquivo(activity, receipt);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the real intent in EXTRA_INTENT, so the action and type are read from
        // there.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());

        // Nothing writes this file; only its name picks the intent, and a png is shared with
        // ACTION_SEND instead of viewed.
        FileManager.abrirArquivo(activity, new File(receipt.getParentFile(), "Comprovante.png"));
        view = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, view.getAction());
    }

    @Test
    public void unknownTypeShowsTheErrorAlert() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // With an unrecognised extension no activity is started, and an alert is shown instead.
        FileManager.abrirArquivo(activity, new File("Comprovante.zzz"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("N\u00c3\u00a3o foi poss\u00c3\u00advel abrir o arquivo.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
