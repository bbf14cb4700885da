package com.belvevia.formaintenance.store;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.jallalor.arch.ui.widget.CenterToolBar;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import com.belvevia.formaintenance.personal.Backend;

import static org.robolectric.Shadows.shadowOf;

/** Reads a store screen and works its toolbar menu, pickers and photo slots. */
public final class StoreScreens {
    private StoreScreens() {
    }

    /**
     * The id must name a TextView or a subclass such as EditText; any other view fails the cast.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Runs an item of the screen's toolbar menu. */
    static void menu(View screen, int item) {
        // The toolbar is found by R.id.toolBar inside the given screen, so the item must be on
        // that screen's menu.
        screen.<CenterToolBar>findViewById(R.id.toolBar).getMenu().performIdentifierAction(item, 0);
    }

    /** Taps the list's row that shows the label, once the list is loaded (brand and service pickers). */
    static void tick(ListView list, String label) {
        // A list that has not loaded yet would otherwise fail at once with "no row".
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh, with no view to recycle, so rows outside the visible area
            // are found without a layout pass.
            View row = list.getAdapter().getView(i, null, list);
            if (withText(row, label) != null) {
                // The position is also passed as the item id.
                list.performItemClick(row, i, i);
                return;
            }
        }
        // Fails the test when no row shows the label.
        throw new AssertionError("no row " + label);
    }

    /** The first view under root showing exactly the label, or null. */
    static View withText(View root, String label) {
        // Only an exact match counts, so a label with extra text or spaces is missed. The search
        // is depth-first, and the first match in child order wins.
        if (root instanceof TextView && label.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Picks a photo as a user does: the view that opens the picker (an empty picture slot's ivPic,
     * a head image), "从相册选择" in the
     * image-picker stand-in's dialog, and the gallery's answer (a small JPEG) back to the host.
     */
    public static void pickFromGallery(Activity host, View opener) {
        // Camera and storage access are granted up front so that opening the picker does not stop
        // at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        opener.performClick();
        // Item 1 is the dialog's second entry, "从相册选择".
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        // Each pick gets a new URI and its own stream, because a ByteArrayInputStream can be read
        // only once.
        Uri photo = Uri.parse("content://media/external/images/media/" + System.nanoTime());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // An 8x8 bitmap compressed as JPEG at quality 90 stands for the chosen picture.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        shadowOf(host.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(jpeg.toByteArray()));
        // Answers the exact intent the host started, with RESULT_OK and the photo's URI as the
        // data.
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
    }
}
