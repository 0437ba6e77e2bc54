/*
 * Holds typed references to the views of the case_size layout, so callers can reach each view
 * without looking it up themselves. Both inflate overloads produce the layout root and pass it to
 * bind. bind looks up thirteen children in a fixed order and builds the binding only when every
 * one is found; otherwise it throws, naming the first id that was absent. Ten of those children
 * are stored as nested SizeInfoBinding, CaseInfoBinding or SeekBarRowBinding objects rather than
 * as raw views, and every reference is final once the constructor has run.
 */
package app.ui.binding2;

import cn.norvofen.caption.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CaseSizeBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to ConstraintLayout; getRoot returns it.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final LinearLayout caseContainer;

    @NonNull
    public final FrameLayout sizeContainer;

    /**
     * This is the nested binding built from the view under llLarge, not that view itself;
     * mediumOption and smallOption follow the same pattern.
     */
    @NonNull
    public final SizeInfoBinding largeOption;

    /**
     * Built by CaseInfoBinding.bind from the view under llLowercase, as are noneOption,
     * titleCaseOption and uppercaseOption from their own ids.
     */
    @NonNull
    public final CaseInfoBinding lowercaseOption;

    @NonNull
    public final SizeInfoBinding mediumOption;

    @NonNull
    public final CaseInfoBinding noneOption;

    @NonNull
    public final SizeInfoBinding smallOption;

    @NonNull
    public final CaseInfoBinding titleCaseOption;

    @NonNull
    public final CaseInfoBinding uppercaseOption;

    /**
     * Found under the id rv, which CustomFontBinding also uses for its own list.
     */
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * seekBar1 to seekBar3 wrap the views under seekbar1, seekbar2 and seekbar3, in that order.
     */
    @NonNull
    public final SeekBarRowBinding seekBar1;

    @NonNull
    public final SeekBarRowBinding seekBar2;

    @NonNull
    public final SeekBarRowBinding seekBar3;

    /**
     * Stores the references as given and checks none of them; only the path through bind ensures
     * each one was actually found.
     */
    public CaseSizeBinding(@NonNull ConstraintLayout root, @NonNull LinearLayout caseContainer,
            @NonNull FrameLayout sizeContainer, @NonNull SizeInfoBinding largeOption,
            @NonNull CaseInfoBinding lowercaseOption, @NonNull SizeInfoBinding mediumOption,
            @NonNull CaseInfoBinding noneOption, @NonNull SizeInfoBinding smallOption,
            @NonNull CaseInfoBinding titleCaseOption, @NonNull CaseInfoBinding uppercaseOption,
            @NonNull RecyclerView recyclerView, @NonNull SeekBarRowBinding seekBar1,
            @NonNull SeekBarRowBinding seekBar2, @NonNull SeekBarRowBinding seekBar3) {
        this.root = root;
        this.caseContainer = caseContainer;
        this.sizeContainer = sizeContainer;
        this.largeOption = largeOption;
        this.lowercaseOption = lowercaseOption;
        this.mediumOption = mediumOption;
        this.noneOption = noneOption;
        this.smallOption = smallOption;
        this.titleCaseOption = titleCaseOption;
        this.uppercaseOption = uppercaseOption;
        this.recyclerView = recyclerView;
        this.seekBar1 = seekBar1;
        this.seekBar2 = seekBar2;
        this.seekBar3 = seekBar3;
    }

    /**
     * Narrows the ViewBinding return type to ConstraintLayout, so callers get layout-specific
     * methods without a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * With no parent, the root is not attached and gets no layout params from a container.
     */
    @NonNull
    public static CaseSizeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CaseSizeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false lets the inflater build layout params from it while
        // leaving attachment to the step below. The returned binding therefore always wraps the
        // layout's own root, never the parent.
        View root = inflater.inflate(R.layout.case_size, parent, false);
        // parent must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        // Any required child that is absent makes bind throw, so a layout that loses one of these
        // ids fails at inflation time.
        return bind(root);
    }

    /**
     * Searches below rootView for each child and stops at the first absent one. rootView must be a
     * ConstraintLayout, or the cast in the final constructor call throws ClassCastException after
     * all the lookups have passed.
     */
    @NonNull
    public static CaseSizeBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id, which is reported below.
        int id;
        missingId: {
            // id is assigned before each lookup, so after a break it still holds the id that
            // failed.
            id = R.id.clCase;
            // The declared type sets the cast inside findChildViewById. A view of another class
            // under clCase throws ClassCastException at this assignment instead of taking the
            // missing-id path.
            LinearLayout caseContainer = ViewBindings.findChildViewById(rootView, id);
            if (caseContainer == null) {
                break missingId;
            }

            id = R.id.clSize;
            FrameLayout sizeContainer = ViewBindings.findChildViewById(rootView, id);
            if (sizeContainer == null) {
                break missingId;
            }

            id = R.id.llLarge;
            View largeOption = ViewBindings.findChildViewById(rootView, id);
            if (largeOption == null) {
                break missingId;
            }
            // The raw view goes to SizeInfoBinding.bind, and only the nested binding is kept for
            // the constructor.
            SizeInfoBinding binding_largeOption = SizeInfoBinding.bind(largeOption);

            id = R.id.llLowercase;
            View lowercaseOption = ViewBindings.findChildViewById(rootView, id);
            if (lowercaseOption == null) {
                break missingId;
            }
            CaseInfoBinding binding_lowercaseOption = CaseInfoBinding.bind(lowercaseOption);

            id = R.id.llMedium;
            View mediumOption = ViewBindings.findChildViewById(rootView, id);
            if (mediumOption == null) {
                break missingId;
            }
            SizeInfoBinding binding_mediumOption = SizeInfoBinding.bind(mediumOption);

            id = R.id.llNone;
            View noneOption = ViewBindings.findChildViewById(rootView, id);
            if (noneOption == null) {
                break missingId;
            }
            CaseInfoBinding binding_noneOption = CaseInfoBinding.bind(noneOption);

            id = R.id.llSmall;
            View smallOption = ViewBindings.findChildViewById(rootView, id);
            if (smallOption == null) {
                break missingId;
            }
            SizeInfoBinding binding_smallOption = SizeInfoBinding.bind(smallOption);

            id = R.id.llTitleCase;
            View titleCaseOption = ViewBindings.findChildViewById(rootView, id);
            if (titleCaseOption == null) {
                break missingId;
            }
            CaseInfoBinding binding_titleCaseOption = CaseInfoBinding.bind(titleCaseOption);

            id = R.id.llUppercase;
            View uppercaseOption = ViewBindings.findChildViewById(rootView, id);
            if (uppercaseOption == null) {
                break missingId;
            }
            CaseInfoBinding binding_uppercaseOption = CaseInfoBinding.bind(uppercaseOption);

            id = R.id.rv;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.seekbar1;
            View seekBar1 = ViewBindings.findChildViewById(rootView, id);
            if (seekBar1 == null) {
                break missingId;
            }
            SeekBarRowBinding binding_seekBar1 = SeekBarRowBinding.bind(seekBar1);

            id = R.id.seekbar2;
            View seekBar2 = ViewBindings.findChildViewById(rootView, id);
            if (seekBar2 == null) {
                break missingId;
            }
            SeekBarRowBinding binding_seekBar2 = SeekBarRowBinding.bind(seekBar2);

            id = R.id.seekbar3;
            View seekBar3 = ViewBindings.findChildViewById(rootView, id);
            if (seekBar3 == null) {
                break missingId;
            }
            SeekBarRowBinding binding_seekBar3 = SeekBarRowBinding.bind(seekBar3);

            // Reached only when all thirteen lookups succeed, so no field of the result is null.
            return new CaseSizeBinding((ConstraintLayout) rootView, caseContainer, sizeContainer, binding_largeOption, binding_lowercaseOption, binding_mediumOption, binding_noneOption, binding_smallOption, binding_titleCaseOption, binding_uppercaseOption, recyclerView, binding_seekBar1, binding_seekBar2, binding_seekBar3);
        }
        // For example, if llMedium is absent, the lookups from clCase through llLowercase succeed
        // and the break leaves id at R.id.llMedium. The message then ends with that id's full
        // resource name, and any ids later in the order are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
