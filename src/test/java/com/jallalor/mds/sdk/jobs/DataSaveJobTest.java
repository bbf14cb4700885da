package com.jallalor.mds.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jallalor.mds.sdk.datasave.SaveDataToFile;
import com.jallalor.mds.sdk.datasave.model.DataQueue;
import com.jallalor.mds.sdk.datasave.presenter.TxtReplaySavePresenter;
import com.jallalor.mds.sdk.datasave.presenter.TxtReplayShowPresenter;
import com.jallalor.mds.sdk.datasave.views.ITxtReplaySaveView;
import com.jallalor.mds.sdk.datasave.views.ITxtReplayShowView;
import com.jallalor.mds.sdk.fatallog.LocalFileExceptionHandler;
import com.jallalor.mds.sdk.model.DataStreamInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

/** Job 5: a data-stream snapshot saved to a replay file, then replayed from it; crash logs. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class DataSaveJobTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Integer finished;
    private DataQueue replayed;

    @Test
    public void savedSnapshotIsReplayedFromItsFile() throws Exception {
        String dir = tmp.getRoot().getPath() + File.separator;
        TxtReplaySavePresenter save = new TxtReplaySavePresenter(new ITxtReplaySaveView() {
            @Override public void TimeRefrash(int time) { }
            @Override public void FrameRefrash(int frame) { }
            @Override public void finish(int result) { finished = result; }
        });
        save.deal(dir, "VW_stream.txt", 101);

        DataStreamInfo rpm = new DataStreamInfo();
        rpm.setStrID("DS01");
        rpm.setStrCaption("Engine speed");
        rpm.setStrUnit("rpm");
        rpm.setStrValue("780");
        SaveDataToFile.getInstance().saveData(Collections.singletonList(rpm), false);
        Wait.until(() -> finished != null);
        assertEquals(101, (int) finished);
        save.closeAll();

        TxtReplayShowPresenter replay = new TxtReplayShowPresenter(new ITxtReplayShowView() {
            @Override public void updateData(DataQueue dataQueue) { replayed = dataQueue; }
            @Override public void setSeekBarProgress(double percent, int progress) { }
            @Override public void setTime(int timeCurrent, int timeSum) { }
            @Override public void setFram(int frameCurrent, int frameSum) { }
        });
        assertTrue(replay.setFilePath(dir + "VW_stream.txt"));
        replay.readNextLine();
        DataStreamInfo back = replayed.getObjects().get(0);
        assertEquals("Engine speed", back.getStrCaption());
        assertEquals("780", back.getStrValue());
        replay.close();
    }

    @Test
    public void crashIsWrittenToTheCrashLogFolder() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        new LocalFileExceptionHandler(app).handleException(new IllegalStateException("VCI lost"));

        File[] logs = new File(LocalFileExceptionHandler.getDiskCacheDir(app), "crashlog").listFiles();
        assertEquals(1, logs.length);
        assertTrue(logs[0].getName().startsWith("crash_"));
        String text = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("IllegalStateException: VCI lost"));
    }
}
