/*
 * Room DAO contract for Speaker rows: read them all in no stated order, insert, update or delete a
 * whole object by id, or delete by the id string alone.
 */
package app.caption.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface SpeakerDao {
    @Query("SELECT * FROM SPEAKER")
    List<Speaker> getAll();

    @Insert
    void insert(Speaker speaker);

    @Delete
    void delete(Speaker speaker);

    @Update
    void update(Speaker speaker);

    @Query("DELETE FROM SPEAKER WHERE id = :speakerId")
    void deleteById(String speakerId);
}
