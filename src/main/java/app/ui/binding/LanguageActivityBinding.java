/*
 * Wraps the language screen's view tree and looks up each required child once, grouping them into
 * a TitleBar and a CheckItem. inflate and bind both end in bind, which checks the views in a fixed
 * order: back, title, follow-system row, check mark, list. The first view not found stops the
 * lookup, and bind throws a NullPointerException that names its id, so no binding is ever built
 * with a null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanolin.magickegel.R;

/**
 * Binding of the language screen (R.layout.activity_language): a title bar, the follow-system row
 * with its check mark, and the list of languages.
 */
public final class LanguageActivityBinding implements ViewBinding {

    /** The title bar: back button and title. */
    public static final class TitleBar {
        @NonNull
        public final ImageView backButton;
        @NonNull
        public final TextView titleText;

        /**
         * Package-private so only bind creates it, and only after both views have been found.
         */
        TitleBar(@NonNull ImageView backButton, @NonNull TextView titleText) {
            this.backButton = backButton;
            this.titleText = titleText;
        }
    }

    /** The follow-system row and its check mark. */
    public static final class CheckItem {
        @NonNull
        private final RelativeLayout root;
        @NonNull
        public final ImageView checkMark;

        /**
         * Package-private like TitleBar; bind passes the row it found and the check mark found
         * inside that row.
         */
        CheckItem(@NonNull RelativeLayout root, @NonNull ImageView checkMark) {
            this.root = root;
            this.checkMark = checkMark;
        }

        @NonNull
        public RelativeLayout getRoot() {
            return root;
        }
    }

    @NonNull
    private final View root;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final CheckItem followSystemItem;
    @NonNull
    public final RecyclerView languageList;

    private LanguageActivityBinding(@NonNull View root, @NonNull TitleBar titleBar,
                                    @NonNull CheckItem followSystemItem, @NonNull RecyclerView languageList) {
        this.root = root;
        this.titleBar = titleBar;
        this.followSystemItem = followSystemItem;
        this.languageList = languageList;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public static LanguageActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the inflated root is returned on its own and
        // bind searches its children.
        return bind(inflater.inflate(R.layout.activity_language, null, false));
    }

    @NonNull
    public static LanguageActivityBinding bind(@NonNull View root) {
        // id is set to each view's id before that view is looked up, so when a lookup fails and
        // the labelled block is left, id still names the view that was not found.
        int id = R.id.back;
        missingId:
        {
            ImageView back = ViewBindings.findChildViewById(root, id);
            if (back == null) break missingId;
            id = R.id.tv_title;
            TextView title = ViewBindings.findChildViewById(root, id);
            if (title == null) break missingId;
            id = R.id.rl_system_lan;
            RelativeLayout followSystem = ViewBindings.findChildViewById(root, id);
            if (followSystem == null) break missingId;
            id = R.id.iv_language_select;
            // The check mark is searched only under the follow-system row, not the whole root, so
            // a view with this id elsewhere in the layout is not picked up.
            ImageView checkMark = ViewBindings.findChildViewById(followSystem, id);
            if (checkMark == null) break missingId;
            id = R.id.rv_language;
            RecyclerView list = ViewBindings.findChildViewById(root, id);
            if (list == null) break missingId;
            return new LanguageActivityBinding(root, new TitleBar(back, title),
                    new CheckItem(followSystem, checkMark), list);
        }
        // getResourceName gives the full "package:id/name" form of the missing id, which goes into
        // the exception message.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
