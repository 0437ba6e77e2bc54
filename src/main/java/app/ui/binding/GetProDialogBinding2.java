/*
 * Binds the get_pro_dialog layout, whose CardView root holds a RelativeLayout and four text views.
 * Both inflate overloads route to bind. bind looks up rl_get_pro, tv_describe, tv_get_pro, tv_not
 * and tv_title in that order and constructs the binding only when all five exist. Otherwise it
 * stops at the first missing ID and throws with that ID's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class GetProDialogBinding2 implements ViewBinding {
    @androidx.annotation.NonNull
    public final CardView rootView;

    /**
     * Field names map to layout IDs: getProLayout is rl_get_pro, describeText is tv_describe,
     * getProText is tv_get_pro, notText is tv_not and titleText is tv_title.
     */
    @androidx.annotation.NonNull
    public final RelativeLayout getProLayout;

    @androidx.annotation.NonNull
    public final TextView describeText;

    @androidx.annotation.NonNull
    public final TextView getProText;

    @androidx.annotation.NonNull
    public final TextView notText;

    @androidx.annotation.NonNull
    public final TextView titleText;

    public GetProDialogBinding2(@androidx.annotation.NonNull CardView rootView, @androidx.annotation.NonNull RelativeLayout getProLayout,
            @androidx.annotation.NonNull TextView describeText, @androidx.annotation.NonNull TextView getProText,
            @androidx.annotation.NonNull TextView notText, @androidx.annotation.NonNull TextView titleText) {
        this.rootView = rootView;
        this.getProLayout = getProLayout;
        this.describeText = describeText;
        this.getProText = getProText;
        this.notText = notText;
        this.titleText = titleText;
    }

    @Override
    @androidx.annotation.NonNull
    public CardView getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static GetProDialogBinding2 inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static GetProDialogBinding2 inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the CardView rather than parent, which is what
        // bind casts. Attaching then happens here and requires a non-null parent.
        View root = inflater.inflate(R.layout.get_pro_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static GetProDialogBinding2 bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // id is overwritten before every lookup, so it names the view that came back null. If
        // tv_not is absent, three lookups succeed, the fourth breaks, tv_title is skipped and the
        // message cites tv_not.
        missingId: {
            id = R.id.rl_get_pro;
            RelativeLayout getProLayout = ViewBindings.findChildViewById(rootView, id);
            if (getProLayout == null) {
                break missingId;
            }

            id = R.id.tv_describe;
            TextView describeText = ViewBindings.findChildViewById(rootView, id);
            if (describeText == null) {
                break missingId;
            }

            id = R.id.tv_get_pro;
            TextView getProText = ViewBindings.findChildViewById(rootView, id);
            if (getProText == null) {
                break missingId;
            }

            id = R.id.tv_not;
            TextView notText = ViewBindings.findChildViewById(rootView, id);
            if (notText == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // A layout root other than CardView makes this cast throw ClassCastException.
            return new GetProDialogBinding2((CardView) rootView, getProLayout, describeText, getProText, notText, titleText);
        }
        // getResourceName turns the integer ID into a package:type/entry string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
