/*
 * Room DAO contract for UserTemplate rows: list those whose delete flag is 0 with the newest
 * create_time first, insert returning the new id, and delete by id.
 */
package app.caption.db;

import ai.ixtero.caption.comm.db.UserTemplate;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface UserTemplateDao {

    @Query("SELECT * FROM usertemplate WHERE `delete`==0 ORDER BY create_time DESC")
    List<UserTemplate> getAll();

    @Insert
    long insert(UserTemplate userTemplate);

    @Delete
    void delete(UserTemplate recentTemplate);

}
