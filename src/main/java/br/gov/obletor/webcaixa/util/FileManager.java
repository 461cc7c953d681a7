/*
 * Writes a base64-encoded receipt into the public Downloads folder and hands a saved file to other
 * apps. salvarArquivoBase64 returns the new File. If an IOException occurs, it instead shows an
 * error dialog and returns null. abrirArquivo takes such a file and starts a system chooser for
 * it. It reports any failure in a dialog rather than throwing. Both methods need a Context that
 * can display an AlertDialog.
 */
package br.gov.obletor.webcaixa.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileManager {
    /**
     * The private constructor means the class is used only through its static methods.
     */
    private FileManager() { }

    public static File salvarArquivoBase64(final Context context, String base64, String extensao) {
        File download = null;

        File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Locale.ENGLISH keeps the digits ASCII on any device locale. The name has one-second
        // resolution, so a later save in the same second gets a numbered name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HHmmss", Locale.ENGLISH);
        String cDateTime = dateFormat.format(new Date());
        // Example: extension pdf gives Comprovante_<stamp>.pdf; if that is taken, the loop below
        // tries Comprovante_<stamp>_2.pdf, then _3, and so on until a free name is found.
        String fname = "Comprovante_" + cDateTime + "." + extensao;
        try
        {
            // Makes sure the Downloads folder exists; if it already does, mkdir returns false and
            // the save simply continues.
            downloadDir.mkdir();
            download = new File(downloadDir, fname);
            for (int i = 2; download.exists(); i++) {
                download = new File(downloadDir, "Comprovante_" + cDateTime + "_" + i + "." + extensao);
            }

            // The loop has already left a name with no file behind it, so this check always passes
            // and createNewFile reserves that name before any decoding.
            if (!download.exists()) { // Se não existir, cria o arquivo
                download.createNewFile();
            }

            // Malformed input throws IllegalArgumentException, which this catch does not handle.
            byte[] fileAsBytes = Base64.decode(base64, Base64.DEFAULT);

            // The name is not taken by an earlier receipt, so append mode starts an empty file.
            FileOutputStream os = new FileOutputStream(download, true);
            // The finally closes the stream even when write or flush throws; that IOException then
            // reaches the outer catch.
            try {
                os.write(fileAsBytes);
                os.flush();
            } finally {
                os.close();
            }
        } catch (IOException e) {
            e.printStackTrace();

            new AlertDialog.Builder(context)
                .setTitle("Abrir arquivo")
                .setMessage("Erro ao salvar o arquivo. Verifique o espa\u00c3\u00a7o dispon\u00c3\u00advel e tente novamente.")
                .setCancelable(true)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
            // Null tells the caller the save failed; the user has already seen the dialog, so
            // callers only need to check for null.
            download = null;
        }
        return download;
    }

    public static void abrirArquivo(Context context, File file) {
        try {
            Intent intentShare = null;
            String title = "Abrir com";
            // The extension is read from the file URI string and mapped to a MIME type. An unknown
            // extension yields a null type, so the contains call below throws and control goes to
            // the alert in the catch.
            String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
            String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            // Image types go to ACTION_SEND with the file as EXTRA_STREAM, so the chooser offers
            // sharing; every other type is opened with ACTION_VIEW.
            if (mimetype.contains("image")) {
                intentShare = new Intent(Intent.ACTION_SEND);
                intentShare.setType(mimetype);
                intentShare.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                title = "Compartilhar usando";
            } else {
                intentShare = new Intent(Intent.ACTION_VIEW);
                intentShare.setDataAndType(Uri.fromFile(file), mimetype);
            }
            // Wrapping the intent in a chooser makes the system ask which app to use each time,
            // titled by whichever branch was taken.
            intentShare = Intent.createChooser(intentShare, title);
            context.startActivity(intentShare);
        } catch (Exception e) {
            new AlertDialog.Builder(context)
                .setTitle("Abrir arquivo")
                .setMessage("N\u00c3\u00a3o foi poss\u00c3\u00advel abrir o arquivo.")
                .setCancelable(true)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
        }
    }
}
