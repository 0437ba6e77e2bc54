package ai.ixtero.caption.edit;

/**
 * The bottom bar's function codes: EditBottomView hands one to ItemClickListener.onFunctionSelected
 * and EditActivity.onEditItemClick dispatches on it. A handle strip entry hands on its
 * HandleModel.funType, so each handle name here is the NumericCodes value its handle carries,
 * matched by the list position onEditItemClick performs (HandleModels.getModelsByType(n).get(k)).
 * Where the bar and the activity name one function twice, both names hold one value.
 */
public class EditFunction {

    // Video handles (set 1; set 5 reuses its codes) and the rest of the video group.
    public static final int VIDEO_SPLIT = NumericCodes.TYPE_ONE_MOVE_UP;
    public static final int VIDEO_DELETE = NumericCodes.TYPE_ONE_MOVE_DOWN;
    public static final int VIDEO_REPLACE = NumericCodes.TYPE_ONE_DELETE;
    public static final int VIDEO_CROP = NumericCodes.CODE_4100;
    public static final int VIDEO_DUPLICATE = NumericCodes.CODE_4101;
    public static final int VIDEO_ORIGINAL_AUDIO = NumericCodes.CODE_4102;
    public static final int VIDEO_OPACITY = NumericCodes.CODE_4103;
    public static final int VIDEO_LOOP = NumericCodes.CODE_4104;

    // Audio handles (set 2).
    public static final int AUDIO_EXTRACT = NumericCodes.TYPE_TWO_MOVE_UP;
    public static final int AUDIO_VOLUME = NumericCodes.TYPE_TWO_MOVE_DOWN;
    public static final int AUDIO_DELETE = NumericCodes.TYPE_TWO_DELETE;

    // Caption handles (set 3). The effect and emoji entries carry the tips onEditItemClick clears.
    public static final int CAPTION_TEMPLATE = NumericCodes.TYPE_THREE_FIRST_ACTION;
    public static final int CAPTION_REGENERATE = NumericCodes.TYPE_THREE_SECOND_ACTION;
    public static final int CAPTION_EFFECT = NumericCodes.TYPE_THREE_EFFECT;
    public static final int CAPTION_STYLE = NumericCodes.TYPE_THREE_THIRD_ACTION;
    public static final int CAPTION_EMOJI = NumericCodes.TYPE_THREE_EMOJI;
    public static final int CAPTION_WORD_EFFECT = NumericCodes.TYPE_THREE_FOURTH_ACTION;
    public static final int CAPTION_SENSITIVE = NumericCodes.TYPE_THREE_SIXTH_ACTION;
    public static final int CAPTION_APPLY_TO_ALL = NumericCodes.TYPE_THREE_SEVENTH_ACTION;
    public static final int CAPTION_DELETE = NumericCodes.TYPE_THREE_DELETE;
    /** The bar's name for the word-effect entry of set 3 (removed when the caption type can't take it). */
    public static final int WORD_EFFECT = CAPTION_WORD_EFFECT;

    // Text handles (the default set, types 0, 4 and 8 share it).
    public static final int TEXT_REPLACE = NumericCodes.DEFAULT_FIRST_ACTION;
    public static final int TEXT_DUPLICATE = NumericCodes.DEFAULT_EFFECT;
    public static final int TEXT_CROP = NumericCodes.DEFAULT_THIRD_ACTION;
    public static final int TEXT_FORMAT = NumericCodes.DEFAULT_DELETE;

    // B-roll handles (set 6).
    public static final int GARREVO_SPLIT = NumericCodes.TYPE_SIX_ACTION;
    public static final int GARREVO_DELETE = NumericCodes.TYPE_SIX_DELETE;

    // Word-effect strip (set 7): WordEffectLineView runs 1 as line break, 2 as super size, 3 as highlight.
    public static final int WORD_EDIT = NumericCodes.TYPE_SEVEN_FIRST;
    public static final int WORD_FORMAT_PAINTER = NumericCodes.TYPE_SEVEN_SECOND;
    public static final int WORD_SENSITIVE = NumericCodes.TYPE_SEVEN_THIRD;
    public static final int WORD_DELETE = NumericCodes.TYPE_SEVEN_FOURTH;
    public static final int LINE_BREAK = WORD_FORMAT_PAINTER;
    public static final int SUPER_SIZE = WORD_SENSITIVE;
    public static final int HIGHLIGHT = WORD_DELETE;

    /** No caption handle is known to be the AI speaker one, so this matches none. */
    public static final int AI_SPEAKER = -1;

    // Bar entries and bar closes. The code gives these no value; they differ from each other and
    // from the handle codes above, except where a bar entry takes the value of the branch of
    // onEditItemClick that does its job.
    public static final int CAPTION = 1;
    public static final int CAPTION_TOOLS = 2;
    public static final int VIDEO = 3;
    public static final int ASPECT_RATIO = 4;
    public static final int BACKGROUND = 5;
    public static final int AUDIO = 6;
    public static final int TEXT = 7;
    public static final int SOCIAL_PREVIEW = 8;
    public static final int DONE = 9;
    public static final int NEW_AUDIO = 10;
    public static final int AUDIO_REPLACE = 11;
    public static final int EXPORT = 12;
    public static final int ALIGN_SCRIPT = 13;
    public static final int ADD_CAPTIONS = 14;
    public static final int ADD_TEXT = 15;
    public static final int ADD_GARREVO = 16;
    public static final int CAPTION_FORMAT = 17;
    public static final int EXTRA_FIRST = 18;
    public static final int EXTRA_SECOND = 19;
    public static final int EXTRA_THIRD = 20;
    public static final int RATIO = ASPECT_RATIO;
    public static final int NAV_TEXT = TEXT;
    public static final int AI_CAPTIONS = 21;
    public static final int NAV_TEMPLATE = 22;
    /** The font entry opens the caption panel (its style page holds the fonts), or with no captions closes the bars. */
    public static final int NAV_FONT = CAPTION_TOOLS;
    /** The style bar opens the text style panel. */
    public static final int OPEN_STYLE_BAR = CAPTION_FORMAT;
    /** The speaker bar is the captions' bar (its icon is the captions guide's anchor). */
    public static final int OPEN_SPEAKER_BAR = CAPTION;
    /** The effect bar opens the template panel, whose first tab shown is the featured effects. */
    public static final int OPEN_EFFECT_BAR = NAV_TEMPLATE;
    /** Closing the handle bar ends the selection (handle level -1). */
    public static final int CLOSE_HANDLE_BAR = DONE;
    public static final int CLOSE_SPEAKER_BAR = 28;
    public static final int CLOSE_STYLE_BAR = 29;
    public static final int CLOSE_SUBTITLE_BAR = 30;
    public static final int CLOSE_EFFECT_BAR = 31;
    public static final int SUBTITLE_BAR_RESET = 32;
    /** Trim selects the clip under the playhead: its edge handles trim it. */
    public static final int TRIM = VIDEO_CROP;
    /** Extract audio: the picker's export-audio mode (3) whose result event 14 puts at the playhead; the AI film editor's sound effects. */
    public static final int EXTRACT_AUDIO = AUDIO_REPLACE;
    public static final int SPEED = 35;
    public static final int VOLUME = 36;
    public static final int CAPTION_TRANSLATE = 37;
    /** The B-roll search: the B-roll panel over the captions. */
    public static final int CAPTION_SEARCH = ADD_GARREVO;
}
