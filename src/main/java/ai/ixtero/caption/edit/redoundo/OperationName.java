/*
 * Each constant fixes two string resource ids, shown when undoing and when redoing that edit, and
 * one OperationState. Of the 49 constants, 15 are CAPTIONS: word, text and subtitle edits, line
 * and page breaks, speaker changes and deletes, inserts up and down, new text, batch edits,
 * highlight and supersize, OPERATION_DELETE and OPERATION_DELETE_TEXT. The other 34 are EDIT_INFO,
 * including the positions, styles and lengths of subtitles and text. The constructor stores the
 * three values and the getters hand them back unchanged, so a constant's strings and state never
 * vary at run time.
 */
package ai.ixtero.caption.edit.redoundo;

import cn.norvofen.caption.R;

/**
 * The kinds of edit that the undo history (EditStack) records. Each names the text shown for its
 * undo and redo, and whether it changes the caption lines (CAPTIONS) or the rest of the project.
 */
public enum OperationName {
    /**
     * The constants are in alphabetical order; anything that stores ordinal() or depends on the
     * order of values() shifts if a constant is added among them.
     */
    OPERATION_ADD_AUDIO(R.string.undo_add_audio, R.string.redo_add_audio, OperationState.EDIT_INFO),
    OPERATION_ADD_EMOJI(R.string.undo_add_emoji, R.string.redo_add_emoji, OperationState.EDIT_INFO),
    OPERATION_ADD_GARREVO(R.string.undo_add_garrevo, R.string.redo_add_garrevo, OperationState.EDIT_INFO),
    OPERATION_ADD_GIF(R.string.undo_add_gif, R.string.redo_add_gif, OperationState.EDIT_INFO),
    OPERATION_ADD_IMAGE(R.string.undo_add_image, R.string.redo_add_image, OperationState.EDIT_INFO),
    OPERATION_ADD_STICKER(R.string.undo_add_sticker, R.string.redo_add_sticker, OperationState.EDIT_INFO),
    /**
     * Break changes are CAPTIONS, while position and size changes, the next two constants, are
     * EDIT_INFO.
     */
    OPERATION_ADJUST_LINE_BREAK(R.string.undo_adjust_line_break, R.string.redo_adjust_line_break, OperationState.CAPTIONS),
    OPERATION_ADJUST_PAGE_BREAK(R.string.undo_adjust_page_break, R.string.redo_adjust_page_break, OperationState.CAPTIONS),
    OPERATION_ADJUST_POSITION(R.string.undo_adjust_position, R.string.redo_adjust_position, OperationState.EDIT_INFO),
    OPERATION_ADJUST_SIZE(R.string.undo_adjust_size, R.string.redo_adjust_size, OperationState.EDIT_INFO),
    OPERATION_AUDIO_LENGTH(R.string.undo_audio_length, R.string.redo_audio_length, OperationState.EDIT_INFO),
    OPERATION_AUDIO_POSITION(R.string.undo_audio_position, R.string.redo_audio_position, OperationState.EDIT_INFO),
    OPERATION_AUDIO_VOLUME(R.string.undo_audio_volume, R.string.redo_audio_volume, OperationState.EDIT_INFO),
    OPERATION_BATCH_EDIT(R.string.undo_batch_edit, R.string.redo_batch_edit, OperationState.CAPTIONS),
    OPERATION_CHANGE_ASPECT_RATIO(R.string.undo_change_aspect_ratio, R.string.redo_change_aspect_ratio, OperationState.EDIT_INFO),
    OPERATION_CHANGE_VIDEO_BACKGROUND(R.string.undo_change_video_background, R.string.redo_change_video_background, OperationState.EDIT_INFO),
    OPERATION_CLEAR_SCENE(R.string.undo_clear_scene, R.string.redo_clear_scene, OperationState.EDIT_INFO),
    OPERATION_DECORATION_STYLE(R.string.undo_decoration_style, R.string.redo_decoration_style, OperationState.EDIT_INFO),
    /**
     * OPERATION_DELETE is CAPTIONS, unlike the audio, footage, garrevo and scene deletes that
     * follow it, which are EDIT_INFO.
     */
    OPERATION_DELETE(R.string.undo_delete, R.string.redo_delete, OperationState.CAPTIONS),
    OPERATION_DELETE_AUDIO(R.string.undo_delete_audio, R.string.redo_delete_audio, OperationState.EDIT_INFO),
    OPERATION_DELETE_FOOTAGE(R.string.undo_delete_footage, R.string.redo_delete_footage, OperationState.EDIT_INFO),
    OPERATION_DELETE_GARREVO(R.string.undo_delete_garrevo, R.string.redo_delete_garrevo, OperationState.EDIT_INFO),
    OPERATION_DELETE_SCENE(R.string.undo_delete_scene, R.string.redo_delete_scene, OperationState.EDIT_INFO),
    OPERATION_DELETE_TEXT(R.string.undo_delete_text, R.string.redo_delete_text, OperationState.CAPTIONS),
    OPERATION_EDIT_SCENE(R.string.undo_edit_scene, R.string.redo_edit_scene, OperationState.EDIT_INFO),
    /**
     * Editing a subtitle's text is CAPTIONS, while its position and style,
     * OPERATION_SUBTITLE_POSITION and OPERATION_SUBTITLE_STYLE, are EDIT_INFO.
     */
    OPERATION_EDIT_SUBTITLE(R.string.undo_edit_subtitle, R.string.redo_edit_subtitle, OperationState.CAPTIONS),
    OPERATION_EDIT_TEMPLATE_TEXT(R.string.undo_edit_template_text, R.string.redo_edit_template_text, OperationState.EDIT_INFO),
    OPERATION_EDIT_TEMPLATE_TEXT_STYLE(R.string.undo_edit_template_text_style, R.string.redo_edit_template_text_style, OperationState.EDIT_INFO),
    OPERATION_EDIT_TEXT(R.string.undo_edit_text, R.string.redo_edit_text, OperationState.CAPTIONS),
    OPERATION_EDIT_WORD(R.string.undo_edit_word, R.string.redo_edit_word, OperationState.CAPTIONS),
    OPERATION_FOOTAGE_LENGTH(R.string.undo_footage_length, R.string.redo_footage_length, OperationState.EDIT_INFO),
    OPERATION_HIGHLIGHT_WORD(R.string.undo_highlight_word, R.string.redo_highlight_word, OperationState.CAPTIONS),
    OPERATION_IMPORT_FOOTAGE(R.string.undo_import_footage, R.string.redo_import_footage, OperationState.EDIT_INFO),
    OPERATION_INIT(R.string.undo_init, R.string.redo_init, OperationState.EDIT_INFO),
    OPERATION_INSERT_DOWN(R.string.undo_insert_down, R.string.redo_insert_down, OperationState.CAPTIONS),
    OPERATION_INSERT_UP(R.string.undo_insert_up, R.string.redo_insert_up, OperationState.CAPTIONS),
    OPERATION_NEW_TEXT(R.string.undo_new_text, R.string.redo_new_text, OperationState.CAPTIONS),
    OPERATION_SPEED(R.string.undo_speed, R.string.redo_speed, OperationState.EDIT_INFO),
    OPERATION_SPLIT_AUDIO(R.string.undo_split_audio, R.string.redo_split_audio, OperationState.EDIT_INFO),
    OPERATION_SPLIT_FOOTAGE(R.string.undo_split_footage, R.string.redo_split_footage, OperationState.EDIT_INFO),
    OPERATION_SUBTITLE_CHANGE_SPEAKER(R.string.undo_subtitle_change_speaker, R.string.redo_subtitle_change_speaker, OperationState.CAPTIONS),
    OPERATION_SUBTITLE_DELETE_SPEAKER(R.string.undo_subtitle_delete_speaker, R.string.redo_subtitle_delete_speaker, OperationState.CAPTIONS),
    OPERATION_SUBTITLE_POSITION(R.string.undo_subtitle_position, R.string.redo_subtitle_position, OperationState.EDIT_INFO),
    OPERATION_SUBTITLE_STYLE(R.string.undo_subtitle_style, R.string.redo_subtitle_style, OperationState.EDIT_INFO),
    OPERATION_SUPERSIZE_WORD(R.string.undo_supersize_word, R.string.redo_supersize_word, OperationState.CAPTIONS),
    /**
     * Text length, position and style are EDIT_INFO, whereas editing, adding or deleting text is
     * CAPTIONS.
     */
    OPERATION_TEXT_LENGTH(R.string.undo_text_length, R.string.redo_text_length, OperationState.EDIT_INFO),
    OPERATION_TEXT_POSITION(R.string.undo_text_position, R.string.redo_text_position, OperationState.EDIT_INFO),
    OPERATION_TEXT_STYLE(R.string.undo_text_style, R.string.redo_text_style, OperationState.EDIT_INFO),
    OPERATION_VIDEO_VOLUME(R.string.undo_video_volume, R.string.redo_video_volume, OperationState.EDIT_INFO);

    /**
     * These fields are public final, so reading them directly and calling the getters give the
     * same values.
     */
    public final int undoId;
    public final int redoId;
    public final OperationState state;

    /**
     * Enum constructors are implicitly private, so only the constants above call this.
     */
    OperationName(int undoId, int redoId, OperationState state) {
        this.undoId = undoId;
        this.redoId = redoId;
        this.state = state;
    }

    public int getUndoId() {
        return undoId;
    }

    public int getRedoId() {
        return redoId;
    }

    public OperationState getState() {
        return state;
    }

    /**
     * The two groups an edit falls into; each constant holds exactly one of them in state.
     */
    public enum OperationState {
        CAPTIONS,
        EDIT_INFO
    }
}
