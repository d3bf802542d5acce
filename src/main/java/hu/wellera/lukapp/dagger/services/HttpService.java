/*
 * Base class for HTTP services that turns Retrofit responses into events on an RxJava
 * PublishSubject. For a 2xx status, onNext emits the body and onNextVoid emits ResponseNoBody.ANY.
 * For any other status, a 503 becomes an UnknownHostException; otherwise the JSON error body is
 * parsed into a ResponseError, its error code is mapped to an HttpResponseErrorType, and the
 * result is emitted as an HttpResponseError. A Throwable raised during this handling is logged and
 * sent through onError, with IOExceptions rewritten as UnknownHostException.
 */
package hu.wellera.lukapp.dagger.services;

import hu.wellera.lukapp.models.ResponseError;
import hu.wellera.lukapp.util.GsonFactory;

import io.reactivex.subjects.PublishSubject;

import java.io.IOException;
import java.net.UnknownHostException;

import retrofit2.Response;

public abstract class HttpService {

    protected final LogService logService;

    public HttpService(final LogService logService) {
        this.logService = logService;
    }

    /**
     * Protected so subclasses can change how the body is taken; Retrofit can return null here for
     * an empty success body.
     */
    protected <T> T getBody(final Response<T> response) {
        return response.body();
    }

    protected <T> void onNext(final PublishSubject<T> subject, final Response<T> response) {
        try {
            // Anything thrown inside, such as an IOException while reading the error body, is
            // routed to handleError instead of reaching the Retrofit callback.
            if (isError(response)) {
                onError(subject, response);
            } else {
                subject.onNext(getBody(response));
            }
        } catch (Throwable e) {
            handleError(subject, e);
        }
        subject.onComplete();
    }

    private <T> void handleError(final PublishSubject<T> subject, final Throwable e) {
        logService.logException(this, e);
        // I/O failures are turned into UnknownHostException with the same message, so subscribers
        // see them the same way as a missing network.
        if (e instanceof IOException) {
            subject.onError(new UnknownHostException(e.getMessage()));
        } else {
            subject.onError(e);
        }
        subject.onComplete();
    }

    private void onError(final PublishSubject<?> subject, final Response<?> response) throws IOException {
        // A 503 skips body parsing and logging and is reported as UnknownHostException, the same
        // type used for I/O failures.
        if (response.code() == 503) {
            subject.onError(new UnknownHostException(response.message()));
        } else {
            HttpResponseError httpResponseError = getErrorFromResponse(response);
            logService.logException(this, httpResponseError);
            subject.onError(httpResponseError);
        }
        subject.onComplete();
    }

    protected void onNextVoid(PublishSubject<ResponseNoBody> subject, Response<?> response) {
        try {
            if (isError(response)) {
                onError(subject, response);
            } else {
                subject.onNext(ResponseNoBody.ANY);
            }
        } catch (Throwable e) {
            handleError(subject, e);
        }
        subject.onComplete();
    }

    /**
     * Parses the error body with Gson. When it parses, errorMessage is overwritten with the
     * uiErrorMessage value and the HTTP status is stored. When Gson yields null, for example for
     * an empty body, a ResponseError is built from an empty string and the raw body text.
     */
    private ResponseError getErrorResponse(final Response<?> response) throws IOException {
        final String errorBody = getErrorBody(response);
        final ResponseError responseError = GsonFactory.create().fromJson(errorBody, ResponseError.class);
        if (responseError != null) {
            responseError.setErrorMessage(responseError.getUiErrorMessage());
            responseError.setStatusCode(response.code());
            return responseError;
        }
        return new ResponseError("", errorBody);
    }

    private String getErrorBody(final Response<?> response) throws IOException {
        if (response.code() == 503) return "Service unavailable";

        if (response.errorBody() != null) {
            return response.errorBody().string();
        }
        // With no error body, a JSON-shaped default with a uiErrorMessage field is parsed instead,
        // so the UI message field still gets a value.
        return "{uiErrorMessage: 'no error is sent from server'}";
    }

    protected boolean isError(final Response<?> response) {
        // Only 200 to 299 count as success; for example 204 passes, while 199, 301 and 404 are
        // errors.
        return response.code() < 200 || response.code() > 299;
    }

    private HttpResponseError getErrorFromResponse(Response<?> response) throws IOException {
        ResponseError responseError = getErrorResponse(response);
        // Error codes are compared as strings, and equals on a literal is false for null. For
        // example, errorCode "13" gives PROFILE_LOGIN_ERROR_13, "8888" gives
        // SESSION_NEW_LOGIN_REQUIRED, and "7" or null falls through to UNKNOWN.
        if ("8".equals(responseError.getErrorCode())) {
            return new HttpResponseError(responseError, HttpResponseErrorType.EXPIRED_API_ERROR_8);
        }

        if ("13".equals(responseError.getErrorCode())) {
            return new HttpResponseError(responseError, HttpResponseErrorType.PROFILE_LOGIN_ERROR_13);
        }

        if ("14".equals(responseError.getErrorCode())) {
            return new HttpResponseError(responseError, HttpResponseErrorType.SESSION_NEW_PROFILE_LOGIN_REQUIRED);
        }

        if ("29".equals(responseError.getErrorCode())) {
            return new HttpResponseError(responseError, HttpResponseErrorType.DELETED_USER_TARIFF_ERROR);
        }

        if ("8888".equals(responseError.getErrorCode())) {
            return new HttpResponseError(responseError, HttpResponseErrorType.SESSION_NEW_LOGIN_REQUIRED);
        }

        return  new HttpResponseError(responseError, HttpResponseErrorType.UNKNOWN);
    }
}
