package com.jallalor.mds.sdk.utils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;

/**
 * Line-wise moves through a saved data file (one JSON frame a line, gb2312 as the replay writers
 * write it) for the replay: the last line, the next line from the file pointer, and the line before
 * the one just read.
 */
public class RandomAccessFileUtils {
    /**
     * Must match the writers' charset. Cutting at CR/LF bytes is sound because GB2312 multibyte
     * characters use only bytes of 0xA1 and above.
     */
    private static final Charset GB2312 = Charset.forName("GB2312");

    /** The last non-empty line; the file pointer is left after it. */
    public static String readLastLine(RandomAccessFile file) throws IOException {
        // An empty file, or one of line ends only, ends with pos -1 and gives "".
        long pos = file.length() - 1;
        // skip line ends at the end of the file
        while (pos >= 0 && isLineEnd(byteAt(file, pos))) {
            pos--;
        }
        long end = pos + 1;
        // For "ab\ncd\n" the first loop stops at d (pos 4), so end is 5; this loop stops at the \n
        // at 2, giving bytes 3..4, "cd".
        while (pos >= 0 && !isLineEnd(byteAt(file, pos))) {
            pos--;
        }
        return readRange(file, pos + 1, end);
    }

    /**
     * The line from the file pointer on, or null at the end; the pointer is left after its line
     * end, at the next line.
     */
    public static String readNextLine(RandomAccessFile file) throws IOException {
        long start = file.getFilePointer();
        // readLine only moves the pointer past the line end. It decodes one byte per char, so the
        // text is read again as GB2312.
        if (file.readLine() == null) {
            return null;
        }
        long next = file.getFilePointer();
        // trimEnd drops the CR/LF readLine stepped over: "cd\r\n" from 3 gives next 7 and text
        // bytes 3..4.
        String line = readRange(file, start, trimEnd(file, start, next));
        // readRange moved the pointer; this puts it back at the next line.
        file.seek(next);
        return line;
    }

    /**
     * The line before the one that ends at the file pointer; the pointer is left after the line
     * returned, so the next readNextLine gives the line that followed it. Null at the start.
     */
    public static String readPrevLine(RandomAccessFile file) throws IOException {
        // Expects the pointer just after a line end, where readNextLine leaves it. In
        // "ab\ncd\nef\n" at 9 it gives "cd" and leaves the pointer at 6, before "ef". Blank lines
        // count as line ends and are skipped.
        long pos = file.getFilePointer() - 1;
        // back over the line ends and the current line
        while (pos >= 0 && isLineEnd(byteAt(file, pos))) {
            pos--;
        }
        while (pos >= 0 && !isLineEnd(byteAt(file, pos))) {
            pos--;
        }
        while (pos >= 0 && isLineEnd(byteAt(file, pos))) {
            pos--;
        }
        // No line before the current one: the pointer goes to 0, so readNextLine starts again at
        // the first line.
        if (pos < 0) {
            file.seek(0);
            return null;
        }
        long end = pos + 1;
        while (pos >= 0 && !isLineEnd(byteAt(file, pos))) {
            pos--;
        }
        String line = readRange(file, pos + 1, end);
        // Seek to the end of the returned line and let readLine step over its CR/LF, so the
        // pointer sits at the following line.
        file.seek(end);
        file.readLine();
        return line;
    }

    private static long trimEnd(RandomAccessFile file, long start, long end) throws IOException {
        while (end > start && isLineEnd(byteAt(file, end - 1))) {
            end--;
        }
        return end;
    }

    private static int byteAt(RandomAccessFile file, long pos) throws IOException {
        file.seek(pos);
        return file.read();
    }

    private static boolean isLineEnd(int b) {
        return b == '\n' || b == '\r';
    }

    private static String readRange(RandomAccessFile file, long start, long end) throws IOException {
        if (end <= start) {
            return "";
        }
        byte[] bytes = new byte[(int) (end - start)];
        file.seek(start);
        file.readFully(bytes);
        return new String(bytes, GB2312);
    }
}
