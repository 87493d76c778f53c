/*
 * Click listener that starts stream setup from the stream screen. Without a saved stream key, it
 * only opens the stream defaults screen. Otherwise it sizes the preview card to the screen width,
 * fills in the streamer name, and queues a capture of that card as the stream frame. It then shows
 * a bottom sheet filled from the saved stream defaults. The sheet's edit link opens the defaults
 * editor, and its continue button runs a StreamContinueAction built from the player card binding.
 */
package app.stream.handlers;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.base.BaseActivity;
import app.binding.PlayerCardBinding;
import app.chat.support.AppUtils;
import app.chat.support.DisplayUtils;
import app.chat.support.SessionManager;
import app.preferences.UserPreferenceKeys;
import app.stream.defaults.StreamDefaultsOpenClick;
import app.stream.defaults.StreamDefaultsSheetInflater;
import com.belsanix.locostudio.R;
import com.belsanix.locostudio.data.stream.StreamData;
import com.belsanix.locostudio.data.user.User;
import com.belsanix.locostudio.ui.stream.StreamActivity;
import com.belsanix.locostudio.ui.stream.defaults.StreamDefaultsActivity;

public final class StreamSetupClick implements View.OnClickListener {
    public final StreamActivity activity;

    public final PlayerCardBinding streamDefaults;

    public StreamSetupClick(StreamActivity activity, PlayerCardBinding streamDefaults) {
        this.activity = activity;
        this.streamDefaults = streamDefaults;
    }

    @Override
    public final void onClick(View view) {
        String str;
        StreamActivity host = activity;
        PlayerCardBinding binding = streamDefaults;
        UserPreferenceKeys preferences = SessionManager.preferences;
        // A null key sends the user to the defaults screen and skips everything below.
        if (preferences.streamerStreamKey().get() == null) {
            host.startActivity(new Intent(host, StreamDefaultsActivity.class));
            return;
        }
        // Size the stream preview to a 16:9 frame of the screen width
        ConstraintLayout constraintLayout = host.getActivityStreamBinding().streamPreview.root;
        DisplayUtils displayUtils = DisplayUtils.INSTANCE;
        int screenWidth = displayUtils.getScreenWidth(host);
        ViewGroup.LayoutParams layoutParams = constraintLayout.getLayoutParams();
        ConstraintLayout.LayoutParams params = null;
        if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            params = (ConstraintLayout.LayoutParams) layoutParams;
        }
        if (params != null) {
            // Integer division truncates, so a 1080 pixel wide screen gives (1080 * 9) / 16 = 9720
            // / 16 = 607.
            params.height = (screenWidth * 9) / 16;
        }
        constraintLayout.setLayoutParams(params);
        TextView textView = (TextView) constraintLayout.findViewById(R.id.streamerName);
        User user = SessionManager.getUser();
        // With no user or no username, the name field is set to empty text.
        if (user == null || (str = user.getUsername()) == null) {
            str = "";
        }
        textView.setText(str);
        // post queues ThumbnailPathSaver on the view's message queue, so the capture runs later on
        // the main thread, after this click handler and the name update above.
        constraintLayout.post(new ThumbnailPathSaver(constraintLayout));
        ConstraintLayout streamRoot = host.getActivityStreamBinding().streamRoot;
        StreamContinueAction continueClick = new StreamContinueAction(binding, host);
        BaseActivity baseActivity = host;
        // A kotlin.Lazy holds one value once created, so both getValue calls below see the same
        // sheet that is registered with setBottomSheetView.
        kotlin.Lazy sheetHolder = AppUtils.lazy(new StreamDefaultsSheetInflater(host, streamRoot));
        View bottomSheetView = (View) sheetHolder.getValue();
        baseActivity.setBottomSheetView(bottomSheetView);
        // The stream defaults are read once and used for the thumbnail, title and description.
        StreamData streamData = (StreamData) preferences.streamDefault().get();
        View sheet = (View) sheetHolder.getValue();
        // Each view inside the sheet is looked up and null-checked separately, so a layout lacking
        // one of these ids just skips that part.
        if (sheet != null) {
            ImageView imageView = (ImageView) sheet.findViewById(R.id.streamThumbnail);
            if (imageView != null) {
                AppUtils.loadImage(imageView, streamData.getThumbnail(), false, null, 6);
            }
            TextView textView2 = (TextView) sheet.findViewById(R.id.streamTitle);
            if (textView2 != null) {
                textView2.setText(streamData.getTitle());
            }
            TextView textView3 = (TextView) sheet.findViewById(R.id.streamDesc);
            if (textView3 != null) {
                textView3.setText(streamData.getDescription());
            }
            TextView textView4 = (TextView) sheet.findViewById(R.id.editStreamDefaults);
            if (textView4 != null) {
                textView4.setOnClickListener(new StreamDefaultsOpenClick(host));
            }
            Button button = (Button) sheet.findViewById(R.id.continueBtn);
            if (button != null) {
                button.setOnClickListener(new app.stream.defaults.ContinueClickListener(continueClick, host));
            }
        }
    }
}
