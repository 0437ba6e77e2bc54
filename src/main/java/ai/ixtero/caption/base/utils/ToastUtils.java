package ai.ixtero.caption.base.utils;

import app.AppContextHolder;

/**
 * Short toasts from a string or a string resource; all go through ToastHelper, so they may be
 * shown from any thread and a repeat of the same text is shown once.
 */
public class ToastUtils {

    private static volatile ToastUtils instance;

    public static ToastUtils getInstance() {
        if (instance == null) {
            synchronized (ToastUtils.class) {
                if (instance == null) {
                    instance = new ToastUtils();
                }
            }
        }
        return instance;
    }

    public void show(int resId) {
        showRes(resId);
    }

    public void show(String text) {
        showText(text);
    }

    public void showRes(int resId) {
        showText(AppContextHolder.getContext().getString(resId));
    }

    public void showText(String text) {
        ToastHelper.getInstance().showText(text);
    }

    public void showMessage(String text) {
        showText(text);
    }

    public void showError(String text) {
        showText(text);
    }

    public void showToast(String text) {
        showText(text);
    }

    public void showToast(int resId) {
        showRes(resId);
    }
}
