/*
 * Builds a header TextView and a three-row ListView, lays each out at a fixed size, and runs
 * PdfCreatViewPresenter on the test thread to write report.pdf into a temporary folder. The list
 * reaches the presenter through the SaveDataToFile singleton, and the header through
 * addHeaderView. PDFBox then reads the file back to check for one page per view, each page as high
 * as its view. Native graphics mode is set so that drawing the views produces real pixels.
 */
package com.jallalor.mds.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalor.mds.sdk.datasave.SaveDataToFile;
import com.jallalor.mds.sdk.datasave.presenter.PdfCreatViewPresenter;
import com.jallalor.mds.sdk.datasave.views.IPdfCreatView;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;

/**
 * The PDF report: the report header and the rows of the diagnosis list are drawn and put on
 * pages through the iText stand-in (stubs/itext, PDFBox).
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfReportJobTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set by the view's finish callback; run() is called directly on the test thread, so the flag
     * is checked without waiting.
     */
    private boolean finished;

    @Test
    public void reportHasAHeaderPageAndAPageOfListRows() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView rows = new ListView(activity);
        rows.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList("P0100 Mass air flow circuit", "C0123 stored", "Engine speed 750 rpm")));
        // Views must be measured and laid out before they can be drawn; the list's height of 1600
        // becomes the height of the second page asserted below.
        layout(rows, 1836, 1600);
        SaveDataToFile.getInstance().setListViewFromDiagView(rows);
        TextView header = new TextView(activity);
        header.setText("Diagnosis report LSVAB4180F2100001");
        layout(header, 1836, 600);
        File folder = tmp.newFolder("report");

        new PdfCreatViewPresenter(new IPdfCreatView() {
            @Override public Bitmap getPdfMark() { return null; }
            @Override public void finish() { finished = true; }
            @Override public View addHeaderView() { return header; }
        }, folder.getPath(), "report.pdf").run();

        assertTrue(finished);
        try (PDDocument pdf = PDDocument.load(new File(folder, "report.pdf"))) {
            // Page 0 holds the 600-high header and page 1 the 1600-high list; the 0.5 delta allows
            // for float rounding of the media box.
            assertEquals(2, pdf.getNumberOfPages());
            assertEquals(600f, pdf.getPage(0).getMediaBox().getHeight(), 0.5f);
            assertEquals(1600f, pdf.getPage(1).getMediaBox().getHeight(), 0.5f);
            // the rows are one drawn image on their page
            assertTrue(pdf.getPage(1).getResources().getXObjectNames().iterator().hasNext());
        }
    }

    /**
     * Measures with EXACTLY specs so the view takes precisely width by height, then lays it out at
     * the origin; without this the view's size would be zero and nothing would be drawn.
     */
    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }
}
