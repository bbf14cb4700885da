/*
 * Walks the view tree under a window's root and reports, one line per view, what a user could not
 * see or use. faults idles the main looper, takes the root's visible rectangle as the screen and
 * recurses through check, which visits children before their parent. Each view is checked in turn
 * for zero size, lying off the screen, being covered at its centre, having no word, and matching
 * its background colour. scroller, hit, isAncestor and backgroundColour answer check's questions
 * by walking parents or children, and name builds the label for each line. picture is separate and
 * renders the root into a PNG.
 */
package com.belvevia.formaintenance;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a user sees of a screen, laid out and drawn with native graphics: the controls and texts
 * that are 0 px, off the screen, covered, without a word or in the colour of their background.
 */
public final class ScreenLayout {
    private ScreenLayout() {
    }

    /** The faults of the shown views under the root (a window's decor view), one line each. */
    public static List<String> faults(View root) {
        // Queued layout passes and posted work run first; before that, sizes and screen locations
        // could still be zero.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> faults = new ArrayList<>();
        Rect screen = new Rect();
        // All bounds below are in screen coordinates and are compared against this rectangle.
        root.getGlobalVisibleRect(screen);
        check(root, root, screen, faults);
        return faults;
    }

    private static void check(View root, View view, Rect screen, List<String> faults) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Children of an AbsListView are never walked, so list rows are not checked, though the
        // list itself still is.
        if (view instanceof ViewGroup && !(view instanceof AbsListView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                check(root, group.getChildAt(i), screen, faults);
            }
        }
        boolean text = view instanceof TextView && ((TextView) view).getText().length() > 0;
        boolean hint = view instanceof TextView && ((TextView) view).getHint() != null && ((TextView) view).getHint().length() > 0;
        // A view with no id, no text and no click is only scaffolding, so it gets no checks; its
        // children were already checked above.
        if (view.getId() == View.NO_ID && !text && !view.isClickable()) {
            return;
        }
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Built from the screen location and size; for example, a 300x48 view at (20,100) gives
        // Rect(20,100,320,148).
        Rect bounds = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
        String name = name(view);
        // A zero-size view is reported only when it has text, is clickable or is an image, for
        // example "Button#ok is 0x48 px". Nothing else is checked for it, since the later checks
        // need an area.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            if (text || view.isClickable() || view instanceof ImageView) {
                faults.add(name + " is " + view.getWidth() + "x" + view.getHeight() + " px");
            }
            return;
        }
        View scroller = scroller(view, root);
        // getGlobalVisibleRect returns false when no part of the view shows.
        if (scroller != null && !view.getGlobalVisibleRect(new Rect())) {
            return; // scrolled out of its list, pager or scroll view: a swipe brings it
        }
        // A scroller that moves sideways makes horizontal overflow expected, so only vertical
        // reach is trusted.
        boolean across = scroller != null && (scroller instanceof HorizontalScrollView || scroller.canScrollHorizontally(1)
                || scroller.canScrollHorizontally(-1) || scroller.getClass().getName().contains("ViewPager"));
        // Without a scroller, the whole view must lie inside the screen. Inside a vertical
        // scroller, only the left and right edges must. For example, with screen (0,0,1080,2220),
        // a view spanning x 1000 to 1100 fails here unless across is true.
        if ((scroller == null && !screen.contains(bounds))
                || (!across && (bounds.left < screen.left || bounds.right > screen.right))) {
            faults.add(name + " at " + bounds.toShortString() + " is off the screen " + screen.toShortString());
            return;
        }
        // intersect shrinks bounds to the on-screen overlap, so the probe point is the centre of
        // the visible part.
        if (view.isClickable() && view.isEnabled() && bounds.intersect(screen)) {
            View hit = hit(root, bounds.centerX(), bounds.centerY());
            // Hitting the view itself or one of its descendants is fine; any other clickable at
            // that point would take the touch first.
            if (hit != null && hit != view && !isAncestor(view, hit)) {
                faults.add(name + " is covered by " + name(hit));
            }
        }
        boolean image = view instanceof ImageView && ((ImageView) view).getDrawable() != null
                || view instanceof TextView && Arrays.stream(((TextView) view).getCompoundDrawables()).anyMatch(Objects::nonNull);
        // A button, or a clickable text or image view, with no text, hint, drawable or background
        // gives a user nothing to read or see.
        if ((view instanceof Button || view.isClickable() && (view instanceof TextView || view instanceof ImageView))
                && !text && !hint && !image && view.getBackground() == null) {
            faults.add(name + " has no word");
        }
        if (view instanceof TextView && text) {
            int background = backgroundColour(view);
            // Only the RGB bits are compared, so alpha differences are ignored. A result of 0
            // means the background is unknown; an opaque colour always has alpha 0xFF and so is
            // never 0.
            if (background != 0 && (background & 0xFFFFFF) == (((TextView) view).getCurrentTextColor() & 0xFFFFFF)) {
                faults.add(name + " has the colour of its background");
            }
        }
    }

    /** The nearest scrolling container between the view and the root, with which a user reaches it. */
    private static View scroller(View view, View root) {
        // The root itself is never counted. Class names are matched as text so that library
        // containers are recognised without referring to their types.
        for (ViewParent p = view.getParent(); p instanceof View && p != root; p = p.getParent()) {
            String type = p.getClass().getName();
            if (p instanceof ScrollView || p instanceof HorizontalScrollView || p instanceof AbsListView
                    || type.contains("RecyclerView") || type.contains("NestedScrollView")
                    || type.contains("ViewPager") || type.contains("WebView")) {
                return (View) p;
            }
        }
        return null;
    }

    /** The clickable view a touch at the point reaches: children drawn last first, as dispatch goes. */
    private static View hit(View view, int x, int y) {
        // An invisible view and everything under it take no touch.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // The test is half-open, like Rect: a point on the right or bottom edge is outside.
        if (x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The last child is drawn on top, so it is tried first.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = hit(group.getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        // A group none of whose children took the point answers for itself if it accepts clicks.
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private static boolean isAncestor(View ancestor, View view) {
        // Only parents are walked, so a view is never its own ancestor.
        for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            if (p == ancestor) {
                return true;
            }
        }
        return false;
    }

    private static int backgroundColour(View view) {
        // The walk starts at the view itself and moves up. A translucent ColorDrawable is passed
        // over; the first opaque one wins.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            Drawable background = v.getBackground();
            if (background instanceof ColorDrawable && Color.alpha(((ColorDrawable) background).getColor()) == 0xFF) {
                return ((ColorDrawable) background).getColor();
            } else if (background != null && !(background instanceof ColorDrawable)) {
                return 0; // a picture or shape: its colour is not known here
            }
        }
        return 0;
    }

    /** The view's class, id and text, for a fault line. */
    private static String name(View view) {
        StringBuilder name = new StringBuilder(view.getClass().getSimpleName());
        // Ids missing from the resources, such as generated ones, make the lookup throw, so the
        // number is shown instead.
        if (view.getId() != View.NO_ID && view.getId() > 0) {
            try {
                name.append('#').append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                name.append('#').append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            name.append(" \"").append(((TextView) view).getText()).append('"');
        }
        return name.toString();
    }

    /** Draws the root into a PNG file, to look at. */
    public static void picture(View root, File file) throws IOException {
        // The root must already be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Bitmap and BufferedImage both use packed ARGB ints, so the pixels are copied across
        // without conversion.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BufferedImage image = new BufferedImage(bitmap.getWidth(), bitmap.getHeight(), BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, bitmap.getWidth(), bitmap.getHeight(), pixels, 0, bitmap.getWidth());
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
    }
}
