package comparators;

import java.util.Comparator;

import ai.ixtero.caption.comm.model.caption.TemplateItem;

/**
 * Orders the templates of a package by their id, lowest first (the order of the package's
 * numbered template files).
 */
public class TemplateItemComparator implements Comparator<TemplateItem> {

    @Override
    public int compare(TemplateItem a, TemplateItem b) {
        return Long.compare(a.getId(), b.getId());
    }
}
