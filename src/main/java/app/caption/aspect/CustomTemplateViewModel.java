/*
 * Holds the saved caption templates as LiveData. loadTemplates queries the database on the calling
 * thread and publishes the result with setValue, so it must run on the main thread.
 */
package app.caption.aspect;

import ai.ixtero.caption.comm.db.UserTemplate;

import androidx.lifecycle.MutableLiveData;

import ai.ixtero.caption.comm.db.AppDatabase;

import java.util.List;

import base.BaseViewModel;

public class CustomTemplateViewModel extends BaseViewModel {

    public MutableLiveData<List<UserTemplate>> templatesData = new MutableLiveData<>();

    public MutableLiveData<List<UserTemplate>> getTemplates() {
        return templatesData;
    }

    public void loadTemplates() {
        List<UserTemplate> templates = AppDatabase.getInstance().getUserTemplateDao().getAll();
        templatesData.setValue(templates);
    }
}
