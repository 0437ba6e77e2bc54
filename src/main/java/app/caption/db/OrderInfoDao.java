/*
 * Declares the database operations on OrderInfo rows: every row of one order or of one clip order,
 * an insert that returns the new row id, and an update by primary key.
 */
package app.caption.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface OrderInfoDao {

    @Query("SELECT * FROM OrderInfo WHERE order_id = :orderId")
    List<OrderInfo> queryByOrderId(long orderId);

    @Query("SELECT * FROM OrderInfo WHERE clip_order_id = :clipOrderId")
    List<OrderInfo> queryByClipOrderId(long clipOrderId);

    @Insert
    long insert(OrderInfo orderInfo);

    @Update
    void update(OrderInfo orderInfo);
}
