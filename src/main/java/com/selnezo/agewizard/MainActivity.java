/*
 * Lets the user pick an image, opens it through the content resolver and hands the stream to
 * DetectionTask, then writes one line per detected face, or a fallback message, into the result
 * text view. A click on the button starts the picker, onActivityResult receives the chosen URI,
 * and facesDetected or onErrorDetectingFaces sets the final text. The result field is set in
 * onCreate, so it must exist before any of these callbacks run.
 */
package com.selnezo.agewizard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.microsoft.projectoxford.face.contract.Face;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class MainActivity extends Activity {
    /**
     * Request code that ties the picker's answer to this activity's request; onActivityResult
     * ignores any other code.
     */
    private static final int PICK_IMAGE = 1;

    // Shows the detected faces, or why there are none.
    private TextView result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        result = findViewById(R.id.result);

        findViewById(R.id.choose_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Let the user choose a photo; it comes back in onActivityResult.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A different request code, a result other than OK, or a missing intent all leave the
        // result text unchanged.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null) {
            return; // The pick was cancelled.
        }
        try {
            // If the URI can't be opened, the catch below shows the same error text as a failed
            // detection.
            InputStream stream = getContentResolver().openInputStream(data.getData());
            // Detection runs in the background and reports back to facesDetected or onErrorDetectingFaces.
            new DetectionTask(this).execute(stream);
        } catch (FileNotFoundException e) {
            Log.d("jdoe", e.toString());
            onErrorDetectingFaces();
        }
    }

    public void facesDetected(Face[] faces) {
        // Null and an empty array are both treated as no faces.
        if (faces == null || faces.length == 0) {
            result.setText(R.string.no_faces);
            return;
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < faces.length; i++) {
            if (i > 0) {
                text.append('\n');
            }
            // Passes the 1-based index, age and gender to the face_result format; lines are joined
            // by newlines with none after the last, which the test's expected text relies on.
            text.append(getString(R.string.face_result, i + 1, faces[i].attributes.age, faces[i].attributes.gender));
        }
        result.setText(text);
    }

    public void onErrorDetectingFaces() {
        result.setText(R.string.detection_error);
    }
}
