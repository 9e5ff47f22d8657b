/*
 * Callers on any thread append text under the tracer's own lock, and one HandlerThread per tracer
 * runs the flusher, with OldFileCleaner ahead of it because it is posted first. Two LogBuffers
 * take turns: flush swaps them under that same lock, so appends keep filling the fresh one while
 * the old one is written. The chars array is both what LogBuffer.writeTo is given and the lock
 * that lets only one flush run at a time.
 */
package app.trace.log;

import android.os.Handler;
import android.os.HandlerThread;

import app.util.LogBuffer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * Writes log text into rolling files as its config says: a folder per day (yyyy-MM-dd) under
 * config.dir, files "N" + suffix in it, a new N once a file would pass maxSize, at most blockCount
 * files per folder (the lowest N go first). Text is buffered in a LogBuffer and written on a thread
 * of its own every flushInterval, or at once when bufferSize chars are waiting. Folders older than
 * keepPeriod are removed by OldFileCleaner when the tracer starts.
 */
public class FileTracer {
    public final RollingFileConfig config;
    public final Handler handler;
    /**
     * Sized from bufferSize but at least 1, so a zero or negative bufferSize still gives an array;
     * its monitor also serialises flushes.
     */
    public final char[] chars;
    public LogBuffer buffer = new LogBuffer();
    public LogBuffer spare = new LogBuffer();
    /**
     * Guarded by this. It is true while a flusher is posted, so a run of small appends posts at
     * most one delayed flush.
     */
    public boolean flushScheduled;

    public final Runnable flusher = new Runnable() {
        @Override
        public void run() {
            flush();
        }
    };

    public FileTracer(RollingFileConfig config) {
        this.config = config;
        this.chars = new char[Math.max(1, config.bufferSize)];
        HandlerThread thread = new HandlerThread(config.tag);
        thread.start();
        handler = new Handler(thread.getLooper());
        // Posted before any flusher can be, so the cleaning runs first on the same thread.
        handler.post(new OldFileCleaner(this));
    }

    public void append(String text) {
        synchronized (this) {
            buffer.bufferQueue.add(text);
            int length = buffer.bufferedLength.addAndGet(text.length());
            // Reaching bufferSize drops the delayed flusher and posts one to run now, so only one
            // is ever pending. Example: bufferSize 8192 and flushInterval 10 s; appends reaching
            // 8192 chars two seconds in flush at once instead of eight seconds later.
            if (length >= config.bufferSize) {
                handler.removeCallbacks(flusher);
                handler.post(flusher);
                flushScheduled = true;
            } else if (!flushScheduled) {
                handler.postDelayed(flusher, config.flushInterval);
                flushScheduled = true;
            }
        }
    }

    /**
     * Writes what is buffered to the current file; appends made meanwhile go to the other buffer.
     */
    public void flush() {
        // The outer lock is chars and the inner one is this. append takes only the inner lock, so
        // it waits for the swap but never for file I/O.
        synchronized (chars) {
            LogBuffer out;
            synchronized (this) {
                out = buffer;
                buffer = spare;
                spare = out;
                // Cleared inside the swap, so the first append after it schedules a new flush for
                // the fresh buffer.
                flushScheduled = false;
            }
            if (out.bufferedLength.get() == 0) {
                return;
            }
            // The buffered char count is the size currentFile weighs against maxSize.
            File file = currentFile(out.bufferedLength.get());
            if (file != null) {
                try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
                    out.writeTo(writer, chars);
                } catch (IOException ignored) {
                    // the text is dropped: a log that cannot be written must not break its caller
                }
            }
            // Cleared even when no file could be opened, so the buffer is empty when it swaps back
            // in and dropped text is never written twice.
            out.clear();
        }
    }

    /**
     * The file the next pending chars go to: the highest N of today's folder while it has room,
     * else N + 1, dropping the oldest files beyond blockCount.
     */
    public File currentFile(int pending) {
        // Uses the default locale and today's date, so the first flush after midnight opens a new
        // folder and starts again at index 0.
        File dayDir = new File(config.dir, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        if (!dayDir.isDirectory() && !dayDir.mkdirs()) {
            return null;
        }
        File[] files = dayDir.listFiles(config.logFileFilter);
        if (files == null) {
            files = new File[0];
        }
        Arrays.sort(files, config.fileOrder);
        int index = 0;
        if (files.length > 0) {
            File last = files[files.length - 1];
            index = RollingFileConfig.parseIndex(last);
            // An empty file is always reused, so a block larger than maxSize still lands
            // somewhere. Example: maxSize 1000, newest file "3" with 900 bytes, pending 200: 1100
            // > 1000, so index becomes 4.
            if (last.length() > 0 && last.length() + pending > config.maxSize) {
                index++;
            }
        }
        // Files that stay besides the current one: blockCount - 1 of the newest.
        for (File file : files) {
            // Example: blockCount 3 and index 4 delete files 0 and 1, leaving 2, 3 and the new 4.
            if (RollingFileConfig.parseIndex(file) <= index - config.blockCount) {
                file.delete();
            }
        }
        return new File(dayDir, index + config.suffix);
    }
}
