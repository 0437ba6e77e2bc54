package app.scene;

public class SceneData {
}
