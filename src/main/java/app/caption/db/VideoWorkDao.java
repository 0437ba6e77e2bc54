/*
 * Declares the Room data-access contract for the videowork table. Three filtered reads and one
 * full read return CaptionOrder lists with the highest id first. Insert, update and delete each
 * act on a single row, and insert returns the new row's id.
 */
package app.caption.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface VideoWorkDao {
    @Query("SELECT * FROM videowork Where user_id = :userId order by id desc")
    List<CaptionOrder> getByUserId(long userId);

    @Query("SELECT * FROM videowork where server_id=:id order by id desc")
    List<CaptionOrder> getByServerId(long id);

    @Query("SELECT * FROM videowork order by id desc")
    List<CaptionOrder> getAll();

    @Insert
    long insert(CaptionOrder caption);

    @Update
    void update(CaptionOrder caption);

    @Delete
    void delete(CaptionOrder caption);

    @Query("SELECT * FROM videowork where id=:id order by id desc")
    List<CaptionOrder> getById(long id);
}
