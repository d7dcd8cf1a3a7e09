/*
 * A request callback whose onStart and end do nothing; the LoginResponseHandler it receives is
 * only stored here.
 */
package app.ui.fragment;

import app.util2.HttpHelper;

class EmptyRequestCallback implements HttpHelper.RequestCallback {
    final LoginResponseHandler loginCallback;

    EmptyRequestCallback(LoginResponseHandler loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void end() {
    }
}
