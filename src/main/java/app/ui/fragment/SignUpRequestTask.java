/*
 * Runs SignUpFragment.register off the caller's thread; a JSONException is printed and nothing is
 * posted from here.
 */
package app.ui.fragment;

import org.json.JSONException;

class SignUpRequestTask implements Runnable {
    final SignUpFragment signUpFragment;

    SignUpRequestTask(SignUpFragment signUpFragment) {
        this.signUpFragment = signUpFragment;
    }

    @Override
    public void run() {

        try {
            signUpFragment.register();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
