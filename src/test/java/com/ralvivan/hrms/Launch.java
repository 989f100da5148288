package com.ralvivan.hrms;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ralvivan.stubserver.HrmsServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start on this host: starts the stand-in server when port 9094 is free, launches the
 * app's MAIN/LAUNCHER activity under Robolectric, lets the app run until it rests, then prints the
 * resting activity with its visible texts and writes its screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launch.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        HrmsServer server = Host.startServerIfFree();
        try {
            Activity resting = new Host().launch();
            View screen = resting.getWindow().getDecorView();
            System.out.println("Resting activity: " + resting.getClass().getName());
            System.out.println("Texts: " + Host.texts(screen));
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
            System.out.println("Screen: target/screen.png");
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }
}
