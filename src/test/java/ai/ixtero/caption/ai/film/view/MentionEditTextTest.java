/*
 * Checks how MentionEditText turns @-mentions into roles: getAllRoles returns each matched role
 * once, in the order of its first mention in the text. One test loads whole text with a role list.
 * The other types characters one at a time against preset roles, where a name that starts another
 * name must not cut the longer one short.
 */
package ai.ixtero.caption.ai.film.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ai.ixtero.caption.comm.model.response.ZenreLioRoleBean;

/** The characters a story prompt mentions are read from its @-mentions, in order, once each. */
@RunWith(RobolectricTestRunner.class)
public class MentionEditTextTest {

    private static ZenreLioRoleBean role(long id, String name) {
        ZenreLioRoleBean role = new ZenreLioRoleBean();
        role.setId(id);
        role.setRoleName(name);
        return role;
    }

    @Test
    public void mentionsGiveTheRolesInTextOrderWithoutRepeats() {
        MentionEditText text = new MentionEditText(RuntimeEnvironment.getApplication());
        ZenreLioRoleBean anna = role(3, "Anna");
        ZenreLioRoleBean bob = role(5, "Bob");
        // @Character's names appears in the text, yet this role is expected to be left out of the
        // result. Carol has no @ and no role.
        ZenreLioRoleBean placeholder = role(-999, "Character's names");
        text.setTextWithMentions("@Bob waits. @Anna comes late, @Bob smiles at @Character's names and Carol.",
                Arrays.asList(anna, bob, placeholder));

        List<Long> ids = new ArrayList<>();
        for (ZenreLioRoleBean r : text.getAllRoles()) {
            ids.add(r.getId());
        }
        // Bob comes first because he is mentioned first, although Anna leads the role list, and
        // his second mention adds nothing.
        assertEquals(Arrays.asList(5L, 3L), ids);
    }

    @Test
    public void aNameThatALongerNameStartsWithStillLetsTheLongerOneBeTyped() {
        MentionEditText text = new MentionEditText(RuntimeEnvironment.getApplication());
        text.setPresetRoles(Arrays.asList(role(3, "Ann"), role(4, "Anna")));
        // The field adds the space after a finished mention itself.
        for (char c : "@Annaand @Ann.".toCharArray()) {
            // Appending one char at a time acts like typing. After "@Ann" the next 'a' must extend
            // the mention to Anna instead of closing Ann.
            text.getText().append(c);
        }

        // A space follows each finished mention: after Anna, before "and", and after Ann, before
        // the period.
        assertEquals("@Anna and @Ann .", text.getText().toString());
        List<Long> ids = new ArrayList<>();
        for (ZenreLioRoleBean r : text.getAllRoles()) {
            ids.add(r.getId());
        }
        assertEquals(Arrays.asList(4L, 3L), ids);
    }
}
