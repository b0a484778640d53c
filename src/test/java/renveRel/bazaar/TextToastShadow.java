package renveRel.bazaar;

import android.content.Context;
import android.widget.Toast;
import android.widget.ToastPresenter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Host configuration, not app code: a device gives an app that targets below SDK 30 the
 * platform's text toast view (a LinearLayout whose child 0 is the TextView), while Robolectric's
 * own text toast has no view. This shadow gives the toast that view, as the device does.
 */
@Implements(Toast.class)
public class TextToastShadow extends ShadowToast {

	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		// Robolectric's own toast keeps text and duration for ShadowToast's queries; only the view
		// is added.
		Toast toast = ShadowToast.makeText(context, text, duration);
		toast.setView(ToastPresenter.getTextToastView(context, text));
		return toast;
	}
}
