/*
 * Throwable that HttpService emits through a subject's onError for non-2xx responses. It carries
 * the parsed ResponseError and a category, so subscribers can branch on getType.
 */
package hu.wellera.lukapp.dagger.services;

import hu.wellera.lukapp.models.ResponseError;

public class HttpResponseError extends Throwable {
    private final ResponseError responseError;
    private final HttpResponseErrorType responseErrorType;

    public HttpResponseError(ResponseError responseError, HttpResponseErrorType responseErrorType){
        this.responseError = responseError;
        this.responseErrorType = responseErrorType;
    }

    public ResponseError getError(){
        return responseError;
    }

    public HttpResponseErrorType getType() {
        return responseErrorType;
    }
}
