package com.renmelio.ksgb.fastread.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 日志：输出到控制台和（可选）文件。先用 {@link #init(Context)} 拿到 {@link Config} 配置。
 * 未 init 时按默认配置输出到控制台。
 */
public final class ALog {

    private static final String LINE_SEP = System.getProperty("line.separator");
    private static final String TOP_BORDER = "┌────────────────────────────────────────────────────────";
    private static final String MIDDLE_BORDER = "├┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄";
    private static final String BOTTOM_BORDER = "└────────────────────────────────────────────────────────";
    private static final String LEFT_BORDER = "│ ";
    private static final String[] LEVEL_NAMES = {"V", "D", "I", "W", "E", "A"};

    private static final Config CONFIG = new Config();
    private static final ExecutorService FILE_EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "ALog-file");
        t.setDaemon(true);
        return t;
    });

    private ALog() {
    }

    public static Config init(Context context) {
        CONFIG.mContext = context.getApplicationContext();
        return CONFIG;
    }

    public static void d(Object... contents) {
        log(Log.DEBUG, contents);
    }

    private static void log(int level, Object... contents) {
        Config c = CONFIG;
        if (!c.mLogSwitch || (!c.mConsoleSwitch && !c.mLog2FileSwitch)) {
            return;
        }
        String tag = TextUtils.isEmpty(c.mGlobalTag) ? "ALog" : c.mGlobalTag;
        String head = c.mLogHeadSwitch ? buildHead() : null;
        String body = buildBody(contents);

        if (c.mConsoleSwitch && level >= c.mConsoleFilter) {
            printToConsole(level, tag, head, body);
        }
        if (c.mLog2FileSwitch && level >= c.mFileFilter) {
            printToFile(level, tag, head, body);
        }
    }

    /**
     * 调用位置：跳过 ALog 自身的栈帧，再跳过 stackOffset 层，取 stackDeep 层
     */
    private static String buildHead() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        int start = 0;
        while (start < trace.length && ALog.class.getName().equals(trace[start].getClassName())) {
            start++;
        }
        start += CONFIG.mStackOffset;
        if (start >= trace.length) {
            return "";
        }
        int end = Math.min(trace.length, start + Math.max(1, CONFIG.mStackDeep));
        StringBuilder sb = new StringBuilder(Thread.currentThread().getName());
        for (int i = start; i < end; i++) {
            StackTraceElement e = trace[i];
            sb.append(LINE_SEP).append(i == start ? "" : "  ").append(e.getClassName()).append('.')
                    .append(e.getMethodName()).append('(').append(e.getFileName()).append(':')
                    .append(e.getLineNumber()).append(')');
        }
        return sb.toString();
    }

    private static String buildBody(Object... contents) {
        if (contents == null || contents.length == 0) {
            return "null";
        }
        if (contents.length == 1) {
            return formatObject(contents[0]);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < contents.length; i++) {
            if (i > 0) {
                sb.append(LINE_SEP);
            }
            sb.append("args[").append(i).append("] = ").append(formatObject(contents[i]));
        }
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    private static String formatObject(Object object) {
        if (object == null) {
            return "null";
        }
        for (IFormatter formatter : CONFIG.mFormatters) {
            Class<?> type = formatter.getType();
            if (type != null && type.isInstance(object)) {
                return formatter.format(object);
            }
        }
        return object.toString();
    }

    private static void printToConsole(int level, String tag, String head, String body) {
        Config c = CONFIG;
        StringBuilder sb = new StringBuilder();
        if (c.mBorderSwitch) {
            sb.append(TOP_BORDER).append(LINE_SEP);
            if (!TextUtils.isEmpty(head)) {
                for (String line : head.split(LINE_SEP)) {
                    sb.append(LEFT_BORDER).append(line).append(LINE_SEP);
                }
                sb.append(MIDDLE_BORDER).append(LINE_SEP);
            }
            for (String line : body.split(LINE_SEP)) {
                sb.append(LEFT_BORDER).append(line).append(LINE_SEP);
            }
            sb.append(BOTTOM_BORDER);
        } else {
            if (!TextUtils.isEmpty(head)) {
                sb.append(head).append(LINE_SEP);
            }
            sb.append(body);
        }
        String msg = sb.toString();
        if (c.mSingleTagSwitch) {
            Log.println(level, tag, msg);
        } else {
            for (String line : msg.split(LINE_SEP)) {
                Log.println(level, tag, line);
            }
        }
    }

    private static void printToFile(int level, String tag, String head, String body) {
        final Date now = new Date();
        final String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
        final String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now);
        final String levelName = LEVEL_NAMES[Math.max(0, Math.min(LEVEL_NAMES.length - 1, level - Log.VERBOSE))];
        final StringBuilder sb = new StringBuilder();
        sb.append(time).append(' ').append(levelName).append('/').append(tag).append(' ');
        if (!TextUtils.isEmpty(head)) {
            sb.append(head).append(LINE_SEP);
        }
        sb.append(body).append(LINE_SEP);
        FILE_EXECUTOR.execute(() -> writeToFile(day, sb.toString()));
    }

    private static void writeToFile(String day, String text) {
        File dir = getLogDir();
        if (dir == null) {
            return;
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String prefix = TextUtils.isEmpty(CONFIG.mFilePrefix) ? "alog" : CONFIG.mFilePrefix;
        File file = new File(dir, prefix + "-" + day + ".txt");
        if (!file.exists()) {
            deleteExpiredFiles(dir, prefix);
        }
        FileWriter writer = null;
        try {
            writer = new FileWriter(file, true);
            writer.write(text);
        } catch (IOException e) {
            Log.e("ALog", "write log file failed", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static File getLogDir() {
        if (!TextUtils.isEmpty(CONFIG.mDir)) {
            return new File(CONFIG.mDir);
        }
        Context context = CONFIG.mContext;
        if (context == null) {
            return null;
        }
        File external = context.getExternalFilesDir("log");
        return external != null ? external : new File(context.getFilesDir(), "log");
    }

    /**
     * 删掉超过 saveDays 天的日志文件（按文件名里的日期）
     */
    private static void deleteExpiredFiles(File dir, String prefix) {
        int saveDays = CONFIG.mSaveDays;
        if (saveDays <= 0) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long expire = System.currentTimeMillis() - saveDays * 24L * 60 * 60 * 1000;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        for (File f : files) {
            String name = f.getName();
            if (!name.startsWith(prefix + "-") || !name.endsWith(".txt")) {
                continue;
            }
            try {
                Date date = format.parse(name.substring(prefix.length() + 1, name.length() - 4));
                if (date != null && date.getTime() < expire) {
                    f.delete();
                }
            } catch (Exception ignored) {
            }
        }
    }

    public static final class Config {
        private Context mContext;
        private boolean mLogSwitch = true;
        private boolean mConsoleSwitch = true;
        private String mGlobalTag = "";
        private boolean mLogHeadSwitch = true;
        private boolean mLog2FileSwitch = false;
        private String mDir = "";
        private String mFilePrefix = "alog";
        private boolean mBorderSwitch = true;
        private boolean mSingleTagSwitch = true;
        private int mConsoleFilter = Log.VERBOSE;
        private int mFileFilter = Log.VERBOSE;
        private int mStackDeep = 1;
        private int mStackOffset = 0;
        private int mSaveDays = -1;
        private final List<IFormatter> mFormatters = new ArrayList<>();

        private Config() {
        }

        /** 总开关，包括控制台和文件 */
        public Config setLogSwitch(boolean logSwitch) {
            mLogSwitch = logSwitch;
            return this;
        }

        public Config setConsoleSwitch(boolean consoleSwitch) {
            mConsoleSwitch = consoleSwitch;
            return this;
        }

        /** 全局标签，空时为 "ALog" */
        public Config setGlobalTag(String tag) {
            mGlobalTag = tag;
            return this;
        }

        /** 是否输出线程和调用位置 */
        public Config setLogHeadSwitch(boolean logHeadSwitch) {
            mLogHeadSwitch = logHeadSwitch;
            return this;
        }

        public Config setLog2FileSwitch(boolean log2FileSwitch) {
            mLog2FileSwitch = log2FileSwitch;
            return this;
        }

        /** 日志文件目录，空时为应用文件目录下的 log */
        public Config setDir(String dir) {
            mDir = dir;
            return this;
        }

        /** 日志文件名前缀，空时为 "alog" */
        public Config setFilePrefix(String filePrefix) {
            mFilePrefix = filePrefix;
            return this;
        }

        public Config setBorderSwitch(boolean borderSwitch) {
            mBorderSwitch = borderSwitch;
            return this;
        }

        /** true：一条日志一次输出；false：每行单独输出 */
        public Config setSingleTagSwitch(boolean singleTagSwitch) {
            mSingleTagSwitch = singleTagSwitch;
            return this;
        }

        /** 控制台最低输出级别（android.util.Log.VERBOSE..ASSERT） */
        public Config setConsoleFilter(int consoleFilter) {
            mConsoleFilter = consoleFilter;
            return this;
        }

        /** 文件最低输出级别 */
        public Config setFileFilter(int fileFilter) {
            mFileFilter = fileFilter;
            return this;
        }

        /** 头信息里输出的调用栈层数 */
        public Config setStackDeep(int stackDeep) {
            mStackDeep = stackDeep;
            return this;
        }

        /** 头信息调用栈跳过的层数（日志方法被再封装时用） */
        public Config setStackOffset(int stackOffset) {
            mStackOffset = stackOffset;
            return this;
        }

        /** 日志文件保留天数，<= 0 表示不删除 */
        public Config setSaveDays(int saveDays) {
            mSaveDays = saveDays;
            return this;
        }

        /** 某个类型的对象用 formatter 转成文本 */
        public <T> Config addFormatter(IFormatter<T> formatter) {
            if (formatter != null) {
                mFormatters.add(formatter);
            }
            return this;
        }
    }

    /**
     * 把 T 类型的对象转成日志文本。T 从子类声明的泛型参数得到。
     */
    public abstract static class IFormatter<T> {
        public abstract String format(T t);

        Class<?> getType() {
            Type type = getClass().getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof ParameterizedType) {
                    arg = ((ParameterizedType) arg).getRawType();
                }
                if (arg instanceof Class) {
                    return (Class<?>) arg;
                }
            }
            return null;
        }
    }
}
