/*
 * Wraps an inflated layout tree and gives callers direct, typed references to its child views.
 * Either inflate overload inflates R.layout.p1 and passes the new root to bind. bind looks up each
 * required child by its R.id in a fixed order and builds the binding only when every lookup has
 * returned non-null. The private constructor stores those references in final fields, so a binding
 * never changes after it is created, and the root reaches callers through getRootView. If any
 * lookup comes back null, bind stops at that lookup and throws a NullPointerException naming the
 * resource of the first id that failed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.view.RootViewProvider;
import app.view.ViewFinder;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.widget.CircularSeekBar;
import com.quanolin.masterkegel.widget.CustomTextView;

/**
 * View binding for the {@code p1} layout: holds a reference to every required child view.
 */
public final class TrainingBinding implements RootViewProvider {
    /**
     * Root of the bound tree, kept private and handed out only through getRootView. It is the same
     * object bind received, cast to RelativeLayout at construction, so a root of any other class
     * fails with ClassCastException, and only after all child lookups have already succeeded.
     */
    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final TextView titleText;
    /**
     * Found by R.id.l, the second check. If the layout has R.id.i but not R.id.l, bind never
     * reaches any later id, so a missing R.id.kk in the same layout would go unreported until this
     * one is present.
     */
    @NonNull
    public final ImageView iconOne;
    /**
     * Found by R.id.m, third in bind's chain. It shares the TextView type with valueOne next to it
     * in the constructor, so swapping those two arguments would still compile and silently bind
     * the wrong view to each field.
     */
    @NonNull
    public final TextView labelOne;
    /**
     * Found by R.id.n, the fourth lookup. Like every public field it is final and set once, so
     * callers may cache it for the binding's lifetime but cannot point it at another view.
     */
    @NonNull
    public final TextView valueOne;
    /**
     * Found by R.id.q, fifth in the chain, and held as LinearLayout, which is the first
     * non-TextView, non-ImageView type bind asks for.
     */
    @NonNull
    public final LinearLayout rowOne;
    /**
     * Found by R.id.v, sixth in the chain. The ImageView type is fixed by the declared local in
     * bind; nothing else in this class checks what the stored view actually is.
     */
    @NonNull
    public final ImageView iconTwo;
    /**
     * Found by R.id.w, seventh lookup; another TextView adjacent to valueTwo in the parameter
     * list, so argument order in bind's constructor call is the only thing keeping the two apart.
     */
    @NonNull
    public final TextView labelTwo;
    /**
     * Found by R.id.x, the eighth lookup and the last of the early run of single-letter lowercase
     * ids.
     */
    @NonNull
    public final TextView valueTwo;
    /**
     * Found by R.id.H, the ninth lookup. The uppercase id is a separate R field from any lowercase
     * one, so it is not interchangeable with a similarly spelled lowercase id.
     */
    @NonNull
    public final TextView captionOne;
    /**
     * Found by R.id.r0, tenth in the chain. A layout without it fails with a message built from
     * R.id.r0, after the nine views before it have already been found.
     */
    @NonNull
    public final ImageView iconThree;
    /**
     * Found by R.id.V2, the eleventh lookup, and stored as RelativeLayout, the same class the root
     * is cast to; this field is a child, not the root returned by getRootView.
     */
    @NonNull
    public final RelativeLayout progressPanel;
    /**
     * Found by R.id.a3, twelfth in the chain, typed as the CircularSeekBar widget from the
     * imported package. This class only stores and returns the reference and calls nothing on it.
     */
    @NonNull
    public final CircularSeekBar circularSeekBar;
    /**
     * Found by R.id.n3, the thirteenth lookup.
     */
    @NonNull
    public final ImageView iconFour;
    /**
     * Found by R.id.o3, fourteenth in the chain; an ImageView passed right after iconFour, so
     * reordering those two arguments would compile and cross the references.
     */
    @NonNull
    public final ImageView iconFive;
    /**
     * Found by R.id.p3, fifteenth lookup and the first of three consecutive TextViews (p3, q3, r3)
     * whose constructor order must match the field order.
     */
    @NonNull
    public final TextView labelThree;
    /**
     * Found by R.id.q3, sixteenth in the chain, between labelThree and labelFive of the same type.
     */
    @NonNull
    public final TextView labelFour;
    /**
     * Found by R.id.r3, the seventeenth lookup and the last of that TextView run.
     */
    @NonNull
    public final TextView labelFive;
    /**
     * Found by R.id.F3, eighteenth in the chain.
     */
    @NonNull
    public final ImageView iconSix;
    /**
     * Found by R.id.I3, the nineteenth lookup.
     */
    @NonNull
    public final TextView valueThree;
    /**
     * Found by R.id.h4, twentieth in the chain. If only this view is absent, nineteen lookups
     * succeed first and the thrown message names R.id.h4.
     */
    @NonNull
    public final TextView valueFour;
    /**
     * Found by R.id.t4, the twenty-first lookup, stored as LinearLayout.
     */
    @NonNull
    public final LinearLayout rowTwo;
    /**
     * Found by R.id.u4, twenty-second in the chain and held as Button. No listener is attached
     * here; any click handling is left to code that holds the binding.
     */
    @NonNull
    public final Button startButton;
    /**
     * Found by R.id.w4, the twenty-third lookup.
     */
    @NonNull
    public final TextView valueFive;
    /**
     * Found by R.id.x4, twenty-fourth in the chain; adjacent TextView to valueFive in the
     * parameter list.
     */
    @NonNull
    public final TextView valueSix;
    /**
     * Found by R.id.x5, the twenty-fifth lookup.
     */
    @NonNull
    public final ImageView iconSeven;
    /**
     * Found by R.id.y5, twenty-sixth in the chain.
     */
    @NonNull
    public final TextView statusText;
    /**
     * Found by R.id.Y5, the twenty-seventh lookup and the only ProgressBar the binding holds.
     */
    @NonNull
    public final ProgressBar progressBar;
    /**
     * Found by R.id.V6, twenty-eighth in the chain, the first of two consecutive ImageViews (V6,
     * W6).
     */
    @NonNull
    public final ImageView iconEight;
    /**
     * Found by R.id.W6, the twenty-ninth lookup.
     */
    @NonNull
    public final ImageView iconNine;
    /**
     * Found by R.id.X6, thirtieth in the chain; a missing R.id.X6 is reported only after the
     * twenty-nine views before it are all present.
     */
    @NonNull
    public final TextView timerText;
    /**
     * Found by R.id.Y6, the thirty-first lookup, passed right after timerText of the same type.
     */
    @NonNull
    public final TextView countText;
    /**
     * Found by R.id.o7, thirty-second in the chain.
     */
    @NonNull
    public final ImageView iconTen;
    /**
     * Found by R.id.O7, the thirty-third lookup, typed as the CustomTextView widget class from the
     * imported package; this binding only stores the reference.
     */
    @NonNull
    public final CustomTextView customTextView;
    /**
     * Found by R.id.h8, thirty-fourth in the chain.
     */
    @NonNull
    public final ImageView iconEleven;
    /**
     * Found by R.id.r8, the thirty-fifth lookup.
     */
    @NonNull
    public final ImageView iconTwelve;
    /**
     * Found by R.id.F8, thirty-sixth in the chain, stored as RelativeLayout.
     */
    @NonNull
    public final RelativeLayout panelTwo;
    /**
     * Found by R.id.G8, the thirty-seventh lookup and the first of three consecutive TextViews
     * (G8, H8, T8).
     */
    @NonNull
    public final TextView hintOne;
    /**
     * Found by R.id.H8, thirty-eighth in the chain.
     */
    @NonNull
    public final TextView hintTwo;
    /**
     * Found by R.id.T8, the thirty-ninth lookup.
     */
    @NonNull
    public final TextView hintThree;
    /**
     * Found by R.id.W8, fortieth in the chain, and held as plain View, so callers get only View
     * methods on it without a cast.
     */
    @NonNull
    public final View dividerOne;
    /**
     * Found by R.id.Y8, the forty-first lookup; plain View like dividerOne, so the two arguments
     * can be swapped without a compile error.
     */
    @NonNull
    public final View dividerTwo;
    /**
     * Found by R.id.s9, forty-second in the chain.
     */
    @NonNull
    public final TextView footerText;
    /**
     * Found by R.id.tc, the forty-third lookup, stored as RelativeLayout.
     */
    @NonNull
    public final RelativeLayout panelThree;
    /**
     * Found by R.id.uc, forty-fourth in the chain and the second Button. If only R.id.uc is
     * missing, forty-three lookups succeed, id is left at R.id.uc, and the exception names that
     * resource.
     */
    @NonNull
    public final Button pauseButton;
    /**
     * Found by R.id.vc, the forty-fifth lookup.
     */
    @NonNull
    public final TextView resetText;
    /**
     * Found by R.id.Jc, forty-sixth in the chain, stored as RelativeLayout.
     */
    @NonNull
    public final RelativeLayout panelFour;
    /**
     * Found by R.id.Oc, the forty-seventh lookup, stored as LinearLayout.
     */
    @NonNull
    public final LinearLayout rowThree;
    /**
     * Found by R.id.Dd, forty-eighth in the chain.
     */
    @NonNull
    public final TextView totalText;
    /**
     * Found by R.id.Rd, the forty-ninth lookup.
     */
    @NonNull
    public final ImageView iconThirteen;
    /**
     * Found by R.id.Td, fiftieth in the chain, passed just before summaryTwo of the same type.
     */
    @NonNull
    public final TextView summaryOne;
    /**
     * Found by R.id.Je, the fifty-first lookup.
     */
    @NonNull
    public final TextView summaryTwo;
    /**
     * Found by R.id.Ke, fifty-second in the chain, the first of three consecutive ImageViews (Ke,
     * df, ef).
     */
    @NonNull
    public final ImageView iconFourteen;
    /**
     * Found by R.id.df, the fifty-third lookup.
     */
    @NonNull
    public final ImageView iconFifteen;
    /**
     * Found by R.id.ef, fifty-fourth in the chain.
     */
    @NonNull
    public final ImageView iconSixteen;
    /**
     * Found by R.id.ff, the fifty-fifth lookup, stored as RelativeLayout.
     */
    @NonNull
    public final RelativeLayout panelFive;
    /**
     * Found by R.id.cf, fifty-sixth in the chain. Lookup order follows bind's nesting, not the
     * ids' spelling, so R.id.cf is checked after R.id.ff.
     */
    @NonNull
    public final TextView infoText;
    /**
     * Found by R.id.nf, the fifty-seventh lookup, stored as LinearLayout.
     */
    @NonNull
    public final LinearLayout rowFour;
    /**
     * Found by R.id.of, fifty-eighth in the chain, held as plain View.
     */
    @NonNull
    public final View dividerThree;
    /**
     * Found by R.id.xg, the fifty-ninth lookup.
     */
    @NonNull
    public final TextView noteText;
    /**
     * Found by R.id.Cg, sixtieth in the chain, stored as LinearLayout.
     */
    @NonNull
    public final LinearLayout rowFive;
    /**
     * Found by R.id.Ph, the sixty-first lookup, stored as RelativeLayout.
     */
    @NonNull
    public final RelativeLayout panelSix;
    /**
     * Found by R.id.li, sixty-second in the chain.
     */
    @NonNull
    public final TextView footerTextTwo;
    /**
     * Found by R.id.jk, the sixty-third lookup, held as plain View.
     */
    @NonNull
    public final View dividerFour;
    /**
     * Found by R.id.kk, the sixty-fourth and last lookup; once this one is non-null, bind
     * constructs the binding. A layout missing only this view still pays for all sixty-three
     * earlier lookups before the throw.
     */
    @NonNull
    public final View dividerFive;

    /**
     * Private, so bind is the only way to get an instance and every stored reference has passed
     * its null check first. Parameters are positional and many share a type (TextView, ImageView,
     * View), so a new view must be added to the parameter list, the field list and bind's
     * constructor call in the same position, or references will cross without any compile error.
     */
    private TrainingBinding(
            @NonNull RelativeLayout rootLayout,
            @NonNull TextView titleText,
            @NonNull ImageView iconOne,
            @NonNull TextView labelOne,
            @NonNull TextView valueOne,
            @NonNull LinearLayout rowOne,
            @NonNull ImageView iconTwo,
            @NonNull TextView labelTwo,
            @NonNull TextView valueTwo,
            @NonNull TextView captionOne,
            @NonNull ImageView iconThree,
            @NonNull RelativeLayout progressPanel,
            @NonNull CircularSeekBar circularSeekBar,
            @NonNull ImageView iconFour,
            @NonNull ImageView iconFive,
            @NonNull TextView labelThree,
            @NonNull TextView labelFour,
            @NonNull TextView labelFive,
            @NonNull ImageView iconSix,
            @NonNull TextView valueThree,
            @NonNull TextView valueFour,
            @NonNull LinearLayout rowTwo,
            @NonNull Button startButton,
            @NonNull TextView valueFive,
            @NonNull TextView valueSix,
            @NonNull ImageView iconSeven,
            @NonNull TextView statusText,
            @NonNull ProgressBar progressBar,
            @NonNull ImageView iconEight,
            @NonNull ImageView iconNine,
            @NonNull TextView timerText,
            @NonNull TextView countText,
            @NonNull ImageView iconTen,
            @NonNull CustomTextView customTextView,
            @NonNull ImageView iconEleven,
            @NonNull ImageView iconTwelve,
            @NonNull RelativeLayout panelTwo,
            @NonNull TextView hintOne,
            @NonNull TextView hintTwo,
            @NonNull TextView hintThree,
            @NonNull View dividerOne,
            @NonNull View dividerTwo,
            @NonNull TextView footerText,
            @NonNull RelativeLayout panelThree,
            @NonNull Button pauseButton,
            @NonNull TextView resetText,
            @NonNull RelativeLayout panelFour,
            @NonNull LinearLayout rowThree,
            @NonNull TextView totalText,
            @NonNull ImageView iconThirteen,
            @NonNull TextView summaryOne,
            @NonNull TextView summaryTwo,
            @NonNull ImageView iconFourteen,
            @NonNull ImageView iconFifteen,
            @NonNull ImageView iconSixteen,
            @NonNull RelativeLayout panelFive,
            @NonNull TextView infoText,
            @NonNull LinearLayout rowFour,
            @NonNull View dividerThree,
            @NonNull TextView noteText,
            @NonNull LinearLayout rowFive,
            @NonNull RelativeLayout panelSix,
            @NonNull TextView footerTextTwo,
            @NonNull View dividerFour,
            @NonNull View dividerFive
    ) {
        // The root is stored as passed; bind has already cast it to RelativeLayout, so no further
        // type check happens here.
        this.rootLayout = rootLayout;
        // Each of the following assignments copies one parameter into the field of the same name,
        // in parameter order. The only link between a field and its R.id is the argument position
        // in bind's call, not anything checked here.
        this.titleText = titleText;
        this.iconOne = iconOne;
        this.labelOne = labelOne;
        this.valueOne = valueOne;
        this.rowOne = rowOne;
        this.iconTwo = iconTwo;
        this.labelTwo = labelTwo;
        this.valueTwo = valueTwo;
        this.captionOne = captionOne;
        this.iconThree = iconThree;
        this.progressPanel = progressPanel;
        this.circularSeekBar = circularSeekBar;
        this.iconFour = iconFour;
        this.iconFive = iconFive;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.iconSix = iconSix;
        this.valueThree = valueThree;
        this.valueFour = valueFour;
        this.rowTwo = rowTwo;
        this.startButton = startButton;
        this.valueFive = valueFive;
        this.valueSix = valueSix;
        this.iconSeven = iconSeven;
        this.statusText = statusText;
        this.progressBar = progressBar;
        this.iconEight = iconEight;
        this.iconNine = iconNine;
        this.timerText = timerText;
        this.countText = countText;
        this.iconTen = iconTen;
        // Reference is stored as the CustomTextView type so callers can use that class's own
        // methods without a cast.
        this.customTextView = customTextView;
        this.iconEleven = iconEleven;
        this.iconTwelve = iconTwelve;
        this.panelTwo = panelTwo;
        this.hintOne = hintOne;
        this.hintTwo = hintTwo;
        this.hintThree = hintThree;
        this.dividerOne = dividerOne;
        this.dividerTwo = dividerTwo;
        this.footerText = footerText;
        this.panelThree = panelThree;
        this.pauseButton = pauseButton;
        this.resetText = resetText;
        this.panelFour = panelFour;
        this.rowThree = rowThree;
        this.totalText = totalText;
        this.iconThirteen = iconThirteen;
        this.summaryOne = summaryOne;
        this.summaryTwo = summaryTwo;
        this.iconFourteen = iconFourteen;
        this.iconFifteen = iconFifteen;
        this.iconSixteen = iconSixteen;
        this.panelFive = panelFive;
        this.infoText = infoText;
        this.rowFour = rowFour;
        this.dividerThree = dividerThree;
        this.noteText = noteText;
        this.rowFive = rowFive;
        this.panelSix = panelSix;
        this.footerTextTwo = footerTextTwo;
        this.dividerFour = dividerFour;
        // Last assignment; after this every final field is set, and the object is never modified
        // again.
        this.dividerFive = dividerFive;
    }

    /**
     * Satisfies RootViewProvider by returning the stored root with the narrower RelativeLayout
     * type, so callers of this class need no cast to use RelativeLayout methods on it.
     */
    @NonNull
    @Override
    public RelativeLayout getRootView() {
        // Returns the same object bind received, not a copy, so changes made through it show in
        // the live view tree.
        return rootLayout;
    }

    /**
     * Inflates without a parent. With a null parent, LayoutInflater does not build layout params
     * from the root's layout attributes, so the result is meant to be given a parent, or used as
     * the root view, by the caller.
     */
    @NonNull
    public static TrainingBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with parent null and attachToParent false, the only combination that keeps the
        // three-argument overload from touching a parent.
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, since addView is called on it. Passing
     * a parent with attachToParent false still lets the inflater build layout params matching that
     * parent's type without adding the view.
     */
    @NonNull
    public static TrainingBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is always false here even when attaching is wanted. With true,
        // LayoutInflater.inflate returns the parent instead of the inflated root, and bind would
        // then look for the children under the parent and try to cast the parent to
        // RelativeLayout.
        View root = inflater.inflate(R.layout.p1, parent, false);
        // Attaching is done by hand after inflation so that root stays the inflated view. The
        // effect matches letting the inflater attach it, while bind still receives the layout's
        // own root.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after any addView, so the returned object already refers to views inside
        // the parent's tree when attachToParent is true.
        return bind(root);
    }

    /**
     * Looks up every required child view; throws if any of them is missing.
     */
    @NonNull
    public static TrainingBinding bind(@NonNull View rootView) {
        // id always holds the id of the lookup about to run, or of the last one that ran. It is
        // read only at the error path, where it names the first view that came back null; starting
        // at R.id.i covers a failure on the very first lookup.
        int id = R.id.i;

        // Each lookup runs only after the previous one was non-null. The nested ifs are the whole
        // control flow: a null at any depth falls out through the closing braces to the throw
        // below, skipping every later lookup.
        TextView titleText = ViewFinder.findChildView(rootView, id);
        // A non-null result is the only way deeper. Nothing between the lookups catches
        // exceptions, so one thrown inside ViewFinder.findChildView leaves bind without the
        // missing-view message.
        if (titleText != null) {
            // Each id assignment must come before its lookup. A new lookup added without updating
            // id first would, on failure, report the previous view's id instead of its own.
            id = R.id.l;
            ImageView iconOne = ViewFinder.findChildView(rootView, id);
            if (iconOne != null) {
                id = R.id.m;
                TextView labelOne = ViewFinder.findChildView(rootView, id);
                if (labelOne != null) {
                    id = R.id.n;
                    TextView valueOne = ViewFinder.findChildView(rootView, id);
                    if (valueOne != null) {
                        id = R.id.q;
                        LinearLayout rowOne = ViewFinder.findChildView(rootView, id);
                        if (rowOne != null) {
                            id = R.id.v;
                            ImageView iconTwo = ViewFinder.findChildView(rootView, id);

                            if (iconTwo != null) {
                                id = R.id.w;
                                TextView labelTwo = ViewFinder.findChildView(rootView, id);
                                if (labelTwo != null) {
                                    id = R.id.x;
                                    TextView valueTwo = ViewFinder.findChildView(rootView, id);
                                    if (valueTwo != null) {
                                        // The ninth step. Failure here leaves id at R.id.H, so the
                                        // message names that resource even though eight views were
                                        // already found.
                                        id = R.id.H;
                                        TextView captionOne = ViewFinder.findChildView(rootView, id);
                                        if (captionOne != null) {
                                            // From here on, ids carry digits; the order of checks
                                            // is still purely the nesting order.
                                            id = R.id.r0;
                                            ImageView iconThree = ViewFinder.findChildView(rootView, id);
                                            if (iconThree != null) {
                                                id = R.id.V2;
                                                RelativeLayout progressPanel = ViewFinder.findChildView(rootView, id);
                                                if (progressPanel != null) {
                                                    id = R.id.a3;
                                                    // The local's declared type is CircularSeekBar, so
                                                    // whatever findChildView returns is used through
                                                    // that type from here to the constructor call.
                                                    CircularSeekBar circularSeekBar = ViewFinder.findChildView(rootView, id);
                                                    if (circularSeekBar != null) {
                                                        id = R.id.n3;
                                                        ImageView iconFour = ViewFinder.findChildView(rootView, id);
                                                        if (iconFour != null) {
                                                            id = R.id.o3;
                                                            ImageView iconFive = ViewFinder.findChildView(rootView, id);
                                                            if (iconFive != null) {
                                                                id = R.id.p3;
                                                                TextView labelThree = ViewFinder.findChildView(rootView, id);
                                                                if (labelThree != null) {
                                                                    id = R.id.q3;
                                                                    TextView labelFour = ViewFinder.findChildView(rootView, id);
                                                                    if (labelFour != null) {
                                                                        id = R.id.r3;
                                                                        TextView labelFive = ViewFinder.findChildView(rootView, id);
                                                                        if (labelFive != null) {
                                                                            id = R.id.F3;
                                                                            ImageView iconSix = ViewFinder.findChildView(rootView, id);
                                                                            if (iconSix != null) {
                                                                                id = R.id.I3;
                                                                                TextView valueThree = ViewFinder.findChildView(rootView, id);
                                                                                if (valueThree != null) {
                                                                                    id = R.id.h4;
                                                                                    TextView valueFour = ViewFinder.findChildView(rootView, id);
                                                                                    if (valueFour != null) {
                                                                                        id = R.id.t4;
                                                                                        // Twenty-first step. A layout missing both R.id.t4
                                                                                        // and R.id.kk reports only R.id.t4, because the
                                                                                        // chain stops at the first null.
                                                                                        LinearLayout rowTwo = ViewFinder.findChildView(rootView, id);
                                                                                        if (rowTwo != null) {
                                                                                            id = R.id.u4;
                                                                                            // The Button locals (here and at R.id.uc) are passed
                                                                                            // to Button parameters; swapping them would still
                                                                                            // compile, since they share a type.
                                                                                            Button startButton = ViewFinder.findChildView(rootView, id);
                                                                                            if (startButton != null) {
                                                                                                id = R.id.w4;
                                                                                                TextView valueFive = ViewFinder.findChildView(rootView, id);
                                                                                                if (valueFive != null) {
                                                                                                    id = R.id.x4;
                                                                                                    TextView valueSix = ViewFinder.findChildView(rootView, id);
                                                                                                    if (valueSix != null) {
                                                                                                        id = R.id.x5;
                                                                                                        ImageView iconSeven = ViewFinder.findChildView(rootView, id);
                                                                                                        if (iconSeven != null) {
                                                                                                            id = R.id.y5;
                                                                                                            TextView statusText = ViewFinder.findChildView(rootView, id);
                                                                                                            if (statusText != null) {
                                                                                                                id = R.id.Y5;
                                                                                                                // Only ProgressBar lookup. If it is null, bind
                                                                                                                // throws after twenty-six successful lookups and the
                                                                                                                // message names R.id.Y5.
                                                                                                                ProgressBar progressBar = ViewFinder.findChildView(rootView, id);
                                                                                                                if (progressBar != null) {
                                                                                                                    id = R.id.V6;
                                                                                                                    ImageView iconEight = ViewFinder.findChildView(rootView, id);
                                                                                                                    if (iconEight != null) {
                                                                                                                        id = R.id.W6;
                                                                                                                        ImageView iconNine = ViewFinder.findChildView(rootView, id);
                                                                                                                        if (iconNine != null) {
                                                                                                                            id = R.id.X6;
                                                                                                                            TextView timerText = ViewFinder.findChildView(rootView, id);
                                                                                                                            if (timerText != null) {
                                                                                                                                id = R.id.Y6;
                                                                                                                                TextView countText = ViewFinder.findChildView(rootView, id);
                                                                                                                                if (countText != null) {
                                                                                                                                    id = R.id.o7;
                                                                                                                                    ImageView iconTen = ViewFinder.findChildView(rootView, id);
                                                                                                                                    if (iconTen != null) {
                                                                                                                                        id = R.id.O7;
                                                                                                                                        // Local declared as CustomTextView to match the
                                                                                                                                        // constructor parameter of the same type.
                                                                                                                                        CustomTextView customTextView = ViewFinder.findChildView(rootView, id);
                                                                                                                                        if (customTextView != null) {
                                                                                                                                            id = R.id.h8;
                                                                                                                                            ImageView iconEleven = ViewFinder.findChildView(rootView, id);
                                                                                                                                            if (iconEleven != null) {
                                                                                                                                                id = R.id.r8;
                                                                                                                                                ImageView iconTwelve = ViewFinder.findChildView(rootView, id);
                                                                                                                                                if (iconTwelve != null) {
                                                                                                                                                    id = R.id.F8;
                                                                                                                                                    RelativeLayout panelTwo = ViewFinder.findChildView(rootView, id);
                                                                                                                                                    if (panelTwo != null) {
                                                                                                                                                        id = R.id.G8;
                                                                                                                                                        TextView hintOne = ViewFinder.findChildView(rootView, id);
                                                                                                                                                        if (hintOne != null) {
                                                                                                                                                            id = R.id.H8;
                                                                                                                                                            TextView hintTwo = ViewFinder.findChildView(rootView, id);
                                                                                                                                                            if (hintTwo != null) {
                                                                                                                                                                id = R.id.T8;
                                                                                                                                                                TextView hintThree = ViewFinder.findChildView(rootView, id);
                                                                                                                                                                if (hintThree != null) {
                                                                                                                                                                    id = R.id.W8;
                                                                                                                                                                    // Plain View local: unlike the typed lookups, any
                                                                                                                                                                    // view class under R.id.W8 is stored without
                                                                                                                                                                    // narrowing.
                                                                                                                                                                    View dividerOne = ViewFinder.findChildView(rootView, id);
                                                                                                                                                                    if (dividerOne != null) {
                                                                                                                                                                        id = R.id.Y8;
                                                                                                                                                                        View dividerTwo = ViewFinder.findChildView(rootView, id);
                                                                                                                                                                        if (dividerTwo != null) {
                                                                                                                                                                            id = R.id.s9;
                                                                                                                                                                            TextView footerText = ViewFinder.findChildView(rootView, id);
                                                                                                                                                                            if (footerText != null) {
                                                                                                                                                                                id = R.id.tc;
                                                                                                                                                                                RelativeLayout panelThree = ViewFinder.findChildView(rootView, id);
                                                                                                                                                                                if (panelThree != null) {
                                                                                                                                                                                    id = R.id.uc;
                                                                                                                                                                                    // Forty-fourth step; worked case: if only R.id.uc is
                                                                                                                                                                                    // absent, steps one through forty-three pass, this
                                                                                                                                                                                    // returns null, and the throw names R.id.uc.
                                                                                                                                                                                    Button pauseButton = ViewFinder.findChildView(rootView, id);
                                                                                                                                                                                    if (pauseButton != null) {
                                                                                                                                                                                        id = R.id.vc;
                                                                                                                                                                                        TextView resetText = ViewFinder.findChildView(rootView, id);
                                                                                                                                                                                        if (resetText != null) {
                                                                                                                                                                                            id = R.id.Jc;
                                                                                                                                                                                            RelativeLayout panelFour = ViewFinder.findChildView(rootView, id);
                                                                                                                                                                                            if (panelFour != null) {
                                                                                                                                                                                                id = R.id.Oc;
                                                                                                                                                                                                LinearLayout rowThree = ViewFinder.findChildView(rootView, id);
                                                                                                                                                                                                if (rowThree != null) {
                                                                                                                                                                                                    id = R.id.Dd;
                                                                                                                                                                                                    TextView totalText = ViewFinder.findChildView(rootView, id);
                                                                                                                                                                                                    if (totalText != null) {
                                                                                                                                                                                                        id = R.id.Rd;
                                                                                                                                                                                                        ImageView iconThirteen = ViewFinder.findChildView(rootView, id);
                                                                                                                                                                                                        if (iconThirteen != null) {
                                                                                                                                                                                                            id = R.id.Td;
                                                                                                                                                                                                            TextView summaryOne = ViewFinder.findChildView(rootView, id);
                                                                                                                                                                                                            if (summaryOne != null) {
                                                                                                                                                                                                                id = R.id.Je;
                                                                                                                                                                                                                TextView summaryTwo = ViewFinder.findChildView(rootView, id);
                                                                                                                                                                                                                if (summaryTwo != null) {
                                                                                                                                                                                                                    id = R.id.Ke;
                                                                                                                                                                                                                    ImageView iconFourteen = ViewFinder.findChildView(rootView, id);
                                                                                                                                                                                                                    if (iconFourteen != null) {
                                                                                                                                                                                                                        id = R.id.df;
                                                                                                                                                                                                                        ImageView iconFifteen = ViewFinder.findChildView(rootView, id);
                                                                                                                                                                                                                        if (iconFifteen != null) {
                                                                                                                                                                                                                            id = R.id.ef;
                                                                                                                                                                                                                            ImageView iconSixteen = ViewFinder.findChildView(rootView, id);
                                                                                                                                                                                                                            if (iconSixteen != null) {
                                                                                                                                                                                                                                id = R.id.ff;
                                                                                                                                                                                                                                RelativeLayout panelFive = ViewFinder.findChildView(rootView, id);
                                                                                                                                                                                                                                if (panelFive != null) {
                                                                                                                                                                                                                                    id = R.id.cf;
                                                                                                                                                                                                                                    // R.id.cf is checked after R.id.ff purely because of
                                                                                                                                                                                                                                    // where this step sits in the nesting.
                                                                                                                                                                                                                                    TextView infoText = ViewFinder.findChildView(rootView, id);
                                                                                                                                                                                                                                    if (infoText != null) {
                                                                                                                                                                                                                                        id = R.id.nf;
                                                                                                                                                                                                                                        LinearLayout rowFour = ViewFinder.findChildView(rootView, id);
                                                                                                                                                                                                                                        if (rowFour != null) {
                                                                                                                                                                                                                                            id = R.id.of;
                                                                                                                                                                                                                                            View dividerThree = ViewFinder.findChildView(rootView, id);
                                                                                                                                                                                                                                            if (dividerThree != null) {
                                                                                                                                                                                                                                                id = R.id.xg;
                                                                                                                                                                                                                                                TextView noteText = ViewFinder.findChildView(rootView, id);
                                                                                                                                                                                                                                                if (noteText != null) {
                                                                                                                                                                                                                                                    id = R.id.Cg;
                                                                                                                                                                                                                                                    LinearLayout rowFive = ViewFinder.findChildView(rootView, id);
                                                                                                                                                                                                                                                    if (rowFive != null) {
                                                                                                                                                                                                                                                        id = R.id.Ph;
                                                                                                                                                                                                                                                        RelativeLayout panelSix = ViewFinder.findChildView(rootView, id);
                                                                                                                                                                                                                                                        if (panelSix != null) {
                                                                                                                                                                                                                                                            id = R.id.li;
                                                                                                                                                                                                                                                            TextView footerTextTwo = ViewFinder.findChildView(rootView, id);
                                                                                                                                                                                                                                                            if (footerTextTwo != null) {
                                                                                                                                                                                                                                                                id = R.id.jk;
                                                                                                                                                                                                                                                                View dividerFour = ViewFinder.findChildView(rootView, id);
                                                                                                                                                                                                                                                                if (dividerFour != null) {
                                                                                                                                                                                                                                                                    id = R.id.kk;
                                                                                                                                                                                                                                                                    // Final lookup. Reaching it means sixty-three views
                                                                                                                                                                                                                                                                    // were found; id now holds R.id.kk, so a null here
                                                                                                                                                                                                                                                                    // is reported under that name.
                                                                                                                                                                                                                                                                    View dividerFive = ViewFinder.findChildView(rootView, id);
                                                                                                                                                                                                                                                                    // Passing this check is the only path to a return,
                                                                                                                                                                                                                                                                    // so every instance bind hands out has all
                                                                                                                                                                                                                                                                    // sixty-four child references non-null.
                                                                                                                                                                                                                                                                    if (dividerFive != null) {
                                                                                                                                                                                                                                                                        // The root is cast only here, after every lookup
                                                                                                                                                                                                                                                                        // succeeded, so a root of the wrong class throws
                                                                                                                                                                                                                                                                        // ClassCastException rather than the missing-view
                                                                                                                                                                                                                                                                        // exception. Arguments must stay in the exact order
                                                                                                                                                                                                                                                                        // of the constructor parameters, since adjacent ones
                                                                                                                                                                                                                                                                        // often share a type and a swap would compile.
                                                                                                                                                                                                                                                                        return new TrainingBinding(
                                                                                                                                                                                                                                                                                (RelativeLayout) rootView,
                                                                                                                                                                                                                                                                                titleText,
                                                                                                                                                                                                                                                                                iconOne,
                                                                                                                                                                                                                                                                                labelOne,
                                                                                                                                                                                                                                                                                valueOne,
                                                                                                                                                                                                                                                                                rowOne,
                                                                                                                                                                                                                                                                                iconTwo,
                                                                                                                                                                                                                                                                                labelTwo,
                                                                                                                                                                                                                                                                                valueTwo,
                                                                                                                                                                                                                                                                                captionOne,
                                                                                                                                                                                                                                                                                iconThree,
                                                                                                                                                                                                                                                                                progressPanel,
                                                                                                                                                                                                                                                                                circularSeekBar,
                                                                                                                                                                                                                                                                                iconFour,
                                                                                                                                                                                                                                                                                iconFive,
                                                                                                                                                                                                                                                                                labelThree,
                                                                                                                                                                                                                                                                                labelFour,
                                                                                                                                                                                                                                                                                labelFive,
                                                                                                                                                                                                                                                                                iconSix,
                                                                                                                                                                                                                                                                                valueThree,
                                                                                                                                                                                                                                                                                valueFour,
                                                                                                                                                                                                                                                                                rowTwo,
                                                                                                                                                                                                                                                                                startButton,
                                                                                                                                                                                                                                                                                valueFive,
                                                                                                                                                                                                                                                                                valueSix,
                                                                                                                                                                                                                                                                                iconSeven,
                                                                                                                                                                                                                                                                                statusText,
                                                                                                                                                                                                                                                                                progressBar,
                                                                                                                                                                                                                                                                                iconEight,
                                                                                                                                                                                                                                                                                iconNine,
                                                                                                                                                                                                                                                                                timerText,
                                                                                                                                                                                                                                                                                countText,
                                                                                                                                                                                                                                                                                iconTen,
                                                                                                                                                                                                                                                                                customTextView,
                                                                                                                                                                                                                                                                                iconEleven,
                                                                                                                                                                                                                                                                                iconTwelve,
                                                                                                                                                                                                                                                                                panelTwo,
                                                                                                                                                                                                                                                                                hintOne,
                                                                                                                                                                                                                                                                                hintTwo,
                                                                                                                                                                                                                                                                                hintThree,
                                                                                                                                                                                                                                                                                dividerOne,
                                                                                                                                                                                                                                                                                dividerTwo,
                                                                                                                                                                                                                                                                                footerText,
                                                                                                                                                                                                                                                                                panelThree,
                                                                                                                                                                                                                                                                                pauseButton,
                                                                                                                                                                                                                                                                                resetText,
                                                                                                                                                                                                                                                                                panelFour,
                                                                                                                                                                                                                                                                                rowThree,
                                                                                                                                                                                                                                                                                totalText,
                                                                                                                                                                                                                                                                                iconThirteen,
                                                                                                                                                                                                                                                                                summaryOne,
                                                                                                                                                                                                                                                                                summaryTwo,
                                                                                                                                                                                                                                                                                iconFourteen,
                                                                                                                                                                                                                                                                                iconFifteen,
                                                                                                                                                                                                                                                                                iconSixteen,
                                                                                                                                                                                                                                                                                panelFive,
                                                                                                                                                                                                                                                                                infoText,
                                                                                                                                                                                                                                                                                rowFour,
                                                                                                                                                                                                                                                                                dividerThree,
                                                                                                                                                                                                                                                                                noteText,
                                                                                                                                                                                                                                                                                rowFive,
                                                                                                                                                                                                                                                                                panelSix,
                                                                                                                                                                                                                                                                                footerTextTwo,
                                                                                                                                                                                                                                                                                dividerFour,
                                                                                                                                                                                                                                                                                dividerFive
                                                                                                                                                                                                                                                                        );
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
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when some lookup returned null; id is still the id of that failed lookup,
        // because each assignment happens right before its lookup and nothing changes id after.
        // getResourceName gives the name in package:type/entry form, so the message identifies the
        // view without the raw integer id.
        String missingId = rootView.getResources().getResourceName(id);
        // Uses NullPointerException so a missing view fails immediately at bind time instead of
        // returning a binding with a null field. The throw is the method's only exit besides the
        // return at the innermost level.
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
