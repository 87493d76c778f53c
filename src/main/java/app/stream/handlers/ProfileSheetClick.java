/*
 * Click listener that builds the profile bottom sheet inside the stream activity's root layout and
 * fills it from the session profile and permission. The sheet is installed first. It then gets the
 * avatar, username, follower and view counts, and two menu rows, share profile and settings, each
 * with a listener and a background colour. Last comes the stream defaults entry, whose visibility
 * depends on the stream permission. Each tap creates a new lazy sheet and reads the session again,
 * so the values match the session at the time of the tap.
 */
package app.stream.handlers;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.data.user.Profile;
import com.belsanix.locostudio.data.user.UserPermission;
import com.belsanix.locostudio.ui.stream.StreamActivity;

import app.base.BaseActivity;
import app.chat.support.AppUtils;
import app.chat.support.SessionManager;
import app.outline.StringUtils;
import app.profile.avatar.ProfileClickListener;
import app.profile.avatar.ProfileSheetInflater;
import app.profile.avatar.SettingsClickListener;
import app.profile.avatar.StreamDefaultsClickListener;
import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;

public final class ProfileSheetClick implements View.OnClickListener {

        public final StreamActivity activity;

        public ProfileSheetClick(StreamActivity streamActivity) {
            this.activity = streamActivity;
        }

        @Override
        public final void onClick(View view) {
            StreamActivity streamActivity = this.activity;
            Intrinsics.checkNotNullParameter(streamActivity, "this$0");
            // The binding's root layout is handed to the inflater as the place where the sheet is
            // built.
            ConstraintLayout constraintLayout = streamActivity.getActivityStreamBinding().streamRoot;
            Intrinsics.checkNotNullExpressionValue(constraintLayout, "activityStreamBinding.streamRoot");
            Intrinsics.checkNotNullParameter(streamActivity, "baseActivity");
            Intrinsics.checkNotNullParameter(constraintLayout, "rootView");
            // Under Kotlin's Lazy contract, the first getValue runs the inflater and later calls
            // return the same view. view2 and view3 are therefore one sheet.
            Lazy profileSheet = (Lazy) AppUtils.createLazy(new ProfileSheetInflater(streamActivity, constraintLayout));
            View view2 = (View) profileSheet.getValue();
            Intrinsics.checkNotNullExpressionValue(view2, "profileSheet");
            // The sheet is installed, with the default flags, before any of its children are
            // filled in.
            streamActivity.setBottomSheetView(view2);
            View view3 = (View) profileSheet.getValue();
            if (view3 != null) {
                // Each optional child is looked up by id and skipped when it is absent. The
                // avatar, name, followers, views and defaults entry follow this rule.
                ImageView imageView = (ImageView) view3.findViewById(R.id.userImage);
                if (imageView != null) {
                    Intrinsics.checkNotNullExpressionValue(imageView, "userImage");
                    // With no profile, a null URL goes to loadImage, and how that is shown is up
                    // to AppUtils.loadImage.
                    Profile profile = SessionManager.getProfile();
                    AppUtils.loadImage(imageView, profile != null ? profile.getAvatarUrl() : null);
                }
                TextView textView = (TextView) view3.findViewById(R.id.userName);
                if (textView != null) {
                    Profile profile2 = SessionManager.getProfile();
                    textView.setText(profile2 != null ? profile2.getUsername() : null);
                }
                // The label is the formatted count followed by " Followers", joined by
                // appendToBuilder. With no profile, null is passed in place of the formatted
                // count. The same holds for " Views" below.
                StringBuilder sb = new StringBuilder();
                Profile profile3 = SessionManager.getProfile();
                String strAppendToBuilder = StringUtils.appendToBuilder(sb, profile3 != null ? AppUtils.formatCount(profile3.getFollowersCount()) : null, " Followers");
                TextView textView2 = (TextView) view3.findViewById(R.id.userFollowers);
                if (textView2 != null) {
                    textView2.setText(strAppendToBuilder);
                }
                StringBuilder sb2 = new StringBuilder();
                Profile profile4 = SessionManager.getProfile();
                String strAppendToBuilder2 = StringUtils.appendToBuilder(sb2, profile4 != null ? AppUtils.formatCount(profile4.getViewCount()) : null, " Views");
                TextView textView3 = (TextView) view3.findViewById(R.id.userViews);
                if (textView3 != null) {
                    textView3.setText(strAppendToBuilder2);
                }
                // Unlike the optional children above, shareProfile and settings must exist.
                // checkNotNullExpressionValue throws if either id is missing from the sheet.
                View shareProfileView = view3.findViewById(R.id.shareProfile);
                Intrinsics.checkNotNullExpressionValue(shareProfileView, "shareProfile");
                Context context = view3.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                // Both menu rows read the same bg_color from the sheet's context and paint it on
                // their own bg image.
                int bgColor = AppUtils.getColorRes(context, R.color.bg_color);
                ProfileClickListener profileClickListener = new ProfileClickListener(streamActivity);
                Intrinsics.checkNotNullParameter(shareProfileView, "view");
                Intrinsics.checkNotNullParameter("Share Profile", "heading");
                // The listener is attached to the whole row, while the heading and bg children
                // only receive text and colour.
                shareProfileView.setOnClickListener(profileClickListener);
                ((TextView) shareProfileView.findViewById(R.id.heading)).setText("Share Profile");
                ((ImageView) shareProfileView.findViewById(R.id.bg)).setBackgroundColor(bgColor);
                View settingsView = view3.findViewById(R.id.settings);
                Intrinsics.checkNotNullExpressionValue(settingsView, "settings");
                Context context2 = view3.getContext();
                Intrinsics.checkNotNullExpressionValue(context2, "context");
                int bgColor2 = AppUtils.getColorRes(context2, R.color.bg_color);
                Intrinsics.checkNotNullParameter(settingsView, "view");
                Intrinsics.checkNotNullParameter("Settings", "heading");
                // SettingsClickListener gets the stream activity, just as ProfileClickListener
                // does for the share row.
                settingsView.setOnClickListener(new SettingsClickListener(streamActivity));
                ((TextView) settingsView.findViewById(R.id.heading)).setText("Settings");
                ((ImageView) settingsView.findViewById(R.id.bg)).setBackgroundColor(bgColor2);
                // The stream defaults entry is looked up twice, once to set its visibility and
                // once to attach its listener, and each step is skipped when the view is absent.
                TextView textView4 = (TextView) view3.findViewById(R.id.editStreamDefaults);
                if (textView4 != null) {
                    Intrinsics.checkNotNullExpressionValue(textView4, "editStreamDefaults");
                    // Worked values: canStream 1 shows the entry, while a null permission, null
                    // canStream or 0 hides it.
                    UserPermission userPermission = SessionManager.getPermission();
                    Integer canStream;
                    // Only users allowed to stream see the stream defaults entry
                    AppUtils.setViewVisible(textView4, (userPermission == null || (canStream = userPermission.getCanStream()) == null || canStream.intValue() != 1) ? false : true);
                }
                TextView textView5 = (TextView) view3.findViewById(R.id.editStreamDefaults);
                if (textView5 != null) {
                    // The listener is attached whether or not the entry is visible.
                    textView5.setOnClickListener(new StreamDefaultsClickListener(streamActivity));
                }
            }
        }
    }
