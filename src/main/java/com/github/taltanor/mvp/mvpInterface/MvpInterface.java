/*
 * Declares what a presenter may ask of its view: the Intent, a Context, the Activity, and a
 * StatusController for switching display states.
 */
package com.github.taltanor.mvp.mvpInterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.github.taltanor.mvp.view.status.StatusController;

public interface MvpInterface {
    interface ViewInterface {
        Intent getIntent();
        Context getContext();
        Activity getActivity();
        StatusController getStatusController();
    }

}
