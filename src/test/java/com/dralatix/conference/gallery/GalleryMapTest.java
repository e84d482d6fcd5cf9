/*
 * Robolectric tests for photo galleries, photo upload and maps, each starting from an updated app
 * on the home screen. Screens are opened by tapping home icons named by activity class, and pager
 * looks up the gallery ViewPager on whichever activity is currently on top. The upload tests feed
 * a picked image through the content resolver and wait on real threads. The map tests read the
 * map.html page written to the app's files folder.
 */
package com.dralatix.conference.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.dralatix.conference.exhibitor.details.ExhibitorDetailsActivity;
import com.dralatix.conference.map.InteractiveMapActivity;
import com.dralatix.conference.map.MapsActivity;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.harness.AppTest;
import com.dralatix.harness.Harness;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GalleryMapTest extends AppTest {
	@Before
	public void home() {
		// Runs before every test, so each starts on the home screen with updated data.
		h.launchUpdated();
	}

	private ViewPager pager() {
		// Looked up again on each call, because the top activity changes between steps.
		return (ViewPager) h.top().findViewById(R.id.galleryViewPager);
	}

	@Test
	public void galleryListOpensAGalleryPagesItsPhotosAndJumpsToAThumbnail() {
		h.tapHomeIcon(ParentActivity.class.getName());
		assertTrue(Harness.texts(h.top()).contains("Attendee Photos"));
		assertTrue(h.tapRow(0) instanceof GalleryPagerActivity);
		assertTrue(Harness.texts(h.top()).contains("Keynotes"));
		assertEquals(2, pager().getAdapter().getCount());
		// Paging to photo 1 must change the caption shown.
		pager().setCurrentItem(1);
		assertTrue(Harness.texts(h.top()).contains("Day two keynote"));
		assertTrue(h.click(R.id.centerMiddleBarButton) instanceof ThumbnailsActivity);
		assertTrue(h.tapRow(0) instanceof GalleryPagerActivity);
		// Tapping thumbnail 0 opens the pager on that photo, not on the last page viewed.
		assertEquals(0, pager().getCurrentItem());
		assertTrue(Harness.texts(h.top()).contains("Opening keynote stage"));
	}

	@Test
	public void uploadScreenWithoutAListShowsEveryPhotoAndClosesCleanly() {
		h.tapHomeIcon(GalleryActivity1.class.getName());
		h.click(R.id.galleryButton);
		// Without a gallery list the pager shows all 3 photos.
		assertEquals(3, pager().getAdapter().getCount());
		h.back();
		// Two backs return to the home screen with nothing left open in between.
		assertTrue(h.back().getClass().getSimpleName().equals("MainEventActivity"));
	}

	/** Picks an image for the gallery's upload from the device's gallery app; returns the upload screen. */
	private Activity pickImage() throws Exception {
		h.tapHomeIcon(ParentActivity.class.getName());
		h.click(R.id.rightMiddleBarButton);
		// Item 0 of the source dialog starts a pick from the device's gallery app.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		h.settle();
		assertEquals(Intent.ACTION_PICK, h.external.get(h.external.size() - 1).getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		byte[] png = new URL(h.server.getBaseUrl() + "/files/picked.png").openStream().readAllBytes();
		// The picked content URI is backed by a real PNG from the test server, so the app can read
		// the image through the content resolver.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png));
		// Returns the picked URI to the app as a successful result.
		return h.answer(Activity.RESULT_OK, new Intent().setData(picked));
	}

	@Test
	public void pickedImageIsUploadedAndListedAfterTheNextUpdate() throws Exception {
		assertTrue(pickImage() instanceof PhotoUploadActivity);

		// Not logged in: the server's refusal is shown and nothing is stored.
		h.click(R.id.photoUploadButton);
		// The server's refusal reaches the user as a toast, and no upload is stored.
		assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
		assertEquals(0, h.server.getUploads().size());

		h.login("A1", "summit");
		pickImage();
		h.click(R.id.photoUploadButton);
		// The upload runs on real threads: wait for the screen to close.
		assertTrue(h.waitFor(() -> h.top() instanceof ParentActivity));
		assertEquals(1, h.server.getUploads().size());

		// Advances the main looper's clock by an hour so delayed work posted to it runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
		h.back();
		h.clickDialog(DialogInterface.BUTTON_POSITIVE);
		h.tapHomeIcon(ParentActivity.class.getName());
		h.tapRow(1);
		// After the update the second gallery holds 2 photos, one captioned with the uploader's
		// id.
		assertEquals(2, pager().getAdapter().getCount());
		assertTrue(Harness.texts(h.top()).contains("Photo by A1"));
	}

	@Test
	public void interactiveMapHasOneAreaPerLandmarkAndATappedAreaOpensItsExhibitor() throws Exception {
		h.tapHomeIcon(MapsActivity.class.getName());
		assertTrue(h.tapRow(0) instanceof InteractiveMapActivity);
		File html = new File(h.top().getFilesDir(), "map.html");
		String page = new String(Files.readAllBytes(html.toPath()), "UTF-8");
		// Splitting on "<area " gives one more piece than there are areas: one area gives 2
		// pieces, 2 - 1 = 1.
		assertEquals(1, page.split("<area ").length - 1);
		assertTrue(page.contains("id=\"Exhibitor-X1\""));
		WebView webView = (WebView) h.top().findViewById(R.id.webView);
		assertEquals("file://" + html.getAbsolutePath(), shadowOf(webView).getLastLoadedUrl());
		// A tap on an area arrives as a URL load. The exhibitor id in the host opens that
		// exhibitor's details.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://exhibitor-x1/");
		h.settle();
		assertTrue(h.top() instanceof ExhibitorDetailsActivity);
		assertTrue(Harness.texts(h.top()).contains("Acme Cloud"));
	}

	@Test
	@Config(qualifiers = "w800dp")
	public void mapNarrowerThanTheScreenIsScaledUpWithItsLandmarkAreas() throws Exception {
		h.tapHomeIcon(MapsActivity.class.getName());
		h.tapRow(0);
		String page = new String(Files.readAllBytes(new File(h.top().getFilesDir(), "map.html").toPath()), "UTF-8");
		// The 480x320 map on an 800 pixel wide screen, and the landmark at (120, 80) radius 20.
		assertTrue(page.contains("width=\"800\" height=\"531\""));
		// The area's coords are scaled along with the image rather than kept at the map's own
		// pixel values.
		assertTrue(page.contains("coords=\"166,99,233,165\""));
	}

	@Test
	public void otherMapOpensTheDocumentViewerOnItsImage() {
		h.tapHomeIcon(MapsActivity.class.getName());
		assertTrue(h.tapRow(1) instanceof MapsActivity);
		// A map that is not interactive starts a download and stays on the maps list.
		assertEquals("Starting to Download", ShadowToast.getTextOfLatestToast());
		String[] downloads = new File(Environment.getExternalStorageDirectory(), "download").list();
		// Exactly one file is in the download folder, named for the convention center map.
		assertTrue(downloads.length == 1 && downloads[0].endsWith("map_convention_center"));
	}
}
