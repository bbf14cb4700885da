package com.jallalor.mds.sdk.tpms;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The TPMS tool's serial port, opened as its device file. The line speed is not set: the port is
 * used at the speed it is already set to, and tcflush() only flushes the output stream. Opening
 * fails with an IOException where the device file does not exist or cannot be opened.
 */
public class SerialPort {
    private final FileInputStream mInput;
    private final FileOutputStream mOutput;

    public SerialPort(File device, int baudrate, int flags) throws IOException {
        // Checked first so the IOException names the device; the port needs both read and write
        // access.
        if (!device.exists() || !device.canRead() || !device.canWrite()) {
            throw new IOException("cannot open " + device);
        }
        // Two separate streams on the same device file; close() closes both.
        mInput = new FileInputStream(device);
        mOutput = new FileOutputStream(device);
    }

    public InputStream getInputStream() {
        return mInput;
    }

    public OutputStream getOutputStream() {
        return mOutput;
    }

    /**
     * A failed flush is printed, not thrown, so callers cannot tell it happened.
     */
    public void tcflush() {
        try {
            mOutput.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void close() throws IOException {
        mInput.close();
        mOutput.close();
    }
}
