package adapter;

import androidx.documentfile.provider.DocumentFile;

/**
 * One level of the folder path shown by Activity_SAF_fm: its display path and its folder.
 */
public class PathEntry {
    public String name;
    public DocumentFile document;
}
