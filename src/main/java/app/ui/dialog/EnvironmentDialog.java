/*
 * Lets the user pick one of three server environments, stored as 1, 2 or 3 under
 * WebUrls.URL_CONFIG_KEY. On open it highlights the stored choice, and shows option 3 when nothing
 * or another value is stored. Picking an option stores the index, rebuilds the shared Retrofit
 * client through the application, dismisses, calls logout on the session manager and relaunches
 * the app's launch activity.
 */
package app.ui.dialog;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.base.utils.ToastHelper;
import ai.ixtero.caption.comm.manager.UserSessionManager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.net.WebUrls;
import app.network.RetrofitClient;
import cn.norvofen.caption.R;
import core.GlobalConfig;

import prefs.PreferenceStore;

public class EnvironmentDialog extends Dialog {

      public View contentView;
      public TextView option1;
      public TextView option2;
      public TextView option3;

      public EnvironmentDialog(@NonNull Context context) {
            this(context, 0);
      }

      /**
       * The views are built first; then the window is made transparent and set to 75% of the
       * screen width.
       */
      public EnvironmentDialog(@NonNull Context context, int themeResId) {
            super(context, themeResId);
            initViews(context);

            getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            // 设置弹窗宽度为屏幕宽度的75%
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Double multiplication then truncation: a 1440 px screen gives 1080 px, a 1000 px
            // screen gives 750 px.
            params.width = (int) (ScreenUtils.getScreenWidth() * 0.75);
            getWindow().setAttributes(params);
      }

      /**
       * Runs from the constructor: inflates the layout, finds the three options, highlights the
       * stored choice, then wires the listeners.
       */
      public final void initViews(Context context) {
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_environment, null);

            option1 = contentView.findViewById(R.id.option1);
            option2 = contentView.findViewById(R.id.option2);
            option3 = contentView.findViewById(R.id.option3);

            contentView.findViewById(R.id.ivClose).setOnClickListener(v -> dismiss());

            // -1 is returned only when nothing is stored, and it falls into the default branch
            // below.
            int index = PreferenceStore.getInstance()
                    .getIntWithDefault(WebUrls.URL_CONFIG_KEY, -1);
            // Values 1 to 3 highlight their own option; anything else, including the -1 fallback,
            // highlights option 3.
            switch (index) {
                  case 1:
                        highlightEnvironment(1);
                        break;
                  case 2:
                        highlightEnvironment(2);
                        break;
                  case 3:
                        highlightEnvironment(3);
                        break;
                  default:
                        highlightEnvironment(3);
                        break;
            }
            bindListeners();
            setCanceledOnTouchOutside(false);
            setContentView(contentView);
      }

      /**
       * Each option runs the same steps in order: store the index, rebuild the client, recolour,
       * dismiss, log out, show a toast, relaunch. Storing comes first because useStoredServer
       * rebuilds for whatever was just stored.
       */
      public final void bindListeners() {
            contentView.findViewById(R.id.ivClose).setOnClickListener(v -> dismiss());

            option1.setOnClickListener(v -> {
                  PreferenceStore.getInstance().putInt(WebUrls.URL_CONFIG_KEY, 1);
                  // Must follow putInt; swapping the two would rebuild the client for the
                  // previously stored server.
                  useStoredServer();
                  highlightEnvironment(1);
                  dismiss();
                  UserSessionManager.getInstance().logout();
                  // The toast says the app is restarting, shown just before the launch intent
                  // fires.
                  ToastHelper.getInstance().showText("重启中...");
                  // The launch intent is the package's own entry activity, fetched through the
                  // package manager at click time.
                  Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(getContext().getPackageName()); // 获取应用的启动Intent
                  // FLAG_ACTIVITY_CLEAR_TOP closes activities above the launch activity if it is
                  // already in the task, so the app comes back at its entry screen.
                  intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 清除Activity栈
                  getContext().startActivity(intent); // 启动启动Activity
            });
            // Same sequence as option 1, storing index 2.
            option2.setOnClickListener(v -> {
                  PreferenceStore.getInstance().putInt(WebUrls.URL_CONFIG_KEY, 2);
                  useStoredServer();
                  highlightEnvironment(2);
                  dismiss();
                  UserSessionManager.getInstance().logout();
                  ToastHelper.getInstance().showText("重启中...");
                  Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(getContext().getPackageName()); // 获取应用的启动Intent
                  intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 清除Activity栈
                  getContext().startActivity(intent); // 启动启动Activity
            });
            // Same sequence, storing index 3, the option also highlighted when nothing is stored.
            option3.setOnClickListener(v -> {
                  PreferenceStore.getInstance().putInt(WebUrls.URL_CONFIG_KEY, 3);
                  useStoredServer();
                  highlightEnvironment(3);
                  dismiss();
                  UserSessionManager.getInstance().logout();
                  ToastHelper.getInstance().showText("重启中...");

                  Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(getContext().getPackageName()); // 获取应用的启动Intent
                  intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 清除Activity栈
                  getContext().startActivity(intent); // 启动启动Activity
            });
      }

      /**
       * The restarted app runs in the same process, where the one Retrofit client keeps the address
       * it was built with: it is built again for the server just stored.
       */
      public final void useStoredServer() {
            // Nulling the field drops the client built for the old server before initNetwork runs;
            // the cast throws ClassCastException if the application object is not a GlobalConfig.
            RetrofitClient.getInstance().retrofit = null;
            ((GlobalConfig) getContext().getApplicationContext()).initNetwork();
      }

      /**
       * Resets all three options to the normal colour, then colours the matching one. An index
       * outside 1 to 3 leaves none highlighted, but every caller in this class passes 1, 2 or 3.
       */
      public final void highlightEnvironment(int index) {
            option1.setTextColor(getContext().getColor(R.color.c_333333));
            option2.setTextColor(getContext().getColor(R.color.c_333333));
            option3.setTextColor(getContext().getColor(R.color.c_333333));

            if (index == 1) {
                  option1.setTextColor(getContext().getColor(R.color.c_FF955FCB));
            }
            if (index == 2) {
                  option2.setTextColor(getContext().getColor(R.color.c_FF955FCB));
            }
            if (index == 3) {
                  option3.setTextColor(getContext().getColor(R.color.c_FF955FCB));
            }
      }
}
