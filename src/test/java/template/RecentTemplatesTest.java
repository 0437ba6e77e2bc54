package template;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ai.ixtero.caption.comm.model.response.EffectResponse.EffectItem;
import testsupport.AppHost;

/**
 * The template list's "recent" section: a tried template moves to the front once, and at most four
 * recent templates are shown, in the order they were tried.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentTemplatesTest {

    private static EffectItem item(long id) {
        EffectItem item = new EffectItem();
        item.setId(id);
        return item;
    }

    @Test
    public void triedTemplatesComeFirstAndAreCappedAtFour() {
        AppHost.freshStores();
        List<EffectItem> all = new ArrayList<>();
        for (long id = 1; id <= 6; id++) {
            all.add(item(id));
        }
        EffectTemplateHelper preview = new EffectTemplateHelper();
        TemplateViewModel list = new TemplateViewModel();
        assertEquals(0, list.filterRecentItems(all).size());

        for (long id : new long[] {1, 2, 3, 4, 5, 2}) {
            preview.recordRecentTemplate(item(id));
        }
        List<Long> ids = new ArrayList<>();
        for (EffectItem e : list.filterRecentItems(all)) {
            ids.add(e.getId());
        }
        assertEquals(List.of(2L, 5L, 4L, 3L), ids);
    }
}
