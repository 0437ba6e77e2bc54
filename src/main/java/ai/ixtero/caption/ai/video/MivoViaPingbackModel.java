/*
 * Holds the settings and results of one video generation request as a mutable, serializable bean
 * with a getter and setter per field and no other logic. Callers fill it through the setters and
 * read it back through the getters. Nothing is validated or derived, so each value comes back
 * exactly as it was put in. Unset reference fields stay null, unset numeric fields read 0 or 0.0f,
 * and the two boolean flags read false.
 */
package ai.ixtero.caption.ai.video;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding,
 * removing or retyping a member changes it, and streams written before such a change will not read
 * back. Default serialization also matches on field names, so renaming a field drops its value
 * from old streams.
 */
public class MivoViaPingbackModel implements Serializable {

    /**
     * Reference fields start as null, and the setters accept null or empty strings without
     * complaint.
     */
    private String user_input_idea;
    private String aspect_ratio;
    private String voice;
    private String language_name;
    /**
     * Holds whole numbers only, so a fractional duration has to be rounded before it is stored
     * here; the value is taken as given with no range check.
     */
    private int video_duration;
    private String generate_type;
    private int idea_type_id;
    private String idea_type_name;
    private String style_english_name;
    private String style_type;
    private String style_name;
    private String style_model;
    /**
     * Held as an int, so it takes whole amounts only and accepts negatives as readily as
     * positives.
     */
    private int use_credits;
    private String music_name;
    private String generate_visual_motion_type;
    private String generate_model;
    private String idea_description;
    /**
     * This field and the other if_ fields are plain ints rather than booleans, so any int is
     * accepted; when never set they read 0.
     */
    private int if_edit_script;
    /**
     * The only float field; it defaults to 0.0f and is stored without rounding or a range check.
     */
    private float script_editing_rate;
    private String user_own_script;
    private String original_music_name;
    private int own_script_estimated_duration;
    private int script_estimated_duration;
    private int total_scenes;
    private int if_use_my_own_script;
    /**
     * Unlike its neighbours this field uses camel case, and its accessors are getZmDuration and
     * setZmDuration.
     */
    private int zmDuration;
    private String script;
    private int if_use_inspirations;
    private int if_idea_featured;

    public String getUser_input_idea() {
        return user_input_idea;
    }

    public String getAspect_ratio() {
        return aspect_ratio;
    }

    public String getVoice() {
        return voice;
    }

    public String getLanguage_name() {
        return language_name;
    }

    public int getVideo_duration() {
        return video_duration;
    }

    public String getGenerate_type() {
        return generate_type;
    }

    public int getIdea_type_id() {
        return idea_type_id;
    }

    public String getIdea_type_name() {
        return idea_type_name;
    }

    public String getStyle_english_name() {
        return style_english_name;
    }

    public String getStyle_type() {
        return style_type;
    }

    public String getStyle_name() {
        return style_name;
    }

    public String getStyle_model() {
        return style_model;
    }

    public int getUse_credits() {
        return use_credits;
    }

    public String getMusic_name() {
        return music_name;
    }

    public String getGenerate_visual_motion_type() {
        return generate_visual_motion_type;
    }

    public String getGenerate_model() {
        return generate_model;
    }

    public String getIdea_description() {
        return idea_description;
    }

    public int getIf_edit_script() {
        return if_edit_script;
    }

    public float getScript_editing_rate() {
        return script_editing_rate;
    }

    public String getUser_own_script() {
        return user_own_script;
    }

    public String getOriginal_music_name() {
        return original_music_name;
    }

    public int getOwn_script_estimated_duration() {
        return own_script_estimated_duration;
    }

    public int getScript_estimated_duration() {
        return script_estimated_duration;
    }

    public int getTotal_scenes() {
        return total_scenes;
    }

    public int getIf_use_my_own_script() {
        return if_use_my_own_script;
    }

    public int getZmDuration() {
        return zmDuration;
    }

    public String getScript() {
        return script;
    }

    public int getIf_use_inspirations() {
        return if_use_inspirations;
    }

    public int getIf_idea_featured() {
        return if_idea_featured;
    }

    /**
     * Each setter only overwrites its own field and checks nothing. Related values, such as script
     * and user_own_script or the several durations, stay consistent only if callers keep them so.
     */
    public void setUser_input_idea(String user_input_idea) {
        this.user_input_idea = user_input_idea;
    }

    public void setAspect_ratio(String aspect_ratio) {
        this.aspect_ratio = aspect_ratio;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public void setLanguage_name(String language_name) {
        this.language_name = language_name;
    }

    public void setVideo_duration(int video_duration) {
        this.video_duration = video_duration;
    }

    public void setGenerate_type(String generate_type) {
        this.generate_type = generate_type;
    }

    public void setIdea_type_id(int idea_type_id) {
        this.idea_type_id = idea_type_id;
    }

    public void setIdea_type_name(String idea_type_name) {
        this.idea_type_name = idea_type_name;
    }

    public void setStyle_english_name(String style_english_name) {
        this.style_english_name = style_english_name;
    }

    public void setStyle_type(String style_type) {
        this.style_type = style_type;
    }

    public void setStyle_name(String style_name) {
        this.style_name = style_name;
    }

    public void setStyle_model(String style_model) {
        this.style_model = style_model;
    }

    public void setUse_credits(int use_credits) {
        this.use_credits = use_credits;
    }

    public void setMusic_name(String music_name) {
        this.music_name = music_name;
    }

    public void setGenerate_visual_motion_type(String generate_visual_motion_type) {
        this.generate_visual_motion_type = generate_visual_motion_type;
    }

    public void setGenerate_model(String generate_model) {
        this.generate_model = generate_model;
    }

    public void setIdea_description(String idea_description) {
        this.idea_description = idea_description;
    }

    public void setIf_edit_script(int if_edit_script) {
        this.if_edit_script = if_edit_script;
    }

    public void setScript_editing_rate(float script_editing_rate) {
        this.script_editing_rate = script_editing_rate;
    }

    public void setUser_own_script(String user_own_script) {
        this.user_own_script = user_own_script;
    }

    public void setOriginal_music_name(String original_music_name) {
        this.original_music_name = original_music_name;
    }

    public void setOwn_script_estimated_duration(int own_script_estimated_duration) {
        this.own_script_estimated_duration = own_script_estimated_duration;
    }

    public void setScript_estimated_duration(int script_estimated_duration) {
        this.script_estimated_duration = script_estimated_duration;
    }

    public void setTotal_scenes(int total_scenes) {
        this.total_scenes = total_scenes;
    }

    public void setIf_use_my_own_script(int if_use_my_own_script) {
        this.if_use_my_own_script = if_use_my_own_script;
    }

    public void setZmDuration(int zmDuration) {
        this.zmDuration = zmDuration;
    }

    public void setScript(String script) {
        this.script = script;
    }

    public void setIf_use_inspirations(int if_use_inspirations) {
        this.if_use_inspirations = if_use_inspirations;
    }

    public void setIf_idea_featured(int if_idea_featured) {
        this.if_idea_featured = if_idea_featured;
    }

    /**
     * The two boolean flags read here are declared further down, after the accessors, and both
     * start false.
     */
    public boolean isReport_script_generate_finish() {
        return report_script_generate_finish;
    }

    public void setReport_script_generate_finish(boolean report_script_generate_finish) {
        this.report_script_generate_finish = report_script_generate_finish;
    }

    public boolean isReport_video_generate_finish() {
        return report_video_generate_finish;
    }

    public void setReport_video_generate_finish(boolean report_video_generate_finish) {
        this.report_video_generate_finish = report_video_generate_finish;
    }

    /**
     * These flags use the is prefix for their getters, unlike the int if_ fields, whose getters
     * use get.
     */
    private boolean report_script_generate_finish;
    private boolean report_video_generate_finish;
    /**
     * Declared after the accessors above; like the other ints it reads 0 until setOrder_id is
     * called.
     */
    private int order_id;

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }
}
