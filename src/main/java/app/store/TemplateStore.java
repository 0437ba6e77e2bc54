package app.store;

import app.entity.TemplateRecord;

import g9.k_2;

import java.util.List;

/**
 * The filter is itself a TemplateRecord; findOne gives one match, findMatches all of them.
 */
public interface TemplateStore {
    void put(@k_2 TemplateRecord template);

    @k_2
    TemplateRecord findOne(@k_2 TemplateRecord filter);

    @k_2
    List<TemplateRecord> findMatches(@k_2 TemplateRecord filter);

    void clear();
}
