package com.velbevex.servicetracking;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app as a phone does, under Robolectric: FirebaseApp is initialised as the
 * FirebaseInitProvider of the manifest does, the REST and tracking stand-ins start on loopback and
 * the preferences point at them, then the launcher activity opens and gets the permissions it asks
 * for. Then the demo passenger ayse logs in, the map screen opens and then its drawer. Each
 * screen is saved as target/screens/NAME.png and its texts are printed. Run with
 * {@code mvn test -Pstart}.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws IOException {
        System.out.println("REST stand-in on http://127.0.0.1:" + rest.port() + ", tracking stand-in on 127.0.0.1:" + tracking.port());
        LoginActivity login = openLogin().get();
        show(login, "login");

        typeAndLogin(login, "ayse", "1234");
        MapActivity map = openStartedMap().get();
        waitFor("the vehicle's address", () -> ((TextView) map.findViewById(R.id.txtVehicleAddress)).getText().length() > 0);
        show(map, "map");

        ((DrawerLayout) map.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        idle();
        show(map, "drawer");
    }

    /** Saves the activity's screen as target/screens/NAME.png and prints its visible texts. */
    static void show(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + ", saved as " + file);
        printTexts(root);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println(shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
