package com.selnezo.agewizard;

import android.os.AsyncTask;
import android.util.Log;

import com.microsoft.projectoxford.face.FaceServiceClient;
import com.microsoft.projectoxford.face.contract.Face;

import java.io.InputStream;

public class DetectionTask extends AsyncTask<InputStream, String, Face[]> {
    // Store a reference to the MainActivity, so we can update the screen from here.
    private MainActivity activity;

    private boolean succeed = true; // set to false when detection fails

    public DetectionTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Face[] doInBackground(InputStream... params) {
        // This method will be called inside a background thread
        FaceServiceClient faceServiceClient = AgeWizardApplication.getFaceServiceClient();

        try {
            // Start detection on the image stream.
            return faceServiceClient.detect(
                    params[0],
                    false,
                    true,
                    true,
                    false);
        } catch (Exception e) {
            // Written on the background thread and read in onPostExecute, which runs only after
            // doInBackground has returned.
            succeed = false;
            Log.d("jdoe", e.toString());
            return null;
        }
    }

    @Override
    protected void onPreExecute() {
        Log.d("jdoe", "Request: Detecting in image");
    }

    @Override
    protected void onProgressUpdate(String... progress) {
        // Progress events are not used.
    }

    @Override
    protected void onPostExecute(Face[] result) {
        // This method will be called inside the foreground thread
        // You can update the activity from here with all data you got
        // from the face detection
        if(succeed) {
            // A successful call may still hand over null. It is logged as zero faces and passed on
            // unchanged.
            Log.d("jdoe","Response: Success. Detected " + (result == null ? 0 : result.length) + " face(s).");
            activity.facesDetected(result);
        } else {
            activity.onErrorDetectingFaces();
        }
    }
}
