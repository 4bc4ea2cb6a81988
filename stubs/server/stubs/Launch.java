/*
 * The start: Robolectric stands in for the Android host. This starts the stand-in server on
 * stubs/data.json, launches DashBoard, lets its requests and the main looper run, and prints what
 * the screen holds. Run it with the README's start command; the normal test run leaves it out.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belritra.Activity.DashBoard;
import com.belritra.R;
import com.belritra.Utils.ViewPagerAdapterVT;

import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() throws Exception {
        StubServer server = StubServer.start(Paths.get("stubs", "data.json"));
        try {
            DashBoard activity = Robolectric.buildActivity(DashBoard.class).setup().get();
            for (int i = 0; i < 60; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            PagerAdapter pages = DashBoard.viewPager.getAdapter();
            System.out.println("\n== Tabs");
            for (int i = 0; pages != null && i < pages.getCount(); i++) {
                System.out.println(pages.getPageTitle(i));
            }
            System.out.println("\n== Drawer menu");
            print((ListView) activity.findViewById(R.id.menuList));
            if (pages != null) {
                int shown = DashBoard.viewPager.getCurrentItem();
                System.out.println("\n== Page shown: " + pages.getPageTitle(shown));
                View page = ((ViewPagerAdapterVT) pages).getItem(shown).getView();
                print(page == null ? null : (ListView) page.findViewById(R.id.videoViewList));
            }
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    System.out.println("\n== Dialog\n" + texts(dialog.getWindow().getDecorView()));
                }
            }
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("\n== Toast\n" + ShadowToast.getTextOfLatestToast());
            }
            System.out.println();
        } finally {
            server.stop();
        }
    }

    private static void print(ListView list) {
        ListAdapter rows = list == null ? null : list.getAdapter();
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            System.out.println(texts(rows.getView(i, null, list)));
        }
    }

    /** The texts and loaded web pages in a view, in layout order. */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof WebView) {
            return shadowOf((WebView) view).getLastLoadedUrl();
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = texts(((ViewGroup) view).getChildAt(i));
            if (!text.isEmpty()) {
                all.append(all.length() == 0 ? "" : " | ").append(text);
            }
        }
        return all.toString();
    }
}
