/*
 * Collects static helpers for the authenticator UI. They build account-manager result bundles,
 * decode stored extra data, adjust windows and the soft keyboard, track text changes on form
 * fields, slice social icons out of a sprite and clear the saved registration form. Some helpers
 * share static state: AuthenticatorActivity sets and clears analyticsReceiver, which
 * getAnalyticsReceiver reads, and currentActivity is held only weakly. An instance built for a
 * WebViewActivity serves as its page-load listener. After each page it either hands login
 * confirmation back to the activity or looks for a Session_id cookie, and once it finds one it
 * finishes the web activity with that session id and the page's base host.
 */
package com.yandex.auth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.TextView;

import com.yandex.android.appanalytics.AppAnalyticsTracker;
import com.yandex.android.startup.identifier.StartupClientIdentifierProvider;
import com.yandex.auth.analytics.AnalyticsEventReceiver;
import com.yandex.auth.analytics.AnalyticsReceiver;
import com.yandex.auth.analytics.LoginInfo;
import com.yandex.auth.analytics.StartupIdentifiersReceiver;
import com.yandex.auth.authenticator.OAuthResult;
import com.yandex.auth.authenticator.password.PasswordAuthResult;
import com.yandex.auth.data.DataEntry;
import com.yandex.auth.data.ExtraDataBase;
import com.yandex.auth.data.ExtraDataSerializer;
import com.yandex.auth.data.ValidationException;
import com.yandex.auth.data.impl.JsonSerializer;
import com.yandex.auth.data.impl.LazyExtraData;
import com.yandex.auth.data.impl.MapExtraData;
import com.yandex.auth.data.impl.TimedValue;
import com.yandex.auth.reg.RegistrationPrefs;
import com.yandex.auth.social.SocialAuthData;
import com.yandex.auth.sync.database.AuthorityHolder;
import com.yandex.auth.util.AppContext;
import com.yandex.auth.util.ClickableUrlSpan;
import com.yandex.auth.util.CommonUtils;
import com.yandex.auth.util.PageLoadNotifier;
import com.yandex.auth.widget.AmEditText;

import java.lang.ref.WeakReference;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Mostly a static toolbox; the package-private constructor and onPageLoaded are the only instance
 * parts, serving as the listener of one WebViewActivity.
 */
public final class AuthenticatorUiUtils implements PageLoadNotifier.Listener {

    public static final Bundle passwordResultBundle(final PasswordAuthResult passwordAuthResult) {
        // Starts from the generic OAuth error bundle and adds the captcha key and image only for
        // the two captcha statuses, so a caller can show the challenge.
        Bundle bundle = oauthResultBundle((OAuthResult) passwordAuthResult);
        String error = passwordAuthResult.status;
        if ("captcha required".equals(error) || "wrong captcha".equals(error)) {
            bundle.putString("captchaKey", passwordAuthResult.captchaUrl);
            bundle.putParcelable("captchaImage", passwordAuthResult.captchaBitmap);
        }

        return bundle;

    }

    public static final DataEntry createTimedEntry(long timestamp, String value) {
        return new TimedValue(timestamp, value);
    }

    // the icons are stacked vertically in the sprite, separated by 10 pixels
    public static final void splitBitmapIntoSocialIcons(Collection socialAuthDatas, Bitmap bitmap, int socialIconSize) {
        int y = 0;
        for (Iterator i = socialAuthDatas.iterator(); i.hasNext(); ) {
            SocialAuthData socialAuthData = (SocialAuthData) i.next();
            // Example: with 48-pixel icons, spriteIndex 3 starts at y = 2 * 58 = 116. Indexes
            // count from 1, every slice is read from x = 0 and must fit inside the bitmap, and the
            // resulting icon replaces the one on each SocialAuthData.
            y = (socialAuthData.spriteIndex - 1) * (10 + socialIconSize);
            int[] pixels = new int[socialIconSize * socialIconSize];
            bitmap.getPixels(pixels, 0, socialIconSize, 0, y, socialIconSize, socialIconSize);
            socialAuthData.icon = Bitmap.createBitmap(pixels, socialIconSize, socialIconSize, bitmap.getConfig());
        }
    }

    public static final boolean isClassAvailable(final String className) {
        boolean classAvailable = false;
        try {
            // Class.forName also initializes the class; only ClassNotFoundException turns into
            // false, and other loading errors propagate.
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            classAvailable = false;
            return classAvailable;
        }
        classAvailable = true;
        return classAvailable;
    }

    // a leading four-character code such as "@jsn" selects the serializer
    public static final ExtraDataBase deserializeExtraData(String rawExtraData) {
        // Trace: null gives an empty map-backed result, "@jsn{...}" drops the four-character
        // prefix and parses the rest as JSON, and text without "@" is parsed whole as JSON. "@ab"
        // fails the length check with a ValidationException, and any other four-character code
        // leaves serializator null, so the deserialize call throws. Every exception lands in the
        // catch, which returns an empty map-backed result instead of propagating.
        try {
            ExtraDataBase lData;
            ExtraDataSerializer serializator;
            if (rawExtraData == null) {
                serializator = new JsonSerializer();
            } else if (rawExtraData.startsWith("@") && rawExtraData.length() >= 4) {
                if ("@jsn".equals(rawExtraData.substring(0, 4))) serializator = new JsonSerializer();
                else serializator = null;
            } else {
                serializator = new JsonSerializer();
            }
            if (rawExtraData == null) {
                lData = createEmptyExtraData();
            } else {
                String rawLData = rawExtraData;
                if (rawLData.startsWith("@")) {
                    if (rawLData.length() < 4) {
                        throw new ValidationException("Serializator code must be length of 4");
                    }
                    rawLData = rawLData.substring(4, rawLData.length());
                }
                lData = serializator.deserialize(rawLData);
            }
            return lData;
        } catch (Exception bdE) {
            return new MapExtraData(new HashMap());
        }
    }

    public static final void setCurrentActivity(Activity activity) {
        // Held weakly so this static field does not keep a finished activity alive;
        // getCurrentActivity returns null before any activity is set or once it has been
        // collected.
        currentActivity = new WeakReference(activity);
    }

    public static Activity getCurrentActivity() {
        return currentActivity != null ? currentActivity.get() : null;
    }

    public static final Uri getAccountsUri() {
        // Builds the content URI of the account table from whatever authority AuthorityHolder
        // holds at call time.
        String authority = AuthorityHolder.getAuthority();
        return com.yandex.auth.util.AccountUtils.buildContentUri(authority, "account");
    }

    public static final void showToast(Activity context, String s) {
        // Toasts must be shown on the UI thread, so the message is posted there; a null activity
        // or null text is ignored.
        if (context != null && s != null) {
            context.runOnUiThread(new com.yandex.auth.util.ToastRunnable(context, s));
        }
    }

    public static final boolean isSignedByPackage(Context context, Intent intent, boolean debug) {
        boolean b1 = false;
        // The intent's data URI names the package in its scheme-specific part, so
        // "package:com.example.app" gives "com.example.app". Since && binds tighter than ||, a
        // signature match always passes, while an unknown package passes only in debug; no data
        // means false.
        Uri uri = intent.getData();
        if (uri != null && uri.getSchemeSpecificPart() != null) {
            String targetPackageName = uri.getSchemeSpecificPart();
            int s = context.getPackageManager().checkSignatures(context.getPackageName(), targetPackageName);
            if (s == PackageManager.SIGNATURE_MATCH || s == PackageManager.SIGNATURE_UNKNOWN_PACKAGE && debug) {
                b1 = true;
            }
        }
        return b1;
    }

    public static final ResultReceiver getAnalyticsReceiver() {
        // A caller-supplied receiver, set in AuthenticatorActivity.onResume, wins; otherwise the
        // shared AnalyticsEventReceiver instance is used.
        return analyticsReceiver == null ? AnalyticsEventReceiver.getInstance() : analyticsReceiver;
    }

    public static void setDimFlag(Activity activity) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        int yandexFlags = CommonUtils.getPrivateIntField(layoutParams, "yandexFlags");
        // Integer.MIN_VALUE from getPrivateIntField is treated as the field being unavailable, and
        // then nothing changes; otherwise the value 1 is ORed into the field of the window's
        // current attributes.
        if (yandexFlags != Integer.MIN_VALUE) {
            yandexFlags = yandexFlags | 1;
            CommonUtils.setPrivateIntField(layoutParams, "yandexFlags", yandexFlags);
        }
    }

    public static void logOrThrow(String TAG, String msg, boolean tech, Exception e) {
        // With tech set, the error is thrown as IllegalStateException, keeping the cause when
        // there is one; otherwise it is only logged at error level under the given tag.
        if (tech) {
            if (e != null) {
                throw new IllegalStateException(msg, e);
            } else {
                throw new IllegalStateException(msg);
            }

        } else {
            android.util.Log.e(TAG, msg, e);
        }
    }

    public static LoginInfo fetchLoginInfo(final ResultReceiver resultReceiver) throws InterruptedException, TimeoutException {
        final AnalyticsReceiver analyticsReceiver = new AnalyticsReceiver();
        StartupIdentifiersReceiver startupIdentifiersReceiver = StartupIdentifiersReceiver.getInstance();
        // The shared StartupIdentifiersReceiver holds the new AnalyticsReceiver only weakly, and
        // the local variable keeps it reachable through the wait below. A copy of the shared
        // receiver goes out with code 101 under "receiver", and then the calling thread blocks for
        // up to five seconds waiting for the login info.
        startupIdentifiersReceiver.callbacks.add(new WeakReference(analyticsReceiver));
        Bundle bundle = new Bundle();
        bundle.putParcelable("receiver", CommonUtils.copyResultReceiver(startupIdentifiersReceiver));
        resultReceiver.send(101, bundle);
        LoginInfo loginInfo = analyticsReceiver.awaitLoginInfo(5L, TimeUnit.SECONDS);
        return loginInfo;
    }

    public static boolean hasPhonePermission(final PackageManager packageManager, final String packageName) {
        // True only if READ_PHONE_STATE is granted to the named package, which need not be this
        // app.
        return (packageManager.checkPermission("android.permission.READ_PHONE_STATE", packageName) ==
                PackageManager.PERMISSION_GRANTED);
    }

    public static ExtraDataBase createMapExtraData(Map map) {
        return new MapExtraData(map);
    }

    public static ExtraDataBase createEmptyExtraData() {
        return createMapExtraData(new HashMap());
    }

    public static ExtraDataBase createExtraData(String rawData) {
        // Unlike deserializeExtraData, this wraps the raw string in LazyExtraData directly rather
        // than choosing a serializer by prefix.
        return new LazyExtraData(rawData);
    }

    public static void applyWindowFlags(Dialog dialog, int flags) {
        // Runs only from API 14. Where the private field can be read, the dialog's dim is set to
        // full, the given flags are ORed in, and the attributes are written back to the window.
        if (Build.VERSION.SDK_INT >= 14) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            int yandexFlags = CommonUtils.getPrivateIntField(lp, "yandexFlags");
            if (yandexFlags != Integer.MIN_VALUE) {
                window.setDimAmount(1.0f);
                yandexFlags = yandexFlags | flags;
                CommonUtils.setPrivateIntField(lp, "yandexFlags", yandexFlags);
                window.setAttributes(lp);
            }
        }
    }

    public static final void setSoftInputMode(Activity activity, Bundle bundle) {
        Window window = activity.getWindow();
        // On a first create (null bundle) the keyboard starts hidden; on recreation its state is
        // left unchanged.
        int f = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED;
        if (bundle == null) {
            f = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
        }
        WindowManager.LayoutParams attrs = window.getAttributes();
        // The OR and then XOR with 0x07 clear the low three bits and keep the rest, so mode 0x25
        // becomes 0x27 and then 0x20. The chosen state is ORed in after that, giving 0x20 | 2 =
        // 0x22 for HIDDEN.
        int newMode = attrs.softInputMode | 0x07;
        newMode = newMode ^ 0x07;
        window.setSoftInputMode(f | newMode);
    }

    public static Bundle errorBundle(final int code, final String message) {
        Bundle result = new Bundle();
        result.putInt("errorCode", code);
        result.putString("errorMessage", message);
        return result;
    }

    public static Bundle oauthResultBundle(final OAuthResult result) {

        String error = result.status;
        // The status string also serves as the error message: ErrorCodes maps it to the numeric
        // code, and copied certificates, when present, go along under "userdata".
        int code = com.yandex.auth.util.ErrorCodes.getErrorCode(error);
        X509Certificate[] userdata = CommonUtils.copyCertificates(result.certificates);
        Bundle authResult = errorBundle(code, error);
        if (userdata != null) {
            authResult.putSerializable("userdata", userdata);
        }
        return authResult;
    }

    public static Bundle tokenBundle(String login, String accountType, String token) {
        Bundle bundle = new Bundle();
        // These keys are the string values of AccountManager.KEY_AUTHTOKEN, KEY_ACCOUNT_NAME and
        // KEY_ACCOUNT_TYPE, so the bundle reads as a standard token result.
        bundle.putString("authtoken", token);
        bundle.putString("authAccount", login);
        bundle.putString("accountType", accountType);
        return bundle;
    }

    public static String getLogTag(Class cls) {
        // A class named Foo gives "[YandexAccountManager].[Foo]".
        return "[YandexAccountManager].[" + cls.getSimpleName() + "]";
    }

    public static String formatName(String accountName) {
        // Returns the name unchanged; localize below returns its input unchanged as well.
        return accountName;
    }

    public static String localize(String text) {
        return text;
    }

    public static boolean isFilled(TextView... views) {
        // Stops at the first field whose text CommonUtils.isBlank reports; a call with no fields
        // counts as filled.
        for (TextView view : views) {
            if (CommonUtils.isBlank(view.getText().toString())) {
                return false;
            }
        }
        return true;
    }

    public static void keepVisible(View view) {
        // Asks the ancestors to scroll so the whole view, in its own coordinates, comes on screen.
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()));
    }

    public static void hideKeyboard(View view) {
        ((android.view.inputmethod.InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Takes a form field's error look off (an edited field, or one whose network error is over):
     * the field itself stays; its error line is the form's to collapse.
     */
    public static void hideView(View view) {
        if (view instanceof AmEditText) {
            ((AmEditText) view).setState(0);
        }
    }

    public static void applyStatusBarTheme(Activity activity) {
        // Translucent status exists only from API 19, hence the check.
        if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void notifyAccountChanged() {
        com.yandex.auth.sync.AccountSyncManager.notifyAccountsChanged(AppContext.getInstance());
    }

    public static void requestLayoutAndInvalidate(final View view) {
        final ViewParent parent = view.getParent();
        // Without a parent nothing happens, and only a parent that is a View can be invalidated.
        if (parent != null) {
            parent.requestLayout();
            if (parent instanceof View) {
                ((View) parent).invalidate();
            }
        }
    }

    // remembers the current text under a tag key so later changes can be detected
    public static void saveTextTag(View view) {
        if (view instanceof TextView) {
            // hasTextChanged reads this same tag key and clearTextTag clears it.
            view.setTag(463664340, ((TextView) view).getText().toString());
        }
    }

    public static void clearTextTag(View view) {
        if (view instanceof TextView) {
            // After clearing, hasTextChanged reports this field as changed, because a missing tag
            // counts as a change.
            view.setTag(463664340, null);
        }
    }

    public static boolean hasTextChanged(TextView... views) {
        // Null entries are skipped. A field that was never saved, or whose text differs from the
        // saved text, ends the scan with true, and a call with no fields returns false.
        boolean changed = false;
        for (TextView v : views) {
            if (v == null) {
                continue;
            }
            final String text = v.getText().toString();
            final Object tag = v.getTag(463664340);
            if (tag == null || !tag.equals(text)) {
                changed = true;
                break;
            }
        }
        return changed;
    }

    public static boolean hasTextChanged(final TextView v) {
        return hasTextChanged(new TextView[]{v});
    }

    public static void showDialogOnce(final FragmentManager fragmentManager, final DialogFragment dialog, final String tag) {
        // The transaction is begun before the check. When a fragment with this tag already exists
        // it is left uncommitted, so a second call shows nothing; otherwise show commits it onto
        // the back stack, so Back removes the dialog.
        final FragmentTransaction ft = fragmentManager.beginTransaction();
        if (fragmentManager.findFragmentByTag(tag) == null) {
            ft.addToBackStack(null);
            dialog.show(ft, tag);
        }
    }

    public static void linkifyUrls(TextView textView) {
        // The text must already be Spannable, for example set with BufferType.SPANNABLE, or the
        // cast fails. Each URLSpan is replaced by a ClickableUrlSpan over the same range.
        Spannable spannable = (Spannable) textView.getText();
        for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            spannable.removeSpan(span);
            spannable.setSpan(new ClickableUrlSpan(span.getURL()), start, end, 0);
        }
        textView.setText(spannable);
    }

    public static Spannable createRedText(final String text) {
        final Spannable sp = new SpannableString(text);
        // 0xFFFF0000 is opaque red in ARGB, spread over the whole text.
        sp.setSpan(new ForegroundColorSpan(0xFFFF0000), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    public static List buildSocialButtonRows(Fragment fragment, int socialButtonNumber) {
        List<Integer> socialButtonRows = new ArrayList();
        // With 4 buttons per row, 10 buttons give rows [4, 4, 2] and 8 buttons give [4, 4, 0],
        // because the remainder row is always appended, even when it is empty.
        int maxButtonsInRow = fragment.getResources().getInteger(R.integer.am_social_max_buttons_in_row);
        int maxRows = socialButtonNumber / maxButtonsInRow;
        int lastInRow = socialButtonNumber % maxButtonsInRow;
        for (int rowCount = 0; rowCount < maxRows; rowCount++) {
            socialButtonRows.add(maxButtonsInRow);
        }
        socialButtonRows.add(lastInRow);
        return socialButtonRows;
    }

    public static SharedPreferences getRegistrationPrefs() {
        // Private to this app under "registration_data"; clearRegistrationForm empties the form
        // keys kept here.
        SharedPreferences preferences = AppContext.getInstance().getSharedPreferences(PREFS_NAME, android.content.Context.MODE_PRIVATE);
        return preferences;
    }

    public static void clearRegistrationForm() {
        SharedPreferences registrationData = getRegistrationPrefs();
        // The scalar form keys are removed in one editor and written with commit, which writes
        // synchronously, before the stored lists are removed through RegistrationPrefs.
        SharedPreferences.Editor editor = registrationData.edit();
        editor.remove("registration.form.language");
        editor.remove("registration.form.display_language");
        editor.remove("registration.form.country");
        editor.remove("registration.form.first_name");
        editor.remove("registration.form.last_name");
        editor.remove("registration.form.service");
        editor.remove("registration.form.login");
        editor.remove("registration.form.login.suggested");
        editor.remove("registration.form.password");
        editor.remove("registration.form.retype_password");
        editor.remove("registration.form.recovery.type");
        editor.remove("registration.form.question");
        editor.remove("registration.form.question.code");
        editor.remove("registration.form.question.custom");
        editor.remove("registration.form.phone");
        editor.remove("registration.form.phone.code");
        editor.remove("registration.form.answer");
        editor.remove("registration.form.captcha.key");
        editor.remove("registration.form.captcha.response");
        editor.remove("registration.form.recovery.type");
        editor.remove("registration.form.track_id");
        editor.commit();
        RegistrationPrefs.removeList(registrationData, "registration.form.login.suggestions");
        RegistrationPrefs.removeList(registrationData, "registratinon.form.hint.questions");
    }

    AuthenticatorUiUtils(WebViewActivity activity) {
        // Each instance serves one WebViewActivity, whose mode and views onPageLoaded uses.
        webViewActivity = activity;
    }

    @Override
    public final void onPageLoaded(String url) {
        // Confirm-login mode is handed back to the activity; every other mode looks for a session
        // cookie.
        if (webViewActivity.mode == WebViewActivity.Mode.CONFIRM_LOGIN) {
            webViewActivity.handleConfirmLogin(url);
        } else {
            WebViewActivity activity = webViewActivity;
            // Cookies are synced before they are read, so the ones the loaded page just set are
            // included.
            CookieSyncManager.getInstance().sync();
            String cookie = CookieManager.getInstance().getCookie(url);
            if (cookie != null) {
                // The cookie header is split on ";" and each entry on its first "=". The name is
                // matched ignoring case and surrounding spaces, but the value is kept as is, so "
                // Session_id=abc=1" yields "abc=1".
                String[] cookies = cookie.split(";");
                String sessionId = null;
                for (String entry : cookies) {
                    String[] pair = entry.split("=", 2);
                    if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("Session_id")) {
                        sessionId = pair[1];
                        break;
                    }
                }
                // keeps only the last two labels of the host
                String host = Uri.parse(url).getHost();
                String[] hostParts = host.split("\\.");
                if (hostParts.length >= 2) {
                    // "a.b.example.com" becomes "example.com"; a single-label host is kept whole.
                    host = hostParts[hostParts.length - 2] + "." + hostParts[hostParts.length - 1];
                }
                // Without a session id nothing happens and the page stays open. Once one is found,
                // all cookies are removed, the placeholder is hidden, and RESULT_OK (-1) is
                // returned with session_id and host before the activity finishes.
                if (sessionId != null) {
                    CookieManager.getInstance().removeAllCookie();
                    activity.findViewById(R.id.webviewPlaceholder).setVisibility(View.INVISIBLE);
                    Bundle bundle = new Bundle();
                    bundle.putString("session_id", sessionId);
                    bundle.putString("host", host);
                    activity.setResult(-1, new Intent().putExtras(bundle));
                    activity.finish();
                }
            }
        }
    }

    /**
     * Public and static, set by AuthenticatorActivity on resume and cleared on destroy; while it
     * is null, getAnalyticsReceiver uses the default receiver.
     */
    public static ResultReceiver analyticsReceiver = null;

    public static AppAnalyticsTracker appAnalyticsTracker;

    public static StartupClientIdentifierProvider startupClientIdentifierProvider;

    private static final String PREFS_NAME = "registration_data";

    /**
     * Written only through setCurrentActivity.
     */
    private static WeakReference<Activity> currentActivity;

    private WebViewActivity webViewActivity;
}
