/*
 * Runs one registration API call on a background thread after making sure its prerequisite values
 * are stored in the registration preferences. doInBackground calls loadData, which may first wait
 * for another task, then builds a fresh RegistrationApi. It walks the keys from getPrefKeys,
 * fetching and saving each one that is missing. If a step fails, its status, exception and errors
 * are copied into the result object made from the constructor's class and returned; otherwise the
 * subclass's createResult makes the real call, and subclasses deliver the returned object in
 * onPostExecute.
 */
package com.yandex.auth.reg.tasks;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.account.RequestParams;
import com.yandex.auth.reg.RegistrationApi;
import com.yandex.auth.reg.RegistrationPrefs;
import com.yandex.auth.reg.data.ApiResponse;
import com.yandex.auth.reg.data.CompleteTrackResponse;
import com.yandex.auth.reg.data.CountryData;
import com.yandex.auth.reg.data.HintQuestionsResponse;
import com.yandex.auth.reg.data.LanguageResponse;
import com.yandex.auth.reg.data.LoginResponse;
import com.yandex.auth.reg.data.ResultStatus;
import com.yandex.auth.reg.data.TrackIdResult;
import com.yandex.auth.util.CommonUtils;

import java.util.concurrent.TimeUnit;

public abstract class RegistrationTask extends AsyncTask {
    /**
     * Rebuilt in loadData on every run, so getApi returns null until doInBackground reaches that
     * point.
     */
    protected RegistrationApi api;
    /**
     * Another task this one may wait on before loading; null means no wait.
     */
    private AsyncTask waitTask;
    protected AmConfig config;
    /**
     * Source of the callback that subclasses notify in onPostExecute; TokenTask passes null.
     */
    protected TaskContext context;
    /**
     * Instance of the constructor's class, reused to report a failed prerequisite step. It is null
     * if that class could not be instantiated.
     */
    private ApiResponse result;

    static {
        CommonUtils.getClassName(RegistrationTask.class);
    }

    /**
     * Runs off the main thread. loadData returns null when the task was cancelled before the API
     * stage.
     */
    @Override
    protected Object doInBackground(Object[] objects) {
        Object result2 = loadData();
        return result2;
    }

    /**
     * cls needs an accessible no-argument constructor. InstantiationException and
     * IllegalAccessException are swallowed and leave result null, and a class that is not an
     * ApiResponse throws ClassCastException from the cast.
     */
    public RegistrationTask(Class cls, AsyncTask asyncTask, TaskContext context,
            AmConfig amConfig) {
        waitTask = asyncTask;
        config = amConfig;
        this.context = context;
        try {
            result = (ApiResponse) cls.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
        }
    }

    private ApiResponse loadData() {
        // Give the preceding task a short time to finish first
        if (waitTask != null && AsyncTask.Status.RUNNING.equals(waitTask.getStatus())) {
            try {
                if (!isCancelled()) {
                    waitTask.get(2000L, TimeUnit.MILLISECONDS);
                }
            } catch (Exception e) {
            }
        }
        ApiResponse response;
        // A cancellation seen here returns null without any network call.
        if (!isCancelled()) {
            // A new RegistrationApi is built from config on each run; the local variable below
            // refers to the same object.
            api = new RegistrationApi(config);
            RegistrationApi api = this.api;
            boolean failed;
            // A null from getPrefKeys, as in TokenTask and XTokenTask, means there are no
            // prerequisites, so createResult runs directly.
            if (getPrefKeys() != null) {
                // Load every prerequisite missing from the preferences; stop at the first failure
                String[] keys = getPrefKeys();
                SharedPreferences preferences = AuthenticatorUiUtils.getRegistrationPrefs();
                new RegistrationSteps();
                int length = keys.length;
                int index = 0;
                ApiResponse stepResult;
                // Each iteration handles one key. A failed step breaks out with stepResult holding
                // that step's response, and running past the last key sets stepResult to null to
                // mean all succeeded. Stored keys and unrecognised keys are skipped. For example,
                // with keys track_id and language and only the language stored, one track-id
                // request runs: on failure the loop stops with that TrackIdResult, otherwise it
                // ends with null.
                while (true) {
                    if (index >= length) {
                        stepResult = null;
                        break;
                    }
                    String key = keys[index];
                    if (key.equals("registration.form.track_id")) {
                        if (!preferences.contains("registration.form.track_id")) {
                            // When registration.type is retail, a complete-type track is opened
                            // with the retail token and the login for that token is fetched,
                            // instead of requesting a new track id.
                            if ("retail".equals(preferences.getString("registration.type", null))) {
                                String token = RegistrationPrefs.getRetailToken(preferences);
                                CompleteTrackResponse trackRequest = new CompleteTrackResponse();
                                RequestParams trackParams = new RequestParams();
                                trackParams.add("token", token);
                                trackParams.add("track_type", "complete");
                                // Both the track request and the login request are sent before
                                // either status is checked.
                                CompleteTrackResponse trackResponse = (CompleteTrackResponse) api.new HttpPoster()
                                        .execute(trackRequest, api.trackUrl, trackParams);
                                stepResult = trackResponse;
                                LoginResponse loginRequest = new LoginResponse();
                                RequestParams loginParams = new RequestParams();
                                loginParams.add("token", token);
                                LoginResponse loginResponse = (LoginResponse) api.new HttpPoster()
                                        .execute(loginRequest, api.loginUrl, loginParams);
                                // A track failure is reported first; a login failure is reported
                                // only when the track succeeded.
                                if (trackResponse.getStatus() != ResultStatus.OK) {
                                    break;
                                }
                                if (loginResponse.getStatus() != ResultStatus.OK) {
                                    stepResult = loginResponse;
                                    break;
                                }
                                // Login and track id are saved only after both calls returned OK.
                                RegistrationPrefs.saveLogin(preferences, loginResponse.login);
                                RegistrationPrefs.saveTrackId(preferences, trackResponse.trackId);
                            } else {
                                TrackIdResult trackIdResult = RegistrationSteps.requestTrackId(api);
                                stepResult = trackIdResult;
                                // saveTrackIdFromResult is called whatever the status; the status
                                // check comes after it.
                                RegistrationPrefs.saveTrackIdFromResult(preferences, trackIdResult);
                                if (trackIdResult.getStatus() != ResultStatus.OK) {
                                    break;
                                }
                            }
                        }
                    } else if (key.equals("registration.form.language")) {
                        if (!preferences.contains("registration.form.language")) {
                            LanguageResponse languageResponse = RegistrationSteps.requestLanguage(api);
                            stepResult = languageResponse;
                            // As with the track id, the save call runs before the status check.
                            RegistrationPrefs.saveLanguageFromResult(preferences, languageResponse);
                            if (languageResponse.getStatus() != ResultStatus.OK) {
                                break;
                            }
                        }
                    } else if (key.equals("registration.form.country")) {
                        if (!preferences.contains("registration.form.country")) {
                            // The country request needs a track id, so one is requested and saved
                            // first when none is stored.
                            SharedPreferences countryPrefs = AuthenticatorUiUtils.getRegistrationPrefs();
                            String trackId = countryPrefs.getString("registration.form.track_id", null);
                            CountryData countryData;
                            // Breaking out of this labeled block skips the country request but
                            // still reaches the save and status check below, with countryData
                            // carrying the track-id failure.
                            fetchCountries: {
                                if (trackId == null) {
                                    TrackIdResult trackIdResult = RegistrationSteps.requestTrackId(api);
                                    if (trackIdResult.getStatus() != ResultStatus.OK) {
                                        countryData = new CountryData();
                                        stepResult = countryData;
                                        // The failed track-id status and exception are copied into
                                        // an empty CountryData, so a single object reports the
                                        // step.
                                        countryData.setResult(trackIdResult.getStatus(), trackIdResult.getException());
                                        break fetchCountries;
                                    }
                                    RegistrationPrefs.saveTrackIdFromResult(countryPrefs, trackIdResult);
                                    // Read again from the preferences, so the country request uses
                                    // the value that was just saved.
                                    trackId = countryPrefs.getString("registration.form.track_id", null);
                                }
                                CountryData countryRequest = new CountryData();
                                RequestParams countryParams = new RequestParams();
                                countryParams.add("track_id", trackId);
                                countryData = (CountryData) api.new HttpPoster()
                                        .execute(countryRequest, api.suggestCountryUrl, countryParams);
                                stepResult = countryData;
                            }
                            // Called after either outcome, before the status decides whether the
                            // loop stops.
                            RegistrationPrefs.saveCountriesFromResult(preferences, countryData);
                            if (countryData.getStatus() != ResultStatus.OK) {
                                break;
                            }
                        }
                    } else if (key.equals("registratinon.form.hint.questions")
                            && !preferences.contains("registratinon.form.hint.questions")) {
                        SharedPreferences hintPrefs = AuthenticatorUiUtils.getRegistrationPrefs();
                        String language = hintPrefs.getString("registration.form.language", null);
                        String displayLanguage = hintPrefs.getString("registration.form.display_language", null);
                        HintQuestionsResponse questionsResponse;
                        // Follows the same pattern as the countries block: a missing language is
                        // fetched and saved first, and its failure is turned into a
                        // HintQuestionsResponse.
                        fetchQuestions: {
                            if (language == null) {
                                LanguageResponse languageResponse = RegistrationSteps.requestLanguage(api);
                                if (languageResponse.getStatus() != ResultStatus.OK) {
                                    questionsResponse = new HintQuestionsResponse();
                                    stepResult = questionsResponse;
                                    questionsResponse.setResult(languageResponse.getStatus(), languageResponse.getException());
                                    break fetchQuestions;
                                }
                                RegistrationPrefs.saveLanguageFromResult(hintPrefs, languageResponse);
                            }
                            HintQuestionsResponse questionsRequest = new HintQuestionsResponse();
                            RequestParams questionsParams = new RequestParams();
                            // displayLanguage was read before any language request in this block,
                            // so it holds the value stored at that point.
                            questionsParams.add("display_language", displayLanguage);
                            questionsResponse = (HintQuestionsResponse) api.new HttpPoster()
                                    .execute(questionsRequest, api.questionsUrl, questionsParams);
                            stepResult = questionsResponse;
                        }
                        RegistrationPrefs.saveHintQuestionsFromResult(preferences, questionsResponse);
                        if (questionsResponse.getStatus() != ResultStatus.OK) {
                            break;
                        }
                    }
                    index++;
                }
                // A non-null stepResult means a step failed. Its status, exception and errors are
                // copied into result, which is returned instead of calling createResult; for
                // example, a language step ending in PARSE_ERROR makes DensityTask return its
                // CaptchaData with PARSE_ERROR and that exception.
                if (stepResult != null) {
                    result.setResultWithErrors(stepResult.getStatus(), stepResult.getException(), stepResult.errors);
                    failed = true;
                } else {
                    failed = false;
                }
            } else {
                failed = false;
            }
            response = failed ? result : createResult();
        } else {
            response = null;
        }
        return response;
    }

    /**
     * Non-null only after loadData has built the api, as it has by the time createResult runs.
     */
    protected final RegistrationApi getApi() {
        return api;
    }

    /**
     * Preference keys whose values must exist before createResult runs, processed in array order.
     * Returning null skips the prerequisite stage.
     */
    protected abstract String[] getPrefKeys();

    /**
     * Makes the task's own request on the background thread once every prerequisite is present;
     * what it returns becomes the task's result.
     */
    protected abstract ApiResponse createResult();
}
