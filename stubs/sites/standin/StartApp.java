// The start: a short Robolectric run, Robolectric being the app's host here, that launches
// MainActivity with the stand-in sites up and prints what its screen shows.
// mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.gartania.vdf.videodownloader.ui.activity.MainActivity;
import com.gartania.vdf.videodownloader.ui.customview.UrlToolbar;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import getall.tube.video.downloader.R;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("Stand-in sites at " + StandInSites.up());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

        UrlToolbar toolbar = activity.findViewById(R.id.toolbar);
        System.out.println(activity.getString(R.string.app_name));
        System.out.println("  address bar: '" + toolbar.getUrl() + "'");
        Menu menu = toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++)
            System.out.println("  menu: " + menu.getItem(i).getTitle());
        RecyclerView bookmarks = activity.findViewById(R.id.rvBookmarks);
        if (bookmarks.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < bookmarks.getChildCount(); i++)
                System.out.println("  bookmark: " + ((TextView) bookmarks.getChildAt(i).findViewById(R.id.tvBookmarkName)).getText());
        } else {
            System.out.println("  web page: " + shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
        }
    }
}
