/*
 * Enumerates the exit animations for a sticker, like the entry enum but pointing at
 * .animatedstickeroutanimation assets under out_ folders. Constant names such as Bounce or
 * SlideTop also exist in the entry enum. The two are still separate types with different paths, so
 * an entry choice cannot be passed where an exit one is expected.
 */
package ai.ixtero.caption.comm.model;

public enum StickerAnimOut {
    Bounce("assets:/sticker_animation/out_bounce/3ADAD718-359B-44AF-B33B-6E27E514B2ED.1.animatedstickeroutanimation",
            "assets:/sticker_animation/out_bounce/3ADAD718-359B-44AF-B33B-6E27E514B2ED.lic"),
    PopUp("assets:/sticker_animation/out_pop_up/F6395D58-E169-4A7A-8DA4-BEA0F55CF57E.1.animatedstickeroutanimation",
            "assets:/sticker_animation/out_pop_up/F6395D58-E169-4A7A-8DA4-BEA0F55CF57E.lic"),
    Rotate("assets:/sticker_animation/out_rotate/6B243A23-A3FB-4709-A16A-CF0E0292616F.1.animatedstickeroutanimation",
            "assets:/sticker_animation/out_rotate/6B243A23-A3FB-4709-A16A-CF0E0292616F.lic"),
    SlideBottom("assets:/sticker_animation/out_slide_bottom/204C0D79-4D00-4769-9ED7-2B70C5876E04.2.animatedstickeroutanimation",
            "assets:/sticker_animation/out_slide_bottom/204C0D79-4D00-4769-9ED7-2B70C5876E04.lic"),
    SlideRight("assets:/sticker_animation/out_slide_right/F819BF14-D6D3-4CB2-988E-2E858BEC879A.2.animatedstickeroutanimation",
            "assets:/sticker_animation/out_slide_right/F819BF14-D6D3-4CB2-988E-2E858BEC879A.lic"),
    SlideLeft("assets:/sticker_animation/out_slide_left/76DDCD24-4330-48A5-B0CC-A2F2DB215F5E.2.animatedstickeroutanimation",
            "assets:/sticker_animation/out_slide_left/76DDCD24-4330-48A5-B0CC-A2F2DB215F5E.lic"),
    SlideTop("assets:/sticker_animation/out_slide_top/9ABD3CCC-C542-48E2-AE0C-C7014C428989.2.animatedstickeroutanimation",
            "assets:/sticker_animation/out_slide_top/9ABD3CCC-C542-48E2-AE0C-C7014C428989.lic");
    /**
     * Each constant's .lic path shares the folder and base name of its asset.
     */
    public final String licence;
    public final String asset;


    /**
     * Takes the animation path first and the .lic path second, whatever order the fields are
     * assigned in.
     */
    StickerAnimOut(String asset, String lic) {
        licence = lic;
        this.asset = asset;
    }
}
