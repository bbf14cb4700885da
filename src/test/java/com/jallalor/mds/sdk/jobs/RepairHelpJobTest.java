/*
 * Exercises two presenters whose answers arrive through view callbacks: RemoteMessageGetPresenter
 * for remote assistance and OperativeSkillsPresenter for repair documents. Every callback writes
 * into the single answer field. ask() clears that field, makes one call, waits for the field to be
 * filled and casts the value to the caller's type, so calls must run one at a time. Each step
 * feeds the next: the request's id drives the list, start and cancel calls, and each brand, series
 * and model number selects the next list.
 */
package com.jallalor.mds.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.jallalor.mds.sdk.remote.model.RemoteAssistanceRequest;
import com.jallalor.mds.sdk.remote.model.RemoteAssistanceRespond;
import com.jallalor.mds.sdk.remote.model.RemoteDiagnosisMessage;
import com.jallalor.mds.sdk.remote.model.ServiceResponse;
import com.jallalor.mds.sdk.remote.presenter.RemoteMessageGetPresenter;
import com.jallalor.mds.sdk.remote.view.IBaseRemoteMessageView;
import com.jallalor.mds.sdk.repairdata.model.BaseBrand;
import com.jallalor.mds.sdk.repairdata.model.ChooseBrandResponse;
import com.jallalor.mds.sdk.repairdata.model.ChooseSeriesResponse;
import com.jallalor.mds.sdk.repairdata.model.ChooseVehicleResponse;
import com.jallalor.mds.sdk.repairdata.model.TypeGetDocumentResponse;
import com.jallalor.mds.sdk.repairdata.operativeskills.OperativeSkillsPresenter;
import com.jallalor.mds.sdk.technicalbean.IMvpView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Remote assistance (asked for, listed, started with its remote code, cancelled) and the
 * repair-document library (brand, series, model, a model's documents, one downloaded). The SDK
 * takes these calls' method names from the host; the stand-in answers them as ims.remote.* and
 * ims.repair.document.*.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class RepairHelpJobTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Rule
    public Backend backend = new Backend();

    private Activity activity;
    /**
     * Holds the last callback value; the failure callbacks store the strings failed or error,
     * which then give a ClassCastException where the caller uses the typed result.
     */
    private Object answer;

    @Before
    public void host() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void remoteAssistanceIsListedStartedWithItsCodeAndCancelled() throws Exception {
        // signIn on the backend rule returns the guid that every remote call passes.
        String guid = backend.signIn();
        RemoteMessageGetPresenter remote = new RemoteMessageGetPresenter(new IBaseRemoteMessageView() {
            @Override public void onSuccess(Object data) { answer = data; }
            @Override public void onFailed() { answer = "failed"; }
            @Override public void onComplete(Object data) { answer = data; }
            @Override public void loginAgain() { }
            @Override public Activity getActivity() { return activity; }
            @Override public SharedFileUtils getSharedFileUtils() { return null; }
        });
        String url = Config.NEW_CLIENT_SERVER_BASE;
        // The response's data carries the new assistance id; the remote code RC-4821 given here is
        // what startRemoteAssistance is expected to return later.
        int id = this.<RemoteAssistanceRequest>ask(() -> remote.requestRemoteAssistance(url, "ims.remote.request", guid,
                "shop_manager", "RC-4821", "LSVAB2180E2000001", "misfire under load", "019021")).getData().getId();

        RemoteDiagnosisMessage list = ask(() -> remote.getRemoteDiagnosisMessage(url, "ims.remote.list", guid, "shop_manager", 1, "019021"));
        assertEquals(1, list.getData().size());
        assertEquals(id, list.getData().get(0).getId());

        assertEquals("RC-4821", this.<RemoteAssistanceRespond>ask(() -> remote.startRemoteAssistance(url, "ims.remote.start", guid,
                "shop_manager", String.valueOf(id))).getData().getRemoteCode());

        // Cancelling is expected to return result 10000, and listing again afterwards returns
        // result 24001 instead of a list.
        assertEquals("10000", this.<ServiceResponse>ask(() -> remote.cancelRemoteAssistance(url, "ims.remote.cancel", guid, id)).getResult());
        assertEquals("24001", this.<RemoteDiagnosisMessage>ask(() -> remote.getRemoteDiagnosisMessage(url, "ims.remote.list", guid,
                "shop_manager", 1, "019021")).getResult());
    }

    @Test
    public void modelDocumentIsFoundThroughBrandAndSeriesAndDownloaded() throws Exception {
        OperativeSkillsPresenter library = new OperativeSkillsPresenter(activity, new IMvpView() {
            @Override public void showLoading() { }
            @Override public void hideLoading() { }
            @Override public void onSuccess(Object bean) { answer = bean; }
            @Override public void onError(String ex, int isOnLine) { answer = "error"; }
        });
        // Each level takes the first entry of the previous list and passes its number to the next
        // lookup: brand, then series, then model.
        BaseBrand brand = this.<ChooseBrandResponse>ask(() -> library.getChooseBrandList("ims.repair.document.brand.list"))
                .getBrands().get(0);
        BaseBrand series = this.<ChooseSeriesResponse>ask(() -> library.getChooseSeriesList("ims.repair.document.series.list",
                brand.getNumber())).getSeriess().get(0);
        BaseBrand model = this.<ChooseVehicleResponse>ask(() -> library.getChooseVehicleList("ims.repair.document.model.list",
                series.getNumber())).getModels().get(0);
        TypeGetDocumentResponse documents = ask(() -> library.getDocumentListPresenter(model.getNumber(), 1, "1",
                "ims.repair.document.list", 0));
        // Exactly one document is expected for the chosen model; its URL is downloaded below.
        assertEquals(1, documents.getDocuments().size());

        File folder = tmp.newFolder("RepairData");
        // A one-element array lets the lambda record the final progress, since a local variable
        // captured by a lambda must be effectively final.
        final Progress[] done = new Progress[1];
        library.progressBarPresenter(progress -> {
            // Only status 4 or 5 is kept, so the wait ends on either value; the test then expects
            // 5.
            if (progress.status == 4 || progress.status == 5) {
                done[0] = progress;
            }
        }, documents.getDocuments().get(0).getUrl(), folder.getPath() + File.separator, "ignition.pdf");
        Wait.until(() -> done[0] != null);
        assertEquals(5, done[0].status);
        File pdf = new File(folder, "ignition.pdf");
        assertTrue(library.pdfExistenceLocal(pdf.getPath()));
        // ISO-8859-1 maps every byte to one character, so searching the binary PDF for plain text
        // cannot fail on bytes that do not decode.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).contains("ignition circuit"));
    }

    /** The presenter's answer to the view for one call. */
    @SuppressWarnings("unchecked")
    private <T> T ask(Runnable call) throws Exception {
        // Cleared first, so a value left from the previous call cannot end this call's wait early.
        answer = null;
        call.run();
        Wait.until(() -> answer != null);
        return (T) answer;
    }
}
