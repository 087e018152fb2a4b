/*
 * Runs the app's main screen: a drawer, a toolbar with a search view, and a two-tab view pager
 * whose pages come from PagerAdapter. onCreate wires the views and sets up the verse database, the
 * Play update and review managers and the billing processor. Gated actions (verse search,
 * bookmarks, highlights, theme choice) share one persisted click counter and the purchase state
 * that hasPurchased reads from purchaseInfo, which the billing callbacks and onResume refresh. A
 * fragment hands its query listener in through initializeSearchObject, which invalidates the menu
 * so onCreateOptionsMenu attaches it. onResume counts resumes to time the review prompt and update
 * checks, and onDestroy unregisters the install listener and releases billing.
 */
package com.nortavel.bibliatakatifu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.nortavel.bibliatakatifu.data.DbHelper;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class NavigationActivity extends BaseActivity implements
        NavigationView.OnNavigationItemSelectedListener, Communicator,
        BillingProcessor.IBillingHandler {
    private static final String TAG = "";
    /**
     * Window in milliseconds for the double back press that closes the screen; a second press must
     * come sooner than this after the first.
     */
    private static final int TIME_INTERVAL = 2500;
    /**
     * The Pager adapter, which provides the pages to the view pager widget.
     */
    private PagerAdapter pagerAdapter;
    public Vibrator vbr;

    /**
     * Holds the latest list emitted by the view model's old-testament LiveData; the observer in
     * onCreate replaces it on every change.
     */
    private List<SongEntity> oldTestament = new ArrayList<>();
    private MyViewModel model;

    /* Commencing actionBarDrawer */
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private SearchView searchView;
    private SearchView.OnQueryTextListener
            onQueryTextListener;
    private TabLayout tabLayout;
    private TabItem tabSong, tabFavourite;
    private FloatingActionButton dialButton;
    private CoordinatorLayout navContent;
    private BottomAppBar bottomAppBar;
    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint rather than exiting.
     */
    private long mBackPressed;
    /**
     * Drawer toggle whose slide callback moves the main content along with the drawer. It is
     * registered as a drawer listener alongside actionBarDrawerToggle.
     */
    private ActionBarDrawerToggle mToggle;

    /* Theme activity started */
    private SharedPreferences themeChoice;
    private SharedPreferences.Editor editorTheme;
    private Dialog themeDialog;

    private Fragment searchImplementor;
    private ImageView favimage;
    private TextView display;
    private ImageButton deleteButton;
    private NavigationView navigationView;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private Toolbar toolbar;
    private ViewPager viewPager;
    private AppBarLayout appBarLayout;

    /* Bill purchases*/
    BillingProcessor bp;
    /**
     * Cached purchase of the product_id item, filled by the billing callbacks and onResume. Null
     * means no purchase is known, and hasPurchased relies on that.
     */
    PurchaseInfo purchaseInfo;
    RadioGroup radioGroup;
    RadioButton radioButton;
    private Dialog purchaseDialog;

    /*Clicks manipulation for payments */
    private SharedPreferences clickCountShared;
    /**
     * Edits the persisted click counter ("clickCount" in "myClickCount"). Every gated action reads
     * and writes this one counter, so a click on any of them moves the same count.
     */
    private SharedPreferences.Editor clickCountEditor;

    public TapTargetSequence sequence;
    /**
     * Resume count read from the default preferences in onResume and used to decide when to ask
     * for a review.
     */
    private int run_review;
    private ReviewInfo reviewInfo;
    private ReviewManager manager;
    private AppUpdateManager mAppUpdateManager;
    /**
     * Request code shared by startUpdateFlowForResult in inAppUpdate and the check in
     * onActivityResult, so the two must stay equal.
     */
    private int RC_APP_UPDATE = 999;
    /**
     * Update type that inAppUpdate asks for. onResume sets it to FLEXIBLE before each check.
     */
    private int inAppUpdateType;
    /**
     * Pending update-info query that inAppUpdate listens on. onResume replaces it along with the
     * manager before calling inAppUpdate.
     */
    private Task<AppUpdateInfo> appUpdateInfoTask;
    /**
     * Counts resumes of this activity instance only. It is not persisted, so it starts again at 0
     * whenever the activity is recreated.
     */
    private int run_times = 0;
    /**
     * Kept in a field so that the same listener object can be moved between managers in onResume
     * and unregistered in onDestroy.
     */
    private InstallStateUpdatedListener installStateUpdatedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SharedPreferences.Editor editor = this.getApplicationContext().
                getSharedPreferences("myPreference", MODE_PRIVATE).edit();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        // create() on the application factory builds a new view model for this activity. It must
        // be assigned before checkTodayVerseAvailability runs, because that method's worker thread
        // reads model.
        model = ViewModelProvider.AndroidViewModelFactory.getInstance(this.getApplication()).create(MyViewModel.class);

        // database initialisation
        DbHelper myDbHelper = new DbHelper(this);
        try {
            // An IOException is only printed, so startup goes on with whatever database state
            // exists.
            myDbHelper.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Seeds the daily-verse id list in the background if none is stored yet.
        checkTodayVerseAvailability();

        mAppUpdateManager = AppUpdateManagerFactory.create(this);
        appUpdateInfoTask = mAppUpdateManager.getAppUpdateInfo();
        // Fires as the flexible download progresses. When it reports DOWNLOADED, the snackbar
        // offers to install the update.
        installStateUpdatedListener = state -> {
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackbarForCompleteUpdate();
            }
        };
        mAppUpdateManager.registerListener(installStateUpdatedListener);
        manager = ReviewManagerFactory.create(this);
        // Requested once per creation. reviewInfo stays null until this task succeeds, and
        // onResume passes whatever it holds to launchReviewFlow inside a try.
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We got the ReviewInfo object
                reviewInfo = task.getResult();
            }
        });

        // Built with the licence_id resource and this activity as handler. Purchase results and
        // errors come back through the IBillingHandler methods further down.
        bp = BillingProcessor.newBillingProcessor(this, getResources().getString(R.string.licence_id), this);
        bp.initialize();

        // get the number of clicks
        clickCountShared = this.getApplicationContext().
                getSharedPreferences("myClickCount", MODE_PRIVATE);
        clickCountEditor = clickCountShared.edit();

        dialButton = findViewById(R.id.floatButtonKeypad);
        bottomAppBar = findViewById(R.id.bottomAppBar);
        drawerLayout = findViewById(R.id.drawer);
        toolbar = findViewById(R.id.toolbar);
        appBarLayout = findViewById(R.id.appbar_layout);
        collapsingToolbarLayout = findViewById(R.id.collapsing_tbr);
        toolbar.setTitle("Agano la Kale");
        toolbar.setTitleTextAppearance(this, R.style.KhandSemiBoldTextAppearance);
        setSupportActionBar(toolbar);

        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        tabSong = findViewById(R.id.tabSong);
        tabFavourite = findViewById(R.id.tabFavourite);

        // Instantiate a ViewPager and a PagerAdapter.
        pagerAdapter = new PagerAdapter
                (getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, tabLayout.getTabCount());
        // The adapter was created with the tab count from the layout, so pages match tabs one to
        // one. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed
        // state.
        viewPager.setAdapter(pagerAdapter);
        navContent = findViewById(R.id.navigate);

        oldTestament = new ArrayList<>();
        vbr = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        themeChoice = this.getApplicationContext().
                getSharedPreferences("myPreferenceTheme", MODE_PRIVATE);
        editorTheme = themeChoice.edit();

        mToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.close) {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Moves the content by the visible part of the drawer. Example: a 300 px drawer at
                // slideOffset 0.5 shifts the content 150 px; fully open shifts it 300 px.
                float moveFactor = (drawerView.getWidth() * slideOffset);
                navContent.setTranslationX(moveFactor);
            }
        };

        drawerLayout.addDrawerListener(mToggle);

        // Tab 0 is styled by hand here because the selection listener added below is not called
        // for the tab that starts out selected. Drawable.setTint needs API 21, hence the version
        // check.
        if (Build.VERSION.SDK_INT >= 21) {
            tabLayout.getTabAt(0).getIcon().setTint(getResources().getColor(R.color.colorEnglishText));
            tabLayout.getTabAt(0).getOrCreateBadge().setBackgroundColor(getResources().getColor(R.color.colorEnglishText));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only positions 0 and 1 set a title and style. Any other tab would only change
                // the pager page.
                switch (tab.getPosition()) {
                    case (0):
                        toolbar.setTitle("Agano la Kale");
                        if (Build.VERSION.SDK_INT >= 21) {
                            collapsingToolbarLayout.setTitle("Agano la Kale");
                            tab.getIcon().setTint(getResources().getColor(R.color.colorEnglishText));
                            tab.getOrCreateBadge().setBackgroundColor(getResources().getColor(R.color.colorEnglishText));
                        }
                        break;

                    case (1):
                        toolbar.setTitle("Agano Jipya");
                        if (Build.VERSION.SDK_INT >= 21) {
                            collapsingToolbarLayout.setTitle("Agano Jipya");
                            tab.getIcon().setTint(getResources().getColor(R.color.colorEnglishText));
                            tab.getOrCreateBadge().setBackgroundColor(getResources().getColor(R.color.colorEnglishText));
                        }
                        break;
                }
                // Tab taps drive the pager here. Swipes reach the tabs through the page-change
                // listener below, which selects the tab and leads back to this call with the page
                // that is already current.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Undoes the selected styling: white icon and no badge.
                if (Build.VERSION.SDK_INT >= 21) {
                    tab.getIcon().setTint(getResources().getColor(R.color.white));
                    tab.removeBadge();
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Keeps the tab indicator in step with pager swipes.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        navigationView = findViewById(R.id.navigationView);
        navigationView.setNavigationItemSelectedListener(this);
        actionBarDrawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar,
                R.string.open, R.string.close);

        // syncState draws the drawer indicator to match the drawer's current open or closed state.
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.setDrawerIndicatorEnabled(true);
        actionBarDrawerToggle.syncState();

        final SharedPreferences screenPrefs = this.getApplicationContext().
                getSharedPreferences("myScreenPreference", MODE_PRIVATE);
        final SharedPreferences.Editor screenOnEditor = screenPrefs.edit();
        MenuItem checkable = navigationView.getMenu().findItem(R.id.app_bar_screenOn_switch);
        View actionView = checkable.getActionView();
        // The screen-on switch lives in the action view of a navigation menu item. It is kept in a
        // field because onCreateOptionsMenu restores its checked state later, so onCreate must
        // assign it first.
        screenOnSwitch = actionView.findViewById(R.id.switchScreenOn);
        // Custom thumb and track drawables are applied only above API 19.
        if (Build.VERSION.SDK_INT > 19) {
            screenOnSwitch.setThumbDrawable
                    (getApplicationContext().getResources().getDrawable(R.drawable.thumb_bright));
            screenOnSwitch.setTrackDrawable
                    (getApplicationContext().getResources().getDrawable(R.drawable.track));
        }

        // Stores the switch state under two keys. "screenOn" gets the same boolean through either
        // branch, and "switchkeyScreen" is what onCreateOptionsMenu reads back.
        screenOnSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    screenOnEditor.putBoolean("screenOn", true);
                    screenOnEditor.apply();
                } else {
                    screenOnEditor.putBoolean("screenOn", false);
                    screenOnEditor.apply();
                }
                screenOnEditor.putBoolean("switchkeyScreen", isChecked);
                screenOnEditor.commit();
            }
        });

        // Tied to this activity's lifecycle, so updates stop once it is destroyed.
        model.getOldTestamentBooks().observe(this, new Observer<List<SongEntity>>() {
            @Override
            public void onChanged(List<SongEntity> songEntities) {
                oldTestament = songEntities;
            }
        });

        dialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View myView) {
                // Gate used by every premium action. With no purchase and a count that is a
                // multiple of 20, the purchase dialog shows and the count is not raised. Otherwise
                // the count goes up by one and the action runs.
                int clickCount = clickCountShared.getInt("clickCount", 0);
                // Trace: with no purchase and the default count 0, every click shows the dialog
                // and the count stays at 0. With a count left at 7, clicks pass at 7 through 19,
                // raising it to 20, after which the dialog shows again.
                if (!hasPurchased() && (clickCount % 20 == 0)) {
                    showPurchaseDialog();
                } else {
                    clickCount++;
                    clickCountEditor.putInt("clickCount", clickCount);
                    clickCountEditor.apply();
                    Intent myIntent = new Intent(NavigationActivity.this, VerseSearchActivity.class);
                    startActivity(myIntent);
                }
            }
        });

        // Below API 21 the bookmark and highlight actions sit on the bottom app bar and are
        // handled here with the same click gate. On newer versions they are toolbar items handled
        // in onOptionsItemSelected.
        if (Build.VERSION.SDK_INT < 21) {
            bottomAppBar.replaceMenu(R.menu.menu_bottom);
            bottomAppBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    int clickCount =  clickCountShared.getInt("clickCount", 0);
                    switch (item.getItemId()) {
                        case R.id.bookmark:
                            if (!hasPurchased() && (clickCount % 20 == 0)) {
                                showPurchaseDialog();
                            } else {
                                clickCount++;
                                clickCountEditor.putInt("clickCount", clickCount);
                                clickCountEditor.apply();
                                Intent intent = new Intent(NavigationActivity.this, BookmarksActivity.class);
                                startActivity(intent);
                            }
                            break;
                        case R.id.highlight:
                            if (!hasPurchased() && (clickCount % 20 == 0)) {
                                showPurchaseDialog();
                            } else {
                                clickCount++;
                                clickCountEditor.putInt("clickCount", clickCount);
                                clickCountEditor.apply();
                                Intent intent = new Intent(NavigationActivity.this, VerseHighlightsActivity.class);
                                startActivity(intent);
                            }
                            break;
                    }
                    // Returns false for every item, including the ones handled above.
                    return false;
                }
            });
        }
    }

    @Override
    protected boolean onPrepareOptionsPanel(View view, Menu menu) {
        if (menu != null) {
            // Finds the support MenuBuilder by its simple class name and calls its non-public
            // setOptionalIconsVisible through reflection, so overflow items show their icons. Any
            // failure is only logged and the panel still opens.
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible",
                            boolean.class);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (Exception e) {
                    Log.e(getClass().getSimpleName(), "onMenuOpened...unable to set icons for" +
                            " overflow menu", e);
                }
            }
        }
        // The parent's result still decides whether the panel is shown.
        return super.onPrepareOptionsPanel(view, menu);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        SharedPreferences.Editor editor = this.getApplicationContext().
                getSharedPreferences("myPreference", MODE_PRIVATE).edit();
        final SharedPreferences screenPrefs = this.getApplicationContext().
                getSharedPreferences("myScreenPreference", MODE_PRIVATE);
        final SharedPreferences.Editor screenOnEditor = screenPrefs.edit();
        // Restores the switch from "switchkeyScreen", which defaults to true. The checked-change
        // listener was attached in onCreate, so setChecked triggers it whenever the state actually
        // changes. On a first run this writes screenOn=true and switchkeyScreen=true.
        boolean switchKeyScreen = screenPrefs.getBoolean("switchkeyScreen", true);
        screenOnSwitch.setChecked(switchKeyScreen);
        getMenuInflater().inflate(R.menu.action_menu, menu);

        // Expanding or collapsing the search item clears the text. The cleared text reaches the
        // fragment's listener as a query change, so its list goes back to the unfiltered state.
        MenuItem.OnActionExpandListener listener = new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                searchView.setQuery("", true);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                searchView.setQuery("", true);
                return true;
            }
        };

        final MenuItem myActionSearch = menu.findItem(R.id.action_search);
        myActionSearch.setOnActionExpandListener(listener);

        //Get access to the custom searchView layout to perform magic on it.
        searchView = (SearchView) myActionSearch.getActionView();
        // This is whatever listener a fragment last passed to initializeSearchObject, or null if
        // none has yet. Each invalidateOptionsMenu reruns this method and attaches the newest one.
        searchView.setOnQueryTextListener(onQueryTextListener);
        searchView.setQueryHint(getResources().getString(R.string.myHintSearch));

        // Focus decides the layout. Gaining focus hides the tabs and most toolbar items and
        // collapses the app bar. Losing it brings all of these back and collapses the search view.
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    // fvRecyclerView and empty_search are looked up from the whole activity. The
                    // try catches a failure when either is not in the current layout, and the
                    // toolbar items are then left as they were.
                    try {
                        crossfadeVisible(tabLayout);
                        searchView.setIconified(true);
                        findViewById(R.id.fvRecyclerView).setVisibility(View.VISIBLE);
                        findViewById(R.id.empty_search).setVisibility(View.INVISIBLE);
                        if (Build.VERSION.SDK_INT >= 21) {
                            appBarLayout.setExpanded(true);
                            toolbar.getMenu().findItem(R.id.bookmark).setVisible(true);
                            toolbar.getMenu().findItem(R.id.highlight).setVisible(true);
                        }
                        toolbar.getMenu().findItem(R.id.toggle_lang).setVisible(true);
                        toolbar.getMenu().findItem(R.id.shareApp).setVisible(true);
                        toolbar.getMenu().findItem(R.id.rateApp).setVisible(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= 21) {
                        appBarLayout.setExpanded(false);
                        toolbar.getMenu().findItem(R.id.bookmark).setVisible(false);
                        toolbar.getMenu().findItem(R.id.highlight).setVisible(false);
                    }
                    toolbar.getMenu().findItem(R.id.toggle_lang).setVisible(false);
                    toolbar.getMenu().findItem(R.id.shareApp).setVisible(false);
                    toolbar.getMenu().findItem(R.id.rateApp).setVisible(false);
                    // Hides the tab strip last, after the menu items, so the search field gets the
                    // collapsed app bar to itself.
                    crossfadeGone(tabLayout);
                }
            }
        });
        // Returning true shows the inflated menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The count is read once here and shared by the two gated branches below.
        int clickCount =  clickCountShared.getInt("clickCount", 0);
        switch (item.getItemId()) {
            case R.id.highlight:
                if (!hasPurchased() && (clickCount % 20 == 0)) {
                    showPurchaseDialog();
                } else {
                    clickCount++;
                    clickCountEditor.putInt("clickCount", clickCount);
                    clickCountEditor.apply();
                    Intent myIntent = new Intent(this, VerseHighlightsActivity.class);
                    startActivity(myIntent);
                }
                break;
            case R.id.toggle_lang: {
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor = pref.edit();
                int lang = pref.getInt("toggle_lang", 0);
                // Flips "toggle_lang" in the default preferences between 0 and 1. Example: 0
                // becomes 1, and any other stored value becomes 0.
                if (lang == 0) {
                    editor.putInt("toggle_lang", 1);
                } else {
                    editor.putInt("toggle_lang", 0);
                }
                editor.apply();
                // setAdapter sends the pager back to page 0, so the current position is saved
                // first and restored afterwards. Setting the same adapter again makes the pager
                // drop and rebuild its pages, so they pick up the new language value.
                int currentTabPosition = viewPager.getCurrentItem();
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(currentTabPosition);
                break;
            }
            case R.id.bookmark:
                if (!hasPurchased() && (clickCount % 20 == 0)) {
                    showPurchaseDialog();
                } else {
                    clickCount++;
                    clickCountEditor.putInt("clickCount", clickCount);
                    clickCountEditor.apply();
                    Intent myIntent = new Intent(this, BookmarksActivity.class);
                    startActivity(myIntent);
                }
                break;
            case R.id.action_search:
                //this is to do nothing
                break;
            // Shares a fixed text message through the system chooser.
            case R.id.shareApp:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Pakua app hii ya Biblia Takatifu hapa \n https://play.google.com/store/apps/details?id=com.nortavel.bibliatakatifu \n Bwana akubariki \nDeveloped by Example Family \n @ExampleDev");
                startActivity(Intent.createChooser(shareIntent, "Sambaza app kwa kutumia..."));
                break;
            // Opens the store listing through a chooser of apps that can view the link.
            case R.id.rateApp:
                Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.nortavel.bibliatakatifu"));
                startActivity(Intent.createChooser(rateIntent, "Rate App"));
                break;
            // Items this method does not know about, such as the drawer toggle, go to the parent.
            default:
                return super.onOptionsItemSelected(item);
        }
        // Every handled case reports the item as consumed.
        return true;
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the first back press. Only with the drawer closed does the
        // double-press exit apply.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            // Trace: a press at 10,000 ms stores that time and shows the hint. A second press at
            // 11,500 passes because 10,000 + 2,500 > 11,500, and the screen closes. A press at
            // 13,000 would show the hint again and reset the time.
            if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
                super.onBackPressed();
                return;
            } else {
                mBackPressed = System.currentTimeMillis();
                // Styles the snackbar's text view with the app font and color before showing it.
                Typeface typefaceKhandMedium = ResourcesCompat.getFont(getApplicationContext(), R.font.khand_medium);
                String message = "bofya tena ili kufunga programu";
                Snackbar snackbar = Snackbar.make(findViewById(R.id.viewPager), message, Snackbar.LENGTH_SHORT);
                TextView textView = snackbar.getView().findViewById
                        (com.google.android.material.R.id.snackbar_text);
                textView.setTextSize(15f);
                textView.setTypeface(typefaceKhandMedium);
                textView.setTextColor(getResources().getColor(R.color.contentSnackTextColor));
                snackbar.show();
            }
        }
    }
    Switch drawerSwitch;
    Switch screenOnSwitch;

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The theme item uses the same click gate as the other premium actions. When it passes, a
        // fresh dialog is built each time.
        if (item.getItemId() == R.id.themeChoice) {
            int clickCount =  clickCountShared.getInt("clickCount", 0);
            if (!hasPurchased() && (clickCount % 20 == 0)) {
                showPurchaseDialog();
            } else {
                clickCount++;
                clickCountEditor.putInt("clickCount", clickCount);
                clickCountEditor.apply();

                themeDialog = new Dialog(this);
                themeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                themeDialog.setContentView(R.layout.theme_choice);

                radioGroup = themeDialog.findViewById(R.id.radiogroup);
                // Pre-checks the radio button saved by setTheme, or theme_blue if nothing is saved
                // yet.
                int theme = themeChoice.getInt("selectedThemeId", R.id.theme_blue);
                radioGroup.check(theme);

                // The size is set once the dialog shows, so it applies to a window that already
                // exists.
                themeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        int sWidth = getScreenWidth(themeDialog);
                        int sHeight = getScreenHeight(themeDialog);
                        // Example: on a 1080 x 1920 display the dialog becomes 918 x 1344 pixels.
                        themeDialog.getWindow().setLayout((int) (sWidth * 0.85), (int) (sHeight * 0.7));
                    }
                });
                themeDialog.show();
            }
            return true;
        } else if (item.getItemId() == R.id.app_bar_screenOn_switch) {
            // Returning false leaves the switch item unselected; the switch inside it handles its
            // own state.
            return false;
        } else if (item.getItemId() == R.id.todayVerse) {
            // Today's verse is the stored id at the day of the year, counted round the list.
            final List<Integer> ids = Utils.getIntegerArrayPref(this, "prefs_daily_verses_ids");
            // With no ids stored yet, for example while checkTodayVerseAvailability is still
            // loading them, the tap does nothing.
            if (!ids.isEmpty()) {
                // DAY_OF_YEAR starts at 1. Example: with 30 ids on day 40 the index is 40 % 30 =
                // 10; with 365 ids on day 40 it is 40.
                final int id = ids.get(java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_YEAR) % ids.size());
                // The verse and chapter-count lookups run on this worker thread instead of the UI
                // thread.
                new Thread() {
                    @Override
                    public void run() {
                        SongEntity verse = model.getTodayVerse(id);
                        String p = "com.nortavel.bibliatakatifu.";
                        String place = " " + verse.getChapter_number() + ":" + verse.getVerse_number();
                        final Intent intent = new Intent(NavigationActivity.this, TodayVerseActivity.class);
                        intent.putExtra(p + "DAILY_VERSE_NO", verse.getBook_name_english() + place);
                        intent.putExtra(p + "DAILY_VERSE_TEXT", verse.getText_english());
                        intent.putExtra(p + "DAILY_VERSE_NO_SWAHILI", verse.getBook_name() + place);
                        intent.putExtra(p + "DAILY_VERSE_TEXT_SWAHILI", verse.getText());
                        intent.putExtra(p + "BOOK_NAME", verse.getBook_name());
                        intent.putExtra(p + "BOOK_NAME_ENGLISH", verse.getBook_name_english());
                        intent.putExtra(p + "BOOK_NUMBER", verse.getBook_number());
                        intent.putExtra(p + "CHAPTER_NUMBER", verse.getChapter_number());
                        intent.putExtra(p + "VERSE_NUMBER", verse.getVerse_number());
                        // Book numbers start at 1 and the chapter-count list at 0, hence the minus
                        // one: book 1 reads element 0.
                        intent.putExtra(p + "CHAPTER_TOTAL_NUMBER", (int) model.getBookChaptersCount().get(verse.getBook_number() - 1));
                        // Only the activity launch is posted back to the UI thread.
                        runOnUiThread(() -> startActivity(intent));
                    }
                }.start();
            }
        } else if (item.getItemId() == R.id.about) {
            // The drawer close is posted to the UI thread. The half-second sleep happens on this
            // worker, so the drawer can finish closing before About opens. If the sleep is
            // interrupted, About is not started.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            drawerLayout.closeDrawer(GravityCompat.START);
                        }
                    });
                    try {
                        Thread.sleep(500);
                        Intent intent = new Intent(NavigationActivity.this, About.class);
                        startActivity(intent);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
            thread.start();
        }
        // Every branch that falls through here marks the item as selected.
        return true;
    }

    /**
     * Part of the Communicator contract; no action is needed here.
     */
    @Override
    public void respond(SongEntity verse) {
    }

    @Override
    public void initializeSearchObject(SearchView.OnQueryTextListener listener) {
        // Stores the listener, then invalidateOptionsMenu makes onCreateOptionsMenu run again and
        // attach it to the search view.
        onQueryTextListener = listener;
        invalidateOptionsMenu();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Re-reads the cached purchase on each resume, so a purchase found while the screen was
        // away opens the gate on return.
        if (bp != null) {
            purchaseInfo = bp.getPurchaseInfo(getResources().getString(R.string.product_id));
        }
        ArrayList<String> myColorMapping = Help.getStringArrayPref(this, "COLOR_MAPPING");
        // A stored COLOR_MAPPING with 1 to 8 entries gets two empty strings appended: 7 entries
        // become 9 and 8 become 10. An empty list is left alone.
        if (myColorMapping.size() < 9 && myColorMapping.size() > 0){
            myColorMapping.add("");
            myColorMapping.add("");
            Help.setStringArrayPref(this, "COLOR_MAPPING", myColorMapping);
        }

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = pref.edit();
        // The "run_times" preference counts resumes across launches, apart from the run_times
        // field. The default is 1 and each resume stores the read value plus one, so resume n
        // reads n and the review is tried on the 10th, 20th and so on.
        run_review = pref.getInt("run_times", 1);

        // Finally ask for the review, is about the 10th time
        if (run_review % 10 == 0) {
            // reviewInfo may still be null if the request in onCreate has not succeeded yet. Any
            // exception from the launch is caught and printed.
            try {
                Task<Void> flow = manager.launchReviewFlow(NavigationActivity.this, reviewInfo);
                flow.addOnCompleteListener(task -> {
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Pre-increment stores the next count. Example: reading 10 stores 11.
        editor.putInt("run_times", ++run_review);
        editor.apply();
        // Check for an update on every sixth resume
        if (run_times % 6 == 0) {
            // Field counts 0, 6 and 12 trigger the check, which means the 1st, 7th and 13th resume
            // of this instance.
            inAppUpdateType = AppUpdateType.FLEXIBLE;
            // The install listener moves to the new manager, which onDestroy unregisters from.
            mAppUpdateManager.unregisterListener(installStateUpdatedListener);
            mAppUpdateManager = AppUpdateManagerFactory.create(NavigationActivity.this);
            mAppUpdateManager.registerListener(installStateUpdatedListener);
            appUpdateInfoTask = mAppUpdateManager.getAppUpdateInfo();
            inAppUpdate();
        }
        // Raised after the check, so the very first resume always checks.
        run_times++;
        try {
            // Every resume also asks the current manager whether an update already finished
            // downloading, for example while the app was in the background, and offers the install
            // snackbar again.
            mAppUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    popupSnackbarForCompleteUpdate();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows an indefinite snackbar whose action calls completeUpdate on the current manager to
     * install the downloaded update. A missing color or string resource inside the try is caught
     * and printed.
     */
    private void popupSnackbarForCompleteUpdate() {
        Typeface typefaceKhandMedium = ResourcesCompat.getFont(getApplicationContext(), R.font.khand_medium);
        try {
            Snackbar snackbar =
                    Snackbar.make(
                            findViewById(R.id.viewPager),
                            "Toleo jipya limepakuliwa!.",
                            Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("FUNGUA", view -> {
                if (mAppUpdateManager != null) {
                    mAppUpdateManager.completeUpdate();
                }
            });
            TextView textView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
            textView.setTextSize(15f);
            textView.setTypeface(typefaceKhandMedium);
            textView.setTextColor(getResources().getColor(R.color.contentSnackTextColor));
            // Changing action text color
            snackbar.setActionTextColor(getResources().getColor(R.color.colorEnglishText));
            snackbar.show();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from whichever manager onResume last created, since that is where the
        // listener was moved. bp is released only if it was built.
        mAppUpdateManager.unregisterListener(installStateUpdatedListener);
        if (bp != null)
            bp.release();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK here means the user accepted the flexible update and the download goes on in
        // the background. The install listener later reports when it is done.
        if (requestCode == RC_APP_UPDATE && resultCode == Activity.RESULT_OK) {
            Toast.makeText(this, "Toleo jipya linapakuliwa...", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Listens on appUpdateInfoTask, so the caller must refresh that task and set inAppUpdateType
     * first. The flow starts only when an update is available and that type is allowed; otherwise
     * nothing happens.
     */
    private void inAppUpdate() {
        try {
            appUpdateInfoTask.addOnSuccessListener(new com.google.android.play.core.tasks.OnSuccessListener<AppUpdateInfo>() {

                @Override
                public void onSuccess(AppUpdateInfo appUpdateInfo) {
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                        // Request the update.
                        if (appUpdateInfo.isUpdateTypeAllowed(inAppUpdateType)) {
                            try {
                                // The outcome returns through onActivityResult under
                                // RC_APP_UPDATE.
                                mAppUpdateManager.startUpdateFlowForResult(
                                        appUpdateInfo,
                                        inAppUpdateType,
                                        NavigationActivity.this,
                                        RC_APP_UPDATE);
                            } catch (IntentSender.SendIntentException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the daily-verse ids once. If none are stored, a worker thread gets them from the model
     * and saves them under the same key the today-verse item reads.
     */
    public void checkTodayVerseAvailability() {
        List verses = Utils.getIntegerArrayPref(NavigationActivity.this, "prefs_daily_verses_ids");
        if (verses.size() == 0) {
            new Thread() {
                @Override
                public void run() {
                    Utils.setStringArrayPref(NavigationActivity.this, "prefs_daily_verses_ids", model.getTodayVersesId("1"));
                }
            }.start();
        }
    }

    /**
     * Cuts the stored id list down to its last two entries by removing the head again and again.
     * Example: 5 ids lose 3 and keep the old entries 3 and 4. With 2 or fewer ids the loop is
     * skipped and the list is saved back unchanged.
     */
    public void removeTodayVerseAvailability() {
        List versesList = Utils.getIntegerArrayPref(NavigationActivity.this, "prefs_daily_verses_ids");
        int sizeOfList = versesList.size();
        for (int i = 0; i < sizeOfList - 2; i++) {
            versesList.remove(0);
        }
        Utils.setStringArrayPref(NavigationActivity.this, "prefs_daily_verses_ids", versesList);
    }

    /**
     * Hides the view at once and moves it up by its own height with a zero-length animation. At
     * the end it sets GONE so the layout gives up the space. The end listener stays on the view's
     * animator until crossfadeVisible clears it.
     */
    private void crossfadeGone(final View view) {
        view.setVisibility(View.INVISIBLE);
        view.animate()
                .translationY(-view.getHeight())
                .setDuration(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.GONE);
                    }
                });
    }

    private void crossfadeVisible(final View view) {
        view.setVisibility(View.VISIBLE);
        // Slides the view back to its resting place over 300 ms. setListener(null) removes the
        // GONE listener left by crossfadeGone; otherwise that listener would hide the view again
        // when this animation ends.
        view.animate()
                .translationY(0)
                .setDuration(300)
                .setListener(null);
    }

    @Override
    public void onProductPurchased(String productId, PurchaseInfo details) {
        // Setting purchaseInfo right away makes hasPurchased true, so the click gate opens without
        // a restart.
        Toast.makeText(this, "Malipo yamekamilika", Toast.LENGTH_LONG).show();
        purchaseInfo = details;
        Log.d(TAG, "onProductPurchased: ");
    }

    @Override
    public void onPurchaseHistoryRestored() {
        Log.d(TAG, "onPurchaseHistoryRestored: ");
    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
        Log.d(TAG, "onBillingError: ");
        // After an error the purchase is read again from the processor, so the gate shows what the
        // processor already holds.
        purchaseInfo = bp.getPurchaseInfo(getResources().getString(R.string.product_id));
    }

    @Override
    public void onBillingInitialized() {
        Log.d(TAG, "onBillingInitialized: ");
        // The first read of the purchase once billing is ready; until then hasPurchased is false.
        purchaseInfo = bp.getPurchaseInfo(getResources().getString(R.string.product_id));

    }

    public boolean hasPurchased() {
        // Any non-null purchase info for product_id counts as purchased. Null means the purchase
        // is not loaded yet or was never made.
        return (purchaseInfo != null);
    }

    public void showPurchaseDialog() {
        // Builds a new cancelable dialog on each call and keeps it in purchaseDialog.
        // updatePurchase and startPurchaseFlow dismiss that field, so they need this dialog to
        // have been shown first.
        purchaseDialog = new Dialog(this);
        purchaseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        purchaseDialog.setContentView(R.layout.purchase_dialog);
        purchaseDialog.setCancelable(true);
        purchaseDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
            }
        });
        purchaseDialog.show();
    }

    public void updatePurchase(View view) {
        purchaseDialog.dismiss();
        if (bp != null) {
            // Reloads owned purchases asynchronously. Success offers a restart snackbar and
            // failure shows a long toast. If bp is null, only the dismiss happens.
            bp.loadOwnedPurchasesFromGoogleAsync(new BillingProcessor.IPurchasesResponseListener() {
                @Override
                public void onPurchasesSuccess() {
                    popupSnackbarForPurchaseUpdate();
                }

                @Override
                public void onPurchasesError() {
                    Toast.makeText(NavigationActivity.this, "Tatizo limetokea jaribu tena baadae", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    private void popupSnackbarForPurchaseUpdate() {
        Typeface typefaceKhandMedium = ResourcesCompat.getFont(getApplicationContext(), R.font.khand_medium);
        try {
            Snackbar snackbar =
                    Snackbar.make(
                            findViewById(R.id.viewPager),
                            "Taarifa ya ununuzi imepakuliwa!.",
                            Snackbar.LENGTH_INDEFINITE);
            // RESTART starts this activity again with its own intent and finishes the current one
            // with no transition. The new instance then reads the reloaded purchase in onResume
            // and onBillingInitialized.
            snackbar.setAction("RESTART", view -> {
               Intent intent = getIntent();
               startActivity(intent);
               finish();
               overridePendingTransition(0, 0);
            });
            TextView textView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
            textView.setTextSize(15f);
            textView.setTypeface(typefaceKhandMedium);
            textView.setTextColor(getResources().getColor(R.color.contentSnackTextColor));
            // Changing action text color
            snackbar.setActionTextColor(getResources().getColor(R.color.colorEnglishText));
            snackbar.show();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public void startPurchaseFlow(View view) {
        purchaseDialog.dismiss();
        // The purchase starts only when isSubscriptionUpdateSupported reports true. Its result
        // arrives in onProductPurchased or onBillingError; otherwise a toast and a log line report
        // it as unavailable.
        if (bp.isSubscriptionUpdateSupported()) {
            bp.purchase(NavigationActivity.this, getResources().getString(R.string.product_id));
        } else {
            Toast.makeText(NavigationActivity.this, "Huduma ya malipo haipatikani, tafadhali hakikisha toleo la Android Market/Play ni 3.9.16 au zaidi", Toast.LENGTH_LONG).show();
            Log.d(TAG, "onClick: Purchase not available now");
        }
    }

    public static int getScreenWidth(Dialog dialog) {
        Point size = new Point();
        // Reads the display size in pixels through the dialog's window manager, so the dialog must
        // already have a window. getScreenHeight does the same and returns y instead.
        dialog.getWindow().getWindowManager().getDefaultDisplay().getSize(size);
        return size.x;
    }

    public static int getScreenHeight(Dialog dialog) {
        Point size = new Point();
        dialog.getWindow().getWindowManager().getDefaultDisplay().getSize(size);
        return size.y;
    }

    public void setTheme(View view) {
        // Needs themeDialog and radioGroup from the theme drawer item. It stores both the button's
        // text and its view id, and the id is what the dialog pre-checks next time.
        int selectedThemeId = radioGroup.getCheckedRadioButtonId();
        radioButton = themeDialog.findViewById(selectedThemeId);
        String selectedThemeName = radioButton.getText().toString();
        editorTheme.putString("selectedTheme", selectedThemeName);
        editorTheme.putInt("selectedThemeId", selectedThemeId);
        editorTheme.apply();
        themeDialog.dismiss();
        // apply() has already queued the write, so the rebuilt activity starts with the new choice
        // saved.
        recreate();
    }
}
