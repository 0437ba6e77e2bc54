/*
 * Static helpers over ARouter that turn a route path plus extras into a navigation: each builds a
 * Postcard for the path, attaches values under their keys, and calls navigation. init must receive
 * the Application before any helper calls ARouter.getInstance. inject fills a target's @Autowired
 * fields from extras delivered this way. The map-based helpers and buildFragment pick each value's
 * extra type at run time. buildFragment returns the routed object as a Fragment instead of opening
 * a screen.
 */
package route;

import android.app.Activity;
import android.app.Application;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;

import com.alibaba.android.arouter.facade.Postcard;

import java.io.Serializable;
import java.util.Map;

public class RouteHelper {

  public static void inject(Object thiz) {
    ARouter.getInstance().inject(thiz);
  }

  public static void init(Application application) {
    ARouter.init(application);
  }

  public static void navigate(String friendPath) {
    ARouter.getInstance().build(friendPath).navigation();
  }

  public static void navigateWithString(
      String friendPath, String key, String value) {
    ARouter.getInstance().build(friendPath).withString(key, value).navigation();
  }

  public static void navigateWithStringParams(
      String friendPath, Map<String, String> params) {
    Postcard postcard = ARouter.getInstance().build(friendPath);

    // An empty map navigates with no extras. A null value is passed on to withString rather than
    // skipped, unlike in the Object-map helpers.
    for (String key : params.keySet()) {
      postcard.withString(key, params.get(key));
    }

    postcard.navigation();
  }

  public static void navigateWithObjectParams(
      String friendPath, Map<String, Object> params) {
    Postcard postcard = ARouter.getInstance().build(friendPath);

    // Null values are skipped. String, Boolean, Integer and Long are all Serializable, so they are
    // tested before the Serializable branch, which would otherwise send them as serialized extras
    // instead of typed ones. A Double such as 2.5 falls to withSerializable, and a value that is
    // not Serializable is dropped with no error.
    for (String key : params.keySet()) {
      if (params.get(key) == null) {
        continue;
      }
      if (params.get(key) instanceof String) {
        postcard.withString(key, (String) params.get(key));
      } else if (params.get(key) instanceof Boolean) {
        postcard.withBoolean(key, (Boolean) params.get(key));
      } else if (params.get(key) instanceof Integer) {
        postcard.withInt(key, (Integer) params.get(key));
      } else if (params.get(key) instanceof Long) {
        postcard.withLong(key, (Long) params.get(key));
      } else if (params.get(key) instanceof Serializable) {
        postcard.withSerializable(key, (Serializable) params.get(key));
      }
    }
    postcard.navigation();
  }

  public static void navigateWithInt(
      String friendPath, String key, int value) {
    ARouter.getInstance().build(friendPath).withInt(key, value).navigation();
  }

  public static void navigateWithLong(
      String friendPath, String key, long value) {
    ARouter.getInstance().build(friendPath).withLong(key, value).navigation();
  }

  public static void navigateWithParcelable(
      String friendPath, String key, Parcelable value) {
    ARouter.getInstance().build(friendPath).withParcelable(key, value).navigation();
  }

  public static void navigateWithSerializable(
      String friendPath, String key, Serializable value) {
    ARouter.getInstance().build(friendPath).withSerializable(key, value).navigation();
  }

  public static void navigateWithParcelableAndInt(
      String friendPath,
      String key,
      Parcelable value,
      String key2,
      int value2) {
    ARouter.getInstance()
        .build(friendPath)
        .withParcelable(key, value)
        .withInt(key2, value2)
        .navigation();
  }

  public static void navigateWithSerializableAndString(
      String friendPath,
      String key,
      Serializable value,
      String key2,
      String value2) {
    ARouter.getInstance()
        .build(friendPath)
        .withSerializable(key, value)
        .withString(key2, value2)
        .navigation();
  }

  /** Navigates with each map value put as its own type (see navigateWithObjectParams). */
  public static void navigate(String friendPath, Map<String, Object> params) {
    navigateWithObjectParams(friendPath, params);
  }

  public static void navigateWithExtra(String friendPath, String key, Serializable value) {
    navigateWithSerializable(friendPath, key, value);
  }

  /**
   * The request code goes with the Activity so the routed screen's result comes back to that
   * Activity.
   */
  public static void navigateForResult(
      Activity activity, String friendPath, int code) {
    ARouter.getInstance().build(friendPath).navigation(activity, code);
  }

  /**
   * Uses the same type dispatch as navigateWithObjectParams. navigation returns the routed object,
   * and a route that does not resolve to an androidx Fragment makes the cast below throw
   * ClassCastException.
   */
  public static <T> Fragment buildFragment(
      String friendPath, Map<String, T> params) {
    Postcard postcard = ARouter.getInstance().build(friendPath);

    for (String key : params.keySet()) {
      T value = params.get(key);
      if (value == null) {
        continue;
      }
      if (value instanceof String) {
        postcard.withString(key, (String) value);
      } else if (value instanceof Boolean) {
        postcard.withBoolean(key, (Boolean) value);
      } else if (value instanceof Integer) {
        postcard.withInt(key, (Integer) value);
      } else if (value instanceof Long) {
        postcard.withLong(key, (Long) value);
      } else if (value instanceof Serializable) {
        postcard.withSerializable(key, (Serializable) value);
      }
    }

    return (Fragment) postcard.navigation();
  }
}
