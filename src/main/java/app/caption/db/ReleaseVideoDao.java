/*
 * Room DAO contract for ReleaseVideo rows: list them all highest uid first, insert returning the
 * new row id, and delete or update by uid.
 */
package app.caption.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface ReleaseVideoDao {
    @Query("SELECT * FROM releasevideo order by uid desc")
    List<ReleaseVideo> getAll();

    @Insert
    long insert(ReleaseVideo main);

    @Delete
    void delete(ReleaseVideo main);

    @Update
    void update(ReleaseVideo main);
}
