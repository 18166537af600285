package utils.image;

import java.io.File;
import java.io.IOException;

/**
 * A cache directory on disk.
 */
public final class DiskCache {

    private final File directory;

    private DiskCache(File directory) {
        this.directory = directory;
    }

    /**
     * Opens the cache in directory, creating the directory when it does not exist.
     *
     * @throws IOException when the directory cannot be created or is not a directory
     */
    public static DiskCache open(File directory) throws IOException {
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("Cannot create cache directory " + directory);
        }
        if (!directory.isDirectory()) {
            throw new IOException("Not a directory: " + directory);
        }
        return new DiskCache(directory);
    }
}
