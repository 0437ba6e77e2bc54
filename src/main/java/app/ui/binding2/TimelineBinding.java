/*
 * Gives typed access to the timeline layout's views: two NestedScrollViews with their edit views,
 * several line and timeline widgets, a horizontal scroller, a container, an unlock frame and two
 * images. Unlike a standalone layout, the views are inflated straight into a caller-supplied
 * parent through inflateInto. bind then searches that parent and keeps the parent itself as
 * rootView. Construction succeeds only when all fourteen children are found; otherwise bind throws
 * an exception naming the first missing one.
 */
package app.ui.binding2;

import cn.norvofen.caption.R;
import ai.ixtero.caption.edit.widget.AudioEditView;
import ai.ixtero.caption.edit.widget.BlueTimelineView;
import ai.ixtero.caption.edit.widget.GarrevoLineView;
import ai.ixtero.caption.edit.widget.CaptionLineView;
import ai.ixtero.caption.comm.widget.CustomHorizontalScrollView;
import ai.ixtero.caption.edit.widget.VideoContent;
import ai.ixtero.caption.edit.widget.WordCardEditView;
import ai.ixtero.caption.edit.widget.WordEffectLineView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TimelineBinding implements ViewBinding {

    /**
     * Typed as a plain View because bind stores whatever view it was given without casting, which
     * for inflateInto is the parent ViewGroup.
     */
    @NonNull
    public final View rootView;
    @NonNull
    public final NestedScrollView audioContainer;
    @NonNull
    public final AudioEditView audioViewEdit;
    @NonNull
    public final GarrevoLineView garrevoLine;
    @NonNull
    public final CaptionLineView captionLine;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final FrameLayout flUnlock;
    @NonNull
    public final CustomHorizontalScrollView horizontalScrollView;
    @NonNull
    public final ImageView iconPro;
    @NonNull
    public final ImageView ivAdd;
    @NonNull
    public final BlueTimelineView timeLineView;
    @NonNull
    public final VideoContent videoLine;
    @NonNull
    public final NestedScrollView wordCardContainer;
    @NonNull
    public final WordCardEditView wordCardViewEdit;
    @NonNull
    public final WordEffectLineView wordEffectLine;

    /**
     * Arguments are stored unchecked and in this order. Several neighbours share a type, such as
     * the two NestedScrollViews and the two ImageViews, so swapping them would compile but bind
     * the wrong views.
     */
    public TimelineBinding(@NonNull View rootView, @NonNull NestedScrollView audioContainer, @NonNull AudioEditView audioViewEdit, @NonNull GarrevoLineView garrevoLine, @NonNull CaptionLineView captionLine, @NonNull LinearLayout container, @NonNull FrameLayout flUnlock, @NonNull CustomHorizontalScrollView horizontalScrollView, @NonNull ImageView iconPro, @NonNull ImageView ivAdd, @NonNull BlueTimelineView timeLineView, @NonNull VideoContent videoLine, @NonNull NestedScrollView wordCardContainer, @NonNull WordCardEditView wordCardViewEdit, @NonNull WordEffectLineView wordEffectLine) {
        this.rootView = rootView;
        this.audioContainer = audioContainer;
        this.audioViewEdit = audioViewEdit;
        this.garrevoLine = garrevoLine;
        this.captionLine = captionLine;
        this.container = container;
        this.flUnlock = flUnlock;
        this.horizontalScrollView = horizontalScrollView;
        this.iconPro = iconPro;
        this.ivAdd = ivAdd;
        this.timeLineView = timeLineView;
        this.videoLine = videoLine;
        this.wordCardContainer = wordCardContainer;
        this.wordCardViewEdit = wordCardViewEdit;
        this.wordEffectLine = wordEffectLine;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static TimelineBinding bind(@NonNull View view) {
        // id is reassigned before each lookup, so a failed check leaves it on the failing ID. For
        // example, if the first nine lookups succeed and time_line_view is absent, the message
        // names time_line_view, and video_line and the later views are never looked up.
        int id = R.id.audio_container;
        // findChildViewById returns null when no descendant carries the ID. A view with the right
        // ID but an incompatible class throws ClassCastException at this cast instead.
        NestedScrollView audioContainer = (NestedScrollView) ViewBindings.findChildViewById(view, id);
        if (audioContainer != null) {
            id = R.id.audio_view_edit;
            AudioEditView audioViewEdit = (AudioEditView) ViewBindings.findChildViewById(view, id);
            if (audioViewEdit != null) {
                id = R.id.garrevo_line;
                GarrevoLineView garrevoLine = (GarrevoLineView) ViewBindings.findChildViewById(view, id);
                if (garrevoLine != null) {
                    id = R.id.caption_line;
                    CaptionLineView captionLine = (CaptionLineView) ViewBindings.findChildViewById(view, id);
                    if (captionLine != null) {
                        id = R.id.container;
                        LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(view, id);
                        if (container != null) {
                            id = R.id.fl_unlock;
                            FrameLayout flUnlock = (FrameLayout) ViewBindings.findChildViewById(view, id);
                            if (flUnlock != null) {
                                id = R.id.horizontal_scroll_view;
                                CustomHorizontalScrollView horizontalScrollView = (CustomHorizontalScrollView) ViewBindings.findChildViewById(view, id);
                                if (horizontalScrollView != null) {
                                    id = R.id.icon_pro;
                                    ImageView iconPro = (ImageView) ViewBindings.findChildViewById(view, id);
                                    if (iconPro != null) {
                                        id = R.id.iv_add;
                                        ImageView ivAdd = (ImageView) ViewBindings.findChildViewById(view, id);
                                        if (ivAdd != null) {
                                            id = R.id.time_line_view;
                                            BlueTimelineView timeLineView = (BlueTimelineView) ViewBindings.findChildViewById(view, id);
                                            if (timeLineView != null) {
                                                id = R.id.video_line;
                                                VideoContent videoLine = (VideoContent) ViewBindings.findChildViewById(view, id);
                                                if (videoLine != null) {
                                                    id = R.id.word_card_container;
                                                    NestedScrollView wordCardContainer = (NestedScrollView) ViewBindings.findChildViewById(view, id);
                                                    if (wordCardContainer != null) {
                                                        id = R.id.word_card_view_edit;
                                                        WordCardEditView wordCardViewEdit = (WordCardEditView) ViewBindings.findChildViewById(view, id);
                                                        if (wordCardViewEdit != null) {
                                                            id = R.id.word_effect_line;
                                                            WordEffectLineView wordEffectLine = (WordEffectLineView) ViewBindings.findChildViewById(view, id);
                                                            if (wordEffectLine != null) {
                                                                // view is passed through without a cast, so bind
                                                                // accepts any View that contains all fourteen
                                                                // children, including the parent filled by
                                                                // inflateInto.
                                                                return new TimelineBinding(view, audioContainer, audioViewEdit, garrevoLine, captionLine, container, flUnlock, horizontalScrollView, iconPro, ivAdd, timeLineView, videoLine, wordCardContainer, wordCardViewEdit, wordEffectLine);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached after a null lookup. getResourceName turns the recorded ID into
        // package:id/name text, so the message identifies the missing child by its resource name
        // rather than by a raw integer.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /** Inflates the layout directly into the given parent, which then serves as the binding's root. */
    @NonNull
    public static TimelineBinding inflateInto(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // The check enforces the @NonNull annotation at run time: a null parent fails with a
        // NullPointerException whose message is parent, before anything is inflated.
        if (viewGroup == null) {
            throw new NullPointerException("parent");
        }
        // Because the parent is non-null, this two-argument inflate attaches the layout's views to
        // viewGroup and returns viewGroup rather than a separate root.
        layoutInflater.inflate(R.layout.timeline, viewGroup);
        // bind searches the whole parent, including any children it had before this call.
        // findChildViewById returns the first match in child order, so if the parent already held
        // a view with one of these IDs, that view would be bound instead of the newly inflated
        // one.
        return bind(viewGroup);
    }
}
