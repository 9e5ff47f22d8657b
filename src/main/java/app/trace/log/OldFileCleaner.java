/*
 * Runnable that deletes dated log subdirectories older than the keep period set in its owning
 * FileTracer's config.
 */
package app.trace.log;

import app.util.FileUtils;

import java.io.File;

/**
 * 过期日志文件删除
 */
public class OldFileCleaner implements Runnable {
    public final FileTracer owner;

    public OldFileCleaner(FileTracer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        RollingFileConfig config = owner.config;
        File dir = config.dir;
        if (dir != null) {
            File[] oldDirs = dir.listFiles(RollingFileConfig.directoryFilter);
            if (oldDirs != null) {
                for (File oldDir : oldDirs) {
                    long date = RollingFileConfig.parseDate(oldDir);
                    // Age is counted from local midnight of the day in the folder's name, so with
                    // keepPeriod at Long.MAX_VALUE this test never passes.
                    if (System.currentTimeMillis() - date > config.keepPeriod) {
                        FileUtils.delete(oldDir, false, 2);
                    }
                }
            }
        }
    }
}
