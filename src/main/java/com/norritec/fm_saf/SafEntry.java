/*
 * Holds one listed document of a Storage Access Framework tree and fills lists of such entries.
 * loadEntries fills a caller-owned list from a DocumentFile folder, keeping every folder and only
 * the files whose extension passes the filters. The comparator pairs sort these lists by date,
 * name, size or extension, and all eight place folders before files in both directions. The
 * remaining methods format the date and size for display and hold a selection flag.
 */
package com.norritec.fm_saf;

import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import app.file.NumberParser;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;

public class SafEntry {
    final String tag = "saf";
    public boolean isDirectory;
    /**
     * The number of children, filled in by loadEntries for folders only.
     */
    public long childCount;
    public String mimeType;
    public DocumentFile document;

    public boolean selected;
    public String name;
    public long size;
    public Uri uri;
    /**
     * Milliseconds since the epoch as DocumentFile reports them, or 0 when unknown.
     */
    public long lastModified;

    static public class DateAscComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareEntries((SafEntry) o1, (SafEntry) o2);
        }

        public int compareEntries(SafEntry o1, SafEntry o2) {
            int result;
            // Compares formatted 'yyyy-MM-dd HH:mm:ss' strings, whose text order matches time
            // order, so times within the same second compare equal.
            String s1 = o1.getIsoDate();
            String s2 = o2.getIsoDate();

            // Folders always sort before files; only entries of the same kind are compared by
            // value.
            if (o1.isDirectory == o2.isDirectory) {
                result = s1.compareToIgnoreCase(s2);
            } else {
                if (o1.isDirectory == true) {
                    result = -1;
                } else {
                    result = 1;
                }
            }
            return result;
        }
    }

    static public class NameAscComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareEntries((SafEntry) o1, (SafEntry) o2);
        }

        public int compareEntries(SafEntry o1, SafEntry o2) {
            int result;
            if (o1.isDirectory == o2.isDirectory) {
                result = o1.name.compareToIgnoreCase(o2.name);
            } else {
                if (o1.isDirectory == true) {
                    result = -1;
                } else {
                    result = 1;
                }
            }
            return result;
        }
    }

    static public class DateDescComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareEntries((SafEntry) o1, (SafEntry) o2);
        }

        public int compareEntries(SafEntry o1, SafEntry o2) {
            int result;
            String s1 = o1.getIsoDate();
            String s2 = o2.getIsoDate();

            if (o1.isDirectory == o2.isDirectory) {
                // Negating the text comparison reverses the dates, but the folder-first branch is
                // not negated, so folders still lead.
                result = -s1.compareToIgnoreCase(s2);
            } else {
                if (o1.isDirectory == true) {
                    result = -1;
                } else {
                    result = 1;
                }
            }
            return result;
        }
    }

    static public class NameDescComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareEntries((SafEntry) o1, (SafEntry) o2);
        }

        public int compareEntries(SafEntry o1, SafEntry o2) {
            int result;
            if (o1.isDirectory == o2.isDirectory) {
                // Only the name comparison is negated, so folders still come first while names run
                // Z to A.
                result = -o1.name.compareToIgnoreCase(o2.name);
            } else {
                if (o1.isDirectory == true) {
                    result = -1;
                } else {
                    result = 1;
                }
            }
            return result;
        }
    }

    static public class SizeAscComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareEntries((SafEntry) o1, (SafEntry) o2);
        }

        public int compareEntries(SafEntry o1, SafEntry o2) {
            int result;

            if (o1.isDirectory == o2.isDirectory) {
                // Sizes are compared with relational operators rather than subtracted, so large
                // long values cannot overflow the int result.
                if (o1.size > o2.size) {
                    result = 1;
                } else if (o1.size == o2.size) {
                    result = 0;
                } else {
                    result = -1;
                }
            } else {
                if (o1.isDirectory == true) {
                    result = -1;
                } else {
                    result = 1;
                }
            }
            return result;
        }

    }

    static public class SizeDescComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareEntries((SafEntry) o1, (SafEntry) o2);
        }

        public int compareEntries(SafEntry o1, SafEntry o2) {
            int result;
            if (o1.isDirectory == o2.isDirectory) {
                if (o1.size > o2.size) {
                    result = 1;
                } else if (o1.size == o2.size) {
                    result = 0;
                } else {
                    result = -1;
                }
            } else {
                // The folder branch is inverted here because of the final negation; after -result,
                // folders still come first and sizes run largest first.
                if (o1.isDirectory == true) {
                    result = 1;
                } else {
                    result = -1;
                }
            }
            return -result;
        }
    }

    static public class ExtensionAscComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareEntries((SafEntry) o1, (SafEntry) o2);
        }

        public int compareEntries(SafEntry o1, SafEntry o2) {
            int result;
            // The extension is the text after the last dot. A name without a dot yields the whole
            // name, so 'archive.tar.gz' gives 'gz' and 'README' gives 'README'.
            String ext1 = o1.name.substring(o1.name.lastIndexOf(".") + 1);
            String ext2 = o2.name.substring(o2.name.lastIndexOf(".") + 1);

            if (o1.isDirectory == o2.isDirectory) {
                result = ext1.compareToIgnoreCase(ext2);
            } else {
                if (o1.isDirectory == true) {
                    result = -1;
                } else {
                    result = 1;
                }
            }

            return result;
        }
    }

    static public class ExtensionDescComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareEntries((SafEntry) o1, (SafEntry) o2);
        }

        public int compareEntries(SafEntry o1, SafEntry o2) {
            int result;
            String ext1 = o1.name.substring(o1.name.lastIndexOf(".") + 1);
            String ext2 = o2.name.substring(o2.name.lastIndexOf(".") + 1);

            if (o1.isDirectory == o2.isDirectory) {
                // Only the extension comparison is negated, so folders stay ahead of files.
                result = -ext1.compareToIgnoreCase(ext2);
            } else {
                if (o1.isDirectory == true) {
                    result = -1;
                } else {
                    result = 1;
                }
            }

            return result;
        }
    }

    /**
     * Read a tree SAF (content://xxxx) using CONTENT_PROVIDER, not filesystem.
     * @param dir           DocumentFile current folder from tree
     * @param entries       output entries
     * @param filters       accepted extensions, "*.*" accepts all
     */
    static public void loadEntries(DocumentFile dir,
                                   ArrayList<SafEntry> entries, String[] filters) {
        // A missing or non-folder dir, or null filters, returns without clearing, so the list
        // keeps its old contents.
        if ((dir == null) || (!dir.isDirectory())) return;
        if (filters == null) return;
        entries.clear();

        // listFiles queries the provider, and each existing document is copied into a new entry.
        for (DocumentFile document : dir.listFiles()) {
            if (!document.exists()) continue;
            SafEntry entry = new SafEntry();
            entry.name = document.getName();
            entry.mimeType = document.getType();
            entry.size = document.length();
            entry.uri = document.getUri();
            entry.lastModified = document.lastModified();
            entry.document = document;
            entry.isDirectory = document.isDirectory();

            // CHECK FILTER MATCH
            if (entry.isDirectory == false) {
                boolean match = false;
                for (int i = 0; i < filters.length; i++) {
                    if ((filters[i].compareToIgnoreCase("*.*") == 0) ||
                            (filters[i].compareToIgnoreCase(NumberParser.getExtension(entry.name)) == 0)) {
                        match = true;
                        break;
                    }
                }
                if (match == false) continue;
            } else {
                // Counting children lists each subfolder once more.
                entry.childCount = document.listFiles().length;
            }
            entries.add(entry);
        }
    }


    public String getIsoDate() {
        // Uses the default time zone; SimpleDateFormat.format accepts the long as a Number of
        // milliseconds.
        SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return isoFormat.format(this.lastModified);
    }

    public String getLocalDate() {
        // Uses the default locale's date and time style for display; sorting uses getIsoDate
        // instead.
        DateFormat df = DateFormat.getDateTimeInstance();
        return df.format(lastModified);
    }

    public String getSizeText() {
        // Sizes under 1024 show the bare byte count with no unit. For example, 1536 gives '1.5 kB'
        // and 3145728 gives '3.00 MB', using the default locale's decimal separator.
        if (size < 1024) {
            return String.format("%d", size);
        } else if (size < 1024 * 1024) {
            double ds = this.size;
            return String.format("%.1f kB", ds / 1024);
        } else {
            double ds = this.size;
            return String.format("%.2f MB", ds / 1024 / 1024);
        }
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
