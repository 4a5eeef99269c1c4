/*
 * start() sets up the launcher activity, walks its decor view through print(), then measures and
 * lays out that view by hand and draws it onto a bitmap that is written out as a PNG.
 */
package com.fenvonor.astrothirumana;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: runs the launcher under Robolectric, prints the texts on its
 * screen and saves a screenshot to target/menudisplaypremium.png. The test command skips it
 * (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        menudisplaypremium menu = Robolectric.buildActivity(menudisplaypremium.class).setup().get();
        View screen = menu.getWindow().getDecorView();
        print(screen);
        // Sizes the decor view by hand at exactly the bitmap's 480 by 800, so the draw below fills
        // the whole bitmap.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target folder must already exist; otherwise FileOutputStream throws
        // FileNotFoundException and the test fails.
        try (FileOutputStream out = new FileOutputStream("target/menudisplaypremium.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/menudisplaypremium.png");
    }

    /**
     * Walks the view tree depth-first in child order. Buttons and edit fields are TextViews too,
     * so their labels print as well. isShown() skips any view that is hidden, either itself or
     * through an ancestor.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
