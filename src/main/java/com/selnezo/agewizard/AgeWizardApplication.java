package com.selnezo.agewizard;

import android.app.Application;
import android.content.Context;

import com.microsoft.projectoxford.face.FaceServiceClient;

public class AgeWizardApplication extends Application {

    /**
     * Holds the singleton instance of {@link FaceServiceClient}.
     */
    private static FaceServiceClient faceServiceClient;
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before the client is created. Both getters return null until this onCreate has run.
        context = this;

        // Create a new FaceServiceClient when we start up. This avoids doing this repeatedly throughout our code.
        faceServiceClient = new FaceServiceClient(getString(R.string.subscription_key));
    }

    public static Context getContext() {
        return context;
    }

    /**
     * One client is shared by every caller, including background tasks.
     */
    public static FaceServiceClient getFaceServiceClient() {
        return faceServiceClient;
    }

}
