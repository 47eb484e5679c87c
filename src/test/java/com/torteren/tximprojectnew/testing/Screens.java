/*
 * Lets tests inspect a view tree. capture renders the tree into a PNG file and returns a rough
 * count of its colours. visibleTexts walks the tree depth-first and collects the non-empty texts
 * of the TextViews that are shown.
 */
package com.torteren.tximprojectnew.testing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Screenshot of a view tree and the texts a person would see. */
public final class Screens {
    private Screens() {
    }

    /** Draws {@code root} into a PNG; returns the number of distinct colours. */
    public static int capture(View root, File png) throws IOException {
        // A view that has never been laid out gets an exact 720×1280 size, so createBitmap is
        // never called with a zero width or height.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // getAbsoluteFile makes this work for a bare file name, whose getParentFile would
        // otherwise be null.
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Set<Integer> colours = new HashSet<>();
        // Samples every second pixel in each direction, a quarter of the image. A 720×1280 capture
        // checks 360×640 = 230400 pixels, and a blank screen yields 1.
        for (int y = 0; y < bmp.getHeight(); y += 2) {
            for (int x = 0; x < bmp.getWidth(); x += 2) colours.add(bmp.getPixel(x, y));
        }
        return colours.size();
    }

    /** Texts of the shown TextViews (buttons included), in tree order. */
    public static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // isShown also considers ancestors, so a hidden subtree is skipped whole and none of its
        // children are visited.
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Empty texts are left out, for example an empty EditText.
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
