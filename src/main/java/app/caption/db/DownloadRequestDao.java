/*
 * Reads DownloadRequest rows by clip order, and updates or deletes one row matched by its primary
 * key id.
 */
package app.caption.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface DownloadRequestDao {

    @Query("SELECT * FROM DownloadRequest WHERE clip_order_id = :clipOrderId")
    List<DownloadRequest> queryByClipOrderId(long clipOrderId);

    @Update
    void update(DownloadRequest request);

    @Delete
    void delete(DownloadRequest request);
}
