package com.yandex.auth.reg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes;
import com.yandex.auth.account.HttpClientFactory;
import com.yandex.auth.account.RequestParams;
import com.yandex.auth.reg.data.ApiResponse;
import com.yandex.auth.reg.data.CaptchaData;
import com.yandex.auth.reg.data.LoginSuggestionsResult;
import com.yandex.auth.reg.data.ResultStatus;
import com.yandex.auth.util.CommonUtils;
import com.yandex.auth.util.StreamUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Реализация API http-методов регистрации
 */
public class RegistrationApi extends HttpClientFactory {

    final String tag = CommonUtils.getClassName(RegistrationApi.class);
    private String registratorHost = "";
    // объект для запросов в apache http client
    DefaultHttpClient httpClient;

    // базовые url API
    private final String baseUrl;
    private final String apiUrl;

    // --- полученные из track

    /**
     * родительский track
     */
    public final String trackUrl;

    /**
     * стат бокс трека
     */
    public final String statboxUrl;

    /**
     * стат трека
     */
    public final String trackStatusUrl;

    // --- для валидации

    /**
     * валидации логина
     */
    public final String validateLoginUrl;

    /**
     * валидация пароля
     */
    public final String validatePasswordUrl;


    /**
     * валидация восстановления по подсказке и ответу
     */
    public final String validateHintUrl;

    /**
     * валидация телефона
     */
    public final String validatePhoneUrl;

    // --- саджесты

    // получение вариантов логина по имени и фамилии
    private final String suggestLoginUrl;

    /**
     * получения языка по трэку
     */
    public final String suggestLanguageUrl;

    /**
     * получение стран
     */
    public final String suggestCountryUrl;

    /**
     * получение списка вопросов и их id
     */
    public final String questionsUrl;

    // --- для капчи

    // получение урла для картинки
    private final String captchaGenerateUrl;

    /**
     * проверка правельности ввода капчи
     */
    public final String captchaCheckUrl;

    // --- для регистрации

    /**
     * регистрация - простая
     */
    public final String registerSimpleUrl;

    /**
     * регистрация - по телефону
     */
    public final String registerPhoneUrl;

    /**
     * регистрация - фиш
     */
    public final String registerPhonishUrl;

    // аторизация по частичной регистрации

    /**
     * Установка пароля
     */
    public final String setPasswordUrl;

    /**
     * Отправка кода подтверждения номера телефона
     */
    public final String sendCodeUrl;


    /**
     * Подтверждение номера телефона
     */
    public final String confirmPhoneUrl;

    /**
     * Авторизация по логину и паролю
     */
    public final String loginUrl;

    /**
     * Получение OAuth-токена
     */
    public final String oauthTokenUrl;

    /**
     * Информация о пользователе
     */
    public final String userInfoUrl;

    /**
     * конструктор - создает http-клиент и URL'ы методов API
     *
     * @param config - конфигурация, из которой берется хост регистратора
     */
    public RegistrationApi(AmConfig config) {
        // The client comes from HttpClientFactory for the LOGIN service. Its own cookie store
        // means cookies set by one request are sent with later requests through this instance,
        // including the captcha image fetch.
        httpClient = createClient(config, AmTypes.Service.LOGIN);
        httpClient.setCookieStore(new BasicCookieStore());

        registratorHost = config.params.mRegistratorHost;

        baseUrl = String.format("https://%s/", registratorHost);
        apiUrl = baseUrl + "1/";

        trackUrl = apiUrl + "track/";
        statboxUrl = apiUrl + "statbox/";
        trackStatusUrl = trackUrl + "%s/";

        validateLoginUrl = apiUrl + "validation/login/";
        validatePasswordUrl = apiUrl + "validation/password/";
        validateHintUrl = apiUrl + "validation/hint/";
        validatePhoneUrl = apiUrl + "validation/phone_number/";
        suggestLoginUrl = apiUrl + "suggest/login/";
        suggestLanguageUrl = apiUrl + "suggest/language/";
        suggestCountryUrl = apiUrl + "suggest/country/";
        questionsUrl = apiUrl + "questions/";
        captchaGenerateUrl = apiUrl + "captcha/generate/";
        captchaCheckUrl = apiUrl + "captcha/check/";
        registerSimpleUrl = apiUrl + "account/register/simple/";
        registerPhoneUrl = apiUrl + "account/register/phone/";
        registerPhonishUrl = apiUrl + "account/register/phonish/";
        setPasswordUrl = apiUrl + "account/register/uncompleted/setpassword/";
        sendCodeUrl = apiUrl + "phonenumber/send_confirmation_code/";
        confirmPhoneUrl = apiUrl + "phonenumber/confirm/";
        loginUrl = apiUrl + "login/";
        oauthTokenUrl = apiUrl + "oauth/token/";
        userInfoUrl = apiUrl + "user_info";
    }


    /**
     * добавляет в параметры все значения из колекции Map
     *
     * @param params - в параметры
     * @param from   - из коллекции
     */
    public static void addAllParams(RequestParams params, Map from) {
        // The raw Map is iterated with an unchecked cast. A key that is not a String fails with
        // ClassCastException when assigned to key.
        for (Object entry1 : from.entrySet()) {
            Map.Entry<String, Object> entry = (Map.Entry<String, Object>) entry1;
            String key = entry.getKey();
            Object value = entry.getValue();
            params.addIfNotNull(key, value);
        }
    }


    /**
     * Выполняет соапрос suggest/login и парсит данные в результат. При обнаружении ошибки, выставляет
     * необходимый статус, и возвращает результат. Обработанные ошибки:
     * 1) Ошибки при выполнении запроса.
     * 1) Парсинг ответа не удался.
     * track - полученный трек при запросе track
     * lang - текущий язык, по которму предоставляются данные
     *
     * @return результат запроса, со статусом результата.
     */
    public final LoginSuggestionsResult suggestLogin(String track, String lang,
                                                     String firstName, String lastName,
                                                     String login) {
        // Failures are reported through the result's status rather than thrown, so callers must
        // check getStatus.
        final LoginSuggestionsResult result = new LoginSuggestionsResult();
        RequestParams p = new RequestParams();
        p.add("track_id", track);
        p.addIfNotNull("language", lang);
        p.add("firstname", firstName);
        p.add("lastname", lastName);
        p.add("login", login);
        new HttpPoster().execute(result, suggestLoginUrl, p);
        return result;
    }

    /**
     * Выполняет соапрос captcha/generate и парсит данные в результат. При обнаружении ошибки, выставляет
     * необходимый статус, и возвращает результат. Обработанные ошибки:
     * 1) Ошибки при выполнении запроса.
     * 2) Парсинг ответа не удался.
     * 3) В ответ на запрос была получена ошибка.
     * 4) Не удалось получить изображение по URL из запроса.
     * track - полученный трек при запросе track
     * lang - текущий язык, по которму предоставляются данные
     *
     * @return результат запроса, сo статусом результата.
     */
    public final CaptchaData fetchCaptcha(String lang, String track, float scaleFactor) {
        final CaptchaData result = new CaptchaData();
        RequestParams p = new RequestParams();
        p.add("track_id", track);
        p.addIfNotNull("display_language", lang);
        p.addIfNotNull("scale_factor", scaleFactor);
        //получаем адрес изображения
        new HttpPoster().execute(result, captchaGenerateUrl, p);
        if (result.getStatus() == ResultStatus.OK) {
            try {
                //получаем изображение
                String imageUrl = result.url;
                // URI.create throws IllegalArgumentException on a malformed URL, and the catch
                // below does not cover it.
                HttpGet get = new HttpGet(URI.create(imageUrl));
                HttpResponse response = httpClient.execute(get);
                // BufferedHttpEntity reads the whole body into memory first. decodeStream returns
                // null for undecodable data, so image can be null while the status stays OK.
                Bitmap image = BitmapFactory.decodeStream(new BufferedHttpEntity(response.getEntity())
                        .getContent());
                result.image = image;
                get.abort();
            } catch (IOException e) {
                // A failed image download replaces the OK status from generate with NETWORK_ERROR.
                result.setResult(ResultStatus.NETWORK_ERROR, e);
            }
        }
        return result;
    }

    /**
     * Заполняет параметры запроса регистрации.
     */
    public static RequestParams buildRegistrationParams(
            RequestParams requestParams,
            // логин, полученный из поля валидации логина
            String validLogin,
            // валидный пароль
            String password,
            // имя пользователя
            String firstName,
            // фамилия пользователя
            String lastName,
            // язык
            String language,
            String displayLanguage,
            String country,
            // трек
            String track) {
        // Every field is added unconditionally, unlike suggestLogin's optional language.
        // eula_accepted is always sent as true.
        requestParams.add("track_id", track);
        requestParams.add("login", validLogin);
        requestParams.add("password", password);
        requestParams.add("firstname", firstName);
        requestParams.add("lastname", lastName);
        requestParams.add("language", language);
        requestParams.add("display_language", displayLanguage);
        requestParams.add("country", country);
        requestParams.add("eula_accepted", true);
        return requestParams;
    }


    /**
     * Выполняет POST-запросы к API и разбирает ответ в результат.
     */
    public final class HttpPoster {


        /**
         * Private constructor: only RegistrationApi creates posters, and each one uses the
         * enclosing instance's httpClient and cookies.
         */
        public HttpPoster() {
        }

        /**
         * postValues - параметры для запроса
         * url - для запроса
         * result - контейнер с возвращаемым значением
         */
        public final ApiResponse execute(ApiResponse result, String url, RequestParams postValues) {
            return execute(result, url, postValues, null);
        }

        /**
         * A 400 body is parsed just like a 200 body, so the result's own parse decides the status.
         * Any other code, or a null body, becomes an IOException and then NETWORK_ERROR. The same
         * result object is returned.
         */
        public final ApiResponse execute(ApiResponse result, String url, RequestParams postValues,
                                         Bundle headers) {
            try {
                HttpPost request = new HttpPost(url);
                if (headers != null) {
                    for (String key : headers.keySet()) {
                        // Bundle.getString yields null for values that are not strings.
                        request.addHeader(key, headers.getString(key));
                    }
                }
                if (postValues != null) {
                    request.setEntity(new UrlEncodedFormEntity(postValues.params, "UTF-8"));
                }
                HttpResponse resp = httpClient.execute(request);
                StatusLine sl = resp.getStatusLine();
                if (sl != null) {
                    int status = sl.getStatusCode();
                    // The body is read before the status check so it can go into the exception
                    // message for unexpected codes.
                    String content = StreamUtils.
                            readStreamToString(resp.getEntity().
                                    getContent());
                    if ((status == HttpURLConnection.HTTP_OK
                            || status == HttpURLConnection.HTTP_BAD_REQUEST)
                            && content != null) {
                        result.parse(content);
                    } else {
                        consumeEntity(resp);
                        throw new IOException(String.format(Locale.US,
                                "Server answered with code %d, data:%n%s%nrequest:%s%n",
                                status, content, String.valueOf(postValues)));
                    }
                } else {
                    consumeEntity(resp);
                    throw new IOException("Status line in request is empty");
                }

            } catch (SSLException e) {
                notifyError(result, ResultStatus.SSL_ERROR, e);
            } catch (IOException e) {
                notifyError(result, ResultStatus.NETWORK_ERROR, e);
            }
            return result;
        }

        /**
         * Обрабатывает ошибку запроса
         *
         * @param errorCode - статус ошибки
         * @param e         - исключение
         */
        private void notifyError(ApiResponse result, ResultStatus errorCode, Exception e) {
            result.setResult(errorCode, e);
        }

    }


}
