/*
 * Room DAO contract for User rows: read them all, and insert, delete or update a whole User
 * matched by its uid.
 */
package app.caption.db;

import ai.ixtero.caption.comm.db.User;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface UserDao {
  @Query("SELECT * FROM USER")
  List<User> getAll();

  @Insert
  void insert(User main);

  @Delete
  void delete(User main);

  @Update
  void update(User main);
}
