package app.bridge2;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

/**
 * A directory of files kept under a size limit, each known by a key: an edit gives the path to write, its
 * commit makes the file readable under the key, and the least recently used files go first when the
 * directory grows past its limit.
 */
public class LruDiskCache {

    public final File directory;
    public final int valueCount;
    public final long maxSize;
    public final Set<String> editing = new HashSet<>();

    public LruDiskCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static LruDiskCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize and valueCount must be positive");
        }
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        return new LruDiskCache(directory, valueCount, maxSize);
    }

    public final File cleanFile(String key, int index) {
        return new File(directory, key + "." + index);
    }

    public final File dirtyFile(String key, int index) {
        return new File(directory, key + "." + index + ".tmp");
    }

    /** An editor of key, or null while key is being edited. */
    public synchronized Editor edit(String key) throws IOException {
        if (!editing.add(key)) {
            return null;
        }
        return new Editor(key);
    }

    /** The committed files of key, or null when it has none. */
    public synchronized Snapshot get(String key) throws IOException {
        for (int i = 0; i < valueCount; i++) {
            if (!cleanFile(key, i).isFile()) {
                return null;
            }
        }
        for (int i = 0; i < valueCount; i++) {
            cleanFile(key, i).setLastModified(System.currentTimeMillis());
        }
        return new Snapshot(key);
    }

    /** Drops the least recently used files until the directory fits its limit. */
    public synchronized void flush() throws IOException {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : files) {
            if (size <= maxSize) {
                break;
            }
            if (!file.getName().endsWith(".tmp")) {
                size -= file.length();
                file.delete();
            }
        }
    }

    public final synchronized void complete(String key, boolean success) throws IOException {
        editing.remove(key);
        for (int i = 0; i < valueCount; i++) {
            File dirty = dirtyFile(key, i);
            if (success && dirty.isFile()) {
                File clean = cleanFile(key, i);
                clean.delete();
                if (!dirty.renameTo(clean)) {
                    throw new IOException("cannot commit " + clean);
                }
            } else {
                dirty.delete();
            }
        }
    }

    public class Editor {
        public final String key;
        public boolean done;

        public Editor(String key) {
            this.key = key;
        }

        /** The path to write value index to. */
        public String getString(int index) {
            return dirtyFile(key, index).getAbsolutePath();
        }

        public void commit() throws IOException {
            finish(true);
        }

        public void abort() throws IOException {
            finish(false);
        }

        public final void finish(boolean success) throws IOException {
            if (done) {
                throw new IllegalStateException("edit already finished");
            }
            done = true;
            complete(key, success);
        }
    }

    public class Snapshot {
        public final String key;

        public Snapshot(String key) {
            this.key = key;
        }

        /** The path of the cached file of value index. */
        public String getString(int index) {
            return cleanFile(key, index).getAbsolutePath();
        }

        public void close() {
        }
    }
}
