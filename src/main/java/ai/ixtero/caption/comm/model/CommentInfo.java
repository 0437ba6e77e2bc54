package ai.ixtero.caption.comm.model;

/**
 * One user comment of the built-in comment list (assets comment/comments.json, read by
 * CommentManager): its language code, the commenter's name, avatar file and the text.
 */
public class CommentInfo {
    private String language;
    private String name;
    private String content;
    private String avatar;
    /** The avatar as an asset URL, set by CommentManager after loading. */
    private String avatarAssetPath;

    public String getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatarAssetPath(String avatarAssetPath) {
        this.avatarAssetPath = avatarAssetPath;
    }
}
