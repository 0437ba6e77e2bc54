/*
 * Lists three combination sticker animations, each tying an asset path for the animation to a path
 * for its matching .lic file, both exposed as public final fields.
 */
package ai.ixtero.caption.comm.model;

public enum StickerAnimCombination {

    Pendulum("assets:/sticker_animation/combination_pendulum/CD0E020E-FE12-4536-8C88-C480AF92F4B7.4.animatedstickeranimation",
            "assets:/sticker_animation/combination_pendulum/CD0E020E-FE12-4536-8C88-C480AF92F4B7.lic"),

    Rotate("assets:/sticker_animation/combination_rotate/58A339F9-8B2F-479F-8A1D-35E4456CFA9B.1.animatedstickeranimation",
            "assets:/sticker_animation/combination_rotate/58A339F9-8B2F-479F-8A1D-35E4456CFA9B.lic"),

    Wiper("assets:/sticker_animation/combination_wiper/E06A5FF1-0C7A-4FA1-93E9-5B1824EC6435.5.animatedstickeranimation",
            "assets:/sticker_animation/combination_wiper/E06A5FF1-0C7A-4FA1-93E9-5B1824EC6435.lic"),;


    public final String asset;
    public final String licence;

    /**
     * Assigns licence before asset, which does not affect the result since neither value depends
     * on the other.
     */
    StickerAnimCombination(String asset, String licence) {
        this.licence = licence;
        this.asset = asset;
    }
}
