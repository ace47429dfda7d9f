/*
 * Static helpers shared by the app's screens: loading fonts with a process-wide cache, starting
 * other activities (route building, dialing, sharing, login, voice input, image picking), parsing
 * and formatting dates, times and working hours, and small text, rating and bitmap utilities. The
 * only shared state is typefaceCache, which loadTypeface fills and applyTypefaceAttribute reaches
 * through it. Route requests pass from buildRouteInExternalApp or buildRouteInDefaultApp into
 * buildRouteInApp. buildRouteInApp uses isActivityAvailable to see whether the target app is
 * installed, then either launches it with coordinate extras or opens its market page.
 * getWorkingStatus combines findAvailabilityForDay and formatTime to build an open or closed
 * status line from WorkingHours.
 */
package ru.yandex.yandexcity.geo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.yandex.auth.AccountListActivity;
import com.yandex.auth.ConfigBuilder;
import com.yandex.auth.client.city.ConfigGenerator;
import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.location.Location;
import com.yandex.mapkit.photos.Image;
import com.yandex.mapkit.reviews.Vote;
import com.yandex.mapkit.search.Availability;
import com.yandex.mapkit.search.BusinessObjectMetadata;
import com.yandex.mapkit.search.Phone;
import com.yandex.mapkit.search.TimeRange;
import com.yandex.mapkit.search.ToponymObjectMetadata;
import com.yandex.mapkit.search.WorkingHours;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import ru.yandex.speechkit.gui.RecognizerActivity;
import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.gui.RouteApp;
import ru.yandex.yandexcity.rate.ActionLogger;
import ru.yandex.yandexcity.plurals.Plurals;
import ru.yandex.yandexcity.presenters.AppComponent;
import ru.yandex.yandexcity.analytics.Analytics;

public class Utils2 {
    /**
     * Maps a font file name to its loaded Typeface for the life of the process. Entries are added
     * by loadTypeface and never removed. The map is a raw type, so each read needs a cast.
     */
    public static Map typefaceCache = new HashMap<String, Typeface>();

    /**
     * Returns null for a null or empty name, or when the asset cannot be created. Otherwise it
     * returns the cached font or loads it from the assets folder, whose path is a string resource
     * prefix plus filename.
     */
    public static Typeface loadTypeface(Context context, String filename) {
        Typeface font = null;

        if ((filename != null) && (filename.length() > 0)) {
            if (typefaceCache.containsKey(filename)) {
                font = (Typeface) typefaceCache.get(filename);
            } else {
                try {
                    font = Typeface.createFromAsset(
                        context.getAssets() , context.getString(R.string.gui__assetsFontPath) + filename);
                } catch (Exception e) {
                    Log.e("Utils", e.getLocalizedMessage());
                    // A failed load returns null before the put below, so the failure is not
                    // cached and a later call tries again.
                    return font;
                }
                typefaceCache.put(filename, font);
            }
        }

        return font;
    }

    /**
     * Reads the GuiTextView font attribute from the view's XML attributes. When the attribute is
     * missing, fontName is null and loadTypeface returns null, so the view keeps its current
     * typeface.
     */
    public static void applyTypefaceAttribute(AttributeSet attrs, TextView textView) {
        Context context = textView.getContext();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GuiTextView);
        String fontName = array.getString(R.styleable.GuiTextView_font);
        Typeface typeface = loadTypeface(context, fontName);
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
        // The TypedArray is recycled only after the font name has been read, because it must not
        // be used after recycle.
        array.recycle();
    }

    /**
     * Chooses the photo size to request from the screen density. HIGH and XHIGH both map to S, and
     * any other value, including densities above XXHIGH, falls back to M.
     */
    public static Image.Size getImageSize(int densityDpi) {
        switch (densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                return Image.Size.XXS;
            case DisplayMetrics.DENSITY_MEDIUM:
                return Image.Size.XS;
            case DisplayMetrics.DENSITY_HIGH:
                return Image.Size.S;
            case DisplayMetrics.DENSITY_XHIGH:
                return Image.Size.S;
            case DisplayMetrics.DENSITY_XXHIGH:
                return Image.Size.M;
        }
        return Image.Size.M;
    }

    /**
     * Returns true when an activity in the given package resolves the action. It only checks;
     * nothing is started.
     */
    private static boolean isActivityAvailable(Context context, String action, String packageName) {
        final Intent checkIntent = new Intent(action);
        checkIntent.setPackage(packageName);
        PackageManager pm = context.getPackageManager();
        return pm.resolveActivity(checkIntent, 0) != null;
    }

    /**
     * The caller's double coordinates arrive already cast to float and are sent as float extras,
     * so about seven significant digits survive (55.755826 stays close to 55.75583).
     */
    private static void launchRouteActivity(
        Context context, String action, String packageName,
        float lat1, float lon1, float lat2, float lon2)
    {
        Intent intent = new Intent(action);
        intent.setPackage(packageName);
        intent.putExtra("lat_from", lat1);
        intent.putExtra("lon_from", lon1);
        intent.putExtra("lat_to", lat2);
        intent.putExtra("lon_to", lon2);
        context.startActivity(intent);
    }

    /**
     * Logs an analytics event and then routes from the device's current position to the object.
     * The "installed" flag is computed only for the event; buildRouteInApp checks availability
     * again itself. The event name depends on whether the object is a toponym.
     */
    public static void buildRouteInExternalApp(Context context, GeoObject object, Location location, RouteApp app) {
        boolean isAppAvailable = false;
        if (app == RouteApp.Navi) {
            isAppAvailable = isActivityAvailable(context,
                "ru.yandex.yandexnavi.action.BUILD_ROUTE_ON_MAP",
                "ru.yandex.yandexnavi");
        } else if (app == RouteApp.Maps) {
            isAppAvailable = isActivityAvailable(context,
                "ru.yandex.yandexmaps.action.BUILD_ROUTE_ON_MAP",
                "ru.yandex.yandexmaps");
        } else if (app == RouteApp.Taxi) {
            isAppAvailable = isActivityAvailable(context,
                "ru.yandex.taxi.action.BUILD_TAXI_ROUTE",
                "ru.yandex.taxi");
        }

        Analytics.INSTANCE
            .logEvent(GeoObjectUtils.hasToponym(object) ? "toponym.make-route" : "place.make-route",
                new Pair<String, Object>("app", "Yandex." + app.name()),
                new Pair<String, Object>("installed", Boolean.toString(isAppAvailable)),
                new Pair<String, Object>("has_photo", Boolean.toString(GeoObjectUtils.hasPhotos(object))),
                new Pair<String, Object>("category", GeoObjectUtils.getCategoryName(object)),
                new Pair<String, Object>("oid", GeoObjectUtils.getOid(object)),
                new Pair<String, Object>("uri", GeoObjectUtils.getUri2(object)),
                new Pair<String, Object>("base", GeoObjectUtils.getMetadataType(object)),
                new Pair<String, Object>("name", object.getName())
        );

        // The destination is the center of the object's bounding box.
        Point point = GeometryUtils.centerOfBox(object.getBoundingBox());

        buildRouteInApp(context,
            (float) location.getPosition().getLatitude(),
            (float) location.getPosition().getLongitude(),
            (float) point.getLatitude(),
            (float) point.getLongitude(),
            app
        );
    }

    /**
     * For Navi, Maps and Taxi, this launches the app's route action when the app is installed, and
     * otherwise opens that app's market page with ACTION_VIEW. Any other RouteApp value does
     * nothing. Exceptions from startActivity are not caught here and reach the caller.
     */
    public static void buildRouteInApp(Context context,
                                           float lat1, float lon1, float lat2, float lon2, RouteApp app) {
        // This VIEW intent is used only on the market fallback branches.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (app == RouteApp.Navi) {
            boolean isNaviAvailable = isActivityAvailable(context,
                    "ru.yandex.yandexnavi.action.BUILD_ROUTE_ON_MAP",
                    "ru.yandex.yandexnavi");
            if (isNaviAvailable) {
                launchRouteActivity(context,
                        "ru.yandex.yandexnavi.action.BUILD_ROUTE_ON_MAP",
                        "ru.yandex.yandexnavi",
                        lat1, lon1, lat2, lon2);
            } else {
                intent.setData(Uri.parse("market://details?id=ru.yandex.yandexnavi"));
                context.startActivity(intent);
            }
        } else if (app == RouteApp.Maps) {
            boolean isMapsAvailable = isActivityAvailable(context,
                    "ru.yandex.yandexmaps.action.BUILD_ROUTE_ON_MAP",
                    "ru.yandex.yandexmaps");
            if (isMapsAvailable) {
                launchRouteActivity(context,
                        "ru.yandex.yandexmaps.action.BUILD_ROUTE_ON_MAP",
                        "ru.yandex.yandexmaps",
                        lat1, lon1, lat2, lon2);
            } else {
                intent.setData(Uri.parse("market://details?id=ru.yandex.yandexmaps"));
                context.startActivity(intent);
            }
        } else if (app == RouteApp.Taxi) {
            boolean isTaxiAvailable = isActivityAvailable(context,
                    "ru.yandex.taxi.action.BUILD_TAXI_ROUTE",
                    "ru.yandex.taxi");
            if (isTaxiAvailable) {
                launchRouteActivity(context,
                        "ru.yandex.taxi.action.BUILD_TAXI_ROUTE",
                        "ru.yandex.taxi",
                        lat1, lon1, lat2, lon2);
            } else {
                intent.setData(Uri.parse("market://details?id=ru.yandex.taxi"));
                context.startActivity(intent);
            }
        }
    }

    /**
     * Prefers Navi, then Maps. When neither is installed it still passes Navi, so buildRouteInApp
     * opens the Navi market page.
     */
    public static void buildRouteInDefaultApp(
        Context context, float lat1, float lon1, float lat2, float lon2)
    {
        boolean isNaviAvailable = isActivityAvailable(context,
            "ru.yandex.yandexnavi.action.BUILD_ROUTE_ON_MAP",
            "ru.yandex.yandexnavi");
        if (isNaviAvailable) {
            buildRouteInApp(context, lat1, lon1, lat2, lon2, RouteApp.Navi);
        } else {
            boolean isMapsAvailable = isActivityAvailable(context,
                "ru.yandex.yandexmaps.action.BUILD_ROUTE_ON_MAP",
                "ru.yandex.yandexmaps");
            if (isMapsAvailable) {
                buildRouteInApp(context, lat1, lon1, lat2, lon2, RouteApp.Maps);
            } else {
                buildRouteInApp(context, lat1, lon1, lat2, lon2, RouteApp.Navi);
            }
        }
    }

    /**
     * ACTION_DIAL only fills in the dialer and does not place the call. If no dialer exists, the
     * failure is logged instead of thrown.
     */
    public static void dialPhone(Context context, Phone phone) {
        try {
            Intent dialIntent = new Intent(Intent.ACTION_DIAL);
            dialIntent.setData(Uri.parse("tel:" + phone.getFormattedNumber()));
            context.startActivity(dialIntent);
        } catch (ActivityNotFoundException error) {
            Log.e("Utils", "Call phone failed", error);
        }
    }

    /**
     * Builds the share text from business metadata when it is present, otherwise from toponym
     * metadata with its balloon point coordinates, so business wins when both exist. If neither
     * exists, text stays null and nothing is sent.
     */
    public static void shareGeoObject(Context context, GeoObject object) {
        String text = null;
        BusinessObjectMetadata metadata =
            object.getMetadataContainer().getItem(BusinessObjectMetadata.class);
        ToponymObjectMetadata toponymObject =
            object.getMetadataContainer().getItem(ToponymObjectMetadata.class);
        if (metadata != null) {
            text = context.getString(
                R.string.action_sendBusiness,
                metadata.getName(),
                metadata.getOid(),
                metadata.getAddress().getFormattedAddress());
        } else if (toponymObject != null) {
            text = context.getString(
                R.string.action_sendGeo,
                toponymObject.getAddress().getFormattedAddress(),
                toponymObject.getToponymInfo().getBalloonPoint().getLatitude(),
                toponymObject.getToponymInfo().getBalloonPoint().getLongitude());
        }
        if ((text != null) && !text.isEmpty()) {
            try {
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, text);
                share.setType("text/plain");
                // With this flag, the share activity is cleared from the task when the task is
                // reset, for example when the app is relaunched from the launcher.
                share.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                context.startActivity(share);
            } catch (ActivityNotFoundException error) {
                Log.e("Utils", "Share failed", error);
            }
        }
    }

    /**
     * Chooses the share text the same way as shareGeoObject. It then compresses the bitmap to JPEG
     * at quality 100 and writes it to a fixed file in the external storage root, overwriting any
     * earlier one. If the write fails, the method returns without sharing. The file is written
     * even when the text turns out empty, but then no intent is sent.
     */
    public static void shareGeoObjectWithImage(Context context, GeoObject object, Bitmap bitmap) {
        String text = null;
        BusinessObjectMetadata metadata =
                object.getMetadataContainer().getItem(BusinessObjectMetadata.class);
        ToponymObjectMetadata toponymObject =
                object.getMetadataContainer().getItem(ToponymObjectMetadata.class);
        if (metadata != null) {
            text = context.getString(
                    R.string.action_sendBusiness,
                    metadata.getName(),
                    metadata.getOid(),
                    metadata.getAddress().getFormattedAddress());
        } else if (toponymObject != null) {
            text = context.getString(
                    R.string.action_sendGeo,
                    toponymObject.getAddress().getFormattedAddress(),
                    toponymObject.getToponymInfo().getBalloonPoint().getLatitude(),
                    toponymObject.getToponymInfo().getBalloonPoint().getLongitude());
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        // startImagePicker's camera output uses the same "temporary_file" name, so a capture and a
        // shared image overwrite each other.
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "temporary_file");
        try {
            file.createNewFile();
            FileOutputStream fo;
            fo = new FileOutputStream(file);
            try {
                fo.write(stream.toByteArray());
            } finally {
                // The stream is closed in finally even if the write throws, and either IOException
                // reaches the outer catch.
                fo.close();
            }
        } catch (IOException error) {
            Log.e("Utils", "Share failed", error);
            return;
        }
        if ((text != null) && !text.isEmpty()) {
            try {
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, text);
                // This file URI is rebuilt from the same directory and name that the bitmap was
                // written to.
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + Environment.getExternalStorageDirectory() +
                        File.separator + "temporary_file"));
                share.setType("image/jpeg");
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Wrapping the intent in createChooser shows the picker on every share, titled
                // "send".
                context.startActivity(Intent.createChooser(share, "send"));
            } catch (ActivityNotFoundException error) {
                Log.e("Utils", "Share failed", error);
            }
        }
    }

    /**
     * There is no catch here, so a URI with no handling activity throws ActivityNotFoundException
     * to the caller.
     */
    public static void openUri(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(uri));
        context.startActivity(intent);
    }

    /**
     * Builds a URL from title followed by the decoded parameter string resource, which is filled
     * with platform, version, uuid, token and locale. Each params entry is appended unencoded as
     * &key=value, so {"a":"1"} adds "&a=1", in the map's own iteration order. The result goes to
     * the tab keyed by the same title.
     */
    public static void loadUrlWithParams(Context context, AppComponent component, String title,
                                         String uuid, String oauthToken, Map<String, String> params) {
        AppInfo appInfo = AppInfo.getInstance(context);
        // Decoding runs after formatting, so any percent sequences or '+' characters inside uuid
        // or oauthToken are decoded too, and a '+' becomes a space.
        StringBuilder endUrl = new StringBuilder(title + URLDecoder.decode(context.getString(R.string.PARAM_STRING_URL,
                appInfo.getPlatform(), appInfo.getVersionName(), uuid, oauthToken,
                appInfo.getLocale())));
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                endUrl.append('&').append(e.getKey()).append('=').append(e.getValue());
            }
        }
        component.getFragmentNavigator().passArgsToTab(title, endUrl.toString());
    }

    public static void startAccountLogin(Activity activity) {
        final Intent intent = new Intent(activity, AccountListActivity.class);
        ConfigBuilder.putToIntent(ConfigGenerator.getConfig(), intent);
        // The caller's onActivityResult must handle request code 12321 to receive the login
        // result. The "auth" event is logged after the activity starts.
        activity.startActivityForResult(intent, 12321);
        ActionLogger.logEvent("auth");
    }

    public static void startVoiceRecognition(Activity activity) {
        Intent intent = new Intent(activity, RecognizerActivity.class);
        intent.putExtra("ru.yandex.speechkit.language", "ru-RU");
        intent.putExtra("ru.yandex.speechkit.model", "general");
        // The caller matches the recognition result by request code 1221. The extras select
        // Russian and the general model.
        activity.startActivityForResult(intent, 1221);
    }

    /**
     * id becomes the request code. A gallery pick returns its content URI in the result intent. A
     * camera capture is written to the fixed external file instead, so the caller reads it from
     * there.
     */
    public static void startImagePicker(Activity activity, boolean camera, int id) {
        Intent intent;
        if (!camera) {
            intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            activity.startActivityForResult(intent, id);
        } else {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File imageFileName = new File(Environment.getExternalStorageDirectory(), "temporary_file");
            Uri uri = Uri.fromFile(imageFileName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            activity.startActivityForResult(intent, id);
        }
    }

    /**
     * Uses the default time zone and locale, so the instant is kept but its calendar fields are
     * local.
     */
    private static Calendar toCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Parses ISO-style timestamps into a Calendar, or returns null when no pattern fits; a null
     * argument throws. A trailing Z selects UTC patterns, and anything else expects a numeric zone
     * such as +0300 after the seconds. Each branch first tries a pattern with whole seconds, then
     * a pattern with milliseconds. The milliseconds pattern accepts any fraction longer than three
     * digits once it is trimmed.
     */
    public static Calendar parseDateTime(String dateTime) {
        boolean utcInfo = dateTime.endsWith("Z");
        Calendar result = null;
        if (utcInfo) {
            try {
                SimpleDateFormat formatWithSecond = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                formatWithSecond.setTimeZone(TimeZone.getTimeZone("UTC"));
                result = toCalendar(formatWithSecond.parse(dateTime));
            } catch (ParseException errWithSecond) {
                try {
                    SimpleDateFormat formatWithMillis = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    formatWithMillis.setTimeZone(TimeZone.getTimeZone("UTC"));
                    formatWithMillis.setLenient(true);
                    // The regex keeps only the first three fraction digits, so "10:20:30.123456Z"
                    // is parsed as "10:20:30.123Z".
                    result = toCalendar(formatWithMillis.parse(dateTime.replaceFirst("(\\.\\d{3})\\d+", "$1")));
                } catch (ParseException errWithMillis) {
                    // Failure is only logged, and the method returns null.
                    Log.w("Utils", errWithMillis.getMessage());
                }
            }
        } else {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                result = toCalendar(format.parse(dateTime));
            } catch (ParseException errWithOutSecond) {
                try {
                    SimpleDateFormat formatWithMillis = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                    formatWithMillis.setLenient(true);
                    result = toCalendar(formatWithMillis.parse(dateTime.replaceFirst("(\\.\\d{3})\\d+", "$1")));
                } catch (ParseException errWithMillis) {
                    Log.w("Utils", errWithMillis.getMessage());
                }
            }
        }

        return result;
    }

    /**
     * Puts the time between updated and current into buckets. For example, 90 s gives "just now",
     * 12 min gives 12 minutes, 150 min gives 2 hours, 100 min gives an hour, 3 days gives days, 20
     * days gives 2 weeks, 29 days gives a month, and 32 days or more gives updated's long date. If
     * updated is later than current, the gap is negative and the result is "just now".
     */
    public static String formatRelativeTime(Context context, Plurals plurals,
                                            Calendar updated, Calendar current) {
        long dt = current.getTimeInMillis() - updated.getTimeInMillis();
        int minutes = (int) (dt / 1000 / 60);

        if (minutes < 2) {
            return context.getResources().getString(R.string.gui__justNow);
        } else if (minutes < 15) {
            // The count both selects the plural form and fills its placeholder.
            return plurals.formatQuantityString(R.plurals.gui__minutesPast, minutes, minutes);
        } else if (minutes < 60) {
            // Rounds down to a multiple of five, so 47 minutes shows as 45.
            final int a5minutes = (minutes / 5) * 5;
            return plurals.formatQuantityString(R.plurals.gui__minutesPast, a5minutes, a5minutes);
        } else if (minutes < 24 * 60) {
            // Integer division, so 119 minutes is one hour and takes the singular "an hour" text.
            final int hours = minutes / 60;
            if (hours < 2) {
                return context.getString(R.string.gui__anHourPast);
            } else {
                return plurals.formatQuantityString(R.plurals.gui__hoursPast, hours, hours);
            }
        } else if (minutes < 24 * 60 * 7) {
            final int days = minutes / 60 / 24;
            if (days < 2) {
                return context.getString(R.string.gui__aDayPast);
            } else {
                return plurals.formatQuantityString(R.plurals.gui__daysPast, days, days);
            }
        } else if (minutes < 24 * 60 * 28) {
            final int weeks = minutes / 60 / 24 / 7;
            if (weeks < 2) {
                return context.getString(R.string.gui__aWeekPast);
            } else {
                return plurals.formatQuantityString(R.plurals.gui__weeksPast, weeks, weeks);
            }
        } else if (minutes < 24 * 60 * 32) {
            return context.getString(R.string.gui__aMonthPast);
        } else {
            return DateFormat.getLongDateFormat(context).format(updated.getTime());
        }
    }

    /**
     * from and to are seconds after midnight, formatted in UTC so no offset shifts them. from *
     * 1000 is int arithmetic, so inputs must stay below 2147483; day offsets up to 172800 fit
     * easily. In 24-hour mode, from uses HH (00–23) and to uses kk (01–24), so an end of 86400
     * shows as 24:00 instead of 00:00.
     */
    public static String formatTimeRange(Context context, int from, int to) {
        final TimeZone timeZone = TimeZone.getTimeZone("UTC");
        SimpleDateFormat fromFormat = new SimpleDateFormat();
        fromFormat.setTimeZone(timeZone);
        Calendar fromTime = Calendar.getInstance(timeZone);
        fromTime.setTimeInMillis(from * 1000);

        SimpleDateFormat toFormat = new SimpleDateFormat();
        toFormat.setTimeZone(timeZone);
        Calendar toTime = Calendar.getInstance(timeZone);
        toTime.setTimeInMillis(to * 1000);

        if (DateFormat.is24HourFormat(context)) {
            fromFormat.applyPattern("HH:mm");
            toFormat.applyPattern("kk:mm");
            return context.getString(R.string.timerange, fromFormat.format(fromTime.getTime()),
                    toFormat.format(toTime.getTime()));
        } else {
            fromFormat.applyPattern("h:mm");
            toFormat.applyPattern("h:mm");

            // The AM/PM marker is chosen by HOUR_OF_DAY / 12, 0 for AM and 1 for PM. For example,
            // 32400 gives "9:00" plus the AM marker.
            StringBuilder fromTimeDisplay = new StringBuilder(fromFormat.format(fromTime.getTime()))
                    .append(DateUtils.getAMPMString(fromTime.get(Calendar.HOUR_OF_DAY) / 12));
            StringBuilder toTimeDisplay = new StringBuilder(toFormat.format(toTime.getTime()));
            // An end time of exactly 00:00, such as to = 0 or 86400, gets the PM marker, so a
            // range ending at midnight reads as 12:00 PM.
            if ((toTime.get(Calendar.HOUR_OF_DAY) == 0) && (toTime.get(Calendar.MINUTE) == 0)) {
                toTimeDisplay.append(DateUtils.getAMPMString(1));
            } else {
                toTimeDisplay.append(DateUtils.getAMPMString(toTime.get(Calendar.HOUR_OF_DAY) / 12));
            }
            return context.getString(R.string.timerange, fromTimeDisplay.toString(),
                    toTimeDisplay.toString());
        }
    }

    /**
     * Uses the same seconds-after-midnight convention and UTC calendar as formatTimeRange. The
     * English locale makes the marker AM or PM, so 66600 gives "18:30" or "6:30 PM", and 86400
     * gives "0:00" in 24-hour mode.
     */
    public static String formatTime(Context context, int time) {
        final TimeZone timeZone = TimeZone.getTimeZone("UTC");
        SimpleDateFormat format = new SimpleDateFormat("", Locale.ENGLISH);
        format.setTimeZone(timeZone);
        Calendar c = Calendar.getInstance(timeZone);
        c.setTimeInMillis(time * 1000);
        if (DateFormat.is24HourFormat(context)) {
            format.applyPattern("H:mm");
        } else {
            format.applyPattern("h:mm a");
        }
        return format.format(c.getTime());
    }

    /**
     * day is a Calendar.DAY_OF_WEEK value from 1 to 7, so Sunday tests bit 0 and Saturday tests
     * bit 6 of the availability days mask. Returns the first availability covering that day with
     * at least one time range, or null.
     */
    public static Availability findAvailabilityForDay(WorkingHours workingHours,
                                                       int day) {
        int mask = 1 << (day - 1);
        for (Availability availability : workingHours.getAvailabilities()) {
            if (((availability.getDays() & mask) == mask) &&
                (availability.getTimeRanges().size() > 0)) {
                return availability;
            }
        }
        return null;
    }

    public static String toDisplayHost(String url) {
        String result = url;
        try {
            String scheme = new URL(url).getProtocol();
            result = result.replaceFirst("^" + scheme + "://", "");
            result = result.replaceFirst("^[wW]+\\.", "");
        } catch (MalformedURLException ignore) {}

        return result;
    }

    /**
     * Returns a two-element array: the status text, then a Boolean saying whether the place is
     * open now. It uses the device's local date and time. A day that is closed gives false. A
     * 24-hour first range gives true. Otherwise the current time is compared with today's ranges,
     * and if it is past all of them, tomorrow's opening time is shown.
     */
    public static Object[] getWorkingStatus(Context context, WorkingHours workingHours) {
        Calendar currentDateTime = Calendar.getInstance();
        int day = currentDateTime.get(Calendar.DAY_OF_WEEK);
        Availability today = findAvailabilityForDay(workingHours, day);
        if ((today == null) || today.getTimeRanges().isEmpty()) {
            return new Object[] { context.getString(R.string.state_workTimeClosed), false };
        } else {
            TimeRange firstRange = today.getTimeRanges().get(0);
            if ((firstRange.getIsTwentyFourHours() != null) && (firstRange.getIsTwentyFourHours())) {
                return new Object[] { context.getString(R.string.state_workTimeOpen24), true };
            } else {
                long timeNow = currentDateTime.getTimeInMillis();
                Calendar zero = Calendar.getInstance();
                zero.set(Calendar.HOUR_OF_DAY, 0);
                zero.set(Calendar.MINUTE, 0);
                zero.set(Calendar.SECOND, 0);
                zero.set(Calendar.MILLISECOND, 0);
                // Seconds since local midnight, on the same scale as the range bounds, so 14:30
                // gives 52200.
                long nowSeconds = (timeNow - zero.getTimeInMillis()) / 1000;


                for (TimeRange timeRange : today.getTimeRanges()) {
                    Integer from = timeRange.getFrom();
                    Integer to = timeRange.getTo();
                    // a range ending after midnight continues into the next day
                    if (to < from) {
                        // For a range of 72000 to 7200 (20:00 to 02:00), to becomes 93600, so
                        // 23:00 (82800) counts as open.
                        to += 60*60*24;
                    }
                    // Ranges are checked in list order, and the first range that starts after now
                    // produces "opens at" with its start time.
                    if (nowSeconds < from) {
                        return new Object[] {
                            String.format(context.getString(R.string.state_openUtil),
                                formatTime(context, from)),
                            false
                        };
                    } else if (nowSeconds < to) {
                        // to may exceed 86400 after the wrap. formatTime's UTC calendar rolls it
                        // over, so 93600 displays as "2:00".
                        return new Object[] {
                            String.format(context.getString(R.string.state_nowClosed),
                                    formatTime(context, to)),
                            true
                        };
                    }
                }
                // After Saturday (7) the next day wraps to Sunday (1). Both the closed-tomorrow
                // and 24-hour-tomorrow cases return the same literal resource id with false.
                Availability tommorow = findAvailabilityForDay(workingHours, (day < 7) ? day + 1 : 1);
                if ((tommorow == null) || tommorow.getTimeRanges().isEmpty()) {
                    return new Object[] { context.getString(2131165760), false };
                } else {
                    TimeRange tommorowFirstRange = tommorow.getTimeRanges().get(0);
                    if ((tommorowFirstRange.getIsTwentyFourHours() != null) && (tommorowFirstRange.getIsTwentyFourHours())) {
                        return new Object[] { context.getString(2131165760), false };
                    } else {
                        return new Object[] {
                            String.format(context.getString(R.string.state_openUtil),
                                formatTime(context, tommorowFirstRange.getFrom())),
                            false
                        };
                    }
                }
            }
        }
    }

    /**
     * Caps at "10" without a decimal and otherwise rounds to one decimal place. For example, 7.46
     * becomes 74.6, rounds to 75 and gives "7.5", and 8 gives "8.0".
     */
    public static String formatRating(double rating) {
        if (rating >= 10.0) {
            return String.valueOf(10);
        }
        double scale = Math.pow(10, 1);
        return String.valueOf(Math.round(rating * scale) / scale);
    }

    /**
     * A rating of 8 or more gets the green icon, and anything lower gets the red one.
     */
    public static Drawable getRatingDrawable(final Resources resources, float rating) {
        if (rating >= 8) {
            return resources.getDrawable(R.drawable.ic_assessment_green);
        }

        return resources.getDrawable(R.drawable.ic_assessment_red);
    }

    /**
     * Uses the same threshold of 8 as getRatingDrawable, and returns fully opaque colors.
     */
    public static int getRatingColor(float rating) {
        if (rating >= 8) {
            return Color.argb(255, 102, 76, 14);
        }

        return Color.argb(255, 102, 102, 102);
    }

    public static void appendSpan(
        SpannableStringBuilder builder,
        CharSequence sequence,
        Object span
    ) {
        // The span covers exactly the newly appended text, and EXCLUSIVE_EXCLUSIVE keeps later
        // appends from extending it. An empty sequence gives a zero-length span.
        int spanStart = builder.length();
        builder.append(sequence);
        builder.setSpan(span, spanStart, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Applies a radius-25 intrinsic blur and returns a new bitmap of the same size and config,
     * leaving the input untouched. The intrinsic accepts only U8 or U8_4 elements, so the input
     * must be ALPHA_8 or ARGB_8888. A RenderScript context is created and destroyed on each call.
     */
    public static Bitmap blurBitmap(Context context, Bitmap image) {
        long startTime = System.currentTimeMillis();
        Log.w("getBlurImage", String.valueOf(System.currentTimeMillis() - startTime));
        RenderScript rs = RenderScript.create(context);
        Allocation allocationIn = Allocation.createFromBitmap(rs,
                image);
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(rs,
                allocationIn.getElement());
        scriptIntrinsicBlur.setRadius(25f);
        scriptIntrinsicBlur.setInput(allocationIn);

        Bitmap outBitmap = Bitmap.createBitmap(image.getWidth(),
                image.getHeight(), image.getConfig());
        Allocation allocationOut = Allocation.createFromBitmap(rs,
                outBitmap);
        scriptIntrinsicBlur.forEach(allocationOut);
        allocationOut.copyTo(outBitmap);

        rs.destroy();

        Log.w("getBlurImage", String.valueOf((System
                .currentTimeMillis() - startTime)) + " ");
        return outBitmap;
    }

    /**
     * Draws the view at its current size into an ARGB_8888 bitmap. The view must already be laid
     * out, because a zero width or height makes createBitmap throw.
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Joins the lines and drops the line breaks, so "a\nb" becomes "ab", and an empty stream gives
     * "". The default charset is used, and the stream is closed after a successful read.
     */
    public static String readStream(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));

        String buffer = "";
        String line;
        while ((line = reader.readLine()) != null) {
            buffer += line;
        }
        is.close();
        return buffer;
    }

    /**
     * Bolds the first case-insensitive match of substring. For example, ("Coffee House", "house")
     * bolds characters 7 to 12. A null or empty substring, or no match, returns the text without
     * styling.
     */
    public static SpannableString boldSubstring(String str, String substring) {
        SpannableString spannable = new SpannableString(str);
        if ((substring != null) && !substring.isEmpty()) {
            final int start = str.toLowerCase().indexOf(substring.toLowerCase());
            if (start >= 0) {
                spannable.setSpan(new StyleSpan(Typeface.BOLD), start, start + substring.length(),
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * Copies the bytes from index 0 up to the current position, meaning the bytes written so far.
     * It leaves the position at the old size. A buffer already flipped has position 0 and gives an
     * empty array.
     */
    public static byte[] toByteArray(ByteBuffer byteBuffer) {
        int size = byteBuffer.position();
        byteBuffer.position(0);
        byte[] byteArray = new byte[size];
        byteBuffer.get(byteArray);
        return byteArray;
    }

    public static Vote ratingToVote(float rating) {
        // Ratings of 2.5 or below map to NEGATIVE, so 2.5 is negative and 3 is positive.
        return rating <= 2.5 ? Vote.NEGATIVE : Vote.POSITIVE;
    }
}
