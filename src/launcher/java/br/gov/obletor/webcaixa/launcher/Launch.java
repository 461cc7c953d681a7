package br.gov.obletor.webcaixa.launcher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, which plays the Android host here: it launches an activity
 * (MainActivity unless one is named), lets the main looper run, prints the texts on screen and
 * saves a PNG of the screen.
 * Arguments: screenshot.png [activity class] [extra=value ...]; an extra value written as
 * Enum.Class#CONSTANT is passed as that enum constant.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    public static void main(String[] arguments) {
        // The test runs in Robolectric's own class loader, so the arguments go through a property.
        System.setProperty("launch.args", String.join("\n", arguments));
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void start() throws Exception {
        String[] args = System.getProperty("launch.args").split("\n");
        String name = args.length > 1 ? args[1] : "br.gov.obletor.webcaixa.MainActivity";
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 2; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            if (pair[1].contains("#")) {
                String[] constant = pair[1].split("#", 2);
                intent.putExtra(pair[0], Enum.valueOf((Class<Enum>) Class.forName(constant[0]), constant[1]));
            } else {
                intent.putExtra(pair[0], pair[1]);
            }
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Background work (the lottery fetch) posts its answer to the main looper.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        printTexts(root);

        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(args[0])) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + args[0]);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
