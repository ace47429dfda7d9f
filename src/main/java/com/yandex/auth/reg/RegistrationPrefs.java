/*
 * Keeps the registration form's state in SharedPreferences under fixed "registration.form.*" keys,
 * one small static helper per value, and each write calls commit at once. String lists are stored
 * as a count under the list key plus one entry per index under key+i, written by saveList and read
 * back or deleted by loadList and removeList. The *FromResult methods copy data from server
 * responses, but only when the response status is OK. Otherwise the previously stored value stays.
 * It also reads the phone number and operator name through TelephonyManager, only when the phone
 * permission check passes, and builds the EULA text as HTML.
 */
package com.yandex.auth.reg;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.R;
import com.yandex.auth.reg.data.CountryData;
import com.yandex.auth.reg.data.HintQuestion;
import com.yandex.auth.reg.data.HintQuestionsResponse;
import com.yandex.auth.reg.data.LanguageResponse;
import com.yandex.auth.reg.data.ResultStatus;
import com.yandex.auth.reg.data.TrackIdResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class RegistrationPrefs {

    /**
     * Lower-case language codes that setDisplayLanguage keeps as they are. Any other code is
     * stored as "en".
     */
    private static Set<String> supportedLanguages = new HashSet<String>(Arrays.asList("ru", "en", "tr", "uk"));

    /**
     * Does not commit; the caller commits the editor. A null list writes nothing, so entries
     * already stored under the key stay. Example: key "k" and ["a","b"] give k=2, k0="a", k1="b".
     * If a shorter list replaces a longer one, old entries above the new count are left behind,
     * but loadList never reads them because it stops at the stored count.
     */
    private static void saveList(SharedPreferences.Editor editor, String key, List<String> list) {
        if (list != null) {
            int i = 0;
            editor.putInt(key, list.size());
            for (String item : list) {
                editor.putString(key + i, item);
                i++;
            }
        }
    }

    /**
     * A missing count defaults to 0, which gives an empty list rather than null. A missing item
     * under key+i comes back as "", so the list length always equals the stored count.
     */
    public static ArrayList<String> loadList(SharedPreferences preferences, String key) {
        int length = preferences.getInt(key, 0);
        ArrayList<String> list = new ArrayList<String>(length);
        for (int i = 0; i < length; i++) {
            list.add(preferences.getString(key + i, ""));
        }
        return list;
    }

    /**
     * The count has to be read before the editor removes it, because it decides which key+i
     * entries are deleted. Everything is removed in a single commit.
     */
    public static void removeList(SharedPreferences preferences, String key) {
        int length = preferences.getInt(key, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        for (int i = 0; i < length; i++) {
            editor.remove(key + i);
        }
        editor.commit();
    }


    /**
     * Устанавливает язык в хранилище настроек.
     * Неподдерживаемый язык заменяется на "en".
     *
     * @param preferences настройки
     * @param lang        язык
     */
    public static void setDisplayLanguage(SharedPreferences preferences, String lang) {
        // A null language becomes "", which is not in the supported set, so it is stored as "en".
        // Lower-casing with Locale.US keeps the result independent of the device locale. Example:
        // "TR" becomes "tr" and is kept, while "de" is saved as "en".
        if (lang == null) {
            lang = "";
        }
        lang = lang.toLowerCase(Locale.US);
        if (supportedLanguages.contains(lang)) {
            preferences.edit()
                    .putString("registration.form.display_language", lang)
                    .commit();
        } else {
            preferences.edit()
                    .putString("registration.form.display_language", "en")
                    .commit();
        }
    }


    /**
     * Загружает список таблиц id-значение
     *
     * @return значения
     */
    public static List<HintQuestion> loadIdValuePairs(SharedPreferences preferences, String key) {
        // Reads the layout written by saveHintQuestionsFromResult when given the same key,
        // "registratinon.form.hint.questions". The count is stored under the key, ids under
        // key+"_id"+i (default 0) and texts under key+"_value"+i (default null).
        int searialized_length = preferences.getInt(key, 0);

        List<HintQuestion> result = new ArrayList<HintQuestion>(searialized_length);

        for (int i = 0; i < searialized_length; i++) {
            int id = preferences.getInt(key + "_id" + i, 0);
            String value = preferences.getString(key + "_value" + i, null);

            HintQuestion inn = new HintQuestion(id, value);
            result.add(inn);
        }
        return result;
    }

    /**
     * @param activity акттивити, для которой подготовлен текст
     * @return соглашение об использовании сервисов в HTML
     */
    public static Spanned getEulaText(Activity activity) {
        // The reg_account_eula_next string is used as a format with one %s. The user-agreement
        // text is wrapped in an anchor that points at the URL resource, put into that slot, and
        // the whole string is turned into a Spanned by Html.fromHtml.
        Resources res = activity.getResources();

        String eulaNext = res.getString(R.string.reg_account_eula_next);
        String userAgreement = res.getString(R.string.reg_account_eula_user_agreement);

        userAgreement = String.format("<a href='%s'>%s</a>",
                res.getString(R.string.reg_account_eula_user_agreement_url),
                userAgreement);

        return Html.fromHtml(String.format(eulaNext, userAgreement));
    }

    /**
     * Returns null when the phone permission check fails. Otherwise it returns whatever
     * getLine1Number reports, which can also be null or empty.
     */
    public static String getPhoneNumber(Activity activity) {
        String result = null;
        PackageManager pm = activity.getPackageManager();
        String packageName = activity.getPackageName();
        if (AuthenticatorUiUtils.hasPhonePermission(pm, packageName)) {
            TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(
                    Context.TELEPHONY_SERVICE);
            result = telephonyManager.getLine1Number();
        }
        return result;
    }

    /**
     * An empty operator name is turned into null, so callers only need to check for null.
     */
    public static String getOperatorName(Context context) {
        String result = null;
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        if (AuthenticatorUiUtils.hasPhonePermission(pm, packageName)) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            result = telephonyManager.getNetworkOperatorName();
            if (TextUtils.isEmpty(result)) {
                result = null;
            }
        }
        return result;
    }

    public static void saveTrackIdFromResult(SharedPreferences prefs, TrackIdResult result) {
        // A failed track request leaves the previously stored track id unchanged.
        if (result.getStatus() == ResultStatus.OK) {
            String track = result.trackId;

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("registration.form.track_id", track);
            editor.commit();
        }
    }

    /**
     * Сохраняет track в хранилище настроек
     *
     * @param preferences - настройки
     * @param track       - track
     */
    public static void saveTrackId(SharedPreferences preferences, String track) {
        // Writes the same key as saveTrackIdFromResult, but with no status check, so a null track
        // removes the stored value.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("registration.form.track_id", track);
        editor.commit();
    }

    /**
     * Сохрняет в настройки строку с языками, найденным по track'у
     *
     * @param result - ответ ручки language_suggest
     */
    public static void saveLanguageFromResult(SharedPreferences prefs, LanguageResponse result) {
        // The suggested language goes under "registration.form.language", which is a different key
        // from the display language written by setDisplayLanguage.
        if (result.getStatus() == ResultStatus.OK) {
            String language = result.language;

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("registration.form.language", language);
            editor.commit();
        }
    }

    /**
     * Возвращает список всех стран из предпочтений
     *
     * @param prefs - предпочтения
     * @return - список стран
     */
    public static List<String> loadCountries(SharedPreferences prefs) {
        return loadList(prefs, "registration.form.country");
    }

    /**
     * Возвращает первую страну в списке стран.
     *
     * @param prefs - предпочтения
     * @return первая страна в списке стран или null, если список пуст
     */
    public static String loadFirstCountry(SharedPreferences prefs) {
        String result;
        // Reads the list that saveCountriesFromResult stored. An empty or never-saved list gives
        // null instead of throwing on get(0).
        List<String> countries = RegistrationPrefs.loadList(prefs, "registration.form.country");
        if (countries.size() != 0) {
            result = countries.get(0);
        } else {
            result = null;
        }
        return result;
    }


    /**
     * Сохраняет список стран в общие настройки.
     *
     * @param response - ответ ручки country_suggest
     */
    public static void saveCountriesFromResult(SharedPreferences prefs, CountryData response) {
        // If the response status is OK but countries is null, saveList writes nothing, so the old
        // country list survives this commit.
        if (response.getStatus() == ResultStatus.OK) {
            SharedPreferences.Editor editor = prefs.edit();
            saveList(editor, "registration.form.country", response.countries);
            editor.commit();
        }
    }

    /**
     * сохранить список вопросов и их id в настройки
     *
     * @param prefs    - настройки
     * @param response - ответ ручки со списком вопросов
     */
    public static void saveHintQuestionsFromResult(SharedPreferences prefs, HintQuestionsResponse response) {

        // A non-OK response leaves the stored questions as they were. A null question list commits
        // an editor with no changes.
        if (response.getStatus() == ResultStatus.OK) {

            List<HintQuestion> questions = response.questions;
            SharedPreferences.Editor editor = prefs.edit();

            if (questions != null) {
                final int questionsNumber = questions.size();

                // The count is written first and bounds loadIdValuePairs, so entries left over
                // from a longer earlier list are not read.
                editor.putInt("registratinon.form.hint.questions", questions.size());
                for (int i = 0; i < questionsNumber; i++) {
                    HintQuestion question = questions.get(i);
                    editor.putInt("registratinon.form.hint.questions_id" + i, question.id);
                    editor.putString("registratinon.form.hint.questions_value" + i, question.text);
                }
            }
            editor.commit();
        }
    }

    public static Integer getQuestionCode(SharedPreferences preferences) {
        // Reads the code stored by saveQuestionAnswer. -1 means none was stored and 99 means the
        // user wrote their own question; both give null. Example: a stored 3 returns 3, while a
        // stored 99 returns null and the text comes from getCustomQuestion.
        Integer qCode = preferences.getInt("registration.form.question.code", -1);
        // 99 - код своего вопроса
        if (qCode == -1 || qCode == 99) {
            return null;
        }
        return qCode;
    }

    public static String getCustomQuestion(SharedPreferences preferences) {
        // The default is 0, not 99, so a missing code returns null. Text is returned only when the
        // stored code is exactly 99.
        Integer code = preferences.getInt("registration.form.question.code", 0);
        if (code == 99) {
            return preferences.getString("registration.form.question.custom", null);
        }
        return null;
    }

    /**
     * @return true, если это восстановление по вопросу
     */
    public static boolean isQuestionRecovery(SharedPreferences preferences) {
        // When no recovery type is stored, it counts as "phone". Only the exact string "question"
        // returns true.
        return preferences.getString("registration.form.recovery.type", "phone")
                .equals("question");
    }

    /**
     * @return true если это свой вопрос
     */
    public static boolean isCustomQuestion(SharedPreferences preferences) {
        // The default 98 differs from 99, so a missing code returns false.
        return 99 ==
                preferences.getInt("registration.form.question.code", 98);
    }

    /**
     * записывает в настройки тип восстановления
     */
    public static void saveRecoveryType(SharedPreferences preferences, String type) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("registration.form.recovery.type", type);
        editor.commit();
    }

    /**
     * Сохраняем логин
     *
     * @param preferences - хранилище настроек
     * @param login       - логин
     */
    public static void saveLogin(SharedPreferences preferences, String login) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("registration.form.login", login);
        editor.commit();
    }

    /**
     * Writes name and login in one commit, so the three values are always updated together.
     */
    public static void saveNameAndLogin(SharedPreferences preferences, String firstname, String lastname, String login) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("registration.form.first_name", firstname);
        editor.putString("registration.form.last_name", lastname);
        editor.putString("registration.form.login", login);
        editor.commit();
    }

    /**
     * A null list writes nothing and leaves earlier suggestions stored. Use clearLoginSuggestions
     * to drop them.
     */
    public static void saveLoginSuggestions(SharedPreferences preferences, List<String> suggestions) {
        SharedPreferences.Editor editor = preferences.edit();
        saveList(editor, "registration.form.login.suggestions", suggestions);
        editor.commit();
    }

    public static void clearLoginSuggestions(SharedPreferences preferences) {
        removeList(preferences, "registration.form.login.suggestions");
    }

    /**
     * Сохраняем пароль
     *
     * @param preferences - хранилище настроек
     * @param password    - пароль
     */
    public static void savePassword(SharedPreferences preferences, String password) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("registration.form.password", password);
        editor.commit();
    }


    /**
     * Сохраняем повторный пароль
     *
     * @param preferences    - хранилище настроек
     * @param retypePassword - пароль
     */
    public static void saveRetypePassword(SharedPreferences preferences, String retypePassword) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("registration.form.retype_password", retypePassword);
        editor.commit();
    }

    /**
     * сохраняем id вопроса
     *
     * @param preferences   - настройки
     * @param question_code - id вопроса
     */
    public static void saveQuestion(SharedPreferences preferences, int question_code) {
        SharedPreferences.Editor editor = preferences.edit();
        // Stored under "registration.form.question". The question getters in this class read
        // "registration.form.question.code", which is written by saveQuestionAnswer.
        editor.putInt("registration.form.question", question_code);
        editor.commit();
    }

    /**
     * Сохранение вопроса и ответа в хранилище настроечек
     *
     * @param prefs            - хранилище настроечек
     * @param question_code    - код вопроса
     * @param custom_question  - вопрос в том случае, когда был введен свой вопрос
     * @param user_hint_answer - ответ
     */
    public static void saveQuestionAnswer(SharedPreferences prefs, int question_code,
                                          String custom_question,
                                          String user_hint_answer) {
        // Code, custom question and answer go into one commit. A null custom_question or answer
        // removes that key, because SharedPreferences.Editor treats putString with null as a
        // remove.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("registration.form.question.code", question_code);
        editor.putString("registration.form.question.custom", custom_question);
        editor.putString("registration.form.answer", user_hint_answer);
        editor.commit();
    }


    /**
     * @param preferences - хранилище настроек
     * @param phone       - номер телефона
     */
    public static void savePhone(SharedPreferences preferences, String phone) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("registration.form.phone", phone);
        editor.commit();
    }

    public static String getPhone(SharedPreferences preferences) {
        // Returns "" rather than null when no phone has been saved.
        return preferences.getString("registration.form.phone", "");
    }


    /**
     * Сохранить тип регистрации
     *
     * @param registrationType - тип регистрации
     */
    public static void saveRegistrationType(SharedPreferences prefs, String registrationType) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("registration.type", registrationType);
        edit.commit();
    }

    public static void clearRegistrationType(SharedPreferences prefs) {
        SharedPreferences.Editor edit = prefs.edit();
        // Removes the key instead of storing an empty value, so later reads get their default.
        edit.remove("registration.type");
        edit.commit();
    }

    /**
     * Saving a new captcha key also removes the stored captcha response in the same commit, so an
     * answer typed for the previous captcha is never kept with the new key.
     */
    public static void saveCaptchaKey(SharedPreferences prefs, String captchaKey) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("registration.form.captcha.key", captchaKey);
        editor.putString("registration.form.captcha.response", null);
        editor.commit();
    }

    public static void saveCaptchaResponse(SharedPreferences prefs, String response) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("registration.form.captcha.response", response);
        editor.commit();
    }

    public static void savePhoneCode(SharedPreferences prefs, String code) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("registration.form.phone.code", code);
        editor.commit();
    }

    public static void clearRetailToken(SharedPreferences prefs) {
        // After this call getRetailToken returns null until saveRetailToken runs again.
        prefs.edit()
                .remove("registration.form.retail_token")
                .commit();
    }

    /**
     * Сохранение retail token в настройки
     *
     * @param prefs - настройки
     * @param token - retail token
     */
    public static void saveRetailToken(SharedPreferences prefs, String token) {
        prefs.edit()
                .putString("registration.form.retail_token", token)
                .commit();
    }


    /**
     * Загрузка retail token из настроек
     *
     * @param prefs - настройки
     * @return - retail token
     */
    public static String getRetailToken(SharedPreferences prefs) {
        // Returns null when no token has been saved or after clearRetailToken.
        return prefs.getString("registration.form.retail_token", null);
    }

    /**
     * Uses the same key as saveNameAndLogin, so either call overwrites the other's first name.
     */
    public static void saveFirstName(SharedPreferences prefs, String firstName) {
        prefs.edit().putString("registration.form.first_name", firstName).commit();
    }

    /**
     * Uses the same key as saveNameAndLogin, so either call overwrites the other's last name.
     */
    public static void saveLastName(SharedPreferences prefs, String lastName) {
        prefs.edit().putString("registration.form.last_name", lastName).commit();
    }
}
