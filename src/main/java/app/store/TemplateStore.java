/*
 * Storage contract for TemplateRecord entries: insert, look up the first or all records matching a
 * filter record, and remove everything.
 */
package app.store;

import app.entity.TemplateRecord;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface TemplateStore {
    void put(@NotNull TemplateRecord template);

    @NotNull
    TemplateRecord findOne(@NotNull TemplateRecord filter);

    @NotNull
    List<TemplateRecord> findMatches(@NotNull TemplateRecord filter);

    void clear();
}
