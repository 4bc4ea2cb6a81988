/*
 * Hosts a tabbed pager of category pages with a side drawer menu that jumps between them. onCreate
 * loads a banner ad, wires the drawer, navigation button and menu clicks, then asks the server for
 * video categories and checks for an app update. The reply's handler fills three parallel lists:
 * catId, catName and isCatSelected. They start with a fixed "big" entry, then the server's
 * categories, then fixed "our" and "about" entries. From these lists the menu rows and the pager
 * pages are built, so list index i, menu row i+1 and pager page i all describe the same category.
 */
package com.belritra.Activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.belritra.Adaopter.DashBoardAdaopter;
import com.belritra.Fragment.AboutUs;
import com.belritra.Fragment.DashBoardFragment;
import com.belritra.Fragment.OurTeam;
import com.belritra.Fragment.VideoView;
import com.belritra.Helper.DBController;
import com.belritra.Https.HttpRequestHandler;
import com.belritra.Https.HttpRequestVO;
import com.belritra.R;
import com.belritra.Utils.ViewPagerAdapterVT;
import com.belritra.VOClass.VideoTypeVO;
import com.rampo.updatechecker.UpdateChecker;
import com.rampo.updatechecker.UpdateCheckerResult;

import java.util.ArrayList;
import java.util.List;

public class DashBoard extends AppCompatActivity {
    /**
     * These static fields are reassigned in every onCreate, so they point at the views of the most
     * recently created instance.
     */
    public static ViewPager viewPager;
    public static DrawerLayout drawerLayout;
    public static LinearLayout backgroundLayout;
    /**
     * Built in drawerLayoutSetUp with its indicator turned off, so the drawer is opened by the
     * navigation image rather than by a toolbar icon.
     */
    ActionBarDrawerToggle drawerToggle;
    ViewPagerAdapterVT adapter;
    /**
     * Parallel to catName and isCatSelected: every add appends to all three lists, so the same
     * index refers to one category in each.
     */
    ArrayList<String> catId;
    ArrayList<String> catName;
    DBController dbController;
    /**
     * Drawable ids handed to the menu adapter together with catId and catName.
     */
    ArrayList<Integer> icon;
    ArrayList<Boolean> isCatSelected;
    private AdView mAdView;
    ListView menuList;
    /**
     * The menu row tinted by the most recent click; null until the first click.
     */
    View tintedRow;
    ImageView navigation;
    private TabLayout tabLayout;
    Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dash_board);
        // The ad is paused, resumed and destroyed alongside the activity in the lifecycle methods
        // at the end of the class.
        this.mAdView = findViewById(R.id.adView);
        this.mAdView.loadAd(new AdRequest.Builder().build());
        this.icon = new ArrayList<>();
        this.icon.add(R.drawable.big_braking);
        this.icon.add(R.drawable.desh_videsh);
        this.icon.add(R.drawable.duniya);
        this.icon.add(R.drawable.samsamaik);
        this.icon.add(R.drawable.jwalant);
        this.icon.add(R.drawable.manoranjan);
        this.icon.add(R.drawable.health1);
        this.icon.add(R.drawable.sports);
        this.icon.add(R.drawable.youva);
        this.icon.add(R.drawable.halchal1);
        this.icon.add(R.drawable.ourteam);
        this.icon.add(R.drawable.about2);
        viewPager = findViewById(R.id.viewpager);
        backgroundLayout = findViewById(R.id.backgroundLayout);
        this.tabLayout = findViewById(R.id.tabs);
        // Starts empty; pages are added only once the category reply arrives.
        this.adapter = new ViewPagerAdapterVT(getSupportFragmentManager());
        this.dbController = new DBController(this);
        drawerLayout = findViewById(R.id.drawerLayout);
        this.toolbar = findViewById(R.id.toolbar);
        // Must come after the two findViewById calls above, because the toggle is built from
        // drawerLayout and toolbar.
        drawerLayoutSetUp();
        // Registers the toggle so it follows the drawer's open and close events.
        drawerLayout.setDrawerListener(this.drawerToggle);
        setSupportActionBar(this.toolbar);
        this.menuList = findViewById(R.id.menuList);
        // The header takes list position 0, so item positions passed to the click listener are
        // shifted by one relative to catId. It is not a category, so tapping it does nothing.
        this.menuList.addHeaderView(getLayoutInflater().inflate(R.layout.dash_board_list_header, null), null, false);
        // Stands in for the disabled toggle indicator: tapping it opens the drawer from the left.
        this.navigation = findViewById(R.id.navigation);
        this.navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DashBoard.drawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        this.menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The tapped row is tinted, the one tapped before is cleared, and its page is shown.
                if (DashBoard.this.tintedRow != null) {
                    DashBoard.this.tintedRow.setBackgroundColor(Color.TRANSPARENT);
                }
                view.setBackgroundColor(DashBoard.this.getResources().getColor(R.color.colorPrimary));
                DashBoard.this.tintedRow = view;
                // Example: the first row under the header has position 1, so page 0, the "big"
                // page, is shown.
                DashBoard.viewPager.setCurrentItem(position - 1);
                DashBoard.drawerLayout.closeDrawers();
            }
        });
        // The pager and menu are filled only when the request handler receives a reply; until then
        // the pager has no adapter.
        getVideoCategry();
        checkForUpdate();
    }

    /**
     * Adds one fragment per catId entry, in list order, so page i matches index i. The ids
     * "about", "our" and "big", compared without case, map to fixed fragments. Any other id
     * becomes a VideoView that gets the id as "videoGalleryTypeId" and the name as "title".
     * Example: ["big", "7", "our", "about"] gives DashBoardFragment, VideoView for 7, OurTeam,
     * AboutUs. catName.get(i) is the tab title each time.
     */
    private void setupViewPager(ViewPager viewPager) {
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        for (int i = 0; i < this.catId.size(); i++) {
            String catIds = this.catId.get(i);
            if (catIds.equalsIgnoreCase("about")) {
                this.adapter.addFragment(new AboutUs(), this.catName.get(i));
            } else if (catIds.equalsIgnoreCase("our")) {
                this.adapter.addFragment(new OurTeam(), this.catName.get(i));
            } else if (catIds.equalsIgnoreCase("big")) {
                this.adapter.addFragment(new DashBoardFragment(), this.catName.get(i));
            } else {
                VideoView videoViewFragment = new VideoView();
                Bundle bundle = new Bundle();
                bundle.putString("videoGalleryTypeId", this.catId.get(i));
                bundle.putString("title", this.catName.get(i));
                videoViewFragment.setArguments(bundle);
                this.adapter.addFragment(videoViewFragment, this.catName.get(i));
            }
        }
        // Links the tabs to the pager so that they show the titles given to the adapter.
        this.tabLayout.setupWithViewPager(viewPager);
    }

    public void drawerLayoutSetUp() {
        // The same string resource serves as both the open and the close description.
        this.drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, this.toolbar, R.string.app_name, R.string.app_name);
        this.drawerToggle.setDrawerIndicatorEnabled(false);
        this.drawerToggle.syncState();
    }

    /**
     * Recreates all three lists, so every call rebuilds them from scratch, with "big" always at
     * index 0.
     */
    public void getVideoCategry() {
        this.catId = new ArrayList<>();
        this.catName = new ArrayList<>();
        this.isCatSelected = new ArrayList<>();
        this.catId.add("big");
        this.catName.add("बिग ब्रेकिंग");
        this.isCatSelected.add(false);
        try {
            HttpRequestVO request = new HttpRequestVO("http://backoffice.example/API/GetVideoGalleryType");
            request.requestMethod = "POST";
            new HttpRequestHandler(this, new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // The reply arrives as a String in msg.obj. Null or "Try Again" counts as a
                    // failure: only a toast is shown, and the menu and pager are left without
                    // adapters.
                    String response = (String) msg.obj;
                    if (response == null || "Try Again".equalsIgnoreCase(response)) {
                        Toast.makeText(DashBoard.this, "Try Again", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.v("GetVideoGalleryByType", "response: " + response);
                        Log.v("GetVideoGalleryByType", "msg: " + msg);
                        // Parses the reply into result entries. Each entry's value becomes a
                        // category id, its text the tab and menu title, and its selected flag goes
                        // into isCatSelected.
                        List<VideoTypeVO.VideoTypeResult> Result = DashBoard.this.dbController.VideoType_Response(response).getMaster();
                        // If the list is empty, "our" and "about" are not appended, no adapters
                        // are set, and a "No data found" toast appears instead.
                        if (Result.size() > 0) {
                            for (int i = 0; i < Result.size(); i++) {
                                DashBoard.this.catId.add(Result.get(i).getValue());
                                DashBoard.this.catName.add(Result.get(i).getText());
                                DashBoard.this.isCatSelected.add(Result.get(i).isSelected());
                            }
                            // Appended after the server entries so they become the last two pages
                            // and menu rows. Example: with three server categories, "our" lands at
                            // index 4 and "about" at index 5.
                            DashBoard.this.catId.add("our");
                            DashBoard.this.catName.add("न्यूज़ आज टीम");
                            DashBoard.this.isCatSelected.add(false);
                            DashBoard.this.catId.add("about");
                            DashBoard.this.catName.add("हमारे बारे में");
                            DashBoard.this.isCatSelected.add(false);
                            // Receives the same lists the pager is built from, so menu row i+1
                            // leads to page i through the position - 1 offset in the click
                            // listener.
                            DashBoard.this.menuList.setAdapter(new DashBoardAdaopter(DashBoard.this, DashBoard.this.catId, DashBoard.this.catName, DashBoard.this.icon));
                            // Fragments must be added to the adapter before it is attached to the
                            // pager. The pager is this instance's own: after a rotation the static
                            // one belongs to the new instance.
                            ViewPager pager = DashBoard.this.findViewById(R.id.viewpager);
                            DashBoard.this.setupViewPager(pager);
                            pager.setAdapter(DashBoard.this.adapter);
                        } else {
                            Toast.makeText(DashBoard.this, "No data found", Toast.LENGTH_LONG).show();
                        }
                        Log.v("tagId", "catId: " + DashBoard.this.catId);
                        Log.v("tagName", "catName: " + DashBoard.this.catName);
                        Log.v("isSeleted", "isCatSelected: " + DashBoard.this.isCatSelected);
                    }
                    return true;
                }
            })).execute(request);
        } catch (NullPointerException e) {
            Log.e("Smart Restro", "Exceptions " + e);
        } catch (Exception e) {
            Log.e("Smart Restro", "Exceptions " + e);
        }
    }

    /**
     * Only the "update found and shown" result does anything; all other results from the checker
     * are ignored.
     */
    public void checkForUpdate() {
        new UpdateChecker(this, new UpdateCheckerResult() {
            @Override
            public void returnUpToDate(String currentVersion) {
            }

            @Override
            public void returnMultipleApksPublished() {
            }

            @Override
            public void returnNetworkError() {
            }

            @Override
            public void returnAppUnpublished() {
            }

            @Override
            public void returnStoreError() {
            }

            @Override
            public void foundUpdateAndDontShowIt(String versionDonwloadable) {
            }

            @Override
            public void foundUpdateAndShowIt(String versionDonwloadable) {
                // Final so the Later listener below can dismiss the dialog.
                final AlertDialog alert;
                // The message and both buttons are looked up in this inflated view, which the
                // dialog then displays.
                View updateDialogView = LayoutInflater.from(DashBoard.this).inflate(R.layout.bottam_frgmnet, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(DashBoard.this);
                builder.setView(updateDialogView);
                TextView updateMessage = updateDialogView.findViewById(R.id.updatetes);
                updateMessage.setText("A new News Ajj version " + versionDonwloadable + " is available!");
                Button update = updateDialogView.findViewById(R.id.Update);
                Button Later = updateDialogView.findViewById(R.id.Later);
                alert = builder.create();
                alert.show();
                update.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String appPackageName = DashBoard.this.getPackageName();
                        try {
                            // The market scheme opens the store app. If no app handles it, the
                            // catch falls back to the store's web page. The dialog stays open
                            // either way.
                            DashBoard.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            DashBoard.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }
                });
                Later.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alert.dismiss();
                    }
                });
            }
        });
        UpdateChecker.setSuccessfulChecksRequired(1);
        UpdateChecker.start();
    }

    @Override
    public void onPause() {
        // Null checks guard the lifecycle calls in case the ad view was never found.
        if (this.mAdView != null) {
            // Pausing comes before super.onPause, while resuming below comes after super.onResume.
            this.mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.mAdView != null) {
            this.mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (this.mAdView != null) {
            // The ad view is destroyed before the activity completes its own teardown.
            this.mAdView.destroy();
        }
        super.onDestroy();
    }
}
