/*
 * Holds the vault's fixed directories, computed once when the class is first used, plus the shared
 * executor and main-thread handler for vault work. encodeStream and decodeStream alone define the
 * file layout: a header with the marker and the original path, then the body passed through xor.
 * The xor key depends only on each byte's offset, so running it twice restores the input.
 */
package app.lock.listener;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.base2.BaseApplication;

/**
 * The vault's storage: its directories under the app's external files dir (files dir when there
 * is no external one), the executor the vault tasks run on, the main-thread handler they report
 * through, and the vault file format.
 * <p>
 * An encoded file is MAGIC, the original path (modified UTF-8), then every byte of the original
 * XOR-ed with a rolling key, so it is no viewable image while in the vault and decodes back
 * byte for byte.
 */
public final class AppPaths {
    public static final AppPaths INSTANCE = new AppPaths();

    /**
     * Compared byte for byte by readHeader, so changing it makes every existing vault file
     * unreadable.
     */
    static final byte[] MAGIC = {'P', 'V', 'L', 'T', 1};

    /** Root of the vault. */
    public static final String baseDir;
    /** Encoded files, each named by the md5 of its original path. */
    public static final String encodeDir;
    /** Decoded copies (same name as the encoded file), shown as the items' thumbnailPath. */
    public static final String tempDir;
    /** The decoded copies the albums show: the same directory as tempDir. */
    public static final String thumbnailDir;

    /**
     * At most three tasks run at once and the rest queue; daemon threads never hold the process
     * open.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "vault");
        thread.setDaemon(true);
        return thread;
    });
    public static final Handler handler = new Handler(Looper.getMainLooper());

    static {
        Context context = BaseApplication.getAppContext();
        // getExternalFilesDir gives null when external storage is unavailable; whichever root is
        // chosen stays fixed for the process.
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        baseDir = new File(root, "vault").getAbsolutePath();
        encodeDir = new File(baseDir, "encode").getAbsolutePath();
        tempDir = new File(baseDir, "temp").getAbsolutePath();
        thumbnailDir = tempDir;
    }

    private AppPaths() {
    }

    /** Creates the directories above path, so a stream can be opened at it. */
    public static boolean ensureFile(String path) {
        // getAbsoluteFile gives a bare name such as x.jpg a parent too, and an existing directory
        // also counts as success.
        File parent = new File(path).getAbsoluteFile().getParentFile();
        return parent != null && (parent.isDirectory() || parent.mkdirs());
    }

    /** Writes the vault form of in to out; the header carries item.originalPath. */
    public static void encodeStream(MediaItem item, InputStream in, OutputStream out) throws IOException {
        DataOutputStream data = new DataOutputStream(out);
        data.write(MAGIC);
        data.writeUTF(item.originalPath);
        data.flush();
        xor(in, out);
        out.flush();
    }

    /** Reads a vault file from in, writes the original bytes to out and sets item.originalPath. */
    public static void decodeStream(InputStream in, OutputStream out, MediaItem item) throws IOException {
        // DataInputStream reads nothing ahead, so after readHeader, in sits at the first body
        // byte, which xor treats as offset 0 just as encoding did.
        item.originalPath = readHeader(in);
        xor(in, out);
        out.flush();
    }

    /** The original path from a vault file's header; IOException when in is no vault file. */
    static String readHeader(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(in);
        byte[] magic = new byte[MAGIC.length];
        data.readFully(magic);
        if (!Arrays.equals(magic, MAGIC)) {
            throw new IOException("not a vault file");
        }
        return data.readUTF();
    }

    private static void xor(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8 * 1024];
        // The offset runs on across buffer refills, so the 8 KiB chunking has no effect on the
        // key.
        long position = 0;
        int read;
        while ((read = in.read(buffer)) != -1) {
            for (int i = 0; i < read; i++, position++) {
                // The key is the low 8 bits: offset 0 uses 0xA5, offset 1 uses 0xA5 ^ 31 = 0xBA,
                // and offset 2 uses 0xA5 ^ 62 = 0x9B.
                buffer[i] ^= (byte) (0xA5 ^ (position * 31));
            }
            out.write(buffer, 0, read);
        }
    }
}
