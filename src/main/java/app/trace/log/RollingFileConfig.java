/*
 * Holds the settings for rolling log files and the helpers that recognise them: log files are
 * named by a leading integer index plus the configured suffix, and day folders by a yyyy-MM-dd
 * name. The filters and the comparator rely on parseIndex and parseDate, which return -1 instead
 * of throwing.
 */
package app.trace.log;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.Comparator;

/**
 * 滚动日志文件配置
 */
public class RollingFileConfig {

    /**
     * 日志目录
     */
    public File dir;
    /**
     * 日志配置标识
     */
    public String tag = "Tracer.File";
    /**
     * 单个日志文件最大大小
     */
    public int maxSize = Integer.MAX_VALUE;
    public int blockCount = Integer.MAX_VALUE;
    /**
     * 缓存区大小
     */
    public int bufferSize = 4096;

    /**
     * 日志时间间隔
     */
    public long flushInterval = 10000;
    public int maxPending = 10;

    /**
     * 日志文件后缀
     */
    public String suffix = ".log";

    /**
     * 日志保留时长
     */
    public long keepPeriod = Long.MAX_VALUE;

    public RollingFileConfig(File dir, int blockCount, int maxSize, int bufferSize, String tag, long flushInterval, int maxPending, String suffix, long keepPeriod) {
        this.dir = dir;
        this.blockCount = blockCount;
        this.maxSize = maxSize;
        this.bufferSize = bufferSize;
        this.tag = tag;
        this.flushInterval = flushInterval;
        this.maxPending = maxPending;
        this.suffix = suffix;
        this.keepPeriod = keepPeriod;
    }

    public FileFilter logFileFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            // A name with the right suffix is still rejected when the text before its first dot is
            // not an integer, as with app.log.
            if (!file.getName().endsWith(suffix))
                return false;
            return parseIndex(file) != -1;
        }
    };


    public Comparator<? super File> fileOrder = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            // Sorts by numeric index, so 2.log comes before 10.log, unlike plain name order.
            return RollingFileConfig.parseIndex((File)o1) - RollingFileConfig.parseIndex((File)o2);
        }
    };

    public static FileFilter directoryFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            if (!pathname.isDirectory())
                return false;
            return RollingFileConfig.parseDate(pathname) > 0;
        }
    };

    public static int parseIndex(File file) {
        try {
            // file: 10.log
            String name = file.getName();
            // 10.main.log gives 10; a name with no dot makes indexOf return -1, substring throws,
            // and the catch falls through to -1.
            return Integer.parseInt(name.substring(0, name.indexOf('.')));
        } catch (Exception e) {
        }
        return -1;
    }

    public static long parseDate(File file) {
        try {
            // Parses in the default time zone, so the result is local midnight of that day; any
            // parse failure returns -1, which directoryFilter rejects.
            return new SimpleDateFormat("yyyy-MM-dd").parse(file.getName()).getTime();
        } catch (Exception e) {
        }
        return -1;
    }
}
