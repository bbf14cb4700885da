/*
 * Covers the data-stream save and replay chain. A TxtReplaySavePresenter opens a replay file
 * through deal; rows handed to the SaveDataToFile singleton are written to that file and reported
 * back as frame counts or a finish code. A TxtReplayShowPresenter then reads the file back, one
 * frame per readNextLine. Other tests check that a suspended RunnableReadData thread ends on close
 * without another read, that the saved-data browser walks the folders down to the saved file, and
 * that LocalFileExceptionHandler writes a crash log.
 */
package com.jallalor.mds.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jallalor.mds.sdk.datasave.SaveDataToFile;
import com.jallalor.mds.sdk.datasave.core.RunnableReadData;
import com.jallalor.mds.sdk.datasave.model.DataQueue;
import com.jallalor.mds.sdk.datasave.model.DataSaveMenu;
import com.jallalor.mds.sdk.datasave.presenter.DataSaveShowPresenter;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** A data-stream snapshot saved to a replay file, then replayed from it; crash logs. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class DataSaveJobTest {

    /**
     * Each test's replay folders and files live here and are removed afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Finish code passed to a save view. It stays null until a save reports, which is what the
     * waits watch.
     */
    private Integer finished;
    /**
     * The DataQueue last delivered to the replay view.
     */
    private DataQueue replayed;

    @Test
    public void savedSnapshotIsReplayedFromItsFile() throws Exception {
        // The directory ends in a separator because deal and setFilePath get the file name
        // appended to it.
        String dir = tmp.getRoot().getPath() + File.separator;
        TxtReplaySavePresenter save = new TxtReplaySavePresenter(new ITxtReplaySaveView() {
            @Override public void TimeRefrash(int time) { }
            @Override public void FrameRefrash(int frame) { }
            @Override public void finish(int result) { finished = result; }
        });
        // The code 101 comes back unchanged through finish, as the assertion below checks.
        save.deal(dir, "VW_stream.txt", 101);

        // Saving through the shared singleton reaches the file opened by deal; under code 101 a
        // single row is enough for finish to be called.
        SaveDataToFile.getInstance().saveData(Collections.singletonList(value("Engine speed", "780", "rpm")), false);
        Wait.until(() -> finished != null);
        assertEquals(101, (int) finished);
        // Releases the file before the replay opens it.
        save.closeAll();

        TxtReplayShowPresenter replay = new TxtReplayShowPresenter(new ITxtReplayShowView() {
            @Override public void updateData(DataQueue dataQueue) { replayed = dataQueue; }
            @Override public void setSeekBarProgress(double percent, int progress) { }
            @Override public void setTime(int timeCurrent, int timeSum) { }
            @Override public void setFram(int frameCurrent, int frameSum) { }
        });
        assertTrue(replay.setFilePath(dir + "VW_stream.txt"));
        // One read delivers the first frame through updateData within the call, so replayed is set
        // without a wait.
        replay.readNextLine();
        DataStreamInfo back = replayed.getObjects().get(0);
        assertEquals("Engine speed", back.getStrCaption());
        assertEquals("780", back.getStrValue());
        replay.close();
    }

    @Test
    public void recordedStreamIsReplayedFrameByFrameWithItsUnits() throws Exception {
        String dir = tmp.getRoot().getPath() + File.separator;
        final int[] recorded = {0};
        TxtReplaySavePresenter record = new TxtReplaySavePresenter(new ITxtReplaySaveView() {
            @Override public void TimeRefrash(int time) { }
            @Override public void FrameRefrash(int frame) { recorded[0] = frame; }
            @Override public void finish(int result) { finished = result; }
        });
        // Under code 103 each saved row is counted as a frame through FrameRefrash instead of
        // ending the save.
        record.deal(dir, "VW_record.txt", 103);
        SaveDataToFile.getInstance().saveData(Collections.singletonList(value("Coolant temperature", "85", "°C")), false);
        // Waiting for each frame count before the next save keeps the two rows in separate frames.
        Wait.until(() -> recorded[0] == 1);
        SaveDataToFile.getInstance().saveData(Collections.singletonList(value("Coolant temperature", "86", "°C")), false);
        Wait.until(() -> recorded[0] == 2);
        // A second deal with the same file and code ends the recording and reports 103 through
        // finish before it returns.
        record.deal(dir, "VW_record.txt", 103);
        assertEquals(103, (int) finished);
        record.closeAll();

        final List<DataQueue> frames = new ArrayList<>();
        TxtReplayShowPresenter replay = new TxtReplayShowPresenter(new ITxtReplayShowView() {
            @Override public void updateData(DataQueue dataQueue) { frames.add(dataQueue); }
            @Override public void setSeekBarProgress(double percent, int progress) { }
            @Override public void setTime(int timeCurrent, int timeSum) { }
            @Override public void setFram(int frameCurrent, int frameSum) { }
        });
        assertTrue(replay.setFilePath(dir + "VW_record.txt"));
        // each read plays the next frame; the one after the last ends the replay
        replay.readNextLine();
        replay.readNextLine();
        replay.readNextLine();
        // Three reads give two frames: the third read reaches the end and adds nothing.
        assertEquals(2, frames.size());
        for (int i = 0; i < 2; i++) {
            assertEquals(i + 1, frames.get(i).getFrame());
            // Frame i holds the i-th value saved, 85 and then 86, with its unit kept.
            assertEquals(String.valueOf(85 + i), frames.get(i).getObjects().get(0).getStrValue());
            assertEquals("°C", frames.get(i).getObjects().get(0).getStrUnit());
        }
    }

    @Test
    public void pausedReplayReaderEndsWhenClosed() throws Exception {
        AtomicInteger reads = new AtomicInteger();
        // The runnable calls the counter once per read, with a 10 ms sleep between reads.
        RunnableReadData reader = new RunnableReadData(reads::incrementAndGet);
        reader.setSleepTime(10);
        Thread thread = new Thread(reader);
        thread.start();
        reader.suspend();
        // Waiting for the WAITING state makes sure the thread is parked before the read count is
        // taken.
        Wait.until(() -> thread.getState() == Thread.State.WAITING);
        int before = reads.get();
        // the replay screen is left while paused: the reader ends without another read
        reader.close();
        // The thread gets three seconds to end; if it is still alive after that, the test fails.
        thread.join(3000);
        assertFalse(thread.isAlive());
        assertEquals(before, reads.get());
    }

    @Test
    public void savedSnapshotIsListedAndKeptWhenItsFolderIsOpened() throws Exception {
        // The saved file sits at REPLAY/DATA_STREAM under the root the browser is given.
        File replays = tmp.newFolder("REPLAY", "DATA_STREAM");
        TxtReplaySavePresenter save = new TxtReplaySavePresenter(new ITxtReplaySaveView() {
            @Override public void TimeRefrash(int time) { }
            @Override public void FrameRefrash(int frame) { }
            @Override public void finish(int result) { finished = result; }
        });
        save.deal(replays.getPath() + File.separator, "VW_stream.txt", 101);
        SaveDataToFile.getInstance().saveData(Collections.singletonList(value("Engine speed", "780", "rpm")), false);
        Wait.until(() -> finished != null);
        save.closeAll();

        // the saved-data browser from the user's folder: REPLAY, then DATA_STREAM and its file
        DataSaveShowPresenter browser = new DataSaveShowPresenter(RuntimeEnvironment.getApplication(), null);
        browser.setRootPath(tmp.getRoot().getPath());
        DataSaveMenu folder = new DataSaveMenu();
        folder.setMenuPath(tmp.getRoot().getPath());
        for (String name : new String[] {"REPLAY", "DATA_STREAM", "VW_stream.txt"}) {
            // Each pass lists the current folder's entries and steps into the one named next; a
            // missing step fails with that name.
            browser.parseDataSaveMenuForPath(folder, true);
            folder = browser.getDataMenuList().stream().filter(m -> name.equals(m.getMenuName())).findFirst().orElse(null);
            assertNotNull(name, folder);
        }
        // Browsing into the folders must leave the file in place.
        assertTrue(new File(replays, "VW_stream.txt").isFile());
    }

    /**
     * Builds one data-stream row with the fixed id DS01; only caption, value and unit vary between
     * tests.
     */
    private static DataStreamInfo value(String caption, String value, String unit) {
        DataStreamInfo info = new DataStreamInfo();
        info.setStrID("DS01");
        info.setStrCaption(caption);
        info.setStrUnit(unit);
        info.setStrValue(value);
        return info;
    }

    @Test
    public void crashIsWrittenToTheCrashLogFolder() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // handleException is called directly, so no thread has to die for the log to be written.
        new LocalFileExceptionHandler(app).handleException(new IllegalStateException("VCI lost"));

        // The log folder is crashlog under getDiskCacheDir, and it must hold exactly one file,
        // named with the crash_ prefix.
        File[] logs = new File(LocalFileExceptionHandler.getDiskCacheDir(app), "crashlog").listFiles();
        assertEquals(1, logs.length);
        assertTrue(logs[0].getName().startsWith("crash_"));
        String text = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
        // The log text is passed as the message, so a failure shows what was written.
        assertTrue(text, text.contains("IllegalStateException: VCI lost"));
    }
}
