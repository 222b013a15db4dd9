// Stand-in for Android's download service under Robolectric, whose own shadow never downloads and
// answers no local file name: each enqueued request is fetched to its destination file, then
// ACTION_DOWNLOAD_COMPLETE goes out with its id, as a device sends it for finished and failed
// downloads alike. Registered in robolectric.properties.
package standin;

import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

@Implements(DownloadManager.class)
public class DownloadServiceShadow {

    private static final Map<Long, File> downloaded = new ConcurrentHashMap<>();
    private static long lastId = 0;

    @Implementation
    protected long enqueue(DownloadManager.Request request) {
        ShadowDownloadManager.ShadowRequest shadowRequest = Shadow.extract(request);
        long id = ++lastId;
        File file = new File(shadowRequest.getDestination().getPath());
        // The fetch runs on the calling thread and ends before enqueue returns; on a device, the
        // system downloads in the background and enqueue returns at once.
        try (InputStream in = new URL(shadowRequest.getUri().toString()).openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            downloaded.put(id, file);
        } catch (Exception e) {
            // failed: it completes without a file
        }
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        return id;
    }

    /** One row for each downloaded file that the query asks for. */
    @Implementation
    protected Cursor query(DownloadManager.Query query) {
        MatrixCursor cursor = new MatrixCursor(new String[]{DownloadManager.COLUMN_ID,
                DownloadManager.COLUMN_LOCAL_FILENAME, DownloadManager.COLUMN_TOTAL_SIZE_BYTES});
        // Only the query's ids are read; a failed download gets no row here, while a device keeps
        // one that reports its failed status.
        for (long id : ((ShadowDownloadManager.ShadowQuery) Shadow.extract(query)).getIds()) {
            File file = downloaded.get(id);
            if (file != null)
                cursor.addRow(new Object[]{id, file.getPath(), file.length()});
        }
        return cursor;
    }
}
