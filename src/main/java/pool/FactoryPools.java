/*
 * Wraps androidx Pools so that an empty pool falls back to a factory, released objects are reset,
 * and Poolable objects have their released flag toggled. acquire takes an object from the backing
 * pool or creates one, then marks it live. release marks it released, runs the resetter, then
 * offers it to the backing pool, which may refuse it when full. Static helpers build simple,
 * synchronized and list pools, and list pools clear each list on release.
 */
package pool;

import androidx.annotation.NonNull;

import android.util.Log;

import androidx.core.util.Pools;
import androidx.core.util.Pools.Pool;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {
  public static final String TAG = "FactoryPools";
  /**
   * Capacity used by createDefaultListPool.
   */
  public static final int MAX_POOL_SIZE = 20;

  public interface Resetter<T> {

    void reset(@NonNull T object);
  }

  @NonNull
  public static <T extends Poolable> Pool<T> createPool(
      @NonNull Pool<T> pool,
      @NonNull Factory<T> factory) {
    // Poolable objects only get their released flag toggled; nothing else is reset.
    return createPoolWithResetter(pool, factory, FactoryPools.<T>noOpResetter());
  }

  @NonNull
  public static <T> Pool<T> createPoolWithResetter(
      @NonNull Pool<T> pool,
      @NonNull Factory<T> factory,
      @NonNull Resetter<T> resetter) {

    return new FactoryPool<>(pool, factory, resetter);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static <T> Resetter<T> noOpResetter() {
    // One shared instance serves every type because its reset ignores the argument, so the
    // unchecked cast never reads a T.
    return (Resetter<T>) NO_OP_RESETTER;
  }

  @NonNull
  public static <T extends Poolable> Pool<T> createSimplePool(
      int size,
      @NonNull Factory<T> factory) {

    // SimplePool does no locking, so this variant suits single-thread use; the synchronized
    // builders below lock each call.
    return createPool(new Pools.SimplePool<>(size), factory);
  }


  @NonNull
  public static <T extends Poolable> Pool<T> createSynchronizedPool(
      int size,
      @NonNull Factory<T> factory) {

    return createPool(new Pools.SynchronizedPool<>(size), factory);
  }


  @NonNull
  public static <T extends Poolable> Pool<T> createSynchronizedPoolWithResetter(
      int size,
      @NonNull Factory<T> factory,
      @NonNull Resetter<T> resetter) {

    return createPoolWithResetter(new Pools.SynchronizedPool<>(size), factory, resetter);
  }

  @NonNull
  public static <T> Pool<List<T>> createDefaultListPool() {
    return createListPool(MAX_POOL_SIZE);
  }

  @NonNull
  public static <T> Pool<List<T>> createListPool(int size) {
    return createPoolWithResetter(new Pools.SynchronizedPool<List<T>>(size), new Factory<List<T>>() {
      @Override
      @NonNull
      public List<T> create() {
        return new ArrayList<>();
      }
    }, new Resetter<List<T>>() {
      @Override
      public void reset(@NonNull List<T> object) {
        object.clear();
      }
    });
  }

  public interface Poolable {

    @NonNull
    StateVerifier getStateVerifier();
  }

  public interface Factory<T> {
    T create();
  }

  public static final class FactoryPool<T> implements Pool<T> {
    public final Factory<T> factory;
    public final Resetter<T> resetter;
    public final Pool<T> pool;

    public FactoryPool(@NonNull Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public T acquire() {
      T result = pool.acquire();
      // The backing pool returns null when empty, so a fresh object is made on demand.
      if (result == null) {
        result = factory.create();
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
          Log.v(TAG, "Created new " + result.getClass());
        }
      }
      // Marks reused and newly created objects alike as live.
      if (result instanceof Poolable) {
        ((Poolable) result).getStateVerifier().setReleased(false /*isReleased*/);
      }
      return result;
    }

    @Override
    public boolean release(@NonNull T instance) {
      if (instance instanceof Poolable) {
        ((Poolable) instance).getStateVerifier().setReleased(true /*isReleased*/);
      }
      // Reset runs before the hand-back, so the object is cleared even if a full pool refuses it
      // and release returns false; the caller then just drops it.
      resetter.reset(instance);
      return pool.release(instance);
    }
  }

  public static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
    @Override
    public void reset(@NonNull Object object) {
      // Do nothing.
    }
  };

}
