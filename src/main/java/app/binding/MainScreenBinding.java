package app.binding;

import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

// Holds references to the views of the main screen.
public final class MainScreenBinding {
    /**
     * Every field is final and set once by the constructor; nested bindings expose the views of
     * included layouts.
     */
    public final FrameLayout overlayFrame;

    public final Chronometer timer;

    public final TextView endText;

    public final ConstraintLayout header;

    public final TextView scoreText;

    public final TextView messageText;

    public final RecyclerView list;

    public final ImageView backButton;

    public final ImageView refreshButton;

    public final TextView xpText;

    public final TextView rankText;

    public final TextView countText;

    public final ImageView icon;

    public final ImageView badge;

    public final SwitchSettingsBinding settings;

    public final LinearLayout footer;

    public final BadgeBinding badgeView;

    public final TextGridBinding summary;

    public final SummaryBinding summaryPanel;

    public final CoordinatorLayout root;

    public final FrameLayout content;

    public final RecyclerView gameList;

    public final TextView nameText;

    public final RelativeLayout emptyView;

    public final TextView startText;

    public final StatsBinding stats;

    public final RelativeLayout loadingView;

    public final RelativeLayout errorView;

    public final TextView levelText;

    public final ImageView settingsButton;

    public final InputFormBinding searchBar;

    public final ImageView helpIcon;

    public final ImageView avatar;

    public final FooterBinding gameCard;

    public final CoordinatorLayout coordinator;

    public final TextView subtitle;

    public final ImageView menuButton;

    // Binds each view into the matching type-specific field.
    public MainScreenBinding(CoordinatorLayout root,
                             FrameLayout content,
                             InputFormBinding searchBar,
                             ImageView backButton,
                             ImageView refreshButton,
                             ConstraintLayout header,
                             TextView messageText,
                             RecyclerView list,
                             ImageView icon,
                             StatsBinding stats,
                             RelativeLayout emptyView,
                             TextView labelText,
                             ImageView badge,
                             TextView captionText,
                             ImageView settingsButton,
                             LinearLayout contentRow,
                             SwitchSettingsBinding settings,
                             TextGridBinding summary,
                             ImageView helpIcon,
                             LinearLayout footer,
                             SummaryBinding summaryPanel,
                             ImageView avatar,
                             TextView hintText,
                             RelativeLayout loadingView,
                             RelativeLayout errorView,
                             RecyclerView gameList,
                             TextView nameText,
                             BadgeBinding badgeView,
                             CoordinatorLayout coordinator,
                             ImageView menuButton,
                             TextView scoreText,
                             TextView xpText,
                             TextView rankText,
                             TextView levelText,
                             TextView countText,
                             FrameLayout overlayFrame,
                             TextView startText,
                             Chronometer timer,
                             TextView endText,
                             TextView subtitle,
                             FooterBinding gameCard) {
        // Each stored argument is assigned to the field of the same name.
        this.root = root;
        this.content = content;
        this.searchBar = searchBar;
        this.backButton = backButton;
        this.refreshButton = refreshButton;
        this.header = header;
        this.messageText = messageText;
        this.list = list;
        this.icon = icon;
        this.stats = stats;
        this.emptyView = emptyView;
        this.badge = badge;
        this.settingsButton = settingsButton;
        this.settings = settings;
        this.summary = summary;
        this.helpIcon = helpIcon;
        this.footer = footer;
        this.summaryPanel = summaryPanel;
        this.avatar = avatar;
        this.loadingView = loadingView;
        this.errorView = errorView;
        // gameList and list are both RecyclerViews, told apart only by their position in the
        // argument list.
        this.gameList = gameList;
        this.nameText = nameText;
        this.badgeView = badgeView;
        // coordinator is kept apart from root even though both are CoordinatorLayouts.
        this.coordinator = coordinator;
        this.menuButton = menuButton;
        this.scoreText = scoreText;
        this.xpText = xpText;
        this.rankText = rankText;
        this.levelText = levelText;
        this.countText = countText;
        this.overlayFrame = overlayFrame;
        this.startText = startText;
        this.timer = timer;
        this.endText = endText;
        this.subtitle = subtitle;
        this.gameCard = gameCard;
    }

}
