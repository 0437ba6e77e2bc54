/*
 * Copies a Serializable object by writing it through Java serialization into an in-memory byte
 * buffer and reading it back as a new object.
 */
package ai.ixtero.caption.comm.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Serializable对象相关工具方法
 */
public class SerializeUtils {
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T deepCopy(T t) {
        T copy = null;
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();

            ObjectOutputStream oo = new ObjectOutputStream(bo);
            // Every object reachable from t must be serializable, or writeObject throws and null
            // is returned; a null t comes back as null.
            oo.writeObject(t);
            oo.close();
            ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());

            ObjectInputStream oi = new ObjectInputStream(bi);

            copy = (T) oi.readObject();
            oi.close();
        } catch (Exception e) {
            // 复制失败时返回已读取的结果（可能为 null）
        }
        return copy;
    }
}
