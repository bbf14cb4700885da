/*
 * Drives the case library's presenters end to end against the server run by the Backend rule. Each
 * test signs in first, builds a presenter with an anonymous view, fires its request, then polls
 * with Wait.until until a view callback has filled one of the shared fields (detail, published,
 * changed) or a local list. The list, page and details helpers wrap that pattern, so tests can
 * read posts by id. changesView clears the changed flag each time it is built, so the view must be
 * made before its request is sent. Results are checked against the backend store, the OSS key in a
 * post's annex, and the local cache copies downloaded from that key.
 */
package com.jallalor.mds.sdk.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.maintaincase.model.CaseDetail;
import com.jallalor.mds.sdk.maintaincase.model.ItemAddImage;
import com.jallalor.mds.sdk.maintaincase.model.response.DescribeForResponseModel;
import com.jallalor.mds.sdk.maintaincase.model.response.CaseBaseFunction;
import com.jallalor.mds.sdk.maintaincase.presenter.AttachmentShowPresenter;
import com.jallalor.mds.sdk.maintaincase.presenter.CaseDetailBasePresenter;
import com.jallalor.mds.sdk.maintaincase.presenter.CaseListPresenter;
import com.jallalor.mds.sdk.maintaincase.presenter.CaseReleasePresenter;
import com.jallalor.mds.sdk.maintaincase.presenter.DescribeChoosePresenter;
import com.jallalor.mds.sdk.maintaincase.presenter.PicTextReleasePresenter;
import com.jallalor.mds.sdk.maintaincase.utils.MainCaseOssUtils;
import com.jallalor.mds.sdk.maintaincase.view.ICaseDetailView;
import com.jallalor.mds.sdk.maintaincase.view.ICaseListView;
import com.jallalor.mds.sdk.maintaincase.view.IVehicleCommonUsedView;
import com.jallalor.mds.sdk.maintaincase.view.IPicTextView;
import com.jallalor.mds.sdk.oss.callback.OSSCallbackGet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * The case library's posts: a post found in the list and read (joining the reader's
 * history, its author followed), the history cleared, and a post published with an attachment put
 * on OSS, read back and deleted.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class CasePostsJobTest {

    /**
     * Holds the photo written for publishing and the case cache folder; JUnit deletes it after
     * each test, so the files made in it never outlive a test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs the backend the presenters talk to; its server store is also queried directly to see
     * results a presenter does not report back.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * A resumed Activity built per test that serves as every presenter's context.
     */
    private Activity activity;
    /**
     * Session token from signIn; each request model is given it before its request is sent.
     */
    private String guid;
    /**
     * Filled only by detailView's success callback.
     */
    private CaseDetail detail;
    /**
     * Result type reported by the publish view; it stays null until the upload-and-publish chain
     * answers, which is what the wait watches.
     */
    private String published;
    /**
     * Set by the notifyChanged of the view most recently built by changesView.
     */
    private boolean changed;

    @Before
    public void signIn() throws Exception {
        // The Activity is built before signing in, so every presenter below gets a live context
        // together with the guid.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        guid = backend.signIn();
    }

    @Test
    public void postReadFromTheListJoinsTheHistoryUntilItIsDeleted() throws Exception {
        // Class 0 is the public list; searching it with this keyword must match exactly one seeded
        // post.
        List<CaseBaseFunction> found = list(0, "", "怠速");
        assertEquals(1, found.size());
        // Reading the post's detail is what later puts it at the head of the history list checked
        // below.
        CaseDetail read = details(found.get(0).getId());
        assertEquals(2, read.getUserId());

        CaseDetailBasePresenter follow = new CaseDetailBasePresenter(detailView());
        // getAttentionRequest hands back the request model so it can carry the guid before
        // addAttentionUser sends the author's id.
        follow.getAttentionRequest(true).setGuid(guid);
        follow.addAttentionUser(read.getUserId());
        // the presenter ignores the reply: wait for the backend to have it
        Wait.until(() -> backend.server.store().find("sdkFollows", "userId", "2") != null);

        // Class 1 with the history channel lists the reader's own history; the post read above, id
        // 1, must be its first entry.
        assertEquals(1, list(1, "history", null).get(0).getId());
        CaseReleasePresenter release = new CaseReleasePresenter(changesView());
        release.getCaseDeleteHistory().setGuid(guid);
        // History ids go as a string; here it names the single entry seen above.
        release.getCaseDeleteHistory().setHistoryIds("1");
        release.deleteHistory();
        Wait.until(() -> changed);
        // Once the only entry is deleted, the history page comes back as null rather than as an
        // empty list.
        assertNull(list(1, "history", null));
    }

    @Test
    public void descriptionTitlesOfferedForPublishingComeBySortNumberThenTitle() throws Exception {
        // No guid is set for this request; getDescribe signals completion through notifyChanged,
        // after which getData holds the titles.
        DescribeChoosePresenter titles = new DescribeChoosePresenter(changesView());
        titles.getDescribe();
        Wait.until(() -> changed);
        List<String> shown = new java.util.ArrayList<>();
        for (DescribeForResponseModel title : titles.getData()) {
            shown.add(title.getTitle());
        }
        // The expected order is the backend's sort number, then title; changing either ordering
        // changes this list.
        assertEquals(java.util.Arrays.asList("车辆信息", "故障原因", "故障现象", "解决方法"), shown);
    }

    @Test
    public void postPublishedWithAnAttachmentIsListedReadBackAndDeleted() throws Exception {
        File photo = tmp.newFile("idle.jpg");
        // The bytes are kept so the copy downloaded from OSS can be compared byte for byte.
        byte[] content = "jpeg bytes".getBytes(StandardCharsets.UTF_8);
        Files.write(photo.toPath(), content);
        PicTextReleasePresenter publish = new PicTextReleasePresenter(new IPicTextView() {
            // Only onResponse is observed: it records the result type, 10000 on success.
            // getUserName supplies the name that appears in the OSS key.
            @Override public void onResponse(String type, String value) { published = type; }
            @Override public String getUserName() { return "shop_manager"; }
            @Override public void loginAgain() { }
            @Override public Context getContext() { return activity; }
            @Override public void showMessage(String msg) { }
            @Override public void showView(int viewType) { }
        });
        publish.getCaseRelease().setGuid(guid);
        // Only the diagnosis section gets an image; the reason and resolve lists are set empty so
        // that nothing else is uploaded.
        publish.setDiagnoseList(Collections.singletonList(new ItemAddImage(photo.getPath(), 0, 10)));
        publish.setReasonList(Collections.<ItemAddImage>emptyList());
        publish.setResolveList(Collections.<ItemAddImage>emptyList());
        // Starts the upload at image index 0; publishing follows the upload, and onResponse is the
        // only signal that the whole chain has finished.
        publish.upLoadFile(0);
        Wait.until(() -> published != null);
        assertEquals("10000", published);

        // The new post is the user's only own release, so its id is taken from the first entry.
        List<CaseBaseFunction> mine = list(1, "myRelease", null);
        assertEquals(1, mine.size());
        String annex = details(mine.get(0).getId()).getAnnex();
        // The annex is JSON whose diagnosisImage.images array holds the OSS keys of the uploaded
        // pictures.
        String key = new com.google.gson.JsonParser().parse(annex).getAsJsonObject()
                .getAsJsonObject("diagnosisImage").getAsJsonArray("images").get(0).getAsString();
        assertTrue(key.startsWith("repair/case/shop_manager/") && key.endsWith("/idle.jpg"));
        // Downloads go to the static WorkPath.mCaseCache, pointed here into the temp folder; the
        // trailing separator is needed because file names are appended to it, as other.jpg is
        // below.
        WorkPath.mCaseCache = tmp.newFolder("MDS", "CaseCache").getPath() + File.separator;
        final String[] local = new String[1];
        final List<String> shown = new java.util.ArrayList<>();
        AttachmentShowPresenter attachment = new AttachmentShowPresenter(activity);
        // The handler runs on the main looper. Message code 2 carries the local path of the copy,
        // and any other code is recorded as failed; each result is also appended to shown.
        attachment.setHandler(new Handler(Looper.getMainLooper(), m -> {
            local[0] = m.what == 2 ? (String) m.obj : "failed";
            shown.add(local[0]);
            return true;
        }));
        attachment.getAttachment(key, 10);
        Wait.until(() -> local[0] != null);
        File cached = new File(local[0]);
        assertArrayEquals(content, Files.readAllBytes(cached.toPath()));
        // another attachment shown while a download waits (the OSS thread held): each keeps its name
        final CountDownLatch held = new CountDownLatch(1);
        // The failure callback for this missing key blocks on held, so the OSS thread stays busy
        // until countDown below releases it.
        MainCaseOssUtils.getInstance(activity).getClientUtils().asyncGetFileSimple("none", new OSSCallbackGet() {
            @Override public void getProgress(int progress) { }
            @Override public void getSuccess(InputStream is) { }
            @Override public void getFail(String error) { try { held.await(); } catch (InterruptedException e) { } }
        });
        // other.jpg is already in the cache, so its request can be answered from the file while
        // the download of key is still waiting.
        String other = WorkPath.mCaseCache + "other.jpg";
        Files.write(new File(other).toPath(), new byte[] {1});
        // Deleting the first copy forces key to be downloaded again.
        assertTrue(cached.delete());
        shown.clear();
        attachment.getAttachment(key, 10);
        attachment.getAttachment("repair/other.jpg", 10);
        held.countDown();
        Wait.until(() -> shown.size() == 2);
        // The cached file answers first. The download of key finishes second and still reports its
        // own path, not the name from the request made after it.
        assertEquals(java.util.Arrays.asList(other, cached.getPath()), shown);
        assertArrayEquals(content, Files.readAllBytes(cached.toPath()));
        assertTrue(new File(other).delete());
        // with the cache folder gone the copy can't be written: a failure, not a path
        assertTrue(cached.delete() && cached.getParentFile().delete());
        // Reset so the wait below can only end on this request's result.
        local[0] = null;
        attachment.getAttachment(key, 10);
        Wait.until(() -> local[0] != null);
        assertEquals("failed", local[0]);

        CaseReleasePresenter release = new CaseReleasePresenter(changesView());
        release.getCaseDeleteMyCase().setGuid(guid);
        // Deleting one's own case takes the post id from the myRelease list, as a string.
        release.getCaseDeleteMyCase().setId(String.valueOf(mine.get(0).getId()));
        release.deleteMyCase();
        Wait.until(() -> changed);
        // An emptied myRelease page is an empty list, not null as the history page is.
        assertTrue(list(1, "myRelease", null).isEmpty());
    }

    /**
     * Delegates to page with this test's activity and guid.
     */
    private List<CaseBaseFunction> list(int classType, String channel, String search) throws Exception {
        return page(activity, guid, classType, channel, search);
    }

    /** A page of the public posts (class 0) or of one of the user's own lists (class 1). */
    static List<CaseBaseFunction> page(final Context context, String guid, int classType, String channel,
                                       String search) throws Exception {
        // Collects each page the view reports; only the first is returned and later pages are
        // ignored.
        final List<List<CaseBaseFunction>> answer = new java.util.ArrayList<>();
        CaseListPresenter caseList = new CaseListPresenter(new ICaseListView() {
            @Override public void onError() { }
            // The list may be null, as the history page shows, and is handed back as it is.
            @Override public void onGetNewsListSuccess(List<CaseBaseFunction> list, String message) { answer.add(list); }
            @Override public void notifyView() { }
            @Override public String getUserName() { return "shop_manager"; }
            @Override public void loginAgain() { }
            @Override public Context getContext() { return context; }
            @Override public void showMessage(String msg) { }
            @Override public void showView(int viewType) { }
        });
        caseList.setClassType(classType);
        caseList.getRequestModel().setGuid(guid);
        if (search != null) {
            ((com.jallalor.mds.sdk.maintaincase.model.request.CaseListForRequestModel) caseList.getRequestModel()).setSearch(search);
        }
        // Always asks for the first page.
        caseList.setPage(1);
        // The channel selects one of the user's lists, such as history or myRelease; the public
        // search passes an empty string.
        caseList.getCaseList(channel);
        Wait.until(() -> !answer.isEmpty());
        return answer.get(0);
    }

    private CaseDetail details(int id) throws Exception {
        // Cleared first so the wait can only end on this request's reply and not on an earlier
        // one.
        detail = null;
        CaseDetailBasePresenter details = new CaseDetailBasePresenter(detailView());
        details.getRequestModel().setGuid(guid);
        details.getRequestModel().setId(String.valueOf(id));
        details.getCaseDetail();
        Wait.until(() -> detail != null);
        return detail;
    }

    private ICaseDetailView detailView() {
        return new ICaseDetailView() {
            // Only success is recorded; onError leaves detail null, so the caller keeps waiting.
            @Override public void onGetNewsDetailSuccess(CaseDetail bean) { detail = bean; }
            @Override public void onError() { }
        };
    }

    private IVehicleCommonUsedView changesView() {
        // The flag is cleared when the view is built, so building a view is what starts a new
        // wait.
        changed = false;
        return new IVehicleCommonUsedView() {
            @Override public void notifyChanged() { changed = true; }
            @Override public String getUserName() { return "shop_manager"; }
            @Override public void loginAgain() { }
            @Override public Context getContext() { return activity; }
            @Override public void showMessage(String msg) { }
            @Override public void showView(int viewType) { }
        };
    }
}
