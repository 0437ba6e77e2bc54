/*
 * Saves one project as the app would, finds it in the projects tab's drafts list, then renames and
 * deletes it through the row's menus. saveProject inserts an order row for the signed-in user and
 * stores a clip-edit project under that row's id. stored reads every saved project back through
 * the repository and waits for its callback. After each change the test checks both the list the
 * fragment holds and what stored returns.
 */
package ai.ixtero.caption.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import adapters.ClipListFragment;
import ai.ixtero.caption.comm.db.AppDatabase;
import app.caption.db.CaptionOrder;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.edit.EditorProjects;
import app.api.ResultCallback;
import app.remote.ClipEditRepository;
import cn.norvofen.caption.R;
import testsupport.AppHost;
import testsupport.AppWithServer;
import testsupport.SignedIn;

/** B4: a project saved on the device shows in the projects tab, and can be renamed and deleted there. */
public class ProjectsTabTest extends AppWithServer {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        MainActivityTest.bindPollService();
        long userId = SignedIn.newUser("projects");
    }

    /** As the app creates a project: its row for the signed-in user, then its clip-edit JSON. */
    private void saveProject(String name) throws Exception {
        CaptionOrder order = new CaptionOrder();
        order.userId = UserSessionManager.getInstance().getUserId();
        // The id the database gives the new order becomes the project's id, linking the clip-edit
        // JSON to that row.
        long id = AppDatabase.getInstance().getHistoryDao().insert(order);
        ClipEditInfo info = EditorProjects.project(id, EditorProjects.clip(tmp.getRoot()), 1);
        info.setProjectName(name);
        EditorProjects.save(info);
    }

    private static List<ClipEditInfo> stored() throws InterruptedException {
        // The callback fills an AtomicReference and the method polls until it is set, so callers
        // get the list only once loading is done; only onSuccess is overridden.
        AtomicReference<List<ClipEditInfo>> all = new AtomicReference<>();
        new ClipEditRepository().loadAllClipEditInfos(new ResultCallback<List<ClipEditInfo>>() {
            @Override
            public void onSuccess(List<ClipEditInfo> data) {
                all.set(data);
            }
        });
        AppHost.waitFor(() -> all.get() != null);
        return all.get();
    }

    @Test
    public void savedProjectIsListedRenamedAndDeleted() throws Exception {
        saveProject("Trip");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.binding.bottomNavigation.binding.tab1Label.performClick();
        // Waits first for the drafts fragment and then for its items before reading them.
        AppHost.waitFor(() -> main.projectsFragment.draftsFragment != null);
        ClipListFragment drafts = main.projectsFragment.draftsFragment;
        assertNotNull(drafts);
        AppHost.waitFor(() -> !drafts.items.isEmpty());
        assertEquals(1, drafts.items.size());
        assertEquals("Trip", drafts.items.get(0).getProjectName());

        RecyclerView list = drafts.getRecyclerView();
        // A manual measure and a 1080 by 1920 layout give the RecyclerView a size so it binds row
        // 0 for findViewHolderForAdapterPosition.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertNotNull(row);
        assertEquals("Trip", ((TextView) row.itemView.findViewById(R.id.name)).getText().toString());

        // Rename: the row's menu, its second item, then the name dialog.
        assertTrue(row.itemView.performLongClick());
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.menu_item_2).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_input)).setText("Holiday");
        rename.findViewById(R.id.tv_confirm).performClick();
        // stored can throw InterruptedException, so the lambda catches it and answers false to
        // keep polling.
        AppHost.waitFor(() -> {
            try {
                return "Holiday".equals(stored().get(0).getProjectName());
            } catch (InterruptedException e) {
                return false;
            }
        });
        assertEquals("Holiday", stored().get(0).getProjectName());
        // Both the fragment's items and the stored JSON carry the new name; the list is laid out
        // again so row 0 rebinds and shows it.
        assertEquals("Holiday", drafts.items.get(0).getProjectName());
        list.layout(0, 0, 1080, 1920);
        row = list.findViewHolderForAdapterPosition(0);
        assertEquals("Holiday", ((TextView) row.itemView.findViewById(R.id.name)).getText().toString());

        // Delete: the row's menu, its delete item, then the confirmation.
        assertTrue(row.itemView.performLongClick());
        // Delete takes two taps on views with the same id, R.id.delete: one in the row's menu and
        // one in the confirmation dialog that follows.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.delete).performClick();
        AppHost.waitFor(() -> drafts.items.isEmpty());
        assertTrue(drafts.items.isEmpty());
        // The project is gone from storage as well as from the list.
        assertTrue(stored().isEmpty());
    }
}
