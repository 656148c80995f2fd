/*
 * Robolectric tests for the support screen, the training player, the video gallery and the
 * home-screen widget, run against the StubServer that the rule provides. Most tests sign in first,
 * either through SignedIn.as or through the real login screen. They then build activities, let the
 * main looper run through waitUntil, and take each screen's next started intent to build the
 * following screen. Server state lives in stub.server().data tables, which tests seed before
 * opening a screen or read afterwards. The last test points the client at a closed port and sets
 * the URL property back in a finally block.
 */
package com.quarivo.selnerix.account;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.exoplayer2.MediaItem;
import com.quarivo.selnerix.R;
import com.google.gson.JsonObject;
import com.quarivo.selnerix.StubServerRule;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.login.activity.LoginActivity;
import com.quarivo.selnerix.login.activity.LoginActivityTest;
import com.quarivo.selnerix.support.activity.SupportActivity;
import com.quarivo.selnerix.training.activity.TrainingActivity;
import com.quarivo.selnerix.training.activity.VideoGalleryActivity;
import com.quarivo.selnerix.training.activity.VideoPlayerActivity;
import com.quarivo.selnerix.widget.GetPermissionActivity;
import com.quarivo.selnerix.widget.provider.WidgetProvider;
import com.quarivo.selnerix.widget.service.presenter.WidgetPresenter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import android.appwidget.AppWidgetManager;

import stubs.server.StubServer;

import static com.quarivo.selnerix.account.SignedIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Support, the training player, the video gallery and the home-screen widget, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SupportTrainingWidgetTest {

    /**
     * The rule's server holds the data tables used below; its url() is what the URL property is
     * set back to after a redirect.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Builds SupportActivity, waits for the training entry to be shown, clicks it and returns the
     * intent that the click started. The target depends on the server's video_views for the user:
     * with no views it is TrainingActivity, and with the playlist fully viewed it is
     * VideoGalleryActivity.
     */
    private Intent openTrainingFromSupport() {
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class).setup().get();
        View training = support.findViewById(R.id.menu_training);
        waitUntil(training::isShown);
        training.performClick();
        // getNextStartedActivity gives null if the click started nothing, so callers would then
        // fail on getComponent.
        return shadowOf(support).getNextStartedActivity();
    }

    @Test
    public void supportShowsContactsAndLeadsToTheTrainingPlaylist() {
        SignedIn.as("employee");
        Intent next = openTrainingFromSupport();
        assertEquals(TrainingActivity.class.getName(), next.getComponent().getClassName());
        // Playlist 601 is the one whose videos the gallery test seeds as viewed.
        assertEquals("601", ((selnerix.quarivo.com.sdk.model.playlist.PlayList) next.getSerializableExtra("PLAYLIST")).getPlaylistId());
    }

    @Test
    public void trainingPlaysThePlaylistWithCaptionsAndMarksVideosViewed() throws Exception {
        SignedIn.as("employee");
        // The intent from support carries the PLAYLIST extra, so the player opens on playlist 601.
        TrainingActivity activity = Robolectric.buildActivity(TrainingActivity.class, openTrainingFromSupport()).setup().get();
        RecyclerView list = activity.findViewById(R.id.playlistView);
        Spinner languages = activity.findViewById(R.id.language_spinner);
        // The playlist rows and the caption languages load asynchronously, so the player is read
        // only once both counts reach 2.
        waitUntil(() -> list.getAdapter().getItemCount() == 2 && languages.getCount() == 2);
        MediaItem playing = activity.player.getCurrentMediaItem();
        assertTrue(playing.localConfiguration.uri.toString().endsWith("vh701_mq.mp4"));

        // The caption button attaches a subtitle to the current item; its first entry is English
        // and points to a local file that contains "Tap Trips".
        activity.findViewById(R.id.caption_button).performClick();
        waitUntil(() -> !activity.player.getCurrentMediaItem().localConfiguration.subtitleConfigurations.isEmpty());
        MediaItem.SubtitleConfiguration caption = activity.player.getCurrentMediaItem().localConfiguration.subtitleConfigurations.get(0);
        assertEquals("en", caption.language);
        assertTrue(new String(Files.readAllBytes(new File(caption.uri.getPath()).toPath())).contains("Tap Trips"));

        // Calling onVideoEnded directly stands for video 701 finishing: the player moves on to 702
        // and the server records a view of 701.
        activity.onVideoEnded();
        waitUntil(() -> activity.player.getCurrentMediaItem().localConfiguration.uri.toString().endsWith("vh702_mq.mp4"));
        // Index 0 is read, so video_views is expected to hold only this new row.
        assertEquals("701", stub.server().data.table("video_views").get(0).getAsJsonObject().get("video_id").getAsString());
    }

    @Test
    public void galleryShowsActivePlaylistsAndCategories() {
        SignedIn.as("employee");
        // Views of both videos of playlist 601 by user 11 make the playlist count as watched.
        for (String video : new String[]{"701", "702"}) {
            JsonObject view = new JsonObject();
            view.addProperty("user_id", "11");
            view.addProperty("playlist_id", "601");
            view.addProperty("video_id", video);
            stub.server().data.table("video_views").add(view);
        }
        // Once the playlist is watched, support's training entry opens the gallery.
        Intent open = openTrainingFromSupport();
        assertEquals(VideoGalleryActivity.class.getName(), open.getComponent().getClassName());
        // The manifest's PicassoProvider, which Robolectric doesn't create by itself.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // The selected tab is held statically by VideoGalleryActivity, so it is set to 0 before
        // building; the check after the page change expects 1.
        VideoGalleryActivity.setSelectedTabPosition(0);
        VideoGalleryActivity gallery = Robolectric.buildActivity(VideoGalleryActivity.class, open).setup().get();
        // The list is looked up again on each poll because neither the view nor its adapter exists
        // until the gallery's load finishes; 3 is the number of active playlists.
        waitUntil(() -> {
            RecyclerView list = gallery.findViewById(R.id.playlistView);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 3;
        });
        ViewPager2 pager = gallery.findViewById(R.id.view_pager);
        // Moves to the category page without smooth scrolling, so no animation has to run before
        // the page is created.
        pager.setCurrentItem(1, false);
        waitUntil(() -> categoryVideos(pager) != null && categoryVideos(pager).getAdapter().getItemCount() == 4);
        assertEquals(1, VideoGalleryActivity.getSelectedTabPosition());
        RecyclerView videos = categoryVideos(pager);
        // Measuring and laying out the list gives it a size, so it binds view holders and
        // findViewHolderForAdapterPosition(1) is not null.
        videos.measure(0, 0);
        videos.layout(0, 0, 1000, 2000);
        videos.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The video list of the gallery's second page, once it has its adapter. */
    private static RecyclerView categoryVideos(ViewPager2 pager) {
        // ViewPager2's first child is its internal RecyclerView, whose layout manager holds the
        // page views. Returns null until page 1 exists and its video list has an adapter, so
        // callers can poll it.
        View page = ((RecyclerView) pager.getChildAt(0)).getLayoutManager().findViewByPosition(1);
        RecyclerView videos = page == null ? null : page.findViewById(R.id.playlistView);
        return videos == null || videos.getAdapter() == null ? null : videos;
    }

    @Test
    public void widgetHeaderOpensLoginAndItsButtonReachesTheProvider() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The widget is created without a prior sign-in in this test, and its view reads the
        // must-be-logged-in text.
        int id = widgets.createWidget(WidgetProvider.class, R.layout.widget_layout);
        View widget = widgets.getViewFor(id);
        assertTrue(SignedIn.texts(widget).contains(app.getString(R.string.widget_must_be_logged_in)));

        widget.findViewById(R.id.widget_header).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The button sends a GET_LOCATION broadcast; idling the looper lets the provider handle
        // it, and it answers with a toast of the same must-be-logged-in text.
        widget.findViewById(R.id.widget_get_location_button).performClick();
        // The button's explicit broadcast reaches the provider.
        assertEquals("GET_LOCATION", shadowOf(app).getBroadcastIntents().get(0).getAction());
        shadowOf(getMainLooper()).idle();
        assertEquals(app.getString(R.string.widget_must_be_logged_in), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void widgetButtonCapturesTheDeviceLocationOnceThePermissionIsGranted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Must run before the login screen stores its token, since the stored token's cipher needs
        // the device ID and provider.
        SignedIn.deviceCipher();
        Session.clearSession();
        // Logs in through the real LoginActivity rather than SignedIn.as, so the token is
        // persisted the way the widget reads it.
        LoginActivityTest.logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "employee", "Secret123");
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled and given a fix; the server row must later carry these same latitude and
        // longitude strings.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.8017);
        fix.setLongitude(-89.6437);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(WidgetProvider.class, R.layout.widget_layout);
        widgets.getViewFor(id).findViewById(R.id.widget_get_location_button).performClick();
        // The press's broadcast reaches the provider, which asks for the location permissions.
        shadowOf(getMainLooper()).idle();

        // With no location permission yet, the provider starts GetPermissionActivity instead of
        // capturing.
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(GetPermissionActivity.class.getName(), ask.getComponent().getClassName());
        GetPermissionActivity activity = Robolectric.buildActivity(GetPermissionActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Grants the permissions in the shadow application and then reports the same request code
        // and permission names back as granted, one entry per requested permission.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);

        // The capture is posted asynchronously, so the test waits for exactly one
        // quick_check_in_locations row before reading it; the permission activity has finished by
        // then.
        waitUntil(() -> stub.server().data.table("quick_check_in_locations").size() == 1);
        JsonObject capture = stub.server().data.table("quick_check_in_locations").get(0).getAsJsonObject();
        assertEquals("39.8017", capture.get("latitude").getAsString());
        assertEquals("-89.6437", capture.get("longitude").getAsString());
        assertEquals("400 Main Street", capture.get("address1").getAsString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void widgetCaptureThatCannotReachTheServerEndsOnTheConnectionError() throws Exception {
        // Records each showLoading and showError call in order as text, and still calls super so
        // the widget's own views update.
        List<String> shown = new ArrayList<>();
        WidgetProvider widget = new WidgetProvider() {
            @Override
            public void showLoading(boolean show) {
                shown.add(show ? "Loading..." : "");
                super.showLoading(show);
            }

            @Override
            public void showError(int code, String message) {
                shown.add(code + " " + message);
                super.showError(code, message);
            }
        };
        widget.onEnabled(RuntimeEnvironment.getApplication());
        // The presenter gets a token and domain directly, with no sign-in, and reports to the
        // subclass above.
        WidgetPresenter presenter = new WidgetPresenter("token", SignedIn.DOMAIN);
        presenter.attachView(widget);
        // A port that nothing listens on, so the capture's request is refused.
        int closed;
        // Port 0 lets the system pick a free port; closing the socket at the end of the try leaves
        // nothing listening on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty(StubServer.URL_PROPERTY, "http://127.0.0.1:" + closed + "/");
        try {
            presenter.createQuickCheckInLocation(new HashMap<>());
            // More than one entry means that at least one call followed the first loading call.
            waitUntil(() -> shown.size() > 1);
        } finally {
            System.setProperty(StubServer.URL_PROPERTY, stub.server().url());
        }
        // The widget keeps the text it was given last.
        assertEquals("97 Error connection to remote server", shown.get(shown.size() - 1));
    }
}
