/*
 * Static helpers that remove single files or whole directory trees and copy one file to another.
 * The delete helpers swallow failures, logging them only for single files in debuggable builds,
 * while the copy lets IOException reach the caller. Loading the class runs a static block that
 * reads the application context and several storage paths.
 */
package album.thumbnail;

import android.os.Environment;

import app.base2.BaseApplication;
import app.util.DebugUtil;
import app.util.FileUtils;
import app.trace.log.Tracer;
import org.evriria.secret.photo.album.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    public static final int NONE = 0;

    static {
        // Runs at class load, so BaseApplication.appContext must already be set before FileUtil is
        // first touched.
        String localLogPath = BaseApplication.appContext.getResources().getString(R.string.local_file_log_content);
        String selfPackageName = BaseApplication.appContext.getPackageName();
        // 获取SD卡根目录文件夹的绝对路径
        String sdRootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        String sdcardThumbPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                .getAbsolutePath();
        String albumThumbnailPath = FileUtils.getDirPath(BaseApplication.appContext, "download", true);
        String zeroPath = Environment.getExternalStorageDirectory() + "/ZEROSMS/.goshare/";
    }

    /**
     * The boolean from delete is ignored, so a missing file or a refused delete passes silently;
     * only a thrown exception is logged, and only when the build is debuggable and a file logger
     * exists.
     */
    public static void deleteFile(String path) {
        try {
            File delFile = new File(path);
            delFile.delete();
        } catch (Exception e) {
            String callbackMessage = "Exception on deleting file: " + path + ", " + e.getMessage();
            if (DebugUtil.isDebuggable()) {
                Tracer.DefaultTracer tracer = (Tracer.DefaultTracer) Tracer.getInstance();
                if (tracer.fileLogger != null) {
                    tracer.fileLogger.log(8, "FileUtil", callbackMessage, null);
                }
            }
        }
    }

    /**
     * Depth-first: files are deleted and subdirectories recursed before the directory itself,
     * because File.delete only removes an empty directory.
     */
    public static void deleteDirectory(String sPath) {
        try {
            File dirFile = new File(sPath);
            if (!dirFile.exists()) {
                return;
            }
            try {
                // listFiles gives null when the path is not a directory or cannot be read, so
                // nothing inside is touched then.
                File[] files = new File(sPath).listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (file.isFile()) {
                            file.delete();
                        } else {
                            deleteDirectory(file.getAbsolutePath());
                        }
                    }
                }
            } catch (Exception e) {
                // 清理目录内容出错时忽略，仍尝试删除目录本身
            }
            // If any child survived, this delete fails quietly and the directory stays.
            dirFile.delete();
        } catch (Exception e) {

        }
    }

    /**
     * An existing dst is truncated and overwritten; any IOException from opening, reading or
     * writing goes to the caller.
     */
    public static void copyFile(File src, File dst) throws IOException {
        // 关闭流
        // Every stream is closed when the copy ends, also when it fails.
        try (FileInputStream inputStream = new FileInputStream(src);
             BufferedInputStream inBuff = new BufferedInputStream(inputStream);
             // 新建文件输出流并对它进行缓冲
             FileOutputStream outputStream = new FileOutputStream(dst);
             BufferedOutputStream outBuff = new BufferedOutputStream(outputStream)) {

            // Reads go through a 5 KB buffer: a 12 KB file takes three passes of up to 5120, 5120
            // and 2048 bytes.
            byte[] cache = new byte[5 * 1024];
            int len = 0;

            while ((len = inBuff.read(cache)) != -1) {
                outBuff.write(cache, 0, len);
            }
            // 刷新此缓冲的输出流
            outBuff.flush();
        }
    }
}
