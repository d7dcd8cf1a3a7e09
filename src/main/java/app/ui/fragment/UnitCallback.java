package app.ui.fragment;

import android.util.Log;

import com.belsavex.ichoicespo2.R;

import org.json.JSONException;

import app.config.AppConfig;
import app.util2.HttpHelper;

/**
 * On failure, the progress indicator is dismissed before the toast is shown.
 */
class UnitCallback implements HttpHelper.ResultCallback {
   final UnitsFragment fragment;

   UnitCallback(UnitsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onFailure() {
      fragment.dismissProgress();
      fragment.postResult(R.string.failed);
      Log.d("UnitsFragment", "failed: 修改失败");
   }

   @Override
   public void onSuccess(String response) throws JSONException {
      fragment.postResult(R.string.success);
      Log.d("UnitsFragment", "success: 修改成功" + response);
      // The global profile is updated only after the server accepts the change. It is updated
      // before updateUser(), so the saved copy holds the new units.
      AppConfig.userProfile.Data.WeightShowUnitSystem = fragment.weightUnit;
      AppConfig.userProfile.Data.LengthShowUnitSystem = fragment.lengthUnit;
      fragment.tokenStore.updateUser(AppConfig.userProfile, 1);
      fragment.dismissProgress();
      // runOnUiThread is used because this callback may arrive off the UI thread.
      fragment.getActivity().runOnUiThread(new ShowDialogRunnable(this));
   }
}
