package com.garvivia.casio.programmable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app, taps the keys named in the property keys (Button_ id names, comma separated),
 * prints the display text and writes a screenshot to the file named in the property png.
 * Run: mvn -B test -Dtest=App_Start -Dkeys=Button_1,Button_Plus,Button_2,Button_EXE
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class App_Start {
    @Test
    public void Start() throws Exception {
        final App_Host Host = new App_Host();
        final String Keys = System.getProperty("keys", "");
        final String Text = Host.Tap(Keys.isEmpty() ? new String[0] : Keys.split(","));
        System.out.println("Display: " + Text);

        final View Window = Host.Activity.getWindow().getDecorView();
        final Bitmap Picture = Bitmap.createBitmap(Window.getWidth(), Window.getHeight(), Bitmap.Config.ARGB_8888);
        Window.draw(new Canvas(Picture));
        final String File = System.getProperty("png", "target/screen.png");
        try (FileOutputStream Out = new FileOutputStream(File)) {
            Picture.compress(Bitmap.CompressFormat.PNG, 100, Out);
        }
        System.out.println("Screenshot: " + File);
    }
}
