/*
 * Drives the character library and creation screens against the test server. One test only opens
 * the library and tears it down. The other walks through create, photo pick, crop and confirm,
 * then returns to the library and checks its new entry against the image the server stored. Each
 * test runs after SignedIn.newUser and ObjectStore.trust() in setUp, and ObjectStore.forget()
 * undoes the trust after it.
 */
package ai.ixtero.caption.ai.film.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import ai.ixtero.caption.comm.model.response.ZenreLioRoleBean;
import app.events.EventPoster;
import app.upload.ShadowInetAddresses;
import testsupport.AppHost;
import testsupport.AppWithServer;
import testsupport.SignedIn;
import testsupport.ObjectStore;
import testsupport.Screens;

/**
 * B35: from the character library, "create" opens character creation; a photo picked and cropped
 * is uploaded, the character is created on the server and the library lists it.
 */
@Config(shadows = ShadowInetAddresses.class)
public class CharacterLibraryTest extends AppWithServer {

    /**
     * Holds the photo file that the creation test writes; JUnit deletes the folder and its files
     * after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        ObjectStore.trust();
        long userId = SignedIn.newUser("film");
    }

    @After
    public void tearDown() throws Exception {
        // Undoes ObjectStore.trust() from setUp, so the next test begins from the same store
        // state.
        ObjectStore.forget();
    }

    @Test
    public void leavingTheLibraryClosesTheScreen() throws Exception {
        // The route goes through ARouter as the app would, and Screens.next() hands back the
        // intent that navigation produced; the activity is then built from that intent.
        ARouter.getInstance().build("/module_ai_film/AiCharacterLibraryActivity").navigation();
        ActivityController<AiCharacterLibraryActivity> controller =
                Robolectric.buildActivity(AiCharacterLibraryActivity.class, Screens.next()).setup();
        AiCharacterLibraryActivity library = controller.get();
        // The user leaves the library: the screen is destroyed without an error.
        controller.pause().stop().destroy();
        assertTrue(library.isDestroyed());
    }

    @Test
    public void characterCreatedFromAPhotoIsListed() throws Exception {
        ARouter.getInstance().build("/module_ai_film/AiCharacterLibraryActivity").navigation();
        Intent libIntent = Screens.next();
        ActivityController<AiCharacterLibraryActivity> libController =
                Robolectric.buildActivity(AiCharacterLibraryActivity.class, libIntent).setup();
        AiCharacterLibraryActivity library = libController.get();
        // Before any character exists, the list holds only the create entry, which sits at
        // position 0 with id -1.
        assertEquals(-1, library.roles.get(0).getId());

        // the first cell is "create"
        library.roleAdapter.getOnItemClickListener().onItemClick(library.roleAdapter, library.binding.userList, 0);
        Intent createIntent = Screens.next();
        assertEquals(CreateCharacterActivity.class.getName(), createIntent.getComponent().getClassName());
        CreateCharacterActivity create = Robolectric.buildActivity(CreateCharacterActivity.class, createIntent).setup().get();
        // The creation screen records where it was opened from, and the library passes "character
        // library".
        assertEquals("character library", create.fromPage);

        File photo = tmp.newFile("me.png");
        // A 60 by 80 solid blue PNG gives the crop step a small, real image file. The quality of
        // 100 has no effect because PNG is lossless.
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        create.binding.nameEditText.setText("Ann");
        // the picker hands back the chosen photo; crop, then confirm
        EventPoster.getInstance().postStringEvent(138, photo.getPath());
        // The crop view appears only once the posted path has been handled, so the test waits for
        // it before asserting.
        AppHost.waitFor(() -> create.binding.cropLayout.getVisibility() == android.view.View.VISIBLE);
        assertEquals(android.view.View.VISIBLE, create.binding.cropLayout.getVisibility());
        create.binding.cropBottomButtonLayout.performClick();
        // Cropping writes a file at imagePath, and a non-empty file shows that the crop produced
        // output.
        assertTrue(new File(create.imagePath).length() > 0);
        create.binding.confirmLayout.performClick();
        // Confirm creates the character and then finishes the screen; waiting for isFinishing lets
        // those server calls complete first.
        AppHost.waitFor(create::isFinishing);
        assertTrue(create.isFinishing());

        // back in the library: the new character is listed after "create"
        libController.pause().stop().restart().start().resume();
        // The list has two entries: the create cell at position 0 and Ann at position 1.
        assertEquals(2, library.roles.size());
        ZenreLioRoleBean role = library.roles.get(1);
        assertEquals("Ann", role.getRoleName());
        assertNotNull(role.getRoleImageRemotePath());
        // Fetching the remote path and comparing it byte for byte with the file at imagePath shows
        // that the server stored exactly the cropped image.
        try (InputStream in = new URL(role.getRoleImageRemotePath()).openStream()) {
            assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(new File(create.imagePath).toPath()), in.readAllBytes()));
        }
    }
}
