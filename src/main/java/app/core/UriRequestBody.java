/*
 * OkHttp request body that streams the content behind a Uri through the app context's
 * ContentResolver. The content type is guessed from the extension of the document's display name.
 * The length is whatever value the caller supplied, not a measured size.
 */
package app.core;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import config.AppConfig;

import androidx.documentfile.provider.DocumentFile;

import java.io.InputStream;

import kotlin.io.CloseableKt;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public final class UriRequestBody extends RequestBody {
    public final long contentLength;
    public final Uri uri;

    @Override
    public final MediaType contentType() {
        Uri uri = this.uri;
        Context context = AppConfig.getContext();
        // For example, the name "photo.jpg" gives the extension "jpg", which MimeTypeMap maps to
        // "image/jpeg". An extension with no known type makes this method return null.
        String extension = MimeTypeMap.getFileExtensionFromUrl(DocumentFile.fromSingleUri(context, uri).getName());
        String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return mimeTypeFromExtension != null ? MediaType.Companion.parse(mimeTypeFromExtension) : null;
    }

    @Override
    public final long contentLength() {
        return this.contentLength;
    }

    @Override
    public final void writeTo(BufferedSink sink) {
        try {
            InputStream input = AppConfig.getContext().getContentResolver().openInputStream(this.uri);
            // When the resolver returns a null stream, nothing is written and writeTo returns
            // normally.
            if (input != null) {
                Source source = Okio.source(input);
                Throwable failure = null;
                try {
                    sink.writeAll(source);
                } catch (Throwable th) {
                    failure = th;
                    throw th;
                } finally {
                    // closes the source, keeping the write failure as the primary exception
                    CloseableKt.closeFinally(source, failure);
                }
            }
        } catch (Throwable e) {
            // Checked exceptions such as FileNotFoundException pass through unchanged, without
            // being wrapped.
            throw rethrow(e);
        }
    }

    /**
     * contentLength is the byte count that contentLength() reports.
     */
    public UriRequestBody(Uri uri, long contentLength) {
        this.uri = uri;
        this.contentLength = contentLength;
    }

    // Rethrows any throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as-is. The
        // RuntimeException return type lets callers write "throw rethrow(e)".
        throw (T) thrown;
    }
}
