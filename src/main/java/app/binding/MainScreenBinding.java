/*
 * Maps the floating stream controller layout to fields: inflate builds the view tree and passes
 * its root to the private constructor, which looks up every view by id. Plain views are stored
 * directly, while the chat settings, stop confirmation, counter, camera preview, block-word, chat
 * confirmation, settings confirmation, timeout and moderator-action containers are each handed to
 * their own binding's bind method. inflate is the only way to obtain an instance, and all fields
 * are final, so the set of views is fixed once it returns.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.belsanix.locostudio.R;

// Holds references to the views of the floating stream controller (layout_stream_controller).
public final class MainScreenBinding {
    /**
     * Every field is final and set once by bind; nested bindings expose the views of the
     * controller's panels and dialogs.
     */
    public final FrameLayout root;
    public final ImageView dragHandle;
    public final Chronometer timer;
    public final TextView statusText;
    public final TextView messageText;
    public final TextView menuButton;
    public final ProgressBar loadingView;

    public final FrameLayout actionLayout;
    public final TextView pauseButton;
    public final TextView resumeButton;
    public final TextView muteButton;
    public final TextView unmuteButton;
    public final TextView cameraOnButton;
    public final TextView cameraOffButton;
    public final TextView stopButton;
    public final TextView quitButton;
    public final TextView hideButton;
    public final TextView chatButton;
    public final TextView settingsButton;

    public final FrameLayout content;
    public final RelativeLayout emptyView;
    public final RecyclerView list;
    public final RecyclerView gameList;
    public final ConstraintLayout chatLayout;
    public final ConstraintLayout chatPanel;
    public final ImageView chatDotIndicator;
    public final ImageView chatSmallIndicator;
    public final ImageView chatIndicator;
    public final ImageView chatHint;
    public final TextView chatLoadMore;

    public final SwitchSettingsBinding settings;
    public final StatsBinding stats;
    public final CounterBinding counter;
    public final CameraPreviewBinding cameraPreview;
    public final InputFormBinding blockWordDialog;
    public final SummaryBinding confirmation;
    public final TextGridBinding settingsConfirmation;
    public final FooterBinding timeoutDialog;
    // The timeout dialog is read under both names.
    public final FooterBinding timerDialog;
    // The moderation of a tapped chat message.
    public final TextView moderatorHeader;
    public final ModActionsBinding modActionsLayout;
    public final ModActionsBinding removeModeratorAction;

    /**
     * Each plain lookup relies on findViewById's generic return type, so the assignment casts to
     * the field's type: a view of the wrong class throws ClassCastException, while an absent view
     * leaves the field null without error.
     */
    private MainScreenBinding(View root) {
        this.root = (FrameLayout) root;
        dragHandle = root.findViewById(R.id.controller_drag);
        timer = root.findViewById(R.id.controller_timer);
        statusText = root.findViewById(R.id.controller_status);
        messageText = root.findViewById(R.id.controller_message);
        menuButton = root.findViewById(R.id.controller_menu);
        loadingView = root.findViewById(R.id.controller_loading);
        actionLayout = root.findViewById(R.id.controller_actions);
        pauseButton = root.findViewById(R.id.controller_pause);
        resumeButton = root.findViewById(R.id.controller_resume);
        muteButton = root.findViewById(R.id.controller_mute);
        unmuteButton = root.findViewById(R.id.controller_unmute);
        cameraOnButton = root.findViewById(R.id.controller_camera_on);
        cameraOffButton = root.findViewById(R.id.controller_camera_off);
        stopButton = root.findViewById(R.id.controller_stop);
        quitButton = root.findViewById(R.id.controller_quit);
        hideButton = root.findViewById(R.id.controller_hide);
        chatButton = root.findViewById(R.id.controller_chat);
        settingsButton = root.findViewById(R.id.controller_settings);
        content = root.findViewById(R.id.controller_content);
        emptyView = root.findViewById(R.id.controller_empty);
        list = root.findViewById(R.id.chat_list);
        // gameList is taken from the queue list id, next to the chat list held in list.
        gameList = root.findViewById(R.id.queue_list);
        chatLayout = root.findViewById(R.id.chat_layout);
        chatPanel = root.findViewById(R.id.chat_panel);
        chatDotIndicator = root.findViewById(R.id.chat_dot_indicator);
        chatSmallIndicator = root.findViewById(R.id.chat_small_indicator);
        chatIndicator = root.findViewById(R.id.chat_indicator);
        chatHint = root.findViewById(R.id.chat_hint);
        chatLoadMore = root.findViewById(R.id.chat_load_more);
        // The binds called from here through the timeout dialog each call findViewById on the
        // container they receive, so an absent container throws NullPointerException and aborts
        // the whole constructor.
        settings = SwitchSettingsBinding.bind(root.findViewById(R.id.chat_settings));
        stats = StatsBinding.bind(root.findViewById(R.id.stop_confirmation));
        // CounterBinding.bind also checks its child view: if the counter text is absent it throws
        // NullPointerException whose message names the counter id.
        counter = CounterBinding.bind(root.findViewById(R.id.counter_frame));
        cameraPreview = CameraPreviewBinding.bind(root.findViewById(R.id.camera_preview_frame));
        blockWordDialog = InputFormBinding.bind(root.findViewById(R.id.block_word_dialog));
        confirmation = SummaryBinding.bind(root.findViewById(R.id.chat_confirmation));
        settingsConfirmation = TextGridBinding.bind(root.findViewById(R.id.settings_confirmation));
        timeoutDialog = FooterBinding.bind(root.findViewById(R.id.timeout_dialog));
        // timerDialog is the same FooterBinding object as timeoutDialog, not a second binding, so
        // setting a listener or text through either name acts on the same views.
        timerDialog = timeoutDialog;
        moderatorHeader = root.findViewById(R.id.moderator_header);
        modActionsLayout = ModActionsBinding.bind(root.findViewById(R.id.mod_actions));
        // removeModeratorAction reuses the ModActionsBinding type for a second container, so both
        // fields expose the same field names over different containers.
        removeModeratorAction = ModActionsBinding.bind(root.findViewById(R.id.remove_moderator_action));
    }

    /**
     * Returns the FrameLayout the layout was inflated into, the same object as the root field.
     */
    public FrameLayout getRoot() {
        return root;
    }

    public static MainScreenBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the returned root belongs to no
        // container and the caller must add getRoot() to a window or parent for it to appear.
        return new MainScreenBinding(inflater.inflate(R.layout.layout_stream_controller, null, false));
    }
}
