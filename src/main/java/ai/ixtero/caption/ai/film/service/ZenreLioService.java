package ai.ixtero.caption.ai.film.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;

import ai.ixtero.caption.comm.service.IZenreLioService;

/**
 * The AI film provider at /service/ai_film (ARouter keeps one instance): it holds the callback
 * that the app sets and clears (main/MainActivity clears it on start).
 */
@Route(path = "/service/ai_film")
public class ZenreLioService implements IZenreLioService {

    public ZenreLioCallback callback;

    @Override
    public void init(Context context) {
    }

    @Override
    public void setCallback(ZenreLioCallback zenreLioCallback) {
        callback = zenreLioCallback;
    }
}
