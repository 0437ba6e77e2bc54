/*
 * Fetches recommended templates through the inherited captionApi and hands the resulting list to a
 * listener. Only the success callback is overridden, so the listener hears of no other outcome,
 * and a null listener is allowed.
 */
package app.caption.aspect;

import ai.ixtero.caption.comm.model.response.TemplateRecItem;
import ai.ixtero.caption.comm.model.response.TemplateRecResponse;

import base.BaseViewModel;

import java.util.List;

import app.net.JsonCallback;

public class TemplateRecViewModel extends BaseViewModel {

    public void loadRecommend(TemplateRecListener listener) {
        captionApi.getTemplateRecs(new JsonCallback<TemplateRecResponse>() {
            @Override
            public void onSuccess(TemplateRecResponse templateRecResponse) {
                if (listener != null) {
                    listener.onTemplatesLoaded(templateRecResponse.getBpctsList());
                }
            }
        });
    }

    public interface TemplateRecListener {
        void onTemplatesLoaded(List<TemplateRecItem> templateRecItemList);
    }
}
