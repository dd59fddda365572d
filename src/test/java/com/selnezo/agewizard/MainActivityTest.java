/*
 * Robolectric tests drive MainActivity end to end. Each test clicks the choose-photo button,
 * answers the recorded picker intent with a file URI or a cancellation, and reads the result text.
 * photo draws coloured squares on a white PNG so that the face client finds one face per square.
 * choose polls the main looper until the text appears. The TemporaryFolder rule supplies the files
 * and deletes them after each test.
 */
package com.selnezo.agewizard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit makes a new instance per test method, so every test starts with a freshly set-up
     * activity and an empty result text.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    /** Clicks the button, answers the photo picker with the file, and waits for the result text. */
    private String choose(File file) throws Exception {
        activity.findViewById(R.id.choose_photo).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Answers the recorded picker request as if the user had chosen this file, which runs
        // onActivityResult.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        TextView result = activity.findViewById(R.id.result);
        long deadline = System.currentTimeMillis() + 10000;
        // Empty text means no result yet, so the loop stops at the first non-empty text or after
        // 10 seconds; idling the main looper runs callbacks queued on the main thread.
        while (result.getText().length() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.getText().toString();
    }

    private File photo(int... squares) throws Exception {
        BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(java.awt.Color.WHITE);
        graphics.fillRect(0, 0, 40, 20);
        // Each square is x, y, size, colour.
        for (int i = 0; i < squares.length; i += 4) {
            graphics.setColor(new java.awt.Color(squares[i + 3]));
            // The size is used for both width and height, so each shape is a square inside the 40
            // by 20 image.
            graphics.fillRect(squares[i], squares[i + 1], squares[i + 2], squares[i + 2]);
        }
        File file = folder.newFile();
        ImageIO.write(image, "png", file);
        return file;
    }

    @Test
    public void photoWithTwoFacesShowsTheirAgesAndGenders() throws Exception {
        // Traced through the detector: the 8 by 8 square 0x804020 has brightness (128+64+32)/3 =
        // 74.7, which is 29 on the 0 to 100 scale, and red 128 beats blue 32, so it is female. The
        // square 0x2040c0 gives 96/255*100 = 37.6, rounded to 38, and blue wins, so it is male.
        // The squares don't touch, and the scan order finds the one at y=2 first.
        assertEquals("Face 1: 29 years, female\nFace 2: 38 years, male",
                choose(photo(2, 2, 8, 0x804020, 20, 5, 10, 0x2040c0)));
    }

    @Test
    public void fileThatIsNotAnImageOrIsMissingShowsTheError() throws Exception {
        File text = folder.newFile();
        Files.writeString(text.toPath(), "not a photo");
        assertEquals("Could not detect faces in this photo.", choose(text));

        TextView result = activity.findViewById(R.id.result);
        // Clears the text so that choose waits for the second answer instead of returning the
        // first message at once.
        result.setText("");
        // A file that doesn't exist must give the same message as content that isn't an image.
        assertEquals("Could not detect faces in this photo.", choose(new File(folder.getRoot(), "missing.png")));
    }

    @Test
    public void allWhitePhotoShowsNoFaces() throws Exception {
        // With no non-white pixel there is no region, so the detector returns an empty array and
        // the no-faces text is shown.
        assertEquals("No faces found.", choose(photo()));
    }

    @Test
    public void cancelledPickChangesNothing() {
        activity.findViewById(R.id.choose_photo).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A cancelled result with no data makes onActivityResult return early, so the text stays
        // empty.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((TextView) activity.findViewById(R.id.result)).getText().toString());
    }
}
