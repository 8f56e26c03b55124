/*
 * Stand-in for the system's storage documents provider, which Robolectric lacks: a small provider
 * over a local folder (the device's shared storage, Environment.getExternalStorageDirectory()) that
 * answers the document URIs of DocumentsContract: a document, the children of a folder, and the
 * delete-document call. It extends ContentProvider rather than DocumentsProvider because
 * Robolectric's content resolver calls the query form that DocumentsProvider refuses. Document ids
 * are path style: "root" is the folder and "root/Docs/a.txt" a file under it. Not part of the app's
 * own code.
 */
package localdocs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;

public class LocalDocumentsProvider extends ContentProvider {
    public static final String AUTHORITY = "com.norritec.rpi_workshop.localdocs";
    public static final String ROOT_ID = "root";
    static final String[] DOCUMENT_COLUMNS = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME,
            Document.COLUMN_MIME_TYPE, Document.COLUMN_SIZE, Document.COLUMN_LAST_MODIFIED, Document.COLUMN_FLAGS};

    @Override
    public boolean onCreate() {
        return true;
    }

    File getFile(String documentId) throws FileNotFoundException {
        File base = Environment.getExternalStorageDirectory();
        File file = documentId.equals(ROOT_ID) ? base : new File(base, documentId.substring(ROOT_ID.length() + 1));
        if (!file.exists()) throw new FileNotFoundException(documentId);
        return file;
    }

    static String mimeType(File file) {
        if (file.isDirectory()) return Document.MIME_TYPE_DIR;
        String ext = file.getName().substring(file.getName().lastIndexOf('.') + 1).toLowerCase();
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return mime != null ? mime : "application/octet-stream";
    }

    static void addRow(MatrixCursor cursor, String documentId, File file) {
        cursor.newRow().add(Document.COLUMN_DOCUMENT_ID, documentId)
                .add(Document.COLUMN_DISPLAY_NAME, file.getName())
                .add(Document.COLUMN_MIME_TYPE, mimeType(file))
                .add(Document.COLUMN_SIZE, file.length())
                .add(Document.COLUMN_LAST_MODIFIED, file.lastModified())
                .add(Document.COLUMN_FLAGS, Document.FLAG_SUPPORTS_DELETE);
    }

    /**
     * A document URI lists that document; a ".../children" URI lists the folder's children. A
     * missing document gives null, as the system's provider does.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String documentId = DocumentsContract.getDocumentId(uri);
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : DOCUMENT_COLUMNS);
        try {
            File file = getFile(documentId);
            if (!"children".equals(uri.getLastPathSegment())) {
                addRow(cursor, documentId, file);
            } else if (file.listFiles() != null) {
                for (File child : file.listFiles()) addRow(cursor, documentId + "/" + child.getName(), child);
            }
        } catch (FileNotFoundException e) {
            return null;
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        try {
            return mimeType(getFile(DocumentsContract.getDocumentId(uri)));
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /** DocumentsContract.deleteDocument: removes the document named by the "uri" extra. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"android:deleteDocument".equals(method)) return super.call(method, arg, extras);
        Uri uri = extras.getParcelable("uri");
        try {
            if (!getFile(DocumentsContract.getDocumentId(uri)).delete()) {
                throw new IllegalStateException("cannot delete " + uri);
            }
        } catch (FileNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Insert not supported");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Delete not supported");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Update not supported");
    }
}
