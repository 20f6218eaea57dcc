/*
 * Builds and shows modal dialogs. Each public method creates a new Dialog, fills it with a layout,
 * sizes its window, wires its buttons through private static handlers and then calls show. All but
 * showOkDialog size the window to the screen width from CommonUtilsKt.getSCREEN_WIDTH minus a
 * tenth, with wrap-content height; showOkDialog uses 90% of the system display width instead.
 * Handlers close the dialog and, where the caller supplied one, forward the click to a caller
 * listener or Kotlin function, in an order that differs between dialogs. No state is kept between
 * calls, so calling a method twice stacks two dialogs.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.binding.AppUpdateCheckBinding;
import app.binding.AskKeyboardThemeNameBinding;
import app.binding.BuyAdfreePendingBinding;
import app.binding.DeleteConfirmationBinding;
import app.binding.DialogRequestRecordAudioPermissionBinding;
import app.binding.DiscardEditedKeyboardBinding;
import app.binding.InternetConnectionBinding;
import app.binding.KeyboardDisclaimerBinding;

import com.common.module.utils.CommonUtilsKt;
import com.module.R;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Holds only static methods and no fields, so each dialog's state lives in the locals its button
 * lambdas capture.
 */
public final class DialogsKt {

    /**
     * Shows an update prompt: the update action opens the store listing through
     * ContextExtensionsKt.openPlayStoreListing, and the close icon only cancels. The context must
     * be non-null or the parameter check fails before any view is built.
     */
    public static final void showDialogForCheckUpdate(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");

        final Dialog dialog = new Dialog(context);
        AppUpdateCheckBinding binding = AppUpdateCheckBinding.inflate(LayoutInflater.from(context));
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(LayoutInflater.from(this))");
        dialog.setContentView(binding.getRoot());
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // Starts from the window's current attributes so that setAttributes below changes only
            // width and height, keeping flags, gravity and animations from the theme.
            layoutParams.copyFrom(window.getAttributes());
            // Replaces the default window background so that only the inflated layout's own views
            // are drawn.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // sets the width on a throwaway instance, so it has no effect
            new WindowManager.LayoutParams().width = -1;
            // -2 is WRAP_CONTENT, so the height follows the inflated layout.
            layoutParams.height = -2;
            // Leaves a tenth of the screen as margin. For a 1080 px screen this is 1080 - 108 =
            // 972 px. Integer division drops the remainder, so 1085 gives 1085 - 108 = 977.
            layoutParams.width = CommonUtilsKt.getSCREEN_WIDTH() - (CommonUtilsKt.getSCREEN_WIDTH() / 10);
            window.setAttributes(layoutParams);
        }
        binding.tvUpdateNow.setOnClickListener(view -> onUpdateClick(context, dialog, view));

        binding.ivClose.setOnClickListener(view -> onUpdateCancelClick(dialog, view));

        // Only outside touches are blocked. The dialog stays cancelable, so the back key still
        // closes it without opening the store.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Opens the listing before cancelling. Dialog.cancel runs any cancel listener and then
     * dismisses.
     */
    private static final void onUpdateClick(Context context, Dialog dialog, View view) {
        Intrinsics.checkNotNullParameter(context, "$this_showDialogForCheckUpdate");
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        ContextExtensionsKt.openPlayStoreListing(context);
        dialog.cancel();
    }

    private static final void onUpdateCancelClick(Dialog dialog, View view) {
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        dialog.cancel();
    }

    /**
     * Two-choice dialog built from the DiscardEditedKeyboardBinding layout. A null activity fails
     * checkNotNull before any view is created. Back-key cancel and outside-touch cancel are both
     * turned off, so the dialog can be closed only through its two buttons.
     */
    public static final void showAllowSkipDialog(Activity activity, View.OnClickListener allowListener, View.OnClickListener skipListener) {
        Intrinsics.checkNotNullParameter(allowListener, "allowListener");
        Intrinsics.checkNotNullParameter(skipListener, "skipListener");
        Intrinsics.checkNotNull(activity);
        final Dialog dialog = new Dialog(activity);
        DiscardEditedKeyboardBinding binding = DiscardEditedKeyboardBinding.inflate(activity.getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(activity.layoutInflater)");
        dialog.setContentView(binding.getRoot());
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.color.transparent));
            // -1 is MATCH_PARENT; the assignment two lines below replaces it with the computed
            // pixel width.
            layoutParams.width = -1;
            layoutParams.height = -2;
            layoutParams.width = CommonUtilsKt.getSCREEN_WIDTH() - CommonUtilsKt.getSCREEN_WIDTH() / 10;
            window.setAttributes(layoutParams);
        }
        // The zoom animation is attached to the card before show, so it runs when the card is
        // first drawn.
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.zoom_in);
        binding.cardView.startAnimation(animation);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        binding.tvAllow.setOnClickListener(view -> onAllowSkipAllowClick(dialog, allowListener, view));

        binding.tvSkip.setOnClickListener(view -> onAllowSkipSkipClick(dialog, skipListener, view));

        dialog.show();
    }

    /**
     * Dismisses first, then calls the caller's listener with the Allow view as its argument.
     * Anything the listener opens is therefore not shown beneath this dialog.
     */
    private static final void onAllowSkipAllowClick(Dialog dialog, View.OnClickListener allowListener, View view) {
        Intrinsics.checkNotNullParameter(dialog, "$editTripDialog");
        Intrinsics.checkNotNullParameter(allowListener, "$allowListener");
        dialog.dismiss();
        allowListener.onClick(view);
    }

    /**
     * Same order as the allow handler: dismiss, then pass the Skip view to skipListener.
     */
    private static final void onAllowSkipSkipClick(Dialog dialog, View.OnClickListener skipListener, View view) {
        Intrinsics.checkNotNullParameter(dialog, "$editTripDialog");
        Intrinsics.checkNotNullParameter(skipListener, "$skipListener");
        dialog.dismiss();
        skipListener.onClick(view);
    }

    /**
     * Same flow as showAllowSkipDialog but inflates DeleteConfirmationBinding, whose layout
     * provides the cardView, tvAllow and tvSkip views used below. Only the two buttons can close
     * it.
     */
    public static final void showAllowSkipAltDialog(Activity activity, View.OnClickListener allowListener, View.OnClickListener skipListener) {
        Intrinsics.checkNotNullParameter(allowListener, "allowListener");
        Intrinsics.checkNotNullParameter(skipListener, "skipListener");
        Intrinsics.checkNotNull(activity);
        final Dialog dialog = new Dialog(activity);
        DeleteConfirmationBinding binding = DeleteConfirmationBinding.inflate(activity.getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(activity.layoutInflater)");
        dialog.setContentView(binding.getRoot());
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.color.transparent));
            layoutParams.width = -1;
            layoutParams.height = -2;
            layoutParams.width = CommonUtilsKt.getSCREEN_WIDTH() - CommonUtilsKt.getSCREEN_WIDTH() / 10;
            window.setAttributes(layoutParams);
        }
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.zoom_in);
        binding.cardView.startAnimation(animation);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        binding.tvAllow.setOnClickListener(view -> onAllowSkipAltAllowClick(dialog, allowListener, view));

        binding.tvSkip.setOnClickListener(view -> onAllowSkipAltSkipClick(dialog, skipListener, view));

        dialog.show();
    }

    /**
     * Dismisses, then forwards the Allow view to allowListener.
     */
    private static final void onAllowSkipAltAllowClick(Dialog dialog, View.OnClickListener allowListener, View view) {
        Intrinsics.checkNotNullParameter(dialog, "$editTripDialog");
        Intrinsics.checkNotNullParameter(allowListener, "$allowListener");
        dialog.dismiss();
        allowListener.onClick(view);
    }

    /**
     * Dismisses, then forwards the Skip view to skipListener.
     */
    private static final void onAllowSkipAltSkipClick(Dialog dialog, View.OnClickListener skipListener, View view) {
        Intrinsics.checkNotNullParameter(dialog, "$editTripDialog");
        Intrinsics.checkNotNullParameter(skipListener, "$skipListener");
        dialog.dismiss();
        skipListener.onClick(view);
    }

    /**
     * Shows a one-button notice, but only on an Activity. Any other context makes the method
     * return without showing anything, and okListener is then never called.
     */
    public static final void showOkDialog(Context context, View.OnClickListener okListener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(okListener, "okListener");

        final Activity activity = context instanceof Activity ? (Activity)context : null;
        if (activity == null) {
            return;
        }
        // Held weakly and read again just before show, so the liveness check below looks at the
        // activity the dialog was built for.
        final WeakReference activityReference = new WeakReference<Activity>(activity);
        final Dialog dialog = new Dialog(context);
        KeyboardDisclaimerBinding binding = KeyboardDisclaimerBinding.inflate(LayoutInflater.from(context));
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(LayoutInflater.from(context))");
        dialog.setContentView(binding.getRoot());
        // 90% of the default display width, truncated to an int: 1080 px gives 972 px.
        // Resources.getSystem reports system display metrics rather than those of the given
        // context.
        int width = (int)(Resources.getSystem().getDisplayMetrics().widthPixels * 0.90);
        Window window = dialog.getWindow();
        if (window != null ) {
            // setLayout sets width and height directly instead of copying attributes, and the
            // default window background is left in place here.
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        binding.tvOk.setOnClickListener(view -> onOkClick(okListener, dialog, view));

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        Activity currentActivity = (Activity)activityReference.get();
        // Skips show when the activity is gone, finishing or destroyed, because a window attached
        // to such an activity may fail to be added.
        if (currentActivity == null || currentActivity.isFinishing() || currentActivity.isDestroyed()) {
            return;
        }
        dialog.show();
    }

    /**
     * Unlike the other handlers, this one calls the caller's listener before dismiss, so the
     * dialog is still showing while the listener runs. If the listener throws, the dialog stays
     * open.
     */
    private static final void onOkClick(View.OnClickListener okListener, Dialog dialog, View view) {
        Intrinsics.checkNotNullParameter(okListener, "$okListener");
        Intrinsics.checkNotNullParameter(dialog, "$editTripDialog");
        okListener.onClick(view);
        dialog.dismiss();
    }

    /**
     * Connection notice with only a close icon. Neither cancel flag is changed, so the dialog
     * keeps the Dialog defaults for back-key and outside-touch closing.
     */
    public static final void showSingleButtonDialog(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");

        final Dialog dialog = new Dialog(context);
        InternetConnectionBinding binding = InternetConnectionBinding.inflate(LayoutInflater.from(context));
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(LayoutInflater.from(this))");
        dialog.setContentView(binding.getRoot());
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.width = -1;
            layoutParams.height = -2;
            layoutParams.width = CommonUtilsKt.getSCREEN_WIDTH() - (CommonUtilsKt.getSCREEN_WIDTH() / 10);
            window.setAttributes(layoutParams);
        }

        // The close icon only dismisses; no caller code is notified.
        binding.ivClose.setOnClickListener(view -> onSingleButtonClick(dialog, view));

        dialog.show();
    }

    private static final void onSingleButtonClick(Dialog dialog, View view) {
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        dialog.dismiss();
    }

    /**
     * Inflates a layout from the com.quaroria.transparentkeyboard resources by id and looks up its
     * buttons by id. tvAllow runs onClickListener and tvSkip runs onClickCancelListener. A null
     * context fails checkNotNull before the dialog is created.
     */
    public static final void showPermissionDialog(Context context, View.OnClickListener onClickListener, View.OnClickListener onClickCancelListener) {

        Intrinsics.checkNotNullParameter(onClickListener, "onClickListener");
        Intrinsics.checkNotNullParameter(onClickCancelListener, "onClickCancelListener");

        Intrinsics.checkNotNull(context);
        final Dialog dialog = new Dialog(context);
        // Setting the content by layout id inflates it into the dialog, so the findViewById
        // lookups below work only after this call.
        dialog.setContentView(com.quaroria.transparentkeyboard.R.layout.dialog_for_ask_permissoin_for_mi);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.width = -1;
            layoutParams.height = -2;
            layoutParams.width = CommonUtilsKt.getSCREEN_WIDTH() - (CommonUtilsKt.getSCREEN_WIDTH() / 10);
            window.setAttributes(layoutParams);
        }

        // With cancelable turned off, the back key cannot close the dialog, leaving the two
        // buttons.
        dialog.setCancelable(false);
        final AppCompatTextView tvCancel = (AppCompatTextView)dialog.findViewById(com.quaroria.transparentkeyboard.R.id.tvSkip);

        final AppCompatTextView tvRedirect = (AppCompatTextView)dialog.findViewById(com.quaroria.transparentkeyboard.R.id.tvAllow);
        tvRedirect.setOnClickListener(view -> onPermissionAllowClick(onClickListener, dialog, view));

        tvCancel.setOnClickListener(view -> onPermissionSkipClick(onClickCancelListener, dialog, view));

        dialog.show();
    }

    /**
     * Runs the caller's action first, then cancel, which also fires any cancel listener before
     * dismissing. The skip path below uses dismiss instead.
     */
    private static final void onPermissionAllowClick(View.OnClickListener onClickListener, Dialog dialog, View view) {

        Intrinsics.checkNotNullParameter(onClickListener, "$onClickListener");
        Intrinsics.checkNotNullParameter(dialog, "$dialog");

        onClickListener.onClick(view);
        dialog.cancel();
    }

    /**
     * Runs the caller's cancel action, then dismisses without going through cancel.
     */
    private static final void onPermissionSkipClick(View.OnClickListener onClickCancelListener, Dialog dialog, View view) {

        Intrinsics.checkNotNullParameter(onClickCancelListener, "$onClickCancelListener");
        Intrinsics.checkNotNullParameter(dialog, "$dialog");

        onClickCancelListener.onClick(view);
        dialog.dismiss();
    }

    /**
     * Single-button notice from BuyAdfreePendingBinding. Back-key cancel is off, and tvBuy only
     * dismisses without notifying the caller.
     */
    public static final void showSimpleDialog(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");

        final Dialog dialog = new Dialog(context);
        BuyAdfreePendingBinding binding = BuyAdfreePendingBinding.inflate(LayoutInflater.from(context));
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(LayoutInflater.from(this))");
        dialog.setContentView(binding.getRoot());
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.width = -1;
            layoutParams.height = -2;
            layoutParams.width = CommonUtilsKt.getSCREEN_WIDTH() - (CommonUtilsKt.getSCREEN_WIDTH() / 10);
            window.setAttributes(layoutParams);
        }

        dialog.setCancelable(false);

        binding.tvBuy.setOnClickListener(view -> onSimpleDialogClick(dialog, view));

        dialog.show();
    }

    private static final void onSimpleDialogClick(Dialog dialog, View view) {
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        dialog.dismiss();
    }

    /**
     * Permission explainer whose title and description come from the arguments. Allow takes a
     * no-argument Kotlin function, while Skip takes a View listener. The back key closes the
     * dialog but outside touches do not, and a back-key close calls neither callback.
     */
    public static final void showRecordAudioPermissionDialog(Activity activity, Function0<Unit> allowClick, View.OnClickListener skipListener, String titleString, String description) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(allowClick, "allowClick");
        Intrinsics.checkNotNullParameter(skipListener, "skipListener");
        Intrinsics.checkNotNullParameter(titleString, "titleString");
        Intrinsics.checkNotNullParameter(description, "description");
        final Dialog dialog = new Dialog(activity);
        DialogRequestRecordAudioPermissionBinding binding = DialogRequestRecordAudioPermissionBinding.inflate(activity.getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(activity.layoutInflater)");
        dialog.setContentView(binding.getRoot());
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.color.transparent));
            layoutParams.width = -1;
            layoutParams.height = -2;
            layoutParams.width = CommonUtilsKt.getSCREEN_WIDTH() - CommonUtilsKt.getSCREEN_WIDTH() / 10;
            window.setAttributes(layoutParams);
        }
        binding.tvPermissionTitle.setText(titleString);
        binding.tvPermissionDescription.setText(description);
        dialog.setCancelable(true);

        dialog.setCanceledOnTouchOutside(false);
        binding.tvAllow.setOnClickListener(view -> onUsageAccessAllowClick(dialog, allowClick, view));

        binding.tvSkip.setOnClickListener(view -> onUsageAccessSkipClick(dialog, skipListener, view));

        dialog.show();
    }

    /**
     * Dismisses, then invokes the function. The clicked view is not passed on.
     */
    private static final void onUsageAccessAllowClick(Dialog dialog, Function0 allowClick, View view) {
        Intrinsics.checkNotNullParameter(dialog, "$dialogUsageAccess");
        Intrinsics.checkNotNullParameter(allowClick, "$allowClick");
        dialog.dismiss();
        allowClick.invoke();
    }

    /**
     * Dismisses, then forwards the Skip view to skipListener.
     */
    private static final void onUsageAccessSkipClick(Dialog dialog, View.OnClickListener skipListener, View view) {
        Intrinsics.checkNotNullParameter(dialog, "$dialogUsageAccess");
        Intrinsics.checkNotNullParameter(skipListener, "$skipListener");
        dialog.dismiss();
        skipListener.onClick(view);
    }

    /**
     * Asks for a keyboard name. actionButtonText labels the save button, and the field opens with
     * initialText, or with the edited_keyboard string when initialText equals the empty string.
     * Both the back key and outside touches close the dialog without calling either callback.
     */
    public static final void showKeyboardNameDialog(Activity activity, Function1<? super String, Unit> allowClick, View.OnClickListener skipListener, String initialText, String actionButtonText) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(allowClick, "allowClick");
        Intrinsics.checkNotNullParameter(skipListener, "skipListener");
        Intrinsics.checkNotNullParameter(actionButtonText, "actionButtonText");
        final Dialog dialog = new Dialog(activity);
        AskKeyboardThemeNameBinding binding = AskKeyboardThemeNameBinding.inflate(activity.getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(activity.layoutInflater)");
        dialog.setContentView(binding.getRoot());
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.color.transparent));
            layoutParams.width = -1;
            layoutParams.height = -2;
            layoutParams.width = CommonUtilsKt.getSCREEN_WIDTH() - CommonUtilsKt.getSCREEN_WIDTH() / 10;
            window.setAttributes(layoutParams);
        }
        binding.tvAllow.setText(actionButtonText);
        if (!Intrinsics.areEqual(initialText, "")) {
            binding.edtKeyboardName.setText(initialText);
        } else {
            binding.edtKeyboardName.setText(activity.getString(R.string.edited_keyboard));
        }

        // This length check runs after the text is set above, so it sees the name the dialog opens
        // with.
        if (String.valueOf(binding.edtKeyboardName.getText()).length() >= 20) {
            // A name of 20 characters or more opens with the limit message. For example, a
            // 20-character initialText opens with the error, while 19 characters clears it. This
            // method sets no listener that repeats the check while the user types.
            binding.edtKeyboardName.setError(activity.getString(R.string.have_reached_the_limit));
        } else {
            binding.edtKeyboardName.setError(null);
        }

        // Both closing paths are enabled here, unlike the other two-button dialogs.
        dialog.setCancelable(true);

        dialog.setCanceledOnTouchOutside(true);
        binding.tvSkip.setOnClickListener(view -> onKeyboardNameSkipClick(dialog, skipListener, view));
        binding.tvAllow.setOnClickListener(view -> onKeyboardNameSaveClick(binding, activity, dialog, allowClick, view));

        dialog.show();
    }

    /**
     * Dismisses, then forwards the Skip view to skipListener.
     */
    private static final void onKeyboardNameSkipClick(Dialog dialog, View.OnClickListener skipListener, View view) {
        Intrinsics.checkNotNullParameter(dialog, "$enterNewWebsiteDialog");
        Intrinsics.checkNotNullParameter(skipListener, "$skipListener");
        dialog.dismiss();
        skipListener.onClick(view);
    }

    /**
     * Validates on save. If the trimmed text is empty, the field shows enter_keyboard_name and the
     * dialog stays open. Otherwise it dismisses and passes the trimmed name to allowClick, so "
     * Blue  " arrives as "Blue". The text is read and trimmed twice: once for the check and once
     * for the value.
     */
    private static final void onKeyboardNameSaveClick(AskKeyboardThemeNameBinding $binding, Activity $activity, Dialog dialog, Function1 allowClick, View view) {
        Intrinsics.checkNotNullParameter($binding, "$binding");
        Intrinsics.checkNotNullParameter($activity, "$activity");
        Intrinsics.checkNotNullParameter(dialog, "$enterNewWebsiteDialog");
        Intrinsics.checkNotNullParameter(allowClick, "$allowClick");
        // Whitespace-only input such as "   " trims to length 0 and is rejected the same way as an
        // empty field.
        if  (StringsKt.trim(String.valueOf($binding.edtKeyboardName.getText())).toString().length() == 0) {
            $binding.edtKeyboardName.setError($activity.getString(R.string.enter_keyboard_name));
        } else {
            dialog.dismiss();
            allowClick.invoke(StringsKt.trim(String.valueOf($binding.edtKeyboardName.getText())).toString());
        }
    }
}
