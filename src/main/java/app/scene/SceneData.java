package app.scene;

/**
 * What the prompt dialog edits for one scene: mode (1 story, 2 input, else generate), the scene's
 * id, its text, its characters' text, the chosen picture and its state (0 none, 1 to 19 at work,
 * 20 ready, 21 failed), and the picture (roleId) an image edit starts from.
 */
public class SceneData {
    public int mode;
    public long sceneId;
    public String content;
    public String roleText;
    public String coverUrl;
    public int status;
    public long roleId;
}
