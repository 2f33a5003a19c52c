/*
 * Robolectric tests of MyProfile. The profile loads, a photo picked from a picker fragment is
 * saved with edited fields and served back by the test backend, and submit rejects each empty
 * field and a malformed email in turn. galleryPhoto writes a real PNG, registers Gallery as a
 * minimal MediaStore provider and gives the resolver the PNG's bytes, so the picker can list the
 * photo by file path or only by content URI. glideModel reads the model that Glide was given, and
 * assertServedPhoto fetches and decodes it to check the upload.
 */
package com.renrivex.lalsacademy;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonParser;
import com.renrivex.lalsacademy.Extra.Utility;
import com.renrivex.lalsacademy.Profile.MyProfile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MyProfile loads the profile, checks its fields and saves an edit with a picked photo. */
public class ProfileTest extends AppTest {

    @Test
    public void profileLoadsAndAnEditWithAPickedPhotoShowsOnReopening() throws Exception {
        signIn();
        // The stored number without its first three characters is what the number field shows once
        // the profile has loaded.
        String phone = Utility.getMobileNumber(RuntimeEnvironment.getApplication()).substring(3);
        MyProfile profile = fromMenu(0, "My Profile", MyProfile.class);
        await(() -> text(profile, R.id.etnumber).equals(phone));

        // The device's gallery holds one photo, registered by the media scanner.
        File photo = galleryPhoto(profile, false);
        // Picking by file URI covers a gallery entry that exposes its DATA path.
        pickAndSave(profile, Uri.fromFile(photo).toString());

        MyProfile again = start(MyProfile.class);
        await(() -> text(again, R.id.etname).equals("Asha Rao"));
        assertEquals("Pune", text(again, R.id.etlocation));
        assertEquals("Pune", text(again, R.id.tvlocation));
        assertEquals("asha@example.com", text(again, R.id.etemail));
        // The reopened screen must hand Glide a URL served by the backend, which shows the photo
        // reached the server and was not just set on the view.
        assertServedPhoto((String) glideModel(again.findViewById(R.id.civProfileimage)));
    }

    @Test
    public void aPhotoTheGalleryGivesOnlyAsContentIsSentToo() throws Exception {
        signIn();
        MyProfile profile = start(MyProfile.class);
        await(() -> text(profile, R.id.etnumber).length() > 0);
        galleryPhoto(profile, true);
        // The URI ends in id 1 because Gallery numbers its rows from 1 and this is its first
        // insert.
        pickAndSave(profile, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1).toString());
        assertServedPhoto((String) glideModel(profile.findViewById(R.id.civProfileimage)));
    }

    @Test
    public void profileOfAUserTheServerNoLongerSignsInSignsOut() {
        signInUnknownUser();
        signedOutToRegister(start(MyProfile.class));
    }

    /** Puts a 4 by 3 photo in the device's gallery; contentOnly hides its file path. */
    private static File galleryPhoto(MyProfile profile, boolean contentOnly) throws Exception {
        // The PNG goes into the public Pictures directory, whose parent folders are created first,
        // so it has a gallery-like path.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "me.png");
        photo.getParentFile().mkdirs();
        // The image is 4 by 3 pixels, so assertServedPhoto can recognise it by its width of 4.
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", photo);
        // Registering a new Gallery under the MediaStore authority routes the resolver's
        // MediaStore calls to it; contentOnly is set on the instance it returns.
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY).get().contentOnly = contentOnly;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, photo.getPath());
        Uri uri = profile.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        byte[] bytes = Files.readAllBytes(photo.toPath());
        // Opening the inserted URI yields the PNG's bytes in a new stream each time, so a picker
        // that reads by content URI gets the image without a file path.
        shadowOf(profile.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
        return photo;
    }

    /** Picks the photo shown as uri, fills the other fields and submits. */
    private static void pickAndSave(MyProfile profile, String uri) {
        click(profile.findViewById(R.id.ivuploadimage));
        // The picker is the fragment tagged picker; its entries carry their URI string as content
        // description, which is how the right one is found and tapped.
        View picker = profile.getSupportFragmentManager().findFragmentByTag("picker").getView();
        click(findByDescription(picker, uri));
        click(findText(picker, "Done"));

        set(profile, R.id.etname, "Asha Rao");
        set(profile, R.id.etemail, "asha@example.com");
        set(profile, R.id.etlocation, "Pune");
        click(profile.findViewById(R.id.btnSubmit));
        // The header name changing to the new name shows that the save response has been applied.
        await(() -> text(profile, R.id.tvusername).equals("Asha Rao"));
    }

    private static void assertServedPhoto(String url) throws Exception {
        // The photo URL must lie under the backend's photo path; the URL itself is the assertion
        // message, so a mismatch shows it.
        assertTrue(url, url.startsWith(backend.baseUrl() + "photo/"));
        try (InputStream in = new URL(url).openStream()) {
            BufferedImage served = ImageIO.read(in);
            assertNotNull("the photo served is no image", served);
            // Width 4 matches the picked 4 by 3 PNG, so the served image is that photo.
            assertEquals(4, served.getWidth());
        }
    }

    @Test
    public void submitRefusesEachEmptyFieldAndABadEmailInOrder() throws Exception {
        String userId = signIn();
        MyProfile profile = start(MyProfile.class);
        await(() -> text(profile, R.id.etnumber).length() > 0);
        String phone = text(profile, R.id.etnumber);
        // Each refusal is checked in the order that submit validates: name, number, email
        // presence, email format, then location.
        refuses(profile, "Enter Your Name");
        set(profile, R.id.etname, "Asha Rao");
        set(profile, R.id.etnumber, " ");
        refuses(profile, "Enter Your Number");
        set(profile, R.id.etnumber, phone);
        refuses(profile, "Enter Your Email");
        set(profile, R.id.etemail, "asha@");
        // asha@ has no domain, so it fails the format check although the field is filled.
        refuses(profile, "Enter Your a Vaild Email");
        set(profile, R.id.etemail, "asha@example.com");
        refuses(profile, "Enter Your Location");
        // Nothing reached the stand-in.
        try (InputStream in = new URL(backend.baseUrl() + "WebserviceV4/profile/" + userId).openStream()) {
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertEquals("", new JsonParser().parse(json).getAsJsonObject().getAsJsonObject("data")
                    .getAsJsonObject("userinfo").get("name").getAsString());
        }
    }

    private static void refuses(MyProfile profile, String message) {
        click(profile.findViewById(R.id.btnSubmit));
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    private static void set(MyProfile profile, int id, String value) {
        ((EditText) profile.findViewById(id)).setText(value);
    }

    /** What MyProfile handed Glide to show in the view. */
    private static Object glideModel(ImageView view) throws Exception {
        // Glide keeps its request on the view under glide_custom_view_target_tag; the request's
        // private model field is read by reflection.
        Object request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    private static View findByDescription(View root, String description) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Throws if no view has the description, so the test fails at the tap.
        return found.get(0);
    }

    /** The device's MediaStore images: _ID and DATA of what was inserted. */
    public static class Gallery extends ContentProvider {
        /**
         * Inserted DATA paths; a row's _ID is its index plus one, matching the id that insert
         * returns.
         */
        private final List<String> paths = new ArrayList<>();
        /**
         * When true, query reports DATA as null, so only the content URI identifies the image.
         */
        boolean contentOnly;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has the caller's projection; MatrixCursor's RowBuilder.add by column name
            // skips columns outside it.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < paths.size(); i++) {
                cursor.newRow().add(MediaStore.Images.Media._ID, i + 1).add(MediaStore.Images.Media.DATA, contentOnly ? null : paths.get(i));
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // Ids start at 1: after the first insert the list size is 1.
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports image/png, matching the photo that galleryPhoto writes.
            return "image/png";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
