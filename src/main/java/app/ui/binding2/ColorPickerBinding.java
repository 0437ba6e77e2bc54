/*
 * Gives typed access to the twelve required child views of the color_picker layout, which has a
 * CoordinatorLayout at its root. Both inflate overloads build the view tree from that layout and
 * pass it to bind. bind finds each child by resource id and hands all of them to the constructor.
 * bind can also be called directly on a tree that was inflated some other way. The binding holds
 * nothing but final references, which are set once. The views belong to whatever hierarchy the
 * root is in.
 */
package app.ui.binding2;

import cn.norvofen.caption.R;
import ai.ixtero.caption.edit.caption.font.colorPicker.RealTimeColorPickerBrightnessSlideBar;
import ai.ixtero.caption.edit.caption.font.colorPicker.RealTimeColorPickerView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ColorPickerBinding implements ViewBinding {
    /**
     * This is the view given to bind, cast to CoordinatorLayout, and getRoot returns it.
     */
    @NonNull
    public final CoordinatorLayout root;

    /**
     * The type is the project's own slide bar class. The lookup in bind only checks that the view
     * found by id can be assigned to this type.
     */
    @NonNull
    public final RealTimeColorPickerBrightnessSlideBar brightnessSlide;

    @NonNull
    public final CardView cardPalette;

    /**
     * Filled from the view with id clMain, not an id that matches the field name. Renaming this
     * field therefore does not change which view it gets.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final RealTimeColorPickerView colorPicker;

    /**
     * Filled from id flHandler.
     */
    @NonNull
    public final FrameLayout handlerLayout;

    /**
     * Filled from id rv.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final TextView brightText;

    @NonNull
    public final TextView cancelText;

    @NonNull
    public final TextView confirmText;

    @NonNull
    public final TextView opacityText;

    @NonNull
    public final TextView titleText;

    /**
     * Stores each argument as given and checks nothing. bind passes the views in the same order it
     * looks them up. A direct caller must supply views that belong to one color_picker tree.
     */
    public ColorPickerBinding(@NonNull CoordinatorLayout rootView,
                              @NonNull RealTimeColorPickerBrightnessSlideBar brightnessSlide,
                              @NonNull CardView cardPalette, @NonNull ConstraintLayout container,
                              @NonNull RealTimeColorPickerView colorPicker,
                              @NonNull FrameLayout handlerLayout, @NonNull RecyclerView recyclerView,
                              @NonNull SeekBar seekBar, @NonNull TextView brightText,
                              @NonNull TextView cancelText, @NonNull TextView confirmText,
                              @NonNull TextView opacityText, @NonNull TextView titleText) {
        this.root = rootView;
        this.brightnessSlide = brightnessSlide;
        this.cardPalette = cardPalette;
        this.container = container;
        this.colorPicker = colorPicker;
        this.handlerLayout = handlerLayout;
        this.recyclerView = recyclerView;
        this.seekBar = seekBar;
        this.brightText = brightText;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.opacityText = opacityText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }

    /**
     * Same as inflating with a null parent and no attaching. The root then gets no layout params
     * from a container.
     */
    @NonNull
    public static ColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false. If attachToParent is true and parent
     * is null, the addView call throws NullPointerException.
     */
    @NonNull
    public static ColorPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // Passing false lets the inflater use parent only to build the root's layout params.
        // Attaching is then done once, explicitly, below.
        View root = inflater.inflate(R.layout.color_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional addView. If a required view is missing, the exception comes
        // after the root has already been added to parent.
        return bind(root);
    }

    /**
     * Looks up each required child by id in a fixed order and builds the binding. The first lookup
     * that finds nothing decides which id is named in the exception. For example, a tree missing
     * both tvOpacity and tvTitle reports tvOpacity.
     */
    @NonNull
    public static ColorPickerBinding bind(@NonNull View rootView) {
        // On the first missing view, id still holds its resource id for the error below.
        int id;
        // Each failed lookup breaks out of this labelled block into the error path. Full success
        // returns from inside the block, so the code after it runs only on failure.
        missingId: {
            id = R.id.brightnessSlide;
            // findChildViewById searches the children of rootView. If the view with this id is of
            // an unrelated class, the assignment throws ClassCastException instead of the
            // missing-view error.
            RealTimeColorPickerBrightnessSlideBar brightnessSlide = ViewBindings.findChildViewById(rootView, id);
            if (brightnessSlide == null) {
                break missingId;
            }

            id = R.id.cardPalette;
            CardView cardPalette = ViewBindings.findChildViewById(rootView, id);
            if (cardPalette == null) {
                break missingId;
            }

            id = R.id.clMain;
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.colorPicker;
            RealTimeColorPickerView colorPicker = ViewBindings.findChildViewById(rootView, id);
            if (colorPicker == null) {
                break missingId;
            }

            id = R.id.flHandler;
            FrameLayout handlerLayout = ViewBindings.findChildViewById(rootView, id);
            if (handlerLayout == null) {
                break missingId;
            }

            id = R.id.rv;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.seekBar;
            SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            id = R.id.tvBright;
            TextView brightText = ViewBindings.findChildViewById(rootView, id);
            if (brightText == null) {
                break missingId;
            }

            id = R.id.tvCancel;
            TextView cancelText = ViewBindings.findChildViewById(rootView, id);
            if (cancelText == null) {
                break missingId;
            }

            id = R.id.tvConfirm;
            TextView confirmText = ViewBindings.findChildViewById(rootView, id);
            if (confirmText == null) {
                break missingId;
            }

            id = R.id.tvOpacity;
            TextView opacityText = ViewBindings.findChildViewById(rootView, id);
            if (opacityText == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The cast requires the layout root to be a CoordinatorLayout. Any other root type
            // throws ClassCastException.
            return new ColorPickerBinding((CoordinatorLayout) rootView, brightnessSlide, cardPalette,
                    container, colorPicker, handlerLayout, recyclerView, seekBar, brightText,
                    cancelText, confirmText, opacityText, titleText);
        }
        // Only a break reaches this line, so id holds the lookup that failed. getResourceName
        // turns it into a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
